package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.CommitmentEntity;
import com.velvavex.agent.entity.GetVisitUrlEntity;
import com.velvavex.agent.entity.IsTuibaoInfoEntity;
import com.velvavex.agent.entity.PolicyCarDetailEntity;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.CommitResultEvent;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.DragFloatActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * Policy detail screen. The network callbacks below write into fields and views, so they assume
 * the activity and policyDetail are still in place when responses arrive.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PolicyDetailActivity";
    private TextView infoText1;
    private RelativeLayout itemLayout1;
    private TextView infoText2;
    private TextView infoText3;
    private String detailValue1;
    private TextView infoText4;
    private RelativeLayout itemLayout2;
    private IsTuibaoInfoEntity tuibaoInfo;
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
    private RelativeLayout revisitLayout;
    private LinearLayout sectionLayout18;
    private TextView infoText31;
    private LinearLayout sectionLayout19;
    private DragFloatActionButton floatActionButton;
    private ImageView iconImage4;
    private ImageView iconImage5;
    private TextView infoText32;
    private RelativeLayout floatTipLayout;
    private LinearLayout sectionLayout20;
    private View dividerView3;
    private LinearLayout sectionLayout21;
    private ImageView iconImage6;
    private RelativeLayout itemLayout11;
    private RelativeLayout itemLayout12;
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
    private String policyId;
    private RelativeLayout itemLayout18;
    private TextView infoText51;
    private boolean stateFlag;
    private LinearLayout sectionLayout36;
    private RelativeLayout itemLayout19;
    private LinearLayout sectionLayout37;
    private PolicyDetailArkEntity policyDetail;
    private View dividerView4;
    private String detailValue12;
    private LinearLayout sectionLayout38;
    private ImageView iconImage10;
    private PolicyCarDetailEntity carDetail;
    private LinearLayout sectionLayout39;
    private LinearLayout sectionLayout40;
    private TextView infoText52;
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
    private int screenWidth;
    private ImageView iconImage14;
    private LinearLayout sectionLayout45;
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
    private boolean floatButtonShown = true;
    int counter = 0;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the activity, which is
     * the main thread, so posted runnables may touch views.
     */
    Handler handler = new Handler();
    // Hides the floating tip and makes the float button clickable again
    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // This touches views, so it must run on the main thread. It restores clickability that
            // is expected to have been turned off while the tip is showing.
            PolicyDetailArkActivity.this.floatTipLayout.setVisibility(View.GONE);
            PolicyDetailArkActivity.this.floatActionButton.setClickable(true);
        }
    };
    private Integer integerValue1 = null;
    private Integer integerValue2 = null;
    private Boolean optionFlag3 = Boolean.FALSE;
    private Boolean optionFlag4 = Boolean.TRUE;

    /**
     * Loads the commitment info and chooses the badge icon accordingly.
     */
    private void loadCommitment() {
        AgentApi.getCommitment(policyId, new ResponseCallback<SimpleJsonArkEntity<CommitmentEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                // A failed request sets woniu_icon unconditionally, without the insnail check that
                // the success paths apply.
                PolicyDetailArkActivity.this.commitmentIcon.setBackgroundResource(com.velvavex.agent.R.drawable.woniu_icon);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitmentEntity> entity) {
                // Only a response with data and code "0000" takes this path; anything else falls
                // to the last branch, which sets woniu_icon only for an insnail policy and
                // otherwise leaves the icon unchanged. policyDetail and its policy info must
                // already be loaded before this callback runs.
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")) {
                    // commitmentUrl is overwritten only by a non-null value, so a missing URL
                    // keeps whatever was stored before.
                    if (entity.getData().getCommitmentUrl() != null) {
                        PolicyDetailArkActivity.this.commitmentUrl = entity.getData().getCommitmentUrl();
                    }
                    // paymentLink is a Boolean and may be null; null skips to the insnail check
                    // below instead of choosing between the two icons.
                    PolicyDetailArkActivity.this.paymentLink = entity.getData().isPaymentLink();
                    if (PolicyDetailArkActivity.this.paymentLink != null) {
                        // icon_woniufangxinpei_x is chosen when a payment link exists or either
                        // the commitment URL or image URL is present. woniu_icon is used only when
                        // none of these exist and the policy is insnail; otherwise the icon is
                        // left as it was.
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
        AgentApi.commitPersonInfo(policyId, new ResponseCallback<SimpleJsonArkBEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<CommitPersonInfoNewEntity> entity) {
                // Only the presence of the data flag is checked, not its true or false value. A
                // failed request posts nothing, so subscribers waiting for CommitResultEvent get
                // no event in that case.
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
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Parses a yyyy-MM-dd date into milliseconds; falls back to the current time.
     */
    public static long parseDateMillis(String dateText) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // this static method may be called from anywhere.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // This starts as the current time, so null or unparsable input returns "now" instead of
        // throwing.
        Date date = new Date();
        try {
            // parse(String) reads only the leading date, so any trailing time text is ignored. The
            // formatter is lenient by default, so out-of-range fields roll over. The result is
            // midnight in the default time zone.
            date = format.parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Loads the revisit url of the policy.
     */
    private void loadRevisitUrl() {
        // policyDetail and its policy info must be loaded before this is called, because the
        // policy number is read when the request is built.
        AgentApi.getRevisitUrl(policyDetail.getPolicyInfoResponse().getPolicyNumber(),
                new ResponseCallback<SimpleJsonArkEntity<GetVisitUrlEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                // Only a request failure hides the revisit entry. A successful response without a
                // URL leaves the layout visible and keeps the previous revisitUrl.
                PolicyDetailArkActivity.this.revisitLayout.setVisibility(View.GONE);
                PolicyDetailArkActivity.this.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetVisitUrlEntity> entity) {
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")
                        && entity.getData().getRevisitUrl() != null) {
                    PolicyDetailArkActivity.this.revisitUrl = entity.getData().getRevisitUrl();
                }
            }
        });
    }

    /**
     * Slides the float button towards the nearer screen edge.
     */
    private void slideFloatButton(int offset) {
        int[] location = new int[2];
        floatActionButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // x is the button's left edge on screen and is compared with half the width using integer
        // division. For example, with screenWidth 1080 and x 600, 600 - 540 > 0, so the button
        // slides 100 px to the right. screenWidth must be set before this runs.
        if (x - screenWidth / 2 > 0) {
            Log.d("abcdefg", "showFloatImage:\u53f3 ");
            // Both directions mark the button as no longer shown.
            floatButtonShown = false;
            TranslateAnimation translate = new TranslateAnimation(0.0F, 100.0F, 0.0F, 0.0F);
            translate.setDuration(300L);
            // Alpha runs from 1 to 1, so the button stays fully opaque while it slides.
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
            alpha.setDuration(300L);
            AnimationSet set = new AnimationSet(true);
            // Fill-after keeps the button drawn at the shifted spot once the 300 ms animation
            // ends. A view animation moves only the drawing, not the view's layout position.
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

    private void initTitle() {
        setTitleText("\u4fdd\u5355\u8be6\u60c5");
        setLeftButton(com.velvavex.agent.R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegating to onBackPressed makes the title back button behave like the system
                // back key.
                PolicyDetailArkActivity.this.onBackPressed();
            }
        });
    }
}
