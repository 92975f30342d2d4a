/*
 * Hosts two consult lists in a ViewPager, with two buttons above it acting as tabs. Page 0 is
 * ConsultListFragment type 1 (registration) and page 1 is type 2 (insurance). Tapping a button
 * highlights it, moves the pager and logs an analytics event. Swiping calls highlightTab with
 * position + 1, so button indexes are 1-based while page positions are 0-based.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvavex.agent.R;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页面-用户列表
 */
public class ChatUserListFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private ViewPager viewPager;
    private Button registrationButton;
    private Button insureButton;

    /**
     * 切换按钮的高亮效果
     * @param selectedIndex 切换的index
     */
    private void highlightTab(int selectedIndex){
        switch (selectedIndex){
            case 1:
                registrationButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                insureButton.setBackgroundResource(R.color.white);
                break;

            case 2:
                insureButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                registrationButton.setBackgroundResource(R.color.white);
                break;
        }
    }
    private void initViews() {
        registrationButton = rootView.findViewById(R.id.btn_registration_consult);
        registrationButton.setOnClickListener(this);
        insureButton = rootView.findViewById(R.id.btn_insure_consult);
        insureButton.setOnClickListener(this);
        viewPager = rootView.findViewById(R.id.vp_consult);
        // Page order here sets the mapping used everywhere below: index 0 is registration and
        // index 1 is insurance.
        List<ConsultListFragment> fragments = new ArrayList<>();
        //挂号咨询列表
        ConsultListFragment fragment1 = ConsultListFragment.newInstance(1);
        fragments.add(fragment1);
        //投保咨询列表
        ConsultListFragment fragment2 = ConsultListFragment.newInstance(2);
        fragments.add(fragment2);
        // The child fragment manager is used because the pages are nested inside this fragment.
        ChatPagerAdapter adapter = new ChatPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The page listener is attached only after this call, so starting on page 0 does not call
        // highlightTab.
        viewPager.setCurrentItem(0);
        // The limit equals the page count (2), so both pages stay created and switching does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the page position to the button index: page 0 gives 1 and page 1 gives
                // 2.
                highlightTab(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ChatUserListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_user_list_page, container, false);
        initViews();
        return rootView;
    }

    /**
     * Serves the prebuilt fragment list as it is, so each pager position is the list index.
     */
    public class ChatPagerAdapter extends FragmentPagerAdapter {
        private List<ConsultListFragment> fragments;
        public ChatPagerAdapter(FragmentManager fm, List<ConsultListFragment> fragments) {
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_registration_consult:
                // The highlight is applied directly. If setCurrentItem changes the page,
                // onPageSelected applies the same highlight again, which has no further effect.
                highlightTab(1);
                viewPager.setCurrentItem(0);
                //友盟埋点
                UmengEvents.init(getActivity());
                // Both buttons log the same event id and differ only by the remark value.
                UmengEvents.onEvent("click_Consoult_ConsoultPage_ListType", "remark", "挂号咨询");
                break;
            case R.id.btn_insure_consult:
                highlightTab(2);
                viewPager.setCurrentItem(1);
                //友盟埋点
                UmengEvents.init(getActivity());
                UmengEvents.onEvent("click_Consoult_ConsoultPage_ListType", "remark", "投保咨询");
                break;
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
}
