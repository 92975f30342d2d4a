/*
 * Runs a customer's chat with a broker over a NetEase IM team session. It registers with the
 * backend for a team id and loads history, then sends text, emoji, voice, picture, file, share and
 * bot-card messages. Each sent message is appended at once to the shared messages list and redrawn
 * through ChatAdapter3. Incoming SDK messages, custom notifications and local broadcasts arrive
 * through observers and a receiver that onCreate registers and onDestroy removes. Many AgentApi
 * callbacks fill fields such as advisoryService, brokerSysUserId, regId, hasPrivacyAgreed and
 * hasDescription, which later taps and popups read, so early taps see the defaults. One mainPopup
 * field holds the broker card, the evaluation sheet or the order list, and popupWindowDialog holds
 * the privacy or quick-insure overlay.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter3;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.AppointmentLogsArkEntity;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatOnlineUserEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.EntranceArkEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.GetClinicEvaluateSpecialistEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.IMHistoryEntity;
import com.velvavex.agent.entity.IMSendEntity;
import com.velvavex.agent.entity.IMSendEntity2;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.CustomAttachment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.EmojiPanelHelper;
import com.velvavex.agent.view.ProgressWebView;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.StayCurrentPageDialog;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.Call;

/**
 * The activity is its own click listener for most buttons, the XListView pull listener (onRefresh
 * reloads history, onLoadMore does nothing) and the adapter's item listener through clickItem.
 * Open it through start(), which puts a ChatParamEntity under the extra key chatParamEntity.
 * onCreate reads that entity back, and many methods use chatParams without a null check, so the
 * extra must be present.
 */
public class ChatNewActivity extends ChatBaseActivity implements View.OnClickListener, XListView.IXListViewListener, ChatAdapter3.ItemClickListener {
    private static final String TAG = "ChatActivity";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    /**
     * Requested on every click in onClick. Only read storage, camera and audio recording are
     * checked, and only before a picture, file or voice-mode click is handled.
     */
    public static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private WordWrapLayout tagLayout;
    /**
     * Set true by every onStart. It is cleared by broadcast action 2005, by every
     * onActivityResult, by the info-confirm buttons and tag, and by loadRegistrationStatus on a
     * first load with regType 0 or 1 and skipType 2.
     */
    private boolean autoPopupEnabled;
    /**
     * The entrance tags drawn in tagLayout right now. It is null until loadBrokerInfo succeeds;
     * the initViews call to addTagButtons passes that null, which only empties the layout. While
     * folded (foldState 1) it holds the first three entries of allTagNames.
     */
    private List<String> tagTexts;
    private XListView messageListView;
    /**
     * Full-screen overlay used by both the privacy notice and the quick-insure sheet. Each show
     * assigns a new PopupWindow here, and every dismiss handler closes whichever one the field
     * holds when the tap happens.
     */
    private PopupWindow popupWindowDialog;
    private ChatAdapter3 chatAdapter;
    private View popIcon;
    private LinearLayout quickPersonLayout;
    private LinearLayout quickProductLayout;
    /**
     * showDoctorPopup and showEvaluatePopup build a new window here on every call. The dismiss
     * icons and the upward fling close whatever the field holds at that moment.
     */
    private PopupWindow mainPopup;
    private ImageView sendButton;
    private ListView popupListView;
    private ImageView inputModeButton;
    private List<ChatPopupListEntity> popupList;
    private ChatPopupAdapter chatPopupAdapter;
    private Window dialogWindow;
    private EditText inputEdit;
    /**
     * The last order row tapped in the order popup. sendSelectedOrder reads it inside a posted
     * task, so it is read when the task runs, not when the row is tapped.
     */
    private ChatPopupListEntity selectedPopupEntity;
    private WordWrapLayout evaluateTagLayout;
    private AudioRecorderButton voiceButton;
    private View sendMoreButton;
    private PermissionHelper permissionHelper;
    private View sendMorePanel;
    private ImageView headIcon;
    private TextView levelRankText;
    private int listIndex;
    private TextView nickNameText;
    private ImageView praiseIcon;
    private EditText evaluateEditText;
    private ImageView complaintIcon;
    private TextView evaluateTitleText;
    private ImageView processStatusIcon;
    /**
     * Score of an earlier evaluation, filled by loadServiceEvaluation or loadSpecialistEvaluate.
     * Any value other than 0 makes showEvaluatePopup read-only. Nothing here resets it to 0, so
     * once set it holds for the life of the screen.
     */
    private int serverScore;
    private ChatParamEntity chatParams;
    private GetAdvisoryServiceArkEntity advisoryService;
    private String evaluateContent;
    private View productInfoCard;
    private String evaluateTags;
    private View productSimpleCard;
    private TextView moreLabelView;
    private Map<String, String> commonParams;
    private RelativeLayout headLayout;
    private TextView moreTextView;
    private View healthInfoView;
    private LinearLayout countLayout;
    private View confirmSubmitQuestionLayout;
    private List<GetDiagnosticAdviceEntity> diagnosticAdvices;
    private RelativeLayout lastSubmitLayout;
    /**
     * Registration id from loadRegistrationStatus. It goes to updateServiceDetail, the health-info
     * screen and the diagnostic-advice request, and it stays null until that call succeeds.
     */
    private String regId;
    private String bnailAccount;
    private View commentEditPanel;
    private View emojiPanel;
    private String specialistId;
    private RatingBarView ratingBar;
    private ImageView emojiModeIcon;
    private String brokerId;
    private TextView evaluateTagsText;
    private String brokerNickName;
    private ViewPager emojiViewPager;
    private RelativeLayout headContainer;
    private LinearLayout emojiPointLayout;
    private TextView descText;
    private LinearLayout pictureLayout;
    private ImageView tisIcon;
    /**
     * startTimeStr, endTimeStr, dayStr and dateStr hold the time slot that loadYuyueTime fetches
     * for levelId. A failed call leaves them as they were.
     */
    private String startTimeStr;
    private LinearLayout fileLayout;
    /**
     * Stays null until praise state or a toggle answer arrives; null reads as not liked.
     */
    private Boolean isLiked;
    private String endTimeStr;
    private RelativeLayout voiceLayout;
    private String brokerSysUserId;
    private String dayStr;
    /**
     * Praise total from loadLikeCount. The broker popup prints it followed by 赞, and toggleLike(1)
     * refreshes that text after a popup tap.
     */
    private Integer likeCount;
    private String pendingTitle;
    private View confirmInfoView;
    /**
     * First level id from loadLevels and 0 until then. The plan links append it to MY_PLAN_URL,
     * and loadYuyueTime sends it as a string.
     */
    private int levelId;
    private String pendingTid;
    private View suspendedEntranceLayout;
    /**
     * Account id from loadImRegister, read by markMessagesRead and loadEntrance.
     */
    private String accId;
    private View autognosisView;
    private String pendingText;
    private View myOrderView;
    private View uploadPolicyView;
    /**
     * Null until loadInsuranceFlag gets a 0000 answer. Only Boolean.TRUE picks INFO_CONFIRM_URL;
     * null and FALSE both open INFO_CONFIRM_DEFAULT_URL.
     */
    private Boolean hasPrivacyAgreed;
    private View mainLayout;
    /**
     * Team id from the last loadImRegister. It is kept apart from teamId, which a custom
     * notification with optType 3 or 4 can replace.
     */
    private String registrationTid;
    private View allViewLayout;
    private View sendLinkLayout;
    /**
     * Built once by initOptTypeMsg from chatParams. It stays null when chatParams is null or the
     * selected service is -1.
     */
    private OptTypeMsg optTypeMsg;
    private View confirmSubmitView;
    private TextView sendLinkButton;
    private TextView foldText;
    private ImageView foldIcon;
    /**
     * 1 means only the first three tags show and the fold control offers to expand. 2 means all
     * tags show, or there are three or fewer. It is 0 before loadBrokerInfo succeeds, and then the
     * fold click does nothing.
     */
    private int foldState;
    /**
     * Set only when loadChatProduct succeeds. Until then the send-link button does nothing for
     * skipType 0 and the link bar stays visible.
     */
    private boolean hasProductDetail;
    private ProductDetailEntity productDetail;
    private List<String> allTagNames;
    /**
     * Set only when loadAppointment succeeds. Until then the 发送订单 button does nothing for skipType
     * 6.
     */
    private boolean hasAppointmentOrder;
    private OrderMsgEntity orderMsg;
    private TextView praiseCountText;
    private LinearLayout popupAllLayout;
    /**
     * Rows shown by chatAdapter, oldest first. loadHistory assigns a new list object, so code must
     * read the field each time and never keep the old reference. Every send and every received
     * batch appends here and then calls updateData with the avatar and name fields.
     */
    private List<IMHistoryEntity.MessagesBean> messages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    /**
     * True while the text field is visible and the voice button is hidden. The mode button and the
     * emoji toggle are the only places that change it.
     */
    private boolean voiceInputMode = true;
    private boolean morePanelShown = false;
    /**
     * Follows onResume and onPause. It starts true, so messages that arrive before the first
     * onResume still get a read receipt. Receipts and the exit dialog act only while it is true.
     */
    private boolean isResumed = true;
    /**
     * Copied from chatParams at the start of initViews. Going by the branches below, 0 is the
     * product entry and 6 the appointment entry, and 8 sends the prepared share card once the
     * first history page has loaded.
     */
    private int skipType = 0;
    private boolean emojiPanelShown = false;
    /**
     * Lets loadRegistrationStatus clear autoPopupEnabled only on its first successful pass that
     * has hasReg 1 and a regId.
     */
    private boolean firstLoad = true;
    /**
     * Time of the last accepted emoji toggle. Taps within 200 ms of it are dropped.
     */
    private long lastToggleTime = 0L;
    /**
     * A one-shot flag: it stays true until the skipType 8 share card goes out or onRefresh runs.
     */
    private boolean hasMoreHistory = true;
    /**
     * Session every outgoing message is addressed to. It is empty until loadImRegister answers, so
     * messages built before that have an empty session id. A custom notification with optType 3 or
     * 4 can replace it mid-chat.
     */
    private String teamId = "";
    /**
     * Created while the activity is built on the main thread, so every send posted here runs on
     * the main thread and may touch views.
     */
    private Handler uiHandler = new Handler();
    private String inputDraft = "";
    private int likeStatus = 0;
    private int pageCount = 0;
    /**
     * Products for the person chosen in the quick-insure sheet. It is refilled from
     * diagnosticAdvices at the tapped index, and it is preloaded from entry 0 when advice arrives.
     */
    private List<GetDiagnosticAdviceEntity.ProductBean> productBeans = new ArrayList<>();
    private String dateStr = "";
    /**
     * Set by checkBaseInfo. The 我的方案 links in the header, the broker popup and the quick sheet
     * open the plan page only when it is TRUE.
     */
    private Boolean hasDescription = Boolean.FALSE;
    private Bitmap placeholderBitmap = null;
    /**
     * Carried in the remote extension of every outgoing message. It is empty until the
     * product-analysis item sets it, and from then on every later message carries that value too.
     */
    private String command = "";
    private boolean canSend = true;
    private List<TextView> tagViews = new ArrayList<>();
    private List<String> catalogIds = new ArrayList<>();
    private int selectedPersonIndex = 0;
    /**
     * Header icons of the quick-insure sheet, in catalogIds order. After any tap, each icon's tag
     * is 1 for the selected person and 0 for the others, and the icons are redrawn from those
     * tags.
     */
    final List<ImageView> personIcons = new ArrayList<>();
    private List<String> positiveTags = new ArrayList<>();
    private List<String> negativeTags = new ArrayList<>();
    /**
     * Every evaluation tag view now drawn, selected or not. Submit collects the ones tagged 1.
     * Callers clear it before each redraw so it matches evaluateTagLayout.
     */
    private List<TextView> selectedTagViews = new ArrayList<>();
    /**
     * Stars picked in the evaluation sheet. 0 blocks submit with a toast, and each new blank sheet
     * resets it to 0.
     */
    private int evaluateScore = 0;
    /**
     * Request object for updateServiceDetail. On success it is replaced by the server's copy,
     * which the next call sends back with regId set again.
     */
    private ServiceDetailEntity serviceDetail = new ServiceDetailEntity();
    /**
     * Both detectors are built in onCreate before the touch listeners that use them are attached.
     */
    private GestureDetector headGestureDetector = null;
    private GestureDetector popupGestureDetector = null;
    /**
     * userAvatar, csAvatar and csName go to every updateData call. They stay empty until
     * prepareSession answers, and that answer redraws the rows already present.
     */
    private String userAvatar = "";
    private String csAvatar = "";
    private String csName = "";
    /**
     * Set by loadTagButtons from a 0000 answer. When TRUE it replaces the entrance tags with the
     * package-user set.
     */
    private Boolean isPackageUser = Boolean.FALSE;

