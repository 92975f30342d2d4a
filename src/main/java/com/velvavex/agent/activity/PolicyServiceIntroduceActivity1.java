/*
 * Shows a family's insurance policies one member at a time, fetched through AgentApi, in a list
 * whose header holds member chips, four policy-status tabs, coverage bars with band labels and
 * markers, and family totals. The list rows come from PolicyServiceIntroduceAdapter. onCreate
 * builds the views, then loadMembers fills members, and refreshMemberHeaders creates one chip per
 * member and loads the first member's policies through loadPoliciesByMember; tapping a chip
 * reloads for that member. loadPoliciesByMember caches the response in policyInfos and picks the
 * list for currentTab, and tab clicks in onClick later reselect from that cache without a new
 * request. In parallel, loadImRegister feeds checkChatMessages, whose hasChatMessages flag decides
 * how the draggable float button opens the chat screen, while list scrolling slides that button
 * aside and back. A PolicyRefreshEvent posted on EventBus clears state and reruns loadMembers.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyServiceIntroduceAdapter;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.GetPastPoliciesEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.ManagerPoliciesEntity;
import com.velvavex.agent.entity.MembersEntity;
import com.velvavex.agent.entity.PolicyIntroduceInfoEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.PolicyRefreshEvent;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.DragFloatActionButton;
import com.velvavex.agent.view.NumberSeekBar2;
import com.velvavex.agent.view.RulerSeekBar;
import com.velvavex.agent.view.custom.XListView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Activity behind the policy service screen. It handles its own header clicks through onClick and
 * is registered with EventBus from onCreate to onDestroy. All screen state lives in the fields
 * below, which the network callbacks overwrite whenever a response succeeds.
 */
public class PolicyServiceIntroduceActivity1 extends BaseFragmentActivity implements View.OnClickListener {


    private XListView listView;
    private DragFloatActionButton floatButton;
    private RelativeLayout floatHintLayout, shouzhanLayout;
    private ImageView closeFloatIcon;
    private TextView shouzhanText;
    private PolicyServiceIntroduceAdapter adapter;
    private ImageView backImage;
    private TextView cancelText,completeText,manageText;
    private TextView submitButtonText;

