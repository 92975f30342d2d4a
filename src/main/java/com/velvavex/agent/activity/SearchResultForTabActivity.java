/*
 * Runs a search screen with five result tabs. Before a search it shows recent history from
 * AppPreferences, server-provided hot keywords and a rotating hint in the search box. A query from
 * the keyboard, a keyword chip or a tab switch goes through searchByTab, which dispatches on
 * currentTab: the All tab is served here by searchAll, and the other tabs pass the query to their
 * fragment's search method. A tab click sets currentTab first, then showFragment swaps the
 * fragment and reruns the box text, and selectTab restyles the buttons. The hint rotation lives on
 * the shared handler until onStop clears it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SearchEntity;
import com.velvavex.agent.entity.SearchKeyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.SearchProductFragment;
import com.velvavex.agent.fragment.SearchResultAllFragment;
import com.velvavex.agent.fragment.SearchResultFragment3;
import com.velvavex.agent.fragment.SearchResultQaFragment;
import com.velvavex.agent.fragment.SearchResultStudyFragment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.WordWrapLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

public class SearchResultForTabActivity extends BaseFragmentActivity
        implements View.OnClickListener {
    /**
     * Tab identifiers kept in currentTab and passed back through the All fragment's more callback;
     * searchByTab and tabSwitchListener switch on these exact values.
     */
    public final static int TAB_ALL = 1;
    public final static int TAB_APPRAISAL = 2;
    public final static int TAB_STUDY = 3;
    public final static int TAB_QA = 4;
    public final static int TAB_PRODUCT = 5;

    private View hotSearchLayout, historySearchLayout, deleteSearchButton, emptyLayout;
    private TextView cancelTextView;
    /**
     * Hint keywords from the server; rotateSearchHint reads this field on each tick, so a replaced
     * list takes effect at the next rotation.
     */
    private List<SearchKeyEntity> searchKeywords;
    /**
     * Only written by rotateSearchHint, once per tick.
     */
    private SearchKeyEntity currentHintKey;
    private Button allButton, appraisalButton, studyButton, qaButton, productButton;
    private SearchResultAllFragment allFragment;
    private SearchResultFragment3 appraisalFragment;
    private SearchResultStudyFragment studyFragment;
    private SearchResultQaFragment qaFragment;
    private SearchProductFragment productFragment;
    private View tabLayout;
    private EditText searchEditText;
    private View historyLayout, resultLayout;
    private WordWrapLayout hotSearchWrapLayout, historyWrapLayout;
    /**
     * Starts on All, matching the fragment shown in onCreate; searchByTab routes every query by
     * this value.
     */
    private int currentTab = TAB_ALL;
    /**
     * Main-thread handler carrying the self-reposting hint runnable; onStop removes everything
     * queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Next index into searchKeywords; it wraps to 0 on reaching the list size, so with 3 keys the
     * hints cycle 0, 1, 2, 0.
     */
    private int hintIndex = 0;
    /**
     * Read from the start extra in onCreate and not otherwise used in this class.
     */
    private int formWhere = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchResultForTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes formWhere as an extra, which onCreate reads with a default of 0.
     */
    public static void startWithFormWhere(Context context, int formWhere) {
        Intent intent = new Intent(context, SearchResultForTabActivity.class);
        intent.putExtra("formWhere", formWhere);
        context.startActivity(intent);
    }

    /**
     * 填充搜索词列表
     */
    private void fillKeywords(ViewGroup parentView, int startMargin,
                              String[] oldKeywords, List<SearchKeyEntity> newKeywords, boolean isHotkey) {
        // Hot keywords arrive as entities and are appended to parentView without clearing it
        // first; history keywords arrive as strings, and that branch clears parentView and sets
        // the history section's visibility itself.
        if (isHotkey) {//热门搜索词
            if (newKeywords != null) {
                for (int i = 0; i < newKeywords.size(); i++) {
                    final SearchKeyEntity keyEntity = newKeywords.get(i);
                    final View searchItem = LayoutInflater.from(this)
                            .inflate(R.layout.search_you_like, null);
                    TextView likeTextView = (TextView) searchItem.findViewById(R.id.like_textview);
                    likeTextView.setText(keyEntity.getTagName());
                    ImageView hotImage = (ImageView) searchItem.findViewById(R.id.hot_image);
                    // The hot badge appears only for entities whose show flag is 1.
                    if (keyEntity.getShow() == 1 && isHotkey) {
                        hotImage.setVisibility(View.VISIBLE);
                    } else {
                        hotImage.setVisibility(View.GONE);
                    }
                    final String keyword = keyEntity.getTagName();
                    searchItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A chip click acts like a keyboard search: the box gets the word with
                            // the cursor at its end, the query goes to the current tab, and the
                            // history panel gives way to the results and tabs.
                            searchEditText.setText(keyword);
                            searchEditText.setSelection(keyword.length());
                            searchByTab(keyword);

                            historyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);

                            UmengEvents.init(SearchResultForTabActivity.this);
                            UmengEvents.onEvent(
                                    "click_Search_SearchPage_TopSearch",
                                    "remark", String.valueOf(keyEntity.getId()));
                        }
                    });
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    // startMargin becomes the right margin between chips; both callers pass 0,
                    // which leaves spacing to the WordWrapLayout settings from initViews.
                    layoutParams.setMargins(0, 0, startMargin, 0);
                    parentView.addView(searchItem, layoutParams);
                }

            }
        } else {//历史搜索词
            if (oldKeywords != null) {
                // An empty array hides the history section but still clears the old chips below.
                if (oldKeywords.length > 0) {
                    historySearchLayout.setVisibility(View.VISIBLE);
                } else {
                    historySearchLayout.setVisibility(View.GONE);
                }
                parentView.removeAllViews();
                for (int i = 0; i < oldKeywords.length; i++) {
                    final View searchItem = LayoutInflater.from(this)
                            .inflate(R.layout.search_you_like, null);
                    TextView likeTextView = (TextView) searchItem.findViewById(
                            R.id.like_textview);
                    likeTextView.setText(oldKeywords[i]);
                    final String keyword = oldKeywords[i];
                    searchItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchEditText.setText(keyword);
                            searchEditText.setSelection(keyword.length());
                            searchByTab(keyword);

                            historyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);

                            UmengEvents.init(SearchResultForTabActivity.this);
                            UmengEvents.onEvent(
                                    "click_Search_SearchPage_HistorySearch",
                                    "remark", keyword != null ? keyword : "");
                        }
                    });
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, startMargin, 0);
                    parentView.addView(searchItem, layoutParams);
                }
            } else {
                // A null array hides the section but leaves any existing chips in place.
                historySearchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets all five tab buttons to a white background and 13sp text, then gives the chosen one
     * the selected drawable at 17sp, so exactly one tab looks active.
     */
    private void selectTab(Button button) {
        allButton.setBackgroundResource(R.color.ui_lib_common_white);
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        appraisalButton.setBackgroundResource(R.color.ui_lib_common_white);
        appraisalButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        studyButton.setBackgroundResource(R.color.ui_lib_common_white);
        studyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        qaButton.setBackgroundResource(R.color.ui_lib_common_white);
        qaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        productButton.setBackgroundResource(R.color.ui_lib_common_white);
        productButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        button.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

    }

    private void loadHotSearch() {
        AgentApi.fetchGuessSearchKeys(new ResponseCallback<SimpleJsonEntity<List<SearchKeyEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<SearchKeyEntity>> simpleJsonEntity) {
                // Only a status of 1 with a non-null list is used; any other response, and any
                // failure, leaves the hot section as the layout declared it.
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null && simpleJsonEntity.getStatus() == 1) {
                    List<SearchKeyEntity> keyEntityList = simpleJsonEntity.getList();
                    if (keyEntityList.size() > 0) {
                        hotSearchLayout.setVisibility(View.VISIBLE);
                    } else {
                        hotSearchLayout.setVisibility(View.GONE);
                    }
                    fillKeywords(hotSearchWrapLayout, 0, null, keyEntityList, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errMessage) {

            }
        });
    }

    private void loadSearchHint() {
        AgentApi.getSearchKeys(new ResponseCallback<SimpleJsonEntity<List<SearchKeyEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<SearchKeyEntity>> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null && simpleJsonEntity.getStatus() == 1) {
                    // Stored for rotateSearchHint; an empty list gets a fixed hint instead, which
                    // a keyboard search can still use once the prefix is stripped.
                    searchKeywords = simpleJsonEntity.getList();
                    if (searchKeywords.size() > 0) {
                        // The first hint appears 2000 ms after this call, because the runnable is
                        // posted with a delay rather than run at once.
                        rotateSearchHint();
                    } else {
                        searchEditText.setHint("大家都在搜：测评 / 问答 / 产品 / 课程");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable error, String errMessage) {

            }
        });
    }

    /**
     * Posts a runnable that shows the next keyword as the hint, advances hintIndex and reposts
     * itself, so the hint changes every 2000 ms; the chain stops when the list is null or empty at
     * a tick, or when onStop clears the handler.
     */
    private void rotateSearchHint() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchKeywords != null && searchKeywords.size() > 0) {
                    // The wrap check runs before the read, so a list that shrank between ticks is
                    // not indexed past its end.
                    if (hintIndex >= searchKeywords.size()) {
                        hintIndex = 0;
                    }
                    currentHintKey = searchKeywords.get(hintIndex);
                    searchEditText.setHint("大家都在搜：" + currentHintKey.getTagName());
                    hintIndex++;
                    rotateSearchHint();
                }
            }
        }, 2000L);
    }

    private void loadHistory() {
        // History comes from AppPreferences as an array; in this class only searchAll adds to it.
        String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
        fillKeywords(historyWrapLayout, 0, searchHistory, null, false);
    }

    /**
     * Creates each tab fragment once; showFragment reuses these instances on every switch, and
     * only the All fragment gets the more listener that jumps to other tabs.
     */
    private void initFragments() {
        allFragment = SearchResultAllFragment.newInstance();
        allFragment.setMoreListener(tabSwitchListener);
        appraisalFragment = SearchResultFragment3.newInstance();
        studyFragment = SearchResultStudyFragment.newInstance();
        qaFragment = SearchResultQaFragment.newInstance();
        productFragment = SearchProductFragment.newInstance();
    }

    /**
     * Must run before showFragment and the loaders in onCreate, which read searchEditText and the
     * wrap layouts assigned here.
     */
    private void initViews() {
        allButton = (Button) findViewById(R.id.all);
        allButton.setOnClickListener(this);
        appraisalButton = (Button) findViewById(R.id.appraisal);
        appraisalButton.setOnClickListener(this);
        studyButton = (Button) findViewById(R.id.study);
        studyButton.setOnClickListener(this);
        qaButton = (Button) findViewById(R.id.qa);
        qaButton.setOnClickListener(this);
        productButton = (Button) findViewById(R.id.product);
        productButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        historyLayout = findViewById(R.id.history_layout);
        resultLayout = findViewById(R.id.result_layout);

        deleteSearchButton = findViewById(R.id.delete_search);
        deleteSearchButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_layout);

        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);

                    String keyword = searchEditText.getText().toString();
                    String hint = searchEditText.getHint().toString();
                    // Typed text wins. With an empty box the hint is searched with its prefix
                    // removed, so a hint of the prefix plus a tag name searches just that tag
                    // name. The toast appears only when both are empty.
                    if (!TextUtils.isEmpty(keyword)) {
                        searchByTab(keyword);
                        toggleKeyboard();
                    } else {
                        if (!TextUtils.isEmpty(hint)) {
                            keyword = hint.replace("大家都在搜：", "");
                            searchByTab(keyword);
                            toggleKeyboard();
                        } else {
                            showToast("请输入搜索关键词");
                        }
                    }
                    return true;
                } else {
                    return false;
                }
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
                // The clear button is visible exactly when the box holds text.
                if (s.toString().length() > 0) {
                    deleteSearchButton.setVisibility(View.VISIBLE);
                } else {
                    deleteSearchButton.setVisibility(View.GONE);
                }
            }
        });

        cancelTextView = (TextView) findViewById(R.id.cancle_textview);
        cancelTextView.setOnClickListener(this);

        hotSearchWrapLayout = (WordWrapLayout) findViewById(R.id.wwl_hot_search);
        hotSearchWrapLayout.setHorizontalSpacing(30);
        hotSearchWrapLayout.setVerticalSpacing(30);

        historyWrapLayout = (WordWrapLayout) findViewById(R.id.wwl_history_search);
        historyWrapLayout.setHorizontalSpacing(30);
        historyWrapLayout.setVerticalSpacing(30);
        findViewById(R.id.clear_history_imageview).setOnClickListener(this);

        hotSearchLayout = findViewById(R.id.hot_search_layout);
        historySearchLayout = findViewById(R.id.history_search_layout);
    }

    /**
     * With this extra, onCreate fills the box and calls searchAll directly, without going through
     * the tab dispatch.
     */
    public static void startWithKeyword(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchResultForTabActivity.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }

    private void searchByTab(String keyword) {
        // Only searchAll's response chooses between the empty and result layouts, so for other
        // tabs the empty panel is hidden and the results shown before the fragment searches.
        if (currentTab != TAB_ALL) {
            emptyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // A tab value outside the five constants matches no case and does nothing.
        switch (currentTab) {
            case TAB_ALL:
                searchAll(keyword);
                break;
            case TAB_APPRAISAL:
                appraisalFragment.search(keyword);
                break;
            case TAB_STUDY:
                studyFragment.search(keyword);
                break;
            case TAB_QA:
                qaFragment.search(keyword);
                break;
            case TAB_PRODUCT:
                productFragment.search(keyword);
                break;
        }
    }

    /**
     * Logs the keyword, saves it to history and shows a loading dialog before the request;
     * searches on other tabs skip all three, so only All-tab queries enter history.
     */
    private void searchAll(final String keyword) {
        UmengEvents.init(SearchResultForTabActivity.this);
        UmengEvents.onEvent("Search_Search_SearchPage_Keywords", "remark",
                keyword);
        AppPreferences.getInstance().addSearchHistory(keyword);
        showLoadingDialog();
        AgentApi.searchAll(keyword, new ResponseCallback<SimpleJsonEntity<SearchEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable,
                                  String s) {
                // Failure only closes the dialog; the layouts keep their previous state.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers,
                                  SimpleJsonEntity<SearchEntity> entity) {
                dismissLoadingDialog();
                SearchEntity searchEntity;
                // A response without status 1 or without a result leaves the layouts and the
                // fragment untouched after the dialog closes.
                if (entity != null && entity.getResult() != null
                        && entity.getStatus() == 1) {
                    searchEntity = entity.getResult();
                    // An empty result shows the empty panel instead of results, yet the fragment
                    // still receives it together with the keyword.
                    if (!searchEntity.isEmpty()) {
                        historyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }
                    allFragment.showSearchResult(keyword, searchEntity);
                }
            }
        });
    }

    /**
     * Replaces the container with the given fragment, then reruns the current box text on the new
     * tab, so switching tabs keeps the query.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the risk of that transaction not being restored.
        transaction.commitAllowingStateLoss();
        // Executes the replace at once, so the new fragment is in place before searchByTab calls
        // its search method.
        fm.executePendingTransactions();
        String keyword = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            searchByTab(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // currentTab is set before showFragment because showFragment searches by
                // currentTab right away; swapping the two lines would send the query to the
                // previous tab.
                currentTab = TAB_ALL;
                showFragment(allFragment);
                selectTab(allButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "全部");
                break;
            case R.id.appraisal:
                currentTab = TAB_APPRAISAL;
                showFragment(appraisalFragment);
                selectTab(appraisalButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "测评");
                break;
            case R.id.study:
                currentTab = TAB_STUDY;
                showFragment(studyFragment);
                selectTab(studyButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "学习");
                break;
            case R.id.qa:
                currentTab = TAB_QA;
                showFragment(qaFragment);
                selectTab(qaButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "问答");
                break;
            case R.id.product:
                currentTab = TAB_PRODUCT;
                showFragment(productFragment);
                selectTab(productButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "产品");
                break;
            case R.id.cancle_textview:
                finish();
                break;
            case R.id.delete_search:
                searchEditText.setText("");
                break;
            case R.id.clear_history_imageview:
                // Clears stored history, then rebuilds the chips from whatever array the
                // preferences return; fillKeywords hides the section for an empty or null array.
                AppPreferences.getInstance().clearSearchHistory();
                String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
                fillKeywords(historyWrapLayout, 0, searchHistory, null, false);
                MobclickAgent.onEvent(this, "click_Search_SearchPage_HistoryDelete");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_for_tab);
        getActionBar().hide();
        MobclickAgent.onEvent(this, "pageview_Search_SearchPage");
        initFragments();
        initViews();
        // Runs after initViews because it reads searchEditText; the box is still empty here, so no
        // search is triggered.
        showFragment(allFragment);
        loadHistory();
        loadSearchHint();
        loadHotSearch();
        // A keyword extra goes straight to searchAll, which matches the All tab shown by default.
        String keyWord = getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            searchEditText.setText(keyWord);
            searchAll(keyWord);
        }
        formWhere = getIntent().getIntExtra("formWhere", 0);
    }

    /**
     * Given to the All fragment as its more listener. performClick routes through onClick, so the
     * tab value, fragment, button style and rerun of the query change together; TAB_ALL and
     * unknown ids are ignored.
     */
    public ResultCallback<Integer> tabSwitchListener = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer tabId) {
            switch (tabId) {
                case TAB_APPRAISAL:
                    appraisalButton.performClick();
                    UmengEvents.init(SearchResultForTabActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "测评");
                    break;
                case TAB_STUDY:
                    studyButton.performClick();
                    UmengEvents.init(SearchResultForTabActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "学习");
                    break;
                case TAB_QA:
                    qaButton.performClick();
                    UmengEvents.init(SearchResultForTabActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "问答");
                    break;
                case TAB_PRODUCT:
                    productButton.performClick();
                    UmengEvents.init(SearchResultForTabActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "产品");
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the queued hint runnable, so rotation stops once the screen is no longer
        // visible.
        handler.removeCallbacksAndMessages(null);
    }
}
