package com.velvavex.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import d.e.a.l;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {

    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private boolean awaitingResult;
    private View toolbarView;
    private ChatPopupListEntity popupListEntity;
    private ImageView avatarView;
    private View adviceView;
    private LinearLayout emojiLayout;
    private LinearLayout footerLayout;
    private int evaluateScore;
    private LinearLayout actionLayout;
    private String actionLabel;
    private String evaluateTag;
    private String brokerId; // 顾问ID
    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private boolean shouldRefresh = true;
    private String lastSessionId = null;
    /**
     * Target account for outgoing messages. A custom notification with optType 3 or 4 can replace
     * it.
     */
    private String teamId = ""; // 聊天对象Id
    private Handler uiHandler = new Handler();
    private Boolean initialized = false;
    private Bitmap cachedBitmap = null;
    /**
     * Number of history messages per page.
     */
    private int pageSize = 50;
    private Boolean hasMore = false;
    private Boolean isRefreshing = false;
    private int maxVoiceSeconds = 0;
    private long lastTimestamp = 0L;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "action" extra selects the work, and unknown codes fall through to the
            // screen-state logging below.
            switch (intent.getExtras().getInt("action", 0)) {
                case 2002:
                    if (intent.getExtras().getBoolean("select_photo", false)) {
                        openPhotoPicker(9, 101, 202);
                    }
                    break;
                case 2001:
                    // The image path is read when the runnable fires, 200 ms later, and defaults
                    // to an empty string when the extra is absent.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 通知发送消息
                            sendImageMessages(intent.getExtras().getString("image_path", ""));
                        }
                    }, 200);
                    break;
                case 2005:
                    // Code 2005 clears awaitingResult. Nothing else here sets it back.
                    awaitingResult = false;
                    break;
                default:
                    break;
            }
            // lastSessionId always ends up holding the broadcast action, whatever the switch did.
            // Screen on, off and unlock are only logged.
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

    private AudioRecorderButton.OnRecordListener audioRecordListener = new AudioRecorderButton.OnRecordListener() {
        @Override
        public void onAudioRecorded(final File recordFile) {
            try {
                // Building and showing the audio message runs on the handler's thread, because the
                // list and the adapter are touched there.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SessionTypeEnum mType = SessionTypeEnum.Team;
                        long duration = AudioManager2.getDuration(recordFile.getPath());
                        IMMessage message = MessageBuilder.createAudioMessage(teamId, mType, recordFile, duration);
                        // The text input is cleared, because a voice message replaces whatever was
                        // typed.
                        inputText = "";
                        attachRemoteExtension(message);
                        InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                        // The message is listed and shown before sendMessage tracks its result, so
                        // it appears immediately.
                        messages.add(message);
                        chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                        listView.setSelection(messages.size());
                        sendMessage(message, future);
                    }
                });
            } catch (Exception e) {
                Log.e("ChatActivity", e.getMessage(), e);
            }
        }
    };

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // 获取消息
            IMMessage message = messages.get(0);
            // Only the first message of the batch drives everything after the merge: the
            // attachment parse, the tip handling, the remote extension and the policy prompt.
            // Later messages in the batch are only stored.
            if (ChatArkActivity.this.messages != null && listView != null) {
                List<IMMessage> removeList = new ArrayList<IMMessage>();
                // Incoming messages whose uuid matches one already in the list are dropped from
                // the list and then re-added with the whole batch at the end.
                for (IMMessage item1 : messages) {
                    for (IMMessage item2 : ChatArkActivity.this.messages) {
                        if (item1.getUuid().equals(item2.getUuid())) {
                            removeList.add(item1);
                        }
                    }
                }
                ChatArkActivity.this.messages.removeAll(removeList);
                ChatArkActivity.this.messages.addAll(messages);

                Gson gson = new Gson();
                String attachStr = messages.get(0).getAttachStr();
                ChatMessage chatMessage1 = gson.fromJson(attachStr, new TypeToken<ChatMessage>() {
                }.getType());

                Log.d("abcdefg", "onEvent10: " + messages.get(0).getAttachStr());
                Log.d("abcdefg", "onEvent11: " + messages.get(0).getContent());

                if (chatMessage1 != null && chatMessage1.getData() != null && chatMessage1.getData().getCustom() != null && chatMessage1.getData().getCustom().getType() != null)
                    if (chatMessage1.getData().getCustom().getType().equals("feedback")) {
                        // A "feedback" custom message is not shown: the last entry, just appended,
                        // is removed and the complaint popup opens instead.
                        ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                        showComplaintPopup();
                    }


                // Incoming tip text moves chatState: "客服已接通" sets 1, "人工客服转接中" sets 2, and
                // "本次会话已结束" sets 0. Hand-over notices are removed and return early, so they skip
                // the adapter refresh, the read receipt and the reload.
                if (messages.get(0).getDirect() == MsgDirectionEnum.In && messages.get(0).getMsgType() == MsgTypeEnum.tip) {
                    if (messages.get(0).getContent() != null) {
                        if (messages.get(0).getContent().contains("客户已接入") || messages.get(0).getContent().contains("转接给")) {
                            ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.size() - 1);
                            return;
                        } else if (messages.get(0).getContent().contains("客服已接通")) {
                            chatState = 1;
                            actionLayout.setVisibility(View.GONE);
                            setupSessionTags();

                            // Each test draws a fresh number from nextInt(4), so the four
                            // drawables are picked with chances of 1/4, 3/16, 9/64 and 27/256 in
                            // that order, and icon_kefu takes whatever is left.
                            Random random = new Random();
                            if (random.nextInt(4) == 0) {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.touxiang_01)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            } else if (random.nextInt(4) == 1) {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.touxiang_02)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            } else if (random.nextInt(4) == 2) {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.touxiang_03)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            } else if (random.nextInt(4) == 3) {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.touxiang_04)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            } else if (random.nextInt(4) == 4) {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.touxiang_05)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            } else {
                                l.M(ChatArkActivity.this)
                                        .A(R.drawable.icon_kefu)
                                        .u(d.e.a.u.i.c_2.SOURCE)
                                        .E(avatarView);
                            }

                            // Once an agent is connected, the waiting tips and "loading"
                            // placeholders added in state 2 are removed, and a "wenan" card is
                            // appended.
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

                            ChatMessage cc1 = new ChatMessage();
                            ChatMessage chatMessage2 = new ChatMessage("wenan", cc1);
                            IMMessage message3 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage2);
                            ChatArkActivity.this.messages.add(message3);
                        } else if (messages.get(0).getContent().contains("本次会话已结束")) {
                            // The end-of-session tip itself is removed, the bar switches back to
                            // bot tags, the policy id is reloaded, and the assistant avatar
                            // returns.
                            ChatArkActivity.this.messages.remove(ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                            chatState = 0;
                            setupSwitchTags();
                            loadPolicyId();
                            l.M(ChatArkActivity.this)
                                    .A(R.drawable.icon_woniu_xiaozhushou)
                                    .N0()
                                    .u(d.e.a.u.i.c_2.SOURCE)
                                    .E(avatarView);
                        } else if (messages.get(0).getContent().contains("人工客服转接中")) {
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
                if (message.getRemoteExtension() != null) {
                    if (chatMessage1 != null && chatMessage1.getData() != null && chatMessage1.getData().getCustom() != null && chatMessage1.getData().getCustom().getType() != null) {
                        if (chatMessage1.getData().getCustom().getType().equals("feedback")) {
                        }
                    }
                    if (!TextUtils.isEmpty(message.getRemoteExtension().toString())) {
                        // The sessionId value must be decimal integer text, because
                        // Integer.parseInt throws on anything else.
                        if (message.getRemoteExtension().get("sessionId") != null && !TextUtils.isEmpty(message.getRemoteExtension().get("sessionId").toString())) {
                            sessionId = Integer.parseInt(message.getRemoteExtension().get("sessionId").toString());
                        }
                        if (message.getRemoteExtension().get("csNickname") != null && !TextUtils.isEmpty(message.getRemoteExtension().get("csNickname").toString())) {
                            consultId = message.getRemoteExtension().get("csNickname").toString();
                        }
                    }
                }

                if (message.getContent() != null) {
                    // This prompt text adds a local "policy_list" card after it so the user can
                    // pick a policy.
                    if (message.getContent().contains("请选择您要咨询的保单")) {
                        ChatMessage cc = new ChatMessage("policy_list");
                        IMMessage message2 = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", cc);
                        ChatArkActivity.this.messages.add(message2);
                    }
                }

                // The last flag is false only in chatState 0 and true while an agent is connecting
                // or connected.
                if (chatState == 0) {
                    chatAdapter.updateMessages(ChatArkActivity.this.messages, avatar, consultId, consultStatus, false);
                } else {
                    chatAdapter.updateMessages(ChatArkActivity.this.messages, avatar, consultId, consultStatus, true);
                }

                // Scrolling is posted so it runs after the adapter change has been laid out, and
                // size() as position lands on the bottom.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(ChatArkActivity.this.messages.size());
                    }
                });
                chatAdapter.notifyDataSetChanged();
                // Only while shouldRefresh is set, the newest message gets a receipt and the
                // unread count is cleared. A reload follows 2000 ms later, and every batch
                // schedules its own reload.
                if (shouldRefresh && ChatArkActivity.this.messages.size() > 0) {
                    ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, ChatArkActivity.this.messages.get(ChatArkActivity.this.messages.size() - 1));
                    ImService.getInstance(ChatArkActivity.this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadLatestMessages();
                        }
                    }, 2000);
                }
            }
        }
    };

    private Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            IMMessage revokeMsg = revokeMsgNotification.getMessage();

            revokeMsgNotification.getRevokeAccount();

            for (int i = 0; i < messages.size(); i++) {
                IMMessage item = messages.get(i);
                // A message matches by local uuid or by the revoked message's server id written as
                // text. Only the first match is handled, because the loop breaks.
                if (item.getUuid() != null && (item.getUuid().equals(revokeMsg.getUuid()) || item.getUuid().equals("" + revokeMsg.getServerId()))) {
                    Log.d("abcdefg", "22222: " + item.getUuid());
                    Log.d("abcdefg", "22222: " + revokeMsg.getUuid());
                    Log.d("abcdefg", "22222: " + item.getSessionId());
                    Log.d("abcdefg", "22222: " + revokeMsg.getSessionId());
                    Log.d("abcdefg", "22222: " + i);
                    // Revoking a transfer tip leaves the list untouched. Otherwise the entry is
                    // replaced in place, so order is kept, by a RECALLIn or RECALLOut card showing
                    // "消息已撤回".
                    if (!revokeMsg.getContent().toString().contains("人工客服转接中")) {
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
                    break;
                }
            }
        }
    };

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (message != null) {
                String content = message.getContent();
                if (content != null) {
                    JSONObject object = JSON.parseObject(content);
                    // optType must be present, because unboxing the Integer into an int throws
                    // when it is missing.
                    int type = object.getInteger("optType");
                    String msg = object.getString("optTypeMsg");
                    // optType 3 and 4 move teamId to the custom account, so every message built
                    // afterwards goes to that account.
                    if (type == 3 || type == 4) {
                        if (msg != null) {
                            OptTypeMsg optTypeMsg = new Gson().fromJson(msg, OptTypeMsg.class);
                            teamId = optTypeMsg.getCustomAccId();
                        }
                    }
                }
            }
        }
    };

    private String inputText = "";
    private int pageNo = 1;
    private boolean isFirstLoad = true;
    private List<TextView> tagTextViews = new ArrayList<>();
    private List<String> tagNames = new ArrayList<>();
    private int selectedTagIndex = 0;
    final List<ImageView> tagIcons = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    private List<String> timeLabels = new ArrayList<>();
    private List<TextView> timeTextViews = new ArrayList<>();
    private int selectedTimeIndex = 0;
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarList = new ArrayList<>();
    private int calendarPage = 1;
    private boolean isEmojiShown = false;
    private boolean isMenuShown = false;
    private boolean isVoiceMode = false;
    private boolean canLoadMore = true;
    private boolean isEvaluated = false;
    private boolean isPolicySelected = false;
    private ServiceDetailEntity serviceDetail = new ServiceDetailEntity();
    private GestureDetector gestureDetector = null;
    private GestureDetector popupGestureDetector = null;
    private int sessionId = 0;
    private String avatar = "";
    private String consultId = "";
    private String consultStatus = "";
    private Boolean isOnline = false;
    private Boolean isRated = false;
    /**
     * Values used: 0 for no agent or ended, 1 for agent connected, and 2 for transfer in progress.
     */
    private int chatState = 0;
    private int lastChatState = 0;
    private Boolean flag = false;
    private List<LinearLayout> tagLayouts = new ArrayList<>();
    private List<LinearLayout> timeLayouts = new ArrayList<>();
    private String selectedContent = "";

    private void loadEvaluateParams() {
        AgentApi.getAppraises(brokerId, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showErrorToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> entity) {
                // The popup opens on any success response. If the code is not "0000", it shows the
                // score, label and tag from the previous load. A network failure only shows a
                // toast.
                if (entity.getCode().equals("0000") && entity.getData() != null) {
                    evaluateScore = entity.getData().getScore();
                    actionLabel = entity.getData().getContent();
                    evaluateTag = entity.getData().getTags();
                }
                showEvaluatePopup();
            }
        });
    }

}
