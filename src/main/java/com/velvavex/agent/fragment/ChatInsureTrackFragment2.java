/*
 * Shows one user's family plan as a list: a non-selectable header holds three text fields (budget,
 * key object, idea) and the rows below list family members. onCreateView reads "userId" from the
 * arguments, builds the header and list, attaches the adapter to an empty list, and then requests
 * the family data. A reply with code "0000" fills each header field that is non-null and swaps the
 * member list into the adapter. Any other reply, and any failure, leaves the header as inflated
 * and the list empty.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.FamilyMemberAdapter;
import com.velvavex.agent.entity.FamilyEntity;
import com.velvavex.agent.entity.SimpleJsonArkLEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatInsureTrackFragment2 extends BaseFragment{

    private String userId;
    private View rootView;
    private ListView listView;
    private List<FamilyEntity.MemberListBean> memberList;
    private FamilyMemberAdapter adapter;
    private View headerView;
    private TextView budgetView;
    private TextView keyObjectView;
    private TextView ideaView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_insure_track, container, false);
        // getArguments() is only non-null when the fragment was built through newInstance, so
        // creating it another way fails here.
        userId = getArguments().getString("userId");
        // Order matters: initAdapter needs listView from initViews, and the request callback
        // writes to the header views and the adapter, so both must exist before loadFamilyData
        // starts.
        initViews();
        initAdapter();
        loadFamilyData();
        return rootView;
    }


    private void loadFamilyData() {
        AgentApi.getFamilyMembers(userId, new ResponseCallback<SimpleJsonArkLEntity<FamilyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkLEntity<FamilyEntity> entity) {
                // Data is shown only when the envelope and its data are non-null and the code
                // string is exactly "0000".
                if (entity !=null && entity.getData()!=null && entity.getCode().equals("0000")){
                    if (entity.getData().getFamily()!=null) {
                        if (entity.getData().getFamily().getFamilyBudget() != null)
                            budgetView.setText(entity.getData().getFamily().getFamilyBudget());
                        if (entity.getData().getFamily().getKeyObject() != null)
                            keyObjectView.setText(entity.getData().getFamily().getKeyObject());
                        if (entity.getData().getFamily().getIdea() != null)
                            ideaView.setText(entity.getData().getFamily().getIdea());
                    }
                    // The field now points at the server's list, not the empty list the adapter
                    // was built with, so the adapter is handed it explicitly.
                    memberList = entity.getData().getMemberList();
                    adapter.updateData(memberList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void initAdapter() {
        memberList = new ArrayList<>();
        adapter = new FamilyMemberAdapter(getActivity(), memberList);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView = (ListView) rootView.findViewById(R.id.listview);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chat_insure_track_head, null);
        // Added before setAdapter in initAdapter; passing false for isSelectable keeps header taps
        // from acting as row clicks.
        listView.addHeaderView(headerView,null,false);
        budgetView = (TextView) headerView.findViewById(R.id.zhichu);
        keyObjectView = (TextView) headerView.findViewById(R.id.weishui);
        ideaView = (TextView) headerView.findViewById(R.id.yiwen);
    }

    public static ChatInsureTrackFragment2 newInstance(String userId){
        ChatInsureTrackFragment2 fragment = new ChatInsureTrackFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
