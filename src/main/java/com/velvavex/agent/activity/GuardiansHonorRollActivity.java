/*
 * Shows three honor-roll lists as ViewPager pages, each a fragment created with its index 0 to 2,
 * and keeps three buttons in step with the visible page. A button click restyles the buttons and
 * moves the pager. A swipe reaches the same styling through the page-change listener, so both
 * paths go through updateTabSelection. All three fragments stay alive, because the offscreen limit
 * equals the fragment count.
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

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.fragment.GuardiansHonorRollFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟光荣榜
 */
public class GuardiansHonorRollActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<GuardiansHonorRollFragment> fragments;

    private Button teammateListButton;
    private Button regListButton;
    private Button classListButton;

    /**
     * Marks the button for index as selected (selected background, black text) and resets the
     * other two to white with gray text. The button order is teammate, reg, class, matching the
     * fragment indices, and an index outside 0 to 2 changes nothing.
     */
    private void updateTabSelection(int index){
        switch (index){
            case 0:
                teammateListButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                regListButton.setBackgroundResource(R.color.white);
                classListButton.setBackgroundResource(R.color.white);
                teammateListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                regListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                classListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            case 1:
                regListButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                teammateListButton.setBackgroundResource(R.color.white);
                classListButton.setBackgroundResource(R.color.white);
                regListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                teammateListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                classListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
            case 2:
                classListButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                regListButton.setBackgroundResource(R.color.white);
                teammateListButton.setBackgroundResource(R.color.white);
                classListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                teammateListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                regListButton.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                break;
        }
    }

    private void initTitle(){
        setTitleText("联盟光荣榜");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        teammateListButton = (Button) findViewById(R.id.teammate_list);
        teammateListButton.setOnClickListener(this);
        regListButton = (Button) findViewById(R.id.reg_list);
        regListButton.setOnClickListener(this);
        classListButton = (Button) findViewById(R.id.class_list);
        classListButton.setOnClickListener(this);
    }

    private void initViewPager() {
        fragments = new ArrayList<GuardiansHonorRollFragment>();
        // Fragment i is created with i, so the pager position, the fragment index and the
        // updateTabSelection index are always the same number.
        for (int i = 0; i < 3; i++) {
            GuardiansHonorRollFragment fragment = GuardiansHonorRollFragment.newInstance(i);
            fragments.add(fragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        viewPager.setCurrentItem(0);
        // With three fragments the limit is 3, so switching pages never destroys a neighbour's
        // fragment view.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    public static void start(Context context){
        Intent intent = new Intent(context, GuardiansHonorRollActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardians_honor_roll);
        initTitle();
        initViews();
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.teammate_list:
                updateTabSelection(0);
                // Styling happens first, then the pager moves; when the page actually changes,
                // onPageSelected repeats the same styling for the same index.
                viewPager.setCurrentItem(0);
                break;
            case R.id.reg_list:
                updateTabSelection(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.class_list:
                updateTabSelection(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.nvite_friends_layout:
                // Opens the poster page in the in-app browser with fast close enabled.
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.POSTER_URL);
                entity.setTitle("原创海报");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(this, entity);
                break;
        }
    }

    /**
     * Only page selection matters; the scroll callbacks are left empty, and onPageSelected
     * forwards the new index to updateTabSelection.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // 当滑动切换页面时，改变选中状态
            updateTabSelection(index);
        }
    }

    /**
     * Serves fragments by position from the list passed in. FragmentPagerAdapter calls getItem
     * only when the fragment manager holds no fragment for that position yet, so the list must
     * keep the fragments in index order.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<GuardiansHonorRollFragment> fragList;

        public TabPagerAdapter(FragmentManager fm,
                               List<GuardiansHonorRollFragment> fragList) {
            super(fm);
            // Keeps the same list object the activity built, not a copy, so getCount follows its
            // size.
            this.fragList = fragList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragList.get(arg0);

        }

        @Override
        public int getCount() {
            return fragList.size();
        }
    }
}
