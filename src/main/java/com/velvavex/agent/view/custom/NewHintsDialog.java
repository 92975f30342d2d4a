/*
 * Variant of the message dialog built from the hints_dialog_new layout, where the negative action
 * is an image with no text setters. Construction follows the same order as HintsDialog: store the
 * title, message and type, then inflate and bind in initViews, with both the image and the
 * positive button dismissing the dialog by default. The four-argument constructor alone sizes the
 * window to fill its parent, the one-string constructor alone hides the title view, and show hides
 * the image again when the type is SINGLE_BUTTON_TYPE.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * 提示对话框
 */
public class NewHintsDialog extends BaseDialog {
    public static int SINGLE_BUTTON_TYPE = 1;
    public static int DEFAULT_TYPE = 0;
    private TextView hintsText;
    private Button positiveButton;
    private ImageView negativeImage;

    private String title;
    private String hints;

    private int type;

    public NewHintsDialog(Context context, int type, String title, String hint) {
        super(context);
        initWindow();
        this.title = title;
        this.hints = hint;
        this.type = type;
        initViews();
    }

    public NewHintsDialog(Context context, String hints) {
        super(context);
        title = "";
        this.hints = hints;
        this.type = DEFAULT_TYPE;
        initViews();
        // Runs after initViews, since the title view exists only once the layout has been
        // inflated.
        hideTitle();
    }

    public NewHintsDialog(Context context, String title, String hints) {
        super(context);
        this.title = title;
        this.hints = hints;
        this.type = DEFAULT_TYPE;
        initViews();
    }

    private void hideTitle() {
        findViewById(R.id.title).setVisibility(View.GONE);
    }

    private void initViews() {
        setContentView(R.layout.hints_dialog_new);
        hintsText = (TextView) findViewById(R.id.hints);
        hintsText.setText(hints);
        //文本可滑动/
        hintsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        positiveButton = (Button) findViewById(R.id.dialog_btn_positive);
        positiveButton.setOnClickListener(dismissListener);
        negativeImage = (ImageView) findViewById(R.id.dialog_btn_negative);
        // dismissListener is non-null at this point because field initializers run before the
        // constructor body that calls initViews.
        negativeImage.setOnClickListener(dismissListener);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
        // The single-button check here only sees the type passed to the constructor; later changes
        // reach the view through show.
        if (type == SINGLE_BUTTON_TYPE) {
            negativeImage.setVisibility(View.GONE);
            positiveButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        // Clears the decor view's padding and sets the window to fill its parent in width and
        // height.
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


    /**
     * Replaces the default dismiss listener on the image, so the dialog stays open on tap unless
     * the new listener dismisses it.
     */
    public void setNegativeListener(android.view.View.OnClickListener negativeListener) {
        negativeImage.setOnClickListener(negativeListener);
    }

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
     * show reads the type again, so changing it after construction decides whether the negative
     * image is hidden on the next show.
     */
    public void setType(int type) {
        this.type = type;
    }

    private android.view.View.OnClickListener dismissListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NewHintsDialog.this.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Only the image is hidden here; the positive button keeps the gravity that initViews gave
        // it.
        if (type == SINGLE_BUTTON_TYPE) {
            negativeImage.setVisibility(View.GONE);
        }
    }
}
