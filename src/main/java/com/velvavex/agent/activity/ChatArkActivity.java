/*
 * Runs an insurance consultation chat on the NetEase IM SDK, with an assistant stage, a queue for
 * a human agent and a connected-agent stage, plus popups for policies, appointments, ratings and
 * the broker card. onCreate starts backend loads, builds views in initViews and then registers the
 * IM user, whose reply feeds loadWelcome, which picks a history load or loadChatState. The
 * messages field is what ChatAdapter2 shows: history pages, the receive observer and the send
 * methods append to or prune it and then pass it to updateMessages. chatState, read from tip text,
 * picks the tag menu and gates actions, and attachRemoteExtension stamps outgoing messages with
 * sessionId, messageState and the inputText command.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.umeng.analytics.MobclickAgent;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.PolicyListAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.config.UserConfig;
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
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.entity.IntellectPolicyEntity2;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TucaoEntity;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.event.ChatDataChangedEvent;
import com.velvavex.agent.event.ChatFinishEvent;
import com.velvavex.agent.event.ChatRefreshEvent;
import com.velvavex.agent.event.PolicyPopupDismissEvent;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiClient;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ApiUrl;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.session.TokenManager;
import com.velvavex.agent.util.CardHelper;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.utils.FileUtils;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.ScreenStateHelper;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.EmojiPanelHelper;
import com.velvavex.agent.view.ProgressWebView;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.StayCurrentPageDialog;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.Call;

/**
 * Serves four callback roles at once: view clicks arrive in onClick, list pulls in onRefresh and
 * onLoadMore, time-slot taps from TimeSlotAdapter in click(View), and card actions from
 * ChatAdapter2 in clickItem(View). The base ChatBaseActivity supplies the helpers used throughout,
 * such as showToast, hideKeyboard, setTitleText, titleView, actionBar, toggleKeyboard and the
 * picker launchers, so changes to those signatures ripple into this class.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {


    /**
     * Receives the system screen-on, screen-off and user-present broadcasts that
     * registerScreenReceiver subscribes it to, and only logs them; onDestroy unregisters it.
     * Screen-on and screen-off broadcasts only reach receivers registered at runtime, so this one
     * has to be registered in code rather than declared.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the most recent broadcast; it is overwritten at the start of every
         * onReceive call and is read only inside that call.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the three compared below falls through every branch and has no
            // effect.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                Log.d("abcdefg", "onReceive: 开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                Log.d("abcdefg", "onReceive: 锁屏");

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                Log.d("abcdefg", "onReceive: 解锁");
            }
        }
    }
    /**
     * Public input-mode values. The text/voice switch handled in onClick keeps its own state in
     * the autoScroll field, true while the text box is showing and false while the voice button is
     * showing.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_VOICE = 1;
    private static final String LOG_TAG = "ChatActivity";
    /**
     * Requested as one batch with request code 111 whenever onClick finds a media control without
     * its permissions; the answer returns through onRequestPermissionsResult to permissionHelper.
     * The array is public, static and not final, so other code could replace it or change its
     * entries, and the request would change with it.
     */
    public static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
    /**
     * Filled by loadAppointmentOrder for appointment chats (skip type 6) and used as the
     * attachment of the order card when the link button is pressed; until that load succeeds
     * appointmentLoaded stays false and the button sends nothing.
     */
    private OrderMsgEntity orderMsg;
    private String deptName;
    private String hospitalName;
    private XListView3 listView;
    private WordWrapLayout tagLayout;
    /**
     * Holds the period code of the slot picked in click(View); the confirm button of the
     * appointment popup sends this value as the period code of the booking.
     */
    private String patientName;
    private ChatAdapter2 chatAdapter;
    private boolean keyboardShown;
    /**
     * Built by buildOptTypeMsg during onCreate. The custom-notification observer declares a local
     * variable with the same name, so notifications never change this field.
     */
    private OptTypeMsg optTypeMsg;
    /**
     * Team id returned by registration, also saved in preferences; history requests, the server
     * read mark and the typed delete command all send it.
     */
    private String tid;
    private View headerView;
    private String healthInfoUserId;
    private View popupView;
    /**
     * Despite its name, this receiver is registered in registerMessageReceiver through
     * LocalBroadcastManager for the app's chat broadcast action, so only in-process local
     * broadcasts reach it. The integer extra "action" picks the branch: 2002 with select_photo
     * true opens the photo picker, 2001 sends the image named by image_path, and 2005 clears
     * awaitingResult.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "action" key reads as 0 and reaches the default branch, so only the three
            // listed codes do anything.
            switch (intent.getExtras().getInt("action", 0)) {
                case 2002:
                    if (intent.getExtras().getBoolean("select_photo", false)) {
                        // The codes 101 and 202 equal REQUEST_CODE_MULTIPLE and REQUEST_CODE, the
                        // two picture cases that onActivityResult handles, so the picker's results
                        // are processed there like those of the picture button.
                        openPhotoPicker(9, 101, 202);
                    }
                    break;
                case 2001:
                    // The image is sent 200 ms later through uiHandler. The runnable captures the
                    // intent and reads its image_path extra when it runs, using "" when the extra
                    // is absent, and passes it on as a single path to sendImageMessages.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 通知发送消息
                            sendImageMessages(intent.getExtras().getString("image_path", ""));
                        }
                    }, 200);
                    break;
                case 2005:
                    // Clears the flag that onStart raises on every start of the activity.
                    awaitingResult = false;
                    break;
                default:
                    break;
            }
            // lastSessionId is reused here to hold the broadcast's action string; the comparisons
            // below check it against the three system screen actions and only log.
            lastSessionId = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastSessionId)) {
                Log.d("abcdefg", "onReceive: 开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastSessionId)) {
                Log.d("abcdefg", "onReceive: 锁屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(lastSessionId)) {
                Log.d("abcdefg", "onReceive: 解锁");
            }
        }

    };
    private RelativeLayout infoLayout;
    private ImageView audioSwitchButton;
    private PopupWindow popWindow;
    private String displayDate;
    private ImageView galleryButton;
    private ListView popupListView;
    private String displayStartTime;
    private ListView branchList;
    private EditText commentEdit;
    private List<ChatPopupListEntity> popupItems;
    private AudioRecorderButton audioButton;
    private ChatPopupAdapter popupAdapter;
    private List<String> quickMessages;
    private View bottomView;
    private PolicyListAdapter policyAdapter;
    private TextView evalCountText;
    private View bottomBarView;
    private ChatPopupListEntity selectedPopupItem;
    private TextView topMessageText;
    private ImageView infoIcon;
    private LinearLayout topMessageLayout;
    private TextView evalDescriptionText;
    private PermissionHelper permissionHelper;
    private TextView evalOverText;
    private ImageView checkImage;
    private List<String> questionsList;
    private String openId;
    // 保单信息
    private TextView goodsNameView;
    private PopupWindow policyPopup;
    private String nickName;
    private TextView doctorText;
    private LinearLayout sessionMessageLayout;
    private String productName;
    private ChatParamEntity chatParam;
    private ImageView qrImage;
    private LinearLayout equityParentLayout;
    private String bizRequestId;
    private View commentPanel;
    private ImageView avatarImage;
    private LinearLayout wangzhanLayout;
    private String addressCode;
    private View emojiPanel;
    private View badgeView;
    private Map<String, String> params;
    private ImageView avatarView;
    private View adviceView;
    private GetAdvisoryServiceArkEntity advisoryService;
    private View autognosisView;
    private Window dialogWindow;
    private String address;
    /**
     * Passed to every updateMessages call as the second string. loadInitData fills it from the
     * session's peer nickname, and an incoming message whose extension carries csNickname
     * overwrites it.
     */
    private String consultId = "";
    private WordWrapLayout evaluateTagLayout;
    private String oneStr;
    private View confirmInfoView;
    private RelativeLayout consultHintLayout;
    private String lastClickedUid;
    private ImageView emojiButton;
    private String cardStatus;
    private List<GetDiagnosticAdviceEntity> policyListData;
    private String selectedMed;
    private ViewPager emojiViewPager;
    private String sessionTitle;
    /**
     * Previous rating score taken from the appraisal loaders; showEvaluatePopup treats any
     * non-zero value as an existing rating and opens read-only.
     */
    private int evaluateScore;
    private View emojiLayout;
    /**
     * Passed to updateMessages right after consultId. loadInitData fills it from the session's
     * toAvatar value, so it carries an avatar reference rather than a status.
     */
    private String consultStatus = "";
    private String attach;
    private LinearLayout fileLayout;
    private String bnailAccount;
    private EditText rejectInfoEdit;
    private LinearLayout actionLayout;
    /**
     * User avatar from loadInitData, or "" when the server sends none; passed as the first string
     * of updateMessages.
     */
    private String avatar = "";
    private TextView chatText;
    private RelativeLayout goodsTopBar;
    private RelativeLayout bannerLayout;
    private int likeState = 0;
    private LinearLayout cardLayout;
    private String displayTimeRange;
    private String attachType;
    private View consultServiceView;
    private TextView titleText;
    private String currentPatientEvaluation;
    private String lastQuery;
    private View consultEvaluateLayout;
    private ImageView praiseImage;
    private TextView countText;
    private View contentView;
    private Boolean isOnline = false;
    private TextView ratingText;
    private View shareView;
    private String accId;
    private LinearLayout policyLayout;
    private View divider;
    /**
     * Like count cached by loadPraiseCount; showBrokerPopup prints it when the popup is built, and
     * an open popup's counter is only updated when loadPraiseCount runs with type "1".
     */
    private Integer praiseCount;
    private RelativeLayout praiseArea;
    /**
     * Holds the policyId extra of the launching intent. loadWelcome uses null versus non-null to
     * choose between loadChatState and a direct history load, and loadPolicyInfo looks this value
     * up as a policy code.
     */
    private String orderStatus;
    private View evaluateView;
    private View divider2;
    private RatingBarView ratingBar;
    private PopupWindow recordPopup;
    private View lineView;
    private TextView praiseCountText;
    private TimeSlotAdapter timeSlotAdapter;
    private List<PolicylistrobotEntity> policyRobotList;
    private View productLinkLayout;
    /**
     * Set by loadBaseInfo to whether a risk report with a description exists; the plan buttons in
     * the header, the broker popup and the quick-insure popup only open the plan page when it is
     * true.
     */
    private Boolean hasPlan;
    private List<PolicylistrobotEntity> selectedPolicyRobotList;
    private TextView summaryView;
    private PopupWindow policyListPopup;
    private TextView planListTing;
    private String displayEndTime;
    private PopupWindow branchPopup;
    private ImageView backButton;
    private String selectedDate;
    /**
     * Star value chosen in the rating popup; the submit button refuses while it is 0 and sends it
     * as the score otherwise.
     */
    private int currentStep;
    private TextView minutesText;
    private boolean isExpiration;
    private TextView discountRateText;
    private String queryText;
    private ProductDetailEntity productDetail;
    private CardHelper cardHelper;
    private ImageView complaintImageView;
    private String lastMessageText;
    private boolean isFullScreen;
    private String goodsId;
    private List<IMMessage> messageList = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyList = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Despite the name, tracks whether the "more" panel (emojiPanel) is open. The more button
     * opens and closes it, while list touches, keyboard detection, image sending, the input mode
     * switch and the back key all clear it.
     */
    private boolean isLoading = false;
    /**
     * True while the text box is shown and false while the voice button is shown; the input mode
     * button flips it and the emoji button forces it back to true.
     */
    private boolean autoScroll = true;
    private int currentPage = 0;
    private boolean selected = false;
    /**
     * One-shot flag for loadRegisterStatus: only the first call with a non-empty registration id
     * may clear awaitingResult for the matching registration and skip types, and that call sets it
     * to false.
     */
    private boolean autoLoad = true;
    private String lastSessionId = null;
    /**
     * Time of the last emoji-button tap that was acted on; taps arriving within 200 ms of it are
     * ignored.
     */
    private long lastClickTime = 0L;
    /**
     * One-shot guard: the first latest-page history result seen for skip type 8 sends the chat
     * parameter's share card and sets this to false, so later loads never send the card again.
     */
    private boolean showSuggestions = true;
    private String dateStr = "";
    /**
     * Created together with the activity, so it posts to the thread that built it, the main
     * thread. Every send method builds and sends its message inside a runnable posted here, which
     * keeps list edits on one thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Command for the next outgoing message: attachRemoteExtension copies it into the "command"
     * extension at stamping time. Callers set it just before sending; several send paths reset it
     * to "" but sendTextMessage(String) does not, so a command set for that call stays in place
     * afterwards.
     */
    private String inputText = "";
    private int selectedPosition = 0;
    private int selectedTab = 0;
    /**
     * Products of the member currently highlighted in the quick-insure popup; a tap on a member
     * icon refills it from adviceList and renderQuickPopup draws it.
     */
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private String dialogId = "";
    private Boolean hasAdvice;
    private Bitmap cachedBitmap = null;
    private int state;
    private Boolean isRated = false;
    private Boolean isPolicyShown;
    private int unreadCount;
    private long lastMessageTime;
    private BroadcastReceiver networkReceiver;
    /**
     * Set on the voice button in initViews and called with the finished recording. The work is
     * posted to uiHandler, so the try only catches failures of posting itself; errors thrown later
     * inside the runnable are not caught here.
     */
    private AudioRecorderButton.OnRecordListener audioRecordListener = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File recordFile) {
            try {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every message in this class goes out as a team-session message addressed
                        // to teamId.
                        SessionTypeEnum mType = SessionTypeEnum.Team;
                        // The duration is read from the recorded file by AudioManager2 and passed
                        // to MessageBuilder together with the file.
                        long duration = AudioManager2.getDuration(recordFile.getPath());
                        IMMessage message = MessageBuilder.createAudioMessage(teamId, mType, recordFile, duration);
                        // Clears the command so this voice message carries an empty "command"
                        // extension.
                        inputText = "";
                        attachRemoteExtension(message);
                        // The message is handed to the IM service first and appended locally
                        // afterwards; the returned future goes to sendMessage so the row's status
                        // can change once the send finishes.
                        InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                        messages.add(message);
                        chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                        // Uses the list size as the target row so the list jumps to its end, past
                        // the newest message.
                        listView.setSelection(messages.size());
                        sendMessage(message, future);
                    }
                });
            } catch (Exception e) {
                Log.e("ChatActivity", e.getMessage(), e);
            }
        }
    };
    private Observer<List<IMMessage>> incomingMessageObserver;
    private Observer<RevokeMsgNotification> revokeMessageObserver;
    /**
     * Registered in onCreate through observeCustomNotification and removed in onDestroy. Only
     * optType 3 or 4 with an optTypeMsg payload matters: it replaces teamId with the custom
     * account id, so every later outgoing message goes to that id.
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (message != null) {
                String content = message.getContent();
                if (content != null) {
                    // The notification body is parsed with fastjson, while the nested optTypeMsg
                    // string is parsed with Gson below.
                    JSONObject object = JSON.parseObject(content);
                    // A missing optType reads as 0 and is ignored.
                    int type = object.getIntValue("optType");
                    String msg = object.getString("optTypeMsg");
                    if (type == 3 || type == 4) {
                        if (msg != null) {
                            // Local variable that shadows the field of the same name; the field
                            // keeps its value.
                            OptTypeMsg optTypeMsg = new Gson().fromJson(msg, OptTypeMsg.class);
                            teamId = optTypeMsg.getCustomAccId();
                        }
                    }
                }
            }
        }
    };
    private String currentTopic;
    private int inquiryNumber;
    private boolean hasMoreMessages;
    private List<TextView> tagViews = new ArrayList<>();
    private List<String> currentTags;
    private int minTagCount;
    /**
     * Final, so the list reference can never be replaced; the rows clear and refill it.
     */
    final List<ImageView> dotViews = new ArrayList<>();
    private List<String> selectedTags;
    private List<String> tagNames = new ArrayList<>();
    private List<TextView> tagViews2;
    private int messageCode;
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarList = new ArrayList<>();
    /**
     * 1-based index of the day column picked in the appointment popup: showAppointmentPicker sets
     * 1, a column tap sets its position plus one, and click(View) subtracts 1 to read
     * calendarDays.
     */
    private int selectedDayIndex;
    private boolean hasAvailableSlot;
    private boolean hasSelectableTime;
    /**
     * True once loadAppointmentOrder has stored an order; the link button for appointment chats
     * sends the order card only after that.
     */
    private boolean appointmentLoaded;
    private boolean tip;
    private boolean isReconnectBannerVisible;
    private Boolean initialized = false;
    private ServiceDetailEntity goodsService;
    private GestureDetector gestureDetector = null;
    private GestureDetector listGestureDetector;
    private int cardPage;
    /**
     * Comma-separated tags of a previous rating. showEvaluatePopup rewrites this field in place
     * into its quoted, slash-joined display form.
     */
    private String evaluateTag;
    private String startTimeStr;
    private String endTimeStr;
    private Boolean keyboardShown3;
    private Boolean keyboardShown4;
    private int medTag;
    private int medTag2;
    private Boolean isKeyboardShownState;
    private List<LinearLayout> policyItemLayouts;
    private List<LinearLayout> branchItemLayouts;
    private String currentQuery;
    private boolean awaitingResult = false;
    private View toolbarView;
    private ChatPopupListEntity popupListEntity;
    private LinearLayout footerLayout;
    private String actionLabel;
    private String brokerId; // 顾问ID
    /**
     * The list the chat adapter renders and that every send, receive and history path edits.
     * loadHistoryMessages replaces it with a new list object, so any code holding a reference to
     * the old list would not see later changes.
     */
    private List<IMMessage> messages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private boolean shouldRefresh = true;
    /**
     * Recipient of every outgoing message: registration sets it, and custom notifications with
     * optType 3 or 4 switch it. Until registration answers it is "".
     */
    private String teamId = ""; // 聊天对象Id
    /**
     * Page size for history requests; each path that requests history sets it to 50 first.
     */
    private int pageSize = 50;
    /**
     * Gate for loading older pages: onRefresh clears it before requesting, and any history load
     * that returns messages sets it again. An empty older page leaves it cleared, so later pulls
     * with more than one message send no request.
     */
    private Boolean hasMore = false;
    private Boolean isRefreshing = false;
    private int maxVoiceSeconds = 0;
    /**
     * Set to the current time at the end of onCreate; loadChatState uses it as its request time,
     * and onRefresh falls back to it when the first message reports time 0.
     */
    private long lastTimestamp = 0L;
    /**
     * Main receive path, registered by observeMessages after welcome or history loads and removed
     * in onDestroy. For each batch it drops duplicates, appends the batch, reacts to feedback
     * cards, tip texts and server extensions, redraws, and sends read receipts.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // 获取消息
            IMMessage message = messages.get(0);
            if (ChatArkActivity.this.messages != null && listView != null) {
                // Incoming messages whose uuid already appears in the list are collected and
                // passed to removeAll before the batch is appended; which held entries go away
                // depends on how IMMessage defines equality.
                List<IMMessage> removeList = new ArrayList<IMMessage>();
                for (IMMessage item1 : messages) {
                    for (IMMessage item2 : ChatArkActivity.this.messages) {
                        if (item1.getUuid().equals(item2.getUuid())) {
                            removeList.add(item1);
                        }
                    }
                }
                ChatArkActivity.this.messages.removeAll(removeList);
                ChatArkActivity.this.messages.addAll(messages);

                // Parsed from the attach string with Gson; a message without attachment text
                // yields null here and skips the feedback check.
                Gson gson = new Gson();
                String attachStr = messages.get(0).getAttachStr();
                ChatMessage parsedAttachment = gson.fromJson(attachStr, new TypeToken<ChatMessage>() {
                }.getType());

                Log.d("abcdefg", "onEvent10: " + messages.get(0).getAttachStr());
                Log.d("abcdefg", "onEvent11: " + messages.get(0).getContent());

                // A feedback card is not kept in the list: the last entry is removed and the
                // complaint popup opens in its place.
                if (parsedAttachment != null && parsedAttachment.getData() != null && parsedAttachment.getData().getCustom() != null && parsedAttachment.getData().getCustom().getType() != null)
                    if (parsedAttachment.getData().getCustom().getType().equals("feedback")) {
                        ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                        showComplaintPopup();
                    }


                // Incoming tip text moves chatState: "客服已接通" sets 1, "人工客服转接中" sets 2, and
                // "本次会话已结束" sets 0. Hand-over notices are removed and return early, so they skip
                // the adapter refresh, the read receipt and the read mark.
                if (messages.get(0).getDirect() == MsgDirectionEnum.In && messages.get(0).getMsgType() == MsgTypeEnum.tip) {
                    if (messages.get(0).getContent() != null) {
                        if (messages.get(0).getContent().contains("客户已接入") || messages.get(0).getContent().contains("转接给")) {
                            // Drops the list's last entry and returns before any redraw or
                            // receipt.
                            ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.size() - 1);
                            return;
                        } else if (messages.get(0).getContent().contains("客服已接通")) {
                            chatState = 1;
                            // While an agent is connected the policy bar is hidden and the session
                            // menu (send policy, end session) replaces the policy menu.
                            actionLayout.setVisibility(View.GONE);
                            setupSessionTags();

                            // One number is drawn from nextInt(5), so each of the five
                            // drawables is picked with the same chance of 1/5.
                            Random random = new Random();
                            int avatarIndex = random.nextInt(5);
                            if (avatarIndex == 0) {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.touxiang_01)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            } else if (avatarIndex == 1) {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.touxiang_02)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            } else if (avatarIndex == 2) {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.touxiang_03)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            } else if (avatarIndex == 3) {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.touxiang_04)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            } else if (avatarIndex == 4) {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.touxiang_05)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            } else {
                                Glide.with(ChatArkActivity.this)
                                        .load(R.drawable.icon_kefu)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(avatarView);
                            }

                            // Walks the list to clear transfer notices and loading placeholders
                            // left by the queue stage before the connected card is added.
                            int j = 0;
                            while (j < ChatArkActivity.this.messages.size()) {
                                if (ChatArkActivity.this.messages.get(j).getDirect() == MsgDirectionEnum.In
                                        && ChatArkActivity.this.messages.get(j).getMsgType() == MsgTypeEnum.tip
                                        && ChatArkActivity.this.messages.get(j).getContent() != null) {
                                    if (ChatArkActivity.this.messages.get(j).getContent().contains("人工客服转接中")) {
                                        ChatArkActivity.this.messages.remove(j);
                                    }
                                }
                                if (ChatArkActivity.this.messages.get(j).getMsgType() == MsgTypeEnum.custom
                                        && ChatArkActivity.this.messages.get(j).getAttachment() != null) {
                                    ChatMessage chatMessage = (ChatMessage) ChatArkActivity.this.messages.get(j).getAttachment();
                                    if (chatMessage != null && chatMessage.getType().equals("loading"))
                                        ChatArkActivity.this.messages.remove(j);
                                }
                                j++;
                            }

                            // Appends a local "wenan" card; it is only shown in this list and
                            // never sent.
                            ChatMessage cc1 = new ChatMessage();
                            ChatMessage chatMessage2 = new ChatMessage("wenan", cc1);
                            IMMessage message3 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage2);
                            ChatArkActivity.this.messages.add(message3);
                        } else if (messages.get(0).getContent().contains("本次会话已结束")) {
                            // Drops the list's last entry, returns to stage 0 with the policy
                            // menu, reloads the selected policy for the policy bar and switches
                            // back to the animated assistant avatar.
                            ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                            chatState = 0;
                            setupSwitchTags();
                            loadPolicyId();
                            Glide.with(ChatArkActivity.this)
                                    .load(R.drawable.icon_woniu_xiaozhushou)
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(avatarView);
                        } else if (messages.get(0).getContent().contains("人工客服转接中")) {
                            // Transfer started: the policy bar hides, the session menu shows and a
                            // local "loading" card is appended as the waiting placeholder.
                            actionLayout.setVisibility(View.GONE);
                            chatState = 2;
                            setupSessionTags();
                            ChatMessage cc = new ChatMessage();
                            ChatMessage chatMessage = new ChatMessage("loading", cc);
                            IMMessage message2 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage);
                            ChatArkActivity.this.messages.add(message2);
                            Log.d("abcdefg", "onEvent:loading ");
                        }
                    }
                }

                Log.d("abcdefg", "onEvent7: " + message.getRemoteExtension());
                // The server extension may carry the session number and the agent's nickname. Both
                // change later behaviour: sessionId goes into outgoing extensions and consultId
                // into every adapter update.
                if (message.getRemoteExtension() != null) {
                    if (parsedAttachment != null && parsedAttachment.getData() != null && parsedAttachment.getData().getCustom() != null && parsedAttachment.getData().getCustom().getType() != null) {
                        if (parsedAttachment.getData().getCustom().getType().equals("feedback")) {
                        }
                    }
                    if (!TextUtils.isEmpty(message.getRemoteExtension().toString())) {
                        if (message.getRemoteExtension().get("sessionId") != null && !TextUtils.isEmpty(message.getRemoteExtension().get("sessionId").toString())) {
                            // Parsed with Integer.parseInt from the string form of the extension
                            // value.
                            sessionId = Integer.parseInt(message.getRemoteExtension().get("sessionId").toString());
                        }
                        if (message.getRemoteExtension().get("csNickname") != null && !TextUtils.isEmpty(message.getRemoteExtension().get("csNickname").toString())) {
                            consultId = message.getRemoteExtension().get("csNickname").toString();
                        }
                    }
                }

                if (message.getContent() != null) {
                    // When a message contains this prompt, a local "policy_list" card is appended
                    // after it.
                    if (message.getContent().contains("请选择您要咨询的保单")) {
                        ChatMessage cc = new ChatMessage("policy_list");
                        IMMessage message2 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", cc);
                        ChatArkActivity.this.messages.add(message2);
                    }
                }

                // The final argument differs only by stage: false in stage 0, true in stages 1 and
                // 2.
                if (chatState == 0) {
                    chatAdapter.updateMessages(ChatArkActivity.this.messages, avatar, consultId, consultStatus, false);
                } else {
                    chatAdapter.updateMessages(ChatArkActivity.this.messages, avatar, consultId, consultStatus, true);
                }

                // Posted so the jump happens after the adapter has applied the change.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(ChatArkActivity.this.messages.size());
                    }
                });
                chatAdapter.notifyDataSetChanged();
                // Only while shouldRefresh is set, the newest message gets a receipt and the
                // unread count is cleared. The server-side read mark follows 2000 ms later, and every
                // batch schedules its own.
                if (shouldRefresh && ChatArkActivity.this.messages.size() > 0) {
                    ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                    ImService.getInstance(ChatArkActivity.this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            markMessagesRead();
                        }
                    }, 2000);
                }
            }
        }
    };
    /**
     * Registered by unobserveRevokes, which passes true, and removed in onDestroy. The revoked
     * message is matched by uuid or by its server id as a string; the first match is replaced by a
     * local recall card with the text "消息已撤回", unless the revoked content is a transfer notice,
     * which keeps its row.
     */
    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            IMMessage revokeMsg = revokeMsgNotification.getMessage();

            revokeMsgNotification.getRevokeAccount();

            for (int i = 0; i < messages.size(); i++) {
                IMMessage item = messages.get(i);
                if (item.getUuid() != null && (item.getUuid().equals(revokeMsg.getUuid()) || item.getUuid().equals("" + revokeMsg.getServerId()))) {
                    Log.d("abcdefg", "22222: " + item.getUuid());
                    Log.d("abcdefg", "22222: " + revokeMsg.getUuid());
                    Log.d("abcdefg", "22222: " + item.getSessionId());
                    Log.d("abcdefg", "22222: " + revokeMsg.getSessionId());
                    Log.d("abcdefg", "22222: " + i);
                    if (!revokeMsg.getContent().toString().contains("人工客服转接中")) {
                        // Direction picks the card type: RECALLIn for messages from the other
                        // side, RECALLOut for the user's own.
                        if (revokeMsg.getDirect() == MsgDirectionEnum.In) {
                            ChatMessage cc2 = new ChatMessage();
                            ChatMessage chatMessage2 = new ChatMessage("RECALLIn", cc2);
                            IMMessage message2 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage2);
                            message2.setContent("消息已撤回");
                            messages.set(i, message2);
                        } else if (revokeMsg.getDirect() == MsgDirectionEnum.Out) {
                            ChatMessage cc1 = new ChatMessage();
                            ChatMessage chatMessage3 = new ChatMessage("RECALLOut", cc1);
                            IMMessage message3 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage3);
                            message3.setContent("消息已撤回");
                            messages.set(i, message3);
                        }
                        chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                    }
                    // Stops at the first match, so a second row with the same id keeps its
                    // content.
                    break;
                }
            }
        }
    };
    private int pageNo = 1;
    private boolean isFirstLoad = true;
    private List<TextView> tagTextViews = new ArrayList<>();
    private int selectedTagIndex = 0;
    final List<ImageView> tagIcons = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    private List<String> timeLabels = new ArrayList<>();
    private List<TextView> timeTextViews = new ArrayList<>();
    private int selectedTimeIndex = 0;
    private int calendarPage = 1;
    private boolean isEmojiShown = false;
    private boolean isMenuShown = false;
    private boolean isVoiceMode = false;
    private boolean canLoadMore = true;
    private boolean isEvaluated = false;
    private boolean isPolicySelected = false;
    private ServiceDetailEntity serviceDetail = new ServiceDetailEntity();
    private GestureDetector popupGestureDetector = null;
    /**
     * Session number written into the "sessionId" extension of each outgoing message. loadWelcome,
     * sendAttachMessage and incoming message extensions set it, and terminateSession sends it to
     * end the session.
     */
    private int sessionId = 0;
    /**
     * Conversation stage, one of 0, 1 or 2, derived from tip texts by the receive observer,
     * history loads and loadChatState, and reset to 0 by ending the session or leaving the queue.
     * It picks the tag menu and avatar, chooses the adapter flag in the observer, decides what
     * "结束会话" does, and values 1 and 2 block several card actions in clickItem.
     */
    private int chatState = 0;
    private int lastChatState = 0;
    /**
     * Result of loadConsultState: true means the customer's information is confirmed, which
     * rebuilds the menu without the confirmation entry.
     */
    private Boolean flag = false;
    private List<LinearLayout> tagLayouts = new ArrayList<>();
    private List<LinearLayout> timeLayouts = new ArrayList<>();
    private String selectedContent = "";
    private String displayDay;
    private String displayPeriod;
    private TextView hintView;
    private TextView appointmentTimeView;
    private boolean isConfirming;
    private String dayStr;
    private boolean hasSelectedSlot;
    private boolean canRefresh = true;
    private int planId;
    private ImageView imageCall;
    private ImageView brokerAvatarView;
    private ImageView extraIconView;
    private TextView hintText;
    private TextView brokerNameView;
    private TextView expandTextView;
    private RelativeLayout headLayout;
    private View emptyStateView;
    private View anchorView;
    /**
     * 1 while the tag bar shows only its first three entries, 2 while all entries show; every menu
     * builder sets it and the expand toggle flips between the two values.
     */
    private int expandState;
    //弹窗选择时间
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarDays;
    private TimeSlotAdapter appointmentPicker;
    /**
     * Full list of tag entries, while menuItems holds the entries currently shown. Each builder
     * creates both as new list objects, so clearing one never empties the other.
     */
    private List<String> allMenuItems;
    private List<String> menuItems;

    /*
    加载经纪人服务信息，判断加载菜单
     */
    private GetAdvisoryServiceArkEntity advisoryEntity;
    private String imageUrl;
    private ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
    private boolean initialLoad = true;
    /**
     * Set true when loadProductDetail succeeds, not by keyboard state; the link button for skip
     * type 0 shares the product only after that.
     */
    private boolean isKeyboardShown;
    /**
     * True while the emoji panel (emojiLayout) is open; it is separate from isLoading, which
     * tracks the "more" panel, and the two are closed together in several places.
     */
    private boolean emojiPanelShown = false;
    private String phoneNumber;
    /**
     * One id per entry of adviceList, in the same order, so the index of a member header in the
     * quick-insure popup is also its index into adviceList and dotViews.
     */
    private List<String> catalogIds = new ArrayList<>();
    private List<GetDiagnosticAdviceEntity> adviceList;
    private String appointmentDateStr;
    private String appointmentDayStr;
    private View introCardView;
    private List<IMMessage> incomingMessages = new ArrayList<>();
    private boolean scrollToBottom = true;
    private View rootView;
    private ImageView backImageView;
    private ImageView mSettingInputModeButton;
    private EditText mEdit;
    private List<ChatPopupListEntity> chatPopupListEntityList;
    private AudioRecorderButton mVoiceInputButton;
    private ChatPopupAdapter chatPopupAdapter;
    private List<String> menuList1;
    private View emojiImageView;
    private PolicyListAdapter policyListAdapter;
    private View emojiView;
    private ChatPopupListEntity chatPopupListEntity;
    private ImageView emojiModeIcon;
    private List<String> menuList;
    private ChatParamEntity chatParamEntity;
    private ImageView emOjioModeImageView;
    private ViewPager emjioViewPager;
    private LinearLayout emjioFooterLayout;
    private LinearLayout pictureLayout;
    private RelativeLayout rootLayout;
    private View goodsSelectorView;
    /**
     * Whether the user currently likes the broker. loadPraiseState and fetchActionStatus set it
     * from the server, and both praise buttons flip it locally before asking the server again.
     */
    private Boolean actionEnabled;
    private View mainContentTextView;
    private List<PolicylistrobotEntity> policylistEntity;
    private TextView send_link_button;
    private int tag;
    private ArrayList<ImHistoryMsgArkEntity> historyMsgListEntity = new ArrayList<ImHistoryMsgArkEntity>();
    private boolean isSendText = true;
    private int cur_page = 0;
    private boolean isEmoJio = false;
    private Handler handler = new Handler();
    private AudioRecorderButton.OnRecordListener recordListener;
    private Boolean hasInsurance;
    private View panelView;
    private LinearLayout dateLayout;
    /**
     * Reassigned by both the policy list popup and the quick-insure popup; renderQuickPopup and
     * the member rows draw into whichever container was built last.
     */
    private LinearLayout policyListContainer;
    private String aid;
    /**
     * Set only by loadWelcomeMessage; outgoing messages carry the sessionId field, not this one.
     */
    private int mSessionId;
    /**
     * User policies loaded by loadPolicyList. The policy popups, the search filter and
     * loadPolicyInfo read it and skip their policy rows while it is null.
     */
    private List<PolicylistrobotEntity> policyList;
    private LinearLayout bottomLayout;
    private TextView evaluateSuccessView;
    private TextView evaluateTipView;
    private RelativeLayout evaluateOptionsLayout;
    private String currentPolicyId;
    private boolean shouldScroll = true;
    private EditText inputEdit;
    private ImageView iconView;
    private boolean enabled = true;
    /**
     * Shared by the quick-insure popup and the privacy popup; whichever was built last is the
     * window that later dismiss calls through this field reach.
     */
    private PopupWindow privacyPopup;
    private List<TextView> optionViews = new ArrayList<>();
    private List<String> badTags = new ArrayList<>();
    private List<String> goodTags = new ArrayList<>();
    /**
     * Value of the "userVisible" extension. startPolicyService sets 0 for its one message, and
     * sendTextMessage(String) sets 1 after stamping, so later messages carry 1.
     */
    private int messageState;
    private List<LinearLayout> policyItemViews = new ArrayList<>();
    /**
     * Shared by the rating, insurance order and broker popups; each of them can replace it, which
     * is why showInsOrderPopup checks that the held window still contains its own list view before
     * reusing it.
     */
    private PopupWindow popupWindow;
    private WordWrapLayout optionLayout;
    private ImageView closeImage;
    /**
     * Guard read by showExitConfirm; it starts true.
     */
    private boolean exitConfirmEnabled = true;
    private ListView policySearchListView;
    private List<IMMessage> sendMessages2 = new ArrayList<>();
    private boolean getMessage = true;
    private ImageView toggleImage;
    private View footerView;
    private View policyEntryView;
    private PopupWindow policySearchPopup;
    private LinearLayout allLayout;
    private List<LinearLayout> menuLayouts = new ArrayList<>();
    /**
     * Search result of the policy search popup; row taps index into this list while the search box
     * holds non-blank text.
     */
    private List<PolicylistrobotEntity> filteredPolicies;
    private GestureDetector swipeGestureDetector;
    private Map<String, String> paramMap;
    private Map<String, String> requestParams;
    private PopupWindow filterPopup;
    private LinearLayout inputLayout;
    private View highlightView;
    /**
     * Result of loadConfirmState, null until it returns; onClick compares it with Boolean.TRUE, so
     * null counts as not confirmed.
     */
    private Boolean hasConfirmedInfo;

    /**
     * Request codes that onActivityResult switches on: 303 for the file chooser, 101 for multiple
     * picked photos and 202 for a photo taken with the camera.
     */
    private static final int REQUEST_CODE_FILE = 303;
    private static final int REQUEST_CODE_MULTIPLE = 101;
    private static final int REQUEST_CODE = 202;
    /**
     * True between onResume and onPause, and initially true; the user-present listener only sends
     * receipts and read marks while it is set.
     */
    private boolean isResumed = true;
    private ScreenStateHelper screenStateHelper;
    private ScreenStateHelper.ScreenStateListener screenStateListener;
    private Boolean statusFlag;

    /**
     * Loads the user's earlier rating of the broker and then opens the rating popup. With code
     * "0000" and data, the stored score, content and tags decide whether the popup opens
     * read-only; with another code the fields keep whatever values they held. A failure only shows
     * a toast and opens nothing.
     */
    private void loadEvaluateParams() {
        AgentApi.getAppraises(brokerId, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> entity) {
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    evaluateScore = entity.getData().getScore();
                    actionLabel = entity.getData().getContent();
                    evaluateTag = entity.getData().getTags();
                }
                showEvaluatePopup();
            }
        });
    }


    /*
   获取预约时间
    */
    private void loadAppointmentTimes() {
        AgentApi.getAppointmentTimes3Day(planId + "", 0, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeArkEntity> getYuyueTimeArkEntity) {
                if (getYuyueTimeArkEntity.getCode().equals("0000") && getYuyueTimeArkEntity.getData() != null) {
                    // Each nearest-booking value is copied only when present, so a missing value
                    // keeps whatever an earlier load stored.
                    if (getYuyueTimeArkEntity.getData().getNearestDateStr() != null) {
                        dateStr = getYuyueTimeArkEntity.getData().getNearestDateStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestStartTimeStr() != null) {
                        startTimeStr = getYuyueTimeArkEntity.getData().getNearestStartTimeStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestEndTimeStr() != null) {
                        endTimeStr = getYuyueTimeArkEntity.getData().getNearestEndTimeStr().toString();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestDayStr() != null) {
                        dayStr = getYuyueTimeArkEntity.getData().getNearestDayStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getCalendarList() != null) {
                        if (!TextUtils.isEmpty(getYuyueTimeArkEntity.getData().getNearestDateStr())) {
                            displayDate = getYuyueTimeArkEntity.getData().getNearestDateStr();
                        }
                        if (!TextUtils.isEmpty(getYuyueTimeArkEntity.getData().getNearestStartTimeStr())) {
                            displayStartTime = getYuyueTimeArkEntity.getData().getNearestStartTimeStr();
                        }
                    }
                    calendarDays = getYuyueTimeArkEntity.getData().getCalendarList();
                    // Opens the popup now; with no days it shows the fully-booked toast instead
                    // and returns just below.
                    showAppointmentPicker();
                    if (calendarDays == null) {
                        return;
                    }
                    // On the day matching the nearest booking date, each period's click flag is
                    // cleared and the one starting at the booked start time is marked, which fills
                    // the header text and sets hasSelectedSlot so confirm works without another
                    // tap.
                    for (int j = 0; j < calendarDays.size(); j++) {
                        if (calendarDays.get(j).getDateStr().equals(dateStr)) {
                            Log.d("abcdefg", "222: ");
                            for (int i = 0; i < calendarDays.get(j).getPeriodList().size(); i++) {
                                calendarDays.get(j).getPeriodList().get(i).setClick(false);
                                if (calendarDays.get(j).getPeriodList().get(i).getStartTimeStr().equals(startTimeStr)) {
                                    calendarDays.get(j).getPeriodList().get(i).setClick(true);
                                    appointmentTimeView.setText("已预约沟通时间：" + dateStr + "（" + dayStr + "）" + startTimeStr + "-" + endTimeStr);
                                    Log.d("abcdefg", "111: ");
                                    hasSelectedSlot = true;
                                    appointmentPicker.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // Finds the first selectable period across the days, in order, and returns
                    // from the callback as soon as one is found. Example: day one has none and day
                    // two's second period is selectable, so displayTimeRange becomes that period's
                    // start-end and selectedDate day two's date.
                    if (calendarDays.size() > 0) {
                        hasAvailableSlot = false;
                        for (GetYuyueTimeArkEntity.CalendarListBean item : calendarDays) {
                            List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> periodList = item.getPeriodList();
                            if (periodList != null && periodList.size() > 0) {
                                for (GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean item2 : periodList) {
                                    if (item2.isSelectable()) {
                                        displayTimeRange = item2.getStartTimeStr() + "-" + item2.getEndTimeStr();
                                        selectedDate = item.getDateStr();
                                        hasSelectableTime = true;
                                        return;
                                    } else {
                                        hasAvailableSlot = false;
                                        hasSelectableTime = false;
                                    }
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Loads the broker and consult-service info. brokerId is set before loadPraiseState and
     * loadPraiseCount, which both send it. The level type picks the header label and background,
     * the purchase state picks the menu entries, and showPopUpFlag "1" opens the broker popup. It
     * ends by starting loadRegisterStatus and loadConsultState.
     */
    private void loadAdvisoryService(final String showPopUpFlag) {
        AgentApi.getConsultInfo(new ResponseCallback<SimpleJsonArkEntity<GetAdvisoryServiceArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetAdvisoryServiceArkEntity> getAdvisoryServiceArkEntity) {
                if (getAdvisoryServiceArkEntity.getData() != null) {
                    advisoryEntity = getAdvisoryServiceArkEntity.getData();
                    brokerId = advisoryEntity.getBrokerSysUserId();
                    loadPraiseState();
                    if (advisoryEntity.getBrokerSysUserId() != null) {
                        imageUrl = advisoryEntity.getBrokerSysUserId();
                    }
                    // Level codes map to labels; "1" and "2" only set the label and leave the
                    // header background unchanged.
                    if (advisoryEntity.getLevelType() != null) {
                        if (advisoryEntity.getLevelType().equals("3")) {
                            hintText.setText("初级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_chuji);
                        } else if (advisoryEntity.getLevelType().equals("4")) {
                            hintText.setText("中级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zhongji);
                        } else if (advisoryEntity.getLevelType().equals("5")) {
                            hintText.setText("高级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_gaoji);
                        } else if (advisoryEntity.getLevelType().equals("6")) {
                            hintText.setText("资深经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zishen);
                        } else if (advisoryEntity.getLevelType().equals("2")) {
                            hintText.setText("专属经纪人");
                        } else if (advisoryEntity.getLevelType().equals("1")) {
                            hintText.setText("保险咨询体验");
                        }
                    }

                    if (advisoryEntity.getBrokerAvatar() != null) {
                        ImageLoader.getInstance().displayImage(advisoryEntity.getBrokerAvatar(), brokerAvatarView, ImageUtils.iconOptions());
                    }
                    if (advisoryEntity.getBrokerNickname() != null) {
                        brokerNameView.setText(advisoryEntity.getBrokerNickname());
                        setTitleText(advisoryEntity.getBrokerNickname());
                    }
                    // A user without the consult service but with a published report gets the
                    // publish icon.
                    if (advisoryEntity.isBuyConsultService() == false && advisoryEntity.isHasPublishedRiskReport() == true) {
                        galleryButton.setBackgroundResource(R.drawable.chat_fabu);
                    }
                    // The consult-service entry shows only for users who bought the service; the
                    // hint layout hides in both cases.
                    if (advisoryEntity.isBuyConsultService() == false) {
                        consultServiceView.setVisibility(View.GONE);
                        consultHintLayout.setVisibility(View.GONE);
                    } else if (advisoryEntity.isBuyConsultService() == true) {
                        consultServiceView.setVisibility(View.VISIBLE);
                        consultHintLayout.setVisibility(View.GONE);
                    }
                    // Both lists are new objects each time, so allMenuItems and menuItems never
                    // alias.
                    allMenuItems = new ArrayList<>();
                    menuItems = new ArrayList<>();
                    allMenuItems.clear();
                    menuItems.clear();
                    // Without the service the menu has two entries; with it there are five,
                    // starting with the family-information confirmation.
                    if (advisoryEntity.isBuyConsultService() == false) {
                        menuItems.add("上传保单");
                        menuItems.add("风险评估");
                        extraIconView.setVisibility(View.GONE);
                    } else {
                        menuItems.add("确认家庭信息");
                        extraIconView.setVisibility(View.GONE);
                        menuItems.add("预约沟通");
                        menuItems.add("上传保单");
                        menuItems.add("保单服务");
                        menuItems.add("服务评价");
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        allMenuItems.add(menuItems.get(i));
                    }
                    // More than three entries collapse to the first three with the expand toggle
                    // shown. Example: five entries show three with expandState 1; two entries show
                    // both, hide the toggle and set expandState 2. The tag layout is not redrawn
                    // here; renderTags runs from the toggle and from the setup methods.
                    if (menuItems.size() > 3) {
                        expandTextView.setVisibility(View.VISIBLE);
                        checkImage.setVisibility(View.VISIBLE);
                        checkImage.setBackgroundResource(R.drawable.icon_zhan);
                        menuItems.clear();
                        for (int i = 0; i < allMenuItems.size(); i++) {
                            if (i < 3) {
                                menuItems.add(allMenuItems.get(i));
                            }
                        }
                        expandState = 1;
                    } else {
                        expandTextView.setVisibility(View.GONE);
                        checkImage.setVisibility(View.GONE);
                        expandState = 2;
                    }
                    // The tag area hides only when no entry would show.
                    if (menuItems.size() == 0) {
                        emptyStateView.setVisibility(View.GONE);
                    } else {
                        emptyStateView.setVisibility(View.VISIBLE);
                    }
                    // "0" refreshes the cached like count without touching any popup text.
                    loadPraiseCount("0");

                    // Callers pass "0" or "1"; only "1" opens the broker popup after the header is
                    // filled.
                    if (showPopUpFlag.equals("1")) {
                        Log.d("abcdefg", "PopWindow: ");
                        showBrokerPopup();
                    }
                    loadRegisterStatus();
                    loadConsultState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }


    /**
     * 显示预约时间选择PopWindow
     */
    private void showOrderTimePopup(final TimeSlotAdapter timeAdapter) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(R.layout.layout_confirm_order_time_two, null);
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = (RecyclerView) popupWindow.findViewById(R.id.rcy_order_time);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(timeAdapter);
        LinearLayout llCalendarContainer = (LinearLayout) popupWindow.findViewById(R.id.ll_confirm_order_time);

        hintView = (TextView) popupWindow.findViewById(R.id.tv_remainyuyuesum);
        appointmentTimeView = (TextView) popupWindow.findViewById(R.id.tv_time);
        // The header names a booking only when all three parts are known; otherwise it starts
        // empty and is filled when a slot is marked.
        if (displayDate != null && displayDay != null && displayPeriod != null) {
            appointmentTimeView.setText("已预约沟通时间：" + displayDate + "（" + displayDay + "）" + displayPeriod);
        } else {
            appointmentTimeView.setText("");
        }

        TextView timeHint = (TextView) popupWindow.findViewById(R.id.tv_order_time_hint);
        timeHint.setText("经纪人会在你预约的时间内与你进行沟通，请注意接听来电");
        // Adds one column per entry of calendarDays above the grid; the columns share timeAdapter
        // with the grid.
        buildCalendarDays(llCalendarContainer, timeAdapter);

        popupWindow.findViewById(R.id.tv_order_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a marked slot. The date comes from selectedDate, falling back to
                // the nearest booking date when it is empty, and the period code comes from
                // patientName, which click(View) fills.
                if (hasSelectedSlot) {
                    isConfirming = false;
                    setWindowAlpha(1.f);
                    AppointmentLogsArkEntity entity = new AppointmentLogsArkEntity();
                    if (TextUtils.isEmpty(selectedDate)) {
                        entity.setDateStr(dateStr);
                    } else {
                        entity.setDateStr(selectedDate);
                    }
                    entity.setPeriodCode(patientName);
                    entity.setUserId(LoginCache.getInstance().getLoginInfo().getUserId());
                    // Submitted before the popup closes; the reply only shows a toast on success.
                    changeAppointment(entity);
                    mPopupWindow.dismiss();
                } else {
                    showToast("请选择预约时间");
                }
            }
        });
        popupWindow.findViewById(R.id.img_order_time_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowAlpha(1.f);
                mPopupWindow.dismiss();
            }
        });

        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Dims the activity window behind the popup; the dismiss listener restores full opacity on
        // any dismissal path, including the close button.
        setWindowAlpha(0.5f);
        // Focusable so the popup receives key events such as back while it is open.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.f);
            }
        });
        // anchorView is assigned in initViews, so this and the other popups need initViews to have
        // run.
        mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /*
    查询客户信息是否已确认，已确认时重建菜单
     */
    private void loadConsultState() {
        AgentApi.checkCustomerInfoConfirmed(new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> booleanSimpleJsonArkBEntity) {
                if (booleanSimpleJsonArkBEntity.getCode().equals("0000")) {
                    flag = booleanSimpleJsonArkBEntity.isData();
                    if (flag) {
                        allMenuItems = new ArrayList<>();
                        menuItems = new ArrayList<>();
                        allMenuItems.clear();
                        menuItems.clear();
                        menuItems.add("预约沟通");
                        menuItems.add("上传保单");
                        menuItems.add("保单服务");
                        menuItems.add("服务评价");
                        for (int i = 0; i < menuItems.size(); i++) {
                            allMenuItems.add(menuItems.get(i));
                        }
                        if (menuItems.size() > 3) {
                            expandTextView.setVisibility(View.VISIBLE);
                            checkImage.setVisibility(View.VISIBLE);
                            checkImage.setBackgroundResource(R.drawable.icon_zhan);
                            menuItems.clear();
                            for (int i = 0; i < allMenuItems.size(); i++) {
                                if (i < 3) {
                                    menuItems.add(allMenuItems.get(i));
                                }
                            }
                            expandState = 1;
                        } else {
                            expandTextView.setVisibility(View.GONE);
                            checkImage.setVisibility(View.GONE);
                            expandState = 2;
                        }
                        if (menuItems.size() == 0) {
                            emptyStateView.setVisibility(View.GONE);
                        } else {
                            emptyStateView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });

    }

    /**
     * 显示拨打电话弹框
     */
    private void showCallTipPopup() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(R.layout.popupwindow_delete_tip_call,
                null);
        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneInfoUtils.dialPhone("400-000-0000");
                        mPopupWindow.dismiss();
                        setWindowAlpha(1.f);
                    }
                });

        setWindowAlpha(0.5f);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.f);
            }
        });
        mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Notice popup with a single close button, opened by requestChatStatus when the server answers
     * false.
     */
    private void showCallNoTipPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_delete_tip_call_no, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_product_pop_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        setWindowAlpha(1.0f);
                    }
                });
        setWindowAlpha(0.5f);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

    }
    /**
     * Registers screenStateReceiver with the system for the three screen actions; onDestroy
     * unregisters it.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_SCREEN_ON);
        filter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
        filter.addAction(android.content.Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
    }


    /**
     * Leaves the agent queue through AgentApi with accId; "结束会话" uses it while chatState is 2.
     * With code "0000" and data, the stage returns to 0, the loading and transfer placeholders are
     * taken out, a local "paidui" card is appended and the policy menu comes back; failures are
     * ignored.
     */
    private void requestQueueStatus() {
        AgentApi.exitQueue(accId,
                new ResponseCallback<SimpleJsonArkEntity<String>>() {
                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          SimpleJsonArkEntity<String> result) {
                        if (result.getCode().equals("0000")) {
                            if (result.getData() != null) {
                                chatState = 0;

                                // remove loading placeholders
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                        if ( messages.get(i).getAttachment() != null) {
                                            ChatMessage attachment1 = (ChatMessage) messages.get(i).getAttachment();
                                            if (attachment1 != null && attachment1.getType().equals("loading")) {
                                                messages.remove(i);
                                            }
                                        }
                                    }
                                }
                                //移除tip
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).getMsgType() == MsgTypeEnum.tip) {
                                        if (messages.get(i).getContent() != null
                                                && messages.get(i).getContent().contains("人工客服转接中")) {
                                            messages.remove(i);
                                        }
                                    }
                                }
                                ChatMessage chatMessage = new ChatMessage("paidui", new ChatMessage());
                                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage);
                                messages.add(message);
                                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);

                                listView
                                        .post(new Runnable() {

                                            @Override
                                            public void run() {
                                                listView.setSelection(messages.size());
                                            }
                                        });
                                setupSwitchTags();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable error, String content) {
                    }
                });
    }

    /**
     * Stores the broker's like count. type "1" also writes it into the broker popup's counter,
     * which exists only after showBrokerPopup has run; "0" only caches it for the next popup.
     */
    private void loadPraiseCount(final String type) {
        AgentApi.getBrokerLikesSum(brokerId,
                new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable error, String content) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          SimpleJsonArkNEntity<ActionEntity> result) {
                        if (result.getData() != null) {
                            praiseCount = result.getData();
                            if(type.equals("1")) {
                                praiseCountText.setText(String.valueOf(praiseCount)+"赞");
                            }
                        }
                    }
                });
    }

    /**
     * 加载注册状态
     */
    private void loadRegisterStatus() {
        AgentApi.checkChatButton(new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> result) {
                if (result != null && result.getResult() != null && result.getStatus() == 1) {
                    ChatCheckButtonEntity chatCheckButtonEntity = result.getResult();
                    healthInfoUserId = chatCheckButtonEntity.getRegId();
                    // A non-null but empty regId still triggers syncServiceDetail, while the
                    // bottom bar below needs a non-empty id.
                    if (healthInfoUserId != null) {
                        syncServiceDetail();
                    }
                    if (chatCheckButtonEntity.getHasReg() == 1) {
                        autognosisView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(healthInfoUserId)) {
                            bottomBarView.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.VISIBLE);
                            if (chatCheckButtonEntity.getProcessStatus() == 5) {
                                bottomBarView.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                                autognosisView.setVisibility(View.VISIBLE);
                            }
                            // Only on the first call, and only for registration type 0 or 1 with
                            // skip type 2, is awaitingResult cleared; autoLoad turns false after
                            // that first call either way.
                            if ((chatParam.getRegType() == 0 || chatParam.getRegType() == 1) && chatParam.getSkipType() == 2 && autoLoad) {
                                awaitingResult = false;
                            }
                            autoLoad = false;
                            if (chatCheckButtonEntity.getIsInfoConFirm() == 0) {
                                chatCheckButtonEntity.getProcessStatus();
                            }
                            //更改背景颜色
                            if (emptyStateView.getVisibility() == View.GONE && adviceView.getVisibility() == View.GONE) {
                                productLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_page_bg));
                            } else {
                                productLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_white));
                            }
                        }
                    } else {
                        bottomBarView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        autognosisView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Leaves the queue with a direct OkHttp DELETE carrying accId in the query and the login
     * token, login type and device id as headers. OkHttp runs its callbacks on a worker thread, so
     * the failure toast is posted back to the UI thread.
     */
    private void exitQueue(){

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().build();
        FormBody cacheControl = new FormBody.Builder()
                .build();

        Request.Builder builder=new  Request.Builder().url(ApiClient.getAbsoluteUrl("/front/api/neo-im-service/auth-api/sessions/queue/exit")+"?accId="+accId).delete(cacheControl);

        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());

        Call call = okHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        showToast(e.getMessage());
                    }
                });
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                Log.e("abcdefg", "成功: "+response.body().toString());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                    }
                });
            }
        });
    }

    /**
     * Caches the online user's account and specialist id from a status-1 reply; failures are
     * ignored.
     */
    private void loadOnlineUser(){
        AgentApi.getChatOnlineUser(new ResponseCallback<SimpleJsonEntity<ChatOnlineUserEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatOnlineUserEntity> result) {
                if (result.getResult() != null && result.getStatus() == 1) {
                    bnailAccount = result.getResult().getBnailAccount();
                    // phoneNumber is filled from the specialist id.
                    phoneNumber = result.getResult().getSpecialistId();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Opens the appointment picker on the first day: selectedDayIndex becomes 1 and the adapter
     * starts with that day's periods. With no days a fully-booked toast shows instead and
     * appointmentPicker is not rebuilt.
     */
    private void showAppointmentPicker(){

        selectedDayIndex =1;

        if (calendarDays != null && calendarDays.size()>0) {
            Log.d("abcdefg", "yuyueTime: ");
            appointmentDateStr = calendarDays.get(0).getDateStr();
            appointmentDayStr = calendarDays.get(0).getDayStr();
            appointmentPicker = new TimeSlotAdapter(this, calendarDays.get(0).getPeriodList(),this);
            showOrderTimePopup(appointmentPicker);
            appointmentPicker.notifyDataSetChanged();
        } else {
            showToast("当前可预约时间已约满");
        }
    }
    /**
     * Loads clinic evaluations and takes score, description and tag from the last entry of the
     * list. An empty list on status 1 still opens the popup, with whatever values were stored
     * before.
     */
    private void loadEvaluateSpecialist(GetClinicEvaluateSpecialistEntity entity) {
        AgentApi.getClinicEvaluateSpecialist(entity,new ResponseCallback<SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>> result) {
                if (result.getList() != null && result.getStatus() == 1) {
                    if(result.getList().size()>0) {
                        evaluateScore = result.getList().get(result.getList().size()-1).getScore();
                        actionLabel = result.getList().get(result.getList().size()-1).getDesc();
                        evaluateTag = result.getList().get(result.getList().size()-1).getTag();
                    }
                    Log.d("abcdef", "onSuccess: 555");
                    showEvaluatePopup();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Loads advice entries, one per family member. catalogIds keeps their ids in order and
     * productList starts with the first member's products before the quick-insure popup opens.
     */
    private void loadDiagnosticAdvice(GetDiagnosticAdviceEntity entity) {
        AgentApi.fetchDiagnosticAdvice(entity,new ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>> result) {
                if (result.getList() != null && result.getStatus() == 1) {
                    adviceList = result.getList();
                    catalogIds.clear();
                    productList.clear();
                    productList.addAll(adviceList.get(0).getProduct());
                    for (int i = 0; i < result.getList().size(); i++) {
                        catalogIds.add(result.getList().get(i).getCatalogId());
                    }
                    showQuickInsurePopup();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Loads the user's insurance orders into the popup adapter and opens the order popup; a
     * failure or a status other than 1 opens nothing.
     */
    private void loadChatPopupList() {
        AgentApi.getMyInsuranceOrder(new ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatPopupListEntity>> result) {
                if (result != null && result.getList() != null && result.getStatus() == 1) {
                    popupItems = result.getList();
                    popupAdapter.refresh(popupItems);
                    showInsOrderPopup();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Loads product details only when the chat parameters carry a product with an id; success
     * stores them and sets isKeyboardShown, which unlocks the product link button.
     */
    private void loadProductDetail() {
        ChatUserConsultListProductEntity product = chatParam.getChatUserConsultListProductEntity();
        //请求数据需要用到productId
        String productId;
        if (product != null && !TextUtils.isEmpty(productId=product.getProductId())) {
            AgentApi.getProductMessage(productId, new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String s) {
                    Log.e("ChatActivity", s, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<ProductDetailEntity> result) {
                    if (result != null && result.getResult() != null && result.getStatus() == 1) {
                        isKeyboardShown = true;
                        productDetail = result.getResult();
                    }
                }
            });

        }
    }

    /**
     * For appointment chats, loads the order by its appointment id with type "2"; success stores
     * orderMsg and sets appointmentLoaded for the order link button.
     */
    private void loadAppointmentOrder() {
        AppointmentScheduleEntity appointmentParam = chatParam.getAppointmentScheduleEntity();
        String orderId;
        if (appointmentParam != null && !TextUtils.isEmpty(orderId=appointmentParam.getYuyueId())) {
            AgentApi.fetchOrderMsg("2", orderId, new ResponseCallback<SimpleJsonEntity<OrderMsgEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderMsgEntity> result) {
                    if (result != null && result.getResult() != null && result.getStatus() == 1) {
                        appointmentLoaded = true;
                        orderMsg = result.getResult();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

                }
            });
        }
    }

    /**
     * Loads a history page. isFirstPage true comes from pull-to-refresh for older messages, which
     * go in front of the held list; false replaces the list with the page. Example: 50 held and 20
     * older returned with true gives 70, the 20 first. Afterwards it prunes cards, rederives
     * chatState from tips and redraws.
     */
    private void loadHistoryMessages(final boolean isFirstPage, IMHEntity entity) {

        AgentApi.getImHistoryMessages(entity, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {

                    // Registers the receive observer on every successful load, before the page is
                    // processed.
                    observeMessages();
                    Log.d("abcdefg", "onSuccess: HistoryMsg");
                    // isRated stores the server's hasNext flag; pull-to-refresh stays enabled only
                    // while more history exists.
                    isRated = response.getData().isHasNext();
                    if(isRated) {
                        listView.setPullRefreshEnable(true);
                    }else{
                        listView.setPullRefreshEnable(false);
                    }
                    listView.stopRefresh();

                    // Raw lists; their items are the ChatMessage4 instances of the response.
                    List tempMsg = new ArrayList<>();

                    List keptMessages = new ArrayList<>();
                    if (response.getData().getMessages() != null) {
                        Log.d("abcdefg", "size: " + response.getData().getMessages().size());

                        // 过滤掉反馈类消息
                        for(int i =0;i<response.getData().getMessages().size();i++){
                            if(((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr().contains("feedback")){

                                Log.d("abcdefg", "feedback: " + ((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr());

                            }else{
                                keptMessages.add(response.getData().getMessages().get(i));
                            }
                        }
                        for(int i =0;i<keptMessages.size();i++){
                            tempMsg.add(keptMessages.get(i));
                        }
                    }

                    if(tempMsg.size()>0){
                        Log.d("abcdefg", "onSuccess: ");
                        if (isFirstPage) {
                            tempMsg.addAll(messages);
                        }

                        // The held list is replaced by a new object here; the adapter gets it
                        // through updateMessages below.
                        messages = tempMsg;
                        // A latest-page load scrolls to the end and prefetches audio attachments;
                        // the first such load for skip type 8 also sends the share card once.
                        if(!isFirstPage){
                            hasMore = true;
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(messages.size());
                                }
                            });

                            MsgAccessoryCacheUtil.downloadAudioAttachments(messages);

                            // Only the newest message decides the read receipt. If it is already
                            // read remotely, neither the receipt nor markMessagesRead is sent.
                            IMMessage message = messages.get(messages.size() - 1);
                            if (!message.isRemoteRead()) {
                                ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, message);
                                if(messages.size() > 0){
                                    markMessagesRead();
                                }
                            }
                            if(currentPage == 8 && showSuggestions){
                                showSuggestions = false;
                               shareChatParam();

                            }
                        } else {
                            // Re-arms hasMore, which onRefresh cleared before this request, and
                            // prefetches audio for the new page only.
                            hasMore = true;
                            MsgAccessoryCacheUtil.downloadAudioAttachments(tempMsg);
                        }
                    } else if (tempMsg.size() == 0) {
                        // An empty latest page, while not online and opened with the policy id
                        // "2", starts the policy service command; skip type 8 may still send its
                        // share card once.
                        if (!isFirstPage && !isOnline && orderStatus != null && orderStatus.equals("2")) {
                            startPolicyService();
                        }
                        if(currentPage == 8 && showSuggestions){
                            showSuggestions = false;
                            shareChatParam();
                        }
                    }
                    if (messages.size() > 0) {
                        // 只保留最后一条收到的服务卡片消息
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && chatMessage.getData() != null && chatMessage.getData().getCustom() != null && chatMessage.getData().getCustom().getType() != null && chatMessage.getData().getCustom().getType().equals("services") && i != messages.size() - 1) {
                                    messages.remove(i);
                                    i--;
                                }
                            }
                        }

                        // 只保留最后一条按钮多于三个的机器人消息
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && chatMessage.getType() != null && chatMessage.getType().equals("BOT") && chatMessage.getData() != null && chatMessage.getData().getButtons() != null && chatMessage.getData().getButtons().size() > 3 && i != messages.size() - 1) {
                                    Log.d("abcdefg", "onSuccess:删除 " + i);
                                    messages.remove(i);
                                }
                            }
                        }

                        // 根据提示消息确定当前会话状态
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("客服已接通")) {
                                chatState = 1;
                            } else if(messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("请对本次服务进行评价")){
                                chatState = 0;
                            } else if(messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("人工客服转接中")){
                                chatState = 2;
                            }
                        }
                        // In stage 1 the policy bar hides; every other stage reloads the selected
                        // policy and shows the animated assistant avatar.
                        if (chatState == 1) {
                            Random r = new Random();
                            if (r.nextInt(4) == 0) {
                                Glide.with(ChatArkActivity.this).load(R.drawable.touxiang_01).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            } else if (r.nextInt(4) == 1) {
                                Glide.with(ChatArkActivity.this).load(R.drawable.touxiang_02).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            } else if (r.nextInt(4) == 2) {
                                Glide.with(ChatArkActivity.this).load(R.drawable.touxiang_03).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            } else if (r.nextInt(4) == 3) {
                                Glide.with(ChatArkActivity.this).load(R.drawable.touxiang_04).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            } else if (r.nextInt(4) == 4) {
                                Glide.with(ChatArkActivity.this).load(R.drawable.touxiang_05).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            }else{
                                Glide.with(ChatArkActivity.this).load(R.drawable.icon_kefu).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                            }
                            actionLayout.setVisibility(View.GONE);
                        } else {
                            loadPolicyId();
                            Glide.with(ChatArkActivity.this).load(R.drawable.icon_woniu_xiaozhushou).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
                        }
                        // Stage 2 appends a local loading placeholder and shows the session menu.
                        if (chatState == 2) {
                            ChatMessage chatMsg = new ChatMessage();
                            ChatMessage loadingMessage = new ChatMessage("loading", chatMsg);
                            IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", loadingMessage);
                            messages.add(message);
                            setupSessionTags();
                        }
                        // This redraw passes empty strings for the avatar and both ids.
                        chatAdapter.updateMessages(messages, "", "", "", true);
                        // Only a latest-page load while not online, with a policy id from the
                        // intent, shows that policy's info and sends its card.
                        if (!isFirstPage && !isOnline && orderStatus != null && !orderStatus.isEmpty()) {
                            Log.d("abcdefg", "onSuccess: PDetail111");
                            // 加载投保单服务
                            loadPolicyInfo();
                        } else if (!isFirstPage && !isOnline && orderStatus != null && orderStatus.equals("2")) {
                            startPolicyService();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Sends the registration id and replaces serviceDetail with the server's copy on status 1; a
     * failure keeps the request object.
     */
    private void syncServiceDetail() {
        serviceDetail.setRegistrationId(healthInfoUserId);
        AgentApi.fetchRegistrationInfo(serviceDetail, new ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ServiceDetailEntity> response) {
                if (response != null
                        && response.getResult() != null
                        && response.getStatus() == 1) {
                    serviceDetail = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
            }
        });
    }

    /**
     * Uses a history request only to find the conversation stage from tips. Each matching tip sets
     * chatState and its menu as it is met, so the last one wins. Stage 0 then loads the welcome
     * card; otherwise the chat is marked online and the latest 50 messages are loaded.
     */
    private void loadChatState(IMHEntity entity) {

        AgentApi.getImHistoryMessages(entity, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getMessages().size() > 0) {
                        for (int i = 0; i < response.getData().getMessages().size(); i++) {
                            if (((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("客服已接通")) {
                                chatState = 1;
                                setupSessionTags();
                            } else if(((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("请对本次服务进行评价")){
                                chatState = 0;
                                setupSwitchTags();
                            } else if(((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("人工客服转接中")){
                                chatState = 2;
                                setupSessionTags();
                            }
                        }
                    }

                    if(chatState == 0){
                        loadWelcomeMessage(false);
                    }else{
                        isOnline = true;
                        pageSize = 50;
                        // Local request that shadows the parameter; it is stamped with the current
                        // time.
                        IMHEntity entity = new IMHEntity();
                        entity.setTid(tid);
                        entity.setAccId(accId);
                        entity.setTimestamp(new Date().getTime());
                        entity.setSize(pageSize);
                        loadHistoryMessages(false, entity);
                        actionLayout.setVisibility(View.GONE);
                        setupSessionTags();
                    }
                }
            }
        });
    }

    /**
     * Binds views and listeners, fills the product or appointment bars from chatParam, sizes the
     * emoji panel from the saved keyboard height and starts the product and appointment loads.
     * onCreate calls it after reading chatParam and before registerImSession, whose callbacks draw
     * into the list and adapter created here.
     */
    private void initViews() {

        // Some fields are named twice (this method's names on the left of the lookups below, the
        // other methods' names beside them): both get the same object.
        chatParamEntity = chatParam;
        // Both fields hold the skip type from chatParam, so chatParam must be non-null by now.
        currentPage = cur_page = chatParamEntity.getSkipType();
        listView = (XListView3) findViewById(R.id.listview);
        listView.setFastScrollEnabled(false);
        // Pull-to-refresh on and pull-to-load off, so the list only ever calls onRefresh.
        listView.setPullListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        // The adapter starts with the current messages object; later redraws hand it the list
        // again through updateMessages.
        chatAdapter = new ChatAdapter2(this, messages, this);

        listView.setAdapter(chatAdapter);
        listView.setSelectionFromTop(messages.size() - 1, 0);
        // Row positions run two ahead of the messages index, hence position - 2. The first pass
        // uses a Gson copy of the attach text: an incoming contact_broker card opens the broker QR
        // popup with its QR URL, image, name and level.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gson mGson = new Gson();
                ChatMessage parsedMessage = mGson.fromJson(
                        messages.get(position - 2).getAttachStr(),
                        new TypeToken<ChatMessage>() {
                        }.getType());
                if (messages.get(position - 2).getDirect() == MsgDirectionEnum.In) {
                    if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                        if (parsedMessage.getData() != null) {
                            if (parsedMessage.getData().getCustom() != null) {
                                if (parsedMessage.getData().getCustom().getType() != null) {
                                    if (parsedMessage.getData().getCustom().getType().equals("contact_broker")) {
                                        Log.d("abcdefg", "onItemClick: contact_broker");
                                        showRiskPopup(parsedMessage.getData().getCustom().getData().getQrCodeUrl(), parsedMessage.getData().getCustom().getData().getImgUrl(), parsedMessage.getData().getCustom().getData().getBrokerName(), parsedMessage.getData().getCustom().getData().getBrokerLevel());
                                    }
                                }
                            }
                        }
                    }
                }
                // Second pass reads the attachment object itself. It only opens the popup when the
                // parsed copy has no QR URL. In that case the QR URL comes from the attachment and
                // the image, name and level still come from parsedMessage.
                if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                    ChatMessage attachment = (ChatMessage) messages.get(position - 2).getAttachment();
                    if (messages.get(position - 2).getDirect() == MsgDirectionEnum.In) {
                        if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                            if (attachment.getData() != null) {
                                if (attachment.getData().getCustom() != null) {
                                    if (attachment.getData().getCustom().getType() != null) {
                                        if (attachment.getData().getCustom().getType().equals("contact_broker")) {
                                            Log.d("abcdefg", "onItemClick: contact_broker2");
                                            if (parsedMessage.getData().getCustom().getData().getQrCodeUrl() == null) {
                                                showRiskPopup(attachment.getData().getCustom().getData().getQrCodeUrl(), parsedMessage.getData().getCustom().getData().getImgUrl(), parsedMessage.getData().getCustom().getData().getBrokerName(), parsedMessage.getData().getCustom().getData().getBrokerLevel());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // backImageView is the send button; the text watcher shows it only while the box holds
        // text.
        backImageView = (ImageView) findViewById(R.id.send_msg_button);
        backImageView.setOnClickListener(this);

        // closeImage and mSettingInputModeButton are the same view, the text/voice switch.
        closeImage = mSettingInputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        mSettingInputModeButton.setOnClickListener(this);

        // inputEdit and mEdit are the same text box; methods use either name.
        inputEdit = mEdit = (EditText) findViewById(R.id.input_edit_text);
        mEdit.setHintTextColor(Color.parseColor("#D4D4D4"));
        rootLayout = (RelativeLayout) findViewById(R.id.voice_rl);

        audioButton = mVoiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);
        // audioRecordListener is read here; it is built with the activity, before initViews runs.
        mVoiceInputButton.setListener(audioRecordListener);

        // emojiPanel and emojiView are the "more" panel tracked by isLoading; the emoji panel
        // itself is emojiLayout.
        emojiPanel = emojiView = findViewById(R.id.send_more_layout);

        // toolbarView and emojiImageView are the "more" button, which the text watcher hides while
        // text is present.
        toolbarView = emojiImageView = findViewById(R.id.send_more_button);
        emojiImageView.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        consultServiceView = findViewById(R.id.to_my_order);
        consultServiceView.setOnClickListener(this);

        autognosisView = findViewById(R.id.to_autognosis);
        autognosisView.setOnClickListener(this);

        badgeView = findViewById(R.id.to_upload_policy);
        badgeView.setOnClickListener(this);

        divider = findViewById(R.id.to_health_info);
        divider.setOnClickListener(this);

        bottomBarView = findViewById(R.id.to_confirm_submit);
        bottomBarView.setOnClickListener(this);

        pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
        pictureLayout.setOnClickListener(this);

        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fileLayout.setOnClickListener(this);

        confirmInfoView = findViewById(R.id.confirm_info);
        consultHintLayout = (RelativeLayout) findViewById(R.id.rl_head);
        confirmInfoView.setOnClickListener(this);
        // emptyStateView and goodsSelectorView are the tag area that the menu builders show or
        // hide.
        emptyStateView = goodsSelectorView = findViewById(R.id.suspended_entranc_layout);
        adviceView = findViewById(R.id.confirm_submit_question_layout);

        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        expandTextView = (TextView) findViewById(R.id.zhan_tv);
        checkImage = (ImageView) findViewById(R.id.zhan_iv);
        brokerAvatarView = (ImageView) findViewById(R.id.head_iv);
        hintText = (TextView) findViewById(R.id.levelrank_tv);
        brokerNameView = (TextView) findViewById(R.id.nick_name_tv);
        praiseImage = (ImageView) findViewById(R.id.praisestatus_iv);
        praiseImage.setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.head);
        complaintImageView = (ImageView) findViewById(R.id.tousu_iv);
        complaintImageView.setOnClickListener(this);

        galleryButton = (ImageView) findViewById(R.id.processCustomStatus_iv);
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));

        headerView = findViewById(R.id.product_info_card);
        headerView.setOnClickListener(this);
        bottomView = findViewById(R.id.product_simple_info_card);
        extraIconView = (ImageView) findViewById(R.id.iv_tis);

        bottomView.setOnClickListener(this);
        // policyEntryView and rootView are the broker entry icon: loadPolicyList shows it only
        // when policies exist, and tapping it reloads the broker info and opens its popup.
        policyEntryView = rootView = findViewById(R.id.pop_iv);
        rootView.setOnClickListener(this);
        // Built while policylistEntity is still unset; the popups supply the data later through
        // setPolicies.
        policyAdapter = policyListAdapter = new PolicyListAdapter(this, policylistEntity);
        avatarView = (ImageView) findViewById(R.id.iv_woniu);
        goodsNameView = (TextView) findViewById(R.id.tv_name);
        doctorText = (TextView) findViewById(R.id.tv_beibaoren);
        actionLayout = (LinearLayout) findViewById(R.id.ll_baodan);
        // An empty listener makes the bar consume taps so they do not reach the views beneath it.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The animated assistant avatar is the starting state until a tip or history says
        // otherwise.
        Glide.with(this)
                .load(R.drawable.icon_woniu_xiaozhushou)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(avatarView);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatArkActivity.this.finish();
            }
        });
        // Opens the plan page only when loadBaseInfo has set hasPlan to true.
        findViewById(R.id.tv_baozhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPlan) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.PLAN_URL_PREFIX + planId);
                    browserParamEntity.setTitle("我的方案");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                }
            }
        });
        // Replaces the activity listener set on praiseImage above. The icon and actionEnabled flip
        // at once, then fetchActionStatus(0) overwrites actionEnabled with the server value and
        // refreshes the cached count.
        praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionEnabled) {
                    Log.d("abcdef", "onClick: 取消点赞");
                    praiseImage.setBackgroundResource(R.drawable.chat_buzan_1);
                    actionEnabled = false;
                } else {
                    Log.d("abcdef", "onClick: 点赞");
                    praiseImage.setBackgroundResource(R.drawable.chat_zan_1);
                    actionEnabled = true;
                }
                fetchActionStatus(0);
            }
        });
        // Also replaces the earlier activity listener; a tap opens the complaint screen.
        complaintImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplaintArkActivity.launch(ChatArkActivity.this);
            }
        });
        // Appointment chats fill the large product card: name, price, a five-star rating that
        // cannot be changed, the comment when present and the product image.
        if (cur_page == 6) {
            headerView.setVisibility(View.VISIBLE);
            ChatUserConsultListProductEntity chatUserConsultListProductEntity = chatParamEntity.getChatUserConsultListProductEntity();
            ((TextView) findViewById(R.id.tv_product_name)).setText(chatUserConsultListProductEntity.getProductName());

            ((TextView) findViewById(R.id.tv_product_name1)).setText(chatUserConsultListProductEntity.getProductName());

            ((TextView) findViewById(R.id.tv_price)).setText("￥" + chatUserConsultListProductEntity.getPrice());

            RatingBarView ratingBarView = (RatingBarView) findViewById(R.id.ratingbarview);
            Drawable normalDrawable = getResources().getDrawable(
                    R.drawable.icons_star_grey);
            ratingBarView.setNormalDrawable(normalDrawable);
            Drawable selectedDrawable = getResources().getDrawable(
                    R.drawable.icons_star);
            ratingBarView.setSelectedDrawable(selectedDrawable);
            ratingBarView.setStarCount(5);
            ratingBarView.setStarSize(100f);
            ratingBarView.setClickable(false);
            ratingBarView.setRating(chatUserConsultListProductEntity.getRecommands(), false);

            String comment = chatUserConsultListProductEntity.getComment();
            if (!TextUtils.isEmpty(comment)) {
                ((TextView) findViewById(R.id.tv_product_hint)).setText(comment);
                ((TextView) findViewById(R.id.tv_product_hint1)).setText(comment);
            }
            ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(chatUserConsultListProductEntity.getImgUrlAndroid(), iv_image, ImageUtils.initLoaderForIcons(this));
        }

        // Toggles the tag list between all entries and the first three
        expandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // expandState 1 means collapsed and 2 expanded; any other value ignores clicks. With
                // five entries in allMenuItems, collapsing shows the first three. With three or
                // fewer, both states show all of them.
                if (expandState == 1) {
                    expandTextView.setText("收起");
                    checkImage.setBackgroundResource(R.drawable.icon_shou);
                    // menuItems is cleared and rebuilt from allMenuItems, so the two must be
                    // different list objects. Otherwise the clear would empty the source.
                    menuItems.clear();
                    for (int i = 0; i < allMenuItems.size(); i++) {
                        menuItems.add(allMenuItems.get(i));
                    }
                    renderTags(tagLayout, menuItems);
                    expandState = 2;
                } else if (expandState == 2) {
                    expandTextView.setText("展开");
                    checkImage.setBackgroundResource(R.drawable.icon_zhan);
                    menuItems.clear();
                    for (int i = 0; i < allMenuItems.size(); i++) {
                        if (i < 3) {
                            menuItems.add(allMenuItems.get(i));
                        }
                    }
                    renderTags(tagLayout, menuItems);
                    expandState = 1;
                }
            }
        });
        popupAdapter = chatPopupAdapter = new ChatPopupAdapter(this, chatPopupListEntityList);
        // Touching the list hides the keyboard and closes the more and emoji panels; scrolling in
        // an appointment chat swaps the large product card for the small one.
        listView.setRefreshCallback(new XListView3.RefreshCallback() {
            @Override
            public void onTouch() {
                hideKeyboard(listView);
                if (isLoading) {
                    isLoading = false;
                    emojiView.setVisibility(View.GONE);
                }
                if (emojiPanelShown) {
                    emojiPanelShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onScroll() {
                if (cur_page == 6) {
                    headerView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdit.setOnClickListener(this);
        mEdit.setEnabled(true);
        // Shows the send button while the trimmed text is not blank and the more button otherwise.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isBlank(mEdit.getText().toString().trim())) {
                    emojiImageView.setVisibility(View.VISIBLE);
                    backImageView.setVisibility(View.GONE);
                } else {
                    emojiImageView.setVisibility(View.GONE);
                    backImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The keyboard's send action calls the no-argument sendTextMessage, which resolves to the
        // varargs version and reads the text box; calls with one string resolve to the fixed-arity
        // sendTextMessage(String) instead. Returning false leaves the default handling in place.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTextMessage();
                }
                return false;
            }
        });

        // Treats a gap of more than 400 px between the root height and the visible frame as an
        // open keyboard. Example: root 2000 with visible 0 to 1100 gives 900; minus a 60 px status
        // bar, 840 is saved as the keyboard height that sizes both panels. An open keyboard also
        // closes both panels.
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int height = contentView.getRootView().getHeight();
                int heightDifference = height - (rect.bottom - rect.top);
                if (heightDifference > 400) { //说明键盘是弹出状态
                    heightDifference = heightDifference - KeyboardUtils.getStatusBarHeight(ChatArkActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(heightDifference);
                    listView.setSelection(messages.size());
                    isLoading = false;
                    emojiView.setVisibility(View.GONE);
                    emojiPanelShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }
        });

        // The contentView field and emojiLayout are the emoji panel; the local contentView above
        // is the activity's root child and only serves the layout listener.
        this.contentView = emojiLayout = findViewById(R.id.rl_emoji);
        emojiModeIcon = emOjioModeImageView = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
        emOjioModeImageView.setOnClickListener(this);
        emjioViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emjioFooterLayout = (LinearLayout) findViewById(R.id.emjio_point);

        // Choosing an emoji sends it at once as a custom message instead of inserting it into the
        // text box.
        List<List<ChatEmojiEntity>> pagerList = FaceConversionUtil.getInstance().getPages();
        EmojiPanelHelper helper = new EmojiPanelHelper(this, pagerList, emjioViewPager, mEdit, emjioFooterLayout);
        helper.init();
        helper.setOnEmojiSelectListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity chatEmojiEntity) {
                if (null != chatEmojiEntity) {
                    sendEmojiMessage(chatEmojiEntity);
                }
            }
        });

        // For skip type 0 the link bar shares the product; for skip type 6 it sends the
        // appointment order.
        productLinkLayout = findViewById(R.id.send_product_link_layout);
        TextView send_link_product_name = (TextView) findViewById(R.id.send_link_product_name);
        TextView tv = (TextView) findViewById(R.id.appointment_id);
        send_link_button = (TextView) findViewById(R.id.send_link_button);
        send_link_button.setOnClickListener(this);

        // Skip type 0 shows the link bar only when a product id is present, though the product
        // name is always written when there is a product.
        if (cur_page == 0 && chatParamEntity.getChatUserConsultListProductEntity() != null) {
            if (!TextUtils.isEmpty(chatParamEntity.getChatUserConsultListProductEntity().getProductId())) {
                productLinkLayout.setVisibility(View.VISIBLE);
            }
            send_link_product_name.setText("[链接]" + chatParamEntity.getChatUserConsultListProductEntity().getProductName());
        } else if (cur_page == 6) {//预约
            productLinkLayout.setVisibility(View.VISIBLE);
            AppointmentScheduleEntity appointmentListModel = chatParamEntity.getAppointmentScheduleEntity();
            if (appointmentListModel != null) {
                tv.setText("编号:" + appointmentListModel.getYuyueId());
            }
            send_link_button.setText("发送订单");
            send_link_product_name.setText("[预约]" + chatParamEntity.getChatUserConsultListProductEntity().getProductName());
            tv.setVisibility(View.VISIBLE);
        }

        // Uses the height saved by the keyboard detector, so the panel matches the last keyboard
        // seen.
        int height = AppPreferences.getInstance().getKeyboardHeight();
        emojiLayout.getLayoutParams().height = height;

        highlightView = mainContentTextView = findViewById(R.id.mian_layout);
        anchorView = findViewById(R.id.all_view_layout);

        handler.removeMessages(1008);
        handler.sendEmptyMessageDelayed(1008, 1000L);

        // Product details load for every skip type; the order only for appointment chats.
        loadProductDetail();

        if (cur_page == 6) {
            loadAppointmentOrder();
        }
    }


    /**
     * Loads session info: hospitalName gets the peer's account id, and avatar, consultId and
     * consultStatus get the values that later redraws pass to the adapter.
     */
    private void loadInitData() {
        AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    hospitalName = response.getData().getSession().getToAccId();

                    if (response.getData().getAvatar() != null) {
                        avatar = response.getData().getAvatar();
                    } else {
                        avatar = "";
                    }
                    if (response.getData().getSession().getToNickname() != null) {
                        consultId = response.getData().getSession().getToNickname();
                    }
                    if (response.getData().getSession().getToAvatar() != null) {
                        consultStatus = response.getData().getSession().getToAvatar();
                    }

                    // Entrance info is built from chatParam, with entrance type 5 when none is
                    // set.
                    EntranceArkEntity entranceArkEntity = new EntranceArkEntity();
                    if (!TextUtils.isEmpty(chatParam.getEntranceProductName())) {
                        entranceArkEntity.setEntranceProductName(chatParam.getEntranceProductName());
                    }
                    if (chatParam.getUserEntranceType() != null) {
                        entranceArkEntity.setUserEntranceType(chatParam.getUserEntranceType());
                    } else {
                        entranceArkEntity.setUserEntranceType(5);
                    }

                }
            }
        });



    }

    /**
     * Sets the title and a back arrow that finishes the activity.
     */
    private void initTitleBar() {
        setTitleText("在线咨询");
        setLeftIcon(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Marks the team's messages read on the server using aid and tid from registration; both
     * outcomes are ignored.
     */
    private void markMessagesRead() {
        AgentApi.markMessagesRead2(aid,
                tid, new ResponseCallback<SimpleJsonArkEntity<String>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    }
                });
    }

    /**
     * Builds one member header per catalogId with its icon and label, highlighting the first.
     * Tapping a header loads that member's products from adviceList and re-highlights by tagging
     * the tapped icon 1 and the others 0. Example: ids "7" and "9" show "本人" and "配偶"; tapping the
     * second sets tags 0 and 1 and gives the second its highlighted icon.
     */
    private void refreshPersonList() {
        dateLayout.removeAllViews();
        // dotViews is cleared together with the layout so its indices keep matching catalogIds.
        dotViews.clear();
        for (int i = 0; i < catalogIds.size(); i++) {
            View dateItem = LayoutInflater.from(this).inflate(R.layout.layout_quick_person_header, null);
            final ImageView headerIcon = (ImageView) dateItem.findViewById(R.id.header_icon1);
            TextView personText = (TextView) dateItem.findViewById(R.id.tv_person1);
            dotViews.add(headerIcon);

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

            //默认高亮第一位成员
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

            // Captured index of this member into catalogIds, dotViews and adviceList.
            final int index = i;
            headerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productList.clear();
                    Log.d("abcdef", "onClick: " + index);
                    productList.addAll(adviceList.get(index).getProduct());
                    renderQuickPopup();

                    // Every icon gets a tag before the loop below reads them.
                    for (int m = 0; m < dotViews.size(); m++) {
                        if (m == index) {
                            dotViews.get(m).setTag(1);
                        } else {
                            dotViews.get(m).setTag(0);
                        }
                    }

                    for (int n = 0; n < dotViews.size(); n++) {
                        if (catalogIds.get(n).equals("7")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_me_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_me);
                            }
                        } else if (catalogIds.get(n).equals("9")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_pei_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_pei);
                            }
                        } else if (catalogIds.get(n).equals("4")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child);
                            }
                        } else if (catalogIds.get(n).equals("8")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_two_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_two);
                            }
                        } else if (catalogIds.get(n).equals("3")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_three_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_three);
                            }
                        } else if (catalogIds.get(n).equals("5")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_dad_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_dad);
                            }
                        } else if (catalogIds.get(n).equals("6")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_mum_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_mum);
                            }
                        } else {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_other_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_other);
                            }
                        }
                    }
                }
            });

            // Tapping the row itself redraws productList, with product rows that have no click
            // handlers.
            RelativeLayout personItem = (RelativeLayout) dateItem.findViewById(R.id.rl_person1);
            personItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    policyListContainer.removeAllViews();
                    if (productList != null) {
                        for (int i = 0; i < productList.size(); i++) {
                            View policyItem = LayoutInflater.from(ChatArkActivity.this).inflate(R.layout.quick_popup_item, null);
                            ImageView image_type = (ImageView) policyItem.findViewById(R.id.type);
                            TextView tv_product_name = (TextView) policyItem.findViewById(R.id.product_name);
                            tv_product_name.setText(productList.get(i).getProductName());
                            if (productList.get(i).getProductIdType() == 1) {
                                image_type.setImageResource(R.drawable.zhongji_icon);
                            }else if (productList.get(i).getProductIdType() == 2) {
                                image_type.setImageResource(R.drawable.shouxian_icon);
                            }else if (productList.get(i).getProductIdType() == 3){
                                image_type.setImageResource(R.drawable.yiliao_icon);
                            }else if (productList.get(i).getProductIdType() == 4){
                                image_type.setImageResource(R.drawable.yiwai_icon);
                            }else if (productList.get(i).getProductIdType() == 5){
                                image_type.setImageResource(R.drawable.other_icon);
                            }else{
                                image_type.setImageResource(R.drawable.other_icon);
                            }
                            policyListContainer.addView(policyItem);
                        }
                    }
                }
            });

            dateLayout.addView(dateItem);
        }
    }

    /**
     * Registers or fetches the IM user. teamId, tid, accId and aid come from the reply; tid and
     * aid are saved in preferences, and loadWelcome follows. Until this returns, messages would be
     * addressed to an empty teamId.
     */
    private void registerImSession() {
        AgentApi.getOrRegisterImUser(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    teamId = response.getData().getTid();
                    accId = aid = response.getData().getAccId();
                    tid = response.getData().getTid();
                    AppPreferences.getInstance().setTtId(tid);
                    AppPreferences.getInstance().setTid(tid);
                    AppPreferences.getInstance().setAid(aid);

                    loadWelcome();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Subscribes messageObserver to incoming messages; onDestroy unsubscribes it.
     */
    private void observeMessages() {
        ImService.getInstance(this).observeReceiveMessage2(messageObserver, true);
    }

    /**
     * Reloads the welcome card. With attach it appends a local welcome message, drops incoming
     * "services" cards and shows the policy menu, scrolling to the end unless flag is true;
     * without attach it shows the session menu. The session id lands in mSessionId, not sessionId.
     */
    private void loadWelcomeMessage(final Boolean flag){
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getSessionId() != null){
                        mSessionId = response.getData().getSessionId();
                    }

                    if (response.getData().getAttach() != null){
                        attach = response.getData().getAttach();

                        ChatMessage4 welcomeMessage = new ChatMessage4();
                        welcomeMessage.setAttach(response.getData().getAttach());
                        welcomeMessage.setUserType("CS");
                        welcomeMessage.setmsgType("CUSTOM");
                        messages.add(welcomeMessage);


                        // 移除收到的 services 类型自定义消息
                        for (int i=0; i<messages.size(); i++){
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                ChatMessage chatMessage = (ChatMessage)(messages.get(i)).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                        && chatMessage.getData()!=null && chatMessage.getData().getCustom()!=null
                                        && chatMessage.getData().getCustom().getType()!=null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                    i--;
                                }
                            }

                        }


                        chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, false);
                        if (!flag) {
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(messages.size());
                                }
                            });
                        }

                        setupSwitchTags();

                    }else{
                        setupSessionTags();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }


    /**
     * Subscribes revokeObserver by passing true; onDestroy passes false to remove it.
     */
    private void unobserveRevokes() {
        ImService.getInstance(this).observeRevokeMessage2(revokeObserver, true);
    }

    /**
     * Runs after registration and stores the session id in sessionId. An attach means the
     * assistant stage: observe messages, reload the policy, then without a policy id from the
     * intent derive the stage through loadChatState from lastTimestamp, or with one hide the bar
     * and load the latest 50. No attach means an agent session: mark online, load the latest 50
     * and show the session menu.
     */
    private void loadWelcome() {
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getSessionId() != null) {
                            sessionId = simpleJsonEntity.getData().getSessionId();
                        }
                        if (simpleJsonEntity.getData().getAttach() != null) {
                            observeMessages();
                            attach = simpleJsonEntity.getData().getAttach();
                            isOnline = false;
                            listView.setPullEnabled(true);
                            loadPolicyId();
                            Log.d("abcdefg", "保单服务: " + orderStatus);
                            if (orderStatus == null) {
                                IMHEntity imhEntity = new IMHEntity();
                                String accid = accId;
                                imhEntity.setTid(tid);
                                imhEntity.setAccId(accid);
                                imhEntity.setTimestamp(lastTimestamp);
                                // 50 messages upward from lastTimestamp; loadChatState only reads
                                // them for their tips.
                                imhEntity.setSize(50);
                                Boolean isUp = true;
                                imhEntity.setUp(isUp);
                                loadChatState(imhEntity);

                                hasMore = true;
                                pageSize = 50; // 初始加载50条
                            } else {
                                actionLayout.setVisibility(View.GONE);
                                hasMore = true;
                                pageSize = 50; // 初始加载50条
                                IMHEntity imhEntity = new IMHEntity();
                                imhEntity.setTid(tid);
                                imhEntity.setAccId(accId);
                                imhEntity.setTimestamp(new Date().getTime());
                                imhEntity.setSize(pageSize);
                                loadHistoryMessages(false, imhEntity);
                                setupSwitchTags();
                            }
                        } else {
                            isOnline = true;
                            pageSize = 50; // 初始加载50条
                            IMHEntity imhEntity = new IMHEntity();
                            imhEntity.setTid(tid);
                            imhEntity.setAccId(accId);
                            imhEntity.setTimestamp(new Date().getTime());
                            imhEntity.setSize(pageSize);
                            loadHistoryMessages(false, imhEntity);
                            actionLayout.setVisibility(View.GONE);
                            setupSessionTags();
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Subscribes the custom-notification observer; onDestroy removes it.
     */
    private void observeCustomNotification() {
        ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, true);
    }
    /**
     * Like loadWelcomeMessage without pruning or menus: appends the welcome card and jumps to the
     * top of the list.
     */
    private void sendAttachMessage() {
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getSessionId() != null) {
                            sessionId = simpleJsonEntity.getData().getSessionId();
                        }
                        if (simpleJsonEntity.getData().getAttach() != null) {
                            attach = simpleJsonEntity.getData().getAttach();
                            ChatMessage4 chatMessage = new ChatMessage4();
                            chatMessage.setAttach(simpleJsonEntity.getData().getAttach());
                            chatMessage.setUserType("CS");
                            chatMessage.setmsgType("CUSTOM");
                            messages.add(chatMessage);
                            chatAdapter.updateMessages(messages,avatar,consultId,consultStatus,false);
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(0);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * True for a null, finishing or, from API 17 on, destroyed activity; isDestroyed exists only
     * from API 17. showBrokerPopup checks it before asking Glide for the QR image.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }
    /**
     * Ends the agent session with a DELETE carrying accId and sessionId. On any response, whatever
     * its status, the UI thread resets chatState to 0 and shows the policy menu; a failure only
     * toasts.
     */
    private void terminateSession() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().build();
        FormBody body = new FormBody.Builder()
                .build();

        String url = ApiPaths.prefixBaseUrl("/front/api/neo-im-service/auth-api/sessions/terminate");
        Request.Builder requestBuilder = new Request.Builder().url(url + "?accId=" + accId + "&sessionId=" + sessionId).delete(body);
        requestBuilder.addHeader("token", LoginCache.getInstance().getToken());
        requestBuilder.addHeader("loginType", "APP");
        requestBuilder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().toString();
                // Closing releases the connection held by the response.
                response.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatState = 0;
                        setupSwitchTags();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e.getMessage());
                    }
                });
               Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });
    }
    /**
     * Shows the policy bar for the policy id from the intent and, for each loaded policy with that
     * code, sends a POLICY card. While policyList is not loaded no card is sent.
     */
    private void loadPolicyInfo() { // 获取保单信息
        AgentApi.getPolicyByCode(orderStatus, new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        currentPolicyId = orderStatus;
                        if (simpleJsonEntity.getData().getGoodsName() != null) {
                            actionLayout.setVisibility(View.VISIBLE);
                            goodsNameView.setText(simpleJsonEntity.getData().getGoodsName());
                            doctorText.setText("被保人：" + simpleJsonEntity.getData().getInsuredName()); // 被保人

                            if (policyList != null && policyList.size() > 0) {
                                for (int i1 = 0; i1 < policyList.size(); i1++) {
                                    if (policyList.get(i1).getPolicyCode().equals(orderStatus)) {
                                        ChatMessage chatMessage = new ChatMessage();
                                        chatMessage.setCategoryName(policyList.get(i1).getCategoryName());
                                        chatMessage.setCreateTime(policyList.get(i1).getCreateTime());
                                        chatMessage.setGoodsName(policyList.get(i1).getGoodsName());
                                        chatMessage.setHolderName(policyList.get(i1).getHolderName());
                                        chatMessage.setInsuredName(policyList.get(i1).getInsuredName());
                                        chatMessage.setOrderedTime(policyList.get(i1).getOrderedTime());
                                        chatMessage.setPolicyCode(policyList.get(i1).getPolicyCode());
                                        chatMessage.setPolicyNumber(policyList.get(i1).getPolicyNumber());

                                        sendPolicyChange(chatMessage);
                                    }
                                }
                            }

                        } else {
                            actionLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Loads the booked time for planId into the same date and time fields that
     * loadAppointmentTimes and click(View) use.
     */
    private void loadAppointmentTime() {
        AgentApi.getAppointmentTimes("" + planId, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        dateStr = simpleJsonEntity.getData().getDateStr();
                        startTimeStr = simpleJsonEntity.getData().getStartTimeStr();
                        endTimeStr = simpleJsonEntity.getData().getEndTimeStr();
                        dayStr = simpleJsonEntity.getData().getDayStr();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Asks which policy is selected, shows its bar through loadPolicyGoods and stores its id.
     */
    private void loadPolicyId() { // 获取当前的保单code
        AgentApi.fetchSelectedPolicy(new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getPolicy_id() != null) {
                            loadPolicyGoods(simpleJsonEntity.getData().getPolicy_id());
                            currentPolicyId = simpleJsonEntity.getData().getPolicy_id();
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Opens the chat with serialized parameters; a null parameter does nothing.
     */
    public static void start(Context context, ChatParamEntity chatParamEntity) {
        if (chatParamEntity != null) {
            Intent intent = new Intent(context, ChatArkActivity.class);
            intent.putExtra("chatParamEntity", chatParamEntity);
            context.startActivity(intent);
        }
    }

    /**
     * Shows or hides the policy bar depending on whether the policy has a goods name.
     */
    private void loadPolicyGoods(String policy_id) {
        AgentApi.getPolicyByCode(policy_id, new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>()  {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getGoodsName() != null) {
                            actionLayout.setVisibility(View.VISIBLE);
                            goodsNameView.setText(simpleJsonEntity.getData().getGoodsName());
                            doctorText.setText("被保人：" + simpleJsonEntity.getData().getInsuredName()); // 被保人
                        } else {
                            actionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Also passes a policy id, which onCreate reads into orderStatus.
     */
    public static void startWithPolicy(Context context, ChatParamEntity chatParamEntity, String currentPolicyId) {
        if (chatParamEntity != null) {
            Intent intent = new Intent(context, ChatArkActivity.class);
            intent.putExtra("chatParamEntity", chatParamEntity);
            intent.putExtra("policyId", currentPolicyId);
            context.startActivity(intent);
        }
    }
    /**
     * Takes the first service level's id as planId and then loads its booked time.
     */
    private void loadLevels() {
        AgentApi.getServiceLevels(new ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<LevelsArkEntity>> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getList() != null && simpleJsonEntity.getList().size() > 0) {
                        planId = simpleJsonEntity.getList().get(0).getId();
                        loadAppointmentTime(); // 加载预约时间
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }
    /**
     * Reads whether the user likes the broker: true sets actionEnabled, the filled icon and
     * likeState 0, false the reverse with likeState 1. It sends brokerId, so loadAdvisoryService
     * must have set it.
     */
    private void loadPraiseState() {
        AgentApi.getBrokerLikes(brokerId, new ResponseCallback<SimpleJsonArkBEntity<ActionEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkBEntity<ActionEntity> simpleJsonEntity) {
                if (simpleJsonEntity.isData()) {
                    actionEnabled = true;
                    praiseImage.setBackgroundResource(R.drawable.chat_zan_1);
                    likeState = 0;
                } else {
                    actionEnabled = false;
                    praiseImage.setBackgroundResource(R.drawable.chat_buzan_1);
                    likeState = 1;
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }
    /**
     * Sends a praise entity; the result is read but not used.
     */
    private void submitPraise(PraiseSpecialistEntity praiseSpecialistEntity) {
        AgentApi.praiseSpecialist(praiseSpecialistEntity, new ResponseCallback<SimpleJsonEntity<PraiseSpecialistEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PraiseSpecialistEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getStatus() == 1) {
                    simpleJsonEntity.getResult();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Local broadcasts only, through LocalBroadcastManager; onDestroy unregisters the receiver.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, filter);
    }

    /**
     * Saves a rating; on "0000" the popup switches to its result view. The views are fields set by
     * showEvaluatePopup, which must have run.
     */
    private void submitEvaluate(EvaluateParamsArkEntity evaluateParams) {
        AgentApi.saveEvaluate(evaluateParams, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    evaluateSuccessView.setVisibility(View.VISIBLE);
                    evaluateTipView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    evaluateOptionsLayout.setVisibility(View.GONE);
                    commentPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }
    /**
     * Updates the profile; status 1 with a result toasts success and a failure toasts the response
     * text.
     */
    private void updateInfo(String nickName,String avatar,int age,String intro,int birthday) {
        AgentApi.updateUserInfo(nickName, avatar, age, intro, birthday, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity.getResult() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        showToast("更改成功");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast(s);
            }
        });
    }
    /**
     * Builds optTypeMsg unless chatParam is missing or selectedService is -1; the product name is
     * filled for skip types 0 and 6 and left out for 8.
     */
    private void buildOptTypeMsg() {
        if (chatParam == null) return;
        if (chatParam.getSelectedService() == -1) {
            return;
        }
        String chatTittle = "";
        if (currentPage == 0 || currentPage == 6) {
            if (chatParam.getChatUserConsultListProductEntity() != null) {
                chatTittle = chatParam.getChatUserConsultListProductEntity().getProductName();
            }
        }
        optTypeMsg = new OptTypeMsg();
        if (currentPage != 8) {
            optTypeMsg.setProductName(chatTittle);
        }
    }


    /**
     * Sends a file as a team file message. Files over 10 * 1024 * 1024 bytes, 10485760, stop with
     * a toast, so a 12 MB file is refused. The rest runs on uiHandler: stamp with an empty
     * command, send, append, prune older cards, redraw and watch the send.
     */
    private void sendFileMessage(final String path) {

        long fileSize = FileUtils2.getFileSize(path);
        if (fileSize > 10 * 1024 * 1024) {
            showToast("文件大小不得超过10M!");
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {


                    File file = new File(path);
                    IMMessage fileMessage = MessageBuilder.createFileMessage(teamId, SessionTypeEnum.Team,  file , file.getName());
                    inputText = "";
                    attachRemoteExtension(fileMessage);
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(fileMessage, false);
                    messages.add(fileMessage);

                    //删除多余的 services 消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if (chatMessage.getData() != null
                                        && chatMessage.getData().getCustom() != null
                                        && chatMessage.getData().getCustom().getType() != null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                    i--;
                                }
                            }
                        }
                    }

                    //只保留最后一条带按钮的机器人消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                    && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                    && chatMessage.getType() != null
                                    && chatMessage.getType().equals("BOT")
                                    && chatMessage.getData() != null
                                    && chatMessage.getData().getButtons() != null
                                    && chatMessage.getData().getButtons().size() > 3
                                    && i != (messages.size() - 1)){
                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                messages.remove(i);
                            }
                        }
                    }


                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(fileMessage, sendMessageFuture);

            }
        });
    }
    //分享
    private void sendShareMessage() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            if (popupListEntity!=null){
                ChatShareMsgEntity chatShare = new ChatShareMsgEntity(popupListEntity.getProductName(),
                        popupListEntity.getComment(),
                        popupListEntity.getUrl(),
                        popupListEntity.getImgUrl(),
                        1,
                        popupListEntity.getId() + "");
                ChatMessage customShapeAttachment = new ChatMessage("", chatShare);
                IMMessage customMessage = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customShapeAttachment);
                customMessage.setPushContent("【分享】");

                inputText = "";
                attachRemoteExtension(customMessage);
                InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(customMessage, false);
                messages.add(customMessage);
                //删除多余的 services 消息
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            if (chatMessage.getData() != null
                                    && chatMessage.getData().getCustom() != null
                                    && chatMessage.getData().getCustom().getType() != null
                                    && chatMessage.getData().getCustom().getType().equals("services")){
                                messages.remove(i);
                                i--;
                            }
                        }
                    }
                }
                //只保留最后一条带按钮的机器人消息
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                && chatMessage.getType() != null
                                && chatMessage.getType().equals("BOT")
                                && chatMessage.getData() != null
                                && chatMessage.getData().getButtons() != null
                                && chatMessage.getData().getButtons().size() > 3
                                && i != (messages.size() - 1)){
                            Log.d("abcdefg", "onSuccess:删除 " + i);
                            messages.remove(i);
                        }
                    }
                }
                chatAdapter.updateMessages(messages, avatar,consultId,"",true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                sendMessage(customMessage, sendMessageFuture);
            }
            }
        });
    }

    /**
     * Sends the appointment order card built from orderMsg; orderNo only has to be non-empty.
     */
    private void sendOrderMessage(final String orderNo) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderNo)) {

                    ChatMessage customShapeAttachment = new ChatMessage("", orderMsg);
                    IMMessage customMessage = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customShapeAttachment);
                    inputText = "";
                    attachRemoteExtension(customMessage);
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(customMessage, false);
                    messages.add(customMessage);
                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(customMessage, sendMessageFuture);
                }
            }
        });
    }

    /**
     * Rereads whether the user likes the broker after a local toggle: 0 clears actionEnabled, 1
     * sets it, any other value leaves it. mode 0 then refreshes the cached count, mode 1 also the
     * popup's counter.
     */
    private void fetchActionStatus(final int mode) {
        AgentApi.getActionStatus(brokerId, new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkNEntity<ActionEntity> response) {
                if (response.getData() != null) {
                    if (response.getData() == 0) {
                        actionEnabled = false;
                    }else if (response.getData() == 1){
                        actionEnabled = true;
                    }
                }
                if (mode == 0){
                    loadPraiseCount("0");
                }else if (mode == 1){
                    loadPraiseCount("1");
                }


            }
        });
    }


    /**
     * Sends paths one at a time from start: each posted runnable sends one image and then calls
     * this with start + 1, so the images go out in order. Example: three paths run indices 0, 1
     * and 2, and start 3 stops. An empty array sends nothing. Each step also closes both panels
     * and the keyboard.
     */
    private void sendImagesFrom(final int start, final String... paths) {

        if (start < paths.length)  {

            final String path = paths[start];
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    IMMessage imageMessage = MessageBuilder.createImageMessage(teamId, SessionTypeEnum.Team,  file , file.getName());
                    inputText = "";
                    attachRemoteExtension(imageMessage);
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(imageMessage, false);
                    messages.add(imageMessage);

                    //删除多余的 services 消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if (chatMessage.getData() != null
                                        && chatMessage.getData().getCustom() != null
                                        && chatMessage.getData().getCustom().getType() != null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                    i--;
                                }
                            }
                        }
                    }

                    //只保留最后一条带按钮的机器人消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                    && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                    && chatMessage.getType() != null
                                    && chatMessage.getType().equals("BOT")
                                    && chatMessage.getData() != null
                                    && chatMessage.getData().getButtons() != null
                                    && chatMessage.getData().getButtons().size() > 3
                                    && i != (messages.size() - 1)){
                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                messages.remove(i);
                            }
                        }
                    }

                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });

                    isLoading = false;

                    emojiPanel.setVisibility(View.GONE);
                    emojiPanelShown = false;
                    contentView.setVisibility(View.GONE);
                    emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                    hideKeyboard(toolbarView);
                    sendMessage(imageMessage, sendMessageFuture);
                    sendImagesFrom(start + 1, paths);

                }
            });
        }
    }
    /**
     * Adds one column per day and highlights the first. Tapping a column greys all of them,
     * highlights it, stores its 1-based index and loads its periods into the grid. Example: the
     * third column sets selectedDayIndex 3, which click(View) reads as calendarDays index 2.
     */
    private void buildCalendarDays(LinearLayout linearLayout, final TimeSlotAdapter timeSlotAdapter) {

        final List<TextView> weekList = new ArrayList<>();
        final List<TextView> dateList = new ArrayList<>();
        final List<View> xline = new ArrayList<>();

        for (int i = 0; i < calendarDays.size(); i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_time_view, null);
            TextView tv_order_time_week = (TextView) view.findViewById(R.id.tv_order_time_week);
            TextView tv_order_time_day = (TextView) view.findViewById(R.id.tv_order_time_day);
            View line = view.findViewById(R.id.line_order_time);

            tv_order_time_week.setText(calendarDays.get(i).getDayStr());
            tv_order_time_day.setText(calendarDays.get(i).getDateStr());

            weekList.add(tv_order_time_week);
            dateList.add(tv_order_time_day);
            xline.add(line);

            // Runs on every pass but always targets the first column.
            weekList.get(0).setTextColor(Color.parseColor("#333333"));
            dateList.get(0).setTextColor(Color.parseColor("#333333"));
            xline.get(0).setVisibility(View.VISIBLE);

            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int j = 0; j < calendarDays.size(); j++) {
                        weekList.get(j).setTextColor(Color.parseColor("#999999"));
                        dateList.get(j).setTextColor(Color.parseColor("#999999"));
                        xline.get(j).setVisibility(View.GONE);
                    }
                    selectedDayIndex = finalI + 1;
                    timeSlotAdapter.updateItems(calendarDays.get(finalI).getPeriodList());
                    weekList.get(finalI).setTextColor(Color.parseColor("#333333"));
                    dateList.get(finalI).setTextColor(Color.parseColor("#333333"));
                    xline.get(finalI).setVisibility(View.VISIBLE);
                }
            });

            linearLayout.addView(view);
        }
    }

    private void sendImageMessages( final String... paths) {

        sendImagesFrom(0, paths);
    }



    /**
     * Rebuilds selectable tags; null or empty data hides the layout. Each view's tag holds 0 or 1
     * for selected, and entries found in selectedList start selected. selectMode 1 ignores taps.
     * Views are appended to tagViews, which callers clear first. marLeft becomes each tag's right
     * margin.
     */
    private void addTagWords(WordWrapLayout mViewList,
                             int marLeft, List<String> data, List<String> selectedList,
                             final int selectMode) {
        mViewList.removeAllViews();
        if (data==null || data.size()<=0){
            mViewList.setVisibility(View.GONE);
            return;
        }
        mViewList.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(data.get(i));
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
            textView.setPadding(20, 8, 20, 8);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
            if (selectedList != null) {
                textView.setTag(0);
                textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                textView.setClickable(false);
                for (int j = 0; j < selectedList.size(); j++) {
                    if (data.get(i).equals(selectedList.get(j))) {
                        Log.d("abcdef", "addEvaluateWordView: data.get(i)"+data.get(i)+"--"+selectedList.get(j));
                        textView.setTag(1);
                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        textView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                        textView.setClickable(false);
                        Log.d("abcdef", "22 ");
                    }
                }
            } else {
                textView.setTag(0);
                textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                textView.setClickable(false);
            }
            // Setting a click listener makes a view clickable again, so the setClickable(false)
            // calls above do not stop taps.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode == 1) {
                        return;
                    }
                        if (textView.getTag()!=null && (Integer)textView.getTag()==0) {
                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                            textView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                            textView.setTag(1);
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                            textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                            textView.setTag(0);
                        }
                }
            });
            tagViews.add(textView);
            LinearLayout.LayoutParams mTagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mTagLayoutParams.setMargins(0, 0, marLeft, 0);
            mViewList.addView(textView, mTagLayoutParams);
        }

    }

    /**
     * Sends "保单列表" with the "/policy_list" command, without adding it to the list and without
     * clearing inputText.
     */
    private void sendPolicyList() {
        inputText = "/policy_list";
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, "保单列表");
                attachRemoteExtension(message);
                InvocationFuture<Void> sendMsgFuture =
                        ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                sendMessage(message, sendMsgFuture);
                inputEdit.setText("");
            }
        });
    }
    /**
     * Sends typed text, or the first argument when one is given. Typed "删除" also asks the server
     * to delete the team's stored messages and is then sent like any text. Blank text sends
     * nothing. The command is reset to "", so typed text carries none.
     */
    private void sendTextMessage(String... content) {
        String sentContent = content != null && content.length > 0 ? content[0]
                : inputEdit.getText().toString().trim();
        if(sentContent.equals("删除")){
            deleteMessage(tid);
        }
        if (!TextUtils.isEmpty(sentContent)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, sentContent);
                    inputText = "";
                    attachRemoteExtension(message);
                    ImService imService = ImService.getInstance(ChatArkActivity.this);
                    InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                    messages.add(message);
                    // 移除收到的 services 类型消息
                    for(int i =0;i<messages.size();){
                        if(messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage= (ChatMessage) messages.get(i).getAttachment();
                            if(messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if(chatMessage.getData()!=null && chatMessage.getData().getCustom()!=null &&
                                        chatMessage.getData().getCustom().getType()!=null && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                    i--;
                                }
                            }
                        };
                        i++;
                    }
                    // 移除按钮多于3个的 BOT 消息，最后一条除外
                    for(int i =0;i<messages.size();){
                        if(messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage= (ChatMessage) messages.get(i).getAttachment();
                            if(messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if(chatMessage.getType()!=null && chatMessage.getType().equals("BOT") && chatMessage.getData()!=null && chatMessage.getData().getButtons()!=null && chatMessage.getData().getButtons().size()>3){
                                    if(i != messages.size()-1){
                                        Log.d("abcdefg", "onSuccess:删除 " + i);
                                        messages.remove(i);
                                    }
                                }
                            }
                        };
                        i++;
                    }
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, sendMsgFuture);
                    inputEdit.setText("");
                }
            });
        }
    }
    /**
     * Asks whether the broker can be called and opens the dial popup on true, the notice popup on
     * false.
     */
    private void requestChatStatus() {
        AgentApi.getChatStatus(new ResponseCallback<SimpleJsonArkBEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<String> responseBody) {
                if (responseBody != null && responseBody.getCode().equals("0000")) {
                    if (responseBody.isData()) {
                        showCallTipPopup();
                    } else {
                        showCallNoTipPopup();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }
    /**
     * Submits the appointment; "0000" shows a toast, failures are ignored.
     */
    private void changeAppointment(AppointmentLogsArkEntity appointmentLogsEntity) {
        AgentApi.submitAppointment(appointmentLogsEntity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if(response.getCode().equals("0000")){
                    showToast("更改成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
            }
        });
    }
    /**
     * Watches a send without asking for the exit prompt.
     */
    private void sendMessage(final IMMessage message, InvocationFuture<Void> sendMsgFuture) {
        attachSendCallback(message, sendMsgFuture, false);
    }
    /**
     * Shares productDetail as a card; does nothing until loadProductDetail has stored it.
     */
    private void shareProduct(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (productDetail !=null){
                    ChatShareMsgEntity chatShareMsgEntity = new ChatShareMsgEntity(productDetail.getName(),productDetail.getComment(),productDetail.getUrl(),productDetail.getAndroidImg(),1,productDetail.getProductId());
                    ChatMessage chatMessage = new ChatMessage("",chatShareMsgEntity);
                    IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,"",chatMessage);
                    message.setPushContent("【分享】");
                    inputText = "";
                    attachRemoteExtension(message);
                    ImService imService = ImService.getInstance(ChatArkActivity.this);
                    InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                    messages.add(message);
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, sendMsgFuture);
                }
            }
        });
    }
    /**
     * Shares the card from chatParam and asks for the exit prompt once the send succeeds.
     */
    private void shareChatParam(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatShareMsgEntity chatShareMsgEntity = chatParam.getChatShareMsgEntity();
                ChatMessage chatMessage = new ChatMessage("",chatShareMsgEntity);
                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,"",chatMessage);
                message.setPushContent("【分享】");
                inputText = "";
                attachRemoteExtension(message);
                ImService imService = ImService.getInstance(ChatArkActivity.this);
                InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                messages.add(message);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                attachSendCallback(message, sendMsgFuture, true);
            }
        });
    }
    /**
     * Shows the policy bar with the given product and insured names.
     */
    private void showInsuredInfo(String productName,String insureName) {
        actionLayout.setVisibility(View.VISIBLE);
        goodsNameView.setText(productName);
        doctorText.setText("被保人："+insureName);
    }
    /**
     * Sets the row's status from the send result and redraws. Only a successful send of a custom
     * message whose attachment type is "" with exitOnSuccess true opens the exit dialog;
     * shareChatParam is the caller that passes true.
     */
    private void attachSendCallback(final IMMessage message, InvocationFuture<Void> sendMsgFuture, final boolean exitOnSuccess) {
        sendMsgFuture.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
              Log.d("abcdefga", "onSuccess: "+param);
                message.setStatus(MsgStatusEnum.success);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                if(message.getMsgType() == MsgTypeEnum.custom) {
                    // The local named messages shadows the field inside this block; the redraw
                    // above uses the field.
                    ChatMessage messages = (ChatMessage) message.getAttachment();
                    if (messages.getType().equals("")) {
                        if (exitOnSuccess) {
                            showExitConfirm();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                Log.d("abcdefga", "onFailed: "+code);
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("abcdefga", "onException: "+exception);
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
            }
        });
    }
    /**
     * Rebuilds the tag buttons; the label text chooses the action on tap, so renaming an entry
     * changes what it does. "结束会话" leaves the queue in stage 2, ends the session in stage 1 and
     * does nothing in stage 0.
     */
    private void renderTags(ViewGroup viewGroup, final List<String> list) {
        viewGroup.removeAllViews();
        if (list != null) {
            optionViews.clear();
           for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_chat, null);
                final TextView tagView = (TextView) view.findViewById(R.id.tag_textview);
                tagView.setText(list.get(i));
                tagView.setTag("");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if(tagView.getText().equals("发送保单")){
                            showPolicyPopup(policyList);
                         }else  if(tagView.getText().equals("切换保单")){
                            showPolicyListPopup();
                        }else if(tagView.getText().equals("结束会话")){
                             if(chatState == 2){
                                 requestQueueStatus();
                             }else if(chatState == 1){
                                 terminateSession();
                             }
                        }else if(tagView.getText().equals("保单服务")){
                             // The command is set before calling sendTextMessage(String), which
                             // keeps it.
                             inputText = "/policy_service";
                             sendTextMessage("保单服务");
                             // This local "policy_service" card is added to the list but never
                             // sent, so only this device shows it. The command itself goes through
                             // sendTextMessage above.
                             ChatMessage chatMessage= new ChatMessage();
                             ChatMessage barray = new ChatMessage("policy_service", chatMessage);
                             IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", barray);
                             messages.add(message);
                             chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                             listView.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     listView.setSelection(messages.size());
                                 }
                             });
                        }else if(tagView.getText().equals("保全变更")){
                            inputText = "/policy_information_change";
                             sendTextMessage("保全变更");
                        }else if(tagView.getText().equals("预约沟通")){
                            // Opens the appointment flow, which loads the calendar before showing
                            // the picker.
                            loadAppointmentTimes();
                        }else if(tagView.getText().equals("服务评价")){
                            // Opens the rating flow, which loads any earlier rating first.
                            loadEvaluateParams();
                        }
                    }
                });
                optionViews.add(tagView);
                viewGroup.addView(view);
            }
        }
    }
    /**
     * Draws productList into the current container. A product with an id and a type opens its
     * detail page and closes the quick-insure popup; others show a toast.
     */
    private void renderQuickPopup() {
        policyListContainer.removeAllViews();
        Log.d("abcdef", "addkuaisu: "+ productList.size());
                if (productList !=null){
                    for (int i = 0; i <  productList.size(); i++) {
                        final int position=i;
                        final View view = LayoutInflater.from(this).inflate(R.layout.quick_popup_item, null);
                        ImageView imageView = view.findViewById(R.id.type);
                        TextView product_name = view.findViewById(R.id.product_name);
                        product_name.setText(productList.get(i).getProductName());
                        if (productList.get(i).getProductIdType() == 1){
                                imageView.setImageResource(R.drawable.zhongji_icon);
                        }  else if(productList.get(i).getProductIdType() == 2){
                            imageView.setImageResource(R.drawable.shouxian_icon);
                        } else if(productList.get(i).getProductIdType() == 3){
                            imageView.setImageResource(R.drawable.yiliao_icon);
                        } else if(productList.get(i).getProductIdType() == 4){
                            imageView.setImageResource(R.drawable.yiwai_icon);
                        } else if(productList.get(i).getProductIdType() == 5){
                            imageView.setImageResource(R.drawable.other_icon);
                        }else {
                            imageView.setImageResource(R.drawable.other_icon);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(productList.get(position).getProductId()) && productList.get(position).getProductIdType() !=null){
                                    ProductDetailEntity productDetailEntity = new ProductDetailEntity();
                                    productDetailEntity.setProductId(productList.get(position).getProductId());
                                    ProductDetailPageActivity.start10(ChatArkActivity.this, productDetailEntity);
                                    privacyPopup.dismiss();
                                }else {
                                    showToast("此产品无法在蜗牛平台投保，具体投保方式请联系经纪人");
                                }
                            }
                        });
                        policyListContainer.addView(view);
                    }
                }

    }
    /**
     * Two entries, under the three-entry limit, so expandState becomes 2 and the toggle hides.
     */
    private void setupServiceTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("保单服务");
        menuItems.add("保全变更");
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }
    /**
     * Agent-stage menu with send policy and end session; two entries, toggle hidden.
     */
    private void setupSessionTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("发送保单");
        menuItems.add("结束会话");
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }
    /**
     * Assistant-stage menu; three entries is not more than three, so all show and the toggle
     * hides.
     */
    private void setupSwitchTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("切换保单");
        menuItems.add("保单服务");
        menuItems.add("保全变更");
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }

    // Attach extended custom fields to a remote IMMessage.
    private void attachRemoteExtension(IMMessage message) {
        // Replaces any earlier extension with a new map: userVisible from messageState, csVisible
        // always 1, the current sessionId, userType "USER" and command from inputText. Values are
        // read at the moment of the call, so inputText and messageState must be set first.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("userVisible", messageState);
        ext.put("csVisible", 1);
        ext.put("sessionId", sessionId);
        ext.put("userType", "USER");
        ext.put("command", inputText);
        message.setRemoteExtension(ext);
    }

    /**
     * Sends "保单服务 " with the policy service command and userVisible 0. sendTextMessage(String)
     * stamps its message before setting messageState to 1, so only this message carries 0.
     */
    private void startPolicyService() {
        inputText = "/policy_service";
        messageState = 0;
        sendTextMessage("保单服务 ");
    }

    /**
     * Confirm dialog: the first listener finishes the activity, the second closes the dialog.
     */
    private void showExitConfirm() {
        if (!exitConfirmEnabled) return;
        final StayCurrentPageDialog dialog = new StayCurrentPageDialog(this);
        dialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        }});
    }

    /**
     * Builds the rating popup. With a previous score it shows read-only results; otherwise the
     * stars are live and the tag set follows the rating. Submitting needs a rating and sends
     * score, tags and comment for brokerId.
     */
    protected void showEvaluatePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_evaluate, null);
        ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
        Button submitButton = (Button) layout.findViewById(R.id.lastSubmitButton);
        evaluateSuccessView = (TextView) layout.findViewById(R.id.tv_more);
        evaluateTipView = (TextView) layout.findViewById(R.id.tv_moretv);
        bottomLayout = (LinearLayout) layout.findViewById(R.id.ll_count);
        evaluateOptionsLayout = (RelativeLayout) layout.findViewById(R.id.rl_lastSubmitButton);
        commentEdit = (EditText) layout.findViewById(R.id.et_add_content);
        ratingText = (TextView) layout.findViewById(R.id.tv_text);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goodTags.clear();
        badTags.clear();
        goodTags.add("非常专业");
        goodTags.add("讲解细致");
        goodTags.add("保障方案很满意");
        goodTags.add("沟通顺畅");
        goodTags.add("态度好");
        goodTags.add("出方案速度快");
        badTags.add("不专业");
        badTags.add("讲解不到位");
        badTags.add("保障方案不满意");
        badTags.add("沟通困难");
        badTags.add("没有耐性");
        badTags.add("态度不好");
        commentPanel = layout.findViewById(R.id.comment_editpanel);
        commentPanel.requestFocus();
        commentPanel.requestFocusFromTouch();
        optionLayout = (WordWrapLayout) layout.findViewById(R.id.wwl_evaluate);
        ratingBar = (RatingBarView) layout.findViewById(R.id.ratingbarview);
        ratingBar.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey_new));
        ratingBar.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star_new));
        ratingBar.setStarCount(5);
        ratingBar.setStarSize(100.0f);
        if (evaluateScore != 0) {
            ratingBar.setRating(evaluateScore, false);
            ratingBar.setClickable(false);
            tagViews.clear();
            if (!TextUtils.isEmpty(evaluateTag)) {
                ratingText.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                // Example: "态度好,沟通顺畅" becomes "\"态度好\"/\"沟通顺畅\"", quoted and slash-joined, and the
                // result is written back into evaluateTag.
                List<String> tagList = Arrays.asList(evaluateTag.split(","));
                evaluateTag = "";
                for (int i = 0; i < tagList.size(); i++) {
                    if (i == tagList.size() - 1) {
                        evaluateTag = evaluateTag + "\"" + tagList.get(i) + "\"";
                    } else {
                        evaluateTag = evaluateTag + "\"" + tagList.get(i) + "\"" + "/";
                    }
                }
                ratingText.setText(evaluateTag);
            }
            if (!TextUtils.isEmpty(actionLabel)) {
                evaluateTipView.setText(actionLabel);
            }
            evaluateSuccessView.setVisibility(View.VISIBLE);
            evaluateTipView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            evaluateOptionsLayout.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
        } else {
            ratingBar.setClickable(true);
            evaluateSuccessView.setVisibility(View.GONE);
            evaluateTipView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            evaluateOptionsLayout.setVisibility(View.VISIBLE);
            commentPanel.setVisibility(View.VISIBLE);
            ratingBar.setRating(0, false);
            ratingText.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);
        }
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            public void onRatingChanged(Object sender, int rating) {
                currentStep = rating;
                // Ratings 3 to 5 offer the positive tags, 1 and 2 the negative ones; tagViews is
                // cleared first so only the current set counts at submit.
                if (rating > 2) {
                    tagViews.clear();
                    addTagWords(optionLayout, 0, goodTags, null, 0);
                } else {
                    tagViews.clear();
                    addTagWords(optionLayout, 0, badTags, null, 0);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentStep == 0) {
                    showToast("请选择评分");
                    return;
                }
                String tags = "";
                // Collects selected tags followed by commas; the last comma is removed below.
                // Example: two picks give "非常专业,态度好," and then "非常专业,态度好".
                for (int i = 0; i < tagViews.size(); i++) {
                    TextView tv = tagViews.get(i);
                    int isSelected = (Integer) tv.getTag();
                    if (isSelected == 1) {
                        tags += tv.getText().toString() + ",";
                    }
                }
                if (tags != null && tags.length() > 1 && tags.contains(",")) {
                    tags = tags.substring(0, tags.length() - 1);
                }
                EvaluateParamsArkEntity entity = new EvaluateParamsArkEntity();
                String content = commentEdit.getText().toString();
                entity.setContent(content);
                entity.setBrokerId(brokerId);
                entity.setScore(currentStep);
                entity.setTags(tags);
                submitEvaluate(entity);
                // Shows the comment in the result view before the server answers; submitEvaluate
                // switches views on success.
                evaluateTipView.setText(content);
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Shown after the layout pass so anchorView is attached when the popup is placed.
        findViewById(R.id.all_view_layout).post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    protected void showInsOrderPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The popup view is built once and reused while popupWindow still holds it. The adapter
        // and item listener are set again on every call.
        if (popupWindow == null || popupListView == null
                || popupWindow.getContentView().findViewById(R.id.pop_listview) != popupListView) {
            // popupWindow is shared with the rating and broker popups, so the held window is
            // reused only while its content still contains popupListView.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popupwindow, null);
            popupListView = (ListView) layout.findViewById(R.id.pop_listview);
            ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupWindow.dismiss();
                    MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderListClose");
                }
            });
        }
        // Adapter and item listener are set on every call, whether the view was rebuilt or reused.
        popupListView.setAdapter(popupAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdaa", "点了一下" + position);
                // Picks the tapped order; while popupItems is null the earlier pick is shared.
                if (popupItems != null) {
                    popupListEntity = popupItems.get(position);
                }
                sendShareMessage();
                popupWindow.dismiss();
                MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderList");
                MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderSend");
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Anchored at the consult-service entry, after its layout pass.
        findViewById(R.id.to_my_order).post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(consultServiceView, Gravity.BOTTOM, 0, 0);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    // Asks the backend to delete the messages stored under the given id.
    public void deleteMessage(String messageId) {
        // Sends a DELETE with an empty body to the messages path followed by the id; auth comes
        // from TokenManager and UserConfig rather than LoginCache as in the other direct requests.
        // The response is only logged and closed.
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiUrl.getUrl("/front/api/neo-im-service/auth-api/messages/tid/") + messageId).delete(body);
        builder.addHeader("token", TokenManager.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        builder.addHeader("userId", UserConfig.getInstance().getUserId());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse:删除 " + response.body().toString());
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });
    }

    // Downloads the image and copies it into the public pictures folder, then lets the media scanner know.
    public void saveQrCodeToAlbum(final String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    // Integer.MIN_VALUE for both sizes asks Glide for the original size; get()
                    // blocks, which this background thread allows.
                    file = (File) Glide.with(ChatArkActivity.this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile();
                    File albumDir = new File(picturesDir, "Beauty");
                    if (!albumDir.exists()) {
                        albumDir.mkdirs();
                    }
                    // Named by the current millisecond time with ".jpg", inside a "Beauty" folder
                    // of the public pictures directory.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File target = new File(albumDir, fileName);
                    FileUtils2.copyFile(file, target);
                    // The scan broadcast lets the gallery index the copy.
                    ChatArkActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(target.getPath()))));
                } catch (Exception e) {
                    // Any failure, including a failed copy, returns null and so the failure toast.
                    file = null;
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                // The toast is shown once the background work ends: the saved toast only when it
                // succeeded, else a failure toast.
                if (file == null) {
                    Toast.makeText(ChatArkActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ChatArkActivity.this,
                        "二维码已成功保存至相册，请通过微信扫码添加好友",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute(new Void[0]);
    }

    /**
     * Full-screen list of policyList. A row tap sends a POLICY card for that policy, closes the
     * popup and shows it in the policy bar; the detail area opens the policy detail screen. Taps
     * outside a row close the popup. It does not dim the window, though dismissal resets opacity
     * to 1.
     */
    protected void showPolicyListPopup() {
        policyItemViews.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_baodanlist, null);
        policyListContainer = (LinearLayout) layout.findViewById(R.id.pop_list);
        ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        policyPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                policyPopup.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                policyPopup.dismiss();
            }
        });
        policyListContainer.removeAllViews();
        if (policyList != null) {
            for (int i = 0; i < policyList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.popupwindow_baodanlist_item, null);
                TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);
                ImageView categoryIcon = (ImageView) itemView.findViewById(R.id.iv_xianzhong);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                TextView holderText = (TextView) itemView.findViewById(R.id.tv_toubaoren);
                TextView insuredText = (TextView) itemView.findViewById(R.id.tv_beibaoren);
                RelativeLayout detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_xiang);
                View divider = itemView.findViewById(R.id.view_xu);
                timeText.setText(policyList.get(i).getOrderedTime());
                nameText.setText(policyList.get(i).getGoodsName());
                holderText.setText("投保人：" + policyList.get(i).getHolderName());
                insuredText.setText("被保人：" + policyList.get(i).getInsuredName());
                // The category text picks the icon by substring, in this order; unknown categories
                // get the generic icon.
                if (policyList.get(i).getCategoryName().contains("重疾")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                } else if (policyList.get(i).getCategoryName().contains("意外")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                } else if (policyList.get(i).getCategoryName().contains("医疗")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                } else if (policyList.get(i).getCategoryName().contains("寿")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_shou);
                } else {
                    categoryIcon.setBackgroundResource(R.drawable.other_icon);
                }
                // The last row hides its divider.
                if (i == policyList.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PolicylistrobotEntity policy = policyList.get(index);
                        ChatMessage message = new ChatMessage();
                        message.setCategoryName(policy.getCategoryName());
                        message.setCreateTime(policy.getCreateTime());
                        message.setGoodsName(policy.getGoodsName());
                        message.setHolderName(policy.getHolderName());
                        message.setInsuredName(policy.getInsuredName());
                        message.setOrderedTime(policy.getOrderedTime());
                        message.setPolicyCode(policy.getPolicyCode());
                        message.setPolicyNumber(policy.getPolicyNumber());
                        sendPolicyChange(message);
                        policyPopup.dismiss();
                        showInsuredInfo(policyList.get(index).getGoodsName(),
                                policyList.get(index).getInsuredName());
                    }
                });
                detailLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PolicyDetailArkActivity.startWithPolicyId(ChatArkActivity.this,
                                policyList.get(index).getPolicyCode());
                        policyPopup.dismiss();
                    }
                });
                policyListContainer.addView(itemView);
            }
        }
        policyPopup.setFocusable(true);
        policyPopup.setOutsideTouchable(false);
        findViewById(R.id.all_view_layout).post(new Runnable() {
            public void run() {
                policyPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        policyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Searchable policy popup over the shared policyAdapter. Typing filters by goods name, policy
     * number, holder or insured name, and the clear button restores the full list. A row tap sends
     * a POLICY card for that row and clears the search.
     */
    protected void showPolicyPopup(List<PolicylistrobotEntity> policyList2) {
        menuLayouts.clear();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lay = inflater.inflate(R.layout.popupwindow_im_baodanlist, null);
        cardLayout = (LinearLayout) lay.findViewById(R.id.pop_list);
        ImageView iv_dimiss = (ImageView) lay.findViewById(R.id.iv_dimiss);
        EditText search_edittext = (EditText) lay.findViewById(R.id.search_edittext);
        TextView tv_clear = (TextView) lay.findViewById(R.id.tv_clear);
        policySearchListView = (ListView) lay.findViewById(R.id.pop_listview);

        lay.measure(0, 0);
        policySearchPopup = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        policySearchListView.setAdapter(policyAdapter);
        policyAdapter.setPolicies(policyList);
        iv_dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policySearchPopup.dismiss();
            }
        });
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policySearchPopup.dismiss();

            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edittext.setText("");
                policyAdapter.setPolicies(policyList);

            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Substring match on four fields; every keystroke builds a fresh list. Example:
                // typing a holder's name keeps only that person's policies.
                filteredPolicies = new ArrayList<>();
                filteredPolicies.clear();
                for (int j = 0; j < policyList.size(); j++) {
                    if (policyList.get(j).getGoodsName().contains(s.toString()) ||
                            policyList.get(j).getPolicyNumber().contains(s.toString()) ||
                            policyList.get(j).getHolderName().contains(s.toString()) ||
                            policyList.get(j).getInsuredName().contains(s.toString())) {
                        filteredPolicies.add(policyList.get(j));
                    }
                }
                policyAdapter.setPolicies(filteredPolicies);
            }
        });
        policySearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdaa","点了一下"+position);
                ChatMessage message = null;
                message = new ChatMessage();
                // Rows index into the full list while the trimmed box is empty and into
                // filteredPolicies otherwise.
                if (search_edittext.getText().toString().trim().isEmpty()) {
                    message.setCategoryName(policyList.get(position).getCategoryName());
                    message.setCreateTime(policyList.get(position).getCreateTime());
                    message.setGoodsName(policyList.get(position).getGoodsName());
                    message.setHolderName(policyList.get(position).getHolderName());
                    message.setInsuredName(policyList.get(position).getInsuredName());
                    message.setOrderedTime(policyList.get(position).getOrderedTime());
                    message.setPolicyCode(policyList.get(position).getPolicyCode());
                    message.setPolicyNumber(policyList.get(position).getPolicyNumber());
                } else {
                    message.setCategoryName(filteredPolicies.get(position).getCategoryName());
                    message.setCreateTime(filteredPolicies.get(position).getCreateTime());
                    message.setGoodsName(filteredPolicies.get(position).getGoodsName());
                    message.setHolderName(filteredPolicies.get(position).getHolderName());
                    message.setInsuredName(filteredPolicies.get(position).getInsuredName());
                    message.setOrderedTime(filteredPolicies.get(position).getOrderedTime());
                    message.setPolicyCode(filteredPolicies.get(position).getPolicyCode());
                    message.setPolicyNumber(filteredPolicies.get(position).getPolicyNumber());
                }
                // The box is cleared before the card is sent and the popup closes.
                search_edittext.setText("");
                sendPolicyChange(message);
                policySearchPopup.dismiss();
            }
        });
        policySearchPopup.setFocusable(true);
        policySearchPopup.setOutsideTouchable(false);
        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                policySearchPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        policySearchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    // Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatRefreshEvent event) {
        // On a refresh event with messages present, clears the saved tid and aid, reloads the
        // latest 50 messages, replacing the list, and reloads the policies.
        if (messages != null && messages.size() > 0) {
            IMHEntity imhEntity = new IMHEntity();
            imhEntity.setTid(tid);
            imhEntity.setAccId(accId);
            imhEntity.setTimestamp(new Date().getTime());
            imhEntity.setSize(50);
            //重置标签
            AppPreferences.getInstance().setTid("");
            AppPreferences.getInstance().setAid("");
            loadHistoryMessages(false, imhEntity);
            loadPolicyList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ChatFinishEvent event) {
        // Closes the chat when another screen posts the finish event.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissPopupEvent(PolicyPopupDismissEvent event) {
        // policySearchPopup is assigned only in showPolicyPopup, so this event assumes that method has
        // run at least once.
        policySearchPopup.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangedEvent(ChatDataChangedEvent event) {
        Log.d("abcdefg", "Event: 333333333333");
        // Redraws from the adapter's current data without handing the list over again.
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 提交投诉
     *
     * @param entity
     * @param pw
     */
    protected void submitComplaint(TucaoEntity entity, final PopupWindow pw) {
        AgentApi.sendComplaint(entity, new ResponseCallback<SimpleJsonArkEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("网络异常，请检查网络设置");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if (response.getCode().equals("0000")) {
                    pw.dismiss();
                }
            }
        });
    }

    /**
     * 保单列表
     */
    protected void loadPolicyList() {
        // Loads the user's policies into policyList and the adapter; the broker entry icon shows
        // only when at least one exists.
        AgentApi.getRobotPolicyList(new ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicylistrobotEntity>> response) {
                if (response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        policyList = response.getData();
                        menuItems = new ArrayList<>();
                        policyAdapter.setPolicies(policyList);
                        if (policyList.size() > 0) {
                            policyEntryView.setVisibility(View.VISIBLE);
                        } else {
                            policyEntryView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }


    /**
     * Broker card popup built from advisoryEntity, so loadAdvisoryService must have stored it. It
     * shows avatar, intro, level styling, like count, QR code and like, complaint and plan
     * buttons, and drops down under the title view. Swiping up on the card closes it.
     */
    protected void showBrokerPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lay = inflater.inflate(R.layout.popupwindow_chat, null);
        ImageView btn_close = (ImageView) lay.findViewById(R.id.dimiss_iv);
        ImageView photo = (ImageView) lay.findViewById(R.id.photo);//二维码
        TextView more_tv = (TextView) lay.findViewById(R.id.more_tv);
        TextView text_tv = (TextView) lay.findViewById(R.id.text_tv);
        ImageView pop_iv = (ImageView) lay.findViewById(R.id.pop_iv);//头像
        ImageView pop_praise = lay.findViewById(R.id.pop_praise);
        ImageView tousu = lay.findViewById(R.id.tousu);// 投诉按钮
        ImageView pop_processcustomstatus = lay.findViewById(R.id.pop_processcustomstatus);// 发布保险计划
        TextView pop_levelrank = (TextView) lay.findViewById(R.id.pop_levelrank);
        TextView pop_nickname = (TextView) lay.findViewById(R.id.pop_nickname);
        LinearLayout ll_baozhang = lay.findViewById(R.id.ll_baozhang);
        allLayout = (LinearLayout) lay.findViewById(R.id.ll_all);
        praiseCountText = lay.findViewById(R.id.pop_praise_tv);
        LinearLayout pop_levelrank_bg = lay.findViewById(R.id.pop_levelrank_bg);
        ImageView pop_levelrank_iv = lay.findViewById(R.id.pop_levelrank_iv);//经纪人 头像底框
        TextView photoText = lay.findViewById(R.id.text_photo);//扫描
        lay.measure(0, 0);
        popupWindow = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        // Long-clickable so the gesture detector can receive long presses. Every touch on the card
        // is passed to swipeGestureDetector, and its result decides whether the touch is consumed.
        allLayout.setLongClickable(true);
        allLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return swipeGestureDetector.onTouchEvent(event);
            }
        });

        if (!TextUtils.isEmpty(advisoryEntity.getBrokerAvatar())) {
            ImageLoader.getInstance().displayImage(advisoryEntity.getBrokerAvatar(), pop_iv, ImageUtils.iconOptions());
        }
        if (advisoryEntity.getExperEtIntroduction() != null) {
            text_tv.setText(advisoryEntity.getExperEtIntroduction());
        }

        // Same level codes as the header, each with its own text color, background and avatar
        // frame.
        if (advisoryEntity.getLevelType() != null) {
            if (advisoryEntity.getLevelType().equals("3")) {
                pop_levelrank.setText("初级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryEntity.getLevelType().equals("4")) {
                pop_levelrank.setText("中级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#C18867"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_zhongji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
            } else if (advisoryEntity.getLevelType().equals("5")) {
                pop_levelrank.setText("高级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#7E7896"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_gaoji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_gaoji);
            } else if (advisoryEntity.getLevelType().equals("6")) {
                pop_levelrank.setText("资深经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#957A18"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_zishen);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_zishen);
            } else if (advisoryEntity.getLevelType().equals("2")) {
                pop_levelrank.setText("专属经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryEntity.getLevelType().equals("1")) {
                pop_levelrank.setText("保险咨询体验");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            }
        }


        // The like count is the value cached when the popup is built.
        pop_nickname.setText(advisoryEntity.getBrokerNickname());
        praiseCountText.setText(praiseCount + "赞");

        //有发布保险计划
        if (advisoryEntity.isBuyConsultService() == true && advisoryEntity.isHasPublishedRiskReport() == true) {
            pop_processcustomstatus.setBackgroundResource(R.drawable.chat_fabu);
        }


/**
 * 保障按钮详情
 */
        ll_baozhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the plan page only when hasPlan is true.
                if (hasPlan) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(AppConstants.planUrl + planId);
                    param.setTitle("我的方案");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, param);
                }
            }
        });

