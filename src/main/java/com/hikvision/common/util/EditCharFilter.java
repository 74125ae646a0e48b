/*
 * Input filter that removes every character matching a regular expression, by default symbol and
 * surrogate characters.
 */
package com.hikvision.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入字符过滤：去掉输入中匹配 regex 的字符。默认去掉表情等特殊符号；regex 为 null 时不过滤。
 */
public class EditCharFilter implements InputFilter {
    /** 表情等符号类字符（Unicode So）与不成对的代理字符 */
    public static final String SPECIAL_CHAR_REGEX = "[\\p{So}\\p{Cs}]";

    private final Pattern mPattern;

    public EditCharFilter() {
        this(SPECIAL_CHAR_REGEX);
    }

    public EditCharFilter(String regex) {
        // A null regex leaves the pattern null, which turns filter into a no-op.
        mPattern = regex == null ? null : Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            // Returning null tells the framework to accept the input unchanged.
            return null;
        }
        String input = source.subSequence(start, end).toString();
        String filtered = mPattern.matcher(input).replaceAll("");
        // A String is returned only when something was removed, and it drops any spans the source
        // had.
        return filtered.equals(input) ? null : filtered;
    }
}
