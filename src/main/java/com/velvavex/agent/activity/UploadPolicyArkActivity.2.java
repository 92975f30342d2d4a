package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private RelativeLayout contentLayout;
    private RelativeLayout emptyLayout;

    private TagFlowLayout tagFlowLayout;

    private TextView bigCarText;
    private TextView carTypeOneOption;
    private TextView carTypeTwoOption;
    private TextView carTypeThreeOption;
    private TextView carTabOption;
    private TextView relationText;

    private TextView carExpireDateView;

    private ImageView clearImage;

    /**
     * 用于发送至服务端录入
     */
    private void submitPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        AgentApi.commitPersonInfo(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only status 1 counts as success. Any other status shows the server message, and
                // a null response does nothing.
                if(response!=null&&response.getStatus() == 1){
                    showToast("操作成功");
                    // Listeners are notified by EventBus and by local broadcast before finish(),
                    // so the image upload policy page can close along with this one.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                }else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd" string to epoch millis at midnight in the device's default time zone.
     * If the input is null or does not parse, the exception is caught and the current time is
     * returned instead.
     */
    public static long parseDateToMillis(String birthday) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /***
     * 显示部分截图的例子
     */
    private void showExampleDialog() {
        // Full-screen dialog with no title. Tapping the example image is the only dismiss action
        // set here.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView img = (ImageView) view.findViewById(R.id.img_dialog_example);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same pattern as parseDateToMillis, so its output parses back with that method.
     */
    private String formatDate(Date date) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    private void initTitleBar() {
        setTitleText("添加保单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through a confirmation popup instead of closing the page directly.
                showBackConfirmPopup();
            }
        });
    }

    // 加载保险公司列表
    private void loadCompanyList() {
        AgentApi.getPolicyCompanyList(new ResponseCallback<SimpleJsonEntity<PolicyCompanyListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCompanyListEntity> list) {
                dismissLoadingDialog();
                // If the status is not 1, the loading dialog is still dismissed, but no message is
                // shown and the company list is left unchanged.
                if (list!=null&&list.getStatus() == 1) {
                    loadCompanies(list.getList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }
        });

    }

}
