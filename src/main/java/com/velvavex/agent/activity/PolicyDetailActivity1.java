/*
 * Shows the detail screen for one insurance policy in one of two modes taken from the launching
 * intent: an ordinary policy (type 0) fetched by its policy id, or a car policy (type 1) fetched
 * by a second id. onCreate binds every view, registers with EventBus and calls
 * refreshViewsByPageType, which starts the network load. The success callback stores the entity in
 * policyDetail or carPolicyDetail and hands it to a bind method that toggles sections and fills
 * them. For ordinary policies the snail flag chooses a renewal layout (layout3) or a non-renewal
 * layout (layout1); further requests for revisit, surrender and checkup state fill fields such as
 * revisitUrl, tuibaoInfo, appointmentUrl, reportUrl and checkupRemark, which onClick and the
 * popups read later. A PolicyDetailRefreshEvent or a successful surrender clears the appended rows
 * and reloads the whole screen.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.CheckPolicyInfoEntity;
import com.velvavex.agent.entity.DeletePolicyEntitiy;
import com.velvavex.agent.entity.IsTuibaoEntity;
import com.velvavex.agent.entity.IsTuibaoInfoEntity;
import com.velvavex.agent.entity.PolicyAppointmentEntity;
import com.velvavex.agent.entity.PolicyCarDetailEntity;
import com.velvavex.agent.entity.PolicyDetailEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.PolicyTIjianEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity1;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ZaixianhuifanEntity;
import com.velvavex.agent.entity.policyListDataEntity;
import com.velvavex.agent.event.PolicyDetailRefreshEvent;
import com.velvavex.agent.event.PolicyListRefreshEvent;
import com.velvavex.agent.event.RefundStatusEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.DragFloatActionButton;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements View.OnClickListener so that one onClick switch handles most views registered in
 * bindViews; the title back button, the float button, its tip close icon and the popup buttons use
 * their own anonymous listeners instead.
 */