    /**
     * Receives local broadcasts on the action that registerChatBroadcast registers. Action 2001
     * sends one picture from image_path, 2002 opens the photo picker when select_photo is true,
     * 2005 clears autoPopupEnabled, and any other code is ignored.
     */
    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // getExtras() is read without a check, so senders must attach extras. A missing action
            // key reads as 0, which falls to default.
            int action = intent.getExtras().getInt("action", 0);
            switch (action) {
                case 2001: {
                    // The picture goes out 200 ms later from uiHandler, on the main thread. A
                    // missing image_path is read as an empty string.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPictures(intent.getExtras().getString("image_path", ""));
                        }
                    }, 200L);
                    break;
                }
                case 2002: {
                    boolean flag = intent.getExtras().getBoolean("select_photo", false);
                    if (flag) {
                        // 101 and 202 are the request codes that onActivityResult handles for
                        // picked photos and for a camera shot. 9 is passed as given.
                        selectPhotos(9, 101, 202);
                    }
                    break;
                }
                case 2005:
                    autoPopupEnabled = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a finished recording into a team audio message. The duration from AudioManager2 goes
     * both into the SDK message and into the local row's attach JSON, whose url is the local file
     * path.
     */
    private AudioRecorderButton.OnRecordListener recordCallback = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File file) {
            try {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionTypeEnum ste = SessionTypeEnum.Team;
                        long duration = AudioManager2.getDuration(file.getPath());
                        // The message targets teamId as it is when this task runs, not when the
                        // recording ended.
                        IMMessage message = MessageBuilder.createAudioMessage(teamId, ste, file, duration);
                        attachRemoteExtension(message);
                        InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                        IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                        IMSendEntity imSendEntity = new IMSendEntity();
                        imSendEntity.setSize(duration);
                        imSendEntity.setUrl(file.getPath());
                        messagesBean.setAttach(new Gson().toJson(imSendEntity));
                        messagesBean.setUserType("USER");
                        // The row keeps this same IMMessage object. setSendCallback later marks
                        // that object success or fail and redraws, which is how this bubble shows
                        // the outcome.
                        messagesBean.setSentMessage(message);
                        messagesBean.setMsgType("AUDIO");
                        messages.add(messagesBean);
                        chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                        // Scrolls to the newest row so the new bubble is in view.
                        messageListView.setSelection(messages.size());
                        trackSendResult(message, invocationFuture);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    };

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> list) {
            // Every message of an incoming batch becomes its own bubble, and each is always marked
            // as coming from "CS". Text goes into the body; any other type keeps
            // the raw attachment string. The type is stored as the SDK enum's text, "text" for
            // text.
            if (messages != null && messageListView != null) {
                for (IMMessage item : list) {
                    IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                    messagesBean.setUserType("CS");
                    if (item.getMsgType().toString().equals("text")) {
                        messagesBean.setBody(item.getContent());
                    } else {
                        messagesBean.setAttach(item.getAttachStr());
                    }
                    Log.d("abcdefg", "onEvent: " + item.getContent() +
                            item.getPushContent() +
                            item.getAttachStr() +
                            item.getFromAccount() +
                            item.getSessionId() +
                            item.getUuid() +
                            item.getFromNick());
                    messagesBean.setMsgType(item.getMsgType().toString());

                    messages.add(messagesBean);
                }
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());

                // A read receipt goes out for the first message of the batch only, and only while
                // the screen is resumed. The unread count is cleared at the same time, and
                // markMessagesRead follows 2 s later on uiHandler.
                if (isResumed && messages.size() > 0) {
                    ImService.getInstance(ChatNewActivity.this).sendMessageReceipt2(teamId, list.get(0));
                    ImService.getInstance(ChatNewActivity.this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            markMessagesRead();
                        }
                    }, 2000L);
                }
            }
        }
    };

    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            notification.getMessage();
            notification.getRevokeAccount();
        }
    };

    private Observer<CustomNotification> customObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (message != null) {
                String content = message.getContent();
                if (content != null) {
                    JSONObject contentJson = JSON.parseObject(content);
                    // A missing optType reads as 0 and is ignored.
                    int optType = contentJson.getIntValue("optType");
                    String optTypeMsgJson = contentJson.getString("optTypeMsg");
                    // 3、4 类通知携带新的会话账号
                    if ((optType == 3 || optType == 4) && optTypeMsgJson != null) {
                        OptTypeMsg accountMsg = new Gson().fromJson(optTypeMsgJson, OptTypeMsg.class);
                        // Every later send goes to this new account. registrationTid still holds
                        // the registered tid, and a later loadImRegister sets teamId back to it.
                        teamId = accountMsg.getCustomAccId();
                    }
                }
            }
        }
    };

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone. A null
     * activity counts as gone.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * A null entity starts nothing. onCreate and initViews read chatParams without null checks, so
     * the screen must not open without one.
     */
    public static void start(Context context, ChatParamEntity chatParamEntity) {
        if (chatParamEntity != null) {
            Intent intent = new Intent(context, ChatNewActivity.class);
            intent.putExtra("chatParamEntity", chatParamEntity);
            context.startActivity(intent);
        }
    }

    /**
     * Tells the server the session is read, using accId and pendingTid. Neither callback does
     * anything with the result.
     */
    private void markMessagesRead() {
        AgentApi.markMessagesRead(accId, pendingTid, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Only a 0000 answer stores the flag. Any other code or a network failure leaves
     * hasPrivacyAgreed null, which the info-confirm buttons treat like FALSE.
     */
    private void loadInsuranceFlag() {
        AgentApi.getInfoConfirmStatus(AppPreferences.getInstance().getUserId(), new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> response) {
                if (response.getCode().equals("0000")) {
                    hasPrivacyAgreed = response.isData();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * The catalog ids and diagnosticAdvices keep the same order, and refreshQuickPersons indexes
     * both with the same position. The products of the first entry are preloaded to match the
     * first person drawn as selected. An empty list preloads no products.
     */
    private void loadDiagnosticAdvice(GetDiagnosticAdviceEntity params) {
        AgentApi.getDiagnosticAdvice(params, new ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>> response) {
                // Only status 1 with a list counts as an answer. Anything else, or a failure,
                // leaves the earlier advice in place and shows nothing.
                if (response.getList() != null && response.getStatus() == 1) {
                    diagnosticAdvices = response.getList();
                    catalogIds.clear();
                    productBeans.clear();
                    if (!diagnosticAdvices.isEmpty()) {
                        productBeans.addAll(diagnosticAdvices.get(0).getProduct());
                    }
                    for (int i = 0; i < response.getList().size(); i++) {
                        catalogIds.add(response.getList().get(i).getCatalogId());
                    }
                    // showQuickPopup draws the persons from catalogIds and the products from
                    // productBeans, so both are filled before it runs.
                    showQuickPopup();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }


    /**
     * 欢迎语
     */
    private void loadWelcomeMessage() {
        // Adds the server's welcome card as a CS row of type CUSTOM. A welcome with no attach adds
        // no row, and a failure is silent.
        AgentApi.getWelcomeMessage(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                    if (response.getData().getAttach() != null) {
                        messagesBean.setAttach(response.getData().getAttach());
                        messagesBean.setUserType("CS");
                        messagesBean.setMsgType("CUSTOM");

                        messages.add(messagesBean);
                        chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                        messageListView.setSelection(messages.size());
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * 获取List<ChatPopupListEntity>
     */
    private void loadPopupList() {
        // Fetches the order list shown by the my-order button. The popup opens only after a
        // status-1 answer, so a failed call means the tap shows nothing.
        AgentApi.getChatPopupList(new ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatPopupListEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    popupList = response.getList();
                    // The adapter gets the new rows before showOrderPopup binds it to the list
                    // view.
                    chatPopupAdapter.refresh(popupList);
                    showOrderPopup();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * 获取ChatUserConsultListProductEntity中的商品详情
     */
    private void loadChatProduct() {
        // Skips the request when the entry has no product id. hasProductDetail then stays false,
        // so the product link can never be sent.
        ChatUserConsultListProductEntity chatUserConsultListProductEntity = chatParams.getChatUserConsultListProductEntity();
        if (chatUserConsultListProductEntity == null || TextUtils.isEmpty(chatUserConsultListProductEntity.getProductId())) {
            return;
        }
        AgentApi.getProductDetail(chatUserConsultListProductEntity.getProductId(), new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ProductDetailEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    hasProductDetail = true;
                    productDetail = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.e(TAG, errorResponse, throwable);
            }
        });
    }

    /**
     * Needs an appointment with a yuyue id. Without one, hasAppointmentOrder stays false and the
     * order button does nothing.
     */
    private void loadAppointment() {
        AppointmentScheduleEntity appointmentScheduleEntity = chatParams.getAppointmentScheduleEntity();
        if (appointmentScheduleEntity == null || TextUtils.isEmpty(appointmentScheduleEntity.getYuyueId())) {
            return;
        }
        AgentApi.getOrderMsg("2", appointmentScheduleEntity.getYuyueId(), new ResponseCallback<SimpleJsonEntity<OrderMsgEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderMsgEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    hasAppointmentOrder = true;
                    orderMsg = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Sends the stored serviceDetail with the current regId. On success the server's copy replaces
     * it; on failure the old object stays.
     */
    private void updateServiceDetail() {
        serviceDetail.setRegistrationId(regId);
        AgentApi.getServiceDetail(serviceDetail, new ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ServiceDetailEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    serviceDetail = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });

    }

    /**
     * Finds the views, wires the listeners and fills the product or appointment cards from
     * chatParams according to skipType. It must run after chatParams is read in onCreate and
     * before the observers are registered, because their callbacks use chatAdapter and
     * messageListView.
     */
    private void initViews() {
        // skipType is read first because the card, link-bar and scroll branches below depend on
        // it.
        skipType = chatParams.getSkipType();
        messageListView = (XListView) findViewById(R.id.listview);
        messageListView.setFastScrollEnabled(false);
        messageListView.setXListViewListener(this);
        // Only pull-load is enabled. onRefresh reloads history through loadImRegister, and
        // onLoadMore is empty.
        messageListView.setPullRefreshEnabled(false);
        messageListView.setPullLoadEnabled(true);
        chatAdapter = new ChatAdapter3(this, messages, this);
        messageListView.setAdapter(chatAdapter);
        messageListView.setSelectionFromTop(messages.size() - 1, 0);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        sendButton = (ImageView) findViewById(R.id.send_msg_button);
        sendButton.setOnClickListener(this);


        inputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        inputModeButton.setOnClickListener(this);


        inputEdit = (EditText) findViewById(R.id.input_edit_text);
        inputEdit.setHintTextColor(Color.parseColor("#D4D4D4"));
        voiceLayout = (RelativeLayout) findViewById(R.id.voice_rl);
        voiceButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);


        // Each finished recording reaches recordCallback, which builds and sends the audio
        // message.
        voiceButton.setListener(recordCallback);


        sendMorePanel = findViewById(R.id.send_more_layout);

        sendMoreButton = findViewById(R.id.send_more_button);
        sendMoreButton.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        myOrderView = findViewById(R.id.to_my_order);
        myOrderView.setOnClickListener(this);

        autognosisView = findViewById(R.id.to_autognosis);
        autognosisView.setOnClickListener(this);


        uploadPolicyView = findViewById(R.id.to_upload_policy);
        uploadPolicyView.setOnClickListener(this);


        healthInfoView = findViewById(R.id.to_health_info);
        healthInfoView.setOnClickListener(this);


        confirmSubmitView = findViewById(R.id.to_confirm_submit);
        confirmSubmitView.setOnClickListener(this);

        pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
        pictureLayout.setOnClickListener(this);

        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fileLayout.setOnClickListener(this);

        confirmInfoView = findViewById(R.id.confirm_info);
        headContainer = (RelativeLayout) findViewById(R.id.rl_head);
        confirmInfoView.setOnClickListener(this);

        suspendedEntranceLayout = findViewById(R.id.suspended_entranc_layout);

        confirmSubmitQuestionLayout = findViewById(R.id.confirm_submit_question_layout);

        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        foldText = (TextView) findViewById(R.id.zhan_tv);
        foldIcon = (ImageView) findViewById(R.id.zhan_iv);

        headIcon = (ImageView) findViewById(R.id.head_iv);
        levelRankText = (TextView) findViewById(R.id.levelrank_tv);

        nickNameText = (TextView) findViewById(R.id.nick_name_tv);

        praiseIcon = (ImageView) findViewById(R.id.praisestatus_iv);
        praiseIcon.setOnClickListener(this);

        headLayout = (RelativeLayout) findViewById(R.id.head);

        complaintIcon = (ImageView) findViewById(R.id.tousu_iv);
        complaintIcon.setOnClickListener(this);

        processStatusIcon = (ImageView) findViewById(R.id.processCustomStatus_iv);


        // 10 dp gaps between entrance tags, both across and down.
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));


        productInfoCard = findViewById(R.id.product_info_card);
        productInfoCard.setOnClickListener(this);



        productSimpleCard = findViewById(R.id.product_simple_info_card);
        tisIcon = (ImageView) findViewById(R.id.iv_tis);
        productSimpleCard.setOnClickListener(this);


        popIcon = findViewById(R.id.pop_iv);
        popIcon.setOnClickListener(this);


        // Opens the plan page for levelId only after checkBaseInfo found a description; before
        // that the tap is ignored.
        findViewById(R.id.tv_baozhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasDescription) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(AppConstants.MY_PLAN_URL + levelId);
                    paramEntity.setTitle("我的方案");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start(ChatNewActivity.this, paramEntity);
                }
            }
        });

        // Replaces the activity listener set on this icon above. The icon and isLiked flip at
        // once, then toggleLike(0) sends the toggle, and the server's answer overwrites isLiked
        // and reloads the count without touching the popup text.
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Boolean.TRUE.equals(isLiked)) {
                    Log.d("abcdef", "onClick: 取消点赞");
                    praiseIcon.setBackgroundResource(R.drawable.chat_buzan_1);
                    isLiked = Boolean.FALSE;
                } else {
                    Log.d("abcdef", "onClick: 点赞");
                    praiseIcon.setBackgroundResource(R.drawable.chat_zan_1);
                    isLiked = Boolean.TRUE;
                }
                toggleLike(0);
            }
        });
        // Also replaces the earlier activity listener; a tap opens the complaint screen.
        complaintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplaintArkActivity.start(ChatNewActivity.this);
            }
        });
        // Only the appointment entry shows the product card, filled from the entry's product data,
        // so that entity must be present for skipType 6.
        if (skipType == 6) {
            productInfoCard.setVisibility(View.VISIBLE);
            ChatUserConsultListProductEntity data = chatParams.getChatUserConsultListProductEntity();
            TextView productNameTextView = (TextView) findViewById(R.id.tv_product_name);
            TextView productNameTextView1 = (TextView) findViewById(R.id.tv_product_name1);

            productNameTextView.setText(data.getProductName());
            productNameTextView1.setText(data.getProductName());
            TextView priceText = (TextView) findViewById(R.id.tv_price);
            priceText.setText("￥" + data.getPrice());
            RatingBarView ratingBarView = (RatingBarView) findViewById(R.id.ratingbarview);
            ratingBarView.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey));
            ratingBarView.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star));
            ratingBarView.setStarCount(5);
            ratingBarView.setStarSize(100.0F);
            ratingBarView.setClickable(false);
            // The stars show the product's recommend value and are not clickable.
            ratingBarView.setRating(data.getRecommands(), false);
            String comment = data.getComment();
            if (!TextUtils.isEmpty(comment)) {
                ((TextView) findViewById(R.id.tv_product_hint)).setText(comment);
                ((TextView) findViewById(R.id.tv_product_hint1)).setText(comment);
            }
            ImageView productImage = (ImageView) findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(data.getImgUrlAndroid(), productImage, ImageUtils.getDefaultOptions(this));
        }
        // Switches between the first three of allTagNames (state 1) and all of them (state 2), and
        // redraws tagLayout each time. Example: with five tags in state 1, three show; a tap shows
        // all five, sets the label to 收起 and moves to state 2.
        foldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (foldState == 1) {//展开
                    foldText.setText("收起");
                    foldIcon.setBackgroundResource(R.drawable.icon_shou);
                    tagTexts.clear();
                    for (int i = 0; i < allTagNames.size(); i++) {
                        tagTexts.add(allTagNames.get(i));
                    }
                    addTagButtons(tagLayout, tagTexts);
                    foldState = 2;
                } else if (foldState == 2) {//收起
                    foldText.setText("展开");
                    foldIcon.setBackgroundResource(R.drawable.icon_zhan);
                    tagTexts.clear();
                    for (int i = 0; i < allTagNames.size(); i++) {
                        if (i < 3) {
                            tagTexts.add(allTagNames.get(i));
                        }
                    }
                    addTagButtons(tagLayout, tagTexts);
                    foldState = 1;
                }
            }
        });
        addTagButtons(tagLayout, tagTexts);
        // The adapter starts with popupList, which is null here; loadPopupList hands it rows
        // through refresh.
        chatPopupAdapter = new ChatPopupAdapter(this, popupList);

        // Starting a scroll hides the keyboard and closes both bottom panels. Scrolling down in
        // the appointment entry swaps the full product card for the compact one, and nothing here
        // brings the full card back.
        messageListView.setOnScrollActionListener(new XListView.OnScrollActionListener() {
            @Override
            public void onScrollStart() {
                hideKeyboard(messageListView);
                if (morePanelShown) {
                    morePanelShown = false;
                    sendMorePanel.setVisibility(View.GONE);
                }
                if (emojiPanelShown) {
                    emojiPanelShown = false;
                    emojiPanel.setVisibility(View.GONE);
                    emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                }
            }

            @Override
            public void onScrollEnd() {
            }

            @Override
            public void onScrollDown() {
                if (skipType == 6) {
                    productInfoCard.setVisibility(View.GONE);
                    productSimpleCard.setVisibility(View.VISIBLE);
                }
            }

        });

        inputEdit.setOnClickListener(this);
        inputEdit.setEnabled(true);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Text that is blank after trimming shows the more button; any other text swaps in the
            // send button. Example: a field holding only spaces counts as blank and shows the more
            // button.
            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = inputEdit.getText().toString().trim();
                if (StringUtil.isBlank(inputText)) {
                    sendMoreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendMoreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action sends the field's text. Returning false still leaves the
                // event unconsumed for any default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                }
                return false;
            }
        });

        // adjust keyboard when it shows
        final View popLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The gap between the root view's height and the visible frame is taken as the keyboard
        // once it exceeds 400 px. The gap minus the status bar is saved, and that saved height
        // later sizes the emoji and more panels. Example: root 2000 px and a visible frame from 0
        // to 1100 give 900 px, above 400, so 900 minus the status bar is saved.
        popLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                popLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = popLayout.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                if (heightDifference > 400) {
                    int keyboardHeight = heightDifference
                            - KeyboardUtils.getStatusBarHeight(ChatNewActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(keyboardHeight);
                    // While the keyboard is up, both panels are closed so they never stack under
                    // it. emojiPanel and emojiModeIcon are bound further down in this method,
                    // before any layout pass can run this listener.
                    messageListView.setSelection(messages.size());
                    // 显示键盘时，关闭输入面板
                    morePanelShown = false;
                    sendMorePanel.setVisibility(View.GONE);
                    emojiPanelShown = false;
                    emojiPanel.setVisibility(View.GONE);
                    emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                }
            }
        });

        /* 顺便把表情面板建立 */
        emojiPanel = findViewById(R.id.rl_emoji);
        emojiModeIcon = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emojiModeIcon.setImageResource(R.drawable.icon_emjio);
        emojiModeIcon.setOnClickListener(this);

        emojiViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emojiPointLayout = (LinearLayout) findViewById(R.id.emjio_point);

        // init emoji panel
        List<List<ChatEmojiEntity>> emojiPageList = FaceConversionUtil.getInstance().getPages();
        EmojiPanelHelper emojiPanelHelper = new EmojiPanelHelper(this,
                emojiPageList, emojiViewPager, inputEdit, emojiPointLayout);
        emojiPanelHelper.initPanel();
        emojiPanelHelper.setEmojiListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity emoji) {
                // A picked emoji is sent at once as its own message through sendEmoji.
                if (emoji != null) {
                    sendEmoji(emoji);
                }
            }
        });


        sendLinkLayout = findViewById(R.id.send_product_link_layout);
        TextView sendLinkProductName = (TextView) findViewById(R.id.send_link_product_name);
        TextView appointmentId = (TextView) findViewById(R.id.appointment_id);
        sendLinkButton = (TextView) findViewById(R.id.send_link_button);
        sendLinkButton.setOnClickListener(this);
        // For the product entry, the link bar appears only when the product has an id, and the
        // name line is filled either way. For the appointment entry, the bar always shows, with
        // the order number and 发送订单 as the button text.
        if (skipType == 0) {
            // 产品跳转
            if (!TextUtils.isEmpty(chatParams.getChatUserConsultListProductEntity().getProductId())) {
                sendLinkLayout.setVisibility(View.VISIBLE);
            }
            sendLinkProductName.setText("[链接]" + chatParams.getChatUserConsultListProductEntity().getProductName());
        } else if (skipType == 6) {
            // 预约跳转
            sendLinkLayout.setVisibility(View.VISIBLE);
            AppointmentScheduleEntity appointmentScheduleEntity = chatParams.getAppointmentScheduleEntity();
            if (appointmentScheduleEntity != null) {
                appointmentId.setText("编号:" + appointmentScheduleEntity.getYuyueId());
            }
            sendLinkButton.setText("发送订单");
            sendLinkProductName.setText("[预约]" + chatParams.getChatUserConsultListProductEntity().getProductName());
            appointmentId.setVisibility(View.VISIBLE);
        }

        // Uses the keyboard height saved on an earlier measurement, so the emoji panel has that
        // size before the keyboard has opened in this session.
        int emojiPanelHeight = AppPreferences.getInstance().getKeyboardHeight();
        emojiPanel.getLayoutParams().height = emojiPanelHeight;
        mainLayout = findViewById(R.id.mian_layout);
        allViewLayout = findViewById(R.id.all_view_layout);

        uiHandler.removeMessages(1008);
        uiHandler.sendEmptyMessageDelayed(1008, 1000L);

        // The product detail is requested for every entry type; the appointment order only for
        // skipType 6.
        loadChatProduct();
        if (skipType == 6) {
            loadAppointment();
        }
    }

    private void initTitleBar() {
        setTitleText("在线咨询");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds the product rows from productBeans. productIdType 1 to 4 each get their own icon,
     * while null, 5 and any other value share other_icon. A row with no product id or no type
     * shows a toast on tap instead of opening the detail page.
     */
    private void refreshQuickProducts() {
        quickProductLayout.removeAllViews();
        Log.d("abcdef", "addkuaisu: " + productBeans.size());
        if (productBeans != null) {
            for (int i = 0; i < productBeans.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.quick_popup_item, null);
                ImageView type = (ImageView) view.findViewById(R.id.type);
                TextView productNameText = (TextView) view.findViewById(R.id.product_name);
                productNameText.setText(productBeans.get(i).getProductName());
                if (productBeans.get(i).getProductIdType() == null) {
                    type.setImageResource(R.drawable.other_icon);
                } else if (productBeans.get(i).getProductIdType().intValue() == 1) {
                    type.setImageResource(R.drawable.zhongji_icon);
                } else if (productBeans.get(i).getProductIdType().intValue() == 2) {
                    type.setImageResource(R.drawable.shouxian_icon);
                } else if (productBeans.get(i).getProductIdType().intValue() == 3) {
                    type.setImageResource(R.drawable.yiliao_icon);
                } else if (productBeans.get(i).getProductIdType().intValue() == 4) {
                    type.setImageResource(R.drawable.yiwai_icon);
                } else if (productBeans.get(i).getProductIdType().intValue() == 5) {
                    type.setImageResource(R.drawable.other_icon);
                } else {
                    type.setImageResource(R.drawable.other_icon);
                }
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(productBeans.get(index).getProductId()) || productBeans.get(index).getProductIdType() == null) {
                            showToast("此产品无法在示例平台投保，具体投保方式请联系经纪人");
                        } else {
                            ProductDetailEntity productDetailEntity = new ProductDetailEntity();
                            productDetailEntity.setProductId(productBeans.get(index).getProductId());
                            ProductDetailPageActivity.start(ChatNewActivity.this, productDetailEntity);
                            // Closes the current popupWindowDialog, which is the quick-insure
                            // sheet when these rows are shown.
                            popupWindowDialog.dismiss();
                        }

                    }
                });
                quickProductLayout.addView(view);
            }
        }
    }

    /**
     * Shows 更改成功 on a 0000 answer; any other code and any failure are silent.
     */
    private void updateAppointmentLog(AppointmentLogsArkEntity data) {
        AgentApi.updateAppointmentLog(data, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if (response.getCode().equals("0000")) {
                    showToast("更改成功");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Fetches any earlier evaluation and then always opens the sheet. An answer without data, or
     * with another code, opens it with whatever serverScore, content and tags already held. A
     * network failure shows a toast and no sheet.
     */
    private void loadServiceEvaluation() {
        AgentApi.getBrokerEvaluation(brokerSysUserId, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    serverScore = response.getData().getScore();
                    evaluateContent = response.getData().getContent();
                    evaluateTags = response.getData().getTags();
                }
                showEvaluatePopup();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Fetches the broker's card data and redraws the header and the entrance tags. Flag "1" also
     * opens the broker popup. Each success then chains the praise-state, like-count, registration
     * and package-user requests, so all of them follow each call.
     */
    private void loadBrokerInfo(final String flag) {
        AgentApi.getAdvisoryService(new ResponseCallback<SimpleJsonArkEntity<GetAdvisoryServiceArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetAdvisoryServiceArkEntity> response) {
                if (response.getData() != null) {
                    advisoryService = response.getData();
                    brokerSysUserId = advisoryService.getBrokerSysUserId();
                    // The praise-state request needs brokerSysUserId, which is set just above.
                    loadPraiseStatus();

                    if (advisoryService.getBrokerSysUserId() != null) {
                        brokerId = advisoryService.getBrokerSysUserId();
                    }
                    // levelType picks the rank label and the header art. Values 1 and 2 change
                    // only the label, and any other value leaves both as they were.
                    if (advisoryService.getLevelType() != null) {
                        if (advisoryService.getLevelType().equals("3")) {
                            levelRankText.setText("初级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_chuji);
                        } else if (advisoryService.getLevelType().equals("4")) {
                            levelRankText.setText("中级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zhongji);

                        } else if (advisoryService.getLevelType().equals("5")) {
                            levelRankText.setText("高级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_gaoji);
                        } else if (advisoryService.getLevelType().equals("6")) {
                            levelRankText.setText("资深经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zishen);
                        } else if (advisoryService.getLevelType().equals("2")) {
                            levelRankText.setText("专属经纪人");
                        } else if (advisoryService.getLevelType().equals("1")) {
                            levelRankText.setText("保险咨询体验");
                        }

                    }
                    if (advisoryService.getBrokerAvatar() != null) {
                        ImageLoader.getInstance().displayImage(advisoryService.getBrokerAvatar(), headIcon, ImageUtils.getAvatarOptions());
                    }
                    if (advisoryService.getBrokerNickname() != null) {
                        nickNameText.setText(advisoryService.getBrokerNickname());
                        setTitleText(advisoryService.getBrokerNickname());
                    }

                    if (advisoryService.isBuyConsultService() && !advisoryService.isHasPublishedRiskReport()) {

                    } else if (!advisoryService.isBuyConsultService() && !advisoryService.isHasPublishedRiskReport()) {

                    } else if (advisoryService.isBuyConsultService() && advisoryService.isHasPublishedRiskReport()) {


                    } else if (!advisoryService.isBuyConsultService() && advisoryService.isHasPublishedRiskReport()) {
                        processStatusIcon.setBackgroundResource(R.drawable.chat_fabu);

                    }
                    // The order entry hides without a consult purchase and shows with one. The
                    // header container hides in both cases.
                    if (!advisoryService.isBuyConsultService()) {

                        myOrderView.setVisibility(View.GONE);
                        headContainer.setVisibility(View.GONE);
                    } else if (advisoryService.isBuyConsultService()) {


                        myOrderView.setVisibility(View.VISIBLE);
                        headContainer.setVisibility(View.GONE);
                    }
                    // The tag set is rebuilt from scratch on each call: two tags without a consult
                    // purchase, five with one. Then it folds to the first three when there are
                    // more than three. Example: a buyer gets five tags, three show, and foldState
                    // is 1.
                    allTagNames = new ArrayList<>();
                    tagTexts = new ArrayList<>();
                    allTagNames.clear();
                    tagTexts.clear();
                    if (!advisoryService.isBuyConsultService()) {
                        tagTexts.add("上传保单");
                        tagTexts.add("风险评估");
                        tisIcon.setVisibility(View.GONE);
                    } else {
                        tagTexts.add("确认家庭信息");
                        tisIcon.setVisibility(View.GONE);
                        tagTexts.add("预约沟通");
                        tagTexts.add("上传保单");
                        tagTexts.add("保单服务");
                        tagTexts.add("服务评价");
                    }
                    for (int i = 0; i < tagTexts.size(); i++) {
                        allTagNames.add(tagTexts.get(i));
                    }

                    if (tagTexts.size() > 3) {
                        foldText.setVisibility(View.VISIBLE);
                        foldIcon.setVisibility(View.VISIBLE);
                        foldIcon.setBackgroundResource(R.drawable.icon_zhan);
                        tagTexts.clear();
                        for (int i = 0; i < allTagNames.size(); i++) {
                            if (i < 3) {
                                tagTexts.add(allTagNames.get(i));
                            }
                        }
                        foldState = 1;
                    } else {
                        foldText.setVisibility(View.GONE);
                        foldIcon.setVisibility(View.GONE);
                        foldState = 2;
                    }
                    if (tagTexts.size() == 0) {
                        suspendedEntranceLayout.setVisibility(View.GONE);
                    } else {
                        suspendedEntranceLayout.setVisibility(View.VISIBLE);
                    }
                    addTagButtons(tagLayout, tagTexts);
                    // Flag "0" only stores the count; the popup text is updated by toggleLike(1)
                    // and on the next popup build.
                    loadLikeCount("0");

                    // Flag "1" comes from the pop icon and the header fling and opens the broker
                    // popup right after the data lands. The "0" from onCreate only redraws the
                    // header.
                    if (flag.equals("1")) {
                        Log.d("abcdefg", "PopWindow: ");
                        showDoctorPopup();
                    }

                    // loadTagButtons may replace the tags just drawn if the user turns out to be a
                    // package user.
                    loadRegistrationStatus();
                    loadTagButtons();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");

            }
        });
    }

    /**
     * A 0000 answer with TRUE swaps in a four-tag set, which folds to three, with the fold control
     * shown. Non-package users keep the tags loadBrokerInfo drew, and a failure changes nothing.
     */
    private void loadTagButtons() {

        AgentApi.checkPackageUser(new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> response) {
                if (response.getCode().equals("0000")) {
                    isPackageUser = response.isData();
                    if (isPackageUser) {
                        allTagNames = new ArrayList<>();
                        tagTexts = new ArrayList<>();
                        allTagNames.clear();
                        tagTexts.clear();

                        tagTexts.add("预约沟通");
                        tagTexts.add("上传保单");
                        tagTexts.add("保单服务");
                        tagTexts.add("服务评价");
                        for (int i = 0; i < tagTexts.size(); i++) {
                            allTagNames.add(tagTexts.get(i));
                        }

                        if (tagTexts.size() > 3) {
                            foldText.setVisibility(View.VISIBLE);
                            foldIcon.setVisibility(View.VISIBLE);
                            foldIcon.setBackgroundResource(R.drawable.icon_zhan);
                            tagTexts.clear();
                            for (int i = 0; i < allTagNames.size(); i++) {
                                if (i < 3) {
                                    tagTexts.add(allTagNames.get(i));
                                }
                            }
                            foldState = 1;
                        } else {
                            foldText.setVisibility(View.GONE);
                            foldIcon.setVisibility(View.GONE);
                            foldState = 2;
                        }
                        if (tagTexts.size() == 0) {
                            suspendedEntranceLayout.setVisibility(View.GONE);
                        } else {
                            suspendedEntranceLayout.setVisibility(View.VISIBLE);
                        }
                        addTagButtons(tagLayout, tagTexts);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Shows or hides the registration-dependent entries (autognosis, confirm submit, health info,
     * upload policy) from the server's check. It also stores regId and refreshes serviceDetail
     * when one exists.
     */
    private void loadRegistrationStatus() {
        AgentApi.getChatCheckButton(new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    ChatCheckButtonEntity chatCheckButtonEntity = response.getResult();
                    regId = chatCheckButtonEntity.getRegId();
                    // updateServiceDetail runs for any regId that is not null, empty or not.
                    if (regId != null) {
                        updateServiceDetail();
                    }
                    // With hasReg 1 but an empty regId, only autognosis hides and nothing else
                    // changes.
                    if (chatCheckButtonEntity.getHasReg() == 1) {
                        autognosisView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(regId)) {
                            confirmSubmitView.setVisibility(View.VISIBLE);
                            healthInfoView.setVisibility(View.VISIBLE);
                            uploadPolicyView.setVisibility(View.VISIBLE);
                            // processStatus 5 hides the confirm and health entries again and shows
                            // autognosis.
                            if (chatCheckButtonEntity.getProcessStatus() == 5) {
                                confirmSubmitView.setVisibility(View.GONE);
                                healthInfoView.setVisibility(View.GONE);
                                autognosisView.setVisibility(View.VISIBLE);
                            }
                            if ((chatParams.getRegType() == 0 || chatParams.getRegType() == 1)
                                    && chatParams.getSkipType() == 2 && firstLoad) {
                                autoPopupEnabled = false;
                            }
                            firstLoad = false;
                            if (chatCheckButtonEntity.getIsInfoConFirm() == 0) {
                                chatCheckButtonEntity.getProcessStatus();
                            }
                            // The link bar turns the page-background colour when both the tag
                            // entrance and the confirm-question layout are gone, and white
                            // otherwise.
                            if (suspendedEntranceLayout.getVisibility() == View.GONE && confirmSubmitQuestionLayout.getVisibility() == View.GONE) {
                                sendLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_page_bg));
                            } else {
                                sendLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_white));
                            }
                        }
                    } else {
                        confirmSubmitView.setVisibility(View.GONE);
                        healthInfoView.setVisibility(View.GONE);
                        autognosisView.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Stores the online user's account and specialist id on a status-1 answer; failures leave them
     * null.
     */
    private void loadOnlineUser() {
        AgentApi.getChatOnlineUser(new ResponseCallback<SimpleJsonEntity<ChatOnlineUserEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatOnlineUserEntity> response) {
                if (response.getResult() != null && response.getStatus() == 1) {
                    bnailAccount = response.getResult().getBnailAccount();
                    specialistId = response.getResult().getSpecialistId();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Takes the last entry of the returned list as the current evaluation. An empty list still
     * opens the sheet with the values held before.
     */
    private void loadSpecialistEvaluate(GetClinicEvaluateSpecialistEntity params) {
        AgentApi.getClinicEvaluateSpecialist(params, new ResponseCallback<SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>> response) {
                if (response.getList() != null && response.getStatus() == 1) {
                    if (response.getList().size() > 0) {
                        serverScore = response.getList().get(response.getList().size() - 1).getScore();
                        evaluateContent = response.getList().get(response.getList().size() - 1).getDesc();
                        evaluateTags = response.getList().get(response.getList().size() - 1).getTag();
                    }
                    Log.d("abcdef", "onSuccess: 555");
                    showEvaluatePopup();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Each success restarts the session view. teamId and registrationTid get the tid and accId the
     * account, then up to 500 messages up to now are requested with more false, which replaces the
     * list. Any teamId set by a custom notification is overwritten here.
     */
    private void loadImRegister() {
        AgentApi.registerIm(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    teamId = response.getData().getTid();
                    accId = response.getData().getAccId();
                    registrationTid = response.getData().getTid();
                    IMHEntity imhEntity = new IMHEntity();
                    imhEntity.setTid(response.getData().getTid());
                    imhEntity.setAccId(response.getData().getAccId());
                    imhEntity.setTimestamp(new Date().getTime());
                    imhEntity.setSize(500);

                    loadHistory(false, imhEntity);
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * more false replaces the list with the page; more true puts the older page in front of it.
     * Feedback messages are left out.
     */
    private void loadHistory(final boolean more, IMHEntity params) {
        // The refresh spinner stops only on a 0000 answer with data. Other answers and failures
        // leave the list as it was; a failure also shows a toast.
        AgentApi.getImHistory(params, new ResponseCallback<SimpleJsonArkEntity<IMHistoryEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<IMHistoryEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    messageListView.stopRefresh();
                    List<IMHistoryEntity.MessagesBean> page = new ArrayList<>();
                    if (response.getData().getMessages() != null) {
                        // 过滤掉反馈类消息
                        for (IMHistoryEntity.MessagesBean bean : response.getData().getMessages()) {
                            // A row is dropped when its attach text contains "feedback" anywhere;
                            // rows with no attach are kept. Example: a row whose attach holds a
                            // type of "feedback_card" is dropped.
                            if (bean.getAttach() == null || !bean.getAttach().contains("feedback")) {
                                page.add(bean);
                            }
                        }
                    }
                    if (more) {
                        page.addAll(messages);
                    }
                    // A new list object goes into the field, and updateData hands it to the
                    // adapter.
                    messages = page;
                    chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                    if (!more) {
                        messageListView.setSelection(messages.size());
                        // The share card of skipType 8 goes out once, after the first load;
                        // onRefresh clears hasMoreHistory.
                        if (skipType == 8 && hasMoreHistory) {
                            hasMoreHistory = false;
                            sendAppointmentLink();
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * The user's avatar and the service's avatar and name, which the adapter shows on each row.
     */
    private void prepareSession() {
        // Fills the avatar and name fields from a 0000 answer; session data is read without a null
        // check. A failure shows a toast and leaves them empty.
        AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    userAvatar = response.getData().getAvatar() != null ? response.getData().getAvatar() : "";
                    if (response.getData().getSession().getToNickname() != null) {
                        csName = response.getData().getSession().getToNickname();
                    }
                    if (response.getData().getSession().getToAvatar() != null) {
                        csAvatar = response.getData().getSession().getToAvatar();
                    }
                    // the history may have come first: its rows take the names now
                    chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Only loadLevels calls this, right after setting levelId, so the id is the first level
     * returned.
     */
    private void loadYuyueTime() {
        AgentApi.getYuyueTimeChoose("" + levelId, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    dateStr = response.getData().getDateStr();
                    startTimeStr = response.getData().getStartTimeStr();
                    endTimeStr = response.getData().getEndTimeStr();
                    dayStr = response.getData().getDayStr();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Takes the id of the first level in a non-empty 0000 list and then fetches its time slot; an
     * empty list changes nothing.
     */
    private void loadLevels() {
        AgentApi.getLevels(new ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<LevelsArkEntity>> response) {
                if (response.getCode().equals("0000") && response.getList() != null && response.getList().size() > 0) {
                    levelId = response.getList().get(0).getId();
                    loadYuyueTime();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 初始化Popup弹出框
     */
    protected void showDoctorPopup() {
        // Builds the broker card from advisoryService, which loadBrokerInfo stores just before
        // calling this, and shows it under the title bar. Each call creates a new window in
        // mainPopup. Praise in the card calls toggleLike(1), which rewrites the count text, and
        // closing the card reloads praise state for the header icon.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = mInflater.inflate(R.layout.popupwindow_chat, null);
        ImageView dismissIcon = (ImageView) mMenuView.findViewById(R.id.dimiss_iv);

        ImageView photo = (ImageView) mMenuView.findViewById(R.id.photo);
        final TextView more = (TextView) mMenuView.findViewById(R.id.more_tv);
        final TextView text = (TextView) mMenuView.findViewById(R.id.text_tv);
        ImageView popAvatar = (ImageView) mMenuView.findViewById(R.id.pop_iv);
        final ImageView popPraise = (ImageView) mMenuView.findViewById(R.id.pop_praise);

        ImageView tousu = (ImageView) mMenuView.findViewById(R.id.tousu);
        ImageView popProcessStatus = (ImageView) mMenuView.findViewById(R.id.pop_processcustomstatus);

        TextView popLevelRank = (TextView) mMenuView.findViewById(R.id.pop_levelrank);
        TextView popNickName = (TextView) mMenuView.findViewById(R.id.pop_nickname);

        LinearLayout planLayout = (LinearLayout) mMenuView.findViewById(R.id.ll_baozhang);
        popupAllLayout = (LinearLayout) mMenuView.findViewById(R.id.ll_all);
        praiseCountText = (TextView) mMenuView.findViewById(R.id.pop_praise_tv);

        LinearLayout levelBg = (LinearLayout) mMenuView.findViewById(R.id.pop_levelrank_bg);
        ImageView levelIcon = (ImageView) mMenuView.findViewById(R.id.pop_levelrank_iv);

        TextView textPhoto = (TextView) mMenuView.findViewById(R.id.text_photo);
        mMenuView.measure(0, 0);
        mainPopup = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainPopup.setFocusable(true);
        mainPopup.setOutsideTouchable(true);
        // The gesture listener's onDown returns false, so the touch listener returns false too.
        // Being long-clickable lets the layout itself accept the down event, and that keeps the
        // rest of the gesture flowing to the detector.
        popupAllLayout.setLongClickable(true);
        popupAllLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return popupGestureDetector.onTouchEvent(motionEvent);
            }
        });
        if (!TextUtils.isEmpty(advisoryService.getBrokerAvatar())) {
            ImageLoader.getInstance().displayImage(advisoryService.getBrokerAvatar(), popAvatar, ImageUtils.getAvatarOptions());
        }

        if (advisoryService.getExperEtIntroduction() != null) {
            text.setText(advisoryService.getExperEtIntroduction());
        }
        // Same level mapping as the header, here with a text colour, a background and an icon.
        // Levels 1 and 2 use the same art as level 3.
        if (advisoryService.getLevelType() != null) {
            if (advisoryService.getLevelType().equals("3")) {
                popLevelRank.setText("初级经纪人");
                popLevelRank.setTextColor(Color.parseColor("#11A5B2"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_chuji);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryService.getLevelType().equals("4")) {
                popLevelRank.setText("中级经纪人");
                popLevelRank.setTextColor(Color.parseColor("#C18867"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_zhongji);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
            } else if (advisoryService.getLevelType().equals("5")) {
                popLevelRank.setText("高级经纪人");
                popLevelRank.setTextColor(Color.parseColor("#7E7896"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_gaoji);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_gaoji);
            } else if (advisoryService.getLevelType().equals("6")) {
                popLevelRank.setText("资深经纪人");
                popLevelRank.setTextColor(Color.parseColor("#957A18"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_zishen);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_zishen);
            } else if (advisoryService.getLevelType().equals("2")) {
                popLevelRank.setText("专属经纪人");
                popLevelRank.setTextColor(Color.parseColor("#11A5B2"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_chuji);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryService.getLevelType().equals("1")) {
                popLevelRank.setText("保险咨询体验");
                popLevelRank.setTextColor(Color.parseColor("#11A5B2"));
                levelBg.setBackgroundResource(R.drawable.chat_bg_chuji);
                levelIcon.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            }

        }

        popNickName.setText(advisoryService.getBrokerNickname());
        praiseCountText.setText(likeCount + "赞");

        if (advisoryService.isBuyConsultService() && !advisoryService.isHasPublishedRiskReport()) {

        } else if (!advisoryService.isBuyConsultService() && !advisoryService.isHasPublishedRiskReport()) {

        } else if (advisoryService.isBuyConsultService() && advisoryService.isHasPublishedRiskReport()) {
            popProcessStatus.setBackgroundResource(R.drawable.chat_fabu);

        } else if (!advisoryService.isBuyConsultService() && advisoryService.isHasPublishedRiskReport()) {

        }
        planLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasDescription) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(AppConstants.MY_PLAN_URL + levelId);
                    paramEntity.setTitle("我的方案");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start(ChatNewActivity.this, paramEntity);
                }
            }
        });
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplaintArkActivity.start(ChatNewActivity.this);
            }
        });

        // The icon and likeStatus follow isLiked as it is at build time; null counts as not liked.
        if (!Boolean.TRUE.equals(isLiked)) {
            popPraise.setBackgroundResource(R.drawable.chat_buzan);
            likeStatus = 1;
        } else {
            popPraise.setBackgroundResource(R.drawable.chat_zan);
            likeStatus = 0;
        }

        popPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Boolean.TRUE.equals(isLiked)) {
                    Log.d("abcdef", "onClick: 点赞");
                    popPraise.setBackgroundResource(R.drawable.chat_zan);
                    isLiked = Boolean.TRUE;
                } else {
                    Log.d("abcdef", "onClick: 取消点赞");
                    popPraise.setBackgroundResource(R.drawable.chat_buzan);
                    isLiked = Boolean.FALSE;
                }
                toggleLike(1);
            }
        });

        // Glide is not started for a finishing or destroyed activity. The QR image skips both the
        // disk and the memory cache, so each opening fetches it again.
        if (!isActivityGone(this)) {
            if (advisoryService.getWechatQrCode() != null) {
                Glide.with(this).load(advisoryService.getWechatQrCode()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photo);
                textPhoto.setText("长按识别图中二维码\n添加咨询师企业微信");
            } else {
                textPhoto.setText("跟经纪人私聊获得\n添加方式");
            }
        }

        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPopup.dismiss();
                loadPraiseStatus();
            }
        });

        // An introduction longer than 52 characters shows the more link, and tapping it lifts the
        // line limit. Example: 60 characters shows the link; 40 hides it.
        if (text.getText().length() > 52) {
            more.setVisibility(View.VISIBLE);
        } else {
            more.setVisibility(View.GONE);
        }
        Log.d("abcdef", "PopWindow: " + text.getText().length());
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text.setMaxLines(10000);
                more.setVisibility(View.GONE);
            }
        });

        // Posting on the title view waits until it is laid out, so showAsDropDown has a placed
        // anchor.
        findViewById(R.id.tv_title).post(new Runnable() {
            @Override
            public void run() {
                mainPopup.showAsDropDown(titleView);
            }
        });
    }

    /**
     * A true isData means liked: the header icon, isLiked and likeStatus follow the answer. It
     * needs brokerSysUserId and shows a toast on failure.
     */
    private void loadPraiseStatus() {
        AgentApi.getPraiseStatus(brokerSysUserId, new ResponseCallback<SimpleJsonArkBEntity<ActionEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<ActionEntity> response) {
                if (response.isData()) {
                    isLiked = Boolean.TRUE;
                    praiseIcon.setBackgroundResource(R.drawable.chat_zan_1);
                    likeStatus = 0;
                } else {
                    isLiked = Boolean.FALSE;
                    praiseIcon.setBackgroundResource(R.drawable.chat_buzan_1);
                    likeStatus = 1;
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Sends a praise record; the result is not used.
     */
    private void submitPraise(PraiseSpecialistEntity data) {
        AgentApi.praiseSpecialist(data, new ResponseCallback<SimpleJsonEntity<PraiseSpecialistEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PraiseSpecialistEntity> response) {
                if (response.getStatus() == 1) {
                    response.getResult();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process. onDestroy
     * unregisters the same receiver.
     */
    private void registerChatBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatBroadcastReceiver, intentFilter);
    }

    /**
     * On 0000 the open sheet switches to its read-only layout. serverScore is not changed here, so
     * the next opening shows whatever the server returns then.
     */
    private void submitEvaluate(EvaluateParamsArkEntity data) {
        AgentApi.submitEvaluation(data, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> response) {
                if (response.getCode().equals("0000")) {
                    moreLabelView.setVisibility(View.VISIBLE);
                    moreTextView.setVisibility(View.VISIBLE);
                    countLayout.setVisibility(View.GONE);
                    lastSubmitLayout.setVisibility(View.GONE);
                    commentEditPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Shows 更改成功 when the result is present with status 1, and the raw error text on failure.
     */
    private void updateServiceInfo(String productId, String productName, int type, String url, int status) {

        AgentApi.updateServiceInfo(productId, productName, type, url, status, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getResult() != null && response.getStatus() == 1) {
                    showToast("更改成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast(errorResponse);
            }
        });
    }

    /**
     * No optTypeMsg is built when chatParams is missing or the selected service is -1. Only the
     * product and appointment entries carry a product name, and skipType 8 leaves the name unset.
     */
    private void initOptTypeMsg() {
        if (chatParams == null) return;
        if (chatParams.getSelectedService() == -1) {
            return;
        }
        String productName = "";
        if (skipType == 0 || skipType == 6) {
            if (chatParams.getChatUserConsultListProductEntity() != null) {
                productName = chatParams.getChatUserConsultListProductEntity().getProductName();
            }
        }
        optTypeMsg = new OptTypeMsg();
        if (skipType != 8)
            optTypeMsg.setProductName(productName);
    }

    /**
     * An empty list ignores the pull. Otherwise hasMoreHistory is cleared and the session is
     * registered again, which reloads the newest 500 messages and replaces the list rather than
     * adding older pages.
     */
    @Override
    public void onRefresh() {

        if (messages.isEmpty()) {
            return;
        }
        hasMoreHistory = false;
        if (!messages.isEmpty()) {
            loadImRegister();
        } else {
            loadImRegister();

        }

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * true registers the observer with the IM service; onDestroy passes false with the same
     * objects to remove them.
     */
    private void registerMessageObserver() {
        ImService.getInstance(this).observeReceiveMessage2(messageObserver, true);
    }
    private void registerRevokeObserver() {
        ImService.getInstance(this).observeRevokeMessage2(revokeObserver, true);
    }
    private void registerCustomObserver() {
        ImService.getInstance(this).observeCustomNotification2(customObserver, true);
    }

    /**
     * Files larger than 10 × 1024 × 1024 bytes are refused with a toast. Example: a 12 MB file is
     * refused, and a 4 MB file is sent.
     */
    private void sendFile(final String path) {
        if (FileUtils2.getFileSize(path) > 10 * 1024 * 1024) {
            showToast("文件大小不得超过5M!");
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionTypeEnum ste = SessionTypeEnum.Team;
                final File file = new File(path);
                IMMessage message = MessageBuilder.createFileMessage(teamId, ste, file, file.getName());

                attachRemoteExtension(message);
                InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                IMSendEntity imSendEntity = new IMSendEntity();
                imSendEntity.setName(file.getName());
                imSendEntity.setUrl(path);
                // The local row records the name, local path and byte size, so the bubble has them
                // before any upload finishes.
                imSendEntity.setSize(file.length());
                messagesBean.setAttach(new Gson().toJson(imSendEntity));
                messagesBean.setUserType("USER");
                messagesBean.setSentMessage(message);
                messagesBean.setMsgType("FILE");

                messages.add(messagesBean);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
                trackSendResult(message, invocationFuture);
            }
        });

    }

    /**
     * Sends the picked order as a share card built from the entity's name, comment, url, image and
     * id.
     */
    private void sendSelectedOrder() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when no order was picked.
                if (selectedPopupEntity != null) {
                    sendShare(new ChatShareMsgEntity(selectedPopupEntity.getProductName(), selectedPopupEntity.getComment(),
                            selectedPopupEntity.getUrl(), selectedPopupEntity.getImgUrl(), 1, "" + selectedPopupEntity.getId()));
                }
            }
        });
    }

    /**
     * 发送文本信息
     */
    private void sendText(String... args) {
        // An argument, when given, is sent instead of the field's text. The field text is trimmed
        // first, and an empty result sends nothing. Once the posted task sends, the field is
        // cleared in both cases.
        String content = "";
        if (args != null && args.length > 0) {
            content = args[0];
        } else {
            content = inputEdit.getText().toString().trim();
        }

        if (content.equals("删除")) {
            deleteMessage(registrationTid);
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }
        final String finalContent = content;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text goes to teamId as it is when the task runs.
                IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, finalContent);
                attachRemoteExtension(message);
                InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                messagesBean.setBody(finalContent);
                messagesBean.setUserType("USER");
                messagesBean.setSentMessage(message);
                messagesBean.setMsgType("TEXT");
                messages.add(messagesBean);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
                trackSendResult(message, invocationFuture);

                inputEdit.setText("");
            }
        });


    }


    /**
     * An emoji with no face name is not sent. Otherwise it goes as a CUSTOM attachment of type
     * EMOJI carrying the character, and the push text is the character itself.
     */
    protected void sendEmoji(final ChatEmojiEntity emoji) {
        if (TextUtils.isEmpty(emoji.faceName)) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMSendEntity imSendEntity = new IMSendEntity();
                imSendEntity.setCode(emoji.character);
                imSendEntity.setUrl("");


                CustomAttachment customAttachment = new CustomAttachment("EMOJI", imSendEntity);
                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customAttachment);
                message.setPushContent(emoji.character);
                Log.d("abcdef", "run: " + emoji.character);
                attachRemoteExtension(message);
                InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                // The local row wraps the same data with the EMOJI type in IMSendEntity2, so its
                // attach has the type and data of the attachment sent.
                IMSendEntity2 imSendEntity2 = new IMSendEntity2();
                imSendEntity2.setData(imSendEntity);
                imSendEntity2.setType("EMOJI");
                messagesBean.setAttach(new Gson().toJson(imSendEntity2));
                messagesBean.setUserType("USER");
                messagesBean.setSentMessage(message);
                messagesBean.setMsgType("CUSTOM");
                messages.add(messagesBean);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
                trackSendResult(message, invocationFuture);
            }
        });
    }

    /**
     * Sends the paths one at a time. Each posted task sends paths[current] and then schedules the
     * next, so three paths become three posts in the order 0, 1, 2, and other work can run between
     * them. The row's attach stores only the local path, as its name.
     */
    private void sendImages(final int current, final String... paths) {
        if (current < paths.length) {
            final String path = paths[current];
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(path);
                    IMMessage message = MessageBuilder.createImageMessage(teamId, SessionTypeEnum.Team, file, file.getName());
                    attachRemoteExtension(message);
                    InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                    IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                    IMSendEntity imSendEntity = new IMSendEntity();
                    imSendEntity.setName(path);
                    messagesBean.setAttach(new Gson().toJson(imSendEntity));
                    messagesBean.setUserType("USER");
                    messagesBean.setSentMessage(message);
                    messagesBean.setMsgType("PICTURE");

                    messages.add(messagesBean);
                    chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                    trackSendResult(message, invocationFuture);
                    sendImages(current + 1, paths);
                }
            });
        }
    }

    /**
     * 发送图片信息
     */
    private void sendPictures(final String... paths) {
        // Starts the chain at index 0; an empty array sends nothing.
        sendImages(0, paths);
    }

    /**
     * data only decides whether to send; the card carries orderMsg.
     */
    private void sendOrder(final String data) {
        // No local row is added here, unlike the text and file sends; only the SDK message goes
        // out.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(data)) {
                    IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", new ChatMessage("", orderMsg));
                    attachRemoteExtension(message);
                    InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                    trackSendResult(message, invocationFuture);
                }
            }
        });
    }

    /**
     * productDetail is read when the task runs, and null sends nothing.
     */
    private void sendProductLink() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (productDetail != null) {
                    sendShare(new ChatShareMsgEntity(productDetail.getName(), productDetail.getComment(), productDetail.getUrl(),
                            productDetail.getAndroidImg(), 1, productDetail.getProductId()));
                }
            }
        });
    }

    /**
     * Sends the share entity that chatParams carries, as is.
     */
    private void sendAppointmentLink() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                sendShare(chatParams.getChatShareMsgEntity());
            }
        });
    }

    /**
     * A share card; the push notification shows "【分享】" because the message text is empty.
     */
    private void sendShare(ChatShareMsgEntity share) {
        // Unlike the posted senders, this builds and sends on the calling thread; each caller
        // shown reaches it from a uiHandler task.
        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", new ChatMessage("", share));
        message.setPushContent("【分享】");
        attachRemoteExtension(message);
        InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
        trackSendResult(message, invocationFuture);
    }

    /**
     * Every outgoing message gets the same five keys. command carries the current bot command, so
     * once the product-analysis item sets it, later messages carry it too.
     */
    private void attachRemoteExtension(IMMessage message) {
        // 远程扩展字段
        Map<String, Object> remote = new HashMap<>();
        remote.put("userVisible", "1");
        remote.put("csVisible", "1");
        remote.put("sessionId", "");
        remote.put("userType", "USER");
        remote.put("command", command);
        message.setRemoteExtension(remote);
    }

    /**
     * Always passes false for clearMsg.
     */
    private void trackSendResult(final IMMessage message, InvocationFuture<Void> invocationFuture) {
        setSendCallback(message, invocationFuture, false);

    }

    /**
     * 注册发送消息的结果
     */
    private void setSendCallback(final IMMessage message, InvocationFuture<Void> invocationFuture, final boolean clearMsg) {
        // Each outcome marks the IMMessage success or fail and redraws. The row holding that
        // object then shows the new status, and the list scrolls to the end.
        invocationFuture.setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void voidField) {
                // 发送成功
                Log.d("abcdefg", "成功: " + voidField);
                message.setStatus(MsgStatusEnum.success);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
            }

            @Override
            public void onFailed(int code) {
                Log.d("abcdefga", "onFailed: " + code);
                // 发送失败
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("abcdefga", "onException: " + exception);
                // 发送异常
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
            }
        });
    }

    /**
     * Sends an HTTP DELETE to the IM service path for the conversation id, with the login token,
     * device and user headers and an empty form body. The response is logged and closed on
     * OkHttp's thread, and a failure is only logged.
     */
    public void deleteMessage(String conversationId) {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody requestBody = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.prefixBaseUrl("/front/api/neo-im-service/auth-api/messages/tid/") + conversationId).delete(requestBody);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        builder.addHeader("userId", AppPreferences.getInstance().getUserId());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse:删除 " + response.body().toString());
                response.close();
                ChatNewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                Log.e("abcdefg", "失败onFailure: " + exception.getMessage());
            }

        });
    }

    /**
     * Reports an entrance for accId; the result is not used.
     */
    protected void loadEntrance(EntranceArkEntity entrance) {
        AgentApi.addEntrance(entrance, accId, new ResponseCallback<SimpleJsonArkEntity<EntranceArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<EntranceArkEntity> response) {
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Shown only while the screen is resumed. The first button finishes the activity and the
     * second closes the dialog.
     */
    private void showExitDialog() {
        if (isResumed) {
            final StayCurrentPageDialog dialog = new StayCurrentPageDialog(ChatNewActivity.this);
            dialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }});
        }
    }

    /**
     * 点赞和取消点赞
     */
    private void toggleLike(final int flag) {
        // An answer of 0 or 1 sets isLiked; any other value keeps the value the tap set. Flag 0
        // then reloads only the stored count, while flag 1 also rewrites the popup's count text. A
        // failure shows a toast and keeps the tapped state.
        AgentApi.togglePraise(brokerSysUserId, new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkNEntity<ActionEntity> response) {
                if (response.getData() != null) {
                    if (response.getData().intValue() == 0) {
                        isLiked = Boolean.FALSE;
                    } else if (response.getData().intValue() == 1) {
                        isLiked = Boolean.TRUE;
                    }
                }
                if (flag == 0) {
                    loadLikeCount("0");
                } else if (flag == 1) {
                    loadLikeCount("1");
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");

            }
        });
    }


    /**
     * Draws one header per catalog id. Known ids get their own icon and label, and any other id
     * shows as 其他. The first header uses its selected (_1) art to match productBeans, which were
     * preloaded from entry 0.
     */
    private void refreshQuickPersons() {
        quickPersonLayout.removeAllViews();
        personIcons.clear();
        for (int i = 0; i < catalogIds.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_quick_person_header, null);
            final ImageView headerIcon = (ImageView) view.findViewById(R.id.header_icon1);
            TextView personText = (TextView) view.findViewById(R.id.tv_person1);
            personIcons.add(headerIcon);
            if (catalogIds.get(i).equals("7")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_me);
                personText.setText("本人");
            } else if (catalogIds.get(i).equals("9")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_pei);
                personText.setText("配偶");
            } else if (catalogIds.get(i).equals("4")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child);
                personText.setText("子女1");
            } else if (catalogIds.get(i).equals("8")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child_two);
                personText.setText("子女2");
            } else if (catalogIds.get(i).equals("3")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child_three);
                personText.setText("子女3");
            } else if (catalogIds.get(i).equals("5")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_dad);
                personText.setText("父亲");
            } else if (catalogIds.get(i).equals("6")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_mum);
                personText.setText("母亲");
            } else {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_other);
                personText.setText("其他");
            }
            if (i == 0) {
                if (catalogIds.get(0).equals("7")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_me_1);
                } else if (catalogIds.get(0).equals("9")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_pei_1);
                } else if (catalogIds.get(0).equals("4")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_1);
                } else if (catalogIds.get(0).equals("8")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_two_1);
                } else if (catalogIds.get(0).equals("3")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_three_1);
                } else if (catalogIds.get(0).equals("5")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_dad_1);
                } else if (catalogIds.get(0).equals("6")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_mum_1);
                } else {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_other_1);
                }

            }
            final int index = i;
            // A tap loads that person's products and redraws the product rows. It then tags this
            // icon 1 and the others 0 and redraws each icon in its selected or plain art. Example:
            // tapping the second of three gives the tags 0, 1, 0.
            headerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productBeans.clear();
                    Log.d("abcdef", "onClick: " + index);
                    productBeans.addAll(diagnosticAdvices.get(index).getProduct());
                    refreshQuickProducts();
                    for (int i = 0; i < personIcons.size(); i++) {
                        if (i == index) {
                            personIcons.get(i).setTag(Integer.valueOf(1));
                        } else {
                            personIcons.get(i).setTag(Integer.valueOf(0));

                        }
                    }
                    for (int j = 0; j < personIcons.size(); j++) {
                        if (catalogIds.get(j).equals("7")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_me_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_me);
                            }
                        } else if (catalogIds.get(j).equals("9")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_pei_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_pei);
                            }
                        } else if (catalogIds.get(j).equals("4")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child);
                            }
                        } else if (catalogIds.get(j).equals("8")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child_two_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child_two);
                            }
                        } else if (catalogIds.get(j).equals("3")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child_three_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_child_three);
                            }
                        } else if (catalogIds.get(j).equals("5")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_dad_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_dad);
                            }
                        } else if (catalogIds.get(j).equals("6")) {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_mum_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_mum);
                            }
                        } else {
                            if (personIcons.get(j).getTag().equals(1)) {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_other_1);
                            } else {
                                personIcons.get(j).setBackgroundResource(R.drawable.quick_icon_other);
                            }
                        }

                    }

                }
            });


            ((RelativeLayout) view.findViewById(R.id.rl_person1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quickProductLayout.removeAllViews();
                    if (productBeans != null) {
                        for (int i = 0; i < productBeans.size(); i++) {
                            View itemView = LayoutInflater.from(ChatNewActivity.this).inflate(R.layout.quick_popup_item, null);
                            ImageView type = (ImageView) itemView.findViewById(R.id.type);
                            TextView productNameText = (TextView) itemView.findViewById(R.id.product_name);
                            productNameText.setText(productBeans.get(i).getProductName());
                            if (productBeans.get(i).getProductIdType() == null) {
                                type.setImageResource(R.drawable.other_icon);
                            } else if (productBeans.get(i).getProductIdType().intValue() == 1) {
                                type.setImageResource(R.drawable.zhongji_icon);
                            } else if (productBeans.get(i).getProductIdType().intValue() == 2) {
                                type.setImageResource(R.drawable.shouxian_icon);
                            } else if (productBeans.get(i).getProductIdType().intValue() == 3) {
                                type.setImageResource(R.drawable.yiliao_icon);
                            } else if (productBeans.get(i).getProductIdType().intValue() == 4) {
                                type.setImageResource(R.drawable.yiwai_icon);
                            } else if (productBeans.get(i).getProductIdType().intValue() == 5) {
                                type.setImageResource(R.drawable.other_icon);
                            } else {
                                type.setImageResource(R.drawable.other_icon);
                            }
                            quickProductLayout.addView(itemView);
                        }
                    }

                }
            });
            quickPersonLayout.addView(view);


        }
    }

    /**
     * Stores the count whenever the answer has data. Flag "1" also writes it to the popup, which
     * must have been built for praiseCountText to exist.
     */
    private void loadLikeCount(final String flag) {
        AgentApi.getPraiseCount(brokerSysUserId, new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkNEntity<ActionEntity> response) {
                if (response.getData() != null) {
                    likeCount = response.getData();
                    if (flag.equals("1")) {
                        praiseCountText.setText(String.valueOf(likeCount) + "赞");
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Rebuilds the tag row from data. Entries that also appear in labels are drawn selected (tag
     * 1, cyan) and the rest plain (tag 0). Each view is added to selectedTagViews, which callers
     * clear first. In mode 1 taps change nothing; otherwise a tap flips the tag and the colours.
     * Null or empty data hides the layout.
     */
    private void addEvaluateTagViews(WordWrapLayout wordwrapLayout, int horizontalSpacing, List<String> data, List<String> labels, final int mode) {
        wordwrapLayout.removeAllViews();
        if (data != null && data.size() > 0) {
            wordwrapLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                final TextView tagView = new TextView(this);
                tagView.setText(data.get(i));
                tagView.setTextSize(14.0F);
                tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                tagView.setPadding(20, 8, 20, 8);
                tagView.setGravity(Gravity.CENTER);
                tagView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                if (labels != null) {
                    tagView.setTag(Integer.valueOf(0));
                    tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                    tagView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                    tagView.setClickable(false);

                    for (int j = 0; j < labels.size(); j++) {
                        if (data.get(i).equals(labels.get(j))) {
                            Log.d("abcdef", "addEvaluateWordView: data.get(i)" + data.get(i) + "--" + labels.get(j));
                            tagView.setTag(Integer.valueOf(1));
                            tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                            tagView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                            tagView.setClickable(false);
                            Log.d("abcdef", "22 ");
                        }
                    }
                } else {
                    tagView.setTag(Integer.valueOf(0));
                    tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                    tagView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                    tagView.setClickable(false);
                }
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 只读模式下不切换选中状态
                        if (mode != 1) {
                            if (tagView.getTag() != null && ((Integer) tagView.getTag()).intValue() == 0) {
                                tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                                tagView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                                tagView.setTag(Integer.valueOf(1));
                            } else {
                                tagView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                                tagView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                                tagView.setTag(Integer.valueOf(0));
                            }
                        }

                    }
                });

                selectedTagViews.add(tagView);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, horizontalSpacing, 0);
                wordwrapLayout.addView(tagView, params);

            }
        } else {
            wordwrapLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化常用语
     */
    private void addTagButtons(ViewGroup parentLayout, List<String> data) {
        // Empties parentLayout. For non-null data it also clears tagViews and adds one view per
        // text. Clicks pick their action by the shown text, so a tag's label decides what it does;
        // 预约沟通 has no action.
        parentLayout.removeAllViews();
        if (data != null) {
            tagViews.clear();
            for (int i = 0; i < data.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_chat, null);
                final TextView textview = (TextView) view.findViewById(R.id.tag_textview);
                textview.setText(data.get(i));
                textview.setTag("");
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (textview.getText().equals("快速投保")) {
                            GetDiagnosticAdviceEntity getDiagnosticAdviceEntity = new GetDiagnosticAdviceEntity();
                            getDiagnosticAdviceEntity.setRegistrationId(regId);
                            Log.d("abcdef", "onClick: " + regId);
                            loadDiagnosticAdvice(getDiagnosticAdviceEntity);

                        } else if (textview.getText().equals("确认家庭信息")) {
                            // Until loadInsuranceFlag has loaded hasPrivacyAgreed, the default
                            // page opens.
                            if (Boolean.TRUE.equals(hasPrivacyAgreed)) {
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(AppConstants.INFO_CONFIRM_URL);
                                paramEntity.setTitle("信息确认");
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(ChatNewActivity.this, paramEntity);
                            } else {
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(AppConstants.INFO_CONFIRM_DEFAULT_URL);
                                paramEntity.setTitle("信息确认");
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(ChatNewActivity.this, paramEntity);
                            }
                            autoPopupEnabled = false;
                        } else if (textview.getText().equals("上传保单")) {
                            UploadPolicyNewActivity.startWithPolicy(ChatNewActivity.this, null, null);
                        } else if (textview.getText().equals("预约沟通")) {
                        } else if (textview.getText().equals("保单服务")) {
                            PolicyServiceIntroduceActivity1.start(ChatNewActivity.this, Boolean.FALSE);
                        } else if (textview.getText().equals("风险评估")) {
                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                            paramEntity.setUrl(AppConstants.RISK_ASSESSMENT_URL);
                            paramEntity.setTitle("风险评估");
                            paramEntity.setShowActionBar(true);
                            paramEntity.setOpenFastClose(true);
                            BrowserActivity.startWithStatusBarColor(ChatNewActivity.this, paramEntity, "#141C30");
                        } else if (textview.getText().equals("服务评价")) {
                            loadServiceEvaluation();
                        }
                    }
                });
                tagViews.add(textview);
                parentLayout.addView(view);
            }
        }
    }

    /**
     * The order in onCreate matters. chatParams and optTypeMsg come first. The session, broker and
     * level requests run only when logged in. initViews binds the views before the observers
     * register, because their callbacks use chatAdapter and messageListView. The head touch
     * listener is attached after its detector exists. loadImRegister runs last, so teamId is empty
     * until it answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        ImService.getInstance(this).onChatOpened();
        actionBar.hide();
        // Read before any other setup, because initOptTypeMsg and initViews both use chatParams.
        chatParams = (ChatParamEntity) getIntent().getSerializableExtra("chatParamEntity");
        commonParams = AppPreferences.getInstance().getCommonParams();
        initOptTypeMsg();
        Log.d("abcdefg", "onCreate:ark ");
        if (LoginCache.getInstance().isLoggedIn()) {
            prepareSession();
            loadBrokerInfo("0");
            loadLevels();
        } else {
            Log.d("abcdefg", "onCreate:ark 未登录");
        }
        registerChatBroadcast();
        loadOnlineUser();
        initViews();
        registerMessageObserver();
        registerRevokeObserver();
        registerCustomObserver();
        checkBaseInfo();
        permissionHelper = new PermissionHelper(this);
        MobclickAgent.onEvent(this, "pageview_Consult_ConsultPage");
        headGestureDetector = new GestureDetector(this, new HeadGestureListener());
        popupGestureDetector = new GestureDetector(this, new PopupGestureListener());
        headContainer.setLongClickable(true);
        headContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return headGestureDetector.onTouchEvent(motionEvent);
            }
        });
        loadPrivacyContent();
        loadInsuranceFlag();
        loadImRegister();
    }

    /**
     * Any returned result clears autoPopupEnabled. 101 brings picked photos, which are sent by
     * their original paths; 202 a camera shot saved at the stored path, which ShowPhotoActivity
     * opens instead of sending; 303 a file URI, which is turned into a path and sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        autoPopupEnabled = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    ArrayList photos = (ArrayList) data.getSerializableExtra("photos");
                    if (photos != null && photos.size() > 0) {
                        String[] paths = new String[photos.size()];
                        for (int i = 0; i < photos.size(); i++) {
                            paths[i] = ((com.photoselector.model.PhotoModel) photos.get(i)).getOriginalPath();
                        }
                        sendPictures(paths);
                    }
                }
            } else if (requestCode == 202) {
                String path = AppPreferences.getInstance().getCameraPhotoPath();
                if (path != null) {
                    ShowPhotoActivity.start(this, path);
                }
            } else if (requestCode == 303 && data != null) {
                String path = FileUtils2.getPathFromUri(this, data.getData());
                if (path != null && !StringUtil.isBlank(path)) {
                    sendFile(path);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Permissions are requested on every click. Picture, file and voice-mode clicks are handled
        // only if storage read, camera and audio recording are all granted right now. Otherwise the
        // tap does nothing and the user has to tap again after granting. Write storage is requested
        // but not checked.
        permissionHelper.requestPermissions(111, PERMISSIONS);
        if (!needsPermissions(view.getId()) || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            Log.d("aaaa", "onClick: 000011111");
            switch (view.getId()) {
                // Both buttons open the info-confirm page chosen by hasPrivacyAgreed and then
                // clear autoPopupEnabled.
                case R.id.confirm_info:
                case R.id.to_confirm_submit:
                    if (Boolean.TRUE.equals(hasPrivacyAgreed)) {
                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setUrl(AppConstants.INFO_CONFIRM_URL);
                        paramEntity.setTitle("信息确认");
                        paramEntity.setOpenFastClose(true);
                        BrowserActivity.start(this, paramEntity);
                    } else {
                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setUrl(AppConstants.INFO_CONFIRM_DEFAULT_URL);
                        paramEntity.setTitle("信息确认");
                        paramEntity.setOpenFastClose(true);
                        BrowserActivity.start(this, paramEntity);
                    }
                    autoPopupEnabled = false;
                    break;
                case R.id.emoji_mode_imageview:
                    // 防止快速连续点击
                    if (System.currentTimeMillis() - lastToggleTime > 200L) {
                        lastToggleTime = System.currentTimeMillis();
                        voiceLayout.setVisibility(View.GONE);
                        voiceButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        voiceInputMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        morePanelShown = false;
                        sendMorePanel.setVisibility(View.GONE);
                        // With the panel showing, the content height is locked, the panel hides
                        // and the keyboard opens, and the height is unlocked after a delay. With
                        // it hidden, the keyboard closes, the height is locked, and the panel
                        // appears 201 ms later at the saved keyboard height. Both paths force text
                        // mode and close the more panel first.
                        if (emojiPanelShown) {
                            KeyboardUtils.lockContentHeight(mainLayout);
                            emojiPanelShown = false;
                            emojiPanel.setVisibility(View.GONE);
                            emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                            inputEdit.requestFocus();
                            inputEdit.requestFocusFromTouch();
                            showKeyboard();
                            KeyboardUtils.unlockContentHeightDelayed(uiHandler, mainLayout);
                        } else {
                            KeyboardUtils.unlockContentHeightDelayed(uiHandler, mainLayout);
                            hideKeyboard(emojiModeIcon);
                            KeyboardUtils.lockContentHeight(mainLayout);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiPanelShown = true;
                                    emojiPanel.setVisibility(View.VISIBLE);
                                    int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                                    emojiPanel.getLayoutParams().height = keyboardHeight;
                                    emojiModeIcon.setImageResource(R.drawable.input_text_btn);
                                    allViewLayout.postInvalidate();
                                }
                            }, 201L);
                        }
                        messageListView.setSelection(messages.size());
                    }
                    break;
                case R.id.input_mode_button:
                    // Switching to voice hides the field, clears its text and hides the keyboard;
                    // switching back shows the field. Either way both panels close.
                    if (voiceInputMode) {
                        voiceInputMode = false;
                        inputModeButton.setImageResource(R.drawable.input_text_btn);
                        voiceLayout.setVisibility(View.VISIBLE);
                        voiceButton.setVisibility(View.VISIBLE);
                        inputEdit.setVisibility(View.GONE);
                        inputEdit.setText("");
                        hideKeyboard(inputModeButton);
                    } else {
                        voiceInputMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        voiceLayout.setVisibility(View.GONE);
                        voiceButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                    }
                    emojiPanelShown = false;
                    emojiPanel.setVisibility(View.GONE);
                    emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                    morePanelShown = false;
                    sendMorePanel.setVisibility(View.GONE);
                    break;
                case R.id.ll_file:
                    // 303, 101 and 202 are the request codes onActivityResult handles for a file,
                    // picked photos and a camera shot.
                    selectFile(303);
                    break;
                case R.id.ll_picture:
                    selectPhotos(9, 101, 202);
                    break;
                case R.id.pop_iv:
                    loadBrokerInfo("1");
                    break;
                case R.id.product_info_card:
                case R.id.product_simple_info_card: {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    // Both product cards open the entry's product URL.
                    paramEntity.setUrl(chatParams.getChatUserConsultListProductEntity().getProductUrl());
                    paramEntity.setTitle("产品详情");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start(this, paramEntity);
                    break;
                }
                case R.id.send_link_button: {
                    // skipType 0 sends the product link once its detail has loaded and hides the
                    // bar. skipType 6 sends the order once it has loaded. Any other type does
                    // nothing, and the bar hides only when something is sent. The JSON only has to
                    // be non-empty for sendOrder to send.
                    if (skipType == 0) {
                        if (hasProductDetail) {
                            sendLinkLayout.setVisibility(View.GONE);
                            sendProductLink();
                        }
                        break;
                    }
                    if (skipType == 6 && hasAppointmentOrder) {
                        sendLinkLayout.setVisibility(View.GONE);
                        sendOrder(new Gson().toJson(orderMsg));
                    }
                    break;
                }
                case R.id.send_more_button:
                    // A closed more panel opens at the saved keyboard height with the keyboard
                    // hidden and the emoji panel closed; an open one closes everything.
                    if (!morePanelShown) {
                        hideKeyboard(sendMoreButton);
                        morePanelShown = true;
                        sendMorePanel.setVisibility(View.VISIBLE);
                        sendMorePanel.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
                        emojiPanelShown = false;
                        emojiPanel.setVisibility(View.GONE);
                        emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                    } else {
                        morePanelShown = false;
                        sendMorePanel.setVisibility(View.GONE);
                        emojiPanelShown = false;
                        emojiPanel.setVisibility(View.GONE);
                        emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                        hideKeyboard(sendMoreButton);
                    }
                    messageListView.setSelection(messages.size());
                    break;
                case R.id.send_msg_button:
                    sendText();
                    break;
                case R.id.to_autognosis: {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(AppConstants.RISK_ASSESSMENT_URL);
                    paramEntity.setTitle("风险评估");
                    paramEntity.setShowActionBar(true);
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.startWithStatusBarColor(this, paramEntity, "#141C30");
                    MobclickAgent.onEvent(this, "click_Home_HomePage_AIDiagnosis");
                    break;
                }
                case R.id.to_health_info:
                    HealthInfoFamilyListActivity.startWithRegId(this, regId);
                    break;
                case R.id.to_my_order:
                    loadPopupList();
                    MobclickAgent.onEvent(this, "click_Consoult_ChatWindowPage_InsOrder");
                    break;
                case R.id.to_upload_policy:
                    UploadPolicyNewActivity.startWithPolicy(this, null, null);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
            return;
        }
        Log.d("aaaa", "onClick: 0000");
    }

    /**
     * Back first closes the more panel, then the emoji panel. Those presses return without calling
     * super, so they only close a panel, and only a press with both closed reaches the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (morePanelShown) {
                morePanelShown = false;
                sendMorePanel.setVisibility(View.GONE);
                return false;
            }
            if (emojiPanelShown) {
                emojiPanelShown = false;
                emojiPanel.setVisibility(View.GONE);
                emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to permissionHelper; nothing here reacts to grants.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read receipts and the exit dialog work only while this is true.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any audio playing stops when the screen leaves the foreground.
        AudioManager2.getInstance().stopPlayback();
        isResumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground sets the flag again.
        autoPopupEnabled = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 0.5 dims the whole window behind a popup, and the popups' dismiss listeners restore 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the evaluation sheet into mainPopup. A serverScore other than 0 shows the saved
     * evaluation read-only; 0 opens a blank form. The window is not outside-touchable and the
     * activity dims until it is dismissed.
     */
    protected void showEvaluatePopup() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = mInflater.inflate(R.layout.popupwindow_evaluate, null);
        ImageView dismissIcon = (ImageView) mMenuView.findViewById(R.id.iv_dimiss);
        Button lastSubmitButton = (Button) mMenuView.findViewById(R.id.lastSubmitButton);
        moreLabelView = (TextView) mMenuView.findViewById(R.id.tv_more);
        moreTextView = (TextView) mMenuView.findViewById(R.id.tv_moretv);
        countLayout = (LinearLayout) mMenuView.findViewById(R.id.ll_count);
        lastSubmitLayout = (RelativeLayout) mMenuView.findViewById(R.id.rl_lastSubmitButton);
        evaluateEditText = (EditText) mMenuView.findViewById(R.id.et_add_content);
        evaluateTagsText = (TextView) mMenuView.findViewById(R.id.tv_text);
        mMenuView.measure(0, 0);
        mainPopup = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        positiveTags.clear();
        negativeTags.clear();
        positiveTags.add("非常专业");
        positiveTags.add("讲解细致");
        positiveTags.add("保障方案很满意");
        positiveTags.add("沟通顺畅");
        positiveTags.add("态度好");
        positiveTags.add("出方案速度快");
        negativeTags.add("不专业");
        negativeTags.add("讲解不到位");
        negativeTags.add("保障方案不满意");
        negativeTags.add("沟通困难");
        negativeTags.add("没有耐性");
        negativeTags.add("态度不好");

        commentEditPanel = mMenuView.findViewById(R.id.comment_editpanel);
        commentEditPanel.requestFocus();
        commentEditPanel.requestFocusFromTouch();
        evaluateTagLayout = (WordWrapLayout) mMenuView.findViewById(R.id.wwl_evaluate);

        ratingBar = (RatingBarView) mMenuView.findViewById(R.id.ratingbarview);
        ratingBar.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey_new));
        ratingBar.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star_new));
        ratingBar.setStarCount(5);
        ratingBar.setStarSize(100.0F);

        if (serverScore != 0) {
            // 已评价过，只展示结果
            ratingBar.setRating(serverScore, false);
            ratingBar.setClickable(false);
            selectedTagViews.clear();
            if (!TextUtils.isEmpty(evaluateTags)) {
                evaluateTagsText.setVisibility(View.VISIBLE);
                evaluateTagLayout.setVisibility(View.GONE);
                // The comma list is rewritten as quoted names joined by slashes, and the result is
                // written back into evaluateTags. Example: a,b becomes "a"/"b".
                List<String> list = Arrays.asList(evaluateTags.split(","));
                evaluateTags = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        evaluateTags = evaluateTags + "\"" + list.get(i) + "\"";
                    } else {
                        evaluateTags = evaluateTags + "\"" + list.get(i) + "\"/";
                    }
                }
                evaluateTagsText.setText(evaluateTags);

            }
            if (!TextUtils.isEmpty(evaluateContent)) {
                moreTextView.setText(evaluateContent);
            }
            moreLabelView.setVisibility(View.VISIBLE);
            moreTextView.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
            lastSubmitLayout.setVisibility(View.GONE);
            commentEditPanel.setVisibility(View.GONE);
        } else {
            ratingBar.setClickable(true);
            moreLabelView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            lastSubmitLayout.setVisibility(View.VISIBLE);
            commentEditPanel.setVisibility(View.VISIBLE);
            ratingBar.setRating(0, false);
            evaluateScore = 0;
            evaluateTagsText.setVisibility(View.GONE);
            evaluateTagLayout.setVisibility(View.VISIBLE);
        }
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRatingChanged(Object sender, int grade) {
                evaluateScore = grade;
                // Ratings above 2 offer the positive tags; 1 and 2 the negative ones. Example: 3
                // stars draws the six positive tags, all unselected.
                if (grade > 2) {
                    selectedTagViews.clear();
                    addEvaluateTagViews(evaluateTagLayout, 0, positiveTags, null, 0);
                } else {
                    selectedTagViews.clear();
                    addEvaluateTagViews(evaluateTagLayout, 0, negativeTags, null, 0);
                }
            }
        });
        lastSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (evaluateScore == 0) {
                    showToast("请选择评分");
                    return;
                }
                String tags = "";

                // Collects the text of every view tagged 1, each followed by a comma.
                for (int i = 0; i < selectedTagViews.size(); i++) {
                    TextView textView = selectedTagViews.get(i);
                    if ((int) textView.getTag() == 1) {
                        tags = tags + textView.getText().toString() + ",";
                    }
                }
                // Drops the trailing comma. Example: "a,b," becomes "a,b"; with nothing selected
                // an empty string is sent.
                if (tags != null && (tags.length() > 1 && tags.contains(","))) {
                    tags = tags.substring(0, tags.length() - 1);
                }

                EvaluateParamsArkEntity entity = new EvaluateParamsArkEntity();
                String content = evaluateEditText.getText().toString();
                entity.setContent(content);
                entity.setBrokerId(brokerSysUserId);

                entity.setScore(evaluateScore);

                entity.setTags(tags);
                submitEvaluate(entity);
                // The typed text is shown at once in the read-only area, which submitEvaluate
                // reveals only on a 0000 answer.
                moreTextView.setText(content);
            }
        });

        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPopup.dismiss();
            }
        });
        setWindowAlpha(0.5f);
        mainPopup.setFocusable(true);
        mainPopup.setOutsideTouchable(false);
        // Posting waits until the layout is attached, so showAtLocation has a window to anchor to.
        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                mainPopup.showAtLocation(allViewLayout, Gravity.BOTTOM, 0, 0);
            }
        });
        mainPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }



    /**
     * mainPopup is shared by the broker, evaluation and order popups. A new one is built here only
     * when mainPopup or popupListView is missing, or when mainPopup holds another popup.
     */
    protected void showOrderPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (mainPopup == null || popupListView == null || mainPopup.getContentView().findViewById(R.id.pop_listview) != popupListView) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mMenuView = mInflater.inflate(R.layout.popupwindow, null);
            popupListView = (ListView) mMenuView.findViewById(R.id.pop_listview);
            ImageView dismissIcon = (ImageView) mMenuView.findViewById(R.id.iv_dimiss);
            mMenuView.measure(0, 0);
            mainPopup = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dismissIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainPopup.dismiss();
                    MobclickAgent.onEvent(ChatNewActivity.this, "click_Consoult_ChatWindowPage_InsOrderListClose");

                }
            });
        }

        // The adapter and the item listener are set on every call, whether the window was reused
        // or built new.
        popupListView.setAdapter(chatPopupAdapter);

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("abcdaa", "点了一下" + i);
                if (popupList != null) {
                    // The tapped row becomes selectedPopupEntity; the posted send reads it
                    // afterwards.
                    selectedPopupEntity = popupList.get(i);
                }
                sendSelectedOrder();
                mainPopup.dismiss();
                MobclickAgent.onEvent(ChatNewActivity.this, "click_Consoult_ChatWindowPage_InsOrderList");
                MobclickAgent.onEvent(ChatNewActivity.this, "click_Consoult_ChatWindowPage_InsOrderSend");
            }
        });

        setWindowAlpha(0.5f);
        mainPopup.setFocusable(true);
        mainPopup.setOutsideTouchable(false);


        findViewById(R.id.to_my_order).post(new Runnable() {
            @Override
            public void run() {
                mainPopup.showAtLocation(myOrderView, Gravity.BOTTOM, 0, 0);
            }
        });

        mainPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Wraps the server's HTML in a page with a device-width viewport and 15px text, scaling images
     * down to the width. Agreeing sets the privacy flag to 0, so loadPrivacyContent stops showing
     * the notice. The window is full screen and not focusable.
     */
    protected void showPrivacyPopup(String message) {
        LayoutInflater mInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = mInflater.inflate(R.layout.popupwindow_yinsi_new, null);
        WebView webView = (ProgressWebView) mPopView.findViewById(R.id.webview);
        TextView agree = (TextView) mPopView.findViewById(R.id.agree);
        TextView unagree = (TextView) mPopView.findViewById(R.id.unagree);
        TextView textView = (TextView) mPopView.findViewById(R.id.text);
        webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover\">\n" + "<style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + message + "</body></html>", "text/html", "utf-8", null);
        popupWindowDialog = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDialog.dismiss();
                AppPreferences.getInstance().setPrivacyPopupFlag(0);
            }
        });
        popupWindowDialog.setFocusable(false);
        popupWindowDialog.setOutsideTouchable(false);

        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                popupWindowDialog.showAtLocation(allViewLayout, Gravity.CENTER, 0, 0);
            }
        });


    }

    /**
     * The notice shows only while the stored flag is 1, using the response message as its HTML; a
     * failure shows nothing.
     */
    protected void loadPrivacyContent() {
        AgentApi.getPrivacyContent(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (AppPreferences.getInstance().getPrivacyPopupFlag().intValue() == 1) {
                    showPrivacyPopup(response.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Builds the quick-insure sheet from catalogIds and productBeans into popupWindowDialog and
     * shows it centred once the layout is ready. Both buttons close it, and the check button first
     * opens the plan page when hasDescription is TRUE.
     */
    protected void showQuickPopup() {
        LayoutInflater mInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = mInflater.inflate(R.layout.popupwindow_quick_insure, null);
        ImageView deleteIcon = (ImageView) mMenuView.findViewById(R.id.delete);
        quickPersonLayout = (LinearLayout) mMenuView.findViewById(R.id.quick_person);
        quickProductLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_list);
        Button checkButton = (Button) mMenuView.findViewById(R.id.chakan);
        refreshQuickPersons();
        refreshQuickProducts();
        popupWindowDialog = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//全屏的Popupwindow对象
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDescription) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(AppConstants.MY_PLAN_URL + levelId);
                    paramEntity.setTitle("我的方案");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start(ChatNewActivity.this, paramEntity);
                }
                popupWindowDialog.dismiss();
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDialog.dismiss();
            }
        });
        popupWindowDialog.setFocusable(false);
        popupWindowDialog.setOutsideTouchable(false);

        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                popupWindowDialog.showAtLocation(allViewLayout, Gravity.CENTER, 0, 0);
            }
        });

    }

    /**
     * Every view passed here must carry an Integer tag, because it is unboxed first. Only the
     * product-analysis item sends something (a BOT card) and sets command, and the name row opens
     * AgentMainActivity with 1. The other ids only log.
     */
    @Override
    public void clickItem(View view) {
        ((Integer) view.getTag()).intValue();
        switch (view.getId()) {
            case R.id.ll_baodanfuwu:
                Log.d("abcdefg", "clickItem: ll_baodanfuwu");
                break;
            case R.id.ll_chanpingfenxi:
                command = "/insurance_product_analysis";
                sendBotCard("/insurance_product_analysis", "保险产品分析");
                Log.d("abcdefg", "clickItem: ll_chanpingfenxi");
                break;
            case R.id.ll_fengxian:
                Log.d("abcdefg", "clickItem: ll_fengxian");
                break;
            case R.id.ll_lipeixiezhu:
                Log.d("abcdefg", "clickItem: ll_lipeixiezhu");
                break;
            case R.id.ll_tucao:
                Log.d("abcdefg", "clickItem: ll_tucao");
                break;
            case R.id.ll_woniujinkuang:
                Log.d("abcdefg", "clickItem: ll_status_overview");
                break;
            case R.id.rl_btn_name:
                startActivity(AgentMainActivity.newIntent(this, 1));
                Log.d("abcdefg", "clickItem: rl_btn_name");
                break;
            case R.id.tv_lianxijingjiren:
                Log.d("abcdefg", "clickItem: tv_lianxijingjiren");
                break;
            case R.id.tv_lianxikefu:
                Log.d("abcdefg", "clickItem: tv_lianxikefu");
                break;
            default:
                break;
        }
    }

    /**
     * hasDescription becomes TRUE only when the data and its description are both present; a
     * failure leaves the earlier value.
     */
    protected void checkBaseInfo() {
        AgentApi.getBaseInfo(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> response) {
                if (response.getData() != null && response.getData().getDescription() != null) {
                    hasDescription = Boolean.TRUE;
                } else {
                    hasDescription = Boolean.FALSE;

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Unregisters the receiver and all three observers with the same objects they were registered
     * with, then clears the unread count for the current teamId before super runs.
     */
    @Override
    protected void onDestroy() {
        if (chatBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBroadcastReceiver);
        }
        if (messageObserver != null) {
            ImService.getInstance(this).observeReceiveMessage2(messageObserver, false);

        }
        if (revokeObserver != null) {
            ImService.getInstance(this).observeRevokeMessage2(revokeObserver, false);

        }
        if (customObserver != null) {
            ImService.getInstance(this).observeCustomNotification2(customObserver, false);

        }
        ImService.getInstance(this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
        super.onDestroy();
    }

    /**
     * Sends a CUSTOM attachment of type BOT with the command text and its display label. The local
     * row wraps the same data with the BOT type, matching the attachment sent.
     */
    protected void sendBotCard(final String text, final String display) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMSendEntity imSendEntity = new IMSendEntity();
                imSendEntity.setText(text);
                imSendEntity.setDisplay(display);


                CustomAttachment customAttachment = new CustomAttachment("BOT", imSendEntity);
                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customAttachment);
                attachRemoteExtension(message);

                InvocationFuture<Void> invocationFuture = ImService.getInstance(ChatNewActivity.this).sendMessage2(message, false);
                IMHistoryEntity.MessagesBean messagesBean = new IMHistoryEntity.MessagesBean();
                IMSendEntity2 imSendEntity2 = new IMSendEntity2();
                imSendEntity2.setData(imSendEntity);
                imSendEntity2.setType("BOT");
                messagesBean.setAttach(new Gson().toJson(imSendEntity2));
                messagesBean.setUserType("USER");
                messagesBean.setSentMessage(message);
                messagesBean.setMsgType("CUSTOM");
                messages.add(messagesBean);
                chatAdapter.updateData(messages, userAvatar, csAvatar, csName);
                messageListView.setSelection(messages.size());
                trackSendResult(message, invocationFuture);
            }
        });
    }

    /**
     * 弹窗内的手势：上滑关闭弹窗
     */
    class PopupGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            System.out.println("onDown");
            Log.d("abcdef", "onDown: ");
            return false;
        }

        /**
         * An upward fling of more than 30 px at over 50 px/s closes mainPopup and reloads praise
         * state; downward flings only log. Example: y from 400 to 300 at 80 px/s closes it.
         * Returning false leaves the event unconsumed.
         */
        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            System.out.println("onFling");
            if (start.getY() - end.getY() > 30.0F && Math.abs(velocityY) > 50.0F) {
                Log.d("abcdef", "上滑: ");
                mainPopup.dismiss();
                loadPraiseStatus();
            } else if (end.getY() - start.getY() > 10.0F && Math.abs(velocityY) > 20.0F) {
                Log.d("abcdef", "下滑: ");
            }
            Log.d("abcdef", "未定: ");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            System.out.println("onLongPress");
            Log.d("abcdef", "onLongPress: ");
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            System.out.println("onScroll");
            Log.d("abcdef", "onScroll: ");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            System.out.println("onShowPress");
            Log.d("abcdef", "onShowPress: ");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            System.out.println("onSingleTapUp");
            Log.d("abcdef", "onSingleTapUp: ");
            return false;
        }
    }

    /**
     * 头部区域的手势：下滑展开经纪人弹窗
     */
    class HeadGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            System.out.println("onDown");
            Log.d("abcdef", "onDown: ");
            return false;
        }

        /**
         * A downward fling of more than 10 px at over 20 px/s reloads broker info with flag "1",
         * which opens the broker popup; upward flings only log. Example: y from 100 to 150 at 40
         * px/s opens it.
         */
        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            System.out.println("onFling");
            if (start.getY() - end.getY() > 30.0F && Math.abs(velocityY) > 50.0F) {
                Log.d("abcdef", "上滑: ");
            } else if (end.getY() - start.getY() > 10.0F && Math.abs(velocityY) > 20.0F) {
                Log.d("abcdef", "下滑: ");
                loadBrokerInfo("1");
            }
            Log.d("abcdef", "未定: ");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            System.out.println("onLongPress");
            Log.d("abcdef", "onLongPress: ");
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            System.out.println("onScroll");
            Log.d("abcdef", "onScroll: ");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            System.out.println("onShowPress");
            Log.d("abcdef", "onShowPress: ");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            System.out.println("onSingleTapUp");
            Log.d("abcdef", "onSingleTapUp: ");
            return false;
        }
    }

}
