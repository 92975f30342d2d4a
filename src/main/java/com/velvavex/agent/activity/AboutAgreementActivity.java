package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.util.PhoneInfoUtils;

/**
 * 关于: 应用名称和版本, 以及用户协议和隐私政策 (打开网页).
 */
public class AboutAgreementActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_agreement);
        setTitleText("关于");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView versionText = (TextView) findViewById(R.id.tv_about_version);
        versionText.setText("版本 " + PhoneInfoUtils.getVersionName());
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BrowserParamEntity entity = new BrowserParamEntity();
        switch (v.getId()) {
            case R.id.rl_user_agreement:
                entity.setUrl(AppConstants.USER_AGREEMENT_URL);
                entity.setTitle("用户协议");
                BrowserActivity.start2(this, entity);
                break;
            case R.id.rl_privacy_policy:
                // The timestamp keeps the page from being served from the web cache.
                entity.setUrl(AppConstants.PRIVACY_POLICY_URL + System.currentTimeMillis() + "#privacyPolicy");
                entity.setTitle("隐私政策");
                BrowserActivity.start2(this, entity);
                break;
        }
    }
}