public class PolicyDetailActivity1 extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PolicyDetailActivity";

    /**
     * 页面类型，0：普通保单，1：车险保单
     */
    private int pageType;
    /**
     * Set only by loadPolicyDetail's success callback. The service-apply, refund-text and renewal
     * clicks, the checkup popup's consult buttons and submitRevisit all dereference it, so they
     * need the ordinary-policy load to have finished.
     */
    private PolicyDetailEntity policyDetail;
    /**
     * Set only by loadCarDetail's success callback; only the first entry of its policy list is
     * ever read, by bindCarDetail, showExampleDialog, the photo click and the refund confirm
     * button.
     */
    private PolicyCarDetailEntity carPolicyDetail;
    private boolean isRefresh;
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    private View contentView;

    /**
     * Header background; bindPolicyDetail recolours it by insurance category, and
     * refreshViewsByPageType gives car pages the same scheme as the default category.
     */
    private View headerBackground;
    private TextView categoryText;
    private ImageView snailIcon;
    private TextView productNameText;
    private ImageView statusIcon;
    private TextView companyNameText;
    private TextView pendingEffectText;
    private ImageView renewalButton;
    /**
     * Coverage section title; bindCarDetail relabels it and the three label texts so the summary
     * slots carry car data instead of amounts and dates.
     */
    private TextView coverageTitleText;
    private TextView totalAmountText;
    private TextView periodText;
    private TextView payAmountText;
    private TextView payWayText;
    private TextView countText;
    private TextView sharerText;
    private ImageView policyPhoto;
    private TextView holderText;
    private TextView holderNameText;
    private TextView holderGenderText;
    private TextView holderBirthText;
    private TextView insuredBirthText;
    private TextView insuredGenderText;
    private TextView insuredNameText;
    private TextView insuredText;
    private LinearLayout holderLayout;
    /**
     * Three body layouts, one per kind of page: layout1 for non-renewal ordinary policies, layout2
     * for car policies and layout3 for renewal policies. Each bind path shows its own layout and
     * hides the other two.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private ImageView insuredArrow;
    private LinearLayout riderLayout1;
    private RelativeLayout riderHeader1;
    private ImageView riderArrow1;
    /**
     * Holds the brief rider rows added by addRiderItem; onListRefresh empties it before a reload
     * so rows from the previous load are not stacked.
     */
    private LinearLayout riderContainer1;
    private TextView extraText;
    private LinearLayout beneficiaryLayout1;
    /**
     * Groups 1 to 3 with lists 1 to 3 hold beneficiaries of order 1, 2 and 3 in the non-renewal
     * layout; bindNonRenewalDetail reveals a group when it has a beneficiary of that order and
     * addBeneficiaryItem appends the row to the matching list.
     */
    private LinearLayout beneficiaryGroup1;
    private LinearLayout beneficiaryGroup2;
    private LinearLayout beneficiaryGroup3;
    private LinearLayout beneficiaryList1;
    private LinearLayout beneficiaryList2;
    private LinearLayout beneficiaryList3;
    private TextView beneficiaryTitle1;
    private TextView riderCountText1;
    private LinearLayout beneficiaryContainer1;
    private View line3;
    private LinearLayout insuredContainer;
    private RelativeLayout insuredHeaderLayout;
    private View line2;
    private RelativeLayout beneficiaryHeader1;
    private ImageView beneficiaryArrow1;
    private TextView label1Text;
    private TextView label2Text;
    private TextView label3Text;
    /**
     * Summary rows that bindCarDetail hides because their content has no counterpart for a car
     * policy.
     */
    private RelativeLayout row1Layout;
    private RelativeLayout row2Layout;
    private TextView carInsuredNameText;
    private TextView carInsTypeText;
    private TextView carPeriodText;
    private TextView carPayAmountText;
    private ImageView shareIcon;
    private LinearLayout shareLayout;
    private RelativeLayout editLayout;
    private ImageView serviceIcon;
    private LinearLayout beneficiaryContainer3;
    private View line4;
    private RelativeLayout beneficiaryHeader3;
    private RelativeLayout riderHeader3;
    private ImageView riderArrow3;
    private TextView riderCountText3;
    private View line5;
    private LinearLayout riderContainer3;
    private ImageView beneficiaryArrow3;
    private TextView beneficiaryTitle3;
    private TextView holderTitle3;
    private ImageView holderArrow3;
    private View line6;
    private RelativeLayout holderHeader3;
    private RelativeLayout holderBody3;
    private TextView holderName3;
    private TextView holderGender3;
    private TextView holderPhone3;
    private TextView holderIdCard3;
    private RelativeLayout insuredHeader3;
    private ImageView insuredArrow3;
    private TextView insuredTitle3;
    private LinearLayout insuredContainer3;
    private TextView callText;
    private TextView authorizeText;
    /**
     * Bottom action bar; every bind path makes it visible, while bottomLayout1 is shown only by
     * the non-renewal binder and hidden by the renewal binder.
     */
    private LinearLayout bottomLayout;
    /**
     * Service history entry; its click goes to the history list for a logged-in user and to the
     * login screen otherwise.
     */
    private RelativeLayout historyLayout;
    /**
     * Two separate refund entries exist: refundLayout opens the confirmation popup that submits
     * the surrender directly, while refundText, shown only when the surrender check allows it,
     * opens the refund page with payment details.
     */
    private LinearLayout refundLayout;
    /**
     * Refund confirmation popup created by showRefundPopup; its cancel and confirm listeners
     * dismiss it through this field.
     */
    private PopupWindow tuibaoPopup;
    private RelativeLayout parentLayout;
    private LinearLayout bottomLayout1;
    private LinearLayout policyNumLayout;
    private TextView policyNumText;
    private LinearLayout serviceLayout;
    private TextView nurseServiceText;
    private LinearLayout serviceApplyLayout;
    private View leftPolicyView;
    private View rightPolicyView;
    private RelativeLayout headerLayout;
    private TextView refundText;
    /**
     * Request built by loadTuibaoStatus; the refund-text click opens the refund page only when
     * this is non-null and passes its policy id on.
     */
    private IsTuibaoInfoEntity tuibaoInfo;
    /**
     * Filled from the surrender check only when the server answers status "1"; otherwise it and
     * refundTimeText stay null when passed to the refund page.
     */
    private String refundType;
    private String refundTimeText;
    /**
     * Online-revisit row; loadRevisitStatus shows it for an outer status 1 and picks one of the
     * done text, start link or failed block inside it.
     */
    private RelativeLayout revisitStatusLayout;
    private TextView revisitDoneText;
    private TextView revisitStartText;
    private LinearLayout revisitFailedLayout;
    /**
     * Stored only when the revisit status is 0; the start link opens it, either directly or after
     * submitRevisit succeeds.
     */
    private String revisitUrl;
    private TextView deleteText;
    private TextView beneficiaryTopTitle;
    private RelativeLayout beneficiaryTopLayout;
    private LinearLayout beneficiaryLayout3;
    private LinearLayout beneficiaryList3First;
    private LinearLayout beneficiaryList3Third;
    private LinearLayout beneficiaryList3Second;
    private LinearLayout beneficiaryGroup3First;
    private LinearLayout beneficiaryGroup3Second;
    private LinearLayout beneficiaryGroup3Third;
    private TextView appointmentText;
    private LinearLayout medicalLayout;
    private LinearLayout appointmentLayout;
    //二维码类型 1：预约详情  2：体检报告
    private String equityType;
    /**
     * Checkup row shown for a reported checkup order; its tip text shows the remark from
     * loadCheckupStatus and its click opens showCheckupPopup.
     */
    private LinearLayout checkupLayout;
    private TextView checkupTipText;
    /**
     * Draggable helper button that opens the consultation chat; bind methods show it only for
     * certain statuses, and the scroll listener slides it aside while the page is dragged.
     */
    private DragFloatActionButton floatButton;
    private RelativeLayout floatTipLayout;
    private ImageView floatTipClose;
    private ScrollView scrollView;
    /**
     * Read from the intent only in loadPolicyDetail, so it stays null on car pages, whose data is
     * requested with the intent's id extra instead.
     */
    private String policyId;
    private int screenWidth;
    /**
     * 保单险种类型 1：重疾险 2：寿险 3：医疗险 4：意外险
     */
    private Integer recType;
    /**
     * Y sends bindPolicyDetail to the renewal layout and N to the non-renewal layout; the value is
     * also forwarded to the authorize screen.
     */
    private String snailPolicy;

    /**
     * Expansion state of each collapsible section, all starting expanded; onClick flips the
     * matching flag, shows or hides the container and swaps the arrow icon. The flags are not
     * reset when the page reloads, so a collapsed section stays collapsed.
     */
    private boolean insuredExpanded = true;
    private boolean riderExpanded = true;
    private boolean beneficiaryExpanded = true;
    private boolean holderExpanded3 = true;
    private boolean insuredExpanded3 = true;
    private boolean beneficiaryExpanded3 = true;
    private boolean riderExpanded3 = true;
    /**
     * Dialled by the call text; it stays empty unless the loaded detail carries a phone, in which
     * case the call text is also made visible.
     */
    private String companyPhone = "";
    /**
     * Opened by both the medical row and the checkup popup's right button; it stays empty until a
     * report link arrives.
     */
    private String reportUrl = "";//体检报告
    private String appointmentUrl = "";//预约体检
    private String checkupRemark = "";//体检状态
    private String productId = "";
    /**
     * Set to 1 when the user leaves for the health-declaration page from the checkup popup;
     * onResume then queries the checkup status again so checkupRemark and the tip text show the
     * new state.
     */
    private int upgradeFlag = 0; //核保升级标记
    /**
     * Taken from the checkup status response and appended as a query value to the upgrade page
     * address.
     */
    private String outOrderNo = "";//升级订单号
    private boolean floatShown = true;
    /**
     * Makes the slide-out animation run once per drag: the first move sets it to 1 and the
     * finger-up sets it back to 0.
     */
    int touchState = 0; // 0：未滑动  1：滑动中
    /**
     * Created during construction, which happens on the main thread for an activity, so the posted
     * runnable touches views on the main looper.
     */
    Handler hideHandler = new Handler();
    /**
     * Ends the first-visit tip: hides the tip layout and makes the float button clickable again,
     * since it was blocked while the tip showed.
     */
    Runnable hideFloatRunnable = new Runnable() {
        @Override
        public void run() {
            floatTipLayout.setVisibility(View.GONE);
            floatButton.setClickable(true);
        }
    };

    /**
     * 加载第一种样式的被保人条目
     */
    private void addInsuredView(String name, String gender, String birth) {
        // Inflated without a parent and appended, so callers must clear insuredContainer first;
        // bindNonRenewalDetail does that before adding one row per insured in list order.
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_layout1_beibaoren, null);
        TextView nameText = (TextView) parent.findViewById(R.id.tv_beibaoren_name);
        TextView genderText = (TextView) parent.findViewById(R.id.tv_beibaoren_gender);
        TextView birthText = (TextView) parent.findViewById(R.id.tv_beibaoren_birth);
        nameText.setText(name);
        genderText.setText(gender);
        birthText.setText(birth);
        insuredContainer.addView(parent);
    }

    /**
     * 增加被保人信息
     */
    private void addInsuredDetailView(String name, int gender, String phone, String idCard, String relation) {
        // Builds one insured row for the renewal layout with name, gender, id card, relationship
        // and phone.
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_layout3_beibaoren, null);
        TextView v1 = (TextView) parent.findViewById(R.id.tv_layout3_2_name);
        TextView v2 = (TextView) parent.findViewById(R.id.tv_layout3_2_gender);
        TextView v3 = (TextView) parent.findViewById(R.id.tv_layout3_2_carnum);
        TextView v4 = (TextView) parent.findViewById(R.id.tv_layout3_2_relation);
        TextView v5 = (TextView) parent.findViewById(R.id.tv_layout3_2_phone);
        v1.setText(name);
        // Gender 0 shows the female label; every other value, including any unknown code, shows
        // the male label.
        if (gender == 0) {
            v2.setText("女");
        } else {
            v2.setText("男");
        }
        v3.setText(idCard);
        v5.setText(phone);
        v4.setText(relation);
        // Appended to the renewal layout's insured list, which bindRenewalDetail clears before its
        // loop.
        insuredContainer3.addView(parent);
    }

    /**
     * Opens a full-screen dialog with the policy image, loaded with both Glide's disk cache and
     * memory cache skipped so the newest file is fetched; tapping the image closes it. Car pages
     * read the first policy of carPolicyDetail and ordinary pages read policyDetail, so the
     * matching load must have completed; any other pageType leaves the image empty.
     */
    private void showExampleDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(view);
        // The dialog is shown before the image request starts, so it appears at once and Glide
        // fills the view when the download completes.
        dialog.show();
        ImageView img_dialog_example = (ImageView) view.findViewById(R.id.img_dialog_example);
        if (pageType == 1) {
            Glide.with(this)
                    .load(carPolicyDetail.getPolicies().get(0).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(img_dialog_example);
        } else if (pageType == 0) {
            Glide.with(this)
                    .load(policyDetail.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(img_dialog_example);
        }
        //点击关闭弹窗
        img_dialog_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 增加附加险条目
     */
    private void addRiderView(String name, String amount, String payMode, String payAmount) {
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_policy_detail_fujiaxian, null);
        TextView v1 = (TextView) parent.findViewById(R.id.tv_layout_fujiaxian_name);
        TextView v2 = (TextView) parent.findViewById(R.id.tv_layout_fujiaxian_amount);
        TextView v3 = (TextView) parent.findViewById(R.id.tv_layout_fujiaxian_paymode);
        TextView v4 = (TextView) parent.findViewById(R.id.tv_layout_fujiaxian_payamount);
        v1.setText(name);
        // The amount arrives already scaled to units of ten thousand, so only the unit suffix is
        // appended, e.g. "50" becomes "50万".
        v2.setText(amount + "万");
        v3.setText(payMode);
        v4.setText(payAmount);
        // Goes into the renewal layout's rider list, which onListRefresh clears before a reload.
        riderContainer3.addView(parent);
    }

    /**
     * 加载受益人信息（带身份证号）
     */
    private void addBeneficiaryView(String name, Integer serial, int benefit, String idCard) {
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_add_policy_detail_shouyiren, null);
        TextView nameText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_name);
        TextView ratioText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_radio);
        TextView cardNumText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_cardnum);
        nameText.setText(name);
        ratioText.setText(benefit + "%");
        cardNumText.setText("身份证号：" + idCard);
        // The serial chooses order group 1, 2 or 3; a group becomes visible only when it receives
        // a row, and any other serial adds nothing. bindRenewalDetail passes 1 when the server
        // sends no serial, so such rows land in the first group.
        switch (serial) {
            case 1:
                beneficiaryGroup3First.setVisibility(View.VISIBLE);
                beneficiaryList3First.addView(parent);
                break;
            case 2:
                beneficiaryGroup3Second.setVisibility(View.VISIBLE);
                beneficiaryList3Second.addView(parent);
                break;
            case 3:
                beneficiaryGroup3Third.setVisibility(View.VISIBLE);
                beneficiaryList3Third.addView(parent);
                break;
        }
    }

    /**
     * Fetches the link for the checkup equity of a contract and stores it according to equityType.
     * On failure it only toasts, and the link field keeps its previous value, empty on first load.
     */
    private void loadAppointmentUrl(String contractNumber) {
        AgentApi.requestUnifiedEquity(contractNumber, null, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // Requires service status 1 and a non-null result; any other answer keeps the
                // previous link.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                    // equityType "1" stores the appointment link and "2" the report link; any
                    // other value drops the result.
                    if (equityType.equals("1")) {     //预约详情
                        appointmentUrl = simpleJsonEntity.getResult();
                    } else if (equityType.equals("2")) {   //体检报告
                        reportUrl = simpleJsonEntity.getResult();
                    }
                }
            }
        });
    }

    /**
     * 增加附加险简要条目
     */
    private void addRiderItem(String name, String amount) {
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_add_policy_detail_fujiaxian, null);
        TextView typeText = (TextView) parent.findViewById(R.id.tv_layout_add_fujiaxian_type);
        TextView moneyText = (TextView) parent.findViewById(R.id.tv_layout_add_fujiaxian_money);
        typeText.setText(name);
        // Prefixes a currency sign and appends the ten-thousand unit, e.g. an amount of "30" shows
        // as "¥30万".
        moneyText.setText("¥" + amount + "万");
        riderContainer1.addView(parent);
    }

    /**
     * 查询在线回访状态
     */
    private void loadRevisitStatus() {
        // Asks for the online-revisit state of the loaded policy; loadPolicyDetail calls it only
        // after binding, so policyDetail is set. An outer status of 1 shows the revisit row, any
        // other answer hides it, and the inner revisitStatus 1, 2 and 0 select the done text, the
        // failed block or the start link.
        AgentApi.queryRevisitStatus("", policyDetail.getPolicyId(), new ResponseCallback<SimpleJsonEntity<ZaixianhuifanEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ZaixianhuifanEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    if (simpleJsonEntity.getResult().getStatus() == 1) {
                        revisitStatusLayout.setVisibility(View.VISIBLE);
                        // A null revisitStatus leaves the row visible with its three children as
                        // they were.
                        if (simpleJsonEntity.getResult().getRevisitStatus() != null) {
                            if (simpleJsonEntity.getResult().getRevisitStatus() == 1) {
                                revisitDoneText.setVisibility(View.VISIBLE);
                                revisitStartText.setVisibility(View.GONE);
                                revisitFailedLayout.setVisibility(View.GONE);
                            } else if (simpleJsonEntity.getResult().getRevisitStatus() == 2) {
                                revisitDoneText.setVisibility(View.GONE);
                                revisitStartText.setVisibility(View.GONE);
                                revisitFailedLayout.setVisibility(View.VISIBLE);
                            } else if (simpleJsonEntity.getResult().getRevisitStatus() == 0) {
                                revisitDoneText.setVisibility(View.GONE);
                                revisitStartText.setVisibility(View.VISIBLE);
                                revisitFailedLayout.setVisibility(View.GONE);
                                // Only the start state keeps a link, because revisitStartText is
                                // the only one of the three children with a click listener.
                                revisitUrl = simpleJsonEntity.getResult().getRevisitUrl();
                            }
                        }
                    } else {
                        revisitStatusLayout.setVisibility(View.GONE);
                    }
                } else {
                    revisitStatusLayout.setVisibility(View.GONE);
                }
            }

            // A failed query changes nothing, so the row keeps whatever visibility it had.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 加载受益人信息
     */
    private void addBeneficiaryItem(int serial, String name, int benefit) {
        View parent = LayoutInflater.from(this).inflate(R.layout.layout_add_policy_detail_shouyiren, null);
        TextView nameText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_name);
        TextView ratioText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_radio);
        TextView cardNumText = (TextView) parent.findViewById(R.id.tv_layout_add_shouyiren_cardnum);
        nameText.setText(name);
        ratioText.setText(benefit + "%");
        cardNumText.setVisibility(View.GONE);
        // Unlike group 1, lists 2 and 3 are not made visible here; bindNonRenewalDetail reveals
        // their enclosing groups before calling. Serials outside 1 to 3 add nothing.
        switch (serial) {
            case 1:
                beneficiaryList1.setVisibility(View.VISIBLE);
                beneficiaryList1.addView(parent);
                break;
            case 2:
                beneficiaryList2.addView(parent);
                break;
            case 3:
                beneficiaryList3.addView(parent);
                break;
        }
    }

    /**
     * 删除保单
     */
    private void deletePolicy(final PopupWindow popup) {
        // Reads the id from the intent extra rather than the policyId field, which only
        // loadPolicyDetail sets.
        DeletePolicyEntitiy deletePolicyEntitiy = new DeletePolicyEntitiy();
        deletePolicyEntitiy.setPolicyId(getIntent().getStringExtra("policyId"));
        // On status 1 the popup closes, full brightness returns, the list screen is told to
        // refresh through EventBus and this screen finishes; any other answer closes the popup and
        // shows the server message if there is one. A transport failure leaves the popup open.
        AgentApi.deleteNotSnailPolicy(deletePolicyEntitiy, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                if (stringSimpleJsonEntity != null && stringSimpleJsonEntity.getStatus() == 1) {
                    popup.dismiss();
                    setWindowAlpha(1.0f);
                    showToast(stringSimpleJsonEntity.getMessage());
                    EventBus.getDefault().post(new PolicyListRefreshEvent("ok"));
                    finish();
                } else {
                    popup.dismiss();
                    setWindowAlpha(1.0f);
                    if (stringSimpleJsonEntity != null) {
                        showToast(stringSimpleJsonEntity.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fills layout1 for policies whose snail flag is N. It first fixes the layout-level sections,
     * then toggles owner actions by isSelf, then rebuilds the insured, rider and beneficiary
     * lists. Owner actions (authorize, delete, refund, edit) appear only for isSelf Y, and refund
     * stays hidden for status 8. detail.getIsSelf() and getInsureInfo() are dereferenced directly,
     * so both must be present.
     */
    private void bindNonRenewalDetail(PolicyDetailEntity detail) {
        historyLayout.setVisibility(View.GONE);
        snailIcon.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout1.setVisibility(View.VISIBLE);
        serviceLayout.setVisibility(View.GONE);

        //判断是否本人保单 Y：本人  N：非本人
        if (detail.getIsSelf().equals("N")) {
            authorizeText.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            // Both share fields null hides the row; when only one is set, the share type below
            // decides.
            if (detail.getSharePolict() == null && detail.getSharePolictType() == null) {
                shareLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                if (Integer.valueOf(0).equals(detail.getSharePolictType())) {
                    shareIcon.setImageResource(R.drawable.arrpw2_icon);
                    sharerText.setText(detail.getSharePolict());
                } else if (Integer.valueOf(1).equals(detail.getSharePolictType())) {
                    shareIcon.setImageResource(R.drawable.arrow1_icon);
                    sharerText.setText(detail.getSharePolict());
                } else {
                    shareLayout.setVisibility(View.GONE);
                }
            }
        } else if (detail.getIsSelf().equals("Y")) {
            // Owner view: authorize, delete and edit are shown, and refund too unless the status
            // is 8.
            authorizeText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            if (detail.getStatus() == 8) {
                refundLayout.setVisibility(View.GONE);
            } else {
                refundLayout.setVisibility(View.VISIBLE);
            }
            editLayout.setVisibility(View.VISIBLE);
            if (detail.getSharePolict() == null && detail.getSharePolictType() == null) {
                shareLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                if (Integer.valueOf(0).equals(detail.getSharePolictType())) {
                    shareIcon.setImageResource(R.drawable.arrpw2_icon);
                    sharerText.setText(detail.getSharePolict());
                } else if (Integer.valueOf(1).equals(detail.getSharePolictType())) {
                    shareIcon.setImageResource(R.drawable.arrow1_icon);
                    sharerText.setText(detail.getSharePolict());
                } else {
                    shareLayout.setVisibility(View.GONE);
                }
            }
        }

        //被保人信息
        if (detail.getInsureInfo() != null && detail.getInsureInfo().getInsureds() != null) {
            insuredContainer.removeAllViews();
            String names = "";
            String gender = "";
            // Builds a comma-joined summary for the header while adding one row per insured, e.g.
            // insureds A and B give "A,B" and two rows.
            for (int i = 0; i < detail.getInsureInfo().getInsureds().size(); i++) {
                if (i == 0) {
                    names = detail.getInsureInfo().getInsureds().get(i).getName();
                } else {
                    names = names + "," + detail.getInsureInfo().getInsureds().get(i).getName();
                }
                // An insured with an empty gender string shows "".
                gender = "";
                if (!TextUtils.isEmpty(detail.getInsureInfo().getInsureds().get(i).getGenderStr())) {
                    gender = detail.getInsureInfo().getInsureds().get(i).getGenderStr();
                }
                addInsuredView(detail.getInsureInfo().getInsureds().get(i).getName(),
                        gender,
                        detail.getInsureInfo().getInsureds().get(i).getBirthDay());
            }
            insuredText.setText(names);
        }

        //附加险信息
        if (detail.getInsurances() != null && detail.getInsurances().size() > 0) {
            riderHeader1.setClickable(true);
            riderContainer1.setVisibility(View.VISIBLE);
            riderCountText1.setTextColor(Color.parseColor("#999999"));
            int length = 0;
            // Only entries with isMajor 1 are counted and listed, so the count is the number of
            // such entries rather than the list size; e.g. three entries of which two are major
            // show "2份".
            for (int i = 0; i < detail.getInsurances().size(); i++) {
                if (detail.getInsurances().get(i).getIsMajor() == 1) {
                    length = length + 1;
                    // The cast truncates the amount before the integer division, so serves is the
                    // whole number of ten-thousands; when it equals the exact quotient the amount
                    // shows without decimals. E.g. 500000 gives 50 and 50.0 and shows "50"; 125000
                    // gives 12 and 12.5 and shows "12.5".
                    double serves = (int) detail.getInsurances().get(i).getAmount() / 10000;
                    double serves1 = detail.getInsurances().get(i).getAmount() / 10000.0;
                    if (serves == serves1) {
                        addRiderItem(detail.getInsurances().get(i).getName(), "" + (int) serves);
                    } else {
                        addRiderItem(detail.getInsurances().get(i).getName(), "" + serves1);
                    }
                }
            }
            riderCountText1.setText(length + "份");
        } else {
            // An empty or missing rider list disables the header click and shows a greyed
            // placeholder instead of a count.
            riderHeader1.setClickable(false);
            riderContainer1.setVisibility(View.GONE);
            riderCountText1.setTextColor(Color.parseColor("#c9c9c9"));
            riderCountText1.setText("未填写");
        }

        //受益人信息
        if (detail.getInsureInfo().getBeneficiaries() != null && detail.getInsureInfo().getBeneficiaries().size() > 0) {
            beneficiaryHeader1.setClickable(true);
            beneficiaryTitle1.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            beneficiaryContainer1.setVisibility(View.VISIBLE);
            for (int i = 0; i < detail.getInsureInfo().getBeneficiaries().size(); i++) {
                if (detail.getInsureInfo().getBeneficiaries().get(i).getSerial() != null) {
                    // Each case reveals the group for that order before adding the row; serials
                    // other than 1 to 3 are ignored.
                    switch (detail.getInsureInfo().getBeneficiaries().get(i).getSerial()) {
                        case 1:
                            beneficiaryGroup1.setVisibility(View.VISIBLE);
                            addBeneficiaryItem(detail.getInsureInfo().getBeneficiaries().get(i).getSerial(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getName(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getBenefit());
                            break;
                        case 2:
                            beneficiaryGroup2.setVisibility(View.VISIBLE);
                            addBeneficiaryItem(detail.getInsureInfo().getBeneficiaries().get(i).getSerial(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getName(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getBenefit());
                            break;
                        case 3:
                            beneficiaryGroup3.setVisibility(View.VISIBLE);
                            addBeneficiaryItem(detail.getInsureInfo().getBeneficiaries().get(i).getSerial(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getName(),
                                    detail.getInsureInfo().getBeneficiaries().get(i).getBenefit());
                            break;
                    }
                }
            }
        } else {
            // No beneficiaries: the header stops toggling and a greyed placeholder replaces the
            // list.
            beneficiaryHeader1.setClickable(false);
            beneficiaryTitle1.setVisibility(View.VISIBLE);
            beneficiaryTitle1.setTextColor(Color.parseColor("#c9c9c9"));
            beneficiaryTitle1.setText("未填写");
            line3.setVisibility(View.GONE);
            beneficiaryContainer1.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a checkup report link into reportUrl, keeping the old value unless the service
     * answers status 1 with a result; a failure only toasts.
     */
    private void loadCheckupReportUrl(String contractNumber) {
        AgentApi.queryCheckupReport(contractNumber, null, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                    reportUrl = simpleJsonEntity.getResult();
                }
            }
        });
    }

    /**
     * Fills layout3 for policies whose snail flag is Y. Edit, delete and the refund row are hidden
     * outright, and the refund text stays hidden until the surrender check may reveal it. For
     * statuses other than 7 and 8 the history, authorize, service and share rows follow isSelf and
     * the share type; for 7 or 8 only history and service change. Holder, insured, beneficiary and
     * rider sections then come from insureInfo, which must not be null.
     */
    private void bindRenewalDetail(PolicyDetailEntity detail) {
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.VISIBLE);
        snailIcon.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout1.setVisibility(View.GONE);
        refundLayout.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        refundText.setVisibility(View.GONE);
        // Started before the rest of the binding; its callback later toggles refundText, which is
        // hidden a line above.
        loadTuibaoStatus(detail);
        // Statuses 7 and 8, which bindPolicyDetail marks with their own icons, skip the isSelf and
        // share handling and just show the history row.
        if (detail.getStatus() != 7 && detail.getStatus() != 8) {
            if (detail.getIsSelf().equals("N")) {
                historyLayout.setVisibility(View.GONE);
                authorizeText.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
                if (detail.getSharePolict() == null && detail.getSharePolictType() == null) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (Integer.valueOf(0).equals(detail.getSharePolictType())) {
                        shareIcon.setImageResource(R.drawable.arrpw2_icon);
                        sharerText.setText(detail.getSharePolict());
                    } else if (Integer.valueOf(1).equals(detail.getSharePolictType())) {
                        shareIcon.setImageResource(R.drawable.arrow1_icon);
                        sharerText.setText(detail.getSharePolict());
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                }
            } else if (detail.getIsSelf().equals("Y")) {
                authorizeText.setVisibility(View.VISIBLE);
                if (detail.getSharePolict() == null && detail.getSharePolictType() == null) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (Integer.valueOf(0).equals(detail.getSharePolictType())) {
                        historyLayout.setVisibility(View.VISIBLE);
                        serviceLayout.setVisibility(View.GONE);
                        shareIcon.setImageResource(R.drawable.arrpw2_icon);
                        sharerText.setText(detail.getSharePolict());
                    } else if (Integer.valueOf(1).equals(detail.getSharePolictType())) {
                        historyLayout.setVisibility(View.GONE);
                        shareIcon.setImageResource(R.drawable.arrow1_icon);
                        sharerText.setText(detail.getSharePolict());
                        serviceLayout.setVisibility(View.GONE);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
        }
        // An empty or missing contract number hides the number row instead of showing a bare
        // prefix.
        if (detail.getContractNumber() != null && !detail.getContractNumber().isEmpty()) {
            policyNumLayout.setVisibility(View.VISIBLE);
            policyNumText.setText("保单号:" + detail.getContractNumber());
        } else {
            policyNumLayout.setVisibility(View.GONE);
        }

        //投保人信息
        if (detail.getInsureInfo().getHolder() != null) {
            // Gender 0 shows the female label and anything else male; a null name, phone or id
            // card leaves that field's previous text in place.
            if (detail.getInsureInfo().getHolder().getName() != null) {
                holderTitle3.setText(detail.getInsureInfo().getHolder().getName());
                holderName3.setText(detail.getInsureInfo().getHolder().getName());
            }
            if (detail.getInsureInfo().getHolder().getGender() == 0) {
                holderGender3.setText("女");
            } else {
                holderGender3.setText("男");
            }
            if (detail.getInsureInfo().getHolder().getPhone() != null) {
                holderPhone3.setText(detail.getInsureInfo().getHolder().getPhone());
            }
            if (detail.getInsureInfo().getHolder().getIdentityCard() != null) {
                holderIdCard3.setText(detail.getInsureInfo().getHolder().getIdentityCard());
            }
        }

        //被保人信息
        if (detail.getInsureInfo().getInsureds() != null) {
            // The title joins all insured names with commas, while a detail row is added only for
            // insureds whose name is non-null.
            insuredContainer3.removeAllViews();
            int length = detail.getInsureInfo().getInsureds().size();
            String names = "";
            if (length > 0) {
                for (int i = 0; i < detail.getInsureInfo().getInsureds().size(); i++) {
                    if (i == 0) {
                        names = detail.getInsureInfo().getInsureds().get(0).getName();
                    } else {
                        names = names + "," + detail.getInsureInfo().getInsureds().get(i).getName();
                    }
                    if (detail.getInsureInfo().getInsureds().get(i).getName() != null) {
                        addInsuredDetailView(detail.getInsureInfo().getInsureds().get(i).getName(),
                                detail.getInsureInfo().getInsureds().get(i).getGender(),
                                detail.getInsureInfo().getInsureds().get(i).getPhone(),
                                detail.getInsureInfo().getInsureds().get(i).getIdentityCard(),
                                detail.getInsureInfo().getInsureds().get(i).getRelationship2());
                    }
                }
            }
            insuredTitle3.setText(names);
            // insuredsType 0 shows a single statutory-beneficiary line instead of the beneficiary
            // list; any other non-null value shows the list with a designated-beneficiary title. A
            // null type leaves both as they were.
            if (detail.getInsureInfo().getInsuredsType() != null) {
                if (detail.getInsureInfo().getInsuredsType() == 0) {
                    beneficiaryTopLayout.setVisibility(View.VISIBLE);
                    beneficiaryLayout3.setVisibility(View.GONE);
                    beneficiaryTopTitle.setText("法定受益人");
                } else {
                    beneficiaryTopLayout.setVisibility(View.GONE);
                    beneficiaryLayout3.setVisibility(View.VISIBLE);
                    beneficiaryTitle3.setText("指定受益人");
                }
            }
        }

        //受益人信息
        if (detail.getInsureInfo().getBeneficiaries() != null) {
            // All three order lists are cleared before refilling; an empty beneficiary list hides
            // both the divider and the container.
            beneficiaryList3First.removeAllViews();
            beneficiaryList3Second.removeAllViews();
            beneficiaryList3Third.removeAllViews();
            if (detail.getInsureInfo().getBeneficiaries().size() == 0) {
                line4.setVisibility(View.GONE);
                beneficiaryContainer3.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < detail.getInsureInfo().getBeneficiaries().size(); i++) {
                    String name = detail.getInsureInfo().getBeneficiaries().get(i).getName() != null
                            ? detail.getInsureInfo().getBeneficiaries().get(i).getName() : "";
                    String idCard = detail.getInsureInfo().getBeneficiaries().get(i).getIdentityCard() != null
                            ? detail.getInsureInfo().getBeneficiaries().get(i).getIdentityCard() : "";
                    // A missing serial falls back to order 1 so the row still appears; a null name
                    // or id card becomes an empty string.
                    Integer serial = 1;
                    if (detail.getInsureInfo().getBeneficiaries().get(i).getSerial() != null) {
                        serial = detail.getInsureInfo().getBeneficiaries().get(i).getSerial();
                    }
                    addBeneficiaryView(name, serial,
                            detail.getInsureInfo().getBeneficiaries().get(i).getBenefit(), idCard);
                }
            }
        }

        //附加险信息
        if (detail.getInsurances() != null) {
            // An empty list shows a placeholder instead of a count; otherwise only isMajor 1
            // entries are added, with the amount in ten-thousands, e.g. 200000 shows as "20".
            if (detail.getInsurances().size() == 0) {
                riderCountText3.setText("未填");
            } else {
                int length = 0;
                for (int i = 0; i < detail.getInsurances().size(); i++) {
                    if (detail.getInsurances().get(i).getIsMajor() == 1) {
                        length++;
                        String name = detail.getInsurances().get(i).getName() != null
                                ? detail.getInsurances().get(i).getName() : "";
                        double serves = (int) detail.getInsurances().get(i).getAmount() / 10000;
                        addRiderView(name,
                                serves == detail.getInsurances().get(i).getAmount() / 10000.0 ? "" + (int) serves : "" + serves,
                                detail.getInsurances().get(i).getPayModeStr() != null
                                        ? detail.getInsurances().get(i).getPayModeStr() : "",
                                "" + detail.getInsurances().get(i).getPayAmount());
                    }
                }
                riderCountText3.setText(length + "份");
            }
        }
    }

    /**
     * 获取回访流水号
     */
    private void loadRevisitTransNo() {
        // First step of the revisit flow for the product id checked in onClick: obtains a
        // transaction number and passes it to submitRevisit only on a status 1 answer with a
        // result. Failures are silent.
        AgentApi.getRevisitTransNo(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    submitRevisit(simpleJsonEntity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 提交在线回访，成功后打开回访页面
     */
    private void submitRevisit(String transNo) {
        // Saves the revisit for the loaded policy using the holder's order id, so policyDetail and
        // its holder must be set. Only when the outer and inner statuses are both 1 does it open
        // revisitUrl in the browser; a transport failure toasts the response text.
        PolicyZaixianhuifangEntity revisitEntity = new PolicyZaixianhuifangEntity();
        revisitEntity.setTransNo(transNo);
        revisitEntity.setHasRevisit("1");
        revisitEntity.setOrderId(policyDetail.getInsureInfo().getHolder().getOrderId());
        revisitEntity.setPolicyId(policyDetail.getPolicyId());
        revisitEntity.setTelVisit(false);
        revisitEntity.setProductId(productId);
        AgentApi.saveRevisit(revisitEntity, new ResponseCallback<SimpleJsonEntity<PolicyZaixianhuifangEntity1>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyZaixianhuifangEntity1> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null
                        && simpleJsonEntity.getResult().getStatus() != null
                        && simpleJsonEntity.getResult().getStatus() == 1) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(revisitUrl);
                    browserParamEntity.setTitle("在线回访");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(PolicyDetailActivity1.this, browserParamEntity);
                }
            }
        });
    }

    /**
     * 转化时间
     */
    public static long parseDateToMillis(String dateString) {
        // Parses year-month-day text at local midnight in the default time zone. If parsing
        // throws, the stack trace is printed and date keeps its initial value, so the current time
        // is returned instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with formatDate, which uses the same pattern and zone; because DateFormat.parse
        // reads only as much text as the pattern needs, bindCarDetail's parse-then-format cuts a
        // trailing time off a server date.
        return date.getTime();
    }

    /**
     * Queries the checkup upgrade state for a policy id. On a status 1 answer with a result, the
     * remark goes to the checkup tip and into checkupRemark for showCheckupPopup, and the outer
     * order number is kept for the upgrade address. It runs when an appointment is reported and
     * again from onResume once the user has visited the upgrade page; failures toast the response
     * text.
     */
    private void loadCheckupStatus(String id) {
        PolicyTIjianEntity entity = new PolicyTIjianEntity();
        entity.setPolicyId(id);
        AgentApi.queryPolicyInfo(entity, new ResponseCallback<SimpleJsonEntity<CheckPolicyInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CheckPolicyInfoEntity> checkPolicyInfoEntitySimpleJsonEntity) {
                if (checkPolicyInfoEntitySimpleJsonEntity != null && checkPolicyInfoEntitySimpleJsonEntity.getStatus() == 1
                        && checkPolicyInfoEntitySimpleJsonEntity.getResult() != null) {
                    dismissLoadingDialog();
                    if (checkPolicyInfoEntitySimpleJsonEntity.getResult().getRemark() != null) {
                        checkupTipText.setText(checkPolicyInfoEntitySimpleJsonEntity.getResult().getRemark());
                        checkupRemark = checkPolicyInfoEntitySimpleJsonEntity.getResult().getRemark();   //当前体检状态
                    }
                    if (checkPolicyInfoEntitySimpleJsonEntity.getResult().getOutOrderNo() != null) {
                        outOrderNo = checkPolicyInfoEntitySimpleJsonEntity.getResult().getOutOrderNo();
                    }
                }
            }
        });
    }

    /**
     * 悬浮按钮滑出动画
     */
    private void animateFloatButton(int durationMillis) {
        // Slides the float button 100 pixels over 300 ms toward the side it sits on, rightward
        // when its screen x exceeds screenWidth / 2 and leftward otherwise, so it tucks aside
        // while the page is dragged; animateFloatBack moves it back.
        int[] ints = new int[2];
        floatButton.getLocationOnScreen(ints);
        int x = ints[0];
        int y = ints[1];
        if (x - screenWidth / 2 > 0) {    //按钮在右侧
            Log.d("abcdefg", "showFloatImage:右 ");
            floatShown = false;
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 100f, 0f, 0f);
            translateAnimation.setDuration(300);
            // The alpha part runs from 1 to 1, so the set only moves the button.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(300);
            AnimationSet animationSet = new AnimationSet(true);
            // Fill-after keeps the button at the shifted offset, which is where animateFloatBack
            // starts its return.
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatButton.startAnimation(animationSet);
        } else {
            Log.d("abcdefg", "showFloatImage: 左");
            floatShown = false;
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, -100f, 0f, 0f);
            translateAnimation.setDuration(300);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(300);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatButton.startAnimation(animationSet);
        }
        Log.d("abcdefg", "showFloatImage: " + x);
    }

    /**
     * 设置头部
     */
    private void setupTitleBar() {
        setTitleText("保单详情");
        // The back button defers to onBackPressed, so it behaves like the system back key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 按页面类型刷新页面
     */
    private void refreshViewsByPageType() {
        // Entry point for loading and reloading. Car pages get their fixed layout2 styling and
        // chrome here before loadCarDetail runs; ordinary pages leave all styling to
        // bindPolicyDetail after loadPolicyDetail answers. Any other pageType loads nothing.
        if (pageType == 1) {
            // Owner actions start visible here; bindCarDetail hides them again for non-owners and
            // hides refund and delete for status 8.
            refundLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
            snailIcon.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            headerBackground.setBackgroundColor(Color.parseColor("#3D9EDB"));
            leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_3d9edb);
            rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_3d9edb);
            headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
            categoryText.setText("其他险");
            categoryText.setTextColor(Color.parseColor("#3D9EDB"));
            editLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.GONE);
            policyNumLayout.setVisibility(View.GONE);
            loadCarDetail();
        } else if (pageType == 0) {
            loadPolicyDetail();
        }
    }

    /**
     * 退保操作
     */
    private void refundPolicy(String id) {
        // Submits the surrender for the given id. On status 1 the list screen is told to refresh
        // and this screen reloads itself through onListRefresh, which clears the appended rows
        // first; other answers change nothing on screen.
        AgentApi.clearPolicy(id, new ResponseCallback<SimpleJsonEntity<Integer>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    EventBus.getDefault().post(new PolicyListRefreshEvent("ok"));
                    onListRefresh(null);
                }
            }
        });
    }

    /**
     * Looks up every view once and registers the activity as click listener on the clickable ones.
     * onCreate calls it before reading pageType, and nothing here depends on loaded data. It also
     * loads the animated helper image into the float button and installs the scroll touch listener
     * that slides the button aside and back.
     */
    private void bindViews() {
        revisitStatusLayout = (RelativeLayout) findViewById(R.id.rl_order_status);
        revisitDoneText = (TextView) findViewById(R.id.tv_order_status1);
        revisitStartText = (TextView) findViewById(R.id.tv_order_status2);
        revisitFailedLayout = (LinearLayout) findViewById(R.id.ll_order_status3);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        revisitStartText.setOnClickListener(this);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_header);
        leftPolicyView = findViewById(R.id.v_left_policy);
        rightPolicyView = findViewById(R.id.v_right_policy);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_parent);
        headerBackground = findViewById(R.id.view_bg);
        categoryText = (TextView) findViewById(R.id.tv_xianzhong);
        productNameText = (TextView) findViewById(R.id.tv_policy_detail_productname);
        companyNameText = (TextView) findViewById(R.id.tv_policy_detail_companyname);
        pendingEffectText = (TextView) findViewById(R.id.tv_daishengxiao);
        coverageTitleText = (TextView) findViewById(R.id.tv_baozhangneirong);
        renewalButton = (ImageView) findViewById(R.id.tv_xubao);
        totalAmountText = (TextView) findViewById(R.id.tv_policy_detail_allmoney);
        periodText = (TextView) findViewById(R.id.tv_policy_detail_time);
        payAmountText = (TextView) findViewById(R.id.tv_policy_detail_money);
        payWayText = (TextView) findViewById(R.id.tv_policy_detail_type);
        countText = (TextView) findViewById(R.id.tv_policy_detail_num);
        sharerText = (TextView) findViewById(R.id.tv_gongxiangren);
        snailIcon = (ImageView) findViewById(R.id.iv_woniu);
        statusIcon = (ImageView) findViewById(R.id.iv_baozhangzhong);
        policyPhoto = (ImageView) findViewById(R.id.iv_photo);
        beneficiaryTopLayout = (RelativeLayout) findViewById(R.id.rl_layout3_policy_detail_shouyiren_top);
        beneficiaryTopTitle = (TextView) findViewById(R.id.tv_layout3_shouyiren_title_top);
        // The photo, revisit start link and section headers below route to onClick through this
        // single listener.
        policyPhoto.setOnClickListener(this);
        holderLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_toubaoren);
        insuredHeaderLayout = (RelativeLayout) findViewById(R.id.rl_beitobaoren_layout);
        insuredHeaderLayout.setOnClickListener(this);
        insuredContainer = (LinearLayout) findViewById(R.id.ll_layout1_policy_detail_beibaoren);
        deleteText = (TextView) findViewById(R.id.tv_layout1_delete);
        deleteText.setOnClickListener(this);
        holderText = (TextView) findViewById(R.id.tv_toubaoren);
        insuredText = (TextView) findViewById(R.id.tv_beibaoren);
        holderNameText = (TextView) findViewById(R.id.tv_toubaoren_name);
        insuredNameText = (TextView) findViewById(R.id.tv_beibaoren_name);
        holderGenderText = (TextView) findViewById(R.id.tv_gender);
        insuredGenderText = (TextView) findViewById(R.id.tv_beibaoren_gender);
        holderBirthText = (TextView) findViewById(R.id.tv_birth);
        insuredBirthText = (TextView) findViewById(R.id.tv_beibaoren_birth);
        layout1 = (LinearLayout) findViewById(R.id.ll_policy_detail_layou1);
        layout2 = (LinearLayout) findViewById(R.id.ll_policy_detail_layou2);
        layout3 = (LinearLayout) findViewById(R.id.ll_policy_detail_layou3);
        insuredArrow = (ImageView) findViewById(R.id.img_policy_detail_holder);
        riderLayout1 = (LinearLayout) findViewById(R.id.ll_layout1_detail_fujiaxian);
        riderHeader1 = (RelativeLayout) findViewById(R.id.rl_layout1_detail_fujiaxian);
        riderHeader1.setOnClickListener(this);
        riderArrow1 = (ImageView) findViewById(R.id.img_policy_detail_holder2);
        beneficiaryArrow1 = (ImageView) findViewById(R.id.img_policy_detail_holder3);
        beneficiaryHeader1 = (RelativeLayout) findViewById(R.id.rl_policy_detail_holder3);
        beneficiaryHeader1.setOnClickListener(this);
        beneficiaryLayout1 = (LinearLayout) findViewById(R.id.ll_layout1_detail_shouyiren);
        riderContainer1 = (LinearLayout) findViewById(R.id.ll_policy_detail_layout1_parent);
        beneficiaryGroup1 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_1);
        beneficiaryGroup2 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_2);
        beneficiaryGroup3 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_3);
        beneficiaryList1 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_parent1);
        beneficiaryList2 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_parent2);
        beneficiaryList3 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren_parent3);
        beneficiaryTitle1 = (TextView) findViewById(R.id.tv_policy_detail_laytou1_holder3);
        riderCountText1 = (TextView) findViewById(R.id.tv_policy_detail_layout1_holder2);
        beneficiaryContainer1 = (LinearLayout) findViewById(R.id.ll_layout1_shouyiren);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        label1Text = (TextView) findViewById(R.id.tv_policy_detail_1);
        label2Text = (TextView) findViewById(R.id.tv_policy_detail_2);
        label3Text = (TextView) findViewById(R.id.tv_policy_detail_3);
        row1Layout = (RelativeLayout) findViewById(R.id.rl_policy_detail_1);
        row2Layout = (RelativeLayout) findViewById(R.id.rl_policy_detail_2);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share_policy_detail);
        carInsuredNameText = (TextView) findViewById(R.id.tv_policy_detail_car_name);
        carInsTypeText = (TextView) findViewById(R.id.tv_policy_detail_car_type);
        carPeriodText = (TextView) findViewById(R.id.tv_policy_detail_car_time);
        carPayAmountText = (TextView) findViewById(R.id.tv_policy_detail_car_allmoney);
        shareIcon = (ImageView) findViewById(R.id.img_share_polict);
        authorizeText = (TextView) findViewById(R.id.tv_authorize);
        authorizeText.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.rl_policy_edit);
        editLayout.setOnClickListener(this);
        serviceIcon = (ImageView) findViewById(R.id.img_policy_service);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_service);
        nurseServiceText = (TextView) findViewById(R.id.tv_policy_detail_service1);
        nurseServiceText.setOnClickListener(this);
        serviceApplyLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_service1);
        serviceApplyLayout.setOnClickListener(this);
        beneficiaryContainer3 = (LinearLayout) findViewById(R.id.ll_layout3_policy_detail_shouyiren_parent);
        line4 = findViewById(R.id.lin4);
        holderHeader3 = (RelativeLayout) findViewById(R.id.rl_layout3_1);
        holderHeader3.setOnClickListener(this);
        holderBody3 = (RelativeLayout) findViewById(R.id.rl_layout3_1_body);
        holderName3 = (TextView) findViewById(R.id.tv_layout3_1_name);
        holderGender3 = (TextView) findViewById(R.id.tv_layout3_1_gender);
        holderPhone3 = (TextView) findViewById(R.id.tv_layout3_1_phone);
        holderIdCard3 = (TextView) findViewById(R.id.tv_layout3_1_carnum);
        beneficiaryArrow3 = (ImageView) findViewById(R.id.img_policy_detail_other_holder3);
        beneficiaryTitle3 = (TextView) findViewById(R.id.tv_layout3_shouyiren_title);
        beneficiaryHeader3 = (RelativeLayout) findViewById(R.id.rl_layout3_policy_detail_shouyiren);
        beneficiaryLayout3 = (LinearLayout) findViewById(R.id.ll_layout3_policy_detail_shouyiren);
        beneficiaryHeader3.setOnClickListener(this);
        beneficiaryList3First = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_parent1);
        beneficiaryList3Second = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_parent2);
        beneficiaryList3Third = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_parent3);
        beneficiaryGroup3First = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_1);
        beneficiaryGroup3Second = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_2);
        beneficiaryGroup3Third = (LinearLayout) findViewById(R.id.ll_layout3_shouyiren_3);
        riderHeader3 = (RelativeLayout) findViewById(R.id.rl_policy_detail_fujiaxian);
        riderHeader3.setOnClickListener(this);
        riderArrow3 = (ImageView) findViewById(R.id.img_policy_detail_other_holder4);
        riderCountText3 = (TextView) findViewById(R.id.tv_layout3_fujiaxian_title);
        line5 = findViewById(R.id.line5);
        riderContainer3 = (LinearLayout) findViewById(R.id.ll_layout3_policy_detail_fujiaxian_parent);
        holderTitle3 = (TextView) findViewById(R.id.tv_layout3_policy_detail_title1);
        holderArrow3 = (ImageView) findViewById(R.id.img_policy_detail_other_holder1);
        line6 = findViewById(R.id.line6);
        insuredHeader3 = (RelativeLayout) findViewById(R.id.rl_layout3_2);
        insuredHeader3.setOnClickListener(this);
        insuredArrow3 = (ImageView) findViewById(R.id.img_policy_detail_other_holder2);
        insuredTitle3 = (TextView) findViewById(R.id.tv_layout3_2_title);
        insuredContainer3 = (LinearLayout) findViewById(R.id.ll_layout3_policy_beibaoren);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_bottom);
        bottomLayout1 = (LinearLayout) findViewById(R.id.ll_policy_detail_bottom1);
        policyNumLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_policynum);
        policyNumText = (TextView) findViewById(R.id.tv_policy_detail_policynum);
        appointmentLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_appointment);
        appointmentText = (TextView) findViewById(R.id.tv_policy_detail_appointment);
        checkupLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_tijian);
        checkupTipText = (TextView) findViewById(R.id.tv_policy_detail_tijian_tip);
        checkupLayout.setOnClickListener(this);
        callText = (TextView) findViewById(R.id.tv_policy_detail_call);
        medicalLayout = (LinearLayout) findViewById(R.id.ll_layout1_medical);
        medicalLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_history);
        historyLayout.setOnClickListener(this);
        refundLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_tuibao);
        refundLayout.setOnClickListener(this);
        refundText = (TextView) findViewById(R.id.tv_tuibao);
        refundText.setOnClickListener(this);
        renewalButton.setOnClickListener(this);
        //悬浮按钮
        floatButton = (DragFloatActionButton) findViewById(R.id.df_p_ji);
        floatTipLayout = (RelativeLayout) findViewById(R.id.rl_ji);
        floatTipClose = (ImageView) findViewById(R.id.iv_del);
        // The close icon only hides the tip; unlike hideFloatRunnable it does not make the float
        // button clickable again.
        floatTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatTipLayout.setVisibility(View.GONE);
            }
        });
        // DiskCacheStrategy.SOURCE keeps the original GIF data on disk, so later loads of the
        // animation skip the resource decode step.
        Glide.with(this).load(R.drawable.xiaozhushou).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(floatButton);
        // Returning false lets the ScrollView still handle every event, so scrolling is
        // unaffected; the listener only watches moves and finger-ups to drive the two animations.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        animateFloatBack(100);
                        touchState = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the first move of a gesture starts the slide-out; without this
                        // check every move event would restart the animation.
                        if (touchState == 0) {
                            animateFloatButton(100);
                            touchState = 1;
                        }
                        Log.d("abcdefg", "onTouch: ");
                        break;
                }
                return false;
            }
        });
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyListDataEntity policyListDataEntity = new policyListDataEntity();
                // recType mirrors policyDetail's category, set in bindPolicyDetail, so car pages,
                // which never load policyDetail, skip the category step.
                if (policyDetail != null && policyDetail.getRecType() != null) { //设置保单险种
                    switch (recType) {
                        case 1:
                            policyListDataEntity.setCategoryName("重疾险");
                            break;
                        case 2:
                            policyListDataEntity.setCategoryName("寿险");
                            break;
                        case 3:
                            policyListDataEntity.setCategoryName("医疗险");
                            break;
                        case 4:
                            policyListDataEntity.setCategoryName("意外险");
                            break;
                        default:
                            policyListDataEntity.setCategoryName("其他险");
                    }
                }
                // The chat is opened with skip type 1, entrance type 2 and an empty product name
                // regardless of which policy is shown.
                ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                chatUserConsultListEntity.setRegType(0);

                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(1);
                chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                chatParamEntity.setUserEntranceType(2);
                chatParamEntity.setEntranceProductName("");
                ChatArkActivity.start(PolicyDetailActivity1.this, chatParamEntity);
            }
        });
    }

    /**
     * 查询体检权益状态
     */
    private void loadAppointmentStatus(final String contractNumber, String majorProductId) {
        // Picks the checkup entry to show from the equity and order statuses. A VALID equity with
        // a REPORTED order shows the checkup row, loads the upgrade state and fetches the report
        // link; ERRPRO hides both rows; any other non-null order status shows the appointment row
        // and fetches the appointment link. A non-VALID or missing equity hides both, and a VALID
        // equity with a null order status changes nothing.
        AgentApi.queryCheckupOrder(majorProductId, contractNumber, null, new ResponseCallback<SimpleJsonEntity<PolicyAppointmentEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyAppointmentEntity> appointmentEntitySimpleJsonEntity) {
                if (appointmentEntitySimpleJsonEntity != null && appointmentEntitySimpleJsonEntity.getStatus() == 1
                        && appointmentEntitySimpleJsonEntity.getResult() != null) {
                    if (appointmentEntitySimpleJsonEntity.getResult().getEquityStatus() != null) {
                        if (appointmentEntitySimpleJsonEntity.getResult().getEquityStatus().equals("VALID")) {
                            if (appointmentEntitySimpleJsonEntity.getResult().getOrderStatus() != null) {
                                if (appointmentEntitySimpleJsonEntity.getResult().getOrderStatus().equals("REPORTED")) {
                                    appointmentLayout.setVisibility(View.GONE);
                                    checkupLayout.setVisibility(View.VISIBLE);
                                    // Uses the policyId field, which loadPolicyDetail set before
                                    // this chain started.
                                    loadCheckupStatus(policyId);
                                    //获取体检报告地址
                                    loadAppointmentUrl(contractNumber);
                                    equityType = "2";
                                } else if (appointmentEntitySimpleJsonEntity.getResult().getOrderStatus().equals("ERRPRO")) {
                                    appointmentLayout.setVisibility(View.GONE);
                                    checkupLayout.setVisibility(View.GONE);
                                } else {
                                    appointmentLayout.setVisibility(View.VISIBLE);
                                    checkupLayout.setVisibility(View.GONE);
                                    equityType = "1";
                                    loadAppointmentUrl(contractNumber);
                                }
                            }
                        } else {
                            appointmentLayout.setVisibility(View.GONE);
                            checkupLayout.setVisibility(View.GONE);
                        }
                    } else {
                        appointmentLayout.setVisibility(View.GONE);
                        checkupLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 查询是否可退保
     */
    private void loadTuibaoStatus(PolicyDetailEntity entity) {
        // Builds the surrender-check request from the major product id and the policyId field and
        // keeps it in tuibaoInfo, so the refund-text click has it even when the check fails.
        // Status "1" shows the refund text and stores the refund type and time text; "0" hides it;
        // empty or other values leave it as bindRenewalDetail set it, which is hidden.
        tuibaoInfo = new IsTuibaoInfoEntity();
        if (entity.getMajorProductId() != null) {
            //产品id
            tuibaoInfo.setProductId(entity.getMajorProductId());
        }
        tuibaoInfo.setPolicyId(policyId);
        // The loading dialog opened here is dismissed in both callbacks.
        showLoadingDialogWithMessage("正在加载...");
        ResponseCallback<SimpleJsonEntity<IsTuibaoEntity>> listener = new ResponseCallback<SimpleJsonEntity<IsTuibaoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<IsTuibaoEntity> isTuibaoEntitySimpleJsonEntity) {
                dismissLoadingDialog();
                if (isTuibaoEntitySimpleJsonEntity != null && isTuibaoEntitySimpleJsonEntity.getStatus() == 1) {
                    IsTuibaoEntity response = isTuibaoEntitySimpleJsonEntity.getResult();
                    if (response.getStatus() != null && !response.getStatus().isEmpty()) {
                        if (response.getStatus().equals("0")) { //0 隐藏退保, 1 显示退保
                            refundText.setVisibility(View.GONE);
                            Log.d("aaaa", "onSuccess: 隐藏");
                        } else if (response.getStatus().equals("1")) {
                            refundText.setVisibility(View.VISIBLE);
                            Log.d("aaaa", "onSuccess: 显示");
                            if (response.getRefundType() != null) {
                                // Concatenation with an empty string turns whatever type the
                                // server returns into text for the refund page, e.g. 2 becomes
                                // "2".
                                refundType = "" + response.getRefundType();
                            }
                            if (response.getRefundTimeText() != null) {
                                refundTimeText = response.getRefundTimeText();
                            }
                        }
                    }
                }
            }
        };
        AgentApi.checkSurrender(tuibaoInfo, listener);
    }

    /**
     * Launches the screen with the three extras it reads: policyId for ordinary loads, delete and
     * edit; type for pageType, which defaults to 0 when absent; and id for car loads and car
     * authorization.
     */
    public static void start(Context context, String policyId, int pageType, String id) {
        Intent intent = new Intent(context, PolicyDetailActivity1.class);
        intent.putExtra("policyId", policyId);
        intent.putExtra("type", pageType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 加载车险保单详情
     */
    private void loadCarDetail() {
        // Loads the car policy by the intent's id extra; only a status 1 answer with a non-null
        // result is stored and bound, and every outcome dismisses a loading dialog.
        AgentApi.getCarPolicy2(getIntent().getStringExtra("id"), new ResponseCallback<SimpleJsonEntity<PolicyCarDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCarDetailEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    PolicyCarDetailEntity carDetailEntity = simpleJsonEntity.getResult();
                    if (carDetailEntity != null) {
                        carPolicyDetail = carDetailEntity;
                        bindCarDetail(carPolicyDetail);
                    }
                }
            }
        });
    }

    /**
     * 车险保单数据绑定
     */
    private void bindCarDetail(PolicyCarDetailEntity carDetail) {
        // Fills layout2 from the first entry of the policy list and the car info, so the list must
        // have at least one entry. Share data, owner actions and status icons follow the same
        // rules as ordinary policies, except that status 8 hides both refund and delete.
        if (carDetail.getPolicies().get(0).getCompanyPhone() != null && !carDetail.getPolicies().get(0).getCompanyPhone().isEmpty()) {
            callText.setVisibility(View.VISIBLE);
            companyPhone = carDetail.getPolicies().get(0).getCompanyPhone();
        } else {
            callText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(carDetail.getPolicies().get(0).getUrl())) {
            ImageLoader.getInstance().displayImage(carDetail.getPolicies().get(0).getUrl(), policyPhoto, ImageUtils.initLoaderForPadding(this));
        }
        if (carDetail.getCarMsg() != null && carDetail.getCarMsg().getLicensePlates() != null) {
            productNameText.setText("车牌号码：" + carDetail.getCarMsg().getLicensePlates());
        } else {
            productNameText.setText("车牌号码：");
        }

        if (carDetail.getPolicies() != null && carDetail.getPolicies().size() > 0) {
            if (carDetail.getPolicies().get(0).getCompanyName() != null) {
                companyNameText.setText("保险公司：" + carDetail.getPolicies().get(0).getCompanyName());
            } else {
                companyNameText.setText("保险公司：");
            }
            // Dates are parsed and reformatted so only the year-month-day part shows; a null or
            // empty date leaves that side blank, e.g. a missing expiry gives just the start date
            // followed by "至".
            String startDate = carDetail.getPolicies().get(0).getEffectiveDate() == null
                    || carDetail.getPolicies().get(0).getEffectiveDate().isEmpty()
                    ? "" : formatDate(parseDateToMillis(carDetail.getPolicies().get(0).getEffectiveDate()));
            String endDate = carDetail.getPolicies().get(0).getExpireDate() != null
                    && !carDetail.getPolicies().get(0).getExpireDate().isEmpty()
                    ? formatDate(parseDateToMillis(carDetail.getPolicies().get(0).getExpireDate())) : "";
            carPeriodText.setText(startDate + "至" + endDate);
            carInsuredNameText.setText(carDetail.getPolicies().get(0).getInsuredMsg().getName());
            carInsTypeText.setText(carDetail.getPolicies().get(0).getCarInsTypeStr());
            carPayAmountText.setText("¥" + carDetail.getPolicies().get(0).getPayAmount());
        }

        // The generic summary labels are reused for car data: vehicle type, model and years of use
        // take the amount, period and pay-amount slots.
        coverageTitleText.setText("车辆信息");
        label1Text.setText("机动车类型：");
        label2Text.setText("品牌型号：");
        label3Text.setText("使用年限：");
        totalAmountText.setText(carDetail.getCarMsg().getTypeStr());
        periodText.setText(carDetail.getCarMsg().getVehicleModel());
        payAmountText.setText(carDetail.getCarMsg().getUsedYear());
        row1Layout.setVisibility(View.GONE);
        row2Layout.setVisibility(View.GONE);
        // Share type 0 and 1 show the row with different icons; any other type hides it.
        if (carDetail.getPolicies().get(0).getSharePolict() == null && carDetail.getPolicies().get(0).getSharePolictType() == null) {
            shareLayout.setVisibility(View.GONE);
        } else if (carDetail.getPolicies().get(0).getSharePolictType() == 0) {
            shareLayout.setVisibility(View.VISIBLE);
            sharerText.setText(carDetail.getPolicies().get(0).getSharePolict());
            shareIcon.setImageResource(R.drawable.arrpw2_icon);
        } else if (carDetail.getPolicies().get(0).getSharePolictType() == 1) {
            shareLayout.setVisibility(View.VISIBLE);
            sharerText.setText(carDetail.getPolicies().get(0).getSharePolict());
            shareIcon.setImageResource(R.drawable.arrow1_icon);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        if (carDetail.getPolicies().get(0).getIsSelf().equals("Y")) {
            editLayout.setVisibility(View.VISIBLE);
            authorizeText.setVisibility(View.VISIBLE);
            refundLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        } else if (carDetail.getPolicies().get(0).getIsSelf().equals("N")) {
            editLayout.setVisibility(View.GONE);
            authorizeText.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }

        // Statuses 5 to 7 show the float button, with 5 showing the pending text instead of a
        // status icon; 8 shows its icon and hides refund and delete even for the owner. Other
        // statuses change nothing.
        switch (carDetail.getPolicies().get(0).getStatus()) {
            case 5:
                pendingEffectText.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                statusIcon.setImageResource(R.drawable.ensure_icon);
                statusIcon.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                statusIcon.setImageResource(R.drawable.baodanzhongzhi_icon);
                statusIcon.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
                break;
            case 8:
                statusIcon.setImageResource(R.drawable.yituibao_icon);
                statusIcon.setVisibility(View.VISIBLE);
                refundLayout.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds an ordinary policy: records the snail flag and category, colours the header by
     * category, starts the checkup chain for statuses 5 and 6, sets status icons and the float
     * button, fills the summary fields and applies the share rules. It then hands off to
     * bindRenewalDetail or bindNonRenewalDetail, whose visibility choices override several made
     * here, and decides the renewal button and nurse service entry last.
     */
    private void bindPolicyDetail(PolicyDetailEntity detail) {
        snailPolicy = detail.getSnailPolicy();
        if (detail.getRecType() != null) {
            recType = detail.getRecType();
        } else {
            // A missing category is stored as 5, so the switch falls to the default scheme and the
            // float button click still has a value to switch on.
            recType = 5;
        }
        switch (recType) {
            case 1:
                headerBackground.setBackgroundColor(Color.parseColor("#B8886C"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_b8886c);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_b8886c);
                headerLayout.setBackgroundResource(R.drawable.bg_fff3ed_shape10);
                categoryText.setText("重疾险");
                categoryText.setTextColor(Color.parseColor("#B8886C"));
                break;
            case 2:
                headerBackground.setBackgroundColor(Color.parseColor("#7F72B5"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_7f72b5);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_7f72b5);
                headerLayout.setBackgroundResource(R.drawable.bg_f0edfd_shape10);
                categoryText.setText("寿险");
                categoryText.setTextColor(Color.parseColor("#7F72B5"));
                break;
            case 3:
                headerBackground.setBackgroundColor(Color.parseColor("#91AB60"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_91ab60);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_91ab60);
                headerLayout.setBackgroundResource(R.drawable.bg_f3ffde_shape10);
                categoryText.setText("医疗险");
                categoryText.setTextColor(Color.parseColor("#91AB60"));
                break;
            case 4:
                headerBackground.setBackgroundColor(Color.parseColor("#DD6F60"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_dd6f60);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_dd6f60);
                headerLayout.setBackgroundResource(R.drawable.bg_fff2f0_shape10);
                categoryText.setText("意外险");
                categoryText.setTextColor(Color.parseColor("#DD6F60"));
                break;
            default:
                headerBackground.setBackgroundColor(Color.parseColor("#3D9EDB"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_3d9edb);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_3d9edb);
                headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
                categoryText.setText("其他险");
                categoryText.setTextColor(Color.parseColor("#3D9EDB"));
                break;
        }

        int status = detail.getStatus();
        String emptyText = "";
        // Only statuses 5 and 6 query checkup equity; productId keeps its previous value when the
        // detail has no major product id, empty on first load.
        if (status == 5 || detail.getStatus() == 6) {
            String contractNumber = detail.getContractNumber() != null ? detail.getContractNumber() : "";
            if (detail.getMajorProductId() != null) {
                productId = detail.getMajorProductId();
            }
            loadAppointmentStatus(contractNumber, productId);
        }
        // Both branches hide the renewal button; xbState decides its final visibility at the end
        // of this method.
        if (detail.getIsRenewalOrNot() == 1) {
            renewalButton.setVisibility(View.GONE);
        } else {
            renewalButton.setVisibility(View.GONE);
            switch (detail.getStatus()) {
                case 5:
                    pendingEffectText.setVisibility(View.VISIBLE);
                    // The float button appears only when the policy is not shared with type 1 and
                    // has no photo link.
                    if ((detail.getSharePolictType() == null || detail.getSharePolictType() != 1)
                            && TextUtils.isEmpty(detail.getUrl())) {
                        floatButton.setVisibility(View.VISIBLE);
                        //首次进入时显示悬浮按钮提示
                        if (AppPreferences.getInstance().getTis().intValue() == 0) {
                            floatTipLayout.setVisibility(View.VISIBLE);
                            floatButton.setClickable(false);
                            scheduleHideFloatTip();
                            AppPreferences.getInstance().setTis(1);
                        } else {
                            floatTipLayout.setVisibility(View.GONE);
                            floatButton.setClickable(true);
                        }
                    }
                    break;
                case 6:
                    statusIcon.setImageResource(R.drawable.ensure_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    if ((detail.getSharePolictType() == null || detail.getSharePolictType() != 1)
                            && TextUtils.isEmpty(detail.getUrl())) {
                        floatButton.setVisibility(View.VISIBLE);
                        // Same first-visit tip logic as status 5.
                        if (AppPreferences.getInstance().getTis().intValue() == 0) {
                            floatTipLayout.setVisibility(View.VISIBLE);
                            floatButton.setClickable(false);
                            scheduleHideFloatTip();
                            AppPreferences.getInstance().setTis(1);
                        } else {
                            floatTipLayout.setVisibility(View.GONE);
                            floatButton.setClickable(true);
                        }
                    }
                    break;
                case 7:
                    statusIcon.setImageResource(R.drawable.baodanzhongzhi_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    statusIcon.setImageResource(R.drawable.yituibao_icon);
                    statusIcon.setVisibility(View.VISIBLE);
                    // A surrendered-status policy never offers the refund row, though
                    // bindNonRenewalDetail applies the same rule itself for status 8.
                    refundLayout.setVisibility(View.GONE);
                    break;
            }
        }
        if (detail.getCompanyPhone() != null && !detail.getCompanyPhone().isEmpty()) {
            callText.setVisibility(View.VISIBLE);
            companyPhone = detail.getCompanyPhone();
        } else {
            callText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detail.getUrl())) {
            ImageLoader.getInstance().displayImage(detail.getUrl(), policyPhoto, ImageUtils.initLoaderForPadding(this));
        }
        productNameText.setText(detail.getMajorProductName());
        companyNameText.setText(detail.getCompanyName());

        if (detail.getInsurances() != null) {
            detail.getInsurances().size();
        }

        countText.setText(detail.getCount() + "份");
        // The pay amount is truncated to whole units, e.g. 1299.9 shows as "¥1299".
        payAmountText.setText("¥" + (int) detail.getPayAmount());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Same truncation test as the rider rows, but a fractional result is formatted with two
        // decimals: 1000000 shows "¥100万" and 125000 shows "¥12.50万".
        int wholeWan = (int) detail.getAmount() / 10000;
        double exactWan = detail.getAmount() / 10000.0;
        if (wholeWan == exactWan) {
            totalAmountText.setText("¥" + wholeWan + "万");
        } else {
            totalAmountText.setText("¥" + decimalFormat.format(exactWan) + "万");
        }

        payWayText.setText(detail.getPayWay());
        // Empty or missing dates leave that side blank, e.g. a start with no expiry shows the
        // start date, "至" and the trailing note.
        String startDate = detail.getEffectiveDate() == null || detail.getEffectiveDate().isEmpty() ? ""
                : detail.getEffectiveDate();
        String endDate = detail.getExpireDate() != null && !detail.getExpireDate().isEmpty()
                ? detail.getExpireDate().equals("交至终身") ? "交至终身"
                : detail.getExpireDate() : emptyText;
        periodText.setText(startDate + "至" + endDate + "（以保单为准）");

        // Any share data makes this a shared view: edit, refund and delete are hidden and the
        // service history is shown; the layout binders below may change some of these again.
        if (detail.getSharePolict() == null && detail.getSharePolictType() == null) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            refundLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            if (Integer.valueOf(0).equals(detail.getSharePolictType())) {
                shareIcon.setImageResource(R.drawable.arrpw2_icon);
                shareLayout.setVisibility(View.VISIBLE);
                sharerText.setText(detail.getSharePolict());
            } else if (Integer.valueOf(1).equals(detail.getSharePolictType())) {
                shareIcon.setImageResource(R.drawable.arrow1_icon);
                shareLayout.setVisibility(View.VISIBLE);
                sharerText.setText(detail.getSharePolict());
            } else {
                shareLayout.setVisibility(View.GONE);
            }
        }

        // A flag other than Y or N leaves both body layouts untouched.
        if (snailPolicy.equals("Y")) {
            bindRenewalDetail(detail);
        } else if (snailPolicy.equals("N")) {
            policyNumLayout.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            bindNonRenewalDetail(detail);
        }

        // xbState Y is the only case that shows the renewal button, overriding the hides above;
        // getXbState must not be null.
        if (detail.getXbState().equals("Y")) {
            renewalButton.setVisibility(View.VISIBLE);
        } else {
            renewalButton.setVisibility(View.GONE);
        }
        // A policy photo hides the nurse service entry.
        if (!TextUtils.isEmpty(detail.getUrl())) {
            nurseServiceText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载保单详情
     */
    private void loadPolicyDetail() {
        // A missing policyId extra stops here before any request, leaving the screen unbound.
        policyId = getIntent().getStringExtra("policyId");
        if (policyId == null) {
            return;
        }
        showLoadingDialogWithMessage("正在加载...");
        ResponseCallback<SimpleJsonEntity<PolicyDetailEntity>> listener = new ResponseCallback<SimpleJsonEntity<PolicyDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyDetailEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    PolicyDetailEntity result = simpleJsonEntity.getResult();
                    if (result != null) {
                        // Stored before binding because the bind step and the revisit query both
                        // read the field rather than the local.
                        policyDetail = result;
                        bindPolicyDetail(policyDetail);
                        // Requested only after binding, since the query reads policyDetail's id.
                        loadRevisitStatus();
                    }
                }
            }
        };
        AgentApi.getPolicyDetail(policyId, listener);
    }

    /**
     * 格式化时间
     */
    public static String formatDate(long millisTime) {
        // Formats in the default time zone with the same pattern parseDateToMillis reads.
        Date date = new Date(millisTime);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 5秒后隐藏悬浮按钮提示
     */
    private void scheduleHideFloatTip() {
        // Removing any pending run first means repeated calls restart the five-second countdown
        // instead of queuing extra hides.
        hideHandler.removeCallbacks(hideFloatRunnable);
        hideHandler.postDelayed(hideFloatRunnable, 5000);
    }

    /**
     * 删除保单确认弹框
     */
    private void showDeletePopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Builds a centred confirmation popup over parentLayout: confirm calls deletePolicy, which
        // dismisses the popup when the server answers, and cancel dismisses it at once. The window
        // is dimmed to half alpha while it shows, and the dismiss listener restores full alpha
        // however it closes.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_delete_tip_policy, null);
        // Measured with unspecified constraints before the popup is created, since the view has no
        // parent yet.
        view.measure(0, 0);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePolicy(popup);
            }
        });
        view.findViewById(R.id.tv_product_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // 弹窗显示时背景变暗
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        // 弹窗消失时恢复背景亮度
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 悬浮按钮返回动画
     */
    private void animateFloatBack(int durationMillis) {
        // Reverses animateFloatButton: starts 100 pixels off toward the same side and slides back
        // to rest over 1300 ms, while the alpha part, which keeps full opacity, lasts 300 ms.
        int[] ints = new int[2];
        floatButton.getLocationOnScreen(ints);
        int x = ints[0];
        int y = ints[1];
        if (x - screenWidth / 2 > 0) {    //按钮在右侧
            Log.d("abcdefg", "showFloatImage:右 ");
            floatShown = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(100f, 0f, 0f, 0f);
            translateAnimation.setDuration(1300);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(300);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatButton.startAnimation(animationSet);
        } else {
            Log.d("abcdefg", "showFloatImage: 左");
            floatShown = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(-100f, 0f, 0f, 0f);
            translateAnimation.setDuration(1300);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(300);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatButton.startAnimation(animationSet);
        }
        Log.d("abcdefg", "showFloatImage: " + x);
    }

    /**
     * 根据体检状态显示升级弹窗
     */
    private void showCheckupPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Shows the checkup result popup. The right button always opens reportUrl; the left
        // button's text and action depend on checkupRemark, matched against exact server strings.
        // The failure and processing remarks open a product consultation chat, the upgradeable
        // remark opens the health-declaration page and sets upgradeFlag, success hides the left
        // button and divider, and any other remark keeps the left button with the layout's own
        // text and no listener.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_policy_tijian, null);
        view.measure(0, 0);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_popup_content = (TextView) view.findViewById(R.id.tv_popup_content);
        TextView tv_popup_left = (TextView) view.findViewById(R.id.tv_popup_left);
        View line_pop = view.findViewById(R.id.line_pop);
        view.findViewById(R.id.tv_popup_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(reportUrl);
                browserParamEntity.setTitle("体检报告");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(PolicyDetailActivity1.this, browserParamEntity);
            }
        });
        // Shown before the remark checks because only the success case hides them.
        tv_popup_left.setVisibility(View.VISIBLE);
        line_pop.setVisibility(View.VISIBLE);
        if (checkupRemark.equals("升级失败")) {
            tv_popup_content.setText("基于你的体检结果升级失败");
            tv_popup_left.setText("去咨询");
            tv_popup_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
                    chatUserConsultListProductEntity.setType(5);
                    // The consultation carries the loaded product's name and productId, so
                    // policyDetail must be loaded.
                    chatUserConsultListProductEntity.setProductName(policyDetail.getMajorProductName());
                    chatUserConsultListProductEntity.setProductId(productId);

                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(0);
                    chatParamEntity.setProductName(policyDetail.getMajorProductName());
                    chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
                    chatParamEntity.setUserEntranceType(4);
                    chatParamEntity.setEntranceProductName(policyDetail.getMajorProductName());
                    ChatArkActivity.start(PolicyDetailActivity1.this, chatParamEntity);
                }
            });
        } else if (checkupRemark.equals("可申请升级")) {
            tv_popup_content.setText("您的体检结果符合本产品升级条件，可进行健康告知继续完成产品升级。");
            tv_popup_left.setText("申请升级");
            tv_popup_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving so onResume queries the checkup state again on return.
                    upgradeFlag = 1;
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    // The page address combines the base address constant, productId, and
                    // outOrderNo and policyId as query values, ending in a fixed fragment.
                    paramEntity.setUrl(AppConstants.carType + "/yuyue/custom/online/" + productId
                            + ".html?outOrderNo=" + outOrderNo + "&orderId=" + policyId + "#healthQuestionPlus");
                    paramEntity.setTitle("健康告知");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start2(PolicyDetailActivity1.this, paramEntity);
                }
            });
        } else if (checkupRemark.equals("升级失败,健告不通过")) {
            tv_popup_content.setText("基于你的健康状况本次升级失败");
            tv_popup_left.setText("去咨询");
            tv_popup_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
                    chatUserConsultListProductEntity.setType(5);
                    chatUserConsultListProductEntity.setProductName(policyDetail.getMajorProductName());
                    chatUserConsultListProductEntity.setProductId(productId);

                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(0);
                    chatParamEntity.setProductName(policyDetail.getMajorProductName());
                    chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
                    chatParamEntity.setUserEntranceType(4);
                    chatParamEntity.setEntranceProductName(policyDetail.getMajorProductName());
                    ChatArkActivity.start(PolicyDetailActivity1.this, chatParamEntity);
                }
            });
        } else if (checkupRemark.equals("升级成功")) {
            tv_popup_content.setText("恭喜，您的体检结果及健康情况符合本次升级条件，产品已升级成功！");
            tv_popup_left.setVisibility(View.GONE);
            line_pop.setVisibility(View.GONE);
        } else if (checkupRemark.equals("处理中")) {
            tv_popup_content.setText("您已申请产品升级，申请提交30分钟后再出升级结果，请耐心等候！如有疑问，可咨询示例专家为您服务！");
            tv_popup_left.setText("去咨询");
            tv_popup_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
                    chatUserConsultListProductEntity.setType(5);
                    chatUserConsultListProductEntity.setProductName(policyDetail.getMajorProductName());
                    chatUserConsultListProductEntity.setProductId(productId);

                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(0);
                    chatParamEntity.setProductName(policyDetail.getMajorProductName());
                    chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
                    chatParamEntity.setUserEntranceType(4);
                    chatParamEntity.setEntranceProductName(policyDetail.getMajorProductName());
                    ChatArkActivity.start(PolicyDetailActivity1.this, chatParamEntity);
                }
            });
        }

        // 弹窗显示时背景变暗
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        // 弹窗消失时恢复背景亮度
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 退保确认弹窗
     */
    private void showRefundPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Confirmation popup for surrender: confirm toasts at once, submits refundPolicy with the
        // car policy's first id or policyId according to pageType, and closes; cancel just closes.
        // Both paths restore full window alpha, as does the dismiss listener.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_tuibao_policy_detail, null);
        view.measure(0, 0);
        tuibaoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_leftTuibao = (TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView tv_rightTuibao = (TextView) view.findViewById(R.id.tv_dialog_tuibao_affirm);
        tv_leftTuibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuibaoPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        tv_rightTuibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast comes before the request, so it appears whether or not the surrender
                // later succeeds.
                showToast("当前保单状态已更新");
                if (pageType == 1) {
                    //车险保单id
                    refundPolicy(carPolicyDetail.getPolicies().get(0).getPolicyId());
                } else if (pageType == 0) {
                    refundPolicy(policyId);
                }
                tuibaoPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // 弹窗显示时背景变暗
        setWindowAlpha(0.5f);
        tuibaoPopup.setFocusable(true);
        tuibaoPopup.setOutsideTouchable(false);
        // 弹窗消失时恢复背景亮度
        tuibaoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        tuibaoPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on the main thread for a PolicyDetailRefreshEvent, and is also called directly with
     * null by refundPolicy. It empties the rider and beneficiary containers that the bind methods
     * append to, then reloads through refreshViewsByPageType; the insured containers are left
     * alone because their binders clear them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(PolicyDetailRefreshEvent event) {
        riderContainer1.removeAllViews();
        beneficiaryList1.removeAllViews();
        beneficiaryList2.removeAllViews();
        beneficiaryList3.removeAllViews();
        riderContainer3.removeAllViews();
        beneficiaryContainer3.removeAllViews();
        refreshViewsByPageType();
    }

    /**
     * A RefundStatusEvent hides the refund text without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPolicyStatusChanged(RefundStatusEvent event) {
        refundText.setVisibility(View.GONE);
    }

    /**
     * 设置屏幕背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; popups call it with 0.5 to dim the screen
        // on show and with 1.0 to restore it on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Single dispatcher for views registered in bindViews, keyed by view id. Section headers
     * toggle their flag and container; navigation cases read fields filled by earlier loads
     * (reportUrl, appointmentUrl, revisitUrl, companyPhone, tuibaoInfo), so a tap before those
     * loads finish passes empty or null values on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo: {
                // Ordinary pages open the policy image only when a link exists; car pages need a
                // loaded car detail with at least one policy.
                if (pageType == 0) {
                    if (policyDetail != null && policyDetail.getUrl() != null) {
                        InsurancePolicyImageActivity.start(this, policyDetail.getUrl());
                    }
                    break;
                }
                if (carPolicyDetail != null && carPolicyDetail.getPolicies() != null && carPolicyDetail.getPolicies().size() > 0) {
                    InsurancePolicyImageActivity.start(this, carPolicyDetail.getPolicies().get(0).getUrl());
                }
                break;
            }
            case R.id.ll_layout1_medical: { //体检报告
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(reportUrl);
                browserParamEntity.setTitle("体检报告");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(this, browserParamEntity);
                break;
            }
            case R.id.ll_policy_detail_appointment: { //预约体检
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(appointmentUrl);
                browserParamEntity.setTitle("预约体检");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(this, browserParamEntity);
                break;
            }
            case R.id.ll_policy_detail_service1:
                // Needs policyDetail loaded; the renewal flag is passed on as text.
                PolicyServiceApplyActivity.startWithRenewalFlag(this, policyId, "" + policyDetail.getIsRenewalOrNot());
                break;
            case R.id.ll_policy_detail_tijian:
                showCheckupPopup();
                break;
            case R.id.ll_policy_detail_tuibao: //退保
                showRefundPopup();
                break;
            case R.id.rl_beitobaoren_layout:
                // Each toggle flips its flag first; because sections start expanded, the first tap
                // collapses one.
                insuredExpanded = !insuredExpanded;
                if (!insuredExpanded) {
                    insuredArrow.setImageResource(R.drawable.bottomarrow_icon);
                    insuredContainer.setVisibility(View.GONE);
                    break;
                }
                insuredArrow.setImageResource(R.drawable.toparrow_icon);
                insuredContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_layout1_detail_fujiaxian:
                riderExpanded = !riderExpanded;
                if (!riderExpanded) {
                    riderContainer1.setVisibility(View.GONE);
                    riderArrow1.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                riderContainer1.setVisibility(View.VISIBLE);
                riderArrow1.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_layout3_1:
                holderExpanded3 = !holderExpanded3;
                if (!holderExpanded3) {
                    line6.setVisibility(View.GONE);
                    holderBody3.setVisibility(View.GONE);
                    holderArrow3.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                line6.setVisibility(View.VISIBLE);
                holderBody3.setVisibility(View.VISIBLE);
                holderArrow3.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_layout3_2:
                insuredExpanded3 = !insuredExpanded3;
                if (!insuredExpanded3) {
                    insuredContainer3.setVisibility(View.GONE);
                    insuredArrow3.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                insuredContainer3.setVisibility(View.VISIBLE);
                insuredArrow3.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_layout3_policy_detail_shouyiren:
                beneficiaryExpanded3 = !beneficiaryExpanded3;
                if (!beneficiaryExpanded3) {
                    beneficiaryContainer3.setVisibility(View.GONE);
                    beneficiaryArrow3.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                beneficiaryContainer3.setVisibility(View.VISIBLE);
                beneficiaryArrow3.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_policy_detail_fujiaxian:
                riderExpanded3 = !riderExpanded3;
                if (!riderExpanded3) {
                    riderContainer3.setVisibility(View.GONE);
                    riderArrow3.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                riderContainer3.setVisibility(View.VISIBLE);
                riderArrow3.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_policy_detail_history:   //保单服务历史
                //未登录时先登录
                if (LoginCache.getInstance().isLoggedIn()) {
                    PolicyServiceApplyListActivity.start(this);
                    break;
                }
                MsgCodeLoginActivity.start8(this);
                break;
            case R.id.rl_policy_detail_holder3:
                beneficiaryExpanded = !beneficiaryExpanded;
                if (!beneficiaryExpanded) {
                    line3.setVisibility(View.GONE);
                    beneficiaryContainer1.setVisibility(View.GONE);
                    beneficiaryArrow1.setImageResource(R.drawable.bottomarrow_icon);
                    break;
                }
                line3.setVisibility(View.VISIBLE);
                beneficiaryContainer1.setVisibility(View.VISIBLE);
                beneficiaryArrow1.setImageResource(R.drawable.toparrow_icon);
                break;
            case R.id.rl_policy_edit:
                //跳转至修改保单界面
                UploadPolicyNewActivity.startWithPolicyId(this, getIntent().getStringExtra("policyId"));
                break;
            case R.id.tv_authorize: {
                //跳转保单授权
                if (pageType == 0) {
                    PolicyAuthorizeActivity.startWithRecType(this, policyId, recType, snailPolicy);
                    break;
                }
                if (pageType == 1) {
                    PolicyAuthorizeActivity.startWithCarId(this, policyId, getIntent().getStringExtra("id"));
                }
                break;
            }
            case R.id.tv_layout1_delete:
                showDeletePopup();
                break;
            case R.id.tv_order_status2: {
                // One product id goes through the transaction-number and save steps before
                // revisitUrl opens; every other product opens revisitUrl directly. productId stays
                // empty unless bindPolicyDetail saw status 5 or 6 with a major product id.
                if (productId.equals("11001")) {
                    loadRevisitTransNo();
                    break;
                }
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(revisitUrl);
                browserParamEntity.setTitle("在线回访");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(this, browserParamEntity);
                break;
            }
            case R.id.tv_policy_detail_call: {
                // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no call
                // permission is needed.
                Intent call_phone_intent = new Intent(Intent.ACTION_DIAL);
                call_phone_intent.setData(Uri.parse("tel:" + companyPhone));
                startActivity(call_phone_intent);
                break;
            }
            case R.id.tv_policy_detail_service1:
                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(this, 2, 1, policyId);
                break;
            case R.id.tv_tuibao: {
                // Gathers the refund page's payment details from the holder: payType 1, 2 and 3
                // each fill NaMethod, Na and Zh from a different set of bank, cardholder and
                // account getters, and any other type leaves them empty.
                String Na = "";
                String email = "";
                String Zh = "";
                String NaMethod = "";
                String phoneNumber = ""; //脱敏后的投保人手机号
                String sPhoneNumber = ""; //投保人手机号
                if (policyDetail.getInsureInfo().getHolder() != null) {
                    if (policyDetail.getInsureInfo().getHolder().getPayType() != null) {
                        int type = policyDetail.getInsureInfo().getHolder().getPayType();
                        switch (type) {
                            case 1:
                                NaMethod = policyDetail.getInsureInfo().getHolder().getRenewalBank();
                                Na = policyDetail.getInsureInfo().getHolder().getRenewalCardholder();
                                Zh = policyDetail.getInsureInfo().getHolder().getRenewalAccount();
                                break;
                            case 2:
                                NaMethod = policyDetail.getInsureInfo().getHolder().getRenewalPayBank();
                                Na = policyDetail.getInsureInfo().getHolder().getRenewalPayCardholder();
                                Zh = policyDetail.getInsureInfo().getHolder().getRenewalPayAccount();
                                break;
                            case 3:
                                NaMethod = policyDetail.getInsureInfo().getHolder().getWithholdBank();
                                Na = policyDetail.getInsureInfo().getHolder().getWithholdCardholder();
                                Zh = policyDetail.getInsureInfo().getHolder().getWithholdAccount();
                                break;
                        }
                    }
                    if (policyDetail.getInsureInfo().getHolder().getEmail() != null && !policyDetail.getInsureInfo().getHolder().getEmail().isEmpty()) {
                        email = policyDetail.getInsureInfo().getHolder().getEmail();
                    }
                    if (policyDetail.getInsureInfo().getHolder().getPhone() != null && !policyDetail.getInsureInfo().getHolder().getPhone().isEmpty()) {
                        // Masks the phone by keeping the first three characters and everything
                        // from index 7, e.g. 12345678901 becomes 123****8901, so the number needs
                        // at least seven characters; the full number is passed separately.
                        phoneNumber = policyDetail.getInsureInfo().getHolder().getPhone().substring(0, 3) + "****"
                                + policyDetail.getInsureInfo().getHolder().getPhone().substring(7, policyDetail.getInsureInfo().getHolder().getPhone().length());
                        sPhoneNumber = policyDetail.getInsureInfo().getHolder().getPhone();
                    }
                }
                // The pay amount always gets two decimals here, e.g. 1299.5 becomes "1299.50".
                String amount = new DecimalFormat("0.00").format(policyDetail.getPayAmount());
                String sContractNumber = policyDetail.getContractNumber() != null ? policyDetail.getContractNumber() : "";
                // Without a prior surrender check the refund page does not open.
                if (tuibaoInfo != null) {
                    PolicyTuibaoActivity.startRefundPage(this, sContractNumber, tuibaoInfo.getPolicyId(),
                            policyDetail.getMajorProductId(), phoneNumber, sPhoneNumber, amount, refundType, refundTimeText,
                            Zh, NaMethod, Na, email);
                }
                break;
            }
            case R.id.tv_xubao:
                if (policyDetail.getXbUrl() != null) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    // The renewal path is relative and gets the base address constant as prefix; a
                    // null path does nothing.
                    browserParamEntity.setUrl(AppConstants.carType + policyDetail.getXbUrl());
                    browserParamEntity.setTitle("");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(this, browserParamEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views must be bound before refreshViewsByPageType toggles them, and pageType
     * must be read before it branches; EventBus registration comes before the load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_detail_activity);
        bindViews();
        pageType = getIntent().getIntExtra("type", 0);
        EventBus.getDefault().register(this);
        refreshViewsByPageType();
        setupTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the register call in onCreate.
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
        // After the upgrade page, upgradeFlag 1 triggers a fresh checkup query so checkupRemark
        // and the tip text update; the flag stays 1, so every later resume queries again.
        if (upgradeFlag == 1) {
            loadCheckupStatus(policyId);
        }
    }

    public static void startCarPolicy(Context context, CarPolicyEntity carPolicy, int pageType) {
    }

    public static void startPolicy(Context context, PolicyEntity policy, int pageType) {
    }

    public static void startByType(Context context, String policyId, int pageType) {
    }

    public static void startWithFlag(Context context, String policyId, boolean flag) {
    }

    public void reset() {
    }
}
