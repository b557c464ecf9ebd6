/*
 * An input filter that builds the text as it would look after the edit and checks that whole
 * string. The edit is dropped by returning an empty replacement if the result exceeds maxLength,
 * has a second dot, or has more than two characters after the dot; returning null accepts the edit
 * unchanged.
 */
package com.galteno.forum.wedgit.EditText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：最多 maxLength 个字符，小数点后最多两位
 */
public class DecimalInputFilter implements InputFilter {

    private final int maxLength;

    public DecimalInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() > maxLength) {
            return "";
        }
        int dot = result.indexOf('.');
        // For example, "12.34" passes, "12.345" fails with three decimals, and "1.2.3" fails with
        // two dots. Characters are not checked to be digits.
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > 2)) {
            return "";
        }
        return null;
    }
}
