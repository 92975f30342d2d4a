/*
 * Lists insurance goods in one paged list and lets the user filter them by six category tabs. The
 * list carries two inflated header rows. The second row holds one set of tabs, and a second,
 * pinned set lives in the activity layout; a scroll listener swaps which set is visible. Tapping a
 * tab in either set restyles both sets, resets pageNum to 0 and calls loadGoods with that tab's
 * request entity, which replaces the list. Reaching the list's end calls onLoadMore, which raises
 * pageNum and appends the next page for the tab that currentTab names, and a row tap opens that
 * goods item's detail URL in BrowserActivity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PremiumGoodsAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceNewEntity;
import com.velvavex.agent.entity.NewOpListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.custom.XListViewNew;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险优化页
 */
public class InsuranceOptimizationNewActivity extends BaseFragmentActivity implements View.OnClickListener, XListViewNew.LoadMoreListener {

    private View headView, headView2, tabLayout, headTabLayout, head2TabLayout, barLayout, backImage, headBackImage, searchLayout, searchImage;
    /**
     * Indicators under the in-list tabs, looked up in headView2, one per category in the same
     * order as the tabs.
     */
    private View hotIndicator, severeIllnessIndicator, lifeInsuranceIndicator, medicalTreatmentIndicator, accidentIndicator, otherIndicator;
    /**
     * Indicators under the pinned tabs, looked up in the activity layout.
     */
    private View hotTopIndicator, severeIllnessTopIndicator, lifeInsuranceTopIndicator, medicalTreatmentTopIndicator, accidentTopIndicator, otherTopIndicator;
    private XListViewNew productList;
    private List<NewOpListEntity.PremiumGoodsListBean> goodsList;//商品列表
    private PremiumGoodsAdapter goodsAdapter;

    /**
     * Each category has two TextViews: the plain name sits in headView2 and scrolls with the list,
     * while the Top one is in the activity layout; onClick keeps both in step.
     */
    private TextView hotTab, hotTopTab, severeIllnessTab, severeIllnessTopTab, lifeInsuranceTab, lifeInsuranceTopTab, medicalTreatmentTab, medicalTreatmentTopTab, accidentTab, accidentTopTab, otherTab, otherTopTab;

    /**
     * pageSize is sent with every request; pageNum is the index of the page to fetch, with 0 as
     * the first page.
     */
    private int pageSize = 10;
    private int pageNum = 0;
    /**
     * One reusable request per tab. onClick sets its condition and loadGoods writes paging into
     * it, so the same object carries the tab's filter into later onLoadMore calls.
     */
    private InsuranceNewEntity hotEntity = new InsuranceNewEntity();
    private InsuranceNewEntity severeIllnessEntity = new InsuranceNewEntity();
    private InsuranceNewEntity lifeInsuranceEntity = new InsuranceNewEntity();
    private InsuranceNewEntity medicalTreatmentEntity = new InsuranceNewEntity();
    private InsuranceNewEntity accidentEntity = new InsuranceNewEntity();
    private InsuranceNewEntity otherEntity = new InsuranceNewEntity();

    /**
     * Index 0 to 5 of the selected tab, in the order hot, severe illness, life, medical, accident,
     * other; onLoadMore uses it to pick the request entity.
     */
    private int currentTab = 0;

    /**
     * Resets all six in-list tabs to a translucent background at 60% alpha and hides their
     * indicators, then shows only the given indicator and raises the given tab to full alpha; the
     * caller passes a matching tab and indicator pair.
     */
    private void selectHeadTab(TextView textView, View indicator) {
        hotTab.setBackgroundResource(R.color.translucent);
        hotTab.setAlpha((float) 0.6);
        severeIllnessTab.setBackgroundResource(R.color.translucent);
        severeIllnessTab.setAlpha((float) 0.6);
        lifeInsuranceTab.setBackgroundResource(R.color.translucent);
        lifeInsuranceTab.setAlpha((float) 0.6);
        medicalTreatmentTab.setBackgroundResource(R.color.translucent);
        medicalTreatmentTab.setAlpha((float) 0.6);
        accidentTab.setBackgroundResource(R.color.translucent);
        accidentTab.setAlpha((float) 0.6);
        otherTab.setBackgroundResource(R.color.translucent);
        otherTab.setAlpha((float) 0.6);

        hotIndicator.setVisibility(View.GONE);
        severeIllnessIndicator.setVisibility(View.GONE);
        lifeInsuranceIndicator.setVisibility(View.GONE);
        medicalTreatmentIndicator.setVisibility(View.GONE);
        accidentIndicator.setVisibility(View.GONE);
        otherIndicator.setVisibility(View.GONE);


        indicator.setVisibility(View.VISIBLE);
        textView.setAlpha((float) 1);
    }

