/*
 * Shows one of two consult lists under a shared header row: a user consult list or a sectioned
 * list of insurance products, chosen by the consultType argument. onCreateView reads that
 * argument, starts the recent-contact observer, binds the views, then builds the matching adapter
 * and registers the logout and chat-page local broadcast receivers. onResume fetches the matching
 * list and the header chat hint when logged in, and otherwise shows the empty view. Tapping the
 * header opens a general chat; tapping a row opens a chat for that entry after 500 ms.
 * onDestroyView removes the observer, the pending hint reloads and both receivers.
 */
package com.velvavex.agent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HospitalGuideNurseActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.adapter.ChatUserConsultAdapter;
import com.velvavex.agent.adapter.ConsultListAdapter2;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ConsultListFragment extends BaseFragment {

    /**
     * Values given to newInstance; any consultType other than CONSULT_TYPE_USER is handled as the
     * product list.
     */
    public static final int CONSULT_TYPE_USER = 1;
    public static final int CONSULT_TYPE_PRODUCT = 2;

    /**
     * Read from the arguments in onCreateView, defaulting to 1 (CONSULT_TYPE_USER) when absent.
     */
    private int consultType; // CONSULT_TYPE_USER | CONSULT_TYPE_PRODUCT
    private ListView listView;
    private ChatUserConsultAdapter userAdapter;
    private ConsultListAdapter2 productAdapter;
    private List<ChatUserConsultListEntity> userConsultList;
    private List<ChatUserConsultListProductEntity> productList;
    private View userEmptyView;
    private View productEmptyView;
    /**
     * Gate for row taps: every non-header tap sets it false, and only the 500 ms delayed runnable
     * sets it true again, so further taps before the chat opens schedule nothing.
     */
    private boolean canClickItem = true;
    /**
     * Text view inside the list header, filled by loadChatHint.
     */
    private TextView chatContentView; // 聊天提示语

    private TextView hintView; // 咨询提示语

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver chatPageReceiver;

    /**
     * Time of the last header tap that opened a chat, used to drop header taps that come within
     * 2000 ms of it.
     */
    private long lastItemClickTime;

    /**
     * Used only for the delayed hint reloads below; onDestroyView clears its queue so they never
     * run after the view is gone.
     */
    private Handler handler = new Handler();
    // 收到消息加载数据
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Each event schedules its own reload 2 s later, so a burst of events gives one
            // request per event rather than one merged request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadChatHint();
                }
            }, 2000);
        }
    };

    /**
     * Rebuilds productList as a flat list with section rows: viewType 0 title rows, viewType 2
     * separator rows, and server entries between them. Example: 2 appointment and 3 online
     * products give title, A1, A2, separator, title, O1, O2, O3, eight rows in all. Only status 1
     * with a non-null result is used; failures leave the list as it was.
     */
    private void loadProducts() {
        AgentApi.getUserConsultProducts(new ResponseCallback<SimpleJsonEntity<ChatUserConsultListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserConsultListEntity> consultListEntitySimpleJsonEntity) {
                if (consultListEntitySimpleJsonEntity.getResult() != null && consultListEntitySimpleJsonEntity.getStatus() == 1) {
                    ChatUserConsultListEntity listEntity = consultListEntitySimpleJsonEntity.getResult();
                    List<ChatUserConsultListProductEntity> appointmentProduct = listEntity.getAppointmentProduct();
                    List<ChatUserConsultListProductEntity> traInsureProduct = listEntity.getTraInsureProduct();

                    // When both lists are missing or empty only visibility changes; productList
                    // and the adapter keep whatever rows they held before.
                    if ((appointmentProduct == null || appointmentProduct.size() == 0) && (traInsureProduct == null || traInsureProduct.size() == 0)) {
                        productEmptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        productEmptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // Cleared first so repeated onResume loads do not stack duplicate rows.
                        productList.clear();

                        ChatUserConsultListProductEntity title2Product = new ChatUserConsultListProductEntity();
                        title2Product.setCreateTime("");
                        title2Product.setProductName("预约投保产品");
                        // viewType 0 marks this as a title row; the click handler opens a chat
                        // only for viewType 1, so tapping it opens nothing.
                        title2Product.setViewType(0);
                        title2Product.setImageHintType(1);
                        if (appointmentProduct != null && appointmentProduct.size() > 0) {
                            productList.add(title2Product);
                        }

                        // The separator is appended whenever the appointment list is non-null,
                        // even if empty, in which case it appears with no title above it.
                        if (appointmentProduct != null) {
                            productList.addAll(appointmentProduct);

                            ChatUserConsultListProductEntity lineEntry2Product = new ChatUserConsultListProductEntity();
                            lineEntry2Product.setViewType(2);
                            lineEntry2Product.setProductName("");
                            productList.add(lineEntry2Product);
                        }
                        ChatUserConsultListProductEntity title3Product = new ChatUserConsultListProductEntity();
                        title3Product.setCreateTime("");
                        title3Product.setProductName("线上购买产品");
                        title3Product.setViewType(0);
                        title3Product.setImageHintType(2);
                        // The online title is added in every non-empty case, even when
                        // traInsureProduct is null or empty and only appointments exist.
                        productList.add(title3Product);

                        if (traInsureProduct != null) {
                            productList.addAll(traInsureProduct);
                        }

                        // Passes the same list instance the adapter was constructed with in
                        // initAdapter.
                        productAdapter.updateData(productList);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * Fetches the user consult list and toggles list versus empty view; only status 1 is handled
     * and failures are ignored.
     */
    private void loadUserConsultList() {
        AgentApi.getUserConsultList(new ResponseCallback<SimpleJsonEntity<List<ChatUserConsultListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatUserConsultListEntity>> consultListEntitySimpleJsonEntity) {
                if (consultListEntitySimpleJsonEntity.getStatus() == 1) {
                    // The field is replaced by the server list, so the click handler indexes into
                    // the same list the adapter is given.
                    userConsultList = consultListEntitySimpleJsonEntity.getList();
                    if (userConsultList.size() == 0) {
                        userEmptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        userEmptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        userAdapter.updateData(userConsultList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Creates only the adapter for the current type; the other adapter, and productList for the
     * user type, stay null, so code touching them must branch on consultType first. Needs listView
     * and hintView, so it runs after initViews.
     */
    private void initAdapter() {
        userConsultList = new ArrayList<>();
        if (consultType == CONSULT_TYPE_USER) {
            userAdapter = new ChatUserConsultAdapter(getActivity(), userConsultList);
            listView.setAdapter(userAdapter);
            hintView.setText("选择挂号服务\t开启咨询");
        } else {
            productList = new ArrayList<>();
            productAdapter = new ConsultListAdapter2(getActivity(), productList);
            listView.setAdapter(productAdapter);
            hintView.setText("选择投保产品\t开启咨询");
        }
        registerLogoutReceiver();
        registerChatPageReceiver();
    }

    /**
     * The header is inflated separately and added to the list, so it occupies position 0 and
     * shifts every row position by one.
     */
    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        userEmptyView = rootView.findViewById(R.id.ll_no_record);
        productEmptyView = rootView.findViewById(R.id.ll_no_record2);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.consult_list_user_header, null);
        chatContentView = (TextView) headerView.findViewById(R.id.tv_chatcontent);
        rootView.findViewById(R.id.btn_to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    HospitalGuideNurseActivity.launch(getActivity());
                } else {
                    startActivity(LoginActivity.createIntent(getActivity()));
                }
            }
        });

        hintView = (TextView) headerView.findViewById(R.id.tv_hint);
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // A header tap opens the general chat (skip type 5, entrance type 5) only if the
                // last opening was over 2000 ms ago. Example: taps at 0 ms and 1500 ms open once;
                // a tap at 2500 ms opens again.
                if (position == 0 && System.currentTimeMillis() - lastItemClickTime > 2000) {   //打开聊天界面
                    lastItemClickTime = System.currentTimeMillis();
                    ChatParamEntity paramEntity = new ChatParamEntity();
                    paramEntity.setSkipType(5);
                    paramEntity.setUserEntranceType(5);
                    paramEntity.setEntranceProductName("");
                    ChatArkActivity.start(ConsultListFragment.this.getActivity(), paramEntity);
                    MobclickAgent.onEvent(ConsultListFragment.this.getActivity(), "click_Consoult_ConsoultPage_Conversation");
                    return;
                } else if (position == 0 && System.currentTimeMillis() - lastItemClickTime <= 2000) {
                    return;
                }

                // The chat opens 500 ms after the tap; canClickItem is set false below regardless,
                // so only the first tap in that window is acted on.
                if (canClickItem) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClickItem = true;
                            if (consultType == CONSULT_TYPE_USER) {
                                // Subtracts the header count to map the list position to a data
                                // index; position 3 with one header gives index 2.
                                ChatUserConsultListEntity entity = userConsultList.get(position - listView.getHeaderViewsCount());
                                ChatParamEntity paramEntity = new ChatParamEntity();
                                paramEntity.setSkipType(1);
                                paramEntity.setChatUserConsultListEntity(entity);
                                paramEntity.setUserEntranceType(2);
                                paramEntity.setEntranceProductName("");
                                ChatArkActivity.start(getActivity(), paramEntity);


                                com.velvavex.agent.util.UmengEvents.init(getActivity());
                                com.velvavex.agent.util.UmengEvents.onEvent("click_Learn_LearnPage_ClassRcmdList", "res_type", String.valueOf(entity.getUMStatisticsResType()));
                            } else {
                                // Subtracts 1 because initViews adds exactly one header view.
                                final ChatUserConsultListProductEntity entity = productList.get(position - 1);
                                // Title (0) and separator (2) rows open nothing, but still reach
                                // the analytics call below.
                                if (entity.getViewType() == 1) {// 投保产品
                                    ChatParamEntity paramEntity = new ChatParamEntity();
                                    paramEntity.setSkipType(0);
                                    paramEntity.setChatUserConsultListProductEntity(entity);
                                    paramEntity.setUserEntranceType(3);
                                    paramEntity.setEntranceProductName("");
                                    ChatArkActivity.start(getActivity(), paramEntity);
                                }

                                // Any exception from the analytics call is swallowed so a row tap
                                // cannot crash the screen.
                                try {
                                    com.velvavex.agent.util.UmengEvents.init(getActivity());
                                    com.velvavex.agent.util.UmengEvents.onEventWithTwoParams("click_Consoult_ConsoultPage_InsProductList", "res_id", entity.getProductId(), "res_name", entity.getProductName());
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, 500);
                }
                canClickItem = false;
            }
        });
    }

    /**
     * Stores the type under "consultType", the key onCreateView reads back.
     */
    public static ConsultListFragment newInstance(int consultType) {
        ConsultListFragment fragment = new ConsultListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("consultType", consultType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 监听会话列表
     */
    private void registerRecentContactObserver() {
        // Passing true starts observing; onDestroyView makes the matching call with false.
        ImService.getInstance(getActivity()).observeRecentContact2(recentContactObserver, true);
    }

    /**
     * 退出登录
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        // localBroadcastManager is set in onCreateView before initAdapter calls this; if it were
        // null no receiver would be registered.
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Logout only hides the list and shows the empty view for the current type;
                    // adapter data is not cleared.
                    listView.setVisibility(View.GONE);
                    if (consultType == CONSULT_TYPE_USER) {
                        userEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        productEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }, intentFilter);
        }
    }

    /**
     * 获取聊天提示词
     */
    private void registerChatPageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(chatPageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reloads the header hint only for a logged-in user.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        loadChatHint();
                    }
                }
            }, intentFilter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_user_list, container, false);
        consultType = getArguments().getInt("consultType", 1);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Order matters: the observer and manager are set up first, initViews creates the views
        // that initAdapter then uses.
        registerRecentContactObserver();
        initViews(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        ImService.getInstance(getActivity()).observeRecentContact2(recentContactObserver, false);
        // Removes only this handler's pending hint reloads; row-tap runnables are posted on their
        // own Handler instances.
        handler.removeCallbacksAndMessages(null);
        if (localBroadcastManager != null) {
            if (logoutReceiver != null) {
                localBroadcastManager.unregisterReceiver(logoutReceiver);
                logoutReceiver = null;
            }
            if (chatPageReceiver != null) {
                localBroadcastManager.unregisterReceiver(chatPageReceiver);
                chatPageReceiver = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: fetch the list for this type plus the hint. Otherwise the block below shows
        // the empty view and hides the list.
        if (LoginCache.getInstance().isLoggedIn()) {
            if (consultType == CONSULT_TYPE_USER) {
                loadUserConsultList();
            } else {
                loadProducts();
            }
            loadChatHint();
        }

        if (!LoginCache.getInstance().isLoggedIn()) {
            if (consultType == CONSULT_TYPE_USER) {
                userEmptyView.setVisibility(View.VISIBLE);
            } else {
                productEmptyView.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LoginCache.getInstance().isLoggedIn()) {
            loadChatHint();
        }
    }

    /**
     * Sets the header text to the returned string on status 1; on failure the previous text stays.
     */
    public void loadChatHint() {
        AgentApi.getChatHint(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                if (stringSimpleJsonEntity.getStatus() == 1) {
                    chatContentView.setText(stringSimpleJsonEntity.getResult());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

}
