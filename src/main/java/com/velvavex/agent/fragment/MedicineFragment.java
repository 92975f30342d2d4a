/*
 * Shows a pager of four product lists with a row of tabs above it, and a header with back,
 * recommendation and share buttons. onCreateView reads the display metrics, then bindHeader wires
 * the header, tabs and pager, and after that the tab matching the "type" argument is selected by a
 * simulated click. A tab click moves the pager, highlights the tab and logs an analytics event. A
 * swipe highlights the tab through TabPageListener, so both paths end in highlightTab. Tab
 * positions 0 to 3 show the page types 1, 2, 3 and 5.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MedicineRecommendActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RecommendRoleEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MedicineFragment extends BaseFragment {

    private static final String TAG = "MedicineFragment";
    private final int tabCount = 4;
    private RelativeLayout backButton;
    private TextView deathTab;
    private TextView diseaseTab;
    private TextView financeTab;
    private TextView modelButton;
    private TextView propertyTab;
    private View rootView;
    /**
     * Holds the "type" argument; -1 means no tab is preselected.
     */
    private int currentType = -1;
    private List<SearchProductListFragment> pages;
    private ViewPager viewPager;
    private DisplayMetrics metrics;


    /**
     * Resets every tab to black, then colors only the given one indigo, so exactly one tab is
     * highlighted after each call.
     */
    @SuppressLint({"NewApi"})
    private void highlightTab(TextView v) {
        Resources res = getActivity().getResources();
        this.deathTab.setTextColor(res.getColor(R.color.ui_lib_common_black));
        this.deathTab.setTextColor(res.getColor(R.color.ui_lib_common_black));
        this.diseaseTab.setTextColor(res.getColor(R.color.ui_lib_common_black));
        this.propertyTab.setTextColor(res.getColor(R.color.ui_lib_common_black));
        this.financeTab.setTextColor(res.getColor(R.color.ui_lib_common_black));
        v.setTextColor(res.getColor(R.color.ui_lib_common_indigo1));
    }

    /**
     * Maps pager positions to tabs: 0 death, 1 disease, 2 finance, 3 property; any other index
     * falls back to the finance tab.
     */
    private TextView tabAt(int index) {
        if (index == 0) {
            return this.deathTab;
        }
        if (index == 1) {
            return this.diseaseTab;
        }
        if (index == 2) {
            return this.financeTab;
        }
        if (index == 3) {
            return this.propertyTab;
        }
        return this.financeTab;
    }

    /**
     * Each listener carries the index of its tab, which equals its page position in the pager.
     */
    private void bindTabs() {
        this.deathTab = (TextView) this.rootView.findViewById(R.id.tv_death);
        this.deathTab.setOnClickListener(new TabClickListener(0));
        this.diseaseTab = (TextView) this.rootView.findViewById(R.id.tv_disease);
        this.diseaseTab.setOnClickListener(new TabClickListener(1));
        this.financeTab = (TextView) this.rootView.findViewById(R.id.tv_finance);
        this.financeTab.setOnClickListener(new TabClickListener(2));
        this.propertyTab = (TextView) this.rootView.findViewById(R.id.property_textview);
        this.propertyTab.setOnClickListener(new TabClickListener(3));
    }

    /**
     * Needs rootView to be inflated first; it also calls bindTabs and initPager, so every tab and
     * the pager exist before onCreateView simulates a tab click.
     */
    private void bindHeader() {
        this.modelButton = (TextView) this.rootView.findViewById(R.id.tv_model);
        this.backButton = (RelativeLayout) this.rootView.findViewById(R.id.back_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();

            }
        });
        this.modelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the message-code login screen and no roles request
                // is made.
                if (LoginCache.getInstance().isLoggedIn()) {
                    AgentApi.getAllRecommendRoles(new ResponseCallback<SimpleJsonEntity<List<RecommendRoleEntity>>>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RecommendRoleEntity>> entity) {
                            // Status 1 opens the recommendation screen and logs a click event; any
                            // other status shows a toast and opens the AI diagnosis URL in the
                            // browser with fast close turned on.
                            if (entity.getStatus() == 1) {
                                MedicineRecommendActivity.start(getActivity());
                                MobclickAgent.onEvent(getActivity(), "click_InsCollege_InsCollegePage_Filter");
                                return;
                            }
                            showToast("您还没自诊");
                            BrowserParamEntity param = new BrowserParamEntity();
                            param.setUrl(AppConstants.AI_DIAGNOSIS_URL);
                            param.setTitle("人工智能诊断");
                            param.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), param);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                            // On a network failure it logs the response text with the error and
                            // shows a toast; no screen is opened.
                            Log.e("MedicineFragment", responseString, error);
                            showToast("加载失败，请检查网络");
                        }
                    });
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
            }
        });

        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        bindTabs();
        initPager();
    }

    /**
     * Builds the pages in a fixed order, so pager position i shows the list type at index i of (1,
     * 2, 3, 5).
     */
    private void initPager() {
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.vp_products);
        this.pages = new ArrayList();
        SearchProductListFragment page1 = SearchProductListFragment.newInstance(1);
        this.pages.add(page1);
        SearchProductListFragment page2 = SearchProductListFragment.newInstance(2);
        this.pages.add(page2);
        SearchProductListFragment page3 = SearchProductListFragment.newInstance(3);
        this.pages.add(page3);
        // The fourth page uses type 5, not 4, which matches case 5 in onCreateView.
        SearchProductListFragment page4 = SearchProductListFragment.newInstance(5);
        this.pages.add(page4);
        // The pager adapter uses the child fragment manager, not the activity's fragment manager.
        this.viewPager.setAdapter(new ProductPagerAdapter(getChildFragmentManager(), this.pages));
        this.viewPager.setOnPageChangeListener(new TabPageListener());
        this.viewPager.setCurrentItem(0);
        // With the limit equal to the page count (4), every page stays attached once it has been
        // created, so switching tabs does not rebuild the lists.
        this.viewPager.setOffscreenPageLimit(pages.size());
    }

    public static MedicineFragment newInstance(int type) {
        MedicineFragment fragment = new MedicineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_product, container, false);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        bindHeader();
        // Throws if the fragment was not built through newInstance, because getArguments is then
        // null.
        this.currentType = getArguments().getInt("type");
        if (this.currentType != -1) {
            // Maps the argument to a tab: 1 goes to death (0), 2 to disease (1), 3 to finance (2),
            // 5 to property (3). For example, newInstance(5) clicks propertyTab, which moves the
            // pager to position 3 and highlights that tab. Any other value leaves the pager on
            // position 0 with no tab highlighted.
            switch (this.currentType) {
                case 1:
                    this.deathTab.performClick();
                    break;
                case 2:
                    this.diseaseTab.performClick();
                    break;
                case 3:
                    this.financeTab.performClick();
                    break;
                case 5:
                    this.propertyTab.performClick();
                    break;
            }
        }
        return this.rootView;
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
     * Also runs for the simulated clicks in onCreateView, so a preselected tab logs its analytics
     * event as well.
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(this.tabIndex);
            // Highlights the tab directly, because onPageSelected is not called when the pager is
            // already on that item.
            MedicineFragment.this.highlightTab(tabAt(this.tabIndex));
            // Every tab logs the same event name, with a remark naming the tab; init runs before
            // each event.
            switch (this.tabIndex) {
                case 0:
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Home_HomePage_Menu", "remark", "身故险");
                    return;
                case 1:
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Home_HomePage_Menu", "remark", "疾病险");
                    return;
                case 2:
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Home_HomePage_Menu", "remark", "理财险");
                    return;
                case 3:
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Home_HomePage_Menu", "remark", "财产险");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns the prebuilt pages by position; the count follows the list size, so pages are never
     * created here.
     */
    public class ProductPagerAdapter extends FragmentPagerAdapter {
        private List<SearchProductListFragment> pages;

        public ProductPagerAdapter(FragmentManager fm, List<SearchProductListFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.pages.get(position);
        }
    }

    /**
     * Only onPageSelected does anything; it keeps the highlight in step with swipes.
     */
    public class TabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(tabAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Passes five slots of listeners to the dialog. Slots 0 and 1 share the same web page to
     * WeChat with last argument 0 and 1, slots 2 and 3 are null, and slot 4 shares the link to
     * WeWork. Each listener dismisses the dialog after sharing.
     */
    private void showShareDialog() {
        final String shareUrl = AppConstants.MEDICINE_SHARE_URL;
        final ShareDialog dialog = new ShareDialog(getActivity());
        dialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpage(getActivity(), shareUrl, "药学院", "萌主原创保险产品测评文章",
                        R.drawable.img_wechat_share_default, 0);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpage(getActivity(), shareUrl, "药学院", "萌主原创保险产品测评文章",
                        R.drawable.img_wechat_share_default, 1);
                dialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {
            public void onClick(View v) {
                WeWorkShare.getInstance().shareLinkToWeWork(getActivity(), shareUrl, "药学院", "萌主原创保险产品测评文章", "");
                dialog.dismiss();
            }
        }});
    }
}
