/*
 * Shows a paged list of insurance product analysis reports, filtered by category tabs, with a
 * block of recommended reports spliced into the list. onCreate builds the views, then the adapter
 * and a GIF banner that plays one loop, fetches share info, and starts a fresh load. Each
 * successful loadList call triggers loadRecommendList, whose result goes through
 * updateAnalysisSection to replace or insert the single type-1 row before the adapter is
 * refreshed. The callbacks share and change category, pageNo, recommendPageNo and productList.
 * Scroll position decides whether a top bar with a second set of tabs is shown or the share icon
 * is shown.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceProductAnalysisAdapter;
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
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that one switch in onClick handles the tab, search and
 * my-interest clicks for both sets of tab views.
 */
public class InsuranceProductAnalysisListPageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Shown by the scroll listener once the search box has scrolled up under the top area, and
     * hidden otherwise.
     */
    private View topLayout;
    /**
     * Toggled together with topLayout, and always in the opposite state to shareImage.
     */
    private TextView myInterestTextView;

    /**
     * Plain launch with no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same launch as start, plus a boolean extra stored under the key "autoHikeShare".
     */
    public static void startWithAutoHikeShare(Context context, boolean autoHikeShare) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity.class);
        intent.putExtra("autoHikeShare", autoHikeShare);
        context.startActivity(intent);
    }

    /**
     * 以 FLAG_ACTIVITY_CLEAR_TOP 方式启动
     *
     * @param context
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisListPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private TextView lifeInsuranceTab; // 人寿"Tab"
    private TextView lifeInsuranceTabBottom; // 底部栏人寿"Tab"bottom
    private TextView hotTab; // 最新"Tab"top
    private TextView hotTabBottom; // 底部栏最新"Tab"bottom
    private TextView healthTab; // 健康"Tab"Top
    private TextView healthTabBottom; // 底部栏健康"Tab"
    private TextView accidentTab; // 意外"Tab"Top
    private TextView accidentTabBottom; // 底部栏意外"Tab"bottom
    private TextView otherTab; // 其他"Tab"Top
    private TextView otherTabBottom; // 底部栏其他"Tab"bottom
    private View headerView; // 头部banner
    private View searchLayout;
    private XListView listView;
    private InsuranceProductAnalysisAdapter adapter;

    private com.bumptech.glide.load.resource.drawable.GlideDrawable gifDrawable;
    // 当前加载的条目种类: 1--健康险，2--人寿险，3--意外险，4--其他
    private String category = "";
    // 下一页
    private int pageNo = 1;

    /**
     * Each fresh load replaces this reference with the server's list, so setData must be called
     * with the new object each time. Rows of type 0 are reports that open in the browser; a row of
     * type 1 holds the recommended block.
     */
    private List<InsuranceProductAnalysisListEntity> productList;
    /**
     * Visible only while topLayout is hidden; tapping it opens the share dialog.
     */
    private ImageView shareImage;
    /**
     * Stays null until loadShareInfo succeeds, and showShareDialog does nothing while it is null.
     */
    private ProductEvaluateShareInfoEntity shareInfo;//分享信息
    /**
     * A value of 0 marks that the last recommended page was reached; loadRecommendList turns 0
     * back into 1 so paging starts over.
     */
    private int recommendPageNo = 1;

    /**
     * Wraps the recommended page in a type-1 row and puts it in productList. An existing type-1
     * row is replaced in place; otherwise the row is inserted at index 3 or appended. For example,
     * 5 reports and no block gives insertion at index 3, so the block becomes the fourth row; 2
     * reports gives an append at index 2.
     */
    private void updateAnalysisSection(InsuranceProductAnalysisEntity entity) {
        // 推荐条目
        InsuranceProductAnalysisListEntity recommendedItem = new InsuranceProductAnalysisListEntity();
        recommendedItem.setType(1);
        recommendedItem.setList(entity.getList());
        recommendedItem.setTotalRow(entity.getTotalRow());
        // 找到位置
        boolean isReplace = false;
        // Scans from the end and stops at the first match, so only the last type-1 row is
        // replaced.
        for (int i = productList.size() - 1; i >= 0; i--) {
            InsuranceProductAnalysisListEntity row = productList.get(i);
            if (row.getType() == 1) {
                productList.set(i, recommendedItem);
                isReplace = true;
                break;
            }
        }
        if (!isReplace) {
            // add(3, x) is valid only when size is at least 3; with size exactly 3 it appends,
            // which matches the else branch.
            if (productList.size() >= 3) {
                productList.add(3, recommendedItem);
            } else {
                productList.add(recommendedItem);
            }
        }
        adapter.setData(productList);
    }

    /**
     * Resets all ten tab views to a white background at 13sp, then gives the chosen pair the
     * selected background at 17sp. The reset must run first, or it would overwrite the highlight.
     * Passing both the tab and its counterpart keeps the two sets in step.
     */
    private void highlightTabs(TextView centerTab, TextView bottomTab) {
        hotTab.setBackgroundResource(R.color.ui_lib_common_white);
        hotTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        healthTab.setBackgroundResource(R.color.ui_lib_common_white);
        healthTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        lifeInsuranceTab.setBackgroundResource(R.color.ui_lib_common_white);
        lifeInsuranceTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        accidentTab.setBackgroundResource(R.color.ui_lib_common_white);
        accidentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        otherTab.setBackgroundResource(R.color.ui_lib_common_white);
        otherTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hotTabBottom.setBackgroundResource(R.color.ui_lib_common_white);
        hotTabBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        healthTabBottom.setBackgroundResource(R.color.ui_lib_common_white);
        healthTabBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        lifeInsuranceTabBottom.setBackgroundResource(R.color.ui_lib_common_white);
        lifeInsuranceTabBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        accidentTabBottom.setBackgroundResource(R.color.ui_lib_common_white);
        accidentTabBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        otherTabBottom.setBackgroundResource(R.color.ui_lib_common_white);
        otherTabBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        centerTab.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        centerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bottomTab.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        bottomTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }

    /**
     * Fetches share data once; a failure is ignored and shareInfo keeps its previous value. The
     * result is stored only when it is non-null and the status is 1.
     */
    private void loadShareInfo() {
        AgentApi.getProductEvaluateShareInfo(new ResponseCallback<SimpleJsonEntity<ProductEvaluateShareInfoEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<ProductEvaluateShareInfoEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    shareInfo = simpleJsonEntity.getResult();
                }
            }
        });
    }

    /**
     * GIF 播放一轮后停止动画
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Stops the banner after one loop. gifDrawable is assigned in onResourceReady before
            // the delayed message is sent, so it is set by the time this runs.
            gifDrawable.stop();
            return false;
        }
    });
    /**
     * Found inside headerView by initViews, which therefore has to run before initAdapterAndBanner
     * loads the banner into it.
     */
    private ImageView gifImage;

    /**
     * Depends on listView and gifImage from initViews. It creates an empty productList shared with
     * the adapter, loads the banner GIF from assets, and wires the adapter's change callback to
     * fetch the next recommended page.
     */
    private void initAdapterAndBanner() {
        MobclickAgent.onEvent(this, "pageview_InsAnalysis_InsAnalysisPage");
        productList = new ArrayList<>();
        adapter = new InsuranceProductAnalysisAdapter(this, productList);
        listView.setAdapter(adapter);
        //加载Banner
        Glide.with(this).load("file:///android_asset/banner2x.gif")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                //timer 控制
                com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                // Adds up the delay of every frame to get one loop's length in milliseconds. For
                // example, 3 frames of 100 ms give 300 ms, after which the handler stops the
                // animation.
                com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = gifDrawable.getDecoder();
                int timer = 0;
                for (int i = 0; i < gifDrawable.getFrameCount(); ++i) {
                    timer += gifDecoder.getDelay(i);//mils
                }
                // Kept in the field so the handler can stop it; the local variable of the same
                // name is only the GifDrawable cast used to read the frames.
                InsuranceProductAnalysisListPageActivity.this.gifDrawable = resource;
                handler.sendEmptyMessageDelayed(1, timer);
                // Returning false lets Glide put the drawable into gifImage as usual.
                return false;
            }
        }).into(gifImage);
        // Advances recommendPageNo and refetches. After the last page, recommendPageNo is 0, so
        // the increment gives 1 and the recommendations start over from the first page.
        adapter.setChangeListener(new InsuranceProductAnalysisAdapter.ChangeListener() {
            @Override
            public void onChange() {
                recommendPageNo++;
                loadRecommendList();
                MobclickAgent.onEvent(InsuranceProductAnalysisListPageActivity.this, "click_InsAnalysis_InsAnalysisPage_ReportRcmdChange");
            }
        });
    }

    /**
     * Finds and wires all views. The header is added here, before initAdapterAndBanner calls
     * setAdapter. Pull-to-refresh is off, while load-more (including automatic load-more) is on.
     */
    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_insurance_product_analysis_list_page_header, null);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request reads it; a failed or rejected load-more
                // in loadList moves it back.
                pageNo++;
                loadList(true);
            }
        });
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows. With one header, position 0 is the header and
                // is ignored, and position 3 maps to productList index 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (headerViewsCount > 0) {
                    if (position + 1 > headerViewsCount) {
                        position -= headerViewsCount;
                    } else {
                        return;
                    }
                }
                // Also drops clicks on rows past the end of the data, such as a footer.
                if (position < 0 || position >= productList.size()) {

                    return;
                }
                InsuranceProductAnalysisListEntity entity = productList.get(position);
                // Only type-0 report rows open the browser; the type-1 recommended block is not
                // handled here.
                if (entity.getType() == 0) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle("产品分析报告");
                    browserParamEntity.setUrl(entity.getEvaluateUrl());
                    BrowserActivity.start2(InsuranceProductAnalysisListPageActivity.this, browserParamEntity);
                    // UmengEvents is initialised with this activity before each event is sent.
                    UmengEvents.init(InsuranceProductAnalysisListPageActivity.this);
                    UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportList", "res_id", entity.getId(), "res_name", entity.getUserProductName());
                }
            }
        });

        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        // Looked up in the inflated header rather than the activity layout.
        gifImage = (ImageView) headerView.findViewById(R.id.gif_image);

        hotTab = (TextView) findViewById(R.id.hot);
        hotTab.setOnClickListener(this);
        healthTab = (TextView) findViewById(R.id.health);
        healthTab.setOnClickListener(this);
        lifeInsuranceTab = (TextView) findViewById(R.id.life_insurance);
        lifeInsuranceTab.setOnClickListener(this);
        accidentTab = (TextView) findViewById(R.id.accident);
        accidentTab.setOnClickListener(this);
        otherTab = (TextView) findViewById(R.id.other);
        otherTab.setOnClickListener(this);

        hotTabBottom = (TextView) findViewById(R.id.hot1);
        hotTabBottom.setOnClickListener(this);
        healthTabBottom = (TextView) findViewById(R.id.health1);
        healthTabBottom.setOnClickListener(this);
        lifeInsuranceTabBottom = (TextView) findViewById(R.id.life_insurance1);
        lifeInsuranceTabBottom.setOnClickListener(this);
        accidentTabBottom = (TextView) findViewById(R.id.accident1);
        accidentTabBottom.setOnClickListener(this);
        otherTabBottom = (TextView) findViewById(R.id.other1);
        otherTabBottom.setOnClickListener(this);

        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        findViewById(R.id.search_layout1).setOnClickListener(this);

        topLayout = findViewById(R.id.top_layout);
        // Setting a null listener still makes the bar clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        topLayout.setOnClickListener(null);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Returns early when either view is not yet assigned.
                if (topLayout == null || searchLayout == null) {
                    return;
                }
                // getLocationInWindow fills index 0 with x and index 1 with y; only y is used.
                int[] outLocationOnScreen = new int[2];
                searchLayout.getLocationInWindow(outLocationOnScreen);
                if (outLocationOnScreen[1] <= DisplayUtil.dp2px(InsuranceProductAnalysisListPageActivity.this, 51) + DisplayUtil.getStatusBarHeight(BaseApplication.getAppContext())) {
                    topLayout.setVisibility(View.VISIBLE);
                    myInterestTextView.setVisibility(View.VISIBLE);
                    shareImage.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.GONE);
                    myInterestTextView.setVisibility(View.GONE);
                    shareImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // Routed to the shared onClick, which logs an analytics event before the login check.
        findViewById(R.id.my_interest_layout).setOnClickListener(this);

        myInterestTextView = (TextView) findViewById(R.id.my_interest_textview);
        myInterestTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go to their followed list; everyone else is sent to login first.
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyAttentionActivity.start(InsuranceProductAnalysisListPageActivity.this);
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisListPageActivity.this));
                }
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * loadMore false is a fresh load: it shows the loading dialog and replaces productList. loadMore true
     * is load-more: no dialog, and results are appended.
     */
    private void loadList(final boolean loadMore) {
        if (!loadMore) {
            showLoadingDialog();
        }
        AgentApi.getProductEvaluatePage(category, pageNo, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                if (loadMore) {
                    listView.stopLoadMore();
                    pageNo--;
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null) {
                    if (simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                        InsuranceProductAnalysisEntity entity = simpleJsonEntity.getResult();
                        // On the last page, load-more is switched off and pageNo is set to 0; a
                        // tab click resets pageNo to 1 before the next fresh load.
                        if (entity.isLastPage()) {
                            pageNo = 0;
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // A fresh load takes the server's list as-is, so any earlier recommended
                        // row is dropped until loadRecommendList adds it back.
                        if (!loadMore) {
                            // 加载新的list
                            productList = entity.getList();
                        } else {
                            // stopLoadMore is only needed here, because a fresh load never started
                            // the footer.
                            listView.stopLoadMore();
                            // 加载更多，把方法结果列表加入现有列表
                            productList.addAll(entity.getList());
                        }
                        // The recommendation request is asynchronous, so setData below first shows
                        // the plain list and updateAnalysisSection refreshes the adapter again
                        // when the recommendations arrive.
                        loadRecommendList();
                        adapter.setData(productList);
                        return;
                    }
                }
                // Reached when the reply is null, has no result, or has a status other than 1.
                if (loadMore) {
                    listView.stopLoadMore();
                    pageNo--;
                }
            }
        });

    }

    /**
     * Fetches recommendedPageNo, treating 0 as 1. A failure is ignored, which leaves any current
     * recommended row unchanged.
     */
    private void loadRecommendList() {
        if (recommendPageNo == 0) recommendPageNo = 1;//推荐列表已到最后一页时，从第一页重新加载
        AgentApi.getRecommendedEvaluations(recommendPageNo, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    InsuranceProductAnalysisEntity entity = simpleJsonEntity.getResult();
                    if (entity.isLastPage()) {
                        // Marks the end so the next fetch, through the guard above or through
                        // onChange's increment, starts again at page 1.
                        recommendPageNo = 0;
                    }
                    // Skips the splice while productList is null.
                    if (productList != null) {
                        updateAnalysisSection(entity);
                    }
                }
            }
        });
    }

    /**
     * Logs the share event even when shareInfo is missing, but shows the dialog only when
     * shareInfo exists. For logged-in users it appends a pUserId query parameter to the share URL.
     */
    private void showShareDialog() {
        MobclickAgent.onEvent(this, "share_InsAnalysis_AnalysisReportPage_WechatShare");
        if (shareInfo != null) {
            String url = shareInfo.getUrl();
            if (LoginCache.getInstance().isLoggedIn()) {
                url = UrlUtil.appendQueryParam(url, "pUserId=" + AppPreferences.getInstance().getGuardianUserId());
            }
            // Copied into final locals because the anonymous listeners below capture them.
            final String shareUrl = url;
            final String shareTitle = shareInfo.getShareTitle();
            final String shareIcon = shareInfo.getShareIcon();
            final String shareMsg = shareInfo.getShareMsg();
            final ShareDialog dialog = new ShareDialog(this);
            // Slots one and two share to WeChat with the last argument 0 and 1; slots three and
            // four are null; slot five shares the link through WeWork. Each handler dismisses the
            // dialog after sharing.
            dialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(InsuranceProductAnalysisListPageActivity.this, shareUrl, shareTitle, shareMsg, shareIcon, 0);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(InsuranceProductAnalysisListPageActivity.this, shareUrl, shareTitle, shareMsg, shareIcon, 1);
                    dialog.dismiss();
                }
            }, null, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeWorkShare.getInstance().shareLinkToWeWork(InsuranceProductAnalysisListPageActivity.this, shareUrl, shareTitle, shareMsg, shareIcon);
                    dialog.dismiss();
                }
            }});
        }
    }

    @Override
    public void onClick(View view) {
        // The ids ending in 1 belong to the second set of tabs and fall through to the same branch
        // as their counterparts. Each tab branch sets category and resets pageNo to 1 before
        // loadList(false), because the request reads both fields.
        switch (view.getId()) {
            case R.id.hot1:
            case R.id.hot:
                highlightTabs(hotTab, hotTabBottom);
                category = "";
                pageNo = 1;
                loadList(false);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "最新");
                break;
            case R.id.health1:
            case R.id.health:
                highlightTabs(healthTab, healthTabBottom);
                category = "1";
                pageNo = 1;
                loadList(false);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "健康");
                break;
            case R.id.life_insurance1:
            case R.id.life_insurance:
                highlightTabs(lifeInsuranceTab, lifeInsuranceTabBottom);
                category = "2";
                pageNo = 1;
                loadList(false);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "人寿");
                break;
            case R.id.accident1:
            case R.id.accident:
                highlightTabs(accidentTab, accidentTabBottom);
                category = "3";
                pageNo = 1;
                loadList(false);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "意外");
                break;
            case R.id.other1:
            case R.id.other:
                highlightTabs(otherTab, otherTabBottom);
                category = "4";
                pageNo = 1;
                loadList(false);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_InsAnalysis_InsAnalysisPage_ReportCategory", "remark", "其他");
                break;
            // Both search views open the search screen.
            case R.id.search_layout1:
            case R.id.search_layout:
                InsuranceProductAnalysisSearchActivity.start(this);
                MobclickAgent.onEvent(this, "click_InsAnalysis_InsAnalysisPage_SearchReport");
                break;
            // Same login check as myInterestTextView's own listener, plus an analytics event.
            case R.id.my_interest_layout:
                MobclickAgent.onEvent(this, "click_InsAnalysis_InsAnalysisPage_MyFollowReport");
                if (LoginCache.getInstance().isLoggedIn()) {
                    Log.i("onClick: ", "sadasdasd");
                    MyAttentionActivity.start(this);
                } else {
                    startActivity(LoginActivity.createIntent(this));
                }
                break;
        }
    }

    /**
     * Order matters: initViews must come before initAdapterAndBanner, which needs listView and
     * gifImage. The share info fetch and the first list load then run in parallel. The first load
     * uses category "" and page 1 without calling highlightTabs, so the starting tab look is
     * whatever the layout sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis_list_page);
        actionBar.hide();
        initViews();
        initAdapterAndBanner();
        loadShareInfo();
        loadList(false);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
