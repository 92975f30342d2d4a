/*
 * Lists products for one tag and opens each one either in a browser page or in a second-level
 * screen. Loading is lazy: the first request starts only once the fragment is visible and has a
 * view, whether that happens through setUserVisibleHint or onResume. The needsLoad flag limits
 * this to one request until a failure or a refresh broadcast sets it again. A local broadcast
 * receiver, registered in onCreateView and removed in onDestroy, marks the data stale without
 * reloading at once. Item taps are throttled through clickEnabled and a 500 ms delayed handler.
 */
package com.velvavex.agent.fragment;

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

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MedicineSecondActivity;
import com.velvavex.agent.adapter.MedicineAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MedicineEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchProductListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SearchProductListFragment";
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SECOND = 1;

    private View rootView;
    private ListView listView;
    private MedicineAdapter medicineAdapter;
    private List<MedicineEntity> medicines;
    private boolean visibleToUser;        // 界面是否可见
    /**
     * onCreateView overwrites this with the "tag" argument, which defaults to 0 (TYPE_DEFAULT),
     * not this initial value.
     */
    private int tagType = TYPE_SECOND;            // tag的类型
    /**
     * True while data still has to be fetched. It is cleared just before a request so the
     * visibility hint and onResume don't both start one. A failure, a bad status or a refresh
     * broadcast sets it again.
     */
    private boolean needsLoad = true;       // 是否需要加载数据
    private LoadDataView loadView;
    /**
     * False from the first tap until the delayed runnable in onItemClick runs, which drops taps in
     * between.
     */
    private boolean clickEnabled = true;
    /**
     * Sent unchanged with every request.
     */
    private String queryType = "2x";
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_product_list, container, false);
        tagType = getArguments().getInt("tag", 0);
        initList();
        /**
         * 广播
         */
        if (refreshReceiver == null) {
            registerRefreshReceiver();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    private void initList() {
        listView  = (ListView) rootView.findViewById(R.id.lv_types);
        listView.setOnItemClickListener(this);
        // The list and adapter outlive view recreation; a new ListView is simply bound to the
        // existing adapter.
        if (medicines == null) {
            medicines  = new ArrayList<>();
            medicineAdapter = new MedicineAdapter(getActivity(), medicines);
        }
        listView.setAdapter(medicineAdapter);
        loadView = (LoadDataView) rootView.findViewById(R.id.ldv_loading);
    }

    public static SearchProductListFragment newInstance(int type) {
        SearchProductListFragment f = new SearchProductListFragment();
        Bundle args = new Bundle();
        args.putInt("tag", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a hint that arrived before the view existed: setUserVisibleHint skips loading
        // while rootView is null, so the load starts here.
        if (visibleToUser && needsLoad) {
            needsLoad = false;
            loadMedicines();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The rootView check matters because loadMedicines needs loadView, which initList looks
        // up.
        if (isVisibleToUser && rootView != null) {
            if (needsLoad) {
                needsLoad = false;
                loadMedicines();
            }
        }
    }

    private void loadMedicines() {
        loadView.startLoading();
        AgentApi.getGuarantyRoleList(tagType, queryType, new ResponseCallback<SimpleJsonEntity<List<MedicineEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MedicineEntity>> response) {
                loadView.stopLoading();
                // A null response or a status other than 1 sets needsLoad again, so the next
                // resume or visibility change retries. No message is shown in this case.
                if (response == null || response.getStatus() != 1) {
                    needsLoad = true;
                    return;
                }
                // medicines is replaced by the fetched list, so onItemClick indexes the same data
                // that is passed to the adapter.
                medicines = response.getList();
                medicineAdapter.refresh(medicines);
                medicineAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                loadView.stopLoading();
                needsLoad = true;
                showToast("加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        if (clickEnabled) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                    // The click position counts list header rows, so the header count is
                    // subtracted before indexing medicines.
                    MedicineEntity entity = medicines.get(i - listView.getHeaderViewsCount());
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_InsCollege_InsCollegePage_Menu", "remark", entity.getName());
                    // hasSecond 0 opens the item's URL in BrowserActivity with its name as title;
                    // any other value opens MedicineSecondActivity with the entity.
                    if (entity.getHasSecond() == 0) {
                        BrowserParamEntity param = new BrowserParamEntity();
                        param.setTitle(entity.getName());
                        param.setUrl(entity.getUrl());
                        BrowserActivity.start2(view.getContext(), param);
                    } else {
                        MedicineSecondActivity.start(view.getContext(), entity);
                    }
                }
            }, 500);
        }
        clickEnabled = false;
    }

    /**
     * 注册一个本地广播接收器，接收广播去刷新当前页面
     */
    public void registerRefreshReceiver() {
        /**
         * 注册本地广播
         */
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        /**
         * 接收到广播刷新页面
         */
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // Only marks the data stale; the reload happens on the next onResume or visible
                // hint.
                needsLoad = true;
            }
        });
        IntentFilter itFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_HOME");
        broadcastManager.registerReceiver(refreshReceiver, itFilter);
    }
}