    /**
     * Same restyling as selectHeadTab, applied to the pinned tabs and indicators in the activity
     * layout.
     */
    private void selectTopTab(TextView textView, View indicator) {
        hotTopTab.setBackgroundResource(R.color.translucent);
        hotTopTab.setAlpha((float) 0.6);
        severeIllnessTopTab.setBackgroundResource(R.color.translucent);
        severeIllnessTopTab.setAlpha((float) 0.6);
        lifeInsuranceTopTab.setBackgroundResource(R.color.translucent);
        lifeInsuranceTopTab.setAlpha((float) 0.6);
        medicalTreatmentTopTab.setBackgroundResource(R.color.translucent);
        medicalTreatmentTopTab.setAlpha((float) 0.6);
        accidentTopTab.setBackgroundResource(R.color.translucent);
        accidentTopTab.setAlpha((float) 0.6);
        otherTopTab.setBackgroundResource(R.color.translucent);
        otherTopTab.setAlpha((float) 0.6);

        hotTopIndicator.setVisibility(View.GONE);
        severeIllnessTopIndicator.setVisibility(View.GONE);
        lifeInsuranceTopIndicator.setVisibility(View.GONE);
        medicalTreatmentTopIndicator.setVisibility(View.GONE);
        accidentTopIndicator.setVisibility(View.GONE);
        otherTopIndicator.setVisibility(View.GONE);


        indicator.setVisibility(View.VISIBLE);
        textView.setAlpha((float) 1);
    }

    /**
     * Must run after initViews because it needs productList. The adapter starts on an empty list,
     * and page 0 is then requested.
     */
    private void initList() {
        goodsList = new ArrayList<>();
        goodsAdapter = new PremiumGoodsAdapter(this, goodsList);
        productList.setAdapter(goodsAdapter);
        // A fresh entity with a null condition is used here rather than hotEntity; later pages
        // from onLoadMore go through hotEntity because currentTab starts at 0.
        InsuranceNewEntity entity = new InsuranceNewEntity();
        entity.setCondition(null);
        loadGoods(false, entity);
    }

