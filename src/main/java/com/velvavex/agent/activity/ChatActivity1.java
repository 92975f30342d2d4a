/*
 * Runs a one-to-one customer chat screen around an in-memory list of IM messages, `messages`,
 * which the list adapter draws. The list is filled from paged server history and from live SDK
 * observers. Every outgoing voice, file, image, text, emoji and share-card message is added to it
 * as soon as it is handed to the IM service, and its row status changes when the send future
 * reports back. onCreate starts a chain of server calls (online advisor, advisor profile, chat
 * buttons, service detail) whose answers decide which quick tags, cards and entries appear. The
 * advisor, evaluation and order-list popups share the popupWindow field, and the quick-insurance
 * and privacy popups share productPopupWindow, so opening one replaces the reference another was
 * using. chatAccountId is the recipient of all sends and the key of the incoming filter; it is set
 * by the entry report or by a custom notification.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import com.velvavex.agent.adapter.ChatAdapter;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.OrderTimeAdapter3;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatOnlineUserEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.ChatWelcomeSpeechEntity;
import com.velvavex.agent.entity.EvaluateParamsEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceEntity;
import com.velvavex.agent.entity.GetClinicEvaluateSpecialistEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.entity.SimpleJsonEntity3;
import com.velvavex.agent.entity.newEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.PermissionHelper;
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
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The implemented listeners route back into this activity: view clicks (onClick), list pull events
 * (onRefresh, onLoadMore), slot clicks from the appointment time adapter (click) and message item
 * clicks (clickItem). clickItem and onLoadMore are empty here, so older history arrives only
 * through onRefresh.
 */
public class ChatActivity1 extends ChatBaseActivity implements View.OnClickListener, XListView.XListViewListener, OrderTimeAdapter3.OrderTimeClickListener, ChatAdapter.ItemClickListener {

	public static final int MODE_SINGLE = 1;
	private static final String LOG_TAG = "ChatActivity";
	public static final int MODE_NORMAL = 0;

	/**
	 * 进入会话必须具备的权限
	 */
	public static String[] requiredPermissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

	/**
	 * Set to true in each onStart. It is cleared by onActivityResult, by broadcast action 2005,
	 * right after the information-confirmation page is opened, and on the first qualifying
	 * chat-button response. It is therefore true only between an onStart and the next of those
	 * events.
	 */
	private boolean skipAutoAction;
	/**
	 * 展示消息列表的ListView
	 */
	private XListView listView;
	private View popIconView;
	private int reservedIndex;
	/**
	 * 消息列表适配器
	 */
	private ChatAdapter messageAdapter;
	private PopupWindow popupWindow;
	private EditText evaluateEditText;
	/**
	 * 底部文字输入框右侧发送按钮
	 */
	private ImageView sendButton;
	/**
	 * 在弹窗中展示保单列表的ListView
	 */
	private ListView popupListView;
	private TextView hintTextView;
	/**
	 * 文字/语音模式切换按钮
	 */
	private ImageView inputModeButton;
	/**
	 * Order list loaded by loadOrderPopupList. Item clicks in the order-list popup index straight
	 * into it, so it must stay in step with what popupAdapter shows.
	 */
	private List<ChatPopupListEntity> popupItems;
	/**
	 * lastScore, lastDesc and lastTags hold the score, text and comma-separated tags of the last
	 * entry returned by loadClinicEvaluation. showEvaluatePopup treats a non-zero lastScore as an
	 * evaluation already given and shows these values read-only.
	 */
	private int lastScore;
	private ChatPopupAdapter popupAdapter;
	private String lastDesc;
	/**
	 * 底部文字输入框
	 */
	private EditText inputEditText;
	/**
	 * Set from popupItems when a row of the order-list popup is tapped. sendPopupItem reads it to
	 * build the share card.
	 */
	private ChatPopupListEntity selectedPopupItem;
	private String lastTags;
	/**
	 * 语音输入按钮
	 */
	private AudioRecorderButton voiceInputButton;
	private TextView evaluatePromptTextView;
	/**
	 * 底部+号按钮
	 */
	private View sendMoreButton;
	/**
	 * Created in onCreate. onRequestPermissionsResult forwards every permission result to it, and
	 * onClick asks it for the chat permissions with request code 111.
	 */
	private PermissionHelper permissionHelper;
	private TextView evaluateMoreContentText;
	/**
	 * “+号按钮展开”面板
	 */
	private View sendMorePanel;
	private ImageView headImageView;
	private LinearLayout evaluateCountLayout;
	private TextView levelRankTextView;
	private RelativeLayout evaluateSubmitLayout;
	private TextView nickNameTextView;
	private View commentPanelView;
	private ImageView praiseImageView;
	private RatingBarView evaluateRatingBar;
	private ImageView complaintImageView;
	private TextView evaluateTextView;
	private ImageView processStatusImageView;
	/**
	 * Created by prepareOrderTimes with the first day's slots. click notifies it after a slot is
	 * chosen, and addDayTabs swaps its slots when another day is picked.
	 */
	private OrderTimeAdapter3 orderTimeAdapter;
	/**
	 * 跳转至聊天界面时携带的参数
	 */
	private ChatParamEntity chatParam;
	/**
	 * Advisor profile. Before each reload it is replaced by a request entity that holds only the
	 * advisor account; loadAdvisoryService then replaces it with the server result.
	 */
	private GetAdvisoryServiceEntity advisoryService;
	private View productInfoCard;
	private View productSimpleInfoCard;
	private String yuyueTime;
	private Map<String, String> extraParams;
	private RelativeLayout headBgLayout;
	private String yuyueTimeCode;
	private View healthInfoView;
	private View confirmQuestionLayout;
	private List<GetDiagnosticAdviceEntity> diagnosticAdvices;
	/**
	 * Registration id from the chat-button check. The information-confirmation URL, the health
	 * info screen, the evaluation query and the quick-insurance query are all built from it.
	 */
	private String registrationId;
	/**
	 * Account of the online advisor, set by loadOnlineAdvisor. Praise requests and advisor reloads
	 * use it, and the praise icons show a toast instead when it is empty.
	 */
	private String advisorAccount;
	private ImageView tipIconView;
	private View emojiPanelView;
	private String specialistId;
	private String yuyueDate;
	private ImageView emojiModeImageView;
	/**
	 * Set from the advisor profile and sent with appointment-time queries and time updates.
	 */
	private String historyId;
	private String secondaryHistoryId;
	private String notificationText;
	private String yuyueType;
	private ViewPager emojiViewPager;
	private RelativeLayout registrationLayout;
	private String dayOfWeek;
	private LinearLayout emojiPointLayout;
	private TextView promptTextView;
	private String selectedDate;
	/**
	 * 选择照片操作
	 */
	private LinearLayout pictureLayout;
	private ImageView tipImageView;
	private String selectedSource;
	/**
	 * 选择文件操作
	 */
	private LinearLayout fileLayout;
	/**
	 * 文字/语音输入区域
	 */
	private RelativeLayout voiceLayout;
	private RelativeLayout sharedLayout;
	private OptTypeMsg optTypeMessage;
	private String pendingTag;
	/**
	 * 确认信息操作
	 */
	private View confirmInfoView;
	/**
	 * “提交核保”选项操作
	 */
	private View confirmSubmitView;
	private String pendingTime;
	private View suspendedEntranceView;
	/**
	 * “风险评估”选项操作
	 */
	private View autognosisView;
	/**
	 * “我的保单”选项操作
	 */
	private View myOrderView;
	/**
	 * “上传保单”选项操作
	 */
	private View uploadPolicyView;
	/**
	 * Full ordered tag list built by loadChatButtons. quickTags holds what is actually rendered:
	 * either all of visibleTags or its first three, depending on expandState.
	 */
	private List<String> visibleTags;
	private TextView pendingTextView;
	private View mainLayout;
	private ImageView statusIconView;
	private View rootView;
	private TextView praiseCountTextView;
	private TextView yuyueTimeTextView;
	private LinearLayout popupContentLayout;
	private View sendProductLinkLayout;
	private String yuyueStartTime;
	private TextView sendLinkButton;
	private List<String> quickTags;
	private String appointmentDate;
	private TextView expandTextView;
	private PopupWindow productPopupWindow;
	private String appointmentType;
	private ImageView expandImageView;
	private LinearLayout quickPersonLayout;
	private String appointmentTimeCode;
	// 快捷标签的展开状态：1 收起，2 展开
	private int expandState;
	private LinearLayout popupProductLayout;
	private String appointmentDayOfWeek;
	/**
	 * Set when loadConsultProduct gets a product. The send-link button sends a product share only
	 * after this is true.
	 */
	private boolean hasProductDetail;
	private ProductDetailEntity productDetail;
	/**
	 * Set when loadAppointmentOrder gets the order message. For skip type 6 the send-link button
	 * sends the order only after this is true.
	 */
	private boolean hasOrderMsg;
	private OrderMsgEntity orderMsg;
	private Window popupHostWindow;
	private WordWrapLayout evaluateTagLayout;
	private WordWrapLayout tagWrapLayout;
	/**
	 * 在消息列表中展示的历史消息
	 */
	private ArrayList<IMMessage> messages = new ArrayList<>();
	private boolean isTextInputMode = true;
	// 检测+号状态
	private boolean isSendMoreOpen = false;
	/**
	 * 是否正在处于对话窗口界面
	 */
	private boolean isResumed = true;
	/**
	 * 标志进入对话窗口的方式
	 */
	private int skipType = 0;
	private boolean isEmojiOpen = false;
	private boolean isFirstEnter = true;
	/**
	 * Time of the last accepted tap on the emoji button; taps within 200 ms of it are ignored.
	 */
	private long lastClickTime = 0L;
	/**
	 * Cleared just before the welcome share is sent and on any pull refresh. sendWelcomeShare is
	 * therefore reached at most once per activity instance, from a history load started by the
	 * entry report.
	 */
	private boolean shouldLoadMore = true;
	/**
	 * 当前对话窗口的对方账号
	 */
	private String chatAccountId = "";
	private Handler mainHandler = new Handler();
	/**
	 * Assigned in sendOptType from the entry response.
	 */
	private String sessionAccount = "";
	// 点赞状态：1 未点赞，0 已点赞
	private int praiseState = 0;
	/**
	 * Value sent with a praise request: 1 when the tap turns praise on (praiseState goes from 1 to
	 * 0), and 0 when the tap turns it off.
	 */
	private int praiseValue = 0;
	/**
	 * Products of the family member currently chosen in the quick-insurance popup.
	 * renderProductPopup draws from this list, and the member icons refill it.
	 */
	private List<GetDiagnosticAdviceEntity.ProductBean> productBeans = new ArrayList<>();

	/**
	 * Receives local broadcasts for the chat action registered in registerLocalReceiver and
	 * dispatches on the integer "action" extra. Any other value, including the default 0 when the
	 * extra is absent, does nothing.
	 */
	private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

			// Reads from the intent's extras bundle, so senders of this broadcast must attach
			// extras.
			int action = intent.getExtras().getInt("action", 0);

