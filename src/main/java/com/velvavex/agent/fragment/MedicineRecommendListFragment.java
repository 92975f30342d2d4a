/*
 * Shows the recommended medicine entries for one category id and opens the chosen entry. The
 * category id comes from the arguments set by newInstance, and the entries are fetched through
 * AgentApi.listRecommendGuaranty with listType "2x". The needLoad flag decides when to load: it is
 * cleared just before a request from onResume or setUserVisibleHint. It is set again on a failed
 * request, on a status other than 1, or when the local refresh broadcast arrives, so the next
 * resume or visibility change reloads. Taps are debounced through clickEnabled and a 500 ms
 * delayed handler.
 */
package com.velvavex.agent.fragment;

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
import com.velvavex.agent.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MedicineRecommendListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "MedicineRecommendListFragment";
    private View rootView;
    private ListView listView;
    private LoadDataView loadDataView;
    private MedicineAdapter adapter;
    /**
     * Backing list for the adapter; a successful load replaces it with the server list, and
     * onItemClick indexes into it.
     */
    private List<MedicineEntity> medicines;

    /**
     * Read from the "id" argument in onCreateView, defaulting to 0 when absent.
     */
    private int	categoryId;
    private boolean userVisible;

    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Starts true so the first onResume or visible hint triggers a load; anything that sets it
     * true only marks the data stale and does not fetch by itself.
     */
    private boolean needLoad = true;
    private String listType = "2x";

    /**
     * Cleared on every tap and set back only when the delayed runnable runs, so further taps
     * within the 500 ms window are ignored.
     */
    private boolean clickEnabled = true;

    private void loadMedicines() {
        loadDataView.startLoading();

        AgentApi.listRecommendGuaranty(categoryId, listType, new ResponseCallback<SimpleJsonEntity<List<MedicineEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                loadDataView.stopLoading();
                // Re-arming the flag lets the next onResume or visibility change retry the
                // request.
                needLoad = true;
                Log.e(TAG, "loadTypeList: " + responseString, throwable);
                showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MedicineEntity>> entity) {
                loadDataView.stopLoading();
                // Only status 1 counts as success; otherwise the current list stays on screen and
                // a reload is re-armed.
                if (entity != null && entity.getStatus() == 1) {
                    medicines =entity.getList();
                    adapter.refresh(medicines);
                    adapter.notifyDataSetChanged();
                } else {
                    needLoad = true;
                }
            }
        });
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.lv_types);
        listView.setOnItemClickListener(this);
        // The list and adapter are created once per fragment instance, so when the view is
        // recreated the existing adapter and its data are attached to the new ListView.
        if(medicines==null){
            medicines = new ArrayList<>();
            adapter = new MedicineAdapter(getActivity(), medicines);
        }
        listView.setAdapter(adapter);
        loadDataView = (LoadDataView) rootView.findViewById(R.id.ldv_loading);
    }

    /**
     * Stores the category id under the "id" key that onCreateView reads back.
     */
    public static MedicineRecommendListFragment newInstance(int id) {
        MedicineRecommendListFragment f = new MedicineRecommendListFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_product_list, container, false);
        categoryId = getArguments().getInt("id", 0);
        initListView();
        // Registered once per fragment instance even if the view is recreated; onDestroy
        // unregisters it.
        if (refreshReceiver == null) {
            registerRefreshReceiver();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager !=null && refreshReceiver !=null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
        if (clickEnabled) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                    // The list position includes header rows, so with one header a tap at position
                    // 3 maps to medicines index 2.
                    MedicineEntity entity = medicines.get(i - listView.getHeaderViewsCount());
                    // A hasSecond value of 0 opens the entry's URL in the browser with its name as
                    // title; any other value opens the second-level screen.
                    if (entity.getHasSecond() == 0) {
                        BrowserParamEntity entity1 = new BrowserParamEntity();
                        entity1.setTitle(entity.getName());
                        entity1.setUrl(entity.getUrl());
                        entity1.setOpenFastClose(true);
                        BrowserActivity.start2(view.getContext(), entity1);
                    } else {
                        MedicineSecondActivity.start(view.getContext(), entity);
                    }
                }
            }, 500);
        }
        // Runs after every tap, whether or not a delayed open was posted.
        clickEnabled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            // Clearing the flag before the request stops setUserVisibleHint from starting a second
            // load for the same cycle.
            needLoad = false;
            loadMedicines();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // setUserVisibleHint can be called before onCreateView; rootView is null then, and the
        // load is left for onResume.
        if (userVisible && rootView != null && needLoad) {
            needLoad = false;
            loadMedicines();
        }
    }


    /**
     * The listener only marks the data stale; the reload happens on the next resume or visibility
     * change.
     */
    public void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                needLoad = true;
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_HOME");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }
}
