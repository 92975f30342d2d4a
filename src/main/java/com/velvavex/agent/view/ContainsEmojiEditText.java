/*
 * An EditText that rejects insertions containing characters outside an accepted set, which catches
 * emoji because they arrive as surrogate pairs. A TextWatcher saves the text before each change
 * and inspects the inserted range afterwards. On a hit it shows a centred toast and restores the
 * saved text with the cursor at the end. The ignoreChange flag lets the restoring setText pass
 * through the watcher without being checked.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditText {

    private int selectionEnd;
    private String lastText;
    /**
     * Set just before the restoring setText, so that its beforeTextChanged keeps the saved text
     * and its onTextChanged clears the flag instead of checking again.
     */
    private boolean ignoreChange;
    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        installEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        installEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        installEmojiWatcher();
    }

    private void installEmojiWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ignoreChange) return;
                selectionEnd = getSelectionEnd();
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }
                // Only changes that add at least two chars are examined; a single surrogate-pair
                // emoji typed into empty text gives count 2 and before 0, while single-char
                // inserts skip the check.
                if (count - before >= 2) {
                    int selectEnd = start;
                    // Reads the inserted range from the start of the change.
                    String text = s.subSequence(selectEnd, selectEnd + count).toString();
                    if (containsEmoji(text)) {
                        ignoreChange = true;
                        Toast toast = Toast.makeText(context, "回复中包含不支持的表情符号，请修改", Toast.LENGTH_SHORT);
                        //设置Toast显示的位置
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        setText(lastText);
                        Editable text1 = getText();
                        if (text1 instanceof Spannable) {
                            // The cursor goes to the end of the restored text, not back to the
                            // saved selectionEnd.
                            Selection.setSelection(text1, text1.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A Java char is one UTF-16 unit, so both halves of a surrogate pair (0xD800 to 0xDFFF) fall
     * outside the accepted ranges, and containsEmoji reports them.
     */
    private static boolean isSupportedChar(char codePoint) {
        return (codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Returns true at the first rejected char; an empty string returns false.
     */
    public static boolean containsEmoji(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char hs = text.charAt(i);
            if (!isSupportedChar(hs)) return true;
        }
        return false;
    }
    
}
