/*
 * Builds a discovery screen fragment whose main list shows either a paged hot product list or
 * paged search results. A banner, category shortcuts and a two-row ranking preview sit above the
 * list as header views. onCreateView inflates the layout, wires the views in initViews, attaches
 * one adapter to hotListView and starts five independent network loads whose callbacks fill the
 * headers and the list. Tab clicks and onLoadMore share currentTab, pageNum and searchPageNum, so
 * the selected tab decides which request the next scroll to the bottom sends and which counter
 * moves. Many taps open another activity, going to the code-login screen instead when no user is
 * logged in, and many also build a tracking event that is passed to reportEvent.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.BrowserHuiActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ExclusiveRankingActivity;
import com.velvavex.agent.activity.ExclusiveSalesActivity;
import com.velvavex.agent.activity.FoundAllActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.InsuranceNewListActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity1;
import com.velvavex.agent.activity.LeaderboardListActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.ProductAppraisalListPageActivity;
import com.velvavex.agent.activity.SearchResultForTabNewActivity;
import com.velvavex.agent.adapter.DiscoveryListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.LeaderSendEntity;
import com.velvavex.agent.entity.MaiEntity;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.entity.SeachListEntity;
import com.velvavex.agent.entity.SeachListTEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SendExclusiveSalesEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.DiscoveryPageBannerNewScrollView;
import com.velvavex.agent.view.custom.XListViewNew;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Acts as the click listener for every header view and as the load-more listener for both list
 * views. onRefresh stays empty because pull refresh is switched off on both lists in initViews.
 */
public class DiscoveryPageFragment2 extends BaseFragment implements View.OnClickListener, XListViewNew.LoadMoreListener {

    private View rootView;

    /**
     * Holds TAB_HOT or TAB_BI. It decides which request onLoadMore sends, which data set the
     * adapter is told to show, and which icons the pinned tab bar gets on every scroll event.
     */
    private int currentTab = 0;


    /**
     * One list shows the data of both tabs. The adapter is handed either hotList or the search
     * hits, together with currentTab.
     */
    private XListViewNew hotListView;



    private TextView moreView;

    /**
     * Horizontal distance recomputed on each touch-scroll start and each idle state, then passed
     * to AgentMainActivity.
     */
    private int scrollOffset;

    /**
     * One-element lists: topLeaderList gets ranking entry 0 and secondLeaderList gets entry 1 from
     * loadLeaderRanking. Each is sent as the condition when its ranking row is tapped.
     */
    private List<LeaderSendEntity> topLeaderList = new ArrayList<LeaderSendEntity>();
    private List<LeaderSendEntity> secondLeaderList = new ArrayList<LeaderSendEntity>();

    private static final int TAB_HOT = 0;
    private static final int TAB_BI = 1;
    /**
     * Page size sent with every hot list request. Both success handlers compare the returned count
     * with the literal 10, so that check only matches while this value is also 10.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Paging starts at page 0. Each tab click resets the counter to this value, and onLoadMore
     * raises it by one.
     */
    private static final int DEFAULT_PAGE_NUM = 0;

    private int pageSize = DEFAULT_PAGE_SIZE;
    private int pageNum = DEFAULT_PAGE_NUM;

    /**
     * headView and tabView are inflated once and added as the first two headers of both list
     * views. List positions 0 and 1 are therefore these two views, and data rows start at position
     * 2.
     */
    private View headView;
    private View tabView;

    /**
     * There are two copies of the tab bar. topTabLayout is pinned over the list and headTabLayout
     * scrolls inside tabView. The scroll listeners keep exactly one of them visible.
     */
    private RelativeLayout topTabLayout;
    private RelativeLayout headTabLayout;

    private LinearLayout youMinLayout;
    private LinearLayout noMinLayout;
    private LinearLayout huiLayout;
    private LinearLayout duibiLayout;



    /**
     * Tab icons inside the scrolling header. The Top fields below are their pinned copies. Each
     * tab click sets all four, so both bars always show the same selection.
     */
    private ImageView hotTabIcon;

    private ImageView biTabIcon;

    private ImageView hotTabIconTop;

    private ImageView biTabIconTop;

    private LinearLayout majorLayout, lifeLayout, medicalLayout, accidentLayout;

    private DiscoveryListAdapter listAdapter;
    /**
     * hotList collects hot products across pages. biList collects search hits and stays null until
     * the first search reply arrives.
     */
    private List<NewListEntity> hotList;
    private List<NewListEntity.BiBean> biList;

    private static final int DEFAULT_SEARCH_SIZE = 10;
    private static final int DEFAULT_SEARCH_NUM = 0;

    /**
     * Search paging: searchPageNum is sent as the request's from value, and load-more raises it by
     * one per request.
     */
    private int searchPageSize = DEFAULT_SEARCH_SIZE;
    private int searchPageNum = DEFAULT_SEARCH_NUM;

    private RelativeLayout ziLayout;

    private RelativeLayout paiRelativeLayout;

    /**
     * Ranking rows that open ExclusiveRankingActivity with topLeaderList and secondLeaderList
     * respectively.
     */
    private RelativeLayout hotLayout1, hotLayout2;

    /**
     * zhuantiLayout is visible on the TAB_BI tab and paiLayout on TAB_HOT. Every tab click swaps
     * the two.
     */
    private LinearLayout zhuantiLayout;
    private LinearLayout paiLayout;

    private DiscoveryPageFragment2 cachedFragment;

    private FavoriteArticleListFragment2 pageHelper;

    /**
     * Set only by biListView's scroll listener. It is true while a finger drags that list and
     * false on fling or idle.
     */
    private boolean isScrolling = false;

    private int lastSelectedTab = TAB_HOT;

