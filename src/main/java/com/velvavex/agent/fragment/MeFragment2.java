/*
 * Renders the agent app's personal account page and routes taps on its entries to other screens.
 * onCreateView inflates the layout, initViews looks up the views and registers this fragment as
 * their click listener, and two local broadcast receivers react to login and logout. When the page
 * resumes or becomes visible, updateAccountDisplay redraws the header from LoginCache. For a
 * logged-in user, a batch of independent AgentApi requests then fills in balance, vouchers, VIP
 * level, badges and banner as their callbacks arrive. levelId, reportSubmitted and bannerLinkUrl
 * are stored by those callbacks and read later by onClick.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.BrowserGongkaiActivity;
import com.velvavex.agent.activity.CommonlyUsedInfoNewActivity;
import com.velvavex.agent.activity.GuardiansHonorRollActivity;
import com.velvavex.agent.activity.GuardiansMissionActivity;
import com.velvavex.agent.activity.GuardiansTeammateActivity;
import com.velvavex.agent.activity.IdentityWeixinActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MyAppointmentActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.activity.MyCollectActivity;
import com.velvavex.agent.activity.MyOrdersNewActivity;
import com.velvavex.agent.activity.MyWalletActivity;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.SettingActivity;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.C2CEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.ConfigInfoEntity;
import com.velvavex.agent.entity.GetRegInfoEntity;
import com.velvavex.agent.entity.GuardianEntity;
import com.velvavex.agent.entity.HotTagEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.NewOrdersEntity;
import com.velvavex.agent.entity.RedPointEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity4;
import com.velvavex.agent.entity.UserMemberInfoEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.entity.WalletShowEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.QrCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for the views wired in initViews, so a single onClick dispatches on
 * the tapped view's id.
 */
public class MeFragment2 extends BaseFragment implements View.OnClickListener {
    protected static final String TAG = "MeFragment";
    private View rootView;
    private TextView accountNameText;
    private ImageView avatarImage;
    private RelativeLayout accountLayout;
    private LinearLayout piluLayout;
    /**
     * Set by loadReportFlag: true when the risk-report response carries a report number, false
     * otherwise. onClick on the medical-history entry uses it to choose between the level-specific
     * plan URL and the plain one. It starts false, so the plain URL is used until that request
     * succeeds.
     */
    private Boolean reportSubmitted = false;

    /**
     * Level id from loadLevelId, appended as text to medicalPlanWithLevelUrl. It keeps the int
     * default 0 until a response with code "0000" and data arrives; a stored 3, for example,
     * yields that URL followed by "3".
     */
    private int levelId;


    private ImageView settingButton;
    private View bannerImage;
    private TextView balanceText;
    private ImageView vipIcon;
    private TextView cardCountText;
    private TextView underwayCountText;
    private TextView allOrderCountText;
    private TextView msgCountText;

    private RelativeLayout hongbaoLayout;
    private View hongbaoView;
    private View payingCountView;
    private View canceledCountView;
    private View diagnosticCountView;
    private View healthCountView;
    private LinearLayout allLayout;
    private LinearLayout healthServiceLayout;
    private TextView placeholderText;
    private ImageView vipClassIcon;
    private TextView vipClassText;
    private View dividerLine;
    private View snailPlusLayout;
    private View unusedViewV;
    private TextView snailPlusCountText;
    private View unusedViewW;
    private boolean unusedFlag;
    private ImageView unusedImage;
    private View walletLayout;
    /**
     * Holds the Boolean result of the snail-plus entrance request, which decides whether
     * snailPlusLayout is shown.
     */
    private Boolean hasHotTag;
    private ScrollView scrollView;
    /**
     * Link part from the banner request, appended to guardianAmbassadorUrl when the banner is
     * tapped. loadBannerLink assigns it only in the branch that also makes the banner visible.
     */
    private String bannerLinkUrl;
    /**
     * Both receivers are kept in fields so onDestroyView can unregister the same instances and
     * null them out.
     */
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;

