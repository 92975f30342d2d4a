/*
 * Shows article search results in an XListView with automatic load-more, for the keyword given to
 * search. search resets paging and asks AgentApi for the first batch. Each load-more asks for the
 * next batch by incrementing page. The callback replaces or extends the articles list and hands it
 * to SearchArticleAdapter. An empty view replaces the list when a fresh search returns nothing or
 * fails. Tapping a row opens ArticleActivity with that article's source id.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.adapter.SearchArticleAdapter;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchResultFragment4 extends BaseFragment implements XListView.XListViewListener {
    private XListView listView;
    private View emptyView;
    private View rootView;
    /**
     * Read by the row click handler. A fresh search replaces it with the response's hits list, and
     * later batches are appended to that list.
     */
    private List<SearchNewListEntity.ArticleBean> articles;
    private SearchArticleAdapter adapter;

    private String keyword;
    /**
     * Passed to the API as the from value. search resets it to 0, and each load-more adds one.
     */
    private int page = 0;
    private int pageSize = 10;

    private void initAdapter() {
        articles = new ArrayList<>();
        adapter = new SearchArticleAdapter(getActivity(), articles, "");
        listView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh is off and onRefresh is empty, so only load-more fetches further data.
     */
    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so taps on a header are ignored and other
                // positions are shifted. With one header, position 3 maps to articles index 2.
                int headerViewCount = listView.getHeaderViewsCount();
                if (headerViewCount > 0) {
                    if (position + 1 <= headerViewCount) return;
                    position = position - headerViewCount;
                }
                SearchNewListEntity.ArticleBean articleBean = articles.get(position);
                StudyEntity entity = new StudyEntity();
                entity.setId(articleBean.getSourceId());
                ArticleActivity.start(getActivity(), entity);
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    /**
     * The argument bundle is empty; the keyword arrives later through search.
     */
    public static SearchResultFragment4 newInstance() {
        SearchResultFragment4 fragment = new SearchResultFragment4();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds an article-type request with a single empty pre tag and post tag, plus the start
     * value, batch size and keyword. Only a fresh search calls showLoading.
     */
    private void loadArticles(int from, int size, String keyword, boolean isLoadMore) {
        SearchNewSouEntity entity = new SearchNewSouEntity();
        entity.setType("article");
        SearchNewSouEntity.HighlightBean highlightBean = new SearchNewSouEntity.HighlightBean();
        List<String> herfList = new ArrayList<String>();
        herfList.clear();
        herfList.add("");
        List<String> beforList = new ArrayList<String>();
        beforList.clear();
        beforList.add("");
        highlightBean.setPostTags(herfList);
        highlightBean.setPreTags(beforList);
        entity.setHighlight(highlightBean);
        entity.setFrom(from);
        entity.setSize(size);
        entity.setInput(keyword);
        if(!isLoadMore){
            showLoading();
        }
        AgentApi.search(entity, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseBody, String errorResponse) {
                // A load-more failure stops the footer and keeps the list; any other failure hides
                // the list and shows the empty view.
                hideLoading();
                if (isLoadMore) {
                    listView.stopLoadMore();
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> response) {
                hideLoading();
                // Only code "0000" with non-null data counts as a result. Otherwise the empty view
                // replaces the list, even during load-more.
                if (null != response.getData() && response.getCode().equals("0000")) {
                    listView.stopLoadMore();
                    // A batch of fewer than 10 hits is taken as the last one and disables
                    // load-more; for example, 7 hits stops any further onLoadMore. search
                    // re-enables it.
                    if (response.getData().getArticleBean().getHits().size()<10){
                        listView.setPullLoadEnable(false);
                    }
                    if (isLoadMore) {
                        articles.addAll(response.getData().getArticleBean().getHits());
                    } else {
                        articles = response.getData().getArticleBean().getHits();
                        if (articles.size()>0){
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    // The adapter receives the current list and keyword after every batch.
                    adapter.updateData(articles, keyword);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called by XListView when the footer is reached. Requests the next batch with the saved
     * keyword.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        loadArticles(page, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_appraisa, container, false);
        initViews();
        initAdapter();
        return rootView;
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
     * Does nothing until onCreateView has created the list. Otherwise it starts a new search from
     * page 0 with load-more enabled again.
     */
    public void search(String word) {
        if (listView != null) {
            page = 0;
            this.keyword = word;
            listView.setPullLoadEnable(true);
            loadArticles(page, pageSize, keyword, false);
        }
    }
}
