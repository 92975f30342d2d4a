/*
 * Shows one insurance order in detail: onCreateView reads the order passed through newInstance's
 * arguments, caches the views, binds the order, registers for the order-refresh broadcast and
 * starts several server lookups. bindOrderData decides which sections, buttons and colours appear
 * from the order's numeric status, order type, product type and repay type, and hands the
 * insured-party panel to one of four product-type binders that rebuild insuranceContainer. The
 * asynchronous AgentApi callbacks fill fields such as underwritingInfo, supplementValid,
 * revisitState, appointmentType, reportUrl and upgradeRemark, and later clicks in onClick read
 * those fields, so a click made before a lookup returns sees the defaults. Cancelling, confirming
 * supplementary images and the refresh button all refetch the order through reloadOrder, which
 * rebinds everything; onResume refetches after a refresh broadcast and always rechecks the revisit
 * state.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ActivateInfoInputActivity;
import com.velvavex.agent.activity.ActivateInfoInputConfigActivity;
import com.velvavex.agent.activity.ArtificalDetailActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.InsuredConfirmedActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.entity.AbtainInstureInfoEntity;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.CheckPolicyInfoEntity;
import com.velvavex.agent.entity.InsuranceBeneficiaryEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.PolicyAppointmentEntity;
import com.velvavex.agent.entity.PolicyTIjianEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity1;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UnderwritingInfoEntity;
import com.velvavex.agent.entity.ZaixianhuifanEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.ConfirmDialogAlt;
import com.velvavex.agent.view.custom.HintsDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.apache.http.Header;

public class OnlineOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OnlineOrderDetailFragment";
    /**
     * 订单状态
     */
    private TextView statusText;
    private ImageView statusIcon;
    /**
     * 状态失败
     */
    private ImageView loseIcon;
    /**
     * 商品图标
     */
    private ImageView productImage;
    /**
     * 商品名称
     */
    private TextView productNameText;
    /**
     * 订单编号
     */
    private TextView orderNumberText;
    /**
     * 投保人，被保人和受益人信息布局
     */
    private FrameLayout insuranceContainer;


    /**
     * 订单金额
     */
    private TextView orderAmountText;
    /**
     * 余额抵扣
     */
    private TextView balanceText;
    /**
     * 卡抵扣
     */
    private TextView cardDenomText;
    /**
     * 实付款
     */
    private TextView payAmountText;
    /**
     * 下单时间
     */
    private TextView orderTimeText;

    /**
     * Row holding the cancel and pay buttons; bindOrderData shows it only for unpaid orders
     * (status 1), and repay type 2 or status 9 hide it again.
     */
    private LinearLayout operationLayout;
    /**
     * 在线回访
     */
    private RelativeLayout revisitLayout;
    /**
     * 投保人和被保人信息布局
     */
    private RelativeLayout insuranceInfoLayout;
    /**
     * 订单流程
     */
    private LinearLayout orderDetailLayout;
    /**
     * 退费信息
     */
    private LinearLayout refundLayout;
    private LinearLayout rootLayout;
    /**
     * 余额抵扣布局
     */
    private View balanceLayout;
    /**
     * 卡抵扣布局
     */
    private View cardDenomLayout;
    /**
     * 重新下单
     */
    private View reOrderButton;
    /**
     * 刷新
     */
    private View refreshButton;
    /**
     * 退费金额
     */
    private TextView refundAmountText;
    /**
     * 退费时间
     */
    private TextView refundTimeText;
    /**
     * 退费金额前面的说明文字
     */
    private TextView refundLabelText;
    /**
     * 退费时间前面的说明文字
     */
    private TextView refundTimeLabelText;

    /**
     * 在线客服1
     */
    private View toChatLayout;
    /**
     * 在线客服2
     */
    private View toChatLayoutAlt;
    /**
     * 在线回访和续保的分隔线
     */
    private View revisitDivider, renewalDivider;

    /**
     * 箭头方向
     */
    private ImageView insuranceArrow;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 订单中心传过来的对象
     */
    private InsuranceOrderEntity orderEntity;
    /**
     * Request object for the manual-underwriting lookup, replaced by the server's reply inside
     * loadInstureInfo. onCreateView creates it only when the product id is 10197 and the order
     * number is non-empty, so for every other order it stays null.
     */
    private AbtainInstureInfoEntity instureInfo;
    /**
     * Universal Image Loader options built once in initViews: one placeholder drawable covers
     * loading, empty URI and failure, and images are cached in memory and decoded as RGB_565 at
     * exact scale. The product icon and the configurable-product pictures share these options.
     */
    private DisplayImageOptions imageOptions;
    /**
     * 体检报告弹窗的父布局
     */
    private LinearLayout parentLayout;
    /**
     * 人工核保
     */
    private RelativeLayout artificialLayout;
    /**
     * artificialText receives the manual-underwriting status description from loadInstureInfo's
     * reply.
     */
    private TextView artificialTitleText, artificialText;
    /**
     * 核保信息
     */
    private View underwritingLayout;
    /**
     * 核保信息内容
     */
    private TextView underwritingContentText;
    /**
     * 下单渠道判断
     */
    private BaseCustomerInfoEntity customerInfo;
    /**
     * 从商品拿到的产品id
     */
    private String productId = "";
    /**
     * Order number copied from orderEntity only when bindOrderData sees status 4, 5 or 6; for
     * other statuses it stays empty, yet submitRevisit, the upgrade URL in showTijianReportPopup
     * and the upgrade recheck in onResume still read it.
     */
    private String orderNo = "";
    /**
     * 预约体检url
     */
    private String appointmentUrl = "";
    /**
     * Link opened by the report popup's right button; loadReportUrl fills it when appointmentType
     * is "2", loadPreviewUrl overwrites it, and until either reply arrives it is empty.
     */
    private String reportUrl = "";
    /**
     * Chooses what the check-up entry does: loadAppointmentStatus sets "1" (booking, opens
     * appointmentUrl) or "2" (report ready, shows the upgrade popup), and loadReportUrl reads it
     * to pick which URL field receives its result. It holds no value until a reply with
     * equityStatus "VALID" arrives.
     */
    private String appointmentType;
    /**
     * 体检预约内容
     */
    private LinearLayout appointmentLayout;
    /**
     * Clickable check-up entry inside appointmentLayout; its click is routed through onClick by
     * appointmentType.
     */
    private RelativeLayout appointmentEntryLayout;
    /**
     * appointmentStatusText shows either "体检报告" or "预约体检"; tijianTipText shows the upgrade remark
     * from loadCheckPolicyInfo or is cleared for bookings.
     */
    private TextView appointmentStatusText, tijianTipText;
    /**
     * Failure row for status 2, shown only when the order carries an error message.
     */
    private RelativeLayout loseLayout;
    private TextView loseText;
    /**
     * Full-screen manual-underwriting popups, kept as fields so their own buttons can dismiss them
     * and onDestroy can close the surcharge popup.
     */
    private PopupWindow oneButtonPopup, twoButtonPopup;
    /**
     * Upgrade outcome text from loadCheckPolicyInfo; showTijianReportPopup compares it exactly
     * against five fixed Chinese phrases to choose the message and the left button, so any other
     * text leaves the left button with only its layout text.
     */
    private String upgradeRemark = "";
    /**
     * External order number from loadCheckPolicyInfo, passed as the outOrderNo query parameter of
     * the health-declaration upgrade URL.
     */
    private String outOrderNo = "";
    /**
     * Set to 1 when the user opens the upgrade page from the report popup; onResume then
     * re-queries the upgrade result so the tip and popup reflect what happened in the browser.
     * Nothing in this class sets it back to 0, so every later resume re-queries.
     */
    private int upgradeApplied = 0;
    /**
     * Channel code sent to fetchCustomerInfo, taken from the order or set to empty when the order
     * has none; channelType and channelName hold that call's reply.
     */
    private String channelCode;
    private int channelType = 0;
    private String channelName;
    /**
     * Underwriting reply from queryUnderwritingInfo; its image URL is the page the supplement
     * dialog opens, so that dialog opens nothing while this is still null.
     */
    private UnderwritingInfoEntity underwritingInfo;
    /**
     * Manual-underwriting content block (contentView divider, contentLayout, contentText) that
     * loadInstureInfo shows when its reply has content; hintText titles the underwriting section.
     */
    private View contentView;
    private LinearLayout contentLayout;
    private TextView hintText, contentText;
    /**
     * Whether supplementary images may still be uploaded, from checkUploadProhibited. It starts
     * false, so until that call succeeds the supplement dialog's confirm shows the expiry toast
     * instead of opening the upload page.
     */
    private boolean supplementValid;
    private TextView payText;
    private TextView cancelText;
    private TextView compensationText;
    private TextView activateText, renewalHintText;
    /**
     * Supplement block with the "go upload" and "confirm done" actions, shown only for status 9.
     */
    private View supplementLayout;
    private TextView actualPaymentText;
    /**
     * Revisit page link stored by loadRevisitStatus for revisit statuses 0 and 2; opened directly
     * on click, or after submitRevisit succeeds for product 11001.
     */
    private String revisitUrl;
    private TextView revisitText;
    /**
     * Error block for status 7; queryUnderwritingInfo hides it again when underwriting content
     * arrives.
     */
    private View errorLayout;
    private TextView errorText;
    private View renewalLayout;
    /**
     * 回访状态，0时点击打开在线回访链接
     */
    private int revisitState = -1;
    /**
     * Receiver for the order-refresh action, created and registered with the app-wide
     * LocalBroadcastManager in registerRefreshReceiver and unregistered in onDestroy.
     */
    private RefreshBroadcastReceiver refreshReceiver;
    //广播管理类
    private LocalBroadcastManager broadcastManager;
    /**
     * Raised by the refresh broadcast and read in onResume; this class never clears it, so once
     * set every later resume refetches the order.
     */
    private boolean needRefresh;

    /**
     * Pushes orderEntity into the views and decides visibility from its numeric fields; it runs on
     * creation and again after each reloadOrder. Later blocks can override earlier ones, for
     * example status 9 hides the operation row that status 1 would show, so the order of the
     * blocks matters. Returns at once when no order was passed.
     */
    private void bindOrderData() {
        if (orderEntity == null) {
            return;
        }
        // These three server lookups start on every bind, rebinds included, and update views or
        // fields when their replies arrive, which can be after the rest of this method has already
        // run.
        queryUnderwritingInfo();//获取核保信息
        loadSupplementStatus();
        loadRevisitStatus();
        //商品图标
        ImageLoader.getInstance().displayImage(orderEntity.getProductImg(),productImage,imageOptions);
        //商品名称
        if (!StringUtil.isBlank(orderEntity.getProductName())) {
            productNameText.setText(orderEntity.getProductName());
        }
        //订单状态
        if (!StringUtil.isBlank(orderEntity.getStatusStr())) {
            statusText.setText(orderEntity.getStatusStr());
        } else {
            statusText.setText("");
        }
        // Status 2 shows the failure row only when the order carries an error message; an empty
        // message hides it again, so the row never appears blank.
        if (orderEntity.getStatus() == 2) {
            loseLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderEntity.getErrorMsg())) {
                loseText.setText(orderEntity.getErrorMsg());
            } else {
                loseLayout.setVisibility(View.GONE);
            }
        } else {
            loseLayout.setVisibility(View.GONE);
        }

        // Re-ordering is offered for statuses 2, 7 and 11 and only for order type 1; the refresh
        // button likewise needs order type 1, but status 10.
        if ((orderEntity.getStatus() == 2 || orderEntity.getStatus() == 7 || orderEntity.getStatus() == 11)&&orderEntity.getOrderType() == 1) {
            reOrderButton.setVisibility(View.VISIBLE);
        } else {
            reOrderButton.setVisibility(View.GONE);
        }
        if (orderEntity.getStatus() == 10&&orderEntity.getOrderType() == 1) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        // Status 11 swaps the order-process section for the refund section and forces the refresh
        // button off. collectOrNotPremium decides what the two refund rows mean; when it is null
        // neither label is changed from the layout's text.
        if (orderEntity.getStatus() == 11) {
            orderDetailLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            refundLayout.setVisibility(View.VISIBLE);
            if (orderEntity.getCollectOrNotPremium() != null) {//退保是否收取手续费，0没有，1有
                if (orderEntity.getCollectOrNotPremium() == 0) {//没有退费金额
                    // No fee collected: the amount slot shows the cancellation time, and the time
                    // label is built from refundTimeText split on underscores, e.g. "3_5" gives
                    // "退款于3-5个工作日内到账"; the text needs at least one underscore because both halves
                    // are read.
                    refundLabelText.setText("退保时间");
                    if (orderEntity.getRetreatsTime() != null) {
                        refundAmountText.setText(orderEntity.getRetreatsTime());
                    }
                    if (orderEntity.getRefundTimeText() != null) {
                        String mTextView[] = orderEntity.getRefundTimeText().split("_");
                        refundTimeLabelText.setText("退款于" + mTextView[0] + "-" + mTextView[1] + "个工作日内到账");
                    }
                } else if (orderEntity.getCollectOrNotPremium() == 1) {//有
                    // Fee collected: both labels and values are set only when the fee string
                    // exists, and the amount gets a ¥ prefix, e.g. "12.50" becomes "¥12.50".
                    if (orderEntity.getRefundFeeStr() != null) {
                        refundLabelText.setText("退费金额");
                        refundTimeLabelText.setText("退费时间");
                        refundAmountText.setText("¥" + orderEntity.getRefundFeeStr());

                        refundTimeText.setText(orderEntity.getRefundTime());
                    }
                }
            }
        }
        // Statuses 4 to 6 copy the product id and order number into the fields that the upgrade
        // popup, the revisit submission and onResume read, then ask whether a check-up booking or
        // report exists for the order.
        if (orderEntity.getStatus() == 4 || orderEntity.getStatus() == 5 ||orderEntity.getStatus() == 6) {

            productId = orderEntity.getProductId();
            orderNo = orderEntity.getOrderNO();
            loadAppointmentStatus(orderEntity.getOrderNO(), orderEntity.getProductId());


        }
        //状态设置
        //待付款橙色
        if (orderEntity.getStatus() == 1) {
            // Status colour: 1 orange, 4 green, every other status gray.
            statusText.setTextColor(getResources().getColor(R.color.ui_lib_common_orange));
        } else if (orderEntity.getStatus() == 4) {//绿色
            statusText.setTextColor(getResources().getColor(R.color.ui_lib_common_green));
        }
        else {
            statusText.setTextColor(getResources().getColor(R.color.ui_lib_common_gray1));
        }

        //订单编号
        if (!StringUtil.isBlank(orderEntity.getOrderNO())) {
            orderNumberText.setText("编号:" + orderEntity.getOrderNO());
        }
        //商品详情信息
        bindProductInfo();
        //订单金额
        if (!StringUtil.isBlank(orderEntity.getAmount())) {
            orderAmountText.setText("¥" + orderEntity.getAmount());
        }
        //余额抵扣金额
        float balance = orderEntity.getSnailPoint();
        if (balance == -1) {
            balance = 0;
        }
        balanceText.setText("-¥" + StringUtil.formatAmount(balance));
        if (balance == 0) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        //卡抵扣金额
        cardDenomText.setText("-¥" + StringUtil.formatAmount(orderEntity.getDenom()));
        // The card deduction uses the raw value: zero hides the row, anything else shows it with a
        // "-¥" prefix.
        if (orderEntity.getDenom() == 0) {
            cardDenomLayout.setVisibility(View.GONE);
        } else {
            cardDenomLayout.setVisibility(View.VISIBLE);
        }
        //实付款
        payAmountText.setText("¥" + StringUtil.formatAmount(orderEntity.getUltimatePrice()));
        // The same final price fills the amount table and the separate summary line, so both
        // always agree.
        actualPaymentText.setText("实付款：¥" + StringUtil.formatAmount(orderEntity.getUltimatePrice()));
        //下单时间
        if (!StringUtil.isBlank(orderEntity.getOrderTime())) {
            orderTimeText.setText("下单时间：" + orderEntity.getOrderTime());
        }
        //操作按钮
        if (orderEntity.getStatus() == 1) {
            Log.d("abcdef", "getStatus: " + orderEntity.getStatus());
            operationLayout.setVisibility(View.VISIBLE);
            cancelText.setOnClickListener(this);
            payText.setOnClickListener(this);
        } else {
            operationLayout.setVisibility(View.GONE);
        }
        // Repay type 2 hides the buttons again even for an unpaid order.
        if (orderEntity.getStatus() == 1 && orderEntity.getRepayType() == 2) {
            operationLayout.setVisibility(View.GONE);
        }
        //健康告知
        if ((orderEntity.getProductType() == 1 || orderEntity.getProductType() == 3) &&orderEntity.getStatus() == 3 && orderEntity.getActivateType() == 1) {
            //健康告知表示激活
            activateText.setVisibility(View.VISIBLE);
            activateText.setOnClickListener(this);

        } else {
            activateText.setVisibility(View.GONE);
        }
        //理赔申请
        if ( (orderEntity.getStatus() == 4 ||orderEntity.getStatus() == 5 ||orderEntity.getStatus() == 6) && !TextUtils.isEmpty(orderEntity.getPolicyId()) && !orderEntity.getProductId().equals("11001")) {
            compensationText.setVisibility(View.VISIBLE);
            compensationText.setOnClickListener(this);

        } else {
            compensationText.setVisibility(View.GONE);
        }

        // Status 7 with an error message shows the error block; queryUnderwritingInfo hides it
        // again if underwriting content arrives.
        if (orderEntity.getStatus() == 7 && !TextUtils.isEmpty(orderEntity.getErrorMsg())) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(orderEntity.getErrorMsg());
        }
        // In every renewal branch the divider shows and the row becomes clickable; the "renewed"
        // hint is hidden only when renPolicyId is an empty string, while null or a non-empty id
        // both show it. The row opens the order's renewal URL.
        if ("1".equals(orderEntity.getIsRenewalOrNot())) {//1代表有续保
            renewalLayout.setVisibility(View.VISIBLE);
            if (orderEntity.getRenPolicyId() != null){
                if (orderEntity.getRenPolicyId().isEmpty()) {
                    renewalHintText.setVisibility(View.GONE);
                    renewalDivider.setVisibility(View.VISIBLE);
                    renewalLayout.setOnClickListener(this);
                } else {
                    renewalDivider.setVisibility(View.VISIBLE);
                    renewalHintText.setVisibility(View.VISIBLE);
                    renewalLayout.setOnClickListener(this);
                }
            } else {
                renewalDivider.setVisibility(View.VISIBLE);
                renewalHintText.setVisibility(View.VISIBLE);
                renewalLayout.setOnClickListener(this);
            }

        } else {
            renewalLayout.setVisibility(View.GONE);
            renewalHintText.setVisibility(View.GONE);
        }

        // Status 9 replaces the operation buttons with the supplement block; running after the
        // status 1 check lets it win over that check.
        if (orderEntity.getStatus() == 9) {//9是补充资料状态
            operationLayout.setVisibility(View.GONE);
            supplementLayout.setVisibility(View.VISIBLE);
        } else {
            supplementLayout.setVisibility(View.GONE);
        }

        // The chat entries are looked up and wired here, on each bind, rather than in initViews;
        // queryUnderwritingInfo reveals the second entry for status 7.
        toChatLayout = rootView.findViewById(R.id.to_chat_layout);
        toChatLayout.setOnClickListener(this);
        toChatLayoutAlt = rootView.findViewById(R.id.to_chat_layout1);
        toChatLayoutAlt.setOnClickListener(this);
    }

    /**
     * Chooses the insured-party panel by product type: 0 standard, 1 screen damage, 2 H5, 3
     * configurable. Type 3 rebinds only when both the question and answer strings are non-empty,
     * and any other type leaves insuranceContainer as it was.
     */
    private void bindProductInfo() {
        switch (orderEntity.getProductType()) {
            case 1:
                //手机碎屏险的详情
                bindScreenBrokenInfo();
                break;
            case 0:
                //标准产品的信息
                bindStandardInfo();
                break;
            case 3: {
                if (!TextUtils.isEmpty(orderEntity.getQuestion()) && !TextUtils.isEmpty(orderEntity.getAnswer())) {
                    bindQuestionInfo();
                }

            }
            break;
            case 2:
                //H5产品的信息
                bindH5Info();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up and caches every view field from rootView and sets the listeners that don't depend
     * on order data; onCreateView must call it before bindOrderData, which writes to these fields.
     */
    private void initViews() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icons_padding_list)
                .showImageForEmptyUri(R.drawable.icons_padding_list)
                .showImageOnFail(R.drawable.icons_padding_list)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        //商品详情
        View productDetailLayout = rootView.findViewById(R.id.ll_product_detail);
        productDetailLayout.setOnClickListener(this);
        //商品图片
        productImage = (ImageView) rootView.findViewById(R.id.iv_product_pic);
        //商品名字
        productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
        //订单状态
        statusText = (TextView) rootView.findViewById(R.id.tv_order_status);
        //在线回访分隔线
        revisitDivider = rootView.findViewById(R.id.view);
        //在线回访入口布局
        revisitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zaixianhuifang);
        revisitLayout.setOnClickListener(this);
        //在线回访状态文字
        revisitText = (TextView) rootView.findViewById(R.id.huifang);
        //订单编号
        orderNumberText = (TextView) rootView.findViewById(R.id.tv_order_number);
        //点击展开保险相关信息布局
        insuranceInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_insurance_info);
        insuranceInfoLayout.setOnClickListener(this);
        insuranceArrow = (ImageView) rootView.findViewById(R.id.iv_insurance_info_arrow);
        // The arrow starts with the collapsed drawable; the rl_insurance_info click toggles it
        // together with the container's visibility.
        insuranceArrow.setBackgroundResource(R.drawable.icon_arrows);
        //受益人，被保人信息添加
        insuranceContainer = (FrameLayout) rootView.findViewById(R.id.fl_insurance_info_container);
        //订单金额
        orderAmountText = (TextView) rootView.findViewById(R.id.tv_order_amount);
        //余额
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        //卡抵扣
        cardDenomText = (TextView) rootView.findViewById(R.id.tv_card_denom);
        //实付款
        payAmountText = (TextView) rootView.findViewById(R.id.tv_pay_amount);
        //下单时间
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
        refundAmountText = (TextView) rootView.findViewById(R.id.tv_order_amount_tuifei);
        refundTimeText = (TextView) rootView.findViewById(R.id.tv_order_time_tuifei);
        refundLabelText = (TextView) rootView.findViewById(R.id.tv_order_detail_tuifei_amount);
        refundTimeLabelText = (TextView) rootView.findViewById(R.id.tv_order_detail_tuifei_time);
        //点击取消
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        //点击理赔申请
        compensationText = (TextView) rootView.findViewById(R.id.tv_compensation);
        //健康告知激活
        activateText = (TextView) rootView.findViewById(R.id.tv_activate);
        //付款
        payText = (TextView) rootView.findViewById(R.id.tv_pay);
        //操作按钮区域
        operationLayout = (LinearLayout) rootView.findViewById(R.id.ll_operation);
        orderDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_detail);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_tuifei);
        errorLayout = rootView.findViewById(R.id.errMsgLayout);
        errorText = (TextView) rootView.findViewById(R.id.errMsg);
        //人工核保
        artificialLayout = (RelativeLayout) rootView.findViewById(R.id.artificial_insurance_layout);
        // onClick has no case for this id, so a click does nothing until loadInstureInfo installs
        // its own listener on this row.
        artificialLayout.setOnClickListener(this);
        renewalLayout = rootView.findViewById(R.id.renewal_insurance_layout);
        renewalHintText = (TextView) rootView.findViewById(R.id.yixubao);
        renewalDivider = rootView.findViewById(R.id.view_view);
        actualPaymentText = (TextView) rootView.findViewById(R.id.actual_payment);
        //重新下单,刷新
        reOrderButton = rootView.findViewById(R.id.reOrder);
        reOrderButton.setOnClickListener(this);
        refreshButton = rootView.findViewById(R.id.reReflesh);
        refreshButton.setOnClickListener(this);
        // Refresh and refund start hidden; bindOrderData turns them on only for statuses 10 and
        // 11.
        refreshButton.setVisibility(View.GONE);
        refundLayout.setVisibility(View.GONE);
        //分别为余额和卡抵扣布局，金额为0时隐藏
        balanceLayout = rootView.findViewById(R.id.balance_layout);
        cardDenomLayout = rootView.findViewById(R.id.card_denom_layout);
        //体检报告以及预约体检
        appointmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_yuyue);
        appointmentEntryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yuyuetijian_layout);
        appointmentEntryLayout.setOnClickListener(this);
        appointmentStatusText = (TextView) rootView.findViewById(R.id.tv_status_yuyue);
        tijianTipText = (TextView) rootView.findViewById(R.id.tv_order_detail_tijian_tip);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        loseLayout = (RelativeLayout) rootView.findViewById(R.id.rl_lose);
        loseText = (TextView) rootView.findViewById(R.id.tv_lose);
        loseIcon = (ImageView) rootView.findViewById(R.id.iv_lose);

        // Manual underwriting stays hidden unless loadInstureInfo gets a reply that carries a
        // status.
        artificialLayout.setVisibility(View.GONE);
        //资料补充dialog
        supplementLayout = rootView.findViewById(R.id.supplement_info_layout);
        // Confirming the image upload: the right button calls confirmOrderImage and closes the
        // dialog at once without waiting; a reply with status 1 and any non-null result broadcasts
        // the order refresh and refetches this order. This fragment's own receiver also hears that
        // broadcast, so needRefresh is set and the next onResume fetches again.
        rootView.findViewById(R.id.confirm_supplement_info_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialogAlt dialog = new ConfirmDialogAlt(mContext);
                dialog.setTitleText("请确认");
                dialog.setLeftText("取消");
                dialog.setRightText("确认已完成");
                dialog.setMessageText("是否已完成影像资料补充？");
                dialog.showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgentApi.confirmOrderImage(orderEntity.getOrderNO(), new ResponseCallback<SimpleJsonEntity<Boolean>>() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                //接口失败了，对结果无影响
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> responseEntity) {
                                if (responseEntity != null && responseEntity.getResult() != null && responseEntity.getStatus() == 1) {
                                    //发送刷新订单的广播
                                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                                    reloadOrder();
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                }});
            }
        });
        // Going to the upload page: the dialog closes first, then an expired window
        // (supplementValid false) shows a toast and stops; otherwise the underwriting reply's
        // image URL opens in the in-app browser with fast close, and nothing opens while that
        // reply hasn't arrived.
        rootView.findViewById(R.id.to_supplement_info_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialogAlt dialog = new ConfirmDialogAlt(mContext);
                dialog.setTitleText("提示");
                dialog.setLeftText("取消");
                dialog.setRightText("去补充资料");
                dialog.setMessageText("补充资料并提交后，可到【个人中心】-【我的订单】查看核保结果，核保结果将于1-5个工作日及时反馈。");
                dialog.showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!supplementValid) {
                            showToast("资料补充已过期，若未补充资料，请重新投保");
                            return;
                        }
                        if (underwritingInfo != null) {
                            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                            browserParamEntity.setUrl(underwritingInfo.getImageUrl());
                            browserParamEntity.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), browserParamEntity);
                        }
                    }
                }});
            }
        });


        //核保信息
        underwritingLayout = rootView.findViewById(R.id.underwriting_info_layout);
        hintText = (TextView) rootView.findViewById(R.id.hint_msg_textview);
        underwritingContentText = (TextView) rootView.findViewById(R.id.underwriting_info_content);
        artificialText = (TextView) rootView.findViewById(R.id.artificial_tv);
        contentView = (View) rootView.findViewById(R.id.content_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        contentText = (TextView) rootView.findViewById(R.id.content);
        // The manual-underwriting content block starts hidden; loadInstureInfo shows it when its
        // reply has content.
        contentLayout.setVisibility(View.GONE);

    }

    /**
     * 根据订单编号和产品id查询体检预约的订单状态
     */
    private void loadAppointmentStatus(String orderNo, String productId) {
        // Decides the check-up entry from two server strings: equityStatus must be "VALID"; then
        // orderStatus "REPORTED" shows "体检报告" and loads the upgrade info and the report URL with
        // type "2", "ERRPRO" hides the entry, and any other status shows "预约体检", clears the tip
        // and loads the booking URL with type "1". A null orderStatus with valid equity leaves the
        // entry as it was; a failed request only toasts.
        AgentApi.queryShanZhenOrder(productId, null, orderNo, new ResponseCallback<SimpleJsonEntity<PolicyAppointmentEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyAppointmentEntity> responseEntity) {
                // A reply counts only with status 1 and a result; anything else leaves the entry
                // untouched.
                if (responseEntity == null || responseEntity.getStatus() != 1 || responseEntity.getResult() == null) {
                    return;
                }
                if (responseEntity.getResult().getEquityStatus() != null) {
                    if (responseEntity.getResult().getEquityStatus().equals("VALID")) {
                        if (responseEntity.getResult().getOrderStatus() != null) {
                            if (responseEntity.getResult().getOrderStatus().equals("REPORTED")) {
                                //出报告啦
                                appointmentLayout.setVisibility(View.VISIBLE);
                                appointmentStatusText.setText("体检报告");
                                loadCheckPolicyInfo(orderNo);
                                loadReportUrl(orderNo);
                                appointmentType = "2";
                            } else if (responseEntity.getResult().getOrderStatus().equals("ERRPRO")) {
                                appointmentLayout.setVisibility(View.GONE);
                            } else {
                                appointmentLayout.setVisibility(View.VISIBLE);
                                appointmentStatusText.setText("预约体检");
                                tijianTipText.setText("");
                                appointmentType = "1";
                                loadReportUrl(orderNo);
                            }
                        }
                    } else {
                        //无效
                        appointmentLayout.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏
                    appointmentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the current state of this order by its number, replaces orderEntity and rebinds
     * everything through bindOrderData, which restarts its lookups too; a failed, rejected or
     * empty reply keeps the old data without a message.
     */
    private void reloadOrder() {
        AgentApi.getInsuranceOrder(orderEntity.getOrderNO(),
                new ResponseCallback<SimpleJsonEntity<InsuranceOrderEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<InsuranceOrderEntity> responseEntity) {
                        if (responseEntity == null || responseEntity.getStatus() != 1 || responseEntity.getResult() == null) {
                            return;
                        }
                        orderEntity = responseEntity.getResult();
                        bindOrderData();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }
                });
    }

    /**
     * Stores the order under the "insuranceOrderEntity" key, the same key onCreateView reads back,
     * so the two must stay in step.
     */
    public static OnlineOrderDetailFragment newInstance(InsuranceOrderEntity extra) {
        OnlineOrderDetailFragment fragment = new OnlineOrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("insuranceOrderEntity", extra);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Asks whether images can still be uploaded for this order and stores the boolean in
     * supplementValid; a failed or rejected reply leaves the previous value.
     */
    private void loadSupplementStatus() {
        AgentApi.checkUploadProhibited(orderEntity.getOrderNO(), new ResponseCallback<SimpleJsonEntity<Boolean>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> responseEntity) {
                if (responseEntity == null || responseEntity.getResult() == null || responseEntity.getStatus() != 1) {
                    return;
                }
                supplementValid = responseEntity.getResult();
            }
        });
    }

    /**
     * Dialog used for repay type 3; its confirm opens chat with a type-5 consult entry named after
     * the product, without the product id that the other chat entries add, and then closes.
     */
    private void showConsultDialog() {
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_to_consult, null);
        TextView ok = (TextView) layoutView.findViewById(R.id.tv_ok);
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        dialog.setContentView(layoutView);
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUserConsultListProductEntity type = new ChatUserConsultListProductEntity();
                type.setType(5);
                type.setProductName(orderEntity.getProductName());
                ChatParamEntity e = new ChatParamEntity();
                e.setSkipType(0);
                e.setProductName(orderEntity.getProductName());
                e.setChatUserConsultListProductEntity(type);
                ChatArkActivity.start(getActivity(), e);
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog used when the order cannot be paid again (repay type 2 or an unknown type); confirm
     * opens the product's detail page, cancel only closes.
     */
    private void showRepayDialog() {
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_not_allow_repay, null);
        TextView cancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) layoutView.findViewById(R.id.tv_ok);
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        dialog.setContentView(layoutView);
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExplosionDetailActivity.launch(getActivity(), orderEntity.getProductId());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the report popup centred over parentLayout with the activity dimmed to half opacity;
     * the dismiss listener restores full opacity. The right button always opens reportUrl, and
     * upgradeRemark picks the message and the left button: consult on failure or while pending,
     * start the upgrade when eligible, and no left button after success.
     */
    private void showTijianReportPopup() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popupwindow_policy_tijian, null);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView popContent = (TextView) popView.findViewById(R.id.tv_popup_content);
        TextView popLeft = (TextView) popView.findViewById(R.id.tv_popup_left);
        TextView popRight = (TextView) popView.findViewById(R.id.tv_popup_right);
        View popLine = popView.findViewById(R.id.line_pop);
        //查看报告
        popRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(reportUrl);
                browserParamEntity.setTitle("体检报告");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), browserParamEntity);
            }
        });
        // The left button and its divider are made visible first because the success branch is the
        // only one that hides them; the popup view is built anew on each call.
        popLeft.setVisibility(View.VISIBLE);
        popLine.setVisibility(View.VISIBLE);
        if (upgradeRemark.equals("升级失败")) {
            popContent.setText("基于你的体检结果升级失败");
            popLeft.setText("去咨询");
            popLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatUserConsultListProductEntity type = new ChatUserConsultListProductEntity();
                    type.setType(5);
                    type.setProductName(orderEntity.getProductName());
                    type.setProductId(orderEntity.getProductId());
                    ChatParamEntity e = new ChatParamEntity();
                    e.setSkipType(0);
                    e.setProductName(orderEntity.getProductName());
                    e.setChatUserConsultListProductEntity(type);
                    ChatArkActivity.start(getActivity(), e);
                }
            });
        } else if (upgradeRemark.equals("可申请升级")) {
            popContent.setText("您的体检结果符合本产品升级条件，可进行健康告知继续完成产品升级。");
            popLeft.setText("申请升级");
            popLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flag read by onResume so the upgrade result is re-queried after the browser
                    // closes. The URL joins baseUrl, productId, outOrderNo and orderNo, e.g.
                    // product P, outer order X and order O give baseUrl +
                    // "/yuyue/custom/online/P.html?outOrderNo=X&orderId=O&orderList=true#healthQuestionPlus".
                    upgradeApplied = 1;
                    BrowserParamEntity b = new BrowserParamEntity();
                    b.setUrl(AppConstants.baseUrl + "/yuyue/custom/online/" + productId + ".html?outOrderNo=" + outOrderNo + "&orderId=" + orderNo + "&orderList=true" + "#healthQuestionPlus");
                    b.setTitle("健康告知");
                    b.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), b);

                }
            });
        } else if (upgradeRemark.equals("升级失败,健告不通过")) {
            popContent.setText("基于你的健康状况本次升级失败");
            popLeft.setText("去咨询");
            popLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatUserConsultListProductEntity type = new ChatUserConsultListProductEntity();
                    type.setType(5);
                    type.setProductName(orderEntity.getProductName());
                    type.setProductId(orderEntity.getProductId());
                    ChatParamEntity e = new ChatParamEntity();
                    e.setSkipType(0);
                    e.setProductName(orderEntity.getProductName());
                    e.setChatUserConsultListProductEntity(type);
                    ChatArkActivity.start(getActivity(), e);
                }
            });
        } else if (upgradeRemark.equals("升级成功")) {
            popContent.setText("恭喜，您的体检结果及健康情况符合本次升级条件，产品已升级成功！");
            popLeft.setVisibility(View.GONE);
            popLine.setVisibility(View.GONE);
        } else if (upgradeRemark.equals("处理中")) {
            popContent.setText("您已申请产品升级，申请提交30分钟后再出升级结果，请耐心等候！如有疑问，可咨询青禾专家为您服务！");
            popLeft.setText("去咨询");
            popLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatUserConsultListProductEntity type = new ChatUserConsultListProductEntity();
                    type.setType(5);
                    type.setProductName(orderEntity.getProductName());
                    type.setProductId(orderEntity.getProductId());
                    ChatParamEntity e = new ChatParamEntity();
                    e.setSkipType(0);
                    e.setProductName(orderEntity.getProductName());
                    e.setChatUserConsultListProductEntity(type);
                    ChatArkActivity.start(getActivity(), e);
                }
            });
        }
        // Dimming happens before showing, and only the dismiss listener below undoes it.
        setBackgroundAlpha(0.5f);

        // 将窗口设为聚焦
        popupWindow.setFocusable(true);
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Cancels the order behind a progress dialog; a failed request and a reply without status 1
     * give the same toast. Success broadcasts the order refresh and refetches this order, and
     * since this fragment's own receiver hears the broadcast too, the next onResume also
     * refetches.
     */
    private void cancelOrder(String orderNo) {
        showProgressDialog("正在取消订单...");
        AgentApi.cancelInsuranceOrder(orderNo, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissProgressDialog();
                showToast("取消失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                dismissProgressDialog();
                if (responseEntity == null || responseEntity.getStatus() != 1) {
                    showToast("取消失败，请检查网络");
                    return;
                }
                showToast("取消成功");
                //刷新我的订单
                LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                reloadOrder();
            }
        });
    }

    //可配置产品的详情页
    @SuppressLint("InflateParams")
    private void bindQuestionInfo() {
        // Questions are split on "#A#" and answers on "#B#"; the first question starting with
        // "pic" marks the answer that holds picture paths. E.g. questions "x###Age#A#pic###Photo"
        // and answers "30#B#a.jpg,b.jpg" give index 1: one text row "Age：30" and two pictures from
        // "a.jpg" and "b.jpg".
        String questions[] = orderEntity.getQuestion().split("#A#");
        String answers[] = orderEntity.getAnswer().split("#B#");

        int index = 0;
        // index ends at questions.length when no question starts with "pic", which is exactly what
        // hasImages tests.
        while (index < questions.length && !questions[index].startsWith("pic")) {
            index++;
        }

        boolean hasImages = (index != questions.length);

        // The container is cleared before adding the new panel so a rebind never stacks two
        // panels.
        insuranceContainer.removeAllViews();
        View configurableLayout = LayoutInflater
                .from(getActivity())
                .inflate(
                        R.layout.order_confirm_configurable_info_layout,
                        null);

        TextView policyHolderNameTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_policy_holder_name);
        policyHolderNameTextView.setText("姓名：" + orderEntity.getPolicyHolderName());

        TextView policyHolderPhoneTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_policy_holder_phone);
        policyHolderPhoneTextView.setText("手机号码：" + orderEntity.getPolicyHolderPhoneNO());

        LinearLayout answerContainer = (LinearLayout) configurableLayout
                .findViewById(R.id.ll_configurable_answer_container);
        LinearLayout.LayoutParams paramsForAnswers = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsForAnswers.setMargins(0, 8, 0, 0);

        // Rows follow the answers: the picture answer is skipped, answers beyond the last question
        // get no label, and a question without "###" also yields an unlabelled row.
        for (int i = 0; i < answers.length; ++i) {
            if (hasImages && index == i) {
                continue;
            }
            String question = "";
            if (i < questions.length) {
                String[] parts = questions[i].split("###");
                if (parts.length > 1) {
                    question = parts[1] + "：";
                }
            }
            TextView answerTextView = new TextView(getActivity());
            answerTextView.setText(question + answers[i]);
            answerTextView.setTextSize(14f);
            answerTextView.setTextColor(0xFF626262);
            answerTextView.setLayoutParams(paramsForAnswers);
            answerContainer.addView(answerTextView);
        }


        if (hasImages && index < answers.length) {
            String urls[] = answers[index].split(",");
            if (urls.length > 0) {
                LinearLayout imageLayout = (LinearLayout) configurableLayout
                        .findViewById(R.id.ll_configurable_picture_container);
                imageLayout.setVisibility(View.VISIBLE);
                ImageView iv = (ImageView) configurableLayout
                        .findViewById(R.id.iv_configurable_picture1);
                iv.setVisibility(View.VISIBLE);
                String imageUrl = urls[0];
                if (!urls[0].startsWith("http")) {
                    imageUrl = "file://" + imageUrl;
                }

                imageUrl = UrlUtil.ensureHttps(imageUrl);
                ImageLoader.getInstance().displayImage(imageUrl, iv, imageOptions);

            }

            if (urls.length > 1) {
                LinearLayout imageLayout = (LinearLayout) configurableLayout
                        .findViewById(R.id.ll_configurable_picture_container);
                imageLayout.setVisibility(View.VISIBLE);
                ImageView iv = (ImageView) configurableLayout
                        .findViewById(R.id.iv_configurable_picture2);
                iv.setVisibility(View.VISIBLE);
                String imageUrl = urls[1];
                if (!urls[1].startsWith("http")) {
                    imageUrl = "file://" + imageUrl;
                }
                imageUrl = UrlUtil.ensureHttps(imageUrl);
                ImageLoader.getInstance().displayImage(imageUrl, iv, imageOptions);

            }

            if (urls.length > 2) {
                LinearLayout imageLayout = (LinearLayout) configurableLayout
                        .findViewById(R.id.ll_configurable_picture_container);
                imageLayout.setVisibility(View.VISIBLE);
                ImageView iv = (ImageView) configurableLayout
                        .findViewById(R.id.iv_configurable_picture3);
                iv.setVisibility(View.VISIBLE);
                String imageUrl = urls[2];
                if (!urls[2].startsWith("http")) {
                    imageUrl = "file://" + imageUrl;
                }

                imageUrl = UrlUtil.ensureHttps(imageUrl);
                ImageLoader.getInstance().displayImage(imageUrl, iv, imageOptions);

            }
        }
        insuranceContainer.addView(configurableLayout);
    }

    /**
     * Fills the H5-product panel. A plan type shows four coverage rows from values 0 to 3 in a
     * fixed order, so it must hold at least four entries; without a plan type those rows are
     * hidden. Holder and insured fields are copied straight from the order, with both ID labels
     * fixed to "证件号".
     */
    @SuppressLint("InflateParams")
    private void bindH5Info() {
        insuranceContainer.removeAllViews();
        View h5InfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.order_confirm_h5_info_layout, null);
        TextView insuranceTermTextView = (TextView) h5InfoLayout.findViewById(R.id.insurance_term_textview);
        if (orderEntity.planType != null) {
            LinearLayout tedingjibingLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_tedingjibing);
            LinearLayout tedinggaolingLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_tedingjibing_gaoling);
            LinearLayout zhongzhengLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_zhongzhengjibing);
            LinearLayout tedinggaoshenggLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_shengu);
            tedingjibingLayout.setVisibility(View.VISIBLE);
            tedinggaolingLayout.setVisibility(View.VISIBLE);
            zhongzhengLayout.setVisibility(View.VISIBLE);
            tedinggaoshenggLayout.setVisibility(View.VISIBLE);
            TextView tedingjibingTextView = (TextView) h5InfoLayout.findViewById(R.id.tedingjibing);
            TextView tedingjibing1TextView = (TextView) h5InfoLayout.findViewById(R.id.tedingjibing1);
            tedingjibingTextView.setText(orderEntity.planType.values.get(0).getName());
            tedingjibing1TextView.setText(orderEntity.planType.values.get(0).getValueDesc());
            TextView tedingjibinggaolingTextView = (TextView) h5InfoLayout.findViewById(R.id.tedingjibing_gaoling);
            TextView tedingjibinggaoling1TextView = (TextView) h5InfoLayout.findViewById(R.id.tedingjibing_gaoling1);
            tedingjibinggaolingTextView.setText(orderEntity.planType.values.get(1).getName());
            tedingjibinggaoling1TextView.setText(orderEntity.planType.values.get(1).getValueDesc());
            TextView zhongzhengjibingTextView = (TextView) h5InfoLayout.findViewById(R.id.zhongzhengjibing);
            TextView zhongzhengjibing1TextView = (TextView) h5InfoLayout.findViewById(R.id.zhongzhengjibing1);
            zhongzhengjibingTextView.setText(orderEntity.planType.values.get(2).getName());
            zhongzhengjibing1TextView.setText(orderEntity.planType.values.get(2).getValueDesc());
            TextView shenguTextView = (TextView) h5InfoLayout.findViewById(R.id.shengu);
            TextView shengu1TextView = (TextView) h5InfoLayout.findViewById(R.id.shengu1);
            shenguTextView.setText(orderEntity.planType.values.get(3).getName());
            shengu1TextView.setText(orderEntity.planType.values.get(3).getValueDesc());
        } else {
            LinearLayout tedingjibingLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_tedingjibing);
            LinearLayout tedinggaolingLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_tedingjibing_gaoling);
            LinearLayout zhongzhengLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_zhongzhengjibing);
            LinearLayout tedinggaoshenggLayout = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_shengu);
            tedingjibingLayout.setVisibility(View.GONE);
            tedinggaolingLayout.setVisibility(View.GONE);
            zhongzhengLayout.setVisibility(View.GONE);
            tedinggaoshenggLayout.setVisibility(View.GONE);
        }
        // The expiry text is followed by a note that the policy itself decides, so an expiry
        // string S shows as "S（以保单为准）".
        String expireDate = orderEntity.getExpireDateStr();
        insuranceTermTextView.setText(expireDate + "（以保单为准）");

        TextView payFeeWayTextView = (TextView) h5InfoLayout.findViewById(R.id.pay_fee_way_textview);
        payFeeWayTextView.setText(orderEntity.getPayModeStr());

        TextView priceTextView = (TextView) h5InfoLayout.findViewById(R.id.year_pay_premium);
        priceTextView.setText(orderEntity.getPolicyPayAmount());

        TextView insuranceAmount = (TextView) h5InfoLayout.findViewById(R.id.insurance_amount);
        TextView insuranceNum = (TextView) h5InfoLayout.findViewById(R.id.insurance_num);

        insuranceAmount.setText(orderEntity.getPolicyAmount());

        // A null count leaves the layout's text; otherwise "份" is appended, e.g. 2 becomes "2份".
        if (orderEntity.getPolicyCount() != null)
            insuranceNum.setText(orderEntity.getPolicyCount() + "份");

        TextView policyHolderNameTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_policy_holder_name);
        policyHolderNameTextView.setText(orderEntity.getPolicyHolderName());

        TextView policyHolderIdTextView = (TextView) h5InfoLayout.findViewById(R.id.policy_holder_card_type);
        policyHolderIdTextView.setText("证件号");

        TextView policyHolderIdTextView2 = (TextView) h5InfoLayout.findViewById(R.id.tv_policy_holder_id);
        policyHolderIdTextView2.setText(orderEntity.getPolicyHolderId());

        TextView policyHolderPhoneTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_policy_holder_phone);
        policyHolderPhoneTextView.setText(orderEntity.getPolicyHolderPhoneNO());

        TextView policyHolderGenderTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_policy_holder_gender);
        policyHolderGenderTextView.setText(orderEntity.getPolicyHolderGender());

        TextView insuredRelTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_insured_rel);
        insuredRelTextView.setText(orderEntity.getInsuredRel());

        TextView insuredNameTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_insured_name);
        insuredNameTextView.setText(orderEntity.getInsuredName());

        TextView insuredIdTextView1 = (TextView) h5InfoLayout.findViewById(R.id.insured_card_type);
        insuredIdTextView1.setText("证件号");

        TextView insuredIdTextView2 = (TextView) h5InfoLayout.findViewById(R.id.tv_insured_id);
        insuredIdTextView2.setText(orderEntity.getInsuredId());

        TextView insuredPhoneTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_insured_phone);
        insuredPhoneTextView.setText(orderEntity.getInsuredPhoneNO());

        TextView insuredGenderTextView = (TextView) h5InfoLayout.findViewById(R.id.tv_insured_gender);
        insuredGenderTextView.setText(orderEntity.getInsuredGender());

        List<InsuranceBeneficiaryEntity> mBeneficiaryEntities = orderEntity.getBeneficiaryList();
        // No beneficiaries means legal heirs: the hint shows "法定受益人", and product 11001 gets a
        // red, line-spaced note after it instead of the gray plain label.
        if (mBeneficiaryEntities == null || mBeneficiaryEntities.size() == 0) {
            TextView beneficiaryHintTextView = (TextView) h5InfoLayout
                    .findViewById(R.id.tv_beneficiary_explain);
            if (orderEntity.getProductId().equals("11001")) {
                beneficiaryHintTextView.setLineSpacing(5, 1.0f);
                beneficiaryHintTextView.setTextColor(Color.parseColor("#FF503F"));
                beneficiaryHintTextView.setText("法定受益人\n" + "注：本产品投保时受益人默认为法定，投保成功后，需如指定或变更受益人信息，您可以通示例人寿官微“example-life”进行办理。");
            } else {
                beneficiaryHintTextView.setText("法定受益人");
                beneficiaryHintTextView.setTextColor(Color.parseColor("#777777"));
            }
            beneficiaryHintTextView.setVisibility(View.VISIBLE);
            h5InfoLayout.findViewById(R.id.tv_beneficiary_tag).setVisibility(View.VISIBLE);
        } else {
            //受益人
            LinearLayout beneficiaryContainer = (LinearLayout) h5InfoLayout.findViewById(R.id.ll_beneficiary_container);
            // For each beneficiary a title "第n受益人" and a detail block are added; titles take the
            // 5-pixel bottom margin and details the 8-pixel top margin. The share gets a percent
            // sign, e.g. 50 shows "收益比例 : 50%".
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(0, 8, 0, 0);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subParams.setMargins(0, 0, 0, 5);
            for (int i = 0; i < mBeneficiaryEntities.size(); ++i) {
                TextView titleTextView = new TextView(getActivity());
                titleTextView.setText("第" + (i + 1) + "受益人");
                titleTextView.setTextColor(0xFF020202);
                titleTextView.setTextSize(16f);
                titleTextView.setLayoutParams(subParams);
                beneficiaryContainer.addView(titleTextView);

                TextView subTextView = new TextView(getActivity());
                subTextView.setText(String.format("证件号 : %s\n\n姓名 : %s\n\n收益比例 : %s",
                        mBeneficiaryEntities.get(i).getBeneficiaryId(),
                        mBeneficiaryEntities.get(i).getBeneficiaryName(),
                        mBeneficiaryEntities.get(i).getShare()) + "%");
                subTextView.setTextSize(14f);
                subTextView.setTextColor(0xFF626262);
                subTextView.setLayoutParams(titleParams);
                beneficiaryContainer.addView(subTextView);
            }
            beneficiaryContainer.setVisibility(View.VISIBLE);
        }

        insuranceContainer.addView(h5InfoLayout);
    }

    /**
     * Fills the screen-damage panel with holder name and phone, phone model and purchase period,
     * replacing whatever insuranceContainer held.
     */
    @SuppressLint("InflateParams")
    private void bindScreenBrokenInfo() {

        insuranceContainer.removeAllViews();
        View configurableLayout = LayoutInflater
                .from(getActivity())
                .inflate(
                        R.layout.order_confirm_screen_broken_info_layout,
                        null);

        TextView policyHolderNameTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_policy_holder_name);
        policyHolderNameTextView.setText("姓名：" + orderEntity.getPolicyHolderName());

        TextView policyHolderPhoneTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_policy_holder_phone);
        policyHolderPhoneTextView.setText("手机号码：" + orderEntity.getPolicyHolderPhoneNO());

        TextView phoneTypeTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_phone_type);
        phoneTypeTextView.setText("手机型号：" + orderEntity.getPhoneType());

        TextView purchaseTextView = (TextView) configurableLayout
                .findViewById(R.id.tv_purchase_time);
        purchaseTextView.setText("购机时长：" + orderEntity.getPurchaseStr());

        insuranceContainer.addView(configurableLayout);

    }

    /**
     * Fills the standard panel; ID rows join the Chinese card-type name and the number, e.g. type
     * T and number N show "T: N".
     */
    @SuppressLint("InflateParams")
    private void bindStandardInfo() {
        insuranceContainer.removeAllViews();
        View standardInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.order_confirm_standard_info_layout, null);
        TextView policyHolderNameTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_policy_holder_name);
        policyHolderNameTextView.setText("姓名：" + orderEntity.getPolicyHolderName());

        TextView policyHolderIdTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_policy_holder_id);
        policyHolderIdTextView.setText(orderEntity.getPolicyHolderCardTypeCn()
                + ": " + orderEntity.getPolicyHolderId());

        TextView policyHolderPhoneTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_policy_holder_phone);
        policyHolderPhoneTextView.setText("手机号码：" + orderEntity.getPolicyHolderPhoneNO());

        TextView insuredRelTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_insured_rel);
        insuredRelTextView.setText("与投保人关系：" + orderEntity.getInsuredRel());

        TextView insuredIdTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_insured_id);
        insuredIdTextView.setText(orderEntity.getInsuredCardTypeCn()
                + ": " + orderEntity.getInsuredId());

        /*处理被保人姓名以及学校班级
        NAME#SCHOOL#CLASS*/
        String insuredInfo = orderEntity.getInsuredName();
        // split("#") yields one element for a name without '#', so only the name row shows; "A#B"
        // adds the school row and "A#B#C" the class row as well. Further parts are ignored.
        String[] insuredArray = insuredInfo.split("#");
        TextView insuredNameTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_insured_name);
        insuredNameTextView.setText("被保人姓名：" + insuredArray[0]);

        if (insuredArray.length > 1) {
            TextView insuredShoolTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_insured_school);
            insuredShoolTextView.setText("学校：" + insuredArray[1]);
            insuredShoolTextView.setVisibility(View.VISIBLE);
        }

        if (insuredArray.length > 2) {
            TextView insuredClassTextView = (TextView) standardInfoLayout.findViewById(R.id.tv_insured_class);
            insuredClassTextView.setText("班级：" + insuredArray[2]);
            insuredClassTextView.setVisibility(View.VISIBLE);
        }

        List<InsuranceBeneficiaryEntity> mBeneficiaryEntities = orderEntity.getBeneficiaryList();
        // An empty or null list shows the HTML explanation from the beneficiary_explain string;
        // otherwise rows are built as in bindH5Info but with a red title colour.
        if (mBeneficiaryEntities == null || mBeneficiaryEntities.size() == 0) {

            TextView beneficiaryHintTextView = (TextView) standardInfoLayout
                    .findViewById(R.id.tv_beneficiary_explain);
            beneficiaryHintTextView.setText(Html
                    .fromHtml(getResources().getString(
                            R.string.beneficiary_explain)));
            beneficiaryHintTextView.setVisibility(View.VISIBLE);
            standardInfoLayout.findViewById(R.id.tv_beneficiary_tag).setVisibility(View.VISIBLE);
        } else {
            //受益人
            LinearLayout beneficiaryContainer = (LinearLayout) standardInfoLayout.findViewById(R.id.ll_beneficiary_container);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(0, 8, 0, 0);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subParams.setMargins(0, 0, 0, 5);
            for (int i = 0; i < mBeneficiaryEntities.size(); ++i) {
                TextView titleTextView = new TextView(getActivity());
                titleTextView.setText("第" + (i + 1) + "受益人");
                titleTextView.setTextColor(0xFFFF4B64);
                titleTextView.setTextSize(16f);
                titleTextView.setLayoutParams(subParams);
                beneficiaryContainer.addView(titleTextView);

                TextView subTextView = new TextView(getActivity());
                subTextView.setText(String.format("证件号 : %s\n\n姓名 : %s\n\n收益比例 : %s",
                        mBeneficiaryEntities.get(i).getBeneficiaryId(),
                        mBeneficiaryEntities.get(i).getBeneficiaryName(),
                        mBeneficiaryEntities.get(i).getShare()) + "%");
                subTextView.setTextSize(14f);
                subTextView.setTextColor(0xFF626262);
                subTextView.setLayoutParams(titleParams);
                beneficiaryContainer.addView(subTextView);
            }

            beneficiaryContainer.setVisibility(View.VISIBLE);
        }

        insuranceContainer.addView(standardInfoLayout);
    }

    //查询用户核保信息
    private void queryUnderwritingInfo() {
        // Stores the underwriting reply for the supplement dialog and shows its content, which
        // also hides the status-7 error block from bindOrderData. Status 7 retitles the section
        // "失败原因" and reveals the second chat entry; the section itself appears only for statuses
        // 1, 2, 6, 7, 8 and 9 and only with content. The checks use orderEntity as it is when the
        // reply arrives.
        AgentApi.queryUnderwritingInfo(orderEntity.getOrderNO(),
                new ResponseCallback<SimpleJsonEntity<UnderwritingInfoEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<UnderwritingInfoEntity> responseEntity) {
                        if (responseEntity == null || responseEntity.getResult() == null
                                || responseEntity.getStatus() != 1) {
                            return;
                        }
                        underwritingInfo = responseEntity.getResult();
                        if (!TextUtils.isEmpty(underwritingInfo.getContent())) {
                            underwritingContentText.setText(underwritingInfo.getContent());
                            errorLayout.setVisibility(View.GONE);
                        }
                        //下面执行判断逻辑，显示对应状态的ui效果
                        if (orderEntity.getStatus() == 7) {
                            hintText.setText("失败原因");
                            toChatLayoutAlt.setVisibility(View.VISIBLE);
                        } else {
                            hintText.setText("核保信息");
                        }
                        Log.d("aaaaa", "onSuccess: " + orderEntity.getStatus());
                        if (orderEntity.getStatus() == 8
                                || orderEntity.getStatus() == 9
                                || orderEntity.getStatus() == 1
                                || orderEntity.getStatus() == 2
                                || orderEntity.getStatus() == 6
                                || orderEntity.getStatus() == 7) {
                            if (!TextUtils.isEmpty(underwritingInfo.getContent())) {
                                underwritingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }
                });
    }

    /**
     * Requests the manual-underwriting state and stores the reply back in instureInfo. The row
     * shows whenever the reply has a status, and reply content replaces the underwriting section.
     * For orders past status 2, status 7 without an agreement opens the surcharge popup and status
     * 3 opens the one-button popup. A failed request toasts the raw response text.
     */
    private void loadInstureInfo(AbtainInstureInfoEntity instureInfo) {
        AgentApi.abtainInsuranceInfo(instureInfo, new ResponseCallback<SimpleJsonEntity<AbtainInstureInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AbtainInstureInfoEntity> responseEntity) {
                if (responseEntity == null || responseEntity.getStatus() != 1 || responseEntity.getResult() == null) {
                    return;
                }
                OnlineOrderDetailFragment.this.instureInfo = responseEntity.getResult();
                if (OnlineOrderDetailFragment.this.instureInfo.getStatus() != null) {
                    artificialLayout.setVisibility(View.VISIBLE);
                } else {
                    artificialLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(OnlineOrderDetailFragment.this.instureInfo.getContent())) {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    underwritingLayout.setVisibility(View.GONE);
                    contentText.setText(OnlineOrderDetailFragment.this.instureInfo.getContent());
                } else {
                    contentLayout.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                }

                // Status 7 without agree means the surcharge has not been accepted yet; order
                // statuses 0, 1 and 2 suppress both popups.
                if (OnlineOrderDetailFragment.this.instureInfo.getAgree() == null
                        && orderEntity.getStatus() != 0
                        && orderEntity.getStatus() != 1
                        && orderEntity.getStatus() != 2
                        && OnlineOrderDetailFragment.this.instureInfo.getStatus() != null
                        && OnlineOrderDetailFragment.this.instureInfo.getStatus() == 7) {
                    // 验证是否同意加费
                    showArtificialUnderwritingTwoPopup();
                }
                if (orderEntity.getStatus() != 0
                        && orderEntity.getStatus() != 1
                        && orderEntity.getStatus() != 2
                        && OnlineOrderDetailFragment.this.instureInfo.getStatus() != null
                        && OnlineOrderDetailFragment.this.instureInfo.getStatus() == 3) {
                    showArtificialUnderwritingOnePopup();
                }

                artificialText.setText(OnlineOrderDetailFragment.this.instureInfo.getStatusDesc());
                // Replaces the fragment-wide listener set in initViews: status 1, or status 3
                // unless the order is in status 2, opens the application page at
                // artificialUnderwriteUrl + order number + "&price=" + amount + "#artificial"; 5
                // and 6 open the detail screen; 7 opens the detail screen once agreed, otherwise
                // the surcharge confirmation. Other statuses do nothing.
                artificialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 1) {
                            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                            browserParamEntity.setUrl(AppConstants.artificialUnderwriteUrl + orderEntity.getOrderNO() + "&price=" + orderEntity.getAmount() + "#artificial");
                            browserParamEntity.setTitle("人工核保申请");
                            BrowserActivity.start2(getActivity(), browserParamEntity);
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 3 && orderEntity.getStatus() != 2) {
                            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                            browserParamEntity.setUrl(AppConstants.artificialUnderwriteUrl + orderEntity.getOrderNO() + "&price=" + orderEntity.getAmount() + "#artificial");
                            browserParamEntity.setTitle("人工核保申请");
                            BrowserActivity.start2(getActivity(), browserParamEntity);
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 5) {
                            ArtificalDetailActivity.start(getActivity(), orderEntity.getOrderNO(), 1);
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 6) {
                            ArtificalDetailActivity.start(getActivity(), orderEntity.getOrderNO(), 1);
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 7) {
                            //人工核保同意加费的
                            if (OnlineOrderDetailFragment.this.instureInfo.getAgree() != null) {
                                ArtificalDetailActivity.start(getActivity(), orderEntity.getOrderNO(), 1);
                            } else {
                                InsuredConfirmedActivity.start(getActivity(), orderEntity.getOrderNO());
                            }
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 1) {
                        } else if (OnlineOrderDetailFragment.this.instureInfo.getStatus() == 3) {
                        }
                    }
                });
            }
        });
    }

    //获取体检报告url
    private void loadReportUrl(String orderId) {
        // Fetches a check-up link for the order and stores it by appointmentType: "1" into
        // appointmentUrl, "2" into reportUrl. A failed request only toasts.
        AgentApi.queryShanZhenReport(null, orderId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                if (responseEntity != null && responseEntity.getStatus() == 1 && responseEntity.getResult() != null) {

                    if (appointmentType.equals("1")) {
                        appointmentUrl = responseEntity.getResult();
                    } else if (appointmentType.equals("2")) {
                        reportUrl = responseEntity.getResult();
                    }

                }
            }
        });
    }

    private void loadRevisitStatus() {
        // Decides the revisit row, which shows only when the reply's status is 1. revisitStatus 0
        // makes it clickable (revisitState 0) and stores the link, 1 shows it as done (-1), 2
        // stores the link but sets 1, which onClick ignores. A null revisitStatus shows the row
        // with its old text; any other reply hides it. Runs on each bind and each resume.
        AgentApi.getOnlineReply(orderEntity.getOrderNO(), "", new ResponseCallback<SimpleJsonEntity<ZaixianhuifanEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ZaixianhuifanEntity> responseEntity) {
                if (responseEntity == null || responseEntity.getStatus() != 1) {
                    return;
                } else {

                    // The inner null check repeats the result check and also stops when
                    // revisitStatus is missing, after the row has already been made visible.
                    if (responseEntity.getResult() != null && responseEntity.getResult().getStatus() == 1) {

                        revisitLayout.setVisibility(View.VISIBLE);
                        if (responseEntity.getResult() == null || responseEntity.getResult().getRevisitStatus() == null) {
                            return;
                        }
                        if (responseEntity.getResult().getRevisitStatus() == 0) {
                            revisitState = 0;
                            revisitLayout.setVisibility(View.VISIBLE);
                            revisitDivider.setVisibility(View.VISIBLE);
                            revisitText.setText(responseEntity.getResult().getHasRevisit());
                            revisitUrl = responseEntity.getResult().getRevisitUrl();

                        } else if (responseEntity.getResult().getRevisitStatus() == 1) {
                            revisitState = -1;
                            revisitLayout.setVisibility(View.VISIBLE);
                            revisitText.setText(responseEntity.getResult().getHasRevisit());
                            revisitDivider.setVisibility(View.VISIBLE);
                        } else if (responseEntity.getResult().getRevisitStatus() == 2) {
                            revisitState = 1;
                            revisitLayout.setVisibility(View.VISIBLE);
                            revisitDivider.setVisibility(View.VISIBLE);
                            revisitText.setText(responseEntity.getResult().getHasRevisit());
                            revisitUrl = responseEntity.getResult().getRevisitUrl();

                        }

                    } else {
                        revisitState = -1;
                        revisitLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * Asks for a report preview link by report id and overwrites reportUrl on success; a failed
     * request only toasts.
     */
    private void loadPreviewUrl(String reportId) {
        AgentApi.queryShanZhenReportPreview(null, reportId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                if (responseEntity != null && responseEntity.getStatus() == 1 && responseEntity.getResult() != null) {
                    reportUrl = responseEntity.getResult();
                }
            }
        });
    }

    /**
     * First step of the product-11001 revisit: fetches a fresh transaction number and passes it to
     * submitRevisit; any failure or rejected reply stops without a message.
     */
    private void loadCustomerInfo() {
        AgentApi.getNewTransNo(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                if (responseEntity == null || responseEntity.getResult() == null || responseEntity.getStatus() != 1) {
                    return;
                } else {
                    submitRevisit(responseEntity.getResult());
                }
            }
        });
    }

    /**
     * Loads channel details for the order's channel code, using an empty code when the order has
     * none, and keeps the type and name from a valid reply.
     */
    private void loadChannelInfo() {
        if (orderEntity.getChannelCode() != null) {
            channelCode = orderEntity.getChannelCode();
        } else {
            channelCode = "";
        }

        AgentApi.fetchCustomerInfo(channelCode, new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> responseEntity) {
                if (responseEntity == null || responseEntity.getResult() == null || responseEntity.getStatus() != 1) {
                    return;
                } else {
                    channelType = responseEntity.getResult().getType();
                    channelName = responseEntity.getResult().getChannelName();
                    Log.d("abcd", "onSuccess: " + channelName);
                }

            }
        });
    }

    /**
     * Records an online revisit for the order, marked as revisited and not by phone, using the
     * transaction number, the orderNo and productId fields and the policy id; productId is also
     * saved in AppPreferences. A reply whose result status is 1 opens revisitUrl in the browser; a
     * failed request toasts the raw response.
     */
    private void submitRevisit(String transNo) {
        PolicyZaixianhuifangEntity policyZaixianhuifang = new PolicyZaixianhuifangEntity();
        policyZaixianhuifang.setTransNo(transNo);
        //是否已回访
        policyZaixianhuifang.setHasRevisit("1");
        policyZaixianhuifang.setOrderId(orderNo);
        //保单号
        policyZaixianhuifang.setPolicyId(orderEntity.getPolicyId());
        policyZaixianhuifang.setTelVisit(false);
        policyZaixianhuifang.setProductId(productId);
        AppPreferences.getInstance().setProductId(productId);
        AgentApi.submitOnlineRevisit(policyZaixianhuifang, new ResponseCallback<SimpleJsonEntity<PolicyZaixianhuifangEntity1>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyZaixianhuifangEntity1> responseEntity) {
                if (responseEntity == null || responseEntity.getStatus() != 1) {
                    return;
                } else {
                    if (responseEntity != null && responseEntity.getResult() != null && responseEntity.getStatus() == 1) {
                        if (responseEntity.getResult().getStatus() != null && responseEntity.getResult().getStatus() == 1) {
                            BrowserParamEntity b = new BrowserParamEntity();
                            b.setUrl(revisitUrl);
                            b.setTitle("在线回访");
                            b.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), b);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads customer info by product id into customerInfo; failures and rejected replies leave the
     * previous value.
     */
    private void loadProductInfo() {
        AgentApi.fetchCustomerInfoByProduct(orderEntity.getProductId(),
                new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<BaseCustomerInfoEntity> responseEntity) {
                        if (responseEntity == null || responseEntity.getResult() == null || responseEntity.getStatus() != 1) {
                            return;
                        }
                        customerInfo = responseEntity.getResult();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }

                });
    }

    //查询体检升级信息
    private void loadCheckPolicyInfo(String orderId) {
        // Queries the check-up upgrade result: a remark becomes the tip under the entry and the
        // upgradeRemark that picks the report popup's text, and an outer order number is kept for
        // the upgrade URL. Null fields keep earlier values.
        PolicyTIjianEntity policyTIjian = new PolicyTIjianEntity();
        policyTIjian.setOrderId(orderId);
        AgentApi.queryPolicyInfo(policyTIjian, new ResponseCallback<SimpleJsonEntity<CheckPolicyInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CheckPolicyInfoEntity> responseEntity) {
                if (responseEntity == null || responseEntity.getStatus() != 1) {
                    return;
                } else {
                    if (responseEntity != null && responseEntity.getResult() != null && responseEntity.getStatus() == 1) {
                        if (responseEntity.getResult().getRemark() != null) {
                            tijianTipText.setText(responseEntity.getResult().getRemark());
                            upgradeRemark = responseEntity.getResult().getRemark();
                        }
                        if (responseEntity.getResult().getOutOrderNo() != null) {
                            outOrderNo = responseEntity.getResult().getOutOrderNo();
                        }
                    }

                }
            }
        });
    }

    /**
     * Registers with the app-wide LocalBroadcastManager for the order-refresh action that
     * cancelOrder and the image confirmation send; a received broadcast only raises needRefresh,
     * and the refetch waits for onResume.
     */
    public void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                needRefresh = true;
            }
        });
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Sets the alpha of the whole activity window; the report popup uses 0.5 to dim behind it and
     * 1 to restore.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    //人工核保加费承保弹窗
    protected void showArtificialUnderwritingTwoPopup() {
        // Surcharge popup: full-screen, not focusable and ignoring outside touches, shown centred
        // on rootView. Confirm opens the acceptance screen for the order and closes, cancel just
        // closes, and onDestroy dismisses it if it is still showing.
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.popupwindow_artificial_underwriting_two, null);
        TextView cancelButton = (TextView) popView.findViewById(R.id.tv_product_pop_cancel);
        TextView confirmButton = (TextView) popView.findViewById(R.id.tv_product_pop_confirm);
        twoButtonPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*点击取消按钮*/
                twoButtonPopup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*点击确定按钮跳转到确认页面*/

                InsuredConfirmedActivity.start(getActivity(), orderEntity.getOrderNO());
                twoButtonPopup.dismiss();
            }
        });
        twoButtonPopup.setFocusable(false);
        twoButtonPopup.setOutsideTouchable(false);

        twoButtonPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    //弹窗直接显示
    protected void showArtificialUnderwritingOnePopup() {
        // Full-screen notice for manual-underwriting status 3, not focusable and shown centred on
        // rootView; the cancel button dismisses it.
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.popupwindow_artificial_underwriting_one, null);
        TextView cancelButton = (TextView) popView.findViewById(R.id.tv_product_pop_cancel);
        TextView confirmButton = (TextView) popView.findViewById(R.id.tv_product_pop_confirm);
        oneButtonPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*点击取消按钮*/
                oneButtonPopup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        oneButtonPopup.setFocusable(false);
        oneButtonPopup.setOutsideTouchable(false);

        oneButtonPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Routes clicks for every view registered with this fragment, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //商品详情
            case R.id.ll_product_detail:
                ExplosionDetailActivity.launch(getActivity(), orderEntity.getProductId());
                break;
            //重新下单
            case R.id.reOrder:
                // Re-order: asks initOrderApp about the order; on a status-1 reply product 11001
                // always goes to productPriceUrl with the order's price, e.g. price 99 gives
                // productPriceUrl + "?price=99". Other products open the returned URL when
                // non-empty, otherwise the native product page. A failed request or other status
                // does nothing.
                AgentApi.initOrderApp(orderEntity.getOrderNO(), new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                        if (responseEntity == null || responseEntity.getStatus() != 1) {

                        } else {
                            String result = responseEntity.getResult();
                            BrowserParamEntity b = new BrowserParamEntity();
                            Log.d("abcdef", "onSuccess: " + orderEntity.getProductId());
                            Log.d("abcdef", "result: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                if (orderEntity.getProductId().equals("11001")) {
                                    BrowserParamEntity b1 = new BrowserParamEntity();
                                    String mu = AppConstants.productPriceUrl;
                                    b1.setUrl(mu + "?price=" + orderEntity.getPrice());
                                    Log.d("abcdef3", "onClick: " + mu + "?price=" + orderEntity.getPrice());
                                    b1.setTitle("");
                                    b1.setOpenFastClose(true);
                                    BrowserActivity.start2(getActivity(), b1);
                                } else {
                                    b.setUrl(result);
                                    b.setTitle("");
                                    b.setOpenFastClose(true);
                                    BrowserActivity.start2(getActivity(), b);
                                }
                            } else {
                                // 跳转
                                if (orderEntity.getProductId().equals("11001")) {
                                    BrowserParamEntity b1 = new BrowserParamEntity();
                                    String mu = AppConstants.productPriceUrl;
                                    b1.setUrl(mu + "?price=" + orderEntity.getPrice());
                                    Log.d("abcdef4", "onClick: " + mu + "?price=" + orderEntity.getPrice());
                                    b1.setTitle("");
                                    b1.setOpenFastClose(true);
                                    BrowserActivity.start2(getActivity(), b1);
                                } else {
                                    ProductDetailEntity entity = new ProductDetailEntity();
                                    entity.setProductId(orderEntity.getProductId());
                                    ProductDetailPageActivity.start10(getActivity(), entity);
                                    b.setUrl(orderEntity.getProductUrl());
                                }


                            }
                        }
                    }
                });
                break;
            //刷新
            case R.id.reReflesh:
                Log.d("aaaa", "onClick: 点了刷新");
                reloadOrder();
                break;
            //续保
            case R.id.renewal_insurance_layout: {
                BrowserParamEntity b = new BrowserParamEntity();
                b.setUrl(orderEntity.getRenewalUrl());
                b.setTitle("");
                b.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), b);
            }
            break;
            //投保人和被保人信息界面
            case R.id.rl_insurance_info:
                // isShown is false when the container or any ancestor is hidden; the arrow
                // drawable follows the new state.
                if (insuranceContainer.isShown()) {
                    insuranceContainer.setVisibility(View.GONE);
                    insuranceArrow.setBackgroundResource(R.drawable.icon_arrows);
                } else {
                    insuranceContainer.setVisibility(View.VISIBLE);
                    insuranceArrow.setBackgroundResource(R.drawable.icons_unfold);
                }
                break;
            case R.id.rl_yuyuetijian_layout:
                // "1" opens the booking page and "2" the report popup; the entry is only visible
                // once loadAppointmentStatus has set the type.
                if (appointmentType.equals("1")) {
                    BrowserParamEntity b = new BrowserParamEntity();
                    b.setUrl(appointmentUrl);
                    b.setTitle("预约体检");
                    b.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), b);
                } else if (appointmentType.equals("2")) {
                    showTijianReportPopup();

                }
                break;
            //在线回访
            case R.id.rl_zaixianhuifang:
                // Only revisitState 0 reacts. The productId field is set only for statuses 4 to 6,
                // so for other orders the direct-link branch runs even for product 11001.
                if (revisitState == 0) {
                    //在线回访
                    if (productId.equals("11001")) {
                        loadCustomerInfo();
                    } else {
                        BrowserParamEntity b = new BrowserParamEntity();
                        b.setUrl(revisitUrl);
                        b.setTitle("在线回访");
                        b.setOpenFastClose(true);
                        BrowserActivity.start2(getActivity(), b);
                    }
                }
                break;
            // Both chat entries fall through to the same code, opening chat with a type-5 consult
            // entry carrying the product name and id.
            case R.id.to_chat_layout:
                //在线客服
            case R.id.to_chat_layout1:
                ChatUserConsultListProductEntity type = new ChatUserConsultListProductEntity();
                type.setType(5);
                type.setProductName(orderEntity.getProductName());
                type.setProductId(orderEntity.getProductId());
                ChatParamEntity e = new ChatParamEntity();
                e.setSkipType(0);
                e.setProductName(orderEntity.getProductName());
                e.setChatUserConsultListProductEntity(type);
                ChatArkActivity.start(getActivity(), e);
                break;
            //健康告知
            case R.id.tv_activate:
                // Product type 1 opens the screen-damage activation input and type 3 the
                // configurable one; other types do nothing.
                if (orderEntity.getProductType() == 1) {
                    ActivateInfoInputActivity.launch(getActivity(), orderEntity);
                    //可配置产品
                } else if (orderEntity.getProductType() == 3) {
                    ActivateInfoInputConfigActivity.launch(getActivity(), orderEntity);
                }
                break;
            //理赔申请
            case R.id.tv_compensation:
                PolicyDetailActivity1.start(getActivity(), "" + orderEntity.getPolicyId(), 0, "");
                break;
            //取消订单
            case R.id.tv_cancel:
                // Cancellation needs confirmation; the positive button closes the dialog before
                // starting cancelOrder, and the negative button keeps the dialog's default
                // behaviour.
                final HintsDialog dialog = new HintsDialog(getActivity(), "确认取消此订单？");
                dialog.setPositiveText("是");
                dialog.setNegativeText("否");
                dialog.centerHints();
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cancelOrder(orderEntity.getOrderNO());

                    }
                });
                dialog.show();
                break;

            //付款
            case R.id.tv_pay:
                // Pay routes on repayType: 2 and any unknown type explain that paying again isn't
                // allowed, 3 offers consultation, 0 and 1 use payUrl when the channel is "urlpay"
                // (0 in the in-app browser, 1 in an external app through ACTION_VIEW, skipped when
                // the URL is empty) and otherwise go to order confirmation.
                switch (orderEntity.getRepayType()) {
                    case 2:
                        //不能直接重新付款
                        showRepayDialog();
                        break;
                    case 3:
                        showConsultDialog();
                        break;
                    case 0:
                    case 1:
                        if (orderEntity.getPayChannel() != null && orderEntity.getPayChannel().equals("urlpay")) {
                            String url = orderEntity.getPayUrl();
                            if (orderEntity.getRepayType() == 0) {
                                //0的状况，进入webview
                                BrowserParamEntity b = new BrowserParamEntity();
                                b.setUrl(url);
                                b.setOpenFastClose(true);
                                BrowserActivity.start2(getActivity(), b);

                            } else {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }

                            }
                        } else {
                            OrderConfirmActivity.start(getActivity(), orderEntity);
                        }

                        break;
                    default:
                        showRepayDialog();
                        break;
                }

                break;
        }
    }

    /**
     * Builds the screen in a fixed order: inflate, read the order from the arguments, start the
     * channel lookup, find views, bind, register for refresh and load product info. Product 10197
     * with an order number also starts the manual-underwriting lookup; for every other product
     * that row stays hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_order_detail, container, false);
        // The arguments come from newInstance and must hold an order, since the calls below read
        // it.
        orderEntity = (InsuranceOrderEntity) getArguments().getSerializable("insuranceOrderEntity");
        loadChannelInfo();
        initViews();
        bindOrderData();
        registerRefreshReceiver();
        loadProductInfo();
        Log.d("abcdef", "onCreateView: " + orderEntity.getOrderNO());
        if (orderEntity.getProductId().equals("10197")) {
            if (!TextUtils.isEmpty(orderEntity.getOrderNO())) {


                instureInfo = new AbtainInstureInfoEntity();
                instureInfo.setOrderId(orderEntity.getOrderNO());
                loadInstureInfo(instureInfo);

            }
        }


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checks cover a fragment whose view was never created, where registerRefreshReceiver
        // has not run.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
        if (twoButtonPopup != null && twoButtonPopup.isShowing()) {
            twoButtonPopup.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh broadcast seen while in the background triggers the refetch here; the revisit
        // row is rechecked on every resume, and the upgrade result only after the upgrade page was
        // opened.
        if (needRefresh) {
            reloadOrder();
        }
        loadRevisitStatus();
        if (upgradeApplied == 1) {
            loadCheckPolicyInfo(orderNo);
        }
    }
}
