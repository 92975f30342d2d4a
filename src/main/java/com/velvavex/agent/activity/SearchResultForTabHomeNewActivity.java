/*
 * Runs a search screen with a search box, history and hot-word panels, a live product suggestion
 * list under the box, and five tabs that each host a result fragment. Typing goes through
 * afterTextChanged. In suggest mode each non-empty edit sends a numbered suggestion request, and
 * only a response whose number still matches suggestRequestId fills suggestionLayout with up to
 * five clickable titles. Pressing the keyboard search action, tapping a history or hot word, or
 * tapping a suggestion all end in searchInCurrentTab. That method routes the keyword to the
 * combined search on the All tab, or to the current tab's fragment. The shared flags searchMode
 * and skipSuggest keep programmatic setText calls from reopening the suggestion list, and the
 * All-tab fragment's "more" callback switches tabs by clicking the matching button.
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
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.HotTagEntity;
import com.velvavex.agent.entity.SearchHomeNewListEntity;
import com.velvavex.agent.entity.SearchKeyEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.OnlineGoodsSearchFragment;
import com.velvavex.agent.fragment.SearchQaFragment;
import com.velvavex.agent.fragment.SearchResultFragment;
import com.velvavex.agent.fragment.SearchResultFragment4;
import com.velvavex.agent.fragment.SearchResultStudyFragment2;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.WordWrapLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchResultForTabHomeNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tab ids held in currentTab. tabListener switches on the same values, and it has cases only
     * for ids 2 to 5.
     */
    public static final int TAB_ALL = 1;
    public static final int TAB_APPRAISAL = 2;
    public static final int TAB_STUDY = 3;
    public static final int TAB_QA = 4;
    public static final int TAB_PRODUCT = 5;

    private Button allButton;
    private Button appraisalButton;
    private Button studyButton;
    private Button qaButton;
    private Button productButton;

    private ImageView cancelImage;
    private ImageView expandImage;

    private WordWrapLayout hotWordLayout;
    private WordWrapLayout historyWordLayout;
    private View historyLayout;
    private View resultLayout;
    private View emptyLayout;
    private View deleteSearchView;
    private View hotSearchLayout;
    private View historySearchLayout;
    private View lineView;
    private EditText searchEdit;
    private View tabLayout;
    private RelativeLayout wordLayout;
    private LinearLayout allLayout;
    private LinearLayout suggestionLayout;

    /**
     * The five fragments are created once in initServices and reused. showFragment replaces the
     * container's content with one of them, so switching tabs swaps the shown fragment rather than
     * stacking fragments.
     */
    private SearchResultFragment searchResultManager;
    private SearchResultFragment4 appraisalSearchManager;
    private SearchResultStudyFragment2 studySearchManager;
    private SearchQaFragment qaSearchManager;
    private OnlineGoodsSearchFragment productSearchManager;

    /**
     * Decides which search searchInCurrentTab runs. The word-click handlers also read it to decide
     * whether searchMode stays 1 after a pick.
     */
    private int currentTab = TAB_ALL;
    /**
     * 1 means the history panel draws only the first five entries, and 0 means it draws all of
     * them. loadSearchHistory sets it from the stored count, and the expand icon flips it.
     */
    private int expandState = 0;
    /**
     * Latest combined-search data, stored when a "0000" response arrives and passed to the All-tab
     * fragment.
     */
    private SearchHomeNewListEntity searchResult;
    private LinearLayout wrapLayout;
    private PopupWindow popupWindow;

    /**
     * Drives the hint rotation. onStop removes all of its pending callbacks.
     */
    private Handler handler = new Handler();
    private List<SearchKeyEntity> searchKeys;
    private SearchKeyEntity currentKey;

    /**
     * Index into searchKeys of the next hint to show. rotateSearchHint wraps it to 0 when it
     * reaches the list size.
     */
    private int hotIndex = 0;

    /**
     * Read from the "formWhere" extra in onCreate, with 0 when the extra is absent.
     */
    private int formWhere = 0;
    /**
     * 0 means typing requests product suggestions; 1 means the text was set by picking a word, so
     * afterTextChanged ignores it. A successful or failed loadSearchResults puts it back to 0;
     * picks on other tabs put it back at once.
     */
    private int searchMode = 0; // 0 suggest, 1 result
    /**
     * One-shot flag. Set to 1 when a history or hot word is picked in suggest mode, so the
     * suggestion response already in flight for that setText is hidden instead of shown. That
     * response, or its failure, resets it to 0.
     */
    private int skipSuggest = 0;
    /**
     * Incremented for every suggestion request, when the box is emptied and on every search. Each
     * increment makes every suggestion response still in flight stale.
     */
    private int suggestRequestId = 0;

    /**
     * Opens the screen with no extras, so onCreate runs no initial search and formWhere stays 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchResultForTabHomeNewActivity.class);
        context.startActivity(intent);
    }

    public static void startWithFormWhere(Context context, int formWhere) {
        Intent intent = new Intent(context, SearchResultForTabHomeNewActivity.class);
        intent.putExtra("formWhere", formWhere);

        context.startActivity(intent);
    }

    /**
     * The "keyWord" extra makes onCreate fill the box and run the combined search immediately.
     */
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultForTabHomeNewActivity.class);
        intent.putExtra("keyWord", keyword);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_for_tab_new);
        getActionBar().hide();
        MobclickAgent.onEvent(this, "pageview_Search_SearchPage");
        // initServices must run before showFragment, which needs the fragment instance. initViews
        // must also run first, because showFragment reads searchEdit and loadSearchHistory uses
        // expandImage and historyWordLayout.
        initServices();
        initViews();
        // The box is still empty here, so showFragment only attaches the All-tab fragment and
        // searches nothing.
        showFragment(searchResultManager);
        loadSearchHistory();
        loadSearchKeys();
        loadHotTags();

        String keyWord = getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            // The TextWatcher fires synchronously inside setText. Wrapping the call in searchMode
            // 1 and then 0 stops the prefilled keyword from sending a suggestion request.
            searchMode = 1;
            searchEdit.setText(keyWord);
            searchMode = 0;
            deleteSearchView.setVisibility(View.VISIBLE);
            // currentTab is still TAB_ALL at this point, so this calls the combined search
            // directly.
            loadSearchResults(keyWord);
        }

        formWhere = getIntent().getIntExtra("formWhere", 0);
        // Replaces the box hint with the server text, but only when the response code is "0000".
        loadSearchHint();
    }

    private void loadSearchKeys() {
        AgentApi.getSearchKeys(new ResponseCallback<SimpleJsonEntity<List<SearchKeyEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<SearchKeyEntity>> response) {
                // searchKeys is set only when the status is 1 and the list is non-null. Otherwise
                // it stays null, and rotateSearchHint stops at its first run.
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    searchKeys = response.getList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });

    }

    private void loadSearchHint() {
        AgentApi.getSearchTips(new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonArkStringEntity<String> entity) {
                if (entity != null && entity.getCode().equals("0000")) {
                    searchEdit.setHint(entity.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });

    }

    private void loadSearchHistory() {
        // The array may be null. In that case expandImage and expandState are left as they are,
        // and fillSearchWords hides the history section.
        String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
        if (null != searchHistory) {
            // Example: with 7 stored words the icon shows and expandState becomes 1, so chips 0 to
            // 4 are drawn. With 5 words the icon is hidden and all 5 chips are drawn.
            if (searchHistory.length > 5) {
                expandImage.setVisibility(View.VISIBLE);
                expandImage.setImageResource(R.drawable.icon_xia);
                expandState = 1;
            } else {
                expandImage.setVisibility(View.GONE);
                expandState = 0;
            }
        }

        fillSearchWords(historyWordLayout, 0, searchHistory, null, false);
    }

    private void initServices() {
        searchResultManager = SearchResultFragment.newInstance();
        // Only the All-tab fragment receives tabListener, which lets it jump to another tab
        // through the button click path.
        searchResultManager.setMoreListener(tabListener);

        appraisalSearchManager = SearchResultFragment4.newInstance();
        studySearchManager = SearchResultStudyFragment2.newInstance();
        qaSearchManager = SearchQaFragment.newInstance();
        productSearchManager = OnlineGoodsSearchFragment.newInstance();
    }

    private void initViews() {
        allButton = (Button) findViewById(R.id.all);
        wordLayout = (RelativeLayout) findViewById(R.id.rl_word);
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
        deleteSearchView = findViewById(R.id.delete_search);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        suggestionLayout = (LinearLayout) findViewById(R.id.ll_view);
        lineView = findViewById(R.id.line);
        deleteSearchView.setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_layout);
        expandImage = (ImageView) findViewById(R.id.like_textview);
        //查看更多点击事件
        expandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandState == 0) {
                    expandState = 1;

                    String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
                    fillSearchWords(historyWordLayout, 0, searchHistory, null, false);
                    expandImage.setImageResource(R.drawable.icon_xia);
                } else {
                    expandState = 0;

                    String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
                    fillSearchWords(historyWordLayout, 0, searchHistory, null, false);
                    expandImage.setImageResource(R.drawable.icon_shang);
                }

            }
        });

        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // Focuses the box and asks the input method to show the soft keyboard as soon as the
        // screen opens.
        searchEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEdit, 0);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (returns true). Returning false for other
                // actions leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    String inputValue = searchEdit.getText().toString().trim();
                    String hintValue = searchEdit.getHint().toString().trim();
                    // The input is trimmed, so a box holding only spaces shows the toast instead
                    // of searching. The result and tab panels were already made visible above.
                    if (!TextUtils.isEmpty(inputValue)) {
                        searchInCurrentTab(inputValue);
                        if (isKeyboardActive()) {
                            toggleKeyboard();
                        }
                        suggestionLayout.setVisibility(View.GONE);

                    } else {
                        showToast("请输入搜索关键词");
                    }

                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In result mode (searchMode 1) every change is ignored, so a programmatic setText
                // of a picked word sends no request and changes no panels.
                if (searchMode == 0) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Every non-empty edit sends a request. Older ones are discarded by the id
                        // check in loadProductSuggestions.
                        loadProductSuggestions(s.toString());
                        if (s.toString().length() > 0) deleteSearchView.setVisibility(View.VISIBLE);
                        else deleteSearchView.setVisibility(View.GONE);
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                        deleteSearchView.setVisibility(View.GONE);
                        // Bumping the id here keeps a suggestion response that arrives after the
                        // box was emptied from reopening the list.
                        suggestRequestId++;
                    }

                    // An empty box, whether typed or set by the clear button, returns the screen
                    // to the history view.
                    if (TextUtils.isEmpty(s.toString())) {
                        historyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        cancelImage = (ImageView) findViewById(R.id.cancle_textview);
        cancelImage.setOnClickListener(this);
        hotWordLayout = (WordWrapLayout) findViewById(R.id.wwl_hot_search);
        // Chips in both word panels are spaced 30 px apart horizontally and vertically.
        hotWordLayout.setHorizontalSpacing(30);
        hotWordLayout.setVerticalSpacing(30);
        historyWordLayout = (WordWrapLayout) findViewById(R.id.wwl_history_search);
        historyWordLayout.setHorizontalSpacing(30);
        historyWordLayout.setVerticalSpacing(30);
        findViewById(R.id.clear_history_imageview).setOnClickListener(this);

        hotSearchLayout = findViewById(R.id.hot_search_layout);
        historySearchLayout = findViewById(R.id.history_search_layout);
    }

    List<TextView> tagViews = new ArrayList<>();
    /**
     * Holds the hits of the last accepted suggestion response. Suggestion row click listeners read
     * it when clicked, not when built.
     */
    List<SearchNewListEntity.ProductBean> productHits = new ArrayList<>();

    private void loadProductSuggestions(final String keyword) {
        // Builds a suggestion request for the first 10 onlineGoods hits from offset 0 with empty
        // highlight tags. The later setType("onlineGoods") overrides the empty type set first.
        SearchNewSouEntity body = new SearchNewSouEntity();
        body.setType("");
        SearchNewSouEntity.HighlightBean highlightBean = new SearchNewSouEntity.HighlightBean();
        List<String> tmpPostTag = new ArrayList<>();
        tmpPostTag.clear();
        tmpPostTag.add("");
        List<String> tmpPreTag = new ArrayList<>();
        tmpPreTag.clear();
        tmpPreTag.add("");
        highlightBean.setPostTags(tmpPostTag);
        highlightBean.setPreTags(tmpPreTag);
        body.setHighlight(highlightBean);
        body.setFrom(0);
        body.setType("onlineGoods");
        body.setSize(10);
        body.setInput(keyword);
        // The id is captured before sending and checked in onSuccess. A later request, an emptied
        // box or a search moves suggestRequestId past it.
        final int requestId = ++suggestRequestId;
        AgentApi.searchInputAssociate(body, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity.ProductBean>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity.ProductBean> entity) {
                // A response for a request that was followed by a newer request, an emptied box
                // or a search is dropped, and only clears skipSuggest.
                if (requestId != suggestRequestId) {
                    skipSuggest = 0;
                    return;
                }
                // Only responses with data and code "0000" are handled. Any other response leaves
                // the list and skipSuggest unchanged.
                if (entity.getData() != null && entity.getCode().equals("0000")) {
                    productHits = entity.getData().getHits();
                    // The list opens only when there are hits and no word pick is pending.
                    // Otherwise it is hidden and a pending skipSuggest is consumed.
                    if (productHits.size() > 0 && skipSuggest == 0) {
                        suggestionLayout.setVisibility(View.VISIBLE);
                        showSuggestPopup(keyword);
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                        skipSuggest = 0;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                skipSuggest = 0;
            }
        });
    }

    private void loadSearchResults(final String keyword) {

        // The keyword is added to history before the request is sent, so it is recorded even if
        // the search fails.
        AppPreferences.getInstance().addSearchHistory(keyword);

        SearchNewSouEntity body = new SearchNewSouEntity();
        // One combined request covers all four content types, 10 hits each from offset 0.
        body.setType("article,study,ask,onlineGoods");
        SearchNewSouEntity.HighlightBean highlightBean = new SearchNewSouEntity.HighlightBean();
        List<String> tmpPostTag = new ArrayList<>();
        tmpPostTag.clear();
        tmpPostTag.add("");
        List<String> tmpPreTag = new ArrayList<>();
        tmpPreTag.clear();
        tmpPreTag.add("");
        highlightBean.setPostTags(tmpPostTag);
        highlightBean.setPreTags(tmpPreTag);
        body.setHighlight(highlightBean);
        body.setFrom(0);
        body.setSize(10);
        body.setInput(keyword);

        AgentApi.searchCommon2(body, new ResponseCallback<SimpleJsonArkEntity<SearchHomeNewListEntity>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonArkEntity<SearchHomeNewListEntity> entity) {
                if (entity.getData() != null && entity.getCode().equals("0000")) {
                    // Only a "0000" response with data, or a failure, puts searchMode back to 0. A
                    // response with another code leaves it unchanged.
                    searchMode = 0;
                    if (entity.getData() != null) {
                        // The result panel is shown if any of the four sections has hits, and the
                        // empty panel otherwise. Either way the data goes to the All-tab fragment.
                        if (entity.getData().getProductBean().getHits().size() > 0 ||
                                entity.getData().getStudyBean().getHits().size() > 0 ||
                                entity.getData().getArticleBean().getHits().size() > 0 ||
                                entity.getData().getAskBean().getHits().size() > 0) {
                            historyLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                        } else {
                            historyLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            resultLayout.setVisibility(View.GONE);
                        }
                        searchResult = entity.getData();
                        searchResultManager.setSearchData(keyword, searchResult);
                    }

                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable e, String errorResponse) {
                searchMode = 0;
            }

        });
    }

    private void searchInCurrentTab(String keyword) {
        // Makes any suggestion response still in flight stale, so it cannot reopen the list after
        // the search starts.
        suggestRequestId++;
        // The other tabs' fragments load their own data, so the panels are switched here. On the
        // All tab, loadSearchResults' response chooses between the empty and result panels.
        if (currentTab != TAB_ALL) {
            emptyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        switch (currentTab) {
            case TAB_ALL:
                loadSearchResults(keyword);
                break;
            case TAB_APPRAISAL:
                appraisalSearchManager.search(keyword);
                break;
            case TAB_STUDY:
                studySearchManager.search(keyword);
                break;
            case TAB_QA:
                qaSearchManager.reloadWithKeyword(keyword);
                break;
            case TAB_PRODUCT:
                productSearchManager.search(keyword);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // executePendingTransactions runs the replace at once, so the fragment is attached before
        // searchInCurrentTab calls into it.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();

        // After a switch, re-runs the box text in the newly shown tab. With an empty box nothing
        // is searched.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchInCurrentTab(keyword);
        }
    }

    /**
     * performClick goes through onClick exactly as a tap does, setting currentTab, swapping the
     * fragment, highlighting the button and re-running the search. The extra event then records
     * that the switch came from the "more" link. TAB_ALL and other values do nothing.
     */
    public ResultCallback<Integer> tabListener = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer tab) {
            switch (tab) {
                case TAB_APPRAISAL:

                    appraisalButton.performClick();
                    UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "测评");
                    break;
                case TAB_STUDY:
                    studyButton.performClick();
                    UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "学习");
                    break;
                case TAB_QA:
                    qaButton.performClick();
                    UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "问答");
                    break;
                case TAB_PRODUCT:
                    productButton.performClick();
                    UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "产品");
                    break;
            }
        }
    };

    private void loadHotTags() {

        AgentApi.getHotTags(new ResponseCallback<SimpleJsonArkEntity<List<HotTagEntity>>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonArkEntity<List<HotTagEntity>> entity) {
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")) {
                    List<HotTagEntity> tmp = entity.getData();
                    if (tmp.size() > 0)
                        hotSearchLayout.setVisibility(View.VISIBLE);
                    else
                        hotSearchLayout.setVisibility(View.GONE);
                    List<HotTagEntity> showList = new ArrayList<>();
                    for (int i = 0; i < tmp.size(); i++) {
                        if (tmp.size() > 0) {
                            // Keeps indices 0 to 4. Example: 8 tags show the first 5, and 3 tags
                            // show all 3.
                            if (i <= 4) {
                                showList.add(tmp.get(i));
                            }
                        }
                    }
                    // Hot chips are appended without removeAllViews. In this code loadHotTags runs
                    // only from onCreate, so the panel is filled once.
                    fillSearchWords(hotWordLayout, 0, null, showList, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * @param parent      热搜区、历史搜索区父容器
     * @param keyColor    右边距
     * @param historyList 历史记录数组
     * @param hotlist     热搜数据
     * @param isHot       是否热搜
     */
    private void fillSearchWords(ViewGroup parent, int keyColor, String[] historyList, List<HotTagEntity> hotlist,
                                 boolean isHot) {
        //热搜区
        if (isHot) {
            // keyColor is the right margin of every chip, and both callers pass 0. A hot word with
            // a null list adds nothing.
            if (hotlist != null) {
                for (int i = 0; i < hotlist.size(); i++) {
                    final String keyword = hotlist.get(i).getWord();
                    View wordLayout = LayoutInflater.from(this).inflate(R.layout.search_you_like_new, null);

                    final TextView wordText = (TextView) wordLayout.findViewById(R.id.like_textview);

                    wordText.setText(hotlist.get(i).getWord());
                    ImageView imageView = (ImageView) wordLayout.findViewById(R.id.hot_image);

                    wordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This setText fires afterTextChanged before searchMode is changed
                            // below, which is why the skipSuggest step further down is needed.
                            searchEdit.setText(keyword);
                            searchEdit.setSelection(keyword.length());
                            searchInCurrentTab(keyword);
                            historyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);
                            suggestionLayout.setVisibility(View.GONE);
                            // searchMode is set only after setText, so in suggest mode the setText
                            // above has already fired a suggestion request. skipSuggest = 1 makes
                            // that response hide the list.
                            if (searchMode == 0) skipSuggest = 1;
                            // Only loadSearchResults resets searchMode. On other tabs no combined
                            // request runs, so the flag must return to 0 here or typing would stop
                            // producing suggestions.
                            searchMode = currentTab == TAB_ALL ? 1 : 0;
                            if (isKeyboardActive()) {
                                toggleKeyboard();
                            }
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, keyColor, 0);
                    Log.d("abcdefg", "addSearchWord:getRowsNew " + historyWordLayout.getRows());
                    parent.addView(wordLayout, params);
                }
            }
        } else {//历史搜索区
            // A null array hides the history section. An empty array also hides it, and
            // removeAllViews below clears any old chips.
            if (historyList != null) {
                if (historyList.length > 0)
                    historySearchLayout.setVisibility(View.VISIBLE);
                else
                    historySearchLayout.setVisibility(View.GONE);
                // History is rebuilt from scratch on every call, unlike the hot list, so toggling
                // or clearing never duplicates chips.
                parent.removeAllViews();
                if (expandState == 1) {
                    // Collapsed mode draws exactly indices 0 to 4 of the stored array.
                    for (int i = 0; i < 5; i++) {
                        View wordLayout = LayoutInflater.from(this).inflate(R.layout.search_you_like_new, null);
                        final TextView wordText = (TextView) wordLayout.findViewById(R.id.like_textview);
                        wordText.setText(historyList[i]);
                        final String keyword = historyList[i];
                        wordLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchEdit.setText(keyword);
                                searchEdit.setSelection(keyword.length());
                                searchInCurrentTab(keyword);
                                historyLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                suggestionLayout.setVisibility(View.GONE);
                                if (searchMode == 0) skipSuggest = 1;
                                searchMode = currentTab == TAB_ALL ? 1 : 0;
                                if (isKeyboardActive()) {
                                    toggleKeyboard();
                                }

                                UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                                // A null keyword is sent to analytics as an empty remark.
                                UmengEvents.onEvent("click_Search_SearchPage_HistorySearch", "remark", keyword == null ? "" : keyword);
                            }
                        });
                        //历史搜索添加方式
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, keyColor, 0);
                        parent.addView(wordLayout, params);
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        this.wordLayout.measure(w, h);

                        Log.d("abcdefg", "addSearchWord: " + parent.getMeasuredHeight() + "--" + parent.getMeasuredWidth());
                    }
                } else {
                    // Expanded mode draws every stored word in stored order.
                    for (int i = 0; i < historyList.length; i++) {
                        View wordLayout = LayoutInflater.from(this).inflate(R.layout.search_you_like_new, null);
                        final TextView wordText = (TextView) wordLayout.findViewById(R.id.like_textview);
                        wordText.setText(historyList[i]);
                        final String keyword = historyList[i];
                        wordLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchEdit.setText(keyword);
                                searchEdit.setSelection(keyword.length());
                                searchInCurrentTab(keyword);
                                historyLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                suggestionLayout.setVisibility(View.GONE);
                                if (searchMode == 0) skipSuggest = 1;
                                searchMode = currentTab == TAB_ALL ? 1 : 0;
                                if (isKeyboardActive()) {
                                    toggleKeyboard();
                                }

                                UmengEvents.init(SearchResultForTabHomeNewActivity.this);
                                UmengEvents.onEvent("click_Search_SearchPage_HistorySearch", "remark", keyword == null ? "" : keyword);
                            }
                        });
                        //历史搜索添加方式
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, keyColor, 0);
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        this.wordLayout.measure(w, h);
                        Log.d("abcdefg", "addSearchWord2: " + parent.getMeasuredHeight() + "--" + parent.getMeasuredWidth());

                        parent.addView(wordLayout, params);

                    }
                }
            } else {
                historySearchLayout.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all:
                // currentTab is set before showFragment, because showFragment's re-search goes to
                // the tab in currentTab.
                currentTab = TAB_ALL;
                showFragment(searchResultManager);
                selectTab(allButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "全部");
                break;
            case R.id.appraisal:
                currentTab = TAB_APPRAISAL;
                showFragment(appraisalSearchManager);
                selectTab(appraisalButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "测评");
                break;
            case R.id.study:
                currentTab = TAB_STUDY;
                showFragment(studySearchManager);
                selectTab(studyButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "学习");
                break;
            case R.id.qa:
                currentTab = TAB_QA;
                showFragment(qaSearchManager);
                selectTab(qaButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "问答");
                break;
            case R.id.product:
                currentTab = TAB_PRODUCT;
                showFragment(productSearchManager);
                selectTab(productButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "产品");
                break;
            case R.id.cancle_textview:
                finish();
                break;
            case R.id.clear_history_imageview:
                // After clearing, the array is read back and redrawn. Whether it comes back null
                // or empty, fillSearchWords hides the section.
                AppPreferences.getInstance().clearSearchHistory();
                String[] searchHistory = AppPreferences.getInstance().getSearchHistoryArray();
                fillSearchWords(historyWordLayout, 0, searchHistory, null, false);
                MobclickAgent.onEvent(this, "click_Search_SearchPage_HistoryDelete");
                break;
            case R.id.delete_search:
                // In suggest mode this setText already hides the suggestions, bumps the id and
                // shows history through afterTextChanged. The lines after it also hide the empty
                // panel and cover the case where searchMode is 1.
                searchEdit.setText("");
                emptyLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                break;
        }


    }

    private void selectTab(Button targetButton) {
        // Resets all five buttons to white, then highlights the chosen one, so exactly one tab
        // appears selected.
        allButton.setBackgroundResource(R.color.ui_lib_common_white);
        appraisalButton.setBackgroundResource(R.color.ui_lib_common_white);
        studyButton.setBackgroundResource(R.color.ui_lib_common_white);
        qaButton.setBackgroundResource(R.color.ui_lib_common_white);
        productButton.setBackgroundResource(R.color.ui_lib_common_white);
        targetButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending hint rotations so that none runs while the screen is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every 2000 ms shows the next search key as the hint, then posts itself again. Example: with
     * 3 keys the hints cycle 0, 1, 2, 0 and so on. A null or empty searchKeys ends the cycle,
     * because no new post is made.
     */
    private void rotateSearchHint() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchKeys != null && searchKeys.size() > 0) {

                    if (hotIndex >= searchKeys.size()) {
                        hotIndex = 0;
                    }
                    currentKey = searchKeys.get(hotIndex);
                    searchEdit.setHint("大家都在搜：" + currentKey.getTagName());
                    hotIndex++;
                    rotateSearchHint();
                }
            }
        }, 2000);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Window alpha ranges from 0.0 for fully transparent to 1.0 for opaque.
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }


    /**
     * Rebuilds the suggestion rows from productHits, at most five, after clearing the previous
     * rows.
     */
    protected void showSuggestPopup(final String keyword) {
        Log.d("abcd", "showPopWindow:333 ");
        tagViews.clear();
        suggestionLayout.removeAllViews();
        if (productHits != null) {
            for (int i = 0; i < productHits.size(); i++) {
                if (i < 5) {
                    final int position = i;
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.playerpopup_list_item_new, null);
                    TextView text = (TextView) view.findViewById(R.id.title);
                    text.setText(productHits.get(position).getTitle());
                    // replace is literal and case-sensitive, so only exact matches are colored.
                    // Example: keyword "mask" and title "face mask" render "mask" in #17c3d2
                    // through Html.fromHtml. This call overwrites the plain setText just above it.
                    text.setText(Html.fromHtml(productHits.get(position).getTitle().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // searchMode 1 around setText keeps the picked title from sending a
                            // suggestion request. On the All tab it stays 1 until
                            // loadSearchResults answers.
                            searchMode = 1;
                            searchEdit.setText(productHits.get(position).getTitle());
                            if (currentTab != TAB_ALL) searchMode = 0;
                            suggestionLayout.setVisibility(View.GONE);
                            // Searches the full title of the tapped row in the current tab, which
                            // also makes any suggestion still in flight stale.
                            searchInCurrentTab(productHits.get(position).getTitle());

                        }
                    });

                    suggestionLayout.addView(view);

                }
            }

        }
    }
}
