/*
 * Shows one client's details as three swipeable pages, with a row of three buttons acting as tabs
 * above them. start puts the client id into an Intent, onCreate reads it back, and initViews
 * passes it to each page's fragment factory. Button styling and the ViewPager are kept in step
 * from both sides: a click calls selectTab and moves the pager, and a swipe reaches selectTab
 * through onPageSelected. Positions 0, 1 and 2 must agree across the fragment list order, the
 * cases in selectTab and the cases in onClick.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ChatDiagnosisResultFragment;
import com.velvavex.agent.fragment.ChatInsureTrackFragment;
import com.velvavex.agent.fragment.ChatUserInfoFragment2;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInformationActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Client id taken from the launching Intent, or null if the extra was absent; it is passed
     * unchanged to all three fragments.
     */
    private String userId;
    private ViewPager viewPager;
    private Button userInfoButton;
    private Button insureTrackButton;
    private Button diagnosisResultButton;

    /**
     * Restyles all three buttons together so that exactly one looks selected: that one gets the
     * selected drawable and black text, and the other two get white backgrounds and gray text. An
     * index outside 0 to 2 matches no case and changes nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                userInfoButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                insureTrackButton.setBackgroundResource(R.color.white);
                diagnosisResultButton.setBackgroundResource(R.color.white);
                userInfoButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                insureTrackButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                diagnosisResultButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                break;
            case 1:
                insureTrackButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                userInfoButton.setBackgroundResource(R.color.white);
                diagnosisResultButton.setBackgroundResource(R.color.white);
                insureTrackButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                userInfoButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                diagnosisResultButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                break;
            case 2:
                diagnosisResultButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                userInfoButton.setBackgroundResource(R.color.white);
                insureTrackButton.setBackgroundResource(R.color.white);
                diagnosisResultButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                userInfoButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                insureTrackButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                break;
        }
    }

    private void initTitleBar() {
        setTitleText("用户资料");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView, because it looks views up in the inflated layout, and after
     * userId is read, because the fragments are built from it.
     */
    private void initViews() {
        userInfoButton = (Button) findViewById(R.id.user_info_button);
        userInfoButton.setOnClickListener(this);
        insureTrackButton = (Button) findViewById(R.id.insure_track_button);
        insureTrackButton.setOnClickListener(this);
        diagnosisResultButton = (Button) findViewById(R.id.diagnosis_result);
        diagnosisResultButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChatUserInfoFragment2.newInstance(userId));
        fragments.add(ChatInsureTrackFragment.newInstance(userId));
        fragments.add(ChatDiagnosisResultFragment.newInstance(userId));

        viewPager.setAdapter(new ChatUserInformationPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // A limit equal to the page count (3) keeps every page alive once it has been created, so
        // switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The listener is attached after setCurrentItem(0), so nothing fires at startup and the
        // first button's look at launch comes from the layout.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The extra key "userId" must match the key onCreate reads.
     */
    public static void start(Context context, String clientId) {
        Intent starter = new Intent(context, ChatUserInformationActivity.class);
        starter.putExtra("userId", clientId);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // selectTab is called directly because ViewPager dispatches onPageSelected only when the
        // item actually changes. When it does change, selectTab runs a second time through the
        // listener, which just reapplies the same state.
        switch (v.getId()) {
            case R.id.user_info_button:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.insure_track_button:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.diagnosis_result:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        // Read before initViews so the fragments receive the id.
        userId = getIntent().getStringExtra("userId");
        initTitleBar();
        initViews();
    }

    /**
     * Serves a fixed list built by the caller instead of creating fragments inside getItem.
     */
    public class ChatUserInformationPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ChatUserInformationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
