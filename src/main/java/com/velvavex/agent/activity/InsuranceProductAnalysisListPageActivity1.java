/*
 * Shows a paged list of product analysis reports filtered by a category tab, with a block of
 * recommended reports merged into the list. onCreate sets up the views and builds the adapter. It
 * then starts the share-info request and the first list request. Each successful list response
 * triggers a recommended-page request, and that result is folded into the same analysisList the
 * adapter renders. There are two copies of the category tabs: one sits in the second list header,
 * the other in a top bar that appears once both headers scroll away. Both route to onClick, which
 * keeps them styled alike, while listPageIndex and recommendPageIndex carry the paging state
 * between requests.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceAnalysisAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;
import com.velvavex.agent.entity.ProductEvaluateShareInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as the shared click handler for both tab sets, both search bars and both follow icons;
 * the share and back buttons get their own listeners.
 */
public class InsuranceProductAnalysisListPageActivity1 extends BaseFragmentActivity implements View.OnClickListener {

    private XListView listView;
    private View dividerLine;
    private TextView hotTab, healthTab, lifeInsuranceTab, accidentTab, otherTab;
    /**
     * Category sent with every list request; onClick sets it to one of five strings, one per tab
     * pair, and it starts as the value the hot tab uses.
     */
    private String category = "";
    /**
     * Rows shown by the adapter: report rows of type 0 plus a recommended block of type 1 placed
     * by mergeRecommendPage. A first-page load replaces this reference, so setEntities is called
     * after every change.
     */
    private List<InsuranceProductAnalysisListEntity> analysisList;
    private InsuranceAnalysisAdapter analysisAdapter;
    /**
     * Report page last requested. onLoadMore increments it before loading, and a failed load-more
     * rolls it back. A last page sets it to 0.
     */
    private int listPageIndex = 1;
    /**
     * Recommended page to request; 0 marks that the last page was reached, and both the
     * change-batch click and loadRecommendPage turn that back into page 1.
     */
    private int recommendPageIndex = 1;
    private View listHeaderView;
    private ImageView backImage, fileImage, shareImage;
    //上拉显示的布局
    private RelativeLayout searchRelativeLayout, analysisLayout;
    private TextView hotTab1, healthTab1, lifeInsuranceTab1, accidentTab1, otherTab1;
    private ImageView  attentionImage;
    private RelativeLayout topSearchLayout;
    private LinearLayout topLayout, searchLayout, tabLayout;
    private View headerView;
    /**
     * Stays null until loadShareInfo succeeds; while it is null, showShareDialog only logs its
     * event.
     */
    private ProductEvaluateShareInfoEntity shareInfo;//分享信息实体类

