/*
 * Runs the order-confirmation screen for a paid consultation booking whose type and level arrive
 * as string extras: it fetches bookable slots, the price and coupons, then creates the order and
 * starts payment. onCreate starts loadOrderTimes and loadRegistrationInfo together, and the price
 * response chains to loadCoupons, which also starts loadCardVouchers. Taps in the slot and coupon
 * popups write the choice into shared fields, and the popups' confirm buttons refresh the summary
 * rows; submitOrder and the prepay methods later read those fields. Paying runs submitOrder, then
 * prepayWithCoupon for a zero total or prepayOrder otherwise; a result code arriving through
 * onNewIntent ends in handlePayError.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CouponAdapter;
import com.velvavex.agent.adapter.OrderTimeAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.OrderTimeEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.RegisterRespEntity;
import com.velvavex.agent.entity.RegistrationContrastiveOrAnalysisAddOrderParamEntity;
import com.velvavex.agent.entity.RegistrationInfoEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TraditionRegistrationAddOrderParamEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.ChangePhoneDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class RegistrationConfirmOrderActivity1 extends BaseFragmentActivity implements View.OnClickListener, CouponAdapter.OnCouponClickListener, OrderTimeAdapter.OnItemClickListener {
    private static final String TAG = "RegistrationConfirmOrderActivity1";
    private static final String STR_ZERO = "0";
    private static final String STR_ONE = "1";
    /**
     * Sent as a string to both coupon queries; submitOrder sends the same value as the int literal
     * 10006, so the two must be changed together.
     */
    public static final String MKT_ACTI_ID = "10006";
    private static final int INT_ZERO = 0;
    private static final int INT_ONE = 1;
    /**
     * Type and level arrive as strings from the intent extras and are parsed with Integer.parseInt
     * in several branches, so non-numeric values throw NumberFormatException. Types "0" and "1"
     * drive the slot logic, 2 to 6 choose the post-payment screen, and 7 shows the price as
     * negotiable.
     */
    private String regType;
    private String regLevel;
    private String useCouponFlag;
    /**
     * discountAmount is the coupon value behind the shown total; selectedDiscount is the value
     * picked in the coupon popup, copied over only when that popup is confirmed.
     */
    private float discountAmount;
    private float selectedDiscount;
    /**
     * couponId is sent to the prepay calls; selectedCouponId holds the popup's pick until confirm
     * copies it across. Zero means no coupon.
     */
    private Integer couponId;
    private Integer selectedCouponId;
    /**
     * couponType is set on each coupon tap and selectedCouponType on confirm or load. A type 3
     * coupon hides the slot row and makes submitOrder skip the time, and a selectedCouponType of 0
     * makes prepayOrder send useCoupon "0".
     */
    private Integer couponType;
    private Integer selectedCouponType;
    /**
     * Id of the user's own coupon record, -1 when there is none; both prepay methods include it
     * only when it is positive. Unlike couponId, coupon taps write it at once, before the popup is
     * confirmed.
     */
    private Integer userCouponId;
    private int policyAnalNum;
    private int policyAnalPrice;
    private int voucherType;
    private float originalPrice;
    /**
     * Amount to charge: originalPrice minus the applied denomination, clamped at 0. submitOrder
     * sends a total of 0 or less down the free path.
     */
    private float payAmount;
    private double priceValue;
    private float addPrice;
    /**
     * One-based index of the day tab whose slots the time adapter shows; click reads orderTimes at
     * selectedTimeIndex - 1, so the value must stay between 1 and orderTimes.size().
     */
    private int selectedTimeIndex;
    private int unusedCode;
    private Integer selectedUserCouponId;
    /**
     * Set once a slot has been picked, by a slot tap, by a type "1" day tab, or by the first
     * usable slot found when loading. The time popup refuses to confirm while it is false.
     */
    private boolean timeSelected;
    /**
     * Time in milliseconds of the last accepted pay tap, used by the 500 ms debounce in onClick.
     */
    private long lastClickTime;
    /**
     * Order id returned by the add-order call; the post-payment screens and the record page are
     * opened with it, so it is null until submitOrder succeeds.
     */
    private String regId;
    /**
     * Type code of the chosen slot, null until one is chosen; for type "0", submitOrder only sends
     * a date and time when this and yuyueDate are both set.
     */
    private Integer yuyueTypeValue;
    private String selectedTime;
    /**
     * Whether the customer notice is accepted; it starts true, the tip icon toggles it, and the
     * pay button only proceeds while it is true.
     */
    private boolean agreed;
    /**
     * True until prepayOrder has sent a payment request; after that the pay button opens the
     * record detail page instead of creating another order.
     */
    private boolean canPay;
    /**
     * Set to true only when type "1" gets an empty slot list. The pay button then shows a plain
     * pay label, and paying is refused unless there are no coupons or the coupon type is 3.
     */
    private boolean fullFlag;
    /**
     * True after the user picks the arrange-after-payment option, which makes submitOrder omit the
     * slot for type "0". Confirming a slot clears it.
     */
    private boolean offlineContact;
    /**
     * Whether the arrange-after-payment option is shown in the type "0" slot popup; loadOrderTimes
     * sets it true only when a usable slot exists.
     */
    private boolean offlineAllowed;
    private CouponAdapter couponAdapter;
    /**
     * Date sent with the order: the non-VIP date for type "0", and the yuyueTime value for type
     * "1".
     */
    private String yuyueDate;
    /**
     * Date and weekday of the last type "1" day tab tapped, or of the first usable slot found on
     * load; the slot popup's confirm copies them into yuyueDate and the shown date.
     */
    private String date;
    private String dayOfWeek;
    /**
     * Date and weekday shown in the slot row after confirm; opening the slot popup resets them to
     * the first day.
     */
    private String selectedDate;
    private String selectedDayOfWeek;
    private String lastDate;
    private OrderTimeAdapter orderTimeAdapter;
    private RelativeLayout rootLayout;
    private ImageView bgImage;
    private ImageView headImage;
    private TextView titleText;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private LinearLayout changeLayout;
    private TextView changeText;
    private ImageView changeIcon;
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private TextView priceText;
    private LinearLayout couponLayout;
    private TextView couponHint;
    private TextView couponText;
    private TextView totalText;
    private ImageView tipIcon;
    private TextView payButton;
    /**
     * Coupon list shared with couponAdapter. loadCardVouchers replaces the reference, so the
     * adapter is refreshed through updateData after each load.
     */
    private List<CardVoucherEntity> coupons;
    /**
     * Bookable days, each with its slots. loadOrderTimes replaces the list, and the day tabs and
     * selectedTimeIndex index into it.
     */
    private List<OrderTimeEntity.ListBean> orderTimes;

    public RegistrationConfirmOrderActivity1() {
        this.coupons = new ArrayList();
        this.useCouponFlag = STR_ONE;
        this.couponId = 0;
        // -1 marks that no user coupon is chosen; the prepay methods test for a positive id.
        this.userCouponId = -1;
        this.selectedCouponType = 1;
        this.voucherType = 2;
        this.unusedCode = 0;
        this.selectedUserCouponId = -1;
        this.orderTimes = new ArrayList();
        // Day indices are one-based, so 1 points at the first day.
        this.selectedTimeIndex = 1;
        this.timeSelected = false;
        this.agreed = true;
        this.yuyueTypeValue = null;
        this.fullFlag = false;
        this.canPay = true;
        this.offlineContact = false;
        this.offlineAllowed = false;
        this.lastClickTime = 0L;
    }

    private void onCouponCleared() {
    }

    /**
     * Fetches coupons usable for this type and level and applies the first one flagged default:
     * its ids and type become the applied coupon, and the total is recomputed from originalPrice.
     * It must run after the price is known, which is why loadRegistrationInfo calls it from its
     * success handler. Failures and non-success responses leave the state as loadRegistrationInfo
     * set it.
     */
    private void loadCoupons() {
        AgentApi.getUsableCoupons(1, MKT_ACTI_ID, 2, this.regType, this.regLevel, new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> simpleJsonEntity) {
                float appliedDenom;
                boolean hasDefault;
                if (simpleJsonEntity.getStatus() != 1 || simpleJsonEntity.getResult() == null || simpleJsonEntity.getResult().getAvailableList() == null) {
                    return;
                }
                // The full voucher list is requested before the default below is applied. When
                // that response is handled, it marks as selected whichever voucher matches
                // userCouponId at that moment.
                RegistrationConfirmOrderActivity1.this.loadCardVouchers();
                List<CardVoucherEntity> availableList = simpleJsonEntity.getResult().getAvailableList();
                if (availableList.size() != 0) {
                    float denom = availableList.get(0).getDenom();
                    Iterator<CardVoucherEntity> it = availableList.iterator();
                    // Scans for the first default coupon and stops there. If no coupon is flagged,
                    // the loop ends with hasDefault false, and the first coupon's denomination is
                    // left unused.
                    while (true) {
                        if (!it.hasNext()) {
                            appliedDenom = denom;
                            hasDefault = false;
                            break;
                        }
                        CardVoucherEntity coupon = it.next();
                        hasDefault = coupon.isDefault();
                        Log.d("abcdef", "onSuccess: default1---" + coupon.isDefault());
                        if (hasDefault) {
                            RegistrationConfirmOrderActivity1.this.couponId = coupon.getCouponId();
                            RegistrationConfirmOrderActivity1.this.userCouponId = coupon.getId();
                            RegistrationConfirmOrderActivity1.this.selectedCouponType = coupon.getType();
                            RegistrationConfirmOrderActivity1.this.couponType = coupon.getType();
                            // A type 3 coupon needs no slot, so the slot row is hidden; any other
                            // type shows it.
                            if (coupon.getType() == 3) {
                                RegistrationConfirmOrderActivity1.this.timeLayout.setVisibility(View.GONE);
                            } else {
                                RegistrationConfirmOrderActivity1.this.timeLayout.setVisibility(View.VISIBLE);
                            }
                            appliedDenom = coupon.getDenom();
                            break;
                        }
                    }
                    if (hasDefault) {
                        Log.d("abcdef", "onSuccess: ");
                        RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.GONE);
                        RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.VISIBLE);
                        RegistrationConfirmOrderActivity1.this.couponText.setText("-￥" + appliedDenom);
                        // Example: originalPrice 99 and a default coupon of 20 give a payAmount of
                        // 79, and the total shows formatAmount(79). A coupon of 120 gives -21,
                        // which the else branch clamps to 0.
                        RegistrationConfirmOrderActivity1.this.payAmount = RegistrationConfirmOrderActivity1.this.originalPrice - appliedDenom;
                        if (RegistrationConfirmOrderActivity1.this.payAmount > 0.0f) {
                            RegistrationConfirmOrderActivity1.this.totalText.setText("￥" + StringUtil.formatAmount(RegistrationConfirmOrderActivity1.this.payAmount));
                            // While slots are full, the button keeps a plain pay label without the
                            // amount.
                            if (RegistrationConfirmOrderActivity1.this.fullFlag) {
                                RegistrationConfirmOrderActivity1.this.payButton.setText("微信支付");
                            } else {
                                RegistrationConfirmOrderActivity1.this.payButton.setText("去支付 ¥ " + StringUtil.formatAmount(RegistrationConfirmOrderActivity1.this.payAmount));
                            }
                        } else {
                            RegistrationConfirmOrderActivity1.this.payAmount = 0.0f;
                            RegistrationConfirmOrderActivity1.this.totalText.setText("￥0");
                            if (RegistrationConfirmOrderActivity1.this.fullFlag) {
                                RegistrationConfirmOrderActivity1.this.payButton.setText("微信支付");
                            } else {
                                RegistrationConfirmOrderActivity1.this.payButton.setText("去支付 ¥ 0");
                            }
                        }
                        RegistrationConfirmOrderActivity1.this.discountAmount = appliedDenom;
                        RegistrationConfirmOrderActivity1.this.selectedCouponType.intValue();
                    } else {
                        Log.d("abcdef", "onSuccess2: ");
                        RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.VISIBLE);
                        RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.GONE);
                        RegistrationConfirmOrderActivity1.this.useCouponFlag = "0";
                        RegistrationConfirmOrderActivity1.this.selectedCouponType = 0;
                        RegistrationConfirmOrderActivity1.this.couponType = 0;
                    }
                    // Stages the default so the coupon popup opens with it already chosen.
                    RegistrationConfirmOrderActivity1.this.resetSelection();
                    return;
                }
                // An empty list hides the coupon row and shows the hint, and the amounts stay
                // unchanged.
                RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.VISIBLE);
                RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.GONE);
                RegistrationConfirmOrderActivity1.this.useCouponFlag = "0";
            }
        });
    }

    /**
     * Reloads the full voucher list into coupons and decides whether the coupon row or the hint is
     * shown. When the list is empty it resets all coupon state; otherwise it marks the voucher
     * matching userCouponId. It is called from loadCoupons, from the coupon row and hint taps, and
     * after a redeemed code, and it dismisses the loading dialog in each outcome.
     */
    private void loadCardVouchers() {
        AgentApi.getCouponList(1, MKT_ACTI_ID, this.voucherType, this.regType, this.regLevel, new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                RegistrationConfirmOrderActivity1.this.showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> simpleJsonEntity) {
                RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                if (simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                    CardVoucherListEntity result = simpleJsonEntity.getResult();
                    RegistrationConfirmOrderActivity1.this.coupons = result.getAvailableList();
                } else {
                    // On a non-success status, the toast shows the server message and the previous
                    // list stays in coupons.
                    RegistrationConfirmOrderActivity1.this.showToast(simpleJsonEntity.getMessage());
                }
                // The row is shown as soon as one usable voucher is found; if none is usable, the
                // last pass leaves the hint visible.
                for (CardVoucherEntity cardVoucherEntity : RegistrationConfirmOrderActivity1.this.coupons) {
                    if (cardVoucherEntity.isUseStatus()) {
                        RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.VISIBLE);
                        RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.GONE);
                        break;
                    }
                    RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.GONE);
                    RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.VISIBLE);
                }
                // With no vouchers, every applied and staged coupon field goes back to its
                // no-coupon value, and the total returns to the full price.
                if (RegistrationConfirmOrderActivity1.this.coupons == null || RegistrationConfirmOrderActivity1.this.coupons.size() <= 0) {
                    RegistrationConfirmOrderActivity1.this.couponLayout.setVisibility(View.GONE);
                    RegistrationConfirmOrderActivity1.this.couponHint.setVisibility(View.VISIBLE);
                    RegistrationConfirmOrderActivity1.this.selectedCouponType = 0;
                    RegistrationConfirmOrderActivity1.this.couponType = 0;
                    RegistrationConfirmOrderActivity1.this.useCouponFlag = "0";
                    RegistrationConfirmOrderActivity1.this.selectedDiscount = 0.0f;
                    RegistrationConfirmOrderActivity1.this.selectedCouponId = 0;
                    RegistrationConfirmOrderActivity1.this.couponId = 0;
                    RegistrationConfirmOrderActivity1.this.userCouponId = -1;
                    RegistrationConfirmOrderActivity1.this.selectedUserCouponId = -1;
                    RegistrationConfirmOrderActivity1.this.payAmount = RegistrationConfirmOrderActivity1.this.originalPrice;
                    RegistrationConfirmOrderActivity1.this.totalText.setText("￥" + StringUtil.formatAmount(RegistrationConfirmOrderActivity1.this.payAmount));
                } else {
                    Log.d("abcdef", "onSuccess:3 ");
                    // Selection follows userCouponId, so the voucher applied by default or by an
                    // earlier tap stays highlighted after a reload.
                    for (CardVoucherEntity voucher : RegistrationConfirmOrderActivity1.this.coupons) {
                        Log.i("onSuccess: ", RegistrationConfirmOrderActivity1.this.userCouponId + "," + voucher.getId());
                        if (voucher.getId() == RegistrationConfirmOrderActivity1.this.userCouponId.intValue()) {
                            voucher.setSelected(true);
                        } else {
                            voucher.setSelected(false);
                        }
                    }
                }
                RegistrationConfirmOrderActivity1.this.couponAdapter.updateData(RegistrationConfirmOrderActivity1.this.coupons, false);
            }
        });
    }

    /**
     * Used for type 4. Tapping OK opens the disease information page for regId and closes this
     * screen.
     */
    private void showPaySuccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_success, null);
        TextView okText = (TextView) dialogView.findViewById(R.id.tv_ok);
        final Dialog dialog = new Dialog(this, R.style.alertDialog);
        dialog.setContentView(dialogView);
        dialog.show();
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiseaseInformPageParamsEntity diseaseInformPageParamsEntity = new DiseaseInformPageParamsEntity();
                diseaseInformPageParamsEntity.setRegId(RegistrationConfirmOrderActivity1.this.regId);
                RegistrationDiseaseInfoActivity.start(RegistrationConfirmOrderActivity1.this, diseaseInformPageParamsEntity);
                dialog.dismiss();
                RegistrationConfirmOrderActivity1.this.finish();
            }
        });
    }

    /**
     * Routes to the next screen after a payment or a free order succeeds, based on the parsed
     * type. Types 0 and 1 open a chat with skip type 2; types 2 and 3 open a chat with skip type
     * 4, named for the analysis or comparison; type 4 shows the success dialog; types 5 and 6 open
     * the record detail. Any other type does nothing, and the screen stays open.
     */
    private void navigateAfterPay() {
        switch (Integer.parseInt(this.regType)) {
            case 0:
            case 1:
                showToast("挂号成功");
                ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                if (Integer.parseInt(this.regType) == 0) {
                    if (1 == Integer.parseInt(this.regLevel)) {
                        chatUserConsultListEntity.setName("初级经纪人");
                    } else if (2 == Integer.parseInt(this.regLevel)) {
                        chatUserConsultListEntity.setName("中级经纪人");
                    } else if (3 == Integer.parseInt(this.regLevel)) {
                        chatUserConsultListEntity.setName("高级经纪人");
                    }
                } else if (1 == Integer.parseInt(this.regType)) {
                    chatUserConsultListEntity.setName("资深经纪人");
                }
                ChatUserConsultListEntity chatUserEntity = new ChatUserConsultListEntity();
                chatUserEntity.setType(0);
                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(2);
                chatParamEntity.setChatUserConsultListEntity(chatUserEntity);
                chatParamEntity.setUserEntranceType(2);
                chatParamEntity.setEntranceProductName("");
                // The pay-finish flag is stored only on the type 0 and 1 path.
                AppPreferences.getInstance().setPayFinish(1);
                ChatArkActivity.start(this, chatParamEntity);
                // Closes open instances of this class through ActivityUtils, and finish then
                // closes this one as well.
                com.blankj.utilcode.util.ActivityUtils.finishActivity(RegistrationConfirmOrderActivity1.class);
                finish();
                return;
            case 2:
            case 3:
                showToast("挂号成功");
                ChatUserConsultListEntity analysisConsultEntity = new ChatUserConsultListEntity();
                if (2 == Integer.parseInt(this.regType)) {
                    analysisConsultEntity.setName("保险分析");
                } else if (3 == Integer.parseInt(this.regType)) {
                    analysisConsultEntity.setName("保险对比");
                }
                analysisConsultEntity.setRegType(Integer.parseInt(this.regType));
                analysisConsultEntity.setType(2);
                ChatParamEntity analysisChatParam = new ChatParamEntity();
                analysisChatParam.setSkipType(4);
                analysisChatParam.setChatUserConsultListEntity(analysisConsultEntity);
                analysisChatParam.setUserEntranceType(2);
                analysisChatParam.setEntranceProductName("");
                ChatArkActivity.start(this, analysisChatParam);
                finish();
                return;
            case 4:
                showPaySuccessDialog();
                return;
            case 5:
            case 6:
                showToast("挂号成功");
                RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
                registrationRecordEntity.setType(Integer.parseInt(this.regType));
                registrationRecordEntity.setLevel(this.regLevel);
                registrationRecordEntity.setId(this.regId);
                RegistrationRecordDetailActivity.start(this, registrationRecordEntity);
                finish();
                return;
            default:
                return;
        }
    }

    private void onOrderFailed(String str, String str2, String str3, String str4) {
    }

    private void onPayFinished(String str, String str2) {
    }

    /**
     * Creates the order on the server from the type, level, slot and phone, then continues to
     * payment. Type "0" sends a non-VIP date and slot type; type "1" either uses a VIP coupon or
     * sends the date; other types send neither. On success regId is stored and payAmount decides
     * the next call, so payAmount must already reflect the confirmed coupon.
     */
    private void submitOrder() {
        TraditionRegistrationAddOrderParamEntity traditionRegistrationAddOrderParamEntity = new TraditionRegistrationAddOrderParamEntity();
        traditionRegistrationAddOrderParamEntity.setMktActiId(10006);
        traditionRegistrationAddOrderParamEntity.setType(this.regType);
        traditionRegistrationAddOrderParamEntity.setLevelrank(this.regLevel);
        if (this.regType.equals(STR_ZERO)) {
            // Skipped when the user chose arrange-after-payment or no slot was found, so the order
            // then carries no time.
            if (!this.offlineContact && this.yuyueTypeValue != null && this.yuyueDate != null) {
                traditionRegistrationAddOrderParamEntity.setYuyueDateNonVIP(this.yuyueDate);
                traditionRegistrationAddOrderParamEntity.setYuyueTimeNonVIP(this.yuyueTypeValue);
            }
        } else if (this.regType.equals("1")) {
            // A type 3 coupon replaces the appointment: the VIP-coupon flag is sent and no time
            // is.
            if (this.selectedCouponType.intValue() == 3) {
                traditionRegistrationAddOrderParamEntity.setUseVipCoupon("1");
            } else {
                traditionRegistrationAddOrderParamEntity.setYuyueTime(this.yuyueDate);
            }
        }
        // The phone comes from the displayed text, which starts as the login phone and can be
        // changed through ChangePhoneDialog.
        traditionRegistrationAddOrderParamEntity.setPhone(this.phoneText.getText().toString());
        AgentApi.addTraditionRegistrationOrder(traditionRegistrationAddOrderParamEntity, new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegisterRespEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    RegisterRespEntity result = simpleJsonEntity.getResult();
                    RegistrationConfirmOrderActivity1.this.regId = result.getRegId();
                    // Example: a 120 coupon on a 99 price leaves payAmount at 0, so
                    // prepayWithCoupon settles the order with no external payment. A payAmount of
                    // 79 goes through prepayOrder instead.
                    if (RegistrationConfirmOrderActivity1.this.payAmount <= 0.0f) {
                        RegistrationConfirmOrderActivity1.this.prepayWithCoupon(RegistrationConfirmOrderActivity1.this.regId);
                        return;
                    } else {
                        RegistrationConfirmOrderActivity1.this.prepayOrder(result.getRegId());
                        return;
                    }
                }
                // Any other outcome closes the loading dialog and shows the server message.
                RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                Log.i("onSuccess1: ", simpleJsonEntity.getMessage());
                RegistrationConfirmOrderActivity1.this.showToast(simpleJsonEntity.getMessage());
            }
        });
    }

    private void submitContrastiveOrder(RegistrationContrastiveOrAnalysisAddOrderParamEntity registrationContrastiveOrAnalysisAddOrderParamEntity) {
    }

    /**
     * Shows the coupon picker over the whole screen, with the window dimmed to half alpha. Taps on
     * list items go to click, which stages a choice; only the confirm button applies it and
     * recomputes the total. Closing the popup leaves the staged fields as they are.
     */
    private void showCouponPopup(CouponAdapter couponAdapter) {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_confirm_order_coupon, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText couponCodeEdit = (EditText) popupView.findViewById(R.id.et_coupon_code);
        final TextView couponTipText = (TextView) popupView.findViewById(R.id.tv_coupon_tip);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rcy_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(couponAdapter);
        popupView.findViewById(R.id.img_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
            }
        });
        popupView.findViewById(R.id.tv_coupon_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies the staged discount and ids into the applied fields, and
                // couponType into selectedCouponType, so prepayOrder's useCoupon flag follows the
                // last tap.
                RegistrationConfirmOrderActivity1.this.useCouponFlag = RegistrationConfirmOrderActivity1.STR_ONE;
                RegistrationConfirmOrderActivity1.this.discountAmount = RegistrationConfirmOrderActivity1.this.selectedDiscount;
                Log.i("onClick: ", RegistrationConfirmOrderActivity1.this.discountAmount + "11");
                RegistrationConfirmOrderActivity1.this.couponId = RegistrationConfirmOrderActivity1.this.selectedCouponId;
                RegistrationConfirmOrderActivity1.this.userCouponId = RegistrationConfirmOrderActivity1.this.selectedUserCouponId;
                // A zero discount means no coupon was chosen, and the row says so.
                if (RegistrationConfirmOrderActivity1.this.discountAmount == 0.0f) {
                    RegistrationConfirmOrderActivity1.this.couponText.setText("暂不使用优惠券");
                } else {
                    RegistrationConfirmOrderActivity1.this.couponText.setText("-￥" + RegistrationConfirmOrderActivity1.this.discountAmount);
                }
                RegistrationConfirmOrderActivity1.this.selectedCouponType = RegistrationConfirmOrderActivity1.this.couponType;
                if (RegistrationConfirmOrderActivity1.this.couponType.intValue() == 3) {
                    RegistrationConfirmOrderActivity1.this.timeLayout.setVisibility(View.GONE);
                } else {
                    RegistrationConfirmOrderActivity1.this.timeLayout.setVisibility(View.VISIBLE);
                }
                // Example: a price of 99 with a staged 30 coupon gives 69, and a staged 0 restores
                // 99. Any discount at or over 99 clamps the total to 0.
                RegistrationConfirmOrderActivity1.this.payAmount = RegistrationConfirmOrderActivity1.this.originalPrice - RegistrationConfirmOrderActivity1.this.discountAmount;
                if (RegistrationConfirmOrderActivity1.this.payAmount > 0.0f) {
                    RegistrationConfirmOrderActivity1.this.totalText.setText("￥" + StringUtil.formatAmount(RegistrationConfirmOrderActivity1.this.payAmount));
                    if (RegistrationConfirmOrderActivity1.this.fullFlag) {
                        RegistrationConfirmOrderActivity1.this.payButton.setText("微信支付");
                    } else {
                        RegistrationConfirmOrderActivity1.this.payButton.setText("去支付 ¥ " + StringUtil.formatAmount(RegistrationConfirmOrderActivity1.this.payAmount));
                    }
                } else {
                    RegistrationConfirmOrderActivity1.this.payAmount = 0.0f;
                    RegistrationConfirmOrderActivity1.this.totalText.setText("￥0");
                    if (RegistrationConfirmOrderActivity1.this.fullFlag) {
                        RegistrationConfirmOrderActivity1.this.payButton.setText("微信支付");
                    } else {
                        RegistrationConfirmOrderActivity1.this.payButton.setText("去支付 ¥ 0");
                    }
                }
                popupWindow.dismiss();
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
            }
        });
        popupView.findViewById(R.id.img_coupon_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only shows the tip; a non-empty code is sent to exchangeCoupon.
                if (couponCodeEdit.getText().toString().isEmpty()) {
                    couponTipText.setVisibility(View.VISIBLE);
                    return;
                }
                couponTipText.setVisibility(View.GONE);
                RegistrationConfirmOrderActivity1.this.exchangeCoupon(couponCodeEdit.getText().toString());
            }
        });
        popupView.measure(0, 0);
        // The dim stays until the popup closes. The dismiss listener restores full alpha whichever
        // way the popup closes.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Redeems a typed coupon code. On success the voucher list is reloaded, so the new coupon
     * reaches the adapter shown in the open popup.
     */
    private void exchangeCoupon(String couponCode) {
        AgentApi.redeemCoupon(couponCode, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity.getStatus() == 1) {
                    RegistrationConfirmOrderActivity1.this.showToast("兑换成功");
                    RegistrationConfirmOrderActivity1.this.loadCardVouchers();
                    return;
                }
                RegistrationConfirmOrderActivity1.this.showToast(simpleJsonEntity.getMessage());
            }
        });
    }

    /**
     * Shows the slot picker at the bottom of the screen. Day tabs from fillTimeViews run across
     * the top, and below them the first day's slots, supplied by the caller's adapter, are laid
     * out in three columns. Type "0" may also offer arrange-after-payment, and confirm requires
     * timeSelected before it writes the choice into the slot row.
     */
    private void showTimePopup(OrderTimeAdapter orderTimeAdapter) {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_confirm_order_time, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rcy_order_time);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        TextView offlineText = (TextView) popupView.findViewById(R.id.tv_order_time_offline);
        recyclerView.setAdapter(orderTimeAdapter);
        LinearLayout dayTabsLayout = (LinearLayout) popupView.findViewById(R.id.ll_confirm_order_time);
        TextView hintText = (TextView) popupView.findViewById(R.id.tv_order_time_hint);
        // For type "0" the offline option follows offlineAllowed; other types keep the layout's
        // visibility.
        if (this.regType.equals(STR_ZERO)) {
            if (this.offlineAllowed) {
                offlineText.setVisibility(View.VISIBLE);
            } else {
                offlineText.setVisibility(View.GONE);
            }
            hintText.setText("我们的专家会在您预约的时间内与您进行沟通，以了解您的病史、保单、预算等信息，请注意接听来电。");
        } else if (this.regType.equals("1")) {
            hintText.setText("具体预约沟通时间在支付成功后进行私约，只要双方时间碰得上，啥时候都可以。");
        }
        fillTimeViews(dayTabsLayout, orderTimeAdapter);
        offlineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing offline marks the order to go without a slot. The slot fields keep
                // their values, but submitOrder ignores them for type "0".
                RegistrationConfirmOrderActivity1.this.offlineContact = true;
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
                popupWindow.dismiss();
                RegistrationConfirmOrderActivity1.this.timeText.setText("支付成功后进行私约");
                RegistrationConfirmOrderActivity1.this.timeText.setTextColor(Color.parseColor("#ff8c00"));
                RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.VISIBLE);
                RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#17C3D2"));
                RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.VISIBLE);
            }
        });
        popupView.findViewById(R.id.tv_order_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegistrationConfirmOrderActivity1.this.timeSelected) {
                    RegistrationConfirmOrderActivity1.this.offlineContact = false;
                    RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
                    popupWindow.dismiss();
                    // For type "1" the day tab sets date and dayOfWeek, so they are copied here.
                    // For other types, click already set yuyueDate and the shown date when a slot
                    // was tapped.
                    if (RegistrationConfirmOrderActivity1.this.regType.equals("1")) {
                        RegistrationConfirmOrderActivity1.this.yuyueDate = RegistrationConfirmOrderActivity1.this.date;
                        RegistrationConfirmOrderActivity1.this.selectedDate = RegistrationConfirmOrderActivity1.this.date;
                        RegistrationConfirmOrderActivity1.this.selectedDayOfWeek = RegistrationConfirmOrderActivity1.this.dayOfWeek;
                    }
                    // The row reads as date(weekday) time.
                    RegistrationConfirmOrderActivity1.this.timeText.setText(RegistrationConfirmOrderActivity1.this.selectedDate + "(" + RegistrationConfirmOrderActivity1.this.selectedDayOfWeek + ") " + RegistrationConfirmOrderActivity1.this.selectedTime);
                    RegistrationConfirmOrderActivity1.this.timeText.setTextColor(Color.parseColor("#333333"));
                    RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.VISIBLE);
                    RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#17C3D2"));
                    RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.VISIBLE);
                    return;
                }
                RegistrationConfirmOrderActivity1.this.showToast("请选择预约时间");
            }
        });
        popupView.findViewById(R.id.img_order_time_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
                popupWindow.dismiss();
            }
        });
        popupView.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RegistrationConfirmOrderActivity1.this.setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(this.rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adds one tab per day to the popup's header and wires each tab to switch the slot list. The
     * three lists keep each tab's week label, date label and underline under the same index, so a
     * tap can grey out all tabs and highlight one. The lists are filled before any tap can happen.
     */
    private void fillTimeViews(LinearLayout dayTabsLayout, OrderTimeAdapter orderTimeAdapter) {
        final List<TextView> weekViews = new ArrayList<>();
        final List<TextView> dayViews = new ArrayList<>();
        final List<View> lineViews = new ArrayList<>();
        for (int i = 0; i < this.orderTimes.size(); i++) {
            final int position = i;
            View dayTab = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_time_view, null);
            TextView weekText = (TextView) dayTab.findViewById(R.id.tv_order_time_week);
            TextView dayText = (TextView) dayTab.findViewById(R.id.tv_order_time_day);
            View lineView = dayTab.findViewById(R.id.line_order_time);
            weekText.setText(this.orderTimes.get(i).getDayOfWeek());
            dayText.setText(this.orderTimes.get(i).getDate());
            weekViews.add(weekText);
            dayViews.add(dayText);
            lineViews.add(lineView);
            // Highlights the first tab; it runs on each pass, but the result is the same as
            // running it once.
            weekViews.get(0).setTextColor(Color.parseColor("#333333"));
            dayViews.get(0).setTextColor(Color.parseColor("#333333"));
            lineViews.get(0).setVisibility(View.VISIBLE);
            dayTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For type "1", a day change also clears the slot flags of all days, since a
                    // tab tap itself picks that day's first slot.
                    for (int j = 0; j < RegistrationConfirmOrderActivity1.this.orderTimes.size(); j++) {
                        weekViews.get(j).setTextColor(Color.parseColor("#999999"));
                        dayViews.get(j).setTextColor(Color.parseColor("#999999"));
                        lineViews.get(j).setVisibility(View.GONE);
                        if (RegistrationConfirmOrderActivity1.this.regType.equals("1")) {
                            for (int k = 0; k < RegistrationConfirmOrderActivity1.this.orderTimes.get(j).getYuYueTime().size(); k++) {
                                RegistrationConfirmOrderActivity1.this.orderTimes.get(j).getYuYueTime().get(k).setClick(false);
                            }
                        }
                    }
                    // Other types only switch the shown day, and the earlier slot stays chosen
                    // until a slot is tapped. Example: tapping the third tab sets
                    // selectedTimeIndex to 3, so click reads orderTimes.get(2).
                    if (!RegistrationConfirmOrderActivity1.this.regType.equals("1")) {
                        RegistrationConfirmOrderActivity1.this.selectedTimeIndex = position + 1;
                        orderTimeAdapter.setData(RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getYuYueTime());
                        weekViews.get(position).setTextColor(Color.parseColor("#333333"));
                        dayViews.get(position).setTextColor(Color.parseColor("#333333"));
                        lineViews.get(position).setVisibility(View.VISIBLE);
                        return;
                    }
                    // Type "1" selects the day's first slot whether or not it is usable, so the
                    // tapped day must have at least one slot.
                    RegistrationConfirmOrderActivity1.this.timeSelected = true;
                    RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getYuYueTime().get(0).setClick(true);
                    RegistrationConfirmOrderActivity1.this.selectedTime = RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getYuYueTime().get(0).getTime();
                    RegistrationConfirmOrderActivity1.this.yuyueTypeValue = RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getYuYueTime().get(0).getType();
                    RegistrationConfirmOrderActivity1.this.date = RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getDate();
                    RegistrationConfirmOrderActivity1.this.dayOfWeek = RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getDayOfWeek();
                    RegistrationConfirmOrderActivity1.this.selectedTimeIndex = position + 1;
                    orderTimeAdapter.setData(RegistrationConfirmOrderActivity1.this.orderTimes.get(position).getYuYueTime());
                    weekViews.get(position).setTextColor(Color.parseColor("#333333"));
                    dayViews.get(position).setTextColor(Color.parseColor("#333333"));
                    lineViews.get(position).setVisibility(View.VISIBLE);
                }
            });
            dayTabsLayout.addView(dayTab);
        }
    }

    /**
     * Fetches the bookable days and preselects a slot. An empty list sets the
     * arrange-after-payment text for type "0", or the full state with the server message for type
     * "1". Otherwise days and slots are scanned in order, and the first slot with canUse 1 becomes
     * the preselected slot and ends the method. Each unusable slot before it writes the full or
     * arrange-after-payment state. Failures leave the defaults in place.
     */
    private void loadOrderTimes() {
        AgentApi.getAppointmentTime(Integer.parseInt(this.regType), Integer.parseInt(this.regLevel), new ResponseCallback<SimpleJsonEntity<OrderTimeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderTimeEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    RegistrationConfirmOrderActivity1.this.orderTimes = simpleJsonEntity.getResult().getList();
                    if (simpleJsonEntity.getResult() == null || simpleJsonEntity.getResult().getList().size() <= 0) {
                        RegistrationConfirmOrderActivity1.this.offlineAllowed = false;
                        if (RegistrationConfirmOrderActivity1.this.regType.equals(RegistrationConfirmOrderActivity1.STR_ZERO)) {
                            RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.GONE);
                            RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.GONE);
                            RegistrationConfirmOrderActivity1.this.timeText.setText("支付成功后进行私约");
                            RegistrationConfirmOrderActivity1.this.fullFlag = false;
                        } else if (RegistrationConfirmOrderActivity1.this.regType.equals("1")) {
                            RegistrationConfirmOrderActivity1.this.changeText.setText("已满");
                            RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#ff8c00"));
                            RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.VISIBLE);
                            RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.GONE);
                            RegistrationConfirmOrderActivity1.this.timeText.setText(simpleJsonEntity.getResult().getMessage());
                            RegistrationConfirmOrderActivity1.this.fullFlag = true;
                        }
                    } else {
                        RegistrationConfirmOrderActivity1.this.fullFlag = false;
                        // Example for type "0": on a day whose slots have canUse 0 and then 1, the
                        // first slot writes the arrange-after-payment text. The second slot then
                        // overwrites it with that date and time, and the method returns.
                        for (OrderTimeEntity.ListBean listBean : RegistrationConfirmOrderActivity1.this.orderTimes) {
                            if (listBean.getYuYueTime() != null && listBean.getYuYueTime().size() > 0) {
                                for (OrderTimeEntity.ListBean.YuYueTimeBean yuYueTimeBean : listBean.getYuYueTime()) {
                                    if (RegistrationConfirmOrderActivity1.this.regType.equals(RegistrationConfirmOrderActivity1.STR_ZERO)) {
                                        if (yuYueTimeBean.getCanUse().intValue() == 1) {
                                            RegistrationConfirmOrderActivity1.this.yuyueTypeValue = yuYueTimeBean.getType();
                                            RegistrationConfirmOrderActivity1.this.selectedTime = yuYueTimeBean.getTime();
                                            RegistrationConfirmOrderActivity1.this.yuyueDate = listBean.getDate();
                                            RegistrationConfirmOrderActivity1.this.timeText.setText(RegistrationConfirmOrderActivity1.this.yuyueDate + "(" + listBean.getDayOfWeek() + ") " + RegistrationConfirmOrderActivity1.this.selectedTime);
                                            RegistrationConfirmOrderActivity1.this.timeText.setTextColor(Color.parseColor("#333333"));
                                            RegistrationConfirmOrderActivity1.this.changeText.setText("更改");
                                            RegistrationConfirmOrderActivity1.this.offlineAllowed = true;
                                            RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.VISIBLE);
                                            RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#17C3D2"));
                                            RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        // This runs for each unusable slot; if no usable slot
                                        // exists, this fallback is what remains.
                                        RegistrationConfirmOrderActivity1.this.timeText.setText("支付成功后进行私约");
                                        RegistrationConfirmOrderActivity1.this.timeText.setTextColor(Color.parseColor("#ff8c00"));
                                        RegistrationConfirmOrderActivity1.this.fullFlag = false;
                                        RegistrationConfirmOrderActivity1.this.offlineAllowed = false;
                                        RegistrationConfirmOrderActivity1.this.changeText.setText("已满");
                                        RegistrationConfirmOrderActivity1.this.changeText.setVisibility(View.GONE);
                                        RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#ff8c00"));
                                        RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.GONE);
                                    } else if (RegistrationConfirmOrderActivity1.this.regType.equals("1")) {
                                        RegistrationConfirmOrderActivity1.this.offlineAllowed = false;
                                        if (yuYueTimeBean.getCanUse().intValue() == 1) {
                                            RegistrationConfirmOrderActivity1.this.yuyueTypeValue = yuYueTimeBean.getType();
                                            RegistrationConfirmOrderActivity1.this.selectedTime = yuYueTimeBean.getTime();
                                            RegistrationConfirmOrderActivity1.this.yuyueDate = listBean.getDate();
                                            RegistrationConfirmOrderActivity1.this.timeText.setText(RegistrationConfirmOrderActivity1.this.yuyueDate + "(" + listBean.getDayOfWeek() + ") " + RegistrationConfirmOrderActivity1.this.selectedTime);
                                            RegistrationConfirmOrderActivity1.this.changeText.setText("更改");
                                            RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#17C3D2"));
                                            RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.VISIBLE);
                                            yuYueTimeBean.setClick(true);
                                            RegistrationConfirmOrderActivity1.this.timeSelected = true;
                                            RegistrationConfirmOrderActivity1.this.selectedTime = yuYueTimeBean.getTime();
                                            RegistrationConfirmOrderActivity1.this.yuyueTypeValue = yuYueTimeBean.getType();
                                            RegistrationConfirmOrderActivity1.this.date = listBean.getDate();
                                            RegistrationConfirmOrderActivity1.this.dayOfWeek = listBean.getDayOfWeek();
                                            return;
                                        }
                                        RegistrationConfirmOrderActivity1.this.changeText.setText("已满");
                                        RegistrationConfirmOrderActivity1.this.changeText.setTextColor(Color.parseColor("#ff8c00"));
                                        RegistrationConfirmOrderActivity1.this.changeIcon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Loads the price for this type and level and resets the summary to the full price. Both
     * failure paths disable the pay button. On success it seeds the coupon type from the response
     * and only then calls loadCoupons, since the coupon math subtracts from originalPrice.
     */
    private void loadRegistrationInfo() {
        showLoadingDialogWithMessage("");
        AgentApi.getPriceByType(this.regType, this.regLevel, new ResponseCallback<SimpleJsonEntity<RegistrationInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationInfoEntity> simpleJsonEntity) {
                if (simpleJsonEntity == null || simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1) {
                    RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                    RegistrationConfirmOrderActivity1.this.showToast("价格加载失败");
                    RegistrationConfirmOrderActivity1.this.payButton.setEnabled(false);
                    return;
                }
                RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                RegistrationInfoEntity result = simpleJsonEntity.getResult();
                // The BigDecimal is built from the string form of the float, so a price of 9.9
                // gives priceValue 9.9 rather than the widened 9.8999996. originalPrice keeps the
                // float used in all sums.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(result.getPrice()));
                RegistrationConfirmOrderActivity1.this.priceValue = bigDecimal.doubleValue();
                RegistrationConfirmOrderActivity1.this.originalPrice = result.getPrice();
                // Type 7 shows a negotiable label instead of a price.
                if (Integer.parseInt(RegistrationConfirmOrderActivity1.this.regType) != 7) {
                    RegistrationConfirmOrderActivity1.this.priceText.setText("￥" + RegistrationConfirmOrderActivity1.this.originalPrice);
                } else {
                    RegistrationConfirmOrderActivity1.this.priceText.setText("面议");
                }
                RegistrationConfirmOrderActivity1.this.addPrice = result.getAddPrice();
                RegistrationConfirmOrderActivity1.this.policyAnalNum = result.getPolicyAnalNum();
                RegistrationConfirmOrderActivity1.this.policyAnalPrice = result.getPolicyAnalPrice();
                RegistrationConfirmOrderActivity1.this.selectedCouponType = result.getType();
                RegistrationConfirmOrderActivity1.this.couponType = result.getType();
                RegistrationConfirmOrderActivity1.this.totalText.setText("￥" + RegistrationConfirmOrderActivity1.this.originalPrice);
                RegistrationConfirmOrderActivity1.this.payAmount = RegistrationConfirmOrderActivity1.this.originalPrice;
                // fullFlag holds whatever loadOrderTimes has set when this response arrives. Both
                // requests start in onCreate, so this label depends on which response comes back
                // first.
                if (RegistrationConfirmOrderActivity1.this.fullFlag) {
                    RegistrationConfirmOrderActivity1.this.payButton.setText("微信支付");
                } else {
                    RegistrationConfirmOrderActivity1.this.payButton.setText("去支付 ¥ " + RegistrationConfirmOrderActivity1.this.originalPrice);
                }
                RegistrationConfirmOrderActivity1.this.loadCoupons();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                RegistrationConfirmOrderActivity1.this.showToast("价格加载失败");
                RegistrationConfirmOrderActivity1.this.payButton.setEnabled(false);
            }
        });
    }

    private void refreshPriceSummary() {
    }

    /**
     * Stages the applied coupon as the popup's selection, so confirming the popup without a change
     * keeps it.
     */
    private void resetSelection() {
        this.selectedDiscount = this.discountAmount;
        this.selectedCouponId = this.couponId;
        this.selectedUserCouponId = this.userCouponId;
    }

    private void onTimeCleared() {
    }

    protected void onPayReturn() {
    }

    private void initListeners() {
    }

    private void initTitleBar() {
        setTitleText("确认订单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationConfirmOrderActivity1.this.onBackPressed();
            }
        });
    }

    /**
     * Binds the views and sets this activity as their click handler. It then picks header art and
     * title for type 0 by level 1 to 3, or for type 1; other types and levels keep the layout
     * defaults. regType and regLevel must be set first, since both are parsed here.
     */
    private void initViews() {
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl_confirm_order_parent);
        this.bgImage = (ImageView) findViewById(R.id.img_bg_confirm_order);
        this.headImage = (ImageView) findViewById(R.id.img_confirm_order_head);
        this.titleText = (TextView) findViewById(R.id.tv_confirm_order_title);
        this.timeLayout = (RelativeLayout) findViewById(R.id.rl_confirm_order_time);
        this.timeText = (TextView) findViewById(R.id.tv_confirm_order_time);
        this.changeLayout = (LinearLayout) findViewById(R.id.ll_confirm_order_change);
        this.changeText = (TextView) findViewById(R.id.tv_confirm_order_change);
        this.changeIcon = (ImageView) findViewById(R.id.img_confirm_order_change);
        this.phoneLayout = (RelativeLayout) findViewById(R.id.rl_confirm_order_phone);
        this.phoneText = (TextView) findViewById(R.id.tv_confirm_order_phone);
        this.priceText = (TextView) findViewById(R.id.tv_confirm_order_money1);
        this.couponLayout = (LinearLayout) findViewById(R.id.ll_confirm_order_coupon);
        this.couponText = (TextView) findViewById(R.id.tv_confirm_order_money2);
        this.couponHint = (TextView) findViewById(R.id.tv_confirm_order_hint);
        this.totalText = (TextView) findViewById(R.id.tv_confirm_order_money_total);
        this.tipIcon = (ImageView) findViewById(R.id.img_confirm_order_tip);
        this.payButton = (TextView) findViewById(R.id.btn_wechat_pay);
        findViewById(R.id.tv_confirm_order_kehugaozhishu).setOnClickListener(this);
        this.couponHint.setOnClickListener(this);
        this.tipIcon.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);
        this.changeLayout.setOnClickListener(this);
        this.couponLayout.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        switch (Integer.parseInt(this.regType)) {
            case 0:
                if (Integer.parseInt(this.regLevel) == 1) {
                    this.bgImage.setImageResource(R.drawable.bg_pay_order1);
                    this.headImage.setImageResource(R.drawable.head_order1);
                    this.titleText.setText("初级经纪人");
                } else if (Integer.parseInt(this.regLevel) == 2) {
                    this.bgImage.setImageResource(R.drawable.bg_pay_order2);
                    this.headImage.setImageResource(R.drawable.head_order2);
                    this.titleText.setText("中级经纪人");
                } else if (Integer.parseInt(this.regLevel) == 3) {
                    this.bgImage.setImageResource(R.drawable.bg_pay_order3);
                    this.headImage.setImageResource(R.drawable.head_order3);
                    this.titleText.setText("高级经纪人");
                }
                break;
            case 1:
                this.bgImage.setImageResource(R.drawable.bg_pay_order4);
                this.headImage.setImageResource(R.drawable.head_order4);
                this.titleText.setText("资深经纪人");
                break;
        }
        // Prefills the phone from the login cache; without login info, the layout text stays.
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        if (loginInfo != null) {
            this.phoneText.setText(loginInfo.getPhone());
        }
    }

    /**
     * Starts this screen with only the type and level extras that onCreate reads.
     */
    public static void startWithType(Context context, String type, String level) {
        Intent intent = new Intent(context, RegistrationConfirmOrderActivity1.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    /**
     * Adds the product name, the company under the key "conpany", and the image and document lists
     * to the basic extras.
     */
    public static void startWithImages(Context context, String type, String level, ArrayList<UploadFileEntity> imageList, ArrayList<UploadFileEntity> docList, String productName, String company) {
        Intent intent = new Intent(context, RegistrationConfirmOrderActivity1.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        intent.putExtra("productName", productName);
        intent.putExtra("conpany", company);
        intent.putExtra("imageList", imageList);
        intent.putExtra("docList", docList);
        context.startActivity(intent);
    }

    /**
     * Carries two sets of product data. The second set uses keys ending in 1, including
     * "company1", while the first set's company key is "conpany".
     */
    public static void startWithAllImages(Context context, String type, String level, ArrayList<UploadFileEntity> imageList, ArrayList<UploadFileEntity> docList, ArrayList<UploadFileEntity> imageList1, ArrayList<UploadFileEntity> docList1, String productName, String company, String productName1, String company1) {
        Intent intent = new Intent(context, RegistrationConfirmOrderActivity1.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        intent.putExtra("productName", productName);
        intent.putExtra("conpany", company);
        intent.putExtra("productName1", productName1);
        intent.putExtra("company1", company1);
        intent.putExtra("imageList", imageList);
        intent.putExtra("docList", docList);
        intent.putExtra("imageList1", imageList1);
        intent.putExtra("docList1", docList1);
        context.startActivity(intent);
    }

    @Override
    public void onCouponClick(View view) {
        click(view);
    }

    /**
     * Shared item handler for the coupon and slot adapters. The item's tag must hold its list
     * position as an Integer, and the view id tells which list the item belongs to.
     */
    @Override
    public void click(View view) {
        int position = ((Integer) view.getTag()).intValue();
        switch (view.getId()) {
            case R.id.rl_item_coupon:
                if (this.coupons.get(position).isUseStatus()) {
                    // Tapping the selected coupon deselects it and clears both the applied and the
                    // staged ids at once, not only on confirm.
                    if (this.coupons.get(position).isSelected()) {
                        this.coupons.get(position).setSelected(false);
                        this.useCouponFlag = "0";
                        this.selectedDiscount = 0.0f;
                        this.selectedCouponId = 0;
                        this.couponId = 0;
                        this.userCouponId = -1;
                        this.selectedUserCouponId = -1;
                        this.couponType = 0;
                        this.selectedCouponType = 0;
                    } else {
                        // Selecting a coupon clears the rest, so at most one coupon is marked.
                        // userCouponId is written immediately, while couponId waits for confirm.
                        for (int i = 0; i < this.coupons.size(); i++) {
                            this.coupons.get(i).setSelected(false);
                        }
                        this.useCouponFlag = STR_ONE;
                        this.coupons.get(position).setSelected(true);
                        this.selectedDiscount = this.coupons.get(position).getDenom();
                        Log.i("click: ", this.selectedDiscount + "000");
                        this.selectedCouponId = this.coupons.get(position).getCouponId();
                        this.userCouponId = this.coupons.get(position).getId();
                        this.selectedUserCouponId = this.coupons.get(position).getId();
                        this.couponType = this.coupons.get(position).getType();
                        this.selectedCouponType = this.coupons.get(position).getType();
                    }
                    this.couponAdapter.notifyDataSetChanged();
                    return;
                }
                showToast("该券暂不可用");
                return;
            case R.id.rl_item_order_time:
                // A full slot only shows a toast. The earlier day, time, type and choice stay in
                // place.
                if (this.orderTimes.get(this.selectedTimeIndex - 1).getYuYueTime().get(position).getCanUse() != null) {
                    // A usable slot clears the flags on every day, so only one slot is marked,
                    // then takes its date from the day tab in view. Example: with
                    // selectedTimeIndex 2 and position 1, the slot is
                    // orderTimes.get(1).getYuYueTime().get(1).
                    if (this.orderTimes.get(this.selectedTimeIndex - 1).getYuYueTime().get(position).getCanUse().intValue() == 1) {
                        for (int i = 0; i < this.orderTimes.size(); i++) {
                            for (int j = 0; j < this.orderTimes.get(i).getYuYueTime().size(); j++) {
                                this.orderTimes.get(i).getYuYueTime().get(j).setClick(false);
                            }
                        }
                        this.yuyueDate = this.orderTimes.get(this.selectedTimeIndex - 1).getDate();
                        this.selectedDate = this.orderTimes.get(this.selectedTimeIndex - 1).getDate();
                        this.selectedDayOfWeek = this.orderTimes.get(this.selectedTimeIndex - 1).getDayOfWeek();
                        this.orderTimes.get(this.selectedTimeIndex - 1).getYuYueTime().get(position).setClick(true);
                        this.selectedTime = this.orderTimes.get(this.selectedTimeIndex - 1).getYuYueTime().get(position).getTime();
                        this.yuyueTypeValue = this.orderTimes.get(this.selectedTimeIndex - 1).getYuYueTime().get(position).getType();
                        this.timeSelected = true;
                    } else {
                        showToast("该时间段已约满请重新选择");
                    }
                } else {
                    showToast("该时间段已约满请重新选择");
                }
                // Redraws in both outcomes, so the marks match the flags.
                this.orderTimeAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here. The extras are read before initViews parses them, couponAdapter is built
     * on the initial list before any load replaces it, and both loads start last, once the views
     * they update exist.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_confirm_order1);
        this.regType = getIntent().getExtras().getString("type");
        this.regLevel = getIntent().getExtras().getString("level");
        Log.i("onCreate: ", this.regType + this.regLevel);
        initTitleBar();
        initViews();
        this.couponAdapter = new CouponAdapter(this, this.coupons, false, this);
        initListeners();
        loadOrderTimes();
        loadRegistrationInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Payment results arrive as a new intent; -9999 stands for no code, so intents without one
        // are ignored.
        int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (errorCode != -9999) {
            handlePayError(errorCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The checks run on a worker thread, and the toast is shown on the main thread, so the
        // worker ends after the checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean foregroundAllowed = AntiHijackingUtil.isForegroundAllowed(RegistrationConfirmOrderActivity1.this.getApplicationContext());
                boolean homeOnTop = AntiHijackingUtil.isHomeOnTop(RegistrationConfirmOrderActivity1.this.getApplicationContext());
                boolean keyguardLocked = AntiHijackingUtil.isKeyguardLocked(RegistrationConfirmOrderActivity1.this.getApplicationContext());
                // The toast appears only when all three helper checks return false.
                if (!foregroundAllowed && !homeOnTop && !keyguardLocked) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegistrationConfirmOrderActivity1.this.getApplicationContext(), "示例公司提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Dispatches taps from the screen's own views. The pay button runs a fixed chain: the
     * debounce, then the consent check, then the record page if a payment request was already
     * sent. Otherwise it calls submitOrder, unless slots are full and there is a coupon list whose
     * current type is not 3.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm_order_phone:
                // The title and price are stored in preferences before ChangePhoneDialog opens.
                // The dialog's result replaces the phone that submitOrder sends.
                AppPreferences.getInstance().setInteractionCase(this.titleText.getText() + "");
                AppPreferences.getInstance().setPrice(this.originalPrice);
                new ChangePhoneDialog(this, new ResultCallback<String>() {
                    @Override
                    public void onResult(String phone) {
                        RegistrationConfirmOrderActivity1.this.phoneText.setText(phone);
                    }
                }).showDialog();
                return;
            case R.id.ll_confirm_order_change:
                // Reopening the picker starts on the first day, with a new adapter over that day's
                // slots; an empty day list only shows a toast.
                this.selectedTimeIndex = 1;
                if (this.orderTimes == null || this.orderTimes.size() <= 0) {
                    showToast("当前可预约时间已约满");
                    return;
                }
                this.selectedDate = this.orderTimes.get(0).getDate();
                this.selectedDayOfWeek = this.orderTimes.get(0).getDayOfWeek();
                this.orderTimeAdapter = new OrderTimeAdapter(this, this.orderTimes.get(0).getYuYueTime(), this);
                showTimePopup(this.orderTimeAdapter);
                this.orderTimeAdapter.notifyDataSetChanged();
                return;
            case R.id.tv_confirm_order_kehugaozhishu:
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(AppConstants.CUSTOMER_NOTICE_URL);
                browserParamEntity.setTitle("客户告知书");
                BrowserActivity.start2(this, browserParamEntity);
                return;
            case R.id.ll_confirm_order_coupon:
            case R.id.tv_confirm_order_hint:
                // The popup opens at once with the cached list, and loadCardVouchers refreshes the
                // list again when its response arrives.
                loadCardVouchers();
                showCouponPopup(this.couponAdapter);
                this.couponAdapter.updateData(this.coupons, false);
                return;
            case R.id.img_confirm_order_tip:
                this.agreed = !this.agreed;
                if (this.agreed) {
                    this.tipIcon.setImageResource(R.drawable.icon_pay_order7);
                    return;
                } else {
                    this.tipIcon.setImageResource(R.drawable.icon_pay_order8);
                    return;
                }
            case R.id.btn_wechat_pay:
                // Ignore repeated taps within 500 ms
                if (System.currentTimeMillis() - this.lastClickTime > 500) {
                    this.lastClickTime = System.currentTimeMillis();
                    if (this.agreed) {
                        // Once a payment request has gone out, another tap opens the record detail
                        // for regId and closes this screen instead of ordering again.
                        if (!this.canPay) {
                            RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
                            registrationRecordEntity.setType(Integer.parseInt(this.regType));
                            registrationRecordEntity.setLevel(this.regLevel);
                            registrationRecordEntity.setId(this.regId);
                            RegistrationRecordDetailActivity.start(this, registrationRecordEntity);
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(RegistrationConfirmOrderActivity1.class);
                        } else if (this.coupons == null || this.coupons.size() <= 0) {
                            submitOrder();
                        } else if (this.couponType.intValue() == 3) {
                            submitOrder();
                        } else if (this.fullFlag) {
                            showToast("当前可预约时间已约满");
                        } else {
                            submitOrder();
                        }
                    } else {
                        showToast("请阅读并同意客户告知书内容");
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dims or restores the whole activity window; the popups set 0.5 while open and 1.0 on close.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    /**
     * Requests payment parameters for an order with a positive total and hands them to
     * WeChatShare.sendPayReq. The outcome comes back later through onNewIntent.
     */
    protected void prepayOrder(String apptId) {
        RegistrationPrepayParamEntity registrationPrepayParamEntity = new RegistrationPrepayParamEntity();
        registrationPrepayParamEntity.setApptId(apptId);
        registrationPrepayParamEntity.setCouponId(String.valueOf(this.couponId));
        // The -1 default and 0 are left out, so the server sees no user coupon.
        if (this.userCouponId.intValue() > 0) {
            registrationPrepayParamEntity.setUserCouponId(String.valueOf(this.userCouponId));
        }
        Log.i("registrati: ", this.selectedCouponType + "111");
        // useCoupon follows selectedCouponType: a type of 0 sends "0", and any other type sends
        // "1".
        if (this.selectedCouponType.intValue() == 0) {
            registrationPrepayParamEntity.setUseCoupon(STR_ZERO);
        } else {
            registrationPrepayParamEntity.setUseCoupon(STR_ONE);
        }
        registrationPrepayParamEntity.setRegType(this.regType);
        registrationPrepayParamEntity.setRegLevel(this.regLevel);
        AppPreferences.getInstance().setOrderId(this.regId);
        AppPreferences.getInstance().setOrderType(this.regType);
        AppPreferences.getInstance().setOrderType(this.regLevel);
        AgentApi.prepayRegistration(registrationPrepayParamEntity, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> simpleJsonEntity) {
                if (simpleJsonEntity == null || simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1) {
                    RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                    RegistrationConfirmOrderActivity1.this.showToast(simpleJsonEntity.getMessage());
                } else {
                    PayReqEntity result = simpleJsonEntity.getResult();
                    RegistrationConfirmOrderActivity1.this.dismissLoadingDialog();
                    WeChatShare.getInstance().sendPayReq(result);
                    // Once the request is sent, the pay button can no longer create a new order.
                    RegistrationConfirmOrderActivity1.this.canPay = false;
                }
            }
        });
    }

    /**
     * Settles an order whose total is 0 after the coupon, without external payment. useCoupon is
     * set to "1" unconditionally here, and success goes straight to navigateAfterPay.
     */
    private void prepayWithCoupon(String apptId) {
        RegistrationPrepayParamEntity registrationPrepayParamEntity = new RegistrationPrepayParamEntity();
        registrationPrepayParamEntity.setApptId(apptId);
        registrationPrepayParamEntity.setCouponId(String.valueOf(this.couponId));
        registrationPrepayParamEntity.setUseCoupon("1");
        registrationPrepayParamEntity.setRegType(this.regType);
        registrationPrepayParamEntity.setRegLevel(this.regLevel);
        if (this.userCouponId.intValue() > 0) {
            registrationPrepayParamEntity.setUserCouponId(String.valueOf(this.userCouponId));
        }
        AgentApi.payZeroRegistration(registrationPrepayParamEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                RegistrationConfirmOrderActivity1.this.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity.getStatus() == 1) {
                    RegistrationConfirmOrderActivity1.this.navigateAfterPay();
                } else {
                    RegistrationConfirmOrderActivity1.this.showToast(simpleJsonEntity.getMessage());
                }
            }
        });
    }

    /**
     * Maps the payment result code. Codes -1 to -5 count as failure: they show a toast and open
     * the record detail for regId. Code 0 counts as success, and any other code does nothing.
     */
    private void handlePayError(int errorCode) {
        if (errorCode != -5 && errorCode != -4 && errorCode != -3 && errorCode != -2 && errorCode != -1) {
            if (errorCode == 0) {
                navigateAfterPay();
            }
        } else {
            showToast("支付失败");
            RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
            registrationRecordEntity.setType(Integer.parseInt(this.regType));
            registrationRecordEntity.setLevel(this.regLevel);
            registrationRecordEntity.setId(this.regId);
            RegistrationRecordDetailActivity.start(this, registrationRecordEntity);
        }
    }
}
