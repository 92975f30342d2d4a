/*
 * Shows article search results in a list that loads more pages as the user scrolls. The owner
 * calls search with a keyword, which resets paging and asks for the first page; onLoadMore then
 * asks for the next page and appends it. Each response hands the adapter the list together with
 * the keyword, and switches between the empty view and the list. Pull-to-refresh is turned off,
 * and onRefresh does nothing.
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

public class SearchArticleFragment extends BaseFragment implements XListView.XListViewListener {

    private XListView listView;
    private View emptyView;
    private List<SearchNewListEntity.ArticleBean> articles;
    private SearchArticleAdapter adapter;
    private String keyword;
    /**
     * Page counter, starting at 0, that search resets; onLoadMore increases it before each
     * request.
     */
    private int page = 0;
    private int pageSize = 10;
    private View rootView;

    private void initAdapter(){
        articles = new ArrayList<>();
        adapter = new SearchArticleAdapter(getActivity(),articles, "");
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
                // The position includes header rows. With one header, position 0 is the header and
                // is ignored, and position 3 maps to article 2.
                int headerViewCount = listView.getHeaderViewsCount();
                if(headerViewCount>0){
                    if(position+1<=headerViewCount)
                        return;
                    position -= headerViewCount;
                }
                SearchNewListEntity.ArticleBean article = articles.get(position);
                StudyEntity studyEntity=new StudyEntity();
                studyEntity.setId(article.getSourceId());
                ArticleActivity.start(getActivity(),studyEntity);
            }
        });
        emptyView = rootView.findViewById(R.id.empty_layout);
    }

    public static SearchArticleFragment newInstance(){
        SearchArticleFragment fragment = new SearchArticleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the search body: type "article", one empty string as the pre and post highlight tag,
     * from set to start, size set to size, and input set to keyword. Callers pass the page counter
     * as start.
     */
    private void requestArticles(final int start, final int size, final String keyword, final boolean append){
        SearchNewSouEntity entivity = new SearchNewSouEntity();
        entivity.setType("article");
        SearchNewSouEntity.HighlightBean highlight = new SearchNewSouEntity.HighlightBean();
        List<String> post = new ArrayList<>();
        post.clear();
        post.add("");
        List<String> pre = new ArrayList<>();
        pre.clear();
        pre.add("");
        highlight.setPostTags(post);
        highlight.setPreTags(pre);
        entivity.setHighlight(highlight);
        entivity.setFrom(start);
        entivity.setSize(size);
        entivity.setInput(keyword);
        // Only a fresh search shows the progress dialog; appended pages load silently.
        if(!append)
            showProgressDialog();
        AgentApi.searchCommon(entivity, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> entity) {
                dismissProgressDialog();
                listView.stopLoadMore();
                // A missing body or a code other than "0000" shows the empty view even while
                // appending, which hides results already loaded.
                if(entity.getData()==null || !entity.getCode().equals("0000")){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                // The cut-off is the literal 10, not pageSize. For example, 7 hits turn load-more
                // off until the next search.
                if(entity.getData().getArticleBean().getHits().size()<10)
                    listView.setPullLoadEnable(false);
                if(append){
                    articles.addAll(entity.getData().getArticleBean().getHits());
                }else{
                    // The field now points to the response's list, so later appends add to that
                    // list.
                    articles = entity.getData().getArticleBean().getHits();
                    if(articles.size()>0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                adapter.updateData(articles,keyword);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissProgressDialog();
                listView.stopLoadMore();
                // A failed load-more keeps the current results on screen.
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
        // The pre-increment means the first load-more after a search asks for page 1.
        requestArticles(++page, pageSize, keyword, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_appraisa,container,false);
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

    public void search(String keyword){
        // Calls made before onCreateView are ignored, because listView is still null.
        if(listView!=null){
            page = 0;
            this.keyword = keyword;
            // Load-more is turned back on here because a short previous result may have turned it
            // off.
            listView.setPullLoadEnable(true);
            requestArticles(page,10,keyword,false);
        }
    }
}
