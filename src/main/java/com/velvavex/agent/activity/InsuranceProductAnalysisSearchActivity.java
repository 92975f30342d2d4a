/*
 * Shows a searchable, paged list of product analysis reports and opens a tapped report in the
 * in-app browser. Typing, or the keyboard search action, stores the text in keyword and calls
 * loadData(false), which resets to page 1 and replaces the list. Scrolling to the end increments
 * pageIndex and calls loadData(true), which appends the next page. keyword and pageIndex are
 * shared by the listeners and the response callbacks, and each callback keeps the keyword and page
 * it was sent with so that replies for an older keyword are ignored. Tapping the no-data area
 * sends logged-in users to a submission screen with the current keyword and sends everyone else to
 * login.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductAnalysisSearchAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisSearchEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InsuranceProductAnalysisSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private XListView listView;
    /**
     * Backing list for the adapter. A first-page load replaces it with the server's list and a
     * load-more appends to it, and each time it is handed back to the adapter through updateItems.
     */
    private List<InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity> entities;
    private ProductAnalysisSearchAdapter adapter;
    private View noDataLayout;
    private EditText searchEditText;
    private View deleteSearch;
    private TextView cancelTextView;
    private View emptyLayout;
    /**
     * Current search text, shared by the text listeners and loadData. It starts empty, so the
     * first request from onCreate is sent with an empty keyword.
     */
    private String keyword = "";
    /**
     * 1-based number of the page last requested; onLoadMore increments it before the request and
     * onFailure can move it back.
     */
    private int pageIndex = 1;

    /**
     * Binds an empty list to listView, so it must run after initViews has looked the list up.
     */
    private void initAdapter() {
        entities = new ArrayList<>();
        adapter = new ProductAnalysisSearchAdapter(this, entities, keyword);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        // Only pull-to-load-more is used, so onRefresh below can stay empty while refresh is
        // disabled.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // The page advances before it is requested. Example: at page 1 a scroll asks for
                // page 2; if that fails, onFailure returns pageIndex to 1 and the next scroll asks
                // for page 2 again.
                pageIndex++;
                loadData(true);
            }

            @Override
            public void onRefresh() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count XListView header rows. With one header, position 0 is the header
                // and is ignored (0 + 1 <= 1), and position 1 maps to entities index 0.
                int headerLen = listView.getHeaderViewsCount();
                int itemPosition = position;
                if (headerLen > 0) {
                    if (itemPosition + 1 <= headerLen) {
                        return;
                    }
                    itemPosition = itemPosition - headerLen;
                }
                // Skips footer rows and positions beyond the loaded data.
                if (itemPosition < 0 || itemPosition >= entities.size()) {
                    return;
                }
                InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity entity = entities.get(itemPosition);
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                paramEntity.setTitle("产品分析报告");
                paramEntity.setUrl(entity.getEvaluateUrl());
                BrowserActivity.start2(InsuranceProductAnalysisSearchActivity.this, paramEntity);
                // Logs the report click to analytics with the item's id and name.
                UmengEvents.init(InsuranceProductAnalysisSearchActivity.this);
                UmengEvents.onEventWithTwoParams("click_InsAnalysis_SearchAnalysisReportPage_SearchReportList",
                        "res_id", entity.getId(),
                        "res_name", entity.getUserProductName());

            }
        });

        noDataLayout = findViewById(R.id.no_data_layout);
        deleteSearch = findViewById(R.id.delete_search);
        deleteSearch.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. An empty field leaves the current results in
                // place and the keyboard open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContenttitle = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(searchContenttitle)) {
                        keyword = searchContenttitle;
                        loadData(false);
                        hideKeyboard(searchEditText);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new first-page search, so each keystroke sends a
                // request. Clearing the field only hides the delete button and keeps the last
                // results.
                if (s.toString().length() > 0) {
                    deleteSearch.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    loadData(false);
                } else {
                    deleteSearch.setVisibility(View.GONE);
                }
            }
        });
        cancelTextView = (TextView) findViewById(R.id.cancle_textview);
        cancelTextView.setOnClickListener(this);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a logged-in session; otherwise the user is sent to login and
                // the keyword is not passed on.
                if (LoginCache.getInstance().isLoggedIn()) {
                    InsuranceProductAnalysisActivity.startWithKeyword(InsuranceProductAnalysisSearchActivity.this, keyword);
                    MobclickAgent.onEvent(InsuranceProductAnalysisSearchActivity.this, "click_InsAnalysis_SearchAnalysisReportPage_InsProductSubmit");
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisSearchActivity.this));
                }
            }
        });

        emptyLayout = findViewById(R.id.empty_layout);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests keyword at pageIndex. With isLoadMore false it first resets to page 1 and replaces
     * the list; with true it appends the reply and stops the load-more footer.
     */
    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            // a new search starts from the first page
            pageIndex = 1;
        }
        // Records what this request was for, because keyword and pageIndex may have changed by the
        // time the reply arrives.
        final String requestKeyword = keyword;
        final int requestPage = pageIndex;
        AgentApi.searchProductEvaluate(keyword, pageIndex, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisSearchEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisSearchEntity> response) {
                // A reply with no result, or with a status other than 1, is ignored and leaves the
                // list as it was.
                if (response == null || response.getResult() == null
                        || response.getStatus() != 1) {
                    return;
                }
                // A response for a keyword that is no longer current is dropped.
                if (!TextUtils.equals(requestKeyword, keyword)) {
                    if (isLoadMore) {
                        listView.stopLoadMore();
                    }
                    return;
                }
                InsuranceProductAnalysisSearchEntity entity = response.getResult();
                // The server's last-page flag decides whether pulling for more is still offered.
                if (entity.isLastPage()) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // A first-page load takes over the response list as the backing list itself, so
                // later appends go into that list.
                if (!isLoadMore) {
                    InsuranceProductAnalysisSearchActivity.this.entities = entity.getList();
                } else {
                    listView.stopLoadMore();
                    InsuranceProductAnalysisSearchActivity.this.entities.addAll(entity.getList());
                }
                adapter.updateItems(InsuranceProductAnalysisSearchActivity.this.entities, keyword);
                // When the current results have no items, the empty layout is shown instead of the
                // list.
                if (entities != null && entities.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                // Only load-more failures need handling: stop the footer and, if neither the
                // keyword nor the page has changed since the request, undo the increment made in
                // onLoadMore.
                if (isLoadMore) {
                    listView.stopLoadMore();
                    if (TextUtils.equals(requestKeyword, keyword) && pageIndex == requestPage) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_search:
                // Setting empty text fires afterTextChanged with an empty string, which hides this
                // button.
                searchEditText.setText("");
                break;
            case R.id.cancle_textview:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis_search);
        // The action bar is hidden; the cancel control handles leaving the screen.
        actionBar.hide();
        // initViews must run before initAdapter, which needs listView, and both must run before
        // loadData, whose callback uses the adapter and the layouts.
        initViews();
        initAdapter();

        MobclickAgent.onEvent(this, "pageview_InsAnalysis_SearchAnalysisReportPage");
        // Initial load, made with the empty starting keyword.
        loadData(false);

    }
}
