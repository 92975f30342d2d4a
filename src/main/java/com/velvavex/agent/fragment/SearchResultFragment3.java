/*
 * Runs a paged keyword search for evaluation articles and shows the hits in a load-more list, or
 * an empty layout when there are none. search resets to page 1 and loads; onLoadMore increments
 * page before loading the next one. loadData receives isLoadMore to choose between replacing and
 * appending results, and whether to show the loading indicator. page is stepped back when a
 * load-more returns nothing usable, so the next load-more retries the same page. search does
 * nothing until onCreateView has created the list view.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.adapter.StudyHighlightAdapter;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment3 extends BaseFragment implements XListView.IXListViewListener{

    private View rootView;
    private XListView listView;
    private StudyHighlightAdapter adapter;
    private List<StudyEntity> results;
    private View emptyLayout;
    private String keyword;

    /**
     * 1-based page number of the last page requested; kept in step with the responses by the
     * rollbacks in loadData.
     */
    private int page = 1;
    private int pageSize = 10;

    private void initAdapter() {
        results = new ArrayList<>();
        // The adapter starts with an empty list and an empty keyword; real data and the search
        // keyword arrive through updateData.
        adapter = new StudyHighlightAdapter(getActivity(), results, "");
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 注意要排除ListView的Header
                int headCount = listView.getHeaderViewsCount();
                if (headCount > 0) {
                    // With one header, position 0 is ignored and position 3 maps to results index
                    // 2.
                    if (position + 1 <= headCount) {
                        return;
                    }else{
                        position -= headCount;
                    }
                }
                StudyEntity studyEntity = results.get(position);

                ArticleActivity.start(getActivity(), studyEntity);

                UmengEvents.init(getActivity());
                // Records the tapped result's id and title as the click event's two parameters.
                UmengEvents.onEventWithTwoParams("click_Search_SearchResultsPage_ResultsInsEvaluation","res_id", String.valueOf(studyEntity.getId()),"res_name",studyEntity.getTitle());
            }
        });

        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    public static SearchResultFragment3 newInstance(){
        SearchResultFragment3 fragment = new SearchResultFragment3();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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

    public void search(String key){
        if(listView != null){
            page = 1;
            keyword = key;
            // Load-more may have been disabled by a short last page of an earlier search, so it is
            // turned back on for the new keyword.
            listView.setPullLoadEnable(true);
            loadData(page, pageSize, key, false);
        }
    }

    private void loadData(int p_page, int p_pageSize, final String key, final boolean isLoadMore){
        if(!isLoadMore){
            // Only a first-page load shows the full loading indicator; load-more relies on the
            // list footer.
            showLoading();
        }
        AgentApi.searchEvaluationArticles(p_page, p_pageSize, key, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable error, String responseString) {
                hideLoading();
                // A load-more failure stops the footer, keeps the list and steps the page back so
                // the next load-more asks for it again; any other failure hides the list and shows
                // the empty layout.
                if(isLoadMore){
                    listView.stopLoadMore();
                    page -= 1;
                    return;
                }
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, SimpleJsonEntity<List<StudyEntity>> response) {
                hideLoading();
                listView.stopLoadMore();

                // A null body, a null list or a status other than 1 counts as failure. For
                // load-more, page steps back, e.g. from 3 to 2, and the shown results stay.
                if(response == null || response.getList()==null || response.getStatus() != 1){
                    if(isLoadMore){
                        page -= 1;
                        return;
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }

                // Fewer than 10 items is read as the last page, so load-more is turned off. The
                // constant matches pageSize.
                if(response.getList().size() < 10) {
                    listView.setPullLoadEnable(false);
                }

                if(isLoadMore){
                    results.addAll(response.getList());
                }else{
                    // results now points at the response's list rather than the list the adapter
                    // was built with; updateData below hands the adapter the new list.
                    results = response.getList();

                    if(results.size() > 0){
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                adapter.updateData(results, key);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request. A failed or unusable response steps it back, so
        // from page 2 a failed load leaves page at 2 again.
        page += 1;
        loadData(page, pageSize, keyword, true);
    }
}
