/*
 * Shows one customer's insurance tracking records in a list. newInstance stores the user id in the
 * arguments, and onCreateView reads it back, builds the list and adapter, then sends one request
 * per view creation. A reply that passes the checks replaces the adapter's data. A failed request
 * changes nothing, so a freshly created view stays empty.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsureTrackAdapter;
import com.velvavex.agent.entity.ChatInsureTrackInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *  客户详情-投保跟踪
 */
public class ChatInsureTrackFragment extends BaseFragment {

    /**
     * Inflated view, kept so initViews can look up children after onCreateView has inflated it.
     */
    private View rootView;

    private String userId;

    private ListView listView;
    /**
     * Starts empty in initAdapter and is then replaced by the list from the server reply.
     */
    private List<ChatInsureTrackInfoEntity> trackList;
    private InsureTrackAdapter adapter;

    private void initAdapter() {
        trackList = new ArrayList<>();
        adapter = new InsureTrackAdapter(getActivity(), trackList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.listview);
    }

    /**
     * 查询客户的投保跟踪信息
     */
    private void loadTrackInfo() {
        AgentApi.getInsuredTrackingList(userId, new ResponseCallback<SimpleJsonEntity<List<ChatInsureTrackInfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatInsureTrackInfoEntity>> response) {
                // The list is updated only when the response, its list and a status of 1 are all
                // present; any other reply keeps the current contents.
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    // The field is replaced by the reply's list, and the same list is handed to
                    // the adapter.
                    trackList = response.getList();
                    adapter.updateData(trackList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    public ChatInsureTrackFragment() {
    }

    /**
     * Use this instead of the empty constructor, because onCreateView reads "userId" from the
     * arguments set here.
     */
    public static ChatInsureTrackFragment newInstance(String userId) {
        ChatInsureTrackFragment fragment = new ChatInsureTrackFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_insure_track, container, false);
        // The key must match the one written in newInstance.
        userId = getArguments().getString("userId");
        // Order matters: initViews sets listView, initAdapter needs it to attach the adapter, and
        // loadTrackInfo's callback needs the adapter.
        initViews();
        initAdapter();
        loadTrackInfo();
        return rootView;
    }
}