    /**
     * Gets the same two header views, load settings and a scroll listener like hotListView. The
     * hot tab clicks set it GONE.
     */
    private XListViewNew biListView;

    private View placeholderView;

    /**
     * Set to 1 by the pinned bar's tab icons and to 0 by the header's tab icons. When it is 1, a
     * fresh (non-append) load calls setSelection(2), which puts the first data row under the two
     * headers at the top of the list.
     */
    private int hotScrollToTop = 0;
    private int biScrollToTop = 0;

    private boolean firstLoad = true;
    private DiscoveryPageBannerNewScrollView bannerView;

    private ScrollView scrollView;

    private ImageView twoMinGuwenIcon;

    private View emptyView;

    private View huiminbaoLayout;
    private View loadingView;
    private View footerView;
    private TextView tvHot;
    private TextView tvTitle2Text;
    private TextView tvTitle3Text;
    private TextView tvText2Hot;
    private TextView tvText3Hot;
    private TextView tipText;

    // 获取屏幕的宽和高
    private int[] getScreenSize(Context context) {

        // Casts the context to Activity, so any other context type throws ClassCastException.
        // Returns {widthPixels, heightPixels} of the default display.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Requests one page of search results with empty type and input, ordered by createTime
     * descending. When isAppend is false the reply replaces biList; otherwise the hits are added
     * to its end. In both cases the adapter is then told to show biList for currentTab.
     */
    private void loadSearchList(final boolean isAppend) {
        SearchNewSouEntity seachListTEntity = new SearchNewSouEntity();
        seachListTEntity.setType("");
        seachListTEntity.setFrom(searchPageNum);
        seachListTEntity.setSize(searchPageSize);
        seachListTEntity.setInput("");
        seachListTEntity.setOrderType("desc");
        seachListTEntity.setOrderField("createTime");
        AgentApi.searchStrategy(seachListTEntity, new ResponseCallback<SimpleJsonArkEntity<NewListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                // Failure ends the load-more indicator and, for an append, steps the page counter
                // back. The list stays as it is.
                hotListView.stopLoadMore();
                if (isAppend) {
                    searchPageNum--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<NewListEntity> response) {
                hotListView.stopLoadMore();
                // A null reply, null data or any code other than "0000" leaves the list unchanged.
                // stopLoadMore has already run, so the footer is reset either way.
                if (response == null || response.getData() == null || !response.getCode().equals("0000")) {
                    return;
                }
                // Fewer than 10 hits marks the last page. For example, 7 hits turns load-more off,
                // while exactly 10 leaves it on, and the next reply decides again.
                if (response.getData().getHits().size() < 10) {
                    hotListView.setPullLoadEnable(false);
                } else {
                    hotListView.setPullLoadEnable(true);
                }
                // While biList is still null, even an append takes the else branch, so the first
                // successful reply always sets the biList reference.
                if (isAppend && biList != null) {
                    biList.addAll(response.getData().getHits());
                } else {
                    biList = response.getData().getHits();
                }
                // hotList is passed as null, so on this path the adapter receives only the search
                // hits.
                listAdapter.updateData(null, biList, currentTab);
                // The jump to position 2 happens only on a fresh load started from the pinned bar,
                // never after an append.
                if (biScrollToTop == 1 && !isAppend) {
                    hotListView.setSelection(2);
                }
            }
        });
    }


    /**
     * Must run after initViews because it uses hotListView. hotList starts empty and biList is
     * still null, so only the headers show until a load returns.
     */
    private void initAdapter() {
        hotList = new ArrayList<>();
        listAdapter = new DiscoveryListAdapter(getActivity(), hotList, biList, currentTab);
        hotListView.setAdapter(listAdapter);
    }

