/*
 * Lists patient-education search results for a keyword, page by page: reloadWithKeyword resets
 * paging and runs a first search, and the list's load-more callback advances pageIndex and fetches
 * another batch. Each search posts a study-type request through AgentApi.searchNew; the hits
 * either replace or extend studyList, which is then handed to the adapter together with the
 * keyword. A tap maps the row back to studyList and opens an article screen or a browser depending
 * on the item's source type.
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

/**
 * 全名搜索：患教
 */
public class SearchStudyFragment extends BaseFragment implements XListView.XListViewListener {

    private View rootView;
    private XListView listView;
    private View emptyView;
    /**
     * Rows shown in the list; a fresh search replaces this reference with the response's own list,
     * and load-more appends to it.
     */
    private List<SearchNewListEntity.StudyBean> studyList;
    private SearchResultStudyAdapter adapter;
    private String searchKeyword;

    //分页参数：
    private int pageIndex = 0;
    /**
     * Used only by onLoadMore; reloadWithKeyword passes the literal 10, and the end-of-data check
     * also compares against 10.
     */
    private int pageSize = 10;

    public static SearchStudyFragment newInstance(){
        SearchStudyFragment fragment = new SearchStudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns without searching when called before onCreateView has created the list.
     */
    public void reloadWithKeyword(String keyword){
        if(listView == null){
            return;
        }
        pageIndex = 0;
        searchKeyword = keyword;
        // Re-enabled because an earlier short page may have switched load-more off.
        listView.setPullLoadEnable(true);
        search(pageIndex, 10, keyword, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_study, container, false);
        initListView();
        initAdapter();
        return rootView;
    }

    private void initListView(){
        listView = (XListView)rootView.findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this); //注册监听事件
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include header views, so they are shifted to index studyList; with
                // one header, position 0 is ignored and position 2 maps to index 1.
                int headViewCount = listView.getHeaderViewsCount();
                if (headViewCount > 0) {
                    if (position + 1 <= headViewCount) {
                        return;
                    }
                    position = position - headViewCount;
                }
                SearchNewListEntity.StudyBean item = studyList.get(position);
                // Types 0 and 2 open the in-app article by source id, 1 and 4 open the item's URL
                // in a browser, and any other number does nothing; a non-numeric type makes
                // Integer.parseInt throw NumberFormatException.
                if (Integer.parseInt(item.getSourceType()) == 0 || Integer.parseInt(item.getSourceType()) == 2) {//进入自己的患教详情
                    StudyEntity studyBean = new StudyEntity();
                    studyBean.setId(item.getSourceId());
                    ArticleActivity.start(getActivity(), studyBean);
                } else if (Integer.parseInt(item.getSourceType()) == 4 || Integer.parseInt(item.getSourceType()) == 1) {//进入第三方的网页
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setTitle(item.getTitle());
                    param.setUrl(item.getUrl());
                    param.setAllowDownload(false);
                    param.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), param);
                }
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    private void initAdapter(){
        studyList = new ArrayList<>();
        // The adapter starts with an empty list and an empty keyword; updateItems later supplies
        // both.
        adapter = new SearchResultStudyAdapter(getActivity(), studyList, "");
        listView.setAdapter(adapter);
    }


    /**
     * 搜索
     * @param from  分页起始参数
     * @param size  每页记录条数
     * @param searchKeyword 搜索关键字
     * @param isLoadMore    是否是加载更多
     */
    private void search(int from, int size, final String searchKeyword, final boolean isLoadMore){
        SearchNewSouEntity entity = new SearchNewSouEntity();
        entity.setType("study");
        //设置高亮显示的内容：前后标签
        SearchNewSouEntity.HighlightBean highlightBean = new SearchNewSouEntity.HighlightBean();
        List<String> postList = new ArrayList<String>();
        postList.clear();
        postList.add("");
        List<String> preList = new ArrayList<String>();
        preList.clear();
        preList.add("");
        // Each tag list holds a single entry and is sent as the highlight pre- and post-tag
        // setting of the request.
        highlightBean.setPostTags(postList);
        highlightBean.setPreTags(preList);
        entity.setHighlight(highlightBean);
        entity.setFrom(from);
        entity.setSize(size);
        entity.setInput(searchKeyword);
        //如果是加载更多就设置为不显示Loading
        if (!isLoadMore) {
            // Only a fresh search shows the loading indicator; load-more relies on the list footer
            // instead.
            showLoading();
        }
        AgentApi.searchNew(entity, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String responseString) {
                dismissLoading();
                listView.stopLoadMore();
                if (isLoadMore) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same pageIndex again; for example 1 fails and returns to 0, then the next
                    // attempt asks for 1.
                    pageIndex--;
                    return;
                }
                // Only a failed fresh search switches to the empty view; a failed load-more keeps
                // the rows already shown.
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> response) {
                dismissLoading();
                listView.stopLoadMore(); //加载更多完成
                // A null payload or any code other than "0000" shows the empty view, even during
                // load-more, which hides rows already loaded.
                if (response.getData() == null || response.getData().getStudyBean() == null ||!response.getCode().equals("0000")) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                // A batch smaller than 10 is taken as the last one; for example 7 hits turn
                // load-more off, while exactly 10 keeps it on.
                if (response.getData().getStudyBean().getHits().size() < 10) { // 没有更多数据
                    listView.setPullLoadEnable(false);
                }
                if (isLoadMore) {
                    studyList.addAll(response.getData().getStudyBean().getHits());
                } else {
                    // The response list becomes studyList itself, so the adapter and the click
                    // handler index the same list afterwards.
                    studyList = response.getData().getStudyBean().getHits();
                    if (studyList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                // Passes the keyword from this call, which the adapter receives for this batch of
                // rows.
                adapter.updateItems(studyList, searchKeyword);
            }
        });
    }



    /**
     * Left empty; pull-to-refresh is switched off in initListView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances pageIndex before searching and reuses the last keyword from reloadWithKeyword.
        pageIndex++;
        search(pageIndex, pageSize, searchKeyword, true);
    }
}
