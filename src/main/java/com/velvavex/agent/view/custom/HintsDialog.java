/*
 * Builds a message dialog from the hints_dialog layout, with a title row, a scrollable message,
 * and a positive and a negative button that both dismiss the dialog until callers replace their
 * listeners. Every constructor stores the title, message and type, then initViews inflates the
 * layout and binds them. Only the four-argument constructor also sizes the window, and only the
 * one-string constructor hides the title row. The type is read in initViews and again in show,
 * where SINGLE_BUTTON_TYPE hides the negative button and centers the positive one.
 */
package com.velvavex.agent.view.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * 提示对话框
 */
public class HintsDialog extends BaseDialog {
    /**
     * With this type only the positive button stays visible; any other value, such as
     * DEFAULT_TYPE, keeps both buttons.
     */
    public static int SINGLE_BUTTON_TYPE = 1;
    public static int DEFAULT_TYPE = 0;
    private LinearLayout titleLayout;
    private TextView hintsText;
    private Button positiveButton;
    private Button negativeButton;

    private String title;
    private String hints;

    private int type;

    public HintsDialog(Context context, int type, String title, String hint) {
        super(context);
        // Window setup runs before the fields are set and before initViews inflates the layout; it
        // touches only the window, not the views.
        initWindow();
        this.title = title;
        this.hints = hint;
        this.type = type;
        initViews();
    }

    public HintsDialog(Context context, String hints) {
        super(context);
        title = "";
        this.hints = hints;
        this.type = DEFAULT_TYPE;
        initViews();
        // Must follow initViews, because titleLayout is only looked up there; calling it earlier
        // would throw a NullPointerException.
        hideTitle();
    }

    public HintsDialog(Context context, String title, String hints) {
        super(context);
        this.title = title;
        this.hints = hints;
        this.type = DEFAULT_TYPE;
        initViews();
    }

    private void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        setContentView(R.layout.hints_dialog);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        hintsText = (TextView) findViewById(R.id.hints);
        hintsText.setText(hints);
        //文本可滑动/
        hintsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        positiveButton = (Button) findViewById(R.id.dialog_btn_positive);
        // dismissListener is already assigned here although it is declared further down, because
        // instance field initializers run before the constructor body that calls initViews.
        positiveButton.setOnClickListener(dismissListener);
        negativeButton = (Button) findViewById(R.id.dialog_btn_negative);
        negativeButton.setOnClickListener(dismissListener);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
        if (type == SINGLE_BUTTON_TYPE) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        // Removes the decor view's padding and makes the window layout fill its parent in both
        // width and height.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
    }

    public void centerHints() {
        if (hintsText != null)
            hintsText.setGravity(Gravity.CENTER);
    }

    public void setHints(String string) {
        this.hints = string;
    }


    public void setNegativeText(int text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    public void setNegativeText(String text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    /**
     * Replaces the default dismiss listener, so the negative button no longer closes the dialog
     * unless the new listener calls dismiss itself.
     */
    public void setNegativeListener(android.view.View.OnClickListener negativeListener) {
        negativeButton.setOnClickListener(negativeListener);
    }

    /**
     * Same rule as the negative listener: the dialog stays open on tap unless the new listener
     * dismisses it.
     */
    public void setPositiveListener(android.view.View.OnClickListener positiveListener) {
        positiveButton.setOnClickListener(positiveListener);
    }


    public void setPositiveText(int text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setPositiveText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    /**
     * Only show reads the type again, so a change made here affects the button layout on the next
     * show.
     */
    public void setType(int type) {
        this.type = type;
    }

    private android.view.View.OnClickListener dismissListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HintsDialog.this.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Repeats the single-button setup after the window is shown and also clears the positive
        // button's left margin, so a type changed through setType after construction still
        // applies.
        if (type == SINGLE_BUTTON_TYPE) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams positiveBtnParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            positiveBtnParams.leftMargin=0;
        }
    }
}
