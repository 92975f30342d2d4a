/*
 * Shows manual-underwriting progress as an expandable list built from the entry list passed in the
 * arguments. onCreateView reads that list and sets groupIndex to its size. initViews must then run
 * before initAdapter, because the adapter is attached to the ExpandableListView that initViews
 * looks up and gives a header. The adapter also receives groupIndex, and the same value decides
 * which groups start expanded, which group is selected and which group taps are swallowed.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ArtificalDetailAdapter;
import com.velvavex.agent.entity.ArtificalDetailListEntity;
import com.velvavex.agent.entity.RedEnvelopeInfoEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.view.ShareDialog;

import java.util.ArrayList;

/**
 * 人工核保详情
 */
public class ArtificialUnderwritingDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ExpandableListView expandableListView;
    private ArrayList<ArtificalDetailListEntity> groups;
    private ArtificalDetailAdapter adapter;
    private ArtificalDetailListEntity firstDetail;
    private RedEnvelopeInfoEntity redEnvelopeInfo;
    private TextView textView;
    private View extraView;
    private ShareDialog shareDialog;
    private WeChatShare weChatShare;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareType;
    private Activity activity;
    /**
     * Set to the number of entries received in onCreateView, and stays 0 when the list is null or
     * empty; it drives expansion, selection and the group-click filter.
     */
    private int groupIndex = 0;

    private void initAdapter() {
        adapter = new ArtificalDetailAdapter(getActivity(), groups, groupIndex, expandableListView);
        expandableListView.setAdapter(adapter);
        // With groupIndex 4, the groups at 4 and 5 both open; any other value opens only the group
        // at groupIndex, so three entries expand and select group 3 alone.
        if (groupIndex == 4) {
            expandableListView.expandGroup(groupIndex);
            expandableListView.expandGroup(5);
        } else {
            expandableListView.expandGroup(groupIndex);
        }
        expandableListView.setSelectedGroup(groupIndex);
    }

    private void initViews() {
        // The header is inflated with no parent, so it reaches the list only through addHeaderView
        // below.
        LinearLayout headerLayout = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_item_artificial, null);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.iphone_tree_view);
        // 拦截头部的点击
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // The header is added as selectable, but the empty listener above consumes touches on it.
        expandableListView.addHeaderView(headerLayout, null, true);
        expandableListView.setHeaderDividersEnabled(false);
        // A null indicator removes the default expand arrow from every group row.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the group neither expands nor collapses.
                // Taps are blocked only on groups after groupIndex, and only while groupIndex is
                // below 3. With groupIndex 2, a tap on group 3 is swallowed while group 1 still
                // toggles; with groupIndex 3 or more, every group toggles.
                return groupPosition > groupIndex && groupIndex < 3;
            }
        });
    }

    public static ArtificialUnderwritingDetailFragment newInstance(ArrayList<ArtificalDetailListEntity> list) {
        ArtificialUnderwritingDetailFragment fragment = new ArtificialUnderwritingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_artificial_underwriting_detail, container, false);
        // The list must have been stored under the key "list", as newInstance does; the cast is
        // unchecked.
        groups = (ArrayList<ArtificalDetailListEntity>) getArguments().getSerializable("list");
        if (groups != null && groups.size() > 0) {
            firstDetail = groups.get(0);
            groupIndex = groups.size();
        }
        initViews();
        initAdapter();
        weChatShare = WeChatShare.getInstance();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