    /**
     * Redraws the account header from LoginCache without a network call. Logged out: fixed label,
     * default avatar, blank balance and " - " as the voucher count. Logged in with no cached login
     * info: the set-name placeholder and the default avatar. Otherwise: the nickname, or the
     * placeholder when the nickname is empty or null, plus the avatar from getImgUrl. Balance and
     * voucher text are left untouched while logged in, because their own loaders write them.
     */
    private void updateAccountDisplay() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            //未登录
            accountNameText.setText("未登录");
            // Passing an empty URL leaves the avatar to whatever the logged-out display options
            // supply for an empty address.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", avatarImage, ImageUtils.unloginAvatarOptions());
            balanceText.setText("");
            cardCountText.setText(" - ");

        } else {
            LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
            String placeholder = "点击设置姓名";
            if (loginInfo == null) {
                accountNameText.setText(placeholder);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", avatarImage, ImageUtils.unloginAvatarOptions());

            } else {
                accountNameText.setText(!TextUtils.isEmpty(loginInfo.getNickName()) ? loginInfo.getNickName() : placeholder);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loginInfo.getImgUrl(), avatarImage, ImageUtils.headDisplayOptions());
                }
            }
        }

    /**
     * Requests the banner entry. Only a response with non-null data and code "0000" changes
     * anything. When enabled, the banner and hongbaoView are shown, the image is loaded and the
     * link is stored. When disabled, both views are hidden. Any other response keeps their current
     * visibility, and a failure is only logged.
     */
    private void loadBannerLink() {
        AgentApi.getC2CEntry(new ResponseCallback<SimpleJsonArkEntity<C2CEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                Log.e(TAG, errorMessage, throwable);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<C2CEntity> response) {
                if (response.getData() != null && response.getCode().equals("0000")) {
                    if (response.getData().isEnable()) {
                        bannerImage.setVisibility(View.VISIBLE);
                        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageUtils.initLoaderForIcons(getActivity());
                        // bannerImage is typed as View, so this cast relies on iv_zhuan being an
                        // ImageView in the layout.
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(response.getData().getImgUrl(), (ImageView) bannerImage, options);
                        hongbaoView.setVisibility(View.VISIBLE);
                        bannerLinkUrl = response.getData().getLinkUrl();
                    } else {
                        bannerImage.setVisibility(View.GONE);
                        hongbaoView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Opens the member page in the in-app browser only when the account-list request returns
     * status 1 with a non-empty list. A null or empty list shows the wanneng popup instead. Any
     * other status, a null response or a failure produces no visible change; a failure is logged.
     */
    private void openMemberPage() {
        AgentApi.getAccountList(new ResponseCallback<SimpleJsonEntity<List<UserMemberInfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<UserMemberInfoEntity>> response) {

                if (response != null && response.getStatus() == 1) {
                    if (response.getList() != null) {
                        if (response.getList().size() > 0) {
                            BrowserParamEntity param = new BrowserParamEntity();
                            String url = AppConstants.memberPageUrl;
                            param.setUrl(url);
                            Log.d("abcdef", "onClick: " + url);
                            param.setTitle("");
                            param.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), param);

                        } else {
                            showWannengPopup();

                        }
                    } else {
                        showWannengPopup();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                Log.e(TAG, errorMessage, throwable);
            }
        });

    }

    /**
     * Maps the member level code to the two VIP icons and the level label. Codes "v0000" through
     * "v0005" each have a branch; for example, "v0003" sets vip_icon_3, vip_icon_vip3 and "VIP3".
     * Any other code, a null code or a status other than 1 leaves the previous icons in place. A
     * failed request only shows a network toast.
     */
    private void loadVipLevel() {
        AgentApi.getBaseUserMemberInfo(new ResponseCallback<SimpleJsonEntity<UserMemberInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UserMemberInfoEntity> response) {

                if (response != null && response.getStatus() == 1) {
                    if (response.getResult() != null && response.getResult().getReturnResult() != null) {

                        if (response.getResult().getReturnResult().getLevelCode() != null){
                            // v0000 uses vip_icon_vip00 with an empty label. That drawable differs
                            // from vip_icon_vip0, which onResume sets for a logged-out user.
                            if (response.getResult().getReturnResult().getLevelCode().equals("v0000")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_0);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip00);
                                vipClassText.setText("");

                        } else if (response.getResult().getReturnResult().getLevelCode().equals("v0001")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_1);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip1);
                                vipClassText.setText("VIP1");
                        } else if (response.getResult().getReturnResult().getLevelCode().equals("v0002")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_2);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip2);
                                vipClassText.setText("VIP2");
                        } else if (response.getResult().getReturnResult().getLevelCode().equals("v0003")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_3);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip3);
                                vipClassText.setText("VIP3");
                        } else if (response.getResult().getReturnResult().getLevelCode().equals("v0004")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_4);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip4);
                                vipClassText.setText("VIP4");
                        } else if (response.getResult().getReturnResult().getLevelCode().equals("v0005")) {
                                vipIcon.setImageResource(R.drawable.vip_icon_5);
                                vipClassIcon.setImageResource(R.drawable.vip_icon_vip5);
                                vipClassText.setText("VIP5");
                        }

                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                showToast("加载失败，请检查网络");
            }

        });
    }
    /**
     * Stores whether withdrawal is shown and the user id, then redraws the account header.
     */
    private void loadConfig() {
        AgentApi.getEntranceStatus(new ResponseCallback<SimpleJsonEntity<ConfigInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ConfigInfoEntity> simpleJsonEntity) {
                // Both null checks and status 1 must pass before preferences are written. Failures
                // are ignored, so the stored withdraw flag and user id keep their previous values.
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        ConfigInfoEntity configInfoEntity = simpleJsonEntity.getResult();
                        AppPreferences.getInstance().setShow(configInfoEntity.isWithdrawShow());
                        // loadOrderStatus reads this stored user id and sends it with its order
                        // request.
                        AppPreferences.getInstance().setUserid(configInfoEntity.getUserId());//保存userId
                        // updateAccountDisplay reads only LoginCache, not the preferences just
                        // written; the header is simply redrawn after the write.
                        updateAccountDisplay();
                    }
                }
            }
        });
    }
    /**
     * Shows snailPlusLayout when the entrance request returns status 1 with a true result and
     * hides it for false. Any other status or a failure leaves its visibility unchanged.
     */
    private void updateSnailPlusVisibility() {
        AgentApi.getMavEntranceStatus(new ResponseCallback<SimpleJsonEntity4<HotTagEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity4<HotTagEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        // The next test unboxes this Boolean, so it relies on getResult being
                        // non-null whenever status is 1.
                        hasHotTag = simpleJsonEntity.getResult();
                        if (hasHotTag){
                            snailPlusLayout.setVisibility(View.VISIBLE);
                        } else {
                            snailPlusLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills snailPlusCountText from the member-count string. Status 1 with a result other than ""
     * or "0" shows the count inside the label; "25", for example, gives "已保障25人". An empty string,
     * "0", any other status, a null response or result, or a failed request clears the text.
     */
    private void loadGuardianInfo() {
        AgentApi.getMavMemberNum(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                snailPlusCountText.setText("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    if (simpleJsonEntity.getResult().isEmpty() || simpleJsonEntity.getResult().equals("0")){
                        snailPlusCountText.setText("");
                    } else {
                        String guardianCount = simpleJsonEntity.getResult();
                        snailPlusCountText.setText("已保障"+guardianCount+"人");
                    }
                } else {
                    snailPlusCountText.setText("");
                }

            }
        });
    }

    /**
     * Sets four badges from the red-point counts when a result exists and status is 1. A count
     * above zero shows its badge; zero or below hides it. Only the diagnostic-history count is
     * also persisted through setRedPoint, and the policy entry clears that flag on tap. Failures
     * are logged and leave the badges as they were.
     */
    private void loadRedPoints() {
        AgentApi.getRedPoints(new ResponseCallback<SimpleJsonEntity<RedPointEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedPointEntity> response) {
                if (response.getResult() != null && response.getStatus() == 1) {
                    RedPointEntity data = response.getResult();
                    // For example, diagnosticHistory 2 shows tv_count_1 and stores true, while 0
                    // hides it and stores false.
                    if (data.getDiagnosticHistory() > 0) {
                        diagnosticCountView.setVisibility(View.VISIBLE);
                        AppPreferences.getInstance().setRedPoint(true);
                    } else {
                        diagnosticCountView.setVisibility(View.GONE);
                        AppPreferences.getInstance().setRedPoint(false);
                    }
                    if (data.getAllOrderTab() > 0) {
                        allOrderCountText.setVisibility(View.VISIBLE);
                    }else {
                        allOrderCountText.setVisibility(View.GONE);
                    }
                    if (data.getCanceledOrderTab() > 0) {
                        canceledCountView.setVisibility(View.VISIBLE);
                    }else {
                        canceledCountView.setVisibility(View.GONE);
                    }
                    if (data.getMessageCenter() > 0) {
                        msgCountText.setVisibility(View.VISIBLE);
                    }else {
                        msgCountText.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                Log.e(TAG, errorMessage, throwable);

            }
        });

    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it. Registers this
     * fragment as click listener on the entries that onClick handles, keeps references to the text
     * and badge views the loaders update, and installs the scroll touch listener.
     */
    private void initViews() {
        accountNameText = (TextView) rootView.findViewById(R.id.tv_account_name1);
        accountNameText.setOnClickListener(this);
        accountLayout = (RelativeLayout)rootView.findViewById(R.id.tv_account);
        accountLayout.setOnClickListener(this);
        // No cast is needed here because the generic findViewById infers its return type from the
        // field it is assigned to.
        healthServiceLayout = rootView.findViewById(R.id.health_service);
        healthServiceLayout.setOnClickListener(this);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_account_avatar1);
        allLayout = rootView.findViewById(R.id.ll_all);
        avatarImage.setOnClickListener(this);


        settingButton = (ImageView) rootView.findViewById(R.id.iv_setting);

        settingButton.setOnClickListener(this);

        walletLayout = rootView.findViewById(R.id.ll_wallet);
        walletLayout.setOnClickListener(this);
        rootView.findViewById(R.id.ll_card_voucher).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order).setOnClickListener(this);
        rootView.findViewById(R.id.ll_medical_history).setOnClickListener(this);
        rootView.findViewById(R.id.ll_favor).setOnClickListener(this);
        rootView.findViewById(R.id.ll_identity_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.ll_common_info).setOnClickListener(this);
        rootView.findViewById(R.id.ll_policy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_wanneng).setOnClickListener(this);
        rootView.findViewById(R.id.policy_service_list_layout).setOnClickListener(this);
        rootView.findViewById(R.id.policy_lipei_list_layout).setOnClickListener(this);
        snailPlusCountText = (TextView) rootView.findViewById(R.id.snail_plus_count_textview);

        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        cardCountText = (TextView) rootView.findViewById(R.id.tv_card_count);
        rootView.findViewById(R.id.ll_underway).setOnClickListener(this);
        rootView.findViewById(R.id.ll_finsh).setOnClickListener(this);
        rootView.findViewById(R.id.ll_cancle).setOnClickListener(this);
        rootView.findViewById(R.id.iv_msg).setOnClickListener(this);
        rootView.findViewById(R.id.vip_rll).setOnClickListener(this);
        rootView.findViewById(R.id.ll_vip).setOnClickListener(this);
        underwayCountText = (TextView) rootView.findViewById(R.id.tv_count);
        diagnosticCountView = rootView.findViewById(R.id.tv_count_1);
        healthCountView = rootView.findViewById(R.id.tv_count_2);
        payingCountView = rootView.findViewById(R.id.tv_count_4);
        canceledCountView = rootView.findViewById(R.id.tv_count_5);
        allOrderCountText = (TextView) rootView.findViewById(R.id.tv_count000);
        msgCountText = (TextView) rootView.findViewById(R.id.msg_count);
        vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
        vipClassIcon = (ImageView) rootView.findViewById(R.id.vip_class);
        vipClassText = (TextView) rootView.findViewById(R.id.vip_class_textview);
        hongbaoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hongbao);
        hongbaoLayout.setOnClickListener(this);
        hongbaoView = rootView.findViewById(R.id.view_hongbao);
        piluLayout = (LinearLayout) rootView.findViewById(R.id.ll_pilu);
        piluLayout.setOnClickListener(this);
        dividerLine = rootView.findViewById(R.id.line);
        snailPlusLayout = rootView.findViewById(R.id.snail_plus_layout);
        scrollView = rootView.findViewById(R.id.scrollview);
        bannerImage = rootView.findViewById(R.id.iv_zhuan);
        snailPlusLayout.setOnClickListener
                (this);

        bannerImage.setOnClickListener(this);
        // Reports scroll gestures to AgentMainActivity through touchState. The first ACTION_MOVE
        // of a gesture calls onScrollStart and sets touchState to 1, so later moves in the same
        // gesture do not repeat the call. ACTION_UP calls onScrollEnd and resets touchState to 0.
        // The listener returns false, so the ScrollView still handles the event itself.
        scrollView.setOnTouchListener
                (new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //onTouch返回true,说明触摸事件已经被消费
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                if (touchState == 0) {
                                    AgentMainActivity.onScrollStart(100);
                                    touchState = 1;
                                }
                                Log.d("abcdefg", "onTouch: ");
                                break;
                            case MotionEvent.ACTION_UP:
                                AgentMainActivity.onScrollEnd(100);
                                touchState = 0;
                                break;
                        }
                        return false;
                    }
                });

    }
    /**
     * When the guardian request returns status 1 with a result, stores the guardian user id in
     * AppPreferences and redraws the header. Failures are ignored.
     */
    private void loadGuardian() {
        AgentApi.getGuardian(new ResponseCallback<SimpleJsonEntity<GuardianEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<GuardianEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        GuardianEntity guardianEntity = simpleJsonEntity.getResult();
                        AppPreferences.getInstance().setGuardianUserId(guardianEntity.getUserId());
                        updateAccountDisplay();
                    }
                }
            }
        });
    }


    /**
     * Shows the wallet amount as a whole count followed by 个. The double is cast to int, which
     * drops the fraction toward zero, so 12.9 becomes "12个". A null response, a status other than
     * 1 or a null result shows "0". A failed request leaves the previous text.
     */
    private void loadWalletBalance() {
        AgentApi.getBalance(new ResponseCallback<SimpleJsonEntity<WalletEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<WalletEntity> response) {
                if (response != null && response.getStatus() == 1 && response.getResult() != null) {

                        double proimumCount = response.getResult().getAmount();
                        int shells = (int)proimumCount;
                        balanceText.setText(shells + "个");

                } else {
                    balanceText.setText("0");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
            }
        });
    }
    /**
     * Writes the size of the available voucher list to cardCountText; three available vouchers,
     * for example, show "3". A status other than 1 or a null result leaves the text unchanged, and
     * a failure shows a network toast.
     */
    @SuppressLint("InflateParams")
    private void loadCardVoucherCount() {
        AgentApi.listAllCoupons(new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> simpleJsonEntity) {
                    if (simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                        List<?> voucherEntities = simpleJsonEntity.getResult().getAvailableList();

                        cardCountText.setText(voucherEntities.size()+"");
                    }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                showToast("加载失败，请检查您的网络");
            }
        });
    }

    /**
     * Requests new-order flags for the given status filter. With code "0000" and data present, the
     * processing and paying badges follow the two boolean flags. Any other response shows a
     * network toast, and a failure is only logged.
     */
    private void loadOrderStatus(String status) {

        // loadConfig runs just before this in onResume but asynchronously. This call therefore
        // reads the user id already stored in AppPreferences, which may come from an earlier load.
        AgentApi.getNewOrders(AppPreferences.getInstance().getUserid(), status, new ResponseCallback<SimpleJsonArkEntity<NewOrdersEntity>>() {
            @Override
            public void onSuccess(int s, Header[] headers, SimpleJsonArkEntity<NewOrdersEntity> simpleArkEntity) {
                if (simpleArkEntity.getData() != null && simpleArkEntity.getCode().equals("0000")) {
                    if (simpleArkEntity.getData().isHasProcessingOrder()) {
                        underwayCountText.setVisibility(View.VISIBLE);
                    }else {
                        underwayCountText.setVisibility(View.GONE);
                    }
                    if (simpleArkEntity.getData().isHasPayingOrder()) {
                        payingCountView.setVisibility(View.VISIBLE);
                    }else {
                        payingCountView.setVisibility(View.GONE);
                    }

                } else {
                    showToast("加载失败，请检查网络");
                }
            }

            @Override
            public void onFailure(int s, Header[] headers, Throwable throwable, String s1) {
                    Log.e(TAG, s1, throwable);
            }

        });
    }


    /**
     * Runs the config and red-point reloads when the LOGIN broadcast arrives; only broadcasts sent
     * through LocalBroadcastManager in this process reach it. Registered once per view in
     * onCreateView and unregistered in onDestroyView.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        // The receiver is assigned inside the call so onDestroyView can later unregister this
        // exact instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadConfig();
                loadRedPoints();
            }

        }, filter);
    }

    /**
     * Redraws the header when the LOGOUT local broadcast arrives. It does not reset badges,
     * balance or VIP icons; onResume does that for logged-out users.
     */
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateAccountDisplay();
            }

        }, filter);
    }

    /**
     * Gesture state for the scroll touch listener: 0 before the first move of a gesture, 1 after
     * onScrollStart has been sent.
     */
    int touchState = 0;



    /**
     * Dispatches on the tapped view id. Many entries follow one pattern: send Umeng analytics
     * events, then open the target screen if LoginCache reports a login, or MsgCodeLoginActivity
     * otherwise. Web targets open in BrowserActivity or BrowserGongkaiActivity with a
     * BrowserParamEntity that holds the URL, the title and the fast-close flag.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_account_avatar:
            case R.id.iv_account_avatar1:
            case R.id.tv_account:
            case R.id.tv_account_name1:
                // Logged out, the account area opens the login screen; logged in, it opens the
                // account info screen. The page-view event after the branch is sent in both cases.
                if (!LoginCache.getInstance().isLoggedIn()) {
                    MsgCodeLoginActivity.start8(getActivity());
                    MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_LoginRegister");
                } else {
                    AccountInfoActivity.launch(getActivity());
                    MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Menu");
                }
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyAccount");
                break;


            case R.id.iv_setting:
                SettingActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Setting");
                break;
            case R.id.ll_wallet:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountMoney");
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MysnailShell");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyWalletActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.iv_msg:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Message");
                if (LoginCache.getInstance().isLoggedIn()) {
                    InformationActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyMessage");
                // The red-point read report for the message center is sent whether or not the user
                // is logged in.
                reportRedPointRead("messageCenter");
                break;
            case R.id.ll_identity_weixin:
                startActivity(new Intent(getActivity(), IdentityWeixinActivity.class));
                break;
            case R.id.policy_lipei_list_layout:
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    String url = AppConstants.policyClaimAssistUrl;
                    param.setUrl(url);
                    param.setTitle("理赔/纠纷协助");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), param);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.ll_pilu:
                // Environment 0 selects one host for the disclosure page and any other value
                // selects the alternate host. Title and fast-close flag are the same in both
                // branches.
                if (AppEnvironment.getEnvironment() == 0) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl("https://portal.example/mobile/information_disclosure.html");
                    param.setTitle("公开信息披露");
                    param.setOpenFastClose(true);
                    BrowserGongkaiActivity.start3(getActivity(), param);

                } else {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl("https://m.portal.example/mobile/information_disclosure.html");
                    param.setTitle("公开信息披露");
                    param.setOpenFastClose(true);
                    BrowserGongkaiActivity.start3(getActivity(), param);
                }
                break;
            case R.id.ll_order:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OnlineInsOrder");
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyOnlineOrderInsure");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyOrdersNewActivity.start9(getActivity(), "ALL");
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                // Each order entry sends its own red-point key to the server whether or not the
                // user is logged in. Only some of these entries also hide a local badge.
                reportRedPointRead("allOrderTab");
                break;
            case R.id.ll_cancle:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OrderInvalid");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyOrdersNewActivity.start9(getActivity(), "DONE");
                    // Hides the canceled badge on screen at once. The server state changes only
                    // through reportRedPointRead below, and the next loadRedPoints redraws the
                    // badge from the server counts.
                    canceledCountView.setVisibility(View.GONE);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                reportRedPointRead("canceledOrderTab");
                break;

            case R.id.ll_finsh:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OrderFinieshed");

                if (LoginCache.getInstance().isLoggedIn()) {
                    // Opens the order list with filter "TO_PAY" and hides the paying badge set by
                    // loadOrderStatus. The red-point key reported afterwards is
                    // "finishedOrderTab".
                    MyOrdersNewActivity.start9(getActivity(), "TO_PAY");
                    payingCountView.setVisibility(View.GONE);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                reportRedPointRead("finishedOrderTab");
                break;

            case R.id.ll_underway:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OrderProgress");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyOrdersNewActivity.start9(getActivity(), "PROCESSING");
                    // Hides the processing badge that loadOrderStatus shows when the server
                    // reports a processing order.
                    underwayCountText.setVisibility(View.GONE);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                reportRedPointRead("onServiceOrderTab");
                break;

            case R.id.health_service:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_HealthService");
                if (LoginCache.getInstance().isLoggedIn()) {
                    healthCountView.setVisibility(View.GONE);
                    BrowserParamEntity param = new BrowserParamEntity();
                    String jumpUrl = AppConstants.healthServiceUrl;
                    param.setUrl(jumpUrl);
                    param.setTitle("健康服务");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), param);

                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }


                break;

            case R.id.ll_vip: {
                BrowserParamEntity param = new BrowserParamEntity();
                String jumpUrl = AppConstants.vipRightsUrl;
                param.setUrl(jumpUrl);
                param.setTitle("我的权益");
                param.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), param);
                break;
            }
            case R.id.vip_rll: {
                BrowserParamEntity param = new BrowserParamEntity();
                String jumpUrl = AppConstants.vipCenterUrl;
                param.setUrl(jumpUrl);
                param.setTitle("会员中心");
                param.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), param);
                break;
            }

            // Chooses the plan URL for a logged-in user in one of three ways. With getUseArk and a
            // submitted report: medicalPlanWithLevelUrl plus levelId, so level 2 gives the
            // constant followed by "2". With getUseArk and no report: medicalPlanUrl. Without
            // getUseArk: medicalPlanDefaultUrl. reportSubmitted and levelId are refreshed only
            // when getUseArk is true, so otherwise they keep older values.
            case R.id.ll_medical_history:
                // The read report is sent first, before the analytics events and the login check,
                // so it goes out even when the login screen opens instead.
                reportRedPointRead("diagnosticHistory");
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalInsProgram");
                MobclickAgent.onEvent(getActivity(), "click_PersonalInsProgram_EmptyPage_Order");
                if (LoginCache.getInstance().isLoggedIn()) {
                    if (AppPreferences.getInstance().getUseArk()) {
                        if (reportSubmitted){
                            BrowserParamEntity params = new BrowserParamEntity();
                            String urlss = AppConstants.medicalPlanWithLevelUrl+levelId;
                            params.setUrl(urlss);
                            params.setTitle("我的方案");
                            params.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), params);
                        } else {
                            BrowserParamEntity params = new BrowserParamEntity();
                            String urlss = AppConstants.medicalPlanUrl;
                            params.setUrl(urlss);
                            params.setTitle("我的方案");
                            params.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), params);
                        }

                    } else {
                        BrowserParamEntity params1 = new BrowserParamEntity();
                        String urls = AppConstants.medicalPlanDefaultUrl;
                        params1.setUrl(urls);
                        params1.setTitle("我的方案");
                        params1.setOpenFastClose(true);
                        BrowserActivity.start2(getActivity(), params1);
                    }

                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }

                break;

            case R.id.ll_favor:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalCollect");
                if (LoginCache.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;

            case R.id.qr_code:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Qrcode");
                new QrCodeDialog(getActivity()).showAndLoadQrCode();
                break;

            case R.id.ll_appointment:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OfflineInsOrder");
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyOfflineInsure");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyAppointmentActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;

            case R.id.ll_card_voucher:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountCoupon");
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyCoupon");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyCardVoucherActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.honor_roll_layout:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianRanklist");

                GuardiansHonorRollActivity.start(getActivity());
                break;
            case R.id.mission_layout:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianMission");

                GuardiansMissionActivity.start(getActivity());
                break;
            case R.id.ally_layout:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianMember");

                GuardiansTeammateActivity.start(getActivity());
                break;
            case R.id.privilege_layout: {
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianPrivilege");
                BrowserParamEntity param = new BrowserParamEntity();
                String url = AppConstants.guardianPrivilegeUrl;
                param.setUrl(url);
                param.setTitle("守护者特权");
                param.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), param);
                break;
            }

            case R.id.rl_hongbao:
                // getUseArk only chooses between hongbaoGuardianUrl and its default variant; both
                // branches use the same title and flag. There is no login check here, but onResume
                // hides rl_hongbao for logged-out users.
                if (AppPreferences.getInstance().getUseArk()) {
                    BrowserParamEntity hongbaoParam = new BrowserParamEntity();
                    String url1 = AppConstants.hongbaoGuardianUrl;
                    hongbaoParam.setUrl(url1);
                    hongbaoParam.setTitle("蜗牛家庭保障大使");
                    hongbaoParam.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), hongbaoParam);
                } else {
                    BrowserParamEntity default_param = new BrowserParamEntity();
                    String url = AppConstants.hongbaoGuardianDefaultUrl;
                    default_param.setUrl(url);
                    default_param.setTitle("蜗牛家庭保障大使");
                    default_param.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), default_param);
                }
                break;
            case R.id.ll_common_info:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_FamilyInfo");
                if (LoginCache.getInstance().isLoggedIn()) {
                    CommonlyUsedInfoNewActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.ll_policy:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalInsPolicies");
                if (LoginCache.getInstance().isLoggedIn()) {
                    // Clears the diagnostic badge both on screen and in the stored red-point flag
                    // that loadRedPoints sets.
                    diagnosticCountView.setVisibility(View.GONE);
                    Intent i = new Intent(getActivity(), PolicyServiceIntroduceActivity1.class);
                    getActivity().startActivity(i);
                    AppPreferences.getInstance().setRedPoint(false);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());

                }
                break;

            case R.id.iv_zhuan:
                BrowserParamEntity zhuanParam = new BrowserParamEntity();
                // bannerLinkUrl comes from loadBannerLink and is appended to the fixed prefix. A
                // tap before that response arrives uses whatever the field holds at that moment.
                String urlz = AppConstants.guardianAmbassadorUrl+bannerLinkUrl;
                zhuanParam.setUrl(urlz);
                zhuanParam.setTitle("蜗牛家庭保障大使");
                zhuanParam.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), zhuanParam);
                break;
            // A logged-in tap opens the wanneng account page directly. showWannengPopup is reached
            // only through openMemberPage when the account list is empty.
            case R.id.ll_wanneng:
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity Param = new BrowserParamEntity();
                    String urls = AppConstants.wannengAccountUrl;
                    Param.setUrl(urls);
                    Param.setTitle("万能账户");
                    Param.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), Param);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            // Opens the snail-plus page without a login check and sends the analytics event after
            // the launch call.
            case R.id.snail_plus_layout:
                BrowserParamEntity snailParam = new BrowserParamEntity();
                String urls = AppConstants.snailPlusUrl;
                snailParam.setUrl(urls);
                snailParam.setTitle("蜗牛Plus");
                snailParam.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), snailParam);
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountSnailplus");
                break;

            case R.id.policy_service_list_layout:
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_InsPolicyService");
                if (LoginCache.getInstance().isLoggedIn()) {
                    PolicyServiceApplyListActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup bodyView, Bundle savedInstanceState) {
        // With attachToRoot set to false, the container only supplies layout parameters; the
        // fragment machinery attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_agent_me2, bodyView, false);
        initViews();
        // The receivers are registered for each created view and removed in onDestroyView, so a
        // recreated view registers fresh instances.
        registerLogoutReceiver();
        registerLoginReceiver();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each receiver is unregistered only while still held and then nulled, so a repeated call
        // does nothing.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        if (loginReceiver != null) {
            lbm.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        if (logoutReceiver != null) {
            lbm.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Refreshes the page on every resume, starting with the header drawn from cached login data.
     * Logged in: rl_hongbao is shown and the loaders are started, with loadLevelId and
     * loadReportFlag only when getUseArk is true. Their callbacks may land in any order. Logged
     * out: every badge, the banner and rl_hongbao are hidden, and the balance, voucher and VIP
     * views are reset.
     */
    @Override
    public void onResume() {

        updateAccountDisplay();
        super.onResume();
        if (LoginCache.getInstance().isLoggedIn()) {
            hongbaoLayout.setVisibility(View.VISIBLE);
            loadWalletBalance();
            loadCardVoucherCount();
            loadRedPoints();
            loadConfig();
            loadGuardianInfo();
            loadWalletVisibility();
            loadVipLevel();
            loadRegInfo();
            if (AppPreferences.getInstance().getUseArk()) {
                loadLevelId();
                loadReportFlag();
            }
            loadOrderStatus("ALL");
            loadBannerLink();

        } else {
            bannerImage.setVisibility(View.GONE);
            hongbaoLayout.setVisibility(View.GONE);
            hongbaoView.setVisibility(View.GONE);
            underwayCountText.setVisibility(View.GONE);
            diagnosticCountView.setVisibility(View.GONE);
            healthCountView.setVisibility(View.GONE);
            payingCountView.setVisibility(View.GONE);
            canceledCountView.setVisibility(View.GONE);
            allOrderCountText.setVisibility(View.GONE);
            msgCountText.setVisibility(View.GONE);
            balanceText.setText("");
            cardCountText.setText(" - ");
            // Resets to vip_icon_0 and vip_icon_vip0, so a previous account's level does not stay
            // on screen after logout.
            vipIcon.setImageResource(R.drawable.vip_icon_0);
            vipClassIcon.setImageResource(R.drawable.vip_icon_vip0);
            vipClassText.setText("");
        }
        // The stored phone and code values are cleared on every resume, whether or not the user is
        // logged in.
        AppPreferences.getInstance().setPHone("");
        AppPreferences.getInstance().setCode("");
    }

    /**
     * When the fragment becomes visible, runs the same refresh as onResume but without the
     * logged-out resets and without showing rl_hongbao. It writes to view fields, so initViews
     * must already have run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateAccountDisplay();
            if (LoginCache.getInstance().isLoggedIn()) {
                loadWalletBalance();
                loadCardVoucherCount();
                loadConfig();
                loadGuardianInfo();
                loadRedPoints();
                loadWalletVisibility();
                loadVipLevel();
                loadRegInfo();
                if (AppPreferences.getInstance().getUseArk()) {
                    loadLevelId();
                    loadReportFlag();
                }
                loadOrderStatus("ALL");
                loadBannerLink();
            }
            AppPreferences.getInstance().setPHone("");
            AppPreferences.getInstance().setCode("");
        }
    }

    /**
     * Shows the wanneng popup centered over rootView at full width and content height. It is
     * focusable and does not accept outside touches. Its confirm button opens wannengPopupUrl in
     * the in-app browser and then dismisses the popup.
     */
    private void showWannengPopup() {
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                R.layout.popupwindow_wanneng, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    BrowserParamEntity param = new BrowserParamEntity();
                    String url = AppConstants.wannengPopupUrl;
                    param.setUrl(url);
                    Log.d("abcdef3", "onClick: "+url);
                    param.setTitle("");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(getActivity(), param);
                popupWindow.dismiss();
            }
        });

        view.measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        // rootView must be attached to a window, because showAtLocation takes the window token
        // from it.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);


    }
    /**
     * Sets reportSubmitted to true when the risk-report data has a non-null report number, and to
     * false otherwise. A failure keeps the last value. Callers in this class invoke it only when
     * getUseArk is true.
     */
    protected void loadReportFlag() {
        AgentApi.getRiskReports(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> baseInfoArkEntitySimpleJsonArkEntity) {
                if (baseInfoArkEntitySimpleJsonArkEntity.getData()!= null && baseInfoArkEntitySimpleJsonArkEntity.getData().getReportNo() != null){
                    reportSubmitted = true;
                } else {
                    reportSubmitted = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
            }
        });
    }

    protected void loadRegInfo() {
        AgentApi.getRegInfo(new ResponseCallback<SimpleJsonEntity<GetRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<GetRegInfoEntity> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {


            }
        });
    }

    /**
     * Tells the server that the badge for the given key has been seen; the result is only logged.
     * Local badges are not touched here, so they stay until onClick hides them or loadRedPoints
     * runs again.
     */
    protected void reportRedPointRead(String type) {
        AgentApi.clearTinyRedPoint(type, new ResponseCallback<SimpleJsonEntity<RedPointEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedPointEntity> redPointEntitySimpleJsonEntity) {
                Log.d("asdf", "onSuccess: "+String.valueOf(redPointEntitySimpleJsonEntity.getResult()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                Log.d("asdf", "false: "+errorMessage);

            }
        });
    }

    /**
     * Stores the level id when the code is "0000" and data is present. Otherwise, and on failure,
     * levelId keeps its last value, starting at 0.
     */
    protected void loadLevelId() {
        AgentApi.getOrderBaseInfo(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData()!=null) {
                    levelId = response.getData().getLevelId();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {


            }
        });
    }

    /**
     * Sets the alpha of the host activity's window, for example 0.5f for half translucent and 1f
     * to restore it. The fragment must be attached, because getActivity supplies the window.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * When status is 1 and a result is present, shows or hides the wallet entry according to
     * isWalletShow. In every other case, including a failure, the entry keeps its current
     * visibility.
     */
    private void loadWalletVisibility() {
        AgentApi.getWalletShow(new ResponseCallback<SimpleJsonEntity<WalletShowEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<WalletShowEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        if (simpleJsonEntity.getResult().isWalletShow()) {
                            walletLayout.setVisibility(View.VISIBLE);
                        } else {
                            walletLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
            }
        });
    }

}
