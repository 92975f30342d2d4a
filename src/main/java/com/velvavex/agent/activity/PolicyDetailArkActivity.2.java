package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.LiPeiEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.DragFloatActionButton;

import org.apache.http.Header;

/**
 * Policy detail screen. Open it through the static starters, which pass the policy id as the
 * "policyId" extra.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView startTimeText;
    private TextView huifangText;
    private TextView endTimeText;
    private TextView coverageText;
    private TextView cancelPolicyView;
    private TextView planNameText;
    private LinearLayout jiankangLayout;
    private String assistUrl;
    private TextView titleText;
    private LinearLayout hebaoLayout;
    private TextView statusText;
    private TextView tipText;
    private TextView fuwujiluText;
    private TextView amountText;
    /**
     * Null means the value is not known yet. The commitment icon ignores taps until this is set.
     */
    private Boolean paymentLinkEnabled;
    private String assistNumber;
    private String productCode;
    private LinearLayout tijianLayout;
    private TextView tvHint;
    private RelativeLayout coverageLayout;
    private TextView tvRightContent;
    private RelativeLayout planNameLayout;
    private RelativeLayout rlDetail;
    private RelativeLayout optionalCoverageLayout;
    private TextView premiumText;
    private LinearLayout dianziLayout;
    private TextView noteText;
    private TextView lineText;
    private View dividerView;
    private LinearLayout detailListLayout;
    private TextView line2Text;
    private LinearLayout policyNumLayout;
    private TextView policyNumText;
    private LinearLayout containerLayout;
    private RelativeLayout contentLayout;
    private DragFloatActionButton floatButton;
    private RelativeLayout floatGuideLayout;
    private ImageView floatGuideCloseImage;
    private ImageView commitmentIconView;
    private LinearLayout appointmentLayout;
    private TextView appointmentText;
    private TextView tijianText;
    private TextView appointmentShenText;
    private TextView renewText;
    private TextView beneficiaryText;
    private ScrollView scrollView;
    private LinearLayout beneficiaryLayout;
    private TextView delText;
    private TextView bianTextView;
    private TextView callText;
    private LinearLayout feeInfoLayout;
    private TextView bianText;
    private RelativeLayout feeCollapseLayout;
    private RelativeLayout delllLayout;
    private RelativeLayout feeExpandLayout;
    private ImageView delllImage;
    private String policyId;
    private RelativeLayout holderCollapseLayout;
    private TextView delllText;
    private RelativeLayout holderExpandLayout;
    private LinearLayout xuqiLayout;
    private LinearLayout toubaorenLayout;
    private ImageView renewalImage;
    private TextView xuqiTitleText;
    private TextView feeToggleText;
    private TextView tianyouText;
    private LinearLayout llRefundInfo;
    private TextView insurantToggleText;
    private TextView xuqiText;
    private RelativeLayout renewalPopupLayout;
    private View bgView;
    private ImageView feeArrowView;
    private TextView moreTextView;
    private TextView infoText;
    private ImageView insurantArrowView;
    private TextView productNameText;
    private LinearLayout beibaorenShouLayout;
    private TextView policyProductNameText;
    private LinearLayout beibaorenZhanLayout;
    private ImageView baozhangImage;
    private TextView companyNameText;
    private TextView serviceText1;
    private TextView optionalCoverageText;
    private TextView daishengxiaoText;
    private LinearLayout serviceLayout1;
    private RelativeLayout orderStatusLayout;
    private ImageView renewImage;
    private LinearLayout serviceLayout;
    private TextView orderStatus1Text;
    private TextView renewFinishText;
    private TextView labelText;
    private View leftPolicyView;
    private TextView orderStatus2Text;
    private TextView valueText;
    private View rightPolicyView;
    private LinearLayout orderStatus3Layout;
    private TextView allMoneyText;
    private RelativeLayout headerLayout2;
    private LinearLayout orderStatus4Layout;
    /**
     * Starts empty rather than null, so it can be concatenated or displayed without a null check.
     */
    private String defaultText2 = "";
    /**
     * Gesture state for the floating button. 0 means it has not been hidden during the current
     * touch, and 1 means it has already been hidden.
     */
    int scrollState;
    /**
     * Stays null until a claim eligibility response carries a result.
     */
    private Boolean resultFlag;

    /**
     * Binds every view and wires its listeners. Call it only after the content view is set,
     * because findViewById cannot find these ids before that.
     */
    private void initViews() {
        headerLayout2 = (RelativeLayout) findViewById(R.id.rl_policy_detail_header);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_parent);
        // The whole detail body starts hidden. Nothing in this method makes it visible again.
        contentLayout.setVisibility(View.GONE);
        leftPolicyView = findViewById(R.id.v_left_policy);
        rightPolicyView = findViewById(R.id.v_right_policy);
        bgView = findViewById(R.id.view_bg);
        commitmentIconView = (ImageView) findViewById(R.id.iv_woniu);
        infoText = (TextView) findViewById(R.id.tv_xianzhong);
        policyProductNameText = (TextView) findViewById(R.id.tv_policy_detail_productname);
        companyNameText = (TextView) findViewById(R.id.tv_policy_detail_companyname);
        daishengxiaoText = (TextView) findViewById(R.id.tv_daishengxiao);
        renewImage = (ImageView) findViewById(R.id.tv_xubao);
        renewFinishText = (TextView) findViewById(R.id.tv_xubao_finish);
        allMoneyText = (TextView) findViewById(R.id.tv_policy_detail_allmoney);
        startTimeText = (TextView) findViewById(R.id.tv_policy_detail_time);
        endTimeText = (TextView) findViewById(R.id.tv_policy_detail_time_end);
        coverageText = (TextView) findViewById(R.id.tv_policy_detail_zerenzuhe);
        coverageLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_zerenzuhe);
        planNameText = (TextView) findViewById(R.id.tv_policy_detail_plan_name);
        planNameLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_plan_name);
        baozhangImage = (ImageView) findViewById(R.id.iv_baozhangzhong);
        optionalCoverageText = (TextView) findViewById(R.id.tv_policy_detail_kexuanzeren);
        optionalCoverageLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_kexuanzeren);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        renewalPopupLayout = (RelativeLayout) findViewById(R.id.rl_xubaocha);
        moreTextView = (TextView) findViewById(R.id.tv_xucha);
        productNameText = (TextView) findViewById(R.id.tv_xuname);
        // Most clickable views share this activity as their listener, so onClick must tell them
        // apart by view.
        renewImage.setOnClickListener(this);
        moreTextView.setOnClickListener(this);

        feeInfoLayout = (LinearLayout) findViewById(R.id.ll_fee_information);
        feeInfoLayout.setOnClickListener(this);
        feeToggleText = (TextView) findViewById(R.id.tv_layout3_policy_detail_title1);
        feeCollapseLayout = (RelativeLayout) findViewById(R.id.rl_fee_information_shou);
        feeCollapseLayout.setOnClickListener(this);
        feeExpandLayout = (RelativeLayout) findViewById(R.id.rl_fee_information_zhan);
        feeExpandLayout.setOnClickListener(this);
        feeArrowView = (ImageView) findViewById(R.id.img_policy_detail_other_holder1);

        holderCollapseLayout = (RelativeLayout) findViewById(R.id.rl_toubaoren_shou);
        holderCollapseLayout.setOnClickListener(this);
        holderExpandLayout = (RelativeLayout) findViewById(R.id.rl_toubaoren_zhan);
        holderExpandLayout.setOnClickListener(this);
        insurantToggleText = (TextView) findViewById(R.id.tv_layout3_2_title);
        toubaorenLayout = (LinearLayout) findViewById(R.id.ll_layout_toubaoren);
        toubaorenLayout.setOnClickListener(this);
        insurantArrowView = (ImageView) findViewById(R.id.img_policy_detail_other_holder2);
        beibaorenShouLayout = (LinearLayout) findViewById(R.id.ll_layout_beibaoren_shou);
        beibaorenZhanLayout = (LinearLayout) findViewById(R.id.ll_layout_beibaoren_zhan);

        orderStatusLayout = (RelativeLayout) findViewById(R.id.rl_order_status);
        orderStatusLayout.setOnClickListener(this);
        orderStatus1Text = (TextView) findViewById(R.id.tv_order_status1);
        orderStatus2Text = (TextView) findViewById(R.id.tv_order_status2);
        orderStatus3Layout = (LinearLayout) findViewById(R.id.ll_order_status3);
        orderStatus4Layout = (LinearLayout) findViewById(R.id.ll_order_status4);
        huifangText = (TextView) findViewById(R.id.tv_huifang);
        huifangText.setOnClickListener(this);
        jiankangLayout = (LinearLayout) findViewById(R.id.ll_layout_jiankang);
        jiankangLayout.setOnClickListener(this);
        hebaoLayout = (LinearLayout) findViewById(R.id.ll_layout_hebao);
        hebaoLayout.setOnClickListener(this);
        cancelPolicyView = (TextView) findViewById(R.id.tv_tui);
        fuwujiluText = (TextView) findViewById(R.id.tv_fuwujilu);
        fuwujiluText.setOnClickListener(this);
        cancelPolicyView.setOnClickListener(this);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_service);
        serviceLayout.setOnClickListener(this);
        serviceLayout1 = (LinearLayout) findViewById(R.id.ll_policy_detail_service1);
        serviceLayout1.setOnClickListener(this);
        serviceText1 = (TextView) findViewById(R.id.tv_policy_detail_service1);
        serviceText1.setOnClickListener(this);
        callText = (TextView) findViewById(R.id.tv_policy_detail_call);
        callText.setOnClickListener(this);
        tijianLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_tijian);
        tijianLayout.setOnClickListener(this);
        dianziLayout = (LinearLayout) findViewById(R.id.ll_dianzi);
        dianziLayout.setOnClickListener(this);
        lineText = (TextView) findViewById(R.id.tv_line);
        line2Text = (TextView) findViewById(R.id.tv_line_2);
        policyNumLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_policynum);
        policyNumText = (TextView) findViewById(R.id.tv_policy_detail_policynum);
        llRefundInfo = (LinearLayout) findViewById(R.id.ll_policy_detail_tuibao);
        llRefundInfo.setOnClickListener(this);
        floatButton = (DragFloatActionButton) findViewById(R.id.df_p_ji);
        floatGuideLayout = (RelativeLayout) findViewById(R.id.rl_ji);
        floatGuideCloseImage = (ImageView) findViewById(R.id.iv_del);
        beneficiaryText = (TextView) findViewById(R.id.tv_shouyiren_new);
        beneficiaryLayout = (LinearLayout) findViewById(R.id.ll_shouyi);
        delText = (TextView) findViewById(R.id.tv_del);
        delText.setOnClickListener(this);
        appointmentLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_appointment);
        appointmentLayout.setOnClickListener(this);
        appointmentText = (TextView) findViewById(R.id.tv_policy_detail_appointment);
        tijianText = (TextView) findViewById(R.id.tv_tijian);
        appointmentShenText = (TextView) findViewById(R.id.tv_policy_detail_appointment_shen);
        appointmentShenText.setOnClickListener(this);
        bianTextView = (TextView) findViewById(R.id.tv_policy_detail_bian);
        bianText = (TextView) findViewById(R.id.tv_bian);
        bianText.setOnClickListener(this);
        bianTextView.setOnClickListener(this);
        delllImage = (ImageView) findViewById(R.id.iv_dellll);
        delllLayout = (RelativeLayout) findViewById(R.id.rl_dellll);
        delllText = (TextView) findViewById(R.id.tv_dellll);
        xuqiLayout = (LinearLayout) findViewById(R.id.ll_layout_xuqi);
        renewalImage = (ImageView) findViewById(R.id.img_policy_detail_other_xuqi);
        xuqiTitleText = (TextView) findViewById(R.id.tv_layout_xuqi);
        tianyouText = (TextView) findViewById(R.id.tv_policy_detail_tianyou);
        tianyouText.setOnClickListener(this);
        xuqiText = (TextView) findViewById(R.id.tv_xuqi);
        delllImage.setOnClickListener(this);
        xuqiTitleText.setOnClickListener(this);

        // A view holds only one click listener. This one replaces the activity listener set on
        // bianText above, so a tap here only opens the refund dialog.
        bianText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRefundDialog();
            }
        });

        commitmentIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check must come first, because unboxing a null Boolean on the next line
                // would throw.
                if(paymentLinkEnabled != null){
                    if (paymentLinkEnabled){
                        BrowserParamEntity params = new BrowserParamEntity();
                        // policyId is appended as-is. A null id becomes the text "null" in the
                        // URL.
                        params.setUrl(AppConstants.RENEWAL_URL + policyId);
                        params.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, params);
                    }else{
                        // When payment links are off, the page opens only if assistUrl is present.
                        // The address is still built from the policy id, not from assistUrl.
                        if(!TextUtils.isEmpty(assistUrl)){
                            BrowserParamEntity params = new BrowserParamEntity();
                            params.setUrl(AppConstants.RENEWAL_NOTICE_URL+policyId);
                            params.setTitle("");
                            BrowserActivity.start2(PolicyDetailArkActivity.this, params);
                        }
                    }
                }
            }
        });

        floatGuideCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatGuideLayout.setVisibility(View.GONE);
            }
        });

        // Loads the drawable as an animated GIF. DiskCacheStrategy.SOURCE caches the original data
        // rather than resized frames.
        Glide.with(this).load(R.drawable.xiaozhushou).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(floatButton);

        // Hide the floating button while scrolling and bring it back when the finger is lifted
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Example of one drag: the first MOVE hides the button and sets scrollState to 1.
                // Later MOVEs do nothing. UP shows the button and resets scrollState to 0.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    showFloatButton(100);
                    scrollState = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // The flag keeps the hide animation from restarting on every MOVE event in the
                    // same gesture.
                    if (scrollState == 0) {
                        hideFloatButton(100);
                        scrollState = 1;
                    }
                    Log.d("abcdefg", "onTouch: ");
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields describe the chat entry point. The numeric codes are passed through
                // unchanged, together with the current policy id.
                ChatUserConsultListEntity consultEntity = new ChatUserConsultListEntity();
                consultEntity.setRegType(0);
                ChatParamEntity chatParam = new ChatParamEntity();
                chatParam.setSkipType(1);
                chatParam.setChatUserConsultListEntity(consultEntity);
                chatParam.setUserEntranceType(2);
                chatParam.setEntranceProductName("");
                ChatArkActivity.startChat(PolicyDetailArkActivity.this, chatParam, policyId);
            }
        });

        // The floating assistant guide is shown only once
        if (AppPreferences.getInstance().getFloatGuideShown().intValue() == 0 && floatButton.getVisibility() == View.VISIBLE) {
            // The guide covers the button, so the button is made unclickable while the guide
            // shows.
            floatGuideLayout.setVisibility(View.VISIBLE);
            floatButton.setClickable(false);
            showFloatGuide();
            // The preference is set as soon as the guide appears, not when it is closed. Leaving
            // the screen without closing it still counts as shown.
            AppPreferences.getInstance().setFloatGuideShown(1);
        } else {
            floatGuideLayout.setVisibility(View.GONE);
            floatButton.setClickable(true);
        }
    }

    /**
     * Asks whether the policy is eligible for a claim. Results are kept in resultFlag and
     * assistNumber for later use.
     */
    private void loadLiPeiInfo(String policyNo) {
        AgentApi.checkInsClaimEligibility(policyNo, new ResponseCallback<SimpleJsonArkEntity<LiPeiEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LiPeiEntity> response) {
                // Fields are stored only when the code is "0000" and data is present. Any other
                // reply leaves the previous values untouched.
                if(response != null && response.getData() != null && response.getCode().equals("0000")){
                    // Each field is copied only when non-null, so a partial reply never clears a
                    // value that was already stored.
                    if(response.getData().getResult() != null){
                        resultFlag = response.getData().getResult();
                    }
                    if(response.getData().getAssistNumber() != null){
                        assistNumber = response.getData().getAssistNumber();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Sets only the "policyId" extra. Code reading "kong" gets null for screens opened this way.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, PolicyDetailArkActivity.class);
        intent.putExtra("policyId", policyId);
        context.startActivity(intent);
    }
    /**
     * Same as startWithPolicyId, with an extra "kong" value stored under that exact key.
     */
    public static void startWithKong(Context context, String kong, String policyId) {
        Intent intent = new Intent(context, PolicyDetailArkActivity.class);
        intent.putExtra("policyId", policyId);
        intent.putExtra("kong", kong);
        context.startActivity(intent);
    }

}
