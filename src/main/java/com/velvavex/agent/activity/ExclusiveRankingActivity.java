/*
 * Shows up to four categories of ranked goods, fetched once through AgentApi.getExclusiveRanking
 * with the request entity that start puts into the launch intent. onCreate builds the views in
 * initViews, creates the adapter in initAdapter, then calls loadRanking, which fills the titles,
 * the tab labels and the four category lists, and hands the first list to the adapter. There are
 * two copies of the tab row: one inside the list header and one pinned in the activity layout.
 * Every tab click updates both rows, sets selectedTab and swaps the adapter's list, so the item
 * click handler uses selectedTab to find the list that was tapped. Scrolling past the header swaps
 * which tab row is visible, and tapping a goods row opens its detail page in BrowserActivity, or
 * the login screen when no one is logged in.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ExclusiveRankingAdapter;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ExclusiveRankingEntity;
import com.velvavex.agent.entity.SendExclusiveSalesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.custom.XListViewZ;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for all eight tabs and the two text links, and as the refresh
 * listener of the goods list.
 */
public class ExclusiveRankingActivity extends BaseFragmentActivity implements View.OnClickListener, XListViewZ.RefreshListener
{
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Filled only by loadCustomerInfo when its response passes the status check.
     */
    private BaseCustomerInfoEntity customerInfo;
    private ImageView bgImage;
    private TextView moreText;
    private TextView onlyText;
    private TextView titleText;
    private TextView paiText;
    private TextView paiText2;
    /**
     * Header tab row: these four TextViews live in headView and scroll away with the list.
     */
    private TextView severeIllnessTab;
    private TextView lifeInsuranceTab;
    private TextView medicalTreatmentTab;
    private TextView accidentTab;
    /**
     * Pinned tab row: these four TextViews come from the activity layout (ids ending in 1) and are
     * kept in step with the header row by onClick.
     */
    private TextView severeIllnessTopTab;
    private TextView lifeInsuranceTopTab;
    private TextView medicalTreatmentTopTab;
    private TextView accidentTopTab;
    /**
     * Container of the pinned tab row; the scroll listener shows it only while cepingTabLayout,
     * the header's tab row, is hidden.
     */
    private View tabLayout;
    private View cepingTabLayout;
    private View barLayout;
    private View footView;
    private View severeIllnessView;
    /**
     * Each category has two background views with the same id: the *Bg one found in headView and
     * the *RootBg one found through the activity's own findViewById. onClick shows exactly one of
     * each set.
     */
    private View severeIllnessBg;
    private View severeIllnessRootBg;
    private View lifeInsuranceBg;
    private View lifeInsuranceRootBg;
    private View medicalTreatmentBg;
    private View medicalTreatmentRootBg;
    private View accidentBg;
    private View accidentRootBg;
    private XListViewZ listView;
    private View headView;
    private View footerView;
    private SendExclusiveSalesEntity salesEntity;
    /**
     * The four category lists take positions 0 to 3 of riskRankList in the response, whatever
     * categories the server sends there. A list stays null when the response has fewer entries,
     * except severeIllnessGoods, which initAdapter starts as an empty list.
     */
    private List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> severeIllnessGoods;
    private List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> lifeInsuranceGoods;
    private List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> medicalTreatmentGoods;
    private List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> accidentGoods;
    private View accidentView;
    private View medicalTreatmentView;
    /**
     * Header wrappers of tabs two to four; loadRanking hides those beyond the number of categories
     * returned.
     */
    private View accidentLayout;
    private View medicalTreatmentLayout;
    private View lifeInsuranceLayout;
    private TextView placeholderText;
    private ExclusiveRankingAdapter goodsAdapter;
    /**
     * Ranges from 1 to 4 and names the category whose list the adapter holds. It starts at 1
     * because loadRanking gives the adapter severeIllnessGoods first. The item click handler
     * relies on it matching the adapter's data.
     */
    private int selectedTab = 1;



