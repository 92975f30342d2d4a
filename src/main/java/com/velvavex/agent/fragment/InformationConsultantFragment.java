/*
 * Shows a list of information-consultant entries. onCreateView binds the list and the empty view,
 * attaches an adapter over an empty list, then requests one page from AgentApi.fetchMessageList. A
 * successful response with status 1 either fills the adapter or, when the list is empty, swaps the
 * list for the empty view. Tapping any entry opens the AgentMainActivity tab with index 2.
 */
package com.velvavex.agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.adapter.InformationAdapter;
import com.velvavex.agent.entity.PersonalInformationEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 资讯顾问列表
 */

public class InformationConsultantFragment extends BaseFragment {

    private static final String TAG = "InformationConsultantFragment";

    private View rootView;
    private ListView listView;
    private List<PersonalInformationEntity> informationList; // 当前的资讯列表
    private InformationAdapter adapter;

    private View emptyView; //暂无数据时显示

    /**
     * Never changes from 1, so only the first page is requested.
     */
    private int pageNumber = 1; // 分页查询的页码

    private void loadInformationList() {
        // Failures are only logged; the list and the empty view stay as they were.
        AgentApi.fetchMessageList(pageNumber, new ResponseCallback<SimpleJsonEntity<List<PersonalInformationEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                Log.e(TAG, responseString, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PersonalInformationEntity>> simpleJsonEntity) {
                // A null body, a null list or a status other than 1 leaves the initially empty
                // adapter and both views unchanged.
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {    // status: 1-请求成功
                        // Replaces the field with the response list and hands the same list to the
                        // adapter.
                        informationList = simpleJsonEntity.getList();
                        if (informationList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.updateData(informationList);
                        } else {    // list为空显示空视图
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after bindViews, because it uses listView. The adapter starts on an empty list
     * until the response arrives.
     */
    private void setupAdapter() {
        informationList = new ArrayList<>();
        adapter = new InformationAdapter(getActivity(), informationList);
        listView.setAdapter(adapter);
    }

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.ll_no_data);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every item opens the same tab, whatever its position.
                Intent intent = AgentMainActivity.createTabIntent(getActivity(), 2);
                // With CLEAR_TOP, an existing AgentMainActivity in the task is reused and the
                // activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_consultant, container, false);

        bindViews();

        setupAdapter();

        // 加载资讯顾问列表
        loadInformationList();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
