package com.velvavex.agent.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * Policy detail screen: binds a PolicyDetailArkEntity to its views and runs the refresh, cancel
 * and delete actions started from its popups.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity  implements View.OnClickListener {
    private TextView headerTitleView;
    private TextView closeTitleView;
    private TextView closeView;
    private TextView subTitleView;

    private TextView callTextView;
    private TextView callView;

    private TextView policyNoView;
    private TextView effectiveDateView;
    private TextView premiumView;
    private TextView paymentView;

    private LinearLayout attachmentLayout;
    private TextView attachmentView;

    private RelativeLayout floatLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout bottomActionLayout;

    private RelativeLayout emergencyLayout;
    private LinearLayout contentLayout2;
    private LinearLayout beneficiaryContainer2;
    private LinearLayout bottomLayout2;
    private RelativeLayout headerLayout2;
    private View dividerView2;
    private View addressDivider;
    private LinearLayout actionLayout;
    private LinearLayout bonusLayout;
    private LinearLayout llActionThree;
    private LinearLayout llActionFour;
    private LinearLayout llRefundInfo;
    private LinearLayout llFooterRow;
    private LinearLayout llDetailRow;

    private LinearLayout insuredHeaderLayout;

    private ImageView baozhangImage;

    private TextView allMoneyText;
    private TextView qrTitleView;

    private String policyId;
    private String defaultText = "";

    private Integer categoryCode = 5;

    private View bgView;
    private View overlayView;

    private PopupWindow detailPopupWindow;

    Handler handler;
    Runnable autoHideTask;
    private PolicyDetailArkEntity policyDetail;


    /**
     * 绑定基础信息
     *
     * @param infoEntity
     */
    private void bindPolicyInfo(PolicyDetailArkEntity infoEntity) {
        // categoryCode is only updated when a category response is present; otherwise it keeps its
        // previous value, which is 5 on first bind and whatever the last bind set when
        // loadPolicyDetail runs again.
        if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
            if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode())){
                // The first category code arrives as a string and must parse as an integer for the
                // theme switch below.
                categoryCode = Integer.parseInt(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode());
            }else{
                categoryCode = 5;
            }
        }
        // Codes 1 to 4 each get their own colour set, and 5 or any other code falls to the blue
        // default. The view colour and the drawables in each branch must share the same hex so the
        // header, dividers and title match.
        switch (categoryCode){
            case 1:
                bgView.setBackgroundColor(Color.parseColor("#B8886C"));
                dividerView2.setBackgroundResource(R.drawable.bg_policy_radius_right_b8886c);
                addressDivider.setBackgroundResource(R.drawable.bg_policy_radius_left_b8886c);
                headerLayout2.setBackgroundResource(R.drawable.bg_fff3ed_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        qrTitleView.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        qrTitleView.setText("");
                    }
                }
                qrTitleView.setTextColor(Color.parseColor("#B8886C"));
                break;
            case 2:
                bgView.setBackgroundColor(Color.parseColor("#7F72B5"));
                dividerView2.setBackgroundResource(R.drawable.bg_policy_radius_right_7f72b5);
                addressDivider.setBackgroundResource(R.drawable.bg_policy_radius_left_7f72b5);
                headerLayout2.setBackgroundResource(R.drawable.bg_f0edfd_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        qrTitleView.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        qrTitleView.setText("");
                    }
                }
                qrTitleView.setTextColor(Color.parseColor("#7F72B5"));
                break;
            case 3:
                bgView.setBackgroundColor(Color.parseColor("#91AB60"));
                dividerView2.setBackgroundResource(R.drawable.bg_policy_radius_right_91ab60);
                addressDivider.setBackgroundResource(R.drawable.bg_policy_radius_left_91ab60);
                headerLayout2.setBackgroundResource(R.drawable.bg_f3ffde_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        qrTitleView.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        qrTitleView.setText("");
                    }
                }
                qrTitleView.setTextColor(Color.parseColor("#91AB60"));
                break;
            case 4:
                bgView.setBackgroundColor(Color.parseColor("#DD6F60"));
                dividerView2.setBackgroundResource(R.drawable.bg_policy_radius_right_dd6f60);
                addressDivider.setBackgroundResource(R.drawable.bg_policy_radius_left_dd6f60);
                headerLayout2.setBackgroundResource(R.drawable.bg_fff2f0_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        qrTitleView.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        qrTitleView.setText("");
                    }
                }
                qrTitleView.setTextColor(Color.parseColor("#DD6F60"));
                break;
            default:
                bgView.setBackgroundColor(Color.parseColor("#3D9EDB"));
                dividerView2.setBackgroundResource(R.drawable.bg_policy_radius_right_3d9edb);
                addressDivider.setBackgroundResource(R.drawable.bg_policy_radius_left_3d9edb);
                headerLayout2.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
                // Only the default branch supplies "其他险" when the category name is missing or
                // there is no category response; branches 1 to 4 leave the title untouched when
                // the response is null.
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        qrTitleView.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        qrTitleView.setText("其他险");
                    }
                }else{
                    qrTitleView.setText("其他险");
                }
                qrTitleView.setTextColor(Color.parseColor("#3D9EDB"));
                break;
        }
        // Status codes with no case (6, or anything above 10) leave the badge image exactly as a
        // previous bind left it. No branch restores views hidden by an earlier status.
        switch (infoEntity.getPolicyInfoResponse().getStatus()){
            case 1:
                baozhangImage.setImageResource(R.drawable.icon_daichudan);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                //待出单
                baozhangImage.setImageResource(R.drawable.icon_daichudan);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                //待生效
                baozhangImage.setImageResource(R.drawable.icon_daishengxiao);
                baozhangImage.setVisibility(View.VISIBLE);
                // Statuses 3 and 4 hide the beneficiary container; the other statuses never make
                // it visible again.
                beneficiaryContainer2.setVisibility(View.GONE);
                break;
            case 4:
                baozhangImage.setImageResource(R.drawable.ensure_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                beneficiaryContainer2.setVisibility(View.GONE);
                break;
            case 5:
                baozhangImage.setImageResource(R.drawable.baodanzhongzhi_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                //已退保
                baozhangImage.setImageResource(R.drawable.yituibao_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                // Statuses 7 and 8 show the refund block and hide the premium and attachment
                // views.
                llRefundInfo.setVisibility(View.VISIBLE);
                premiumView.setVisibility(View.GONE);
                attachmentView.setVisibility(View.GONE);
                break;
            case 8:
                //已退保
                baozhangImage.setImageResource(R.drawable.yituibao_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                llRefundInfo.setVisibility(View.VISIBLE);
                premiumView.setVisibility(View.GONE);
                attachmentView.setVisibility(View.GONE);
                break;
            case 9:
                baozhangImage.setImageResource(R.drawable.baodanzhongzhi_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
            case 10:
                //退保中
                baozhangImage.setImageResource(R.drawable.icon_tuibaozhong);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
        }
        closeView.setText(infoEntity.getPolicyInfoResponse().getProductName());
        callView.setText(infoEntity.getPolicyInfoResponse().getCompanyName());
        // An empty group name hides the whole feedback row instead of showing a blank value.
        if (!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getGroupName())) {
            effectiveDateView.setText(infoEntity.getPolicyInfoResponse().getGroupName());
        } else {
            feedbackLayout.setVisibility(View.GONE);
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        //相除，按照格式生成对象
        double ss=infoEntity.getPolicyInfoResponse().getAmount();
        // The amount is divided by 1,000,000 and shown with the 万 suffix using one decimal place.
        // For example, 15,000,000 gives "15.0万". DecimalFormat rounds half-even, so 1,250,000
        // (1.25) gives "1.2万".
        double aa = ss/1000000;
        String result=decimalFormat.format(aa);

        allMoneyText.setText(result+ "万");
        // Any name listed in changedFields is highlighted in #FF8C00. This method never sets the
        // colour back, so a highlight stays in place across rebinds of the same views.
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("amount")){
                    allMoneyText.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getPlanName())) {
            paymentView.setText(infoEntity.getPolicyInfoResponse().getPlanName());
        } else {
            emergencyLayout.setVisibility(View.GONE);
        }

        // A null or empty effective or expire date is shown as an empty string rather than left at
        // the previous text.
        String effectiveTime = "";
        if (infoEntity.getPolicyInfoResponse().getEffectiveDate() != null && !infoEntity.getPolicyInfoResponse().getEffectiveDate().isEmpty()) {
            effectiveTime = infoEntity.getPolicyInfoResponse().getEffectiveDate();
        }
        String expireTime ="";
        if(infoEntity.getPolicyInfoResponse().getExpireDate() != null &&
                !infoEntity.getPolicyInfoResponse().getExpireDate().isEmpty()){
            if(infoEntity.getPolicyInfoResponse().getExpireDate().equals("交至终身")){
                expireTime = "交至终身";
            }else{
                expireTime = infoEntity.getPolicyInfoResponse().getExpireDate();
            }
        }
        headerTitleView.setText(effectiveTime);
        policyNoView.setText(expireTime);
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("effectiveDate")){
                    headerTitleView.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("expireDate")){
                    policyNoView.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // A null dutyFlag hides the whole row. 0 shows "不含", and any other value shows "含".
        if(infoEntity.getPolicyInfoResponse().getDutyFlag() != null){
            if(infoEntity.getPolicyInfoResponse().getDutyFlag() == 0){
                callTextView.setText("不含");
            }else{
                callTextView.setText("含" );
            }
        }else{
            bottomActionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * time is epoch milliseconds. The formatter uses the device default time zone and locale. A
     * new SimpleDateFormat is built on every call, so no instance is ever shared between threads.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Removing the pending task first means at most one auto-hide is queued, and each call
     * restarts the 5-second countdown. handler and autoHideTask must be set before this is called.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(autoHideTask, 5000);
    }

    /**
     * Asks the server to recompute this policy's status. On success it closes the detail popup,
     * restores full window opacity and reloads the detail. Any null entity or data, a code other
     * than "0000", or a failure is ignored without a message.
     */
    private void refreshPolicyStatus() {
        AgentApi.updatePolicyStatus(policyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                if (null == entity || null == entity.getData() || !entity.getCode().equals("0000")) {
                    return;
                }
                showToast("当前保单状态已更新");
                // Opacity is reset here because the popup dims the window, and dismissing the
                // popup does not undo that on its own.
                detailPopupWindow.dismiss();
                setWindowAlpha(1.0f);
                loadPolicyDetail(policyId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorStr) {
            }
        });

    }

    /**
     * Cancels the policy through AgentApi. The popup is dismissed and the window opacity restored
     * on every successful HTTP reply. Only code "0000" posts the refresh event and closes the
     * screen.
     */
    private void cancelPolicy(final PopupWindow popupWindow) {
        AgentApi.deletePolicy2(policyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorStr) {
                showToast(errorStr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                if(entity != null && entity.getCode().equals("0000")){
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                    showToast(entity.getMsg());
                    // StringBoxK("ok") is posted before finish() so subscribers can refresh their
                    // data while this screen closes.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    finish();
                }else {
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                    showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * 删除保单
     * @param popupWindow
     */
    private void deletePolicy(PopupWindow popupWindow) {
        // This final copy lets the anonymous OkHttp callback capture the popup.
        final PopupWindow popupWindow1 = popupWindow;
        OkHttpClient okhttpTlsClient = new OkHttpClient().newBuilder().build();
        FormBody formBody = new FormBody.Builder().build();
        // Sends a DELETE to the policies path with this policyId appended, using an empty form
        // body. It goes through a new OkHttpClient built for this request rather than through
        // AgentApi.
        Request.Builder requestBuilder = new Request.Builder().url(ApiPaths.prefixBaseUrl("/front/api/insurance/policies/") + policyId).delete(formBody);
        // These headers carry the session token, login type and device id for the call.
        requestBuilder.addHeader("token", LoginCache.getInstance().getToken());
        requestBuilder.addHeader("loginType", "APP");
        requestBuilder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Call call = okhttpTlsClient.newCall(requestBuilder.build());
        // OkHttp calls back on a background thread, so every view, popup and toast update below is
        // posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().toString();
                // This completion path mirrors cancelPolicy's "0000" branch: it dismisses the
                // popup, restores opacity, posts StringBoxK("ok") and finishes the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow1.dismiss();
                        setWindowAlpha(1.0f);
                        showToast("删除成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // On a network failure the popup is closed and the exception message is shown, but
                // the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow1.dismiss();
                        setWindowAlpha(1.0f);
                        showToast(e.getMessage());
                    }
                });
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });

    }
}
