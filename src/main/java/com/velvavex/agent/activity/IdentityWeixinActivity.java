/*
 * Checks whether a typed WeChat id belongs to a staff member, using an image captcha. initViews
 * creates a random UUID as requestId and loads the captcha image with that id in its query;
 * tapping the image makes a new id and reloads the image. The check button requires both fields to
 * be filled and then calls verifyIdentity with the current requestId, so the server can match the
 * typed code to the image last shown. The response replaces the form with a confirmed or a
 * not-confirmed layout, or shows the code hint when the status is 0.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.UUID;

import org.apache.http.Header;

/**
 * 微信号真伪验证
 */
public class IdentityWeixinActivity extends BaseFragmentActivity {

    private ScrollView scrollView;
    private EditText identityNumberEdit,captchaEdit;
    private ImageView captchaImage;
    private TextView numberTipText,codeTipText,checkButton;
    private RelativeLayout trueLayout,errorLayout;
    /**
     * Must equal the id in the captcha URL that was last loaded; it is sent with the verification
     * so both refer to the same captcha.
     */
    private String requestId = "";
    private TextView trueTipText;


    /**
     * Success needs a non-null response, a non-null result and status 1; the boolean result then
     * chooses the true or error layout and hides the form. Status 0 is treated as a wrong captcha
     * and shows the code hint; any other outcome shows the server message.
     */
    private void verifyIdentity(String wechat_uid,String verifyCode) {
        showLoadingDialog();
        AgentApi.verifyWeChatId(wechat_uid, verifyCode, requestId, new ResponseCallback<SimpleJsonEntity<Boolean>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast(errorResponse.toString());
                Log.i("onFailure: ",errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> response) {
                Log.i("initView: ", requestId);
                if (null != response && null != response.getResult() && response.getStatus() == 1) {
                    dismissLoadingDialog();
                    codeTipText.setVisibility(View.GONE);
                    if (response.getResult()) {
                        scrollView.setVisibility(View.GONE);
                        trueLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        trueTipText.setText("您输入的号码“" + wechat_uid + "”\n为小鹿工作人员微信，请放心！");

                    } else {
                        scrollView.setVisibility(View.GONE);
                        trueLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (null != response && response.getStatus()==0){
                        dismissLoadingDialog();
                        codeTipText.setVisibility(View.VISIBLE);
                }else {
                    dismissLoadingDialog();
                    if (null != response) {
                        showToast(response.getMessage());
                    }
                }
            }
        });
    }

    private void loadWeixinInfo() {
        AgentApi.fetchWeChatImage(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("加载失败，请检查网络");
            }
        });
    }


    private void initTitleBar() {
        setTitleText("真假小鹿验证");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    private void initViews(){
        scrollView = (ScrollView) findViewById(R.id.scrollview_weixin_identity);
        identityNumberEdit = (EditText) findViewById(R.id.edit_weixin_identity_number);
        captchaEdit = (EditText) findViewById(R.id.tv_weixin_identity_code);
        captchaImage = (ImageView) findViewById(R.id.img_weixin_identity_code);
        numberTipText = (TextView) findViewById(R.id.tv_weixin_identity_tip1);
        codeTipText = (TextView) findViewById(R.id.tv_weixin_identity_tip2);
        checkButton = (TextView) findViewById(R.id.tv_weixin_identity_check);
        trueLayout = (RelativeLayout) findViewById(R.id.rl_weixin_identity_true);
        trueTipText = (TextView) findViewById(R.id.tv_weixin_identity_true_tip);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_weixin_identity_error);

        //加载验证码
        requestId = "" + UUID.randomUUID();
        // Disk caching is off and the query carries the new id, so each load fetches a new captcha
        // instead of a cached one.
        Glide.with(this).load(ApiPaths.prefixBaseUrl("/1_3/weChatId/image") + "?random=" + requestId).diskCacheStrategy(DiskCacheStrategy.NONE).into(captchaImage);


        // Swaps the field background on focus: the bg1 drawable while focused, the plain one
        // otherwise. The captcha field below does the same.
        identityNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    identityNumberEdit.setBackgroundResource(R.drawable.editview_weixin_identity_bg1);
                }else {
                    identityNumberEdit.setBackgroundResource(R.drawable.editview_weixin_identity_bg);
                }
            }
        });

        captchaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    captchaEdit.setBackgroundResource(R.drawable.editview_weixin_identity_bg1);
                }else {
                    captchaEdit.setBackgroundResource(R.drawable.editview_weixin_identity_bg);
                }
            }
        });

        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new id on each tap, so a code typed from the previous image no longer matches
                // the requestId sent on check.
                requestId = "" + UUID.randomUUID();
                Glide.with(IdentityWeixinActivity.this).load(ApiPaths.prefixBaseUrl("/1_3/weChatId/image") + "?random=" + requestId).diskCacheStrategy(DiskCacheStrategy.NONE).into(captchaImage);
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验号码
                if (identityNumberEdit.getText().toString().isEmpty()){
                    // With the number empty, the code hint is still updated so both missing fields
                    // are flagged at once, but no request is made.
                    numberTipText.setVisibility(View.VISIBLE);
                    if (captchaEdit.getText().toString().isEmpty()){
                        codeTipText.setVisibility(View.VISIBLE);
                    }else {
                        codeTipText.setVisibility(View.GONE);
                    }
                }else {
                    numberTipText.setVisibility(View.GONE);
                  //效验验证码
                    if (captchaEdit.getText().toString().isEmpty()){
                        codeTipText.setVisibility(View.VISIBLE);
                    }else {
                        codeTipText.setVisibility(View.GONE);
                        // Reached only when both fields are non-empty; the text is sent as typed,
                        // without trimming.
                        verifyIdentity(identityNumberEdit.getText().toString(),captchaEdit.getText().toString());
                    }
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_weixin_identity);
        // Title bar first, then the views, which also loads the first captcha.
        initTitleBar();
        initViews();
    }
}
