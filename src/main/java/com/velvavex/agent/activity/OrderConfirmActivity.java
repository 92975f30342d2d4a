/*
 * Shows an insurance order for confirmation and takes it through payment. onCreate reads the order
 * and any questionnaire data from the launching Intent, fills in the product summary and one of
 * four insurance-info layouts, then either shows fixed double-pay amounts or loads card vouchers
 * and the wallet balance asynchronously. Every voucher, balance or checkbox change ends in
 * refreshPayAmount, which splits the order amount into voucher, balance and cash parts and shows
 * one action button. A button click submits the order first when orderNo is unknown, then pays
 * through the snailpay call or a WeChat prepay request whose result returns through onNewIntent.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.ConfigurableEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ActivityStack;
import com.velvavex.agent.util.DynamicFormView;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.custom.HintsDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 订单提交确认页面
 */
public class OrderConfirmActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 订单实体
     */
    private InsuranceOrderEntity orderEntity;
    /**
     * 可配置保险订单实体
     */
    private ConfigurableEntity configurableEntity;

    /**
     * Picture paths from the launching Intent; null when the page was opened through start, so
     * every use first checks for null and a non-empty list before handing them to DynamicFormView
     * for upload.
     */
    private ArrayList<String> pictures;
    /**
     * Index passed to DynamicFormView.submitAndUpload together with the pictures; it is 0 when the
     * launcher passed nothing.
     */
    private int picPosition;

    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 订单金额
     */
    private float amount;

    /**
     * 需现金（微信）支付的金额
     */
    private float cashPayAmount;
    /**
     * 所选卡券面值
     */
    private float cardDenom;
    /**
     * 海卡面值
     */
    private float snailCardDenom;
    /**
     * 账户余额
     */
    private float balance;
    /**
     * 已使用的余额（作为支付金额）
     */
    private float balanceUsed;
    /**
     * 积分
     */
    private float snailPoint;
    /**
     * 是否支持双金额支付
     */
    private boolean doublePay;
    /**
     * 卡券信息
     */
    private int couponId;
    /**
     * Voucher details sent with both payment requests; they come from the default voucher in
     * loadCardVouchers or from the selection screen result, and are reset to 0, 1, empty and 1
     * when the user chooses no voucher.
     */
    private int couponType;
    private String relId;
    private int relType;

    /**
     * Built in initData and needed by initViews and showConfigurableInfo, so initData must run
     * first.
     */
    private DisplayImageOptions displayOptions;

    private ImageView productImage;
    private TextView productName;
    private TextView productAmount;
    private TextView orderAmountView;
    private TextView payAmount;
    private RelativeLayout insuranceInfoLayout;// 查看/隐藏保险信息区域

    /**
     * Holds whichever insurance-info layout setupInsuranceInfo picked; clicking rl_insurance_info
     * toggles its visibility.
     */
    private FrameLayout insuranceInfoContainer;// 保险信息区域
    private ImageView insuranceInfoArrow;
    /**
     * showSingleAction keeps only one of these two visible; the urlpay branch in initViews also
     * forces the submit button alone.
     */
    private TextView wechatPayButton, submitOrderButton;

    private LinearLayout chooseCardLayout;
    private TextView cardNumber;
    private TextView cardDenomText;
    private ImageView rightArrow;

    private CheckBox balanceCheckBox;
    private TextView balanceText;
    private TextView payBalanceText;

    /**
     * Follows the checkbox but is also rewritten by both calculate methods, so it ends false
     * whenever balance is not actually spent; payment requests send it ANDed with
     * balanceAvailable.
     */
    private boolean useBalance = true;
    /**
     * Cleared when the voucher list fails to load, is empty or the user picks no voucher; it is
     * sent to both payment calls as the use-voucher flag.
     */
    private boolean cardAvailable = true;
    /**
     * Cleared only when loading the balance fails, which also disables the balance checkbox for
     * the rest of the page's life.
     */
    private boolean balanceAvailable = true;

    // ------------------------------------------------------------------------
    // Initialization
    // ------------------------------------------------------------------------

    private void showSingleAction(View view) {
        // Hiding both buttons first and then showing the given one keeps exactly one action
        // visible, whichever was shown before.
        submitOrderButton.setVisibility(View.GONE);
        wechatPayButton.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads the questionnaire answers and pictures before a type-3 order is submitted. The
     * loading dialog opened here stays up through submitOrder, which is why that call passes
     * fromQuestionnaire as true and opens no second dialog.
     */
    private void submitWithQuestionnaire(final boolean snailPay, final boolean wechatPay) {
        showLoadingDialogWithMessage("正在提交...");

        DynamicFormView dynamicFormView = new DynamicFormView(this, orderEntity.getQuestion());
        // toArray fills the presized array, so DynamicFormView receives a String[] holding the
        // same paths in the same order.
        String[] picPaths = new String[pictures.size()];
        dynamicFormView.setPicPaths(pictures.toArray(picPaths));
        dynamicFormView.submitAndUpload(orderEntity.getAnswer(), picPosition, new DynamicFormView.SubmitCallback() {
            @Override
            public void onSubmitResult(String result, ArrayList<String> resultPics, int pictruePosition) {
                // An empty result means the upload or the form submission failed; the dialog is
                // closed here because submitOrder, which would otherwise close it, is never
                // reached.
                if (TextUtils.isEmpty(result)) {
                    dismissLoadingDialog();
                    showToast("提交订单失败，请稍后重试");
                    return;
                }

                // submitConfigurableOrder sends configurableEntity, so the returned answer string
                // must be stored in it first; this relies on the launcher having passed a
                // ConfigurableEntity.
                configurableEntity.setAnswer(result);
                // 提交智能保险订单
                submitOrder(true, snailPay, wechatPay);
            }
        });
    }

    /**
     * 加载可配置保险信息
     */
    private void showConfigurableInfo() {
        // Example: questions "a###Name#A#pic###Photo" and answers
        // "Tom#B#/sdcard/1.jpg,/sdcard/2.jpg" give picAnswerPos 1, one text row "Name：Tom" and two
        // pictures. String.split drops trailing empty pieces, so a blank last answer shortens
        // count.
        String[] questions = orderEntity.getQuestion().split("#A#");
        String[] answers = orderEntity.getAnswer().split("#B#");

        // Rows are driven by the answers. A picture question shows pictures only when answers
        // have an entry at its index.
        int count = answers.length;
        int picAnswerPos = 0;

        // Stops at the first question starting with "pic"; when none does, picAnswerPos ends equal
        // to questions.length and hasPic is false. Only that one picture question is treated
        // specially.
        for (; picAnswerPos < questions.length; picAnswerPos++) {
            if (questions[picAnswerPos].startsWith("pic")) {
                break;
            }
        }
        boolean hasPic = (picAnswerPos == questions.length) ? false : true;// 是否有图片

        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the lookups below search inside it.
        View configurableInfoView = LayoutInflater.from(this).inflate(R.layout.order_confirm_configurable_info_layout,
                insuranceInfoContainer);

        TextView policyHolderName = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_name);
        policyHolderName.setText("姓名：" + orderEntity.getPolicyHolderName());

        TextView policyHolderPhone = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_phone);
        policyHolderPhone.setText("手机号码：" + orderEntity.getPolicyHolderPhoneNO());

        LinearLayout answerContainer = (LinearLayout) configurableInfoView
                .findViewById(R.id.ll_configurable_answer_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels; the same params object is shared by every answer row.
        params.setMargins(0, 8, 0, 0);

        // Answers past the last question still get a row, just without a label, since questionText
        // stays empty.
        for (int i = 0; i < count; i++) {
            if (hasPic && picAnswerPos == i) {// 第i问答是图片
                continue;
            }

            String questionText = "";
            if (i < questions.length) {
                // The label is the second "###"-separated field; a question with no "###" shows
                // its answer alone.
                String[] childStrArray = questions[i].split("###");
                if (childStrArray.length > 1) {
                    questionText = childStrArray[1] + "：";
                }
            }

            TextView tv = new TextView(this);
            tv.setText(questionText + answers[i]);
            tv.setTextSize(14);
            tv.setTextColor(0xFF626262);
            tv.setLayoutParams(params);
            answerContainer.addView(tv);
        }

        // The index check keeps a picture question with no matching answer from reading past the
        // end of answers.
        if (hasPic && picAnswerPos < answers.length) {
            // Paths are comma separated, and at most the first three are shown, in the three fixed
            // image slots; any further paths are ignored.
            String[] picAnswers = answers[picAnswerPos].split(",");
            if (picAnswers.length > 0) {
                LinearLayout ll = (LinearLayout) configurableInfoView
                        .findViewById(R.id.ll_configurable_picture_container);
                ll.setVisibility(View.VISIBLE);

                ImageView img = (ImageView) configurableInfoView.findViewById(R.id.iv_configurable_picture1);
                img.setVisibility(View.VISIBLE);
                // 若图片不是历史上传过的图片，则需要打开本地文件读取
                if (!picAnswers[0].startsWith("http")) {
                    picAnswers[0] = "file://" + picAnswers[0];
                }
                ImageLoader.getInstance().displayImage(UrlUtil.formatUrl(picAnswers[0]), img,
                        displayOptions);
            }
            if (picAnswers.length > 1) {
                LinearLayout ll = (LinearLayout) configurableInfoView
                        .findViewById(R.id.ll_configurable_picture_container);
                ll.setVisibility(View.VISIBLE);

                ImageView img = (ImageView) configurableInfoView.findViewById(R.id.iv_configurable_picture2);
                img.setVisibility(View.VISIBLE);
                // 若图片不是历史上传过的图片，则需要打开本地文件读取
                if (!picAnswers[1].startsWith("http")) {
                    // Same local-path handling as the first picture, applied to the second slot.
                    picAnswers[1] = "file://" + picAnswers[1];
                }
                ImageLoader.getInstance().displayImage(UrlUtil.formatUrl(picAnswers[1]), img,
                        displayOptions);
            }
            if (picAnswers.length > 2) {
                LinearLayout ll = (LinearLayout) configurableInfoView
                        .findViewById(R.id.ll_configurable_picture_container);
                ll.setVisibility(View.VISIBLE);

                ImageView img = (ImageView) configurableInfoView.findViewById(R.id.iv_configurable_picture3);
                img.setVisibility(View.VISIBLE);
                // 若图片不是历史上传过的图片，则需要打开本地文件读取
                if (!picAnswers[2].startsWith("http")) {
                    // Same local-path handling as the first picture, applied to the third slot.
                    picAnswers[2] = "file://" + picAnswers[2];
                }
                ImageLoader.getInstance().displayImage(UrlUtil.formatUrl(picAnswers[2]), img,
                        displayOptions);
            }
        }

    }

    /**
     * 加载H5保险信息
     */
    private void showH5Info() {
        // Unlike the other three layouts, this one clears the container, inflates detached, adds
        // the view itself and then makes the container visible, so it is expanded from the start.
        insuranceInfoContainer.removeAllViews();
        View h5InfoView = LayoutInflater.from(this).inflate(R.layout.order_confirm_h5_info_layout, null);

        TextView textView = (TextView) h5InfoView.findViewById(R.id.tv_policy_holder_name);
        textView.setText(orderEntity.getPolicyHolderName());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_policy_holder_id);
        textView.setText(orderEntity.getPolicyHolderId());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_policy_holder_phone);
        textView.setText(orderEntity.getPolicyHolderPhoneNO());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_policy_holder_gender);
        textView.setText(orderEntity.getPolicyHolderGender());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_insured_rel);
        textView.setText(orderEntity.getInsuredRel());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_insured_name);
        textView.setText(orderEntity.getInsuredName());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_insured_id);
        textView.setText(orderEntity.getInsuredId());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_insured_phone);
        textView.setText(orderEntity.getInsuredPhoneNO());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_insured_gender);
        textView.setText(orderEntity.getInsuredGender());
        textView = (TextView) h5InfoView.findViewById(R.id.tv_beneficiary_explain);
        // Html.fromHtml renders the markup held in the string resource instead of showing the tags
        // as text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.beneficiary_explain)));

        insuranceInfoContainer.addView(h5InfoView);
        insuranceInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 加载保碎屏险保险信息
     */
    private void showScreenBrokenInfo() {
        // Attaches straight into insuranceInfoContainer, like showStandardInfo and
        // showConfigurableInfo.
        View configurableInfoView = LayoutInflater.from(this).inflate(R.layout.order_confirm_screen_broken_info_layout,
                insuranceInfoContainer);

        TextView policyHolderName = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_name);
        String text = "姓名：" + orderEntity.getPolicyHolderName();
        policyHolderName.setText(text);

        TextView policyHolderPhone = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_phone);
        text = "手机号码：" + orderEntity.getPolicyHolderPhoneNO();
        policyHolderPhone.setText(text);

        TextView phoneType = (TextView) configurableInfoView.findViewById(R.id.tv_phone_type);
        text = "手机型号：" + orderEntity.getPhoneType();
        phoneType.setText(text);

        TextView purchaseTime = (TextView) configurableInfoView.findViewById(R.id.tv_purchase_time);
        text = "购机时长：" + orderEntity.getPurchaseStr();
        purchaseTime.setText(text);

    }

    /**
     * 加载标准保险信息
     */
    private void showStandardInfo() {
        View configurableInfoView = LayoutInflater.from(this).inflate(R.layout.order_confirm_standard_info_layout,
                insuranceInfoContainer);

        TextView policyHolderName = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_name);
        String text = "姓名：" + orderEntity.getPolicyHolderName();
        policyHolderName.setText(text);

        TextView policyHolderId = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_id);
        text = "身份证号：" + orderEntity.getPolicyHolderId();
        policyHolderId.setText(text);

        TextView policyHolderPhone = (TextView) configurableInfoView.findViewById(R.id.tv_policy_holder_phone);
        text = "手机号码：" + orderEntity.getPolicyHolderPhoneNO();
        policyHolderPhone.setText(text);

        TextView insuredRel = (TextView) configurableInfoView.findViewById(R.id.tv_insured_rel);
        text = "与投保人关系：" + orderEntity.getInsuredRelStr();
        insuredRel.setText(text);

        TextView insuredId = (TextView) configurableInfoView.findViewById(R.id.tv_insured_id);
        text = "被保人身份证号：" + orderEntity.getInsuredId();
        insuredId.setText(text);

        TextView insuredName = (TextView) configurableInfoView.findViewById(R.id.tv_insured_name);
        String insuredNameStr = orderEntity.getInsuredName();
        // The insured name can carry "#"-separated extras: "Amy#No.1 School#Class 3" shows name
        // Amy plus school and class rows, while a bare "Amy" leaves both extra rows hidden.
        String[] insuredInfos = insuredNameStr.split("#");
        text = "被保人姓名：" + insuredInfos[0];
        insuredName.setText(text);
        if (insuredInfos.length > 1) {
            TextView insuredSchool = (TextView) configurableInfoView.findViewById(R.id.tv_insured_school);
            text = "学校：" + insuredInfos[1];
            insuredSchool.setText(text);
            insuredSchool.setVisibility(View.VISIBLE);
        }
        if (insuredInfos.length > 2) {
            TextView insuredClass = (TextView) configurableInfoView.findViewById(R.id.tv_insured_class);
            text = "班级：" + insuredInfos[2];
            insuredClass.setText(text);
            insuredClass.setVisibility(View.VISIBLE);
        }

        TextView beneficiaryExplain = (TextView) configurableInfoView.findViewById(R.id.tv_beneficiary_explain);
        beneficiaryExplain.setText(Html.fromHtml(getResources().getString(R.string.beneficiary_explain)));

    }

    // ------------------------------------------------------------------------
    // Logic codes
    // ------------------------------------------------------------------------

    /**
     * 海卡（及余额）支付
     */
    private void payWithSnailPay() {
        // Pays the already submitted orderNo through the snailpay channel; it must run only after
        // orderNo is set, either from the incoming order or by submitOrder.
        showLoadingDialogWithMessage("正在支付...");
        ResponseCallback<SimpleJsonEntity<String>> handler = new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast("支付失败，请稍候重试");
            }

            @Override
            public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<String> entity) {
                dismissLoadingDialog();
                // Only status 1 counts as paid; any other status is shown inside the toast so it
                // can be reported.
                if (entity.getStatus() == 1) {
                    showToast("支付成功");
                    // Closes every page except the main one before opening the orders list, so
                    // Back does not return to this confirmed order.
                    ActivityStack.finishAllExceptMain();
                    MyOrdersOldActivity.launch(OrderConfirmActivity.this);
                } else {
                    showToast("支付失败(" + entity.getStatus() + ")，请稍候重试");
                }
            }
        };

        // The balance flag is true only when the user opted in and the balance loaded; the voucher
        // fields are sent even when cardAvailable is false.
        AgentApi.submitUnifiedPayment(orderNo, "snailpay", useBalance && balanceAvailable,
                cardAvailable, couponId, couponType, relId, relType, handler);
    }

    /**
     * 获取微信支付预订单
     */
    private void requestWechatPay() {
        // Opens no loading dialog. On success the prepay data is handed to WeChatShare, and the
        // outcome is handled in onNewIntent when an Intent carrying wx_pay_error_code arrives.
        ResponseCallback<SimpleJsonEntity<PayReqEntity>> handler = new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable e, String errorResponse) {
                showToast("获取支付信息失败，请稍候重试");
            }

            @Override
            public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<PayReqEntity> entity) {
                if (entity.getStatus() == 1) {
                    // 发送支付请求
                    WeChatShare.getInstance().sendPayReq(entity.getResult());
                } else {
                    showToast("获取支付信息失败，请稍候重试");
                }
            }
        };
        // Sends the same balance and voucher state as payWithSnailPay, so both channels charge the
        // same split.
        AgentApi.requestWxPrePay(orderNo, useBalance && balanceAvailable,
                cardAvailable, couponId, couponType, relId, relType, handler);
    }

    // ------------------------------------------------------------------------
    // Others
    // ------------------------------------------------------------------------

    /**
     * 初始化数据
     */
    private void initData() {
        // The same placeholder image is shown while loading, for an empty URI and on failure;
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icons_padding_banner)
                .showImageForEmptyUri(R.drawable.icons_padding_banner).showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

        displayOptions = options;

        // The order extra is required: every later step dereferences orderEntity without a null
        // check.
        orderEntity = (InsuranceOrderEntity) getIntent().getSerializableExtra("orderEntity");
        orderNo = orderEntity.getOrderNO();
        productId = orderEntity.getProductId();
        // getAmount must be a numeric string, because Float.valueOf throws NumberFormatException
        // otherwise.
        amount = Float.valueOf(orderEntity.getAmount());
        // Starts as the order price; in the non-double-pay mode refreshPayAmount overwrites it
        // once vouchers or balance arrive.
        cashPayAmount = orderEntity.getPrice();
        snailPoint = orderEntity.getSnailPoint();
        snailCardDenom = orderEntity.getDenom();
        doublePay = orderEntity.isDoublePay();

        // The remaining extras are optional: configurableEntity and pictures are null and
        // picPosition is 0 when the launcher used start.
        configurableEntity = (ConfigurableEntity) getIntent().getSerializableExtra("configurableEntity");
        pictures = getIntent().getStringArrayListExtra("pictures");
        picPosition = getIntent().getIntExtra("picPosition", 0);
    }

    private void setupTitleBar() {
        setTitleText("确认订单");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupInsuranceInfo() {
        insuranceInfoLayout = (RelativeLayout) findViewById(R.id.rl_insurance_info);
        insuranceInfoLayout.setOnClickListener(this);
        insuranceInfoArrow = (ImageView) findViewById(R.id.iv_insurance_info_arrow);
        // The arrow starts in the collapsed form even though showH5Info makes its container
        // visible.
        insuranceInfoArrow.setBackgroundResource(R.drawable.ic_front_arrow);
        insuranceInfoContainer = (FrameLayout) findViewById(R.id.fl_insurance_info_container);

        // 加载相应类型的保险信息
        switch (orderEntity.getProductType()) {
            case 0: {
                showStandardInfo();
                break;
            }
            case 1: {
                showScreenBrokenInfo();
                break;
            }
            case 2: {
                showH5Info();
                break;
            }
            case 3: {
                // Both strings must be non-empty because showConfigurableInfo splits them without
                // checking for null.
                if (!TextUtils.isEmpty(orderEntity.getQuestion()) && !TextUtils.isEmpty(orderEntity.getAnswer())) {
                    showConfigurableInfo();
                }
                break;
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        setupTitleBar();

        productImage = (ImageView) findViewById(R.id.iv_product_pic);

        // Uses displayOptions, which initData must already have built.
        ImageLoader.getInstance().displayImage(orderEntity.getProductImg(), productImage, displayOptions);

        String productNameStr = orderEntity.getProductName();
        productName = (TextView) findViewById(R.id.tv_product_name);
        if (StringUtil.isBlank(productNameStr) == false) {
            productName.setText(productNameStr);
        }

        productAmount = (TextView) findViewById(R.id.tv_product_amount);
        // The product line shows the raw amount string, while the order total below shows the
        // parsed float run through StringUtil.formatAmount.
        productAmount.setText("¥" + orderEntity.getAmount());

        orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
        String orderAmountStr = "¥" + StringUtil.formatAmount(amount);
        orderAmountView.setText(orderAmountStr);

        payAmount = (TextView) findViewById(R.id.tv_pay_amount);

        setupInsuranceInfo();

        wechatPayButton = (TextView) findViewById(R.id.tv_wechat_pay);
        wechatPayButton.setOnClickListener(this);

        submitOrderButton = (TextView) findViewById(R.id.tv_submit_order);
        submitOrderButton.setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.tv_balance);

        payBalanceText = (TextView) findViewById(R.id.tv_pay_balance);
        cardNumber = ((TextView) findViewById(R.id.tv_card_number));
        balanceCheckBox = (CheckBox) findViewById(R.id.cb_balance);
        // The listener is attached before the balance loads, so the setChecked(false) in
        // loadBalance's failure path also fires it when the box was checked, clearing useBalance
        // and recalculating.
        balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckListener());
        chooseCardLayout = ((LinearLayout) findViewById(R.id.ll_choose_card));
        chooseCardLayout.setOnClickListener(this);
        cardDenomText = ((TextView) findViewById(R.id.tv_card_denom));
        rightArrow = (ImageView) findViewById(R.id.iv_right_advance);

        // In double-pay mode the amounts come fixed from the order, so no vouchers or balance are
        // loaded and the WeChat button is always the action; a snailPoint of -1 is shown as ¥0.00.
        if (doublePay) {// 双金额支付
            balanceCheckBox.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
            if (snailPoint == -1) {
                snailPoint = 0;
            }
            payBalanceText.setText("¥" + StringUtil.formatAmount(snailPoint));
            // Passing false hides the arrow and disables the voucher row, so the fixed voucher
            // value cannot be changed.
            updateCardDenom(false, snailCardDenom);// 设置不可点击
            payAmount.setText("¥" + StringUtil.formatAmount(cashPayAmount));
            wechatPayButton.setVisibility(View.VISIBLE);
            submitOrderButton.setVisibility(View.GONE);
        } else {// 仅海卡支付
            // Both loads are asynchronous and may finish in either order; each success
            // recalculates the split, so the final display reflects whichever arrives last.
            loadCardVouchers();
            loadBalance();
        }

        // 如果支付渠道为urlpay，则隐藏支付信息，仅显示提交按钮
        if (orderEntity.getPayChannel() != null && orderEntity.getPayChannel().equals("urlpay")) {

            // For urlpay the payment summary is hidden and only the submit button is shown, which
            // later opens payUrl instead of paying here.
            findViewById(R.id.sub_info).setVisibility(View.GONE);//隐藏支付信息
            wechatPayButton.setVisibility(View.GONE);
            submitOrderButton.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, InsuranceOrderEntity orderEntity) {
        // Opens the page with no questionnaire data, so the type-3 picture upload path is skipped.
        startWithConfig(context, orderEntity, null, null, 0);
    }

    public static void startWithConfig(Context context, InsuranceOrderEntity orderEntity,
                                       ConfigurableEntity configurableEntity, ArrayList<String> pictures, int picPosition) {

        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // A non-Activity Context such as an application context must add FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("orderEntity", orderEntity);
        if (configurableEntity != null) {
            intent.putExtra("configurableEntity", configurableEntity);
        }
        if (pictures != null) {
            intent.putStringArrayListExtra("pictures", pictures);
        }
        // Always set, so initData reads 0 when no picture index applies.
        intent.putExtra("picPosition", picPosition);
        context.startActivity(intent);
    }

    /**
     * 查询账户余额
     */
    private void loadBalance() {
        AgentApi.getBalance(new ResponseCallback<SimpleJsonEntity<WalletEntity>>() {
            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String response) {
                // A failed load disables the balance option for good and zeroes both balance
                // figures so the next calculation ignores the wallet.
                balanceAvailable = false;
                balanceCheckBox.setChecked(false);
                balanceCheckBox.setEnabled(false);
                balanceText.setText("余额加载失败");
                payBalanceText.setText("¥" + "0.00");

                balance = 0;
                balanceUsed = 0;
            }

            @Override
            public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<WalletEntity> entity) {
                // A null body, a status other than 1 or a missing wallet is handled exactly like a
                // network failure.
                if (entity == null || entity.getStatus() != 1 || entity.getResult() == null) {
                    balanceAvailable = false;
                    balanceCheckBox.setChecked(false);
                    balanceCheckBox.setEnabled(false);
                    balanceText.setText("余额加载失败");
                    payBalanceText.setText("¥" + "0.00");

                    balance = 0;
                    balanceUsed = 0;
                    return;
                }

                WalletEntity wallet = entity.getResult();
                balance = wallet.getAmount();
                balanceText.setText(String.format("(余额¥%s)", StringUtil.formatAmount(balance)));

                // The split is recalculated only when balance use is on; otherwise the loaded
                // figure just waits for the user to tick the box.
                if (useBalance) {
                    refreshPayAmount(balanceCheckBox.isChecked());
                }
            }
        });
    }

    /**
     * 加载卡券列表
     */
    private void loadCardVouchers() {
        AgentApi.getCardVouchers(1, productId, 1, "", "",
                new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {
                    @Override
                    public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String response) {
                        cardAvailable = false;
                        updateCardDenom(false, -1);
                    }

                    @Override
                    public void onSuccess(int httpStatus, Header[] headers,
                                          SimpleJsonEntity<CardVoucherListEntity> entity) {

                        if (entity.getStatus() == 1 && entity.getResult() != null
                                && entity.getResult().getAvailableList() != null) {

                            List<CardVoucherEntity> cardVouchers = entity.getResult().getAvailableList();
                            // Shows the count of available vouchers even when it is zero,
                            // alongside the "none available" text set below.
                            cardNumber.setText(cardVouchers.size() + "张可用");

                            // An empty list disables the voucher row and hides its arrow;
                            // cardDenom keeps its value, 0 before any voucher was chosen.
                            if (cardVouchers.size() == 0) {
                                cardAvailable = false;
                                cardDenomText.setText("无卡券可用");
                                rightArrow.setVisibility(View.GONE);
                                chooseCardLayout.setEnabled(false);
                            }

                            // Only the first voucher flagged as default is preselected; if none is
                            // flagged, the voucher fields stay unset and the row keeps its layout
                            // text.
                            for (CardVoucherEntity card : cardVouchers) {
                                if (card.isDefault()) {
                                    cardDenom = card.getDenom();
                                    couponId = card.getCouponId();
                                    relId = card.getRelId();
                                    relType = card.getRelType();
                                    couponType = card.getType();

                                    cardAvailable = true;
                                    updateCardDenom(true, cardDenom);

                                    break;
                                }
                            }
                        } else {
                            cardAvailable = false;
                            updateCardDenom(false, -1);
                        }
                        // Runs on every successful response, whether or not a voucher was chosen;
                        // the failure callback above does not recalculate.
                        refreshPayAmount(balanceCheckBox.isChecked());
                    }
                });
    }

    /**
     * Submits the order and then routes by the flags: snailPay with wechatPay requests a WeChat
     * prepay, snailPay alone pays via snailpay, and no snailPay means a zero-amount order that
     * only needs submitting.
     */
    private void submitOrder(boolean fromQuestionnaire, final boolean snailPay, final boolean wechatPay) {
        if (!fromQuestionnaire) {
            showLoadingDialogWithMessage("正在提交...");
        }

        ResponseCallback<SimpleJsonEntity<InsuranceOrderEntity>> handler = new ResponseCallback<SimpleJsonEntity<InsuranceOrderEntity>>() {
            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String response) {
                dismissLoadingDialog();
                showToast("提交失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<InsuranceOrderEntity> entity) {
                dismissLoadingDialog();
                // This local orderEntity is the server's reply and shadows the field; only its
                // order number is kept.
                InsuranceOrderEntity orderEntity = entity.getResult();
                if (entity.getStatus() == 1 && orderEntity != null && orderEntity.getOrderNO() != null) {
                    // Keeping the number means later button clicks skip resubmission and go
                    // straight to payment.
                    OrderConfirmActivity.this.orderNo = orderEntity.getOrderNO();

                    if (snailPay) {
                        if (wechatPay) {
                            requestWechatPay();
                        } else {
                            payWithSnailPay();
                        }

                    } else {
                        dismissLoadingDialog();
                        // 0元购后返回我的订单
                        ActivityStack.finishAllExceptMain();
                        MyOrdersOldActivity.launch(OrderConfirmActivity.this);
                    }

                } else {
                    // The toast reports a server-side rejection, as opposed to the network message
                    // in onFailure.
                    showToast("提交失败，请稍后重试");
                }
            }
        };

        // Type-3 orders send configurableEntity, holding the uploaded answer when pictures were
        // present; all other types send the original order entity.
        if (orderEntity.getProductType() == 3) {
            AgentApi.submitConfigurableOrder(configurableEntity, handler);

        } else {
            AgentApi.submitInsuranceOrder(orderEntity, handler);
        }
    }

    // ------------------------------------------------------------------------
    // Business logics
    // ------------------------------------------------------------------------

    private class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Records the user's choice before recalculating; the calculate methods may still
            // change useBalance afterwards.
            useBalance = isChecked;
            refreshPayAmount(isChecked);
        }
    }

    /**
     * 是否使用账户余额
     *
     * @param use
     */
    private void refreshPayAmount(boolean use) {
        // Picks the split from the checkbox state, not from useBalance, because useBalance is
        // rewritten during calculation.
        if (use) {
            calculateWithBalance();

        } else {
            calculateWithoutBalance();
        }
    }

    private void calculateWithBalance() {
        // Example with amount 100 and voucher 30: a balance of 50 gives balanceUsed 50 and cash 20
        // (WeChat button), a balance of 80 gives balanceUsed 70 and cash 0 (submit button), and a
        // voucher of 120 spends no balance at all.
        if (cardDenom >= amount) {
            // 不可使用余额，余额勾选框不可用
            useBalance = false;

            balanceUsed = 0;
            cashPayAmount = 0;
            showSingleAction(submitOrderButton);

        } else {
            useBalance = true;

            if (cardDenom + balance >= amount) {// 卡券和余额够支付
                balanceUsed = amount - cardDenom;
                cashPayAmount = 0;
                showSingleAction(submitOrderButton);

            } else {
                balanceUsed = balance;
                cashPayAmount = amount - balance - cardDenom;
                showSingleAction(wechatPayButton);
            }
        }

        // When the voucher alone covers the order the checkbox is disabled but stays checked, so a
        // larger balance is never spent on it.
        balanceCheckBox.setEnabled(useBalance);

        payBalanceText.setText("¥" + StringUtil.formatAmount(balanceUsed));
        payAmount.setText("¥" + StringUtil.formatAmount(cashPayAmount));

    }

    private void calculateWithoutBalance() {
        // Example with amount 100 and voucher 30: cash is 70 and the WeChat button shows; a
        // voucher of 100 or more makes cash 0 and shows the submit button.
        if (cardDenom >= amount) {
            // 不可使用余额，余额勾选框不可用
            useBalance = false;

            cashPayAmount = 0;
            showSingleAction(submitOrderButton);

        } else {
            useBalance = true;

            cashPayAmount = amount - cardDenom;
            showSingleAction(wechatPayButton);
        }

        balanceCheckBox.setEnabled(useBalance);

        // Cleared after the checkbox is enabled, so the user can still opt in while the payment
        // requests send no balance.
        useBalance = false;
        balanceUsed = 0;
        payBalanceText.setText("¥" + StringUtil.formatAmount(balanceUsed));
        payAmount.setText("¥" + StringUtil.formatAmount(cashPayAmount));
    }

    /**
     * 刷新卡券面值显示
     */
    private void updateCardDenom(boolean sensitive, float denom) {
        // sensitive controls the arrow and whether the voucher row is clickable; a denom of -1
        // hides the amount text but INVISIBLE keeps its space in the layout.
        if (sensitive) {
            rightArrow.setVisibility(View.VISIBLE);

        } else {
            rightArrow.setVisibility(View.GONE);
        }

        if (denom == -1) {
            cardDenomText.setVisibility(View.INVISIBLE);

        } else {
            cardDenomText.setVisibility(View.VISIBLE);
            cardDenomText.setText("¥" + StringUtil.formatAmount(denom));
        }

        chooseCardLayout.setEnabled(sensitive);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 200: {// 选择卡券界面返回
                    // Choosing no voucher resets every voucher field to the same defaults the
                    // payment calls receive, and clears cardAvailable.
                    if (data.getBooleanExtra("cancelCard", false)) {// 不使用卡券
                        cardAvailable = false;
                        cardDenomText.setText("不使用卡券");
                        cardDenom = 0;
                        couponId = 0;
                        couponType = 1;
                        relId = "";
                        relType = 1;
                    } else {
                        // Missing extras fall back to 0 for amounts and ids and 1 for types; relId
                        // becomes null when the extra is absent.
                        cardDenom = data.getFloatExtra("denom", 0f);
                        couponId = data.getIntExtra("couponId", 0);
                        couponType = data.getIntExtra("couponType", 1);
                        relId = data.getStringExtra("relId");
                        relType = data.getIntExtra("relType", 1);

                        cardDenomText.setText("¥" + StringUtil.formatAmount(cardDenom));
                        cardAvailable = true;
                    }

                    // Recalculates with the new voucher value, which can switch the action between
                    // submit and WeChat pay.
                    refreshPayAmount(balanceCheckBox.isChecked());
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_insurance_info: {

                //支付渠道 是urlpay的时候，保险信息区域不能隐藏
                if (orderEntity.getPayChannel() != null && orderEntity.getPayChannel().equals("urlpay")) {

                    insuranceInfoContainer.setVisibility(View.VISIBLE);
                    insuranceInfoArrow.setBackgroundResource(R.drawable.ic_bottom_arrow);

                } else {
                    // isShown is true only when the container and all its ancestors are visible,
                    // so the toggle follows what is actually on screen.
                    if (insuranceInfoContainer.isShown()) {
                        insuranceInfoContainer.setVisibility(View.GONE);
                        insuranceInfoArrow.setBackgroundResource(R.drawable.ic_front_arrow);

                    } else {
                        insuranceInfoContainer.setVisibility(View.VISIBLE);
                        insuranceInfoArrow.setBackgroundResource(R.drawable.ic_bottom_arrow);
                    }
                }

                break;
            }

            case R.id.tv_wechat_pay: {
                // A known orderNo means the order was already submitted, so only a new prepay
                // request is needed.
                if (orderNo != null) {
                    requestWechatPay();

                } else {
                    // Type-3 orders with pictures must upload them first; a type-3 order without
                    // pictures is submitted with configurableEntity as passed in.
                    if (orderEntity.getProductType() == 3 && pictures != null
                            && pictures.size() > 0) {
                        submitWithQuestionnaire(true, true);// 提交智能保险订单
                    } else {
                        submitOrder(false, true, true);// 提交订单
                    }
                }
                break;
            }
            case R.id.ll_choose_card: {
                // Request code 200 is the one onActivityResult checks to read the chosen voucher.
                Intent intent = new Intent(this, CardVoucherSelectionActivity.class);
                intent.putExtra("productId", productId);
                startActivityForResult(intent, 200);
                break;
            }

            case R.id.tv_submit_order: {
                if (orderEntity.getPayChannel() != null && orderEntity.getPayChannel().equals("urlpay")) {

                    String payUrl = orderEntity.getPayUrl();

                    // repayType 0 with a valid URL opens the in-app browser; otherwise any
                    // non-empty payUrl goes to an external ACTION_VIEW handler, and an empty one
                    // does nothing.
                    if (orderEntity.getRepayType() == 0 && UrlUtil.isValidUrl(payUrl)) {

                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setUrl(payUrl);//H5地址

                        BrowserActivity.start2(OrderConfirmActivity.this, paramEntity);

                    } else {
                        if (!TextUtils.isEmpty(payUrl)) {

                            Uri uri = Uri.parse(payUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    }

                    // Returning here skips the snailpay and submit logic, which does not apply to
                    // urlpay orders.
                    return;
                }

                // An already submitted order with a non-zero amount is paid directly; a zero
                // amount always goes through submitOrder.
                if (orderNo != null && amount != 0) {

                    payWithSnailPay();// 提交智能保险订单，走卡券（及余额）总额支付下单逻辑

                } else {
                    // A zero amount makes snailPay false, so submitOrder just submits and opens
                    // the orders list without any payment call.
                    boolean snailPay = amount != 0;

                    if (orderEntity.getProductType() == 3 && pictures != null
                            && pictures.size() > 0) {
                        submitWithQuestionnaire(snailPay, false);// 提交智能保险订单

                    } else {
                        submitOrder(false, snailPay, false);// 提交订单
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        // initData must come first because initViews reads orderEntity, displayOptions and the
        // amounts it sets.
        initData();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -9999 stands for no result code in the Intent, so only Intents carrying
        // wx_pay_error_code are treated as payment results.
        int errCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (errCode != -9999) {
            // 微信支付结果
            handlePayError(errCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理微信支付错误信息
     */
    private void handlePayError(int errCode) {
        // Code 0 means success; -1 to -5 open a retry dialog; any other code is ignored.
        switch (errCode) {
            case 0: {
                showToast("支付成功");

                ActivityStack.finishAllExceptMain();
                MyOrdersOldActivity.launch(OrderConfirmActivity.this);
                break;
            }

            case -1:
            case -2:
            case -3:
            case -4:
            case -5: {
                String wxErrorMessage;
                if (AppEnvironment.getEnvironment() == 0) {// 环境为0时不显示错误码
                    wxErrorMessage = "支付失败，是否重试？";

                } else {
                    // Outside environment 0 the code is shown, e.g. -2 gives "支付失败(-2)，是否重试？".
                    wxErrorMessage = String.format(Locale.CHINA, "支付失败(%d)，是否重试？", errCode);
                }

                // The dialog is final so the retry listener can dismiss it; retry requests a fresh
                // prepay with the current orderNo and the current voucher and balance state.
                final HintsDialog dlg = new HintsDialog(OrderConfirmActivity.this, wxErrorMessage);
                dlg.setPositiveText("重试");
                dlg.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWechatPay();

                        dlg.dismiss();
                    }
                });
                dlg.show();

                break;
            }
        }
    }

}
