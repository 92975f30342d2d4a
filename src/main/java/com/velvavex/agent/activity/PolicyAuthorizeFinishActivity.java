/*
 * Completion screen for policy authorization. It shows the phone number passed in the launch
 * intent with four middle characters masked. The finish button posts StringEvent("ok") and closes
 * this screen together with PolicyDetailActivity1 and PolicyAuthorizeActivity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.event.StringEvent;
import org.greenrobot.eventbus.EventBus;

//保单授权完成
public class PolicyAuthorizeFinishActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView phoneText;
    private Button finishButton;
    private String phone;

    // 设置标题栏
    private void initTitleBar() {
        setTitleText("保单授权");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so it closes only this screen and posts no
                // event.
                onBackPressed();
            }
        });
    }

    /**
     * Keeps the first three characters and everything from index 7 on, putting four asterisks
     * where indexes 3 to 6 were. For example, "12345678901" is shown as "(123****8901)". A null
     * phone leaves the text view as the layout sets it.
     */
    private void showMaskedPhone() {
        if (phone != null) {
            String firstStr = phone.substring(0, 3);
            String endStr = phone.substring(7, phone.length());
            String maskPhone = firstStr + "****" + endStr;
            phoneText.setText("(" + maskPhone + ")");
        }
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.phone_tv);
        finishButton = (Button) findViewById(R.id.finish);
        finishButton.setOnClickListener(this);
    }

    /**
     * The phone travels as the "phone" extra, which onCreate reads back.
     */
    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context, PolicyAuthorizeFinishActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                // The event is posted first, and then the three screens of the authorization flow
                // are finished by class through ActivityUtils.
                EventBus.getDefault().post(new StringEvent("ok"));
                com.blankj.utilcode.util.ActivityUtils.finishActivity(PolicyAuthorizeFinishActivity.class);
                com.blankj.utilcode.util.ActivityUtils.finishActivity(PolicyDetailActivity1.class);
                com.blankj.utilcode.util.ActivityUtils.finishActivity(PolicyAuthorizeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouquan_finish);
        // Read before showMaskedPhone runs, because that method needs both this value and the
        // phoneText view from initViews.
        phone = getIntent().getStringExtra("phone");
        initTitleBar();
        initViews();
        showMaskedPhone();
    }

}
