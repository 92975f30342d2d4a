/*
 * Shows a full-screen popup with a bitmap plus a close area and an action area laid over it. The
 * bitmap must be passed in through setBitmap before the dialog is first shown, because initViews
 * reads it once during onCreate. initViews also sizes the two touch areas from the image layout's
 * measured size. onClick either dismisses, or for the action area opens the entity's action URL in
 * the in-app browser and then dismisses.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ConfigurablePopupWindowEntity;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.custom.BaseDialog;

public class HomePopupDialog extends BaseDialog implements View.OnClickListener
    {
        private Window window;
        private ConfigurablePopupWindowEntity entity;
        private ImageView imageView;
        private Bitmap bitmap;

        public HomePopupDialog(Context context, ConfigurablePopupWindowEntity entity) {
            super(context);
            this.entity = entity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_home_page);

            setupWindow();
            initViews();
            setCanceledOnTouchOutside(true);
        }

        private void initViews() {
            findViewById(R.id.bg_layout).setOnClickListener(this);
            View imageLayout = findViewById(R.id.image_layout);
            View closeView = findViewById(R.id.close_view);
            View lastSubmitButton = findViewById(R.id.click_view);
            imageView = findViewById(R.id.image_view);
            // A null listener still makes this layout clickable, so taps on it are consumed
            // instead of reaching bg_layout's dismiss handler.
            findViewById(R.id.red_packet_layout).setOnClickListener(null);

            closeView.setOnClickListener(this);
            lastSubmitButton.setOnClickListener(this);
            imageView.setImageBitmap(getBitmap());

            // 计算图片高度
            imageLayout.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so these are the layout's natural content
            // size, available before the dialog is laid out.
            int height = imageLayout.getMeasuredHeight();
            int width = imageLayout.getMeasuredWidth();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)closeView.getLayoutParams();
            // The close area takes a fifth of the image height and the action area a third, both
            // at full width; for example, a 600 px tall image gives 120 px and 200 px. Integer
            // division rounds down.
            params.height = height / 5;
            params.width = width;
            closeView.setLayoutParams(params);

            params = (LinearLayout.LayoutParams)lastSubmitButton.getLayoutParams();
            params.height = height / 3;
            params.width = width;
            lastSubmitButton.setLayoutParams(params);
        }

        /**
         * Returns null until setBitmap is called, and then the image view shows nothing.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Sizes the window to the full display in pixels and anchors it to the bottom with the
         * bottom_dialog_ani animation.
         */
        public void setupWindow()
        {
            window = getWindow();
            window.setWindowAnimations(R.style.bottom_dialog_ani);
            WindowManager.LayoutParams wl = window.getAttributes();

            // 获得手机屏幕尺寸
            WindowManager manager = window.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);

            int height = outMetrics.heightPixels;
            int width = outMetrics.widthPixels;

            wl.width = width;
            wl.height = height;

            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bg_layout:
                    dismiss();
                    break;
                case R.id.close_view:
                    dismiss();
                    break;
                case R.id.click_view:
                    // The browser opens only when the URL is non-empty and passes
                    // UrlUtil.isValidUrl; the dialog is dismissed either way.
                    if(!TextUtils.isEmpty(entity.getActionURL()) && UrlUtil.isValidUrl(entity.getActionURL())) {
                        BrowserParamEntity browserParam = new BrowserParamEntity();
                        browserParam.setUrl(entity.getActionURL());
                        BrowserActivity.start2(getContext(), browserParam);
                    }
                    dismiss();
                    break;
            }
        }
    }
