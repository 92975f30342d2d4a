/*
 * Runs an agent's one-to-one chat screen for a single customer account. It loads server history
 * into a pull-to-refresh list drawn by ChatCustomerAdapter, and sends text, voice, image, file,
 * emoji and share messages through ImService. The shared messageList is the list model: sends,
 * received batches, revokes, receipts and status checks all edit it and then call
 * adapter.updateData with customerAccount and lastReceiptTime. onCreate reads the intent before
 * building views and the adapter, then registers four IM observers and a local broadcast receiver,
 * all of which onDestroy unregisters. AgentApi calls accept, close or transfer the consultation
 * and query the customer's status, which toggles the input bar and inserts local custom marker
 * messages.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.velvavex.agent.adapter.ChatCustomerAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatArgeementRespEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatServiceRemarkEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatUserStatusEntity;
import com.velvavex.agent.entity.ClearUnreadReqEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.PhoneEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.message.NimMessageAdapter;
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

/**
 * Implements OnClickListener for the layout's buttons and for the setting popup's items, which all
 * route into onClick. Implements XListViewListener so that a pull-down on the list loads older
 * history pages through onRefresh.
 */
public class ChatCustomerActivity extends ChatBaseActivity implements View.OnClickListener, XListView.XListViewListener {

    private static final String TAG = "ChatCustomerActivity";
    /**
     * Requested with code 111 at the start of every onClick. The click is then handled only if
     * read storage, camera and record audio are already granted.
     */
    public static String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};
    private XListView listView;
    private ChatCustomerAdapter adapter;
    private ImageView sendButton;
    //输入方式转换按钮
    private ImageView inputModeButton;
    private AudioRecorderButton voiceInputButton;
    private EditText inputEditText;
    //发送其他类型消息的按钮
    private View sendMoreButton;
    private View sendMoreLayout;
    /**
     * Read from the "isToAccess" extra, which defaults to true when absent. When true, onCreate
     * calls acceptConsult and initAdapter skips its own first status refresh, because
     * acceptConsult refreshes the status after the server replies.
     */
    private boolean isToAccess;//是否需要接入该会话
    private View bottomLayout;
    private View serviceNoteLayout;
    private TextView serviceNoteText;
    /**
     * Kept oldest first: history pages are inserted at index 0 and new or sent messages are
     * appended, so index size - 1 is the newest entry, which is the one read receipts use. The
     * adapter receives this same list object on each update.
     */
    private ArrayList<IMMessage> messageList = new ArrayList<>();
    //输入方式是否为文字(true表示输入文字,false表示语音)
    private boolean isVoiceMode = true;
    //补充消息的布局是否打开
    private boolean isMoreOpen = false;
    private PopupWindow settingPopup;
    /**
     * Set false in onPause and true in onResume. Read receipts and SDK unread clearing after
     * incoming messages or a first history page only happen while it is true.
     */
    private boolean isResumed = true;
    private View allViewLayout;
    /**
     * Read from the "isChange" extra. When true, the session starts offline and history is
     * requested with changeType 1, and the transfer menu item shows a different toast when
     * offline.
     */
    private boolean isChange = false;
    private View emojiLayout;
    private boolean isEmojiOpen = false;
    private ImageView emojiModeImage;
    private ViewPager emojiViewPager;
    private LinearLayout emojiPointLayout;
    /**
     * 聊天主布局，弹出键盘工具箱时固定其高度。
     */
    private View mainLayout;
    /**
     * Reset to false by any onActivityResult call and by broadcast action 2005.
     */
    private boolean isAwaitingResult;
    /**
     * Shared by the phone popup's call button and the emoji toggle. A tap within 200 ms of the
     * last accepted tap on either one is ignored. For example, a tap at 1000 ms followed by one at
     * 1150 ms does nothing the second time.
     */
    private long lastClickTime = 0L;

    /**
     * Conversation row passed as a Serializable extra. When it is null, customerAccount stays
     * empty and the header name, the avatar url and the share message are skipped.
     */
    private ChatConsultListEntity consultInfo;
    /**
     * Copied from consultInfo in onCreate and replaced by optType 32 notifications.
     * attachUserEnterType writes the current value into each outgoing message.
     */
    private int userEnterType;
    /**
     * Makes the share message go out once, after the first history response, whether or not that
     * page is empty. onRefresh clears it, so later pages never send it.
     */
    private boolean isFirstLoad = true;
    //当前会话用户的账号
    private String customerAccount = "";
    /**
     * Time of the customer's latest read receipt for this session. It stays 0 until a receipt
     * arrives, and the adapter receives it on each update.
     */
    private long lastReceiptTime = 0L;
    /**
     * Bound to the main looper, so work posted from the recorder, the broadcast receiver and
     * network callbacks can touch views and messageList on the UI thread.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    /**
     * 0 by default and 1 when the screen was opened with isChange. It is passed unchanged to
     * getChatHistory for every page.
     */
    private int changeType;
    /**
     * Set by accept, close, type-4 messages and optType 43. It decides whether the transfer menu
     * item opens the customer picker or shows a toast.
     */
    private boolean isOnline = true;//会话是否进行中
    private RelativeLayout voiceLayout;
    private PermissionHelper permissionHelper;
    /**
     * Receives the finished recording from AudioRecorderButton. The send is posted to mainHandler
     * because it appends to messageList and updates the list view.
     */
    private AudioRecorderButton.OnRecordListener recordListener = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File audioFile) {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                        long duration = AudioManager2.getAudioDuration(audioFile.getPath());
                        IMMessage message = MessageBuilder.createAudioMessage(customerAccount, sessionTypeEnum, audioFile, duration);
                        setRemoteSenderType(message);
                        attachUserEnterType(message);
                        // The message is handed to the IM service before it is added locally. The
                        // future is bound afterwards, so the later status change lands on this
                        // same object already in the list.
                        InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false );
                        messageList.add(message);
                        adapter.updateData(messageList, customerAccount, lastReceiptTime);
                        // Selecting position messageList.size() scrolls the list to its bottom
                        // after the new row is added.
                        listView.setSelection(messageList.size());
                        bindSendFuture(message, future);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    };
    private TextView callButton;
    //拨打电话弹窗
    private PopupWindow phonePopup;

    /**
     * Appends a received batch and scrolls to the bottom. While resumed, it sends a read receipt
     * for the newest list entry, which after the append is the batch's last message. It also
     * clears the SDK unread count for this account.
     */
    private void handleIncomingMessages(List<IMMessage> imMessages) {
        if (messageList != null && listView != null) {
            messageList.addAll(imMessages);
            adapter.updateData(messageList, customerAccount, lastReceiptTime);
            listView.setSelection(messageList.size());
            if (isResumed && messageList.size() > 0) {
                // The receipt and the unread clearing are skipped while paused. onPause separately
                // clears the server-side count.
                ImService.getInstance(ChatCustomerActivity.this).sendMessageReceipt2(customerAccount, messageList.get(messageList.size() - 1));
                ImService.getInstance(ChatCustomerActivity.this).clearUnreadCount2(customerAccount, SessionTypeEnum.P2P);
            }
        }
    }

    /**
     * 聊天页面广播传递监听
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            int action = intent.getExtras().getInt("action", 0);
            switch (action) {
                case 2002:
                    // Opens the picker only when "select_photo" is true, using the same arguments
                    // as the picture button. onActivityResult handles the 101 and 202 results.
                    boolean isSelectPhoto = intent.getExtras().getBoolean("select_photo", false);
                    if (isSelectPhoto) {
                        openImagePicker(9, 101, 202);
                    }
                    break;
                case 2001: // 发送图片
                    // The image send waits 200 ms and reads "image_path" inside the runnable. A
                    // missing extra yields an empty string, which is passed to sendImages as a
                    // single path.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String imagePath = intent.getExtras().getString("image_path", "");
                            sendImages(imagePath);
                        }
                    }, 200);
                    break;
                case 2005://关闭请求处理
                    // Lets the screen accept new results after another page finishes, mirroring
                    // the reset done in onActivityResult.
                    isAwaitingResult = false;
                    break;
            }
        }
    };

    /**
     * 适配器请求接入会话时的回调
     */
    private ResultCallback<Integer> statusCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer result) {
            AgentApi.getUserStatus(customerAccount, new ResponseCallback<SimpleJsonEntity<ChatUserStatusEntity>>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserStatusEntity> resp) {
                    if (resp.getStatus() == 1) {
                        if (2 == resp.getResult().getStatus()) {
                            showToast("用户正在被其它客服接待");
                        } else {
                            acceptConsult();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {

                }
            });
        }
    };
    /**
     * 监听新消息消息到来
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            final IMMessage oneMessage = imMessages.get(0);
            // && binds tighter than ||. The batch passes if the sender is customerAccount. It also
            // passes if the sender is this agent's account or one of the two fixed system accounts
            // and the session id equals customerAccount.
            if (oneMessage.getFromAccount().equals(customerAccount) ||
                    (oneMessage.getFromAccount().equals(AppPreferences.getInstance().getUserAccount()) || oneMessage.getFromAccount().equals("sys_vir_wait_acc_person") || oneMessage.getFromAccount().equals("SYS_VIR_WAIT_ACC_PERSON")) &&
                            oneMessage.getSessionId().equals(customerAccount)) {
                // A type-4 custom message switches customerAccount to its sender. 2 s later the
                // status is refreshed with a marker and the session is marked online. The cast
                // assumes that custom attachments are CustomChatMsg.
                if (oneMessage.getMsgType() == MsgTypeEnum.custom && ((CustomChatMsg) oneMessage.getAttachment()).getCustomMsgType() == 4) {
                    customerAccount = oneMessage.getFromAccount();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserStatus();
                            isOnline = true;
                        }
                    }, 2000);
                }
                //handle simple data message or customized message
                handleIncomingMessages(imMessages);
            }
        }
    };

    /**
     * 监听消息已读情况
     */
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> message) {
            MessageReceipt oneMessage = message.get(0);
            if (oneMessage.getSessionId().equals(customerAccount)) {
                lastReceiptTime = oneMessage.getTime();
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
            }
        }
    };
    /**
     * 监听撤回消息
     */
    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            IMMessage message = notification.getMessage();
            String who = notification.getRevokeAccount();
            for (int i = 0; i < messageList.size(); i++) {
                IMMessage m = messageList.get(i);
                if (m.getUuid().equals(message.getUuid())) {
                    CustomChatMsg chatMsg = new CustomChatMsg(5);
                    IMMessage customMessage = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, "", chatMsg);
                    // The notice carries the revoking account, or a fixed fallback label when the
                    // notification gives no account.
                    customMessage.setContent(TextUtils.isEmpty(who) ? "对方" : who);
                    messageList.set(i, customMessage);
                    messageList.remove(m);
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                    break;
                }
            }
        }
    };
    /**
     * 定制消息监听
     */
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            if (content == null) {
                return;
            }
            // The content must be JSON. A missing "optType" reads as 0 and is ignored.
            JSONObject parseObj = JSON.parseObject(content);
            // getIntValue gives 0 for a missing key and getString gives null. Cases 32 and 43
            // therefore do nothing unless "optTypeMsg" is present.
            int optType = parseObj.getIntValue("optType");
            String msgStr = parseObj.getString("optTypeMsg");
            switch (optType) {
                case 32://用户进入信息
                    if (msgStr != null) {
                        Gson gson = new Gson();
                        // userEnterType is updated even when the enter text is empty. A non-empty
                        // text becomes a local type-32 custom message that is appended and shown,
                        // but never sent.
                        OptTypeMsg userEnty = gson.fromJson(msgStr, OptTypeMsg.class);
                        userEnterType = userEnty.getUserEnterType();
                        if (!TextUtils.isEmpty(userEnty.getUserEnter())) {
                            CustomChatMsg chatMsg = new CustomChatMsg(32);
                            IMMessage message = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, "", chatMsg);
                            message.setContent(userEnty.getUserEnter());
                            if (messageList != null) {
                                messageList.add(message);
                                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                                listView.setSelection(messageList.size());
                            }
                        }
                    }
                    break;
                case 7:
                    // Hides the input bar and re-queries the status, which may append a type-101
                    // marker.
                    bottomLayout.setVisibility(View.GONE);
                    refreshUserStatus();
                    break;
                case 43://更新会话用户并刷新状态
                    if (msgStr != null) {
                        Gson gson = new Gson();
                        // The new account takes effect at once for later sends. The status check 2
                        // s later runs without adding a type-101 marker and then marks the session
                        // offline.
                        OptTypeMsg accountMsg = gson.fromJson(msgStr, OptTypeMsg.class);
                        customerAccount = accountMsg.getUsrUserId();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUserStatus(false);
                                isOnline = false;
                            }
                        }, 2000);
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server to place a call from the agent's phone to this customer. On status 1, the
     * popup button switches to a grey waiting label and the stored phone value becomes 1, which
     * blocks further requests until the close icon resets it. Any server message is shown as a
     * toast, and a network failure shows a fixed toast.
     */
    private void requestPhoneCall(PhoneEntity phoneEntity) {
        AgentApi.callPhone(phoneEntity, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorBody) {
                Log.d("onSuccess008", "errorResponse: " + errorBody);
                showToast("当前网络不稳定");
            }

            @Override
            public void onSuccess(int status, Header[] headers, SimpleJsonEntity<String> resp) {
                if (resp != null) {
                    if (resp.getStatus() == 1) {
                        callButton.setText("呼叫中请等待");
                        callButton.setBackgroundColor(Color.parseColor("#999999"));
                        AppPreferences.getInstance().setPhone(1);
                    }
                }
                Log.d("onSuccess008", "onSuccess0: ");
                if (resp != null) {
                    if (resp.getMessage() != null) {
                        Log.d("onSuccess008", "onSuccess: " + resp.getMessage());
                        showToast(resp.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the pinned flag for the conversation id. On status 1 it shows a toast and dismisses
     * the setting popup. Failures are silent.
     */
    private void setTopStatus(String id, int isTop) {
        AgentApi.setUserTop(id, isTop, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorBody) {
            }

            @Override
            public void onSuccess(int status, Header[] headers, SimpleJsonEntity<String> resp) {
                if (resp != null && resp.getStatus() == 1) {
                    showToast("设置成功");
                    settingPopup.dismiss();
                }
            }
        });
    }
    //加载服务注记
    private void loadServiceNote() {
        // Runs on each onResume. The note bar shows the latest note only for a status-1 response
        // with a result. Any other response hides the bar, and a network failure leaves it as it
        // was.
        AgentApi.getLatestServiceNote(customerAccount, new ResponseCallback<SimpleJsonEntity<ChatServiceRemarkEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<ChatServiceRemarkEntity> resp) {
                if (resp == null || resp.getResult() == null || resp.getStatus() != 1) {
                    serviceNoteLayout.setVisibility(View.GONE);
                    return;
                }
                ChatServiceRemarkEntity entity = resp.getResult();
                serviceNoteLayout.setVisibility(View.VISIBLE);
                serviceNoteText.setText(entity.getContent());
            }
        });
    }

    /**
     * Status check that appends the type-101 marker when the status is 1. Accept, close, transfer,
     * optType 7 and type-4 messages use this form.
     */
    private void refreshUserStatus() {
        checkUserStatus(true);
    }

    /**
     * Queries the customer's status and mirrors it in the UI. Status 1 hides the input bar and, if
     * isAddMsg is set, appends a type-101 marker. Status 2 hides the bar and always appends a
     * type-100 marker carrying both customer names. Status 3 shows the bar and removes every
     * type-101 marker. Other statuses and failures change nothing.
     */
    private void checkUserStatus(final boolean isAddMsg) {
        AgentApi.getUserStatus(customerAccount, new ResponseCallback<SimpleJsonEntity<ChatUserStatusEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserStatusEntity> resp) {
                if (resp.getStatus() == 1) {
                    ChatUserStatusEntity entity = resp.getResult();
                    if (1 == entity.getStatus()) {
                        bottomLayout.setVisibility(View.GONE);
                        CustomChatMsg chatMsg = new CustomChatMsg(101);
                        IMMessage customMessage = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, "", chatMsg);
                        if (isAddMsg) {
                            messageList.add(customMessage);
                        }
                        // The marker is appended at once, but the redraw and scroll run 200 ms
                        // later on the main thread.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                                listView.setSelection(messageList.size());
                            }
                        }, 200);
                    } else if (2 == entity.getStatus()) {
                        //处于接待中
                        bottomLayout.setVisibility(View.GONE);
                        CustomChatMsg chatMsg = new CustomChatMsg(100);
                        chatMsg.setCustomerRealName(entity.getCustomerRealName());
                        IMMessage customMessage = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, entity.getCustomerName(), chatMsg);
                        messageList.add(customMessage);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                                listView.setSelection(messageList.size());
                            }
                        }, 200);
                    } else if (3 == entity.getStatus()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Iterating from the end keeps the remaining indexes valid while
                                // removing. For example, with markers at 2 and 5, removing 5 first
                                // leaves the one at 2 in place.
                                for (int i = messageList.size() - 1; i >= 0; i--) {
                                    IMMessage msg = messageList.get(i);
                                    if (msg.getMsgType() == MsgTypeEnum.custom && ((CustomChatMsg) msg.getAttachment()).getCustomMsgType() == 101) {
                                        messageList.remove(i);
                                    }
                                }
                                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                                listView.setSelection(messageList.size());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorBody) {

            }
        });
    }

    //初始化ListView
    private void initAdapter() {
        String headUrl = "";
        if (consultInfo != null) {
            headUrl = consultInfo.getImgUrl();
        }
        // The adapter gets consultInfo's avatar url, or an empty string when there is none, and
        // statusCallback so that rows can trigger the status check and accept.
        adapter = new ChatCustomerAdapter(this, messageList, headUrl, customerAccount, statusCallback);
        listView.setAdapter(adapter);
        // onCreate calls this before loadHistory, so the list is still empty here. Scrolling after
        // history arrives is done in loadHistory.
        listView.setSelectionFromTop(messageList.size() - 1, 0);
        // Clears the server-side unread count as soon as the screen opens. onPause clears it
        // again.
        clearUnread();
        // When isToAccess is set, acceptConsult refreshes the status after its reply, so the first
        // check is skipped here.
        if (!isToAccess) {
            refreshUserStatus();
        }
    }

    //注册新消息消息到来
    private void registerMessageObserver() {
        // True registers the observer. onDestroy passes false with the same instance to remove it.
        ImService.getInstance(this).observeReceiveMessage2(messageObserver, true);
    }

    //注册已读消息回执监听
    private void registerReceiptObserver() {
        ImService.getInstance(this).observeMessageReceipt2(receiptObserver, true);
    }

    //注册消息撤回监听
    private void registerRevokeObserver() {
        ImService.getInstance(this).observeRevokeMessage2(revokeObserver, true);
    }

    /**
     * Binds views and listeners. This must run before initAdapter, which needs listView, and
     * before any panel toggling, which needs emojiLayout, sendMoreLayout and mainLayout.
     */
    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        // Pull-down refresh triggers onRefresh to load older pages. Pull-up loading is disabled,
        // so onLoadMore is never needed.
        listView.setPullRefreshEnable(true);
        sendButton = (ImageView) findViewById(R.id.send_msg_button);
        sendButton.setOnClickListener(this);

        inputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        inputModeButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        voiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);
        voiceLayout = (RelativeLayout) findViewById(R.id.voice_rl);
        sendMoreLayout = findViewById(R.id.send_more_layout);
        findViewById(R.id.btn_picture).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
        findViewById(R.id.btn_shortcut).setOnClickListener(this);
        sendMoreButton = findViewById(R.id.send_more_button);
        sendMoreButton.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.setting);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        if (consultInfo != null) {
            TextView nameTextView = (TextView) findViewById(R.id.tv_user_name);
            nameTextView.setText(consultInfo.getName() == null ? "" : consultInfo.getName());
        }
        bottomLayout = findViewById(R.id.rl_bottom);
        serviceNoteLayout = findViewById(R.id.ll_service_note);
        serviceNoteText = (TextView) findViewById(R.id.tv_service_note);
        serviceNoteText.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        listView.setOnScrollListener(new XListView.OnScrollListener() {
            //滑动时隐藏键盘和表情或快捷应用菜单
            @Override
            public void onScrollStart() {
                hideKeyboard(listView);
                if (isMoreOpen) {
                    isMoreOpen = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                }
                if (isEmojiOpen) {
                    emojiModeImage.setImageResource(R.drawable.icon_emjio);
                    isEmojiOpen = false;
                    emojiLayout.setVisibility(View.GONE);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                }
            }

            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollStop() {

            }
        });
        inputEditText.setOnClickListener(this);
        inputEditText.setEnabled(true);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly one of the two buttons is visible: the more button while the field is
                // empty, the send button once it has text.
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action sends the field's text. Returning false lets the
                // editor also run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendInputText();
                }
                return false;
            }
        });
        voiceInputButton.setListener(recordListener);

        // Watches the first child of the content frame. Each layout pass compares the root view
        // height with the visible window frame.
        final View contentRoot = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                contentRoot.getWindowVisibleDisplayFrame(rect);
                int screenHeight = contentRoot.getRootView().getHeight();
                // Example: a root height of 1920 and a visible frame from 72 to 1000 give 1920 -
                // 928 = 992, which is above 400, so the keyboard counts as open.
                int keyHeight = screenHeight - (rect.bottom - rect.top);
                if (keyHeight > 400) { //说明键盘弹起
                    // The status bar height is subtracted before storing. With a 72 px bar, 992
                    // becomes 920, and that stored value later sizes the emoji and more panels.
                    int trueKeyHeight = keyHeight - KeyboardUtils.getStatusBarHeight(ChatCustomerActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(trueKeyHeight);
                    // An open keyboard closes both panels and resets the emoji icon, so neither
                    // panel stays visible under the keyboard.
                    listView.setSelection(messageList.size());
                    isMoreOpen = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    isEmojiOpen = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImage.setImageResource(R.drawable.icon_emjio);
                }
            }
        });
        emojiLayout = findViewById(R.id.rl_emoji);
        emojiModeImage = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emojiModeImage.setImageResource(R.drawable.icon_emjio);
        emojiModeImage.setOnClickListener(this);
        emojiViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emojiPointLayout = (LinearLayout) findViewById(R.id.emjio_point);
        // Emoji pages come from FaceConversionUtil, and EmojiPanelHelper fills the pager and its
        // dot indicator. Each selection reported to the listener is sent at once as its own emoji
        // message, and null entries are ignored.
        List<List<ChatEmojiEntity>> emojis = FaceConversionUtil.getInstance().getPages();
        EmojiPanelHelper emojiPanelHelper = new EmojiPanelHelper(this, emojis, emojiViewPager, inputEditText, emojiPointLayout);
        emojiPanelHelper.initPanel();
        emojiPanelHelper.setEmojiListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity entity) {
                if (entity != null) {
                    sendEmoji(entity);
                }
            }
        });
        // The layout that KeyboardUtils pins and restores around panel switches, so the chat area
        // does not jump while the keyboard hides or shows.
        mainLayout = findViewById(R.id.mian_layout);
        allViewLayout = findViewById(R.id.all_view_layout);
        // Uses the keyboard height stored by an earlier measure, so the emoji panel can open at
        // keyboard size before the keyboard has shown on this screen.
        emojiLayout.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
    }

    private void registerNotificationObserver() {
        ImService.getInstance(this).observeCustomNotification2(notificationObserver, true);
    }

    /**
     * Opens the chat. isToAccess decides whether onCreate accepts the session. No isChange extra
     * is put, so onCreate reads false.
     */
    public static void start(Context context, boolean isToAccess, ChatConsultListEntity consultListEntity) {
        Intent intent = new Intent(context, ChatCustomerActivity.class);
        intent.putExtra("isToAccess", isToAccess);
        intent.putExtra("ChatConsultListEntity", consultListEntity);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the isChange flag, which opens the session offline and loads history
     * with changeType 1.
     */
    public static void startWithChange(Context context, boolean isToAccess, boolean isChange, ChatConsultListEntity consultListEntity) {
        Intent intent = new Intent(context, ChatCustomerActivity.class);
        intent.putExtra("isToAccess", isToAccess);
        intent.putExtra("isChange", isChange);
        intent.putExtra("ChatConsultListEntity", consultListEntity);
        context.startActivity(intent);
    }

    private void loadChatConfig() {
        // On a status-1 response with a result, stores the returned map in AppPreferences and
        // redraws the list. Failures are silent.
        AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> resp) {
                if (resp != null && resp.getResult() != null && resp.getStatus() == 1) {
                    AppPreferences.getInstance().setCustomerServiceInfoMap(resp.getResult());
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {

            }
        });
    }

    /**
     * Loads up to limit messages with the given timestamp, where onCreate passes 0 for the first
     * page. Each returned message is inserted at index 0 in turn, so a response of [m3, m2, m1]
     * ends up as m1, m2, m3 ahead of the existing rows. With isRefresh set, no loading dialog or
     * scroll is shown, and audio downloads cover only the new page.
     */
    private void loadHistory(int limit, long timestamp, final boolean isRefresh) {
        if (!isRefresh) {
            showLoadingDialog();
        }
        AgentApi.getChatHistory(customerAccount, limit, timestamp, changeType, new ResponseCallback<SimpleJsonEntity<List<IMMessage>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<IMMessage>> resp) {
                dismissLoadingDialog();
                listView.stopRefresh();
                if (resp != null && resp.getList() != null && resp.getStatus() == 1) {
                    List<IMMessage> messages = resp.getList();
                    if (messages.size() > 0) {
                        for (IMMessage nimMessage : messages) {
                            // Messages of the NimMessageAdapter type are given the customer
                            // account as their user id before display.
                            if (nimMessage instanceof NimMessageAdapter) {
                                ((NimMessageAdapter) nimMessage).setUserId(customerAccount);
                            }
                            messageList.add(0, nimMessage);
                        }
                        adapter.updateData(messageList, customerAccount, lastReceiptTime);
                        // First-page branch: scroll to the bottom and download audio attachments
                        // for the whole list. While resumed, send a read receipt for the newest
                        // message and clear unread. Then send the share message once.
                        if (!isRefresh) {
                            listView.setSelection(messageList.size());
                            MsgAccessoryCacheUtil.downloadAudioAttachments(messageList);
                            if (isResumed && messageList.size() > 0) {
                                ImService.getInstance(ChatCustomerActivity.this).sendMessageReceipt2(customerAccount, messageList.get(messageList.size() - 1));
                                ImService.getInstance(ChatCustomerActivity.this).clearUnreadCount2(customerAccount, SessionTypeEnum.P2P);
                            }
                            if (isFirstLoad) {
                                sendShareMessage();
                                isFirstLoad = false;
                            }
                        } else {
                            MsgAccessoryCacheUtil.downloadAudioAttachments(messages);
                        }
                    } else {
                        // An empty first page still sends the share message once.
                        if (messages.size() == 0 && isFirstLoad) {
                            sendShareMessage();
                            isFirstLoad = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {
                dismissLoadingDialog();
                listView.stopRefresh();
            }
        });
    }

    /**
     * Requests acceptance of the session with opt code 5 for customerAccount. On status 1 it
     * refreshes the status and marks the session online. Otherwise it shows the server's message,
     * still refreshes the status and marks the session offline. Network failures are silent.
     */
    private void acceptConsult() {
        OptTypeMsg optTypeMsg = new OptTypeMsg();
        optTypeMsg.setAccUsrAccId(customerAccount);

        AgentApi.requestAcceptConsult(5, optTypeMsg, new ResponseCallback<SimpleJsonEntity<ChatArgeementRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatArgeementRespEntity> resp) {
                if (resp.getStatus() == 1) {
                    refreshUserStatus();
                    isOnline = true;
                } else {
                    if (resp != null) {
                        showToast(resp.getMessage());
                        refreshUserStatus();
                        isOnline = false;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {

            }
        });
    }

    /**
     * Closes the session with opt code 6. On status 1 it hides the input bar, refreshes the status
     * and marks the session offline. Otherwise it shows the server's message.
     */
    private void closeConsult() {
        OptTypeMsg optTypeMsg = new OptTypeMsg();
        optTypeMsg.setAccUsrAccId(customerAccount);

        AgentApi.requestCloseConsult(6, optTypeMsg, new ResponseCallback<SimpleJsonEntity<ChatArgeementRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatArgeementRespEntity> resp) {
                if (resp != null && resp.getStatus() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                    refreshUserStatus();
                    isOnline = false;
                } else {
                    if (resp != null) {
                        showToast(resp.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {

            }
        });
    }

    /**
     * Sends the switch request with opt code 11, built by the 505 case in onActivityResult. On
     * success, the server's transfer text becomes a local type-4 custom message that is shown but
     * not sent over IM, and the status is refreshed. Otherwise it shows the server's message.
     */
    private void transferToCustomer(OptTypeMsg optTypeMsg) {

        AgentApi.switchUser(11, optTypeMsg, new ResponseCallback<SimpleJsonEntity<ChatArgeementRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatArgeementRespEntity> resp) {
                if (resp != null && resp.getResult() != null && resp.getStatus() == 1) {
                    String tranMsg = resp.getResult().getTranMsgStr();
                    CustomChatMsg chatMsg = new CustomChatMsg(4, tranMsg);
                    IMMessage message = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, tranMsg == null ? "" : tranMsg, chatMsg);
                    messageList.add(message);
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                    refreshUserStatus();
                } else {
                    if (resp != null) {
                        showToast(resp.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {

            }
        });
    }

    /**
     * Uses the in-process LocalBroadcastManager, so only broadcasts sent inside this app reach
     * actionReceiver. onDestroy unregisters it.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Sends an action-only intent through the application-context manager. onPause uses it with a
     * fixed action.
     */
    private void sendLocalBroadcast(String action) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        Intent intent = new Intent(action);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Rejects files larger than 10 * 1024 * 1024 = 10485760 bytes with a toast and returns.
     * Otherwise it posts the send to the main thread and binds the result like the other sends.
     */
    private void sendFile(final String filePath) {
        long s = FileUtils2.getFileSize(filePath);
        if (s > (10 * 1024 * 1024)) {
            showToast("文件大小不得超过5M!");
            return;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
                File file = new File(filePath);
                // The file's own name is used as the display name of the file message.
                IMMessage message = MessageBuilder.createFileMessage(customerAccount, sessionTypeEnum, file, file.getName());
                setRemoteSenderType(message);
                attachUserEnterType(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false);
                messageList.add(message);
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                listView.setSelection(messageList.size());
                bindSendFuture(message, future);
            }
        });
    }

    /**
     * Sends one image per main-loop turn. Each runnable sends imagePaths[index] and then calls
     * itself with index + 1, which posts the next one. Three paths give three posts, appended in
     * order 0, 1, 2. An index at or past the length ends the chain, so an empty array sends
     * nothing.
     */
    private void sendImagesFrom(final int index, final String... imagePaths) {
        if (index < imagePaths.length) {
            final String filePath = imagePaths[index];
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    File file = new File(filePath);
                    IMMessage message = MessageBuilder.createImageMessage(customerAccount, SessionTypeEnum.P2P, file, file.getName());
                    setRemoteSenderType(message);
                    attachUserEnterType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false);
                    messageList.add(message);
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                    bindSendFuture(message, future);
                    sendImagesFrom(index + 1, imagePaths);
                }
            });
        }
    }

    /**
     * Starts the chain at index 0. Used by the photo picker result and by the 2001 broadcast.
     */
    private void sendImages(String... imagePaths) {
        sendImagesFrom(0, imagePaths);
    }

    /**
     * Sends consultInfo's share data once as a type-8 custom message with a fixed push text. It
     * returns early when there is no consultInfo or no share data. The callback is bound with
     * isTransshipment set to true, so a successful send opens the transfer dialog.
     */
    private void sendShareMessage() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (consultInfo == null || consultInfo.getChatShareMsgEntity() == null) {
                    return;
                }
                ChatShareMsgEntity msgEntity = consultInfo.getChatShareMsgEntity();
                CustomChatMsg chatMsg = new CustomChatMsg(8, msgEntity);
                IMMessage message = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, "", chatMsg);
                message.setPushContent("【分享】");
                setRemoteSenderType(message);
                attachUserEnterType(message);
                InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false);
                messageList.add(message);
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                listView.setSelection(messageList.size());
                bindSendCallback(message, future, true);
            }
        });
    }

    /**
     * Reads and trims the field on the main thread and passes the text to sendText, which posts
     * again. The field is cleared only after a non-empty message has been built.
     */
    private void sendInputText() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = inputEditText.getText().toString().trim();
                sendText(text);
            }
        });
    }

    /**
     * Empty text is ignored. Used for typed input and for each non-empty piece of a
     * shortcut-phrase result.
     */
    private void sendText(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    IMMessage message = MessageBuilder.createTextMessage(customerAccount, SessionTypeEnum.P2P, text);
                    setRemoteSenderType(message);
                    attachUserEnterType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false);
                    messageList.add(message);
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                    listView.setSelection(messageList.size());
                    bindSendFuture(message, future);
                    inputEditText.setText("");
                }
            }
        });
    }

    /**
     * Sets the message's local extension to a one-entry map with the current userEnterType. It is
     * called after setRemoteSenderType on each outgoing message built here.
     */
    private void attachUserEnterType(IMMessage message) {
        Map<String, Object> pushPayload = new HashMap<>();
        pushPayload.put("userEnterType", userEnterType);
        message.setLocalExtension(pushPayload);
    }

    /**
     * Used for plain sends, which never open the transfer dialog.
     */
    private void bindSendFuture(final IMMessage message, final InvocationFuture<Void> future) {
        bindSendCallback(message, future, false);
    }

    /**
     * When the IM future completes, sets the same message object's status to success or fail, then
     * redraws and scrolls. onFailed and onException both mark it failed. The dialog opens only on
     * success when isTransshipment is true and the message is a type-8 custom message.
     */
    private void bindSendCallback(final IMMessage message, final InvocationFuture<Void> future, final boolean isTransshipment) {
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                message.setStatus(MsgStatusEnum.success);
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                listView.setSelection(messageList.size());
                if (message.getMsgType() == MsgTypeEnum.custom && ((CustomChatMsg) message.getAttachment()).getCustomMsgType() == 8 && isTransshipment) {
                    showTransferDialog();
                }
            }

            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                listView.setSelection(messageList.size());
            }

            @Override
            public void onException(Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
                adapter.updateData(messageList, customerAccount, lastReceiptTime);
                listView.setSelection(messageList.size());
            }
        });
    }

    /**
     * Sets the remote extension to a map with senderType "2", replacing any earlier remote
     * extension. The audio, file, image, share, text and emoji sends all call it.
     */
    private void setRemoteSenderType(IMMessage message) {
        Map<String, Object> push = new HashMap<>();
        push.put("senderType", "2");
        message.setRemoteExtension(push);
    }

    /**
     * Passes two listeners in order: the first finishes this activity and the second only
     * dismisses the dialog.
     */
    private void showTransferDialog() {
        final StayCurrentPageDialog dialog = new StayCurrentPageDialog(this);
        dialog.showWithListeners(new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatCustomerActivity.this.finish();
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

    /**
     * Asks the server to clear this customer's unread count, with the clear flag 0 and the app
     * flag 1. Success is ignored and failure is only logged. Called from initAdapter and on each
     * onPause.
     */
    private void clearUnread() {
        ClearUnreadReqEntity reqEntity = new ClearUnreadReqEntity();
        reqEntity.setUserId(customerAccount);
        reqEntity.setIsClearInsRemindUnRead(0);
        reqEntity.setIsApp(1);
        AgentApi.clearUnreadNum(reqEntity, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> resp) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String originResp) {
                Log.e(TAG, originResp, throwable);
            }
        });
    }


    /**
     * Builds a full-screen phone popup showing the customer's phone from consultInfo and the
     * agent's phone from the login cache. The popup is neither focusable nor outside-touchable. It
     * is shown in a runnable posted to the root layout, so it appears only after that view has
     * been laid out.
     */
    protected void showPhonePopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.popupwindow_phone, null);
        callButton = (TextView) contentView.findViewById(R.id.tv_pop_code_confirm);
        TextView kehu = (TextView) contentView.findViewById(R.id.kehu_phone);
        TextView phone = (TextView) contentView.findViewById(R.id.phone);
        ImageView imgClose = (ImageView) contentView.findViewById(R.id.img_pop_code_close);
        kehu.setText(consultInfo.getPhone());
        phone.setText(LoginCache.getInstance().getLoginInfo().getPhone());

        phonePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (System.currentTimeMillis() - lastClickTime > 200) {
                    lastClickTime = System.currentTimeMillis();
                    // A call request is sent only while the stored phone value is 0.
                    // requestPhoneCall sets it to 1 on success and the close icon resets it to 0,
                    // so repeated taps while a call is pending do nothing.
                    if (AppPreferences.getInstance().getPhoneValue() == 0) {
                        PhoneEntity phoneEntity = new PhoneEntity();
                        phoneEntity.setCaller(LoginCache.getInstance().getLoginInfo().getPhone());
                        phoneEntity.setUserId(customerAccount);
                        requestPhoneCall(phoneEntity);
                    }
                }
            }

        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonePopup.dismiss();
                // Resetting to 0 lets the next popup request a call again.
                AppPreferences.getInstance().setPhone(0);
            }
        });

        phonePopup.setFocusable(false);
        phonePopup.setOutsideTouchable(false);
        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                phonePopup.showAtLocation(allViewLayout, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Emojis with an empty faceName are skipped. The emoji's character goes into a type-9 custom
     * message and is also used as its push text.
     */
    protected void sendEmoji(final ChatEmojiEntity emoji) {
        if (!TextUtils.isEmpty(emoji.faceName)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CustomChatMsg chatMsg = new CustomChatMsg(9, emoji.character);
                    IMMessage message = MessageBuilder.createCustomMessage(customerAccount, SessionTypeEnum.P2P, "", chatMsg);
                    message.setPushContent(emoji.character);
                    setRemoteSenderType(message);
                    attachUserEnterType(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatCustomerActivity.this).sendMessage2(message, false);
                    messageList.add(message);
                    adapter.updateData(messageList, customerAccount, lastReceiptTime);
                    listView.setSelection(messageList.size());
                    bindSendFuture(message, future);
                }
            });
        }
    }

    /**
     * Clears isAwaitingResult for any result, then acts only on RESULT_OK, by request code: 101
     * for picked photos, 202 for the camera path, 303 for a picked file, 404 for shortcut text,
     * and 505 for a transfer target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isAwaitingResult = false;
        if (resultCode == Activity.RESULT_OK) {
            String filePath;
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        // The "photos" extra is cast unchecked to a list of PhotoModel. Each entry's
                        // original path is sent in list order.
                        ArrayList<PhotoModel> pictureArrayList = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                        if (pictureArrayList != null && pictureArrayList.size() > 0) {
                            final int size = pictureArrayList.size();
                            String[] imagePaths = new String[size];
                            for (int i = 0; i < size; i++) {
                                PhotoModel photoItem = pictureArrayList.get(i);
                                imagePaths[i] = photoItem.getOriginalPath();
                            }
                            sendImages(imagePaths);
                        }
                    }
                    break;
                case 202:
                    // The camera result takes the path saved in AppPreferences rather than the
                    // intent data, and opens it in ShowPhotoActivity when present.
                    filePath = AppPreferences.getInstance().getTakePhotoPath();
                    if (filePath != null) {
                        ShowPhotoActivity.start(this, filePath);
                    }
                    break;
                case 303:
                    if (data != null) {
                        // The returned content uri is resolved to a file path. Null or blank paths
                        // are dropped without a message.
                        filePath = FileUtils2.getFilePath(ChatCustomerActivity.this, data.getData());
                        if (filePath != null && !StringUtil.isBlank(filePath)) {
                            sendFile(filePath);
                        }
                    }
                    break;
                case 404:
                    // The shortcut result holds texts joined by "###", and each non-empty piece
                    // becomes its own text message. For example, "a######b" splits to "a", "", "b"
                    // and sends two messages.
                    String[] sArray = data.getStringExtra("content").split("###");
                    for (int i = 0; i < sArray.length; i++) {
                        if (!TextUtils.isEmpty(sArray[i])) {
                            sendText(sArray[i]);
                        }
                    }
                    break;
                case 505:
                    // Returns without sending when no new customer id came back. Otherwise it
                    // builds the switch request from the current account, the target account and
                    // the returned transfer text.
                    String targetAccount = data.getStringExtra("newCustomerId");
                    String tranMsg = data.getStringExtra("data");
                    if (TextUtils.isEmpty(targetAccount)) {
                        return;
                    }
                    OptTypeMsg optTypeMsg = new OptTypeMsg();
                    optTypeMsg.setAccUsrAccId(customerAccount);
                    optTypeMsg.setToCustomAccId(targetAccount);
                    optTypeMsg.setTranMsg(tranMsg);
                    transferToCustomer(optTypeMsg);
                    break;
            }
        }
    }

    /**
     * Each click first requests the four permissions with code 111. It dispatches by view id only
     * when read storage, camera and record audio are already granted, and otherwise the click is
     * only logged.
     */
    @Override
    public void onClick(View view) {
        permissionHelper.requestPermissions(111, PERMISSIONS);
        int write = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int carme = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int rec = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        if (write == PackageManager.PERMISSION_GRANTED &&
                carme == PackageManager.PERMISSION_GRANTED &&
                rec == PackageManager.PERMISSION_GRANTED) {
            Log.d("aaaa", "onClick: 000011111");
            switch (view.getId()) {
                case R.id.send_msg_button://发送文本按钮
                    sendInputText();
                    break;
                case R.id.input_mode_button://输入模式切换
                    // Switching to voice shows the recorder, clears typed text and hides the
                    // keyboard. Switching back shows the text field. Both directions close the
                    // emoji and more panels.
                    if (isVoiceMode) {
                        isVoiceMode = false;
                        voiceLayout.setVisibility(View.VISIBLE);
                        inputModeButton.setImageResource(R.drawable.input_text_btn);
                        voiceInputButton.setVisibility(View.VISIBLE);
                        inputEditText.setVisibility(View.GONE);
                        inputEditText.setText("");
                        hideKeyboard(inputModeButton);
                    } else {
                        isVoiceMode = true;
                        voiceLayout.setVisibility(View.GONE);
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                    }
                    isEmojiOpen = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImage.setImageResource(R.drawable.icon_emjio);
                    isMoreOpen = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    break;
                case R.id.send_more_button://图片+号按钮
                    // Focus moves to the more button, away from the text field, before the panels
                    // change.
                    sendMoreButton.requestFocus();
                    sendMoreButton.requestFocusFromTouch();
                    // When opening, restoreWeightDelayed is scheduled, the keyboard is hidden and
                    // mainLayout's height is fixed. 201 ms later the panel shows at the stored
                    // keyboard height and the emoji panel closes.
                    if (!isMoreOpen) {
                        KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                        hideKeyboard(sendMoreButton);
                        KeyboardUtils.fixViewHeight(mainLayout);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isMoreOpen = true;
                                sendMoreLayout.setVisibility(View.VISIBLE);
                                //把更多布局的高度设为键盘高度
                                sendMoreLayout.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
                                isEmojiOpen = false;
                                emojiLayout.setVisibility(View.GONE);
                                emojiModeImage.setImageResource(R.drawable.icon_emjio);
                                allViewLayout.postInvalidate();
                            }
                        }, 201);
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isMoreOpen = false;
                                sendMoreLayout.setVisibility(View.GONE);
                                isEmojiOpen = false;
                                emojiLayout.setVisibility(View.GONE);
                                emojiModeImage.setImageResource(R.drawable.icon_emjio);
                                hideKeyboard(sendMoreButton);
                                allViewLayout.postInvalidate();
                            }
                        }, 201);
                    }
                    listView.setSelection(messageList.size());
                    break;
                case R.id.btn_file://文件
                    openFilePicker(303);
                    break;
                case R.id.btn_picture://照片
                    openImagePicker(9, 101, 202);
                    break;
                case R.id.btn_shortcut://常用语
                    Intent intent = new Intent(this, ChatShortcutListActivity.class);
                    intent.putExtra("fromWhere", 1);
                    startActivityForResult(intent, 404);
                    break;
                case R.id.emoji_mode_imageview://表情模式切换
                    // Guarded by the shared 200 ms click window. It always returns to text mode
                    // and closes the more panel. If the emoji panel was open, it closes it and
                    // toggles the keyboard into the text field. Otherwise it hides the keyboard
                    // and shows the emoji panel 201 ms later at the stored keyboard height.
                    if (System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();
                        voiceLayout.setVisibility(View.GONE);
                        voiceInputButton.setVisibility(View.GONE);
                        inputEditText.setVisibility(View.VISIBLE);
                        isVoiceMode = true;
                        inputModeButton.setImageResource(R.drawable.input_voice_btn);
                        sendMoreButton.requestFocus();
                        sendMoreButton.requestFocusFromTouch();
                        isMoreOpen = false;
                        sendMoreLayout.setVisibility(View.GONE);
                        if (isEmojiOpen) {
                            KeyboardUtils.fixViewHeight(mainLayout);
                            isEmojiOpen = false;
                            emojiLayout.setVisibility(View.GONE);
                            emojiModeImage.setImageResource(R.drawable.icon_emjio);
                            inputEditText.requestFocus();
                            inputEditText.requestFocusFromTouch();
                            toggleKeyboard();
                            KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                        } else {
                            KeyboardUtils.fixViewHeight(mainLayout);
                            hideKeyboard(emojiModeImage);
                            KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isEmojiOpen = true;
                                    emojiLayout.setVisibility(View.VISIBLE);
                                    int h = AppPreferences.getInstance().getKeyboardHeight();
                                    emojiLayout.getLayoutParams().height = h;
                                    emojiModeImage.setImageResource(R.drawable.input_text_btn);
                                    allViewLayout.postInvalidate();
                                }
                            }, 201);
                        }
                        listView.setSelection(messageList.size());
                    }
                    break;
                case R.id.user_info://用户信息
                    ChatUserInformationActivity.start(this, customerAccount);
                    settingPopup.dismiss();
                    break;
                // Sends the opposite of consultInfo's isTop: 1 becomes 0 and any other value
                // becomes 1.
                case R.id.user_top://用户置顶
                    Log.d("abcdef", "onClick: " + consultInfo.getIsTop());
                    if (consultInfo.getIsTop() == 1) {
                        setTopStatus(consultInfo.getId(), 0);
                    } else
                        setTopStatus(consultInfo.getId(), 1);
                    break;
                case R.id.tv_change://转换客户
                    // Both branches open the customer picker for request 505 while the session is
                    // online. They differ only in the toast shown, and the popup is dismissed
                    // either way.
                    if (isChange) {
                        if (!isOnline) {
                            showToast("会话已转接");
                            settingPopup.dismiss();
                        } else {
                            startActivityForResult(new Intent(this, ChatOnLineCustomerActivity.class), 505);
                            settingPopup.dismiss();
                        }
                    } else {
                        if (isOnline) {
                            startActivityForResult(new Intent(this, ChatOnLineCustomerActivity.class), 505);
                            settingPopup.dismiss();
                        } else {
                            showToast("会话已结束");
                            settingPopup.dismiss();
                        }
                    }
                    break;
                case R.id.user_phone://拨打电话
                    showPhonePopup();
                    settingPopup.dismiss();
                    break;
                case R.id.user_zhuan://发送转介绍
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(AppConstants.REFERRAL_URL);
                    paramEntity.setTitle("发送转介绍");
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start2(this, paramEntity);
                    break;
                // Builds a new 120 x 250 dp focusable popup on each tap, with the pin label taken
                // from consultInfo's isTop and this activity as the listener for its five items.
                // It drops down from the setting icon, offset -94 dp horizontally and 1 dp
                // vertically.
                case R.id.setting://打开设置选项
                    View popView = LayoutInflater.from(this).inflate(R.layout.chat_close_or_change_pop, null);
                    settingPopup = new PopupWindow(popView, DisplayUtil.dp2px(this, 120), DisplayUtil.dp2px(this, 250), true);
                    TextView change = (TextView) popView.findViewById(R.id.tv_change);
                    TextView userInfo = (TextView) popView.findViewById(R.id.user_info);
                    TextView userTop = (TextView) popView.findViewById(R.id.user_top);
                    TextView userPhone = (TextView) popView.findViewById(R.id.user_phone);
                    TextView userZhuan = (TextView) popView.findViewById(R.id.user_zhuan);
                    ImageView image = (ImageView) popView.findViewById(R.id.iv_top);
                    if (consultInfo.getIsTop() == 1) {
                        image.setImageResource(R.drawable.icon_top_quxiao);
                        userTop.setText("取消置顶");
                    } else {
                        image.setImageResource(R.drawable.icon_top);
                        userTop.setText("客户置顶");

                    }
                    change.setOnClickListener(this);
                    userInfo.setOnClickListener(this);
                    userTop.setOnClickListener(this);
                    userPhone.setOnClickListener(this);
                    userZhuan.setOnClickListener(this);
                    settingPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_through_connection_or_disconnect));
                    settingPopup.showAsDropDown(view, DisplayUtil.dp2px(this, -94), DisplayUtil.dp2px(this, 1));
                    break;
                // Hides the more panel and opens the user information page for the current
                // account.
                case R.id.tv_service_note:
                    sendMoreLayout.setVisibility(View.GONE);
                    ChatUserInformationActivity.start(this, customerAccount);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        } else {
            Log.d("aaaa", "onClick: 0000");
        }
    }

    /**
     * Order matters. The intent is read before initViews and initAdapter because they use
     * consultInfo, customerAccount and isToAccess. Views exist before the adapter is set, and
     * observers are registered before history loads. permissionHelper is created last, before any
     * click can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_chat);
        ImService.getInstance(this).ensureImLogin();
        //键盘永远是隐藏状态
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        actionBar.hide();
        consultInfo = (ChatConsultListEntity) getIntent().getSerializableExtra("ChatConsultListEntity");
        if (consultInfo != null) {
            customerAccount = consultInfo.getUid();
            userEnterType = consultInfo.getUserEnterType();
        }
        // A missing extra defaults to true, so callers that omit it accept the session.
        isToAccess = getIntent().getBooleanExtra("isToAccess", true);
        isChange = getIntent().getBooleanExtra("isChange", false);
        // A changed session starts offline and loads history with changeType 1.
        if (isChange) {
            isOnline = false;
            changeType = 1;
        } else {
            isOnline = true;
        }
        initViews();
        registerBroadcast();
        initAdapter();
        registerMessageObserver();
        registerReceiptObserver();
        registerRevokeObserver();
        registerNotificationObserver();
        loadHistory(25, 0, false);
        loadChatConfig();
        ImService.getInstance(this).clearUnreadCount2(customerAccount, SessionTypeEnum.P2P);
        if (isToAccess) {
            acceptConsult();
        }
        permissionHelper = new PermissionHelper(this);
    }

    /**
     * Unregisters the receiver and the four observers by passing false with the same instances
     * used in onCreate, then clears the SDK unread count for this account.
     */
    @Override
    protected void onDestroy() {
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
        if (notificationObserver != null) {
            ImService.getInstance(this).observeCustomNotification2(notificationObserver, false);
        }
        ImService.getInstance(this).clearUnreadCount2(customerAccount, SessionTypeEnum.P2P);
        super.onDestroy();
    }

    /**
     * Back closes the more panel first, or else the emoji panel, and returns false without calling
     * super, so the activity stays open. Only when both panels are closed does the default back
     * handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMoreOpen || isEmojiOpen) {
                if (isMoreOpen) {
                    isMoreOpen = false;
                    sendMoreLayout.setVisibility(View.GONE);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                    allViewLayout.postInvalidate();
                    return false;
                }
                if (isEmojiOpen) {
                    isEmojiOpen = false;
                    emojiLayout.setVisibility(View.GONE);
                    emojiModeImage.setImageResource(R.drawable.icon_emjio);
                    KeyboardUtils.restoreWeightDelayed(mainHandler, mainLayout);
                    allViewLayout.postInvalidate();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the screen as not resumed, so incoming messages stop sending read receipts. It also
     * stops audio playback, sends a fixed local broadcast and clears the server unread count.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        AudioManager2.getInstance().stop();
        sendLocalBroadcast("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        clearUnread();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Pull-down handler. An empty list loads nothing. Otherwise it stops the first-load share and
     * requests 25 messages using the current first message's time.
     */
    @Override
    public void onRefresh() {
        if (messageList.isEmpty()) {
            return;
        }
        isFirstLoad = false;
        if (!messageList.isEmpty()) {
            loadHistory(25, messageList.get(0).getTime(), true);
        } else {
            loadHistory(25, System.currentTimeMillis(), false);
        }
    }

    /**
     * Hands the permission result to permissionHelper, which issued the request in onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Reloads the service note each time the screen returns and re-enables read receipts for
     * incoming messages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadServiceNote();
        isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
