/*
 * Runs a course search screen with preset keyword tags and a text box. A tag tap or the keyboard's
 * search action stores the query in keyword and calls loadSearchResults. That method asks AgentApi
 * for matching courses, replaces searchResults, switches which of the result list, keyword panel
 * and empty view is shown, and refreshes the adapter. Tapping a result opens its URL in
 * BrowserActivity without an action bar. onCreate runs initViews before initResultList because the
 * tag rendering and adapter setup use the views found there.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.SearchHistoryAdapter2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CourseEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DaMengMengSearchActivity extends BaseFragmentActivity {

    private WordWrapLayout wordWrapLayout;
    private XListView resultListView;
    private View keywordLayout; //关键词
    private EditText searchEditText;
    private View emptyLayout;

    /**
     * Preset tags, rendered in array order; a tag's index into this array picks the keyword it
     * searches.
     */
    private String[] recommendedKeywords = {"重疾险","宝宝","理赔","防坑","带病投保","分红险","百万意外险"};
    /**
     * Query sent by loadSearchResults; it is set from a tag or the edit text before each request.
     */
    private String keyword = "";
    /**
     * Read by the item click handler for position lookups; replaced by the response list on each
     * successful search.
     */
    private List<CourseEntity> searchResults;
    private SearchHistoryAdapter2 resultAdapter;

    /**
     * Rebuilds the tag panel from scratch; removing the old views first keeps repeated calls from
     * duplicating tags.
     */
    private void renderKeywordTags() {

        wordWrapLayout.removeAllViews();
        for(int i = 0;i<recommendedKeywords.length;i++) {
            // A final copy of the loop index so each anonymous listener keeps its own tag's index.
            final int index = i;
            View tag = LayoutInflater.from(this).inflate(R.layout.suosouguanjianci_tuijian_tag_layout,null);
            TextView textView = (TextView) tag.findViewById(R.id.tag_textview);
            textView.setText(recommendedKeywords[i]);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = recommendedKeywords[index];
                    searchEditText.setText(keyword);
                    // Puts the caret after the inserted keyword.
                    searchEditText.setSelection(keyword.length());
                    loadSearchResults(false);
                    MobclickAgent.onEvent(DaMengMengSearchActivity.this,"click_MengLesson_MengLessonPage_SearchTerm");
                }
            });
            wordWrapLayout.addView(tag);
        }
    }

    /**
     * The result is applied only when the response is present, carries a list and has status 1;
     * otherwise the screen stays as it was.
     */
    private void loadSearchResults(boolean isLoadMore) {

        AgentApi.searchMengMengList(keyword,new ResponseCallback<SimpleJsonEntity<List<CourseEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CourseEntity>> data) {

                if (data != null && data.getList() != null && data.getStatus() == 1) {
                    searchResults = data.getList();

                    // A non-empty list shows the results and an empty one shows the empty view;
                    // the keyword panel is hidden in both branches.
                    if (searchResults.size() > 0) {
                        resultListView.setVisibility(View.VISIBLE);
                        keywordLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        resultListView.setVisibility(View.GONE);
                        keywordLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // The adapter gets the same list the click handler reads, so row positions and
                    // searchResults stay aligned.
                    resultAdapter.refresh(searchResults);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String res) {

            }
        });
    }

    private void initResultList() {

        renderKeywordTags();

        // Starts empty so the click handler's size check holds before any search returns.
        searchResults = new ArrayList<>();
        resultAdapter = new SearchHistoryAdapter2(this,searchResults);
        resultListView.setAdapter(resultAdapter);
    }

    private void initViews() {

        wordWrapLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        wordWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 15.0F));
        wordWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15.0F));
        resultListView = (XListView) findViewById(R.id.list);
        // Pull refresh and pull-to-load are both off, so results change only through explicit
        // searches.
        resultListView.setPullRefreshEnable(false);
        resultListView.setPullLoadEnable(false);
        resultListView.setAutoLoadEnable(true);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows shift ListView positions; with one header, a tap at position 3 maps
                // to result index 2, while a tap at position 0 (the header) returns early.
                int headerCount = resultListView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (position + 1 > headerCount) {
                        position = position - headerCount;
                    } else {
                        return;
                    }
                }

                // Positions outside the result list open nothing, but the analytics event below is
                // still sent.
                if (position >= 0 && position < searchResults.size()) {
                    CourseEntity info = searchResults.get(position);
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(info.getUrl());
                    paramEntity.setShowActionBar(false);
                    BrowserActivity.start2(DaMengMengSearchActivity.this, paramEntity);
                }

                MobclickAgent.onEvent(DaMengMengSearchActivity.this,"click_MengLesson_MengLessonPage_SearchResults");
            }
        });

        keywordLayout = findViewById(R.id.guanjianci_layout);

        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean consume = false;
                // Only the keyboard's search action starts a query; other actions return false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString();
                    loadSearchResults(false);
                    consume = true;
                }

                return consume;
            }
        });

        emptyLayout = findViewById(R.id.empty_layout);

        findViewById(R.id.change_all_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchResultForTabHomeNewActivity.start(DaMengMengSearchActivity.this);
                MobclickAgent.onEvent(DaMengMengSearchActivity.this,"click_MengLesson_MengLessonPage_SearchAll");
            }
        });

        findViewById(R.id.cancle_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Starts the screen from any Context, with no extras.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx,DaMengMengSearchActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_mengmeng_search);
        getActionBar().hide();
        initViews();
        initResultList();
    }
}
