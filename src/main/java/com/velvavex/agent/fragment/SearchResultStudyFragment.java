/*
 * Runs a paged keyword search over study content and shows it in an XListView with load-more but
 * no pull-to-refresh. A caller invokes search, which resets to page 1 and replaces the results;
 * XListView's onLoadMore advances the page and appends. A page shorter than pageSize turns
 * load-more off. Tapping a row opens the article screen or the in-app browser by type and then
 * logs an analytics event.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.adapter.SearchResultAdapter2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SearchResultStudyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果-了解
 */

public class SearchResultStudyFragment extends BaseFragment implements XListView.XListViewListener {
    private View rootView;
    private XListView listView;
    private SearchResultAdapter2 adapter;
    private List<SearchResultStudyEntity> results;
    /**
     * Pages are 1-based; search resets to 1 and each load-more adds 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private View emptyView;
    private String keyword;

    private void initAdapter() {
        results = new ArrayList<>();
        // Starts with an empty keyword; the real keyword is passed on each updateResults.
        adapter = new SearchResultAdapter2(getActivity(), results, "");
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh is off, which is why onRefresh is empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips header taps and shifts positions past the headers; with one header,
                // position 3 maps to index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) <= headerCount) {
                        return;
                    } else {
                        position -= headerCount;
                    }
                }
                SearchResultStudyEntity searchResultStudyEntity = results.get(position);
                // Types 0 and 2 open the article screen with the embedded study entity, 1 and 4
                // the browser; any other type only logs the event below.
                if ((searchResultStudyEntity.getType() == 0 || searchResultStudyEntity.getType() == 2)) {
                    ArticleActivity.start(getActivity(), searchResultStudyEntity.getStudyEntity());
                } else if (searchResultStudyEntity.getType() == 4 || searchResultStudyEntity.getType() == 1) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setTitle(searchResultStudyEntity.getTitle());
                    paramEntity.setUrl(searchResultStudyEntity.getUrl());
                    paramEntity.setAllowDownload(false);
                    paramEntity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), paramEntity);
                }

                UmengEvents.init(SearchResultStudyFragment.this.getActivity());
                UmengEvents.onEventWithTwoParams("Search_SearchResultsPage_ResultsLearning", "res_id", String.valueOf(searchResultStudyEntity.getId()), "res_name", searchResultStudyEntity.getTitle());
            }
        });

        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and a failed request does not roll it back, so the
        // next load-more asks for the page after.
        currentPage += 1;
        loadResuls(currentPage, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_study, container, false);
        initViews();
        initAdapter();
        return rootView;
    }

    public static SearchResultStudyFragment newInstance() {
        SearchResultStudyFragment fragment = new SearchResultStudyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Does nothing before the view exists, and then the keyword is not stored either. Load-more is
     * re-enabled because a short page from an earlier keyword may have turned it off.
     */
    public void search(String keyword) {
        if (listView != null) {
            currentPage = 1;
            this.keyword = keyword;
            listView.setPullLoadEnable(true);
            loadResuls(currentPage, pageSize, keyword, false);
        }
    }

    /**
     * isMore separates appended pages from a new search: only a new search shows the loading
     * dialog and shows the empty view on failure.
     */
    private void loadResuls(int page, final int pageSize, final String keyword, final boolean isMore) {
        if (!isMore) {
            showLoading();
        }
        AgentApi.searchStudy(page, pageSize, keyword, new ResponseCallback<SimpleJsonEntity<List<SearchResultStudyEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoading();
                listView.stopLoadMore();
                if (!isMore) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<SearchResultStudyEntity>> listSimpleJsonEntity) {
                dismissLoading();
                listView.stopLoadMore();

                if (listSimpleJsonEntity != null && listSimpleJsonEntity.getList() != null && listSimpleJsonEntity.getStatus() == 1) {
                    // With pageSize 10, a page of 7 ends paging; a full page of 10 keeps load-more
                    // on, and a following page of 0 then ends it.
                    if (listSimpleJsonEntity.getList().size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    }

                    if (isMore) {
                        results.addAll(listSimpleJsonEntity.getList());
                    } else {
                        // A new search replaces the list; later pages are appended to this same
                        // list, which the adapter receives through updateResults.
                        results = listSimpleJsonEntity.getList();
                        if (results.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    adapter.updateResults(results, keyword);
                } else {
                    // A null list or status other than 1 shows the empty view even on a load-more,
                    // hiding results already shown.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }
}