    /**
     * 加载推荐页
     *
     * @param entity
     */
    private void mergeRecommendPage(InsuranceProductAnalysisEntity entity) {
        // Wraps the recommended page in a single row of type 1 so the adapter can render it among
        // the report rows.
        InsuranceProductAnalysisListEntity listEntity = new InsuranceProductAnalysisListEntity();
        listEntity.setType(1);//推荐页
        listEntity.setList(entity.getList());
        listEntity.setTotalRow(entity.getTotalRow());
        boolean found = false;
        // Searches from the end for an existing recommended row and replaces it, so change-batch
        // clicks and load-more pages never add a second block through this method.
        int i = analysisList.size() - 1;
        while (i >= 0) {
            InsuranceProductAnalysisListEntity l = analysisList.get(i);
            if (l.getType() == 1) {
                analysisList.set(i, listEntity);
                found = true;
                break;
            }
            i--;
        }

        // With no block yet, it goes at index 3 when at least three rows exist, otherwise at the
        // end. Example: 10 reports put the block at index 3 and give 11 rows; 2 reports put it at
        // index 2.
        if (!found) {
            if (analysisList.size() >= 3) {
                analysisList.add(3, listEntity);
            } else {
                analysisList.add(listEntity);
            }
        }
        analysisAdapter.setEntities(analysisList);
    }
    /**
     * 选择
     *
     * @param tab
     */
    private void selectTab(TextView tab, TextView tab1) {
        // Resets all ten tabs to the unselected look (white, 15sp, gray) before highlighting the
        // chosen pair, so the previous selection is cleared without being tracked.
        hotTab.setBackgroundResource(R.color.ui_lib_common_white);
        hotTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hotTab.setTextColor(Color.parseColor("#666666"));
        healthTab.setBackgroundResource(R.color.ui_lib_common_white);
        healthTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        healthTab.setTextColor(Color.parseColor("#666666"));
        lifeInsuranceTab.setBackgroundResource(R.color.ui_lib_common_white);
        lifeInsuranceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        lifeInsuranceTab.setTextColor(Color.parseColor("#666666"));
        accidentTab.setBackgroundResource(R.color.ui_lib_common_white);
        accidentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        accidentTab.setTextColor(Color.parseColor("#666666"));
        otherTab.setBackgroundResource(R.color.ui_lib_common_white);
        otherTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        otherTab.setTextColor(Color.parseColor("#666666"));

        hotTab1.setBackgroundResource(R.color.ui_lib_common_white);
        hotTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hotTab1.setTextColor(Color.parseColor("#666666"));
        healthTab1.setBackgroundResource(R.color.ui_lib_common_white);
        healthTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        healthTab1.setTextColor(Color.parseColor("#666666"));
        lifeInsuranceTab1.setBackgroundResource(R.color.ui_lib_common_white);
        lifeInsuranceTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        lifeInsuranceTab1.setTextColor(Color.parseColor("#666666"));
        accidentTab1.setBackgroundResource(R.color.ui_lib_common_white);
        accidentTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        accidentTab1.setTextColor(Color.parseColor("#666666"));
        otherTab1.setBackgroundResource(R.color.ui_lib_common_white);
        otherTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        otherTab1.setTextColor(Color.parseColor("#666666"));


        // The pair passed in is a header tab and its top-bar twin, so both copies show the same
        // selection at 16sp on the blue drawable.
        tab.setBackgroundResource(R.drawable.bg_blue_selected);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setTextColor(Color.parseColor("#333333"));

        tab1.setBackgroundResource(R.drawable.bg_blue_selected);
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab1.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 获取分享信息
     */
    private void loadShareInfo() {
        // Runs once from onCreate. A failed or rejected request leaves shareInfo null and the
        // share button inert; only a rejected response shows a toast.
        AgentApi.getProductEvaluateShareInfo(new ResponseCallback<SimpleJsonEntity<ProductEvaluateShareInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<ProductEvaluateShareInfoEntity> response) {
                if (response == null) {
                    return;
                }
                // A missing result or a status other than 1 counts as rejected and shows the
                // server message.
                if (response.getResult() == null || response.getStatus() != 1) {
                    showToast(response.getMessage());
                    return;
                }
                shareInfo = response.getResult();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    private void initAdapter() {
        MobclickAgent.onEvent(this, "pageview_InsAnalysis_InsAnalysisPage");
        //设置默认最新
        analysisList = new ArrayList<>();
        // The adapter starts on an empty list; loadList later hands it server rows through
        // setEntities.
        analysisAdapter = new InsuranceAnalysisAdapter(this, analysisList);
        // Needs listView from initViews, which has already added both headers before this adapter
        // is set.
        listView.setAdapter(analysisAdapter);

        //点击换一批
        analysisAdapter.setMoreClickListener(new InsuranceAnalysisAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                // Moves to the next recommended page. After the last page recommendPageIndex is 0,
                // so this increment wraps to page 1. Example: with pages 1 to 3 and 3 last, the
                // index goes 3, then 0, then 1 on the next click.
                recommendPageIndex++;
                loadRecommendPage();
                MobclickAgent.onEvent(InsuranceProductAnalysisListPageActivity1.this, "click_InsAnalysis_InsAnalysisPage_ReportRcmdChange");
            }
        });
    }

    private void initViews() {
        listView = findViewById(R.id.lv_analysis_listview);
        // Two headers precede the rows, which is why onItemClick subtracts the header count and
        // onScroll compares firstVisibleItem with 2.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_insurance_product_analysis_list_page_header1, null);
        headerView = View.inflate(this, R.layout.analysis_header, null);//加载頭部布局
        listView.addHeaderView(listHeaderView);//这是第一个头布局
        listView.addHeaderView(headerView);//这是第二个头布局
        // Only load-more at the bottom is used; pull-to-refresh is off and onRefresh is empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advances the page before loading so the request asks for the next one; loadList
                // with true appends the rows and rolls this back on failure.
                listPageIndex++;
                loadList(true);
            }
        });
        listView.setAutoLoadEnable(true);
        //item的点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows. With h of 2, positions 0 and 1 are
                // headers and position 5 maps to row 3 of analysisList.
                int h = listView.getHeaderViewsCount();
                if (h > 0) {
                    if (position + 1 <= h) {
                        //不处理HeaderView被点击的事件
                        return;
                    } else {
                        //修正ListView返回的全局position为Adapter适应的局部position
                        position -= h;
                    }
                }
                // The range check drops positions past the data. Only rows of type 0 open a
                // report, so a tap on the recommended row of type 1 is ignored here.
                if (position >= 0 && position < analysisList.size()) {
                    InsuranceProductAnalysisListEntity analysis = analysisList.get(position);
                    if (analysis.getType() == 0) {
                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setTitle("产品分析报告");
                        paramEntity.setUrl(analysis.getEvaluateUrl());
                        // Opens the report's evaluate URL in the in-app browser, then logs the
                        // click with the report id and name.
                        BrowserActivity.start2(InsuranceProductAnalysisListPageActivity1.this, paramEntity);
                        //UMENG统计
                        UmengEvents.init(InsuranceProductAnalysisListPageActivity1.this);
                        UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportList",
                                "res_id", analysis.getId(), "res_name", analysis.getUserProductName());
                    }
                }
            }
        });

        dividerLine = findViewById(R.id.line_1);
        //下拉时显示的布局
        searchRelativeLayout = findViewById(R.id.rl_analysis_search_layout);
        analysisLayout = findViewById(R.id.rl_analysis_layout);
        fileImage = findViewById(R.id.img_analysis_file);
        shareImage = findViewById(R.id.img_analysis_share);

        //上拉时显示的布局
        topLayout = findViewById(R.id.top_layout);
        hotTab1 = findViewById(R.id.hot1);
        healthTab1 = findViewById(R.id.health1);
        lifeInsuranceTab1 = findViewById(R.id.life_insurance1);
        accidentTab1 = findViewById(R.id.accident1);
        otherTab1 = findViewById(R.id.other1);
        topSearchLayout = findViewById(R.id.rl_analysis_top);
        searchLayout = findViewById(R.id.search_layout);
        attentionImage = findViewById(R.id.img_analysis_attention);

        //tabLayout
        tabLayout = findViewById(R.id.tab_layout);
        // The header tabs are looked up in headerView rather than the activity layout because they
        // live inside the second list header.
        hotTab = headerView.findViewById(R.id.hot);
        healthTab = headerView.findViewById(R.id.health);
        lifeInsuranceTab = headerView.findViewById(R.id.life_insurance);
        accidentTab = headerView.findViewById(R.id.accident);
        otherTab = headerView.findViewById(R.id.other);
        backImage = findViewById(R.id.img_analysis_back);

        //分享按钮点击监听
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        // Both tab sets share this activity's onClick, so a tap on either copy selects the same
        // category.
        hotTab1.setOnClickListener(this);
        lifeInsuranceTab1.setOnClickListener(this);
        otherTab1.setOnClickListener(this);
        healthTab1.setOnClickListener(this);
        accidentTab1.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        healthTab.setOnClickListener(this);
        lifeInsuranceTab.setOnClickListener(this);
        accidentTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
        searchRelativeLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        fileImage.setOnClickListener(this);
        attentionImage.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the two headers, so 2 or more means both have scrolled
                // off. The pinned top bar with tabs and search then appears, and the chrome turns
                // white with a dark back arrow. Otherwise the dark blue header look and the share
                // button return.
                if (firstVisibleItem >= 2) {
                    topLayout.setVisibility(View.VISIBLE);
                    shareImage.setVisibility(View.GONE);
                    searchRelativeLayout.setVisibility(View.VISIBLE);
                    fileImage.setVisibility(View.VISIBLE);
                    analysisLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    backImage.setImageResource(R.drawable.back_black);
                    // The status bar color is set on every onScroll call, so it follows whichever
                    // scheme was just applied.
                    StatusBarUtil.setStatusBarColor(InsuranceProductAnalysisListPageActivity1.this, Color.parseColor("#ffffff"));
                } else {
                    topLayout.setVisibility(View.GONE);
                    searchRelativeLayout.setVisibility(View.GONE);
                    shareImage.setVisibility(View.VISIBLE);
                    fileImage.setVisibility(View.GONE);
                    analysisLayout.setBackgroundColor(Color.parseColor("#375082"));
                    backImage.setImageResource(R.drawable.back_white);
                    StatusBarUtil.setStatusBarColor(InsuranceProductAnalysisListPageActivity1.this, Color.parseColor("#375082"));
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * 打开当前Activity
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity1.class);
        context.startActivity(intent);
    }

    public static void startWithAutoShare(Context context, boolean autoHikeShare) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity1.class);
        // Stores the flag in the intent under the key autoHikeShare for the launched instance.
        intent.putExtra("autoHikeShare", autoHikeShare);
        context.startActivity(intent);
    }

    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity1.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity already runs in the task, the activities
        // above it are closed rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * 加载保险产品分析列表
     */
    private void loadList(final boolean isRefresh) {
        // isRefresh true means a load-more page; only a first-page load shows the blocking loading
        // dialog.
        if (!isRefresh) {
            showLoadingDialog();
        }
        AgentApi.getProductAnalysisList(category, listPageIndex, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<InsuranceProductAnalysisEntity> response) {
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                // On a rejected load-more page the footer is stopped and listPageIndex rolled
                // back, so the next load-more asks for the same page again. Example: if page 3
                // fails, the index returns to 2 and the next load-more requests 3.
                if (response.getResult() == null || response.getStatus() != 1) {
                    showToast(response.getMessage());
                    if (isRefresh) {
                        listView.stopLoadMore();
                        listPageIndex--;
                    }
                    return;
                }

                InsuranceProductAnalysisEntity result = response.getResult();
                // On the last page listPageIndex becomes 0 and load-more is switched off; any
                // other page switches it back on.
                if (result.isLastPage()) {
                    listPageIndex = 0;
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                if (result.getList() != null) {
                    // A first-page load replaces the list, dropping old rows and any recommended
                    // block, while a load-more page appends to it. A null list on a first-page
                    // load keeps the previous rows.
                    if (!isRefresh) {
                        analysisList = result.getList();
                    } else {
                        listView.stopLoadMore();
                        analysisList.addAll(result.getList());
                    }
                } else if (isRefresh) {
                    listView.stopLoadMore();
                }
                // Each successful page re-requests the recommended block, and mergeRecommendPage
                // puts it back into the new list or replaces it in place. The report rows are
                // shown at once without waiting for it.
                loadRecommendPage();
                analysisAdapter.setEntities(analysisList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Network failures get the same rollback as rejected load-more pages; a failed
                // first-page load leaves the current list untouched.
                dismissLoadingDialog();
                if (isRefresh) {
                    listView.stopLoadMore();
                    listPageIndex--;
                }
            }
        });
    }

    /**
     * 加载推荐页
     */
    private void loadRecommendPage() {
        // A 0 left by a finished recommended cycle, if no click has advanced it, restarts the
        // cycle at page 1.
        if (recommendPageIndex == 0) {
            recommendPageIndex = 1;
        }
        AgentApi.getRecommendAnalysisList(recommendPageIndex, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<InsuranceProductAnalysisEntity> response) {
                if (response == null) {
                    return;
                }
                if (response.getResult() == null || response.getStatus() != 1) {
                    showToast(response.getMessage());
                    return;
                }
                InsuranceProductAnalysisEntity result = response.getResult();
                if (result.isLastPage()) {
                    recommendPageIndex = 0;
                }
                // The block is merged into whatever list is current when the response arrives,
                // which may be newer than the list that triggered the request.
                if (analysisList != null) {
                    mergeRecommendPage(result);
                }
            }

            // Failures are silent and leave any existing block in the list.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // The share event is logged before the null check, so taps made before share info loads
        // are counted but show nothing.
        MobclickAgent.onEvent(this, "share_InsAnalysis_AnalysisReportPage_WechatShare");
        if(shareInfo == null){
            return;
        }
        String url;
        // For logged-in users, pUserId with the guardian user id is appended to the share URL;
        // otherwise the URL is shared unchanged.
        if (LoginCache.getInstance().isLoggedIn()) {
            url = UrlUtil.appendQueryParam(shareInfo.getUrl(), "pUserId=" + AppPreferences.getInstance().getGuardianUserId());//分享URL添加PuserId
        } else {
            url = shareInfo.getUrl();//分享url
        }
        String shareTitle = shareInfo.getShareTitle();//分享标题
        String imgUrl = shareInfo.getShareIcon();//分享icon
        String description = shareInfo.getShareMsg();//分享描述
        // url, shareTitle, description and imgUrl are each assigned once, so the listeners below
        // can capture them. The dialog receives listeners by array slot: chat, moments, two null
        // slots, then the enterprise WeChat share, and each handler dismisses the dialog after
        // sharing.
        ShareDialog dialog = new ShareDialog(InsuranceProductAnalysisListPageActivity1.this);
        //分享方法回调接口
        dialog.showWithListeners(new View.OnClickListener[]{
                new View.OnClickListener() {//微信
                    @Override
                    public void onClick(View v) {
                        // The last argument picks the WeChat target: 0 for this chat share and 1
                        // for the moments share below.
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(InsuranceProductAnalysisListPageActivity1.this, url, shareTitle, description, imgUrl, 0);
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {//朋友圈
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(InsuranceProductAnalysisListPageActivity1.this, url, shareTitle, description, imgUrl, 1);
                        dialog.dismiss();
                    }
                }, null,null,new View.OnClickListener() {//分享到企业微信
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(InsuranceProductAnalysisListPageActivity1.this,url,shareTitle,description,imgUrl);
                        dialog.dismiss();
                    }
                }
        });
    }

    @Override
    public void onClick(View v) {
        // Each category case styles both tab copies, sets category, resets listPageIndex to 1 and
        // runs a first-page load that replaces the list. recommendPageIndex is not reset, so the
        // recommended block keeps its current page.
        switch (v.getId()) {
            // The search bar in the top bar and the one in the header strip both open the search
            // screen.
            case R.id.search_layout:
            case R.id.rl_analysis_search_layout:
                InsuranceProductAnalysisSearchActivity1.start(this);
                MobclickAgent.onEvent(this, "click_InsAnalysis_InsAnalysisPage_SearchReport");
                break;
            case R.id.hot:
            case R.id.hot1:
                selectTab(hotTab,hotTab1);
                category = "";
                listPageIndex = 1;
                loadList(false);
                //UMENG统计
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "最新");
                break;
            case R.id.health:
            case R.id.health1:
                selectTab(healthTab,healthTab1);
                category = "1";
                listPageIndex = 1;
                loadList(false);
                //UMENG统计
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "健康");
                break;
            case R.id.life_insurance:
            case R.id.life_insurance1:
                selectTab(lifeInsuranceTab,lifeInsuranceTab1);
                category = "2";
                listPageIndex = 1;
                loadList(false);
                //UMENG统计
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "人寿");
                break;
            case R.id.accident:
            case R.id.accident1:
                selectTab(accidentTab,accidentTab1);
                category = "3";
                listPageIndex = 1;
                loadList(false);
                //UMENG统计
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "意外");
                break;
            case R.id.other:
            case R.id.other1:
                selectTab(otherTab,otherTab1);
                category = "4";
                listPageIndex = 1;
                loadList(false);
                //UMENG统计
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "其他");
                break;
            //顶部文件图标和上拉文件图标
            case R.id.img_analysis_file:
            case R.id.img_analysis_attention:
                //友盟统计
                MobclickAgent.onEvent(this, "click_InsAnalysis_InsAnalysisPage_MyFollowReport");
                // The follow list needs a login; signed-out taps go to the login screen instead.
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyAttentionActivity.start(this);
                } else {
                    startActivity(LoginActivity.createIntent(this));
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initAdapter, which uses listView, and both must precede the
        // loads, whose callbacks write to the list and the adapter.
        setContentView(R.layout.activity_insurance_product_analysis_list_page1);
        actionBar.hide();
        initViews();
        initAdapter();
        loadShareInfo();
        loadList(false);

    }

    @Override
    protected void onResume() {
        // Adds nothing to the base class; data loaded in onCreate is not reloaded here.
        super.onResume();
    }

}
