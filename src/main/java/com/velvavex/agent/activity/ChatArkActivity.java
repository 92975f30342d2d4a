package com.velvavex.agent.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.PolicyListAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.util.CardHelper;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, pull-to-refresh, time-slot and chat-item listener, so those
 * callbacks all land on this one instance.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {

    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Holds the action of the most recent broadcast only; each delivery overwrites it.
            action = intent.getAction();
            // The constant goes on the left because getAction() may return null, and calling
            // equals on a null action would throw.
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

    public static final int MODE_TEXT = 0;
    public static final int MODE_VOICE = 1;
    private static final String LOG_TAG = "ChatActivity";
    /**
     * Storage read and write, camera and microphone, listed together so they can be checked or
     * requested as one group.
     */
    public static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    };
    private OrderMsgEntity orderMsg;
    private String deptName;
    private String hospitalName;
    private XListView3 listView;
    private WordWrapLayout tagLayout;
    private String patientName;
    private ChatAdapter2 chatAdapter;
    private boolean keyboardShown;
    private OptTypeMsg optTypeMsg;
    private String tid;
    private View headerView;
    private String healthInfoUserId;
    private View popupView;
    /**
     * Kept as a field because unregisterReceiver must be given the same instance that was
     * registered.
     */
    private ScreenStateReceiver screenReceiver;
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
    private ImageView badgeView;
    private Map<String, String> params;
    private ImageView avatarView;
    private View adviceView;
    private GetAdvisoryServiceArkEntity advisoryService;
    private View autognosisView;
    private Window dialogWindow;
    private String address;
    private String consultId;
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
    private int evaluateScore;
    private LinearLayout emojiLayout;
    private String consultStatus;
    private String attach;
    private LinearLayout fileLayout;
    private String bnailAccount;
    private EditText rejectInfoEdit;
    private LinearLayout actionLayout;
    private String avatar;
    private TextView chatText;
    private RelativeLayout goodsTopBar;
    private RelativeLayout bannerLayout;
    private int likeState;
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
    /**
     * Boolean wrappers start as null, not false; unboxing one while null throws
     * NullPointerException, so it must be assigned or null-checked before use in a condition.
     */
    private Boolean isOnline;
    private TextView ratingText;
    private View shareView;
    private String accId;
    private LinearLayout policyLayout;
    private View divider;
    /**
     * Integer, not int, so it is null until set, and arithmetic on it before then throws.
     */
    private Integer praiseCount;
    private RelativeLayout praiseArea;
    private int orderStatus;
    private View evaluateView;
    private View divider2;
    private RatingBarView ratingBar;
    private PopupWindow recordPopup;
    private View lineView;
    private TextView praiseCountText;
    private TimeSlotAdapter timeSlotAdapter;
    private List<PolicylistrobotEntity> policyRobotList;
    private View contentView2;
    /**
     * Wrapper type; null until assigned, as with isOnline.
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
    /**
     * Created empty here so adds and size checks work before the first load without a null check.
     */
    private List<IMMessage> messageList = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    /**
     * Declared as ArrayList rather than List, so code relying on the concrete type can take it
     * directly.
     */
    private ArrayList<ImHistoryMsgArkEntity> historyList = new ArrayList<>();
    /**
     * Start state: first load pending, no load in flight, auto-scroll on, and paging counted from
     * 0.
     */
    private boolean firstLoad = true;
    private boolean isLoading = false;
    private boolean autoScroll = true;
    private int currentPage = 0;
    private boolean selected = false;
    private boolean autoLoad = true;
    /**
     * Null means no session has been recorded yet.
     */
    private String lastSessionId = null;
    /**
     * Starts at 0L, so on the first click the gap from the current clock time is the whole clock
     * value, far above any short interval.
     */
    private long lastClickTime = 0L;
    private boolean showSuggestions = true;
    /**
     * Empty strings rather than null, so string methods on these fields do not throw before they
     * are assigned.
     */
    private String dateStr = "";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so posted work runs on the UI thread.
     */
    private Handler uiHandler = new Handler();
    private String inputText = "";
    private int selectedPosition = 0;
    private int selectedTab = 0;
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private String dialogId = "";
    /**
     * Wrapper Booleans like this one start as null; an if-test on them before assignment throws.
     */
    private Boolean hasAdvice;
    private Bitmap cachedBitmap;
    private int state;
    private Boolean isRated;
    private Boolean isPolicyShown;
    private int unreadCount;
    private long lastMessageTime;
    private BroadcastReceiver networkReceiver;
    private AudioRecorderButton.OnRecordListener audioRecordListener;
    /**
     * Observers are held as fields so the same objects can be passed again when unregistering; a
     * newly created observer would not match the registered one.
     */
    private Observer<List<IMMessage>> incomingMessageObserver;
    private Observer<RevokeMsgNotification> revokeMessageObserver;
    private Observer<CustomNotification> customNotificationObserver;
    private String currentTopic;
    private int inquiryNumber;
    private boolean hasMoreMessages;
    private List<TextView> tagViews;
    private List<String> currentTags;
    private int minTagCount;
    /**
     * Final with no initializer, so Java requires every constructor to assign it exactly once; the
     * list reference can never be replaced afterwards.
     */
    final List<ImageView> dotViews;
    private List<String> selectedTags;
    private List<String> tagNames;
    private List<TextView> tagViews2;
    private int messageCode;
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarList;
    private int selectedDayIndex;
    private boolean hasAvailableSlot;
    private boolean hasSelectableTime;
    private boolean appointmentLoaded;
    private boolean tip;
    private boolean isReconnectBannerVisible;
    private boolean initialized;
    private ServiceDetailEntity goodsService;
    private GestureDetector gestureDetector;
    private GestureDetector listGestureDetector;
    private int cardPage;
    private String evaluateTag;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Same null default as the other Boolean wrappers.
     */
    private Boolean keyboardShown3;
    private Boolean keyboardShown4;
    private int medTag;
    private int medTag2;
    private Boolean isKeyboardShownState;
    private List<LinearLayout> policyItemLayouts;
    private List<LinearLayout> branchItemLayouts;
    private String currentQuery;
}
