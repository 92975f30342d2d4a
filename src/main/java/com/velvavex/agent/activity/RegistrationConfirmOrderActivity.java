/*
 * Drives the confirm-order step for a paid consultation whose kind comes from the "type" and
 * "level" extras, with each type from 0 to 7 getting its own labels, sections and submit call.
 * onCreate binds views and pickers, then loadPrice fetches the price and chains into
 * loadCouponList, which may apply a default coupon. price, couponDenom, addPrice and
 * policyAnalysisSurcharge feed payAmount, which the coupon result, the policy-count picker and the
 * email toggle each recompute. The pay button submits an order whose reply sets regId; a zero
 * amount then completes through prepayRegistration and a positive one through prepayAndPay, whose
 * payment result arrives in onNewIntent.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.AppIointmentVipDate;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.RegisterRespEntity;
import com.velvavex.agent.entity.RegistrationContrastiveOrAnalysisAddOrderParamEntity;
import com.velvavex.agent.entity.RegistrationInfoEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.entity.TraditionRegistrationAddOrderParamEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.WheelDialogUtil;
import com.velvavex.agent.view.ChangePhoneDialog;
import com.velvavex.agent.view.WheelSelectorView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 挂号确认订单页
 */
public class RegistrationConfirmOrderActivity extends BaseFragmentActivity
        implements View.OnClickListener {
    /** 请求优惠券代码*/
    private static final int REQUEST_CODE_COUPON = 1111;
    /**
     * Marketing activity id sent with the coupon list query and passed as "relId" to the coupon
     * selection screen; submitTraditionOrder sends the same number as an int literal rather than
     * reading this constant.
     */
    public static final String MKT_ACTIVITY_ID = "10006";
    private static final String TRUE_FLAG = "1";
    private static final String FALSE_FLAG = "0";
    /** 日志标签 */
    private static final String TAG = "RegistrationConfirmOrderActivity";

    //////////////////////////公共组件 ///////////////////////////////
    private ImageView iconImage;
    /**
     * Holds the product name for the chosen type; onClick stores its text into AppPreferences
     * before the phone dialog opens.
     */
    private TextView typeText;
    private TextView description1Text;
    private TextView description2Text;
    private TextView phoneText;
    private Button payButton;
    /**
     * Shows payAmount formatted, but any amount at or below zero is displayed as ￥0 while
     * payAmount itself may stay negative.
     */
    private TextView totalPriceText;
    /**
     * Shows the base price from the server, the base plus addPrice while the email add-on is on,
     * or the negotiable-price text for type 7.
     */
    private TextView priceText;
    /**
     * Raw "type" extra, re-parsed with Integer.parseInt wherever a branch depends on it, so it
     * must be a decimal integer string; a null or non-numeric value makes the first parse in
     * initViews throw.
     */
    private String regType;
    /**
     * Raw "level" extra, sent unchanged to every server call; it is only parsed for type 0 (levels
     * 1 to 3) and in onRegistrationSuccess.
     */
    private String regLevel;
    /**
     * Double form of the loaded price, built through a BigDecimal of the float's string so the
     * decimal digits shown by String.valueOf are kept.
     */
    private double priceValue;
    /** 扣除优惠券后实际应付金额 */
    private float payAmount;
    /**
     * Order id returned by whichever submit call ran; prepay, the success routing, the failure
     * routing and the pay-success dialog all read it, so it must be set before payment starts.
     */
    private String regId;

    /**
     * Hidden for type 7, which books without showing a total.
     */
    private LinearLayout totalPriceLayout;
    //////////////////////////发起常规咨询///////////////////////////////
    /** 发起VIP预约时间选择器 */
    private WheelSelectorView appointmentTimeSelector;
    /** 选中优惠券ID */
    private int couponId = 0;
    /** 选中的用户优惠券ID */
    private int userCouponId = -1;
    /** 优惠券类型；3：vip专享券 */
    private int couponType = 1;
    /** 优惠券面额 */
    private float couponDenom ;
    /** 可预约的日期 */
    private List<TextValuePairEntity> appointmentOptions = new ArrayList<>();
    /** VIP预约日期时间列表 */
    private List<AppIointmentVipDate> appointmentDates;
    /** 进入页面时商品的原价 */
    private float price;

    /**
     * Shown only for type 7, the litigation booking.
     */
    private LinearLayout disputesLayout;
    /** 客户告知书 */
    private TextView clientNoticeText;
    /**
     * Tapping this image toggles the email add-on section and adds or removes addPrice from the
     * amount.
     */
    private ImageView checkBoxImage;
    /** 接收邮件电子邮箱输入框 */
    private EditText emailEdit;
    /** 是否填写邮箱 */
    private boolean emailEnabled =false;
    /** 是否可以选择优惠券 */
    private boolean couponSelectable = true;
    /** 服务流程 */
    private View serviceProcessLayout;
    /** 服务流程点击区域 */
    private View serviceProcessClickLayout;
    /** 服务流程展开/收起箭头 */
    private ImageView arrowImage;
    /** 服务流程图 */
    private View serviceProcessImage;
    /** 服务流程分隔线 */
    private View serviceProcessLine;
    /** 可以预约日期*/
    private TextView bookableDateText;
    /** 是否使用优惠券，"1" 使用，"0" 不使用 */
    private String useCouponFlag="1";
    //////////////////////////保险分析///////////////////////////////
    /** 保险对比布局 */
    private LinearLayout policyProspectusLayout;
    /**
     * Together with policyPriceText, shows the undiscounted and charged prices for the
     * policy-count choice made on the level-3 type 0 page.
     */
    private TextView policyOldPriceText;
    private TextView policyPriceText;
    private LinearLayout notificationLayout;
    private TextView notificationText;
    /**
     * Must be checked before the pay button does anything; its click handler reads the state but
     * changes nothing.
     */
    private CheckBox agreeCheckBox;
    /**
     * Its visibility doubles as the add-on flag in onActivityResult: for type 6, a visible layout
     * means addPrice is included in the amount.
     */
    private LinearLayout emailLayout;
    private EditText emailAddressEdit;
    /**
     * Shows the applied coupon denomination; hidden when the user cancels the coupon.
     */
    private TextView discountCouponText;
    /**
     * Status text for the coupon row: no coupon available, coupon declined, or deductible (with a
     * distinct label for a type-3 VIP coupon).
     */
    private TextView noCouponText;
    private LinearLayout discountCouponLayout;
    /**
     * Row holding the VIP appointment time picker; shown for type 1 and hidden again when a VIP
     * coupon is used or no near dates exist.
     */
    private LinearLayout appointmentDateLayout;
    /** 可预约日期提示布局 */
    private View appointmentHintLayout;
    /** VIP当前无可选时间，已改为显示最近可预约日期提示 */
    private boolean hasBookableDates = false;
    /**
     * Tapping this row opens ChangePhoneDialog; the phone text is what every submit call sends.
     */
    private LinearLayout phoneLayout;
    private LinearLayout lawyersAnswerLayout;
    private LinearLayout mailboxLayout;
    /** 客户告知书布局 */
    private LinearLayout clientNoticeLayout;
    /**
     * Files for the first product, read from the "imageList" and "docList" extras for types 2 and
     * 3; null when the activity was opened with start().
     */
    private ArrayList<UploadFileEntity> imageFiles;
    private ArrayList<UploadFileEntity> docFiles;
    /**
     * Files for the second product from "imageList1" and "docList1", filled only for type 3; for
     * type 2 they stay null and the joined ids become empty strings.
     */
    private ArrayList<UploadFileEntity> imageFiles1;
    private ArrayList<UploadFileEntity> docFiles1;
    /** 保单数量选择器 */
    private WheelSelectorView policyCountSelector;
    /**
     * Shown only while a real policy count, not the placeholder, is selected.
     */
    private View policyPriceLayout;

    /** 保单数量选项 */
    private List<TextValuePairEntity> policyCountOptions = new ArrayList<>();
    /** 保单分析加价 */
    private int policyAnalysisSurcharge;
    /** 保单个数 */
    private int policyAnalysisCount;
    /** 已包含的保单分析数量 */
    private int policyAnalysisNum;
    /** 单份保单分析价格 */
    private int policyAnalysisPrice;
    /** 附加服务加价 */
    private float addPrice;
    /**
     * Policy-count section, made visible only for type 0 level 3, the same case in which the pay
     * button demands a count.
     */
    private View policyAnalysisLayout;

    /////////////////////////////////////////////////////////////

    private void initTitleBar() {
        setTitleText("确认订单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * 初始化确认订单页的选择器选项
     */
    private void initPickers() {
        // 显示手机号
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        // The login cache may have no entry; the phone field then keeps its layout default and
        // that text is what gets submitted.
        if (loginInfo != null) {
            phoneText.setText(loginInfo.getPhone());
        }


        // 可预约时间选择
        appointmentTimeSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity entity) {

            }
        });

        // 保单数量选择
        TextValuePairEntity initEntity = new TextValuePairEntity("00000000", "请选择");
        // The placeholder goes first, followed by counts 0 through 30, giving 32 options; its
        // value "00000000" marks "nothing chosen" for this listener and for the pay check.
        policyCountOptions.add(initEntity);
        for (int i = 0; i <= 30; i++) {
            TextValuePairEntity tvpe = new TextValuePairEntity(String.valueOf(i), String.valueOf(i));
            policyCountOptions.add(tvpe);
        }
        policyCountSelector.setOptions(policyCountOptions);
        // The selector starts on the placeholder, so a level-3 type 0 order cannot be paid until
        // the user picks a count.
        policyCountSelector.setSelected(initEntity);
        policyCountSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity entity) {

                // Each selection recomputes the surcharge and payAmount from scratch, so the last
                // pick wins and earlier surcharges are never added twice.
                String value = entity.getValue();
                if ("00000000".equals(value)) {
                    policyOldPriceText.setText("原价￥0，优惠后");
                    policyPriceText.setText("￥0");
                    // Back on the placeholder, count and surcharge reset to 0 and payAmount
                    // reverts to price minus coupon, with the total clamped at ￥0 for display.
                    policyAnalysisSurcharge = 0;
                    policyAnalysisCount=0;
                    payAmount = price -  couponDenom;
                    if (payAmount > 0){
                        totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                    }else{
                        totalPriceText.setText("￥0");
                    }

                    policyPriceLayout.setVisibility(View.GONE);
                } else {
                    policyPriceLayout.setVisibility(View.VISIBLE);
                    // The chosen count is sent later as policyAnalysisNum in submitTraditionOrder.
                    policyAnalysisCount = Integer.parseInt(value);
                    int oldPrice = Integer.parseInt(value) * policyAnalysisPrice;
                    policyOldPriceText.setText("原价￥" + oldPrice + "，优惠后");
                    // Only policies beyond the included number are charged. Example:
                    // policyAnalysisNum 2, policyAnalysisPrice 100, picking 5 gives oldPrice 500
                    // and a surcharge of 500 - 200 = 300, added to price minus the coupon.
                    policyAnalysisSurcharge = oldPrice - policyAnalysisNum * policyAnalysisPrice;
                    if (policyAnalysisSurcharge > 0) {
                        policyPriceText.setText("￥" + policyAnalysisSurcharge);
                        // 总价加上保单分析加价
                        payAmount = price - couponDenom + policyAnalysisSurcharge;
                        if (payAmount > 0){
                            totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                        }else{
                            totalPriceText.setText("￥0");
                        }

                    } else {
                        // Picking no more than the included number gives a negative difference
                        // (for example, 1 × 100 - 200 = -100), which is floored to 0 here so it
                        // never lowers the price.
                        policyAnalysisSurcharge = 0;
                        policyPriceText.setText("￥0");
                        payAmount = price - couponDenom;
                        if (payAmount > 0){
                            totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                        }else{
                            totalPriceText.setText("￥0");
                        }

                    }

                }
            }
        });

    }

    /**
     * Binds every view first and then configures sections by type, so it needs regType and
     * regLevel already read and must run before initPickers, which uses the bound views.
     */
    private void initViews() {
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        typeText = (TextView) findViewById(R.id.tv_registration_type);
        description1Text = (TextView) findViewById(R.id.tv_description1);
        description2Text = (TextView) findViewById(R.id.tv_description2);

        priceText = (TextView) findViewById(R.id.tv_price);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        lawyersAnswerLayout = (LinearLayout) findViewById(R.id.ll_lawyers_answer_letter_content);

        checkBoxImage = (ImageView) findViewById(R.id.iv_check_box);
        checkBoxImage.setOnClickListener(this);

        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        emailEdit = (EditText) findViewById(R.id.email_editText);
        emailAddressEdit = (EditText) findViewById(R.id.et_email_address);

        discountCouponText = (TextView) findViewById(R.id.tv_discount_coupon);
        noCouponText = (TextView) findViewById(R.id.tv_is_no_discount_coupon);
        discountCouponLayout = (LinearLayout) findViewById(R.id.ll_discount_coupon);
        discountCouponLayout.setOnClickListener(this);

        totalPriceLayout = (LinearLayout) findViewById(R.id.ll_total_price);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);

        disputesLayout = (LinearLayout) findViewById(R.id.ll_disputes_litigation_services);

        appointmentDateLayout = (LinearLayout) findViewById(R.id.ll_appointment_date);

        payButton = (Button) findViewById(R.id.btn_wechat_pay);
        payButton.setOnClickListener(this);

        appointmentTimeSelector = (WheelSelectorView) findViewById(R.id.tv_appointment_time);
        appointmentTimeSelector.setOnClickListener(this);

        mailboxLayout = (LinearLayout) findViewById(R.id.ll_mailbox);


        policyProspectusLayout = (LinearLayout) findViewById(R.id.ll_policy_prospectus);
        policyProspectusLayout.setOnClickListener(this);

        notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
        notificationText = (TextView) findViewById(R.id.tv_notification);

        policyAnalysisLayout = findViewById(R.id.policy_analysis_layout);
        policyPriceLayout = findViewById(R.id.policy_analysis_price_layout);

        policyCountSelector = (WheelSelectorView) findViewById(R.id.policy_analysis_count);

        policyOldPriceText = (TextView) findViewById(R.id.policy_analysis_old_price);
        policyPriceText = (TextView) findViewById(R.id.policy_analysis_price);

        serviceProcessLayout = findViewById(R.id.service_process_layout);
        serviceProcessClickLayout = findViewById(R.id.service_process_click_layout);
        serviceProcessClickLayout.setOnClickListener(this);
        serviceProcessImage = findViewById(R.id.service_process_image);
        arrowImage = (ImageView) findViewById(R.id.image_arrow);
        serviceProcessLine = findViewById(R.id.service_process_line);

        // The id "gou" is the agreement checkbox; its checked state gates payment in onClick.
        agreeCheckBox = (CheckBox) findViewById(R.id.gou);
        agreeCheckBox.setOnClickListener(this);

        clientNoticeText = (TextView) findViewById(R.id.kehugaozhishu);
        clientNoticeLayout = (LinearLayout) findViewById(R.id.kehugaozhishu_ll);
        clientNoticeText.setOnClickListener(this);

        appointmentHintLayout = findViewById(R.id.appointment_date_hint_layout);
        bookableDateText = (TextView) findViewById(R.id.bookable_date_textview);

        // 客户告知书默认显示
        clientNoticeLayout.setVisibility(View.VISIBLE);
        // Per-type setup: types 0 and 1 are consultation levels, 2 and 3 are analysis and
        // comparison with uploaded files, 4 is disease inquiry, 5 and 6 are claim help, and 7 is
        // litigation; any other value gets no type-specific layout.
        switch (Integer.parseInt(regType)) {
            case 0://传统挂号
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsCustomization_ConfirmOrderPage");
                lawyersAnswerLayout.setVisibility(View.GONE);
                // Levels other than 1, 2 or 3 leave the text fields at their layout defaults.
                if (Integer.parseInt(regLevel) == 1){
                    typeText.setText("普通号");
                    description1Text.setText("主治医师  家庭方案");
                    description2Text.setText("单人保障方案");
                    iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                    notificationText.setText("医师出病历报告后，三天内仍可咨询，逾期无效");

                }else if(Integer.parseInt(regLevel) == 2){
                    iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                    typeText.setText("专家号");
                    description1Text.setText("副主任医师  家庭方案");
                    description2Text.setText("组合搭配，支柱为重，解决预算有限但保障缺口大的问题");
                    notificationText.setText("医师出病历报告后，一周内仍可咨询，逾期无效");
                }else if(Integer.parseInt(regLevel) == 3){


                    typeText.setText("特需号");
                    iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                    description1Text.setText("主任医师  家庭方案");
                    description2Text.setText("阅无数保险及家庭方案，有丰富的医学核保知识，解决预算较充足或已原保单处理建议");
                    notificationText.setText("医师出病历报告后，两周内仍可咨询，逾期无效");
                    // Only level 3 opens the policy-count section, matching the count check in
                    // onClick and the surcharge branch in onActivityResult.
                    policyAnalysisLayout.setVisibility(View.VISIBLE);
                }

                priceText.setBackgroundResource(R.drawable.bg_red_shape2);
                // 服务流程
                serviceProcessLayout.setVisibility(View.VISIBLE);
                break;
            // The VIP type shows the appointment row here; its options arrive later from
            // loadAppointmentDates, which onCreate calls only for this type.
            case 1:
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsCustomization_ConfirmOrderPage");
                lawyersAnswerLayout.setVisibility(View.GONE);
                appointmentDateLayout.setVisibility(View.VISIBLE);
                typeText.setText("VIP号");
                description1Text.setText("阿明/云姐/思远/晴晴/若兰/可欣/安安");
                description2Text.setText("通晓境内外保险政策及产品，熟知核保理赔攻略，解决疑难杂症问题");
                iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                priceText.setBackgroundResource(R.drawable.bg_red_shape2);


                notificationText.setText("医师出病历报告后，两周内仍可咨询，逾期无效");
                // 服务流程
                serviceProcessLayout.setVisibility(View.VISIBLE);
                break;
            case 2://保险分析
                iconImage.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
                lawyersAnswerLayout.setVisibility(View.GONE);
                policyProspectusLayout.setVisibility(View.VISIBLE);

                typeText.setText("保险分析");
                description1Text.setText("资深专家给出独到点评");
                description2Text.setText("分析这份保单/计划书与您的匹配情况");

                priceText.setBackgroundResource(R.drawable.bg_blue_shape2);

                // getExtras() must be non-null here; the lists are null when the launcher did not
                // put them, and the pay handler treats null as no files.
                imageFiles = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("imageList");
                docFiles = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("docList");

                break;
            case 3://保险对比
                iconImage.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
                lawyersAnswerLayout.setVisibility(View.GONE);
                description1Text.setText("为您给出最合适的建议");
                description2Text.setText("客观对比两份产品/或计划书的优缺点");

                policyProspectusLayout.setVisibility(View.VISIBLE);
                typeText.setText("保险对比");

                priceText.setBackgroundResource(R.drawable.bg_blue_shape2);

                // Comparison reads both products' lists, matching the keys written by
                // startComparison.
                imageFiles = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("imageList");
                docFiles = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("docList");
                imageFiles1 = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("imageList1");
                docFiles1 = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable("docList1");

                break;
            case 4://预核保/疾病告知
                typeText.setText("疾病咨询/预核保");
                description1Text.setText("提高效率  避免拒保");

                description2Text.setText("提前知道加费幅度");
                iconImage.setBackgroundResource(R.drawable.yuhebao_big_icon);
                lawyersAnswerLayout.setVisibility(View.GONE);

                priceText.setBackgroundResource(R.drawable.bg_yellow_shape);

                notificationText.setText("挂号后,请尽快在一周内完成疾病告知");
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsDiseaseAdvice_ConfirmOrderPage");
                break;
            case 5://理赔
                lawyersAnswerLayout.setVisibility(View.GONE);
                typeText.setText("误导销售维权指导");
                description1Text.setText("提供专业维权指导");
                description2Text.setText("");
                iconImage.setBackgroundResource(R.drawable.lipei_big_icon);

                priceText.setBackgroundResource(R.drawable.bg_blue_shape1);
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsClaimsAssist_ConfirmOrderPage");
                break;
            // Unlike the other cases, lawyersAnswerLayout is left at its layout visibility for
            // type 6.
            case 6://合同理赔
                typeText.setText("合同\\理赔争议咨询");
                description1Text.setText("资深保险律师");
                description2Text.setText("找到理赔的突破点");
                iconImage.setBackgroundResource(R.drawable.lipei_big_icon);

                priceText.setBackgroundResource(R.drawable.bg_blue_shape1);
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsClaimsAssist_ConfirmOrderPage");
                break;
            // Litigation has no price: the total row is hidden, the price text is replaced, and
            // the button reads as a booking submit; loadPrice repeats the price text for this
            // type.
            case 7://保险纠纷诉讼服务
                lawyersAnswerLayout.setVisibility(View.GONE);
                totalPriceLayout.setVisibility(View.GONE);
                disputesLayout.setVisibility(View.VISIBLE);
                typeText.setText("保险纠纷诉讼服务");
                description1Text.setText("诉讼争取利益");
                description2Text.setText("律师团队提供服务");
                iconImage.setBackgroundResource(R.drawable.lipei_big_icon);
                priceText.setText("面议");
                priceText.setBackgroundResource(R.drawable.bg_blue_shape1);


                payButton.setText("提交预约");
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "pageview_InsClaimsAssist_ConfirmOrderPage");
                break;
            default:
                break;
        }
    }

    /**
     * Puts only type and level, so types 2 and 3 started this way have no file lists or product
     * names.
     */
    public static void start(Context context, String type, String level) {
        Intent starter = new Intent(context, RegistrationConfirmOrderActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("level", level);
        context.startActivity(starter);
    }

    /**
     * 启动保险分析确认订单页
     *
     * @param context
     * @param type
     * @param level
     * @param imageFiles
     * @param docFiles
     * @param productName1
     * @param companyName1
     */
    public static void startWithProduct(Context context, String type, String level, ArrayList<UploadFileEntity> imageFiles, ArrayList<UploadFileEntity> docFiles, String productName1, String companyName1) {
        // The extra keys, including the spelling "conpany", must match the reads in initViews and
        // onClick, or the values come back null.
        Intent starter = new Intent(context, RegistrationConfirmOrderActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("level", level);
        starter.putExtra("productName", productName1);
        starter.putExtra("conpany", companyName1);
        starter.putExtra("imageList", imageFiles);
        starter.putExtra("docList", docFiles);
        context.startActivity(starter);
    }

    /**
     * 启动保险对比确认订单页
     *
     * @param context
     * @param type
     * @param level
     * @param imageFiles1
     * @param imageFiles2
     * @param docFiles1
     * @param docFiles2
     * @param productName1
     * @param companyName1
     * @param productName2
     * @param companyName2
     */
    public static void startComparison(Context context, String type, String level, ArrayList<UploadFileEntity> imageFiles1,
                                       ArrayList<UploadFileEntity> imageFiles2, ArrayList<UploadFileEntity> docFiles1,
                                       ArrayList<UploadFileEntity> docFiles2, String productName1, String companyName1,
                                       String productName2, String companyName2) {
        // The first product goes under "productName"/"conpany"/"imageList"/"docList" and the
        // second under "productName1"/"company1"/"imageList1"/"docList1"; note the parameter order
        // of images 1, images 2, docs 1, docs 2.
        Intent starter = new Intent(context, RegistrationConfirmOrderActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("level", level);
        starter.putExtra("productName", productName1);
        starter.putExtra("conpany", companyName1);
        starter.putExtra("productName1", productName2);
        starter.putExtra("company1", companyName2);
        starter.putExtra("imageList", imageFiles1);
        starter.putExtra("docList", docFiles1);
        starter.putExtra("imageList1", imageFiles2);
        starter.putExtra("docList1", docFiles2);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        // Both extras are read before any init call because initViews and loadPrice depend on
        // them.
        regType = getIntent().getExtras().getString("type", null);
        regLevel = getIntent().getExtras().getString("level", null);
        // 标题栏初始化
        initTitleBar();
        // 控件初始化
        initViews();
        // 控件选项初始化
        initPickers();
        // 初始化价格
        loadPrice();

        // 初始化VIP可预约日期列表
        if (Integer.parseInt(regType) == 1){
            // Only the VIP type needs appointment dates; the other types never fill
            // appointmentOptions.
            loadAppointmentDates();
        }
    }

    /** 微信支付结果回到本页 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -9999 serves as the "extra absent" sentinel, so an Intent without a payment code is
        // ignored; the Intent's extras must be non-null.
        int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (errorCode != -9999) {
            handlePayError(errorCode);
        }
    }

    /**
     * 处理微信支付结果<br/>
     */
    private void handlePayError(int errorCode) {
        // 0 counts as paid; -1 through -5 show a failure toast and open the record detail for
        // regId, leaving this screen open; any other code is ignored.
        switch (errorCode) {
            // 支付完成
            case 0:
                onRegistrationSuccess();
                break;
            // 支付失败或取消
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
                showToast("支付失败");
                // 跳转到挂号记录详情页
                RegistrationRecordEntity entity3 = new RegistrationRecordEntity();
                entity3.setType(Integer.parseInt(regType));
                entity3.setLevel(regLevel);
                entity3.setId(regId);
                RegistrationRecordDetailActivity.start(RegistrationConfirmOrderActivity.this, entity3);
                break;
            default:
                break;
        }
    }

    /**
     * 挂号成功后的跳转<br>
     * */
    private void onRegistrationSuccess() {

        // Routes to the next screen per type after payment or zero-amount confirmation; type 7
        // never reaches this method because submitVipOrder handles it before any payment.
        switch (Integer.parseInt(regType)) {
            case 0:
            case 1:
                showToast("挂号成功");
                ChatUserConsultListEntity ccl = new ChatUserConsultListEntity();
                if (0 == Integer.parseInt(regType)){
                    if (1 == Integer.parseInt(regLevel)){
                        ccl.setName("普通号");
                    }else if(2 == Integer.parseInt(regLevel)){
                        ccl.setName("专家号");
                    }else if(3 == Integer.parseInt(regLevel)){
                        ccl.setName("特需号");
                    }
                }else if (1 == Integer.parseInt(regType)){
                    ccl.setName("VIP号");
                }

                //跳转到挂号记录详情页
                RegistrationRecordCustomizationDetailActivity.start(this, regId, Integer.parseInt(regType));

                finish();

                break;
            case 2://保险分析
            case 3://保险对比
                showToast("挂号成功");
                ChatUserConsultListEntity ccl1 = new ChatUserConsultListEntity();
                if (2 == Integer.parseInt(regType)){
                    ccl1.setName("保险分析");
                }else if(3 == Integer.parseInt(regType)){
                    ccl1.setName("保险对比");
                }
                // Types 2 and 3 open the chat screen with consult type 2, skip type 4 and entrance
                // type 2 instead of a record page, then close this screen.
                ccl1.setRegType(Integer.parseInt(regType));
                ccl1.setType(2);
                ChatParamEntity chatParam1 = new ChatParamEntity();
                chatParam1.setSkipType(4);
                chatParam1.setChatUserConsultListEntity(ccl1);
                chatParam1.setUserEntranceType(2);
                //咨询记录的问题内容
                chatParam1.setEntranceProductName("");
                //支付成功之后 直接跳到聊天界面
                ChatArkActivity.start(RegistrationConfirmOrderActivity.this, chatParam1);
                finish();
                break;
            case 4:
                // Type 4 waits for the dialog's OK button, which opens the disease-inform page and
                // finishes; the screen stays until then.
                showPaySuccessDialog();
                break;
            case 5://理赔
            case 6://合同
                showToast("挂号成功");
                // Types 5 and 6 open the generic record detail built from type, level and regId.
                RegistrationRecordEntity entity3 = new RegistrationRecordEntity();
                entity3.setType(Integer.parseInt(regType));
                entity3.setLevel(regLevel);
                entity3.setId(regId);
                RegistrationRecordDetailActivity.start(this, entity3);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交疾病咨询/预核保订单
     */
    private void submitDiseaseOrder() {
        // The loading dialog shown by onClick stays open through this call and the prepay that
        // follows; each failure path dismisses it.
        AgentApi.submitDiseaseRegistration(phoneText.getText().toString(),
                new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegisterRespEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    RegisterRespEntity entity = simpleJsonEntity.getResult();
                    regId = entity.getRegId();
                    // A coupon that covers the full price leaves payAmount at or below 0, for
                    // example price 50 minus a 50 coupon giving 0, so the order is confirmed
                    // without a payment request.
                    if (payAmount <= 0) {
                        prepayRegistration(regId);
                    } else {
                        prepayAndPay(entity.getRegId());
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(simpleJsonEntity != null ? simpleJsonEntity.getMessage() : "提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 提交保险分析/保险对比订单
     */
    private void submitContrastiveOrder(RegistrationContrastiveOrAnalysisAddOrderParamEntity param) {
        // The phone is set on the shared param here, so callers only need to fill the file and
        // product fields.
        param.setPhone(phoneText.getText().toString());
        AgentApi.submitContrastiveOrAnalysisRegistration(param,
                new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegisterRespEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    RegisterRespEntity entity = simpleJsonEntity.getResult();
                    regId = entity.getRegId();
                    if (payAmount <= 0) {
                        prepayRegistration(regId);
                    } else {
                        prepayAndPay(entity.getRegId());
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(simpleJsonEntity != null ? simpleJsonEntity.getMessage() : "提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 提交理赔、合同争议、诉讼类订单<br>
     * */
    private void submitVipOrder(String regType, String email) {
        // 注册提交
        AgentApi.registerSettlement(regType, email, phoneText.getText().toString(),
                new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            // The callback reads the method's regType parameter, which shadows the field; onClick
            // passes the field's value, so the two agree.
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegisterRespEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    RegisterRespEntity entity = simpleJsonEntity.getResult();

                    // 保险纠纷诉讼服务

                         if (7 == Integer.parseInt(regType)) {
                             // Litigation stops here: no regId is stored and no prepay runs; the
                             // chat opens with consult type 4 and this screen is not finished.
                             showToast("挂号成功");
                             dismissLoadingDialog();
                             ChatUserConsultListEntity ccl = new ChatUserConsultListEntity();
                             ccl.setName("保险纠纷诉讼服务");

                             ccl.setRegType(Integer.parseInt(regType));
                             ccl.setType(4);

                            ChatParamEntity chatParam = new ChatParamEntity();
                            chatParam.setSkipType(4);
                            chatParam.setChatUserConsultListEntity(ccl);
                            chatParam.setUserEntranceType(2);
                            //咨询记录的问题内容
                            chatParam.setEntranceProductName("");
                            ChatArkActivity.start(RegistrationConfirmOrderActivity.this, chatParam);
                    } else {
                            // Types 5 and 6 follow the same zero-or-paid split as the other submit
                            // methods.
                            regId = entity.getRegId();
                            if (payAmount <= 0) {
                                prepayRegistration(regId);
                            } else {
                                prepayAndPay(entity.getRegId());
                            }
                        }
                } else {
                    dismissLoadingDialog();
                    showToast(simpleJsonEntity != null ? simpleJsonEntity.getMessage() : "提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 显示支付成功弹框
     */
    private void showPaySuccessDialog() {
        // The dialog's single button carries the flow forward; regId must already be set because
        // the next page receives it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
        TextView okTextView = (TextView) view.findViewById(R.id.tv_ok);

        final Dialog dialog = new Dialog(this, R.style.alertDialog);
        dialog.setContentView(view);
        dialog.show();

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DiseaseInformPageParamsEntity entity = new DiseaseInformPageParamsEntity();
                entity.setRegId(regId);
                RegistrationDiseaseInfoActivity.start(RegistrationConfirmOrderActivity.this, entity);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 无需付款时直接完成预支付<br>
     * */
    private void prepayRegistration(String appointId) {
        // Confirms an order that needs no payment; useCoupon is always "1" here, whereas
        // prepayAndPay sends useCouponFlag.
        RegistrationPrepayParamEntity registrationPrepayParamEntity = new RegistrationPrepayParamEntity();
        registrationPrepayParamEntity.setApptId(appointId);
        registrationPrepayParamEntity.setCouponId(String.valueOf(couponId));
        registrationPrepayParamEntity.setUseCoupon("1");
        registrationPrepayParamEntity.setRegType(regType);
        registrationPrepayParamEntity.setRegLevel(regLevel);
        // Only a positive user coupon id is sent, so the -1 "none" and -2 "declined" markers never
        // reach the server.
        if (userCouponId > 0){
            registrationPrepayParamEntity.setUserCouponId(String.valueOf(userCouponId));
        }
        // Success is acted on only with status 1. The reply is checked for null before it is read.
        AgentApi.payZeroRegistration(registrationPrepayParamEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    onRegistrationSuccess();
                } else {
                    dismissLoadingDialog();
                    showToast(simpleJsonEntity != null ? simpleJsonEntity.getMessage() : "支付失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 释放选中的用户优惠券
     */
    private void releaseCoupon(){
        // Sends the current userCouponId as a string and ignores both outcomes, so the UI state
        // does not change either way.
        AgentApi.unlockUserCoupon(String.valueOf(userCouponId), new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {

            }
        });
    }

    /**
     * The loading dialog shown here is closed in every callback branch; loadCouponList runs only
     * after a successful price load, so coupon math always has the price.
     */
    private void loadPrice() {
        // 显示加载中
        showLoadingDialogWithMessage("");
        AgentApi.getPriceByType(regType, regLevel, new ResponseCallback<SimpleJsonEntity<RegistrationInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          SimpleJsonEntity<RegistrationInfoEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    // 关闭加载中
                    dismissLoadingDialog();
                    RegistrationInfoEntity entity = simpleJsonEntity.getResult();
                    // Going through the float's string avoids widening noise: 0.1f widened
                    // directly gives 0.10000000149011612, while new BigDecimal("0.1") gives 0.1.
                    BigDecimal big = new BigDecimal(String.valueOf(entity.getPrice()));
                    priceValue = big.doubleValue();
                    price = entity.getPrice();
                    if (Integer.parseInt(regType) != 7) {
                        // The float is concatenated unformatted, so 99 shows as "￥99.0", unlike
                        // the formatAmount totals elsewhere.
                        priceText.setText("￥" + price);
                    } else {
                        priceText.setText("面议");
                    }

                    // Server values for the email add-on price and the policy-analysis pricing
                    // used by the picker listener.
                    addPrice = entity.getAddPrice();
                    policyAnalysisNum = entity.getPolicyAnalNum();
                    policyAnalysisPrice = entity.getPolicyAnalPrice();
                    totalPriceText.setText("￥" + price);

                    // payAmount starts as the plain price; a default coupon found by
                    // loadCouponList then lowers it.
                    payAmount  = price;
                    loadCouponList();
                } else {
                    dismissLoadingDialog();
                    showToast("价格加载失败");
                    // Litigation (7) books without a price, so only the paid types are held.
                    payButton.setEnabled(Integer.parseInt(regType) == 7);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("价格加载失败");
                payButton.setEnabled(Integer.parseInt(regType) == 7);
            }
        });
    }

    /**
     * 加载可预约日期列表
     */
    private void loadAppointmentDates() {
        // A failure is ignored, leaving the picker empty and the pay button visible.
        AgentApi.getAppointmentDates(new ResponseCallback<SimpleJsonEntity<List<AppIointmentVipDate>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          SimpleJsonEntity<List<AppIointmentVipDate>> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    appointmentDates = simpleJsonEntity.getList();
                    // Each option's value is its list index as a string; the pay handler parses it
                    // back to find the time. The list is appended to without clearing, which holds
                    // because onCreate calls this only once.
                    for (int i = 0; i < appointmentDates.size(); i++) {
                        AppIointmentVipDate entity = appointmentDates.get(i);
                        appointmentOptions.add(new TextValuePairEntity(String
                                .valueOf(i), entity.getTime() + "(" + entity.getDay() + ")"));
                    }
                    appointmentTimeSelector.setOptions(appointmentOptions);
                    // 设置第一项为默认选中项
                    if (!appointmentDates.isEmpty()) {
                        AppIointmentVipDate entity = appointmentDates.get(0);
                        appointmentTimeSelector.setSelected(new TextValuePairEntity(
                                String.valueOf(0), entity.getTime() + "(" + entity.getDay() + ")"));
                    } else {
                        //加载VIP时间段
                        loadVipAppointmentDates();
                        //不显示 “确认支付”的按钮
                        payButton.setVisibility(View.GONE);
                    }
                } else if (simpleJsonEntity != null && simpleJsonEntity.getList() == null
                        && simpleJsonEntity.getStatus() == 1) {
                //加载VIP时间段
                    loadVipAppointmentDates();
                    //不显示 “确认支付”的按钮
                    payButton.setVisibility(View.GONE);
            }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 提交预约的传统挂号咨询产品
     *
     * @param type
     * @param levelrank
     * @param yuyueTime
     * @param useVipCoupon
     */
    private void submitTraditionOrder(String type, String levelrank, String yuyueTime, String useVipCoupon) {
        // The count stays 0 unless a type 0 level 3 user picked one; an empty yuyueTime goes to
        // type 0 and to VIP orders using a type-3 coupon.
        TraditionRegistrationAddOrderParamEntity param = new TraditionRegistrationAddOrderParamEntity();
        param.setMktActiId(10006);
        param.setType(type);
        param.setLevelrank(levelrank);
        param.setYuyueTime(yuyueTime);
        param.setPhone(phoneText.getText().toString());
        param.setPolicyAnalysisNum(policyAnalysisCount);
        param.setUseVipCoupon(useVipCoupon);
        AgentApi.submitTraditionRegistration(param, new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          SimpleJsonEntity<RegisterRespEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    RegisterRespEntity entity = simpleJsonEntity.getResult();
                    regId = entity.getRegId();
                    // Same zero-or-paid split as the other submit paths, with regId stored first
                    // so the payment result can be routed.
                    if (payAmount <= 0) {
                        prepayRegistration(regId);
                    } else {
                        prepayAndPay(entity.getRegId());
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(simpleJsonEntity.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 预支付订单并发起微信支付
     */
    protected void prepayAndPay(String appointId) {
        // Used when payAmount is positive; the server gets the order id and the coupon choice, not
        // the client-computed amount.
        RegistrationPrepayParamEntity registrationPrepayParamEntity = new RegistrationPrepayParamEntity();
        registrationPrepayParamEntity.setApptId(appointId);
        registrationPrepayParamEntity.setCouponId(String.valueOf(couponId));
        if (userCouponId > 0){
            registrationPrepayParamEntity.setUserCouponId(String.valueOf(userCouponId));
        }

        registrationPrepayParamEntity.setUseCoupon(useCouponFlag);
        registrationPrepayParamEntity.setRegType(regType);
        registrationPrepayParamEntity.setRegLevel(regLevel);

        AgentApi.payRegistration(registrationPrepayParamEntity, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getStatus() == 1) {
                    // 发起微信支付
                    PayReqEntity entity = simpleJsonEntity.getResult();
                    // 关闭等待框
                    dismissLoadingDialog();
                    // The payment result comes back later through onNewIntent, not through this
                    // callback.
                    WeChatShare.getInstance().sendPayReq(entity);
                } else {
                    // 关闭等待框
                    dismissLoadingDialog();
                    // 弹出失败提示。
                    showToast(simpleJsonEntity.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the coupon selection request is handled; data must then be non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_COUPON: {
                        // "cancelCard" means the user declined coupons, so the denomination is
                        // cleared and the amount rebuilt without it.
                        boolean cancelCheck = data.getBooleanExtra("cancelCard", false);
                        if (cancelCheck) {
                            discountCouponText.setText("￥" + StringUtil.formatAmount(0));
                            useCouponFlag = "0";
                            totalPriceText.setText("￥" + StringUtil.formatAmount(price));
                            discountCouponText.setVisibility(View.GONE);
                            noCouponText.setText("不使用优惠券");
                            couponDenom = 0;
                            // -2 marks a deliberate "no coupon" choice and is passed back to the
                            // selection screen as "selectedId" on the next visit.
                            userCouponId = -2;
                            //合同理赔
                            if (6 == Integer.parseInt(regType)){
                                if (emailLayout.getVisibility() == View.VISIBLE){
                                    // For type 6 the email add-on is included whenever its layout
                                    // is visible, for example price 200 plus addPrice 30 giving
                                    // 230.
                                    payAmount = price + addPrice;

                                }else{

                                    payAmount = price;
                                }
                             //特需号 定制的保单数量
                            }else if(Integer.parseInt(regType)==0 && Integer.parseInt(regLevel)==3){
                                // Type 0 level 3 keeps the policy surcharge, for example price 300
                                // with a 200 surcharge giving 500.
                                payAmount = price + policyAnalysisSurcharge ;
                            }
                            else{

                                payAmount = price ;
                            }
                            if (payAmount > 0){
                                totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                            }else{
                                totalPriceText.setText("￥0");
                            }
                            // Resetting couponType to 1 takes a VIP order off the VIP-coupon path,
                            // so updateAppointmentVisibility can show the time picker again.
                            couponType = 1;
                            updateAppointmentVisibility();
                            // Returning skips the coupon-applied code below.
                            return;
                        }
                        noCouponText.setText("本单可抵扣");
                        discountCouponText.setVisibility(View.VISIBLE);
                        useCouponFlag = "1";
                        // The fallbacks (50, 1, -1) apply only when the selection screen omits an
                        // extra.
                        couponDenom = data.getFloatExtra("denom", 50);
                        couponId = data.getIntExtra("couponId", 1);
                        userCouponId = data.getIntExtra("selectedId",-1);
                        discountCouponText.setText("￥" + couponDenom);
                        //合同理赔
                        if (6 == Integer.parseInt(regType)) {
                            if (emailLayout.getVisibility() == View.VISIBLE) {
                                // Example: price 200, addPrice 30 and a coupon of 50 give 180; a
                                // result below 0 is still stored and only shown as ￥0.
                                payAmount = price + addPrice - couponDenom;
                            } else {
                                payAmount = price - couponDenom;
                            }
                        //特需号 定制的保单数量
                        }else if(Integer.parseInt(regType)==0 && Integer.parseInt(regLevel)==3){
                            // Example: price 300, coupon 50 and surcharge 200 give 450.
                            payAmount = price - couponDenom + policyAnalysisSurcharge;
                        }
                        else {

                            payAmount = price - couponDenom;
                        }
                        if (payAmount > 0){

                            totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                        }else{
                            totalPriceText.setText("￥0");
                        }
                        // couponType is read after the amount, since it changes only the VIP
                        // labels and layout, not the price.
                        couponType = data.getIntExtra("couponType", 1);
                        if (1 == Integer.parseInt(regType)) {
                            //vip号
                            if (couponType == 3) {
                                noCouponText.setText("vip专享券可抵扣");
                            }else{
                                noCouponText.setText("本单可抵扣");
                            }
                            updateAppointmentVisibility();
                        }
                        break;
                    }
                    default:
                }

                break;
            }
            default:
        }
    }

    /** 查询优惠券 */
    private void loadCouponList() {
        // The call runs only after loadPrice succeeds; a failure is ignored, so the coupon row
        // keeps its layout text.
        AgentApi.getCardVoucherList(1, MKT_ACTIVITY_ID, 2, regType, regLevel,
                new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {


                    @Override
                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> simpleJsonEntity) {
                        if (simpleJsonEntity.getStatus() == 1) {
                            CardVoucherListEntity cl = simpleJsonEntity.getResult();
                            if (cl != null && cl.getAvailableList() != null) {

                                List<CardVoucherEntity> cardList = cl.getAvailableList();
                                // No available coupon: the flag becomes "0", so prepayAndPay tells
                                // the server no coupon is used.
                                if (cardList.size() == 0) {
                                    noCouponText.setText("没有可用的优惠券");
                                    useCouponFlag = "0";
                                    couponSelectable = true;
                                    return;
                                }
                                // The first entry's denomination is only a start value; it is
                                // shown only when a default coupon is found, which then replaces
                                // it.
                                float denom = cardList.get(0).getDenom();
                                boolean cancel=false;
                                for (int num = 0; num < cardList.size(); num++) {
                                    CardVoucherEntity ce = cardList.get(num);
                                    //选中默认优惠券
                                    if (ce.isDefault()) {
                                        couponId = ce.getCouponId();
                                        userCouponId = ce.getId();
                                        couponType = ce.getType();
                                        denom = ce.getDenom();
                                        cancel = true;
                                        break;
                                    }
                                }
                                if (cancel) {
                                    noCouponText.setText("本单可抵扣");
                                    discountCouponText.setVisibility(View.VISIBLE);
                                    discountCouponText.setText("￥" + denom);
                                    // This formula uses only price and the denomination, and
                                    // unlike other paths it floors payAmount itself to 0, for
                                    // example price 50 minus 80 giving 0.
                                    payAmount = price - denom;
                                    if (payAmount > 0){
                                        totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                                    }else{
                                        payAmount = 0;
                                        totalPriceText.setText("￥0");
                                    }
                                    couponDenom = denom;
                                    // vip专享券
                                    if (couponType == 3) {
                                        appointmentDateLayout.setVisibility(View.GONE);
                                        noCouponText.setText("vip专享券可抵扣");
                                    }
                                } else {
                                    noCouponText.setText("没有可用的优惠券");

                                    couponSelectable = true;
                                    useCouponFlag = "0";
                                }
                                // Runs for every non-empty list so the VIP layout matches the
                                // couponType that is now set.
                                updateAppointmentVisibility();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                    }
                });
    }

    /** 界面点击事件分发*/
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_wechat_pay:
                MobclickAgent.onEvent(RegistrationConfirmOrderActivity.this, "click_InsCustomization_ConfirmOrderPage_Pay");
                // The agreement check applies to every type before any submit call.
                if (agreeCheckBox.isChecked() == false) {
                    Toast.makeText(this, "请阅读并同意客户告知书", Toast.LENGTH_LONG).show();
                } else {
                    switch (Integer.parseInt(regType)) {
                        case 0:
                            if (Integer.parseInt(regLevel) == 3){
                                //特需号未选择保单数量时提醒输入
                                if ("00000000".equals(policyCountSelector.getSelected().getValue())){
                                    showToast("请输入保单数量");
                                    return;
                                }
                            }

                            //传统挂号的预约时间为空
                            showLoadingDialogWithMessage("微信支付");
                            submitTraditionOrder(String.valueOf(0), regLevel, "", "");

                            break;
                        case 1:
                            // 预约时间
                            TextValuePairEntity entity = appointmentTimeSelector.getSelected();
                            String appointmentTime = "";
                            if (entity != null && appointmentDates != null) {
                                try {
                                    int index = Integer.parseInt(entity.getValue());
                                    AppIointmentVipDate aivd = appointmentDates.get(index);
                                    appointmentTime = aivd.getTime();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            showLoadingDialogWithMessage("微信支付");
                            //使用vip专享券
                            if (couponType == 3) {
                                submitTraditionOrder(String.valueOf(1), regLevel, "", "1");
                            } else {
                                submitTraditionOrder(String.valueOf(1), regLevel, appointmentTime, "");
                            }
                            break;
                        //保险分析
                        case 2:
                            //拼接上传的保单图片及文件ID
                            String listDataImage = "";
                            String listDataImage2 = "";
                            String docImage = "";
                            String docImage2 = "";
                            String productName = "";
                            String companyName = "";
                            String productName2 = "";
                            String companyName2 = "";
                            // Joins file ids with commas and drops the trailing comma, for example
                            // ids 11 and 12 giving "11,12"; a null or empty list gives "".
                            if (imageFiles != null) {
                                for (UploadFileEntity item : imageFiles) {
                                    listDataImage = listDataImage + item.getId() + ",";
                                }
                                if (listDataImage.length() > 0) {
                                    listDataImage = listDataImage.substring(0, listDataImage.length() - 1);
                                }
                            }
                            if (imageFiles1 != null) {
                                for (UploadFileEntity item : imageFiles1) {
                                    listDataImage2 = listDataImage2 + item.getId() + ",";
                                }
                                if (listDataImage2.length() > 0) {
                                    listDataImage2 = listDataImage2.substring(0, listDataImage2.length() - 1);
                                }
                            }
                            if (docFiles != null) {
                                for (UploadFileEntity item2 : docFiles) {
                                    docImage = docImage + item2.getId() + ",";
                                }
                                if (docImage.length() > 0) {
                                    docImage = docImage.substring(0, docImage.length() - 1);
                                }
                            }
                            if (docFiles1 != null) {
                                for (UploadFileEntity item2 : docFiles1) {
                                    docImage2 = docImage2 + item2.getId() + ",";
                                }
                                if (docImage2.length() > 0) {
                                    docImage2 = docImage2.substring(0, docImage2.length() - 1);
                                }
                            }
                            // The product and company come from the extras put by the start
                            // methods; the second pair is read only when the type is 3.
                            productName = getIntent().getExtras().getString("productName", null);
                            companyName = getIntent().getExtras().getString("conpany", null);

                            if (Integer.parseInt(regType) == 3) {
                                productName2 = getIntent().getExtras().getString("productName1", null);
                                companyName2 = getIntent().getExtras().getString("company1", null);
                            }

                            // The email is always null for analysis and comparison, and policyType
                            // carries the raw type string.
                            RegistrationContrastiveOrAnalysisAddOrderParamEntity ways = new RegistrationContrastiveOrAnalysisAddOrderParamEntity();
                            ways.setEmailAddress(null);
                            ways.setPolicyType(regType);
                            ways.setImgId1(listDataImage);
                            ways.setImgId2(listDataImage2);
                            ways.setFileId1(docImage);
                            ways.setFileId2(docImage2);
                            ways.setProductName1(productName);
                            ways.setProductName2(productName2);
                            ways.setCompanyName1(companyName);
                            ways.setCompanyName2(companyName2);
                            showLoadingDialogWithMessage("微信支付");
                            submitContrastiveOrder(ways);
                            break;
                        // Builds the same param as case 2 from the same extras and lists, here
                        // filling both products for the comparison.
                        case 3:
                            //拼接上传的保单图片及文件ID
                            String listDataImage1 = "";
                            String listDataImage21 = "";
                            String docImage1 = "";
                            String docImage21 = "";
                            String productName1 = "";
                            String companyName1 = "";
                            String productName21 = "";
                            String companyName21 = "";
                            if (imageFiles != null) {
                                for (UploadFileEntity item : imageFiles) {
                                    listDataImage1 = listDataImage1 + item.getId() + ",";
                                }
                                if (listDataImage1.length() > 0) {
                                    listDataImage1 = listDataImage1.substring(0, listDataImage1.length() - 1);
                                }
                            }
                            if (imageFiles1 != null) {
                                for (UploadFileEntity item : imageFiles1) {
                                    listDataImage21 = listDataImage21 + item.getId() + ",";
                                }
                                if (listDataImage21.length() > 0) {
                                    listDataImage21 = listDataImage21.substring(0, listDataImage21.length() - 1);
                                }
                            }
                            if (docFiles != null) {
                                for (UploadFileEntity item2 : docFiles) {
                                    docImage1 = docImage1 + item2.getId() + ",";
                                }
                                if (docImage1.length() > 0) {
                                    docImage1 = docImage1.substring(0, docImage1.length() - 1);
                                }
                            }
                            if (docFiles1 != null) {
                                for (UploadFileEntity item2 : docFiles1) {
                                    docImage21 = docImage21 + item2.getId() + ",";
                                }
                                if (docImage21.length() > 0) {
                                    docImage21 = docImage21.substring(0, docImage21.length() - 1);
                                }
                            }
                            productName1 = getIntent().getExtras().getString("productName", null);
                            companyName1 = getIntent().getExtras().getString("conpany", null);


                            if (Integer.parseInt(regType) == 3) {
                                productName21 = getIntent().getExtras().getString("productName1", null);
                                companyName21 = getIntent().getExtras().getString("company1", null);
                            }
                            RegistrationContrastiveOrAnalysisAddOrderParamEntity ways1 = new RegistrationContrastiveOrAnalysisAddOrderParamEntity();
                            ways1.setEmailAddress(null);
                            ways1.setPolicyType(regType);
                            ways1.setImgId1(listDataImage1);
                            ways1.setImgId2(listDataImage21);
                            ways1.setFileId1(docImage1);
                            ways1.setFileId2(docImage21);
                            ways1.setProductName1(productName1);
                            ways1.setProductName2(productName21);
                            ways1.setCompanyName1(companyName1);
                            ways1.setCompanyName2(companyName21);
                            showLoadingDialogWithMessage("微信支付");
                            submitContrastiveOrder(ways1);
                            break;
                        case 4://疾病咨询
                            showLoadingDialogWithMessage("微信支付");
                            // Disease inquiry sends only the phone; submitDiseaseOrder handles the
                            // rest.
                            submitDiseaseOrder();
                            break;
                        case 6://合同理赔
                        case 5://理赔咨询
                        case 7://诉讼
                            // 提交订单
                            String emailAddress = "";
                            // The email is required only while the add-on is on, and only
                            // emptiness is checked; with the add-on off an empty string is sent.
                            if (emailEnabled == true){
                                emailAddress = emailEdit.getText().toString();
                                if (TextUtils.isEmpty(emailAddress)) {
                                    showToast("请填写正确的邮箱");
                                    return;
                                }
                            }
                            showLoadingDialogWithMessage("微信支付");
                            submitVipOrder(regType, emailAddress);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.tv_appointment_time:
                // Shows whatever appointmentOptions holds; before the dates load, the list is
                // empty.
                WheelDialogUtil.showPickerDialog(this, appointmentOptions, new ResultCallback<TextValuePairEntity>() {
                    @Override
                    public void onResult(TextValuePairEntity selected) {
                        appointmentTimeSelector.setSelected(selected);
                    }
                });
                break;
            case R.id.gou:
                agreeCheckBox.isChecked();
                break;
            case R.id.iv_check_box:
                // Turning the add-on on shows price plus addPrice and sets payAmount to price +
                // addPrice - couponDenom, for example 100 + 30 - 20 = 110.
                if (emailLayout.getVisibility() == View.GONE) {
                    emailLayout.setVisibility(View.VISIBLE);
                    checkBoxImage.setBackgroundResource(R.drawable.icons_select_black);
                    // 加上附加服务价格
                    priceText.setText("￥" + StringUtil.formatAmount(price + addPrice));
                    payAmount = price + addPrice - couponDenom;
                    if (payAmount  <= 0){
                        totalPriceText.setText("￥0");
                    }else{
                        totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                    }
                    emailEnabled = true;

                } else {
                    // Turning it off drops addPrice again, for example 100 - 20 = 80.
                    emailLayout.setVisibility(View.GONE);
                    checkBoxImage.setBackgroundResource(R.drawable.icons_select_grey);
                    priceText.setText("￥" + StringUtil.formatAmount(price));
                    payAmount = price - couponDenom;
                    if (payAmount  <= 0){
                        totalPriceText.setText("￥0");
                    }else{
                        totalPriceText.setText("￥" + StringUtil.formatAmount(payAmount));
                    }
                    emailEnabled = false;

                }
                break;
            // 客户告知书
            case R.id.kehugaozhishu:
                BrowserParamEntity browserParam = new BrowserParamEntity();
                browserParam.setUrl(AppConstants.customerNoticeUrl);
                browserParam.setTitle("客户告知书");
                // Opens the customer notice page in the in-app browser under a fixed title.
                BrowserActivity.start2(this,browserParam);
                Log.d("qazxsw","onClick: "+browserParam.getUrl());
                break;
            case R.id.ll_phone:
                // The case name and price are saved before the dialog opens; the dialog's callback
                // only replaces the shown phone, which the next submit reads.
                AppPreferences.getInstance().setInteractionCase(typeText.getText()+"");
                AppPreferences.getInstance().setPrice(price);
                MobclickAgent.onEvent(this, "click_InsCustomization_ConfirmOrderPage_ModifyPhone");
                ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog(this,
                        new ResultCallback<String>() {
                            @Override
                            public void onResult(String phone) {
                                phoneText.setText(phone);
                            }
                        });
                changePhoneDialog.showDialog();
                break;
            case R.id.ll_policy_prospectus:
                String productName11 = getIntent().getExtras().getString("productName", null);
                String conpany11 = getIntent().getExtras().getString("conpany", null);
                String productName12 = getIntent().getExtras().getString("productName1", null);
                String conpany12 = getIntent().getExtras().getString("company1", null);

                // Reopens the comparison detail with the same extras and lists; the final false
                // argument goes to that screen unchanged.
                RegistrationInsuranceComparisonDetailActivity.startWithData(RegistrationConfirmOrderActivity.this,
                        regType, regLevel,imageFiles, imageFiles1, docFiles, docFiles1, productName11, conpany11, productName12, conpany12,false);
                break;
            case R.id.ll_discount_coupon:
                MobclickAgent.onEvent(this, "click_InsCustomization_ConfirmOrderPage_Coupon");
                // The current userCouponId, possibly -1 or -2, is passed so the selection screen
                // knows the prior choice; the pick returns through onActivityResult.
                if (couponSelectable) {
                    intent = new Intent(this, CardVoucherSelectionActivity.class);
                    intent.putExtra("relId", MKT_ACTIVITY_ID);
                    intent.putExtra("type", regType);
                    intent.putExtra("level", regLevel);
                    intent.putExtra("selectedId", userCouponId);
                    startActivityForResult(intent, REQUEST_CODE_COUPON);
                }
                break;
            case R.id.service_process_click_layout:
                //判断是否显示服务流程静态图
                if (serviceProcessImage.getVisibility() == View.VISIBLE) {
                    serviceProcessImage.setVisibility(View.GONE);
                    serviceProcessLine.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(R.drawable.icon_arrows);
                } else {
                    arrowImage.setBackgroundResource(R.drawable.icons_unfold);
                    serviceProcessImage.setVisibility(View.VISIBLE);
                    serviceProcessLine.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /** 加载VIP号最近可预约日期，显示可预约日期提示 */
    protected void loadVipAppointmentDates() {
        AgentApi.getAppointmentTimes(new ResponseCallback<SimpleJsonEntity<List<AppIointmentVipDate>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<AppIointmentVipDate>> simpleJsonEntity) {
                // On success the hint row replaces the time row and the notice row hides;
                // hasBookableDates then makes updateAppointmentVisibility hide the pay button
                // unless a VIP coupon is chosen.
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null
                        && simpleJsonEntity.getStatus() == 1) {

                    appointmentHintLayout.setVisibility(View.VISIBLE);
                    clientNoticeLayout.setVisibility(View.GONE);

                    hasBookableDates = true;
                    appointmentDateLayout.setVisibility(View.GONE);

                    List<AppIointmentVipDate> list = simpleJsonEntity.getList();
                    // The hint text needs at least two entries; with fewer, the text view keeps
                    // its previous content.
                    if (list.size() > 1) {
                        AppIointmentVipDate entity = list.get(0);
                        AppIointmentVipDate entity1 = list.get(1);
                        bookableDateText.setText(entity.getFormatTime() + "可预约"
                                + entity1.getFormatTime() + "(" + entity1.getDay() + ")");
                    }
                    updateAppointmentVisibility();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });

    }

    /**
     * 根据优惠券、可预约日期等更新预约模块的可见性<br>
     */
    private void updateAppointmentVisibility() {
        // Only the VIP type changes here; for the other types this method changes nothing.
        if (1 == Integer.parseInt(regType)) {

            // A type-3 VIP coupon takes priority: the order needs no time, so payment is allowed
            // even when no near dates exist.
            if (couponType == 3) {
                payButton.setVisibility(View.VISIBLE);
                appointmentHintLayout.setVisibility(View.GONE);
                appointmentDateLayout.setVisibility(View.GONE);
            } else if (hasBookableDates == true) {
                payButton.setVisibility(View.GONE);
                appointmentDateLayout.setVisibility(View.GONE);
                appointmentHintLayout.setVisibility(View.VISIBLE);
                // No branch sets the notice row back to visible once it is hidden here.
                clientNoticeLayout.setVisibility(View.GONE);


            } else {
                // Normal case: dates are available, so the time row and the pay button both show.
                appointmentHintLayout.setVisibility(View.GONE);
                appointmentDateLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only delegates to the base class; no state is saved or reloaded when the screen pauses or
     * resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
