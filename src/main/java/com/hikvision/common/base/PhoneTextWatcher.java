/*
 * Formats phone input as 3-4-4 groups and keeps the cursor after the same digit it followed before
 * formatting.
 */
package com.hikvision.common.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：按 3-4-4 插入空格，如 "138 1234 5678"，光标保持在原来的数字之后。
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private boolean mFormatting;

    public PhoneTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace call below fires afterTextChanged again; this flag stops that nested call
        // from formatting a second time.
        if (mFormatting) {
            return;
        }
        String text = s.toString();
        String digits = text.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before characters at index 3 and 7, so "13812345678" becomes "138 1234
            // 5678"; any characters past the eleventh follow with no further spaces.
            if (i == 3 || i == 7) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        String formatted = builder.toString();
        // Already formatted text returns here, which ends the edit cycle.
        if (formatted.equals(text)) {
            return;
        }
        // The selection is clamped into the text; getSelectionEnd can be -1 when there is no
        // selection.
        int selection = Math.min(Math.max(mEditText.getSelectionEnd(), 0), text.length());
        int digitsBefore = text.substring(0, selection).replace(" ", "").length();
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        int pos = 0;
        // Walks the formatted text until digitsBefore non-space characters have been passed.
        // Example: typing into "1381" with the cursor at 4 gives digitsBefore 4 and formatted "138
        // 1", so pos stops at 5, after the final "1".
        for (int seen = 0; pos < formatted.length() && seen < digitsBefore; pos++) {
            if (formatted.charAt(pos) != ' ') {
                seen++;
            }
        }
        mEditText.setSelection(Math.min(pos, mEditText.length()));
    }
}
