/*
 * Shows one list of customer consultations, and which list it is comes from the "accessType"
 * argument: chats in progress, chats waiting to be accepted, or history. onCreateView reads that
 * type, builds the list and adapter, registers a local broadcast receiver and an IM recent-contact
 * observer, and then does a first load. Pull-to-refresh, the broadcast and the observer each end
 * in the loader that matches the type. That loader asks AgentApi for data, replaces consultList
 * and the adapter's data, and for the chat and wait lists it also broadcasts a count. Load-more
 * does not fetch a next page: it enlarges the requested size and reloads from the start.
 * onDestroyView cancels pending reloads and removes the observer and the receiver.
 */
package com.velvavex.agent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.adapter.ChatConsultAdapter;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatConsultWaitListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.ConfirmDialogAlt;
import com.velvavex.agent.view.custom.XListView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatListFragment2 extends BaseFragment
        implements XListView.IXListViewListener {
    /**
     * Used only by the error log in loadWaitList.
     */
    private static final String TAG = "ChatListFragment";
    /** 咨询进行中 */
    public static final int TYPE_CHAT_LIST = 1;
    /** 等待接入 */
    public static final int TYPE_WAIT_LIST = 2;
    /** 历史咨询 */
    public static final int TYPE_HISTORY_LIST = 3;
    /**
     * Set once in onCreateView from the arguments; it chooses the loader, the pull settings, the
     * click behaviour and whether long-press exists.
     */
    private int accessType;
    private ChatConsultAdapter adapter;
    /** 每次请求，条目数量 */
    private static final int PAGE_SIZE = 30;
    /**
     * Row count asked for by loadChatList; only onLoadMore changes it, by adding PAGE_SIZE each
     * time (30, 60, 90...). Since it is never lowered, later refreshes keep asking for the
     * enlarged count.
     */
    private int chatPageSize = PAGE_SIZE;
    /**
     * Same growth rule as chatPageSize, used only by loadHistoryList.
     */
    private int historyPageSize = PAGE_SIZE;

    private XListView listView;
    /**
     * Replaced as a whole by every successful load, never appended to; click handlers index into
     * it, so it must stay the same list the adapter was last given.
     */
    private List<ChatConsultListEntity> consultList;
    /**
     * Holds the delayed reloads posted by recentContactObserver; onDestroyView clears every
     * pending callback on it.
     */
    private Handler handler = new Handler();
    private ChatPageBroadcastReceiver chatPageReceiver;
    /**
     * Only the observer's delayed runnable reads and updates this; reloads from refresh, the
     * broadcast or setTop leave it unchanged.
     */
    private long lastReloadTime = System.currentTimeMillis();

    /**
     * Each IM recent-contact event schedules a reload 2 s later instead of reloading at once, so a
     * burst of events collapses into few requests.
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            /** 这里进行delay 2S操作后刷新当前列表 */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 距上次刷新不足2s时不再刷新
                     */
                    if (System.currentTimeMillis() > lastReloadTime + 2000) {
                        reloadCurrentList();
                        // Updated after the reload request is issued, so the 2 s window counts
                        // from the moment it was sent.
                        lastReloadTime = System.currentTimeMillis();
                    }
                }
            }, 2000);
        }
    };

    /**
     * The type travels in the arguments so it survives recreation; onCreateView falls back to
     * TYPE_CHAT_LIST if the key is missing.
     */
    public static ChatListFragment2 newInstance(int accessType) {
        ChatListFragment2 f = new ChatListFragment2();
        Bundle b = new Bundle();
        b.putInt("accessType", accessType);
        f.setArguments(b);
        return f;
    }

    /**
     * Passing true registers the observer; onDestroyView passes false with the same object to
     * remove it.
     */
    private void observeRecentContacts() {
        ImService.getInstance(getActivity()).observeRecentContact2(recentContactObserver, true);
    }

    /**
     * The receiver is kept in a field so onDestroyView can unregister that exact instance.
     */
    private void registerChatPageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        chatPageReceiver = new ChatPageBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(chatPageReceiver, filter);
    }

    /**
     * Any broadcast that matches the filter triggers a full reload of whichever list this fragment
     * shows, still subject to the login check.
     */
    private class ChatPageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadCurrentList();
        }
    }

    /**
     * Static and built on the application context, so it still works when called from a network
     * callback after the fragment is detached. The "type" extra tells receivers whether "count" is
     * the chat unread tally or the wait-list number.
     */
    private static void sendUnreadBroadcast(String action, int type, int count) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(BaseApplication.getAppContext());
        Intent intent = new Intent(action);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Used only for the wait list: accepting a waiting customer asks for confirmation first.
     */
    private void showAcceptDialog(final ChatConsultListEntity consult) {
        final ConfirmDialogAlt dialog = new ConfirmDialogAlt(context);
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.setMessageText("确定接入该客户？");
        dialog.setHideTitle(true);
        // The first listener opens the chat and then dismisses the dialog; the second only
        // dismisses it.
        View.OnClickListener[] onClickListeners = new View.OnClickListener[]{
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openChat(consult);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }};
        dialog.showWithButtons(onClickListeners);
    }

    /**
     * Picks the flags passed to ChatCustomerActivity by list type: the chat list uses (false,
     * false), history uses (false, true), and every other type, in practice the wait list, uses
     * (true, false). For the chat list with an empty IM token, an IM account is created first, and
     * the chat opens only when that call answers with status 1.
     */
    private void openChat(final ChatConsultListEntity consult) {
        if (accessType == TYPE_CHAT_LIST) {
            if (TextUtils.isEmpty(consult.getImToken())) {
                AgentApi.createUserAccId(consult.getUid(),
                        new ResponseCallback<SimpleJsonEntity<String>>() {

                            // A failed account request is ignored, so the tap has no visible
                            // effect.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                                // The reply can arrive after the fragment has left its activity;
                                // without an activity the chat cannot be started.
                                if (getActivity() == null)
                                    return;
                                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                                    ChatCustomerActivity.startWithChange(getActivity(), false, false,
                                            consult);
                                } else if (simpleJsonEntity != null) {
                                    showToast(simpleJsonEntity.getMessage());
                                }
                            }
                        });
            } else {
                ChatCustomerActivity.startWithChange(getActivity(), false, false,
                        consult);
            }
        } else if (accessType == TYPE_HISTORY_LIST) {
            ChatCustomerActivity.startWithChange(getActivity(), false, true,
                    consult);
        } else {
            ChatCustomerActivity.startWithChange(getActivity(), true, false,
                    consult);
        }
    }

    /**
     * 用户置顶
     */
    private void setTop(final String consultId, int isTop) {
        // isTop is 1 to pin and 0 to unpin. On status 1 the chat or wait list is reloaded to show
        // the new order, history is not reloaded, and failures are silent. Only the chat list's
        // long-press menu calls this.
        AgentApi.setUserTop(consultId, isTop, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<String> response) {
                if (response != null && response.getStatus() == 1) {
                    if (accessType == TYPE_CHAT_LIST) {
                        loadChatList();
                    } else if (accessType == TYPE_WAIT_LIST) {
                        loadWaitList();
                    }
                }
            }
        });
    }

    /**
     * Nothing is requested while logged out; onRefresh does the same dispatch without this check.
     */
    private void reloadCurrentList() {
        if (LoginCache.getInstance().isLoggedIn()) {
            if (accessType == TYPE_CHAT_LIST)
                loadChatList();
            else if (accessType == TYPE_WAIT_LIST)
                loadWaitList();
            else if (accessType == TYPE_HISTORY_LIST)
                loadHistoryList();
        }
    }

    private void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        listView.setXListViewListener(this);
        // The wait loader takes no page size, so only the chat and history lists allow pulling up
        // for more rows.
        if (accessType == TYPE_CHAT_LIST
                || accessType == TYPE_HISTORY_LIST) {
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
        } else {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
        // 消除分隔线
        listView.setDividerHeight(0);
        // The adapter starts with this same list object; later loads hand it new lists through
        // updateData.
        consultList = new ArrayList<ChatConsultListEntity>();
        adapter = new ChatConsultAdapter(getActivity(),
                consultList, accessType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // XListView positions count its header rows, so headers are skipped and the rest
                // shifted down; e.g. with 1 header, position 0 is ignored and position 3 maps to
                // consultList index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (position + 1 <= headerCount)
                        return;
                    position -= headerCount;
                }
                ChatConsultListEntity consult = consultList.get(position);
                // Waiting customers go through the confirm dialog instead of opening straight
                // away.
                if (accessType == TYPE_WAIT_LIST) {
                    // 等待客户列表接入
                    showAcceptDialog(consult);
                    return;
                }
                openChat(consult);
            }
        });

        /** 现在只有咨询进行中的对话列表有长按事件 */
        if (accessType == TYPE_CHAT_LIST) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    int headerCount = listView.getHeaderViewsCount();
                    if (headerCount > 0) {
                        if (position + 1 <= headerCount)
                            return false;
                        position -= headerCount;
                    }
                    final ChatConsultListEntity consult = consultList.get(position);
                    //计算pop窗口相对于view组件的偏移量
                    int xOffset = view.getRight() - view.getLeft();
                    int yOffset = view.getTop() - view.getBottom();

                    View popview = LayoutInflater.from(getActivity()).inflate(R.layout.chat_stick, null);
                    TextView stickView = (TextView) popview.findViewById(R.id.stick_view);
                    // The menu label follows the pin state captured at long-press time, and the
                    // click below toggles from that same state.
                    if (consult.getIsTop() == 1)
                        stickView.setText("取消置顶");
                    else
                        stickView.setText("置顶");
                    final PopupWindow popupWindow = new PopupWindow(popview,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    stickView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (consult.getIsTop() == 1)
                                setTop(consult.getId(), 0);
                            else
                                setTop(consult.getId(), 1);
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_bubble));
                    //获取pop窗口的宽高
                    stickView.measure(0, 0);
                    int popupWidth = stickView.getMeasuredWidth();
                    int popupHeight = stickView.getMeasuredHeight();
                    // Worked example: for a row 1080 px wide and 200 px high and a 150×60 px
                    // bubble, the drop-down offsets are x = 540 − 75 − 40 = 425 and y = −200 − 60
                    // − 70 = −330.
                    yOffset = yOffset - popupHeight - 70;
                    Rect r = new Rect();
                    listView.getWindowVisibleDisplayFrame(r);
                    popupWindow.showAsDropDown(view, xOffset / 2 - popupWidth / 2 - 40, yOffset);
                    return true;//返回true 表示处理事件，不向下传递。 返回false 表示不处理事件，即向下传递。
                }
            });
        }
    }

    /**
     * 加载历史聊天列表[我的用户]
     */
    public void loadChatList() {
        // Always asks for the first chatPageSize rows, so load-more re-fetches everything it
        // already holds plus the next PAGE_SIZE. A failure stops both the refresh and load-more
        // indicators.
        AgentApi.getWaitReplyList(chatPageSize, "",
                new ResponseCallback<SimpleJsonEntity<List<ChatConsultListEntity>>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String s) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<List<ChatConsultListEntity>> responseEntity) {
                        listView.stopRefresh();
                        if (responseEntity != null
                                && responseEntity.getList() != null
                                && responseEntity.getStatus() == 1) {
                            // This compares with the grown chatPageSize, so a reply with fewer
                            // rows than were asked for turns load-more off.
                            if (responseEntity.getList().size() < chatPageSize) {
                                // Nothing in this class turns load-more back on after this, so for
                                // the rest of the view's life pulling up stays off.
                                listView.setPullLoadEnable(false);
                            }
                            listView.stopLoadMore();
                            consultList = responseEntity.getList();
                            // Only the chat list is saved to AppPreferences; the history and wait
                            // loaders skip this.
                            AppPreferences.getInstance().setUserListInfo(consultList);
                            if (consultList == null)
                                consultList = new ArrayList<>();
                            adapter.updateData(consultList, accessType);

                            // Counts conversations with unread messages, not messages; e.g. rows
                            // with 5, 0 and 2 unread give 2.
                            int unReadNum = 0;
                            for (ChatConsultListEntity consult : consultList) {
                                if (consult.getUnReadNum() > 0)
                                    unReadNum++;
                            }
                            sendUnreadBroadcast("com.velvavex.agent.BROADCAST_CHAT_MSG_COUNT", TYPE_CHAT_LIST,
                                    unReadNum);
                        }
                    }
                });
    }

    /**
     * 加载历史咨询列表
     */
    public void loadHistoryList() {
        // Works like loadChatList but uses historyPageSize, and neither stores the list nor
        // broadcasts a count.
        AgentApi.getChatConsultList(historyPageSize,
                new ResponseCallback<SimpleJsonEntity<List<ChatConsultListEntity>>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String s) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<List<ChatConsultListEntity>> responseEntity) {
                        listView.stopRefresh();
                        if (responseEntity != null
                                && responseEntity.getList() != null
                                && responseEntity.getStatus() == 1) {
                            if (responseEntity.getList().size() < historyPageSize) {
                                listView.setPullLoadEnable(false);
                            }
                            listView.stopLoadMore();
                            consultList = responseEntity.getList();
                            if (consultList == null)
                                consultList = new ArrayList<>();
                            adapter.updateData(consultList, accessType);
                        }
                    }
                });
    }

    /**
     * 加载等待接入列表
     */
    public void loadWaitList() {
        // Fetches the whole wait list in one request with no paging. The result object carries
        // both the rows and the number broadcast as the wait-list count.
        AgentApi.getChatConsultWaitList(
                new ResponseCallback<SimpleJsonEntity<ChatConsultWaitListEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String s) {
                        // Only the refresh indicator is stopped because load-more is disabled for
                        // this list.
                        Log.e(TAG, throwable.getMessage(), throwable);
                        listView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<ChatConsultWaitListEntity> responseEntity) {
                        listView.stopRefresh();
                        if (responseEntity != null
                                && responseEntity.getResult() != null
                                && responseEntity.getStatus() == 1) {
                            ChatConsultWaitListEntity result = responseEntity.getResult();
                            consultList = result.getList();
                            if (consultList == null)
                                consultList = new ArrayList<>();
                            adapter.updateData(consultList, accessType);
                            // The wait-list badge count comes from the server's forSysUserNum, not
                            // from the size of the list.
                            int expireConsultCount = result.getForSysUserNum();
                            sendUnreadBroadcast("com.velvavex.agent.BROADCAST_CHAT_MSG_COUNT", TYPE_WAIT_LIST,
                                    expireConsultCount);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        if (accessType == TYPE_CHAT_LIST) {
            if (consultList != null && consultList.size() > 0) {
                chatPageSize += PAGE_SIZE;
                loadChatList();
            } else {
                listView.stopLoadMore();
            }
        }else if(accessType == TYPE_HISTORY_LIST){
            if (consultList != null && consultList.size() > 0) {
                historyPageSize += PAGE_SIZE;
                loadHistoryList();
            } else {
                listView.stopLoadMore();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        // accessType must be read before initListView, which depends on it, and listView must
        // exist before the first load because every callback touches it. getArguments() is
        // expected to be set by newInstance.
        View view = inflater.inflate(R.layout.fragment_chat_list,
                container, false);
        accessType = getArguments().getInt("accessType", TYPE_CHAT_LIST);
        initListView(view);
        registerChatPageReceiver();
        observeRecentContacts();
        reloadCurrentList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed observer reloads so none run against a destroyed view, then removes
        // both listeners before the base class tears down.
        handler.removeCallbacksAndMessages(null);
        ImService.getInstance(getActivity()).observeRecentContact2(recentContactObserver, false);
        if (chatPageReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatPageReceiver);
            chatPageReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (accessType == TYPE_CHAT_LIST)
            loadChatList();
        else if (accessType == TYPE_WAIT_LIST)
            loadWaitList();
        else if (accessType == TYPE_HISTORY_LIST)
            loadHistoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


}
