package com.velvavex.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.ScreenStateHelper;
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
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Chat screen for one team session (teamId, SessionTypeEnum.Team). It handles pull-to-load
 * history, sending policy changes and read receipts when the user unlocks the screen.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {


    private ChatAdapter2 chatAdapter;
    private XListView3 listView;

    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isResumed = true;
    private boolean awaitingResult = false;

    private PopupWindow popupWindow;
    private int currentPage = 0;

    private View contentView;
    private View emojiPanel;

    private boolean emojiPanelShown = false;

    private boolean autoLoad = true;

    // 会话ID
    private String teamId = "";

    private ImageView avatarView2;

    private Handler uiHandler = new Handler();

    private PermissionHelper permissionHelper;
    private ScreenStateHelper screenStateHelper;
    private int pageSize;
    private Boolean initialized;
    private Boolean hasMore;
    private long lastTimestamp;
    private String accId;
    private String tid;
    private RelativeLayout consultHintLayout;
    private BroadcastReceiver screenReceiver;
    private Observer<List<IMMessage>> messageObserver;
    private Observer<RevokeMsgNotification> revokeObserver;
    private Observer<CustomNotification> customNotificationObserver;
    private String inputText;
    private GestureDetector gestureDetector;
    private GestureDetector gestureDetector2;
    private String avatar;
    private String consultId;
    private String consultStatus;
    private String orderStatus;
    private ChatParamEntity chatParam;
    private Map<String, String> paramMap;
    private Boolean statusFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        //启动时主动触发IM服务去登录
        ImService.getInstance(this).ensureImLogin();
        i.a.a.c_2.f().t(this);
        LoadingHelper.hide();

        chatParam = (ChatParamEntity) getIntent().getSerializableExtra("chatParamEntity");
        paramMap = AppPreferences.getInstance().getCustomerServiceMap();
        orderStatus = getIntent().getStringExtra("policyId");
        buildOptTypeMsg();

        Log.d("abcdefg", "onCreate:ark ");
        // Data loads only run when logged in; views, observers and receivers are set up either
        // way.
        if (LoginCache.getInstance().isLoggedIn()) {
            loadInitData();
            loadLevels();

        } else {
            Log.d("abcdefg", "onCreate:ark 未登录");
        }

        // consultHintLayout is dereferenced further down, so it must be assigned by one of these
        // calls before that point.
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
        gestureDetector2 = new GestureDetector(this, new SwipeGestureListener());
        // Long-clickable makes the view consume ACTION_DOWN while the listener returns false. The
        // detector then keeps getting MOVE and UP events and can see a whole fling.
        consultHintLayout.setLongClickable(true);
        consultHintLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        fetchChatMessage();
        loadConfirmState();
        loadPolicyList();

        initialized = true;

        screenStateHelper = new ScreenStateHelper(this);
        screenStateHelper.addListener(new ScreenStateHelper.ScreenStateListener() {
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
                // message, clear unread, then refresh after 2000 ms.
                if (isResumed) {
                    if (messages.size() > 0) {
                        ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, messages.get(messages.size() - 1));
                        ImService.getInstance(ChatArkActivity.this).clearUnreadCount2(teamId, SessionTypeEnum.Team);

                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshChat();
                            }
                        }, 2000);
                    }

                }
            }
        });
        // Fallback paging cursor, fixed at creation time.
        lastTimestamp = new Date().getTime();
    }

    @Override
    protected void onDestroy() {

        if (screenReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
        }

        // Each observer is removed by passing false. The null checks cover observers that were
        // never registered.
        if (messageObserver != null) {
            ImService.getInstance(this).observeReceiveMessage2(messageObserver, false);
        }

        if (revokeObserver != null) {
            ImService.getInstance(this).observeRevokeMessage2(revokeObserver, false);
        }

        if (customNotificationObserver != null) {
            ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, false);
        }

        // Unread for this team session is cleared on leaving, whether or not receipts were sent.
        ImService.getInstance(this).clearUnreadCount2(teamId, SessionTypeEnum.Team);
        if (i.a.a.c_2.f().m(this)) {
            i.a.a.c_2.f().y(this);
        }
        super.onDestroy();
    }

    // 实现捕捉系统返回键的动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first back press closes whichever panel is open. Skipping super keeps that press
            // from leaving the screen; only with both closed does super get the key.
            if (isLoading) {
                isLoading = false;
                emojiPanel.setVisibility(View.GONE);
                return false;
            } else if (emojiPanelShown) {
                emojiPanelShown = false;
                contentView.setVisibility(View.GONE);
                avatarView2.setImageResource(R.drawable.icon_emjio);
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
        // Stops audio playback when leaving the foreground. isResumed false also stops
        // onUserPresent from sending receipts.
        AudioManager2.getInstance().stop();
        isResumed = false;
    }

    @Override
    public void onRefresh() {
        if (messages != null) {
            // With zero or one message there is no history to page from, so it loads from the
            // current time.
            if (messages.size() > 1) {
                if (hasMore) {
                    Log.d("abcdefg", "onRefresh:1 ");
                    // Cleared before the request so repeated pulls cannot start a duplicate load
                    // while this one is pending. hasMore is a Boolean and is unboxed above, so it
                    // must be non-null here.
                    hasMore=false;
                    IMHEntity entity = new IMHEntity();
                    entity.setTid(tid);
                    entity.setAccId(accId);
                    // A first message with time 0 has no usable cursor, so paging falls back to
                    // lastTimestamp captured at the end of onCreate.
                    if (messages.get(0).getTime() == 0) {
                        entity.setTimestamp(lastTimestamp);
                    } else {
                        // Starts 100 ms before the oldest message so the page excludes it. For
                        // example, oldest at 5000 requests from 4900 upward.
                        entity.setTimestamp(messages.get(0).getTime() - 100);
                    }
                    entity.setSize(pageSize);
                    entity.setUp(true);

                    loadMessages(true, entity);
                }
            } else {
                Log.d("abcdefg", "onRefresh:2 ");
                IMHEntity entity = new IMHEntity();
                entity.setTid(tid);
                entity.setAccId(accId);
                entity.setTimestamp(new Date().getTime());
                entity.setSize(pageSize);
                entity.setUp(true);

                loadMessages(true, entity);
            }
        } else {
            Log.d("abcdefg", "onRefresh:3 ");
            IMHEntity entity = new IMHEntity();
            entity.setTid(tid);
            entity.setAccId(accId);
            entity.setTimestamp(new Date().getTime());
            entity.setSize(pageSize);
            entity.setUp(true);

            loadMessages(true, entity);
        }
    }

    /**
     * Only pull-down pages older history; loading more at the bottom does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, including returns from another screen.
        awaitingResult = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void sendPolicyChange(final ChatMessage policy) {
        // Posted to the main thread because it changes the messages list and the adapter, so
        // callers on any thread go through here.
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

                // The command is the "/policy_change" prefix followed directly by the Gson JSON of
                // the policy bean, with no separator. It is set before the extension is attached
                // and the message is sent.
                inputText = "/policy_change" + policy_change;
                //扩展
                attachRemoteExtension(message);

                InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);

                // The sent message is appended before the filter and before the send result is
                // known, so it shows at once.
                messages.add(message);

                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage msg = (ChatMessage) messages.get(i).getAttachment();
                        // Drops incoming custom messages whose type is "services". Outgoing
                        // messages are never removed here, so the policy message just added stays.
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && msg.getData() != null && msg.getData().getCustom() != null && msg.getData().getCustom().getType() != null && msg.getData().getCustom().getType().equals("services")) {
                            messages.remove(i);
                            // Step back after a removal so the element that shifted into slot i is
                            // checked too. Without this, two adjacent matches would leave the
                            // second in place.
                            i--;
                        }
                    }
                }

                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                //添加 listview 跳转最底层
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Selecting index messages.size(), one past the last row, scrolls to the
                        // bottom. It is posted so it runs after the adapter update has been laid
                        // out.
                        listView.setSelection(messages.size());
                    }
                });

                sendMessage(message, future);
            }
        });

    }

    /**
     * bgAlpha is window opacity in the range 0 to 1, where 1 is fully opaque.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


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
                // popupWindow must be non-null when this listener receives an upward fling.
                ChatArkActivity.this.popupWindow.dismiss();
                loadPraiseState();
            } else if(e2.getY() - e1.getY()>10
                    && Math.abs(velocityY) > 20){
                Log.d("abcdef", "下滑: ");//下滑
            }
            Log.d("abcdef", "未定: ");
            // Returning false leaves the fling unconsumed in both directions.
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

    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Comparing from the constant side means a null action matches nothing instead of
            // throwing.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                Log.d("abcdefg", "onReceive: 开屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                Log.d("abcdefg", "onReceive: 锁屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                Log.d("abcdefg", "onReceive: 解锁");
            }
        }
    }

}