    private ImageView deleteButton;
    private RelativeLayout personRow;
    /**
     * Family members from the last successful fetchMembers response; chip index i in
     * refreshMemberHeaders maps to members.get(i). Starts as an empty list, but is replaced by
     * whatever list the server sends, which can be null.
     */
    private List<MembersEntity.MembersBean> members = new ArrayList<>();
    private RelativeLayout recommendZhongLayout,recommendShouLayout,recommendYiliaoLayout,recommendYiwaiLayout,recommendQitaLayout;
    /**
     * Past policies from getPastPolicies, requested only when AppPreferences.getUseArk() is true
     * at creation.
     */
    private List<GetPastPoliciesEntity> pastPolicies;
    private View headerView, footerView;
    private RelativeLayout addPerson1Layout, addPerson2Layout, addLayout;
    private TextView serviceText1, serviceText2, serviceText3, serviceText4;
    private View tabLine1, tabLine2, tabLine3, tabLine4;
    private LinearLayout service1Layout, service2Layout, service3Layout, service4Layout;
    /**
     * Policy groups for the selected member, one per status type (EFFECTING, TERMINATED,
     * SURRENDERED, RENEWAL); the tab handlers in onClick pick from this list instead of fetching
     * again.
     */
    private List<ManagerPoliciesEntity.PolicyInfosBean> policyInfos = new ArrayList<>();
    /**
     * The list last handed to the adapter. The item-click handler indexes into it after
     * subtracting header rows, so it has to stay the same list the adapter shows or a tap opens a
     * different policy.
     */
    private List<ManagerPoliciesEntity.PolicyInfosBean.PoliciesBean> currentPolicies = new ArrayList<>();
    /**
     * EFFECTING policies of the last response that arrived while tab 1 was selected; the float
     * button only checks whether it is empty.
     */
    private List<ManagerPoliciesEntity.PolicyInfosBean.PoliciesBean> allPolicies = new ArrayList<>();
    private ImageView tipIcon;
    private TextView baoxianText, addPolicyText;
    private ImageView baoIcon;
    private ImageView spareIcon;
    private PolicyIntroduceInfoEntity introduceInfo;
    private TextView familyTotalText, annualFeeText, annualAmountText, policyNumText, zhongjiMoneyText, shouxianMoneyText, yiliaoMoneyText, yiwaiMoneyText, otherMoneyText;
    private RelativeLayout shadeLayout;
    /**
     * Coverage bars for disease, life, medical, accident and other; progress is the possession
     * percent and, for the first four, secondary progress is the upper bound of the matched band.
     */
    private RulerSeekBar zhongjiSeekBar, shouxianSeekBar, yiliaoSeekBar, yiwaiSeekBar, otherSeekBar,spareSeekBar;
    private TextView zhongText1, zhongText2, zhongText3, zhongText4, shouText1, shouText2, shouText3, shouText4, yiliaoText1, yiliaoText2, yiliaoText3, yiliaoText4,
            yiwaiText1, yiwaiText2, yiwaiText3, yiwaiText4, qitaText1, qitaText2, qitaText3, qitaText4, addPolicyTipText;
    /**
     * Rows that each hold one marker icon placed by addProgressMarker; jioruoLayout belongs to the
     * other category and 1 to 4 to disease, life, medical and accident.
     */
    private LinearLayout jioruo1Layout, jioruo2Layout, jioruo3Layout, jioruo4Layout, jioruoLayout;
    /**
     * Alternate bars for the first four categories; every band branch in loadPoliciesByMember
     * hides them and shows the main bar instead.
     */
    private RulerSeekBar zhongjiNoSeekBar,shouxianNoSeekBar,yiliaoNoSeekBar,yiwaiNoSeekBar;
    private RelativeLayout spareLayout;
    private LinearLayout personHeaderLayout;
    private ImageView personHeaderIcon, deletePersonIcon;
    private TextView personNameText;
    /**
     * Values 1 to 4 map to EFFECTING, TERMINATED, SURRENDERED and RENEWAL; set by the tab clicks
     * and read by loadPoliciesByMember, so switching member keeps the chosen tab.
     */
    private int currentTab = 1;//当前点击的tab项
    private boolean isEditing = false;
    private LinearLayout tipLayout;
    private LinearLayout tabLayout;
    private TextView empty1,empty2;
    private LinearLayout tipContainer;
    private int unusedCount;
    private int unusedSize;
    private List<PolicyIntroduceInfoEntity.LifesBean.PoliciesBean.EffectiveBean> effectiveList = new ArrayList<>();
    private List<PolicyIntroduceInfoEntity.LifesBean.PoliciesBean.EffectiveBean> cachedEffective = new ArrayList<>();
    private RelativeLayout rootLayout;
    /**
     * Chooses which tab-click branch runs: when true a tab shows the group of its own status type,
     * when false it shows the first group in policyInfos whatever its type.
     */
    private boolean tabSwitchEnabled = true;
    private PopupWindow popupWindow;
    /**
     * Handler on the thread that builds the activity; it runs hideFloatTask after the delay set in
     * scheduleFloatHide.
     */
    Handler handler = new Handler();
    private boolean floatOnRight = true;
    private NumberSeekBar2 numberSeekBar;
    private Map<String, PolicyIntroduceInfoEntity.LifesBean> lifesMap = new ArrayMap<>();
    /**
     * Horizontal distance computed once after the float button's first layout; the scroll
     * animations compare half of it with the button's screen x to choose the side it slides to.
     */
    private int floatOffsetX;
    private PolicyIntroduceInfoEntity.LifesBean.PoliciesBean selectedPolicy;
    private Set<String> selectedPolicyIds;
    private LinearLayout noDataLayout;
    private ManagerPoliciesEntity policyManagerData;
    /**
     * Read from the "isChat" intent extra in onCreate, defaulting to false when the extra is
     * absent.
     */
    private Boolean isChat = false;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Fetches one member's policies and redraws everything that depends on them: the list for the
     * current tab, the five coverage bars with band labels and markers, the amount texts and the
     * family totals. Nothing changes unless the response has data and code "0000", and the failure
     * callback does nothing, so the previous member's content stays on screen in both cases.
     */
    private void loadPoliciesByMember(String memberId) {

        AgentApi.fetchManagerPolicies(memberId, new ResponseCallback<SimpleJsonArkEntity<ManagerPoliciesEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ManagerPoliciesEntity> managerPoliciesEntity) {
                if (managerPoliciesEntity.getData() != null && managerPoliciesEntity.getCode().equals("0000")) {
                    policyInfos = managerPoliciesEntity.getData().getPolicyInfos();
                    PolicyServiceIntroduceActivity1.this.policyManagerData = managerPoliciesEntity.getData();
                    // Reset to a fresh empty list before matching, so when no group fits the
                    // current tab the adapter receives an empty list rather than the previous
                    // member's policies.
                    currentPolicies = new ArrayList<>();
                    // The no-data footer starts visible; only a matching non-empty group in the
                    // loop below hides it again.
                    noDataLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < policyInfos.size(); i++) {
                        // The tab-to-type mapping is 1 EFFECTING, 2 TERMINATED, 3 SURRENDERED, 4
                        // RENEWAL; onClick uses the same mapping. If no entry matches the current
                        // tab, the list is shown empty with the no-data footer.
                        if (policyInfos.get(i).getType().equals("EFFECTING") && currentTab == 1) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            // allPolicies is refreshed only in this tab 1 branch, so a load made
                            // while another tab is active leaves it as it was.
                            allPolicies = policyInfos.get(i).getPolicies();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else if (policyInfos.get(i).getType().equals("TERMINATED") && currentTab == 2) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else if (policyInfos.get(i).getType().equals("SURRENDERED") && currentTab == 3) {
                            currentPolicies = policyInfos.get(i).getPolicies();

                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        } else if (policyInfos.get(i).getType().equals("RENEWAL") && currentTab == 4) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Either the recommendation or the possession block is enough to show the five
                    // category rows; with neither, the rows and the collapse toggle are hidden.
                    if (managerPoliciesEntity.getData().getRecommendation() != null || managerPoliciesEntity.getData().getPossession() != null) {
                        recommendZhongLayout.setVisibility(View.VISIBLE);
                        recommendShouLayout.setVisibility(View.VISIBLE);
                        recommendYiliaoLayout.setVisibility(View.VISIBLE);
                        recommendYiwaiLayout.setVisibility(View.VISIBLE);
                        recommendQitaLayout.setVisibility(View.VISIBLE);
                        // Touch is enabled on the main bars here, but the touch listeners set in
                        // initViews consume every event first, so the bars still cannot be
                        // dragged.
                        zhongjiSeekBar.setTouchEnabled(true);
                        shouxianSeekBar.setTouchEnabled(true);
                        yiliaoSeekBar.setTouchEnabled(true);
                        yiwaiSeekBar.setTouchEnabled(true);
                        otherSeekBar.setTouchEnabled(true);
                    } else {
                        recommendZhongLayout.setVisibility(View.GONE);
                        recommendShouLayout.setVisibility(View.GONE);
                        recommendYiliaoLayout.setVisibility(View.GONE);
                        recommendYiwaiLayout.setVisibility(View.GONE);
                        recommendQitaLayout.setVisibility(View.GONE);
                        shouzhanLayout.setVisibility(View.GONE);
                    }

                    // Bars, markers, labels and amount texts are filled only when both blocks
                    // exist; with just one block present, the rows are visible but keep whatever
                    // values they showed before.
                    if (managerPoliciesEntity.getData().getRecommendation() != null && managerPoliciesEntity.getData().getPossession() != null) {
                        zhongjiSeekBar.setProgress(managerPoliciesEntity.getData().getPossession().getDiseasePercent());
                        shouxianSeekBar.setProgress(managerPoliciesEntity.getData().getPossession().getLifePercent());
                        yiliaoSeekBar.setProgress(managerPoliciesEntity.getData().getPossession().getMedicalPercent());
                        yiwaiSeekBar.setProgress(managerPoliciesEntity.getData().getPossession().getAccidentPercent());
                        otherSeekBar.setProgress(managerPoliciesEntity.getData().getPossession().getOtherPercent());
                        shouzhanLayout.setVisibility(View.VISIBLE);

                        // An UNSPECIFIED spec with size 0 lets the bar report its natural width
                        // even though it sits in a list header that may not have been laid out
                        // yet.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        otherSeekBar.measure(w, h);
                        int height = recommendQitaLayout.getMeasuredHeight();
                        int width = otherSeekBar.getMeasuredWidth();
                        Log.d("abcdefg", "onSuccess999: "+width);
                        // Each call clears the row and adds one marker for the given percent; the
                        // row-to-category pairing follows the jioruo field comment.
                        addProgressMarker(jioruoLayout, width, managerPoliciesEntity.getData().getPossession().getOtherPercent());
                        addProgressMarker(jioruo1Layout, width, managerPoliciesEntity.getData().getPossession().getDiseasePercent());
                        addProgressMarker(jioruo2Layout, width, managerPoliciesEntity.getData().getPossession().getLifePercent());
                        addProgressMarker(jioruo3Layout, width, managerPoliciesEntity.getData().getPossession().getMedicalPercent());
                        addProgressMarker(jioruo4Layout, width, managerPoliciesEntity.getData().getPossession().getAccidentPercent());
                        Resources mResource = getResources();
                        // All four disease labels go grey first, so only the band matched below
                        // stays highlighted when another member is loaded.
                        zhongText1.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        zhongText2.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        zhongText3.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        zhongText4.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        // Bands are (0,25], (25,50], (50,75] and (75,100]; each picks one label,
                        // one thumb icon and a secondary progress equal to the band's upper bound.
                        // Example: a disease percent of 40 fails the first test, passes the
                        // second, colours zhongText2 with the icon_jiaoruo thumb and sets
                        // secondary progress 50.
                        if (managerPoliciesEntity.getData().getPossession().getDiseasePercent() > 0 && managerPoliciesEntity.getData().getPossession().getDiseasePercent() <= 25) {
                            zhongText1.setTextColor(mResource.getColor(R.color.B_8886C));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_ruo);
                            zhongjiSeekBar.setSecondaryProgress(25);
                            zhongjiSeekBar.setThumb(drawable);
                            zhongjiSeekBar.setVisibility(View.VISIBLE);
                            zhongjiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getDiseasePercent() > 25 && managerPoliciesEntity.getData().getPossession().getDiseasePercent() <= 50) {
                            zhongText2.setTextColor(mResource.getColor(R.color.B_8886C));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_jiaoruo);
                            zhongjiSeekBar.setSecondaryProgress(50);
                            zhongjiSeekBar.setThumb(drawable);
                            zhongjiSeekBar.setVisibility(View.VISIBLE);
                            zhongjiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getDiseasePercent() > 50 && managerPoliciesEntity.getData().getPossession().getDiseasePercent() <= 75) {
                            zhongText3.setTextColor(mResource.getColor(R.color.B_8886C));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_yiban);
                            zhongjiSeekBar.setSecondaryProgress(75);
                            zhongjiSeekBar.setThumb(drawable);
                            zhongjiSeekBar.setVisibility(View.VISIBLE);
                            zhongjiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getDiseasePercent() > 75 && managerPoliciesEntity.getData().getPossession().getDiseasePercent() <= 100) {
                            zhongText4.setTextColor(mResource.getColor(R.color.B_8886C));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_chongzu);
                            zhongjiSeekBar.setSecondaryProgress(100);
                            zhongjiSeekBar.setThumb(drawable);
                            zhongjiSeekBar.setVisibility(View.VISIBLE);
                            zhongjiNoSeekBar.setVisibility(View.GONE);
                        } else {
                            // Reached for 0, for negative values and for anything above 100. It
                            // shows the first label and the weak icon, and clears the secondary
                            // progress.
                            zhongText1.setTextColor(mResource.getColor(R.color.B_8886C));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_ruo);
                            zhongjiSeekBar.setSecondaryProgress(0);
                            zhongjiSeekBar.setThumb(drawable);
                            zhongjiSeekBar.setVisibility(View.VISIBLE);
                            zhongjiNoSeekBar.setVisibility(View.GONE);
                        }

                        // The life bar uses the same bands and the same fallback as the disease
                        // bar, with its own highlight colour.
                        shouText1.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        shouText2.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        shouText3.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        shouText4.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        if (managerPoliciesEntity.getData().getPossession().getLifePercent() > 0 && managerPoliciesEntity.getData().getPossession().getLifePercent() <= 25) {
                            shouText1.setTextColor(mResource.getColor(R.color.B_7F72B5));
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_ruo);
                            shouxianSeekBar.setThumb(drawable1);
                            shouxianSeekBar.setSecondaryProgress(25);
                            shouxianSeekBar.setVisibility(View.VISIBLE);
                            shouxianNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getLifePercent() > 25 && managerPoliciesEntity.getData().getPossession().getLifePercent() <= 50) {
                            shouText2.setTextColor(mResource.getColor(R.color.B_7F72B5));
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_jiaoruo);
                            shouxianSeekBar.setThumb(drawable1);
                            shouxianSeekBar.setSecondaryProgress(50);
                            shouxianSeekBar.setVisibility(View.VISIBLE);
                            shouxianNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getLifePercent() > 50 && managerPoliciesEntity.getData().getPossession().getLifePercent() <= 75) {
                            shouText3.setTextColor(mResource.getColor(R.color.B_7F72B5));
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_yiban);
                            shouxianSeekBar.setThumb(drawable1);
                            shouxianSeekBar.setSecondaryProgress(75);
                            shouxianSeekBar.setVisibility(View.VISIBLE);
                            shouxianNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getLifePercent() > 75 && managerPoliciesEntity.getData().getPossession().getLifePercent() <= 100) {
                            shouText4.setTextColor(mResource.getColor(R.color.B_7F72B5));
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_chongzu);
                            shouxianSeekBar.setThumb(drawable1);
                            shouxianSeekBar.setSecondaryProgress(100);
                            shouxianSeekBar.setVisibility(View.VISIBLE);
                            shouxianNoSeekBar.setVisibility(View.GONE);
                        } else {
                            shouText1.setTextColor(mResource.getColor(R.color.B_7F72B5));
                            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_ruo);
                            shouxianSeekBar.setThumb(drawable1);
                            shouxianSeekBar.setSecondaryProgress(0);
                            shouxianNoSeekBar.setVisibility(View.GONE);
                            shouxianSeekBar.setVisibility(View.VISIBLE);
                        }


                        // The medical bar uses the same bands and fallback, highlighted in its own
                        // colour.
                        yiliaoText1.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiliaoText2.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiliaoText3.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiliaoText4.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        if (managerPoliciesEntity.getData().getPossession().getMedicalPercent() > 0 && managerPoliciesEntity.getData().getPossession().getMedicalPercent() <= 25) {

                            yiliaoText1.setTextColor(mResource.getColor(R.color.B_91AB60));
                            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_ruo);
                            yiliaoSeekBar.setThumb(drawable2);
                            yiliaoSeekBar.setSecondaryProgress(25);
                            yiliaoSeekBar.setVisibility(View.VISIBLE);
                            yiliaoNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getMedicalPercent() > 25 && managerPoliciesEntity.getData().getPossession().getMedicalPercent() <= 50) {
                            yiliaoText2.setTextColor(mResource.getColor(R.color.B_91AB60));
                            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_jiaoruo);
                            yiliaoSeekBar.setThumb(drawable2);
                            yiliaoSeekBar.setSecondaryProgress(50);
                            yiliaoSeekBar.setVisibility(View.VISIBLE);
                            yiliaoNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getMedicalPercent() > 50 && managerPoliciesEntity.getData().getPossession().getMedicalPercent() <= 75) {
                            yiliaoText3.setTextColor(mResource.getColor(R.color.B_91AB60));
                            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_yiban);
                            yiliaoSeekBar.setThumb(drawable2);
                            yiliaoSeekBar.setSecondaryProgress(75);
                            yiliaoSeekBar.setVisibility(View.VISIBLE);
                            yiliaoNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getMedicalPercent() > 75 && managerPoliciesEntity.getData().getPossession().getMedicalPercent() <= 100) {
                            yiliaoText4.setTextColor(mResource.getColor(R.color.B_91AB60));
                            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_chongzu);
                            yiliaoSeekBar.setThumb(drawable2);
                            yiliaoSeekBar.setSecondaryProgress(100);
                            yiliaoSeekBar.setVisibility(View.VISIBLE);
                            yiliaoNoSeekBar.setVisibility(View.GONE);
                        } else {
                            yiliaoText1.setTextColor(mResource.getColor(R.color.B_91AB60));
                            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_ruo);
                            yiliaoSeekBar.setThumb(drawable2);
                            yiliaoSeekBar.setSecondaryProgress(0);
                            yiliaoNoSeekBar.setVisibility(View.GONE);
                            yiliaoSeekBar.setVisibility(View.VISIBLE);
                        }

                        // The accident bar uses the same bands and fallback. The other-category
                        // bar only gets its progress and marker; its qita labels and thumb are not
                        // touched in this method.
                        yiwaiText1.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiwaiText2.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiwaiText3.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        yiwaiText4.setTextColor(mResource.getColor(R.color.c_c9c9c9));
                        if (managerPoliciesEntity.getData().getPossession().getAccidentPercent() > 0 && managerPoliciesEntity.getData().getPossession().getAccidentPercent() <= 25) {

                            yiwaiText1.setTextColor(mResource.getColor(R.color.B_E06961));
                            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_ruo);
                            yiwaiSeekBar.setThumb(drawable3);
                            yiwaiSeekBar.setSecondaryProgress(25);
                            yiwaiSeekBar.setVisibility(View.VISIBLE);
                            yiwaiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getAccidentPercent() > 25 && managerPoliciesEntity.getData().getPossession().getAccidentPercent() <= 50) {
                            yiwaiText2.setTextColor(mResource.getColor(R.color.B_E06961));
                            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_jiaoruo);
                            yiwaiSeekBar.setThumb(drawable3);
                            yiwaiSeekBar.setSecondaryProgress(50);
                            yiwaiSeekBar.setVisibility(View.VISIBLE);
                            yiwaiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getAccidentPercent() > 50 && managerPoliciesEntity.getData().getPossession().getAccidentPercent() <= 75) {
                            yiwaiText3.setTextColor(mResource.getColor(R.color.B_E06961));
                            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_yiban);
                            yiwaiSeekBar.setThumb(drawable3);
                            yiwaiSeekBar.setSecondaryProgress(75);
                            yiwaiSeekBar.setVisibility(View.VISIBLE);
                            yiwaiNoSeekBar.setVisibility(View.GONE);
                        } else if (managerPoliciesEntity.getData().getPossession().getAccidentPercent() > 75 && managerPoliciesEntity.getData().getPossession().getAccidentPercent() <= 100) {
                            yiwaiText4.setTextColor(mResource.getColor(R.color.B_E06961));
                            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_chongzu);
                            yiwaiSeekBar.setThumb(drawable3);
                            yiwaiSeekBar.setSecondaryProgress(100);
                            yiwaiSeekBar.setVisibility(View.VISIBLE);
                            yiwaiNoSeekBar.setVisibility(View.GONE);
                        } else {
                            yiwaiText1.setTextColor(mResource.getColor(R.color.B_E06961));
                            Drawable drawable3 = getResources().getDrawable(R.drawable.icon_ruo);
                            yiwaiSeekBar.setThumb(drawable3);
                            yiwaiSeekBar.setSecondaryProgress(0);
                            yiwaiNoSeekBar.setVisibility(View.GONE);
                            yiwaiSeekBar.setVisibility(View.VISIBLE);
                        }
                        // Each text shows the current amount followed by the recommended one, both
                        // in units of ten thousand (万); the other category has no recommended
                        // amount, so only its current value appears.
                        zhongjiMoneyText.setText("当前" + managerPoliciesEntity.getData().getPossession().getDiseaseAmount() + "万" + " | " + "建议:" + managerPoliciesEntity.getData().getRecommendation().getDiseaseAmount() + "万");
                        shouxianMoneyText.setText("当前" + managerPoliciesEntity.getData().getPossession().getLifeAmount() + "万" + " | " + "建议:" + managerPoliciesEntity.getData().getRecommendation().getLifeAmount() + "万");
                        yiliaoMoneyText.setText("当前" + managerPoliciesEntity.getData().getPossession().getMedicalAmount() + "万" + " | " + "建议:" + managerPoliciesEntity.getData().getRecommendation().getMedicalAmount() + "万");
                        yiwaiMoneyText.setText("当前" + managerPoliciesEntity.getData().getPossession().getAccidentAmount() + "万" + " | " + "建议:" + managerPoliciesEntity.getData().getRecommendation().getAccidentAmount() + "万");
                        otherMoneyText.setText("当前" + managerPoliciesEntity.getData().getPossession().getOtherAmount() + "万");
                    }


                    // Html.fromHtml renders the three totals in orange inside a fixed sentence.
                    // The totals and the per-member figures below are set on every successful
                    // response, even when the coverage blocks are missing.
                    String family = "家庭总保障额度" + "<font color='#FF8C00'>" + managerPoliciesEntity.getData().getTotalAmount().toString() + "</font>" + "万，" +
                            "家庭总年缴保费" + "<font color='#FF8C00'>" + managerPoliciesEntity.getData().getTotalFee() + "</font>" + "元，" +
                            "有效总保单" + "<font color='#FF8C00'>" + managerPoliciesEntity.getData().getTotalValidPolicyNum() + "</font>" + "份";

                    familyTotalText.setText(Html.fromHtml(family));
                    // Per-member annual fee, coverage amount and valid-policy count; concatenating
                    // with an empty string turns the count into text.
                    annualFeeText.setText(managerPoliciesEntity.getData().getFee().toString());
                    annualAmountText.setText(managerPoliciesEntity.getData().getAmount().toString());
                    policyNumText.setText("" + managerPoliciesEntity.getData().getValidPolicyNum());

                    // The adapter gets the list picked for the current tab together with the tab
                    // number as a string.
                    adapter.updateData(currentPolicies, "" + currentTab);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }


    /**
     * Runs on the main thread for each PolicyRefreshEvent: clears the cached effective list and
     * the members, then refetches members, which in turn reloads the first member's policies
     * through refreshMemberHeaders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PolicyRefreshEvent event) {
        cachedEffective.clear();
        members.clear();
        loadMembers();
    }

    /**
     * Sets the window's alpha attribute, where 0 is fully transparent and 1 opaque; the change
     * only applies once the attributes are written back with setAttributes.
     */
    public void setWindowAlpha(float alpha) {
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    /**
     * Handles every view that registered this activity as its click listener: the catalogue icon
     * and text, the four tabs, the add-person rows, the first person row, the collapse toggle and
     * the add-policy text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bao:
            case R.id.tv_policy_baoxiandaquan:
                // Opens the main screen on its tab 1; FLAG_ACTIVITY_CLEAR_TOP finishes the
                // activities above an existing main-screen instance in the task instead of
                // stacking another on top.
                Intent intent = AgentMainActivity.createIntent(this, 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.ll_policy_service_1:
                // The tab is stored before branching, so a later member switch in
                // loadPoliciesByMember keeps showing this tab; the tip container is hidden on
                // every tab click.
                currentTab = 1;
                tipContainer.setVisibility(View.GONE);
                if (tabSwitchEnabled) {
                    serviceText1.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine1.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    // Reselects from the cached policyInfos without any request; if no group has
                    // type EFFECTING, the adapter and footer keep whatever they showed before the
                    // click.
                    for (int i = 0; i < policyInfos.size(); i++) {
                        if (policyInfos.get(i).getType().equals("EFFECTING")) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            adapter.updateData(policyInfos.get(i).getPolicies(), currentTab + "");
                            listView.computeScroll();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                } else {
                    // With tab switching off, the first group is shown whatever its type, the
                    // effective cache is cleared and the no-data footer stays visible.
                    serviceText1.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine1.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    cachedEffective.clear();
                    adapter.updateData(policyInfos.get(0).getPolicies(), currentTab + "");
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                }
            // Same flow as tab 1, but selecting the TERMINATED group.
            case R.id.ll_policy_service_2:
                currentTab = 2;
                tipContainer.setVisibility(View.GONE);
                if (tabSwitchEnabled) {
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine2.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    for (int i = 0; i < policyInfos.size(); i++) {
                        if (policyInfos.get(i).getType().equals("TERMINATED")) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            adapter.updateData(policyInfos.get(i).getPolicies(), currentTab + "");
                            listView.computeScroll();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                } else {
                    cachedEffective.clear();
                    adapter.updateData(policyInfos.get(0).getPolicies(), currentTab + "");
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine2.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                }
            // Same flow as tab 1, but selecting the SURRENDERED group.
            case R.id.ll_policy_service_3:
                currentTab = 3;
                tipContainer.setVisibility(View.GONE);
                if (tabSwitchEnabled) {
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine3.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    for (int i = 0; i < policyInfos.size(); i++) {
                        if (policyInfos.get(i).getType().equals("SURRENDERED")) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            adapter.updateData(policyInfos.get(i).getPolicies(), currentTab + "");
                            listView.computeScroll();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }


                    }
                    break;
                } else {
                    cachedEffective.clear();
                    adapter.updateData(policyInfos.get(0).getPolicies(), currentTab + "");
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine3.setBackgroundColor(Color.parseColor("#17C3D2"));
                    serviceText4.setTextColor(Color.parseColor("#999999"));
                    tabLine4.setBackgroundColor(Color.WHITE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                }
            // Same flow as tab 1, but selecting the RENEWAL group.
            case R.id.ll_policy_service_4:
                currentTab = 4;
                tipContainer.setVisibility(View.GONE);
                if (tabSwitchEnabled) {
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine4.setBackgroundColor(Color.parseColor("#17C3D2"));
                    for (int i = 0; i < policyInfos.size(); i++) {
                        if (policyInfos.get(i).getType().equals("RENEWAL")) {
                            currentPolicies = policyInfos.get(i).getPolicies();
                            adapter.updateData(policyInfos.get(i).getPolicies(), currentTab + "");
                            listView.computeScroll();
                            if (policyInfos.get(i).getPolicies().size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                } else {
                    cachedEffective.clear();
                    adapter.updateData(policyInfos.get(0).getPolicies(), currentTab + "");
                    serviceText1.setTextColor(Color.parseColor("#999999"));
                    tabLine1.setBackgroundColor(Color.WHITE);
                    serviceText2.setTextColor(Color.parseColor("#999999"));
                    tabLine2.setBackgroundColor(Color.WHITE);
                    serviceText3.setTextColor(Color.parseColor("#999999"));
                    tabLine3.setBackgroundColor(Color.WHITE);
                    serviceText4.setTextColor(Color.parseColor("#17C3D2"));
                    tabLine4.setBackgroundColor(Color.parseColor("#17C3D2"));
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                }
            // Both add-person rows open the add-person screen; initViews hides them, and only the
            // second one is shown again, by complete and cancel.
            case R.id.rl_add1:
            case R.id.rl_add2:
                PolicyAddPersonActivity.launch(this);
                break;
            // Rebuilds the member chips, which also reloads the first member's policies, then
            // styles the single person row with white text and the first person icon.
            case R.id.rl_person1:
                personHeaderLayout.removeAllViews();
                refreshMemberHeaders(false);
                personNameText.setTextColor(Color.parseColor("#ffffff"));
                personHeaderIcon.setImageResource(R.drawable.policy_person1_icon);
                break;
            case R.id.rl_shouzhan:
                // The toggle keys off its own label: 收起 collapses the five category rows and
                // relabels to 展开, 展开 expands them and relabels to 收起, and any other text does
                // nothing.
                if (shouzhanText.getText().equals("收起")) {
                    shouzhanText.setText("展开");
                    recommendZhongLayout.setVisibility(View.GONE);
                    recommendShouLayout.setVisibility(View.GONE);
                    recommendYiliaoLayout.setVisibility(View.GONE);
                    recommendYiwaiLayout.setVisibility(View.GONE);
                    recommendQitaLayout.setVisibility(View.GONE);
                } else if (shouzhanText.getText().equals("展开")) {
                    shouzhanText.setText("收起");
                    recommendZhongLayout.setVisibility(View.VISIBLE);
                    recommendShouLayout.setVisibility(View.VISIBLE);
                    recommendYiliaoLayout.setVisibility(View.VISIBLE);
                    recommendYiwaiLayout.setVisibility(View.VISIBLE);
                    recommendQitaLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_policy_addpolicy:
                // Opens the upload screen with both policy arguments null.
                UploadPolicyNewActivity.startWithPolicy(this,null,null);
                break;
        }
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display; the cast means the context
     * passed in must be an Activity.
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int[] res = new int[2];
        res[0] = metrics.widthPixels;
        res[1] = metrics.heightPixels;
        return res;
    }

    /**
     * Requests the IM history described by imhEntity. hasChatMessages becomes true only when the
     * code is "0000", data exists and at least one message came back; any other response sets it
     * false, while a failed request only shows a network-error toast and leaves the flag
     * unchanged.
     */
    private void checkChatMessages(IMHEntity imhEntity) {
        AgentApi.getImHistoryMessages(imhEntity, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> result) {
                if (result.getCode().equals("0000") && result.getData() != null) {
                    if (result.getData().getMessages().size() > 0) {
                        hasChatMessages = true;
                    } else {
                        hasChatMessages = false;
                    }
                } else {
                    hasChatMessages = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Stores the past policies when the code is "0000" and the list is present; other responses
     * leave pastPolicies as it was, and a failure shows a network-error toast.
     */
    private void loadPastPolicies() {
        AgentApi.getPastPolicies(new ResponseCallback<SimpleJsonArkEntity<List<GetPastPoliciesEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<GetPastPoliciesEntity>> result) {
                if (result.getCode().equals("0000")) {
                    if (result.getList() != null) {
                        pastPolicies = result.getList();
                        int size = pastPolicies.size();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Time in milliseconds of the last successful IM registration, sent as the history query
     * timestamp.
     */
    private long lastSyncTime = 0L;
    /**
     * Whether the IM history holds any message; decides the third argument of
     * ChatArkActivity.startWithPolicy in the float button handler.
     */
    private Boolean hasChatMessages = false;

    /**
     * Gets or registers the IM user, then asks for up to 50 history messages for that account and
     * team id, stamped with the current time and setUp(true). A response without data or with
     * another code stops here, and the failure callback is empty, so hasChatMessages keeps its
     * previous value.
     */
    private void loadImRegister() {
        AgentApi.getOrRegisterImUser(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> imRegisterEntity) {
                if (imRegisterEntity.getCode().equals("0000")) {
                    if (imRegisterEntity.getData() != null) {
                        // The time is stored in the field first, so the query and lastSyncTime
                        // share the same timestamp.
                        PolicyServiceIntroduceActivity1.this.lastSyncTime = (new Date()).getTime();
                        IMHEntity imhEntity = new IMHEntity();
                        imhEntity.setTid(imRegisterEntity.getData().getTid());
                        imhEntity.setAccId(imRegisterEntity.getData().getAccId());
                        imhEntity.setTimestamp(PolicyServiceIntroduceActivity1.this.lastSyncTime);
                        imhEntity.setSize(50);
                        imhEntity.setUp(true);
                        PolicyServiceIntroduceActivity1.this.checkChatMessages(imhEntity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    private void initData() {

    }

    /**
     * Launches this screen, passing isChat as the "isChat" extra that onCreate reads back.
     */
    public static void start(Context context, Boolean isChat) {
        Intent intent = new Intent(context, PolicyServiceIntroduceActivity1.class);
        intent.putExtra("isChat", isChat);
        context.startActivity(intent);
    }

    /**
     * Order matters here: the layout must be set before initViews looks up views, and the adapter
     * is created after initViews because listView is only found there. Registering with EventBus
     * before the requests start means a refresh event posted meanwhile is received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_introduce1);
        actionBar.hide();
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#02B6AD"));
        EventBus.getDefault().register(this);
        // Falls back to the field's current value, false, when the extra is absent.
        isChat = getIntent().getBooleanExtra("isChat", isChat);
        initViews();
        adapter = new PolicyServiceIntroduceAdapter(this, currentPolicies);
        listView.setAdapter(adapter);
        initData();
        if (AppPreferences.getInstance().getUseArk()) {
            loadPastPolicies();
        }
        // loadMembers leads to the first member's policy load; loadImRegister runs independently
        // and only affects hasChatMessages.
        loadMembers();
        loadImRegister();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows first. Example: with one header, position 0 is
                // the header and is ignored, while position 3 becomes index 2 of currentPolicies.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (headerViewsCount > 0) {
                    if (position + 1 <= headerViewsCount) {
                        return;
                    } else {
                        position = position - headerViewsCount;
                    }
                }
                Log.d("aaaaa", "onItemClick: " + position);

                // footer rows lie past the end of the policy list
                if (currentPolicies != null && position < currentPolicies.size() && currentPolicies.get(position).getPolicyCode() != null) {
                    // Rows whose policy code is null were skipped by the check above; the detail
                    // screen is opened by policy code.
                    PolicyDetailArkActivity.startWithPolicyId(PolicyServiceIntroduceActivity1.this, currentPolicies.get(position).getPolicyCode());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check means unregister only runs for a subscriber EventBus still holds.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up every view and wires listeners. Header and footer are inflated without a parent, so
     * widgets inside them are found through headerView or footerView, while the top bar, float
     * button and add panel come from the content view.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_policy_service_introduce);
        backImage = (ImageView) (findViewById(R.id.img_policy_service_back));
        cancelText = (TextView) (findViewById(R.id.tb_policy_service_cancel));
        manageText = (TextView) (findViewById(R.id.tb_policy_service_manage));
        manageText.setVisibility(View.GONE);
        completeText = (TextView) (findViewById(R.id.tb_policy_service_complete));
        listView = (XListView) (findViewById(R.id.lv_policy_service));
        // Pull-to-refresh and load-more are off; data only reloads through member chips, tabs and
        // refresh events.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // The footer only holds the no-data view that the policy loads and tab clicks show and
        // hide.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_policy_service_footview, null);
        noDataLayout = (LinearLayout) footerView.findViewById(R.id.ll_no_data_policy);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_policy_service_introduce1_header, null);
        addPolicyText = (TextView) headerView.findViewById(R.id.tv_policy_addpolicy);
        tabLayout = (LinearLayout) headerView.findViewById(R.id.ll_tab);
        tipLayout = (LinearLayout) headerView.findViewById(R.id.ll_tis);
        tipIcon = (ImageView) headerView.findViewById(R.id.iv_baoxiandaquan);
        baoxianText = (TextView) headerView.findViewById(R.id.tv_policy_baoxiandaquan);
        empty1 = (TextView) headerView.findViewById(R.id.tv_kong_1);
        empty2 = (TextView) headerView.findViewById(R.id.tv_kong_2);
        baoxianText.setOnClickListener(this);
        addPolicyTipText = (TextView) headerView.findViewById(R.id.tv_add_policy_tip);
        jioruoLayout = (LinearLayout) headerView.findViewById(R.id.iv_jioruo);
        jioruo1Layout = (LinearLayout) headerView.findViewById(R.id.iv_jioruo_1);
        jioruo2Layout = (LinearLayout) headerView.findViewById(R.id.iv_jioruo_2);
        jioruo3Layout = (LinearLayout) headerView.findViewById(R.id.iv_jioruo_3);
        jioruo4Layout = (LinearLayout) headerView.findViewById(R.id.iv_jioruo_4);
        shouzhanLayout = (RelativeLayout) headerView.findViewById(R.id.rl_shouzhan);
        shouzhanText = (TextView) headerView.findViewById(R.id.tv_shouzhan);
        baoIcon = (ImageView) headerView.findViewById(R.id.iv_bao);
        baoIcon.setOnClickListener(this);
        shouzhanLayout.setOnClickListener(this);
        addPolicyText.setOnClickListener(this);
        annualFeeText = (TextView) headerView.findViewById(R.id.tv_policy_annualfee);
        annualAmountText = (TextView) headerView.findViewById(R.id.tv_policy_annualbaoe);
        policyNumText = (TextView) headerView.findViewById(R.id.tv_policy_policynum);
        familyTotalText = (TextView) headerView.findViewById(R.id.tb_policy_family_all_fee);
        zhongjiMoneyText = (TextView) headerView.findViewById(R.id.tv_policy_zhongji_money);
        zhongjiSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_zhongji);
        zhongjiNoSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_zhongji_no);
        // Returning true consumes every touch before the bar handles it, so the coverage bars only
        // display values set in code; the same listener is repeated for each bar below.
        zhongjiSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        zhongjiNoSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        shouxianMoneyText = (TextView) headerView.findViewById(R.id.tv_policy_shouxian_money);
        shouxianSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_shouxian);
        shouxianNoSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_shouxian_no);
        shouxianSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        shouxianNoSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        yiliaoMoneyText = (TextView) headerView.findViewById(R.id.tv_policy_yiliao_money);
        yiliaoSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_yiliao);
        yiliaoNoSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_yiliao_no);
        yiliaoSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        yiliaoNoSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        yiwaiMoneyText = (TextView) headerView.findViewById(R.id.tv_policy_yiwai_money);
        yiwaiSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_yiwai);
        yiwaiNoSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_yiwai_no);
        yiwaiSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        yiwaiNoSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        otherMoneyText = (TextView) headerView.findViewById(R.id.tv_policy_other_money);
        otherSeekBar = (RulerSeekBar) headerView.findViewById(R.id.pb_other);
        otherSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听");
                return true;
            }
        });
        // refreshMemberHeaders adds one chip per member into personHeaderLayout.
        personHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_policy_detail_header_person);
        personRow = (RelativeLayout) headerView.findViewById(R.id.rl_person1);
        // The single person row and both add rows start hidden.
        personRow.setVisibility(View.GONE);
        personHeaderIcon = (ImageView) headerView.findViewById(R.id.header_icon1);
        deletePersonIcon = (ImageView) headerView.findViewById(R.id.delete1);
        personNameText = (TextView) headerView.findViewById(R.id.tv_person1);
        addPerson1Layout = (RelativeLayout) headerView.findViewById(R.id.rl_add1);
        addPerson2Layout = (RelativeLayout) headerView.findViewById(R.id.rl_add2);
        addPerson2Layout.setVisibility(View.GONE);
        addPerson1Layout.setVisibility(View.GONE);

        service1Layout = (LinearLayout) headerView.findViewById(R.id.ll_policy_service_1);
        service2Layout = (LinearLayout) headerView.findViewById(R.id.ll_policy_service_2);
        service3Layout = (LinearLayout) headerView.findViewById(R.id.ll_policy_service_3);
        service4Layout = (LinearLayout) headerView.findViewById(R.id.ll_policy_service_4);

        service1Layout.setOnClickListener(this);
        service2Layout.setOnClickListener(this);
        service3Layout.setOnClickListener(this);
        service4Layout.setOnClickListener(this);

        serviceText1 = (TextView) headerView.findViewById(R.id.tv_policy_service_1);
        serviceText2 = (TextView) headerView.findViewById(R.id.tv_policy_service_2);
        serviceText3 = (TextView) headerView.findViewById(R.id.tv_policy_service_3);
        serviceText4 = (TextView) headerView.findViewById(R.id.tv_policy_service_4);

        tabLine1 = (View) (headerView.findViewById(R.id.v_policy_service_1));
        tabLine2 = (View) (headerView.findViewById(R.id.v_policy_service_2));
        tabLine3 = (View) (headerView.findViewById(R.id.v_policy_service_3));
        tabLine4 = (View) (headerView.findViewById(R.id.v_policy_service_4));
        tipContainer = (LinearLayout) (headerView.findViewById(R.id.ll_tip));
        // These three views come from the activity's content view, not from the header.
        addLayout = (RelativeLayout) (findViewById(R.id.rl_add));
        submitButtonText = (TextView) (findViewById(R.id.tv_btn));
        submitButtonText.setOnClickListener(this);
        deleteButton = (ImageView) (findViewById(R.id.iv_del));
        deleteButton.setOnClickListener(this);

        personRow.setOnClickListener(this);
        addPerson1Layout.setOnClickListener(this);
        addPerson2Layout.setOnClickListener(this);

        shadeLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_shade));

        recommendZhongLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_zhong));
        recommendShouLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_shou));
        recommendYiliaoLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_yiliao));
        recommendYiwaiLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_yiwai));
        recommendQitaLayout = (RelativeLayout) (headerView.findViewById(R.id.rl_qita));

        zhongText1 = (TextView) headerView.findViewById(R.id.tv_zhong_1);
        zhongText2 = (TextView) headerView.findViewById(R.id.tv_zhong_2);
        zhongText3 = (TextView) headerView.findViewById(R.id.tv_zhong_3);
        zhongText4 = (TextView) headerView.findViewById(R.id.tv_zhong_4);
        shouText1 = (TextView) headerView.findViewById(R.id.tv_shou_1);
        shouText2 = (TextView) headerView.findViewById(R.id.tv_shou_2);
        shouText3 = (TextView) headerView.findViewById(R.id.tv_shou_3);
        shouText4 = (TextView) headerView.findViewById(R.id.tv_shou_4);
        yiliaoText1 = (TextView) headerView.findViewById(R.id.tv_yiliao_1);
        yiliaoText2 = (TextView) headerView.findViewById(R.id.tv_yiliao_2);
        yiliaoText3 = (TextView) headerView.findViewById(R.id.tv_yiliao_3);
        yiliaoText4 = (TextView) headerView.findViewById(R.id.tv_yiliao_4);
        yiwaiText1 = (TextView) headerView.findViewById(R.id.tv_yiwai_1);
        yiwaiText2 = (TextView) headerView.findViewById(R.id.tv_yiwai_2);
        yiwaiText3 = (TextView) headerView.findViewById(R.id.tv_yiwai_3);
        yiwaiText4 = (TextView) headerView.findViewById(R.id.tv_yiwai_4);
        qitaText1 = (TextView) headerView.findViewById(R.id.tv_qita_1);
        qitaText2 = (TextView) headerView.findViewById(R.id.tv_qita_2);
        qitaText3 = (TextView) headerView.findViewById(R.id.tv_qita_3);
        qitaText4 = (TextView) headerView.findViewById(R.id.tv_qita_4);

        //在ListView中添加Header
        listView.addHeaderView(headerView);
        // Header and footer are added before onCreate sets the adapter, which older Android
        // versions require. The footer sits after all adapter rows, which is why item clicks check
        // positions against currentPolicies.
        listView.addFooterView(footerView);
        floatButton = (DragFloatActionButton) findViewById(R.id.df_p_ji);
        floatHintLayout = (RelativeLayout) findViewById(R.id.rl_ji);
        closeFloatIcon = (ImageView) findViewById(R.id.iv_dell);
        closeFloatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatHintLayout.setVisibility(View.GONE);
            }
        });
        // The chat request always uses skip type 1, reg type 0, entrance type 2 and an empty
        // product name. The third argument is "1" when history exists; without history it is "2"
        // if allPolicies holds policies and null otherwise.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (allPolicies.size() > 0) {
                    ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                    chatUserConsultListEntity.setRegType(0);
                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(1);
                    chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                    chatParamEntity.setUserEntranceType(Integer.valueOf(2));
                    chatParamEntity.setEntranceProductName("");
                    if (hasChatMessages) {
                        ChatArkActivity.startWithPolicy(PolicyServiceIntroduceActivity1.this, chatParamEntity, "1");
                    } else {
                        ChatArkActivity.startWithPolicy(PolicyServiceIntroduceActivity1.this, chatParamEntity, "2");
                    }
                } else {
                    ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                    chatUserConsultListEntity.setRegType(0);
                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(1);
                    chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                    chatParamEntity.setUserEntranceType(Integer.valueOf(2));
                    chatParamEntity.setEntranceProductName("");
                    if (hasChatMessages) {
                        ChatArkActivity.startWithPolicy(PolicyServiceIntroduceActivity1.this, chatParamEntity, "1");
                    } else {
                        ChatArkActivity.startWithPolicy(PolicyServiceIntroduceActivity1.this, chatParamEntity, null);
                    }
                }
            }
        });
        // Replaces the activity listener set on this view earlier in initViews, so onClick never
        // receives it; a tap opens the photo upload list.
        submitButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyServiceIntroduceActivity1.this, UploadPolicyPhotoListActivity.class);
                startActivity(intent);
            }
        });
        // Also replaces the earlier activity listener; a tap hides the add panel.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Enters edit mode: swaps the back icon for cancel and complete, shows the shade and
        // rebuilds the chips, which reloads the first member's policies. manageText itself starts
        // hidden in initViews.
        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditing = true;
                backImage.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                completeText.setVisibility(View.VISIBLE);
                manageText.setVisibility(View.GONE);
                shadeLayout.setVisibility(View.VISIBLE);
                refreshMemberHeaders(true);
                addPerson2Layout.setVisibility(View.GONE);
            }
        });
        // Complete and cancel run the same steps: leave edit mode, restore the top bar, hide the
        // shade, rebuild the chips (reloading the first member) and show the second add row.
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditing = false;
                backImage.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                completeText.setVisibility(View.GONE);
                manageText.setVisibility(View.VISIBLE);
                shadeLayout.setVisibility(View.GONE);
                refreshMemberHeaders(false);
                addPerson2Layout.setVisibility(View.VISIBLE);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditing = false;
                backImage.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                completeText.setVisibility(View.GONE);
                manageText.setVisibility(View.VISIBLE);
                shadeLayout.setVisibility(View.GONE);
                refreshMemberHeaders(false);
                addPerson2Layout.setVisibility(View.VISIBLE);
            }
        });
        // Plays the animated GIF in the float button; SOURCE disk caching keeps the original image
        // data rather than resized copies.
        Glide.with(this)
                .load(R.drawable.xiaozhushou)
                .asGif()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(floatButton);

        floatButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Screen width minus the button's right edge, plus three quarters of its width.
                // Example: a 1080 px screen with a 160 px button ending at 1040 gives 40 + 120 =
                // 160. The listener removes itself, so this runs after the first layout only.
                floatOffsetX = getScreenSize(PolicyServiceIntroduceActivity1.this)[0] - floatButton.getRight() + floatButton.getWidth() * 3 / 4;
                //移除绘制视图树监听
                floatButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A fling starts neither animation, so the button moves out when a drag begins and back
        // when scrolling stops.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        animateFloatIn(floatOffsetX);
                        Log.d("abcdefg", "onScrollStateChanged: " + floatOffsetX);
                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        animateFloatOut(floatOffsetX);
                        Log.d("abcdefg", "onScrollStateChanged: " + floatOffsetX);
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * Hides the hint bubble and makes the float button clickable again; queued on handler by
     * scheduleFloatHide.
     */
    Runnable hideFloatTask = new Runnable() {
        @Override
        public void run() {
            floatHintLayout.setVisibility(View.GONE);
            floatButton.setClickable(true);
        }
    };

    /**
     * Removing the pending task first keeps at most one hide queued, so every call restarts the
     * 5000 ms countdown.
     */
    private void scheduleFloatHide() {
        handler.removeCallbacks(hideFloatTask);
        handler.postDelayed(hideFloatTask, 5000);
    }

    /**
     * Fetches the member list and, on success with data and code "0000", replaces members. An
     * empty or missing list switches the header to a no-member state; a non-empty list builds the
     * chips and loads the first member. The float button is shown in both cases, and a failure
     * changes nothing.
     */
    private void loadMembers() {
        AgentApi.fetchMembers(new ResponseCallback<SimpleJsonArkEntity<MembersEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<MembersEntity> members) {
                if (members.getData() != null && members.getCode().equals("0000")) {
                    // The callback parameter has the same name as the field, so the field is
                    // reached through the qualified this.
                    PolicyServiceIntroduceActivity1.this.members = members.getData().getMembers();
                    if (PolicyServiceIntroduceActivity1.this.members == null || PolicyServiceIntroduceActivity1.this.members.size() == 0) {
                        baoIcon.setVisibility(View.VISIBLE);
                        personHeaderLayout.removeAllViews();
                        shouzhanLayout.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        // No members: the totals sentence shows zeros in the same orange HTML form
                        // used by loadPoliciesByMember, and the tabs, tips, toggle and footer are
                        // hidden.
                        familyTotalText.setText(Html.fromHtml("家庭总保障额度" + "<font color='#FF8C00'>" + 0 + "</font>" + "万，" +
                                "家庭总年缴保费" + "<font color='#FF8C00'>" + 0 + "</font>" + "元，" +
                                "有效总保单" + "<font color='#FF8C00'>" + 0 + "</font>" + "份"));
                    }
                    if (PolicyServiceIntroduceActivity1.this.members != null && PolicyServiceIntroduceActivity1.this.members.size() > 0) {
                        refreshMemberHeaders(false);
                    }
                    // The float button only becomes visible after a successful member response.
                    floatButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });


    }

    /**
     * Slides the float button 100 px sideways over 300 ms and keeps it there through fillAfter. It
     * moves right when its screen x exceeds half of floatOffsetX, otherwise left. Example: offset
     * 160 and x 920 give 920 - 80 > 0, so it moves right. The alpha step from 1 to 1 leaves
     * opacity unchanged, and floatOnRight ends false in both branches.
     */
    private void animateFloatOut(int floatScreenX) { //移出动画
        int[] location = new int[2];
        floatButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (x - floatOffsetX / 2 > 0) {
            Log.d("abcdefg", "showFloatImage:右 ");
            floatOnRight = false;
            TranslateAnimation animation = new TranslateAnimation(0, 100, 0, 0);
            animation.setDuration(300);
            AlphaAnimation animation2 = new AlphaAnimation(1.0f, 1.0f);
            animation2.setDuration(300);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);//停在哪个状态
            set.addAnimation(animation);
            set.addAnimation(animation2);
            floatButton.startAnimation(set);
        } else {
            Log.d("abcdefg", "showFloatImage: 左");
            floatOnRight = false;
            TranslateAnimation animation = new TranslateAnimation(0, -100, 0, 0);
            animation.setDuration(300);
            AlphaAnimation animation2 = new AlphaAnimation(1.0f, 1.0f);
            animation2.setDuration(300);

            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);//停在哪个状态
            set.addAnimation(animation);
            set.addAnimation(animation2);
            floatButton.startAnimation(set);
        }


        Log.d("abcdefg", "showFloatImage: " + x);
    }

    /**
     * Reverse of animateFloatOut: the button starts 100 px to the chosen side and returns to its
     * place over 1300 ms, and floatOnRight ends true. View animations move only the drawing, so
     * getLocationOnScreen keeps reporting the laid-out position and both methods pick the same
     * side for the same button.
     */
    private void animateFloatIn(int floatScreenX) { //进入动画
        int[] location = new int[2];
        floatButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (x - floatOffsetX / 2 > 0) {
            Log.d("abcdefg", "showFloatImage:右 ");
            floatOnRight = true;
            TranslateAnimation animation = new TranslateAnimation(100, 0, 0, 0);
            animation.setDuration(1300);
            AlphaAnimation animation2 = new AlphaAnimation(1.0f, 1.0f);
            animation2.setDuration(300);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);//停在哪个状态
            set.addAnimation(animation);
            set.addAnimation(animation2);
            floatButton.startAnimation(set);
        } else {
            Log.d("abcdefg", "showFloatImage: 左");
            floatOnRight = true;
            TranslateAnimation animation = new TranslateAnimation(-100, 0, 0, 0);
            animation.setDuration(1300);
            AlphaAnimation animation2 = new AlphaAnimation(1.0f, 1.0f);
            animation2.setDuration(300);

            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);//停在哪个状态
            set.addAnimation(animation);
            set.addAnimation(animation2);
            floatButton.startAnimation(set);
        }
        Log.d("abcdefg", "showFloatImage: " + x);
    }

    /**
     * Rebuilds one chip per member in personHeaderLayout and loads the first member's policies. At
     * least one member is needed, since index 0 is read after the loop. The three lists keep each
     * chip's icon, label and background by member index, so a click can restyle every chip.
     */
    private void refreshMemberHeaders(final boolean isEdit) {

        personHeaderLayout.removeAllViews();

        final List<ImageView> imageList = new ArrayList<ImageView>();
        final List<TextView> tvList = new ArrayList<TextView>();
        final List<RelativeLayout> rlList = new ArrayList<RelativeLayout>();

        for (int i = 0; i < members.size(); i++) {
            View headerV = LayoutInflater.from(this).inflate(R.layout.layout_person_header, null);
            ImageView headerIcon = (ImageView) headerV.findViewById(R.id.header_icon);
            RelativeLayout p9Relative = (RelativeLayout) headerV.findViewById(R.id.rl_person);
            TextView Text = (TextView) headerV.findViewById(R.id.tv_person);
            imageList.add(headerIcon);
            tvList.add(Text);
            rlList.add(p9Relative);
            // Chips of members without a name keep the layout's default text and style until they
            // are selected.
            if (members.get(i).getName() != null) {
                Text.setText(members.get(i).getName());
                headerIcon.setImageResource(R.drawable.policy_person9_icon1);
                Text.setTextColor(Color.parseColor("#999999"));
                p9Relative.setBackgroundResource(R.drawable.bg_white_shape20_person1);
            }
            final int position = i;
            headerV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click loads that member's policies, resets every chip to the unselected
                    // icon, grey text and plain background, then marks this one with the selected
                    // icon, dark text and selected background.
                    String memberId = members.get(position).getMemberId();
                    loadPoliciesByMember(memberId);
                    for (int i = 0; i < members.size(); i++) {
                        imageList.get(i).setImageResource(R.drawable.policy_person9_icon1);
                        tvList.get(i).setTextColor(Color.parseColor("#999999"));
                        rlList.get(i).setBackgroundResource(R.drawable.bg_white_shape20_person1);
                    }
                    imageList.get(position).setImageResource(R.drawable.policy_person9_icon);
                    tvList.get(position).setTextColor(Color.parseColor("#333333"));
                    rlList.get(position).setBackgroundResource(R.drawable.bg_white_shape20_person);
                }
            });
            personHeaderLayout.addView(headerV);
        }
        // The first chip is selected by default every time the chips are rebuilt, replacing any
        // earlier selection.
        loadPoliciesByMember(members.get(0).getMemberId());
        if (members.get(0).getName() != null) {
            tvList.get(0).setText(members.get(0).getName());
            tvList.get(0).setTextColor(Color.parseColor("#333333"));
        }
        imageList.get(0).setImageResource(R.drawable.policy_person9_icon);
        rlList.get(0).setBackgroundResource(R.drawable.bg_white_shape20_person);
    }

    /**
     * Puts one band marker icon in the given row, offset from the left by a pixel margin derived
     * from the screen width and progress; removeAllViews first ensures the row never holds more
     * than one marker.
     */
    private void addProgressMarker(LinearLayout linearLayout, int width, int progress) {
        DisplayMetrics dm = new DisplayMetrics();
        PolicyServiceIntroduceActivity1.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Log.d("abcdefg", "addView宽: "+screenWidth);
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView view1 = new ImageView(PolicyServiceIntroduceActivity1.this);
        // The margin is measured from the row's left edge.
        if (progress > 0 && progress <= 25) {
            // Band (0,25]: 260 px is taken off the screen width, the rest minus 212 is scaled by
            // progress and 60 is added. Example: a 1080 px screen and progress 20 give (820 - 212)
            // * 20 / 100 + 60 = 121 + 60 = 181 px, with integer division dropping the fraction.
            view1.setBackgroundResource(R.drawable.icon_ruo_bg);
            screenWidth = screenWidth - 260;
            int xuno = (screenWidth - 212) * progress / 100 + 60;
            layoutParams.setMargins(xuno, 0, 0, 0);
            Log.d("abcdefg", "addView1: "+(xuno + 70));
            layoutParams.gravity = Gravity.LEFT;

        } else if (progress > 25 && progress <= 50) {
            // Band (25,50]: the same scaling plus 130. Example: a 1080 px screen and progress 40
            // give 608 * 40 / 100 = 243, so the margin is 373 px.
            view1.setBackgroundResource(R.drawable.icon_jiaoruo_bg);
            screenWidth = screenWidth - 260;
            int xuno = (screenWidth - 212) * progress / 100;
            layoutParams.setMargins(xuno + 130, 0, 0, 0);
            Log.d("abcdefg", "addView2: "+xuno +"130");
            layoutParams.gravity = Gravity.LEFT;
        }

        else if (progress > 50 && progress <= 75) {
            // Band (50,75] scales the full screen width instead: margin = screenWidth * progress /
            // 100 - 120 - 231.
            view1.setBackgroundResource(R.drawable.icon_yiban_bg);
            int xuno = screenWidth * progress / 100-120 ;
            layoutParams.setMargins(xuno -231, 0, 0, 0);
            Log.d("abcdefg", "addView3: "+  width * progress / 100);
            layoutParams.gravity = Gravity.LEFT;
        }else if (progress > 75 && progress <= 100) {
            view1.setBackgroundResource(R.drawable.icon_hao_bg);
            screenWidth = screenWidth - 260;
            int xuno = (screenWidth -212) * progress / 100 ;
            layoutParams.setMargins(xuno, 0, 0, 0);
            screenWidth = screenWidth + 20;
            int yuno = (screenWidth - 212) * progress / 100 ;
            Log.d("abcdefg", "addView4: "+yuno);
            layoutParams.gravity = Gravity.LEFT;
        }
        else {
            // Zero, negative or above-100 progress uses the weak-band icon with the first band's
            // formula; at 0 the margin comes out as 60 px.
            view1.setBackgroundResource(R.drawable.icon_ruo_bg);
            screenWidth = screenWidth - 260;
            int xuno = (screenWidth - 212 ) * progress / 100 +60;
            layoutParams.setMargins(xuno, 0, 0, 0);
            Log.d("abcdefg", "addView5: "+  width * progress / 100);
            layoutParams.gravity = Gravity.LEFT;
        }
        view1.setLayoutParams(layoutParams);
        linearLayout.addView(view1);
    }
}
