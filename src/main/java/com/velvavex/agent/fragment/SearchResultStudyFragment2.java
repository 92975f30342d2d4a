/*
 * Shows "study" search results in a paged, auto-loading XListView. search(keyword) starts from
 * page 0, and onLoadMore asks for the next page. Both go through searchStudy, which sends type
 * "study", from, size and empty highlight tags to AgentApi.searchCommon. The response either
 * replaces or extends studyList and is pushed to the adapter together with the keyword. An empty
 * layout takes the list's place when nothing can be shown. Tapping a row opens an article by id or
 * a web page by URL, depending on the row's source type.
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
import com.velvavex.agent.adapter.SearchResultStudyAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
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

public class SearchResultStudyFragment2 extends BaseFragment implements XListView.XListViewListener{

    private View rootView;
    private XListView listView;
    private SearchResultStudyAdapter adapter;
    private View emptyLayout;

    /**
     * Backs the adapter; a fresh search replaces the reference, a load-more appends to it.
     */
    private List<SearchNewListEntity.StudyBean> studyList;

    private String keyword;
    /**
     * Reset to 0 by search, incremented by onLoadMore, and sent as the request's from value.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    /**
     * Pull-to-refresh is off; reaching the bottom triggers onLoadMore automatically.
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
                // Header rows are skipped and the position is shifted into studyList. With one
                // header, position 0 is ignored and position 3 maps to index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (position + 1 <= headerCount) {
                        return;
                    }
                    position = position - headerCount;
                }
                SearchNewListEntity.StudyBean studyBean = studyList.get(position);
                // Source types 0 and 2 open the article screen by source id, and 1 and 4 open the
                // URL in the browser; any other type does nothing.
                if (Integer.parseInt(studyBean.getSourceType()) == 0 || Integer.parseInt(studyBean.getSourceType()) == 2){// 按id进入文章详情界面
                    StudyEntity   study = new StudyEntity();
                    study.setId(studyBean.getSourceId());
                    ArticleActivity.start(getActivity(), study);

                }else if (Integer.parseInt(studyBean.getSourceType()) == 4 || Integer.parseInt(studyBean.getSourceType()) == 1){ // 按url打开网页界面

                    BrowserParamEntity browserParam = new BrowserParamEntity();
                    browserParam.setTitle(studyBean.getTitle());
                    browserParam.setUrl(studyBean.getUrl());
                    browserParam.setAllowDownload(false);
                    browserParam.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), browserParam);
                }
            }
        });

        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    private void initAdapter() {
        studyList = new ArrayList<>();
        // The keyword starts empty; updateItems later passes the real one.
        adapter = new SearchResultStudyAdapter(getActivity(), studyList, "");
        listView.setAdapter(adapter);

    }

    public static SearchResultStudyFragment2 newInstance() {
        SearchResultStudyFragment2 fragment = new SearchResultStudyFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void searchStudy(int fromIndex, int size, final String key, final boolean isLoadMore) {
        SearchNewSouEntity param = new SearchNewSouEntity();
        param.setType("study");
        SearchNewSouEntity.HighlightBean bean = new SearchNewSouEntity.HighlightBean();
        List<String> postTags = new ArrayList<>();
        postTags.clear();
        // Each highlight tag list holds a single empty string.
        postTags.add("");
        List<String> preTags = new ArrayList<>();
        preTags.clear();
        preTags.add("");
        bean.setPostTags(postTags);
        bean.setPreTags(preTags);
        param.setHighlight(bean);
        param.setFrom(fromIndex);
        param.setSize(size);
        param.setInput(key);

        // Only a fresh search shows a dialog; load-more relies on the list footer.
        if (!isLoadMore) {
            showProgressDialog();
        }
        AgentApi.searchCommon(param,new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> responseBody) {
                // Code "0000" means success. Null data or a null study section hides the list even
                // during load-more, after dismissing the dialog.
                if (responseBody.getData() == null || responseBody.getData().getStudyBean() == null|| !responseBody.getCode().equals("0000")) {
                    dismissProgressDialog();
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                dismissProgressDialog();

                listView.stopLoadMore();
                // A short page means no more results. With pageSize 10, 7 hits disables load-more.
                if (responseBody.getData().getStudyBean().getHits().size() < pageSize) { // 如果一次性返回所有搜索结果时
                    listView.setPullLoadEnable(false);
                }
                if (isLoadMore) {
                    studyList.addAll(responseBody.getData().getStudyBean().getHits());
                } else {
                    // The new list is handed to the adapter by updateItems below.
                    studyList = responseBody.getData().getStudyBean().getHits();
                    if (studyList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                adapter.updateItems(studyList,key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorMsg) {
                dismissProgressDialog();
                listView.stopLoadMore();
                // A failed load-more keeps the rows already shown.
                if (isLoadMore) {
                    return;
                }
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_study, container, false);

        initViews();
        initAdapter();
        return rootView;
    }

    /**
     * Does nothing before onCreateView has created the list. Re-enables load-more, which a
     * previous short page may have turned off.
     */
    public void search(String keyword) {
        if (listView != null) {
            pageIndex = 0;
            this.keyword = keyword;
            listView.setPullLoadEnable(true);
            searchStudy(pageIndex, pageSize, keyword, false);
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        pageIndex = pageIndex + 1;
        searchStudy(pageIndex, pageSize, keyword, true);
    }
}