    /**
     * Looks up every view, registers this fragment as click listener, and installs the item-click,
     * scroll and touch listeners. It needs rootView already inflated and the inherited context
     * field set, because both header layouts are inflated from that context.
     */
    private void initViews() {
        hotListView = (XListViewNew) rootView.findViewById(R.id.new_listview);
        biListView = (XListViewNew) rootView.findViewById(R.id.new_listview_bi);
        twoMinGuwenIcon = (ImageView) rootView.findViewById(R.id.img_twomin_guwen);
        // The helper icon is loaded as an animated GIF through Glide, with the source data cached
        // on disk.
        Glide.with(getActivity()).load(R.drawable.xiaozhushou).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(twoMinGuwenIcon);

        // Pull refresh is off and auto load-more is on for both lists, so only onLoadMore fetches
        // further pages.
        hotListView.setPullRefreshEnable(false);
        biListView.setPullRefreshEnable(false);
        hotListView.setPullLoadEnable(true);
        biListView.setPullLoadEnable(true);
        hotListView.setAutoLoadEnable(true);
        biListView.setAutoLoadEnable(true);
        hotListView.setVerticalScrollBarEnabled(true);
        biListView.setVerticalScrollBarEnabled(true);
        hotListView.setLoadMoreListener(this);
        biListView.setLoadMoreListener(this);

        topTabLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new_layout);
        hotTabIconTop = (ImageView) rootView.findViewById(R.id.iv_hot_tab);
        hotTabIconTop.setOnClickListener(this);
        biTabIconTop = (ImageView) rootView.findViewById(R.id.iv_bi_tab);
        biTabIconTop.setOnClickListener(this);
        // The initial icons use the same resources that a hot-tab click sets, which matches
        // currentTab starting at TAB_HOT.
        hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_in);
        biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_on);
        // Both header layouts are inflated without a parent, because addHeaderView attaches them
        // below.
        headView = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_head, null);
        tabView = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_tab, null);
        bannerView = (DiscoveryPageBannerNewScrollView) headView.findViewById(R.id.discoveryPageBannerScrollView);


        headTabLayout = (RelativeLayout) tabView.findViewById(R.id.rl_new_layout);
        moreView = (TextView) tabView.findViewById(R.id.tv_more);
        hotTabIcon = (ImageView) tabView.findViewById(R.id.iv_hot);
        hotTabIcon.setOnClickListener(this);
        moreView.setOnClickListener(this);
        biTabIcon = (ImageView) tabView.findViewById(R.id.iv_bi);
        biTabIcon.setOnClickListener(this);
        ziLayout = (RelativeLayout) tabView.findViewById(R.id.rl_zi);
        ziLayout.setOnClickListener(this);
        hotLayout1 = (RelativeLayout) tabView.findViewById(R.id.rl_hot_1);
        hotLayout1.setOnClickListener(this);
        hotLayout2 = (RelativeLayout) tabView.findViewById(R.id.rl_hot_2);
        hotLayout2.setOnClickListener(this);
        hotTabIcon.setBackgroundResource(R.drawable.icon_new_hot_in);
        biTabIcon.setBackgroundResource(R.drawable.icon_new_bi_on);

        // Passing false for isSelectable keeps the headers from acting as selectable rows. Adding
        // headView first and tabView second gives them positions 0 and 1, which the
        // setSelection(2) calls and the >= 2 scroll checks rely on.
        hotListView.addHeaderView(headView, null, false);
        hotListView.addHeaderView(tabView, null, false);
        // The same two view objects are also handed to biListView.
        biListView.addHeaderView(headView, null, false);
        biListView.addHeaderView(tabView, null, false);


        zhuantiLayout = (LinearLayout) tabView.findViewById(R.id.ll_zhuanti);
        paiLayout = (LinearLayout) tabView.findViewById(R.id.ll_pai);
        paiRelativeLayout = (RelativeLayout) tabView.findViewById(R.id.rl_pai);
        tvHot = (TextView) tabView.findViewById(R.id.tv_hot);


        tabView.findViewById(R.id.ll_gonglue).setOnClickListener(this);

        tabView.findViewById(R.id.ll_fenxi).setOnClickListener(this);
        tabView.findViewById(R.id.ll_ceping).setOnClickListener(this);

        tabView.findViewById(R.id.ll_xueyuan).setOnClickListener(this);

        // The four category layouts get click handling through onClick and pressed-state
        // backgrounds through the touch listeners set at the end of this method.
        majorLayout = (LinearLayout) headView.findViewById(R.id.ll_zhong);
        tipText = (TextView) headView.findViewById(R.id.tv_tip);
        majorLayout.setOnClickListener(this);
        lifeLayout = (LinearLayout) headView.findViewById(R.id.ll_shou);
        lifeLayout.setOnClickListener(this);
        medicalLayout = (LinearLayout) headView.findViewById(R.id.ll_yiliao);
        medicalLayout.setOnClickListener(this);
        accidentLayout = (LinearLayout) headView.findViewById(R.id.ll_yiwai);
        accidentLayout.setOnClickListener(this);

        youMinLayout = (LinearLayout) headView.findViewById(R.id.ll_you_min);
        youMinLayout.setOnClickListener(this);
        noMinLayout = (LinearLayout) headView.findViewById(R.id.ll_no_min);
        noMinLayout.setOnClickListener(this);

        huiLayout = (LinearLayout) headView.findViewById(R.id.ll_hui);
        huiLayout.setOnClickListener(this);
        duibiLayout = (LinearLayout) headView.findViewById(R.id.ll_duibi);
        duibiLayout.setOnClickListener(this);

        tvTitle2Text = (TextView) tabView.findViewById(R.id.tv_title_2_text);
        tvTitle3Text = (TextView) tabView.findViewById(R.id.tv_title_3_text);

        tvText2Hot = (TextView) tabView.findViewById(R.id.tv_text_2_hot);
        tvText3Hot = (TextView) tabView.findViewById(R.id.tv_text_3_hot);


        // The huiminbao layout, the message entry and the search bar in the header all route
        // through onClick.
        huiminbaoLayout = headView.findViewById(R.id.ll_huiminbao);
        huiminbaoLayout.setOnClickListener(this);
        headView.findViewById(R.id.rl_massage).setOnClickListener(this);
        headView.findViewById(R.id.search_layout).setOnClickListener(this);

        // A logged-in user opens the chat screen with fixed entry parameters (skip type 1,
        // entrance type 2, empty product name). Anyone else is sent to the code-login screen.
        twoMinGuwenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    ChatUserConsultListEntity params = new ChatUserConsultListEntity();
                    params.setRegType(0);
                    ChatParamEntity entity = new ChatParamEntity();
                    entity.setSkipType(1);
                    entity.setChatUserConsultListEntity(params);
                    entity.setUserEntranceType(2);
                    entity.setEntranceProductName("");
                    ChatArkActivity.start(getActivity(), entity);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
            }
        });

        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header views. With two headers, positions 0 and 1 are
                // headers and are ignored. Position 2 maps to hotList index 0. On the search tab the
                // rows are search results, whose own row layout handles the click.
                int headViewCount = hotListView.getHeaderViewsCount();
                if (headViewCount > 0) {
                    if (position + 1 <= headViewCount) {
                        return;
                    }
                    position = position - headViewCount;
                }
                // Rows on the search tab are dropped here, and so are positions at or past
                // hotList.size(), such as the footer row below the data.
                if (currentTab != TAB_HOT || position < 0 || position >= hotList.size()) {
                    return;
                }
                // A logged-in user opens the product's detail URL in the browser activity. The
                // tracking event below is sent whether or not the user is logged in.
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(hotList.get(position).getDetailUrl());
                    entity.setTitle(hotList.get(position).getGoodsName());
                    BrowserActivity.start2(getActivity(), entity);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                // A tracking event is built for every click on a hot list row. list_id is the index
                // inside hotList, not the raw list position.
                MaiEntity entity = new MaiEntity();
                // The table set here is overwritten inside reportEvent according to the
                // environment.
                entity.setTable("front_end_test");
                MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                dataBean.setModule_name("保险大全");
                dataBean.setModule("InsuranceCollection");
                dataBean.setPage_name("保险大全");
                dataBean.setPage("InsuranceCollectionPage");
                dataBean.setObject_name("热门产品_列表");
                dataBean.setAction_id("click");
                dataBean.setRes_id(hotList.get(position).getId() + "");
                dataBean.setRes_name(hotList.get(position).getGoodsName() + "");
                dataBean.setRes_type("25");
                dataBean.setList_id(position + "");
                // Risk codes map to class_id as follows: MAJOR_DISEASE is 0, LIFE 1, MEDICAL 2,
                // ACCIDENT 3, and any other value 4.
                if (hotList.get(position).getRisk().equals("MAJOR_DISEASE")) {
                    dataBean.setClass_id("0");
                } else if (hotList.get(position).getRisk().equals("ACCIDENT")) {
                    dataBean.setClass_id("3");
                } else if (hotList.get(position).getRisk().equals("MEDICAL")) {
                    dataBean.setClass_id("2");

                } else if (hotList.get(position).getRisk().equals("LIFE")) {
                    dataBean.setClass_id("1");

                } else {
                    dataBean.setClass_id("4");

                }
                dataBean.setPlatform("andriod");
                entity.setData(dataBean);
                reportEvent(entity);
            }
        });


        // Notifies AgentMainActivity when a touch-scroll starts and when the list comes to rest.
        // The fling state is ignored. onScroll keeps the pinned tab bar in step with the list
        // position.
        hotListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {

                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // 用户正在触摸屏幕并且正在滚动
                    scrollOffset = (getScreenSize(getActivity())[0] - twoMinGuwenIcon.getRight()) + twoMinGuwenIcon.getWidth() * 3 / 4;

                    Log.d("abcdefg", "onScrollStateChanged: " + scrollOffset);

                    AgentMainActivity.onListScrollStart(scrollOffset);

                } else if (scrollState == SCROLL_STATE_IDLE) {

                    // The same formula is recomputed when the list comes to rest and sent as the
                    // stop value.
                    scrollOffset = (getScreenSize(getActivity())[0] - twoMinGuwenIcon.getRight()) + twoMinGuwenIcon.getWidth() * 3 / 4;
                    Log.d("abcdefg", "onScrollStateChanged: " + scrollOffset);
                    AgentMainActivity.onListScrollStop(scrollOffset);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Position 2 is the first row below the two headers. From that position on, the
                // pinned tab bar replaces the scrolling one; above it, the scrolling bar shows
                // again.
                if (hotListView.getFirstVisiblePosition() >= 2) {
                    topTabLayout.setVisibility(View.VISIBLE);

                    headTabLayout.setVisibility(View.GONE);

                } else {
                    topTabLayout.setVisibility(View.GONE);
                    headTabLayout.setVisibility(View.VISIBLE);
                }

                // The pinned bar's icons are reset from currentTab on every scroll event, not only
                // when the tab changes.
                if (currentTab == TAB_HOT) {
                    hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_in);
                    biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_on);
                } else {
                    hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_on);
                    biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_in);
                }
            }
        });



        // Unlike the hot list listener, this one only tracks isScrolling and never notifies
        // AgentMainActivity.
        biListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        isScrolling = false; // 用户手指快速滚动后松开，但列表仍然惯性滚动
                        break;
                    case SCROLL_STATE_IDLE:
                        isScrolling = false; // 列表停止滚动
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true; // 用户正在触摸于屏幕并且正在滚动
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Same pinned-bar switching at position 2 as in the hot list's listener.
                if (biListView.getFirstVisiblePosition() >= 2) {
                    topTabLayout.setVisibility(View.VISIBLE);

                    headTabLayout.setVisibility(View.GONE);

                } else {
                    topTabLayout.setVisibility(View.GONE);
                    headTabLayout.setVisibility(View.VISIBLE);
                }

                if (currentTab == TAB_HOT) {
                    hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_in);
                    biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_on);
                } else {
                    hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_on);
                    biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_in);
                }
            }
        });

        // Shows the pressed background on ACTION_DOWN and restores the normal one on ACTION_UP or
        // ACTION_CANCEL, so a cancelled gesture does not leave the layout looking pressed.
        majorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        majorLayout.setBackgroundResource(R.drawable.bg_new_an);
                        break;
                    case MotionEvent.ACTION_UP:
                        majorLayout.setBackgroundResource(R.drawable.bg_new_song);

                        break;
                    // 同时需要处理触摸状态改变的情况，比如当触摸被取消时
                    case MotionEvent.ACTION_CANCEL:
                        majorLayout.setBackgroundResource(R.drawable.bg_new_song);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener registered
                // earlier still fires and onClick runs.
                return false;
            }
        });


        // Same pressed and normal background swap as majorLayout, returning false so the click
        // still reaches onClick.
        lifeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lifeLayout.setBackgroundResource(R.drawable.bg_new_an);
                        break;
                    case MotionEvent.ACTION_UP:
                        lifeLayout.setBackgroundResource(R.drawable.bg_new_song);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        lifeLayout.setBackgroundResource(R.drawable.bg_new_song);
                        break;

                }
                return false;
            }
        });

        // Same pressed and normal background swap as majorLayout, returning false so the click
        // still reaches onClick.
        medicalLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        medicalLayout.setBackgroundResource(R.drawable.bg_new_an);
                        break;
                    case MotionEvent.ACTION_UP:
                        medicalLayout.setBackgroundResource(R.drawable.bg_new_song);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        medicalLayout.setBackgroundResource(R.drawable.bg_new_song);
                        break;

                }
                return false;
            }
        });
        // Same pressed and normal background swap as majorLayout, returning false so the click
        // still reaches onClick.
        accidentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        accidentLayout.setBackgroundResource(R.drawable.bg_new_an);
                        break;
                    case MotionEvent.ACTION_UP:
                        accidentLayout.setBackgroundResource(R.drawable.bg_new_song);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        accidentLayout.setBackgroundResource(R.drawable.bg_new_song);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Treats a null, finishing or destroyed activity as invalid. Activity.isDestroyed exists only
     * from API 17, so on older systems only the first two checks apply.
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * Shows youMinLayout when the reply's boolean is true and noMinLayout when it is false. A null
     * boolean, a code other than "0000" or a failed request leaves both layouts as inflated.
     */
    private void loadVipStatus() {
        AgentApi.getAppraises(new ResponseCallback<SimpleJsonArkBEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<String> response) {
                // isData() is compared with null first, because the if below unboxes it.
                if (response.isData() == null || !response.getCode().equals("0000")) {
                    return;
                }
                if (response.isData()) {
                    youMinLayout.setVisibility(View.VISIBLE);
                    noMinLayout.setVisibility(View.GONE);
                } else {
                    youMinLayout.setVisibility(View.GONE);
                    noMinLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Requests page pageNum with pageSize items. The returned list becomes hotList on a fresh load
     * or is appended to it on load-more. The adapter then gets hotList with null search data.
     */
    private void loadHotList(final boolean isAppend) {
        NewListEntity params = new NewListEntity();
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        AgentApi.queryAllInsurance(params, new ResponseCallback<SimpleJsonArkEntity<List<NewListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                hotListView.stopLoadMore();
                if (isAppend) {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<NewListEntity>> response) {
                hotListView.stopLoadMore();
                // Null data or a code other than "0000" returns here after stopLoadMore, leaving
                // hotList unchanged.
                if (response.getData() == null || !response.getCode().equals("0000")) {
                    return;
                }
                // Same last-page rule as the search list: fewer than 10 products turns load-more
                // off, and 10 keeps it on.
                if (response.getData().size() < 10) {
                    hotListView.setPullLoadEnable(false);
                } else {
                    hotListView.setPullLoadEnable(true);
                }
                if (isAppend) {
                    hotList.addAll(response.getData());
                } else {
                    // Replacing the reference is enough for the item click listener, because it
                    // reads the hotList field on every click.
                    hotList = response.getData();
                }
                listAdapter.updateData(hotList, null, currentTab);
                // Only a fresh load from the pinned bar's hot icon scrolls the list to its first
                // data row.
                if (hotScrollToTop == 1 && !isAppend) {
                    hotListView.setSelection(2);
                }
            }
        });
    }

    /**
     * Uses the first two ranking entries. Entry 0 fills the second header row's texts and
     * topLeaderList, and entry 1 fills the third row's texts and secondLeaderList. The reply must
     * hold at least two entries for get(1) to succeed.
     */
    private void loadLeaderRanking() {
        AgentApi.fetchDefaultRankCategories(new ResponseCallback<SimpleJsonArkEntity<List<LeaderSendEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<LeaderSendEntity>> response) {
                if (response.getData() == null || !response.getCode().equals("0000")) {
                    return;
                }
                // Clearing first means each successful reply leaves exactly one entry in each
                // list, however many replies arrive.
                topLeaderList.clear();
                secondLeaderList.clear();
                topLeaderList.add(response.getData().get(0));
                secondLeaderList.add(response.getData().get(1));
                tvText2Hot.setText(response.getData().get(0).getDisplayName());
                tvTitle2Text.setText(response.getData().get(0).getFactorName());
                tvText3Hot.setText(response.getData().get(1).getDisplayName());
                tvTitle3Text.setText(response.getData().get(1).getFactorName());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Asks for carousel entries tagged COLLECTION and hands the list directly to the banner view.
     * A failure or a code other than "0000" leaves the banner as it was.
     */
    private void loadBannerList() {
        List<String> strings = new ArrayList<>();
        strings.add("COLLECTION");
        SeachListTEntity seachListTEntity = new SeachListTEntity();
        seachListTEntity.setTagList(strings);
        AgentApi.searchCarouselList(seachListTEntity, new ResponseCallback<SimpleJsonArkEntity<List<SeachListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<SeachListEntity>> response) {
                if (response.getData() == null || !response.getCode().equals("0000")) {
                    return;
                }
                bannerView.setEntities(response.getData());
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Sets the search hint text from the reply. This check looks at the reply object for null
     * rather than at its data.
     */
    private void loadTipText() {
        AgentApi.getSearchTips(new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> response) {
                if (response == null || !response.getCode().equals("0000")) {
                    return;
                }
                tipText.setText(response.getData());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Hides from and shows to in one transaction added to the back stack. Nothing happens when to
     * has not been added yet. commitAllowingStateLoss lets the commit run even after the state has
     * been saved.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (to.isAdded()) {
            transaction
                    .hide(from).show(to).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * 上报埋点数据
     */
    public static void reportEvent(MaiEntity entity) {
        // The environment-based table replaces whatever table the caller set: environment 0
        // selects front_end_statistics, and any other value selects front_end_test.
        if (AppEnvironment.getEnvironment() == 0) {
            entity.setTable("front_end_statistics");
        } else {
            entity.setTable("front_end_test");
        }
        // isInsert is set to 1 on every event. The call returns at once and its reply is never
        // passed back to the caller.
        entity.setIsInsert(1);
        AgentApi.reportSinglePiece(entity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                if (response.getData() == null) {
                    return;
                }
                response.getCode().equals("0000");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The hot list pages through pageNum and the search list through searchPageNum. Each
        // counter is advanced before its request is sent.
        if (currentTab == TAB_HOT) {
            Log.d("abcdefg", "onLoadMore: ");
            // Example: from page 0 the first load-more requests page 1. If that request fails,
            // onFailure sets pageNum back to 0, so the next attempt asks for page 1 again.
            pageNum++;
            loadHotList(true);
        } else {
            Log.d("abcdefg", "onLoadMore: "+1);

            // Works like the hot branch, but searchPageNum is stepped back by loadSearchList's
            // onFailure.
            searchPageNum++;
            loadSearchList(true);
        }
    }

    /**
     * Left empty because pull refresh is disabled on both lists.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The tab icons exist twice, in the pinned bar (iv_hot_tab,
        // iv_bi_tab) and in the header (iv_hot, iv_bi). Both pairs switch tabs the same way and
        // differ only in the scroll-to-top flag they set.
        switch (v.getId()) {
            case R.id.rl_zi:
                // When logged in the target opens; otherwise only the code-login screen opens, and
                // this pattern repeats through the switch.
                if (LoginCache.getInstance().isLoggedIn()) {
                    ExclusiveSalesActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.rl_hot_1:
                if (LoginCache.getInstance().isLoggedIn()) {
                    SendExclusiveSalesEntity exclusiveSalesEntity = new SendExclusiveSalesEntity();
                    // Passes the one-element list filled by loadLeaderRanking, which is still
                    // empty if that reply has not arrived.
                    exclusiveSalesEntity.setCondition(topLeaderList);
                    ExclusiveRankingActivity.start(getActivity(), exclusiveSalesEntity);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.rl_hot_2:
                if (LoginCache.getInstance().isLoggedIn()) {
                    SendExclusiveSalesEntity exclusiveSalesEntity = new SendExclusiveSalesEntity();
                    exclusiveSalesEntity.setCondition(secondLeaderList);
                    ExclusiveRankingActivity.start(getActivity(), exclusiveSalesEntity);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            case R.id.rl_massage:
                if (LoginCache.getInstance().isLoggedIn()) {
                    InformationActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            // Switches to TAB_HOT from the pinned bar. All four icons are updated, the pai views
            // are shown and zhuanti is hidden, paging resets to 0, a fresh hot load is sent, and
            // then a click event is reported.
            case R.id.iv_hot_tab:
                hotTabIcon.setBackgroundResource(R.drawable.icon_new_hot_in);
                biTabIcon.setBackgroundResource(R.drawable.icon_new_bi_on);
                hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_in);
                biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_on);
                currentTab = TAB_HOT;
                hotListView.setVisibility(View.VISIBLE);
                biListView.setVisibility(View.GONE);
                zhuantiLayout.setVisibility(View.GONE);
                paiLayout.setVisibility(View.VISIBLE);
                paiRelativeLayout.setVisibility(View.VISIBLE);
                tvHot.setVisibility(View.VISIBLE);
                // A value of 1 makes the reply handler call setSelection(2), which puts the first
                // product row at the top of the list.
                hotScrollToTop = 1;
                pageNum = 0;
                loadHotList(false);
                Log.d("abcdefg", "onClick:mNewListView " + hotListView.getHeaderViewsCount());
                Log.d("abcdefg", "onClick2: " + hotListView.getFirstVisiblePosition());

                MaiEntity entity = new MaiEntity();
                entity.setTable("front_end_test");
                MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                dataBean.setModule_name("保险大全");
                dataBean.setModule("InsuranceCollection");
                dataBean.setPage_name("保险大全");
                dataBean.setPage("InsuranceCollectionPage");
                dataBean.setObject_name("热门产品");
                dataBean.setAction_id("click");
                dataBean.setPlatform("andriod");
                entity.setData(dataBean);
                reportEvent(entity);
                break;
            // Switches to TAB_BI from the pinned bar. hotListView keeps its visibility and is
            // refilled with search results by loadSearchList, because that method updates the
            // shared adapter.
            case R.id.iv_bi_tab:
                hotTabIcon.setBackgroundResource(R.drawable.icon_new_hot_on);
                biTabIcon.setBackgroundResource(R.drawable.icon_new_bi_in);
                hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_on);
                biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_in);
                currentTab = TAB_BI;
                zhuantiLayout.setVisibility(View.VISIBLE);
                paiLayout.setVisibility(View.GONE);
                paiRelativeLayout.setVisibility(View.GONE);
                tvHot.setVisibility(View.GONE);
                // A value of 1 makes loadSearchList's reply call setSelection(2) on the fresh
                // result list.
                biScrollToTop = 1;
                searchPageNum = 0;
                loadSearchList(false);

                Log.d("abcdefg", "onClick:mNewBiListView " + biListView.getHeaderViewsCount());
                Log.d("abcdefg", "onClick4: " + biListView.getFirstVisiblePosition());

                MaiEntity entity1 = new MaiEntity();
                entity1.setTable("front_end_test");
                MaiEntity.DataBean dataBean1 = new MaiEntity.DataBean();
                dataBean1.setModule_name("保险大全");
                dataBean1.setModule("InsuranceCollection");
                dataBean1.setPage_name("保险大全");
                dataBean1.setPage("InsuranceCollectionPage");
                dataBean1.setObject_name("必读攻略");
                dataBean1.setAction_id("click");
                dataBean1.setPlatform("andriod");
                entity1.setData(dataBean1);
                reportEvent(entity1);
                break;
            // Same steps as iv_hot_tab, except hotScrollToTop becomes 0, so the list keeps its
            // scroll position after the reload.
            case R.id.iv_hot:
                hotTabIcon.setBackgroundResource(R.drawable.icon_new_hot_in);
                biTabIcon.setBackgroundResource(R.drawable.icon_new_bi_on);
                hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_in);
                biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_on);
                currentTab = TAB_HOT;
                hotListView.setVisibility(View.VISIBLE);
                biListView.setVisibility(View.GONE);
                zhuantiLayout.setVisibility(View.GONE);
                paiLayout.setVisibility(View.VISIBLE);
                paiRelativeLayout.setVisibility(View.VISIBLE);
                tvHot.setVisibility(View.VISIBLE);
                hotScrollToTop = 0;
                pageNum = 0;
                loadHotList(false);
                Log.d("abcdefg", "onClick: " + hotListView.getFirstVisiblePosition());

                MaiEntity entity2 = new MaiEntity();
                entity2.setTable("front_end_test");
                MaiEntity.DataBean dataBean2 = new MaiEntity.DataBean();
                dataBean2.setModule_name("保险大全");
                dataBean2.setModule("InsuranceCollection");
                dataBean2.setPage_name("保险大全");
                dataBean2.setPage("InsuranceCollectionPage");
                dataBean2.setObject_name("热门产品");
                dataBean2.setAction_id("click");
                dataBean2.setPlatform("andriod");
                entity2.setData(dataBean2);
                reportEvent(entity2);
                break;
            // Same steps as iv_bi_tab, except biScrollToTop becomes 0, so the list does not jump
            // after the search reply.
            case R.id.iv_bi:
                hotTabIcon.setBackgroundResource(R.drawable.icon_new_hot_on);
                biTabIcon.setBackgroundResource(R.drawable.icon_new_bi_in);
                hotTabIconTop.setBackgroundResource(R.drawable.icon_new_hot_on);
                biTabIconTop.setBackgroundResource(R.drawable.icon_new_bi_in);
                currentTab = TAB_BI;
                zhuantiLayout.setVisibility(View.VISIBLE);
                paiLayout.setVisibility(View.GONE);
                paiRelativeLayout.setVisibility(View.GONE);
                tvHot.setVisibility(View.GONE);
                biScrollToTop = 0;
                searchPageNum = 0;
                loadSearchList(false);
                Log.d("abcdefg", "onClick3: " + biListView.getFirstVisiblePosition());

                MaiEntity entity3 = new MaiEntity();
                entity3.setTable("front_end_test");
                MaiEntity.DataBean dataBean3 = new MaiEntity.DataBean();
                dataBean3.setModule_name("保险大全");
                dataBean3.setModule("InsuranceCollection");
                dataBean3.setPage_name("保险大全");
                dataBean3.setPage("InsuranceCollectionPage");
                dataBean3.setObject_name("必读攻略");
                dataBean3.setAction_id("click");
                dataBean3.setPlatform("andriod");
                entity3.setData(dataBean3);
                reportEvent(entity3);
                break;
            // Opens the full leaderboard list, with a login required.
            case R.id.tv_more:
                if (LoginCache.getInstance().isLoggedIn()) {
                    LeaderboardListActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            // The four category shortcuts open the list screen with a category label and report a
            // click. None of them checks login.
            case R.id.ll_zhong:
                InsuranceNewListActivity.open(getActivity(), "重疾");

                MaiEntity zhongJibieEntity = new MaiEntity();
                zhongJibieEntity.setTable("front_end_test");
                MaiEntity.DataBean zhongJibieData = new MaiEntity.DataBean();
                zhongJibieData.setModule_name("保险大全");
                zhongJibieData.setModule("InsuranceCollection");
                zhongJibieData.setPage_name("保险大全");
                zhongJibieData.setPage("InsuranceCollectionPage");
                zhongJibieData.setObject_name("重疾险");
                zhongJibieData.setAction_id("click");
                zhongJibieData.setPlatform("andriod");
                zhongJibieEntity.setData(zhongJibieData);
                reportEvent(zhongJibieEntity);
                break;
            case R.id.ll_shou:
                InsuranceNewListActivity.open(getActivity(), "寿险");

                MaiEntity shouJibieEntity = new MaiEntity();
                shouJibieEntity.setTable("front_end_test");
                MaiEntity.DataBean shouJibieData = new MaiEntity.DataBean();
                shouJibieData.setModule_name("保险大全");
                shouJibieData.setModule("InsuranceCollection");
                shouJibieData.setPage_name("保险大全");
                shouJibieData.setPage("InsuranceCollectionPage");
                shouJibieData.setObject_name("寿险");
                shouJibieData.setAction_id("click");
                shouJibieData.setPlatform("andriod");
                shouJibieEntity.setData(shouJibieData);
                reportEvent(shouJibieEntity);
                break;
            case R.id.ll_yiliao:
                InsuranceNewListActivity.open(getActivity(), "医疗");

                MaiEntity yiliaoJibieEntity = new MaiEntity();
                yiliaoJibieEntity.setTable("front_end_test");
                MaiEntity.DataBean yiliaoJibieData = new MaiEntity.DataBean();
                yiliaoJibieData.setModule_name("保险大全");
                yiliaoJibieData.setModule("InsuranceCollection");
                yiliaoJibieData.setPage_name("保险大全");
                yiliaoJibieData.setPage("InsuranceCollectionPage");
                yiliaoJibieData.setObject_name("医疗险");
                yiliaoJibieData.setAction_id("click");
                yiliaoJibieData.setPlatform("andriod");
                yiliaoJibieEntity.setData(yiliaoJibieData);
                reportEvent(yiliaoJibieEntity);
                break;
            case R.id.ll_yiwai:
                InsuranceNewListActivity.open(getActivity(), "意外");

                MaiEntity hexinyiwaiisaEntity = new MaiEntity();
                hexinyiwaiisaEntity.setTable("front_end_test");
                MaiEntity.DataBean hexinyiwaiisaData = new MaiEntity.DataBean();
                hexinyiwaiisaData.setModule_name("保险大全");
                hexinyiwaiisaData.setModule("InsuranceCollection");
                hexinyiwaiisaData.setPage_name("保险大全");
                hexinyiwaiisaData.setPage("InsuranceCollectionPage");
                hexinyiwaiisaData.setObject_name("意外险");
                hexinyiwaiisaData.setAction_id("click");
                hexinyiwaiisaData.setPlatform("andriod");
                hexinyiwaiisaEntity.setData(hexinyiwaiisaData);
                reportEvent(hexinyiwaiisaEntity);
                break;
            // Both ids open the comparison page in the web activity with fast close enabled, with
            // a login required.
            case R.id.ll_no_min:
            case R.id.ll_duibi:
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity entity4 = new BrowserParamEntity();
                    entity4.setUrl(AppConstants.PRODUCT_COMPARE_URL);
                    entity4.setTitle("产品对比");
                    entity4.setOpenFastClose(true);
                    BrowserHuiActivity.start4(getActivity(), entity4);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;
            // Both ids open the HUIMINBAO_URL page with an empty title and no login check, and no
            // tracking event is sent.
            case R.id.ll_hui:
            case R.id.ll_huiminbao:
                BrowserParamEntity entity4 = new BrowserParamEntity();
                entity4.setUrl(AppConstants.HUIMINBAO_URL);
                entity4.setTitle("");
                entity4.setOpenFastClose(true);
                BrowserHuiActivity.start4(getActivity(), entity4);
                break;
            // Opens the search screen and reports a click, with no login check.
            case R.id.search_layout:
                SearchResultForTabNewActivity.launch(getActivity());


                MaiEntity searchEntity = new MaiEntity();
                searchEntity.setTable("front_end_test");
                MaiEntity.DataBean searchData = new MaiEntity.DataBean();
                searchData.setModule_name("保险大全");
                searchData.setModule("InsuranceCollection");
                searchData.setPage_name("保险大全");
                searchData.setPage("InsuranceCollectionPage");
                searchData.setObject_name("搜索");
                searchData.setAction_id("click");
                searchData.setPlatform("andriod");
                searchEntity.setData(searchData);
                reportEvent(searchEntity);
                break;
            // The four content entries (ll_gonglue, ll_fenxi, ll_ceping, ll_xueyuan) open their
            // screens and each reports its own click, without a login check.
            case R.id.ll_gonglue:
                FoundAllActivity.start(getActivity(), 1);

                MaiEntity baoxiangonglueEntity = new MaiEntity();
                baoxiangonglueEntity.setTable("front_end_test");
                MaiEntity.DataBean baoxiangonglueData = new MaiEntity.DataBean();
                baoxiangonglueData.setModule_name("保险大全");
                baoxiangonglueData.setModule("InsuranceCollection");
                baoxiangonglueData.setPage_name("保险大全");
                baoxiangonglueData.setPage("InsuranceCollectionPage");
                baoxiangonglueData.setObject_name("保险攻略");
                baoxiangonglueData.setAction_id("click");
                baoxiangonglueData.setPlatform("andriod");
                baoxiangonglueEntity.setData(baoxiangonglueData);
                reportEvent(baoxiangonglueEntity);
                break;
            case R.id.ll_fenxi:
                InsuranceProductAnalysisListPageActivity1.start(getActivity());

                MaiEntity baoxianfenxiEntity = new MaiEntity();
                baoxianfenxiEntity.setTable("front_end_test");
                MaiEntity.DataBean baoxianfenxiData = new MaiEntity.DataBean();
                baoxianfenxiData.setModule_name("保险大全");
                baoxianfenxiData.setModule("InsuranceCollection");
                baoxianfenxiData.setPage_name("保险大全");
                baoxianfenxiData.setPage("InsuranceCollectionPage");
                baoxianfenxiData.setObject_name("产品分析");
                baoxianfenxiData.setAction_id("click");
                baoxianfenxiData.setPlatform("andriod");
                baoxianfenxiEntity.setData(baoxianfenxiData);
                reportEvent(baoxianfenxiEntity);
                break;
            case R.id.ll_ceping:
                ProductAppraisalListPageActivity.startList(getActivity());

                MaiEntity duliceping = new MaiEntity();
                duliceping.setTable("front_end_test");
                MaiEntity.DataBean duliDceping = new MaiEntity.DataBean();
                duliDceping.setModule_name("保险大全");
                duliDceping.setModule("InsuranceCollection");
                duliDceping.setPage_name("保险大全");
                duliDceping.setPage("InsuranceCollectionPage");
                duliDceping.setObject_name("独家测评");
                duliDceping.setAction_id("click");
                duliDceping.setPlatform("andriod");
                duliceping.setData(duliDceping);
                reportEvent(duliceping);
                break;
            case R.id.ll_xueyuan:
                MedicineActivity.startWithType(getActivity(), 0);


                MaiEntity xuexijieEntity = new MaiEntity();
                xuexijieEntity.setTable("front_end_test");
                MaiEntity.DataBean xuexijieData = new MaiEntity.DataBean();
                xuexijieData.setModule_name("保险大全");
                xuexijieData.setModule("InsuranceCollection");
                xuexijieData.setPage_name("保险大全");
                xuexijieData.setPage("InsuranceCollectionPage");
                xuexijieData.setObject_name("险种学院");
                xuexijieData.setAction_id("click");
                xuexijieData.setPlatform("andriod");
                xuexijieEntity.setData(xuexijieData);
                reportEvent(xuexijieEntity);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the system adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_discovery_page_new, container, false);
        // initViews must run before initAdapter, which needs hotListView. Both must run before the
        // loads, whose callbacks write into these views and into listAdapter. The five loads run
        // independently, and their replies may arrive in any order.
        initViews();
        initAdapter();
        loadHotList(false);
        loadLeaderRanking();
        loadBannerList();
        loadVipStatus();
        loadTipText();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
