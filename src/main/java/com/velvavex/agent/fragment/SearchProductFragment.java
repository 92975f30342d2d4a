/*
 * Shows product search results in a list that loads more pages as the user scrolls, with page
 * numbers starting at 1. search resets to page 1 and asks for results, and onLoadMore asks for the
 * next page and appends it. Tapping a product opens ExplosionDetailActivity when its product type
 * is 1, and the product detail page otherwise; either way it logs the product id and name.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.adapter.ProductSearchAdapter4;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchProductFragment extends BaseFragment implements XListView.XListViewListener {
    private String keyword;
    /**
     * One-based page counter that search resets to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private XListView listView;
    private ProductSearchAdapter4 adapter;
    private List<ProductDetailEntity> products;
    private View rootView;
    private View emptyView;

    private void initAdapter(){
        products = new ArrayList<>();
        adapter = new ProductSearchAdapter4(getActivity(),products,"");
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView = (XListView) rootView.findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes header rows. With one header, position 0 is ignored and
                // position 2 maps to product 1.
                int headerViewCount = listView.getHeaderViewsCount();
                if(headerViewCount>0){
                    if(position+1<=headerViewCount)
                        return;
                    position -= headerViewCount;
                }
                ProductDetailEntity entity = products.get(position);
                // Product type 1 opens by product id only; any other type passes the whole entity
                // to the detail page.
                if(entity.getProductType() == 1) {
                    ExplosionDetailActivity.launch(getActivity(), entity.getProductId());
                } else {
                    ProductDetailPageActivity.start10(getActivity(), entity);
                }
                UmengEvents.init(getActivity());
                UmengEvents.onEventWithTwoParams("Search_SearchResultsPage_ResultsInsProduct","res_id",String.valueOf(entity.getProductId()),"res_name",entity.getProductName());
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public static SearchProductFragment newInstance(){
        SearchProductFragment fragment = new SearchProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No progress dialog is shown here, unlike the article search; the only sign of loading is the
     * list's own load-more state.
     */
    private void requestProducts(final int pageNo, final int pageSize,final String keywords,final boolean append){
        AgentApi.getProductListByPage(pageNo, pageSize, keywords, new ResponseCallback<SimpleJsonEntity<List<ProductDetailEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ProductDetailEntity>> entity) {
                listView.stopLoadMore();
                // A null body, a null list or a status other than 1 shows the empty view, even
                // while appending.
                if(entity==null||entity.getList()==null||entity.getStatus()!=1){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                // Fewer than 10 items means there is no next page, so load-more is turned off. For
                // example, 4 items end paging for this keyword.
                if(entity.getList().size()<10)
                    listView.setPullLoadEnable(false);
                if(append){
                    products.addAll(entity.getList());
                }else{
                    // Replaces the field with the response's list, so later appends go into that
                    // list.
                    products = entity.getList();
                    if(products.size()>0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                adapter.setProducts(products,keywords);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                listView.stopLoadMore();
                // A failed load-more leaves the results already loaded on screen.
                if(append)
                    return;
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The pre-increment means the first load-more after a search asks for page 2.
        requestProducts(++page, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_product,container,false);
        initViews();
        initAdapter();
        return rootView;
    }

    public void search(String keywords){
        // Calls made before the view exists are ignored, because listView is still null.
        if(listView!=null){
            page = 1;
            this.keyword = keywords;
            // Load-more is turned back on, because a short previous result may have turned it off.
            listView.setPullLoadEnable(true);
            requestProducts(page,10,keywords,false);
        }
    }
}
