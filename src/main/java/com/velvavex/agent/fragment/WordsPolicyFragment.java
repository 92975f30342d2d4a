/*
 * Shows a user's policies in two swipeable pages: personal insurance at index 0 and car insurance
 * at index 1. Each page is a PolicyListFragment built from the same PolicyListEntity. Tapping a
 * tab button logs an analytics event, restyles the buttons and moves the pager. Swiping reaches
 * the same styling through onPageSelected, so the button styles follow the current page either
 * way. Until the first change, the buttons keep their styles from the layout.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyListEntity;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

public class WordsPolicyFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private ViewPager viewPager;
    private Button personalButton;
    private Button carButton;
    private PolicyListEntity policyEntity;

    /**
     * The entity goes into the arguments, from which onCreateView reads it before the pages are
     * built.
     */
    public static WordsPolicyFragment newInstance(PolicyListEntity policyEntity){
        WordsPolicyFragment fragment = new WordsPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("policyListEntity", policyEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        policyEntity = (PolicyListEntity) getArguments().getSerializable("policyListEntity");
        rootView = inflater.inflate(R.layout.fragment_words_policy, container, false);
        initViewPager();
        return rootView;
    }

    /**
     * 0 highlights the personal button and greys the car button, 1 does the reverse; any other
     * value changes nothing.
     */
    private void updateTabStyle(int type){
        switch (type){
            case 0://人身保险

                personalButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                carButton.setBackgroundResource(R.color.white);
                personalButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_black));
                carButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            case 1://车险
                carButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                personalButton.setBackgroundResource(R.color.white);
                carButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_black));
                personalButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_gray2));
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(){
        personalButton = (Button) rootView.findViewById(R.id.btn_personal_insurance);
        personalButton.setOnClickListener(this);
        carButton = (Button) rootView.findViewById(R.id.btn_car_insurance);
        carButton.setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // List positions match the tab indices used by updateTabStyle and onClick.
        ArrayList<PolicyListFragment> list = new ArrayList<>();
        list.add(PolicyListFragment.newInstance(0,policyEntity));
        list.add(PolicyListFragment.newInstance(1, policyEntity));
        PolicyPagerAdapter adapter = new PolicyPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count (2), so neither page is torn down when off screen.
        viewPager.setOffscreenPageLimit(list.size());
        // The listener is set after setCurrentItem(0), so that initial selection does not call
        // updateTabStyle.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_personal_insurance:
                UmengEvents.init(getActivity());
                UmengEvents.onEvent("InsPolicy_PersonalPolicyPage_PolicyType", "remark", "人身保险");
                updateTabStyle(0);
                // Changing the page also fires onPageSelected, which applies the same style again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_car_insurance:
                UmengEvents.init(getActivity());
                UmengEvents.onEvent("InsPolicy_PersonalPolicyPage_PolicyType", "remark", "车险");
                updateTabStyle(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Serves the prebuilt page fragments by position. FragmentPagerAdapter calls getItem only when
     * the child manager has no fragment for that position yet, so restored fragments are reused
     * instead of these instances.
     */
    public class PolicyPagerAdapter extends FragmentPagerAdapter {

        private List<PolicyListFragment> fragments;

        public PolicyPagerAdapter(FragmentManager fm, List<PolicyListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Always 2 here, as initViewPager adds exactly two pages.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
