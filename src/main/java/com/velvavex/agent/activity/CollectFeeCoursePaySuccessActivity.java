/*
 * Shows the group assistant's WeChat id and QR code after a course payment, taking both from the
 * course handed over by start. onCreate reads the course, binds the views and then fills them.
 * Nothing here fetches anything from the server. The copy action puts the id that is currently
 * displayed onto the clipboard.
 */
package com.velvavex.agent.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CollectFeeCourseEntity;
import com.velvavex.agent.util.ImageUtils;

/**
 * 收费群 -- 支付成功
 *
 */
public class CollectFeeCoursePaySuccessActivity extends BaseFragmentActivity {

    /**
     * The course goes under the "entity" extra, the same key onCreate reads.
     */
    public static void start(Context context, CollectFeeCourseEntity entity){
        Intent intent = new Intent(context, CollectFeeCoursePaySuccessActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_fee_course_pay_success);
        Log.d("aaaaa", "onCreate: 1");
        // The assistant fields must already be filled in, as the confirm screen does after its
        // detail request. This screen only displays them.
        course = (CollectFeeCourseEntity) getIntent().getExtras().getSerializable("entity");

        setupTitleBar();
        bindViews();
        showAssistantInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    // //////////////////////////////////////////////////////////////////
    // ///////////////////////	private method   ////////////////////////
    // //////////////////////////////////////////////////////////////////

    // 设置 titleBar
    private void setupTitleBar(){
        setTitleText("支付成功");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectFeeCoursePaySuccessActivity.this.onBackPressed();
            }
        });
    }

    // findViewById 、 setOnClickListener
    private void bindViews(){
        qrCodeView = (ImageView)findViewById(R.id.qr_code_imageview);
        wechatNumberView = (TextView)findViewById(R.id.wechat_number_textview);
        findViewById(R.id.copy_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the id view shows, so the copied text is exactly what
                // showAssistantInfo set.
                String wxId = wechatNumberView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // An empty id, such as when the course carried none, copies nothing and shows no
                // toast.
                if (!TextUtils.isEmpty(wxId)) {
                    showToast("复制成功");
                    clipboard.setText(wxId);
                }
            }
        });
    }

    // 显示助教信息
    private void showAssistantInfo() {
        Log.d("aaaaa", "initData: " + course.getGroupAssistantWxId() + course.getGroupAssistantQrUrl());
        // The id view is the source for the copy action, so setting it here also sets what can be
        // copied.
        wechatNumberView.setText(course.getGroupAssistantWxId());
        // The QR image is loaded from its URL into the image view, using options from ImageUtils.
        // It is set once and never refreshed here.
        ImageLoader.getInstance().displayImage(course.getGroupAssistantQrUrl(), qrCodeView, ImageUtils.initLoaderForPadding(this));
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////        field        ////////////////////////
    // //////////////////////////////////////////////////////////////////
    // =======================      logic     =========================
    private CollectFeeCourseEntity course;

    // =======================    UI element  =========================
    private ImageView qrCodeView;
    private TextView wechatNumberView;

}
