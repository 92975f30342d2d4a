package com.velvavex.agent.utils

import android.widget.TextView

/**
 * Text helpers.
 */
object TextViewUtils {
    /**
     * Shows text, or an empty string for null.
     */
    fun setText(textView: TextView, text: String?) {
        textView.text = text ?: ""
    }
}
