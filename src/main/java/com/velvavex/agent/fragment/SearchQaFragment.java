/*
 * Shows the question-and-answer results of a keyword search in an XListView with automatic
 * load-more and a back-to-top button. The host calls reloadWithKeyword, which resets pageIndex to
 * 0, stores the keyword and asks searchQuestions for a fresh first page. Reaching the end of the
 * list calls onLoadMore, which raises pageIndex and asks for the next batch with loadMore set. The
 * callback either replaces or extends dataList, hands it to the adapter with the keyword, and
 * decides whether more pages remain. Tapping a row opens DuestionsAndAnswersDetailActivity for
 * that hit.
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
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.adapter.AskSearchAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索结果 Tab-问答
 */

public class SearchQaFragment extends BaseFragment implements XListView.XListViewListener {

    private View rootView;
    private XListView listView;
    private View emptyView;
    private AskSearchAdapter adapter;
    /**
     * Bound to the adapter in initAdapter. A fresh search replaces it with the response's hit
     * list, and a load-more appends to whatever list it holds at that point.
     */
    private List<SearchNewListEntity.AskBean> dataList;
    /**
     * Sent as the request's from. reloadWithKeyword resets it to 0, onLoadMore raises it, and it
     * steps back when a load-more fails or is refused.
     */
    private int pageIndex = 0;
    /**
     * Sent as each request's size, and also the threshold below which a response counts as the
     * last page.
     */
    private int pageSize = 10;
    private String keyword;
    private ImageView backToTopView;

    private void initAdapter() {
        dataList = new ArrayList<>();
        adapter = new AskSearchAdapter(getActivity(), dataList, "");
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) rootView.findViewById(R.id.listview);
        backToTopView = (ImageView) rootView.findViewById(R.id.iv_ding);

        // Pull-to-refresh is off and onRefresh is empty, so paging comes only from load-more at
        // the bottom.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);

        backToTopView.setOnClickListener(new View.OnClickListener() {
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
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Reads the list's own first visible position rather than the callback arguments.
                // The button shows once that position is 2 or more, so at position 1 it stays
                // hidden.
                if (listView.getFirstVisiblePosition() >= 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Row positions count header views. With one header, position 0 is the header and
                // is ignored, and position 3 maps to dataList index 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (headerViewsCount > 0) {
                    if (position + 1 > headerViewsCount) {
                        position = position - headerViewsCount;
                    } else {
                        return;
                    }
                }

                SearchNewListEntity.AskBean askBean = dataList.get(position);

                DuestionsAndAnswersEntity entity = new DuestionsAndAnswersEntity();
                // Source id and type are parsed as integers; a non-numeric value throws
                // NumberFormatException inside the click handler.
                entity.setId(Integer.parseInt(askBean.getSourceId()));
                entity.setProductName(askBean.getProductName());
                entity.setType(Integer.parseInt(askBean.getSourceType()));
                DuestionsAndAnswersDetailActivity.start(getActivity(), entity);
            }
        });

        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public static SearchQaFragment newInstance() {

        SearchQaFragment tabFragment = new SearchQaFragment();
        Bundle bundle = new Bundle();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    // 普通搜索
    private void searchQuestions(int from, int size, final String keyword, final boolean loadMore) {

        // Builds a new request object on every call from the given from, size and keyword, with
        // type set to "ask".
        SearchNewSouEntity param = new SearchNewSouEntity();
        param.setType("ask");
        SearchNewSouEntity.HighlightBean highlight = new SearchNewSouEntity.HighlightBean();
        List<String> postTags = new ArrayList<>();
        postTags.clear();
        postTags.add("");
        List<String> preTags = new ArrayList<>();
        preTags.clear();
        preTags.add("");
        highlight.setPostTags(postTags);
        highlight.setPreTags(preTags);
        param.setHighlight(highlight);
        param.setFrom(from);
        param.setSize(size);
        param.setInput(keyword);
        AgentApi.searchCommon(param, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissProgressDialog();
                // A load-more failure stops the footer, keeps the list and steps the page back so
                // the next load-more asks for it again; any other failure shows the empty view.
                if (loadMore) {
                    listView.stopLoadMore();
                    pageIndex -= 1;
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> response) {
                // Null data, a null AskBean, or a code other than "0000" leaves the list unchanged.
                // A load-more stops the footer and steps the page back, as on a failure; otherwise
                // the empty view shows.
                if (response.getData() == null || response.getData().getAskBean() == null || !response.getCode().equals("0000")) {
                    if (loadMore) {
                        listView.stopLoadMore();
                        pageIndex -= 1;
                        return;
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                listView.stopLoadMore();

                // Fewer hits than pageSize marks the last page: with pageSize 10, a batch of 7
                // turns load-more off and sets the no-more flag.
                if (response.getData().getAskBean().getHits().size() < pageSize) {
                    listView.setPullLoadEnable(false);
                    listView.setNoMoreData(true);
                }

                // 最后一条与已有数据相同，说明已全部加载完毕
                if (response.getData().getAskBean().getHits().size() > 0 && dataList.size() > 0) {
                    // Runs before the new hits are merged, so on a fresh search it compares
                    // against the previous keyword's results. When both lists are non-empty, its
                    // outcome replaces the no-more flag set just above.
                    if (response.getData().getAskBean().getHits().get(response.getData().getAskBean().getHits().size() - 1).getId()
                            .equals(dataList.get(dataList.size() - 1).getId())) {
                        listView.setNoMoreData(true);
                    } else {
                        listView.setNoMoreData(false);
                    }
                }

                if (loadMore) {
                    dataList.addAll(response.getData().getAskBean().getHits());
                } else {
                    // The hit list itself becomes dataList, so later load-more pages are appended
                    // to it.
                    dataList = response.getData().getAskBean().getHits();
                    if (dataList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                // Passes the current list object each time, because after a fresh search dataList
                // refers to a different list than the one given in initAdapter.
                adapter.refresh(dataList, keyword);

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the callbacks step it back when the load
        // fails or is refused.
        ++pageIndex;
        searchQuestions(pageIndex, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_qa, container, false);
        initViews();
        initAdapter();
        return rootView;
    }


    public void reloadWithKeyword(String keyword) {
        // Does nothing until onCreateView has set listView, so a call made before the view exists
        // is dropped without storing the keyword.
        if (null != listView) {
            pageIndex = 0;
            this.keyword = keyword;
            // Turns load-more back on, because an earlier short page may have turned it off.
            listView.setPullLoadEnable(true);
            searchQuestions(pageIndex, pageSize, keyword, false);
        }
    }
}
