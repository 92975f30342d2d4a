/*
 * Runs a one-to-one customer-service chat screen. It reads a ChatParamEntity from the launching
 * intent, builds the message list, the input bar and the emoji and "more" panels, then asks the
 * backend for a session whose custom account becomes sessionAccount, the target of every outgoing
 * message. Every outgoing message, whether text, emoji, image, file, audio, share card or order,
 * is built in a task posted to the main handler. That task tags it with a senderType extension,
 * sends it through ImService, appends it to the shared messages list and redraws, and the send
 * future later flips its status. Incoming messages, revokes and custom notifications arrive
 * through three observers that are registered in onCreate and removed in onDestroy, and a custom
 * notification can switch sessionAccount mid-chat. onCreate must run initViews before initSession,
 * and onResume re-queries which insurance shortcuts to show.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.newEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.EmojiPanelHelper;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.StayCurrentPageDialog;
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
import com.photoselector.model.PhotoModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as its own click listener, pull-to-refresh listener for the XListView and item listener for
 * ChatAdapter. onLoadMore and clickItem have empty bodies, so list interaction reaches this class
 * only through onRefresh and the scroll listener set in initViews.
 */
public class ChatActivity extends ChatBaseActivity implements View.OnClickListener, XListView.XListViewListener, ChatAdapter.ItemClickListener {

    private static final String TAG = "ChatActivity";
    /**
     * Set from each successful checkChatButton response. The confirmation URL and the health-info
     * screen both use whatever the latest status refresh returned, and the field is null until the
     * first refresh succeeds.
     */
    private String regId;
    /**
     * Created while the activity is being constructed on the main thread. Every send is posted
     * through it, so all changes to messages and all adapter refreshes run on the UI thread, in
     * the order they were posted.
     */
    private Handler handler = new Handler();
    /**
     * One list shared by the adapter, every send method, the history loader and the three
     * observers. History pages are inserted at index 0 and new messages are appended, so the last
     * element is treated as the newest for receipts, read reports and scrolling.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();
    private PermissionHelper permissionHelper;

    private String userId = "";

    //消息列表
    private XListView listView;
    private ChatAdapter messageAdapter;

    private ImageView inputModeButton;
    private AudioRecorderButton voiceInputButton;
    private EditText inputEditText;
    private Button sendButton;
    private View sendMoreLayout;
    private View sendMoreButton;
    /**
     * True while the text field is shown and the voice recorder hidden; the input-mode button
     * flips it, and opening the emoji panel sets it back to true.
     */
    private boolean voiceMode = true;
    private boolean sendMoreShown = false;
    /**
     * Cleared in onPause and set in onResume. While it is false, messageObserver sends no receipts
     * or read reports and a successful chat share shows no finish dialog.
     */
    private boolean resumed = true;

    private View toUploadPolicyView;
    private View toMyOrderView;
    private View toAutognosisView;
    private View toConfirmSubmitView;
    private View sendProductLinkLayout,suspendedEntranceLayout,confirmSubmitQuestionLayout;
    /**
     * autoSkipEnabled is set in onStart and cleared by any activity result, a confirm-info click,
     * broadcast action 2005, and the first status refresh that meets the regType/skipType rule.
     * firstLoad limits that rule to the first refresh of this instance.
     */
    private boolean autoSkipEnabled, firstLoad = true;

    /**
     * Time of the last accepted emoji-toggle click, used to drop repeat clicks that come within
     * 200 ms.
     */
    private long lastClickTime = 0;
    //添加表情
    private View emojiLayout;
    private LinearLayout emojiPointLayout;
    private ViewPager emojiViewPager;
    private ImageView emojiModeImageView;
    private boolean emojiShown = false;
    /**
     * Guards the automatic chat share for skipType 8. The first history page clears it just before
     * sending the share, and onRefresh clears it too, so the share goes out at most once per
     * activity instance.
     */
    private boolean canLoadHistory = true;
    /**
     * Copied from chatParam in initViews. Value 0 shows the product-link bar, 6 shows the product
     * card and an appointment-order bar, and 8 sends the stored share after the first history
     * page. initSession also reads it to decide whether to forward a product name.
     */
    private int skipType = 0;
    private ChatParamEntity chatParam;
    private OptTypeMsg optTypeMsg;
    /**
     * Starts empty. createSession sets it from the session response, and customObserver can
     * overwrite it. Every outgoing message, receipt and unread-count call uses its value at the
     * moment the call runs.
     */
    private String sessionAccount = "";
    private ProductDetailEntity productDetail;
    private TextView sendLinkButton;
    private View productInfoCard, productSimpleInfoCard;
    private View mainLayout;
    private View allViewLayout;
    /**
     * Set only by a successful product-detail fetch. Until then the send-link button does nothing
     * for skipType 0, and orderLoaded plays the same role for skipType 6.
     */
    private boolean productLoaded;
    private OrderMsgEntity orderMsg;
    private boolean orderLoaded;
    private View confirmInfoView;
    private View healthInfoView;

    private PopupWindow popupWindow;
    private ListView popupListView;
    private List<ChatPopupListEntity> popupList;
    private ChatPopupAdapter popupAdapter;
    /**
     * Row last picked in the order popup. sendShareProductMessage turns it into a share card, and
     * it keeps its value across popup openings.
     */
    private ChatPopupListEntity selectedPopupEntity;
    /**
     * Requested as one set with request code 111 on every click of the picture, file or voice-mode
     * button; onClick then checks three of the four before acting.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Does nothing when entity is null, so no chat screen is opened without parameters. The entity
     * travels as a serializable extra under chatParamEntity, which onCreate reads back and
     * initViews depends on.
     */
    public static void start(Context context, ChatParamEntity entity) {

        if (entity != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chatParamEntity", entity);
            context.startActivity(intent);
        }
    }