			switch (action) {
				case 2001:
					// Sends the image at "image_path" 200 ms later through mainHandler; the path
					// is read from the intent when the runnable runs.
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendImages(intent.getExtras().getString("image_path", ""));
						}
					}, 200L);
					break;
				case 2002:
					//点击选图片的按钮
					if (intent.getExtras().getBoolean("select_photo", false)) {
						// Request codes 101 and 202 match the photo-list and camera cases in
						// onActivityResult.
						openPhotoPicker(9, 101, 202);
					}
					break;
				case 2005:
					skipAutoAction = false;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds an audio message from the recorded file, taking the duration from the file. It then
	 * follows the same steps as the other senders: tag the sender type, send, append to messages,
	 * rebind, scroll to the end and watch the send future.
	 */
	private AudioRecorderButton.OnRecordListener audioRecordCallback = new AudioRecorderButton.OnRecordListener() {
		@Override
		public void onAudioRecorded(final File audioFile) {

			try {
				// The append and adapter update are posted to mainHandler, the same looper that
				// runs the other senders' runnables, so changes to messages happen in one sequence
				// there. Only the post itself is inside the try; failures inside run() are not
				// caught here.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						SessionTypeEnum ste = SessionTypeEnum.P2P;
						long duration = AudioManager2.getAudioDuration(audioFile.getPath());
						IMMessage message = MessageBuilder.createAudioMessage(chatAccountId, ste, audioFile, duration);
						attachSenderType(message);
						InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(message, false);
						messages.add(message);
						messageAdapter.setMessages(messages);
						listView.setSelection(messages.size());
						trackSendResult(message, future);
					}
				});
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
	};

	/**
	 * Handles batches of received messages. Only the sender of the first message in the batch
	 * decides whether the whole batch belongs to this chat.
	 */
	private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> list) {
			IMMessage message = list.get(0);
			// The batch is accepted when that sender is one of: the chat partner, one of the two
			// system wait accounts in either letter case, or the logged-in user's own IM account
			// with a session id equal to chatAccountId. Because && binds tighter than ||, the
			// session test applies to the own-account case alone.
			if ((message.getFromAccount().equals(chatAccountId)
					|| "SYS_VIR_WAIT_ACC_PERSON".equals(message.getFromAccount())
					|| "sys_vir_wait_acc_person".equals(message.getFromAccount())
					|| message.getFromAccount().equals(AppPreferences.getInstance().getImAccount()) && message.getSessionId().equals(chatAccountId))
					&& messages != null && listView != null) {
				// Copies already in the list are removed by uuid and the whole batch is appended,
				// so a resent or updated message moves to the end. Example: messages [A, B] and a
				// batch [B', C], where B' has B's uuid, give [A, B', C].
				List<IMMessage> duplicates = new ArrayList<>();
				for (IMMessage newMessage : list) {
					for (IMMessage oldMessage : messages) {
						if (newMessage.getUuid().equals(oldMessage.getUuid())) {
							duplicates.add(oldMessage);
						}
					}
				}
				messages.removeAll(duplicates);
				messages.addAll(list);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
				// The read receipt, the unread reset and the server read mark happen only while
				// the screen is resumed. Messages that arrive in the background are added to the
				// list but not acknowledged here.
				if (isResumed && messages.size() > 0) {
					ImService.getInstance(ChatActivity1.this).sendMessageReceipt2(chatAccountId, messages.get(messages.size() - 1));
					ImService.getInstance(ChatActivity1.this).clearUnreadCount2(chatAccountId, SessionTypeEnum.P2P);
					// After 2 s the server gets the time of whatever message is last at that
					// moment, which may be newer than the one that triggered this.
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							markMessagesRead(messages.get(messages.size() - 1).getTime());
						}
					}, 2000L);
				}
			}
		}
	};

	/**
	 * Replaces a revoked message in place with a local custom message of type 5. Its content is
	 * the revoking account, or "对方" when that is empty. The scan stops at the first uuid match; a
	 * revoke for a message that is not in the list changes nothing.
	 */
	private Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
		@Override
		public void onEvent(RevokeMsgNotification notification) {
			IMMessage message = notification.getMessage();
			String revokeAccount = notification.getRevokeAccount();
			int i = 0;
			while (i < messages.size()) {
				IMMessage oldMessage = messages.get(i);
				if (!oldMessage.getUuid().equals(message.getUuid())) {
					i++;
					continue;
				}
				// 用撤回提示替换被撤回的消息
				CustomChatMsg customChatMsg = new CustomChatMsg(5);
				IMMessage revokeMessage = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
				revokeMessage.setContent(TextUtils.isEmpty(revokeAccount) ? "对方" : revokeAccount);
				messages.set(i, revokeMessage);
				// After set, slot i no longer holds oldMessage, so this remove only affects
				// another entry equal to it, if one exists.
				messages.remove(oldMessage);
				messageAdapter.setMessages(messages);
				break;
			}
		}
	};

	/**
	 * A custom notification with optType 3 or 4 and an optTypeMsg payload switches chatAccountId
	 * to the payload's custom account id. Later sends and the incoming-message filter then use
	 * that account. All other notifications are ignored.
	 */
	private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification notification) {
			if (notification != null) {
				String content = notification.getContent();
				if (content != null) {
					JSONObject object = JSON.parseObject(content);
					// fastjson's getIntValue reads a missing optType as 0, which matches neither 3
					// nor 4.
					int optType = object.getIntValue("optType");
					String optTypeMsg = object.getString("optTypeMsg");
					if ((optType == 3 || optType == 4) && optTypeMsg != null) {
						OptTypeMsg msg = new Gson().fromJson(optTypeMsg, OptTypeMsg.class);
						chatAccountId = msg.getCustomAccId();
					}
				}
			}
		}
	};

	private boolean canLoadHistory = true;
	/**
	 * Views from the last renderQuickTags call that received a non-null list.
	 */
	private List<TextView> tagTextViews = new ArrayList<>();
	/**
	 * Member category ids built in the same order as diagnosticAdvices, so index i of one list
	 * matches index i of the other.
	 */
	private List<String> catalogIds = new ArrayList<>();
	private int selectedPersonIndex = 0;
	/**
	 * Member icons from renderPersonHeaders, in the same order as catalogIds. Their view tags (1
	 * for selected, 0 otherwise) are set when a member is tapped.
	 */
	final List<ImageView> personIconViews = new ArrayList<>();
	private List<String> positiveTags = new ArrayList<>();
	private List<String> negativeTags = new ArrayList<>();
	/**
	 * Tag views that the evaluation submit handler scans for selections. Callers clear it before
	 * addTagViews appends to it; otherwise views from an earlier tag set would still count.
	 */
	private List<TextView> evaluateTagViews = new ArrayList<>();
	/**
	 * Star rating picked in the evaluation popup; 0 blocks submission.
	 */
	private int selectedScore = 0;
	/**
	 * Days with their slots from the last appointment-time query. click and addDayTabs index it
	 * with selectedDayIndex - 1.
	 */
	private List<GetYuyueTimeEntity> yuyueTimeEntities = new ArrayList<>();
	/**
	 * 1-based index of the day shown in the time popup: 1 means yuyueTimeEntities[0].
	 */
	private int selectedDayIndex = 1;
	/**
	 * Set by a valid slot click; the confirm button of the time popup requires it.
	 */
	private boolean hasSelectedTime = false;
	private boolean isTimeChecked = false;
	private boolean hasAvailableSlot = false;
	private boolean quickEnabled = true;
	private boolean isOrderConfirmed = false;
	private boolean hasActiveYuyue = false;
	/**
	 * Starts as a new entity. The cancellation checks are skipped while its serviceStatus is null;
	 * loadServiceDetail replaces it with the server result.
	 */
	private ServiceDetailEntity serviceDetail = new ServiceDetailEntity();
	/**
	 * Both detectors are created in onCreate. The touch listeners on the advisor bar and on the
	 * advisor popup feed events to them.
	 */
	private GestureDetector advisorySwipeDetector = null;
	private GestureDetector popupSwipeDetector = null;
	private TextView remainingSlotsTextView;

	/**
	 * Replaces the children of view with one TextView per string in data, each with a right margin
	 * of margin, and hides view when data is null or empty. The view tag holds the selection
	 * state: 1 is selected (indigo text on cyan) and 0 is not (gray). Strings equal to an entry of
	 * preSetTags start selected. With mode 1 taps change nothing; any other mode lets a tap flip
	 * the state. Created views are also appended to evaluateTagViews for the submit handler.
	 */
	private void addTagViews(WordWrapLayout view, int margin, List<String> data, List<String> preSetTags, final int mode) {
		view.removeAllViews();

		if (data != null && data.size() > 0) {
			view.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.size(); i++) {
				final TextView b = new TextView(ChatActivity1.this);
				b.setText(data.get(i));
				b.setTextSize(14);
				b.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
				b.setPadding(20, 8, 20, 8);
				b.setGravity(Gravity.CENTER);
				b.setBackgroundResource(R.drawable.bg_gray_disease_pop);

				if (preSetTags != null) {
					b.setTag(0);
					b.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
					b.setBackgroundResource(R.drawable.bg_gray_disease_pop);
					// Toggling is governed by mode, not by clickability: attaching the click
					// listener below makes the view clickable again.
					b.setClickable(false);

					for (int j = 0; j < preSetTags.size(); j++) {

						if (data.get(i).equals(preSetTags.get(j))) {
							Log.d("abcdef", "addEvaluateWordView: data.get(i)" + data.get(i) + "--" + preSetTags.get(j));
							b.setTag(1);
							b.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
							b.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
							b.setClickable(false);
							Log.d("abcdef", "22 ");
						}
					}

				} else {

					b.setTag(0);
					b.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
					b.setBackgroundResource(R.drawable.bg_gray_disease_pop);

					b.setClickable(false);
				}

				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mode != 1) {  // mode == 1, disable select tags
							// Tag 0 switches to 1 with the selected colors; any other value
							// switches back to 0 with the gray ones.
							if (b.getTag() != null && (int) b.getTag() == 0) {
								b.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
								b.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
								b.setTag(1);
							} else {
								b.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
								b.setBackgroundResource(R.drawable.bg_gray_disease_pop);
								b.setTag(0);
							}
						}
					}
				});
				evaluateTagViews.add(b);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				p.setMargins(0, 0, margin, 0);
				view.addView(b, p);
			}

		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates one tag view per string into container and records the views in tagTextViews. A tap
	 * dispatches on the tag's displayed text, so these labels must match the strings
	 * loadChatButtons adds. A null list only empties the container and leaves tagTextViews as it
	 * was.
	 */
	private void renderQuickTags(ViewGroup container, List<String> quickTags) {
		container.removeAllViews();

		if (quickTags != null) {
			tagTextViews.clear();

			for (int i = 0; i < quickTags.size(); i++) {

				View view = LayoutInflater.from(ChatActivity1.this).inflate(R.layout.tag_list_layout_chat, null);

				final TextView a = (TextView) view.findViewById(R.id.tag_textview);
				a.setText(quickTags.get(i));
				a.setTag("");

				a.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//快速投保弹窗
						if (a.getText().equals("快速投保")) {
							// Needs a registration id; without one the tap does nothing. The
							// advice response opens the quick-insurance popup through
							// loadDiagnosticAdvice.
							if (registrationId != null) {
								GetDiagnosticAdviceEntity entity = new GetDiagnosticAdviceEntity();
								entity.setRegistrationId(registrationId);
								Log.d("abcdef", "onClick: " + registrationId);
								loadDiagnosticAdvice(entity);
							}
							// 确认家庭信息
						} else if (a.getText().equals("确认家庭信息")) {
							if (registrationId != null) {
								BrowserParamEntity browserParamEntity = new BrowserParamEntity();
								browserParamEntity.setUrl(AppConstants.CONFIRM_INFO_URL + registrationId);
								browserParamEntity.setTitle("信息确认");
								BrowserActivity.start2(ChatActivity1.this, browserParamEntity);
								skipAutoAction = false;
							}
						} else if (a.getText().equals("上传保单")) {
							UploadPolicyActivity2.startWithEntity(ChatActivity1.this, null, null);
							// 预约沟通
						} else if (a.getText().equals("预约沟通")) {
							// Loads the available times; the response opens the time popup through
							// prepareOrderTimes.
							loadYuyueTimes();
							// 保单服务
						} else if (a.getText().equals("保单服务")) {
							PolicyServiceIntroduceActivity1.start(ChatActivity1.this, Boolean.FALSE);
							// 风险评估
						} else if (a.getText().equals("风险评估")) {
							BrowserParamEntity entity = new BrowserParamEntity();
							entity.setUrl(AppConstants.RISK_ASSESSMENT_URL);
							entity.setTitle("风险评估");
							entity.setShowActionBar(true);
							entity.setOpenFastClose(true);
							BrowserActivity.startWithBarColor(ChatActivity1.this, entity, "#141C30");
							// 服务评价
						} else if (a.getText().equals("服务评价")) {
							// The service counts as cancelled when serviceStatus is "2" or
							// registrationStatus is 3, and a cancelled service only gets a toast.
							// The check runs only when serviceStatus is non-null. Example: status
							// "1" with registrationStatus 3 is treated as cancelled; status null
							// skips the check and continues.
							if (serviceDetail.getServiceStatus() != null && (serviceDetail.getServiceStatus().equals("2") || serviceDetail.getRegistrationStatus().intValue() == 3)) {
								showToast("服务已取消");
								return;
							}
							GetClinicEvaluateSpecialistEntity getClinicEvaluateSpecialistEntity = new GetClinicEvaluateSpecialistEntity();
							getClinicEvaluateSpecialistEntity.setRegistrationId(registrationId);
							loadClinicEvaluation(getClinicEvaluateSpecialistEntity);
						}
					}
				});
				tagTextViews.add(a);
				container.addView(view);
			}
		}
	}

	/**
	 * Rebuilds the rows of popupProductLayout from productBeans. Each row shows the product name
	 * and an icon: a specific icon for productIdType 1 to 4, and the generic icon for 5, any other
	 * value or null. Tapping a row opens the product page and closes the quick-insurance popup,
	 * but only when the product has both an id and a type; otherwise a toast says it cannot be
	 * insured here.
	 */
	private void renderProductPopup() {
		popupProductLayout.removeAllViews();
		Log.d("abcdef", "addkuaisu: " + productBeans.size());
		if (productBeans != null) {
			for (int i = 0; i < productBeans.size(); i++) {
				View productPopView = LayoutInflater.from(ChatActivity1.this).inflate(R.layout.quick_popup_item, null);
				ImageView imageView = (ImageView) productPopView.findViewById(R.id.type);
				((TextView) productPopView.findViewById(R.id.product_name)).setText(productBeans.get(i).getProductName());
				if (productBeans.get(i).getProductIdType() == null) {
					imageView.setImageResource(R.drawable.other_icon);
				} else if (productBeans.get(i).getProductIdType().intValue() == 1) {
					imageView.setImageResource(R.drawable.zhongji_icon);
				} else if (productBeans.get(i).getProductIdType().intValue() == 2) {
					imageView.setImageResource(R.drawable.shouxian_icon);
				} else if (productBeans.get(i).getProductIdType().intValue() == 3) {
					imageView.setImageResource(R.drawable.yiliao_icon);
				} else if (productBeans.get(i).getProductIdType().intValue() == 4) {
					imageView.setImageResource(R.drawable.yiwai_icon);
				} else if (productBeans.get(i).getProductIdType().intValue() == 5) {
					imageView.setImageResource(R.drawable.other_icon);
				} else {
					imageView.setImageResource(R.drawable.other_icon);
				}
				// posi keeps the loop index for the listener, which reads productBeans again when
				// the row is tapped.
				final int posi = i;
				productPopView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!TextUtils.isEmpty(productBeans.get(posi).getProductId()) && productBeans.get(posi).getProductIdType() != null) {
							ProductDetailEntity entity = new ProductDetailEntity();
							entity.setProductId(productBeans.get(posi).getProductId());
							ProductDetailPageActivity.start10(ChatActivity1.this, entity);
							productPopupWindow.dismiss();
						} else {
							showToast("此产品无法在示例平台投保，具体投保方式请联系经纪人");
						}
					}
				});
				popupProductLayout.addView(productPopView);
			}
		}
	}

	/**
	 * Fetches the advisor profile for entity. On a status-1 result it stores the profile in
	 * advisoryService and historyId and fills the header: rank text and background, avatar,
	 * nickname and title, status badge, and praise icon with praiseState. It opens the advisor
	 * popup when source is "1" and then calls loadChatButtons. A network failure shows a toast and
	 * also calls loadChatButtons; a non-1 status stops the chain there.
	 */
	private void loadAdvisoryService(GetAdvisoryServiceEntity entity, final String source) {

		AgentApi.getAdvisoryService(entity, new ResponseCallback<SimpleJsonEntity<GetAdvisoryServiceEntity>>() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {

				showToast("加载失败，请检查网络");
				loadChatButtons();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<GetAdvisoryServiceEntity> arg2) {

				if (arg2.getResult() != null && arg2.getStatus() == 1) {
					advisoryService = arg2.getResult();
					if (advisoryService.getHistoryId() != null) {
						historyId = advisoryService.getHistoryId();
					}
					// Ranks "1" to "4" set both the text and the header background; "5" and "6"
					// change only the text and leave the background as it was.
					if (advisoryService.getLevelrank() != null) {
						if (advisoryService.getLevelrank().equals("1")) {
							levelRankTextView.setText("初级经纪人");
							headBgLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_chuji);
						} else if (advisoryService.getLevelrank().equals("2")) {
							levelRankTextView.setText("中级经纪人");
							headBgLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zhongji);
						} else if (advisoryService.getLevelrank().equals("3")) {
							levelRankTextView.setText("高级经纪人");
							headBgLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_gaoji);
						} else if (advisoryService.getLevelrank().equals("4")) {
							levelRankTextView.setText("资深经纪人");
							headBgLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zishen);
						} else if (advisoryService.getLevelrank().equals("5")) {
							levelRankTextView.setText("专属经纪人");
						} else if (advisoryService.getLevelrank().equals("6")) {
							levelRankTextView.setText("保险咨询体验");
						}
					}
					if (advisoryService.getHeadimge() != null) {
						ImageLoader.getInstance().displayImage(advisoryService.getHeadimge(), headImageView, ImageUtils.iconOptions());
					}
					if (advisoryService.getNickname() != null) {
						nickNameTextView.setText(advisoryService.getNickname());
						setTitleText(advisoryService.getNickname());
					}
					// The condition reduces to status "1", the only value that sets the published
					// badge; other values leave the badge as it was.
					if (advisoryService.getProcessCustomStatus() != null && !advisoryService.getProcessCustomStatus().equals("0")
							&& advisoryService.getProcessCustomStatus().equals("1")) {
						processStatusImageView.setBackgroundResource(R.drawable.chat_fabu);
					}

					if (advisoryService != null) {
						Log.d("abcdef", "init: ");
						// Praise status "1" shows the not-praised icon and sets praiseState to 1,
						// so the next tap praises; "0" does the reverse.
						if (advisoryService.getPraiseStatus() != null) {
							if (advisoryService.getPraiseStatus().equals("1")) {
								Log.d("abcdef", "onSuccess: " + advisoryService.getPraiseStatus());
								praiseImageView.setBackgroundResource(R.drawable.chat_buzan_1);
								praiseState = 1;
							} else if (advisoryService.getPraiseStatus().equals("0")) {
								Log.d("abcdef", "onSuccess00: " + advisoryService.getPraiseStatus());
								praiseImageView.setBackgroundResource(R.drawable.chat_zan_1);
								praiseState = 0;
							}
						}
					}
					if (source.equals("1")) {
						showAdvisorPopup();
					}
					loadChatButtons();
				}
			}
		});
	}

	/**
	 * Asks the server which chat functions apply and turns the answer into visible views: the
	 * my-order button, the registration bar, the quick tag row, and the health, confirm, upload
	 * and risk-assessment entries. It also stores registrationId and starts loadServiceDetail when
	 * an id is present. A failed call or a non-1 response leaves all views as they were.
	 */
	private void loadChatButtons() {
		AgentApi.checkChatButton(new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> result) {
				if (result == null || result.getResult() == null || result.getStatus() != 1) return;
				ChatCheckButtonEntity entity = result.getResult();
				registrationId = entity.getRegId();
				if (registrationId != null) {
					loadServiceDetail();
				}
				//有保单时展示我的保单按钮
				if (entity.getHasInsurance() == 0) {
					myOrderView.setVisibility(View.GONE);
				} else if (entity.getHasInsurance() == 1) {
					myOrderView.setVisibility(View.VISIBLE);
				}
				// The registration bar is hidden when there is no registration, or when the
				// registration exists and processStatus is 5.
				if (entity.getHasReg() == 0 || (entity.getHasReg() == 1 && entity.getProcessStatus() == 5)) {
					registrationLayout.setVisibility(View.GONE);
				} else {
					registrationLayout.setVisibility(View.VISIBLE);
				}
				// Fresh lists replace the previous ones. The expand listener reads these fields
				// when tapped, so it sees the new lists.
				visibleTags = new ArrayList<>();
				quickTags = new ArrayList<>();
				visibleTags.clear();
				quickTags.clear();
				// Tags are added in a fixed order, and that order decides which three show while
				// collapsed. Example: remark service "1", processStatus 3, insurance 1 and rank
				// "2" give confirm family info, appointment, upload policy, policy service, quick
				// insurance and evaluation. That is six tags, so only the first three show and
				// expandState becomes 1.
				if (entity.getHasRemarkService() != null && entity.getHasRemarkService().equals("1") && entity.getProcessStatus() != 5) {
					quickTags.add("确认家庭信息");
					if (entity.getIsInfoConFirm() == 0 && entity.getHasRemarkService().equals("1")) {
						tipImageView.setVisibility(View.VISIBLE);
					} else {
						tipImageView.setVisibility(View.GONE);
					}
					// On the network-failure path advisoryService is still the request entity the
					// caller built with only the account set.
					if (advisoryService.getLevelrank() != null && !advisoryService.getLevelrank().equals("4")) {
						quickTags.add("预约沟通");
					}
				}
				// Added whatever the response flags are.
				quickTags.add("上传保单");
				if (entity.getHasRemarkService() != null) {
					// Risk assessment appears when processStatus is 5 or there is no remark
					// service. Policy service needs insurance, remark service "1" and a status
					// other than 5.
					if (entity.getProcessStatus() == 5 || entity.getHasRemarkService().equals("0")) {
						quickTags.add("风险评估");
					}
					if (entity.getHasInsurance() != 0 && entity.getHasRemarkService().equals("1") && entity.getHasInsurance() == 1 && entity.getProcessStatus() != 5) {
						quickTags.add("保单服务");
					}
				}
				if (entity.getProcessStatus() == 3) {
					quickTags.add("快速投保");
					quickTags.add("服务评价");
				}
				for (int i = 0; i < quickTags.size(); i++) {
					visibleTags.add(quickTags.get(i));
				}
				// 超过3个标签时默认只展示前3个
				if (quickTags.size() > 3) {
					expandTextView.setVisibility(View.VISIBLE);
					expandImageView.setVisibility(View.VISIBLE);
					expandImageView.setBackgroundResource(R.drawable.icon_zhan);
					quickTags.clear();
					// Example: with five entries in visibleTags, indices 0 to 2 go into quickTags
					// and the rest appear after expanding.
					for (int i = 0; i < visibleTags.size(); i++) {
						if (i < 3) {
							quickTags.add(visibleTags.get(i));
						}
					}
					expandState = 1;
				} else {
					expandTextView.setVisibility(View.GONE);
					expandImageView.setVisibility(View.GONE);
					expandState = 2;
				}
				if (quickTags.size() == 0) {
					suspendedEntranceView.setVisibility(View.GONE);
				} else {
					suspendedEntranceView.setVisibility(View.VISIBLE);
				}
				renderQuickTags(tagWrapLayout, quickTags);
				// With a registration, risk assessment is hidden. When the id is non-empty,
				// confirm, health info and upload are shown; processStatus 5 then hides confirm
				// and health info again and brings risk assessment back.
				if (entity.getHasReg() == 1) {
					autognosisView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(registrationId)) {
						confirmSubmitView.setVisibility(View.VISIBLE);
						healthInfoView.setVisibility(View.VISIBLE);
						uploadPolicyView.setVisibility(View.VISIBLE);
						if (entity.getProcessStatus() == 5) {
							confirmSubmitView.setVisibility(View.GONE);
							healthInfoView.setVisibility(View.GONE);
							autognosisView.setVisibility(View.VISIBLE);
						}
						// The first time this block runs, entry type 2 combined with registration
						// type 0 or 1 clears skipAutoAction. isFirstEnter is then cleared whatever
						// the outcome.
						if ((chatParam.getRegType() == 0 || chatParam.getRegType() == 1) && chatParam.getSkipType() == 2 && isFirstEnter) {
							skipAutoAction = false;
						}
						isFirstEnter = false;
						if (entity.getIsInfoConFirm() == 0) {
							entity.getProcessStatus();
						}
						// The product-link bar gets the page background when both bars above it
						// are hidden, and white otherwise.
						if (suspendedEntranceView.getVisibility() == View.GONE && confirmQuestionLayout.getVisibility() == View.GONE) {
							sendProductLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_page_bg));
						} else {
							sendProductLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_white));
						}
					}
				} else {
					confirmSubmitView.setVisibility(View.GONE);
					healthInfoView.setVisibility(View.GONE);
					autognosisView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	/**
	 * 获取当前服务的在线经纪人
	 */
	private void loadOnlineAdvisor() {
		// First link of the start-up chain. It stores the online advisor's account and specialist
		// id, then loads that advisor's profile with source "0", which in turn runs
		// loadChatButtons. Failures are silent and the chain stops.
		AgentApi.getChatOnlineUser(new ResponseCallback<SimpleJsonEntity<ChatOnlineUserEntity>>() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<ChatOnlineUserEntity> arg2) {
				if (arg2.getResult() != null && arg2.getStatus() == 1) {
					advisorAccount = arg2.getResult().getBnailAccount();
					specialistId = arg2.getResult().getSpecialistId();
					advisoryService = new GetAdvisoryServiceEntity();
					advisoryService.setBnailAccount(advisorAccount);
					loadAdvisoryService(advisoryService, "0");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
			}
		});
	}

	/**
	 * Fetches earlier evaluations for the registration and keeps the score, text and tags of the
	 * last list entry. An empty list leaves lastScore, lastDesc and lastTags unchanged. The
	 * evaluation popup opens on any status-1 response, empty or not.
	 */
	private void loadClinicEvaluation(GetClinicEvaluateSpecialistEntity getClinicEvaluateSpecialistEntity) {
		AgentApi.getClinicEvaluateSpecialist(getClinicEvaluateSpecialistEntity, new ResponseCallback<SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>> arg2) {
				if (arg2.getList() != null && arg2.getStatus() == 1) {
					if (arg2.getList().size() > 0) {
						lastScore = arg2.getList().get(arg2.getList().size() - 1).getScore();
						lastDesc = arg2.getList().get(arg2.getList().size() - 1).getDesc();
						lastTags = arg2.getList().get(arg2.getList().size() - 1).getTag();
					}
					Log.d("abcdef", "onSuccess: 555");
					showEvaluatePopup();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	//点击快速投保弹出投保信息弹窗
	private void loadDiagnosticAdvice(GetDiagnosticAdviceEntity getDiagnosticAdviceEntity) {

		// Fetches advice per family member for the registration. catalogIds is rebuilt in list
		// order so it stays index-aligned with diagnosticAdvices. productBeans starts with the
		// first member's products, and then the quick-insurance popup opens.
		AgentApi.fetchDiagnosticAdvice(getDiagnosticAdviceEntity, new ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>>() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>> arg2) {

				if (arg2.getList() != null && arg2.getStatus() == 1) {
					diagnosticAdvices = arg2.getList();
					catalogIds.clear();
					productBeans.clear();
					//默认展示人物列表中第一个成员的产品
					if (!diagnosticAdvices.isEmpty()) {
						productBeans.addAll(diagnosticAdvices.get(0).getProduct());
					}
					for (int i = 0; i < arg2.getList().size(); i++) {
						catalogIds.add(arg2.getList().get(i).getCatalogId());
					}
					showQuickInsurePopup();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
			}
		});

	}

	/**
	 * 获取我的保单列表
	 */
	private void loadOrderPopupList() {
		// Refreshes popupItems and the adapter, then opens the order-list popup; a failed call
		// opens nothing.
		AgentApi.getMyInsuranceOrder(new ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<ChatPopupListEntity>> arg2) {
				if (arg2 != null && arg2.getList() != null && arg2.getStatus() == 1) {
					popupItems = arg2.getList();
					popupAdapter.refresh(popupItems);
					showOrderListPopup();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	/**
	 * 获取带入会话界面的意向产品
	 */
	private void loadConsultProduct() {

		// Runs only when the entry parameters carry a product with an id. The fetched detail is
		// kept for the send-link button; nothing is shown here.
		ChatUserConsultListProductEntity productEntity = chatParam.getChatUserConsultListProductEntity();

		if (productEntity != null && !TextUtils.isEmpty(productEntity.getProductId())) {

			AgentApi.getProductMessage(productEntity.getProductId(), new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {
				@Override
				public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

					Log.e(LOG_TAG, s, throwable);
				}

				@Override
				public void onSuccess(int i, Header[] headers, SimpleJsonEntity<ProductDetailEntity> arg2) {

					if (arg2 != null && arg2.getResult() != null && arg2.getStatus() == 1) {
						hasProductDetail = true;
						productDetail = arg2.getResult();
					}
				}
			});
		}
	}

	/**
	 * 获取带入会话界面的预约订单
	 */
	private void loadAppointmentOrder() {

		// Fetches the order message for the appointment id passed in with the entry parameters,
		// using the fixed type argument "2". The result is kept for the send-link button.
		AppointmentScheduleEntity appointmentScheduleEntity = chatParam.getAppointmentScheduleEntity();

		if (appointmentScheduleEntity != null && !TextUtils.isEmpty(appointmentScheduleEntity.getYuyueId())) {

			AgentApi.fetchOrderMsg("2", appointmentScheduleEntity.getYuyueId(), new ResponseCallback<SimpleJsonEntity<OrderMsgEntity>>() {

				@Override
				public void onSuccess(int i, Header[] headers, SimpleJsonEntity<OrderMsgEntity> arg2) {

					if (arg2 != null && arg2.getResult() != null && arg2.getStatus() == 1) {

						hasOrderMsg = true;
						orderMsg = arg2.getResult();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

				}
			});
		}
	}

	/**
	 * 获取服务详情
	 */
	private void loadServiceDetail() {
		// Writes the registration id into the current serviceDetail and sends that object as the
		// request. On status 1 serviceDetail is replaced by the server result; a failure keeps the
		// request object.
		serviceDetail.setRegistrationId(registrationId);
		AgentApi.fetchRegistrationInfo(serviceDetail, new ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<ServiceDetailEntity> arg2) {
				if (arg2 != null && arg2.getResult() != null && arg2.getStatus() == 1) {
					serviceDetail = arg2.getResult();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
			}
		});
	}

	/**
	 * 获取可以预约的沟通时间
	 */
	private void loadYuyueTimes() {
		// Queries appointment times for historyId. When the response includes an already-booked
		// appointment, it fills the appointment* fields used in the popup header. The day list
		// replaces yuyueTimeEntities, and prepareOrderTimes opens the popup. The days are then
		// scanned for the first slot of type "1", which becomes the preselected yuyueType,
		// yuyueTime and yuyueDate with hasActiveYuyue set to true.
		GetYuyueTimeEntity entity = new GetYuyueTimeEntity();
		entity.setHistoryId(historyId);
		AgentApi.queryAppointmentTimes(entity, new ResponseCallback<SimpleJsonEntity3<List<GetYuyueTimeEntity>>>() {

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity3<List<GetYuyueTimeEntity>> result) {
				if (result.getList() == null || result.getStatus() != 1) {
					return;
				}
				// The booked-appointment fields keep their earlier values when the response has no
				// such data or an entry is empty.
				if (result.getResult().getHavingYuyueTime() != null) {
					// 存储已预约时间
					if (!TextUtils.isEmpty(result.getResult().getHavingYuyueTime().getDate())) {
						appointmentDate = result.getResult().getHavingYuyueTime().getDate();
					}
					if (!TextUtils.isEmpty(result.getResult().getHavingYuyueTime().getTime())) {
						yuyueStartTime = result.getResult().getHavingYuyueTime().getTime();
					}
					if (!TextUtils.isEmpty(result.getResult().getHavingYuyueTime().getTimeCode())) {
						appointmentType = result.getResult().getHavingYuyueTime().getType();
					}
					if (!TextUtils.isEmpty(result.getResult().getHavingYuyueTime().getType())) {
						appointmentTimeCode = result.getResult().getHavingYuyueTime().getTimeCode();
					}
					if (!TextUtils.isEmpty(result.getResult().getHavingYuyueTime().getDayOfWeek())) {
						appointmentDayOfWeek = result.getResult().getHavingYuyueTime().getDayOfWeek();
					}
				}
				yuyueTimeEntities = result.getList();
				prepareOrderTimes();
				if (result.getList().size() > 0) {

					hasAvailableSlot = false;
					for (GetYuyueTimeEntity y : yuyueTimeEntities) {
						List<GetYuyueTimeEntity.YuYueTimeBean> timeBeans = y.getYuYueTime();
						// Days whose slot list is null or empty are skipped.
						if (timeBeans != null && timeBeans.size() > 0) {

							for (GetYuyueTimeEntity.YuYueTimeBean bean : timeBeans) {
								// 如果type为1，初始时间就是type为1的时间
								if ("1".equals(bean.getType())) {
									yuyueType = bean.getType();
									yuyueTime = bean.getTime();
									yuyueDate = y.getDate();
									hasActiveYuyue = true;
									// return ends the callback at the first type "1" slot,
									// scanning the days in order and the slots of each day in
									// order. Example: if day 1 has slot types [2, 1, 1], the
									// second slot of day 1 is picked.
									return;
								}
								hasAvailableSlot = false;
								hasActiveYuyue = false;
							}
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
	 * Binds views and listeners and configures the message list, input bar, emoji panel, quick
	 * tags and product or order cards from chatParam. skipType is read first because several
	 * branches below depend on it. The method ends by starting the product fetch and, for skip
	 * type 6, the order fetch.
	 */
	private void initViews() {
		//获取界面跳转方式
		skipType = chatParam.getSkipType();
		listView = (XListView) findViewById(R.id.listview);
		listView.setFastScrollEnabled(false);
		listView.setXListViewListener(this);

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);

		// The adapter is given the messages list itself. Later code changes that list and calls
		// setMessages to redraw.
		messageAdapter = new ChatAdapter(this, messages, this);
		listView.setAdapter(messageAdapter);
		listView.setSelectionFromTop(messages.size() - 1, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("abcdef", "点击: " + position);

				// The click position is shifted down by one before indexing messages, so row 1
				// maps to messages[0].
				IMMessage data = messages.get(position - 1);
				CustomChatMsg customChatMsg = data.getMsgType() == MsgTypeEnum.custom ? (CustomChatMsg) data.getAttachment() : null;
				// Custom type 17 messages that carry a flow step act by systemType: 1 opens
				// information confirmation, 2 loads appointment times, 3 opens the guarantee page
				// and 4 loads the evaluation. Types 1, 2 and 4 first refuse a cancelled service.
				// Other system types do nothing.
				if (customChatMsg != null && customChatMsg.getCustomMsgType() != null && 17 == customChatMsg.getCustomMsgType().intValue() && customChatMsg.getChatFlowStepEntity() != null) {
					int systemType = customChatMsg.getChatFlowStepEntity().getSystemType();
					if (systemType == 1) {
						if (serviceDetail.getServiceStatus() != null && (serviceDetail.getServiceStatus().equals("2") || serviceDetail.getRegistrationStatus().intValue() == 3)) {
							showToast("服务已取消");
							return;
						}
						BrowserParamEntity browserParamEntity = new BrowserParamEntity();
						browserParamEntity.setUrl(AppConstants.CONFIRM_INFO_URL + registrationId);
						browserParamEntity.setTitle("信息确认");
						BrowserActivity.start2(ChatActivity1.this, browserParamEntity);
						skipAutoAction = false;
					} else if (systemType == 2) {
						if (serviceDetail.getServiceStatus() != null && (serviceDetail.getServiceStatus().equals("2") || serviceDetail.getRegistrationStatus().intValue() == 3)) {
							showToast("服务已取消");
							return;
						}
						loadYuyueTimes();
					} else if (systemType == 3) {
						BrowserParamEntity entity = new BrowserParamEntity();
						entity.setUrl(AppConstants.GUARANTEE_URL);
						entity.setTitle("");
						BrowserActivity.start2(ChatActivity1.this, entity);
					} else if (systemType == 4) {
						if (serviceDetail.getServiceStatus() != null && (serviceDetail.getServiceStatus().equals("2") || serviceDetail.getRegistrationStatus().intValue() == 3)) {
							showToast("服务已取消");
							return;
						}
						GetClinicEvaluateSpecialistEntity getClinicEvaluateSpecialistEntity = new GetClinicEvaluateSpecialistEntity();
						getClinicEvaluateSpecialistEntity.setRegistrationId(registrationId);
						loadClinicEvaluation(getClinicEvaluateSpecialistEntity);
					}
				}
				// Execution continues here after the block above. A type 17 message is not 51, 12
				// or 11, so nothing further happens for it.
				if (data.getMsgType() == MsgTypeEnum.custom) {
					customChatMsg = (CustomChatMsg) data.getAttachment();
				}
				if (customChatMsg == null || customChatMsg.getCustomMsgType() == null) {
					return;
				}
				Log.d("abcdef", "onItemClick: " + customChatMsg.getCustomMsgType());
				// Type 11 acts on its flow step type: 1 opens the step URL, 3 opens the
				// registration record, and 4 loads appointment times unless the service is
				// cancelled. Type 51 opens the record named in its welcome entity. Type 12 matches
				// here but has no action.
				if (51 == customChatMsg.getCustomMsgType().intValue()
						|| 12 == customChatMsg.getCustomMsgType().intValue()
						|| 11 == customChatMsg.getCustomMsgType().intValue()) {
					Log.d("abcdef", "onItemClick1111: ");
					if (11 == customChatMsg.getCustomMsgType().intValue()) {
						ChatFlowStepEntity chatFlowStepEntity1 = customChatMsg.getChatFlowStepEntity();
						if (chatFlowStepEntity1 != null) {
							Log.d("abcdef", "chatFlowStepEntity1.getType(): " + chatFlowStepEntity1.getType());
							if (chatFlowStepEntity1.getType() == 1) {
								BrowserParamEntity entity = new BrowserParamEntity();
								entity.setUrl(chatFlowStepEntity1.getUrl());
								entity.setOpenFastClose(true);
								entity.setTitle("");
								BrowserActivity.start2(ChatActivity1.this, entity);
							} else if (chatFlowStepEntity1.getType() == 3) {
								Log.d("abcdef", "onItemClick: 预约时间2");
								RegistrationRecordEntity entity = new RegistrationRecordEntity();
								entity.setId(registrationId);
								entity.setType(chatParam.getRegType());
								RegistrationPushToRecordDetailActivity.start(ChatActivity1.this, entity);
							} else if (chatFlowStepEntity1.getType() == 4) {
								if (serviceDetail.getServiceStatus() != null && (serviceDetail.getServiceStatus().equals("2") || serviceDetail.getRegistrationStatus().intValue() == 3)) {
									showToast("服务已取消");
									return;
								}
								loadYuyueTimes();
							}
						}
					} else if (51 == customChatMsg.getCustomMsgType().intValue()) {
						Log.d("abcdef", "onItemClick: 预约时间3");
						ChatWelcomeSpeechEntity entity = customChatMsg.getChatWelcomeSpeechEntity();
						RegistrationRecordEntity entity2 = new RegistrationRecordEntity();
						entity2.setId(entity.getRegId());
						entity2.setType(entity.getRegType());
						RegistrationPushToRecordDetailActivity.start(ChatActivity1.this, entity2);
					}
				}
			}
		});

		sendButton = (ImageView) findViewById(R.id.send_msg_button);
		sendButton.setOnClickListener(this);

		inputModeButton = (ImageView) findViewById(R.id.input_mode_button);
		inputModeButton.setOnClickListener(this);

		inputEditText = (EditText) findViewById(R.id.input_edit_text);
		inputEditText.setHintTextColor(Color.parseColor("#D4D4D4"));

		voiceLayout = (RelativeLayout) findViewById(R.id.voice_rl);

		voiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);
		voiceInputButton.setListener(audioRecordCallback);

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

		//选择照片
		pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
		pictureLayout.setOnClickListener(this);

		//选择文件
		fileLayout = (LinearLayout) findViewById(R.id.ll_file);
		fileLayout.setOnClickListener(this);

		confirmInfoView = findViewById(R.id.confirm_info);
		registrationLayout = (RelativeLayout) findViewById(R.id.rl_head);
		confirmInfoView.setOnClickListener(this);
		suspendedEntranceView = findViewById(R.id.suspended_entranc_layout);
		confirmQuestionLayout = findViewById(R.id.confirm_submit_question_layout);
		tagWrapLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
		expandTextView = (TextView) findViewById(R.id.zhan_tv);
		expandImageView = (ImageView) findViewById(R.id.zhan_iv);
		headImageView = (ImageView) findViewById(R.id.head_iv);
		levelRankTextView = (TextView) findViewById(R.id.levelrank_tv);
		nickNameTextView = (TextView) findViewById(R.id.nick_name_tv);
		praiseImageView = (ImageView) findViewById(R.id.praisestatus_iv);
		praiseImageView.setOnClickListener(this);
		headBgLayout = (RelativeLayout) findViewById(R.id.head);
		complaintImageView = (ImageView) findViewById(R.id.tousu_iv);
		complaintImageView.setOnClickListener(this);
		processStatusImageView = (ImageView) findViewById(R.id.processCustomStatus_iv);
		// Quick tags are spaced 10 dp apart in both directions.
		tagWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
		tagWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));
		productInfoCard = findViewById(R.id.product_info_card);
		productInfoCard.setOnClickListener(this);
		productSimpleInfoCard = findViewById(R.id.product_simple_info_card);
		tipImageView = (ImageView) findViewById(R.id.iv_tis);
		productSimpleInfoCard.setOnClickListener(this);
		popIconView = findViewById(R.id.pop_iv);
		popIconView.setOnClickListener(this);
		// The guarantee page opens only when the advisor status is "1"; other values ignore the
		// tap.
		findViewById(R.id.tv_baozhang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("abcdef", "onClick: 点击保障");
				if (!TextUtils.isEmpty(advisoryService.getProcessCustomStatus()) && advisoryService.getProcessCustomStatus().equals("1")) {
					BrowserParamEntity entity = new BrowserParamEntity();
					entity.setUrl(AppConstants.GUARANTEE_URL);
					entity.setTitle("");
					BrowserActivity.start2(ChatActivity1.this, entity);
				}
			}
		});

		// This replaces the listener set on praiseImageView above, because a view keeps only its
		// last click listener. Each tap flips the icon and praiseState at once and sends the new
		// value. praiseSpecialist then reloads the profile, which sets the icon again from the
		// server.
		praiseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (praiseState == 1) {
					Log.d("abcdef", "onClick: 点赞");
					praiseImageView.setBackgroundResource(R.drawable.chat_zan_1);
					praiseValue = 1;
					praiseState = 0;
				} else if (praiseState == 0) {
					Log.d("abcdef", "onClick: 取消点赞");
					praiseImageView.setBackgroundResource(R.drawable.chat_buzan_1);
					praiseValue = 0;
					praiseState = 1;
				}
				PraiseSpecialistEntity entity = new PraiseSpecialistEntity();
				if (!TextUtils.isEmpty(advisorAccount)) {
					entity.setBnailAccount(advisorAccount);
					entity.setPraiseStatus("" + praiseValue);
					praiseSpecialist(entity);
				} else {
					showToast("客服信息获取失败");
				}
			}
		});

		// Likewise replaces the earlier listener on complaintImageView.
		complaintImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//投诉
				ComplaintActivity.start(ChatActivity1.this);
			}
		});
		// Skip type 6 shows the product card from the entry product: name, price with a currency
		// sign, a read-only five-star rating from its recommendation count, the comment when there
		// is one, and the image.
		if (skipType == 6) {
			productInfoCard.setVisibility(View.VISIBLE);
			ChatUserConsultListProductEntity productEntity = chatParam.getChatUserConsultListProductEntity();
			((TextView) findViewById(R.id.tv_product_name)).setText(productEntity.getProductName());
			((TextView) findViewById(R.id.tv_product_name1)).setText(productEntity.getProductName());
			((TextView) findViewById(R.id.tv_price)).setText("￥" + productEntity.getPrice());
			RatingBarView ratingBarView = (RatingBarView) findViewById(R.id.ratingbarview);
			ratingBarView.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey));
			ratingBarView.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star));
			ratingBarView.setStarCount(5);
			ratingBarView.setStarSize(100.0F);
			ratingBarView.setClickable(false);
			ratingBarView.setRating(productEntity.getRecommands(), false);
			String comment = productEntity.getComment();
			if (!TextUtils.isEmpty(comment)) {
				((TextView) findViewById(R.id.tv_product_hint)).setText(comment);
				((TextView) findViewById(R.id.tv_product_hint1)).setText(comment);
			}
			ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
			ImageLoader.getInstance().displayImage(productEntity.getImgUrlAndroid(), iv_image, ImageUtils.initLoaderForIcons(this));
		}
		expandTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between all tags (state 2, label "收起") and the first three (state 1,
				// label "展开"), rebuilding the row from visibleTags each time.
				if (expandState == 1) {
					expandTextView.setText("收起");
					expandImageView.setBackgroundResource(R.drawable.icon_shou);
					quickTags.clear();
					for (int i = 0; i < visibleTags.size(); i++) {
						quickTags.add(visibleTags.get(i));
					}
					renderQuickTags(tagWrapLayout, quickTags);
					expandState = 2;
				} else if (expandState == 2) {
					expandTextView.setText("展开");
					expandImageView.setBackgroundResource(R.drawable.icon_zhan);
					quickTags.clear();
					for (int i = 0; i < visibleTags.size(); i++) {
						if (i < 3) {
							quickTags.add(visibleTags.get(i));
						}
					}
					renderQuickTags(tagWrapLayout, quickTags);
					expandState = 1;
				}
			}
		});

		// quickTags may still be null here, in which case only the container is emptied;
		// loadChatButtons fills the row later.
		renderQuickTags(tagWrapLayout, quickTags);
		// popupItems may be null here; loadOrderPopupList refreshes the adapter with the loaded
		// list before the popup is shown.
		popupAdapter = new ChatPopupAdapter(this, popupItems);
		listView.addOnScrollListener(new XListView.OnScrollListener() {
			@Override
			public void onScrollStart() {

				// Starting a scroll hides the keyboard and closes the more panel and the emoji
				// panel.
				hideKeyboard(listView);

				if (isSendMoreOpen) {
					isSendMoreOpen = false;
					sendMorePanel.setVisibility(View.GONE);
				}
				if (isEmojiOpen) {
					isEmojiOpen = false;
					emojiPanelView.setVisibility(View.GONE);
					emojiModeImageView.setImageResource(R.drawable.icon_emjio);
				}
			}

			@Override
			public void onScrollEnd() {
				// For skip type 6 the full product card collapses into the simple card when a
				// scroll ends; nothing here restores it.
				if (skipType == 6) {
					productInfoCard.setVisibility(View.GONE);
					productSimpleInfoCard.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScrollIdle() {

			}
		});

		inputEditText.setOnClickListener(this);
		inputEditText.setEnabled(true);
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or whitespace-only input shows the + button; any other text shows the send
				// button instead.
				if (StringUtil.isBlank(inputEditText.getText().toString().trim())) {
					sendMoreButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				} else {
					sendMoreButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}
		});
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendTextMessage();
				}
				// Returning false leaves the editor action unconsumed.
				return false;
			}
		});

		ViewGroup content = ((ViewGroup) findViewById(android.R.id.content));
		final View a = content.getChildAt(0);

		// Detects the keyboard: a gap of more than 400 px between the root height and the visible
		// frame counts as an open keyboard. Example: a 2000 px root and a frame from 0 to 1100
		// give a 900 px gap; with a 60 px status bar, 840 is stored as the keyboard height and
		// later used for the emoji and more panels. emojiPanelView and emojiModeImageView are
		// assigned further down; this works because layout callbacks run on a later layout pass.
		a.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				a.getWindowVisibleDisplayFrame(r);
				int heightDiff = a.getRootView().getHeight() - (r.bottom - r.top);
				if (heightDiff > 400) { // 高度差较大时认为键盘已弹出
					int realKeyboardHeight = heightDiff - KeyboardUtils.getStatusBarHeight(ChatActivity1.this);
					AppPreferences.getInstance().setKeyboardHeight(realKeyboardHeight);
					listView.setSelection(messages.size());
					// 关闭相关面板
					isSendMoreOpen = false;
					sendMorePanel.setVisibility(View.GONE);
					isEmojiOpen = false;
					emojiPanelView.setVisibility(View.GONE);
					emojiModeImageView.setImageResource(R.drawable.icon_emjio);
				}
			}
		});
		emojiPanelView = findViewById(R.id.rl_emoji);

		emojiModeImageView = (ImageView) findViewById(R.id.emoji_mode_imageview);
		emojiModeImageView.setImageResource(R.drawable.icon_emjio);
		emojiModeImageView.setOnClickListener(this);

		emojiViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
		emojiPointLayout = (LinearLayout) findViewById(R.id.emjio_point);

		List<List<ChatEmojiEntity>> lists = FaceConversionUtil.getInstance().getPages();
		// The helper receives the emoji pages, the pager, the input field and the dot layout. A
		// picked emoji is handed to sendEmoji, which sends it as its own message.
		EmojiPanelHelper mEmojiPanelHelper = new EmojiPanelHelper(this, lists, emojiViewPager, inputEditText, emojiPointLayout);

		mEmojiPanelHelper.initPanel();

		mEmojiPanelHelper.setEmojiListener(new EmojiPanelHelper.EmojiSelectListener() {
			@Override
			public void onEmojiSelected(ChatEmojiEntity chatEmojiEntity) {
				if (chatEmojiEntity != null) {
					sendEmoji(chatEmojiEntity);
				}
			}

		});

		// 发送产品链接
		sendProductLinkLayout = findViewById(R.id.send_product_link_layout);
		TextView productName = (TextView) findViewById(R.id.send_link_product_name);
		TextView orderId = (TextView) findViewById(R.id.appointment_id);
		sendLinkButton = (TextView) findViewById(R.id.send_link_button);
		sendLinkButton.setOnClickListener(this);
		// Skip type 0 shows the link bar only when the entry product has an id. Skip type 6 always
		// shows it, labelled as an order with its appointment id. Both branches read the entry
		// product entity, so it must be present for those types.
		if (skipType == 0) {
			if (!TextUtils.isEmpty(chatParam.getChatUserConsultListProductEntity().getProductId())) {
				sendProductLinkLayout.setVisibility(View.VISIBLE);
			}
			productName.setText("[链接]" + chatParam.getChatUserConsultListProductEntity().getProductName());
		} else if (skipType == 6) {
			sendProductLinkLayout.setVisibility(View.VISIBLE);
			AppointmentScheduleEntity appointmentScheduleEntity = chatParam.getAppointmentScheduleEntity();
			if (appointmentScheduleEntity != null) {
				orderId.setText("编号:" + appointmentScheduleEntity.getYuyueId());
			}
			sendLinkButton.setText("发送订单");
			productName.setText("[预约]" + chatParam.getChatUserConsultListProductEntity().getProductName());
			orderId.setVisibility(View.VISIBLE);

		}
		// The emoji panel starts at the last stored keyboard height.
		int realKeyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
		emojiPanelView.getLayoutParams().height = realKeyboardHeight;
		mainLayout = findViewById(R.id.mian_layout);
		rootView = findViewById(R.id.all_view_layout);
		mainHandler.removeMessages(1008);
		mainHandler.sendEmptyMessageDelayed(1008, 1000L);

		loadConsultProduct();
		if (skipType == 6) {
			loadAppointmentOrder();
		}
	}

	private void initTitleBar() {
		setTitleText("在线咨询");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity1.this.finish();
			}
		});
	}

	/**
	 * Builds one icon and label per entry of catalogIds. Ids "7", "9", "4", "8", "3", "5" and "6"
	 * map to fixed labels, and anything else to "其他". The first member starts with the highlighted
	 * (_1) drawable. Tapping an icon loads the products of the diagnosticAdvices entry at the same
	 * index, redraws the product rows, and redraws all icons with only the tapped one highlighted.
	 */
	private void renderPersonHeaders() {
		quickPersonLayout.removeAllViews();
		personIconViews.clear();
		for (int i = 0; i < catalogIds.size(); i++) {
			View personView = LayoutInflater.from(ChatActivity1.this).inflate(R.layout.layout_quick_person_header, null);
			final ImageView icon = (ImageView) personView.findViewById(R.id.header_icon1);
			TextView tv = (TextView) personView.findViewById(R.id.tv_person1);
			personIconViews.add(icon);
			if (catalogIds.get(i).equals("7")) {
				icon.setBackgroundResource(R.drawable.quick_icon_me);
				tv.setText("本人");
			} else if (catalogIds.get(i).equals("9")) {
				icon.setBackgroundResource(R.drawable.quick_icon_pei);
				tv.setText("配偶");
			} else if (catalogIds.get(i).equals("4")) {
				icon.setBackgroundResource(R.drawable.quick_icon_child);
				tv.setText("子女1");
			} else if (catalogIds.get(i).equals("8")) {
				icon.setBackgroundResource(R.drawable.quick_icon_child_two);
				tv.setText("子女2");
			} else if (catalogIds.get(i).equals("3")) {
				icon.setBackgroundResource(R.drawable.quick_icon_child_three);
				tv.setText("子女3");
			} else if (catalogIds.get(i).equals("5")) {
				icon.setBackgroundResource(R.drawable.quick_icon_dad);
				tv.setText("父亲");
			} else if (catalogIds.get(i).equals("6")) {
				icon.setBackgroundResource(R.drawable.quick_icon_mum);
				tv.setText("母亲");
			} else {
				icon.setBackgroundResource(R.drawable.quick_icon_other);
				tv.setText("其他");
			}

			//默认选中第一个成员
			if (i == 0) {
				if (catalogIds.get(0).equals("7")) {
					icon.setBackgroundResource(R.drawable.quick_icon_me_1);
				} else if (catalogIds.get(0).equals("9")) {
					icon.setBackgroundResource(R.drawable.quick_icon_pei_1);
				} else if (catalogIds.get(0).equals("4")) {
					icon.setBackgroundResource(R.drawable.quick_icon_child_1);
				} else if (catalogIds.get(0).equals("8")) {
					icon.setBackgroundResource(R.drawable.quick_icon_child_two_1);
				} else if (catalogIds.get(0).equals("3")) {
					icon.setBackgroundResource(R.drawable.quick_icon_child_three_1);
				} else if (catalogIds.get(0).equals("5")) {
					icon.setBackgroundResource(R.drawable.quick_icon_dad_1);
				} else if (catalogIds.get(0).equals("6")) {
					icon.setBackgroundResource(R.drawable.quick_icon_mum_1);
				} else {
					icon.setBackgroundResource(R.drawable.quick_icon_other_1);
				}
			}

			final int position = i;
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					productBeans.clear();
					Log.d("abcdef", "onClick: " + position);
					productBeans.addAll(diagnosticAdvices.get(position).getProduct());
					renderProductPopup();
					// Tags are set on all icons first so the redraw loop below can read a tag from
					// each; before the first tap the icons carry no tag.
					for (int i = 0; i < personIconViews.size(); i++) {
						if (i == position) {
							personIconViews.get(i).setTag(1);
						} else {
							personIconViews.get(i).setTag(0);
						}
					}
					for (int i = 0; i < personIconViews.size(); i++) {
						if (catalogIds.get(i).equals("7")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_me_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_me);
							}
						} else if (catalogIds.get(i).equals("9")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_pei_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_pei);
							}
						} else if (catalogIds.get(i).equals("4")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child);
							}
						} else if (catalogIds.get(i).equals("8")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child_two_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child_two);
							}
						} else if (catalogIds.get(i).equals("3")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child_three_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_child_three);
							}
						} else if (catalogIds.get(i).equals("5")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_dad_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_dad);
							}
						} else if (catalogIds.get(i).equals("6")) {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_mum_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_mum);
							}
						} else {
							if (personIconViews.get(i).getTag().equals(1)) {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_other_1);
							} else {
								personIconViews.get(i).setBackgroundResource(R.drawable.quick_icon_other);
							}
						}
					}
				}
			});

			RelativeLayout layout = (RelativeLayout) personView.findViewById(R.id.rl_person1);
			// Tapping the row around the icon redraws the product rows from the current
			// productBeans without changing the selected member.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupProductLayout.removeAllViews();
					if (productBeans != null) {
						for (int i = 0; i < productBeans.size(); i++) {
							View productPopView = LayoutInflater.from(ChatActivity1.this).inflate(R.layout.quick_popup_item, null);
							ImageView imageView = (ImageView) productPopView.findViewById(R.id.type);
							((TextView) productPopView.findViewById(R.id.product_name)).setText(productBeans.get(i).getProductName());
							if (productBeans.get(i).getProductIdType() == null) {
								imageView.setImageResource(R.drawable.other_icon);
							} else if (productBeans.get(i).getProductIdType().intValue() == 1) {
								imageView.setImageResource(R.drawable.zhongji_icon);
							} else if (productBeans.get(i).getProductIdType().intValue() == 2) {
								imageView.setImageResource(R.drawable.shouxian_icon);
							} else if (productBeans.get(i).getProductIdType().intValue() == 3) {
								imageView.setImageResource(R.drawable.yiliao_icon);
							} else if (productBeans.get(i).getProductIdType().intValue() == 4) {
								imageView.setImageResource(R.drawable.yiwai_icon);
							} else if (productBeans.get(i).getProductIdType().intValue() == 5) {
								imageView.setImageResource(R.drawable.other_icon);
							} else {
								imageView.setImageResource(R.drawable.other_icon);
							}
							popupProductLayout.addView(productPopView);
						}
					}
				}
			});

			quickPersonLayout.addView(personView);
		}
	}

	/**
	 * Registers with true. onDestroy calls the same method with false to remove the observer; the
	 * two methods below follow the same pattern.
	 */
	private void registerMessageObserver() {
		ImService.getInstance(this).observeReceiveMessage2(incomingMessageObserver, true);
	}

	private void registerRevokeObserver() {
		ImService.getInstance(this).observeRevokeMessage2(revokeMessageObserver, true);
	}

	private void registerCustomObserver() {
		ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, true);
	}

	/**
	 * True for a null, finishing or destroyed activity. isDestroyed exists only from API 17, so on
	 * older devices the result rests on isFinishing alone.
	 */
	public static boolean isActivityGone(Activity activity) {
		return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
	}

	/**
	 * 展示会话界面
	 *
	 * @param context         启动上下文
	 * @param chatParamEntity 带入的参数
	 */
	public static void startChat(Context context, ChatParamEntity chatParamEntity) {

		// A null parameter starts nothing. The entity travels as an extra that onCreate reads back
		// with getSerializableExtra.
		if (null != chatParamEntity) {
			Intent intent1 = new Intent(context, ChatActivity1.class);
			intent1.putExtra("chatParamEntity", chatParamEntity);
			context.startActivity(intent1);
		}
	}

	/**
	 * 加载客服头像等设置
	 */
	private void loadUserSettings() {

		// Stores the advisor head-image map in preferences, then rebinds the message list so the
		// rows are drawn again with the new map.
		AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<Map<String, Object>> arg2) {

				if (arg2 != null && arg2.getResult() != null && arg2.getStatus() == 1) {
					AppPreferences.getInstance().setCustomerServiceInfoMap(arg2.getResult());
					messageAdapter.setMessages(messages);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	/**
	 * 加载历史消息
	 */
	private void loadHistoryMessages(int count, long currentTimeMillis, final boolean isLoadMore) {

		// Fetches count messages anchored at currentTimeMillis: 0 on the first load, or the time
		// of the oldest shown message on a pull. Each message whose uuid is not already shown is
		// inserted at index 0 in response order, so a page [X, Y] placed before [A] becomes [Y, X,
		// A]. A first load also scrolls to the end, downloads audio attachments, and sends a read
		// receipt and read mark when the last message is not remote-read. For skip type 8 it can
		// also send the welcome share.
		AgentApi.getHistoryChatMsg(count, currentTimeMillis, new ResponseCallback<SimpleJsonEntity<List<IMMessage>>>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
				showToast("加载失败，请检查网络！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<List<IMMessage>> arg2) {

				if (arg2 != null && arg2.getList() != null && arg2.getStatus() == 1) {
					// stopRefresh runs only for status-1 responses; a failure only shows a toast.
					listView.stopRefresh();
					List<IMMessage> list = arg2.getList();
					if (list.size() > 0) {
						for (IMMessage message : list) {
							boolean exists = false;
							for (IMMessage message1 : messages) {
								if (message.getUuid().equals(message1.getUuid())) {
									exists = true;
								}
							}
							if (!exists) {
								messages.add(0, message);
							}
						}
						messageAdapter.setMessages(messages);
						if (!isLoadMore) {
							listView.setSelection(messages.size());
							MsgAccessoryCacheUtil.downloadAudioAttachments(messages);
							IMMessage lastMsg = messages.get(messages.size() - 1);
							if (!lastMsg.isRemoteRead()) {
								//发送已读回执
								ImService.getInstance(ChatActivity1.this).sendMessageReceipt2(chatAccountId, lastMsg);
								if (messages.size() > 0) {
									markMessagesRead(lastMsg.getTime());
								}
							}
							if (skipType == 8 && shouldLoadMore) {
								shouldLoadMore = false;
								sendWelcomeShare();
							}
						} else {
							// Pull loads download audio attachments only for the new page.
							MsgAccessoryCacheUtil.downloadAudioAttachments(list);
						}
					} else if (list != null && list.size() == 0 && skipType == 8 && shouldLoadMore) {
						shouldLoadMore = false;
						sendWelcomeShare();
					}
				}
			}
		});
	}

	//把进入会话的入口信息发给后台
	private void sendOptType(int optType, OptTypeMsg paramEntity) {
		// Reports how the chat was entered, with a loading dialog shown until the reply. On status
		// 1 it sets chatAccountId from the response's custom id, which all senders and the
		// incoming filter use. It then loads the first 25 history messages and clears the unread
		// count for that account.
		showLoadingDialog();
		AgentApi.getEnterChatMsg(optType, paramEntity, new ResponseCallback<SimpleJsonEntity<newEntity>>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
				dismissLoadingDialog();
				showToast("加载失败，请检查网络！");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<newEntity> arg2) {
				dismissLoadingDialog();
				if (arg2 != null && arg2.getResult() != null && arg2.getStatus() == 1) {
					newEntity entity = arg2.getResult();
					if (AppPreferences.getInstance().getImUserId().isEmpty()) {
						sessionAccount = AppPreferences.getInstance().getUserId();
					} else {
						sessionAccount = AppPreferences.getInstance().getImUserId();
					}
					sessionAccount = arg2.getResult().getUserId();
					chatAccountId = entity.getCustomId();
					// 首次进入加载历史消息
					loadHistoryMessages(25, 0L, false);
					ImService.getInstance(ChatActivity1.this).clearUnreadCount2(chatAccountId, SessionTypeEnum.P2P);
				}
			}

		});

	}

	// 点赞
	private void praiseSpecialist(PraiseSpecialistEntity entity) {
		// On success, reloads the advisor profile with source "0" so the praise status and count
		// come from the server; the advisor popup does not reopen.
		AgentApi.praiseSpecialist(entity, new ResponseCallback<SimpleJsonEntity<PraiseSpecialistEntity>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PraiseSpecialistEntity> arg2) {
				if (arg2.getStatus() == 1 && arg2.getResult() != null) {
					advisoryService = new GetAdvisoryServiceEntity();
					advisoryService.setBnailAccount(advisorAccount);
					loadAdvisoryService(advisoryService, "0");
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	/**
	 * Receives only intents sent through LocalBroadcastManager with this action; onDestroy
	 * unregisters the receiver.
	 */
	private void registerLocalReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvavex.agent.BROADCAST_CHAT");
		LocalBroadcastManager.getInstance(this).registerReceiver(chatBroadcastReceiver, filter);
	}

	/**
	 * On status 1, switches the evaluation popup to its read-only layout. The views used are the
	 * ones bound by the most recent showEvaluatePopup.
	 */
	private void submitEvaluation(EvaluateParamsEntity entity) {
		AgentApi.addServiceEvaluation(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> arg2) {
				if (arg2.getStatus() == 1) {
					evaluatePromptTextView.setVisibility(View.VISIBLE);
					evaluateMoreContentText.setVisibility(View.VISIBLE);
					evaluateCountLayout.setVisibility(View.GONE);
					evaluateSubmitLayout.setVisibility(View.GONE);
					commentPanelView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
			}
		});
	}

	/**
	 * The process flag, date and slot time go to the server as given. A failure shows the returned
	 * message as a toast; a status-1 result shows a confirmation.
	 */
	private void updateOrderTime(String historyId, String regId, int process, String yuyueDate, int yuyueTime) {
		AgentApi.updateOrderTime(historyId, regId, process, yuyueDate, yuyueTime, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
				showToast(arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, SimpleJsonEntity<String> arg2) {
				if (arg2.getResult() != null && arg2.getStatus() == 1) {
					showToast("更改成功");
				}
			}
		});
	}

	/**
	 * A selected service of -1 skips the entry report, and with it the history load and the
	 * chatAccountId that the report's response sets. For skip types 0 and 6 with an entry product,
	 * the report carries the product name; skip type 8 leaves the name out.
	 */
	private void loadSelectedService() {

		ChatParamEntity entity = chatParam;
		if (entity != null) {
			int service = entity.getSelectedService();
			if (service != -1) {
				String productName = (skipType != 0 && skipType != 6) || chatParam.getChatUserConsultListProductEntity() == null ? ""
						: chatParam.getChatUserConsultListProductEntity().getProductName();
				optTypeMessage = new OptTypeMsg();
				if (skipType != 8) {
					optTypeMessage.setProductName(productName);
				}
				sendOptType(service, optTypeMessage);
			}
		}

	}

	private void sendFileMessage(final String filePath) {
		// Files larger than 10485760 bytes (10 × 1024 × 1024) get a toast and are not sent.
		if (FileUtils2.getFileSize(filePath) > 10485760L) {
			showToast("文件大小不得超过5M!");
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SessionTypeEnum ste = SessionTypeEnum.P2P;
				File file = new File(filePath);
				IMMessage message = MessageBuilder.createFileMessage(chatAccountId, ste, file, file.getName());
				attachSenderType(message);
				InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(message, false);
				messages.add(message);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
				trackSendResult(message, future);
			}
		});
	}

	/**
	 * Shares the selected order as a custom type 8 card with the push text "【分享】", passing its id
	 * as a string. Nothing is sent when no order is selected.
	 */
	private void sendPopupItem() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (selectedPopupItem != null) {
					ChatShareMsgEntity chatShareMsgEntity = new ChatShareMsgEntity(selectedPopupItem.getProductName(), selectedPopupItem.getComment(), selectedPopupItem.getUrl(), selectedPopupItem.getImgUrl(), 1, "" + selectedPopupItem.getId());
					CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);
					IMMessage shareMessage = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
					shareMessage.setPushContent("【分享】");
					attachSenderType(shareMessage);
					InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(shareMessage, false);
					messages.add(shareMessage);
					messageAdapter.setMessages(messages);
					listView.setSelection(messages.size());
					trackSendResult(shareMessage, future);
				}
			}
		});
	}

	/**
	 * 请求消息已读
	 */
	private void markMessagesRead(long timestamp) {
		AgentApi.notifyMsgReceipt(timestamp, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
			}

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> arg2) {
			}
		});
	}

	/**
	 * link is only checked for being non-empty; the card itself is built from the orderMsg field
	 * as custom type 12.
	 */
	private void sendOrderMessage(final String link) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(link)) {
					CustomChatMsg customChatMsg = new CustomChatMsg(12, orderMsg);
					IMMessage message = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
					attachSenderType(message);
					InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(message, false);
					messages.add(message);
					messageAdapter.setMessages(messages);
					listView.setSelection(messages.size());
					trackSendResult(message, future);
				}
			}
		});
	}

	/**
	 * Sends one image per posted runnable and posts the next index from inside it, so images go
	 * out in array order and other queued work can run between them. Example: three paths post
	 * index 0, which sends and posts index 1, which sends and posts index 2; index 3 stops. Unlike
	 * the other senders, this one does not scroll the list.
	 */
	private void sendImageMessages(final int index, final String... imagePathList) {
		if (index < imagePathList.length) {
			final String imagePath = imagePathList[index];
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					File imageFile = new File(imagePath);
					IMMessage imMessage = MessageBuilder.createImageMessage(chatAccountId, SessionTypeEnum.P2P, imageFile, imageFile.getName());
					attachSenderType(imMessage);
					InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(imMessage, false);
					messages.add(imMessage);
					messageAdapter.setMessages(messages);
					trackSendResult(imMessage, future);
					sendImageMessages(index + 1, imagePathList);
				}
			});
		}
	}

	/**
	 * 顺序发送多条图片消息
	 */
	private void sendImages(String... imagePathList) {
		// Accepts any number of paths; an empty array sends nothing.
		sendImageMessages(0, imagePathList);
	}

	/**
	 * 发送产品分享消息
	 */
	private void sendProductShare() {
		// Shares the fetched productDetail as a custom type 8 card; a null detail sends nothing.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (productDetail != null) {

					ChatShareMsgEntity chatShareMsgEntity = new ChatShareMsgEntity(productDetail.getName(), productDetail.getComment(),
							productDetail.getUrl(), productDetail.getAndroidImg(), 1, productDetail.getProductId());

					CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);
					IMMessage shareMessage = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
					shareMessage.setPushContent("【分享】");
					attachSenderType(shareMessage);
					InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(shareMessage, false);
					messages.add(shareMessage);
					messageAdapter.setMessages(messages);
					listView.setSelection(messages.size());
					trackSendResult(shareMessage, future);
				}
			}
		});
	}

	/**
	 * 发送欢迎语分享卡片消息
	 */
	private void sendWelcomeShare() {
		// Works like the other share senders but registers the callback with isShareMsg true, so a
		// successful send opens the share dialog. The card content comes from the entry
		// parameters.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatShareMsgEntity chatShareMsgEntity = chatParam.getChatShareMsgEntity();
				CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);

				IMMessage shareMessage = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
				shareMessage.setPushContent("【分享】");
				attachSenderType(shareMessage);
				InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(shareMessage, false);
				messages.add(shareMessage);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());

				setSendCallback(shareMessage, future, true);
			}
		});
	}

	/**
	 * Sends texts[0] when it is given, otherwise the trimmed input; empty text sends nothing. The
	 * input field is cleared after the send even when texts was passed in.
	 */
	private void sendTextMessage(String... texts) {
		String content;
		if (texts != null && texts.length > 0) {
			content = texts[0];
		} else {
			content = inputEditText.getText().toString().trim();
		}
		if (TextUtils.isEmpty(content)) return;
		final String text = content;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {

				// 文本消息
				IMMessage textMessage = MessageBuilder.createTextMessage(chatAccountId, SessionTypeEnum.P2P, text);
				attachSenderType(textMessage);
				InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(textMessage, false);
				messages.add(textMessage);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
				trackSendResult(textMessage, future);
				inputEditText.setText("");
			}
		});
	}

	/**
	 * 设置消息发送回调，发送状态更新
	 */
	private void trackSendResult(IMMessage imMessage, InvocationFuture<Void> future) {
		setSendCallback(imMessage, future, false);
	}

	/**
	 * Attaches the status update to the send future. Success marks the message sent and, for a
	 * type 8 share card with isShareMsg true, opens the share dialog. Exceptions and failure codes
	 * mark it failed. Each outcome rebinds the list and scrolls to the end so the row shows the
	 * new status.
	 */
	private void setSendCallback(final IMMessage imMessage, InvocationFuture<Void> future, final boolean isShareMsg) {

		future.setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				imMessage.setStatus(MsgStatusEnum.success);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
				// Custom attachments are cast to CustomChatMsg, the type every custom send in this
				// class creates.
				if (imMessage.getMsgType() == MsgTypeEnum.custom
						&& ((CustomChatMsg) imMessage.getAttachment()).getCustomMsgType().intValue() == 8
						&& isShareMsg) {
					showShareDialog();
				}
			}

			@Override
			public void onException(Throwable throwable) {
				imMessage.setStatus(MsgStatusEnum.fail);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
			}

			@Override
			public void onFailed(int code) {
				imMessage.setStatus(MsgStatusEnum.fail);
				messageAdapter.setMessages(messages);
				listView.setSelection(messages.size());
			}
		});
	}

	/**
	 * Gives each outgoing message the remote extension senderType "1", replacing any extension set
	 * before.
	 */
	private void attachSenderType(IMMessage imMessage) {

		Map<String, Object> remote = new HashMap<>();
		remote.put("senderType", "1");
		imMessage.setRemoteExtension(remote);
	}

	/**
	 * Shown only while resumed. The two listeners are passed in this order: the first finishes the
	 * activity, the second closes the dialog.
	 */
	private void showShareDialog() {
		if (isResumed) {
			final StayCurrentPageDialog stayCurrentPageDialog = new StayCurrentPageDialog(this);
			View.OnClickListener[] onClickListeners = new View.OnClickListener[]{
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stayCurrentPageDialog.dismiss();
						}
					}
			};
			stayCurrentPageDialog.showWithListeners(onClickListeners);
		}
	}

	/**
	 * 预约沟通时间弹窗
	 */
	private void showOrderTimePopup(OrderTimeAdapter3 adapter) {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Opens a bottom popup with day tabs and a three-column slot grid backed by adapter. The
		// header shows an existing booking when its date, weekday and time code are all known.
		// Confirm requires a slot picked through click; it sends process 1 when the advisor status
		// is "0" and 0 when it is "1", then closes the popup. The window is dimmed to 0.5 while
		// the popup is open and restored on dismissal.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View confirmOrderView = layoutInflater.inflate(R.layout.layout_confirm_order_time_two, null);
		final PopupWindow mPopupWindow = new PopupWindow(confirmOrderView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		RecyclerView rcy_order_time = (RecyclerView) confirmOrderView.findViewById(R.id.rcy_order_time);
		rcy_order_time.setLayoutManager(new GridLayoutManager(this, 3));
		rcy_order_time.setAdapter(adapter);

		LinearLayout confirmorder = (LinearLayout) confirmOrderView.findViewById(R.id.ll_confirm_order_time);
		remainingSlotsTextView = (TextView) confirmOrderView.findViewById(R.id.tv_remainyuyuesum);
		yuyueTimeTextView = (TextView) confirmOrderView.findViewById(R.id.tv_time);
		if (appointmentDate != null && appointmentDayOfWeek != null && appointmentTimeCode != null) {
			yuyueTimeTextView.setText("已预约沟通时间：" + appointmentDate + "（" + appointmentDayOfWeek + "）" + appointmentTimeCode);
		} else {
			yuyueTimeTextView.setText("");
		}
		TextView hint = (TextView) confirmOrderView.findViewById(R.id.tv_order_time_hint);
		hint.setText("经纪人会在你预约的时间内与你进行沟通，请注意接听来电");
		// The day tabs go into the popup's confirm-order container and share adapter with the
		// grid.
		addDayTabs(confirmorder, adapter);
		confirmOrderView.findViewById(R.id.tv_order_time_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (hasSelectedTime) {
					isOrderConfirmed = false;
					setWindowAlpha(1.0f);
					if (advisoryService.getProcessCustomStatus().equals("0")) {
						// yuyueTime must hold an integer string here, since Integer.parseInt
						// throws otherwise.
						updateOrderTime(historyId, registrationId, 1, yuyueDate, Integer.parseInt(yuyueTime));
					} else if (advisoryService.getProcessCustomStatus().equals("1")) {
						updateOrderTime(historyId, registrationId, 0, yuyueDate, Integer.parseInt(yuyueTime));
					}
					mPopupWindow.dismiss();
				} else {
					showToast("请选择预约时间");
				}
			}
		});
		confirmOrderView.findViewById(R.id.img_order_time_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setWindowAlpha(1.0f);
				mPopupWindow.dismiss();
			}
		});
		confirmOrderView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWindowAlpha(0.5f);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Resets the popup to day 1 and the first day's slots, then opens it. An empty or null day
	 * list only shows the fully-booked toast.
	 */
	private void prepareOrderTimes() {
		selectedDayIndex = 1;

		if (yuyueTimeEntities != null && yuyueTimeEntities.size() > 0) {
			selectedDate = yuyueTimeEntities.get(0).getDate();
			dayOfWeek = yuyueTimeEntities.get(0).getDayOfWeek();
			orderTimeAdapter = new OrderTimeAdapter3(this, yuyueTimeEntities.get(0).getYuYueTime(), this);
			// The popup is opened before notifyDataSetChanged; the adapter already holds the first
			// day's slots.
			showOrderTimePopup(orderTimeAdapter);
			orderTimeAdapter.notifyDataSetChanged();
		} else {
			showToast("当前可预约时间已约满");
		}
	}

	/**
	 * Adds one tab per day under parent, with the first tab styled as selected. Tapping tab j
	 * grays all tabs, styles tab j and loads its slots into adapter. selectedDayIndex is stored
	 * 1-based, so tapping the third tab stores 3 and click then reads day index 2.
	 */
	private void addDayTabs(LinearLayout parent, final OrderTimeAdapter3 adapter) {
		final List<TextView> tvWeeks = new ArrayList<>();
		final List<TextView> tvDays = new ArrayList<>();
		final List<View> lineOrderTimes = new ArrayList<>();

		for (int i = 0; i < yuyueTimeEntities.size(); i++) {
			View view = LayoutInflater.from(ChatActivity1.this).inflate(R.layout.layout_confirm_order_time_view, null);
			TextView tvWeek = (TextView) view.findViewById(R.id.tv_order_time_week);
			TextView tvDay = (TextView) view.findViewById(R.id.tv_order_time_day);
			View line = view.findViewById(R.id.line_order_time);
			tvWeek.setText(yuyueTimeEntities.get(i).getDayOfWeek());
			tvDay.setText(yuyueTimeEntities.get(i).getDate());
			tvWeeks.add(tvWeek);
			tvDays.add(tvDay);
			lineOrderTimes.add(line);
			//默认选中第一个
			tvWeeks.get(0).setTextColor(Color.parseColor("#333333"));
			tvDays.get(0).setTextColor(Color.parseColor("#333333"));
			lineOrderTimes.get(0).setVisibility(View.VISIBLE);

			final int j = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					for (int k = 0; k < yuyueTimeEntities.size(); k++) {
						tvWeeks.get(k).setTextColor(Color.parseColor("#999999"));
						tvDays.get(k).setTextColor(Color.parseColor("#999999"));
						lineOrderTimes.get(k).setVisibility(View.GONE);
					}
					selectedDayIndex = j + 1;
					adapter.updateTimes(yuyueTimeEntities.get(j).getYuYueTime());
					tvWeeks.get(j).setTextColor(Color.parseColor("#333333"));
					tvDays.get(j).setTextColor(Color.parseColor("#333333"));
					lineOrderTimes.get(j).setVisibility(View.VISIBLE);
				}
			});
			parent.addView(view);
		}
	}

	/**
	 * 经纪人详情弹窗
	 */
	protected void showAdvisorPopup() {

		// Drops a popup under the title bar that shows advisoryService: avatar, rank text with
		// colors and badge, nickname, praise count, description, status badge, and the QR code or
		// a fallback text. The popup has its own praise toggle and complaint button. It closes on
		// its close icon, on an outside touch or on an upward fling. It is stored in popupWindow,
		// replacing any other popup reference held there.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(R.layout.popupwindow_chat, null);
		ImageView dilmissIv = (ImageView) popup.findViewById(R.id.dimiss_iv);
		final ImageView photoImageview = (ImageView) popup.findViewById(R.id.photo);
		final TextView moreTv = (TextView) popup.findViewById(R.id.more_tv);
		final TextView contentTv = (TextView) popup.findViewById(R.id.text_tv);
		ImageView headerImageview = (ImageView) popup.findViewById(R.id.pop_iv);
		final ImageView praiseImageview = (ImageView) popup.findViewById(R.id.pop_praise);
		ImageView tousuImageview = (ImageView) popup.findViewById(R.id.tousu);
		ImageView processCustomStatusImageview = (ImageView) popup.findViewById(R.id.pop_processcustomstatus);
		TextView levelrankTv = (TextView) popup.findViewById(R.id.pop_levelrank);
		TextView popNickNameTextView = (TextView) popup.findViewById(R.id.pop_nickname);
		LinearLayout bzLayout = (LinearLayout) popup.findViewById(R.id.ll_baozhang);
		popupContentLayout = (LinearLayout) popup.findViewById(R.id.ll_all);
		praiseCountTextView = (TextView) popup.findViewById(R.id.pop_praise_tv);
		LinearLayout levelLayout = (LinearLayout) popup.findViewById(R.id.pop_levelrank_bg);
		ImageView levelImageView = (ImageView) popup.findViewById(R.id.pop_levelrank_iv);
		TextView weixinTextView = (TextView) popup.findViewById(R.id.text_photo);
		popup.measure(0, 0);
		popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The gesture detector returns false for the down event, so this listener does not consume
		// it. The long-clickable view then takes the gesture in its own touch handling, which
		// keeps later move and up events coming here so a fling can be detected.
		popupContentLayout.setLongClickable(true);
		popupContentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return popupSwipeDetector.onTouchEvent(motionEvent);
			}
		});

		if (!TextUtils.isEmpty(advisoryService.getHeadimge())) {
			ImageLoader.getInstance().displayImage(advisoryService.getHeadimge(), headerImageview, ImageUtils.iconOptions());
		}
		if (advisoryService.getLevelrank() != null) {
			if (advisoryService.getLevelrank().equals("1")) {
				levelrankTv.setText("初级经纪人");
				levelrankTv.setTextColor(Color.parseColor("#11A5B2"));
				// Ranks "5" and "6" reuse the first rank's colors and drawables, with their own
				// text.
				levelLayout.setBackgroundResource(R.drawable.chat_bg_chuji);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_chuji);
			} else if (advisoryService.getLevelrank().equals("2")) {
				levelrankTv.setText("中级经纪人");
				levelrankTv.setTextColor(Color.parseColor("#C18867"));
				levelLayout.setBackgroundResource(R.drawable.chat_bg_zhongji);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
			} else if (advisoryService.getLevelrank().equals("3")) {
				levelrankTv.setText("高级经纪人");
				levelrankTv.setTextColor(Color.parseColor("#7E7896"));
				levelLayout.setBackgroundResource(R.drawable.chat_bg_gaoji);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_gaoji);
			} else if (advisoryService.getLevelrank().equals("4")) {
				levelrankTv.setText("资深经纪人");
				levelrankTv.setTextColor(Color.parseColor("#957A18"));
				levelLayout.setBackgroundResource(R.drawable.chat_bg_zishen);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_zishen);
			} else if (advisoryService.getLevelrank().equals("5")) {
				levelrankTv.setText("专属经纪人");
				levelrankTv.setTextColor(Color.parseColor("#11A5B2"));
				levelLayout.setBackgroundResource(R.drawable.chat_bg_chuji);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_chuji);
			} else if (advisoryService.getLevelrank().equals("6")) {
				levelrankTv.setText("保险咨询体验");
				levelrankTv.setTextColor(Color.parseColor("#11A5B2"));
				levelLayout.setBackgroundResource(R.drawable.chat_bg_chuji);
				levelImageView.setBackgroundResource(R.drawable.chat_icon_head_chuji);
			}
		}
		popNickNameTextView.setText(advisoryService.getNickname());
		praiseCountTextView.setText(advisoryService.getPraiseCount() + "赞");
		contentTv.setText(advisoryService.getSpecialistDesc());
		if (advisoryService.getProcessCustomStatus() != null && !advisoryService.getProcessCustomStatus().equals("0")
				&& advisoryService.getProcessCustomStatus().equals("1")) {
			processCustomStatusImageview.setBackgroundResource(R.drawable.chat_fabu);
		}
		bzLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(advisoryService.getProcessCustomStatus()) && advisoryService.getProcessCustomStatus().equals("1")) {
					BrowserParamEntity entity = new BrowserParamEntity();
					entity.setUrl(AppConstants.GUARANTEE_URL);
					entity.setTitle("");
					BrowserActivity.start2(ChatActivity1.this, entity);
				}
			}
		});
		tousuImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//投诉
				ComplaintActivity.start(ChatActivity1.this);
			}
		});

		if (advisoryService != null && advisoryService.getPraiseStatus() != null) {
			if (advisoryService.getPraiseStatus().equals("1")) {
				// The popup praise icon uses the drawables without the _1 suffix, while the header
				// uses the _1 variants. Both icons read and write praiseState, so a toggle in one
				// affects the next tap in the other.
				praiseImageview.setBackgroundResource(R.drawable.chat_buzan);
				praiseState = 1;
			} else if (advisoryService.getPraiseStatus().equals("0")) {
				praiseImageview.setBackgroundResource(R.drawable.chat_zan);
				praiseState = 0;
			}
			praiseImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (praiseState == 1) {
						Log.d("abcdef", "onClick: 点赞");
						praiseImageview.setBackgroundResource(R.drawable.chat_zan);
						praiseValue = 1;
						praiseState = 0;
					} else if (praiseState == 0) {
						Log.d("abcdef", "onClick: 取消点赞");
						praiseImageview.setBackgroundResource(R.drawable.chat_buzan);
						praiseValue = 0;
						praiseState = 1;
					}
					PraiseSpecialistEntity entity = new PraiseSpecialistEntity();
					if (!TextUtils.isEmpty(advisorAccount)) {
						entity.setBnailAccount(advisorAccount);
						entity.setPraiseStatus("" + praiseValue);
						praiseSpecialist(entity);
					} else {
						showToast("客服信息获取失败");
					}
				}
			});
		}

		//界面未销毁时才加载二维码图片
		if (!isActivityGone(this)) {
			if (advisoryService.getWechatQRCodeUrl() != null) {
				// Glide skips both the disk and the memory cache, so the QR image is fetched again
				// each time the popup opens.
				Glide.with(this).load(advisoryService.getWechatQRCodeUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoImageview);
				weixinTextView.setText("长按识别图中二维码\n添加咨询师企业微信");
			} else {
				weixinTextView.setText("跟经纪人私聊获得\n添加方式");
			}
		}

		dilmissIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Text over 52 characters shows the "more" control, which raises the line limit to 10000
		// when tapped.
		if (contentTv.getText().length() > 52) {
			moreTv.setVisibility(View.VISIBLE);
		} else {
			moreTv.setVisibility(View.GONE);
		}
		Log.d("abcdef", "PopWindow: " + contentTv.getText().length());
		moreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				contentTv.setMaxLines(10000);
				moreTv.setVisibility(View.GONE);
			}
		});
		if (advisoryService.getWechatQRCodeUrl() != null) {
			photoImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					InsurancePolicyImageActivity3.start(ChatActivity1.this, advisoryService.getWechatQRCodeUrl());
				}
			});
		}

		// Posted to the title view so it runs after pending layout; the popup is anchored below
		// titleView.
		findViewById(R.id.tv_title).post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAsDropDown(titleView);
			}
		});
	}

	/**
	 * 快速投保弹窗
	 */
	protected void showQuickInsurePopup() {
		// Full-screen popup listing the family members from catalogIds and the products of the
		// chosen member. The two render calls need quickPersonLayout and popupProductLayout from
		// this layout, so they come after those lookups. The view button opens the guarantee page
		// when the advisor status is "1" and closes the popup in either case. The popup is not
		// focusable and ignores outside touches, so only its buttons and a product tap close it.
		LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
		View quickInsureView = layoutInflater.inflate(R.layout.popupwindow_quick_insure, null);
		ImageView deleteIcon = (ImageView) quickInsureView.findViewById(R.id.delete);
		quickPersonLayout = (LinearLayout) quickInsureView.findViewById(R.id.quick_person);
		popupProductLayout = (LinearLayout) quickInsureView.findViewById(R.id.pop_list);
		Button chakan = (Button) quickInsureView.findViewById(R.id.chakan);
		renderPersonHeaders();
		renderProductPopup();
		// Created after the render calls; the product-row listeners read productPopupWindow when
		// tapped, not when the rows are built.
		productPopupWindow = new PopupWindow(quickInsureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		chakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advisoryService.getProcessCustomStatus().equals("1")) {
					BrowserParamEntity entity = new BrowserParamEntity();
					entity.setUrl(AppConstants.GUARANTEE_URL);
					entity.setTitle("");
					BrowserActivity.start2(ChatActivity1.this, entity);
				}
				productPopupWindow.dismiss();
			}
		});
		deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				productPopupWindow.dismiss();
			}
		});
		productPopupWindow.setFocusable(false);
		productPopupWindow.setOutsideTouchable(false);
		findViewById(R.id.all_view_layout).post(new Runnable() {
			@Override
			public void run() {

				productPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * 隐私说明弹窗
	 */
	protected void showPrivacyPopup(String yinsi) {
		// Wraps yinsi in an HTML page with a mobile viewport and 15 px text and loads it into the
		// web view. Agreeing closes the popup and stores payFinish 0, which stops
		// loadPrivacyNotice from showing it again. It reuses productPopupWindow, replacing the
		// quick-insurance popup reference.
		LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
		View privacyView = layoutInflater.inflate(R.layout.popupwindow_yinsi_new, null);
		WebView inisi = (ProgressWebView) privacyView.findViewById(R.id.webview);
		TextView agree = (TextView) privacyView.findViewById(R.id.agree);
		TextView unAgree = (TextView) privacyView.findViewById(R.id.unagree);
		TextView yinSiText = (TextView) privacyView.findViewById(R.id.text);
		inisi.loadData("<html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover\">\n" +
				"<style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + yinsi + "</body></html>", "text/html", "UTF-8");

		productPopupWindow = new PopupWindow(privacyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				productPopupWindow.dismiss();
				AppPreferences.getInstance().setPayFinish(0);
			}
		});
		productPopupWindow.setFocusable(false);
		productPopupWindow.setOutsideTouchable(false);
		findViewById(R.id.all_view_layout).post(new Runnable() {
			@Override
			public void run() {

				productPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * Fetches the notice and shows its message text in the privacy popup, but only while the
	 * stored payFinish is 1.
	 */
	protected void loadPrivacyNotice() {
		AgentApi.getCustomerNotification(new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> arg2) {
				if (AppPreferences.getInstance().getPayFinish().intValue() == 1) {
					showPrivacyPopup(arg2.getMessage());
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	// 预约时间条目点击回调
	@Override
	public void click(View v) {
		// The tapped view's tag must carry the slot position as an Integer. The slot is looked up
		// in the day that selectedDayIndex names.
		int clickPosition = (int) v.getTag();

		if (v.getId() == R.id.rl_item_order_time) {
			// Only a slot of type "1" can be picked. Any other type, or a missing one, keeps the
			// previous day, time and choice and shows the fully booked toast.
			if (yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).getType() != null) {
				if (yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).getType().equals("1")) {
					// Clearing the flag of every slot on every day first keeps a single slot
					// marked across all days. Example: picking slot 2 on day 1 after slot 0 on day
					// 3 unmarks the day 3 slot.
					for (int i = 0; i < yuyueTimeEntities.size(); i++) {
						for (int j = 0; j < yuyueTimeEntities.get(i).getYuYueTime().size(); j++) {
							// 把其它的全部置为false
							yuyueTimeEntities.get(i).getYuYueTime().get(j).setClick(false);
						}
					}
					yuyueDate = yuyueTimeEntities.get(selectedDayIndex - 1).getDate();
					selectedDate = yuyueTimeEntities.get(selectedDayIndex - 1).getDate();
					dayOfWeek = yuyueTimeEntities.get(selectedDayIndex - 1).getDayOfWeek();
					Log.d("abcdef", "click: clooseDay:" + yuyueDate + "--mDay:" + selectedDate + "--mWeek:" + dayOfWeek);
					yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).setClick(true);

					yuyueTime = yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).getTime();
					yuyueTimeCode = yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).getTimeCode();
					yuyueType = yuyueTimeEntities.get(selectedDayIndex - 1).getYuYueTime().get(clickPosition).getType();
					Log.d("abcdef", "clooseTime: " + yuyueTime + "--clooseTimeType:" + yuyueType);
					// The header shows the new choice in place of the booked time.
					yuyueTimeTextView.setText("已预约沟通时间：" + yuyueDate + "（" + dayOfWeek + "）" + yuyueTimeCode);
					hasSelectedTime = true;
				} else {
					showToast("该时间段已约满请重新选择");
				}
			} else {
				showToast("该时间段已约满请重新选择");
			}

			orderTimeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends an emoji as a custom type 9 message carrying the emoji's character, which also serves
	 * as the push text. An emoji without a face name is ignored.
	 */
	protected void sendEmoji(final ChatEmojiEntity chatEmojiEntity) {

		if (!TextUtils.isEmpty(chatEmojiEntity.faceName)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					CustomChatMsg customChatMsg = new CustomChatMsg(9, chatEmojiEntity.character);
					IMMessage message = MessageBuilder.createCustomMessage(chatAccountId, SessionTypeEnum.P2P, "", customChatMsg);
					message.setPushContent(chatEmojiEntity.character);
					Log.d("abcdef", "run: " + chatEmojiEntity.character);
					attachSenderType(message);
					InvocationFuture<Void> future = ImService.getInstance(ChatActivity1.this).sendMessage2(message, false);
					messages.add(message);
					messageAdapter.setMessages(messages);
					listView.setSelection(messages.size());
					trackSendResult(message, future);
				}
			});
		}
	}

	/**
	 * 设置窗口的背景透明度
	 *
	 * @param alpha 透明度
	 */
	public void setWindowAlpha(float alpha) {
		// Sets the alpha of the whole activity window behind popups: 0.5 dims it and 1.0 restores
		// it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any result, including a cancel, clears skipAutoAction.
		skipAutoAction = false;

		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
				case 101:
					if (data != null) {
						// The photo picker returns PhotoModel objects; their original paths are
						// sent in the returned order.
						ArrayList photos = (ArrayList) data.getSerializableExtra("photos");
						if (photos != null && photos.size() > 0) {
							String[] pathList = new String[photos.size()];
							for (int i = 0; i < photos.size(); ++i) {
								pathList[i] = ((com.photoselector.model.PhotoModel) photos.get(i)).getOriginalPath();
							}
							sendImages(pathList);
						}
					}
					break;
				case 202:
					// The camera path is read from preferences and opened in the photo preview
					// screen rather than sent here.
					String takePhotoFile = AppPreferences.getInstance().getTakePhotoPath();
					if (takePhotoFile != null) {
						ShowPhotoActivity.start(this, takePhotoFile);
					}
					break;
				case 303:
					if (data != null) {
						// A file is sent only when its URI resolves to a non-blank path.
						String filePath = FileUtils2.getFilePathFromUri(this, data.getData());

						if (filePath != null && !StringUtil.isBlank(filePath)) {
							sendFileMessage(filePath);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Picture, file and voice-mode clicks first ask for the permissions, and for those the
		// handler below runs only when storage read, camera and audio are already granted. A tap
		// made before that does nothing beyond the request. Other clicks run the handler directly.
		boolean needsPermission = needsPermissions(v.getId());
		if (needsPermission) {
			permissionHelper.requestPermissions(111, requiredPermissions);
		}
		if (!needsPermission || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {

			BrowserParamEntity entity;

			Log.d("aaaa", "onClick: 000011111");

			switch (v.getId()) {

				// Both the confirm link and the submit entry open the information-confirmation
				// page for registrationId.
				case R.id.confirm_info:
				case R.id.to_confirm_submit:
					entity = new BrowserParamEntity();
					entity.setUrl(AppConstants.CONFIRM_INFO_URL + registrationId);
					entity.setTitle("信息确认");
					BrowserActivity.start2(this, entity);
					skipAutoAction = false;
					break;
				case R.id.send_msg_button:
					sendTextMessage();
					break;
				case R.id.input_mode_button:
					// Voice mode hides and clears the text field and hides the keyboard; text mode
					// reverses this. In both cases the emoji and more panels close.
					if (isTextInputMode) {
						isTextInputMode = false;
						inputModeButton.setImageResource(R.drawable.input_text_btn);
						voiceLayout.setVisibility(View.VISIBLE);
						voiceInputButton.setVisibility(View.VISIBLE);
						inputEditText.setVisibility(View.GONE);
						inputEditText.setText("");
						hideKeyboard(inputModeButton);
					} else {
						isTextInputMode = true;
						inputModeButton.setImageResource(R.drawable.input_voice_btn);
						voiceLayout.setVisibility(View.GONE);
						voiceInputButton.setVisibility(View.GONE);
						inputEditText.setVisibility(View.VISIBLE);
					}
					isEmojiOpen = false;
					emojiPanelView.setVisibility(View.GONE);
					emojiModeImageView.setImageResource(R.drawable.icon_emjio);
					isSendMoreOpen = false;
					sendMorePanel.setVisibility(View.GONE);
					break;
				case R.id.send_more_button:
					if (!isSendMoreOpen) {
						hideKeyboard(sendMoreButton);
						isSendMoreOpen = true;
						sendMorePanel.setVisibility(View.VISIBLE);
						// The more panel takes the stored keyboard height so it fills the space
						// the keyboard used.
						sendMorePanel.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();

						//打开+号面板同时关闭表情面板
						isEmojiOpen = false;
						emojiPanelView.setVisibility(View.GONE);
						emojiModeImageView.setImageResource(R.drawable.icon_emjio);
					} else {
						isSendMoreOpen = false;
						sendMorePanel.setVisibility(View.GONE);
						isEmojiOpen = false;
						emojiPanelView.setVisibility(View.GONE);
						emojiModeImageView.setImageResource(R.drawable.icon_emjio);
						hideKeyboard(sendMoreButton);
					}
					listView.setSelection(messages.size());
					break;
				case R.id.send_link_button:
					//发送
					if (skipType == 0) {
						if (hasProductDetail) {
							sendProductLinkLayout.setVisibility(View.GONE);
							sendProductShare();
						}
					} else if (skipType == 6 && hasOrderMsg) {
						sendProductLinkLayout.setVisibility(View.GONE);
						sendOrderMessage(new Gson().toJson(orderMsg));
					}
					break;
				case R.id.to_my_order:
					loadOrderPopupList();
					MobclickAgent.onEvent(this, "click_Consoult_ChatWindowPage_InsOrder");
					break;
				case R.id.to_autognosis:
					entity = new BrowserParamEntity();
					entity.setUrl(AppConstants.RISK_ASSESSMENT_URL);
					entity.setTitle("风险评估");
					entity.setShowActionBar(true);
					entity.setOpenFastClose(true);
					BrowserActivity.startWithBarColor(this, entity, "#141C30");
					MobclickAgent.onEvent(this, "click_Home_HomePage_AIDiagnosis");
					break;
				case R.id.to_upload_policy:
					UploadPolicyActivity2.startWithEntity(this, null, null);
					break;
				case R.id.to_health_info:
					HealthInfoFamilyListActivity.startWithRegId(this, registrationId);
					break;
				case R.id.ll_picture:
					//选择照片
					openPhotoPicker(9, 101, 202);
					break;
				case R.id.ll_file:
					//选择文件
					openFilePicker(303);
					break;
				case R.id.pop_iv:
					//加载经纪人详情弹窗
					if (advisoryService != null) {
						advisoryService = new GetAdvisoryServiceEntity();
						advisoryService.setBnailAccount(advisorAccount);
						loadAdvisoryService(advisoryService, "1");
					}
					break;
				case R.id.product_info_card:
				case R.id.product_simple_info_card:
					BrowserParamEntity ye = new BrowserParamEntity();
					ye.setUrl(chatParam.getChatUserConsultListProductEntity().getProductUrl());
					ye.setTitle("产品详情");
					BrowserActivity.start2(this, ye);
					break;
				case R.id.tv_back:
					onBackPressed();
					break;
				case R.id.emoji_mode_imageview:
					// Taps within 200 ms of the last accepted one are ignored. Opening the emoji
					// panel hides the keyboard, locks the content height and shows the panel 201
					// ms later at the stored keyboard height. Closing it locks the height,
					// refocuses the input and toggles the keyboard back. In both cases text mode
					// is restored and the more panel closes.
					if (System.currentTimeMillis() - lastClickTime > 200L) {
						lastClickTime = System.currentTimeMillis();
						voiceLayout.setVisibility(View.GONE);
						voiceInputButton.setVisibility(View.GONE);
						inputEditText.setVisibility(View.VISIBLE);
						isTextInputMode = true;
						inputModeButton.setImageResource(R.drawable.input_voice_btn);
						isSendMoreOpen = false;
						sendMorePanel.setVisibility(View.GONE);
						if (isEmojiOpen) {
							KeyboardUtils.lockContentHeight(mainLayout);
							isEmojiOpen = false;
							emojiPanelView.setVisibility(View.GONE);
							emojiModeImageView.setImageResource(R.drawable.icon_emjio);
							inputEditText.requestFocus();
							inputEditText.requestFocusFromTouch();
							toggleKeyboard();
							KeyboardUtils.unlockContentHeightDelayed(mainHandler, mainLayout);
						} else {
							KeyboardUtils.unlockContentHeightDelayed(mainHandler, mainLayout);
							hideKeyboard(emojiModeImageView);
							KeyboardUtils.lockContentHeight(mainLayout);
							// 等键盘收起后再展示表情面板
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {

									isEmojiOpen = true;
									emojiPanelView.setVisibility(View.VISIBLE);
									int realKeyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
									emojiPanelView.getLayoutParams().height = realKeyboardHeight;
									emojiModeImageView.setImageResource(R.drawable.input_text_btn);
									rootView.postInvalidate();
								}
							}, 201L);
						}
						listView.setSelection(messages.size());
					}
					break;
				default:
					break;
			}
			return;
		}
		Log.d("aaaa", "onClick: 0000");
	}

	/**
	 * chatParam must be read before initViews, which dereferences it. The observers are registered
	 * after the entry report has been started. permissionHelper is created here, before onClick
	 * can use it. The remaining calls load the avatar settings, set up the swipe detectors and
	 * check the privacy notice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_new);
		ImService.getInstance(this).ensureImLogin();

		//初始化TitleBar
		initTitleBar();
		chatParam = (ChatParamEntity) getIntent().getSerializableExtra("chatParamEntity");
		extraParams = AppPreferences.getInstance().getChatExtras();
		registerLocalReceiver();
		loadOnlineAdvisor();
		initViews();
		// loadSelectedService reads skipType, which initViews assigns, so it runs after initViews.
		loadSelectedService();
		//注册监听接收消息
		registerMessageObserver();
		registerRevokeObserver();
		registerCustomObserver();
		loadUserSettings();
		permissionHelper = new PermissionHelper(this);
		//友盟统计
		MobclickAgent.onEvent(this, "pageview_Consult_ConsultPage");

		advisorySwipeDetector = new GestureDetector(this, new AdvisoryGestureListener());
		popupSwipeDetector = new GestureDetector(this, new PopupGestureListener());

		// Uses the same touch arrangement as the advisor popup: being long-clickable lets the bar
		// take the gesture when the detector declines the down event, so a downward fling reaches
		// AdvisoryGestureListener.
		registrationLayout.setLongClickable(true);
		registrationLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return advisorySwipeDetector.onTouchEvent(motionEvent);
			}
		});
		loadPrivacyNotice();
	}

	/**
	 * Removes the receiver and the three observers registered in onCreate, calling the same
	 * register methods with false. It then clears the unread count for whatever chatAccountId
	 * holds at that point.
	 */
	@Override
	protected void onDestroy() {
		if (chatBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(chatBroadcastReceiver);
		}
		if (incomingMessageObserver != null) {
			ImService.getInstance(this).observeReceiveMessage2(incomingMessageObserver, false);
		}
		if (revokeMessageObserver != null) {
			ImService.getInstance(this).observeRevokeMessage2(revokeMessageObserver, false);
		}
		if (customNotificationObserver != null) {
			ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, false);
		}
		ImService.getInstance(this).clearUnreadCount2(chatAccountId, SessionTypeEnum.P2P);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the more panel first, then the emoji panel, one per press. Returning before
		// super.onKeyDown keeps the base Activity from starting its own back handling for that
		// press.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (isSendMoreOpen) {
				isSendMoreOpen = false;
				sendMorePanel.setVisibility(View.GONE);
				return false;
			}
			if (isEmojiOpen) {
				isEmojiOpen = false;
				emojiPanelView.setVisibility(View.GONE);
				emojiModeImageView.setImageResource(R.drawable.icon_emjio);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice message that is playing and clears isResumed, which holds back read
		// receipts and the share dialog until onResume.
		AudioManager2.getInstance().stopPlayback();
		isResumed = false;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh loads 25 messages older than the first one shown; with an empty list
		// nothing loads. Clearing shouldLoadMore keeps later empty pages from sending the welcome
		// share.
		if (!messages.isEmpty()) {
			shouldLoadMore = false;
			if (!messages.isEmpty()) {
				loadHistoryMessages(25, messages.get(0).getTime(), true);
			} else {
				loadHistoryMessages(25, System.currentTimeMillis(), false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// skipAutoAction is set again each time the activity becomes visible.
		skipAutoAction = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 评价弹窗
	 */
	protected void showEvaluatePopup() {

		// Bottom popup for rating the service. With a non-zero lastScore it shows that score, the
		// tags and the text read-only. Otherwise the stars are active and the tag set switches
		// with the rating. Submitting needs a score, joins the selected tags with commas and sends
		// them with the typed text. The popup takes over popupWindow and dims the window until it
		// is dismissed.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View evaluatePopView = layoutInflater.inflate(R.layout.popupwindow_evaluate, null);
		ImageView dimissIv = (ImageView) evaluatePopView.findViewById(R.id.iv_dimiss);
		Button lastSubmitButton = (Button) evaluatePopView.findViewById(R.id.lastSubmitButton);
		evaluatePromptTextView = (TextView) evaluatePopView.findViewById(R.id.tv_more);
		evaluateMoreContentText = (TextView) evaluatePopView.findViewById(R.id.tv_moretv);
		evaluateCountLayout = (LinearLayout) evaluatePopView.findViewById(R.id.ll_count);
		evaluateSubmitLayout = (RelativeLayout) evaluatePopView.findViewById(R.id.rl_lastSubmitButton);
		// 评价内容输入框
		evaluateEditText = (EditText) evaluatePopView.findViewById(R.id.et_add_content);
		evaluateTextView = (TextView) evaluatePopView.findViewById(R.id.tv_text);
		evaluatePopView.measure(0, 0);
		// popupWindow now points at this popup, so the swipe gesture and any other code that
		// dismisses popupWindow act on it.
		popupWindow = new PopupWindow(evaluatePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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

		commentPanelView = evaluatePopView.findViewById(R.id.comment_editpanel);
		commentPanelView.requestFocus();
		commentPanelView.requestFocusFromTouch();
		evaluateTagLayout = (WordWrapLayout) evaluatePopView.findViewById(R.id.wwl_evaluate);
		evaluateRatingBar = (RatingBarView) evaluatePopView.findViewById(R.id.ratingbarview);
		evaluateRatingBar.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey_new));
		evaluateRatingBar.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star_new));
		evaluateRatingBar.setStarCount(5);
		evaluateRatingBar.setStarSize(100.0F);
		//评价过就只展示上次的评价
		if (lastScore != 0) {
			evaluateRatingBar.setRating(lastScore, false);
			evaluateRatingBar.setClickable(false);
			evaluateTagViews.clear();
			if (!TextUtils.isEmpty(lastTags)) {
				evaluateTextView.setVisibility(View.VISIBLE);
				evaluateTagLayout.setVisibility(View.GONE);
				// Example: lastTags "A,B" becomes "\"A\"/\"B\"" for display.
				List<String> aa = Arrays.asList(lastTags.split(","));
				lastTags = "";
				for (int i = 0; i < aa.size(); i++) {
					if (i == aa.size() - 1) {
						lastTags = lastTags + "\"" + aa.get(i) + "\"";
					} else {
						lastTags = lastTags + "\"" + aa.get(i) + "\"/";
					}
				}
				evaluateTextView.setText(lastTags);
			}
			if (!TextUtils.isEmpty(lastDesc)) {
				evaluateMoreContentText.setText(lastDesc);
			}
			evaluatePromptTextView.setVisibility(View.VISIBLE);
			evaluateMoreContentText.setVisibility(View.VISIBLE);
			evaluateCountLayout.setVisibility(View.GONE);
			evaluateSubmitLayout.setVisibility(View.GONE);
			commentPanelView.setVisibility(View.GONE);

		} else {
			evaluateRatingBar.setClickable(true);
			evaluatePromptTextView.setVisibility(View.GONE);
			evaluateMoreContentText.setVisibility(View.GONE);
			evaluateCountLayout.setVisibility(View.VISIBLE);
			evaluateSubmitLayout.setVisibility(View.VISIBLE);
			commentPanelView.setVisibility(View.VISIBLE);
			evaluateRatingBar.setRating(0, false);
			selectedScore = 0;
		}

		evaluateRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {

			@Override
			public void onRatingChanged(Object sender, int rating) {
				selectedScore = rating;
				// Ratings 3 to 5 offer the positive tags and ratings 1 and 2 the negative ones.
				// The previous tag views are dropped first so only the current set counts at
				// submit.
				if (rating > 2) {
					evaluateTagViews.clear();
					addTagViews(evaluateTagLayout, 0, positiveTags, null, 0);
				} else {
					evaluateTagViews.clear();
					addTagViews(evaluateTagLayout, 0, negativeTags, null, 0);
				}
			}
		});

		// 提交评分
		lastSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedScore == 0) {
					showToast("请选择评分");
					return;
				}
				String tagChecked = "";
				for (int a = 0; a < evaluateTagViews.size(); a++) {
					TextView evaluationTag = evaluateTagViews.get(a);
					// Selected views carry tag 1 from addTagViews. Example: picking "非常专业" and
					// "态度好" builds "非常专业,态度好,", and the trailing comma is cut below; with no
					// selection the string stays empty.
					if ((int) evaluationTag.getTag() == 1) {
						tagChecked = tagChecked + evaluationTag.getText().toString() + ",";
					}
				}
				// 将多余的逗号删除
				if (tagChecked != null && tagChecked.length() > 1 && tagChecked.contains(",")) {
					tagChecked = tagChecked.substring(0, tagChecked.length() - 1);
				}

				EvaluateParamsEntity params = new EvaluateParamsEntity();
				String moreinfo = evaluateEditText.getText().toString();
				params.setMoreServiceEval(moreinfo);
				params.setRegId(registrationId);
				params.setServiceScore(String.valueOf(selectedScore));
				params.setServiceTag(tagChecked);
				submitEvaluation(params);
				evaluateMoreContentText.setText(moreinfo);
			}
		});
		dimissIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		setWindowAlpha(0.5f);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		findViewById(R.id.all_view_layout).post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});

	}

	/**
	 * 我的保单弹窗
	 */
	protected void showOrderListPopup() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The list popup is built once and reused while popupWindow still holds it.
		if (popupWindow == null || popupListView == null || popupWindow.getContentView().findViewById(R.id.pop_listview) != popupListView) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popup = layoutInflater.inflate(R.layout.popupwindow, null);
			popupListView = (ListView) popup.findViewById(R.id.pop_listview);

			ImageView dimissIv = (ImageView) popup.findViewById(R.id.iv_dimiss);
			popup.measure(0, 0);
			popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dimissIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					popupWindow.dismiss();
					MobclickAgent.onEvent(ChatActivity1.this, "click_Consoult_ChatWindowPage_InsOrderListClose");
				}
			});
		}

		// The adapter and the item listener are set on each call. Tapping row i shares
		// popupItems[i] and closes the popup. The popup is shown at the bottom over myOrderView
		// after that view is laid out.
		popupListView.setAdapter(popupAdapter);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Log.d("abcdaa", "点了一下" + i);
				if (popupItems != null) {
					selectedPopupItem = popupItems.get(i);
				}
				sendPopupItem();
				popupWindow.dismiss();
				MobclickAgent.onEvent(ChatActivity1.this, "click_Consoult_ChatWindowPage_InsOrderList");
				MobclickAgent.onEvent(ChatActivity1.this, "click_Consoult_ChatWindowPage_InsOrderSend");
			}
		});
		setWindowAlpha(0.5f);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		findViewById(R.id.to_my_order).post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(myOrderView, Gravity.BOTTOM, 0, 0);
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}

	/**
	 * Older history is loaded by onRefresh; this callback does nothing.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void clickItem(View v) {
	}

	// 经纪人详情弹窗上的手势，上滑关闭弹窗
	class PopupGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			System.out.println("onDown");
			Log.d("abcdef", "onDown: ");
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			System.out.println("onFling");
			// An upward fling of more than 30 px at over 50 px/s closes popupWindow, whichever
			// popup last took that field. Example: a fling from y 500 to y 420 is 80 px up.
			// Returning false leaves events unconsumed by the detector.
			if (e1.getY() - e2.getY() > 30.0F && Math.abs(velocityY) > 50.0F) {
				Log.d("abcdef", "上滑: ");
				popupWindow.dismiss();
			} else if (e2.getY() - e1.getY() > 10.0F && Math.abs(velocityY) > 20.0F) {
				Log.d("abcdef", "下滑: ");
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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

	// 经纪人信息栏上的手势，下滑展开经纪人详情弹窗
	class AdvisoryGestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			System.out.println("onDown");
			Log.d("abcdef", "onDown: ");
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			System.out.println("onFling");
			// A downward fling of more than 10 px at over 20 px/s reloads the advisor with source
			// "1", which opens the popup; upward flings only log. Example: a fling from y 300 to y
			// 340 is 40 px down.
			if (e1.getY() - e2.getY() > 30.0F && Math.abs(velocityY) > 50.0F) {
				Log.d("abcdef", "上滑: ");
			} else if (e2.getY() - e1.getY() > 10.0F && Math.abs(velocityY) > 20.0F) {
				Log.d("abcdef", "下滑: ");
				if (advisoryService != null) {
					advisoryService = new GetAdvisoryServiceEntity();
					advisoryService.setBnailAccount(advisorAccount);
					loadAdvisoryService(advisoryService, "1");
				}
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
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
