/*
 * Shows a list of policy-tracking entries for one user, whose id comes from the arguments that
 * newInstance sets. onCreateView inflates the layout, finds the list, attaches an adapter over an
 * empty list and then starts one policy request. The adapter receives the returned list only when
 * the response carries a list and its code is "0000"; otherwise, and on failure, the list stays
 * empty.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsureTrackAdapter2;
import com.velvavex.agent.entity.ChatInsureTrackInfoArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InsureTrackFragment extends BaseFragment {

    private ListView listView;
    private String userId;
    private List<ChatInsureTrackInfoArkEntity> tracks;
    private InsureTrackAdapter2 adapter;
    private View rootView;

    /**
     * Must run after initViews, because it sets the adapter on listView, and before loadTrackInfo,
     * whose callback uses the adapter.
     */
    private void initAdapter(){
        tracks = new ArrayList<>();
        adapter = new InsureTrackAdapter2(getActivity(),tracks);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView = (ListView) rootView.findViewById(R.id.listview);
    }

    private void loadTrackInfo(){
        AgentApi.getCustomerPolicies(userId, new ResponseCallback<SimpleJsonArkEntity<List<ChatInsureTrackInfoArkEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ChatInsureTrackInfoArkEntity>> entity) {
                // The entity and its list are checked for null before the code comparison, so an
                // empty body leaves the current data untouched.
                if(entity!=null && entity.getList()!=null && entity.getCode().equals("0000")){
                    // The field now points to the response's list, and the adapter is handed that
                    // same list.
                    tracks = entity.getList();
                    adapter.setData(tracks);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_insure_track_ark,container,false);
        // getArguments is only non-null when the fragment was built through newInstance.
        userId = getArguments().getString("userId");
        initViews();
        initAdapter();
        loadTrackInfo();
        return rootView;
    }

    /**
     * Stores userId under the "userId" key, which onCreateView reads back.
     */
    public static InsureTrackFragment newInstance(String userId){
        InsureTrackFragment fragment = new InsureTrackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