    private void initViews() {
        productList = (XListViewNew) findViewById(R.id.products_list);
        // Only load-more paging is used; pull to refresh is switched off, and onRefresh only logs.
        productList.setRefreshEnable(false);
        productList.setLoadMoreEnable(true);
        productList.setAutoLoadEnable(true);

        productList.setLoadMoreListener(this);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos counts header rows too. Example: with two header rows, pos 0 and 1 are
                // headers and return, while pos 5 becomes goods index 3.
                int headerCount = productList.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (pos + 1 <= headerCount) {
                        return;
                    } else {
                        pos -= headerCount;
                    }
                }
                // Any position still outside goodsList after the header shift is ignored.
                if (pos >= 0 && pos < goodsList.size()) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(goodsList.get(pos).getDetailUrl());
                    entity.setTitle(goodsList.get(pos).getGoodsName());
                    BrowserActivity.start2(InsuranceOptimizationNewActivity.this, entity);
                }
            }
        });

        productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("abcdefg", "onScroll: " + productList.getFirstVisiblePosition());
                // Once the first visible row index is 2 or more, the pinned tab bar replaces the
                // in-list one, the bar switches to the other background and the scroll-to-top
                // image appears; below 2 the reverse is applied. This runs on every scroll
                // callback, not only on crossings.
                if (productList.getFirstVisiblePosition() >= 2) {
                    tabLayout.setVisibility(View.VISIBLE);
                    head2TabLayout.setVisibility(View.GONE);
                    barLayout.setBackgroundResource(R.drawable.bg_you_11);
                    searchImage.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                    head2TabLayout.setVisibility(View.VISIBLE);
                    barLayout.setBackgroundResource(R.drawable.bg_you_1);
                    searchImage.setVisibility(View.GONE);
                }
            }
        });

        // Both headers are inflated without a parent so they can be added to the list.
        headView = LayoutInflater.from(InsuranceOptimizationNewActivity.this).inflate(R.layout.activity_insurance_optimization_new_head, null);

        headView2 = LayoutInflater.from(InsuranceOptimizationNewActivity.this).inflate(R.layout.activity_insurance_optimization_new_head2, null);

        // Added with isSelectable false, so the two header rows are not selectable list items;
        // their order fixes headView as the first row and headView2 as the second.
        productList.addHeaderView(headView, null, false);
        productList.addHeaderView(headView2, null, false);

        // Plain tab ids are looked up in headView2, so this must follow its inflation; the _1 ids
        // come from the activity layout.
        hotTab = (TextView) headView2.findViewById(R.id.hot);
        hotTopTab = (TextView) findViewById(R.id.hot_1);
        hotTab.setOnClickListener(this);
        hotTopTab.setOnClickListener(this);

        severeIllnessTab = (TextView) headView2.findViewById(R.id.severe_illness);
        severeIllnessTopTab = (TextView) findViewById(R.id.severe_illness_1);
        severeIllnessTab.setOnClickListener(this);
        severeIllnessTopTab.setOnClickListener(this);

        lifeInsuranceTab = (TextView) headView2.findViewById(R.id.life_insurance);
        lifeInsuranceTopTab = (TextView) findViewById(R.id.life_insurance_1);
        lifeInsuranceTab.setOnClickListener(this);
        lifeInsuranceTopTab.setOnClickListener(this);

        medicalTreatmentTab = (TextView) headView2.findViewById(R.id.medical_treatment);
        medicalTreatmentTopTab = (TextView) findViewById(R.id.medical_treatment_1);
        medicalTreatmentTab.setOnClickListener(this);
        medicalTreatmentTopTab.setOnClickListener(this);

        accidentTab = (TextView) headView2.findViewById(R.id.accident);
        accidentTopTab = (TextView) findViewById(R.id.accident_1);
        accidentTab.setOnClickListener(this);
        accidentTopTab.setOnClickListener(this);

        otherTab = (TextView) headView2.findViewById(R.id.other);
        otherTopTab = (TextView) findViewById(R.id.other_1);
        otherTab.setOnClickListener(this);
        otherTopTab.setOnClickListener(this);

        // The same id ceping_tab_layout is looked up in three roots: the activity layout (the
        // pinned bar), headView and headView2.
        tabLayout = findViewById(R.id.ceping_tab_layout);
        headTabLayout = headView.findViewById(R.id.ceping_tab_layout);
        head2TabLayout = headView2.findViewById(R.id.ceping_tab_layout);
        barLayout = findViewById(R.id.bar_layout);
        backImage = (View) findViewById(R.id.back_image);
        headBackImage = (View) headView.findViewById(R.id.back_image);
        searchLayout = (View) headView.findViewById(R.id.search_layout);
        searchImage = findViewById(R.id.search_image);

        hotIndicator = headView2.findViewById(R.id.view_1);
        severeIllnessIndicator = headView2.findViewById(R.id.view_2);
        lifeInsuranceIndicator = headView2.findViewById(R.id.view_3);
        medicalTreatmentIndicator = headView2.findViewById(R.id.view_4);
        accidentIndicator = headView2.findViewById(R.id.view_5);
        otherIndicator = headView2.findViewById(R.id.view_6);

        hotTopIndicator = findViewById(R.id.view_11);
        severeIllnessTopIndicator = findViewById(R.id.view_22);
        lifeInsuranceTopIndicator = findViewById(R.id.view_33);
        medicalTreatmentTopIndicator = findViewById(R.id.view_44);
        accidentTopIndicator = findViewById(R.id.view_55);
        otherTopIndicator = findViewById(R.id.view_66);


        // Jumps the list back to its first row, which brings the in-list tabs back into view.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productList.setSelection(0);
            }
        });

        // The back image in the fixed bar and the one inside headView both close the page.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search box inside headView opens the search page.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultForTabHomeNewActivity.start(InsuranceOptimizationNewActivity.this);
            }
        });
    }

    public static void start6(Context context) {
        Intent intent = new Intent(context, InsuranceOptimizationNewActivity.class);
        context.startActivity(intent);
    }

    /** Other screens open the page under this name; the same as start6. */
    public static void start(Context context) {
        start6(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_optimization_new);
        // The page draws its own bar, so the action bar is hidden. setElevation is only called on
        // API 21 and later, where ActionBar.setElevation exists.
        getActionBar().hide();

        if (Build.VERSION.SDK_INT >= 21) {
            getActionBar().setElevation(0);
        }
        StatusBarUtil.setStatusBarStyle(this, StatusBarUtil.getDefaultStyle(), true);

        // initViews must come first, because initList uses productList and sets its adapter.
        initViews();
        initList();
    }

    private void resetTabLayout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setVisibility(View.GONE);
                        head2TabLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * boo true appends the returned page to goodsList (load more); false replaces goodsList with
     * the response's list (first load or tab switch). The entity gets the current pageNum and
     * pageSize just before it is sent.
     */
    private void loadGoods(final boolean boo, InsuranceNewEntity entity) {
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        AgentApi.getPremiumGoods(entity, new ResponseCallback<SimpleJsonArkEntity<NewOpListEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Ends the load-more indicator so another load can start.
                productList.stopLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<NewOpListEntity> resopnse) {
                // A response with no data, a code other than "0000", or no goods list is dropped
                // without changing the list.
                if (resopnse.getData() == null || !resopnse.getCode().equals("0000") || resopnse.getData().getPremiumGoodsList() == null) {
                    return;
                }
                productList.stopLoadMore();

                // A page shorter than 10 items is taken as the last page and paging is turned off;
                // a full page keeps it on. Example: a first page of 7 items disables load more
                // until a later request returns 10 or more.
                if (resopnse.getData().getPremiumGoodsList().size() < 10) {
                    productList.setLoadMoreEnable(false);
                } else {
                    productList.setLoadMoreEnable(true);
                }

                if (boo) {
                    goodsList.addAll(resopnse.getData().getPremiumGoodsList());
                } else {
                    // On replace, the adapter is handed the response's own list object, and later
                    // appends go into that same list.
                    goodsList = resopnse.getData().getPremiumGoodsList();
                }
                goodsAdapter.updateData(goodsList);
            }
        });

    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request, so the first load more after a tab switch (pageNum
        // 0) asks for page 1.
        pageNum++;
        Log.d("abcdefg", "onLoadMore: " + pageNum);

        // Picks the selected tab's entity, so the next page keeps that tab's condition.
        if (currentTab == 0) {
            loadGoods(true, hotEntity);
        } else if (currentTab == 1) {
            loadGoods(true, severeIllnessEntity);
        } else if (currentTab == 2) {
            loadGoods(true, lifeInsuranceEntity);
        } else if (currentTab == 3) {
            loadGoods(true, medicalTreatmentEntity);
        } else if (currentTab == 4) {
            loadGoods(true, accidentEntity);
        } else if (currentTab == 5) {
            loadGoods(true, otherEntity);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("abcdefg", "onLoadMore1: " + pageNum);
    }


    @Override
    public void onClick(View v) {
        // Both ids of a category, in-list and pinned, share one branch. Either tap restyles both
        // tab sets, records currentTab, resets paging to page 0 and reloads the list with the
        // tab's condition: null for hot and a fixed category string for the others.
        switch (v.getId()) {
            case R.id.hot:
            case R.id.hot_1:
                selectHeadTab(hotTab, hotIndicator);
                selectTopTab(hotTopTab, hotTopIndicator);
                hotEntity.setCondition(null);
                currentTab = 0;
                pageNum = 0;
                loadGoods(false, hotEntity);
                break;
            case R.id.severe_illness:
            case R.id.severe_illness_1:
                selectHeadTab(severeIllnessTab, severeIllnessIndicator);
                selectTopTab(severeIllnessTopTab, severeIllnessTopIndicator);
                currentTab = 1;
                pageNum = 0;
                severeIllnessEntity.setCondition("MAJOR_DISEASE");
                loadGoods(false, severeIllnessEntity);
                break;

            case R.id.life_insurance:
            case R.id.life_insurance_1:
                selectHeadTab(lifeInsuranceTab, lifeInsuranceIndicator);
                selectTopTab(lifeInsuranceTopTab, lifeInsuranceTopIndicator);
                currentTab = 2;
                pageNum = 0;
                lifeInsuranceEntity.setCondition("LIFE");
                loadGoods(false, lifeInsuranceEntity);
                break;

            case R.id.medical_treatment:
            case R.id.medical_treatment_1:
                selectHeadTab(medicalTreatmentTab, medicalTreatmentIndicator);
                selectTopTab(medicalTreatmentTopTab, medicalTreatmentTopIndicator);
                currentTab = 3;
                pageNum = 0;
                medicalTreatmentEntity.setCondition("MEDICAL");
                loadGoods(false, medicalTreatmentEntity);
                break;

            case R.id.accident:
            case R.id.accident_1:
                selectHeadTab(accidentTab, accidentIndicator);
                selectTopTab(accidentTopTab, accidentTopIndicator);
                currentTab = 4;
                pageNum = 0;
                accidentEntity.setCondition("ACCIDENT");
                loadGoods(false, accidentEntity);
                break;

            case R.id.other:
            case R.id.other_1:
                selectHeadTab(otherTab, otherIndicator);
                selectTopTab(otherTopTab, otherTopIndicator);
                currentTab = 5;
                pageNum = 0;
                otherEntity.setCondition("OTHER");
                loadGoods(false, otherEntity);
                break;
        }
    }
}
