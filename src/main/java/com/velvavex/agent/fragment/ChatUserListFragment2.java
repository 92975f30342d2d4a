/*
 * Shows a user's consultations in a ListView in one of two modes chosen by the consultType
 * argument: consult records, or a grouped list of products. onCreateView reads the mode, wires a
 * header row, builds that mode's adapter, registers a local logout receiver and starts the first
 * load. onResume reloads the same list and the header's chat text while the user is logged in, and
 * otherwise switches to the empty view. The network callbacks write into the shared list fields
 * and adapters, and the item click handler reads those same lists to choose what to open in
 * ChatActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.adapter.ChatUserConsultAdapter;
import com.velvavex.agent.adapter.ConsultListAdapter2;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 普通用户咨询列表页
 */
public class ChatUserListFragment2 extends BaseFragment {
    private static final String TAG = "ChatUserListFragment";
    /** 挂号咨询列表 **/
    public static final int TYPE_CONSULT_LIST = 1;
    /** 投保产品列表 **/
    public static final int TYPE_PRODUCT_LIST = 2;

    private View rootView;
    private ListView listView;
    /**
     * Replaced by the server's list on each successful consult load; the click handler indexes it
     * after removing the header offset.
     */
    private List<ChatUserConsultListEntity> consultList;
    private ChatUserConsultAdapter consultAdapter;

    private ConsultListAdapter2 productAdapter;
    /**
     * Flat row list for product mode, with heading and spacer rows mixed among the products; it
     * stays null in consult mode.
     */
    private List<ChatUserConsultListProductEntity> productList;

    /**
     * emptyView is used in consult mode and emptyView2 in product mode; each is shown in place of
     * the list.
     */
    private View emptyView;
    private View emptyView2;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver logoutReceiver;

    private TextView chatContentView;
    private TextView hintView;

