package com.velvavex.agent.activity;

import android.app.Dialog;
import org.greenrobot.eventbus.EventBus;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.widget.adapter.CityListAdapter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private TagFlowLayout tagFlowLayout;
    private RelativeLayout companyLayout;

    private TextView carTabText;
    private TextView bigCarText;
    private TextView otherCarText;
    private RelativeLayout contentLayout2;
    private TextView carContractStartText;
    private TextView carContractEndText;
    private ImageView policyImageView;


    private void editPolicy(CommitPersonInfoEntity entity) {


        AgentApi.editUserPolicy(entity,new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                // Only status 1 counts as success. Any other status with a null message shows
                // nothing.
                if (entity != null && entity.getStatus() == 1) {
                    showToast("编辑成功");
                    // Both events go out before finish(), while this activity still exists.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    EventBus.getDefault().post(new StringBoxL("ok"));
                    finish();
                } else if (entity != null && entity.getMessage() != null) {
                    showToast(entity.getMessage());
                }
            }

            // Network failures leave the screen open with no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void showExampleDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        //自定义布局
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(v);
        //显示弹框
        dialog.show();
        //根据id进行监听处理
        v.findViewById(R.id.img_dialog_example).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static long parseDateMillis(String date) {
        // Pattern is day precision in the default time zone, so the result is local midnight of
        // that day. A new formatter per call keeps this static method usable from any thread,
        // since SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at the current time, so a null or unparsable string returns "now" instead of
        // throwing.
        Date date1 = new Date();
        try {
            date1 = simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1.getTime();
    }

    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = simpleDateFormat.format(date);
        return result;
    }

    private void initTitleBar() {
        setTitleText("添加保单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks for confirmation instead of closing directly.
                showBackConfirmPopup();
            }
        });
    }

    private void loadCompanyList() {
        AgentApi.getProductCompanyPolicies(new ResponseCallback<SimpleJsonEntity<PolicyCompanyListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCompanyListEntity> entity) {
                // Runs before the status check, so the loading dialog closes even when the server
                // reports an error.
                dismissLoadingDialog();
                if (entity != null && entity.getStatus() == 1) {
                    showCompanyList(entity.getList());
                }
            }
        });
    }
}
