/*
 * Input filter that caps the field length in chars, trimming insertions and never splitting a
 * surrogate pair.
 */
package com.hikvision.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度限制：超出 maxSize 个字符的部分被截掉。
 */
public class EditSizeFilter implements InputFilter {
    private final int mMaxSize;

    public EditSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced range is removed; with max 10, dest length 8 and 2 chars
        // replaced, keep is 10 - 6 = 4.
        int keep = mMaxSize - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            // An empty result rejects the whole insertion.
            return "";
        }
        if (keep >= end - start) {
            // null accepts the insertion unchanged because it fits.
            return null;
        }
        // keep becomes an absolute end index in source.
        keep += start;
        // 不把代理对截成两半
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                // When the only char that would fit is half of a pair, nothing is inserted.
                return "";
            }
        }
        return source.subSequence(start, keep);
    }

    public int getMaxSize() {
        return mMaxSize;
    }
}
