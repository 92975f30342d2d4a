/*
 * Shows the same report search as a titled screen with an explicit search button and a submit
 * link, and it drops stale replies by sequence number instead of by comparing keywords. Text
 * edits, the search button and the keyboard search action set keyword and call loadData(false);
 * scrolling to the end calls loadData(true). Each loadData call takes the next value of
 * requestSeq, and a callback acts only if nothing has bumped that value since. Clearing the field
 * also bumps it, empties the list and brings the search button back in place of the cancel and
 * delete controls. For logged-in users, both the submit link and the no-data area pass the keyword
 * to the submission screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

public class InsuranceProductAnalysisSearchActivity1 extends BaseFragmentActivity implements View.OnClickListener {

    private XListView listView;
    private List<InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity> entities;
    private ProductAnalysisSearchAdapter adapter;
    private View noDataLayout;
    private EditText searchEditText;
    private View deleteSearch;
    private TextView cancelTextView;
    private View emptyLayout;
    private TextView searchTextView;
    private String keyword = "";
    private int pageIndex = 1;
    /**
     * Increases on every loadData call and whenever the field is cleared; a callback whose
     * captured value differs is treated as stale. Example: typing "ab" sends seq 1 and then seq 2,
     * so the reply for "a" (seq 1) is dropped even if it arrives last.
     */
    private int requestSeq = 0;
    private TextView searchHintTextView, commitTextView;

    /**
     * Besides going back, the title back button hides the soft keyboard for searchEditText.
     */
    private void initTitleBar(){
        setTitleText("产品分析");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Binds an empty list to listView, so it must run after initViews has looked the list up.
     */
    private void initAdapter() {
        entities = new ArrayList<>();
        adapter = new ProductAnalysisSearchAdapter(this, entities, keyword);
        listView.setAdapter(adapter);
    }

    //初始化UI
    private void initViews() {
        // Several listeners set up below read fields that are assigned further down. They only run
        // on user events, which come after initViews returns.
        initTitleBar();
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // The page advances before it is requested, and onFailure undoes this only if the
                // request is still the latest one.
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
                // Positions count header rows: with one header, position 0 is ignored and position
                // 1 maps to entities index 0.
                int headerLen = listView.getHeaderViewsCount();
                int itemPosition = position;
                if (headerLen > 0) {
                    if (itemPosition + 1 <= headerLen) {
                        return;
                    }
                    itemPosition = itemPosition - headerLen;
                }
                if (itemPosition < 0 || itemPosition >= entities.size()) {
                    return;
                }
                InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity entity = entities.get(itemPosition);
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                paramEntity.setTitle("产品分析报告");
                paramEntity.setUrl(entity.getEvaluateUrl());
                paramEntity.setOpenFastClose(true);
                BrowserActivity.start2(InsuranceProductAnalysisSearchActivity1.this, paramEntity);
                UmengEvents.init(InsuranceProductAnalysisSearchActivity1.this);
                UmengEvents.onEventWithTwoParams("click_InsAnalysis_SearchAnalysisReportPage_SearchReportList",
                        "res_id", entity.getId(),
                        "res_name", entity.getUserProductName());

            }
        });

        noDataLayout = findViewById(R.id.no_data_layout);
        searchTextView = (TextView) findViewById(R.id.search_textview);
        deleteSearch = findViewById(R.id.delete_search);
        deleteSearch.setOnClickListener(this);
        searchHintTextView = (TextView) findViewById(R.id.tv_search_tv);
        commitTextView = (TextView) findViewById(R.id.tv_search_commit);
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        // The hint is built from HTML so that part of it is shown in a colour.
        searchHintTextView.setText(Html.fromHtml("提交给<font color='#17C3D2'>青松顾问</font>研究研究吧～"));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, and empty input is ignored here.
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

        // Submits the current keyword, which is still empty if nothing has been searched yet;
        // login is required first.
        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    InsuranceProductAnalysisActivity1.startWithKeyword(InsuranceProductAnalysisSearchActivity1.this, keyword);
                    MobclickAgent.onEvent(InsuranceProductAnalysisSearchActivity1.this, "click_InsAnalysis_SearchAnalysisReportPage_InsProductSubmit");
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisSearchActivity1.this));
                }
            }
        });

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with whatever the field holds, an empty string included, whereas the
                // keyboard action ignores empty input.
                keyword = searchEditText.getText().toString();
                loadData(false);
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
                // A non-empty edit shows the delete and cancel controls, hides the search button
                // and starts a new first-page search.
                if (s.toString().length() > 0) {
                    deleteSearch.setVisibility(View.VISIBLE);
                    cancelTextView.setVisibility(View.VISIBLE);
                    searchTextView.setVisibility(View.GONE);
                    keyword = s.toString();
                    loadData(false);
                } else {
                    // Bumping requestSeq makes any reply still in flight stale, so it cannot
                    // refill the list that is emptied here.
                    requestSeq++;
                    // Empties the backing list and refreshes the adapter, so the old results
                    // disappear without a request.
                    entities.clear();
                    deleteSearch.setVisibility(View.GONE);
                    cancelTextView.setVisibility(View.GONE);
                    searchTextView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // This is assigned after the TextWatcher that uses it, which is fine because the watcher
        // only fires on later edits.
        cancelTextView = (TextView) findViewById(R.id.cancle_textview);
        cancelTextView.setOnClickListener(this);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    InsuranceProductAnalysisActivity1.startWithKeyword(InsuranceProductAnalysisSearchActivity1.this, keyword);
                    MobclickAgent.onEvent(InsuranceProductAnalysisSearchActivity1.this, "click_InsAnalysis_SearchAnalysisReportPage_InsProductSubmit");
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisSearchActivity1.this));
                }
            }
        });

        emptyLayout = findViewById(R.id.empty_layout);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceProductAnalysisSearchActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Requests keyword at pageIndex. With isLoadMore false it resets to page 1 and replaces the
     * list; with true it appends the reply.
     */
    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            // a new search starts from the first page
            pageIndex = 1;
        }
        // Because the sequence is taken before sending, any later call, a load-more included,
        // makes this callback stale.
        final int seq = ++requestSeq;
        AgentApi.searchProductEvaluate(keyword, pageIndex, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisSearchEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisSearchEntity> response) {
                // Stale replies are dropped before the status is even checked, but a stale
                // load-more still closes its footer.
                if (seq != requestSeq) {
                    if (isLoadMore) {
                        listView.stopLoadMore();
                    }
                    return;
                }
                if (response == null || response.getResult() == null
                        || response.getStatus() != 1) {
                    return;
                }
                InsuranceProductAnalysisSearchEntity entity = response.getResult();
                if (entity.isLastPage()) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // A null list leaves entities untouched, so a first-page reply without a list
                // keeps the previous results.
                if (entity.getList() != null) {
                    if (!isLoadMore) {
                        InsuranceProductAnalysisSearchActivity1.this.entities = entity.getList();
                    } else {
                        listView.stopLoadMore();
                        InsuranceProductAnalysisSearchActivity1.this.entities.addAll(entity.getList());
                    }
                }
                adapter.updateItems(InsuranceProductAnalysisSearchActivity1.this.entities, keyword);
                // When the current results have no items, the empty layout is shown instead of the
                // list.
                if (entities != null && entities.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // With an empty keyword, neither the list nor the empty layout is shown, which
                // overrides the choice just made.
                if (keyword.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                // On a load-more failure the footer stops, and the page rolls back only while this
                // request is still the latest, so that rollback cannot undo a newer search's
                // reset.
                if (isLoadMore) {
                    listView.stopLoadMore();
                    if (seq == requestSeq) {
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
                // Setting empty text runs the cleared branch of afterTextChanged.
                searchEditText.setText("");
                break;
            case R.id.cancle_textview:
                // The keyboard is hidden before the screen closes.
                hideKeyboard(searchEditText);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis_search1);
        // initViews must run before initAdapter, which needs listView, and both must run before
        // loadData, whose callback uses the adapter and the layouts.
        initViews();
        initAdapter();
        MobclickAgent.onEvent(this, "pageview_InsAnalysis_SearchAnalysisReportPage");
        loadData(false);

    }
}