    /**
     * Read once from the arguments; 1 selects consult mode, and every branch in this class treats
     * any other value as product mode.
     */
    private int consultType;
    private boolean itemClickEnabled = true;

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.ll_no_record);
        emptyView2 = rootView.findViewById(R.id.ll_no_record2);

        // The chat text and hint views live in this header, which becomes list position 0 once it
        // is added below.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.consult_list_user_header, null);
        chatContentView = (TextView) headerView.findViewById(R.id.tv_chatcontent);
        rootView.findViewById(R.id.btn_to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to the code-login screen instead of the chat.
                if (LoginCache.getInstance().isLoggedIn()) {
                    ChatParamEntity paramEntity = new ChatParamEntity();
                    paramEntity.setSkipType(3);
                    ChatActivity.start(getActivity(), paramEntity);
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
            }
        });
        hintView = (TextView) headerView.findViewById(R.id.tv_hint);
        // After this, each data row's list position is one higher than its index in the backing
        // list.
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A tap acts only while the flag is set. The flag is cleared right after this
                // block and set again only when the runnable runs 500 ms later, so further taps in
                // that window are dropped and the accepted tap's action is delayed by 500 ms.
                if (itemClickEnabled) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            itemClickEnabled = true;
                            // Position 0 is the header row, which opens the chat with skip type 5
                            // whatever the mode.
                            if (position == 0) {
                                ChatParamEntity paramEntity = new ChatParamEntity();
                                paramEntity.setSkipType(5);
                                ChatActivity.start(getActivity(), paramEntity);
                            } else {
                                if (consultType == TYPE_CONSULT_LIST) {
                                    // With one header, list position 3 maps to consultList index
                                    // 2.
                                    ChatUserConsultListEntity entity = (ChatUserConsultListEntity) consultList.get(position - listView.getHeaderViewsCount());
                                    ChatParamEntity paramEntity = new ChatParamEntity();
                                    paramEntity.setSkipType(1);
                                    paramEntity.setChatUserConsultListEntity(entity);
                                    ChatActivity.start(getActivity(), paramEntity);
                                } else {
                                    // Subtracts the single header, so position 1 is productList
                                    // index 0. Only rows with view type 1 open a chat; the heading
                                    // rows (type 0) and spacer rows (type 2) built in
                                    // loadProductList do nothing when tapped.
                                    ChatUserConsultListProductEntity entity = (ChatUserConsultListProductEntity) productList.get(position - 1);
                                    if (entity.getViewType() == 1) {
                                        ChatParamEntity paramEntity = new ChatParamEntity();
                                        paramEntity.setSkipType(0);
                                        paramEntity.setChatUserConsultListProductEntity(entity);
                                        ChatActivity.start(getActivity(), paramEntity);
                                    }
                                }
                            }
                        }
                    }, 500);
                }
                itemClickEnabled = false;
            }
        });
    }

    /**
     * 创建Fragment实例
     */
    public static ChatUserListFragment2 newInstance(int consultType) {
        ChatUserListFragment2 f = new ChatUserListFragment2();
        Bundle arg = new Bundle();
        arg.putInt("consultType", consultType);
        f.setArguments(arg);
        return f;
    }

    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        // The receiver is created only when a manager exists, and onDestroyView unregisters it
        // only if this field was set.
        if (localBroadcastManager != null) {
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // On a logout broadcast the list is hidden and this mode's empty view is
                    // shown; the loaded data is left as it is.
                    listView.setVisibility(View.GONE);
                    if (consultType == TYPE_CONSULT_LIST) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView2.setVisibility(View.VISIBLE);
                    }
                }
            };
            localBroadcastManager.registerReceiver(logoutReceiver, intentFilter);
        }
    }

    /**
     * Acts only when logged out; while logged in, visibility is left to the load callbacks.
     */
    private void updateEmptyState() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            if (consultType == TYPE_CONSULT_LIST) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView2.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The header text is set only when status is 1; a failed request is just logged, and the
     * previous text stays.
     */
    private void loadChatContent() {
        AgentApi.getChatHint(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.e(TAG, errorResponse, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    chatContentView.setText(response.getResult());
                }
            }
        });
    }

    private void loadProductList() {
        AgentApi.getUserConsultDetail(new ResponseCallback<SimpleJsonEntity<ChatUserConsultListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.e(TAG, errorResponse, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserConsultListEntity> response) {
                // Needs both a non-null result and status 1; in any other case the views stay as
                // they were.
                if (response.getResult() != null && response.getStatus() == 1) {
                    ChatUserConsultListEntity entity = response.getResult();
                    List<ChatUserConsultListProductEntity> appointmentProduct = entity.getAppointmentProduct();
                    List<ChatUserConsultListProductEntity> traInsureProduct = entity.getTraInsureProduct();

                    // Both lists null or empty counts as having nothing to show.
                    if ((appointmentProduct == null || appointmentProduct.size() == 0)
                            && (traInsureProduct == null || traInsureProduct.size() == 0)) {
                        emptyView2.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView2.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Rebuilt from scratch on each load. For example, two appointment products
                        // and one online product give the rows: heading, a1, a2, spacer, heading,
                        // t1, which is 6 rows.
                        productList.clear();
                        ChatUserConsultListProductEntity tip4 = new ChatUserConsultListProductEntity();
                        tip4.setCreateTime("");
                        tip4.setProductName("\u9884\u7ea6\u6295\u4fdd\u4ea7\u54c1");
                        tip4.setViewType(0);
                        tip4.setImageHintType(1);
                        // The first heading is added only when appointment products exist.
                        if (appointmentProduct != null && appointmentProduct.size() > 0) {
                            productList.add(tip4);
                        }

                        // The spacer follows whenever the appointment list is non-null, even if it
                        // is empty.
                        if (appointmentProduct != null) {
                            productList.addAll(appointmentProduct);
                            ChatUserConsultListProductEntity tip1 = new ChatUserConsultListProductEntity();
                            tip1.setViewType(2);
                            tip1.setProductName("");
                            productList.add(tip1);
                        }

                        // The second heading is always added in this branch, even when there are
                        // no online products.
                        ChatUserConsultListProductEntity tip3 = new ChatUserConsultListProductEntity();
                        tip3.setCreateTime("");
                        tip3.setProductName("\u7ebf\u4e0a\u8d2d\u4e70\u4ea7\u54c1");
                        tip3.setViewType(0);
                        tip3.setImageHintType(2);
                        productList.add(tip3);
                        if (traInsureProduct != null) {
                            productList.addAll(traInsureProduct);
                        }

                        productAdapter.updateData(productList);
                    }
                }
            }
        });

    }

    private void loadConsultList() {
        AgentApi.getRegEnterList(new ResponseCallback<SimpleJsonEntity<List<ChatUserConsultListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.e(TAG, errorResponse, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatUserConsultListEntity>> response) {
                if (response.getStatus() == 1) {
                    // The field now holds the server's list, and that same list is handed to the
                    // adapter.
                    consultList = response.getList();

                    // An empty list swaps the list for the consult empty view.
                    if (consultList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        consultAdapter.updateData(consultList);
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        // consultList is created in both modes, but productList and its adapter only in product
        // mode.
        consultList = new ArrayList<ChatUserConsultListEntity>();
        if (consultType == TYPE_CONSULT_LIST) {
            consultAdapter = new ChatUserConsultAdapter(getActivity(), consultList);
            listView.setAdapter(consultAdapter);
            hintView.setText("\u9009\u62e9\u6302\u53f7\u670d\u52a1\t\u5f00\u542f\u54a8\u8be2");
        } else {
            productList = new ArrayList<ChatUserConsultListProductEntity>();
            productAdapter = new ConsultListAdapter2(getActivity(), productList);
            listView.setAdapter(productAdapter);
            hintView.setText("\u9009\u62e9\u6295\u4fdd\u4ea7\u54c1\t\u5f00\u542f\u54a8\u8be2");
        }

        // Registered once for each view creation and unregistered in onDestroyView.
        registerLogoutReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_user_list, container, false);
        // Defaults to consult mode when the argument is missing.
        consultType = getArguments().getInt("consultType", TYPE_CONSULT_LIST);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        initViews();
        setupAdapter();
        // The first load runs whether or not the user is logged in; onResume then reloads only for
        // a logged-in user.
        if (consultType == TYPE_CONSULT_LIST) {
            loadConsultList();
        } else {
            loadProductList();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering keeps a second call from unregistering it again.
        if (localBroadcastManager != null && logoutReceiver != null) {
            localBroadcastManager.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current mode's list and the header chat text each time the page resumes, but
        // only for a logged-in user.
        if(LoginCache.getInstance().isLoggedIn()){
            if (consultType == TYPE_CONSULT_LIST) {
                loadConsultList();
            } else {
                loadProductList();
            }
            loadChatContent();
        }
        // Runs after the loads start, so a logged-out user sees the empty view at once.
        updateEmptyState();
    }
}
