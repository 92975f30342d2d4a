/*
 * Pages through "onlineGoods" search results in an XListView, with automatic load-more and a
 * back-to-top button. search resets to page 0, bumps searchGeneration and asks for the first page.
 * onLoadMore raises pageIndex and asks for the next page. requestProducts replaces the list for a
 * new search or appends to it for a load-more, and it also toggles the empty view and the
 * no-more-data state. Tapping an item opens its page in BrowserActivity when the user is logged
 * in, and otherwise opens the login screen.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.adapter.SearchProductAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SearchHomeNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 互联网保险产品结果页面
 */
public class OnlineGoodsSearchFragment extends BaseFragment implements XListView.XListViewListener {
    /**
     * 页面展示实体列表
     */
    private List<SearchHomeNewListEntity.ProductBean> productList;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * XListView adapyer
     */
    private SearchProductAdapter adapter;
    private XListView listView;
    private View emptyView;
    private View rootView;
    /**
     * 返回顶部
     */
    private ImageView backToTopButton;

    /**
     * Rises by one for each load-more, and that count is sent unchanged as the request's from
     * value.
     */
    private int pageIndex = 0;
    /**
     * Size used for load-more requests. search and the end-of-data checks use a literal 10
     * instead.
     */
    private int pageSize = 10;
    /**
     * Counts calls to search(). A load-more reply that belongs to an earlier search is dropped.
     */
    private int searchGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_product, container, false);
        initViews();
        initAdapter();
        return rootView;
    }

    private void initAdapter() {
        productList = new ArrayList<>();
        // Starts with an empty keyword; each successful reply passes the real input through
        // updateProducts.
        adapter = new SearchProductAdapter(getActivity(), productList, "");
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.listview);
        backToTopButton = rootView.findViewById(R.id.iv_ding);
        // Pull-to-refresh is off, which is why onRefresh is empty. Load-more is on and fires
        // automatically.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        /**
         * 返回顶部
         */
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //表头消失，表尾显示时，顶部按钮显示（数字根据情况自定）
                if (listView.getFirstVisiblePosition() >= 2) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int mHeaderCount = listView.getHeaderViewsCount();//它会返回HeaderView的数量。（注：这里不计FooterView）
                // 这里的OnItemClick接收的position是将所有的View（包括HeaderView、FooterView）加到List中，然后再数出position
                if (mHeaderCount > 0) {//如果targetView是HeaderView，则不做处理
                    // With 1 header view, position 0 is the header and is ignored, and position 3
                    // maps to product index 2.
                    if (position + 1 <= mHeaderCount) {
                        return;
                    } else {//如果targetView是ListView中的item，则position需要减去HeaderView的数量
                        position = position - mHeaderCount;
                    }
                }
                // Login is checked on each tap, not when the list is loaded.
                if (LoginCache.getInstance().isLoggedIn()) {
                    // productList is the same list the adapter was last given, so the adjusted
                    // position indexes it directly.
                    SearchHomeNewListEntity.ProductBean product = productList.get(position);
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(product.getUrl());
                    browserParamEntity.setTitle(product.getTitle());
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public OnlineGoodsSearchFragment() {
    }

    /**
     * Arguments are an empty bundle; the keyword arrives later through search.
     */
    public static OnlineGoodsSearchFragment newInstance() {
        OnlineGoodsSearchFragment fragment = new OnlineGoodsSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestProducts(int pageIndex, int pageSize, String input, boolean isLoadMore) {
        SearchNewSouEntity param = new SearchNewSouEntity();
        // Selects online goods results, where ProductSearchFragment sends "product".
        param.setType("onlineGoods");
        SearchNewSouEntity.HighlightBean highlightBean = new SearchNewSouEntity.HighlightBean();
        List<String> postTags = new ArrayList<>();
        postTags.clear();
        postTags.add("");
        List<String> preTags = new ArrayList<>();
        preTags.clear();
        preTags.add("");
        highlightBean.setPostTags(postTags);
        highlightBean.setPreTags(preTags);
        param.setHighlight(highlightBean);
        param.setFrom(pageIndex);
        param.setSize(pageSize);
        param.setInput(input);
        // Records which search this request belongs to, so the reply can be compared with the
        // current generation.
        final int generation = searchGeneration;
        AgentApi.searchCommon2(param, new ResponseCallback<SimpleJsonArkEntity<SearchHomeNewListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchHomeNewListEntity> response) {
                // Example: a load-more sent at generation 3 returns after a new search raised it
                // to 4, so the reply is dropped. First-page replies are not compared.
                if (isLoadMore && generation != searchGeneration) {
                    return;
                }
                // Only a non-null data with code "0000" counts as success. Any other response
                // shows the empty view, except during a load-more.
                if (response.getData() != null && response.getCode().equals("0000")) {
                    listView.stopLoadMore();
                    // A page with fewer than 10 hits ends paging. For example, 7 hits disables
                    // load-more and shows no more data.
                    if (response.getData().getProductBean().getHits().size() < 10) {
                        listView.setPullLoadEnable(false);
                        listView.setNoMoreData(true);
                    }
                    // This runs after the size check, on a load-more when both lists are non-empty.
                    // A last hit with the same goodsCode as the current last item means no more
                    // data. A full page turns no-more-data back off.
                    if (isLoadMore && response.getData().getProductBean().getHits().size() > 0 && productList.size() > 0) {
                        if (response.getData().getProductBean().getHits().get(response.getData().getProductBean().getHits().size() - 1).getGoodsCode().equals(productList.get(productList.size() - 1).getGoodsCode())) {
                            //没有更多了或者返回数据为上一次最后的一条一致
                            listView.setNoMoreData(true);
                        }else if (response.getData().getProductBean().getHits().size() >= 10) {
                            listView.setNoMoreData(false);
                        }
                    }
                    if (isLoadMore) {
                        // Appends in place to the list the adapter already holds.
                        productList.addAll(response.getData().getProductBean().getHits());
                    } else {
                        // Replaces the list with the reply's hits, and later load-mores append to
                        // this new list.
                        productList = response.getData().getProductBean().getHits();
                        if (productList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    // The adapter receives the current list together with the keyword of this
                    // request.
                    adapter.updateProducts(productList, input);
                } else {
                    // Called on both paths so the footer always leaves its loading state.
                    listView.stopLoadMore();
                    if (!isLoadMore) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }

            // On failure the list and views are left as they are. A failed load-more ends, and the
            // next one asks for the same page again.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                if (isLoadMore && generation == searchGeneration) {
                    listView.stopLoadMore();
                    // The outer field is named explicitly because the pageIndex parameter hides
                    // it. Example: a failed request for page 3 puts the field back to 2.
                    OnlineGoodsSearchFragment.this.pageIndex--;
                }
            }
        });
    }

    /**
     * Calls made before onCreateView are ignored, because listView is still null.
     */
    public void search(String input) {
        /**
         * 只有当XListView 初始化好之后再去搜索
         */
        if (listView != null) {
            pageIndex = 0;
            searchGeneration++;
            keyword = input;
            // Load-more is switched back on because a short page in the previous search may have
            // turned it off.
            listView.setPullLoadEnable(true);
            requestProducts(pageIndex, 10, keyword, false);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request, and onFailure lowers it again if the request
        // fails.
        pageIndex++;
        requestProducts(pageIndex, pageSize, keyword, true);
    }
}