/**
 *投诉列表相关事件
 */
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ComplaintArkActivity.launch(ChatArkActivity.this);


            }
        });
        //判断点赞颜色状态
        if (!actionEnabled) {
            pop_praise.setBackgroundResource(R.drawable.chat_buzan);
            likeState = 1;
        } else {
            pop_praise.setBackgroundResource(R.drawable.chat_zan);
            likeState = 0;
        }

        /**
         *点赞相关事件
         */
        pop_praise.setOnClickListener(new View.OnClickListener() {
            // Flips the icon and flag at once; fetchActionStatus(1) then reads the server state
            // and writes the count into praiseCountText.
            @Override
            public void onClick(View view) {
                if (!actionEnabled) {
                    Log.d("abcdef", "onClick: 点赞");
                    pop_praise.setBackgroundResource(R.drawable.chat_zan);
                    actionEnabled = true;
                } else {
                    Log.d("abcdef", "onClick: 取消点赞");
                    pop_praise.setBackgroundResource(R.drawable.chat_buzan);
                    actionEnabled = false;
                }
                fetchActionStatus(1);
            }
        });
        // Glide is only called while the activity is alive; the QR image skips both caches, so it
        // is fetched fresh each time.
        if (!isActivityDestroyed(this)) {
            if (advisoryEntity.getWechatQrCode() != null) {
                Glide.with(this)
                        .load(advisoryEntity.getWechatQrCode())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(photo);
                photoText.setText("长按识别图中二维码\n添加咨询师企业微信");
            } else {
                photoText.setText("跟经纪人私聊获得\n添加方式");
            }
        }

        // Closing rereads the like state so the header icon matches the server.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                loadPraiseState();
            }
        });
        // Intros longer than 52 characters show "more", which raises the line limit to 10000.
        if (text_tv.getText().length() > 52) {
            more_tv.setVisibility(View.VISIBLE);
        } else {
            more_tv.setVisibility(View.GONE);
        }
        Log.d("abcdef", "PopWindow: " + text_tv.getText().length());
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_tv.setMaxLines(10000);
                more_tv.setVisibility(View.GONE);
            }
        });
        // Posted so the title has been laid out before the drop-down is placed under titleView.
        findViewById(R.id.tv_title).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(titleView);
            }
        });

    }
    /**
     * Full-screen QR popup for a broker card: QR and portrait through Universal Image Loader, name
     * and category text, and a long press on the QR hands its URL to SaveImageListener. A tap
     * anywhere on the content closes it.
     */
    protected void showRiskPopup(String contentImage, String portraitImage, String displayName, String category) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_fengxian, null);
        final ImageView imageContent = contentView.findViewById(R.id.iv_code);
        ImageView imagePortrait = contentView.findViewById(R.id.iv_head);
        final TextView textName = contentView.findViewById(R.id.tv_name);
        final TextView textCategory = contentView.findViewById(R.id.tv_name_xiao);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The local contentView here is the popup's view and shadows the field.
        filterPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        textName.setText(displayName);
        textCategory.setText(category);
        DisplayImageOptions options = ImageUtils.initLoaderForIcons(this);
        ImageLoader.getInstance().displayImage(contentImage, imageContent, options);
        DisplayImageOptions headOptions = ImageUtils.headDisplayOptions();
        ImageLoader.getInstance().displayImage(portraitImage, imagePortrait, headOptions);
        imageContent.setOnLongClickListener(new SaveImageListener(ChatArkActivity.this, contentImage));
        filterPopup.setFocusable(true);// 使其聚集
        filterPopup.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        mainView.post(new Runnable() {
            @Override
            public void run() {
                filterPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Loads a server notice and shows it in the privacy popup only when the payFinish preference
     * is 1.
     */
    protected void fetchChatMessage() {
        AgentApi.getCustomerNotification(new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // The agree button sets this preference to 0, so the notice stays closed on later
                // visits until it is set to 1 again.
                if(AppPreferences.getInstance().getPayFinish() == 1) {
                    showPrivacyPopup(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

        });
    }

    /**
     * 时间段点击
     * @param v views
     */
    @Override
    public void click(View v) {
        int position = (int)v.getTag();
        switch (v.getId()) {
            case R.id.rl_item_order_time:
                for (int i = 0; i < calendarDays.size(); i++) {
                    for (int j = 0; j < calendarDays.get(i).getPeriodList().size(); j++) {
                        calendarDays.get(i).getPeriodList().get(j).setClick(false);
                    }
                }

                selectedDate = calendarDays.get(selectedDayIndex - 1).getDateStr();
                appointmentDateStr = calendarDays.get(selectedDayIndex - 1).getDateStr();
                appointmentDayStr = calendarDays.get(selectedDayIndex - 1).getDayStr();
                Log.d("abcdef", "click: clooseDay:"+selectedDate+"--mDay:"+appointmentDateStr+"--mWeek:"+appointmentDayStr);
                // A full slot shows a toast and clears hasSelectedSlot, so confirm refuses until
                // another slot is picked.
                if (calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).isSelectable()) {
                    calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).setClick(true);
                    queryText = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getEndTimeStr();
                    lastQuery = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getEndTimeStr();
                    patientName = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getPeriodCode();
                    Log.d("abcdef", "clooseTime: "+queryText+"--clooseTimeCode:"+lastQuery);
                    hasSelectedSlot = true;
                } else {
                    showToast("该时间段已约满请重新选择");
                    hasSelectedSlot = false;
                }
                // The header shows the last picked range once one exists, otherwise the nearest
                // booking times.
                if(lastQuery != null){
                    appointmentTimeView.setText("已预约沟通时间：" + selectedDate + "（"+appointmentDayStr+"）" + lastQuery);
                }else {
                    appointmentTimeView.setText("已预约沟通时间：" + selectedDate + "（"+appointmentDayStr+"）" +startTimeStr + "-" + endTimeStr);
                }
                appointmentPicker.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Action Item点击
     */
    @Override
    public void clickItem(View view) {
        // Card action from ChatAdapter2; the view id picks the action, and the tag read as an int
        // appears only in logs. Most actions send a text with a matching command in inputText. The
        // actions that check chatState first return with a toast while it is 1 or 2.
        Log.d("abcdefg", "clickItem:11111 "+view.getTag());
        int position = (int)view.getTag();
        switch (view.getId()){

            case R.id.ll_all:
                // Opens the full policy list popup.
                showPolicyListPopup();
                break;
            case R.id.ll_other: //"其他服务":
                inputText = "/other_service";
                Log.d("abcdefg", "click: ll_other"+position);
                sendTextMessage("其他服务");
                break;
            case R.id.ll_tucao: //"吐个槽":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/feedback";
                sendTextMessage("吐个槽");
                Log.d("abcdefg", "吐个槽");
                break;
            case R.id.ll_fengxian: //"风险保障配置":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/risk_protection_configuration";
                sendTextMessage("风险保障配置");
                Log.d("abcdefg", "clickItem: 风险保障配置");
                break;
            case R.id.ll_woniujinkuang: //"蜗牛近况":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/know_insnail";
                sendTextMessage("蜗牛近况");
                Log.d("abcdefg", "clickItem: 蜗牛近况");
                break;
            case R.id.ll_lipeixiezhu: //"理赔协助":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/insurance_claim";
                sendTextMessage("理赔协助");
                Log.d("abcdefg", "clickItem: ll_lipeixiezhu");
                break;
            case R.id.ll_chanpingfenxi: //"保险产品分析":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/insurance_product_analysis";
                sendTextMessage("保险产品分析");
                Log.d("abcdefg", "clickItem: 保险产品分析");
                break;
            case R.id.ll_baodanfuwu: //"保单服务":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/policy_service";
                sendTextMessage("保单服务");

                // Also appends a local "policy_service" card that is only shown, not sent.
                ChatMessage emptyContent = new ChatMessage();
                ChatMessage mCustomMsg = new ChatMessage("policy_service", emptyContent);
                IMMessage chatMessage = MessageBuilder.createCustomMessage(teamId,
                        SessionTypeEnum.Team, "", mCustomMsg);

                messages.add(chatMessage);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                Log.d("abcdefg", "clickItem: 保单服务");

                break;
            case R.id.ll_baoquan: //        "保全变更":
                inputText = "/policy_information_change";
                Log.d("abcdefg", "click: ll_baoquan"+position);
                sendTextMessage("保全变更");
                break;
            case R.id.ll_tuibao:    //  "退保":
                inputText = "/policy_insurance_cancellation";
                Log.d("abcdefg", "click: ll_tuibao"+position);
                sendTextMessage("退保");
                break;
            case R.id.ll_xubao: //  "续保":
                inputText = "/insurance_renewal";
                Log.d("abcdefg", "click: ll_xubao"+position);
                sendTextMessage("续保");
                break;
            case R.id.ll_dianzi: //  "电子发票":
                inputText = "/electronic_invoice_apply";
                Log.d("abcdefg", "click: ll_dianzi"+position);
                sendTextMessage("电子发票");
                break;
            case R.id.ll_zhizhi: //  "纸质保单":
                inputText = "/paper_policy_apply";
                Log.d("abcdefg", "click: ll_zhizhi"+position);
                sendTextMessage("纸质保单");
                break;
            case R.id.ll_dianzibaodan: //    "电子保单":
                inputText = "/electronic_policy_apply";
                Log.d("abcdefg", "click: ll_other"+position);
                sendTextMessage("电子保单");
                break;
            case R.id.tv_lianxijingjiren: //    "联系经纪人":
                // Contact broker asks the server first and opens one of the two call popups.
                requestChatStatus();
                break;
            case R.id.tv_lianxikefu: //    "联系人工客服":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/manual_service";
                sendTextMessage("联系人工客服");
                Log.d("abcdefg", "clickItem: tv_lianxikefu");
                break;
        }
    }

    /**
     * Quick-insure popup: member headers from catalogIds, the first member's products, and a
     * button that opens the plan page when hasPlan is true and then closes. Not focusable, shown
     * centered.
     */
    protected void showQuickInsurePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_quick_insure, null);
        ImageView imageClose = contentView.findViewById(R.id.delete);
        dateLayout = contentView.findViewById(R.id.quick_person);
        policyListContainer = contentView.findViewById(R.id.pop_list);
        Button buttonView = contentView.findViewById(R.id.chakan);
        // Both drawing steps use dateLayout and policyListContainer assigned just above, so they
        // must follow those lookups.
        refreshPersonList();
        renderQuickPopup();


        privacyPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BrowserParamEntity param = null;
                if(hasPlan){
                    param = new BrowserParamEntity();
                    // 定制方案
                    param.setUrl(AppConstants.paymentMode + planId);
                    param.setTitle("我的方案");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, param);
                }

                privacyPopup.dismiss();
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                privacyPopup.dismiss();
            }
        });
        privacyPopup.setFocusable(false);
        privacyPopup.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        mainView.post(new Runnable() {
            @Override
            public void run() {
                privacyPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 提交吐个槽
     */
    protected void showComplaintPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_im_tucao, null);
        final EditText editTextChat = contentView.findViewById(R.id.et_complaint_content);
        final RelativeLayout layoutSubmit = contentView.findViewById(R.id.rl_tijiao);
        ImageView imageClose = contentView.findViewById(R.id.iv_del);
        final TextView textCancellation = contentView.findViewById(R.id.count);
        final TextView textCount = contentView.findViewById(R.id.count_2);
        final TextView textSubmit = contentView.findViewById(R.id.tv_text);
        // Local popup, separate from the shared popupWindow field.
        final PopupWindow popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!editTextChat.getText().toString().trim().isEmpty()) {
                    TucaoEntity complaint = new TucaoEntity();
                    complaint.setAccId(accId);
                    complaint.setMsg(editTextChat.getText().toString().trim());
                    submitComplaint(complaint, popupWindow);
                    // Closed right after submitting, before the server answers.
                    popupWindow.dismiss();
                }
            }
        });
        editTextChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() <= 10000) {
                    textCount.setText(charSequence.toString().trim().length() + "");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().trim().isEmpty()) {
                    layoutSubmit.setBackgroundResource(R.drawable.bg_17c3d2_shape15_2);
                    textSubmit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutSubmit.setBackgroundResource(R.drawable.bg_e8e8e8_shape15_2);
                    textSubmit.setTextColor(Color.parseColor("#999999"));
                }
            }

        });
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        mainView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * Shows server HTML in a web view inside a fixed head: a device-width viewport without zoom,
     * 15px text and images capped at the view width. Only the agree button closes it and sets
     * payFinish to 0, so fetchChatMessage does not reopen it.
     */
    protected void showPrivacyPopup(String url) {
        LayoutInflater popupInflater = (LayoutInflater) getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View amountView = popupInflater.inflate(
                R.layout.popupwindow_yinsi_new, null);
        final ProgressWebView webView = (ProgressWebView) amountView.findViewById(R.id.webview);

        TextView agree = (TextView) amountView.findViewById(R.id.agree);
        TextView unagree = (TextView) amountView.findViewById(R.id.unagree);
        TextView text = (TextView) amountView.findViewById(R.id.text);
        String head = "<head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover\">\n<style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;}</style></head>";
        String html = "<html>" + head + "<body>" + url + "</body>" + "</html>";
        // A null base URL loads the HTML without a page origin.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        privacyPopup = new PopupWindow(amountView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 创建PopupWindow实例

        // 设置按钮的点击事件
        agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                privacyPopup.dismiss();
                AppPreferences.getInstance().setPayFinish(0);
            }
        });

        // Not focusable, so key events such as back go to the activity rather than the popup.
        privacyPopup.setFocusable(false);
        privacyPopup.setOutsideTouchable(false);
        View view = findViewById(R.id.all_view_layout);   //父view
        view.post(new Runnable() {
            @Override
            public void run() {
                privacyPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);// 显示PopupWindow
            }
        });
    }

    /**
     * hasPlan is true only when a report with a description comes back; a failure leaves it
     * unchanged.
     */
    protected void loadBaseInfo() {
        AgentApi.getRiskReports(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> response) {
                if (response.getData() != null) {
                    if (response.getData().getDescription() != null) {
                        hasPlan = true;
                    } else {
                        hasPlan = false;
                    }
                } else {
                    hasPlan = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Sends text with whatever command inputText holds, without resetting it; messageState becomes
     * 1 after stamping. It also prunes cards and clears the text box even though the text came
     * from the argument.
     */
    protected void sendTextMessage(final String text) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team,
                        text);
                attachRemoteExtension(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                messages.add(message);
                messageState = 1;
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            if (chatMessage.getData() != null) {
                                if (chatMessage.getData().getCustom() != null) {
                                    if (chatMessage.getData().getCustom().getType() != null) {
                                        if (chatMessage.getData().getCustom().getType().equals("services")) {
                                            messages.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            if (chatMessage.getType() != null) {
                                if (chatMessage.getType().equals("BOT")) {
                                    if (chatMessage.getData() != null) {
                                        if (chatMessage.getData().getButtons() != null) {
                                            if (chatMessage.getData().getButtons().size() > 3 && i != messages.size() - 1) {
                                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                                messages.remove(i);
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    }
                }
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });

                sendMessage(message, future);
                inputEdit.setText("");
            }
        });


    }

    /**
     * Sends an emoji as a custom "EMOJI" card whose code is the character and whose URL is empty;
     * the character is also the push text. Emojis without a face name are ignored.
     */
    protected void sendEmojiMessage(final ChatEmojiEntity emoji) {


        if (!TextUtils.isEmpty(emoji.faceName)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatMessage content = new ChatMessage();
                    content.setCode(emoji.character);
                    content.setUrl("");
                    ChatMessage data = new ChatMessage("EMOJI", content);
                    IMMessage message = MessageBuilder.createCustomMessage(teamId,
                            SessionTypeEnum.Team, "", data);
                    message.setPushContent(emoji.character);
                    Log.d("abcdef", "run: " + emoji.character);
                    inputText = "";
                    attachRemoteExtension(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                if (chatMessage.getData() != null) {
                                    if (chatMessage.getData().getCustom() != null) {
                                        if (chatMessage.getData().getCustom().getType() != null) {
                                            if (chatMessage.getData().getCustom().getType().equals("services")) {
                                                messages.remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);

                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, future);
                }
            });
        }

    }

    /**
     * Reads whether the customer confirmed their information; onClick picks the information page
     * URL from the result.
     */
    protected void loadConfirmState() {
        AgentApi.checkCustomerAck(AppPreferences.getInstance().getUserid(),
                new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> response) {
                        if (response.getCode().equals("0000")) {
                            hasConfirmedInfo = response.isData();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clicks on the picture, file and voice-mode controls are acted on only if storage read,
        // camera and microphone are granted; otherwise permissions are requested and only the
        // log line runs. WRITE_EXTERNAL_STORAGE is requested but not part of the check.
        boolean permissionMissing = needsPermissions(view.getId()) &&
                !(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        // needsPermissions, from the base class, decides which view ids need the check; other ids
        // always pass.
        if (permissionMissing) {
            permissionHelper.requestPermissions(111, PERMISSIONS);
        }
        if (!permissionMissing) {
            Log.d("aaaa", "onClick: 000011111");
            switch (view.getId()) {
                // Link button: skip type 0 shares the product once loaded, skip type 6 sends the
                // order once loaded, and either hides the bar when it sends.
                case R.id.send_link_button:
                    if (currentPage == 0) {
                        if (isKeyboardShown) {
                            productLinkLayout.setVisibility(View.GONE);
                            shareProduct();
                        }

                    } else if (currentPage == 6) {
                        if (appointmentLoaded) {
                            productLinkLayout.setVisibility(View.GONE);
                            sendOrderMessage(new Gson().toJson(orderMsg));
                        }

                    }
                    break;
                case R.id.to_health_info:

                    // Opens the family list for the registration id from loadRegisterStatus.
                    HealthInfoFamilyListActivity.startWithRegId(this, healthInfoUserId);
                    break;
                case R.id.to_confirm_submit:
                case R.id.confirm_info:
                    // Confirmed information opens the confirmed page, otherwise the confirm page;
                    // null counts as unconfirmed. awaitingResult is cleared either way.
                    if (Boolean.TRUE.equals(hasConfirmedInfo)) {
                        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                        browserParamEntity.setUrl(AppConstants.INFO_CONFIRMED_URL);
                        browserParamEntity.setTitle("信息确认");
                        browserParamEntity.setOpenFastClose(true);
                        BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    } else {
                        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                        browserParamEntity.setUrl(AppConstants.INFO_CONFIRM_URL);
                        browserParamEntity.setTitle("信息确认");
                        browserParamEntity.setOpenFastClose(true);
                        BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    }
                    awaitingResult = false;
                    break;
                case R.id.product_info_card:
                case R.id.product_simple_info_card:
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    // Opens the product page from the chat parameters' product URL.
                    browserParamEntity.setUrl(chatParam.getChatUserConsultListProductEntity().getProductUrl());
                    browserParamEntity.setTitle("产品详情");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    break;
                // The more button toggles the more panel tracked by isLoading, closing the emoji
                // panel and the keyboard; the panel takes the saved keyboard height.
                case R.id.send_more_button:
                    //点击底部加号的方法
                    if (isLoading) {
                        isLoading = false;
                        emojiPanel.setVisibility(View.GONE);
                        emojiPanelShown = false;

                        emojiLayout.setVisibility(View.GONE);
                        emojiModeIcon.setImageResource(R.drawable.icon_emjio);

                        hideKeyboard(toolbarView);
                    } else {
                        hideKeyboard(toolbarView);
                        isLoading = true;

                        emojiPanel.setVisibility(View.VISIBLE);
                        emojiPanel.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
                        emojiPanelShown = false;

                        emojiLayout.setVisibility(View.GONE);
                        emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                    }
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    break;
                case R.id.ll_file:
                    openFilePicker(REQUEST_CODE_FILE);
                    break;
                // Reloads the broker info and opens its popup.
                case R.id.pop_iv:
                    loadAdvisoryService("1");
                    break;
                case R.id.to_my_order:
                    loadChatPopupList();
                    MobclickAgent.onEvent(this, "click_Consoult_ChatWindowPage_InsOrder");
                    break;
                case R.id.to_upload_policy:
                    UploadPolicyNewActivity.startWithPolicy(ChatArkActivity.this, null, null);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;
                case R.id.ll_picture:
                    //相册选择图片
                    openImagePicker(9, REQUEST_CODE_MULTIPLE, REQUEST_CODE);
                    break;

                case R.id.to_autognosis:
                    BrowserParamEntity browserParamEntity1 = new BrowserParamEntity();
                    browserParamEntity1.setUrl(AppConstants.RISK_ASSESSMENT_URL);
                    browserParamEntity1.setTitle("风险评估");
                    browserParamEntity1.setShowActionBar(true);
                    browserParamEntity1.setOpenFastClose(true);
                    BrowserActivity.startWithBarColor(this, browserParamEntity1,"#141C30");
                    MobclickAgent.onEvent(this, "click_Home_HomePage_AIDiagnosis");
                    break;
                case R.id.emoji_mode_imageview:
                    // Taps within 200 ms of the last accepted one are ignored. Example: taps at 0
                    // ms and 150 ms drop the second, while one at 250 ms is handled.
                    if (System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();
                        rootLayout.setVisibility(View.GONE);
                        audioButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);

                        autoScroll = true;
                        closeImage.setImageResource(R.drawable.input_voice_btn);
                        isLoading = false;
                        emojiPanel.setVisibility(View.GONE);
                        // With the emoji panel open, switch back to the keyboard; otherwise hide
                        // the keyboard and open the panel 201 ms later. highlightView's height is
                        // fixed around the switch through KeyboardUtils so the content does not
                        // jump.
                        if (emojiPanelShown) {    //切换到键盘
                            //将内容区域的layout参数还原
                            KeyboardUtils.fixViewHeight(highlightView);
                            emojiPanelShown = false;

                            emojiLayout.setVisibility(View.GONE);
                            emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                            inputEdit.requestFocus();
                            inputEdit.requestFocusFromTouch();
                            toggleKeyboard();
                            KeyboardUtils.restoreWeightDelayed(uiHandler, highlightView);
                        } else {    //切换到表情或者更多功能
                            KeyboardUtils.restoreWeightDelayed(uiHandler, highlightView);
                            hideKeyboard(emojiModeIcon);
                            KeyboardUtils.fixViewHeight(highlightView);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiPanelShown = true;

                                    emojiLayout.setVisibility(View.VISIBLE);
                                    int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                                    emojiLayout.getLayoutParams().height = keyboardHeight;
                                    emojiModeIcon.setImageResource(R.drawable.input_text_btn);
                                    anchorView.postInvalidate();
                                }
                            }, 201L);
                        }
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(messages.size());
                            }
                        });
                    }
                    break;
                // Switches between text box and voice button; autoScroll true means text mode.
                // Both panels close either way, and leaving text mode clears the box.
                case R.id.input_mode_button:
                    if (autoScroll) {
                        autoScroll = false;
                        closeImage.setImageResource(R.drawable.input_text_btn);
                        rootLayout.setVisibility(View.VISIBLE);
                        audioButton.setVisibility(View.VISIBLE);
                        inputEdit.setVisibility(View.GONE);
                        inputEdit.setText("");
                        hideKeyboard(closeImage);
                    } else {
                        autoScroll = true;
                        closeImage.setImageResource(R.drawable.input_voice_btn);
                        rootLayout.setVisibility(View.GONE);
                        audioButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                    }
                    emojiPanelShown = false;

                    emojiLayout.setVisibility(View.GONE);
                    emojiModeIcon.setImageResource(R.drawable.icon_emjio);

                    isLoading = false;
                    emojiPanel.setVisibility(View.GONE);
                    break;
                case R.id.send_msg_button:
                    // No argument, so the varargs sendTextMessage reads the text box.
                    sendTextMessage();

                    break;
                default:
                    break;
            }
        } else {
            Log.d("aaaa", "onClick: 0000");
        }
    }

    /**
     * awaitingResult is cleared for any result. Only RESULT_OK continues: a chosen file becomes a
     * path and is sent, a taken photo opens the preview with the saved path, and picked photos
     * send their original paths in order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        awaitingResult = false;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILE:
                    //获取选择的文件的Uri
                    if (data != null) {
                        Uri uri = data.getData();
                        Log.d("abcdefg", "onActivityResult: " + uri);
                        String path = FileUtils.getPathFromUri(this, uri);
                        if (path != null && !StringUtil.isBlank(path)) {
                            sendFileMessage(path);
                        }

                    }
                    break;
                case REQUEST_CODE:
                    //拍照结束
                    String takePhotoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (takePhotoPath != null) {
                        ShowPhotoActivity.start(ChatArkActivity.this, takePhotoPath);
                    }
                    break;
                case REQUEST_CODE_MULTIPLE:
                    //多图返回
                    if (data != null) {

                        ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            // One slot per picked photo, filled in pick order and sent in that
                            // order.
                            String[] filePaths = new String[photos.size()];
                            new ArrayList<>();
                            for (int i = 0; i < photos.size(); i++) {
                                filePaths[i] = photos.get(i).getOriginalPath();

                            }
                            sendImageMessages(filePaths);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Order matters: chatParam is read before buildOptTypeMsg and initViews, and initViews binds
     * the list before registerImSession, whose reply starts the welcome and history loads that
     * draw into it. Logged-out users skip the info, broker and level loads. The gesture detectors
     * and the screen listener come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        //启动时主动触发IM服务去登录
        ImService.getInstance(this).ensureImLogin();
        // Registration for the @Subscribe handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        actionBar.hide();

        chatParam = (ChatParamEntity) getIntent().getSerializableExtra("chatParamEntity");
        paramMap = AppPreferences.getInstance().getCustomerServiceMap();
        orderStatus = getIntent().getStringExtra("policyId");
        buildOptTypeMsg();

        Log.d("abcdefg", "onCreate:ark ");
        if (LoginCache.getInstance().isLoggedIn()) {
            loadInitData();
            loadAdvisoryService("0");
            loadLevels();

        } else {
            Log.d("abcdefg", "onCreate:ark 未登录");
        }

        registerMessageReceiver();
        loadOnlineUser();
        initViews();
        registerImSession();
        unobserveRevokes();
        observeCustomNotification();
        registerScreenReceiver();
        loadBaseInfo();

        permissionHelper = new PermissionHelper(this);

        MobclickAgent.onEvent(this, "pageview_Consult_ConsultPage");

        //添加手势监听
        gestureDetector = new GestureDetector(this, new LogGestureListener());
        swipeGestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Both listeners' onDown return false, so the touch listener does not claim ACTION_DOWN;
        // being long-clickable lets the view's own onTouchEvent claim it, which keeps the later
        // move and up events, and so the fling, reaching the detector.
        consultHintLayout.setLongClickable(true);
        consultHintLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Starts the notice, confirmation and policy loads; their popups and flags appear when
        // each reply arrives.
        fetchChatMessage();
        loadConfirmState();
        loadPolicyList();

        initialized = true;

        screenStateHelper = new ScreenStateHelper(this);
        // Second screen-state source besides screenStateReceiver; only the user-present callback
        // acts.
        screenStateListener = new ScreenStateHelper.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.e("zhang","MainActivity --> onScreenOn--> ");
            }

            @Override
            public void onScreenOff() {
                Log.e("zhang","MainActivity --> onScreenOff--> ");
            }

            @Override
            public void onUserPresent() {
                Log.e("zhang","MainActivity --> onUserPresent--> ");
                // Only while resumed and with at least one message: send a receipt for the newest
                // message, clear unread, then mark read on the server after 2000 ms.
                if (isResumed) {
                    if (messages.size() > 0) {
                        ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, messages.get(messages.size() - 1));
                        ImService.getInstance(ChatArkActivity.this).clearUnreadCount2(teamId, SessionTypeEnum.Team);

                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                markMessagesRead();
                            }
                        }, 2000);
                    }

                }
            }
        };
        screenStateHelper.addListener(screenStateListener);
        // Taken last, so it marks the end of onCreate.
        lastTimestamp = new Date().getTime();
    }

    /**
     * Unregisters the local and system receivers, the screen listener and the three IM observers,
     * clears the team's unread count and leaves EventBus before calling super.
     */
    @Override
    protected void onDestroy() {

        if (screenReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
        }
        unregisterReceiver(screenStateReceiver);
        if (screenStateHelper != null) {
            screenStateHelper.removeListener(screenStateListener);
        }

        if (messageObserver != null) {
            ImService.getInstance(this).observeReceiveMessage2(messageObserver, false);
        }

        if (revokeObserver != null) {
            ImService.getInstance(this).observeRevokeMessage2(revokeObserver, false);
        }

        if (customNotificationObserver != null) {
            ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, false);
        }

        ImService.getInstance(this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 实现捕捉系统返回键的动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isLoading) {
                isLoading = false;
                emojiPanel.setVisibility(View.GONE);
                return false;
            } else if (emojiPanelShown) {
                emojiPanelShown = false;
                contentView.setVisibility(View.GONE);
                emojiModeIcon.setImageResource(R.drawable.icon_emjio);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio playback and, through isResumed, stops user-present read marks.
        AudioManager2.getInstance().stop();
        isResumed = false;
    }

    /**
     * Pull-to-refresh for older history. With more than one message and hasMore set, hasMore is
     * cleared and the page before the first message is requested: its time minus 100 ms, or
     * lastTimestamp when that time is 0. Example: a first message at 1,000,000 asks from 999,900.
     * With one message or none it asks from now. Each request prepends.
     */
    @Override
    public void onRefresh() {
        if (messages != null) {
            if (messages.size() > 1) {
                if (hasMore) {
                    Log.d("abcdefg", "onRefresh:1 ");
                    hasMore=false;
                    IMHEntity entity = new IMHEntity();
                    entity.setTid(tid);
                    entity.setAccId(accId);
                    if (messages.get(0).getTime() == 0) {
                        entity.setTimestamp(lastTimestamp);
                    } else {
                        entity.setTimestamp(messages.get(0).getTime() - 100);
                    }
                    entity.setSize(pageSize);
                    entity.setUp(true);

                    loadHistoryMessages(true, entity);
                }
            } else {
                Log.d("abcdefg", "onRefresh:2 ");
                IMHEntity entity = new IMHEntity();
                entity.setTid(tid);
                entity.setAccId(accId);
                entity.setTimestamp(new Date().getTime());
                entity.setSize(pageSize);
                entity.setUp(true);

                loadHistoryMessages(true, entity);
            }
        } else {
            Log.d("abcdefg", "onRefresh:3 ");
            IMHEntity entity = new IMHEntity();
            entity.setTid(tid);
            entity.setAccId(accId);
            entity.setTimestamp(new Date().getTime());
            entity.setSize(pageSize);
            entity.setUp(true);

            loadHistoryMessages(true, entity);
        }
    }

    /**
     * Empty: pull-to-load is disabled in initViews.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Forwards the answer to the request made with code 111.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Raised on every start; onActivityResult, the confirm action and some local broadcasts lower
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        awaitingResult = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends a POLICY card for the chosen policy. The command is "/policy_change" followed by the
     * JSON of a PolicyBean holding the policy code, and it stays in inputText after sending.
     * Incoming "services" cards are pruned before the redraw.
     */
    protected void sendPolicyChange(final ChatMessage policy) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatMessage attachment = new ChatMessage("POLICY", policy);
                IMMessage message = MessageBuilder.createCustomMessage(teamId,
                        SessionTypeEnum.Team, "", attachment);
                IntellectListEntity.BodyBean.PolicyBean policyBean = new IntellectListEntity.BodyBean.PolicyBean();
                policyBean.setPolicy_id(policy.getPolicyCode());
                Gson gson = new Gson();
                String policy_change = gson.toJson(policyBean);

                inputText = "/policy_change" + policy_change;
                //扩展
                attachRemoteExtension(message);

                InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);

                messages.add(message);

                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage msg = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && msg.getData() != null && msg.getData().getCustom() != null && msg.getData().getCustom().getType() != null && msg.getData().getCustom().getType().equals("services")) {
                            messages.remove(i);
                            i--;
                        }
                    }
                }

                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                //添加 listview 跳转最底层
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });

                sendMessage(message, future);
            }
        });

    }

    /**
     * Sets the activity window's alpha: 0.5 dims the screen behind popups and 1 restores it.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Gestures for the broker card; only an upward fling acts, and every callback returns false.
     */
    class SwipeGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            System.out.println("onDown");
            Log.d("abcdef", "onDown: ");
            return false;
        }

        /**
         * e1，第1个ACTION_DOWN MotionEvent
         * e2，最后一个ACTION_MOVE MotionEvent
         * velocityX，X轴上的移动速度，像素/秒
         * velocityY，Y轴上的移动速度，像素/秒
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            System.out.println("onFling");
            //e1：第1个ACTION_DOWN MotionEvent
            if (e1.getY() - e2.getY() > 30
                    && Math.abs(velocityY) > 50) {
                Log.d("abcdef", "上滑: ");//上滑
                ChatArkActivity.this.popupWindow.dismiss();
                loadPraiseState();
            } else if(e2.getY() - e1.getY()>10
                    && Math.abs(velocityY) > 20){
                Log.d("abcdef", "下滑: ");//下滑
            }
            Log.d("abcdef", "未定: ");
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            System.out.println("onLongPress");
            Log.d("abcdef", "onLongPress: ");

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            System.out.println("onScroll");
            Log.d("abcdef", "onScroll: ");
            return false;

        }


        @Override
        public void onShowPress(MotionEvent e) {
            System.out.println("onShowPress");
            Log.d("abcdef", "onShowPress: ");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            System.out.println("onSingleTapUp");
            Log.d("abcdef", "onSingleTapUp: ");
            return false;
        }
    }


    /**
     * Gestures for the header; only a downward fling acts, and every callback returns false.
     */
    class LogGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            System.out.println("onDown");
            Log.d("abcdef", "onDown: ");
            return false;
        }

        /**
         * e1，第1个ACTION_DOWN MotionEvent
         * e2，最后一个ACTION_MOVE MotionEvent
         * velocityX，X轴上的移动速度，像素/秒
         * velocityY，Y轴上的移动速度，像素/秒
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            System.out.println("onFling");
            //e1：第1个ACTION_DOWN MotionEvent
            if (e1.getY() - e2.getY() > 30
                    && Math.abs(velocityY) > 50) {
                Log.d("abcdef", "上滑: ");//上滑
            } else if (e2.getY() - e1.getY() > 10
                    && Math.abs(velocityY) > 20) {
                Log.d("abcdef", "下滑: ");//下滑
                // A downward fling on the header reloads the broker and opens the broker popup.
                loadAdvisoryService("1");
            }
            Log.d("abcdef", "未定: ");
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            System.out.println("onLongPress");
            Log.d("abcdef", "onLongPress: ");

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            System.out.println("onScroll");
            Log.d("abcdef", "onScroll: ");
            return false;

        }


        @Override
        public void onShowPress(MotionEvent e) {
            System.out.println("onShowPress");
            Log.d("abcdef", "onShowPress: ");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            System.out.println("onSingleTapUp");
            Log.d("abcdef", "onSingleTapUp: ");
            return false;
        }
    }
}