    /**
     * Requests the ranking and, on a successful response, updates the header texts, the tab labels
     * and visibility, and the adapter. On failure the callback does nothing, so the screen keeps
     * its initial empty state.
     */
    private void loadRanking(SendExclusiveSalesEntity sendExclusiveSalesEntity) {
        AgentApi.getExclusiveRanking(sendExclusiveSalesEntity, new ResponseCallback<SimpleJsonArkEntity<ExclusiveRankingEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ExclusiveRankingEntity> entity) {
                // The response is used only when data is present and the code is the string 0000.
                // Any other response leaves every view as it was.
                if (entity.getData() != null && entity.getCode().equals("0000")) {
                    paiText.setText(entity.getData().getPrompt());
                    paiText2.setText(entity.getData().getUpdateTime());
                    titleText.setText(entity.getData().getTitle());

                    // With no categories, the header tab row and the footer's inner view are
                    // hidden and the list stays empty.
                    if (entity.getData().getRiskRankList().size() == 0){
                        cepingTabLayout.setVisibility(View.GONE);
                        footView.setVisibility(View.GONE);
                    } else {
                        cepingTabLayout.setVisibility(View.VISIBLE);
                        // Highlights the first category in the header row to match the adapter's
                        // starting list; the pinned row's first background was already shown in
                        // initViews.
                        severeIllnessBg.setVisibility(View.VISIBLE);
                        footView.setVisibility(View.VISIBLE);
                    }

                    // Category i (0-based) fills the i-th list and the labels of both its tabs.
                    // For example, three categories fill indices 0, 1 and 2, and accidentGoods
                    // stays null.
                    if (entity.getData().getRiskRankList().size() > 0) {
                        severeIllnessGoods = entity.getData().getRiskRankList().get(0).getGoodsRankList();
                        severeIllnessTab.setText(entity.getData().getRiskRankList().get(0).getCategoryName());
                        severeIllnessTopTab.setText(entity.getData().getRiskRankList().get(0).getCategoryName());
                    }
                    if (entity.getData().getRiskRankList().size() > 1) {
                        lifeInsuranceGoods = entity.getData().getRiskRankList().get(1).getGoodsRankList();
                        lifeInsuranceTab.setText(entity.getData().getRiskRankList().get(1).getCategoryName());
                        lifeInsuranceTopTab.setText(entity.getData().getRiskRankList().get(1).getCategoryName());
                    }
                    if (entity.getData().getRiskRankList().size() > 2) {
                        medicalTreatmentGoods = entity.getData().getRiskRankList().get(2).getGoodsRankList();
                        medicalTreatmentTab.setText(entity.getData().getRiskRankList().get(2).getCategoryName());
                        medicalTreatmentTopTab.setText(entity.getData().getRiskRankList().get(2).getCategoryName());
                    }
                    if (entity.getData().getRiskRankList().size() > 3) {
                        accidentGoods = entity.getData().getRiskRankList().get(3).getGoodsRankList();
                        accidentTab.setText(entity.getData().getRiskRankList().get(3).getCategoryName());
                        accidentTopTab.setText(entity.getData().getRiskRankList().get(3).getCategoryName());
                    }
                    // Hides the tabs beyond the category count. In the header the whole wrapper
                    // layout is hidden; in the pinned row only the TextView is. For example, a
                    // count of 2 hides the medical and accident tabs in both rows. A count above 4
                    // hides nothing, and only the first four categories are used.
                    if (entity.getData().getRiskRankList().size() == 1) {
                        lifeInsuranceLayout.setVisibility(View.GONE);
                        accidentLayout.setVisibility(View.GONE);
                        medicalTreatmentLayout.setVisibility(View.GONE);
                        lifeInsuranceTopTab.setVisibility(View.GONE);
                        accidentTopTab.setVisibility(View.GONE);
                        medicalTreatmentTopTab.setVisibility(View.GONE);
                    }
                    if (entity.getData().getRiskRankList().size() == 2) {
                        accidentLayout.setVisibility(View.GONE);
                        medicalTreatmentLayout.setVisibility(View.GONE);
                        accidentTopTab.setVisibility(View.GONE);
                        medicalTreatmentTopTab.setVisibility(View.GONE);
                    }
                    if (entity.getData().getRiskRankList().size() == 3) {
                        accidentLayout.setVisibility(View.GONE);
                        accidentTopTab.setVisibility(View.GONE);
                    }
                    // Four categories make the accident tab visible again in both rows; the other
                    // tabs are left in their layout-defined state.
                    if (entity.getData().getRiskRankList().size() == 4) {
                        accidentLayout.setVisibility(View.VISIBLE);
                        accidentTopTab.setVisibility(View.VISIBLE);
                    }
                    // Shows the first category. If riskRankList was empty, severeIllnessGoods is
                    // still the empty list from initAdapter.
                    goodsAdapter.setRankItems(severeIllnessGoods);

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Sets selectedTab, resets all four header tabs to the R.color.ff999999 colour with a normal
     * typeface, then makes the given tab R.color.ff333333 and bold. The order matters: resetting
     * after the highlight would clear it. Callers pass a tab and index of the same category.
     */
    private void updateHeadTabs(TextView tab, int index) {

        selectedTab = index;

        Resources res = getResources();
        severeIllnessTab.setTextColor(res.getColor(R.color.ff999999));
        severeIllnessTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lifeInsuranceTab.setTextColor(res.getColor(R.color.ff999999));
        lifeInsuranceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        medicalTreatmentTab.setTextColor(res.getColor(R.color.ff999999));
        medicalTreatmentTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        accidentTab.setTextColor(res.getColor(R.color.ff999999));
        accidentTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tab.setTextColor(res.getColor(R.color.ff333333));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    /**
     * Same as updateHeadTabs for the pinned row; onClick calls both so the two rows always show
     * the same selection.
     */
    private void updateTopTabs(TextView tab, int index) {

        selectedTab = index;

        Resources res = getResources();
        severeIllnessTopTab.setTextColor(res.getColor(R.color.ff999999));
        severeIllnessTopTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lifeInsuranceTopTab.setTextColor(res.getColor(R.color.ff999999));
        lifeInsuranceTopTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        medicalTreatmentTopTab.setTextColor(res.getColor(R.color.ff999999));
        medicalTreatmentTopTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        accidentTopTab.setTextColor(res.getColor(R.color.ff999999));
        accidentTopTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tab.setTextColor(res.getColor(R.color.ff333333));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }


    /**
     * Only chatId is sent in the request. The result is stored in customerInfo when the response
     * is non-null, has a result and has status 1; failures leave the field unchanged.
     */
    private void loadCustomerInfo(String chatId, String sourceId, String secretKey, int sourceType) {
        AgentApi.getBaseCustomerInfo(chatId, new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {

                    customerInfo = entity.getResult();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Must run after initViews, because it uses listView. The adapter starts on an empty list, so
     * the list has no rows until loadRanking calls setRankItems.
     */
    private void initAdapter() {
        severeIllnessGoods  = new ArrayList<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean>();
        goodsAdapter = new ExclusiveRankingAdapter(this, severeIllnessGoods);
        listView.setAdapter(goodsAdapter);
    }

    /**
     * Looks up every view, registers click listeners on all tabs and links, and attaches the item
     * click, drag and scroll listeners. The header must be added before its children are read,
     * since most lookups go through headView.
     */
    private void initViews() {



        listView = (XListViewZ) findViewById(R.id.products_list);
        // Pull-to-refresh and load-more are both turned off, which is why onRefresh and onLoadMore
        // have nothing to do.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRefreshListener(this);
        listView.setAlwaysIntercept(true);
        listView.setVerticalScrollBarEnabled(true);


        // The header is inflated without a parent and added with isSelectable false, so ListView
        // gives it no selection or item clicks. It carries the banner image, the title and prompt
        // texts, the back button and the header tab row.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_exclusive_ranking_head, null);
        listView.addHeaderView(headView, null, false);

        // footView is an inner view of the footer that loadRanking hides or shows; the footer row
        // itself always stays in the list.
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_item_z, null);
        footView = footerView.findViewById(R.id.view_foot);
        listView.addFooterView(footerView, null, false);

        bgImage = (ImageView) headView.findViewById(R.id.bg_image);

        // Each category registers both its header tab and its pinned tab with this activity;
        // onClick tells them apart by view id.
        severeIllnessTab = (TextView) headView.findViewById(R.id.severe_illness);
        severeIllnessTopTab = (TextView) findViewById(R.id.severe_illness1);
        severeIllnessView = (View) headView.findViewById(R.id.view_severe_illness);
        severeIllnessTab.setOnClickListener(this);
        severeIllnessTopTab.setOnClickListener(this);


        lifeInsuranceTab = (TextView) headView.findViewById(R.id.life_insurance);
        lifeInsuranceTopTab = (TextView) findViewById(R.id.life_insurance1);
        lifeInsuranceTab.setOnClickListener(this);
        lifeInsuranceTopTab.setOnClickListener(this);

        medicalTreatmentTab = (TextView) headView.findViewById(R.id.medical_treatment);
        medicalTreatmentTopTab = (TextView) findViewById(R.id.medical_treatment1);
        medicalTreatmentTab.setOnClickListener(this);
        medicalTreatmentTopTab.setOnClickListener(this);

        accidentTab = (TextView) headView.findViewById(R.id.accident);
        accidentTopTab = (TextView) findViewById(R.id.accident1);
        accidentTab.setOnClickListener(this);
        accidentTopTab.setOnClickListener(this);

        barLayout = (View) headView.findViewById(R.id.bar_layout);

        paiText = (TextView) headView.findViewById(R.id.tv_paitext);
        paiText2 = (TextView) headView.findViewById(R.id.tv_paitext2);
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        // These two links are in the activity layout, outside the list, so they stay in place
        // while the list scrolls.
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        onlyText = (TextView) findViewById(R.id.tv_only);
        onlyText.setOnClickListener(this);

        tabLayout = (View) findViewById(R.id.ll_tab);
        cepingTabLayout = (View) headView.findViewById(R.id.ceping_tab_layout);

        accidentView = (View) headView.findViewById(R.id.view_accident);
        medicalTreatmentView = (View) headView.findViewById(R.id.view_medical_treatment);

        severeIllnessBg = (View) headView.findViewById(R.id.bg_severe_illness);
        severeIllnessRootBg = (View) findViewById(R.id.bg_severe_illness);
        lifeInsuranceBg = (View) headView.findViewById(R.id.bg_life_insurance);
        lifeInsuranceRootBg = (View) findViewById(R.id.bg_life_insurance);
        medicalTreatmentBg = (View) headView.findViewById(R.id.bg_medical_treatment);
        medicalTreatmentRootBg = (View) findViewById(R.id.bg_medical_treatment);
        accidentBg = (View) headView.findViewById(R.id.bg_accident);
        accidentRootBg = (View) findViewById(R.id.bg_accident);

        accidentLayout = (View) headView.findViewById(R.id.rl_accident);
        medicalTreatmentLayout = (View) headView.findViewById(R.id.rl_medical_treatment);
        lifeInsuranceLayout = (View) headView.findViewById(R.id.rl_life_insurance);

        // Starts the pinned row with the first category's background to match selectedTab = 1.
        severeIllnessRootBg.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions include the header rows; clicks on them are ignored
                int HeaderCount = listView.getHeaderViewsCount();
                if (HeaderCount > 0) {
                    if ((position + 1) <= HeaderCount) {
                        return;
                    } else {
                        position = position - HeaderCount;
                    }
                }

                // Only logged-in users reach the detail page; others are sent to LoginActivity,
                // and the tap is not replayed afterwards.
                if (LoginCache.getInstance().isLoggedIn()) {

                    // selectedTab picks the list that the adapter was last given in onClick, so
                    // position indexes the same list the user sees. Each branch passes that item's
                    // detail URL and goods name to BrowserActivity.start2.
                    if (selectedTab == 1) {
                        BrowserParamEntity params = new BrowserParamEntity();
                        params.setUrl(severeIllnessGoods.get(position).getDetailUrl());
                        params.setTitle(severeIllnessGoods.get(position).getGoodsName());
                        BrowserActivity.start2(ExclusiveRankingActivity.this, params);
                    } else if (selectedTab == 2) {
                        BrowserParamEntity params = new BrowserParamEntity();
                        params.setUrl(lifeInsuranceGoods.get(position).getDetailUrl());
                        params.setTitle(lifeInsuranceGoods.get(position).getGoodsName());
                        BrowserActivity.start2(ExclusiveRankingActivity.this, params);
                    } else if (selectedTab == 3) {
                        BrowserParamEntity params = new BrowserParamEntity();
                        params.setUrl(medicalTreatmentGoods.get(position).getDetailUrl());
                        params.setTitle(medicalTreatmentGoods.get(position).getGoodsName());
                        BrowserActivity.start2(ExclusiveRankingActivity.this, params);
                    } else if (selectedTab == 4) {
                        BrowserParamEntity params = new BrowserParamEntity();
                        params.setUrl(accidentGoods.get(position).getDetailUrl());
                        params.setTitle(accidentGoods.get(position).getGoodsName());
                        BrowserActivity.start2(ExclusiveRankingActivity.this, params);
                    }
                } else {
                    startActivity(LoginActivity.createIntent(ExclusiveRankingActivity.this));
                }

            }
        });

        // Dragging up hides barLayout in the header and dragging down shows it again; touch-down
        // has no effect.
        listView.setDragListener(new XListViewZ.DragListener() {
           @Override
           public void onDragUp() {
               barLayout.setVisibility(View.GONE);
           }

           @Override
           public void onDragDown() {
               barLayout.setVisibility(View.VISIBLE);
           }

           @Override
           public void onTouchDown() {

           }
       });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                    Log.d("abcdefg", "onScroll: " + listView.getFirstVisiblePosition());
                // Once the header has scrolled away, show the pinned tab bar instead
                if (listView.getFirstVisiblePosition()>=2){
                        tabLayout.setVisibility(View.VISIBLE);
                        cepingTabLayout.setVisibility(View.GONE);
                        StatusBarUtil.setStatusBarColor(ExclusiveRankingActivity.this, Color.WHITE);

                    } else {
                        tabLayout.setVisibility(View.GONE);
                        cepingTabLayout.setVisibility(View.VISIBLE);
                        StatusBarUtil.setStatusBarColorWithMode(ExclusiveRankingActivity.this, StatusBarUtil.defaultStatusBarColor(), true);
                    }
            }
        });

        // The back arrow sits inside the scrolling header, so it can only be reached while the
        // header is on screen.
        headView.findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The extra key must match the one onCreate reads with getSerializableExtra, so the entity has
     * to be Serializable.
     */
    public static void start(Context context, SendExclusiveSalesEntity entity) {
        Intent intent = new Intent(context, ExclusiveRankingActivity.class);
        intent.putExtra("sendExclusiveSalesEntity", entity);
        context.startActivity(intent);
    }
    /**
     * Each category has two ids, its header tab and its pinned tab ending in 1, and both ids run
     * the same steps. Both rows are highlighted through selectedTab, only that category's
     * background is shown in each row, and the adapter is switched to that category's list. The
     * adapter update keeps selectedTab and the adapter data in step for the item click handler. A
     * category missing from the response passes its null list to setRankItems.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.severe_illness:
                    updateHeadTabs(severeIllnessTab, 1);
                    updateTopTabs(severeIllnessTopTab, 1);

                    severeIllnessBg.setVisibility(View.VISIBLE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.GONE);
                    severeIllnessRootBg.setVisibility(View.VISIBLE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.GONE);


                    goodsAdapter.setRankItems(severeIllnessGoods);
                    break;
                case R.id.severe_illness1:
                    updateHeadTabs(severeIllnessTab, 1);
                    updateTopTabs(severeIllnessTopTab, 1);

                    severeIllnessBg.setVisibility(View.VISIBLE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.GONE);
                    severeIllnessRootBg.setVisibility(View.VISIBLE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.GONE);

                    goodsAdapter.setRankItems(severeIllnessGoods);
                    break;

                case R.id.life_insurance:
                    updateHeadTabs(lifeInsuranceTab, 2);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.VISIBLE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.GONE);
                    updateTopTabs(lifeInsuranceTopTab, 2);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.VISIBLE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.GONE);

                    goodsAdapter.setRankItems(lifeInsuranceGoods);
                    break;
                case R.id.life_insurance1:
                    updateHeadTabs(lifeInsuranceTab, 2);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.VISIBLE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.GONE);
                    updateTopTabs(lifeInsuranceTopTab, 2);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.VISIBLE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.GONE);

                    goodsAdapter.setRankItems(lifeInsuranceGoods);
                    break;
                case R.id.medical_treatment:
                    updateHeadTabs(medicalTreatmentTab, 3);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.VISIBLE);
                    accidentBg.setVisibility(View.GONE);
                    updateTopTabs(medicalTreatmentTopTab, 3);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.VISIBLE);
                    accidentRootBg.setVisibility(View.GONE);

                    goodsAdapter.setRankItems(medicalTreatmentGoods);
                    break;
                case R.id.medical_treatment1:
                    updateHeadTabs(medicalTreatmentTab, 3);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.VISIBLE);
                    accidentBg.setVisibility(View.GONE);
                    updateTopTabs(medicalTreatmentTopTab, 3);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.VISIBLE);
                    accidentRootBg.setVisibility(View.GONE);

                    goodsAdapter.setRankItems(medicalTreatmentGoods);
                    break;
                case R.id.accident:
                    updateHeadTabs(accidentTab, 4);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.VISIBLE);
                    updateTopTabs(accidentTopTab, 4);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.VISIBLE);

                    goodsAdapter.setRankItems(accidentGoods);
                    break;
                case R.id.accident1:
                    updateHeadTabs(accidentTab, 4);

                    severeIllnessBg.setVisibility(View.GONE);
                    lifeInsuranceBg.setVisibility(View.GONE);
                    medicalTreatmentBg.setVisibility(View.GONE);
                    accidentBg.setVisibility(View.VISIBLE);
                    updateTopTabs(accidentTopTab, 4);

                    severeIllnessRootBg.setVisibility(View.GONE);
                    lifeInsuranceRootBg.setVisibility(View.GONE);
                    medicalTreatmentRootBg.setVisibility(View.GONE);
                    accidentRootBg.setVisibility(View.VISIBLE);

                    goodsAdapter.setRankItems(accidentGoods);
                    break;
                // The two header links open other screens and leave the tab state untouched.
                case R.id.tv_more:
                    LeaderboardListActivity.start(this);
                    break;
                case R.id.tv_only:
                    ExclusiveSalesActivity.start(this);
                    break;
                default:
                    break;
            }

    }

    /**
     * The order of steps is fixed: the layout is set before any view lookup, initViews runs before
     * initAdapter needs listView, and loadRanking runs last because its callback writes to views
     * and to goodsAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exclusive_ranking);
        // The action bar is hidden, and on API 21 and above its elevation is also set to 0.
        getActionBar().hide();

        if (Build.VERSION.SDK_INT >= 21){
            getActionBar().setElevation(0);
        }

        StatusBarUtil.setStatusBarColorWithMode(this, StatusBarUtil.defaultStatusBarColor(), true);
        // The entity comes from the extra that start writes; if the activity was launched without
        // it, null is passed unchanged to loadRanking.
        salesEntity = (SendExclusiveSalesEntity) getIntent().getSerializableExtra("sendExclusiveSalesEntity");

        initViews();
        initAdapter();

        loadRanking(salesEntity);
    }

    /**
     * Required by XListViewZ.RefreshListener; pull refresh is disabled in initViews, and the
     * method body is empty.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Required by XListViewZ.RefreshListener; load-more is disabled in initViews, and the method
     * body is empty.
     */
    @Override
    public void onLoadMore() {

    }
}
