/*
 * Builds a row of role tabs and one recommendation list page per role, both from a server list of
 * roles. loadRoles runs from onCreateView and again whenever setUserVisibleHint reports the
 * fragment visible. A successful load with at least one role rebuilds the ViewPager, recreates the
 * tab views and selects the first tab. Tab i, role i and page i belong together, and selectTab
 * keeps the tab colours in step with both taps and swipes.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.RecommendRoleEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MedicineRecommendFragment extends BaseFragment {

    /**
     * Log tag for failed role loads.
     */
    protected static final String TAG = "MedicineRecommendFragment";
    private View rootView;
    /**
     * 分页
     */
    private ViewPager viewPager;
    /**
     * tab
     */
    private LinearLayout tabLayout;
    /**
     * 保存tab view 的列表
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * 角色 tab
     */
    private List<RecommendRoleEntity> roles = new ArrayList<>();
    /**
     * 子页面的列表
     */
    private List<MedicineRecommendListFragment> pageFragments;

    public MedicineRecommendFragment() {
    }

    /**
     * Sets every tab's text to black, then sets the given tab to indigo. It loops over
     * roles.size() but reads tabViews at each index, so both lists must have the same length.
     */
    @SuppressLint("NewApi")
    private void selectTab(TextView view) {
        Resources resources = getActivity().getResources();
        for (int i = 0; i < roles.size(); i++) {
            TextView tabView = tabViews.get(i);
            tabView.setTextColor(resources.getColor(R.color.ui_lib_common_black));
        }
        view.setTextColor(resources.getColor(R.color.ui_lib_common_indigo1));
    }

    /**
     * 加载角色列表
     */
    private void loadRoles() {
        // Called from onCreateView and again whenever the fragment becomes visible. Each
        // successful call with roles replaces tabViews and tabLayout with one tab view per role.
        AgentApi.getAllRecommendRoles(new ResponseCallback<SimpleJsonEntity<List<RecommendRoleEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RecommendRoleEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    // roles is replaced even when the reply is empty. In that case the earlier
                    // tabs and pager stay, and the loop below adds nothing.
                    roles = response.getList();
                    if (roles.size() > 0) {
                        tabViews.clear();
                        tabLayout.removeAllViews();
                        // initViewPager reads roles, so it must run after the assignment above.
                        initViewPager();
                    }
                    for (int i = 0; i < roles.size(); i++) {
                        final RecommendRoleEntity role = roles.get(i);
                        // Copied into a final so each click listener remembers its own tab index.
                        final int position = i;
                        final TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.medicine_recommend_tab, null);
                        tabView.setText(role.getRelation());
                        tabViews.add(tabView);
                        // A width of 0 with weight 1 splits the bar evenly. With 4 roles, each tab
                        // gets a quarter of the width, minus 6dp on each side and 12dp below.
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(
                                DisplayUtil.dp2px(getActivity(), 6),
                                0,
                                DisplayUtil.dp2px(getActivity(), 6),
                                DisplayUtil.dp2px(getActivity(), 12));
                        params.weight = 1;
                        params.gravity = Gravity.CENTER;
                        tabView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tab is highlighted directly. Moving the pager also fires
                                // onPageSelected, which highlights the same tab again.
                                selectTab(tabViews.get(position));
                                viewPager.setCurrentItem(position);
                                UmengEvents.init(getActivity());
                                UmengEvents.onEvent("click_InsCollege_InsCollegePage_TypeListRole", "remark", role.getRelation());
                            }
                        });
                        tabLayout.addView(tabView, params);
                    }
                    // The pager was reset to page 0 in initViewPager, so the first tab is
                    // highlighted to match.
                    if (tabViews.size() > 0) {
                        selectTab(tabViews.get(0));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // On failure the message is logged and a toast is shown, and any tabs and pages
                // from earlier loads remain.
                Log.e(TAG, responseString, throwable);
                showToast("加载失败，请检查网络");
            }
        });
    }

    private void initTabLayout() {
        tabLayout = rootView.findViewById(R.id.ll_tab);
    }

    /**
     * 初始化页面
     */
    private void initViewPager() {
        // Runs on every successful non-empty load and creates new page fragments and a new adapter
        // each time.
        viewPager = rootView.findViewById(R.id.vp_products);
        pageFragments = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            // Each page is created with its role's id, in the same order as the tabs.
            MedicineRecommendListFragment fragment = MedicineRecommendListFragment.newInstance(roles.get(i).getId());
            pageFragments.add(fragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(adapter);
        // The listener keeps the tab highlight in step when the user swipes between pages.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        viewPager.setCurrentItem(0);
        // The limit equals the role count, so every role page stays created while the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(pageFragments.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_medicine_recommend, container, false);
        initTabLayout();
        loadRoles();
        return rootView;
    }


    /**
     * Maps a selected page back to the tab with the same index.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Assumes tabViews has an entry for every page position, which holds after a rebuild
            // because both are made from the same roles list.
            TextView view = tabViews.get(position);
            selectTab(view);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Returns the page fragments built in initViewPager, and each position is the list index.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<MedicineRecommendListFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<MedicineRecommendListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each time the fragment is reported visible, roles are requested again, so the tabs and pages
     * are rebuilt from the server list on every visit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadRoles();
        }
    }
}
