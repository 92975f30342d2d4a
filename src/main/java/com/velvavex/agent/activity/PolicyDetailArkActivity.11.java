package com.velvavex.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.UrlConstants;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.IsTuibaoInfoEntity;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.event.StringBoxG;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.event.StringBoxN;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.util.ActivityStackManager;
import com.velvavex.agent.view.PhoneServiceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保单详情页
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String onlineVisitUrl;
    //续保跳转指定url
    private String defaultRenewUrl;
    //保单Id
    private String policyId,applyId;
    private Boolean autoRefreshFlag,cancelableFlag;
    private boolean dataLoaded;
    private Boolean apiVisit;
    private PolicyDetailArkEntity policyDetail;
    private IsTuibaoInfoEntity tuibaoInfo;
    private String defaultText = "";
    private String closeUrl;
    private String assistNumber;
    private String pageTitle;
    //公共查询字符串
    private String commonQuery;
    private int messageText = 0;
    private String insuredName ;
    private Boolean resultFlag;

    private String pendingTitle = "";
    private String pendingTag = "";
    private RefreshBroadcastReceiver refreshReceiver;

    private String customerTel;
    private String orderPayWayLabelBuyServiceUrl;
    private Integer originFlag;

    private TextView hintView;
    private TextView premiumView;
    private TextView amountView;
    private TextView titleView;
    private TextView insuredNameView;
    private TextView statusView;
    private TextView policyCodeView;
    private TextView planNameView;
    private TextView insurerView;
    private TextView holderNameView;
    private TextView beneficiaryView;
    private TextView feeToggleText;
    private TextView insurantToggleText;

    private ImageView statusIconView;
    private ImageView logoView;
    private ImageView feeArrowView;
    private ImageView insurantArrowView;

    private LinearLayout bottomLayout;
    private LinearLayout contentLayout;
    private LinearLayout serviceLayout;
    private LinearLayout actionLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout healthLayout;
    private LinearLayout hebaoLayout;
    private LinearLayout electronicPolicyLayout;
    private LinearLayout appointmentLayout;
    private LinearLayout feeLayout;
    private LinearLayout insurantLayout;

    private RelativeLayout orderStatusLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout delllLayout;
    private RelativeLayout feeCollapsedLayout;
    private RelativeLayout floatLayout;
    private RelativeLayout detailContainer;

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(StringBoxL event){
        refreshView();
    }

    /**
     * Runs on the main thread because it changes the hint view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEvent(StringBoxN event){
        hintView.setVisibility(View.GONE);
    }

    //修改窗口透明度
    public void setWindowAlpha(float f) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.alpha = f;
        localWindow.setAttributes(localLayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fee_information:
                //展开收起信息
                if (autoRefreshFlag){
                    detailLayout.setVisibility(View.GONE);
                    feeCollapsedLayout.setVisibility(View.VISIBLE);
                    feeToggleText.setText("收起完整信息");
                    autoRefreshFlag = false;
                    feeArrowView.setImageResource(R.drawable.toparrow_icon);
                }else {
                    detailLayout.setVisibility(View.VISIBLE);
                    feeCollapsedLayout.setVisibility(View.GONE);
                    feeToggleText.setText("展开完整信息");
                    autoRefreshFlag = true;
                    feeArrowView.setImageResource(R.drawable.bottomarrow_icon);
                }
                break;

            case R.id.ll_layout_toubaoren:
                //展开收起信息
                if (cancelableFlag){
                    floatLayout.setVisibility(View.GONE);
                    detailContainer.setVisibility(View.VISIBLE);
                    insurantToggleText.setText("收起完整信息");
                    cancelableFlag = false;
                    insurantArrowView.setImageResource(R.drawable.toparrow_icon);
                }else {
                    floatLayout.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    insurantToggleText.setText("展开完整信息");
                    cancelableFlag = true;
                    insurantArrowView.setImageResource(R.drawable.bottomarrow_icon);
                }
                break;
            case R.id.ll_policy_detail_service1:
                // String concatenation turns the renew flag into text for the next screen.
                PolicyServiceApplyActivity.startWithRenewalFlag(this, policyId, policyDetail.getPolicyInfoResponse().getRenewFlag()+"");
                break;
            case R.id.tv_policy_detail_appointment_shen:
                if (policyDetail.getPolicyInfoResponse().getCategoryResponse() != null &&
                        policyDetail.getPolicyInfoResponse().getCategoryResponse().getGoodsCode() != null){
                    BrowserParamEntity param = new BrowserParamEntity();
                    // The goods code is appended right after APPOINTMENT_URL, so that constant
                    // must end ready to take a value. Without a category or goods code the click
                    // is ignored.
                    param.setUrl(UrlConstants.APPOINTMENT_URL + policyDetail.getPolicyInfoResponse().getCategoryResponse().getGoodsCode() + "&orderCode=" + policyDetail.getPolicyInfoResponse().getOrderCode() + "&" + commonQuery);
                    param.setTitle("");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                }
                break;
            case R.id.ll_layout_jiankang:
                BrowserParamEntity paramj = new BrowserParamEntity();
                paramj.setUrl(UrlConstants.HEALTH_NOTICE_URL+policyId);
                paramj.setTitle("我的健康告知");
                BrowserActivity.start2(PolicyDetailArkActivity.this, paramj);
                break;
            case R.id.ll_layout_hebao:
                BrowserParamEntity paramh = new BrowserParamEntity();
                paramh.setUrl(UrlConstants.HEBAO_URL + policyId);
                paramh.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this, paramh);
                break;
            case R.id.tv_tui:
                // The branch depends on the text currently shown in premiumView. Changing that
                // label's wording changes which action runs.
                if (premiumView.getText().equals("我要退保")) {
                    // Holders who must supply certificate images go through IdCardActivity first.
                    // Everyone else goes straight to the surrender page.
                    if (policyDetail.getPolicyInfoResponse().getRequireHolderCertImgs()) {
                        IdCardActivity.start(PolicyDetailArkActivity.this,
                                policyDetail.getPolicyHolderResponse().getCertNum(),
                                policyDetail.getPolicyHolderResponse().getCertEffectiveEndTime(),
                                policyDetail.getPolicyInfoResponse().getOrderCode(),
                                policyId);
                    } else {
                        PolicyTuiArkActivity.start(PolicyDetailArkActivity.this, policyId);
                    }
                }else{
                    showPolicyDeletePopup();
                }
                break;
            case R.id.tv_del:
                showPolicyRemovePopup();
                break;
            case R.id.tv_huifang://在线回访
                BrowserParamEntity paramhuifang = new BrowserParamEntity();
                if (policyDetail.getPolicyInfoResponse().getVisitDescription() != null){
                    List<String> listUrls = new ArrayList<>();
                    listUrls.clear();
                    Pattern pattern = Pattern.compile("\\(?\\b(http|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                    Matcher matcher = pattern.matcher(policyDetail.getPolicyInfoResponse().getVisitDescription());
                    while(matcher.find()){
                        String url = matcher.group();
                        // 去掉url的左右括号
                        if(url.startsWith("(") && url.endsWith(")")){
                            url = url.substring(1, url.length() - 1);
                        }
                        listUrls.add(url);
                    }
                    // Only the first link found is opened. If there is no link, or the description
                    // is null, the click does nothing.
                    if (listUrls.size() > 0){
                        paramhuifang.setUrl(listUrls.get(0).toString());
                        paramhuifang.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, paramhuifang);
                    }
                }
                break;
            case R.id.tv_policy_detail_bian:
                UploadPolicyNewActivity.startWithPolicyId(PolicyDetailArkActivity.this, policyDetail.getPolicyInfoResponse().getPolicyCode());
                break;
            case R.id.tv_policy_detail_call:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, and the user still places the call.
                Uri data = Uri.parse("tel:" + customerTel);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_policy_detail_tianyou:
                BrowserParamEntity paramtianyou = new BrowserParamEntity();
                paramtianyou.setUrl(policyDetail.getPolicyInfoResponse().getExtendButtonResponse().getTianYouServicePageUrl());
                paramtianyou.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this, paramtianyou);
                break;
            case R.id.tv_layout_xuqi:
                showUrgePopup();
                break;
            case R.id.tv_fuwujilu:
                //点击保险服务记录
                if (LoginCache.getInstance().isLoggedIn()) {
                    PolicyServiceApplyListActivity.start(this);
                }else {
                    MsgCodeLoginActivity.start8(this);
                }
                break;
            case R.id.tv_policy_detail_service1://保险服务
                //点击保险服务
                if (resultFlag){
                    HospitalGuideNurseApplyPolicyLiPeiActivity.startWithPolicyId(PolicyDetailArkActivity.this, 2, 1, policyId);
                }else{
                    final PhoneServiceDialog dialog = new PhoneServiceDialog(PolicyDetailArkActivity.this);
                    dialog.setTitleText("保单服务提醒");
                    dialog.setMessageText("您好，该保单服务申请正在处理中，\n请勿重复申请");
                    dialog.setKnowText("知道了");
                    dialog.setDetailText("查看详情");
                    dialog.showWithButtons(new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   HospitalGuideNurseApplyPolicyLiPeiDetailActivity.launch(PolicyDetailArkActivity.this,applyId, assistNumber);
                                    dialog.dismiss();
                                }
                            }
                    });
                }
                break;
            case R.id.rl_order_status:
                // apiVisit is unboxed only when onlineVisitUrl is non-null. In every other case
                // the visit popup is shown.
                if (onlineVisitUrl != null && apiVisit.booleanValue()) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(onlineVisitUrl);
                    param.setTitle("在线回访");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                } else {
                    showVisitPopup();
                }
                break;
            case R.id.tv_xucha:
                startWithKong(this,"",insuredName);
                break;
            // The checkup row and the renew button share the same renewal logic.
            case R.id.ll_policy_detail_tijian:
            case R.id.tv_xubao:
                // originFlag is unboxed, so it must be set before this click. 0 opens the renewal
                // dialog, 1 opens a renewal purchase page, and any other value opens
                // defaultRenewUrl.
                if(originFlag == 0){//续保
                    showRenewDialog();
                }else if(originFlag == 1){//续保购买页面
                    // A non-empty renewUrl gets parameters added with "&", so it must already
                    // carry a query string. Otherwise the page is built from RENEWAL_BASE_URL, the
                    // renew goods code and "/renewal", starting its own query with "?" and ending
                    // with commonQuery.
                    if(policyDetail.getPolicyInfoResponse()!=null&&!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getRenewUrl())){
                        BrowserParamEntity param = new BrowserParamEntity();
                        param.setUrl(policyDetail.getPolicyInfoResponse().getRenewUrl()
                                + "&orderCode="+policyDetail.getPolicyInfoResponse().getOrderCode()
                                + "&policyCode="+policyDetail.getPolicyInfoResponse().getPolicyCode()
                                + "&planName="+policyDetail.getPolicyInfoResponse().getPlanName());
                        param.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                    }else{
                        BrowserParamEntity param = new BrowserParamEntity();
                        param.setUrl(UrlConstants.RENEWAL_BASE_URL +policyDetail.getPolicyInfoResponse().getRenewGoodsCode()+ "/renewal"
                                + "?orderCode="+policyDetail.getPolicyInfoResponse().getOrderCode()
                                +"&policyCode="+policyDetail.getPolicyInfoResponse().getPolicyCode()
                                +"&planName="+policyDetail.getPolicyInfoResponse().getPlanName()
                                +"&"+commonQuery);
                        param.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                    }
                }else{
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(defaultRenewUrl);
                    param.setTitle("");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                }
                break;
            case R.id.ll_policy_detail_appointment:
                BrowserParamEntity paramt = new BrowserParamEntity();
                paramt.setUrl(policyDetail.getPolicyUpgradeResponse().getScheduleUrl());
                paramt.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this,paramt);
                break;
            case R.id.ll_dianzi:
                //图片格式的电子保单用图片页打开，其余用浏览器打开
                if(policyDetail.getPolicyInfoResponse().getEpolicyUrl()!=null&&(policyDetail.getPolicyInfoResponse().getEpolicyUrl().contains("png")||
                        policyDetail.getPolicyInfoResponse().getEpolicyUrl().contains("jpg"))){
                    InsurancePolicyImageDianActivity.start(PolicyDetailArkActivity.this, policyDetail.getPolicyInfoResponse().getEpolicyUrl());
                } else{
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(policyDetail.getPolicyInfoResponse().getEpolicyUrl());
                    param.setTitle("");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                }
                break;
            case R.id.iv_dellll:
                // The banner is hidden before loadCommitPersonInfo runs, so it does not come back
                // on this screen.
                delllLayout.setVisibility(View.GONE);
                loadCommitPersonInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_detail_activity_ark);
        initView();
        initData();
        // Registration happens in onCreate and is undone in onDestroy, so events reach this page
        // even while it is in the background.
        EventBus.getDefault().register(this);
        // The views are initialised before the id is read. The id is saved to preferences before
        // loading, because onResume reloads from the saved copy.
        policyId = getIntent().getStringExtra("policyId");
        closeUrl = getIntent().getStringExtra("kong");
        // The preference holds one id for the whole app, so the last created detail page
        // overwrites it.
        AppPreferences.getInstance().setPolicyId(policyId);
        loadPolicyDetail(policyId);
        loadTuibaoInfo(policyId);
        refreshView();
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy run safely even if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //不在栈顶时重新加载保存的保单
        if (!(ActivityStackManager.getTopActivity() instanceof PolicyDetailArkActivity)) {
            loadPolicyDetail(AppPreferences.getInstance().getPolicyId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A StringBoxG event is posted every time the page stops, including when another screen
        // covers it.
        EventBus.getDefault().post(new StringBoxG("ok"));
    }

    private void refreshView() {
    }

    public void resetView() {
    }
}
