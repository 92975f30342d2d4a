/*
 * Shows one page of policies, either life or car, from a PolicyListEntity passed in through
 * newInstance. The type argument decides which list, adapter and click behaviour are set up; the
 * other type's list and adapter stay null. The host activity's right title button toggles an
 * editing flag, which is passed to the adapter for this page's type. Because that button is shared
 * between pages, setUserVisibleHint resets editing and rebinds the button whenever this page
 * becomes visible.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.adapter.CarPolicyAdapter;
import com.velvavex.agent.adapter.PolicyListAdapter3;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.PersonalLnsuranceListEntity;
import com.velvavex.agent.entity.PolicyListEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 保单列表Fragment
 */

public class PolicyListFragment extends BaseFragment {

    /**
     * These are the values newInstance stores under "type"; any other value leaves the list
     * without an adapter.
     */
    public static final int TYPE_LIFE = 0;
    public static final int TYPE_CAR = 1;

    private View rootView;
    private int type;
    private PolicyListEntity policyListEntity;

    private View noDataView;
    private ListView listView;
    private PolicyListAdapter3 lifeAdapter;
    private List<PersonalLnsuranceListEntity> lifeList;
    private CarPolicyAdapter carAdapter;
    private List<CarPolicyEntity> carPolicyList;

    /**
     * Edit state of this page only; it is reset to false whenever the page becomes visible.
     */
    private boolean editing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_words_policy_list, container, false);
        // Both arguments come from newInstance; a missing policyListEntity leads to the empty
        // view.
        type = getArguments().getInt("type");
        policyListEntity = (PolicyListEntity) getArguments().getSerializable("policyListEntity");
        initViews();
        initAdapter();
        // Only the page on show takes the title's edit button; the other page takes it when it is
        // shown (setUserVisibleHint), so the button never edits the hidden list.
        if (getUserVisibleHint()) {
            setupEditAction();
        }
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Only car policies open a detail screen on tap; life rows get no item listener here.
        if (type == TYPE_CAR) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes carPolicyList directly, since no header rows are added to
                    // this list.
                    CarPolicyEntity entity = carPolicyList.get(position);
                    PolicyDetailActivity.startWithCarPolicy(getActivity(), entity, 2);
                }
            });
        }
        noDataView = rootView.findViewById(R.id.no_data);
    }

    private void initAdapter() {
        if (type == TYPE_LIFE) {
            lifeList = new ArrayList<>();
            // A null entity, a null list or an empty list all lead to the empty view. lifeList
            // then stays the new empty list, so the adapter is never given null.
            if (policyListEntity != null && policyListEntity.getLifes() != null && policyListEntity.getLifes().size() > 0) {
                lifeList = policyListEntity.getLifes();

                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            } else {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            lifeAdapter = new PolicyListAdapter3(getActivity(), lifeList);
            listView.setAdapter(lifeAdapter);
        } else if (type == TYPE_CAR) {
            carPolicyList = new ArrayList<>();
            // Same rule as the life branch: the list shows only when the entity holds at least one
            // car policy.
            if (policyListEntity != null && policyListEntity.getCarPolicy() != null && policyListEntity.getCarPolicy().size() > 0) {
                carPolicyList = policyListEntity.getCarPolicy();

                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            } else {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            carAdapter = new CarPolicyAdapter(getActivity(), carPolicyList);
            listView.setAdapter(carAdapter);
        }
    }

    /**
     * Both values travel in the arguments bundle, so they are restored if the system recreates the
     * fragment.
     */
    public static PolicyListFragment newInstance(int type, PolicyListEntity policyListEntity) {
        PolicyListFragment fragment = new PolicyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("policyListEntity", policyListEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置右上角编辑功能
     */
    private void setupEditAction() {

        ((BaseFragmentActivity) getActivity()).setRightTextButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("initData1: ", editing+","+type);
                // This analytics event is recorded on every tap of the title button, even when the
                // list is empty and nothing toggles.
                MobclickAgent.onEvent(getActivity(), "InsPolicy_PersonalPolicyPage_Modify");

                if (type == TYPE_LIFE) {
                    Log.i("initData5: ", editing+","+type);
                    // Toggling needs a non-empty list. While editing, the title shows 取消 in a
                    // tinted font; otherwise it shows 编辑.
                    if (lifeList != null && lifeList.size() > 0) {
                        Log.i("initData6: ", editing+","+type);
                        if (editing) {
                            ((BaseFragmentActivity) getActivity()).setRightTextHtml("编辑");
                            Log.i("initData2: ", editing+",");
                            editing = false;
                        } else {
                            ((BaseFragmentActivity) getActivity()).setRightTextHtml("<font color=\"#17c3d2\">取消</font>");
                            Log.i("initData3: ", editing+",");
                            editing = true;
                        }
                        // The adapter gets the same list with the new flag so it can redraw in or
                        // out of edit mode.
                        lifeAdapter.setData(lifeList, editing);
                        Log.i("initData9: ", "000");
                    }else {
                        Log.i("initData7: ", editing+","+type+","+lifeList.size());
                    }
                } else {
                    Log.i("initData4: ", editing+",");
                    // The else branch covers every type other than TYPE_LIFE and follows the same
                    // toggle rule, updating carAdapter through updateData.
                    if (carPolicyList != null && carPolicyList.size() > 0) {
                        if (editing) {
                            ((BaseFragmentActivity) getActivity()).setRightTextHtml("编辑");
                            editing = false;
                        } else {
                            ((BaseFragmentActivity) getActivity()).setRightTextHtml("<font color=\"#17c3d2\">取消</font>");
                            editing = true;
                        }
                        carAdapter.updateData(carPolicyList, editing);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returning to a page always drops edit mode, so a page is never shown while still
        // editing.
        if (isVisibleToUser) {
            editing = false;
            // After initAdapter only the list for this page's type is non-null, and both lists are
            // null before onCreateView. These checks therefore reach the matching adapter and skip
            // calls made too early.
            if (lifeList != null) {
                lifeAdapter.setData(lifeList, editing);
            }
            if (carPolicyList != null) {
                carAdapter.updateData(carPolicyList, editing);
            }
            // attachedActivity guards the host cast inside setupEditAction; before attach,
            // onCreateView binds the button instead.
            if (attachedActivity != null) {
                setupEditAction();
            }
        }
    }
}
