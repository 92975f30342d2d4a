/*
 * Shows the customer-service chat session list for one access type, loaded from the server through
 * AgentApi and drawn in a swipe-menu list by ChatConsultListAdapter. Every reload goes through
 * loadChatList, which sends the current limit, the search box text and page, then replaces
 * chatList and refreshes the adapter when the reply code is "0000". Reloads are started by view
 * creation, resume, a local broadcast, recent-contact events from ImService (throttled to one per
 * 2 s), pull gestures and the keyboard search action. Row buttons call back into click, which runs
 * either deleteSession or cancelTop depending on the row's top flag. deleteSession reloads on a
 * "0000" code and cancelTop on any HTTP response, and the listeners registered in onCreateView are
 * removed again in onDestroyView.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshBase;
import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshScrollView;
import com.cisetech.swipemenudemo.swipemenu.library.SwipeMenuListView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatConsultListAdapter;
import com.velvavex.agent.adapter.ChatConsultListAdapter.ClickCallback;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.XListView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as its own adapter click callback and as the XListView listener, so rows and list events
 * all land in methods of this class.
 */
public class ChatListFragment extends BaseFragment implements XListView.XListViewListener,
        ChatConsultListAdapter.ClickCallback, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private static final String TAG = "ChatListFragment";
    /**
     * Number of rows requested from the server; it starts at 30 and grows by 30 on each load-more,
     * so the list is fetched again from the start with more rows rather than appended.
     * PAGE_SIZE_DEFAULT is a compile-time constant, so using it before its declaration compiles.
     */
    private int limit = PAGE_SIZE_DEFAULT;

    private SwipeMenuListView listView;
    private EditText searchEdit;
    private PullToRefreshScrollView refreshLayout;
    private ChatConsultListAdapter adapter;
    /**
     * Current rows, replaced as a whole by each successful load; click indexes it by the row tag,
     * so its order must match what the adapter shows.
     */
    private List<ChatConsultListArkEntity> chatList;
    private Handler handler;
    /**
     * Time of the last observer-driven reload, compared against in the recent-contact observer to
     * throttle reloads.
     */
    private long lastRefreshTime;
    private ClickCallback itemClickListener;
    /**
     * Sent with every request and not changed anywhere in this class, so paging happens only
     * through limit.
     */
    private int page = 1;
    private int pageSize = PAGE_SIZE_DEFAULT;
    private static final int PAGE_SIZE_DEFAULT = 30;
    private static final int ACCESS_TYPE_DEFAULT = 1;
    public static final int ACCESS_TYPE_ALL = 1;
    public static final int ACCESS_TYPE_MINE = 2;
    public static final int ACCESS_TYPE_UNREAD = 3;
    private int accessType;  // 访问模式

    private Observer<List<RecentContact>> recentContactObserver;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Stores accessType in the arguments Bundle so it survives re-creation of the fragment;
     * onCreateView reads it back with a default of 1.
     */
    public static ChatListFragment newInstance(int accessType) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putInt("accessType", accessType);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatListFragment() {
        super();
        handler = new Handler();
        lastRefreshTime = System.currentTimeMillis();
        itemClickListener = this;
        // Each recent-contact change schedules a check 2 s later instead of reloading at once, so
        // a burst of events does not fire a burst of requests.
        recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads only if more than 2 s have passed since the last reload.
                        // Example: lastRefreshTime is 10 s and events arrive at 20 s and 20.5 s;
                        // the first check runs at 22 s, sees 20 > 10, reloads and sets
                        // lastRefreshTime to 22; the second runs at 22.5 s, sees 20.5 > 22 false
                        // and is skipped.
                        if (System.currentTimeMillis() - 2000 > lastRefreshTime) {
                            refreshIfLoggedIn();
                            lastRefreshTime = System.currentTimeMillis();
                        }
                    }
                }, 2000);
            }
        };
    }

    /**
     * Subscribes the observer through ImService; the same call with false in onDestroyView removes
     * it.
     */
    private void registerMessageObserver() {
        ImService.getInstance(this.getActivity()).observeRecentContact2(recentContactObserver, true);
    }

    /**
     * 注册广播监听
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Any local broadcast with this action triggers a reload, subject to the login check.
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        // 消息接收广播接收器
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshIfLoggedIn();
            }
        };
        // Registered through the Activity and unregistered through the application context;
        // LocalBroadcastManager.getInstance resolves both to the same instance, which is keyed on
        // the application context.
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this.getActivity());
        bm.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 发送未读消息变更的广播
     *
     * @param messageType 消息类型
     * @param msgCount    未读消息数
     */
    private void sendUnreadBroadcast(String action, int messageType, int msgCount) {
        // Uses the application context so the broadcast can be sent even while the fragment has no
        // Activity; the extras are stored under the keys "type" and "count".
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        Intent intent = new Intent(action);
        intent.putExtra("type", messageType);
        intent.putExtra("count", msgCount);
        bm.sendBroadcast(intent);
    }

    /**
     * Calls AgentApi.setSessionTop for the session and reloads the whole list only on a "0000"
     * reply code; a failed call leaves the list as it was.
     */
    private void deleteSession(final int position, final String sessionId) {
        AgentApi.setSessionTop(sessionId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> stringSimpleJsonArkEntity) {
                if (stringSimpleJsonArkEntity.getCode().equals("0000")) {
                    loadChatList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
            }
        });
    }

    /**
     * Every automatic reload passes through here; with no login, no request is sent and the list
     * keeps its last contents.
     */
    private void refreshIfLoggedIn() {
        if (LoginCache.getInstance().isLoggedIn()) {
            loadChatList();
        }
    }

    private void initViews(View view) {
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        searchEdit = (EditText) view.findViewById(R.id.tv_shu);
        // The adapter starts with this empty list; loadChatList later swaps chatList for the
        // server's list and hands it over through adapter.refresh.
        chatList = new ArrayList<>();
        adapter = new ChatConsultListAdapter(getActivity(), chatList, accessType, itemClickListener);
        listView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.id_pr);
        // BOTH enables pull-down, which reloads, and pull-up, which asks for one more page.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

        refreshLayout.setOnRefreshListener(this);

        // Both directions wait 1 s and then call onRefreshComplete(). onPullUpToRefresh grows limit
        // only when rows are already listed, so an empty list never asks for more.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chatList != null && chatList.size() > 0) {
                            limit += PAGE_SIZE_DEFAULT;
                            loadChatList();
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadChatList();
                        adapter.notifyDataSetChanged();
                        refreshLayout.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        //搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; loadChatList reads the box text
                // itself and sends it as the filter, so the local name value plays no part.
                // Returning true consumes the action, and false leaves other actions to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = searchEdit.getText().toString();
                    loadChatList();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Asks for the first limit sessions matching the search text. A null reply or null list
     * returns early and failures are ignored, so the screen keeps its previous rows. On a "0000"
     * code the received list replaces chatList, goes to the adapter together with accessType, and
     * a count broadcast of type 1 follows.
     */
    public void loadChatList() {
        AgentApi.getCustomerServiceSessions(limit,
                searchEdit.getText().toString(), page,
                new ResponseCallback<SimpleJsonArkEntity<List<ChatConsultListArkEntity>>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ChatConsultListArkEntity>> listSimpleJsonArkEntity) {
                        if (listSimpleJsonArkEntity == null || listSimpleJsonArkEntity.getList() == null)
                            return;
                        if (listSimpleJsonArkEntity.getCode().equals("0000")) {
                            List<ChatConsultListArkEntity> datas = listSimpleJsonArkEntity.getList();
                            int size = datas.size();
                            chatList = listSimpleJsonArkEntity.getList();
                            if (chatList == null) {
                                chatList = new ArrayList<>();
                            }
                            adapter.refresh(chatList, accessType);
                            int unreadCount = 0;
                            sendUnreadBroadcast("com.velvavex.agent.BROADCAST_CHAT_MSG_COUNT", 1, unreadCount);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Same rule as pull-up: with 30 rows shown, limit goes from 30 to 60 and the whole list is
        // requested again; with no rows nothing is sent.
        if (chatList != null && chatList.size() > 0) {
            limit += PAGE_SIZE_DEFAULT;
            loadChatList();
        }
    }

    @Override
    public void onRefresh() {
        loadChatList();
    }

    @Override
    public void click(View v) {
        if (v != null) {
            // The clicked view's tag must hold an Integer row index into chatList, otherwise the
            // cast throws.
            int pos = (int) v.getTag();
            if (v.getId() == R.id.btnDelete) {
                // A top value of 0 goes to deleteSession; any other value is treated as pinned and
                // goes to cancelTop.
                if (chatList.get(pos).getTop() == 0) {
                    deleteSession(pos, chatList.get(pos).getSessionId());
                }else {
                    cancelTop(pos, chatList.get(pos).getSessionId());
                    Log.d("abcdefg", "click: 取消置顶");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list_ark, container, false);

        // Read before initViews because the adapter is built with accessType.
        accessType = getArguments().getInt("accessType", ACCESS_TYPE_DEFAULT);
        initViews(view);
        // Listeners are registered before the first load, so changes that arrive while it runs
        // trigger another reload.
        registerBroadcastReceiver();
        registerMessageObserver();
        refreshIfLoggedIn();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in onCreateView; the receiver field is nulled so a second
        // call skips the unregister.
        ImService.getInstance(this.getActivity()).observeRecentContact2(recentContactObserver, false);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list is current after returning to this
        // screen.
        refreshIfLoggedIn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a request to sessions/{sessionId}/top with an empty form body and token, loginType
     * and deviceId headers. The result arrives off the UI thread. The reload is posted back to it,
     * and is skipped once the fragment is detached.
     */
    public void cancelTop(int position, String sessionId) {
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().build();

        FormBody body = new FormBody.Builder().build();

        // The sessionId is appended as a path segment and the request is sent as an HTTP DELETE.
        Request.Builder builder = new Request.Builder().url(ApiPaths.prefixBaseUrl("/front/api/consultation/im/customerService/sessions/") + sessionId + "/top")
                .delete(body);

        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse: " + response.body().toString());
                // The body is not read, so the response is closed at once to release its
                // connection before the hop to the UI thread.
                response.close();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadChatList();
                    }
                });
            }
        });
    }

    /**
     * Single-direction callback from PullToRefreshBase.OnRefreshListener; it does nothing, and
     * pull handling lives in the OnRefreshListener2 set in initViews.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

    }
}
