/*
 * Pages through "product" search results in an XListView with automatic load-more. search resets
 * to page 0 and asks for the first page. onLoadMore raises pageIndex and asks for the next one.
 * loadProducts replaces the list for a new search or appends to it for a load-more, and toggles
 * the empty view. A page with fewer than 10 hits turns load-more off. Tapping an item opens its
 * page in BrowserActivity when the user is logged in, and otherwise opens the login screen.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.adapter.SearchResultAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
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
 * 搜索结果产品Fragment
 */
public class ProductSearchFragment extends BaseFragment implements XListView.XListViewListener {
    /**
     * 页面展示实体列表
     */
    private List<SearchNewListEntity.ProductBean> productList;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * XListView adapyer
     */
    private SearchResultAdapter adapter;
    private XListView listView;
    private View emptyView;
    private View rootView;

    /**
     * Rises by one for each load-more, and that count is sent unchanged as the request's from
     * value.
     */
    private int pageIndex = 0;
    /**
     * Size used for load-more requests. search and the short-page check use a literal 10 instead.
     */
    private int pageSize = 10;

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
        // updateData.
        adapter = new SearchResultAdapter(getActivity(), productList, "");
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.listview);
        // Pull-to-refresh is off, which is why onRefresh is empty. Load-more is on and fires
        // automatically.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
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
                    SearchNewListEntity.ProductBean product = productList.get(position);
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

    public ProductSearchFragment() {
    }

    /**
     * Arguments are an empty bundle; the keyword arrives later through search.
     */
    public static ProductSearchFragment newInstance() {
        ProductSearchFragment fragment = new ProductSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadProducts(int pageIndex, int pageSize, String input, boolean isLoadMore) {
        SearchNewSouEntity param = new SearchNewSouEntity();
        // Selects product results, where OnlineGoodsSearchFragment sends "onlineGoods".
        param.setType("product");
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
        // The page index, not an item offset, is sent as from.
        param.setFrom(pageIndex);
        param.setSize(pageSize);
        param.setInput(input);
        // Replies carry no record of which search sent them, so each reply is applied to whatever
        // search is current when it arrives.
        AgentApi.searchCommon(param, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> response) {
                // Only a non-null data with code "0000" counts as success. Otherwise the empty
                // view is shown, except during a load-more.
                if (response.getData() != null && response.getCode().equals("0000")) {
                    listView.stopLoadMore();
                    // Fewer than 10 hits turns load-more off; only the next search switches it
                    // back on.
                    if (response.getData().getProductBean().getHits().size() < 10) {
                        listView.setPullLoadEnable(false);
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
                    adapter.updateData(productList, input);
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
                if (isLoadMore) {
                    listView.stopLoadMore();
                    // The outer field is named explicitly because the pageIndex parameter hides
                    // it. Example: a failed request for page 3 puts the field back to 2.
                    ProductSearchFragment.this.pageIndex--;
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
            keyword = input;
            // Load-more is switched back on because a short page in the previous search may have
            // turned it off.
            listView.setPullLoadEnable(true);
            loadProducts(pageIndex, 10, keyword, false);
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
        loadProducts(pageIndex, pageSize, keyword, true);
    }
}
