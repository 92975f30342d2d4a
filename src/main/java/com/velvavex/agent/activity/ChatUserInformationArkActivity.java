/*
 * Shows one client's details as three swipeable pages, using a tab row where each tab is a
 * clickable layout with a label and an underline indicator. start passes the client id in an
 * Intent, onCreate reads it, and initViews builds the three fragments from it, in the order user
 * info, insure track, then ChatInsureTrackFragment2. selectTab keeps label colour, label size and
 * indicator visibility in line with the pager. It is reached from tab clicks in onClick and from
 * swipes through onPageSelected. Tab index, fragment list position and switch case must all stay
 * aligned.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ChatInsureTrackFragment2;
import com.velvavex.agent.fragment.ChatUserInfoFragment;
import com.velvavex.agent.fragment.InsureTrackFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInformationArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Client id from the Intent extra "userId"; null when the caller supplied none, and passed
     * as-is to each fragment.
     */
    private String userId;
    private ViewPager viewPager;

    /**
     * Clickable containers for the three tabs; clicks are routed by view id in onClick.
     */
    private RelativeLayout userInfoLayout;
    private RelativeLayout insureTrackLayout;
    private RelativeLayout diagnosisResultLayout;

    private TextView userInfoTextView;
    private TextView insureTrackTextView;
    private TextView diagnosisResultTextView;

    /**
     * Underline views; selectTab makes only the chosen one visible and sets the rest to GONE, so
     * they take no space.
     */
    private View userInfoIndicator;
    private View insureTrackIndicator;
    private View diagnosisResultIndicator;

    /**
     * Highlights one tab: dark 333333 text at size 16 for the chosen label, and 999999 text at
     * size 14 for the other two. The sizes are passed to setTextSize(float), which reads them as
     * scaled pixels. Any index other than 0, 1 or 2 leaves every view as it was.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                userInfoTextView.setTextColor(getResources().getColor(R.color.ui_lib_333333));
                insureTrackTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));
                diagnosisResultTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));

                userInfoTextView.setTextSize(16);
                insureTrackTextView.setTextSize(14);
                diagnosisResultTextView.setTextSize(14);

                userInfoIndicator.setVisibility(View.VISIBLE);
                insureTrackIndicator.setVisibility(View.GONE);
                diagnosisResultIndicator.setVisibility(View.GONE);
                break;
            case 1:
                userInfoTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));
                insureTrackTextView.setTextColor(getResources().getColor(R.color.ui_lib_333333));
                diagnosisResultTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));

                userInfoTextView.setTextSize(14);
                insureTrackTextView.setTextSize(16);
                diagnosisResultTextView.setTextSize(14);

                userInfoIndicator.setVisibility(View.GONE);
                insureTrackIndicator.setVisibility(View.VISIBLE);
                diagnosisResultIndicator.setVisibility(View.GONE);
                break;
            case 2:
                userInfoTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));
                insureTrackTextView.setTextColor(getResources().getColor(R.color.ui_lib_999999));
                diagnosisResultTextView.setTextColor(getResources().getColor(R.color.ui_lib_333333));

                userInfoTextView.setTextSize(14);
                insureTrackTextView.setTextSize(14);
                diagnosisResultTextView.setTextSize(16);

                userInfoIndicator.setVisibility(View.GONE);
                insureTrackIndicator.setVisibility(View.GONE);
                diagnosisResultIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initTitleBar() {
        setTitleText("客户资料");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // These ids are the same ones used by the button-based screen, but here they must name
        // RelativeLayouts in activity_user_information1, or the casts throw ClassCastException.
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_button);
        userInfoTextView = (TextView) findViewById(R.id.tv_user_info_button);
        userInfoLayout.setOnClickListener(this);
        insureTrackLayout = (RelativeLayout) findViewById(R.id.insure_track_button);
        insureTrackTextView = (TextView) findViewById(R.id.tv_insure_track_button);
        insureTrackLayout.setOnClickListener(this);
        diagnosisResultLayout = (RelativeLayout) findViewById(R.id.diagnosis_result);
        diagnosisResultTextView = (TextView) findViewById(R.id.tv_diagnosis_result);
        diagnosisResultLayout.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        userInfoIndicator = findViewById(R.id.view_0);
        insureTrackIndicator = findViewById(R.id.view_1);
        diagnosisResultIndicator = findViewById(R.id.view_2);

        // List order fixes tab order, and the third tab, behind the diagnosis result layout, shows
        // ChatInsureTrackFragment2.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChatUserInfoFragment.newInstance(userId));
        fragments.add(InsureTrackFragment.newInstance(userId));
        fragments.add(ChatInsureTrackFragment2.newInstance(userId));

        viewPager.setAdapter(new ChatUserInformationArkPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Three pages with a limit of 3 means no page is ever destroyed once it has been built.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Registered after the initial setCurrentItem(0), so the first tab's highlight at launch
        // depends on the layout's own defaults.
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
     * Pairs with onCreate through the shared key "userId".
     */
    public static void start(Context context, String clientId) {
        Intent starter = new Intent(context, ChatUserInformationArkActivity.class);
        starter.putExtra("userId", clientId);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // Calling selectTab here covers taps on the tab that is already current, because
        // setCurrentItem to the same item raises no onPageSelected. For a different tab, the
        // listener calls selectTab again with the same index, which repeats identical settings.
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
        // The layout must be set before initViews runs, because every findViewById there depends
        // on it.
        setContentView(R.layout.activity_user_information1);
        // Read before initViews so each fragment is created with the id.
        userId = getIntent().getStringExtra("userId");
        initTitleBar();
        initViews();
    }

    /**
     * Wraps the prebuilt fragment list and returns items by position; getCount follows the list
     * size.
     */
    public class ChatUserInformationArkPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ChatUserInformationArkPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
