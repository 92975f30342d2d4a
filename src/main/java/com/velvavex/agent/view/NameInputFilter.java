/*
 * Input filter for name fields that lets the allowed limit depend on content. Once the text
 * contains a letter, a CJK ideograph, '.', '·' or '|' (the '|' is literal inside the brackets),
 * the limit becomes maxLength and stays there. Until then the limit is toAllowedLength, and
 * inserted text must contain one of those characters. The rest trims input to the limit, in the
 * way LengthFilter does.
 */
package com.velvavex.agent.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameInputFilter implements InputFilter {
    Pattern patten = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5|.·]+");
    Matcher matcher;
    private int maxLength;
    private int allowedLength;
    /**
     * Sticky: it is never reset, so once set to true the pattern check is skipped on all later
     * edits.
     */
    private boolean isAllAllowed;
    private int toAllowedLength;

    /*
     * @param toMaxLength 当输入内容不含允许字符时，最大允许输入的字符数
     * @param length 当输入内容含允许字符时，最大允许输入的字符数
     * */
    public NameInputFilter(int toMaxLength, int length) {
        this.maxLength = length;
        this.toAllowedLength = toMaxLength;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (!isAllAllowed && dest.length() <= maxLength) {
            if (dest.length() >= maxLength) {
                matcher = patten.matcher(dest.toString());
            } else {
                // The inserted text is placed before the existing text, not at the cursor. Only
                // presence is tested, so order does not matter, but the string is cut at
                // maxLength.
                String temp = source.toString() + dest.toString();
                if (temp.length() >= maxLength) {
                    matcher = patten.matcher(temp.substring(0, maxLength));
                } else {
                    matcher = patten.matcher(temp);
                }

            }
            isAllAllowed = matcher.find();
            allowedLength = isAllAllowed ? maxLength : toAllowedLength;
        }

        // Also true when both constructor arguments are equal, in which case every insertion must
        // contain an allowed character.
        if (allowedLength == toAllowedLength) {
            matcher = patten.matcher(source);
            if (!matcher.find()) {//如果输入的字符不符合要求，不允许输入
                return "";
            }
        }

        // Example: with allowedLength 10, dest "abcdefgh" and nothing replaced, keep is 2.
        // Inserting "xyz" then returns "xy".
        int keep = allowedLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // 不截断代理对
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
