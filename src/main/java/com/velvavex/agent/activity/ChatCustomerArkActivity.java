/*
 * Runs an adviser's chat with one customer over the nimlib IM SDK, with server calls for history,
 * status, remarks and phone calls. onCreate reads a ChatConsultListArkEntity from the intent to
 * fix the target account and session, then builds the views, registers a local broadcast receiver
 * and four IM observers, loads history, and may take the consultation. Every outgoing message
 * (text, emoji, image, audio, file, share card) takes the same path: build it with MessageBuilder,
 * stamp the remote and local extensions, send it through ImService, append it to the shared
 * messages list, refresh the adapter, and attach a callback that later sets its status and
 * refreshes again. The messages list is the state that the senders, observers, history loader and
 * status query all change, and each change is followed by adapter.refresh with toAccount,
 * receiptTime, nickname and avatarUrl. onDestroy unregisters what onCreate registered.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatMessageAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.Back2BackCallEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatArgeementRespEntity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatServiceRemarkEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserStatusEntity;
import com.velvavex.agent.entity.ClearUnreadReqEntity;
import com.velvavex.agent.entity.ContentEntity;
import com.velvavex.agent.entity.CtiBack2BackCallEntity;
import com.velvavex.agent.entity.GetCustomerCallStatusEntity;
import com.velvavex.agent.entity.ImusersEntity;
import com.velvavex.agent.entity.LatestEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxO;
import com.velvavex.agent.message.ChatMessage2;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.EmojiPanelHelper;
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
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ChatCustomerArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView.XListViewListener {
    private static final String LOG_TAG = "ChatCustomerActivity";

    /**
     * 发送文件消息最大文件大小
     */
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024L;

    private ImageView sendButton;
    private ImageView inputModeButton;
    private View sendMoreButton;
    private EditText inputEditText;
    private AudioRecorderButton voiceInputButton;
    private XListView messageList;
    private ChatMessageAdapter adapter;
    private View sendMoreLayout;
    private View bottomBar;
    private View emojiLayout;
    private ViewPager emojiViewPager;
    private LinearLayout emojiPointLayout;
    private View serviceNoteLayout;
    private TextView serviceNoteText;
    /**
     * Account id from the consult entity. It goes to the history, user-info and mark-read calls,
     * so nickname and avatarUrl describe this account rather than the customer.
     */
    private String fromAccountId;
    /**
     * Session id from the consult entity. It is written into every outgoing message's remote
     * extension and sent with the history and mark-read requests.
     */
    private String sessionId;
    private String toAccountId;
    /**
     * The most recent page returned by loadHistory. It is kept so the refresh path can download
     * audio for that page only.
     */
    private List<IMMessage> historyMessages;
    /**
     * Backs the list adapter. History entries are inserted at the front one at a time, which
     * reverses the page's order. Sent, received and notice messages go to the end. Send callbacks
     * change the status of entries already in this list, which is how a row moves from pending to
     * sent or failed.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();

    private ImageView emojiModeButton;
    private PopupWindow settingPopup;
    private PopupWindow phonePopup;

    // 模式切换
    private boolean voiceMode = true;
    private boolean moreMenuShown = false;
    /**
     * Starts true and is flipped by onResume and onPause. appendReceivedMessages sends read
     * receipts and clears unread counts only while it is true.
     */
    private boolean isForeground = true;
    /**
     * Read from the "isToAccess" extra, defaulting to true. When true, onCreate calls
     * startConsultation and waits for the server before re-querying status. When false,
     * initMessageList queries status at once.
     */
    private boolean toAccess;
    /**
     * Read from the "isChange" extra, defaulting to false. onCreate uses it only to set showPrompt
     * and changeType.
     */
    private boolean changeMode = false;
    private boolean emojiShown = false;
    private boolean isPickerShowing;

    private View mainLayout;
    private View rootLayout;
    /**
     * One debounce timestamp shared by the emoji button and both call buttons. A click counts only
     * if more than 200 ms have passed since the last accepted click on any of them. For example,
     * an accepted click at 1000 ms makes a click at 1150 ms do nothing, and a click at 1201 ms is
     * accepted.
     */
    private long lastClickTime = 0L;
    /**
     * Makes sendShareMessage run at most once, on the first successful history load. onRefresh
     * clears it so a pull for older pages never sends the share card.
     */
    private boolean firstLoad = true;
    /**
     * Filled by loadUserInfo when the server returns an avatar, and passed to every adapter
     * refresh. It stays "" until then.
     */
    private String avatarUrl = "";
    /**
     * Bound to the main looper. Send paths, delayed panel changes and the status refresh post
     * through it, so list and view changes happen on the main thread in posting order.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());

    private RelativeLayout voiceRL;
    private TextView aliCallButton;
    private TextView ctiCallButton;
    /**
     * These two flags stay null until loadCallStatus succeeds. showPhonePopup reads them with
     * Boolean.TRUE.equals, so null counts as off.
     */
    private Boolean aliCallEnabled;
    private Boolean ctiCallEnabled;
    private String aliCallUrl;
    private String ctiCallUrl;

    private PermissionHelper permissionManager;

    // 消息接收方账号
    private String toAccount = "";
    private Boolean callEnabled;
    /**
     * Time of the latest read receipt for this session. The adapter receives it on every refresh.
     * It stays 0 until receiptObserver sees a matching receipt.
     */
    private long receiptTime = 0;

    // 当前咨询信息
    private ChatConsultListArkEntity consultEntity;
    private String nickname = "";

    private boolean showPrompt = true;
    /**
     * Taken from optType 32 notifications, defaulting to 0. setLocalExtension copies its current
     * value into each message sent after that.
     */
    private int userEnterType;
    private int changeType;

    /**
     * onClick requests this whole set on every click. Before acting, it then checks storage read,
     * camera and audio recording.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };


    /**
     * Static launcher. The three extra keys must match the ones onCreate reads back. The entity is
     * read with getSerializableExtra, so it has to travel as a Serializable.
     */
    public static void start(Context context, boolean toAccess, boolean changeMode, ChatConsultListArkEntity entity) {

        Intent intent = new Intent(context, ChatCustomerArkActivity.class);
        intent.putExtra("isToAccess", toAccess);
        intent.putExtra("isChange", changeMode);
        intent.putExtra("ChatConsultListArkEntity", entity);
        context.startActivity(intent);
    }

    // 消息发送后的回调
    private void trackSendResult(final IMMessage message, InvocationFuture<Void> future) {
        setSendCallback(message, future, false);

    }

    // 消息发送后的回调
    private void setSendCallback(final IMMessage message, InvocationFuture<Void> future, final boolean isShare) {
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void arg) {
                message.setStatus(MsgStatusEnum.success);
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                messageList.setSelection(messages.size());

                // 分享消息发送成功后弹窗
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The cast relies on every custom message sent from this screen carrying a
                    // ChatMessage2 attachment. Type 8 is the share card built by sendShareMessage,
                    // and the dialog needs both that type and isShare.
                    ChatMessage2 textAttachment = (ChatMessage2) message.getAttachment();
                    if (textAttachment.getType() == 8) {
                        if (isShare) {
                            showFinishDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                // Failure and exception are handled the same way: the row is marked failed and
                // redrawn.
                message.setStatus(MsgStatusEnum.fail);
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                messageList.setSelection(messages.size());
            }

            @Override
            public void onException(Throwable throwable) {
                message.setStatus(MsgStatusEnum.fail);
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                messageList.setSelection(messages.size());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 从录音按钮录制完音频并发送
     */
    private AudioRecorderButton.OnRecordListener recordListener = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File file) {
            // The work is posted to mainHandler so the list and adapter are changed on the main
            // thread, whichever thread the recorder calls back on.
            try {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                        // The duration is read back from the recorded file and passed to
                        // createAudioMessage along with the file.
                        long duration = AudioManager2.getAudioDuration(file.getPath());
                        IMMessage message = MessageBuilder.createAudioMessage(toAccount, sessionTypeEnum, file, duration);

                        // 设置扩展字段
                        setRemoteExtension(message);
                        setLocalExtension(message);
                        InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this).sendMessage2(message, false);
                        // The message is appended before the send result is known, so it shows
                        // with its initial status until trackSendResult's callback sets success or
                        // fail.
                        messages.add(message);
                        adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                        messageList.setSelection(messages.size());

                        // 发送消息。如果需要知道发送是否成功，可注册回调处理
                        trackSendResult(message, future);
                    }
                });
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
            }
        }
    };

    /**
     * Builds a new map for each message with the same four entries, and adds the current
     * sessionId. Remote extensions travel with the message to the other side. Every send path
     * calls this before sending.
     */
    private void setRemoteExtension(IMMessage message) {
        // 设置扩展字段
        Map<String, Object> remoteMap = new HashMap<>();
        remoteMap.put("senderType", "2");
        remoteMap.put("sessionId", sessionId);
        remoteMap.put("fromUserType", "2");
        remoteMap.put("ark", 1);
        message.setRemoteExtension(remoteMap);
    }

    /**
     * 发送完消息弹窗
     */
    private void showFinishDialog() {
        // 当消息发送成功之后
        final StayCurrentPageDialog dialog = new StayCurrentPageDialog(this);
        // The listener array is positional: the first listener closes the whole chat screen, and
        // the second only dismisses the dialog. StayCurrentPageDialog decides which button each
        // one is attached to.
        dialog.showWithListeners(new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        });
    }

    @Override
    protected void onDestroy() {
        // Each observer is unregistered by passing false to the same ImService method that
        // onCreate called with true. The unread count is cleared before leaving, and the EventBus
        // unregister pairs with the register in onCreate.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (messageObserver != null) {
            ImService.getInstance(this).observeReceiveMessage2(messageObserver, false);
        }
        if (receiptObserver != null) {
            ImService.getInstance(this).observeMessageReceipt2(receiptObserver, false);
        }
        if (revokeObserver != null) {
            ImService.getInstance(this).observeRevokeMessage2(revokeObserver, false);
        }
        if (customObserver != null) {
            ImService.getInstance(this).observeCustomNotification2(customObserver, false);
        }
        ImService.getInstance(this).clearUnreadCount2(toAccount, SessionTypeEnum.P2P);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the more panel, then the emoji panel. It returns without calling
        // super, so that press closes only the panel and does not leave the screen. With neither
        // panel open, super handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (moreMenuShown) {
                moreMenuShown = false;
                sendMoreLayout.setVisibility(View.GONE);
                KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                rootLayout.postInvalidate();
                return false;
            }
            if (emojiShown) {
                emojiShown = false;
                emojiLayout.setVisibility(View.GONE);
                emojiModeButton.setImageResource(R.drawable.icon_emjio);
                KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                rootLayout.postInvalidate();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除未读消息数
     */
    private void clearUnreadCount() {
        // Clears the unread count on the server for the current toAccount. Called from
        // initMessageList and from every onPause. A successful reply is ignored, and a failure is
        // only logged.
        ClearUnreadReqEntity entity = new ClearUnreadReqEntity();
        entity.setUserId(toAccount);
        entity.setIsClearInsRemindUnRead(0);
        entity.setIsApp(1);
        AgentApi.clearUnreadNum(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headerString, Throwable throwable,
                                  String errorResponse) {
                Log.e(LOG_TAG, errorResponse, throwable);
            }
        });
    }


    /**
     * Inflates a full-screen popup showing the customer's phone and the logged-in adviser's phone.
     * Each call button appears only when its flag from loadCallStatus is TRUE. Both buttons share
     * the click debounce and start a call only while the stored phone value is 0. A successful
     * call sets that value to 1 and the close button resets it to 0, so a second call cannot start
     * until the popup is closed.
     */
    protected void showPhonePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupwindow_phone_ark, null);
        aliCallButton = (TextView) view.findViewById(R.id.tv_pop_code_confirm);
        ctiCallButton = (TextView) view.findViewById(R.id.tv_pop_code_confirm_2);
        TextView kehuPhone = (TextView) view.findViewById(R.id.kehu_phone);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_pop_code_close);
        kehuPhone.setText(consultEntity.getToUserPhone());
        phone.setText(LoginCache.getInstance().getLoginInfo().getPhone());
        phonePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // If loadCallStatus has not returned yet, both flags are null and the buttons keep their
        // visibility from the layout.
        if (Boolean.TRUE.equals(aliCallEnabled)) {
            aliCallButton.setVisibility(View.VISIBLE);
        }

        if (Boolean.TRUE.equals(ctiCallEnabled)) {
            ctiCallButton.setVisibility(View.VISIBLE);
        }

        aliCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 200) {
                    lastClickTime = now;
                    // This gate is the stored phone value that startAliCall and startCtiCall set
                    // to 1 on success.
                    if (AppPreferences.getInstance().getPhoneValue() == 0) {
                        Back2BackCallEntity back2BackCallEntity = new Back2BackCallEntity();
                        back2BackCallEntity.setCaller(LoginCache.getInstance().getLoginInfo().getPhone());
                        back2BackCallEntity.setCalleeId(consultEntity.getToUserId());
                        startAliCall(back2BackCallEntity);
                    }
                }
            }
        });

        ctiCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 200) {
                    lastClickTime = now;
                    if (AppPreferences.getInstance().getPhoneValue() == 0) {
                        CtiBack2BackCallEntity ctiBack2BackCallEntity = new CtiBack2BackCallEntity();
                        ctiBack2BackCallEntity.setCaller(LoginCache.getInstance().getLoginInfo().getPhone());
                        ctiBack2BackCallEntity.setCalleeId(consultEntity.getToUserId());
                        startCtiCall(ctiBack2BackCallEntity);
                    }
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonePopup.dismiss();
                // Resetting the phone value to 0 lets the next popup start calls again.
                AppPreferences.getInstance().setPhone(0);
            }
        });


        // With focus and outside touch both off, touches outside do not dismiss the popup. The
        // close button is the only way out.
        phonePopup.setFocusable(false);
        phonePopup.setOutsideTouchable(false);
        // Showing is posted to the root layout's queue so it runs once that view is attached and
        // laid out. showAtLocation needs the anchor's window token.
        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                phonePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, whatever the request code or outcome.
        isPickerShowing = false;
        switch (requestCode) {
            // Gallery result from openImagePicker. Each selected photo's original path is
            // collected in order and passed to sendImages, which sends them one per main-loop
            // turn.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                    if (photos != null && photos.size() > 0) {
                        String[] files = new String[photos.size()];
                        for (int i = 0; i < photos.size(); i++) {
                            files[i] = photos.get(i).getOriginalPath();
                        }
                        sendImages(files);
                    }
                }
                break;
            // Camera result. The photo path was stored in AppPreferences before the camera opened.
            // Here it opens ShowPhotoActivity with that path instead of sending the photo
            // directly.
            case 202:
                if (resultCode == RESULT_OK) {
                    String path = AppPreferences.getInstance().getTakePhotoPath();
                    if (path != null) {
                        ShowPhotoActivity.start(this, path);
                    }
                }
                break;
            // File picker result. The content Uri is resolved to a path, and a null or blank path
            // sends nothing. sendFile applies the size limit.
            case 303:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String filePath = FileUtils2.getFilePathFromUri(this, uri);
                    if (filePath != null && !StringUtil.isBlank(filePath)) {
                        sendFile(filePath);
                    }

                }
                break;
            // Shortcut replies come back as one string joined by "###", and each non-empty piece
            // is sent as its own text message. For example, "hi###ok" sends "hi" then "ok". In
            // "a######b", split yields "a", "", "b", and the empty middle piece is skipped.
            case 404:
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("content");
                    String[] contents = content.split("###");
                    for (int i = 0; i < contents.length; i++) {
                        String text = contents[i];
                        if (!TextUtils.isEmpty(text)) {
                            sendText(text);
                        }
                    }
                }
                break;
            // Builds an OptTypeMsg with the current toAccount as accUsrAccId, the returned
            // newCustomerId as toCustomAccId, and the returned data as tranMsg. An empty
            // newCustomerId returns before anything is built.
            case 505:
                if (resultCode == RESULT_OK) {
                    String accountId = data.getStringExtra("newCustomerId");
                    String content = data.getStringExtra("data");
                    if (TextUtils.isEmpty(accountId)) {
                        return;
                    }

                    OptTypeMsg optTypeMsg = new OptTypeMsg();
                    optTypeMsg.setAccUsrAccId(toAccount);
                    optTypeMsg.setToCustomAccId(accountId);
                    optTypeMsg.setTranMsg(content);
                    transferCustomer(optTypeMsg);
                }
                break;
        }
    }

    /**
     * 发送选取的图片
     */
    private void sendImages(final String... files) {
        sendImageAt(0, files);
    }

    /**
     * Sends one image per main-loop turn. Each runnable sends files[index] and then posts index +
     * 1, so images go out in order. For example, three paths post indexes 0, 1 and 2, and the post
     * for 3 stops because 3 is not below length 3. An empty array sends nothing.
     */
    private void sendImageAt(final int index, final String... files) {
        if (index < files.length) {
            final String file = files[index];
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    File imageFile = new File(file);
                    IMMessage message = MessageBuilder.createImageMessage(toAccount, SessionTypeEnum.P2P, imageFile,
                            imageFile.getName());
                    setRemoteExtension(message);
                    setLocalExtension(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this)
                            .sendMessage2(message, false);
                    messages.add(message);
                    adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);

                    // 发送消息。如果需要知道发送是否成功，可注册回调处理
                    trackSendResult(message, future);
                    sendImageAt(index + 1, files);
                }
            });
        }
    }

    private void sendFile(final String path) {

        // MAX_FILE_SIZE is 10 × 1024 × 1024 = 10,485,760 bytes. A larger file shows a toast and
        // returns before anything is posted or added to the list.
        if (FileUtils2.getFileSize(path) > MAX_FILE_SIZE) {
            showToast("文件大小不得超过5M!");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                File file = new File(path);
                IMMessage message = MessageBuilder.createFileMessage(toAccount, sessionTypeEnum, file, file.getName());

                // 设置扩展字段
                setRemoteExtension(message);
                setLocalExtension(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this).sendMessage2(
                        message, false);
                messages.add(message);
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                messageList.setSelection(messages.size());

                // 发送消息。如果需要知道发送是否成功，可注册回调处理
                trackSendResult(message, future);
            }
        });
    }

    @Override
    public void onClick(View v) {
        permissionManager.requestPermissions(111, PERMISSIONS);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            Log.d("aaaa", "onClick: 0000");

        } else {
            Log.d("aaaa", "onClick: 000011111");
            switch (v.getId()) {
                // Opens a 120 × 200 dp focusable popup below the setting button, shifted 94 dp
                // left and 1 dp down. Its four items route back into this same onClick under their
                // own ids.
                case R.id.setting:
                    View contentView = LayoutInflater.from(this).inflate(R.layout.chat_close_or_change_pop_ark_new, null);
                    settingPopup = new PopupWindow(contentView, DisplayUtil.dp2px(this, 120), DisplayUtil.dp2px(this, 200), true);
                    TextView tvChange = (TextView) contentView.findViewById(R.id.tv_change);
                    TextView tvUserInformation = (TextView) contentView.findViewById(R.id.user_info);
                    TextView tvUserPhone = (TextView) contentView.findViewById(R.id.user_phone);
                    TextView tvUserZhuan = (TextView) contentView.findViewById(R.id.user_zhuan);
                    tvChange.setOnClickListener(this);
                    tvUserInformation.setOnClickListener(this);
                    tvUserPhone.setOnClickListener(this);
                    tvUserZhuan.setOnClickListener(this);
                    settingPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mask));

                    settingPopup.showAsDropDown(v, DisplayUtil.dp2px(this, -94), DisplayUtil.dp2px(this, 1));
                    break;
                // Toggles between voice and text input. Entering voice mode clears the typed text
                // and hides the keyboard. Either way the emoji and more panels are closed, so only
                // one input surface is shown.
                case R.id.input_mode_button:
                    if (voiceMode) {
                        voiceMode = false;
                        voiceRL.setVisibility(View.VISIBLE);
                        inputModeButton.setImageResource(R.drawable.input_text_btn);
                        voiceInputButton.setVisibility(View.VISIBLE);
                        inputEditText.setVisibility(View.GONE);
                        inputEditText.setText("");
                        hideKeyboard(inputModeButton);
                    } else {
                        voiceMode = true;
                        voiceRL.setVisibility(View.GONE);
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                    }
                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeButton.setImageResource(R.drawable.icon_emjio);
                    moreMenuShown = false;
                    sendMoreLayout.setVisibility(View.GONE);

                    break;
                // Debounced, and always returns to text mode with the more panel closed. If the
                // emoji panel is open, it closes it and raises the keyboard. Otherwise it hides
                // the keyboard and shows the panel 201 ms later. fixViewHeight and
                // restoreWeightDelayed bracket both paths so the layout does not jump while the
                // keyboard and panel swap.
                case R.id.emoji_mode_imageview:
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 200) {
                        lastClickTime = now;
                        voiceRL.setVisibility(View.GONE);
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                        voiceMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        moreMenuShown = false;
                        sendMoreLayout.setVisibility(View.GONE);
                        // 切换表情还是文本输入
                        if (emojiShown) {
                            KeyboardUtils.fixViewHeight(mainLayout);
                            emojiShown = false;
                            emojiLayout.setVisibility(View.GONE);
                            emojiModeButton.setImageResource(R.drawable.icon_emjio);

                            inputEditText.requestFocus();
                            inputEditText.requestFocusFromTouch();
                            toggleKeyboard();
                            KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                        } else {
                            KeyboardUtils.fixViewHeight(mainLayout);
                            hideKeyboard(emojiModeButton);
                            KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiShown = true;
                                    emojiLayout.setVisibility(View.VISIBLE);
                                    int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                                    // The panel takes the last keyboard height stored by the
                                    // global layout listener, so it occupies the space the
                                    // keyboard had.
                                    emojiLayout.getLayoutParams().height = keyboardHeight;
                                    emojiModeButton.setImageResource(R.drawable.input_text_btn);
                                    rootLayout.postInvalidate();
                                }
                            }, 200 + 1);
                        }
                        messageList.setSelection(messages.size());
                    }
                    break;
                // Opens SysUsersArkActivity for the customer's user id and closes the setting
                // popup.
                case R.id.tv_change:
                    SysUsersArkActivity.start(this, consultEntity.getToUserId());
                    settingPopup.dismiss();
                    break;
                // Opening hides the keyboard and shows the more panel 201 ms later, sized to the
                // stored keyboard height, with the emoji panel closed. Closing posts the hide with
                // the same delay. Either way the list scrolls to the bottom.
                case R.id.send_more_button:
                    if (!moreMenuShown) {
                        KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                        hideKeyboard(sendMoreButton);
                        KeyboardUtils.fixViewHeight(mainLayout);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreMenuShown = true;
                                sendMoreLayout.setVisibility(View.VISIBLE);
                                sendMoreLayout.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
                                emojiShown = false;
                                emojiLayout.setVisibility(View.GONE);
                                emojiModeButton.setImageResource(R.drawable.icon_emjio);
                                rootLayout.postInvalidate();
                            }
                        }, 200 + 1);
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreMenuShown = false;
                                sendMoreLayout.setVisibility(View.GONE);
                                emojiShown = false;
                                emojiLayout.setVisibility(View.GONE);
                                emojiModeButton.setImageResource(R.drawable.icon_emjio);
                                hideKeyboard(sendMoreButton);
                                rootLayout.postInvalidate();
                            }
                        }, 200 + 1);
                    }
                    messageList.setSelection(messages.size());

                    break;
                case R.id.send_msg_button:
                    sendInputText();
                    break;
                // The shortcut screen is opened for a result, and its reply is handled by the 404
                // branch of onActivityResult.
                case R.id.btn_shortcut:
                    Intent shortcutIntent = new Intent(this, ChatShortcutListArkActivity.class);
                    shortcutIntent.putExtra("fromWhere", 1);
                    startActivityForResult(shortcutIntent, 404);
                    break;
                // Request codes 101 and 202 match the gallery and camera branches of
                // onActivityResult.
                case R.id.btn_picture:
                    openImagePicker(9, 101, 202);
                    break;
                case R.id.btn_file:
                    openFilePicker(303);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;
                case R.id.user_info:
                    ChatUserInformationArkActivity.start(this, consultEntity.getToUserId());
                    settingPopup.dismiss();
                    break;
                case R.id.user_phone:
                    showPhonePopup();
                    settingPopup.dismiss();
                    break;
                // Opens the browser screen on AppConstants.INTRODUCE_URL with a fixed title.
                // Unlike the other popup items, it leaves the setting popup open.
                case R.id.user_zhuan:
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.INTRODUCE_URL);
                    browserParamEntity.setTitle("发送转介绍");
                    BrowserActivity.start2(this, browserParamEntity);
                    break;
                // Tapping the service note closes the more panel and opens the customer's
                // information screen.
                case R.id.tv_service_note:
                    sendMoreLayout.setVisibility(View.GONE);
                    ChatUserInformationArkActivity.start(this, consultEntity.getToUserId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_chat_ark);

        ImService.getInstance(this).ensureImLogin();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titleWrapper.hide();
        consultEntity = (ChatConsultListArkEntity) getIntent().getSerializableExtra("ChatConsultListArkEntity");

        // Without the entity, toAccount stays "" and the account and session fields stay null.
        if (consultEntity != null) {
            toAccount = consultEntity.getToAccId();
            fromAccountId = consultEntity.getFromAccId();
            sessionId = consultEntity.getSessionId();
            Log.d("abcdefg", "onCreate: " + sessionId);
            toAccountId = consultEntity.getToAccId();

            AppPreferences.getInstance().setTouserid(consultEntity.getToUserId());
        }
        // Missing extras give toAccess true and changeMode false.
        toAccess = getIntent().getBooleanExtra("isToAccess", true);
        changeMode = getIntent().getBooleanExtra("isChange", false);
        if (changeMode) {
            showPrompt = false;
            changeType = 1;
        } else {
            showPrompt = true;
        }


        initViews();
        registerChatReceiver();
        initMessageList();
        registerMessageObserver();
        registerReceiptObserver();
        registerRevokeObserver();
        registerCustomObserver();
        // A time of 0 with flag false marks the initial load. That path scrolls to the bottom,
        // downloads audio, sends a read receipt and may send the share card.
        loadHistory(false, 0);
        ImService.getInstance(this).clearUnreadCount2(toAccount, SessionTypeEnum.P2P);

        // When toAccess is true, the input bar's state waits for startConsultation's reply, which
        // then queries status.
        if (toAccess) {
            startConsultation();
        }
        loadUserInfo();
        permissionManager = new PermissionHelper(ChatCustomerArkActivity.this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Both call-related loads are asynchronous. The phone popup reads their results only when
        // it is opened.
        loadCallEnabled();
        loadCallStatus();
    }

    /**
     * Each register method passes true. onDestroy passes false to the same methods with the same
     * objects.
     */
    private void registerMessageObserver() {
        ImService.getInstance(this).observeReceiveMessage2(messageObserver, true);
    }

    private void registerReceiptObserver() {
        ImService.getInstance(this).observeMessageReceipt2(receiptObserver, true);
    }

    private void registerRevokeObserver() {
        ImService.getInstance(this).observeRevokeMessage2(revokeObserver, true);
    }

    private void registerCustomObserver() {
        ImService.getInstance(this).observeCustomNotification2(customObserver, true);
    }

    /**
     * actionReceiver handles only this action, and switches on the int "action" extra.
     */
    private void registerChatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * LocalBroadcastManager keeps one instance per application, so the application context reaches
     * the same receivers as the activity. onPause uses this to announce the page action.
     */
    private void sendLocalBroadcast(String action) {
        Intent broadcastIntent = new Intent(action);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Pull-to-refresh is on and pull-to-load is off, so only older history is fetched, through
     * onRefresh.
     */
    private void initViews() {
        messageList = (XListView) findViewById(R.id.listview);
        messageList.setFastScrollEnabled(false);
        messageList.setXListViewListener(this);
        messageList.setPullLoadEnable(false);
        messageList.setPullRefreshEnable(true);

        sendButton = (ImageView) findViewById(R.id.send_msg_button);
        sendButton.setOnClickListener(this);
        inputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        inputModeButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        voiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);

        voiceRL = (RelativeLayout) findViewById(R.id.voice_rl);

        sendMoreLayout = (LinearLayout) findViewById(R.id.send_more_layout);
        findViewById(R.id.btn_picture).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
        findViewById(R.id.btn_shortcut).setOnClickListener(this);

        sendMoreButton = (ImageView) findViewById(R.id.send_more_button);
        sendMoreButton.setOnClickListener(this);

        ImageView mBtnSetting = (ImageView) findViewById(R.id.setting);
        mBtnSetting.setVisibility(View.VISIBLE);
        mBtnSetting.setOnClickListener(this);
        if (consultEntity != null) {
            TextView accountView = (TextView) findViewById(R.id.tv_user_name);
            accountView.setText(consultEntity.getToNickname() == null ? "" : consultEntity.getToNickname());
        }


        bottomBar = findViewById(R.id.rl_bottom);
        serviceNoteLayout = findViewById(R.id.ll_service_note);
        serviceNoteText = (TextView) findViewById(R.id.tv_service_note);
        serviceNoteText.setOnClickListener(this);

        final View backView = findViewById(R.id.tv_back);
        backView.setOnClickListener(this);

        // Scrolling the list hides the keyboard and closes whichever panel is open, resetting the
        // button icon for the emoji case.
        messageList.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onScrollStart() {
                hideKeyboard(messageList);
                if (moreMenuShown) {
                    moreMenuShown = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                }

                if (emojiShown) {
                    emojiModeButton.setImageResource(R.drawable.icon_emjio);
                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                }
            }

            @Override
            public void onScrollIdle() {
            }

            @Override
            public void onScrollEnd() {
            }
        });

        // Taps on the text field go through onClick, which requests permissions and then falls to
        // the default branch.
        inputEditText.setOnClickListener(this);

        inputEditText.setEnabled(true);

        // Swaps the more button for the send button as soon as the field has any text. Whitespace
        // counts as text here, but sendInputText trims it. For example, " " shows the send button,
        // and pressing it sends nothing.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                    sendMoreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendMoreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // IME send goes through the same path as the send button. Returning false lets the
        // editor's default handling continue.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND) {
                    sendInputText();
                }
                return false;
            }
        });

        voiceInputButton.setListener(recordListener);

        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The keyboard height is the root view's height minus the visible frame. Differences over
        // 400 px count as an open keyboard. For example, a 1920 px root with a visible frame from
        // 72 to 1080 gives 1920 − 1008 = 912, and subtracting a 72 px status bar stores 840. With
        // the keyboard up, both panels are closed. emojiLayout and emojiModeButton are assigned
        // below, but this listener runs on a later layout pass, after they are set.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 400) {
                    keypadHeight -= KeyboardUtils.getStatusBarHeight(ChatCustomerArkActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(keypadHeight);
                    messageList.setSelection(messages.size());
                    moreMenuShown = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    emojiShown = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeButton.setImageResource(R.drawable.icon_emjio);

                }
            }
        });


        emojiLayout = findViewById(R.id.rl_emoji);
        emojiModeButton = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emojiModeButton.setImageResource(R.drawable.icon_emjio);
        emojiModeButton.setOnClickListener(this);
        emojiViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emojiPointLayout = (LinearLayout) findViewById(R.id.emjio_point);
        // The listener sends a selected emoji as its own message through sendEmoji. A null
        // selection is ignored.
        List<List<ChatEmojiEntity>> emojiContainers = FaceConversionUtil.getInstance().getPages();
        EmojiPanelHelper emojiPanelHelper = new EmojiPanelHelper(this, emojiContainers, emojiViewPager, inputEditText,
                emojiPointLayout);
        emojiPanelHelper.initPanel();
        emojiPanelHelper.setEmojiListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity emoji) {
                if (emoji != null) {
                    sendEmoji(emoji);
                }
            }
        });
        mainLayout = findViewById(R.id.mian_layout);
        rootLayout = findViewById(R.id.all_view_layout);
        // The emoji panel starts at the stored keyboard height. The emoji and more-panel clicks
        // set it again whenever they open a panel.
        emojiLayout.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
    }

    /**
     * An emoji with an empty faceName sends nothing. Otherwise it goes out as a custom message
     * with attachment type 9, its character as the code, an empty url, and the character as push
     * content.
     */
    protected void sendEmoji(final ChatEmojiEntity emoji) {
        if (TextUtils.isEmpty(emoji.faceName)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentEntity contentEntity = new ContentEntity();
                contentEntity.setCode(emoji.character);
                contentEntity.setUrl("");
                ChatMessage2 textAttachment = new ChatMessage2(Integer.valueOf(9), contentEntity);
                IMMessage message = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, "", textAttachment);
                message.setPushContent(emoji.character);
                setRemoteExtension(message);
                setLocalExtension(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this).sendMessage2(message, false);
                messages.add(message);
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                messageList.setSelection(messages.size());

                // 发送消息。如果需要知道发送是否成功，可注册回调处理
                trackSendResult(message, future);
            }
        });
    }

    /**
     * Local extensions stay on this device and are not sent to the other side. The map records
     * userEnterType as it was at send time.
     */
    private void setLocalExtension(IMMessage message) {
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("userEnterType", userEnterType);
        message.setLocalExtension(localMap);
    }

    /**
     * The text is read and trimmed on the main thread, and sendText then posts again, so the
     * message is built one main-loop turn later. An empty result sends nothing and leaves the
     * field as it is.
     */
    private void sendInputText() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String content = inputEditText.getText().toString().trim();
                sendText(content);
            }
        });
    }

    /**
     * Shared by the input field and the shortcut replies. The input field is cleared only after a
     * non-empty message has been sent, including when a shortcut reply sends.
     */
    private void sendText(final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(content)) {
                    IMMessage message = MessageBuilder.createTextMessage(toAccount, SessionTypeEnum.P2P, content);

                    setRemoteExtension(message);
                    setLocalExtension(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                    messageList.setSelection(messages.size());

                    // 发送消息。如果需要知道发送是否成功，可注册回调处理
                    trackSendResult(message, future);
                    inputEditText.setText("");
                }
            }
        });
    }

    /**
     * 接收到新消息并插入到消息列表中
     */
    private void appendReceivedMessages(List<IMMessage> newMessages) {
        // The received batch is appended to the end of the list. While the screen is in the
        // foreground, a read receipt is sent for the last entry, which is the newest received
        // message just added, and the unread count for toAccount is cleared.
        if (messages != null && messageList != null) {
            ChatCustomerArkActivity.this.messages.addAll(newMessages);
            adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
            messageList.setSelection(messages.size());

            if (isForeground && messages.size() > 0) {
                ImService.getInstance(this).sendMessageReceipt2(toAccount, messages.get(messages.size() - 1));
                ImService.getInstance(this).clearUnreadCount2(toAccount, SessionTypeEnum.P2P);
            }
        }
    }

    private void initMessageList() {
        // The adapter gets the customer's avatar and userStatusCallback. The adapter decides when
        // to call the callback.
        String avatar = consultEntity != null ? consultEntity.getToAvatar() : "";

        adapter = new ChatMessageAdapter(this, messages, avatar, toAccount, userStatusCallback);
        messageList.setAdapter(adapter);
        messageList.setSelectionFromTop(messages.size() - 1, 0);
        clearUnreadCount();

        // Without toAccess, the status query runs now. With toAccess, startConsultation runs it
        // after the server replies.
        if (!toAccess) {
            enableChat();
        }
    }

    /**
     * Always passes true, so a status-1 reply adds the reconnect row. Only the optType 43 path
     * calls setChatEnabled with false.
     */
    private void enableChat() {
        setChatEnabled(true);
    }

    /**
     * Asks the customer's status. 1: the input bar goes and, when enabled, a reconnect row is
     * added; 2: another adviser serves the customer, so the input bar goes and a row says who; 3:
     * the input bar shows and the reconnect rows go.
     */
    private void setChatEnabled(final boolean enabled) {
        AgentApi.getCustomerChatStatus(toAccount, new ResponseCallback<SimpleJsonEntity<ChatUserStatusEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserStatusEntity> response) {
                // Nothing changes unless the response status is 1 and a result is present. Network
                // failure is ignored.
                if (response.getStatus() == 1 && response.getResult() != null) {
                    ChatUserStatusEntity entity = response.getResult();
                    if (1 == entity.getStatus()) {
                        bottomBar.setVisibility(View.GONE);
                        if (enabled) {
                            // Each status-1 reply with enabled true appends another type-101 row.
                            // A later status-3 reply removes all of them.
                            messages.add(MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, "", new ChatMessage2(101)));
                        }
                    } else if (2 == entity.getStatus()) {
                        //处于接待中
                        bottomBar.setVisibility(View.GONE);
                        ChatMessage2 chatMsg = new ChatMessage2(100);
                        chatMsg.setCustomerRealName(entity.getCustomerRealName());
                        messages.add(MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, entity.getCustomerName(), chatMsg));
                    } else if (3 == entity.getStatus()) {
                        bottomBar.setVisibility(View.VISIBLE);
                        // The scan runs backwards so removing an entry does not shift the entries
                        // still to be checked. For example, with type-101 rows at 2 and 4,
                        // removing 4 first leaves 2 in place. The cast assumes custom messages
                        // here carry ChatMessage2.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom && ((ChatMessage2) messages.get(i).getAttachment()).getType() == 101) {
                                messages.remove(i);
                            }
                        }
                    }
                    // The refresh is delayed 200 ms and runs on mainHandler after the list has
                    // changed.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                            messageList.setSelection(messages.size());
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    private void loadServiceRemark() {
        AgentApi.getLatestServiceNote(toAccount, new ResponseCallback<SimpleJsonEntity<ChatServiceRemarkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatServiceRemarkEntity>
                    response) {
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    serviceNoteLayout.setVisibility(View.GONE);
                    return;
                }
                ChatServiceRemarkEntity entity = response.getResult();
                serviceNoteLayout.setVisibility(View.VISIBLE);
                serviceNoteText.setText(entity.getContent());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }


    private void loadRemark() {
        AgentApi.getLatestRemark(consultEntity.getToUserId(), new ResponseCallback<SimpleJsonArkEntity<LatestEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LatestEntity> response) {
                String content = "";
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getRemarkTypeText() != null) {
                        serviceNoteLayout.setVisibility(View.VISIBLE);
                        if (response.getData().getRemark() != null) {
                            content = response.getData().getRemark();
                        }
                        if (content.contains("\n")) {
                            content = content.replaceAll("\n", " ");
                        }
                        serviceNoteText.setText(response.getData().getRemarkTypeText() + "\uFF1A" + content);
                    } else {
                        serviceNoteLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadUserInfo() {
        // Only non-null fields overwrite nickname and avatarUrl. The new values reach the list at
        // the next adapter refresh.
        AgentApi.getImUserInfo(fromAccountId, new ResponseCallback<SimpleJsonArkEntity<ImusersEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImusersEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getNickname() != null) {
                        nickname = response.getData().getNickname();
                    }
                    if (response.getData().getAvatar() != null) {
                        avatarUrl = response.getData().getAvatar();
                    }
                }
            }
        });
    }

    /**
     * flag false is the initial load, with time 0. flag true is a pull for older messages, with
     * the oldest message's time. Each page entry is skipped if its uuid is already in the list,
     * and otherwise inserted at index 0. For example, list [C, D] with page [B, A] becomes [B, C,
     * D] and then [A, B, C, D]. Both success and failure stop the refresh spinner.
     */
    private void loadHistory(final boolean flag, long time) {
        AgentApi.getImMessageHistory(fromAccountId, sessionId, time, new ResponseCallback<SimpleJsonArkEntity<List<IMMessage>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                messageList.stopRefresh();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<IMMessage>> response) {
                messageList.stopRefresh();
                if (response.getCode().equals("0000") && response.getList() != null) {
                    Log.d("abcdefg", "onSuccess: HistoryMsg");
                    historyMessages = response.getList();
                    if (historyMessages.size() > 0) {
                        Log.d("abcdefg", "onSuccess: ");
                        for (IMMessage msg : historyMessages) {
                            boolean isEqual = false;
                            Log.d("abcdefg", "onSuccess: " + messages.size());
                            for (IMMessage iMMessage : messages) {
                                if (msg.getUuid().equals(iMMessage.getUuid())) {
                                    isEqual = true;
                                }
                            }
                            if (!isEqual) {
                                messages.add(0, msg);
                            }
                        }
                        adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                        // Only the initial load scrolls to the bottom, downloads audio for the
                        // whole list, acknowledges the last message and may send the share card. A
                        // refresh downloads audio for the new page only.
                        if (!flag) {
                            messageList.setSelection(messages.size());
                            MsgAccessoryCacheUtil.downloadAudioAttachments(messages);
                            IMMessage lastMsg = messages.get(messages.size() - 1);
                            // A receipt is sent only if the last message has not been read
                            // remotely. The server is then told the session was read.
                            if (!lastMsg.isRemoteRead()) {
                                ImService.getInstance(ChatCustomerArkActivity.this).sendMessageReceipt2(toAccount, lastMsg);
                                if (messages.size() > 0) {
                                    markCustomerRead();
                                }
                            }
                            // 发送咨询信息
                            if (firstLoad) {
                                firstLoad = false;
                                sendShareMessage();
                            }
                        } else {
                            MsgAccessoryCacheUtil.downloadAudioAttachments(historyMessages);
                        }
                    } else if (historyMessages != null && historyMessages.size() == 0 && firstLoad) {

                        firstLoad = false;
                        sendShareMessage();

                    }
                }
            }


        });
    }

    /**
     * 标记客户消息已读
     */
    private void markCustomerRead() {
        // Marks the session read on the server for sessionId and fromAccountId. Both replies are
        // ignored.
        AgentApi.markMessagesRead(sessionId, fromAccountId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    private void submitAgreement() {
        OptTypeMsg optTypeMsg = new OptTypeMsg();
        optTypeMsg.setAccUsrAccId(toAccount);
        AgentApi.submitOptType(6, optTypeMsg, new ResponseCallback<SimpleJsonEntity<ChatArgeementRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatArgeementRespEntity> response) {
                if (response != null && response.getStatus() == 1) {
                    bottomBar.setVisibility(View.GONE);
                    enableChat();
                    showPrompt = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    private void transferCustomer(OptTypeMsg optTypeMsg) {

    }

    /**
     * 发送分享消息
     */
    private void sendShareMessage() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Nothing is sent unless the consult entity carries a share entity. The card
                // copies its title, short title, url, image and id, adds a fixed 1, and is sent as
                // attachment type 8 with a fixed push content.
                if (consultEntity != null && consultEntity.getChatShareMsgEntity() != null) {
                    ChatShareMsgEntity entity = new ChatShareMsgEntity(consultEntity.getChatShareMsgEntity().getTitle(),
                            consultEntity.getChatShareMsgEntity().getShortTitle(),
                            consultEntity.getChatShareMsgEntity().getUrl(),
                            consultEntity.getChatShareMsgEntity().getHeadImg(),
                            1,
                            consultEntity.getChatShareMsgEntity().getId());
                    ChatMessage2 textAttachment = new ChatMessage2(Integer.valueOf(8), entity);
                    IMMessage message = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.
                            P2P, "", textAttachment);
                    message.setPushContent("【分享】");

                    setRemoteExtension(message);
                    setLocalExtension(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerArkActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                    messageList.setSelection(messages.size());

                    // 发送消息。如果需要知道发送是否成功，可注册回调处理
                    setSendCallback(message, future, true);
                }
            }
        });
    }

    /**
     * Operation 5 takes the session. Either way the status is asked again; a refusal shows the
     * server's message.
     */
    private void startConsultation() {
        OptTypeMsg optTypeMsg = new OptTypeMsg();
        optTypeMsg.setAccUsrAccId(toAccount);
        // Both the accept and refuse branches call enableChat, so the follow-up status query
        // decides whether the input bar shows. A null response or a network failure changes
        // nothing.
        AgentApi.requestAcceptConsult(5, optTypeMsg, new ResponseCallback<SimpleJsonEntity<ChatArgeementRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatArgeementRespEntity> response) {
                if (response != null && response.getStatus() == 1) {
                    enableChat();
                    showPrompt = true;
                } else if (response != null) {
                    showToast(response.getMessage());
                    enableChat();
                    showPrompt = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // Switches on the int "action" extra. 2002 opens the image picker when "select_photo" is
        // true. 2001 sends the image at "image_path" after 200 ms. 2005 clears isPickerShowing.
        // Any other value is ignored.
        @Override
        public void onReceive(Context context, final Intent intent) {
            Bundle bundle = intent.getExtras();
            int actionType = bundle.getInt("action", 0);
            switch (actionType) {
                case 2002:
                    boolean openPicker = bundle.getBoolean("select_photo", false);
                    if (openPicker) {
                        openImagePicker(9, 101, 202);
                    }
                    break;
                case 2001:
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The extras are read again inside the delayed runnable, from the
                            // final intent captured by the receiver.
                            sendImages(intent.getExtras().getString("image_path", ""));
                        }
                    }, 200);
                    break;
                case 2005:
                    isPickerShowing = false;
                    break;
                default:
                    break;
            }
        }


    };
    private ResultCallback<Integer> userStatusCallback = new ResultCallback<Integer>() {
        // Re-queries the customer's status. If another adviser holds the customer (status 2), it
        // shows a toast. Otherwise it calls startConsultation. The decision comes from this fresh
        // query, not from the Integer the adapter passes in.
        @Override
        public void onResult(final Integer status) {
            AgentApi.getCustomerChatStatus(toAccount, new ResponseCallback<SimpleJsonEntity<ChatUserStatusEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserStatusEntity>
                        response) {


                    if (response.getStatus() == 1) {
                        if (2 == response.getResult().getStatus()) {
                            showToast("用户正在被其它客服接待");
                        } else {
                            startConsultation();
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                }
            });
        }
    };


    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            Log.d("abcdefg", "onEvent: 接收消息");
            // Only the messages sent by the current customer are appended. The parameter hides
            // the field of the same name, and appendReceivedMessages adds to the field.
            IMMessage imMessage = messages.get(0);
            Log.d("abcdefg", "onEvent: " + imMessage.getFromAccount());
            Log.d("abcdefg", "onEvent:accId " + toAccount);
            List<IMMessage> fromCustomer = new ArrayList<>();
            // toAccount is read at each event, so after an optType 43 change the filter follows
            // the new account. A batch with nothing from the customer leaves the list untouched.
            for (IMMessage received : messages) {
                if (received.getFromAccount().equals(toAccount)) {
                    fromCustomer.add(received);
                }
            }
            if (!fromCustomer.isEmpty()) {
                appendReceivedMessages(fromCustomer);
            }
        }
    };

    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // Only the first receipt in a batch is checked. It updates receiptTime only when its
            // session id equals toAccount.
            MessageReceipt messageReceipt = messageReceipts.get(0);
            if (messageReceipt.getSessionId().equals(toAccount)) {
                receiptTime = messageReceipt.getTime();
                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
            }

        }
    };

    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {


        @Override
        public void onEvent(RevokeMsgNotification o) {
            // Finds the revoked message by uuid and replaces it at the same position with a type-5
            // notice. The notice content is the revoking account, or a fixed label when that
            // account is empty. The loop stops at the first match.
            IMMessage message = o.getMessage();
            String account = o.getRevokeAccount();
            // 从messages中删除撤回的消息并添加撤回提示
            for (int i = 0; i < messages.size(); i++) {
                IMMessage revoked = messages.get(i);
                if (revoked.getUuid()
                        .equals(message.getUuid())) {
                    // 创建撤回的提示消息
                    ChatMessage2 textAttachment = new ChatMessage2(Integer.valueOf(5));
                    IMMessage msg = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.
                            P2P, "", textAttachment);
                    msg.setContent(TextUtils.isEmpty(account) ? "对方" : account);
                    messages.set(i, msg);

                    // 只从当前显示列表中移除，不删除数据库消息
                    messages.remove(revoked);

                    adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                    break;
                }
            }
        }
    };

    private Observer<CustomNotification> customObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null)
                return;
            String content = customNotification.getContent();
            if (content == null)
                return;
            JSONObject contentJson = JSON.parseObject(content);
            // Content is expected to be a JSON object; a missing optType reads as 0 and is
            // ignored. optTypeMsg is itself a JSON string and is parsed again with Gson.
            int optType = contentJson.getIntValue("optType");
            String optTypeMsgJson = contentJson.getString("optTypeMsg");
            switch (optType) {

                // Stores userEnterType for later sends. When userEnter text is present, it also
                // appends a type-32 notice with that text and scrolls to it.
                case 32:

                    if (optTypeMsgJson != null) {
                        Gson gson = new Gson();
                        OptTypeMsg optTypeMsg = gson.fromJson(optTypeMsgJson, OptTypeMsg.class);
                        userEnterType = optTypeMsg.getUserEnterType();
                        if (!TextUtils.isEmpty(optTypeMsg.getUserEnter())) {

                            ChatMessage2 textAttachment = new ChatMessage2(Integer.valueOf(32));
                            IMMessage msg = MessageBuilder.createCustomMessage(toAccount, SessionTypeEnum.P2P, "", textAttachment);
                            msg.setContent(optTypeMsg.getUserEnter());

                            if (messages != null) {
                                messages.add(msg);
                                adapter.refresh(messages, toAccount, receiptTime, nickname, avatarUrl);
                                messageList.setSelection(messages.size());
                            }
                        }
                    }
                    break;

                // Hides the input bar and re-queries status, which shows the bar again only if
                // status 3 comes back.
                case 7:

                    bottomBar.setVisibility(View.GONE);
                    enableChat();
                    break;

                // Re-points the chat to usrUserId. Two seconds later it re-queries status with
                // enabled false, so a status-1 reply adds no reconnect row. sessionId and
                // fromAccountId are not changed.
                case 43:

                    if (optTypeMsgJson != null) {
                        Gson gson = new Gson();
                        OptTypeMsg optTypeMsg = gson.fromJson(optTypeMsgJson, OptTypeMsg.class);
                        // From here on, sends, receive filtering, receipts and unread clearing all
                        // use the new account.
                        toAccount = optTypeMsg.getUsrUserId();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setChatEnabled(false);
                                showPrompt = false;
                            }
                        }, 2000);

                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The remark is reloaded every time the screen becomes visible. Setting isForeground lets
        // receipts resume for messages that arrive after this.
        loadRemark();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Marks the screen as in the background so incoming messages stop triggering receipts.
        // Also stops audio playback, broadcasts the page action and clears the server unread
        // count.
        super.onPause();
        isForeground = false;
        AudioManager2.getInstance().stopPlaying();
        sendLocalBroadcast("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        clearUnreadCount();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // With an empty list, nothing is requested. Otherwise the request uses the time of the
        // front entry, the oldest shown, as the paging point, and the share card is blocked.
        if (!messages.isEmpty()) {
            firstLoad = false;
            if (!messages.isEmpty()) {
                loadHistory(true, messages.get(0).getTime());
            } else {
                loadHistory(false, System.currentTimeMillis());
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to the PermissionHelper that issued request code 111 from onClick.
        permissionManager.handleRequestResult(requestCode, permissions, grantResults);
    }


    private void loadCallEnabled() {
        AgentApi.getCtiCustomerStatus(new ResponseCallback<SimpleJsonArkBEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<String> response) {
                // Only code "0000" sets callEnabled, from the data flag. Other codes and failures
                // leave it as it was.
                if (response.getCode().equals("0000")) {
                    if (response.isData()) {
                        callEnabled = true;
                    } else {
                        callEnabled = false;
                    }
                }
            }
        });
    }

    private void startAliCall(Back2BackCallEntity back2BackCallEntity) {
        // On code "0000", both buttons turn grey, this button's text changes, and the phone value
        // is set to 1, which blocks further calls until the popup is closed. Any message in the
        // reply is shown whatever the code. A network failure shows a toast.
        AgentApi.back2BackCall(back2BackCallEntity, new ResponseCallback<SimpleJsonArkEntity<Back2BackCallEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<Back2BackCallEntity> response) {
                if (response != null) {
                    if (response.getCode().equals("0000")) {
                        aliCallButton.setText("呼叫中请等待");
                        aliCallButton.setBackgroundColor(Color.parseColor("#999999"));
                        ctiCallButton.setBackgroundColor(Color.parseColor("#999999"));
                        AppPreferences.getInstance().setPhone(1);
                    }
                }
                if (response != null)
                    if (response.getMsg() != null)
                        showToast(response.getMsg());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("onSuccess008", "errorResponse: " + responseString);
                showToast("当前网络不稳定");
            }
        });
    }

    private void startCtiCall(CtiBack2BackCallEntity ctiBack2BackCallEntity) {
        // Mirrors startAliCall for the second call button. A network failure is ignored here.
        AgentApi.ctiBack2BackCall(ctiBack2BackCallEntity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if (response != null)
                    if (response.getCode().equals("0000")) {
                        ctiCallButton.setText("呼叫中请等待");
                        ctiCallButton.setBackgroundColor(Color.parseColor("#999999"));
                        aliCallButton.setBackgroundColor(Color.parseColor("#999999"));
                        AppPreferences.getInstance().setPhone(1);
                    }
                if (response != null)
                    if (response.getMsg() != null)
                        showToast(response.getMsg().toString());
            }
        });
    }

    private void loadCallStatus() {
        AgentApi.getCustomerCallStatus(new ResponseCallback<SimpleJsonArkEntity<GetCustomerCallStatusEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetCustomerCallStatusEntity> response) {
                // On code "0000", the call flags and URLs are filled from the data. The phone
                // popup reads the flags only when it is built, so a popup opened before this
                // returns keeps the layout's default buttons.
                if (response.getCode().equals("0000")) {
                    aliCallEnabled = response.getData().isAliCallStatus();
                    ctiCallEnabled = response.getData().isCtiCallStatus();
                    aliCallUrl = response.getData().getAliCallUrl();
                    ctiCallUrl = response.getData().getCtiCallUrl();
                }
            }
        });
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onCloseEvent(StringBoxO event) {
        finish();
    }
}
