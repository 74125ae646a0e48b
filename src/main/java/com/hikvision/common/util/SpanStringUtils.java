/*
 * Wraps text in a SpannableString and applies a foreground color or bold style to the half-open
 * range [start, end); setColorSpan colors an existing Spannable in place.
 */
package com.hikvision.common.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 富文本工具：对 [start, end) 区间的字符设置颜色或粗体。
 */
public class SpanStringUtils {

    private SpanStringUtils() {
    }

    public static SpannableString getColorSpanStr(String text, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        setColorSpan(spannableString, color, start, end);
        return spannableString;
    }

    public static void setColorSpan(Spannable spannable, int color, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge is not colored; a
        // start or end outside the text makes setSpan throw IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableString getBoldSpanStr(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
