/*
 * Table-style checks of AmountUtils, InspectionUtils and Cn2Spell; each loop passes the input as
 * the assertion message, so a failure names it.
 */
package com.hikvision.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Amount display, input checks and the city list's first letters. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void fenShowsAsYuan() {
        // Fen are shown as yuan with two decimals by default, e.g. 1250 gives 12.50 and 5 gives
        // 0.05; a negative amount keeps its sign.
        assertEquals("12.50", AmountUtils.fen2yuan(1250));
        assertEquals("0.05", AmountUtils.fen2yuan(5));
        assertEquals("0.00", AmountUtils.fen2yuan(0));
        assertEquals("-3.00", AmountUtils.fen2yuan(-300));
        // With false, trailing zeros and a bare point are dropped: 1250 gives 12.5, 1500 gives 15
        // and 0 gives 0.
        assertEquals("12.5", AmountUtils.fen2yuan(1250, false));
        assertEquals("0.05", AmountUtils.fen2yuan(5, false));
        assertEquals("15", AmountUtils.fen2yuan(1500, false));
        assertEquals("0", AmountUtils.fen2yuan(0, false));
    }

    @Test
    public void phoneNumbers() {
        assertTrue(InspectionUtils.isPhoneNum("13812345678"));
        assertTrue(InspectionUtils.isPhoneNum("19900000000"));
        // Refused: null, empty, 10 and 12 digits, a leading 2, a letter and spaces; the accepted
        // samples are 11 digits starting with 1.
        for (String bad : new String[]{null, "", "1381234567", "138123456789", "23812345678", "1381234567a", "138 1234 5678"}) {
            assertFalse(bad, InspectionUtils.isPhoneNum(bad));
        }
    }

    @Test
    public void emailAddresses() {
        assertTrue(InspectionUtils.isEmailAddress("fapiao@example.com"));
        assertTrue(InspectionUtils.isEmailAddress("li.ming+park@mail.example.com.cn"));
        // A missing @ or domain dot, a doubled @, an empty local part and a space are all refused.
        for (String bad : new String[]{null, "", "li.ming", "li@ming", "li@@example.com", "@example.com", "li ming@example.com"}) {
            assertFalse(bad, InspectionUtils.isEmailAddress(bad));
        }
    }

    @Test
    public void passwords() {
        // Passes have 6 and 16 characters of letters and digits; 5 and 17 characters, letters
        // only, digits only, a space and an underscore all fail.
        assertTrue(InspectionUtils.isPasswordQualified("abc123"));
        assertTrue(InspectionUtils.isPasswordQualified("Parking2024abcde"));
        for (String bad : new String[]{null, "", "ab123", "abcdefgh", "12345678", "abc 12345", "Parking2024abcdef", "abc_12345"}) {
            assertFalse(bad, InspectionUtils.isPasswordQualified(bad));
        }
    }

    @Test
    public void cityFirstLetters() {
        // Chinese names expect a lower-case letter, Latin text keeps its own first letter (Macau
        // gives M), and empty input gives empty; 长沙 needs the chang reading, and 亳 and 衢 are
        // uncommon characters.
        String[][] cities = {{"北京", "b"}, {"上海", "s"}, {"广州", "g"}, {"长沙", "c"}, {"哈尔滨", "h"},
                {"西安", "x"}, {"郑州", "z"}, {"亳州", "b"}, {"衢州", "q"}, {"Macau", "M"}, {"", ""}};
        for (String[] city : cities) {
            assertEquals(city[0], city[1], Cn2Spell.getPinYinFirstLetter(city[0]));
        }
    }
}
