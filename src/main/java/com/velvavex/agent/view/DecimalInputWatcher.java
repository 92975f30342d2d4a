/*
 * Keeps an EditText's content to a decimal amount as the user types. afterTextChanged cuts extra
 * fraction digits, optionally caps the integer digits, and normalizes a lone dot or a leading
 * zero. The watcher detaches itself while it rewrites the Editable so that its own replace calls
 * do not re-enter afterTextChanged, then reattaches at the end.
 */
package com.velvavex.agent.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入的检测textwatcher
 *
 */
public class DecimalInputWatcher implements TextWatcher {

    private static final int DEFAULT_DECIMAL_DIGITS = 2;// 预设的小数位数
    private EditText editText;
    private int decimalDigits;
    /**
     * Zero, as left by the first two constructors, turns off both the integer limit and the length
     * filters.
     */
    private int integerDigits;

    public DecimalInputWatcher(EditText e) {
        editText = e;
        decimalDigits = DEFAULT_DECIMAL_DIGITS;
    }

    public DecimalInputWatcher(EditText e, int decimalDigits) {
        editText = e;
        if (decimalDigits > 0) {
            this.decimalDigits = decimalDigits;
        } else {
            throw new RuntimeException("decimalDigits   must > 0");
        }
    }

    public DecimalInputWatcher(EditText e, int integerDigits, int decimalDigits) {
        editText = e;
        if (integerDigits > 0) {
            this.integerDigits = integerDigits;
        } else {
            throw new RuntimeException("integerDigits must >   0");
        }
        if (decimalDigits > 0) {
            this.decimalDigits = decimalDigits;
        } else {
            throw new RuntimeException("decimalDigits must >   0");
        }
    }

    public void afterTextChanged(Editable s) {
        String temp = s.toString();

        editText.removeTextChangedListener(this);

        if (temp.contains(".")) {
            if (integerDigits > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits +   decimalDigits + 1)});
            }
            // Example with two decimals: "12.345" has three characters after the dot at index 2,
            // so it becomes "12.34".
            if (temp.length() - 1 - temp.indexOf(".") > decimalDigits) {
                temp = temp.substring(0, temp.indexOf(".") + decimalDigits + 1);
                s.replace(0, s.length(), temp.trim());
            }
        } else {
            if (integerDigits > 0) {
                // Without a dot, the filter allows one character beyond integerDigits so a dot can
                // still be typed. With integerDigits 3, "1234" is cut to "123".
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits +   1)});
                if (temp.length() > integerDigits) {
                    temp = temp.substring(0, integerDigits);
                    s.replace(0, s.length(), temp.trim());
                }
            }
        }

        // 第一个不能是小数点
        if (temp.trim().substring(0).equals(".")) {
            // Applies only when the whole text is exactly ".", which becomes "0.".
            temp = "0" + temp;
            s.replace(0, s.length(), temp.trim());
        }

        // 第一个不能为0
        if (temp.startsWith("0") && temp.trim().length() > 1 && !temp.substring(1, 2).equals(".")) {
            // Only a leading zero not followed by a dot is replaced: "05" becomes "0", while "0.5"
            // is kept.
            s.replace(0, s.length(), "0");
        }

        editText.addTextChangedListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
