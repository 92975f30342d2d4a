/*
 * Shows a full-screen, centered dialog offering three cancellation reasons, highlights one at a
 * time, and hands the chosen reason's text to a ResultCallback when OK is pressed. onCreate
 * inflates the layout, sizes the window and then binds views, so every view field stays null until
 * the dialog is first shown. onClick handles every tap. A reason row updates the highlight and
 * selectedIndex, the background dismisses the dialog, and OK uses selectedIndex to pick which
 * reason TextView's text to report.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.custom.BaseDialog;

public class CancelReasonDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private View reasonLayout1, reasonLayout2, reasonLayout3;
    private Context context;
    private ImageView selectImage1, selectImage2, selectImage3;
    private TextView reasonText1, reasonText2, reasonText3;
    private ResultCallback<String> callback;
    /**
     * Index of the highlighted reason: -1 means none has been chosen, and 0 to 2 match rows one to
     * three. Nothing resets it to -1 after a choice, so once a row is chosen, OK always reports a
     * reason.
     */
    private int selectedIndex = -1;

    public CancelReasonDialog(Context context, ResultCallback<String> callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Clears the highlight from all three rows first, then applies it to the passed row, icon and
     * text, so only one row looks selected after each call. For example, tapping row 2 after row 1
     * turns row 1 back to gray with black text and row 2 to cyan with white text.
     */
    private void selectReason(View view, ImageView imageView, TextView textView) {
        reasonLayout1.setBackgroundResource(R.drawable.bg_gray_shape6);
        reasonLayout2.setBackgroundResource(R.drawable.bg_gray_shape6);
        reasonLayout3.setBackgroundResource(R.drawable.bg_gray_shape6);

        selectImage1.setBackgroundResource(R.drawable.icon_select_normal1);
        selectImage2.setBackgroundResource(R.drawable.icon_select_normal1);
        selectImage3.setBackgroundResource(R.drawable.icon_select_normal1);

        reasonText1.setTextColor(context.getResources().getColor(R.color.ui_lib_common_black));
        reasonText2.setTextColor(context.getResources().getColor(R.color.ui_lib_common_black));
        reasonText3.setTextColor(context.getResources().getColor(R.color.ui_lib_common_black));

        view.setBackgroundResource(R.drawable.bg_cyan_shape3);
        imageView.setBackgroundResource(R.drawable.icon_select_focus1);
        textView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_white));
    }

    private void bindViews() {
        reasonLayout1 = findViewById(R.id.reason_layout1);
        reasonLayout1.setOnClickListener(this);

        reasonLayout2 = findViewById(R.id.reason_layout2);
        reasonLayout2.setOnClickListener(this);

        reasonLayout3 = findViewById(R.id.reason_layout3);
        reasonLayout3.setOnClickListener(this);

        selectImage1 = (ImageView) findViewById(R.id.select_imageview1);
        selectImage2 = (ImageView) findViewById(R.id.select_imageview2);
        selectImage3 = (ImageView) findViewById(R.id.select_imageview3);


        reasonText1 = (TextView) findViewById(R.id.reason_textview1);
        reasonText2 = (TextView) findViewById(R.id.reason_textview2);
        reasonText3 = (TextView) findViewById(R.id.reason_textview3);


        // Tapping the full-screen background dismisses the dialog. Passing null to dialog_layout
        // still makes it clickable, so taps on the dialog body are consumed there instead of
        // reaching an enclosing clickable view.
        findViewById(R.id.bg_layout).setOnClickListener(this);
        findViewById(R.id.dialog_layout).setOnClickListener(null);

        findViewById(R.id.ok_button).setOnClickListener(this);

    }

    public void showDialog() {
        this.show();
    }

    /**
     * Stretches the window to the default display's full pixel width and height and centers it, so
     * the layout's background view covers the whole screen and can act as the tap-to-dismiss area.
     */
    public void setupWindow() {
        window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.bg_layout:
                this.dismiss();
                break;

            case R.id.reason_layout1:
                selectReason(reasonLayout1, selectImage1, reasonText1);
                selectedIndex = 0;
                break;

            case R.id.reason_layout2:
                selectReason(reasonLayout2, selectImage2, reasonText2);
                selectedIndex = 1;
                break;

            case R.id.reason_layout3:
                selectReason(reasonLayout3, selectImage3, reasonText3);
                selectedIndex = 2;
                break;

            case R.id.ok_button:
                // OK with no row selected only shows a short toast asking for a reason, and no
                // callback is made.
                if (selectedIndex == -1) {
                    Toast.makeText(context, "请选择取消原因", Toast.LENGTH_SHORT).show();
                } else {
                    // The reported string is whatever the chosen row's TextView displays, so
                    // changing the layout's reason texts changes what the callback receives.
                    if (callback != null) {
                        switch (selectedIndex) {
                            case 0:
                                callback.onResult(reasonText1.getText().toString());
                                break;

                            case 1:
                                callback.onResult(reasonText2.getText().toString());
                                break;

                            case 2:
                                callback.onResult(reasonText3.getText().toString());
                                break;
                        }
                    }
                }
                break;
        }

    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // bindViews must follow setContentView, because its findViewById lookups only succeed once
        // the layout is inflated.
        this.setContentView(R.layout.cancle_policy_service_dialog);
        setupWindow();
        bindViews();
        this.setCanceledOnTouchOutside(true);
    }
}