    private Map<String, String> params;
    /**
     * 检查保险按钮的状态
     */
    private void refreshInsuranceStatus() {

        // Runs on every onResume. Only a response with status 1 and a non-null result changes any
        // view, and a failure leaves the shortcuts as they were. hasInsurance 0 hides the order
        // shortcut and 1 shows it; any other value leaves it unchanged.
        AgentApi.checkChatButton(new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    ChatCheckButtonEntity chatEntity = response.getResult();

                    regId = chatEntity.getRegId();

                    if (chatEntity.getHasInsurance() == 0) {
                        toMyOrderView.setVisibility(View.GONE);
                    } else if (chatEntity.getHasInsurance() == 1) {
                        toMyOrderView.setVisibility(View.VISIBLE);
                    }
                    // hasReg 1 with a non-empty regId shows the confirm, health and upload
                    // shortcuts and then narrows them by processStatus. hasReg 1 with an empty
                    // regId changes nothing more. Any other hasReg value goes to the else branch
                    // below.
                    if (chatEntity.getHasReg() == 1) {
                        toAutognosisView.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(regId)){
                            toConfirmSubmitView.setVisibility(View.VISIBLE);
                            healthInfoView.setVisibility(View.VISIBLE);
                            toUploadPolicyView.setVisibility(View.VISIBLE);
                            // processStatus 5 hides the confirm and health shortcuts and shows
                            // self-assessment again. The question bar's visibility set here is
                            // decided again by the branch below, which for status 5 always takes
                            // its else path and shows the floating entrance.
                            if (chatEntity.getProcessStatus() == 5) {
                                confirmSubmitQuestionLayout.setVisibility(View.VISIBLE);
                                confirmSubmitQuestionLayout.setVisibility(View.GONE);
                                toConfirmSubmitView.setVisibility(View.GONE);
                                healthInfoView.setVisibility(View.GONE);
                                toAutognosisView.setVisibility(View.VISIBLE);
                            }
                            // Because firstLoad is cleared on the next line whatever the outcome,
                            // this rule can only fire on the first successful refresh after
                            // onCreate, e.g. regType 1 with skipType 2.
                            if ((chatParam.getRegType() == 0 || chatParam.getRegType() == 1) && chatParam.getSkipType() == 2 && firstLoad) {

                                autoSkipEnabled = false;
                            }
                            firstLoad = false;

                                // The question bar replaces the floating entrance only while the
                                // info is unconfirmed (0) and processStatus is 0. For example,
                                // isInfoConFirm 0 with status 2 takes the else branch and shows
                                // the entrance.
                                if (chatEntity.getIsInfoConFirm() == 0 && chatEntity.getProcessStatus() == 0) {
                                confirmSubmitQuestionLayout.setVisibility(View.VISIBLE);
                                suspendedEntranceLayout.setVisibility(View.GONE);
                            } else {
                                suspendedEntranceLayout.setVisibility(View.VISIBLE);
                                confirmSubmitQuestionLayout.setVisibility(View.GONE);
                            }
                                //判断两个是否都不显示
                            if (suspendedEntranceLayout.getVisibility() == View.GONE && confirmSubmitQuestionLayout.getVisibility() == View.GONE) {
                                sendProductLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_page_bg));
                            } else {
                                sendProductLinkLayout.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_white));
                            }
                            if (chatEntity.getProcessStatus() == 2 || chatEntity.getProcessStatus() == 3) {
                                suspendedEntranceLayout.setVisibility(View.VISIBLE);
                            }
                }

                    } else {
                        // Reached when hasReg is not 1. Shows only the self-assessment entry and
                        // hides the question bar and the confirm and health shortcuts; the upload
                        // shortcut keeps whatever visibility it already had.
                        confirmSubmitQuestionLayout.setVisibility(View.VISIBLE);
                        confirmSubmitQuestionLayout.setVisibility(View.GONE);
                        toConfirmSubmitView.setVisibility(View.GONE);
                        healthInfoView.setVisibility(View.GONE);
                        toAutognosisView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
            }
        });
    }

    /**
     * Fetches the user's insurance orders on each click of the order shortcut. The popup opens
     * only after a successful response with a non-null list, and nothing appears on failure.
     */
    private void loadPopupList(){
        AgentApi.getMyInsuranceOrder(new ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatPopupListEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    // Replaces the previous list rather than merging into it. The popup's item
                    // handler indexes this same field, so a row position maps to the entry the
                    // adapter was just refreshed with.
                    popupList = response.getList();
                    popupAdapter.refresh(popupList);
                    showPopupWindow();
                }
            }
        });
    }

    /**
     * Needs a product entity with a non-empty productId. Otherwise it returns without a request
     * and productLoaded stays false, so the link bar's button has no effect.
     */
    private void loadProductDetail() {
        ChatUserConsultListProductEntity chatUserConsultListProductEntity = chatParam.getChatUserConsultListProductEntity();
        if (chatUserConsultListProductEntity == null || TextUtils.isEmpty(chatUserConsultListProductEntity.getProductId())) {
            return;
        }
        String productId = chatUserConsultListProductEntity.getProductId();

        AgentApi.getProductMessage(productId, new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                Log.e("ChatActivity", content, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ProductDetailEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    productLoaded = true;
                    productDetail = response.getResult();
                }
            }
        });
    }

    /**
     * Called only for skipType 6. Requests the order with type "2" and the appointment id, and on
     * success stores orderMsg, which sendOrderMessage later wraps as is.
     */
    private void loadAppointmentOrder() {
        AppointmentScheduleEntity appointmentScheduleEntity = chatParam.getAppointmentScheduleEntity();

        if (appointmentScheduleEntity == null || TextUtils.isEmpty(appointmentScheduleEntity.getYuyueId())) {
            return;
        }
        AgentApi.fetchOrderMsg("2", appointmentScheduleEntity.getYuyueId(), new ResponseCallback<SimpleJsonEntity<OrderMsgEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderMsgEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    orderLoaded = true;
                    orderMsg = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Dereferences chatParam right away, so it must run after onCreate has read the intent. It
     * also sets skipType, which initSession reads next.
     */
    private void initViews() {
        skipType = chatParam.getSkipType();

        listView = (XListView) findViewById(R.id.listview);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        messageAdapter = new ChatAdapter(this, messages, this);
        listView.setAdapter(messageAdapter);
        listView.setSelectionFromTop(messages.size() - 1, 0);

        sendButton = (Button) findViewById(R.id.send_msg_button);
        sendButton.setOnClickListener(this);

        inputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        inputModeButton.setOnClickListener(this);

        inputEditText = (EditText) findViewById(R.id.input_edit_text);

        voiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);
        voiceInputButton.setListener(audioCallback);

        sendMoreLayout = findViewById(R.id.send_more_layout);
        sendMoreButton = findViewById(R.id.send_more_button);
        sendMoreButton.setOnClickListener(this);

        findViewById(R.id.btn_picture).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        toMyOrderView = findViewById(R.id.to_my_order);
        toMyOrderView.setOnClickListener(this);
        toAutognosisView = findViewById(R.id.to_autognosis);
        toAutognosisView.setOnClickListener(this);
        toUploadPolicyView = findViewById(R.id.to_upload_policy);
        toUploadPolicyView.setOnClickListener(this);
        healthInfoView = findViewById(R.id.to_health_info);
        healthInfoView.setOnClickListener(this);
        toConfirmSubmitView = findViewById(R.id.to_confirm_submit);
        toConfirmSubmitView.setOnClickListener(this);
        confirmInfoView = findViewById(R.id.confirm_info);
        confirmInfoView.setOnClickListener(this);
        suspendedEntranceLayout=findViewById(R.id.suspended_entranc_layout);
        confirmSubmitQuestionLayout=findViewById(R.id.confirm_submit_question_layout);

        productInfoCard = findViewById(R.id.product_info_card);
        productInfoCard.setOnClickListener(this);
        productSimpleInfoCard = findViewById(R.id.product_simple_info_card);
        productSimpleInfoCard.setOnClickListener(this);

        // skipType 6 needs a non-null product entity. Its name, price, rating, comment and image
        // fill both the full card and its compact twin, and the hint lines keep their layout text
        // when the comment is empty.
        if (skipType == 6) {
            productInfoCard.setVisibility(View.VISIBLE);
            ChatUserConsultListProductEntity chatUserConsultListProductEntity = chatParam.getChatUserConsultListProductEntity();
            TextView textView = (TextView) findViewById(R.id.tv_product_name);
            textView.setText(chatUserConsultListProductEntity.getProductName());
            textView = (TextView) findViewById(R.id.tv_product_name1);
            textView.setText(chatUserConsultListProductEntity.getProductName());
            textView = (TextView) findViewById(R.id.tv_price);
            textView.setText("￥" + chatUserConsultListProductEntity.getPrice());
            RatingBarView ratingBarView = (RatingBarView) findViewById(R.id.ratingbarview);
            ratingBarView.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey));
            ratingBarView.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star));
            ratingBarView.setStarCount(5);
            ratingBarView.setStarSize(100.0F);
            ratingBarView.setClickable(false);
            ratingBarView.setRating(chatUserConsultListProductEntity.getRecommands(), false);
            String comment = chatUserConsultListProductEntity.getComment();
            if (!TextUtils.isEmpty(comment)) {
                textView = (TextView) findViewById(R.id.tv_product_hint);
                textView.setText(comment);
                textView = (TextView) findViewById(R.id.tv_product_hint1);
                textView.setText(comment);
            }
            ImageView imageView = (ImageView) findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(chatUserConsultListProductEntity.getImgUrlAndroid(), imageView, ImageUtils.initLoaderForIcons(this));
        }
        // Built around popupList, which is still null at this point; loadPopupList later refreshes
        // the adapter with the fetched list.
        popupAdapter=new ChatPopupAdapter(this,popupList) ;

        // When a scroll starts, the keyboard and both bottom panels close so the list gets the
        // space. For skipType 6 any scroll change also swaps the full product card for the compact
        // one, and nothing here swaps it back.
        listView.setOnScrollListener(new XListView.OnScrollListener() {

            @Override
            public void onScrollStarted() {
                hideKeyboard(listView);
                if (sendMoreShown) {
                    sendMoreShown = false;
                    sendMoreLayout.setVisibility(View.GONE);
                }

                if (emojiShown) {
                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }

            @Override
            public void onScrollChanged() {
                if (skipType == 6) {
                    productInfoCard.setVisibility(View.GONE);
                    productSimpleInfoCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollEnded() {

            }
        });

        inputEditText.setOnClickListener(this);

        inputEditText.setEnabled(true);

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Trims before testing, so whitespace-only input counts as blank. Blank text shows the
            // more button and hides send, and non-blank text does the reverse, so exactly one of
            // the two is left visible.
            @Override
            public void afterTextChanged(Editable s) {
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false still lets the editor run its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // With no arguments, sendTextMessage reads and trims the field itself and
                    // sends nothing if it is empty.
                    sendTextMessage();
                }

                return false;
            }
        });

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        final View contentChild = contentView.getChildAt(0);

        // Treats a gap of more than 400 px between the root height and the visible frame as the
        // soft keyboard being open. Example: a 1920 px root with a 1100 px visible frame gives
        // 820, and after subtracting a 60 px status bar, 760 is stored as the keyboard height.
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentChild.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentChild.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 400) {

                    keypadHeight = keypadHeight - KeyboardUtils.getStatusBarHeight(ChatActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(keypadHeight);

                    // Runs on every layout pass while the keyboard is up. It scrolls to the end
                    // and hides both custom panels so they never stack with the keyboard.
                    listView.setSelection(messages.size());
                    sendMoreShown = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }
        });

        emojiLayout = findViewById(R.id.rl_emoji);
        emojiModeImageView = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emojiModeImageView.setImageResource(R.drawable.icon_emjio);
        emojiModeImageView.setOnClickListener(this);
        emojiViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emojiPointLayout = (LinearLayout) findViewById(R.id.emjio_point);
        // Each inner list is one page of emoji for the pager. EmojiPanelHelper drives the pager
        // and the dot indicator, and through the listener below each selected emoji is sent at
        // once as its own message.
        List<List<ChatEmojiEntity>> viewPagerItems = FaceConversionUtil.getInstance().getPages();

        EmojiPanelHelper emojiPanelHelper = new EmojiPanelHelper(this, viewPagerItems, emojiViewPager, inputEditText, emojiPointLayout);
        emojiPanelHelper.initPanel();
        emojiPanelHelper.setEmojiListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity entity) {
                if (entity != null) {
                    sendEmojiMessage(entity);
                }
            }
        });

        sendProductLinkLayout = findViewById(R.id.send_product_link_layout);
        TextView sendLinkProductName = (TextView) findViewById(R.id.send_link_product_name);
        TextView appointment_id = (TextView) findViewById(R.id.appointment_id);
        sendLinkButton = (TextView) findViewById(R.id.send_link_button);
        sendLinkButton.setOnClickListener(this);

        // For skipType 0 the bar appears only when the product entity has a productId. The entity
        // itself must be non-null, since both lines dereference it, and the label is set even when
        // the bar stays hidden.
        if (skipType == 0) {
            if(!TextUtils.isEmpty(chatParam.getChatUserConsultListProductEntity().getProductId())){
                sendProductLinkLayout.setVisibility(View.VISIBLE);
            }

            sendLinkProductName.setText("[链接]" + chatParam.getChatUserConsultListProductEntity().getProductName());
        } else if (skipType == 6) {
            sendProductLinkLayout.setVisibility(View.VISIBLE);
            AppointmentScheduleEntity appointmentScheduleEntity = chatParam.getAppointmentScheduleEntity();
            if (appointmentScheduleEntity != null)
                appointment_id.setText("编号:" + appointmentScheduleEntity.getYuyueId());
            sendLinkButton.setText("发送订单");
            sendLinkProductName.setText("[预约]" + chatParam.getChatUserConsultListProductEntity().getProductName());
            appointment_id.setVisibility(View.VISIBLE);
        }

        // Sizes the emoji panel to the keyboard height stored in preferences by an earlier layout
        // pass, possibly on a previous visit, so the panel already has that height before the
        // keyboard is first measured here.
        int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
        emojiLayout.getLayoutParams().height = keyboardHeight;
        mainLayout = findViewById(R.id.mian_layout);
        allViewLayout = findViewById(R.id.all_view_layout);

        handler.removeMessages(1008);
        handler.sendEmptyMessageDelayed(1008, 1000);
        // The product detail is fetched for any skip type whose entity carries a product id; the
        // appointment order is fetched only for skipType 6.
        loadProductDetail();
        if (skipType == 6) {
            loadAppointmentOrder();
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
     * Each register passes true, and onDestroy passes false with the same observer field, so the
     * observer instance must not be replaced or the removal will not match.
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
     * Stores the returned customer-service info map in preferences and then hands the same list
     * back to the adapter so already-drawn rows are bound again. On failure the previously stored
     * map stays.
     */
    private void loadUserInfo() {

        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {

                    AppPreferences.getInstance().setCustomerServiceInfoMap(response.getResult());
                    messageAdapter.setMessages(messages);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * size is the page length and fromTime the anchor sent to the backend: 0 for the first load
     * and the oldest listed time for pull-to-refresh. top is true for an older page and false for
     * the initial load.
     */
    private void loadHistoryMessages(final int size, long fromTime,final boolean top) {
        AgentApi.getHistoryChatMsg(size, fromTime, new ResponseCallback<SimpleJsonEntity<List<IMMessage>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("加载失败，请检查网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<IMMessage>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    // The refresh indicator is stopped only on a successful response; a failure
                    // only shows a toast.
                    listView.stopRefresh();
                    boolean duplicated;
                    List<IMMessage> result = response.getList();

                    if (result.size() > 0) {
                        // A returned message is skipped if its uuid is already listed, and
                        // otherwise inserted at index 0, so a result [a, b, c] leaves the list
                        // starting c, b, a. The check compares every result against every listed
                        // message.
                        for(IMMessage message : result){
                            duplicated = false;

                            for(IMMessage msg : messages){
                                if(message.getUuid().equals(msg.getUuid())){
                                    duplicated = true;
                                }
                            }

                            if(!duplicated)
                                messages.add(0, message);
                        }

                        messageAdapter.setMessages(messages);

                        // Only the initial load scrolls to the end, prefetches audio for the whole
                        // list and handles the newest message. If isRemoteRead is false, it sends
                        // a receipt and reports that message's time.
                        if (!top) {
                            listView.setSelection(messages.size());

                            MsgAccessoryCacheUtil.downloadAudioAttachments(messages);

                            // Safe even when every returned message was a duplicate, because the
                            // result was non-empty, so its copies are already in the list.
                            IMMessage message = messages.get(messages.size() - 1);

                            if (!message.isRemoteRead()) {
                                ImService.getInstance(ChatActivity.this).sendMessageReceipt2(sessionAccount, message);
                                if (messages.size() > 0) {
                                    markMessageRead(message.getTime());
                                }
                            }
                            // For skipType 8 the stored share is sent once after the first page,
                            // whether that page had messages or was empty (see the branch below).
                            if (skipType == 8 && canLoadHistory) {
                                canLoadHistory = false;
                                sendChatShare();
                            }
                        } else {
                            // Older pages only prefetch audio for the newly fetched batch and
                            // leave the selection where it is.
                            MsgAccessoryCacheUtil.downloadAudioAttachments(result);
                        }
                    } else if (result != null && result.size() == 0) {
                        if (skipType == 8 && canLoadHistory) {
                            canLoadHistory = false;
                            sendChatShare();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog that both callbacks dismiss. Only on success is sessionAccount known,
     * and only then does it load the first history page (25 messages, anchor 0) and clear that
     * account's unread count.
     */
    private void createSession(int selectedService, OptTypeMsg optTypeMsg) {
        showLoadingDialog();
        AgentApi.getEnterChatMsg(selectedService, optTypeMsg, new ResponseCallback<SimpleJsonEntity<newEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<newEntity> response) {
                dismissLoadingDialog();
                if (response != null && response.getResult() != null && response.getStatus() == 1) {

                    newEntity newEntity = response.getResult();

                    if (AppPreferences.getInstance().getUuid().isEmpty()) {
                        userId = AppPreferences.getInstance().getUserid();
                    } else {
                        userId = AppPreferences.getInstance().getUuid();
                    }
                    userId=response.getResult().getUserId();
                    // From here on every send, receipt and unread-count call targets this account,
                    // until a custom notification replaces it.
                    sessionAccount = newEntity.getCustomId();

                    loadHistoryMessages(25, 0L, false);

                    ImService.getInstance(ChatActivity.this).clearUnreadCount2(sessionAccount, SessionTypeEnum.P2P);
                }
            }
        });
    }

    /**
     * Listens for the app-local chat broadcast action, with the command carried in the action
     * extra; onDestroy unregisters the same receiver.
     */
    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Stops without creating a session when chatParam is missing or selectedService is -1, and
     * sessionAccount then stays empty. Otherwise the product name is forwarded only for skipType 0
     * or 6 with a product entity, and never for skipType 8.
     */
    private void initSession() {
        if (chatParam == null) {
            return;
        }

        int selectedService = chatParam.getSelectedService();

        if (selectedService == -1) {
            return;
        }

        String productName = "";

        if ((skipType == 0 || skipType == 6) && chatParam.getChatUserConsultListProductEntity() != null) {
            productName = chatParam.getChatUserConsultListProductEntity().getProductName();
        }

        optTypeMsg = new OptTypeMsg();

        if (skipType != 8) {
            optTypeMsg.setProductName(productName);
        }

        createSession(selectedService, optTypeMsg);
    }

    /**
     * Rejects files over 10 * 1024 * 1024 bytes (10,485,760) with a toast before any message is
     * built.
     */
    private void sendFileMessage(final String filePath) {
        if (FileUtils2.getFileSize(filePath) > 10 * 1024 * 1024) {
            showToast("文件大小不得超过5M!");
            return;
        }

        // Building, sending, listing and tracking happen in one posted task. The message is listed
        // with its initial status before the send finishes, and trackSend later marks it success
        // or fail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                File f = new File(filePath);
                IMMessage message = MessageBuilder.createFileMessage(sessionAccount, sessionType, f, f.getName());
                markSenderType(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                messages.add(message);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());
                trackSend(message, future);
            }
        });
    }

    /**
     * Turns the selected order row into a share card (custom type 8) with its name, comment, url,
     * image, the constant 1 and its id as text. If no row was ever selected, the posted task does
     * nothing.
     */
    private void sendShareProductMessage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatShareMsgEntity chatShareMsgEntity = null;
                if (selectedPopupEntity!=null) {
                    chatShareMsgEntity = new ChatShareMsgEntity(selectedPopupEntity.getProductName(), selectedPopupEntity.getComment(), selectedPopupEntity.getUrl(), selectedPopupEntity.getImgUrl(), 1, selectedPopupEntity.getId() + "");
                    CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);
                    IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                    message.setPushContent("【分享】");
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    listView.setSelection(messages.size());
                    trackSend(message, future);
                }
            }
        });
    }

    /**
     * Callers pass a message's time as messageId. Both callbacks are empty, so the result is
     * ignored and a failed report is not retried.
     */
    private void markMessageRead(long messageId) {
        AgentApi.notifyMsgReceipt(messageId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * orderJson only decides whether anything is sent, and an empty string sends nothing. The
     * message itself wraps the orderMsg object as custom type 12.
     */
    private void sendOrderMessage(final String orderJson) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderJson)) {
                    CustomChatMsg customChatMsg = new CustomChatMsg(12, orderMsg);
                    IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    listView.setSelection(messages.size());
                    trackSend(message, future);
                }
            }
        });
    }

    /**
     * Sends photoPaths[i], then posts the next index from inside that task, so images go out one
     * per handler turn in array order. The chain ends when i reaches the length, an empty array
     * sends nothing, and unlike the other senders it does not scroll the list.
     */
    private void sendImageAt(final int i, final String... photoPaths) {
        if (i < photoPaths.length) {
            final String path = photoPaths[i];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    File f = new File(path);
                    IMMessage message = MessageBuilder.createImageMessage(sessionAccount, SessionTypeEnum.P2P, f, f.getName());
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    trackSend(message, future);
                    sendImageAt(i + 1, photoPaths);
                }
            });
        }
    }


    private void sendImages(String... photoPaths) {
        sendImageAt(0, photoPaths);
    }

    /**
     * Builds a type 8 share from the fetched productDetail. It is only reached after productLoaded
     * is true, and the null check makes the task do nothing otherwise.
     */
    private void sendProductShare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatShareMsgEntity chatShareMsgEntity = null;
                if (productDetail != null) {
                    chatShareMsgEntity = new ChatShareMsgEntity(productDetail.getName(), productDetail.getComment(), productDetail.getUrl(), productDetail.getAndroidImg(), 1, productDetail.getProductId());
                    CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);
                    IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                    message.setPushContent("【分享】");
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    listView.setSelection(messages.size());
                    trackSend(message, future);
                }
            }
        });
    }

    /**
     * Sends the share entity carried in chatParam without a null check and tracks it with
     * isChatShare true, so a successful send may open the stay-or-leave dialog.
     */
    private void sendChatShare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatShareMsgEntity chatShareMsgEntity = chatParam.getChatShareMsgEntity();
                CustomChatMsg customChatMsg = new CustomChatMsg(8, chatShareMsgEntity);
                IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                message.setPushContent("【分享】");
                markSenderType(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                messages.add(message);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());
                setSendCallback(message, future, true);
            }
        });
    }

    /**
     * An explicit first argument is sent as given and untrimmed. With no argument the trimmed
     * field text is used, and empty text sends nothing. The field is cleared inside the posted
     * task, after the message is listed.
     */
    private void sendTextMessage(final String... textArray) {
        String msg = null;
        if (textArray != null && textArray.length > 0) {
            msg = textArray[0];
        } else {
            msg = inputEditText.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(msg)) {
            final String text = msg;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IMMessage message = MessageBuilder.createTextMessage(sessionAccount, SessionTypeEnum.P2P, text);
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    listView.setSelection(messages.size());
                    trackSend(message, future);
                    inputEditText.setText("");
                }
            });
        }
    }

    /**
     * Same as setSendCallback with isChatShare false, so no finish dialog follows.
     */
    private void trackSend(IMMessage message, InvocationFuture<Void> future) {
        setSendCallback(message, future, false);
    }

    /**
     * Updates the very IMMessage object held in messages, so re-setting the list redraws its new
     * status. Failure and exception both mark it fail. On success, only a custom type 8 message
     * sent with isChatShare true opens the finish dialog.
     */
    private void setSendCallback(final IMMessage message, InvocationFuture<Void> future, final boolean isChatShare) {
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                message.setStatus(MsgStatusEnum.success);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The cast holds for every custom message built in this class, since each one
                    // carries a CustomChatMsg attachment.
                    CustomChatMsg customChatMsg = (CustomChatMsg) message.getAttachment();
                    if (customChatMsg.getCustomMsgType().intValue() == 8) {
                        if (isChatShare) {
                            showFinishDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                message.setStatus(MsgStatusEnum.fail);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());
            }

            @Override
            public void onException(Throwable throwable) {
                message.setStatus(MsgStatusEnum.fail);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());
            }
        });
    }

    /**
     * Replaces the remote extension with a single senderType "1" entry. Every outgoing message
     * gets it before sending, including shares, orders, emoji and audio.
     */
    private void markSenderType(IMMessage message) {
        Map<String, Object> map = new HashMap<>();
        map.put("senderType", "1");
        message.setRemoteExtension(map);
    }

    /**
     * Skipped while the activity is paused. The first listener finishes the activity and the
     * second only closes the dialog; StayCurrentPageDialog decides which button each listener is
     * bound to.
     */
    private void showFinishDialog() {
        if (resumed) {
            final StayCurrentPageDialog dialog = new StayCurrentPageDialog(ChatActivity.this);

            View.OnClickListener listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };

            View.OnClickListener listener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            dialog.showWithListeners(new View.OnClickListener[]{listener1, listener2});
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void clickItem(View childView) {
    }


    /**
     * Needs a non-empty faceName, but the message carries emoji.character, both as the custom type
     * 9 payload and as the push text.
     */
    protected void sendEmojiMessage(final ChatEmojiEntity emoji) {
        if (!TextUtils.isEmpty(emoji.faceName)) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    CustomChatMsg customChatMsg = new CustomChatMsg(9, emoji.character);
                    IMMessage message = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                    message.setPushContent(emoji.character);
                    markSenderType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    messageAdapter.setMessages(messages);
                    listView.setSelection(messages.size());
                    trackSend(message, future);
                }
            });
        }
    }

    /**
     * Any returning activity clears autoSkipEnabled, even on cancel. Codes 101 and 202 are the
     * ones passed to openPhotoPicker and 303 the one passed to openFilePicker. A camera shot (202)
     * is opened in ShowPhotoActivity rather than being sent here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        autoSkipEnabled = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        // Each selected photo's original path goes into the array in list order,
                        // so sendImages sends them in that order; an empty or missing list sends
                        // nothing.
                        ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            String[] photoPaths = new String[photos.size()];
                            for (int i = 0; i < photos.size(); i++) {
                                photoPaths[i] = photos.get(i).getOriginalPath();
                            }
                            sendImages(photoPaths);
                        }
                    }
                    break;
                case 202:
                    String photoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (photoPath != null) {
                        ShowPhotoActivity.start(this, photoPath);
                    }
                    break;
                case 303:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The Uri is turned into a file path, and a null or blank path is dropped
                        // without a toast.
                        String filePath = FileUtils2.getFilePathFromUri(this, uri);
                        if (filePath != null && !StringUtil.isBlank(filePath)) {
                            sendFileMessage(filePath);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the picture, file and voice-mode buttons ask for the whole PERMISSIONS set
        // again, and for those the switch runs only once storage read, camera and audio are all
        // granted; otherwise the click is only logged. Other clicks run the switch directly.
        boolean needsPermission = v.getId() == R.id.btn_picture || v.getId() == R.id.btn_file || v.getId() == R.id.input_mode_button;
        if (needsPermission) {
            permissionHelper.requestPermissions(111,PERMISSIONS);
        }
        if (!needsPermission || (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED)) {
            Log.d("aaaa", "onClick: 000011111");
            // Click ids not listed below, and any id not handled, fall through to the empty
            // default.
            switch (v.getId()) {
                case R.id.btn_picture:
                    openPhotoPicker(9, 101, 202);
                    break;
                case R.id.btn_file:
                    openFilePicker(303);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;

                case R.id.input_mode_button:
                    // Toggles between text and voice input. Switching to voice clears typed text
                    // and hides the keyboard, and both bottom panels close in either direction.
                    if (voiceMode) {
                        voiceMode = false;
                        inputModeButton.setImageResource(R.drawable.input_text_btn);
                        voiceInputButton.setVisibility(View.VISIBLE);
                        inputEditText.setVisibility(View.GONE);
                        inputEditText.setText("");
                        hideKeyboard(inputModeButton);
                    } else {
                        voiceMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                    }

                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImageView.setImageResource(R.drawable.icon_emjio);

                    sendMoreShown = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    break;

                case R.id.emoji_mode_imageview:
                    // Example of the debounce: clicks at 0, 150 and 250 ms run the first, drop the
                    // second (150 ms after 0) and run the third (250 ms after 0).
                    if (System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();

                        // Opening or closing the emoji panel always returns the bar to text input
                        // and closes the more panel.
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                        voiceMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);

                        sendMoreButton.requestFocus();
                        sendMoreButton.requestFocusFromTouch();

                        sendMoreShown = false;
                        sendMoreLayout.setVisibility(View.GONE);

                        // Closing freezes mainLayout's height, focuses the field, toggles the
                        // keyboard and schedules the weight restore. Opening hides the keyboard
                        // and shows the panel 201 ms later, sized to the stored keyboard height.
                        if (emojiShown) {
                            KeyboardUtils.fixViewHeight(mainLayout);
                            emojiShown = false;
                            emojiLayout.setVisibility(View.GONE);
                            emojiModeImageView.setImageResource(R.drawable.icon_emjio);


                            inputEditText.requestFocus();
                            inputEditText.requestFocusFromTouch();

                            toggleKeyboard();

                            KeyboardUtils.restoreWeightDelayed(handler, mainLayout);
                        } else {
                            KeyboardUtils.restoreWeightDelayed(handler, mainLayout);
                            hideKeyboard(emojiModeImageView);
                            KeyboardUtils.fixViewHeight(mainLayout);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiShown = true;
                                    emojiLayout.setVisibility(View.VISIBLE);
                                    int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                                    emojiLayout.getLayoutParams().height = keyboardHeight;
                                    emojiModeImageView.setImageResource(R.drawable.input_text_btn);

                                    allViewLayout.postInvalidate();
                                }
                            }, 201);
                        }

                        listView.setSelection(messages.size());
                    }
                    break;

                case R.id.send_msg_button:
                    sendTextMessage();
                    break;

                case R.id.send_more_button:
                    sendMoreButton.requestFocus();
                    sendMoreButton.requestFocusFromTouch();

                    // Opening the more panel hides the keyboard and sizes the panel to the stored
                    // keyboard height. Both paths close the emoji panel, and the list is scrolled
                    // to the end afterwards.
                    if (!sendMoreShown) {

                        hideKeyboard(sendMoreButton);

                        sendMoreShown = true;
                        sendMoreLayout.setVisibility(View.VISIBLE);
                        int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                        sendMoreLayout.getLayoutParams().height = keyboardHeight;

                        emojiShown = false;
                        emojiLayout.setVisibility(View.GONE);
                        emojiModeImageView.setImageResource(R.drawable.icon_emjio);
                    } else {
                        sendMoreShown = false;
                        sendMoreLayout.setVisibility(View.GONE);

                        emojiShown = false;
                        emojiLayout.setVisibility(View.GONE);
                        emojiModeImageView.setImageResource(R.drawable.icon_emjio);

                        hideKeyboard(sendMoreButton);

                    }
                    listView.setSelection(messages.size());

                    break;

                // Opens the self-assessment page in the in-app browser with a dark bar colour and
                // records an analytics event for the click.
                case R.id.to_autognosis:
                    BrowserParamEntity browserParamEntity1 = new BrowserParamEntity();
                    browserParamEntity1.setUrl(AppConstants.autognosisUrl);
                    browserParamEntity1.setTitle("风险评估");
                    browserParamEntity1.setShowActionBar(true);
                    browserParamEntity1.setOpenFastClose(true);
                    BrowserActivity.startWithBarColor(this, browserParamEntity1, "#141C30");
                    MobclickAgent.onEvent(ChatActivity.this, "click_Home_HomePage_AIDiagnosis");
                    break;
                case R.id.to_my_order:
                    // The popup appears only once the order list request succeeds, so a failed
                    // request gives no visible response to the click.
                    loadPopupList();
                    MobclickAgent.onEvent(ChatActivity.this, "click_Consoult_ChatWindowPage_InsOrder");
                    break;

                // Both confirm entries open insuranceUrl followed by regId. If no status refresh
                // has succeeded yet, regId is null and Java string concatenation appends the text
                // "null".
                case R.id.to_confirm_submit:
                case R.id.confirm_info:
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.insuranceUrl+regId);
                    browserParamEntity.setTitle("信息确认");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(this, browserParamEntity);
                    autoSkipEnabled = false;
                    break;

                case R.id.to_health_info:
                    HealthInfoFamilyListActivity.startWithRegId(this, regId);
                    break;
                case R.id.to_upload_policy:
                    // Starts the policy upload screen with both arguments null.
                    UploadPolicyActivity2.startWithEntity(this, null, null);
                    break;
                // Both product cards open the product url from chatParam; they are only made
                // visible for skipType 6.
                case R.id.product_info_card:
                case R.id.product_simple_info_card:

                    BrowserParamEntity browserParamEntity2 = new BrowserParamEntity();
                    browserParamEntity2.setUrl(chatParam.getChatUserConsultListProductEntity().getProductUrl());
                    browserParamEntity2.setTitle("产品详情");
                    browserParamEntity2.setOpenFastClose(true);
                    BrowserActivity.start2(this, browserParamEntity2);
                    break;
                // The link bar hides itself once the share or order goes out. Before the detail or
                // order has loaded, a click does nothing and the bar stays.
                case R.id.send_link_button:
                    if (skipType == 0) {
                        if (productLoaded) {
                            sendProductLinkLayout.setVisibility(View.GONE);
                            sendProductShare();
                        }
                    } else if (skipType == 6) {
                        if (orderLoaded) {
                            sendProductLinkLayout.setVisibility(View.GONE);
                            sendOrderMessage(new Gson().toJson(orderMsg));
                        }
                    }
                    break;
                default:
                    break;
            }
        }else {
            Log.d("aaaa", "onClick: 0000");
        }
    }

    /**
     * Commands come from the action extra: 2002 opens the photo picker when select_photo is true,
     * 2001 sends image_path after 200 ms, and 2005 clears autoSkipEnabled. Other values, including
     * the default 0, are ignored, and each broadcast must carry extras.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            int actionId = intent.getExtras().getInt("action", 0);
            switch (actionId) {

                case 2002:
                    if (intent.getExtras().getBoolean("select_photo", false)) {
                        openPhotoPicker(9, 101, 202);
                    }
                    break;

                case 2001:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The path is read when the delayed task runs; an empty value still
                            // goes to sendImages as a one-element array.
                            sendImages(intent.getExtras().getString("image_path", ""));
                        }
                    },200);
                    break;

                case 2005:
                    autoSkipEnabled = false;
                    break;
            }
        }
    };

    /**
     * The launching intent must carry chatParamEntity, since initViews reads it unguarded; start()
     * only launches when one is given. The receiver is registered before the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ImService.getInstance(this).ensureImLogin();
        initTitleBar();
        chatParam = (ChatParamEntity) getIntent().getSerializableExtra("chatParamEntity");

        params = AppPreferences.getInstance().getCustomerServiceMap();

        // initSession reads skipType, which initViews assigns, so it runs after initViews.
        registerActionReceiver();
        initViews();
        initSession();
        registerMessageObserver();
        registerRevokeObserver();
        registerCustomObserver();

        loadUserInfo();

        // Created after the views' click listeners are attached; onClick and
        // onRequestPermissionsResult both go through it.
        permissionHelper=new PermissionHelper(this);
        MobclickAgent.onEvent(ChatActivity.this, "pageview_Consult_ConsultPage");
    }

    /**
     * Undoes each registration from onCreate using the same instances, then clears the unread
     * count for the current sessionAccount, which is still empty if no session was created.
     */
    @Override
    protected void onDestroy() {

        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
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

        ImService.getInstance(this).clearUnreadCount2(sessionAccount, SessionTypeEnum.P2P);

        super.onDestroy();
    }

    /**
     * Back first closes the more panel, then the emoji panel, using up one press each and skipping
     * super so the activity stays open. Only with both closed does back reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (sendMoreShown) {
                sendMoreShown = false;
                sendMoreLayout.setVisibility(View.GONE);
                return false;
            } else if (emojiShown) {
                emojiShown = false;
                emojiLayout.setVisibility(View.GONE);
                emojiModeImageView.setImageResource(R.drawable.icon_emjio);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any playing audio and marks the screen paused, which stops read receipts and the
     * finish dialog until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioManager2.getInstance().stop();
        resumed = false;
    }

    /**
     * 下拉刷新，加载历史聊天记录
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for the 25 messages before the oldest listed one; with an empty
        // list nothing is requested. It also clears canLoadHistory so no later page can trigger
        // the skipType 8 share.
        if (!messages.isEmpty()) {
            canLoadHistory = false;

            if (!messages.isEmpty()) {
                loadHistoryMessages(25, messages.get(0).getTime(), true);
            } else {
                loadHistoryMessages(25, System.currentTimeMillis(), false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionHelper; onClick does not retry after a grant, so the user
        // has to tap again.
        permissionHelper.handlePermissionResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-queries the shortcut state every time the screen returns, for example after the
        // confirmation page or upload screen closes.
        refreshInsuranceStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again each time the activity becomes visible, after which the status refresh,
        // activity results and broadcasts may clear it.
        autoSkipEnabled = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each recorded file becomes an audio message whose duration AudioManager2 reads from that
     * file. The try covers only the posting; exceptions inside the posted task are not caught
     * here.
     */
    private AudioRecorderButton.OnRecordListener audioCallback = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File audio) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                        long duration = AudioManager2.getDuration(audio.getPath());
                        IMMessage message = MessageBuilder.createAudioMessage(sessionAccount, sessionType, audio, duration);
                        markSenderType(message);
                        InvocationFuture<Void> future = ImService.getInstance(ChatActivity.this).sendMessage2(message, false);
                        messages.add(message);
                        messageAdapter.setMessages(messages);
                        listView.setSelection(messages.size());
                        trackSend(message, future);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    };

    /**
     * Only the first message of a batch decides whether the batch belongs to this chat: it must
     * come from sessionAccount or either spelling of the waiting account, or be the user's own
     * message in this session. A matching batch is appended whole.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            IMMessage testMessage = imMessages.get(0);
            if (testMessage.getFromAccount().equals(sessionAccount) ||
                    "SYS_VIR_WAIT_ACC_PERSON".equals(testMessage.getFromAccount()) ||
                    "sys_vir_wait_acc_person".equals(testMessage.getFromAccount()) ||
                    (testMessage.getFromAccount().equals(AppPreferences.getInstance().getUserAccount()) && testMessage.getSessionId().equals(sessionAccount))) {

                if (messages == null || listView == null) {
                    return;
                }
                // Listed messages whose uuid also appears in the incoming batch are collected and
                // removed. The whole incoming batch is then appended, so the same uuid is not
                // listed twice.
                List<IMMessage> duplicates = new ArrayList<>();

                for (IMMessage message : imMessages) {
                    for (IMMessage msg : messages) {
                        if (message.getUuid().equals(msg.getUuid())) {
                            duplicates.add(msg);
                        }
                    }
                }

                messages.removeAll(duplicates);

                messages.addAll(imMessages);
                messageAdapter.setMessages(messages);
                listView.setSelection(messages.size());

                // Receipts and read reports go out only while the screen is resumed.
                // markMessageRead runs 2 s later and reads whatever message is last at that
                // moment, which may be newer than the one receipted now.
                if (resumed && messages.size() > 0) {
                    ImService.getInstance(ChatActivity.this).sendMessageReceipt2(sessionAccount, messages.get(messages.size() - 1));
                    ImService.getInstance(ChatActivity.this).clearUnreadCount2(sessionAccount, SessionTypeEnum.P2P);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            markMessageRead(messages.get(messages.size() - 1).getTime());
                        }
                    }, 2000);
                }
            }
        }
    };

    /**
     * Finds the revoked message by uuid and replaces it in place with a custom type 5 notice whose
     * content is the revoker's account, or a fixed fallback label when that is empty. A revoke
     * with no listed match changes nothing.
     */
    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            IMMessage message = notification.getMessage();
            String revokeAccount = notification.getRevokeAccount();
            for (int index = 0; index < messages.size(); index++) {
                IMMessage msg = messages.get(index);
                if (!msg.getUuid().equals(message.getUuid())) {
                    continue;
                }
                CustomChatMsg customChatMsg = new CustomChatMsg(5);
                IMMessage newMessage = MessageBuilder.createCustomMessage(sessionAccount, SessionTypeEnum.P2P, "", customChatMsg);
                newMessage.setContent(TextUtils.isEmpty(revokeAccount) ? "对方" : revokeAccount);
                messages.set(index, newMessage);
                messages.remove(msg);
                messageAdapter.setMessages(messages);
                break;
            }
        }
    };

    private Observer<CustomNotification> customObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification == null) {
                return;
            }
            final String content = notification.getContent();
            if (content == null) {
                return;
            }

            JSONObject json = JSON.parseObject(content);
            // Both fields are read before optType is checked, so every notification must be JSON.
            // A missing optType reads as 0 and is ignored.
            int optType = json.getIntValue("optType");
            String optTypeMsgJson = json.getString("optTypeMsg");

            // optType 3 and 4 move the chat to another account. For example, content
            // {"optType":3,"optTypeMsg":"{\"customAccId\":...}"} switches sessionAccount for every
            // later send, while the messages already listed stay.
            if (optType == 3 || optType == 4) {
                if (optTypeMsgJson != null) {
                    OptTypeMsg optTypeMsg = new Gson().fromJson(optTypeMsgJson, OptTypeMsg.class);
                    sessionAccount = optTypeMsg.getCustomAccId();
                }
            }
        }
    };

    /**
     * Called with 0.5 when the order popup opens and with 1.0 from its dismiss listener.
     */
    public void setWindowAlpha(final float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * The popup view and its close button are inflated once and reused. The adapter, item
     * listener, focus settings and dismiss listener are applied again on every call. Showing is
     * posted to the order shortcut's queue so it runs once that view can anchor the window.
     */
    protected void showPopupWindow() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        if (popupWindow == null||popupListView==null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View paopwindow = inflater.inflate(R.layout.popupwindow, null);
            popupListView = (ListView) paopwindow.findViewById(R.id.pop_listview);
            ImageView imageView = (ImageView)paopwindow.findViewById(R.id.iv_dimiss);
            paopwindow.measure(0, 0);
            popupWindow = new PopupWindow(paopwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    MobclickAgent.onEvent(ChatActivity.this, "click_Consoult_ChatWindowPage_InsOrderListClose");
                }
            });
        }
            popupListView.setAdapter(popupAdapter);
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("abcdaa", "点了一下"+position);
                    // With no list loaded, the previous selection is kept and sent again.
                    if (popupList != null)
                        selectedPopupEntity = popupList.get(position);
                    sendShareProductMessage();
                    popupWindow.dismiss();
                    MobclickAgent.onEvent(ChatActivity.this, "click_Consoult_ChatWindowPage_InsOrderList");
                    MobclickAgent.onEvent(ChatActivity.this, "click_Consoult_ChatWindowPage_InsOrderSend");
                }
            });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        findViewById(R.id.to_my_order).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(toMyOrderView, Gravity.BOTTOM, 0, 0);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

}
