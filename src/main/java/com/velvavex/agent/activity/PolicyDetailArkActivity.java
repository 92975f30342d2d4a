/*
 * Shows one insurance policy, fetched by id, and routes every action the page offers. onCreate
 * binds the views, stores the id from the intent and calls loadPolicyDetail. On success,
 * loadPolicyDetail assigns policyDetail and rebuilds each block in a collapsed and an expanded
 * variant, held in paired containers. It then starts side requests for the commitment badge, claim
 * eligibility, insurer phone and revisit address, whose results land in fields that onClick reads
 * later. onClick dispatches taps by view id to browser pages, other screens or confirmation
 * popups, and each PopupWindow dims the window through setWindowAlpha and restores it when
 * dismissed. The detail loads again after a local refresh broadcast, a successful status refresh
 * or renewal update, and from onResume, while a floating assistant button slides aside during
 * scrolls.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.UrlConstants;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.CommitmentEntity;
import com.velvavex.agent.entity.GetVisitUrlEntity;
import com.velvavex.agent.entity.IsTuibaoInfoEntity;
import com.velvavex.agent.entity.LiPeiEntity;
import com.velvavex.agent.entity.PolicyCarDetailEntity;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.PolicyDetailCompanyArkEntity;
import com.velvavex.agent.entity.PolicySignArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.CommitResultEvent;
import com.velvavex.agent.event.StringBoxG;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.event.StringBoxN;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ActivityStackManager;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.DragFloatActionButton;
import com.velvavex.agent.view.PhoneServiceDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PolicyDetailActivity";
    private TextView infoText1;
    private RelativeLayout itemLayout1;
    private TextView infoText2;
    private TextView infoText3;
    private String detailValue1;
    private TextView infoText4;
    private RelativeLayout itemLayout2;
    /**
     * Rebuilt by loadTuibaoInfo from onCreate with the policy id of this screen.
     */
    private IsTuibaoInfoEntity tuibaoInfo;
    /**
     * Revisit address from loadRevisitUrl, which is requested only when isVisit is 1. It stays
     * null otherwise, and then the order-status tap shows the visit popup instead of opening a
     * browser page.
     */
    private String revisitUrl;
    private String detailValue2;
    private TextView infoText5;
    private TextView infoText6;
    private String detailValue3;
    private TextView infoText7;
    private TextView infoText8;
    private TextView infoText9;
    private String detailValue4;
    private LinearLayout sectionLayout1;
    /**
     * Set by loadCommitment when the response carries an address and never cleared, so an earlier
     * value survives a response without one. The commitment icon opens its page only when this is
     * non-empty and paymentLink is false.
     */
    private String commitmentUrl;
    private TextView infoText10;
    private TextView infoText11;
    private RelativeLayout itemLayout3;
    private LinearLayout sectionLayout2;
    private String detailValue5;
    private TextView infoText12;
    private TextView infoText13;
    private TextView infoText14;
    private TextView infoText15;
    private String detailValue6;
    private TextView infoText16;
    private RelativeLayout itemLayout4;
    private TextView infoText17;
    private String detailValue7;
    /**
     * Boxed flag from the commitment response. It is null until loadCommitment succeeds, and while
     * it is null a tap on the commitment icon does nothing. True opens the renewal address built
     * from policyId, and false falls back to the commitmentUrl check.
     */
    private Boolean paymentLink;
    private TextView infoText18;
    private ImageView iconImage1;
    private LinearLayout sectionLayout3;
    private String detailValue8;
    private String detailValue9;
    private TextView infoText19;
    private LinearLayout sectionLayout4;
    private String detailValue10;
    private LinearLayout sectionLayout5;
    private TextView infoText20;
    private View dividerView1;
    private TextView infoText21;
    private RelativeLayout itemLayout5;
    private TextView infoText22;
    private RelativeLayout itemLayout6;
    private TextView infoText23;
    private RelativeLayout itemLayout7;
    private TextView infoText24;
    private RelativeLayout itemLayout8;
    private RelativeLayout itemLayout9;
    private RelativeLayout itemLayout10;
    private TextView infoText25;
    private ImageView iconImage2;
    private LinearLayout sectionLayout6;
    private LinearLayout sectionLayout7;
    private LinearLayout sectionLayout8;
    private TextView infoText26;
    private LinearLayout sectionLayout9;
    private TextView infoText27;
    private LinearLayout sectionLayout10;
    private View dividerView2;
    private LinearLayout sectionLayout11;
    private TextView infoText28;
    private LinearLayout sectionLayout12;
    private LinearLayout sectionLayout13;
    private LinearLayout sectionLayout14;
    private ImageView iconImage3;
    private LinearLayout sectionLayout15;
    private TextView infoText29;
    private LinearLayout sectionLayout16;
    private TextView infoText30;
    private LinearLayout sectionLayout17;
    private RelativeLayout orderStatusLayout;
    private LinearLayout sectionLayout18;
    private TextView infoText31;
    private LinearLayout sectionLayout19;
    /**
     * Draggable assistant button. It opens the chat screen for this policy, is made unclickable
     * while the one-time guide bubble shows, and each load shows or hides it by the
     * LittleAssistant flag.
     */
    private DragFloatActionButton floatActionButton;
    private ImageView iconImage4;
    private ImageView iconImage5;
    private TextView infoText32;
    /**
     * Guide bubble over the assistant button, shown once per install by initViews and hidden by
     * hideTipRunnable or by the close image.
     */
    private RelativeLayout floatTipLayout;
    private LinearLayout sectionLayout20;
    private View dividerView3;
    private LinearLayout sectionLayout21;
    private ImageView iconImage6;
    private RelativeLayout itemLayout11;
    private RelativeLayout itemLayout12;
    /**
     * Badge whose background loadCommitment chooses and whose tap opens either the renewal address
     * or the commitment notice, depending on paymentLink.
     */
    private ImageView commitmentIcon;
    private ImageView iconImage7;
    private RelativeLayout itemLayout13;
    private LinearLayout sectionLayout22;
    private LinearLayout sectionLayout23;
    private TextView infoText33;
    private LinearLayout sectionLayout24;
    private TextView infoText34;
    private TextView infoText35;
    private TextView infoText36;
    private String detailValue11;
    private TextView infoText37;
    private int positionValue;
    private TextView infoText38;
    private LinearLayout sectionLayout25;
    private TextView infoText39;
    private LinearLayout sectionLayout26;
    private TextView infoText40;
    private TextView infoText41;
    private TextView infoText42;
    private LinearLayout sectionLayout27;
    private RelativeLayout itemLayout14;
    private ScrollView scrollView;
    private LinearLayout sectionLayout28;
    private ImageView iconImage8;
    private LinearLayout sectionLayout29;
    private LinearLayout sectionLayout30;
    private TextView infoText43;
    private TextView infoText44;
    private LinearLayout sectionLayout31;
    private LinearLayout sectionLayout32;
    private TextView infoText45;
    private LinearLayout sectionLayout33;
    private TextView infoText46;
    private LinearLayout sectionLayout34;
    private TextView infoText47;
    private LinearLayout sectionLayout35;
    private RelativeLayout itemLayout15;
    private RelativeLayout itemLayout16;
    private TextView infoText48;
    private TextView infoText49;
    private RelativeLayout itemLayout17;
    private ImageView iconImage9;
    private TextView infoText50;
    /**
     * Id from the launching intent, read in onCreate after initViews has run. Click handlers built
     * in initViews read it when tapped, not when built, so they see the value assigned in
     * onCreate.
     */
    private String policyId;
    private RelativeLayout itemLayout18;
    private TextView infoText51;
    private boolean stateFlag;
    private LinearLayout sectionLayout36;
    private RelativeLayout itemLayout19;
    private LinearLayout sectionLayout37;
    /**
     * Last successfully loaded detail, replaced on every 0000 response. Many click cases and the
     * loadCommitment callback dereference it, and most of the views that lead there become visible
     * only through a successful load.
     */
    private PolicyDetailArkEntity policyDetail;
    private View dividerView4;
    private String detailValue12;
    private LinearLayout sectionLayout38;
    private ImageView iconImage10;
    private PolicyCarDetailEntity carDetail;
    private LinearLayout sectionLayout39;
    private LinearLayout sectionLayout40;
    private TextView infoText52;
    /**
     * Created in initReceiver together with refreshReceiver; onDestroy unregisters only when both
     * are non-null.
     */
    private LocalBroadcastManager broadcastManager;
    private RelativeLayout itemLayout20;
    private RelativeLayout itemLayout21;
    private TextView infoText53;
    private TextView infoText54;
    private RefreshBroadcastReceiver refreshReceiver;
    private LinearLayout sectionLayout41;
    private TextView infoText55;
    private TextView infoText56;
    private View dividerView5;
    private PopupWindow popupWindow1;
    private RelativeLayout itemLayout22;
    private View dividerView6;
    private PopupWindow popupWindow2;
    private ImageView iconImage11;
    private TextView infoText57;
    private TextView infoText58;
    private RelativeLayout itemLayout23;
    private ImageView iconImage12;
    private TextView infoText59;
    private ImageView iconImage13;
    private LinearLayout sectionLayout42;
    private LinearLayout sectionLayout43;
    private String detailValue13;
    private TextView infoText60;
    private TextView infoText61;
    private LinearLayout sectionLayout44;
    /**
     * Screen width in pixels, read once in initData. Both slide methods compare the button's left
     * edge with half of this value to pick the side the button moves toward.
     */
    private int screenWidth;
    private ImageView iconImage14;
    private LinearLayout sectionLayout45;
    /**
     * Insured list of the last load. The same bean objects feed both insured builders, so the open
     * and closed flags toggled by one list's click handlers are the flags the other list's
     * handlers read.
     */
    private List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> insuredList;
    private TextView infoText62;
    private View dividerView7;
    private TextView infoText63;
    private TextView infoText64;
    private TextView infoText65;
    private RelativeLayout itemLayout24;
    private LinearLayout sectionLayout46;
    private RelativeLayout itemLayout25;
    private ImageView iconImage15;
    private ImageView iconImage16;
    private LinearLayout sectionLayout47;
    private TextView infoText66;
    private TextView infoText67;
    private TextView infoText68;
    private View dividerView8;
    private TextView infoText69;
    private String detailValue14;
    private TextView infoText70;
    private TextView infoText71;
    private View dividerView9;
    private LinearLayout sectionLayout48;
    private TextView infoText72;
    private TextView infoText73;
    private RelativeLayout itemLayout26;
    private LinearLayout sectionLayout49;
    private boolean toggleState1 = true;
    private boolean toggleState2 = true;
    private boolean toggleState3 = true;
    private boolean toggleState4 = true;
    private boolean toggleState5 = true;
    private boolean toggleState6 = true;
    private boolean toggleState7 = true;
    private String textValue1 = "";
    private Integer limitValue = 5;
    private String textValue2 = "";
    private String textValue3 = "";
    private String textValue4 = "";
    private String textValue5 = "";
    private int stateCode = 0;
    private String textValue6 = "";
    private Boolean optionFlag1 = Boolean.TRUE;
    private Boolean optionFlag2 = Boolean.TRUE;
    /**
     * Set false when the button starts sliding toward an edge and true when it starts sliding
     * back. The slide methods pick their direction from the button's screen position, not from
     * this flag.
     */
    private boolean floatButtonShown = true;
    int counter = 0;
    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it posts to the main looper and hideTipRunnable may touch views. scheduleAutoHide
     * is the only code here that posts to it.
     */
    Handler handler = new Handler();
    private Integer integerValue1 = null;
    private Integer integerValue2 = null;
    private Boolean optionFlag3 = Boolean.FALSE;
    private Boolean optionFlag4 = Boolean.TRUE;
    private TextView startTimeText;
    private TextView huifangText;
    private TextView endTimeText;
    private TextView coverageText;
    private TextView cancelPolicyView;// 退保
    private TextView planNameText;
    private LinearLayout jiankangLayout;
    private TextView titleText;
    private LinearLayout hebaoLayout;
    private TextView statusText;
    private TextView tipText;
    private TextView fuwujiluText;
    private TextView amountText;
    private String assistNumber;
    private LinearLayout tijianLayout;
    private RelativeLayout coverageLayout;
    private RelativeLayout planNameLayout;
    private RelativeLayout optionalCoverageLayout;
    private LinearLayout dianziLayout;
    private TextView lineText;
    private TextView line2Text;
    private LinearLayout policyNumLayout;
    private TextView policyNumText;
    private RelativeLayout contentLayout;
    private ImageView floatGuideCloseImage;
    private LinearLayout appointmentLayout;
    private TextView appointmentText;
    private TextView tijianText;// 体检结果
    private TextView appointmentShenText;
    private TextView beneficiaryText;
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
    private ImageView renewImage;
    private LinearLayout serviceLayout;
    private TextView orderStatus1Text;
    private TextView renewFinishText;
    private View leftPolicyView;
    private TextView orderStatus2Text;
    private View rightPolicyView;
    private LinearLayout orderStatus3Layout;
    private TextView allMoneyText;
    private RelativeLayout headerLayout;
    private LinearLayout orderStatus4Layout;
    /**
     * 0 while no slide-out has started in the current touch gesture, 1 after the first ACTION_MOVE
     * has started one. The scroll listener puts it back to 0 on ACTION_UP, so each drag slides the
     * button out once however many move events arrive.
     */
    int scrollState;
    /**
     * Claim eligibility from loadLiPeiInfo. It stays null until a 0000 response carries a result,
     * and while it is null the claim text tap does nothing. True opens the claim form, and false
     * shows the pending-request dialog.
     */
    private Boolean resultFlag;
    /**
     * First-level category code that picks the header colours in bindPolicyInfo. It starts at 5,
     * which falls to the default blue branch, and keeps its last value when a load has no category
     * response, so such a reload repaints with the previous code.
     */
    private Integer categoryCode = 5;
    /**
     * The refund dialog built by showRefundDialog. It is a field because refreshPolicyStatus
     * dismisses it from its network callback, and that request is sent only from this dialog's
     * confirm button, after the field is set.
     */
    private PopupWindow detailPopupWindow;
    /**
     * Copied from the policy info only when isVisit is non-null. The order-status tap opens
     * revisitUrl only when this is Boolean.TRUE.
     */
    private Boolean apiVisit;
    /**
     * Policy number of the loaded policy. submitUrge sends it with the renewal status update, and
     * the claim-detail screen receives it together with assistNumber.
     */
    private String applyId;
    private LinearLayout beneficiaryContainer;
    /**
     * Policy year from the renewal response, captured only when the response offers the renewal
     * button. submitUrge sends it, and the renewal title that leads to the urge popup is made
     * visible in the same step that assigns it.
     */
    private Integer pendingStatus;
    /**
     * Insurer service number from loadCustomerTel, read when the call text is tapped to fill the
     * dialer. It holds null until that request returns code 0000 with data.
     */
    private String customerTel;
    /**
     * Query string returned by loadSignUrl. Browser addresses for the upgrade appointment and for
     * the renewal fallback append it after an '&'. While it is still null, Java string
     * concatenation appends the text null instead.
     */
    private String commonQuery;
    /**
     * Renewal address from the policy info. The renew dialog's confirm button opens it, and the
     * renew tap opens it directly when originFlag is neither 0 nor 1.
     */
    private String defaultRenewUrl;
    /**
     * The renew dialog from showRenewDialog. Its two buttons close it through this field after
     * launching their screens.
     */
    private PopupWindow morePopup;
    private PopupWindow popupWindow;
    /**
     * autoRefreshFlag is true while the collapsed fee block is showing, and cancelableFlag is true
     * while the collapsed policy-holder block is showing. Each tap on the matching header swaps
     * the two containers and flips the flag.
     */
    private Boolean autoRefreshFlag = Boolean.TRUE, cancelableFlag = Boolean.TRUE;
    private String closeUrl;
    /**
     * Holds the renew response's policy code when both it and the product name are present. The
     * tv_xucha tap opens another instance of this screen with this value as the policy id.
     */
    private String insuredName;
    /**
     * isOrigin of the policy, which chooses the renew action. 0 shows the renew dialog, 1 opens a
     * renewal purchase page, and any other value opens defaultRenewUrl. The renew tap unboxes it,
     * and the two entries that reach that tap are made visible in the same load block that assigns
     * it.
     */
    private Integer originFlag;
    private TextView titleView;

    // Hides the floating tip and makes the float button clickable again
    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // Clickability comes back only here. The close image wired in initViews hides the
            // bubble but leaves the button unclickable until this task runs, five seconds after
            // scheduleAutoHide posted it.
            PolicyDetailArkActivity.this.floatTipLayout.setVisibility(View.GONE);
            PolicyDetailArkActivity.this.floatActionButton.setClickable(true);
        }
    };

    /**
     * Loads the commitment info and chooses the badge icon accordingly.
     */
    private void loadCommitment() {
        // Runs from loadPolicyDetail after policyDetail is assigned, and the success callback
        // relies on that order because it reads the policy's insnail flag. The callback also fills
        // commitmentUrl and paymentLink, the two fields the icon's tap handler in initViews reads.
        AgentApi.getCommitment(policyId, new ResponseCallback<SimpleJsonArkEntity<CommitmentEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                // Any transport failure shows woniu_icon, whatever the policy's insnail flag.
                PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.woniu_icon);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitmentEntity> entity) {
                // Badge choice for a 0000 response. paymentLink null gives woniu_icon when insnail
                // is true. paymentLink false with no commitment address and no image gives
                // woniu_icon under the same condition. paymentLink true, or any address or image
                // present, gives icon_woniufangxinpei_x. A response that fails this test also
                // falls back to woniu_icon when insnail is true. Each branch that tests insnail
                // leaves the background untouched when it is false or null.
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")) {
                    if (entity.getData().getCommitmentUrl() != null) {
                        PolicyDetailArkActivity.this.commitmentUrl = entity.getData().getCommitmentUrl();
                    }
                    // Assigned even when the response value is null, which makes the icon's tap a
                    // no-op again.
                    PolicyDetailArkActivity.this.paymentLink = entity.getData().isPaymentLink();
                    if (PolicyDetailArkActivity.this.paymentLink != null) {
                        // Example: paymentLink false, an empty commitment address, an empty image
                        // address and insnail true give woniu_icon. The same inputs with a
                        // non-empty image address give icon_woniufangxinpei_x.
                        if (!PolicyDetailArkActivity.this.paymentLink && TextUtils.isEmpty(entity.getData().getCommitmentUrl())
                                && TextUtils.isEmpty(entity.getData().getCommitmentImageUrl())) {
                            if (PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy() != null
                                    && PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy()) {
                                PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.woniu_icon);
                            }
                        } else {
                            PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.icon_woniufangxinpei_x);
                        }
                    } else if (PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy() != null
                            && PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy()) {
                        PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.woniu_icon);
                    }
                } else if (PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy() != null
                        && PolicyDetailArkActivity.this.policyDetail.getPolicyInfoResponse().getInsnailPolicy()) {
                    PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.woniu_icon);
                }
            }
        });
    }

    /**
     * Commits the person info and posts the result on the event bus.
     */
    private void commitPersonInfo() {
        // Sent after the hint banner is closed. Only a 0000 response whose data is non-null posts
        // CommitResultEvent("ok") to EventBus subscribers. Other codes and failures end without
        // any message on screen.
        AgentApi.commitPersonInfo(policyId, new ResponseCallback<SimpleJsonArkBEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<CommitPersonInfoNewEntity> entity) {
                if (entity != null && entity.isData() != null && entity.getCode().equals("0000")) {
                    EventBus.getDefault().post(new CommitResultEvent("ok"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {}
        });
    }

    /**
     * Returns the screen width and height in pixels.
     */
    private int[] getScreenSize(Context context) {
        // The context is cast to Activity to reach its window manager, so callers must pass an
        // Activity; initData passes this screen. The array holds width first and height second,
        // both in pixels from the default display's metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Parses a yyyy-MM-dd date into milliseconds; falls back to the current time.
     */
    public static long parseDateMillis(String dateText) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // It parses in the default time zone and is lenient by default, so an out-of-range month
        // or day rolls into the next field instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Starting from the current instant makes it the result whenever parsing throws, including
        // for a null or unparsable string.
        Date date = new Date();
        try {
            // parse(String) needs only a matching prefix, so text after the day is ignored. A
            // string that does not start with the pattern throws, and the catch below keeps the
            // current instant.
            date = format.parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Milliseconds since the epoch for midnight of the parsed day in the default time zone, or
        // the current instant when parsing failed.
        return date.getTime();
    }

    /**
     * Loads the revisit url of the policy.
     */
    private void loadRevisitUrl() {
        // Keyed by the policy number and called only when isVisit is 1. The stored address is what
        // the order-status tap opens, together with the apiVisit check.
        AgentApi.getRevisitUrl(policyDetail.getPolicyInfoResponse().getPolicyNumber(),
                new ResponseCallback<SimpleJsonArkEntity<GetVisitUrlEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                // A failed request hides the whole order-status row, so the revisit tap can no
                // longer be reached on this load.
                PolicyDetailArkActivity.this.orderStatusLayout.setVisibility(View.GONE);
                PolicyDetailArkActivity.this.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetVisitUrlEntity> entity) {
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")
                        && entity.getData().getRevisitUrl() != null) {
                    // A response without an address leaves revisitUrl as it was, which is null on
                    // a first load.
                    PolicyDetailArkActivity.this.revisitUrl = entity.getData().getRevisitUrl();
                }
            }
        });
    }

    /**
     * Slides the float button towards the nearer screen edge.
     */
    private void slideFloatButton(int offset) {
        // getLocationOnScreen reports the laid-out position, which a TranslateAnimation does not
        // change. This method and slideInFloatButton therefore read the same x and pick the same
        // side for one gesture.
        int[] location = new int[2];
        floatActionButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The button's left edge is compared with the screen centre. With a 1080-pixel screen and
        // x = 900, 900 - 540 = 360 > 0, so the button moves 100 pixels right. With x = 540 the
        // difference is 0, so it moves left.
        if (x - screenWidth / 2 > 0) {
            Log.d("abcdefg", "showFloatImage:\u53f3 ");
            floatButtonShown = false;
            // This four-float constructor takes absolute pixel deltas, so the button shifts by 100
            // pixels at any screen density.
            TranslateAnimation translate = new TranslateAnimation(0.0F, 100.0F, 0.0F, 0.0F);
            translate.setDuration(300L);
            // Alpha stays at 1 from start to end, so the set only moves the button. fillAfter on
            // the set keeps it displaced after the 300 ms until slideInFloatButton starts.
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
            alpha.setDuration(300L);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            floatActionButton.startAnimation(set);
        } else {
            Log.d("abcdefg", "showFloatImage: \u5de6");
            floatButtonShown = false;
            TranslateAnimation translate = new TranslateAnimation(0.0F, -100.0F, 0.0F, 0.0F);
            translate.setDuration(300L);
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
            alpha.setDuration(300L);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            floatActionButton.startAnimation(set);
        }
        Log.d("abcdefg", "showFloatImage: " + x);
    }

    /**
     * Sets the title-bar text from the escaped literal and a back button that calls onBackPressed,
     * so the back button and the hardware back key take the same path.
     */
    private void initTitle() {
        setTitleText("\u4fdd\u5355\u8be6\u60c5");
        setLeftButton(com.velvavex.agent.R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyDetailArkActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Runs first in onCreate, before policyId is read and before any load, so listeners created
     * here must read fields at click time. Most tappable views get this activity as their listener
     * and are dispatched by id in onClick. A few get their own anonymous listeners, set after the
     * shared one.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_header);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_parent);
        // The content stays hidden until loadPolicyDetail gets a 0000 response, and a failed load
        // hides it again.
        contentLayout.setVisibility(View.GONE);
        leftPolicyView = findViewById(R.id.v_left_policy);
        rightPolicyView = findViewById(R.id.v_right_policy);
        bgView = findViewById(R.id.view_bg);
        // The commitment badge gets its own listener further down, which reads paymentLink and
        // commitmentUrl when tapped.
        commitmentIcon = (ImageView) findViewById(R.id.iv_woniu);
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
        // The scroll view gets the touch listener that slides the assistant button aside while the
        // page scrolls.
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        renewalPopupLayout = (RelativeLayout) findViewById(R.id.rl_xubaocha);
        moreTextView = (TextView) findViewById(R.id.tv_xucha);
        productNameText = (TextView) findViewById(R.id.tv_xuname);
        // The renew image is handled by the same onClick case as the health-check layout, and the
        // renewal product text opens another detail screen.
        renewImage.setOnClickListener(this);
        moreTextView.setOnClickListener(this);

        // The fee header toggles between feeCollapseLayout and feeExpandLayout. The two containers
        // also get this listener, but onClick has no case for their ids, so taps on them fall to
        // the default branch.
        feeInfoLayout = (LinearLayout) findViewById(R.id.ll_fee_information);
        feeInfoLayout.setOnClickListener(this);
        feeToggleText = (TextView) findViewById(R.id.tv_layout3_policy_detail_title1);
        feeCollapseLayout = (RelativeLayout) findViewById(R.id.rl_fee_information_shou);
        feeCollapseLayout.setOnClickListener(this);
        feeExpandLayout = (RelativeLayout) findViewById(R.id.rl_fee_information_zhan);
        feeExpandLayout.setOnClickListener(this);
        feeArrowView = (ImageView) findViewById(R.id.img_policy_detail_other_holder1);

        // Same pairing for the policy holder. The toubaoren header does the toggling, and the two
        // containers again have no case of their own in onClick.
        holderCollapseLayout = (RelativeLayout) findViewById(R.id.rl_toubaoren_shou);
        holderCollapseLayout.setOnClickListener(this);
        holderExpandLayout = (RelativeLayout) findViewById(R.id.rl_toubaoren_zhan);
        holderExpandLayout.setOnClickListener(this);
        insurantToggleText = (TextView) findViewById(R.id.tv_layout3_2_title);
        toubaorenLayout = (LinearLayout) findViewById(R.id.ll_layout_toubaoren);
        toubaorenLayout.setOnClickListener(this);
        insurantArrowView = (ImageView) findViewById(R.id.img_policy_detail_other_holder2);
        // Containers that the two insured builders fill. loadPolicyDetail shows the collapsed one
        // after each successful load.
        beibaorenShouLayout = (LinearLayout) findViewById(R.id.ll_layout_beibaoren_shou);
        beibaorenZhanLayout = (LinearLayout) findViewById(R.id.ll_layout_beibaoren_zhan);

        // Order-status row whose texts loadPolicyDetail sets from isVisit. Its tap opens the
        // revisit page or the visit popup.
        orderStatusLayout = (RelativeLayout) findViewById(R.id.rl_order_status);
        orderStatusLayout.setOnClickListener(this);
        orderStatus1Text = (TextView) findViewById(R.id.tv_order_status1);
        orderStatus2Text = (TextView) findViewById(R.id.tv_order_status2);
        orderStatus3Layout = (LinearLayout) findViewById(R.id.ll_order_status3);
        orderStatus4Layout = (LinearLayout) findViewById(R.id.ll_order_status4);
        huifangText = (TextView) findViewById(R.id.tv_huifang);
        huifangText.setOnClickListener(this);
        // Health and hebao entries open fixed browser pages keyed by policyId.
        jiankangLayout = (LinearLayout) findViewById(R.id.ll_layout_jiankang);
        jiankangLayout.setOnClickListener(this);
        hebaoLayout = (LinearLayout) findViewById(R.id.ll_layout_hebao);
        hebaoLayout.setOnClickListener(this);
        // The cancel entry decides its action from its current text, and bindPolicyInfo and
        // loadPolicyDetail change its visibility.
        cancelPolicyView = (TextView) findViewById(R.id.tv_tui);
        fuwujiluText = (TextView) findViewById(R.id.tv_fuwujilu);
        fuwujiluText.setOnClickListener(this);
        cancelPolicyView.setOnClickListener(this);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_service);
        serviceLayout.setOnClickListener(this);
        // The second service layout opens the service application screen, and its text opens the
        // claim check that depends on resultFlag.
        serviceLayout1 = (LinearLayout) findViewById(R.id.ll_policy_detail_service1);
        serviceLayout1.setOnClickListener(this);
        serviceText1 = (TextView) findViewById(R.id.tv_policy_detail_service1);
        serviceText1.setOnClickListener(this);
        // Dials customerTel through the system dialer.
        callText = (TextView) findViewById(R.id.tv_policy_detail_call);
        callText.setOnClickListener(this);
        // Shares the renew case in onClick with the renew image.
        tijianLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_tijian);
        tijianLayout.setOnClickListener(this);
        // Electronic-policy entry, made visible when the policy has an epolicy address.
        dianziLayout = (LinearLayout) findViewById(R.id.ll_dianzi);
        dianziLayout.setOnClickListener(this);
        lineText = (TextView) findViewById(R.id.tv_line);
        line2Text = (TextView) findViewById(R.id.tv_line_2);
        policyNumLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_policynum);
        policyNumText = (TextView) findViewById(R.id.tv_policy_detail_policynum);
        llRefundInfo = (LinearLayout) findViewById(R.id.ll_policy_detail_tuibao);
        llRefundInfo.setOnClickListener(this);
        // The assistant button, its guide bubble and the bubble's close image are wired at the end
        // of this method.
        floatActionButton = (DragFloatActionButton) findViewById(R.id.df_p_ji);
        floatTipLayout = (RelativeLayout) findViewById(R.id.rl_ji);
        floatGuideCloseImage = (ImageView) findViewById(R.id.iv_del);
        // Activity-level beneficiary summary that showInsuredList rewrites for each insured, so
        // the last insured decides what it shows.
        beneficiaryText = (TextView) findViewById(R.id.tv_shouyiren_new);
        beneficiaryLayout = (LinearLayout) findViewById(R.id.ll_shouyi);
        delText = (TextView) findViewById(R.id.tv_del);
        delText.setOnClickListener(this);
        // Upgrade appointment row and its secondary text, whose visibility loadPolicyDetail sets
        // from the upgrade response.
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
        // Hint banner with its close image. The close image hides the banner and sends
        // commitPersonInfo.
        delllImage = (ImageView) findViewById(R.id.iv_dellll);
        delllLayout = (RelativeLayout) findViewById(R.id.rl_dellll);
        delllText = (TextView) findViewById(R.id.tv_dellll);
        // Renewal notice block. Its title opens the urge popup and is made visible only when the
        // renewal response offers the button.
        xuqiLayout = (LinearLayout) findViewById(R.id.ll_layout_xuqi);
        renewalImage = (ImageView) findViewById(R.id.img_policy_detail_other_xuqi);
        xuqiTitleText = (TextView) findViewById(R.id.tv_layout_xuqi);
        tianyouText = (TextView) findViewById(R.id.tv_policy_detail_tianyou);
        tianyouText.setOnClickListener(this);
        xuqiText = (TextView) findViewById(R.id.tv_xuqi);
        delllImage.setOnClickListener(this);
        xuqiTitleText.setOnClickListener(this);

        // This replaces the listener set on bianText above, because a view holds one click
        // listener. A tap on tv_bian therefore opens the refund dialog and never reaches onClick.
        bianText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRefundDialog();
            }
        });

        commitmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With paymentLink null, before loadCommitment answers or when the response lacks
                // the flag, the tap does nothing.
                if(paymentLink != null){
                    if (paymentLink){
                        // paymentLink true opens RENEWAL_URL followed by the policy id, with an
                        // empty title.
                        BrowserParamEntity params = new BrowserParamEntity();
                        params.setUrl(AppConstants.RENEWAL_URL + policyId);
                        params.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, params);
                    }else{
                        // When payment links are off, the page opens only if commitmentUrl is present.
                        // The address is still built from the policy id, not from commitmentUrl.
                        if(!TextUtils.isEmpty(commitmentUrl)){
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
                // Only the bubble is hidden. The button stays unclickable until hideTipRunnable
                // runs.
                floatTipLayout.setVisibility(View.GONE);
            }
        });

        // Glide decodes the GIF resource into the button and caches only the source data on disk,
        // so later loads can read the original bytes from that cache.
        Glide.with(this).load(R.drawable.xiaozhushou).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(floatActionButton);

        // Hide the floating button while scrolling and bring it back when the finger is lifted
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // Returning false leaves the event to the ScrollView, so scrolling works
                // unchanged. Many ACTION_MOVE events arrive per drag, and scrollState lets only
                // the first start the slide-out. Lifting the finger slides the button back and
                // rearms the gate.
                if (action == MotionEvent.ACTION_UP) {
                    slideInFloatButton(100);
                    scrollState = 0;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (scrollState == 0) {
                        slideFloatButton(100);
                        scrollState = 1;
                    }
                    Log.d("abcdefg", "onTouch: ");
                }
                return false;
            }
        });

        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat screen for this policy with regType 0, skipType 1,
                // userEntranceType 2 and an empty product name. The renew dialog's contact button
                // sends the same parameters.
                ChatUserConsultListEntity consultEntity = new ChatUserConsultListEntity();
                consultEntity.setRegType(0);
                ChatParamEntity chatParam = new ChatParamEntity();
                chatParam.setSkipType(1);
                chatParam.setChatUserConsultListEntity(consultEntity);
                chatParam.setUserEntranceType(2);
                chatParam.setEntranceProductName("");
                ChatArkActivity.startWithPolicy(PolicyDetailArkActivity.this, chatParam, policyId);
            }
        });

        // The floating assistant guide is shown only once
        if (AppPreferences.getInstance().getTis().intValue() == 0 && floatActionButton.getVisibility() == View.VISIBLE) {
            // No policy has loaded yet at this point, so the visibility tested above is the
            // layout's own. The LittleAssistant flag of a later load may change it. The button is
            // unclickable while the bubble shows, and scheduleAutoHide restores it.
            floatTipLayout.setVisibility(View.VISIBLE);
            floatActionButton.setClickable(false);
            scheduleAutoHide();
            // Storing 1 means any later creation of this screen takes the else branch and shows no
            // bubble.
            AppPreferences.getInstance().setTis(1);
        } else {
            floatTipLayout.setVisibility(View.GONE);
            floatActionButton.setClickable(true);
        }
    }

    /**
     * Checks claim eligibility for the policy number. A 0000 response copies its non-null result
     * and assist number, null fields keep earlier values, and a failure changes nothing. The claim
     * text tap in onClick reads both fields.
     */
    private void loadLiPeiInfo(String policyNo) {
        AgentApi.checkInsClaimEligibility(policyNo, new ResponseCallback<SimpleJsonArkEntity<LiPeiEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LiPeiEntity> response) {
                if(response != null && response.getData() != null && response.getCode().equals("0000")){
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
     * Launches this screen with only the "policyId" extra. onCreate then finds no "kong" extra, so
     * closeUrl stays null.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, PolicyDetailArkActivity.class);
        intent.putExtra("policyId", policyId);
        context.startActivity(intent);
    }

    /**
     * The same launch plus a "kong" extra that onCreate stores in closeUrl. The renewal product
     * tap calls it with an empty string and the renew response's policy code.
     */
    public static void startWithKong(Context context, String kong, String policyId) {
        Intent intent = new Intent(context, PolicyDetailArkActivity.class);
        intent.putExtra("policyId", policyId);
        intent.putExtra("kong", kong);
        context.startActivity(intent);
    }

    /**
     * 绑定基础信息
     *
     * @param infoEntity
     */
    private void bindPolicyInfo(PolicyDetailArkEntity infoEntity) {
        // A missing category response skips this block and keeps categoryCode from the previous
        // load, or the initial 5. Integer.parseInt needs decimal text, so a code such as "2"
        // selects case 2, and non-numeric text throws NumberFormatException out of this method.
        if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
            if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode())){
                categoryCode = Integer.parseInt(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode());
            }else{
                categoryCode = 5;
            }
        }
        // Codes 1 to 4 each get their own colour set for the background, side bars, header and
        // category label. Every other code, including the default 5, gets the blue set. Only the
        // default branch substitutes "其他险" for a missing name. Cases 1 to 4 leave infoText
        // untouched when the category response is null, which can only happen when categoryCode
        // carried over from an earlier load.
        switch (categoryCode){
            case 1:
                bgView.setBackgroundColor(Color.parseColor("#B8886C"));
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_b8886c);
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_b8886c);
                headerLayout.setBackgroundResource(R.drawable.bg_fff3ed_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        infoText.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        infoText.setText("");
                    }
                }
                infoText.setTextColor(Color.parseColor("#B8886C"));
                break;
            case 2:
                bgView.setBackgroundColor(Color.parseColor("#7F72B5"));
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_7f72b5);
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_7f72b5);
                headerLayout.setBackgroundResource(R.drawable.bg_f0edfd_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        infoText.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        infoText.setText("");
                    }
                }
                infoText.setTextColor(Color.parseColor("#7F72B5"));
                break;
            case 3:
                bgView.setBackgroundColor(Color.parseColor("#91AB60"));
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_91ab60);
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_91ab60);
                headerLayout.setBackgroundResource(R.drawable.bg_f3ffde_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        infoText.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        infoText.setText("");
                    }
                }
                infoText.setTextColor(Color.parseColor("#91AB60"));
                break;
            case 4:
                bgView.setBackgroundColor(Color.parseColor("#DD6F60"));
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_dd6f60);
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_dd6f60);
                headerLayout.setBackgroundResource(R.drawable.bg_fff2f0_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        infoText.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        infoText.setText("");
                    }
                }
                infoText.setTextColor(Color.parseColor("#DD6F60"));
                break;
            default:
                bgView.setBackgroundColor(Color.parseColor("#3D9EDB"));
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_3d9edb);
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_3d9edb);
                headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
                if(infoEntity.getPolicyInfoResponse().getCategoryResponse() != null){
                    if(!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName())){
                        infoText.setText(infoEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryName());
                    }else{
                        infoText.setText("其他险");
                    }
                }else{
                    infoText.setText("其他险");
                }
                infoText.setTextColor(Color.parseColor("#3D9EDB"));
                break;
        }
        // Values without a case, such as 6, leave the status icon as it was. No branch here hides
        // the icon or shows a view that another branch hid, so visibility chosen by an earlier
        // load persists.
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
                // Statuses 3 and 4 also hide the hebao entry.
                hebaoLayout.setVisibility(View.GONE);
                break;
            case 4:
                baozhangImage.setImageResource(R.drawable.ensure_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                hebaoLayout.setVisibility(View.GONE);
                break;
            case 5:
                baozhangImage.setImageResource(R.drawable.baodanzhongzhi_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                //已退保
                baozhangImage.setImageResource(R.drawable.yituibao_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                // Statuses 7 and 8 show the refund block and hide the cancel entry and its
                // divider. loadPolicyDetail checks isSurrender after calling this method, so
                // isSurrender 1 shows both again.
                llRefundInfo.setVisibility(View.VISIBLE);
                cancelPolicyView.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                break;
            case 8:
                //已退保
                baozhangImage.setImageResource(R.drawable.yituibao_icon);
                baozhangImage.setVisibility(View.VISIBLE);
                llRefundInfo.setVisibility(View.VISIBLE);
                cancelPolicyView.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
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
        policyProductNameText.setText(infoEntity.getPolicyInfoResponse().getProductName());
        companyNameText.setText(infoEntity.getPolicyInfoResponse().getCompanyName());
        // A blank group name hides the whole row rather than showing an empty value; the plan name
        // below follows the same rule.
        if (!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getGroupName())) {
            coverageText.setText(infoEntity.getPolicyInfoResponse().getGroupName());
        } else {
            coverageLayout.setVisibility(View.GONE);
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        //相除，按照格式生成对象
        double amount=infoEntity.getPolicyInfoResponse().getAmount();
        // amount is divided by 1,000,000 and printed with one decimal, using DecimalFormat's
        // default HALF_EVEN rounding. 5,000,000 shows "5.0万", and 1,250,000 gives 1.25, which
        // rounds to "1.2万".
        double amountInWan = amount/1000000;
        String result=decimalFormat.format(amountInWan);

        allMoneyText.setText(result+ "万");
        // Each name in changedFields marks an edited field, and a match paints the matching text
        // orange (#FF8C00). allMoneyText and the two date texts live across loads and are never
        // set back to their first colour, so a highlight from one load stays after a reload. The
        // same loop pattern repeats for every field below and in the builders further down.
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("amount")){
                    allMoneyText.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(infoEntity.getPolicyInfoResponse().getPlanName())) {
            planNameText.setText(infoEntity.getPolicyInfoResponse().getPlanName());
        } else {
            planNameLayout.setVisibility(View.GONE);
        }

        // A null or empty date leaves its text blank. The expire date is copied as it is in both
        // branches, including the literal "交至终身".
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
        startTimeText.setText(effectiveTime);
        endTimeText.setText(expireTime);
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("effectiveDate")){
                    startTimeText.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if(infoEntity.getPolicyInfoResponse().getChangedFields() != null && infoEntity.getPolicyInfoResponse().getChangedFields().size() > 0){
            for(int i = 0; i < infoEntity.getPolicyInfoResponse().getChangedFields().size(); i++){
                if(infoEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("expireDate")){
                    endTimeText.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // dutyFlag 0 shows "不含", any other value shows "含", and null hides the row.
        if(infoEntity.getPolicyInfoResponse().getDutyFlag() != null){
            if(infoEntity.getPolicyInfoResponse().getDutyFlag() == 0){
                optionalCoverageText.setText("不含");
            }else{
                optionalCoverageText.setText("含" );
            }
        }else{
            optionalCoverageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats milliseconds as yyyy-MM-dd in the default time zone, the inverse of parseDateMillis
     * for a date-only string. A new formatter per call means no instance is shared between
     * threads.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Removing the pending task first means at most one auto-hide is queued, and each call
     * restarts the 5-second countdown. handler and hideTipRunnable must be set before this is called.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(hideTipRunnable);
        handler.postDelayed(hideTipRunnable, 5000);
    }

    /**
     * Sent by the refund dialog's confirm button. Only a 0000 response with data closes
     * detailPopupWindow and reloads the detail. Other codes and failures leave the dialog open
     * without a message.
     */
    private void refreshPolicyStatus() {
        AgentApi.updatePolicyStatus(policyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                if (null == entity || null == entity.getData() || !entity.getCode().equals("0000")) {
                    return;
                }
                showToast("当前保单状态已更新");
                // Dismissing also fires the dialog's dismiss listener, which restores full opacity
                // as well, so the next call repeats that step.
                detailPopupWindow.dismiss();
                setWindowAlpha(1.0f);
                // Reloads with the current id so the new status reaches the status icon and the
                // other blocks.
                loadPolicyDetail(policyId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorStr) {
            }
        });

    }

    /**
     * Runs from the confirm button of showPolicyDeletePopup. Every response closes the popup,
     * while a transport failure only shows the error text and leaves it open. Success posts
     * StringBoxK("ok") before finishing, so subscribers learn of the removal as this screen
     * closes.
     */
    private void cancelPolicy(final PopupWindow popupWindow) {
        AgentApi.deletePolicy2(policyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorStr) {
                showToast(errorStr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> entity) {
                // The else branch covers any non-0000 code and a null entity. The server message
                // is shown only when an entity exists.
                if(entity != null && entity.getCode().equals("0000")){
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                    showToast(entity.getMsg());
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    finish();
                }else {
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                    if (entity != null) {
                        showToast(entity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 删除保单
     * @param popupWindow
     */
    private void deletePolicy(final PopupWindow popupWindow) {
        // Sends an HTTP DELETE with OkHttp directly rather than through AgentApi, with an empty
        // form body and the login token, the APP login type and the device id as headers. A new
        // client is built for each call.
        OkHttpClient okhttpTlsClient = new OkHttpClient().newBuilder().build();
        FormBody formBody = new FormBody.Builder().build();
        // The address is the base URL plus the policies path, with the policy id appended.
        Request.Builder requestBuilder = new Request.Builder().url(ApiPaths.prefixBaseUrl("/front/api/insurance/policies/") + policyId).delete(formBody);
        requestBuilder.addHeader("token", LoginCache.getInstance().getToken());
        requestBuilder.addHeader("loginType", "APP");
        requestBuilder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        // enqueue runs the request off the main thread and calls the callback on an OkHttp worker
        // thread, so each view change below is posted with runOnUiThread.
        Call call = okhttpTlsClient.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().toString();
                // isSuccessful is true for any status from 200 to 299. The flag is captured before
                // close so the response can be released at once.
                final boolean success = response.isSuccessful();
                response.close();
                // A successful status mirrors cancelPolicy's "0000" branch: it dismisses the
                // popup, restores opacity, posts StringBoxK("ok") and finishes the screen. Any
                // other status closes the popup and keeps the screen open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                        if (!success) {
                            showToast("删除失败");
                            return;
                        }
                        showToast("删除成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure closes the popup, restores opacity and shows the exception
                // message, and the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                        showToast(e.getMessage());
                    }
                });
                // Logged from the OkHttp worker thread after the UI task has been queued.
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });

    }

    /**
     * Central load, called from onCreate, onResume, the refresh broadcast, refreshPolicyStatus and
     * submitUrge. Each success rebuilds every generated block from scratch. Fixed views keep any
     * visibility an earlier load gave them unless a branch below sets it again.
     */
    private void loadPolicyDetail(String policyNumberUid) {

        AgentApi.fetchPolicyDetail(policyNumberUid, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // A failure hides the entire content, even if an earlier load had shown it.
                contentLayout.setVisibility(View.GONE);
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailArkEntity> data) {
                // A null body or null data returns without changes, leaving what the screen showed
                // before. A non-0000 code below does the same.
                if (data == null || data.getData() == null) {
                    return;
                }
                if (data.getCode().equals("0000")) {
                    contentLayout.setVisibility(View.VISIBLE);
                    // policyDetail must be assigned before bindPolicyInfo and before
                    // loadCommitment, whose callback reads it.
                    policyDetail = data.getData();
                    insuredList = data.getData().getPolicyInsuredResponseList();
                    bindPolicyInfo(policyDetail);
                    // Both fee variants are built now and the collapsed one is shown. The header
                    // tap in onClick swaps them without another request.
                    addFeeInfoView(policyDetail);
                    addFeeInfoExpandedView(policyDetail);
                    feeCollapseLayout.setVisibility(View.VISIBLE);
                    feeExpandLayout.setVisibility(View.GONE);
                    // The policy-holder blocks use the same pairing. Both builders dereference
                    // getPolicyHolderResponse() for every field.
                    fillPolicyHolder(policyDetail);
                    fillPolicyHolderInfo(policyDetail);
                    holderCollapseLayout.setVisibility(View.VISIBLE);
                    holderExpandLayout.setVisibility(View.GONE);
                    // Both insured builders receive the same list, so the flags on its beans are
                    // shared between the two sets of cards.
                    showInsuredList(insuredList);
                    populateInsuredList(insuredList);
                    loadCommitment();
                    // Every successful load resets these paired layouts to the same states, as it
                    // does feeCollapseLayout with feeExpandLayout and holderCollapseLayout with
                    // holderExpandLayout above.
                    beibaorenShouLayout.setVisibility(View.VISIBLE);
                    beibaorenZhanLayout.setVisibility(View.GONE);
                    if (policyDetail.getPolicyInfoResponse() != null) {
                        // The policy number serves as applyId for submitUrge and the claim-detail
                        // screen, and keys the claim eligibility check.
                        applyId = policyDetail.getPolicyInfoResponse().getPolicyNumber();
                        loadLiPeiInfo(policyDetail.getPolicyInfoResponse().getPolicyNumber());
                        // The call button dials the insurer's service number.
                        loadCustomerTel(policyDetail.getPolicyInfoResponse().getCompanyCode());
                        // A null or false editable flag hides the edit entry and the hint banner.
                        // The hint check below runs afterwards, so a non-empty hint shows the
                        // banner again even when editing is off.
                        if (policyDetail.getPolicyInfoResponse().getEditable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getEditable()) {
                                bianTextView.setVisibility(View.VISIBLE);
                            } else {
                                bianTextView.setVisibility(View.GONE);
                                delllLayout.setVisibility(View.GONE);
                            }
                        } else {
                            bianTextView.setVisibility(View.GONE);
                            delllLayout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getHintMsg())) {
                            delllText.setText(policyDetail.getPolicyInfoResponse().getHintMsg());
                            delllLayout.setVisibility(View.VISIBLE);
                        }

                        // isVisit 0 hides the status row. 1 marks it pending and loads the revisit
                        // URL, 2 shows orderStatus3Layout, and 3 marks it failed. Any other non-null
                        // value leaves the row visible with none of these set. apiVisit is
                        // assigned only when isVisit is non-null.
                        if (policyDetail.getPolicyInfoResponse().getIsVisit() != null) {
                            apiVisit = policyDetail.getPolicyInfoResponse().getApiVisit();
                            orderStatusLayout.setVisibility(View.VISIBLE);
                            if (policyDetail.getPolicyInfoResponse().getIsVisit() == 0) {
                                orderStatusLayout.setVisibility(View.GONE);
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 1) {// 待回访
                                orderStatus2Text.setVisibility(View.VISIBLE);
                                orderStatus2Text.setText("待回访");
                                loadRevisitUrl();
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 2) {
                                orderStatus3Layout.setVisibility(View.VISIBLE);
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 3) {
                                orderStatus1Text.setVisibility(View.VISIBLE);
                                orderStatus1Text.setText("回访未成功");
                            }
                            // Any isVisit other than 1, including 0 which hides the row, shows a
                            // non-empty description as HTML in the huifang text.
                            if (policyDetail.getPolicyInfoResponse().getIsVisit() != 1) {
                                if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getVisitDescription())) {
                                    orderStatus4Layout.setVisibility(View.VISIBLE);
                                    huifangText.setText(Html.fromHtml(
                                            policyDetail.getPolicyInfoResponse().getVisitDescription()));
                                }
                            }
                        } else {
                            orderStatusLayout.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getVisitDescription())) {
                                orderStatus4Layout.setVisibility(View.VISIBLE);
                                huifangText.setText(Html.fromHtml(
                                        policyDetail.getPolicyInfoResponse().getVisitDescription()));
                            }
                        }
                        // renewFlag 1 offers renewal through two entries. Otherwise renewStatus 3
                        // shows the finished marker and the renewal product row instead. Neither
                        // branch hides what an earlier load showed.
                        if (policyDetail.getPolicyInfoResponse().getRenewFlag() != null
                                && policyDetail.getPolicyInfoResponse().getRenewFlag() == 1) {
                            renewImage.setVisibility(View.VISIBLE);
                            tijianLayout.setVisibility(View.VISIBLE);
                        } else if (policyDetail.getPolicyInfoResponse().getRenewStatus() != null
                                && policyDetail.getPolicyInfoResponse().getRenewStatus() == 3) {
                            renewFinishText.setVisibility(View.VISIBLE);
                            renewalPopupLayout.setVisibility(View.VISIBLE);
                        }
                        originFlag = policyDetail.getPolicyInfoResponse().getIsOrigin();
                        defaultRenewUrl = policyDetail.getPolicyInfoResponse().getRenewalUrl();// 默认续保URL
                        // The assistant button follows LittleAssistant on every load, and null
                        // counts as false.
                        if (policyDetail.getPolicyInfoResponse().getLittleAssistant() != null
                                && policyDetail.getPolicyInfoResponse().getLittleAssistant()) {
                            floatActionButton.setVisibility(View.VISIBLE);
                        } else {
                            floatActionButton.setVisibility(View.GONE);
                        }
                        // The claim text shows only for a true claimable flag; false and null both
                        // hide it.
                        if (policyDetail.getPolicyInfoResponse().getClaimable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getClaimable()) {
                                serviceText1.setVisibility(View.VISIBLE);
                            } else {
                                serviceText1.setVisibility(View.GONE);
                            }
                        } else {
                            serviceText1.setVisibility(View.GONE);
                        }

                        // delText and line2Text are always shown or hidden together. A null
                        // flag hides both.
                        if (policyDetail.getPolicyInfoResponse().getDeletable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getDeletable()) {
                                delText.setVisibility(View.VISIBLE);
                                line2Text.setVisibility(View.VISIBLE);
                            } else {
                                delText.setVisibility(View.GONE);
                                line2Text.setVisibility(View.GONE);
                            }
                        } else {
                            delText.setVisibility(View.GONE);
                            line2Text.setVisibility(View.GONE);
                        }

                        // This method only ever shows tianyouText, and only when the service
                        // page URL is non-null. It never hides it.
                        if (policyDetail.getPolicyInfoResponse().getExtendButtonResponse() != null) {
                            if (policyDetail.getPolicyInfoResponse().getExtendButtonResponse()
                                    .getTianYouServicePageUrl() != null) {
                                tianyouText.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    // The electronic-policy entry is shown when an address exists and is never
                    // hidden here.
                    if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getEpolicyUrl())) {
                        dianziLayout.setVisibility(View.VISIBLE);
                    }
                    // isSurrender 1 shows the cancel entry and its divider. This runs after
                    // bindPolicyInfo, so it overrides the hiding done there for statuses 7 and 8.
                    if (policyDetail.getPolicyInfoResponse().getIsSurrender() == 1) {
                        cancelPolicyView.setVisibility(View.VISIBLE);
                        lineText.setVisibility(View.VISIBLE);
                    }
                    // Unlike the edit entry above, a null editable flag shows bianText, and only
                    // an explicit false hides it.
                    if (policyDetail.getPolicyInfoResponse().getEditable() != null) {
                        if (policyDetail.getPolicyInfoResponse().getEditable()) {
                            bianText.setVisibility(View.VISIBLE);
                        } else {
                            bianText.setVisibility(View.GONE);
                        }
                    } else {
                        bianText.setVisibility(View.VISIBLE);
                    }
                    // This class sets the two dividers only to VISIBLE or GONE, so these checks
                    // act only when a divider still has an INVISIBLE state from the layout.
                    if (lineText.getVisibility() == View.INVISIBLE) {
                        line2Text.setVisibility(View.GONE);
                    }
                    if (line2Text.getVisibility() == View.INVISIBLE) {
                        lineText.setVisibility(View.GONE);
                    }

                    // The policy-number row appears when a number exists and is not hidden again
                    // on later loads.
                    if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getPolicyNumber())) {
                        policyNumLayout.setVisibility(View.VISIBLE);
                        policyNumText.setText(policyDetail.getPolicyInfoResponse().getPolicyNumber());
                    }
                    // The health entry shows when a manual underwriting result or a health
                    // notification exists, or when underwriting has at least one order question.
                    // Otherwise it is hidden.
                    if (policyDetail.getManualUnderwritingResultResponse() != null
                            || policyDetail.getHealthNotificationResponse() != null
                            || (policyDetail.getUnderwritingResultResponse() != null &&
                            policyDetail.getUnderwritingResultResponse().getOrderQuestionList() != null &&
                            policyDetail.getUnderwritingResultResponse().getOrderQuestionList().size() > 0)) {
                        jiankangLayout.setVisibility(View.VISIBLE);
                    } else {
                        jiankangLayout.setVisibility(View.GONE);
                    }

                    if (policyDetail.getPolicyUpgradeResponse() != null) {
                        if (policyDetail.getPolicyUpgradeResponse().isReadable() != null && policyDetail
                                .getPolicyUpgradeResponse().isReadable()) {
                            appointmentLayout.setVisibility(View.VISIBLE);
                            // The label depends on whether an assessment result name exists:
                            // "查看体检信息" without one, "查看体检报告" with one. A present name is also
                            // shown in tijianText.
                            if (TextUtils.isEmpty(policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                appointmentText.setText("查看体检信息");
                            } else {
                                appointmentText.setText("查看体检报告");
                                if (!TextUtils.isEmpty(
                                        policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                    tijianText.setVisibility(View.VISIBLE);
                                    tijianText.setText(
                                            policyDetail.getPolicyUpgradeResponse().getAssessResultName());
                                } else {
                                    tijianText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Reservable is checked after readable, so when both are true the label
                        // ends as "预约体检".
                        if (policyDetail.getPolicyUpgradeResponse().isReservable() != null && policyDetail
                                .getPolicyUpgradeResponse().isReservable()) {
                            appointmentLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                appointmentText.setText("预约体检");
                            } else {
                                appointmentText.setText("预约体检");
                                if (!TextUtils.isEmpty(
                                        policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                    tijianText.setVisibility(View.VISIBLE);
                                    tijianText.setText(
                                            policyDetail.getPolicyUpgradeResponse().getAssessResultName());
                                } else {
                                    tijianText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Net rule: the appointment row stays only when both flags are non-null
                        // and at least one of them is true. Example: readable true with reservable
                        // null shows the row above and then hides it here.
                        if (policyDetail.getPolicyUpgradeResponse().isReadable() != null
                                && policyDetail.getPolicyUpgradeResponse().isReservable() != null) {
                            if (!policyDetail.getPolicyUpgradeResponse().isReadable() && !policyDetail
                                    .getPolicyUpgradeResponse().isReservable()) {
                                appointmentLayout.setVisibility(View.GONE);
                            }
                        } else {
                            appointmentLayout.setVisibility(View.GONE);
                        }
                        // upgradable decides the secondary appointment text, and null leaves it as
                        // it was.
                        if (policyDetail.getPolicyUpgradeResponse().isUpgradable() != null) {
                            if (policyDetail.getPolicyUpgradeResponse().isUpgradable()) {
                                appointmentShenText.setVisibility(View.VISIBLE);
                            } else {
                                appointmentShenText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        appointmentLayout.setVisibility(View.GONE);
                    }

                    // The renewal notice shows when showFlag is true. The renewal button, its
                    // title and pendingStatus are set only when the response also offers the
                    // button.
                    if (policyDetail.getRenewalResponse() != null && policyDetail.getRenewalResponse().isShowFlag()!=null && policyDetail.getRenewalResponse().isShowFlag()) {
                        xuqiLayout.setVisibility(View.VISIBLE);
                        xuqiText.setText(policyDetail.getRenewalResponse().getShowContent());
                        if (policyDetail.getRenewalResponse().isRenewalButton()) {
                            renewalImage.setVisibility(View.VISIBLE);
                            xuqiTitleText.setVisibility(View.VISIBLE);
                            pendingStatus = policyDetail.getRenewalResponse().getPolicyYear();
                        }
                    }
                    // The renewal product row is filled only when both the product name and the
                    // policy code exist. The code is kept for the tv_xucha tap.
                    if (policyDetail.getRenewResponse() != null && policyDetail.getRenewResponse().getProductName() != null && policyDetail.getRenewResponse().getPolicyCode() != null) {
                        insuredName = policyDetail.getRenewResponse().getPolicyCode();
                        productNameText.setText(policyDetail.getRenewResponse().getProductName());
                    }

                }
            }
        });
    }

    /**
     * 获取客服电话
     * @param companyCode
     */
    private void loadCustomerTel(String companyCode){
        // Fetches the insurer record by company code and keeps its service number. Other codes and
        // failures leave customerTel unchanged.
        AgentApi.getPolicyCompany(companyCode, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailCompanyArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailCompanyArkEntity> responseEntity) {
                if (responseEntity != null && responseEntity.getData() != null) {
                    if (responseEntity.getCode().equals("0000")) {
                        customerTel=responseEntity.getData().getCustomerTel();
            }
        }}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * 删除保单提示框
     */
    private void showPolicyDeletePopup(){
        // Confirmation for the cancel entry when its text is not "我要退保". Confirm calls
        // cancelPolicy, which closes this popup once the server answers.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popupwindow_delete_tip_policy, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs lets the view compute its natural size before it is
        // shown. The popup itself is full width and as tall as its content.
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        // Confirm leaves the popup open until cancelPolicy's callback closes it, so a slow
        // response keeps the dimmed dialog on screen.
        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPolicy(menuWindow);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // The window is dimmed before the popup shows. The dismiss listener restores opacity on
        // every exit, including a back press, which a focusable popup consumes to dismiss itself.
        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        // Touches outside the popup do not dismiss it.
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        // Centred on screen; contentLayout supplies the window token, so it must be attached when
        // this runs.
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);

    }

    /**
     * 移除保单提示框
     */
    private void showPolicyRemovePopup(){
        // Same popup layout as showPolicyDeletePopup, opened from tv_del. Its confirm button calls
        // deletePolicy, the direct HTTP DELETE, instead of cancelPolicy.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popupwindow_delete_tip_policy, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deletePolicy closes this popup from its UI-thread callback on success, on an
                // error status and on a transport failure.
                deletePolicy(menuWindow);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);
    }

    /**
     * 催起弹出框
     */

    private void showUrgePopup(){
        // Confirmation for the renewal title tap. Confirm closes the popup, whose dismiss listener
        // restores opacity, and then sends the renewal status update.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popupwindow_delete_tip_policy_cuqi, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // On success submitUrge hides the renewal title and reloads. The title comes back
                // only if the reloaded renewal response still offers the button.
                submitUrge();


            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);
    }

    /**
     * 回访弹出框
     */
    private void showVisitPopup(){
        // Shown by the order-status tap when there is no revisit address or apiVisit is not true.
        // Both buttons only close it, so it starts no request.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popupwindow_delete_tip_policy_huifang, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                setWindowAlpha(1f);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);

    }

    /**
     * 悬浮按钮从屏幕较近的一侧滑入
     */
    private void slideInFloatButton(int state){
        // Reverse of slideFloatButton, called on ACTION_UP. It makes the same side choice from the
        // unchanged layout position and animates from the displaced 100 pixels back to 0.
        int[] location = new int[2];
        floatActionButton.getLocationOnScreen(location);
        int mAppX = location[0];
        int mAppY = location[1];

        if((mAppX-screenWidth/2)>0){
            Log.d("abcdefg", "showFloatImage:右 ");
floatButtonShown=true;
            // The translation lasts 1300 ms, while the alpha part lasts 300 ms at constant
            // opacity. With fillAfter the button then rests at its laid-out position.
            TranslateAnimation translateAnimation =new TranslateAnimation(100f,0f,0f,0f);
            translateAnimation.setDuration(1300);
            AlphaAnimation alphaAnimation=new AlphaAnimation(1f,1f);
            alphaAnimation.setDuration(300);
            AnimationSet animationSet=new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);

            floatActionButton.startAnimation(animationSet);
        }else {
            Log.d("abcdefg", "showFloatImage: 左");
            floatButtonShown=true;

            TranslateAnimation translateAnimation =new TranslateAnimation(-100f,0f,0f,0f);
            translateAnimation.setDuration(1300);
            AlphaAnimation alphaAnimation=new AlphaAnimation(1f,1f);
            alphaAnimation.setDuration(300);

            AnimationSet animationSet=new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatActionButton.startAnimation(animationSet);
        }
        Log.d("abcdefg", "showFloatImage: "+mAppX);
    }

    /**
     * 退保提示框
     */
    private void showRefundDialog(){
        // Opened by the tv_bian tap. The popup is kept in detailPopupWindow so refreshPolicyStatus
        // can close it on success; confirm does not close it itself.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_tuibao_policy_detail, null);
        // measure(0, 0) passes 0 for both specs, which is an UNSPECIFIED spec of size 0, the same
        // as the explicit specs the delete popups use.
        view.measure(0, 0);
        detailPopupWindow= new android.widget.PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView tvAffirm=(TextView)view.findViewById(R.id.tv_dialog_tuibao_affirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                detailPopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm triggers a status refresh, and the dialog stays until that request
                // succeeds.
                refreshPolicyStatus();
            }
        });
        setWindowAlpha(0.5f);
        detailPopupWindow.setFocusable(true);
        detailPopupWindow.setOutsideTouchable(false);
        detailPopupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        detailPopupWindow.showAtLocation(contentLayout, // 要依附的页面布局控件
                Gravity.CENTER, // 显示的位置为居中
                0, 0);
    }

    /**
     * 获取签约链接
     */
    private void loadSignUrl(){
        // Runs once from initData. A 0000 response stores the returned address whole in
        // commonQuery, and other codes and failures leave it null.
        AgentApi.signProduct(new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> responseEntity) {
                if (responseEntity != null && responseEntity.getData() != null) {
                    if (responseEntity.getCode().equals("0000")) {
                        commonQuery=responseEntity.getData().getUrl();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String errorResponse) {
            }
        });
    }

    /**
     * 续保提示框
     */
    private void showRenewDialog(){
        // Shown for originFlag 0. Its cancel-styled button opens the chat screen and its confirm
        // button opens defaultRenewUrl, and both close the dialog through morePopup.
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_xubao_policy_detail, null);
        view.measure(0, 0);
        morePopup= new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView tvAffirm=(TextView)view.findViewById(R.id.tv_dialog_tuibao_affirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 续保联系客服

                ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                chatUserConsultListEntity.setRegType(0);
                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(1);
                chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                chatParamEntity.setUserEntranceType(2);
                chatParamEntity.setEntranceProductName("");
                ChatArkActivity.startWithPolicy(PolicyDetailArkActivity.this, chatParamEntity,policyId);
                morePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开续保页面

                BrowserParamEntity param = new BrowserParamEntity();
                // defaultRenewUrl comes from the last load's renewal address.
                param.setUrl(defaultRenewUrl);
                param.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                morePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(false);
        morePopup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        morePopup.showAtLocation(contentLayout, // 要依附的页面布局控件
                Gravity.CENTER, // 显示的位置为居中
                0, 0);
    }

    /**
     * 催保改变状态
     */
    private void submitUrge(){
        // Sends pendingStatus and applyId to update the renewal status. Success hides the renewal
        // entry and reloads, other codes show the server message, and failures end without
        // feedback.
        AgentApi.updateRenewalStatus(pendingStatus, applyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    renewalImage.setVisibility(View.GONE);
                    xuqiTitleText.setVisibility(View.GONE);
                    loadPolicyDetail(policyId);

                }else {
                    if (response != null) {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    // Builds one card per insured person, binds their details and wires the expand toggles.
    private void showInsuredList(final List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> policyInsuredResponseList) {
        // Cleared first so a reload replaces the cards rather than appending a second set.
        beibaorenShouLayout.removeAllViews();
        for (int i = 0; i < policyInsuredResponseList.size(); i++) {
            // Each card is a collapsed layout inflated without a parent and appended to
            // beibaorenShouLayout at the end of its iteration.
            final View shouLayout = LayoutInflater.from(this).inflate(R.layout.layout_layout1_bei_information_shou, null);
            RelativeLayout beibaorenTitleLayout = (RelativeLayout) shouLayout.findViewById(R.id.rl_title);
            final ImageView imgBeibaoren =  shouLayout.findViewById(R.id.img_policy_detail_other_beibaoren);
            final ImageView imgShouyiren =  shouLayout.findViewById(R.id.img_policy_detail_other_shouyiren);
            final LinearLayout shouyirenListLayout = (LinearLayout)  shouLayout.findViewById(R.id.ll_layout_beibaoren);
            final LinearLayout addShouyirenListLayout = (LinearLayout)  shouLayout.findViewById(R.id.ll_layout_shouyiren);
            final LinearLayout shouyirenItemLayout = (LinearLayout)  shouLayout.findViewById(R.id.rl_shouyiren_information);
            final TextView tvShouyirenShow = shouLayout.findViewById(R.id.tv_beibaoren);
            TextView insuredNameText = shouLayout.findViewById(R.id.tv_name);//被保人姓名
            RelativeLayout insuredNameLayout = shouLayout.findViewById(R.id.rl_name);
            TextView pinyinText = shouLayout.findViewById(R.id.tv_pinyin);//被保人拼音
            RelativeLayout pinyinLayout = shouLayout.findViewById(R.id.rl_pinyin);
            TextView certTypeText = shouLayout.findViewById(R.id.tv_id_type);//被保证件类型
            RelativeLayout certTypeLayout = shouLayout.findViewById(R.id.rl_id_type);
            TextView certNumText = shouLayout.findViewById(R.id.tv_id_num);//被保证件号码
            RelativeLayout certNumLayout = shouLayout.findViewById(R.id.rl_id_num);
            TextView phoneText = shouLayout.findViewById(R.id.tv_phone);//被保手机号
            RelativeLayout phoneLayout = shouLayout.findViewById(R.id.rl_phone);
            TextView relationText = shouLayout.findViewById(R.id.tv_guanxi);//被保与投保关系
            RelativeLayout relationLayout = shouLayout.findViewById(R.id.rl_guanxi);
            final TextView benefitTypeText = shouLayout.findViewById(R.id.tv_shouyirenguanxi);//受益与被保关系
            RelativeLayout benefitTypeLayout = shouLayout.findViewById(R.id.rl_shouyirenguanxi);
            final TextView beneficiaryToggleText = shouLayout.findViewById(R.id.tv_shouyiren);
            final TextView insuredNumText = shouLayout.findViewById(R.id.tv_bei_num);//被保人序号
            final TextView beneficiaryNumText = shouLayout.findViewById(R.id.tv_num_shou);//受益人序号
            // Numbers appear only when there is more than one insured: with three, the cards read
            // 1, 2 and 3, and a single card keeps the layout's own number text.
            if (policyInsuredResponseList.size() > 1) {
                insuredNumText.setText(""+(i+1));
                beneficiaryNumText.setText(""+(i+1));
            }
            // An empty name shows "***". Certificate type, number and phone follow the same
            // placeholder rule, while an empty English name hides its row.
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getName())) {
                insuredNameText.setText(policyInsuredResponseList.get(i).getName());
            } else {
                insuredNameText.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("name")) {
                        insuredNameText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getEnglishName())) {
                pinyinText.setText(policyInsuredResponseList.get(i).getEnglishName());
            }else{
                pinyinLayout.setVisibility(View.GONE);
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("englishName")) {
                        pinyinText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getCertTypeName())) {
                certTypeText.setText(policyInsuredResponseList.get(i).getCertTypeName());
            } else {
                certTypeText.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                        certTypeText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getCertNum())) {
                certNumText.setText(policyInsuredResponseList.get(i).getCertNum());
            } else {
                certNumText.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("certNum")) {
                        certNumText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getPhone())) {
                phoneText.setText(policyInsuredResponseList.get(i).getPhone());
            } else {
                phoneText.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("phone")) {
                        phoneText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            String strGx = "";
            // relType 1 to 8 map to fixed labels, and anything else gives an empty string.
            switch (policyInsuredResponseList.get(i).getRelType()) {
                case 1:
                    strGx = "本人";
                    break;
                case 2:
                    strGx = "丈夫";
                    break;
                case 3:
                    strGx = "妻子";
                    break;
                case 4:
                    strGx = "父亲";
                    break;
                case 5:
                    strGx = "母亲";
                    break;
                case 6:
                    strGx = "儿子";
                    break;
                case 7:
                    strGx = "女儿";
                    break;
                case 8:
                    strGx = "其他";
                    break;
                default:
                    strGx = "";
                    break;
            }
            relationText.setText(strGx);
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("relType")) {
                        relationText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            String benefitTypeName = "";
            // beneficiaryLayout and beneficiaryText belong to the activity, not to this card, so
            // the last insured in the list decides their text and visibility. An unknown code
            // leaves the visibility from the previous iteration unchanged but blanks the text. An
            // orange colour set for an earlier insured stays on the shared text.
            switch (policyInsuredResponseList.get(i).getBenefitType()) {
                case 1:
                    beneficiaryLayout.setVisibility(View.VISIBLE);
                    benefitTypeName = "法定";
                    break;
                case 2:
                    beneficiaryLayout.setVisibility(View.GONE);
                    benefitTypeName = "指定";
                    break;
                case 3:
                    beneficiaryLayout.setVisibility(View.VISIBLE);
                    benefitTypeName = "本人";
                    break;
                case 4:
                    beneficiaryLayout.setVisibility(View.VISIBLE);
                    benefitTypeName = "本人+法定";
                    break;
                default:
                    benefitTypeName = "";
                    break;
            }
            // benefitTypeText belongs to this card and gets the same label as the shared summary,
            // including "本人" and "本人+法定" for types 3 and 4.
            benefitTypeText.setText(benefitTypeName);
            beneficiaryText.setText(benefitTypeName);
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("benefitType")) {
                        beneficiaryText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // Final copy of the index for the anonymous listeners. They read the bean at click
            // time, so its toggled flags persist between taps.
            final int indexCopy = i;

            // A title tap swaps whole containers, not this card alone. openClose true hides the
            // collapsed list, shows the expanded list and sets the flag false. The expanded card
            // for the same index reads that flag, so its title tap swaps back.
            beibaorenTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (policyInsuredResponseList.get(indexCopy).getOpenClose()) {//当前开状态，则关闭
                        beibaorenZhanLayout.setVisibility(View.VISIBLE);
                        beibaorenShouLayout.setVisibility(View.GONE);

                        // The arrow and label changed here belong to the collapsed card, now
                        // hidden, and the expanded card shows its own.
                        policyInsuredResponseList.get(indexCopy).setOpenClose(false);
                        imgBeibaoren.setImageResource(R.drawable.bottomarrow_icon);
                        tvShouyirenShow.setText("展开完整信息");
                    } else {
                        beibaorenZhanLayout.setVisibility(View.GONE);
                        beibaorenShouLayout.setVisibility(View.VISIBLE);

                        policyInsuredResponseList.get(indexCopy).setOpenClose(true);
                        imgBeibaoren.setImageResource(R.drawable.toparrow_icon);
                        tvShouyirenShow.setText("收起完整信息");
                    }
                }
            });

            // Beneficiary toggle for this card. openCloseShouYiRen true rebuilds the container
            // with the detailed rows of fillBeneficiaries and sets it false. False rebuilds the
            // container with the short rows of addBeneficiaryViews and sets it true. Both paths
            // clear the container first, so rows never pile up.
            View.OnClickListener addShouyirenListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (policyInsuredResponseList.get(indexCopy).getOpenCloseShouYiRen()) {
                        shouyirenItemLayout.setVisibility(View.VISIBLE);

                        policyInsuredResponseList.get(indexCopy).setOpenCloseShouYiRen(false);
                        imgShouyiren.setImageResource(R.drawable.toparrow_icon);
                        beneficiaryToggleText.setText("收起完整信息");

                        if (policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList() != null
                                && policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList().size() > 0) {
                            fillBeneficiaries(shouyirenItemLayout, policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList());
                            addShouyirenListLayout.setVisibility(View.VISIBLE);
                        } else {
                            addShouyirenListLayout.setVisibility(View.GONE);
                        }
                    } else {
                        policyInsuredResponseList.get(indexCopy).setOpenCloseShouYiRen(true);
                        imgShouyiren.setImageResource(R.drawable.bottomarrow_icon);
                        beneficiaryToggleText.setText("展开完整信息");

                        if (policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList() != null
                                && policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList().size() > 0) {
                            addBeneficiaryViews(shouyirenItemLayout, policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList());
                            addShouyirenListLayout.setVisibility(View.VISIBLE);
                        } else {
                            addShouyirenListLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };
            addShouyirenListLayout.setOnClickListener(addShouyirenListener);

            // The first build uses the short rows. With no beneficiaries the toggle row is hidden,
            // so it cannot be tapped.
            if (policyInsuredResponseList.get(i).getPolicyBenefitResponseList() != null
                    && policyInsuredResponseList.get(i).getPolicyBenefitResponseList().size() > 0) {
                addBeneficiaryViews(shouyirenItemLayout, policyInsuredResponseList.get(i).getPolicyBenefitResponseList());
                addShouyirenListLayout.setVisibility(View.VISIBLE);
            } else {
                addShouyirenListLayout.setVisibility(View.GONE);
            }

            beibaorenShouLayout.addView(shouLayout);

        }
    }

    /**
     * Expanded counterpart of showInsuredList, with one card per insured in beibaorenZhanLayout.
     * It adds rows for certificate validity, sex, birthday, address, income, health insurance,
     * tax, height, weight, marriage and job. The container is cleared first so reloads replace the
     * cards.
     */
    private void populateInsuredList(List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> insureds) {
        beibaorenZhanLayout.removeAllViews();
        for (int i = 0; i < insureds.size(); i++) {
            View convertView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_layout1_bei_information_zhan, null);
            RelativeLayout rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            ImageView tvBiebaoren = (ImageView) convertView.findViewById(R.id.img_policy_detail_other_beibaoren);
            ImageView imgShouyiren = (ImageView) convertView.findViewById(R.id.img_policy_detail_other_shouyiren);
            LinearLayout llBiebaoren = (LinearLayout) convertView.findViewById(R.id.ll_layout_beibaoren);

            LinearLayout llShouyiren = (LinearLayout) convertView.findViewById(R.id.ll_layout_shouyiren);
            LinearLayout rlShouyiren = (LinearLayout) convertView.findViewById(R.id.rl_shouyiren_information);

            TextView tvBaoren = (TextView) convertView.findViewById(R.id.tv_beibaoren);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout rlName = (RelativeLayout) convertView.findViewById(R.id.rl_name);
            TextView tvPinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);
            RelativeLayout rlPinyin = (RelativeLayout) convertView.findViewById(R.id.rl_pinyin);
            TextView tvIdType = (TextView) convertView.findViewById(R.id.tv_id_type);
            RelativeLayout rlIdType = (RelativeLayout) convertView.findViewById(R.id.rl_id_type);
            TextView tvIdNum = (TextView) convertView.findViewById(R.id.tv_id_num);
            RelativeLayout rlIdNum = (RelativeLayout) convertView.findViewById(R.id.rl_id_num);
            TextView tvIdTypeYou = (TextView) convertView.findViewById(R.id.tv_id_type_you);
            RelativeLayout rlIdTypeYou = (RelativeLayout) convertView.findViewById(R.id.rl_id_type_you);
            TextView tvIdStartTime = (TextView) convertView.findViewById(R.id.tv_id_start_time);
            RelativeLayout rlIdStartTime = (RelativeLayout) convertView.findViewById(R.id.rl_id_start_time);
            TextView tvIdEndTime = (TextView) convertView.findViewById(R.id.tv_id_end_time);
            RelativeLayout rlIdEndTime = (RelativeLayout) convertView.findViewById(R.id.rl_id_end_time);
            TextView tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
            RelativeLayout rlSex = (RelativeLayout) convertView.findViewById(R.id.rl_sex);
            TextView tvBirth = (TextView) convertView.findViewById(R.id.tv_birth);
            RelativeLayout rlBirth = (RelativeLayout) convertView.findViewById(R.id.rl_birth);
            TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            RelativeLayout rlPhone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
            TextView tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            RelativeLayout rlEmail = (RelativeLayout) convertView.findViewById(R.id.rl_email);
            TextView tvShenShi = (TextView) convertView.findViewById(R.id.tv_shen_shi);
            RelativeLayout rlShenShi = (RelativeLayout) convertView.findViewById(R.id.rl_shen_shi);
            TextView tvWhere = (TextView) convertView.findViewById(R.id.tv_where);
            RelativeLayout rlWhere = (RelativeLayout) convertView.findViewById(R.id.rl_where);
            TextView tvEmailNum = (TextView) convertView.findViewById(R.id.tv_email_num);
            RelativeLayout rlEmailNum = (RelativeLayout) convertView.findViewById(R.id.rl_email_num);
            TextView tvYearMoney = (TextView) convertView.findViewById(R.id.tv_year_money);
            RelativeLayout rlYearMoney = (RelativeLayout) convertView.findViewById(R.id.rl_year_money);
            TextView tvShebao = (TextView) convertView.findViewById(R.id.tv_shebao);
            RelativeLayout rlShebao = (RelativeLayout) convertView.findViewById(R.id.rl_shebao);
            TextView tvSuishou = (TextView) convertView.findViewById(R.id.tv_suishou);
            RelativeLayout rlSuishou = (RelativeLayout) convertView.findViewById(R.id.rl_suishou);
            TextView tvHigh = (TextView) convertView.findViewById(R.id.tv_high);
            RelativeLayout rlHigh = (RelativeLayout) convertView.findViewById(R.id.rl_high);
            TextView tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            RelativeLayout rlWeight = (RelativeLayout) convertView.findViewById(R.id.rl_weight);
            TextView tvHunYing = (TextView) convertView.findViewById(R.id.tv_hunying);
            RelativeLayout rlHunYing = (RelativeLayout) convertView.findViewById(R.id.rl_hunying);
            TextView tvWork = (TextView) convertView.findViewById(R.id.tv_work);
            RelativeLayout rlWork = (RelativeLayout) convertView.findViewById(R.id.rl_work);
            TextView tvGuanxi = (TextView) convertView.findViewById(R.id.tv_guanxi);
            RelativeLayout rlGuanxi = (RelativeLayout) convertView.findViewById(R.id.rl_guanxi);

            TextView tvShouyirenguanxi = (TextView) convertView.findViewById(R.id.tv_shouyirenguanxi);
            TextView tvShouyiren = (TextView) convertView.findViewById(R.id.tv_shouyiren);
            RelativeLayout rlShouyirenguanxi = (RelativeLayout) convertView.findViewById(R.id.rl_shouyirenguanxi);

            TextView tvBeiNum = (TextView) convertView.findViewById(R.id.tv_bei_num);
            TextView tvNumShou = (TextView) convertView.findViewById(R.id.tv_num_shou);
            // Same numbering rule as the collapsed cards: numbers only for more than one insured.
            if (insureds.size() > 1) {
                tvBeiNum.setText((i + 1) + "");
                tvNumShou.setText((i + 1) + "");
            }

            if (!TextUtils.isEmpty(insureds.get(i).getName())) {
                tvName.setText(insureds.get(i).getName());

            } else {
                tvName.setText("***");
            }
            // Fields listed as changed are highlighted
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("name")) {
                            tvName.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getEnglishName())) {
                tvPinyin.setText(insureds.get(i).getEnglishName());

            } else {
                rlPinyin.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("englishName")) {
                            tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertTypeName())) {
                tvIdType.setText(insureds.get(i).getCertTypeName());

            } else {
                tvIdType.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                            tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertNum())) {
                tvIdNum.setText(insureds.get(i).getCertNum());

            } else {
                tvIdNum.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certNum")) {
                            tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // certEffectiveType 1 shows "非长期", every other non-null value shows "长期", and null
            // hides the row.
            if (insureds.get(i).getCertEffectiveType() != null) {
                if (insureds.get(i).getCertEffectiveType() == 1) {
                    tvIdTypeYou.setText("非长期");
                } else {
                    tvIdTypeYou.setText("长期");
                }
            } else {
                rlIdTypeYou.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveType")) {
                            tvIdTypeYou.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertEffectiveStartTime())) {
                tvIdStartTime.setText(insureds.get(i).getCertEffectiveStartTime());

            } else {
                rlIdStartTime.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveStartTime")) {
                            tvIdStartTime.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertEffectiveEndTime())) {
                tvIdEndTime.setText(insureds.get(i).getCertEffectiveEndTime());

            } else {
                rlIdEndTime.setVisibility(View.GONE);
            }

            // A long-term certificate has no validity period to show
            if (tvIdTypeYou.getText().equals("长期")) {
                // The test above reads the text set earlier, so it depends on that exact literal.
                // A null type leaves the layout's text in place, and that text decides the outcome
                // instead.
                rlIdStartTime.setVisibility(View.GONE);
                rlIdEndTime.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveEndTime")) {
                            tvIdEndTime.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Sex "M" shows "男", "F" shows "女", any other non-empty code shows "其他", and empty or
            // null shows "***".
            if (!TextUtils.isEmpty(insureds.get(i).getSex())) {

                if (insureds.get(i).getSex().equals("M")) {
                    tvSex.setText("男");
                } else if (insureds.get(i).getSex().equals("F")) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("其他");
                }
            } else {
                tvSex.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("sex")) {
                            tvSex.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getBirthday())) {
                tvBirth.setText(insureds.get(i).getBirthday());

            } else {
                tvBirth.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("birthday")) {
                            tvBirth.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getPhone())) {
                tvPhone.setText(insureds.get(i).getPhone());

            } else {
                tvPhone.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("phone")) {
                            tvPhone.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }


            // The region row shows only when the city name is present, and the province and region
            // are added to it when present. Example: province P, city C and no region show "PC",
            // while a missing city hides the row even when a province exists.
            String shengfen = "", chengshi = "", quxian = "";
            if (TextUtils.isEmpty(insureds.get(i).getProvinceName())) {
                shengfen = "";
            } else {
                shengfen = insureds.get(i).getProvinceName();
            }

            if (TextUtils.isEmpty(insureds.get(i).getCityName())) {
                chengshi = "";
            } else {
                chengshi = insureds.get(i).getCityName();
            }

            if (TextUtils.isEmpty(insureds.get(i).getRegionName())) {
                quxian = "";
            } else {
                quxian = insureds.get(i).getRegionName();
            }
            if (!TextUtils.isEmpty(insureds.get(i).getCityName())) {

                tvShenShi.setText(shengfen + chengshi + quxian);
            } else {
                rlShenShi.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("provinceName") ||
                                insureds.get(i).getChangedFields().get(j).equals("cityName") ||
                                insureds.get(i).getChangedFields().get(j).equals("regionName")) {
                            tvShenShi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Address and post code rows hide when their value is empty rather than showing a
            // placeholder.
            if (!TextUtils.isEmpty(insureds.get(i).getAddress())) {
                tvWhere.setText(insureds.get(i).getAddress());

            } else {
                rlWhere.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("address")) {
                            tvWhere.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getPostCode())) {
                tvEmailNum.setText(insureds.get(i).getPostCode());

            } else {
                rlEmailNum.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("postCode")) {
                            tvEmailNum.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Two decimals with DecimalFormat's default HALF_EVEN rounding, used only for incomes
            // that are not whole multiples of 1,000,000.
            DecimalFormat df = new DecimalFormat("0.00");

            // Income is shown in units of 万, as a whole number when it divides evenly
            int wholeIncome = insureds.get(i).getIncome() / 1000000;
            // wholeIncome is the integer quotient and exactIncome the exact one, so they are equal
            // only when income is an exact multiple of 1,000,000. For example, 3000000 shows "¥3万",
            // while 1500000 gives wholeIncome = 1, exactIncome = 1.5 and shows "¥1.50万". Zero
            // hides the row.
            double exactIncome = insureds.get(i).getIncome() / 1000000d;

            if (wholeIncome == exactIncome) {
                if (wholeIncome != 0) {
                    tvYearMoney.setText("¥" + wholeIncome + "万");
                } else {
                    rlYearMoney.setVisibility(View.GONE);
                }

            } else {
                // A non-zero income below 1,000,000 reaches here with wholeIncome = 0. For
                // example, 50000 shows "¥0.05万" and 1234567 shows "¥1.23万".
                if (exactIncome != 0) {

                    tvYearMoney.setText("¥" + df.format(exactIncome) + "万");
                } else {
                    rlYearMoney.setVisibility(View.GONE);
                }
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("income")) {
                            tvYearMoney.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // healthInsuranceFlag 1 shows "有", any other value shows "无", and null hides the row.
            if (insureds.get(i).getHealthInsuranceFlag() != null) {
                if (insureds.get(i).getHealthInsuranceFlag() == 1) {
                    tvShebao.setText("有");
                } else {
                    tvShebao.setText("无");
                }
            } else {
                rlShebao.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("healthInsuranceFlag")) {
                            tvShebao.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // faxIdentity 1 and 2 have their own labels, and every other non-null value shows the
            // dual-residency label.
            if (insureds.get(i).getFaxIdentity() != null) {
                if (insureds.get(i).getFaxIdentity() == 1) {
                    tvSuishou.setText("仅为中国税收居民");
                } else if (insureds.get(i).getFaxIdentity() == 2) {
                    tvSuishou.setText("仅为非中国税收居民");
                } else {
                    tvSuishou.setText("既是中国税收居民又是其他国家(地区)税收居民");
                }
            } else {
                rlSuishou.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("faxIdentity")) {
                            tvSuishou.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Appending "" to a non-null number never yields an empty string, so only zero hides
            // the row here. For example, 170 shows "170". Weight below follows the same rule.
            if (insureds.get(i).getHeight() != null) {
                if (!TextUtils.isEmpty(insureds.get(i).getHeight() + "") && insureds.get(i).getHeight() != 0) {
                    tvHigh.setText(insureds.get(i).getHeight() + "");

                } else {
                    rlHigh.setVisibility(View.GONE);
                }
            } else {
                rlHigh.setVisibility(View.GONE);
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("height")) {
                            tvHigh.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (insureds.get(i).getWeight() != null) {
                if (!TextUtils.isEmpty(insureds.get(i).getWeight() + "") && insureds.get(i).getWeight() != 0) {
                    tvWeight.setText(insureds.get(i).getWeight() + "");

                } else {
                    rlWeight.setVisibility(View.GONE);
                }
            } else {
                rlWeight.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("weight")) {
                            tvWeight.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // marryFlag 1 to 4 each get a label. Other non-null values leave the layout's text and
            // keep the row visible.
            if (insureds.get(i).getMarryFlag() != null) {
                if (insureds.get(i).getMarryFlag() == 1) {
                    tvHunYing.setText("未婚");
                } else if (insureds.get(i).getMarryFlag() == 2) {
                    tvHunYing.setText("已婚");
                } else if (insureds.get(i).getMarryFlag() == 3) {
                    tvHunYing.setText("丧偶");
                } else if (insureds.get(i).getMarryFlag() == 4) {
                    tvHunYing.setText("离婚");
                }
            } else {
                rlHunYing.setVisibility(View.GONE);
                tvHunYing.setText("");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("marryFlag")) {
                            tvHunYing.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // The job row is set back to VISIBLE explicitly when a job name exists, and hidden
            // when it is empty.
            if (TextUtils.isEmpty(insureds.get(i).getJobName())) {
                rlWork.setVisibility(View.GONE);
            } else {
                rlWork.setVisibility(View.VISIBLE);
                tvWork.setText(insureds.get(i).getJobName());
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("jobName")) {
                            tvWork.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            String strGuanxi = "";
            // Unlike the collapsed card, this switch has no default, so unknown codes keep the
            // empty initial label.
            switch (insureds.get(i).getRelType()) {
                case 1:
                    strGuanxi = "本人";
                    break;
                case 2:
                    strGuanxi = "丈夫";
                    break;
                case 3:
                    strGuanxi = "妻子";
                    break;
                case 4:
                    strGuanxi = "父亲";
                    break;
                case 5:
                    strGuanxi = "母亲";
                    break;
                case 6:
                    strGuanxi = "儿子";
                    break;
                case 7:
                    strGuanxi = "女儿";
                    break;
                case 8:
                    strGuanxi = "其他";
                    break;
            }

            tvGuanxi.setText(strGuanxi);
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("relType")) {
                            tvGuanxi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            String strhuo="";
            // Only benefit types 1 and 2 get a label here. Types 3, 4 and unknown codes hide the
            // row, whereas the collapsed card labels 3 and 4 too.
            switch (insureds.get(i).getBenefitType()) {
                case 1:
                    strhuo = "法定";
                    break;
                case 2:
                    strhuo = "指定";
                    break;
            }
            if (!TextUtils.isEmpty(strhuo)) {
                tvShouyirenguanxi.setText(strhuo);
            } else {
                rlShouyirenguanxi.setVisibility(View.GONE);
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("benefitType")) {
                            tvShouyirenguanxi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }
            // The title and beneficiary toggles mirror those in showInsuredList and share the same
            // bean flags.
            final int position = i;
            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insureds.get(position).getOpenClose()) {
                        beibaorenZhanLayout.setVisibility(View.VISIBLE);
                        beibaorenShouLayout.setVisibility(View.GONE);
                        insureds.get(position).setOpenClose(false);
                        tvBiebaoren.setImageResource(R.drawable.bottomarrow_icon);
                        tvBaoren.setText("展开完整信息");
                    } else {
                        beibaorenZhanLayout.setVisibility(View.GONE);
                        beibaorenShouLayout.setVisibility(View.VISIBLE);
                        insureds.get(position).setOpenClose(true);
                        tvBiebaoren.setImageResource(R.drawable.toparrow_icon);
                        tvBaoren.setText("收起完整信息");
                    }
                }
            });

            View.OnClickListener beneficiaryToggleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insureds.get(position).getOpenCloseShouYiRen()) {
                        rlShouyiren.setVisibility(View.VISIBLE);
                        insureds.get(position).setOpenCloseShouYiRen(false);
                        imgShouyiren.setImageResource(R.drawable.toparrow_icon);
                        tvShouyiren.setText("收起完整信息");

                        if (insureds.get(position).getPolicyBenefitResponseList() != null && insureds.get(position).getPolicyBenefitResponseList().size() > 0) {
                            fillBeneficiaries(rlShouyiren, insureds.get(position).getPolicyBenefitResponseList());
                            llShouyiren.setVisibility(View.VISIBLE);
                        } else {
                            llShouyiren.setVisibility(View.GONE);
                        }
                    } else {
                        insureds.get(position).setOpenCloseShouYiRen(true);
                        imgShouyiren.setImageResource(R.drawable.bottomarrow_icon);
                        tvShouyiren.setText("展开完整信息");
                        if (insureds.get(position).getPolicyBenefitResponseList() != null && insureds.get(position).getPolicyBenefitResponseList().size() > 0) {
                            addBeneficiaryViews(rlShouyiren, insureds.get(position).getPolicyBenefitResponseList());
                            llShouyiren.setVisibility(View.VISIBLE);
                        } else {
                            llShouyiren.setVisibility(View.GONE);
                        }
                    }

                }
            };
            llShouyiren.setOnClickListener(beneficiaryToggleListener);
            if (insureds.get(i).getPolicyBenefitResponseList() != null && insureds.get(i).getPolicyBenefitResponseList().size() > 0) {
                addBeneficiaryViews(rlShouyiren, insureds.get(i).getPolicyBenefitResponseList());
                llShouyiren.setVisibility(View.VISIBLE);
            } else {
                llShouyiren.setVisibility(View.GONE);
            }
            beibaorenZhanLayout.addView(convertView);
        }
    }

    /**
     * Builds the collapsed fee block: pay type, payment term, fee and, when bank data exists, card
     * number and bank name. With no policy info response, only the blank layout is added.
     */
    private void addFeeInfoView(PolicyDetailArkEntity mPolicyDetailArkEntity) {
        feeCollapseLayout.removeAllViews();
        View feeView = LayoutInflater.from(this).inflate(R.layout.layout_layout1_fee_information_shou, null);
        TextView payTypeView=(TextView)feeView.findViewById(R.id.tv_pay_type);
        RelativeLayout payTypeLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_type);
        TextView payLongView=(TextView)feeView.findViewById(R.id.tv_pay_long);
        RelativeLayout payLongLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_long);
        TextView payMoneyView=(TextView)feeView.findViewById(R.id.tv_pay_money);
        RelativeLayout payMoneyLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_money);
        TextView bankNumView=(TextView)feeView.findViewById(R.id.tv_pay_bank_num);
        RelativeLayout bankNumLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_num);
        TextView bankNameView=(TextView)feeView.findViewById(R.id.tv_pay_bank_name);
        RelativeLayout bankNameLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_name);
        if(mPolicyDetailArkEntity.getPolicyInfoResponse()!=null){
            String payType="";
            // Unknown pay types leave an empty label.
            switch (mPolicyDetailArkEntity.getPolicyInfoResponse().getPayType()){
                case 1://期交类型:1-趸交2-年交3-季交4-月交5-半年交6-不定期交
                    payType="趸交";
                    break;
                case 2:
                    payType="年交";
                    break;
                case 3:
                    payType="季交";
                    break;
                case 4:
                    payType="月交";
                    break;
                case 5:
                    payType="半年交";
                    break;
                case 6:
                    payType="不定期交";
                    break;
            }
            payTypeView.setText(payType);
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("payType")){
                        payTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // Term type 1 shows the number followed by "年", so 20 gives "20年". Type 2 shows "至",
            // the age and "岁", so 60 gives "至60岁". Any other type, or null, hides the row. The
            // highlight is checked only when the type is non-null.
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()!=null){
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==1){
                    payLongView.setText(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"年");
                }else if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==2){
                    payLongView.setText("至"+mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"岁");
                }else{
                    payLongLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("paymentTermNum")){
                            payLongView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }else{
                payLongLayout.setVisibility(View.GONE);
            }

            // fee is stored in cents
            BigDecimal feeCents =BigDecimal.valueOf(mPolicyDetailArkEntity.getPolicyInfoResponse().getFee().longValue());
            BigDecimal baseVal=new BigDecimal(100);
            // Example: a fee of 12345 cents gives 12345 * 1.0 / 100 = 123.45.
            Double feeYuan = feeCents.longValue()*1.0/baseVal.longValue();
            // new BigDecimal(double) keeps the exact binary value. Parsing its string gives back
            // the same double, so shownFee always equals feeYuan.
            BigDecimal exactFee = new BigDecimal(feeYuan);
            double shownFee = Double.parseDouble(exactFee.toString());
            // %.2f rounds half up to two decimals with the default locale's separator, so 123.45
            // shows "￥123.45" and a fee of 5 cents shows "￥0.05".
            payMoneyView.setText("￥"+String.format("%.2f", shownFee));
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("fee")){
                        payMoneyView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }


            // Here a changed card number or bank name is highlighted only when the value is
            // present, while the expanded block colours the text even when its row is hidden.
            if(mPolicyDetailArkEntity.getPolicyBankResponse()!=null){
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber())){
                    bankNumView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber());
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                        for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("cardNumber")){
                                bankNumView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }
                    }
                }else{
                    bankNumLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName())){
                    bankNameView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName());
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                        for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankName")){
                                bankNameView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }
                    }
                }else{
                    bankNameLayout.setVisibility(View.GONE);
                }
            }else{
                bankNumLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
            }

        }
        // Added even when the policy info is null, in which case the layout's own rows stay as
        // inflated.
        feeCollapseLayout.addView(feeView);
    }

    /**
     * Same fee block as addFeeInfoView, plus bank province and sub-branch rows. It fills
     * feeExpandLayout instead of feeCollapseLayout. Rules for pay type, term, fee and hidden rows
     * match the other method. Keep the two in step when either changes.
     */
    private void addFeeInfoExpandedView(PolicyDetailArkEntity mPolicyDetailArkEntity) {
        feeExpandLayout.removeAllViews();
        View feeView = LayoutInflater.from(this).inflate(R.layout.layout_layout1_fee_information_zhan, null);
        TextView payTypeView=(TextView)feeView.findViewById(R.id.tv_pay_type);
        RelativeLayout payTypeLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_type);
        TextView payLongView=(TextView)feeView.findViewById(R.id.tv_pay_long);
        RelativeLayout payLongLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_long);
        TextView payMoneyView=(TextView)feeView.findViewById(R.id.tv_pay_money);
        RelativeLayout payMoneyLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_money);
        TextView bankNumView=(TextView)feeView.findViewById(R.id.tv_pay_bank_num);
        RelativeLayout bankNumLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_num);
        TextView bankNameView=(TextView)feeView.findViewById(R.id.tv_pay_bank_name);
        RelativeLayout bankNameLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_name);
        TextView bankWhereView=(TextView)feeView.findViewById(R.id.tv_pay_bank_where);
        RelativeLayout bankWhereLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_where);
        TextView bankWhoView=(TextView)feeView.findViewById(R.id.tv_pay_bank_who);
        RelativeLayout bankWhoLayout=(RelativeLayout)feeView.findViewById(R.id.rl_pay_bank_who);
        if(mPolicyDetailArkEntity.getPolicyInfoResponse()!=null){
            String payType="";
            switch (mPolicyDetailArkEntity.getPolicyInfoResponse().getPayType()){
                case 1://期交类型:1-趸交2-年交3-季交4-月交5-半年交6-不定期交
                    payType="趸交";
                    break;
                case 2:
                    payType="年交";
                    break;
                case 3:
                    payType="季交";
                    break;
                case 4:
                    payType="月交";
                    break;
                case 5:
                    payType="半年交";
                    break;
                case 6:
                    payType="不定期交";
                    break;
            }
            payTypeView.setText(payType);
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("payType")){
                        payTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }


            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()!=null){
                // The highlight runs before the text is set. Colour and text are independent, so
                // the order has no effect, and a hidden row can still be coloured.
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("paymentTermNum")){
                            payLongView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==1){
                    payLongView.setText(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"年");
                }else if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==2){
                    payLongView.setText("至"+mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"岁");
                }else{
                    payLongLayout.setVisibility(View.GONE);
                }
            }else{
                payLongLayout.setVisibility(View.GONE);
            }


            // fee is stored in cents
            BigDecimal feeCents =BigDecimal.valueOf(mPolicyDetailArkEntity.getPolicyInfoResponse().getFee().longValue());
            BigDecimal baseVal=new BigDecimal(100);
            Double feeYuan = feeCents.longValue()*1.0/baseVal.longValue();
            BigDecimal exactFee = new BigDecimal(feeYuan);
            double shownFee = Double.parseDouble(exactFee.toString());
            payMoneyView.setText("￥"+String.format("%.2f", shownFee));
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("fee")){
                        payMoneyView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // Each bank row hides when its value is empty, and a null bank response hides all
            // four.
            if(mPolicyDetailArkEntity.getPolicyBankResponse()!=null){
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("cardNumber")){
                            bankNumView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber())){
                    bankNumView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber());
                }else{
                    bankNumLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName())){
                    bankNameView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName());
                }else{
                    bankNameLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankName")){
                            bankNameView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }

                // The bank province and sub-branch rows exist only in this expanded block.
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankProvinceName())){
                    bankWhereView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankProvinceName());
                }else{
                    bankWhereLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankProvinceName")){
                            bankWhereView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }

                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getSubBranch())){
                    bankWhoView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getSubBranch());
                }else{
                    bankWhoLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("subBranch")){
                            bankWhoView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }else{
                bankNumLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
                bankWhereLayout.setVisibility(View.GONE);
                bankWhoLayout.setVisibility(View.GONE);
            }
        }
        // Added even when the policy info is null, like the collapsed block.
        feeExpandLayout.addView(feeView);
    }

    /**
     * Short beneficiary rows. The parameter, not the field with the same name, receives the rows,
     * and it is cleared first so repeated toggles replace rows rather than append them.
     */
    private void addBeneficiaryViews(LinearLayout beneficiaryContainer, List<PolicyDetailArkEntity.PolicyBenefitResponseBean> mProductListAgent) {
        beneficiaryContainer.removeAllViews();
        for (int i = 0; i < mProductListAgent.size(); i++) {
            View pinyinView = LayoutInflater.from(this).inflate(R.layout.layout_layout1_shouyiren_information, null);
            TextView nameView=(TextView)pinyinView.findViewById(R.id.tv_name);
            RelativeLayout nameLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_name);
            TextView pinyinNameView=(TextView)pinyinView.findViewById(R.id.tv_pinyin);
            RelativeLayout pinyinLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_pinyin);
            TextView idTypeView=(TextView)pinyinView.findViewById(R.id.tv_id_type);
            RelativeLayout idTypeLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_id_type);
            TextView idNumView=(TextView)pinyinView.findViewById(R.id.tv_id_num);
            RelativeLayout idNumLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_id_num);
            TextView titleView=(TextView)pinyinView.findViewById(R.id.tv_title);
            TextView biliView=(TextView)pinyinView.findViewById(R.id.tv_bili);
            View line6=pinyinView.findViewById(R.id.line6);
            // Only the first row shows its top divider.
            if(i==0){
                line6.setVisibility(View.VISIBLE);
            }else{
                line6.setVisibility(View.GONE);
            }
            // A priority heading shows on the first row and wherever the priority changes from the
            // previous row. Priorities 1, 1, 2 give headings on the first and third rows, so rows
            // must arrive grouped by priority for equal priorities to share one heading.
            if(i>0){
                if(mProductListAgent.get(i).getPriority()==mProductListAgent.get(i-1).getPriority()){
                    titleView.setVisibility(View.GONE);
                }else{
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            titleView.setText("第"+ StringUtil.toChineseNumber(mProductListAgent.get(i).getPriority())+"顺位受益人");
            // Empty name, certificate type and number show "***", while an empty English name
            // hides its row.
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getName())){
                nameView.setText(mProductListAgent.get(i).getName());
            }else{
                nameView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("name")){
                        nameView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getEnglishName())){
                pinyinNameView.setText(mProductListAgent.get(i).getEnglishName());
            }else{
                pinyinLayout.setVisibility(View.GONE);
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("englishName")){
                        pinyinNameView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getCertTypeName())){
                idTypeView.setText(mProductListAgent.get(i).getCertTypeName());
            }else{
                idTypeView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("certTypeCode")){
                        idTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getCertNum())){
                idNumView.setText(mProductListAgent.get(i).getCertNum());
            }else{
                idNumView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("certNum")){
                        idNumView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            // A ratio of null or 0 shows "***"; otherwise it shows the value with a percent sign,
            // so 50 gives "50%".
            if(mProductListAgent.get(i).getRatio()!=null&&mProductListAgent.get(i).getRatio()!=0){
                biliView.setText(mProductListAgent.get(i).getRatio()+"%");
            }else{
                biliView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("ratio")){
                        biliView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            beneficiaryContainer.addView(pinyinView);
        }
    }

    /**
     * Detailed beneficiary rows with the same heading and divider rules as addBeneficiaryViews,
     * adding certificate validity, sex, relation and tax identity. The container is cleared first.
     */
    private void fillBeneficiaries(LinearLayout linearLayout, List<PolicyDetailArkEntity.PolicyBenefitResponseBean> policyBenefitResponses) {
        linearLayout.removeAllViews();
        for (int i = 0; i < policyBenefitResponses.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_layout1_shouyiren_information_zhan, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            RelativeLayout rlName = view.findViewById(R.id.rl_name);
            TextView tvPinyin = view.findViewById(R.id.tv_pinyin);
            RelativeLayout rlPinyin = view.findViewById(R.id.rl_pinyin);
            TextView tvIdType = view.findViewById(R.id.tv_id_type);
            RelativeLayout rlIdType = view.findViewById(R.id.rl_id_type);
            TextView tvIdNum = view.findViewById(R.id.tv_id_num);
            RelativeLayout rlIdNum = view.findViewById(R.id.rl_id_num);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            RelativeLayout rlTitle = view.findViewById(R.id.rl_title);
            TextView tvId_type_you = view.findViewById(R.id.tv_id_type_you);
            RelativeLayout rlId_type_you = view.findViewById(R.id.rl_id_type_you);
            TextView tvId_start_time = view.findViewById(R.id.tv_id_start_time);
            RelativeLayout rlId_start_time = view.findViewById(R.id.rl_id_start_time);
            TextView tvId_end_time = view.findViewById(R.id.tv_id_end_time);
            RelativeLayout rlId_end_time = view.findViewById(R.id.rl_id_end_time);
            TextView tvSex = view.findViewById(R.id.tv_sex);
            RelativeLayout rlSex = view.findViewById(R.id.rl_sex);
            TextView tvBirth = view.findViewById(R.id.tv_birth);
            RelativeLayout rlBirth = view.findViewById(R.id.rl_birth);
            TextView tvGuanxi = view.findViewById(R.id.tv_guanxi);
            RelativeLayout rlGuanxi = view.findViewById(R.id.rl_guanxi);
            TextView tvShouyirenguanxi = view.findViewById(R.id.tv_shouyirenguanxi);
            RelativeLayout rlShouyirenguanxi = view.findViewById(R.id.rl_shouyirenguanxi);
            RelativeLayout rl_shuishoushenfen = view.findViewById(R.id.rl_shuishoushenfen);
            TextView tv_shuishoushenfen = view.findViewById(R.id.tv_shuishoushenfen);
            View line6 = view.findViewById(R.id.line6);
            if (i == 0) {
                line6.setVisibility(View.VISIBLE);
            } else {
                line6.setVisibility(View.GONE);
            }
            if (i > 0) {
                if (policyBenefitResponses.get(i).getPriority() == policyBenefitResponses.get(i - 1).getPriority()) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
            tvTitle.setText("第" + StringUtil.toChineseNumber(policyBenefitResponses.get(i).getPriority()) + "顺位受益人");
            //姓名
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getName()))) {
                tvName.setText(policyBenefitResponses.get(i).getName());
            } else {
                tvName.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("name")) {
                        tvName.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //英文名
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getEnglishName()))) {
                tvPinyin.setText(policyBenefitResponses.get(i).getEnglishName());
            } else {
                rlPinyin.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("englishName")) {
                        tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件类型
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertTypeName()))) {
                tvIdType.setText(policyBenefitResponses.get(i).getCertTypeName());
            } else {
                tvIdType.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                        tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件号码
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertNum()))) {
                tvIdNum.setText(policyBenefitResponses.get(i).getCertNum());
            } else {
                tvIdNum.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certNum")) {
                        tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期类型
            if (policyBenefitResponses.get(i).getCertEffectiveType() != null) {
                // Type 1 shows "非长期" and any other non-null type shows "长期". Unlike the insured
                // and holder blocks, a long-term type does not hide the validity dates here.
                if (policyBenefitResponses.get(i).getCertEffectiveType() == 1) {
                    tvId_type_you.setText("非长期");
                } else {
                    tvId_type_you.setText("长期");
                }
            } else {
                rlId_type_you.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveType")) {
                        tvId_type_you.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期开始日期
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertEffectiveStartTime()))) {
                tvId_start_time.setText(policyBenefitResponses.get(i).getCertEffectiveStartTime());
            } else {
                rlId_start_time.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveStartTime")) {
                        tvId_start_time.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期截止日期
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertEffectiveEndTime()))) {
                tvId_end_time.setText(policyBenefitResponses.get(i).getCertEffectiveEndTime());
            } else {
                rlId_end_time.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveEndTime")) {
                        tvId_end_time.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //性别
            if (policyBenefitResponses.get(i).getSex() != null) {
                // Only null gives "***". An empty string falls through to "其他", unlike the holder
                // and insured blocks, which test for empty.
                if (policyBenefitResponses.get(i).getSex().equals("M")) {
                    tvSex.setText("男");
                } else if (policyBenefitResponses.get(i).getSex().equals("F")) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("其他");
                }
            } else {
                tvSex.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("sex")) {
                        tvSex.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //和被保人关系
            switch (policyBenefitResponses.get(i).getRelType()) {
                // relType labels match those of the insured cards, and unknown codes clear the
                // text.
                case 1:
                    tvGuanxi.setText("本人");
                    break;
                case 2:
                    tvGuanxi.setText("丈夫");
                    break;
                case 3:
                    tvGuanxi.setText("妻子");
                    break;
                case 4:
                    tvGuanxi.setText("父亲");
                    break;
                case 5:
                    tvGuanxi.setText("母亲");
                    break;
                case 6:
                    tvGuanxi.setText("儿子");
                    break;
                case 7:
                    tvGuanxi.setText("女儿");
                    break;
                case 8:
                    tvGuanxi.setText("其他");
                    break;
                default:
                    tvGuanxi.setText("");
                    break;
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("relType")) {
                        tvGuanxi.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //受益份额
            if (policyBenefitResponses.get(i).getRatio() != null && policyBenefitResponses.get(i).getRatio() != 0) {
                tvShouyirenguanxi.setText(policyBenefitResponses.get(i).getRatio() + "%");
            } else {
                tvShouyirenguanxi.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("ratio")) {
                        tvShouyirenguanxi.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //税收身份
            if (!TextUtils.isEmpty(policyBenefitResponses.get(i).getFaxIdentity())) {
                // faxIdentity is a string here. "1", "2" and "3" get labels, any other non-empty
                // value leaves the layout's text, and an empty value hides the row.
                if (policyBenefitResponses.get(i).getFaxIdentity().equals("1")) {
                    tv_shuishoushenfen.setText("仅为中国税收居民");
                } else if (policyBenefitResponses.get(i).getFaxIdentity().equals("2")) {
                    tv_shuishoushenfen.setText("仅为非中国税收居民");
                } else if (policyBenefitResponses.get(i).getFaxIdentity().equals("3")) {
                    tv_shuishoushenfen.setText("既是中国税收居民又是其他国家(地区)税收居民");
                }
            } else {
                rl_shuishoushenfen.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("faxIdentity")) {
                        tv_shuishoushenfen.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            // Rows are appended in list order, which is also the order the heading rule compares.
            linearLayout.addView(view);
        }
    }

    /**
     * Replaces holderCollapseLayout's content with one freshly inflated policy-holder block.
     * getPolicyHolderResponse() is dereferenced for every field, so it must be non-null before
     * this is called.
     */
    private void fillPolicyHolder(PolicyDetailArkEntity policyDetailResponseInfoEntity) {
        holderCollapseLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_layout1_tou_information_shou, null);

        //投保人姓名
        TextView tvName = view.findViewById(R.id.tv_name);
        RelativeLayout rlName = view.findViewById(R.id.rl_name);
        //拼音
        TextView tvPinyin = view.findViewById(R.id.tv_pinyin);
        RelativeLayout rlPinyin = view.findViewById(R.id.rl_pinyin);
        //证件类型
        TextView tvIdType = view.findViewById(R.id.tv_id_type);
        RelativeLayout rlIdType = view.findViewById(R.id.rl_id_type);
        //证件号码
        TextView tvIdNum = view.findViewById(R.id.tv_id_num);
        RelativeLayout rlIdNum = view.findViewById(R.id.rl_id_num);
        //手机号
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        RelativeLayout rlPhone = view.findViewById(R.id.rl_phone);
        //电子邮件
        TextView tvEmail = view.findViewById(R.id.tv_email);
        RelativeLayout rlEmail = view.findViewById(R.id.rl_email);

        /***********投保人****************/
        //姓名
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getName()))) {
            // Empty name, certificate type, number, phone and email all show "***", and only the
            // English name row hides when its value is empty.
            tvName.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getName());
        } else {
            tvName.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("name")) {
                    tvName.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //拼音
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getEnglishName()))) {
            tvPinyin.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getEnglishName());
        } else {
            rlPinyin.setVisibility(View.GONE);
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("englishName")) {
                    tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //证件类型
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertTypeName()))) {
            tvIdType.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertTypeName());
        } else {
            tvIdType.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("certTypeCode")) {
                    tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        //证件号码
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertNum()))) {
            tvIdNum.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertNum());
        } else {
            tvIdNum.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("certNum")) {
                    tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //手机号
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getPhone()))) {
            tvPhone.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getPhone());
        } else {
            tvPhone.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("phone")) {
                    tvPhone.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //电子邮件
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getEmail()))) {
            tvEmail.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getEmail());
        } else {
            tvEmail.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("email")) {
                    tvEmail.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Added after every field is set. holderCollapseLayout holds only this one view after each
        // call.
        holderCollapseLayout.addView(view);
    }

    /**
     * Expanded policy-holder block for holderExpandLayout. It adds certificate validity, sex,
     * birthday, address, income, health insurance, tax, height, weight, marriage and job to the
     * collapsed fields. getPolicyHolderResponse() is dereferenced throughout, so it must be
     * non-null.
     */
    private void fillPolicyHolderInfo(PolicyDetailArkEntity entity) {
        holderExpandLayout.removeAllViews();
        View holder = LayoutInflater.from(this).inflate(R.layout.layout_layout1_tou_information_zhan,null);
        TextView name = (TextView) holder.findViewById(R.id.tv_name);
        RelativeLayout name_container = (RelativeLayout) holder.findViewById(R.id.rl_name);
        TextView pinyin = (TextView) holder.findViewById(R.id.tv_pinyin);
        RelativeLayout pinyin_container = (RelativeLayout) holder.findViewById(R.id.rl_pinyin);
        TextView id_type = (TextView) holder.findViewById(R.id.tv_id_type);
        RelativeLayout id_type_container = (RelativeLayout) holder.findViewById(R.id.rl_id_type);
        TextView id_num = (TextView) holder.findViewById(R.id.tv_id_num);
        RelativeLayout id_num_container = (RelativeLayout) holder.findViewById(R.id.rl_id_num);
        TextView id_type_you = (TextView) holder.findViewById(R.id.tv_id_type_you);
        RelativeLayout id_type_you_container = (RelativeLayout) holder.findViewById(R.id.rl_id_type_you);
        TextView id_start_time = (TextView) holder.findViewById(R.id.tv_id_start_time);
        RelativeLayout id_start_time_container = (RelativeLayout) holder.findViewById(R.id.rl_id_start_time);
        TextView id_end_time = (TextView) holder.findViewById(R.id.tv_id_end_time);
        RelativeLayout id_end_time_contaner = (RelativeLayout) holder.findViewById(R.id.rl_id_end_time);
        TextView sex = (TextView) holder.findViewById(R.id.tv_sex);
        RelativeLayout sex_container = (RelativeLayout) holder.findViewById(R.id.rl_sex);
        TextView birth = (TextView) holder.findViewById(R.id.tv_birth);
        RelativeLayout birth_container = (RelativeLayout) holder.findViewById(R.id.rl_birth);
        TextView phone = (TextView) holder.findViewById(R.id.tv_phone);
        RelativeLayout phone_container = (RelativeLayout) holder.findViewById(R.id.rl_phone);
        TextView email = (TextView) holder.findViewById(R.id.tv_email);
        RelativeLayout email_container = (RelativeLayout) holder.findViewById(R.id.rl_email);
        TextView shen_shi = (TextView) holder.findViewById(R.id.tv_shen_shi);
        RelativeLayout shen_shi_container = (RelativeLayout) holder.findViewById(R.id.rl_shen_shi);
        TextView address = (TextView) holder.findViewById(R.id.tv_where);
        RelativeLayout address_container = (RelativeLayout) holder.findViewById(R.id.rl_where);
        TextView email_num = (TextView) holder.findViewById(R.id.tv_email_num);
        RelativeLayout email_num_container = (RelativeLayout) holder.findViewById(R.id.rl_email_num);
        TextView year_money = (TextView) holder.findViewById(R.id.tv_year_money);
        RelativeLayout year_money_ontainer = (RelativeLayout) holder.findViewById(R.id.rl_year_money);
        TextView shebao = (TextView) holder.findViewById(R.id.tv_shebao);
        RelativeLayout shebao_container = (RelativeLayout) holder.findViewById(R.id.rl_shebao);
        TextView suishou = (TextView) holder.findViewById(R.id.tv_suishou);
        RelativeLayout suishou_container = (RelativeLayout) holder.findViewById(R.id.rl_suishou);
        TextView rl_high = (TextView) holder.findViewById(R.id.tv_high);
        RelativeLayout rl_high_container = (RelativeLayout) holder.findViewById(R.id.rl_high);
        TextView rl_weight = (TextView) holder.findViewById(R.id.tv_weight);
        RelativeLayout rl_weight_container = (RelativeLayout) holder.findViewById(R.id.rl_weight);
        TextView rl_hunying = (TextView) holder.findViewById(R.id.tv_hunying);
        RelativeLayout rl_hunying_container = (RelativeLayout) holder.findViewById(R.id.rl_hunying);
        TextView rl_work = (TextView) holder.findViewById(R.id.tv_work);
        RelativeLayout rl_work_container = (RelativeLayout) holder.findViewById(R.id.rl_work);

        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getName())) {
            name.setText(entity.getPolicyHolderResponse().getName());
        } else {
            name.setText("***");
        }
        // Changed fields are highlighted in orange
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("name")) {
                    name.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getEnglishName())) {
            pinyin.setText(entity.getPolicyHolderResponse().getEnglishName());
        } else {
            pinyin_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("englishName")) {
                    pinyin.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertTypeName())) {
            id_type.setText(entity.getPolicyHolderResponse().getCertTypeName());
        } else {
            id_type.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certTypeCode")) {
                    id_type.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertNum())) {
            id_num.setText(entity.getPolicyHolderResponse().getCertNum());
        } else {
            id_num.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certNum")) {
                    id_num.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // certEffectiveType 1 shows "非长期", any other non-null value shows "长期", and null hides the
        // row. The long-term check further down compares the resulting text.
        if (entity.getPolicyHolderResponse().getCertEffectiveType() != null) {
            if (entity.getPolicyHolderResponse().getCertEffectiveType() == 1) {
                id_type_you.setText("非长期");
            } else {
                id_type_you.setText("长期");
            }
        } else {
            id_type_you_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveType")) {
                    id_type_you.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertEffectiveStartTime())) {
            id_start_time.setText(entity.getPolicyHolderResponse().getCertEffectiveStartTime());
        } else {
            id_start_time_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveStartTime")) {
                    id_start_time.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertEffectiveEndTime())) {
            id_end_time.setText(entity.getPolicyHolderResponse().getCertEffectiveEndTime());
        } else {
            id_end_time_contaner.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveEndTime")) {
                    id_end_time.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // A long-term certificate shows no validity period
        if (id_type_you.getText().equals("长期")) {
            id_start_time_container.setVisibility(View.GONE);
            id_end_time_contaner.setVisibility(View.GONE);
        }
        // Sex uses the same mapping as the insured cards: "M", "F", other non-empty, and empty or
        // null as "***".
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getSex())) {
            if (entity.getPolicyHolderResponse().getSex().equals("M")) {
                sex.setText("男");
            } else if (entity.getPolicyHolderResponse().getSex().equals("F")) {
                sex.setText("女");
            } else {
                sex.setText("其他");
            }
        } else {
            sex.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("sex")) {
                    sex.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getBirthday())) {
            birth.setText(entity.getPolicyHolderResponse().getBirthday());
        } else {
            birth.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("birthday")) {
                    birth.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getPhone())) {
            phone.setText(entity.getPolicyHolderResponse().getPhone());
        } else {
            phone.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("phone")) {
                    phone.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getEmail())) {
            email.setText(entity.getPolicyHolderResponse().getEmail());
        } else {
            email.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("email")) {
                    email.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        String province;
        String city;
        String region;
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getProvinceName())) {
            province = "";
        } else {
            province = entity.getPolicyHolderResponse().getProvinceName();
        }
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getCityName())) {
            city = "";
        } else {
            city = entity.getPolicyHolderResponse().getCityName();
        }
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getRegionName())) {
            region = "";
        } else {
            region = entity.getPolicyHolderResponse().getRegionName();
        }
        // As for insured persons, the region row depends on the city alone.
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCityName())) {
            shen_shi.setText(province + city + region);
        } else {
            shen_shi_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("provinceName") ||
                        entity.getPolicyHolderResponse().getChangedFields().get(i).equals("cityName") ||
                        entity.getPolicyHolderResponse().getChangedFields().get(i).equals("regionName")) {
                    shen_shi.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Address and post code hide their rows when empty rather than showing "***".
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getAddress())) {
            address.setText(entity.getPolicyHolderResponse().getAddress());
        } else {
            address_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("address")) {
                    address.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getPostCode())) {
            email_num.setText(entity.getPolicyHolderResponse().getPostCode());
        } else {
            email_num_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("postCode")) {
                    email_num.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Holder income always shows two decimals. 3,000,000 shows "¥3.00万" where an insured card
        // shows "¥3万", 1,234,567 shows "¥1.23万", and zero or null hides the row.
        if (entity.getPolicyHolderResponse().getIncome() != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            double money = (double) entity.getPolicyHolderResponse().getIncome() / 1000000;
            if (money != 0) {
                year_money.setText("¥" + df.format(money) + "万");
            } else {
                year_money_ontainer.setVisibility(View.GONE);
            }
        } else {
            year_money_ontainer.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("income")) {
                    year_money.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Health insurance and tax identity follow the insured rules: flag 1 shows "有", other
        // values "无"; tax 1 and 2 have labels and the rest get the dual label; null hides.
        if (entity.getPolicyHolderResponse().getHealthInsuranceFlag() != null) {
            if (entity.getPolicyHolderResponse().getHealthInsuranceFlag() == 1) {
                shebao.setText("有");
            } else {
                shebao.setText("无");
            }
        } else {
            shebao_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("healthInsuranceFlag")) {
                    shebao.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getFaxIdentity() != null) {
            if (entity.getPolicyHolderResponse().getFaxIdentity() == 1) {
                suishou.setText("仅为中国税收居民");
            } else if (entity.getPolicyHolderResponse().getFaxIdentity() == 2) {
                suishou.setText("仅为非中国税收居民");
            } else {
                suishou.setText("既是中国税收居民又是其他国家(地区)税收居民");
            }
        } else {
            suishou_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("faxIdentity")) {
                    suishou.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getHeight() != null) {
            // A non-null height always becomes non-empty text, so only zero hides the row. Weight
            // below follows the same rule.
            if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getHeight() + "") || entity.getPolicyHolderResponse().getHeight() == 0) {
                rl_high_container.setVisibility(View.GONE);
            } else {
                rl_high.setText(entity.getPolicyHolderResponse().getHeight() + "");
            }
        } else {
            rl_high_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("height")) {
                    rl_high.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getWeight() != null) {
            if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getWeight() + "") || entity.getPolicyHolderResponse().getWeight() == 0) {
                rl_weight_container.setVisibility(View.GONE);
            } else {
                rl_weight.setText(entity.getPolicyHolderResponse().getWeight() + "");
            }
        } else {
            rl_weight_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("weight")) {
                    rl_weight.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Here marryFlag is a string compared with "1" to "4". Other non-empty values leave the
        // layout's text, and empty or null hides the row and clears the text.
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getMarryFlag())) {
            rl_hunying_container.setVisibility(View.GONE);
            rl_hunying.setText("");
        } else {
            if (entity.getPolicyHolderResponse().getMarryFlag().equals("1")) {
                rl_hunying.setText("未婚");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("2")) {
                rl_hunying.setText("已婚");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("3")) {
                rl_hunying.setText("丧偶");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("4")) {
                rl_hunying.setText("离婚");
            }
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("marryFlag")) {
                    rl_hunying.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // An empty job name hides the row.
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getJobName())) {
            rl_work.setText(entity.getPolicyHolderResponse().getJobName());
        } else {
            rl_work_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("jobName")) {
                    rl_work.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        // The single expanded view replaces whatever the container held, because the container was
        // cleared at the start.
        holderExpandLayout.addView(holder);
    }

    /**
     * EventBus delivers each posted StringBoxL on the main thread while this screen is registered,
     * from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(StringBoxL event){
        refreshView();
    }

    /**
     * Hides the cancel entry when a StringBoxN is posted. The next load with isSurrender 1 shows
     * it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideEvent(StringBoxN event){
        cancelPolicyView.setVisibility(View.GONE);
    }

    //修改窗口透明度
    public void setWindowAlpha(float f) {
        // Alpha applies to the whole activity window: 0.5 dims the page behind a popup and 1.0
        // restores it. Each popup here sets 0.5 before showing and resets through its buttons or
        // its dismiss listener.
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.alpha = f;
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * Dispatches taps from each view that registered this activity in initViews. Many cases read
     * policyDetail directly, and most of their views become visible only through a successful
     * load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fee_information:
                //展开收起信息
                if (autoRefreshFlag){
                    feeCollapseLayout.setVisibility(View.GONE);
                    feeExpandLayout.setVisibility(View.VISIBLE);
                    feeToggleText.setText("收起完整信息");
                    autoRefreshFlag = false;
                    feeArrowView.setImageResource(R.drawable.toparrow_icon);
                }else {
                    feeCollapseLayout.setVisibility(View.VISIBLE);
                    feeExpandLayout.setVisibility(View.GONE);
                    feeToggleText.setText("展开完整信息");
                    autoRefreshFlag = true;
                    feeArrowView.setImageResource(R.drawable.bottomarrow_icon);
                }
                break;

            case R.id.ll_layout_toubaoren:
                //展开收起信息
                if (cancelableFlag){
                    holderCollapseLayout.setVisibility(View.GONE);
                    holderExpandLayout.setVisibility(View.VISIBLE);
                    insurantToggleText.setText("收起完整信息");
                    cancelableFlag = false;
                    insurantArrowView.setImageResource(R.drawable.toparrow_icon);
                }else {
                    holderCollapseLayout.setVisibility(View.VISIBLE);
                    holderExpandLayout.setVisibility(View.GONE);
                    insurantToggleText.setText("展开完整信息");
                    cancelableFlag = true;
                    insurantArrowView.setImageResource(R.drawable.bottomarrow_icon);
                }
                break;
            case R.id.ll_policy_detail_service1:
                // Passes renewFlag as text, so a null flag becomes the string "null".
                PolicyServiceApplyActivity.startWithRenewalFlag(this, policyId, policyDetail.getPolicyInfoResponse().getRenewFlag()+"");
                break;
            case R.id.tv_policy_detail_appointment_shen:
                // Runs only when a goods code exists. The address is APPOINTMENT_URL, then the
                // goods code, the order code and commonQuery after '&'.
                if (policyDetail.getPolicyInfoResponse().getCategoryResponse() != null &&
                        policyDetail.getPolicyInfoResponse().getCategoryResponse().getGoodsCode() != null){
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(UrlConstants.APPOINTMENT_URL + policyDetail.getPolicyInfoResponse().getCategoryResponse().getGoodsCode() + "&orderCode=" + policyDetail.getPolicyInfoResponse().getOrderCode() + "&" + commonQuery);
                    param.setTitle("");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                }
                break;
            case R.id.ll_layout_jiankang:
                // Health-notice page keyed by policyId, with a fixed title.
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
                // The branch depends on the text currently shown in cancelPolicyView. Changing that
                // label's wording changes which action runs.
                if (cancelPolicyView.getText().equals("我要退保")) {
                    // requireHolderCertImgs true sends the holder's certificate number and end
                    // date, the order code and the policy id to the ID-card screen first.
                    // Otherwise the surrender screen opens directly. The getter is unboxed, so it
                    // must not return null.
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
                // The remove popup confirms through deletePolicy.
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
                    if (listUrls.size() > 0){
                        paramhuifang.setUrl(listUrls.get(0).toString());
                        paramhuifang.setTitle("");
                        BrowserActivity.start2(PolicyDetailArkActivity.this, paramhuifang);
                    }
                }
                break;
            case R.id.tv_policy_detail_bian:
                // The upload screen receives the policy code, not policyId.
                UploadPolicyNewActivity.startWithPolicyId(PolicyDetailArkActivity.this, policyDetail.getPolicyInfoResponse().getPolicyCode());
                break;
            case R.id.tv_policy_detail_call:
                // ACTION_DIAL only fills the dialer with the number and waits for the user, so no
                // call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + customerTel);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_policy_detail_tianyou:
                BrowserParamEntity paramtianyou = new BrowserParamEntity();
                // The address comes from the extend-button response whose non-null value made
                // tianyouText visible.
                paramtianyou.setUrl(policyDetail.getPolicyInfoResponse().getExtendButtonResponse().getTianYouServicePageUrl());
                paramtianyou.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this, paramtianyou);
                break;
            case R.id.tv_layout_xuqi:
                // Asks for confirmation before submitUrge changes the renewal status.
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
                if (resultFlag == null) {
                    break;
                }
                if (resultFlag){
                    // Eligible: the claim form opens with the arguments 2 and 1 and the policy id.
                    HospitalGuideNurseApplyPolicyLiPeiActivity.startWithPolicyId(PolicyDetailArkActivity.this, 2, 1, policyId);
                }else{
                    final PhoneServiceDialog dialog = new PhoneServiceDialog(PolicyDetailArkActivity.this);
                    dialog.setTitleText("保单服务提醒");
                    dialog.setMessageText("您好，该保单服务申请正在处理中，\n请勿重复申请");
                    dialog.setKnowText("知道了");
                    dialog.setDetailText("查看详情");
                    // The first button closes the dialog. The second opens the existing request's
                    // detail with applyId and assistNumber and then closes the dialog.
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
                // apiVisit is checked only when revisitUrl is non-null, and a null apiVisit
                // counts as false. In every other case the visit popup is shown.
                if (revisitUrl != null && Boolean.TRUE.equals(apiVisit)) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(revisitUrl);
                    param.setTitle("在线回访");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                } else {
                    showVisitPopup();
                }
                break;
            case R.id.tv_xucha:
                // Opens another detail screen for the renewal policy code, with an empty "kong"
                // extra.
                startWithKong(this,"",insuredName);
                break;
            case R.id.ll_policy_detail_tijian:
            case R.id.tv_xubao:
                // Example for originFlag 1: an empty renewUrl builds RENEWAL_BASE_URL +
                // renewGoodsCode + "/renewal?orderCode=…&policyCode=…&planName=…&" + commonQuery.
                // A non-empty renewUrl instead gets the same three parameters appended with '&'
                // and no commonQuery.
                if(originFlag == 0){//续保
                    showRenewDialog();
                }else if(originFlag == 1){//续保购买页面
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
                // scheduleUrl of the upgrade response. The appointment row is made visible only
                // when that response existed at load time.
                paramt.setUrl(policyDetail.getPolicyUpgradeResponse().getScheduleUrl());
                paramt.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this,paramt);
                break;
            case R.id.ll_dianzi:
                //图片格式的电子保单用图片页打开，其余用浏览器打开
                if(policyDetail.getPolicyInfoResponse().getEpolicyUrl()!=null&&(policyDetail.getPolicyInfoResponse().getEpolicyUrl().contains("png")||
                        policyDetail.getPolicyInfoResponse().getEpolicyUrl().contains("jpg"))){
                    // contains() looks anywhere in the address, so "png" or "jpg" in a path
                    // segment or query also picks the image screen.
                    InsurancePolicyImageDianActivity.start(PolicyDetailArkActivity.this, policyDetail.getPolicyInfoResponse().getEpolicyUrl());
                } else{
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(policyDetail.getPolicyInfoResponse().getEpolicyUrl());
                    param.setTitle("");
                    BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                }
                break;
            case R.id.iv_dellll:
                // The banner is hidden before commitPersonInfo runs, so it does not come back
                // on this screen.
                delllLayout.setVisibility(View.GONE);
                commitPersonInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. Views are bound and the title, screen width and signing query are set up
     * before the id is read. The id is then saved to AppPreferences, the detail load starts, and
     * the refresh receiver is registered last. EventBus registration pairs with the unregister in
     * onDestroy, so events arrive even while the screen is stopped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_detail_activity_ark);
        initViews();
        initData();
        EventBus.getDefault().register(this);
        policyId = getIntent().getStringExtra("policyId");
        closeUrl = getIntent().getStringExtra("kong");
        // AppPreferences keeps the id written by the most recent creation of this screen, and
        // onResume reloads from it.
        AppPreferences.getInstance().setPolicyId(policyId);
        loadPolicyDetail(policyId);
        loadTuibaoInfo(policyId);
        refreshView();
        initReceiver();
    }

    /**
     * Both unregistrations check their preconditions first, so onDestroy does not depend on
     * registration having happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The reload runs only when ActivityStackManager reports a top activity of another class, and
     * it reads the id from AppPreferences, not from policyId.
     */
    @Override
    public void onResume() {
        super.onResume();
        //不在栈顶时重新加载保存的保单
        if (!(ActivityStackManager.getTopActivity() instanceof PolicyDetailArkActivity)) {
            loadPolicyDetail(AppPreferences.getInstance().getPolicyId());
        }
    }

    /**
     * Posts StringBoxG("ok") each time the screen stops: when another screen covers it, when the
     * app goes to the background and when it finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new StringBoxG("ok"));
    }

    /**
     * Sets the title bar, reads the screen width that the float button animations compare
     * against, and loads the signing query that the renewal and appointment pages append.
     */
    private void initData() {
        initTitle();
        // Width in pixels of the default display, read once at creation.
        screenWidth = getScreenSize(this)[0];
        // Starts the signing request at creation. Taps that use commonQuery before it returns
        // append the text null.
        loadSignUrl();
    }

    /**
     * Keeps the surrender query for this policy. Whether the surrender entry shows follows the
     * policy's isSurrender flag when the detail loads.
     */
    private void loadTuibaoInfo(String policyId) {
        // A new entity is built on each call, holding only the policy id.
        tuibaoInfo = new IsTuibaoInfoEntity();
        tuibaoInfo.setPolicyId(policyId);
    }

    /**
     * Reloads the policy when a policy refresh broadcast arrives (login, claims and uploads send
     * it). onDestroy unregisters it.
     */
    private void initReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        refreshReceiver = new RefreshBroadcastReceiver();
        // Each matching broadcast reloads using the current policyId field.
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                loadPolicyDetail(policyId);
            }
        });
        // LocalBroadcastManager delivers only broadcasts sent through it within this process, and
        // the filter matches a single action string.
        broadcastManager.registerReceiver(refreshReceiver,
                new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY"));
    }

    private void refreshView() {
    }

    public void resetView() {
    }
}
