/*
 * Runs a tabbed search screen in which one edit box drives live product suggestions, a panel of
 * history words and hot tags, and five result fragments. Typing calls loadProductSuggestions, and
 * each response is checked against suggestRequestId so that only the newest request fills
 * suggestionLayout. searchInCurrentTab routes a keyword either to searchAll, which binds the
 * network result to allFragment, or to the fragment of the current tab. showFragment swaps the
 * container and then re-runs the keyword in the box, so switching tabs repeats the search. The
 * flags searchState and suppressSuggest let taps on suggestions, history words and hot tags change
 * the box text without reopening suggestions.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velvavex.agent.entity.SearchKeyEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.ProductSearchFragment;
import com.velvavex.agent.fragment.SearchArticleFragment;
import com.velvavex.agent.fragment.SearchResultFragment2;
import com.velvavex.agent.fragment.SearchStudyFragment;
import com.velvavex.agent.fragment.SimpleSearchQaFragment;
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

/**
 * 综合搜索页面，不同类型结果通过不同tab展示
 */
public class SearchResultForTabNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    // tab状态编码：
    /// 全部
    public static final int TAB_ALL = 1;
    /// 测评
    public static final int TAB_APPRAISAL = 2;
    /// 学习
    public static final int TAB_STUDY = 3;
    /// 问答
    public static final int TAB_QA = 4;
    /// 产品
    public static final int TAB_PRODUCT = 5;
    /**
     * The five tab buttons. onClick maps each button id to a TAB_ constant, and selectTab paints
     * every one of them white before highlighting the selected one.
     */
    private Button appraisalButton;
    private Button studyButton;
    private Button qaButton;
    private Button productButton;
    private Button allButton;
    private EditText searchEditText;
    private ImageView cancelImageView;
    private WordWrapLayout hotSearchWordLayout;
    private WordWrapLayout historySearchWordLayout;
    private View historySearchContainer;// 历史搜索容器
    private View hotSearchContainer;// 热门搜索容器
    /**
     * Hot search keys, replaced only by a loadHotSearchKeys response whose status is 1;
     * startHintRotation cycles through them.
     */
    private List<SearchKeyEntity> searchKeys;
    /**
     * Decides where searchInCurrentTab sends a keyword. It starts as TAB_ALL to match the
     * allFragment that onCreate shows, and only the tab cases of onClick change it.
     */
    private int currentTab = TAB_ALL;
    /**
     * Main-thread handler that runs the hint rotation; onStop removes everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Position of the next key in searchKeys; startHintRotation wraps it to 0 once it reaches the
     * list size.
     */
    private int hotKeyIndex = 0;
    private SearchKeyEntity currentSearchKey;
    // 入口来源
    private int entryFrom = 0;
    private PopupWindow suggestionPopup;
    private SearchArticleFragment appraisalFragment;
    private ImageView expandImageView;
    private View historyLayout;
    private View resultLayout;
    private View tabLayout;
    private View lineView;
    private SearchResultFragment2 allFragment;
    private SearchStudyFragment studyFragment;
    private SimpleSearchQaFragment qaFragment;
    private RelativeLayout wordLayout;
    private ProductSearchFragment productFragment;
    private int searchState = 0;//0代表主动编辑，1代表代码修改搜索栏
    private int suppressSuggest = 0;// 为1时不显示搜索建议
    /**
     * Request counter for suggestions. Each suggestion request captures the value after
     * incrementing it, and searches or emptying the box also increment it, so an older response no
     * longer matches. Example: typing "ab" sends request 3 and "abc" sends request 4; when
     * response 3 arrives, 3 != 4 and it is dropped.
     */
    private int suggestRequestId = 0;
    private LinearLayout allLayout;
    private LinearLayout searchWordLayout;
    /**
     * Holds the suggestion rows built by showProductSuggestions; it is hidden whenever a search
     * starts or the box is emptied.
     */
    private LinearLayout suggestionLayout;
    private View emptyLayout;
    // 1表示历史搜索只显示前5个
    private int historyCollapsed = 0;
    private View deleteSearchView;

    /**
     * 启动搜索页面
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchResultForTabNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动搜索页面
     *
     * @param context
     * @param formWhere 入口来源
     */
    public static void launchWithFrom(Context context, int formWhere) {
        Intent intent = new Intent(context, SearchResultForTabNewActivity.class);
        // The "formWhere" key must match the one onCreate reads into entryFrom.
        intent.putExtra("formWhere", formWhere);
        context.startActivity(intent);
    }

    /**
     * 启动搜索页面
     *
     * @param context
     * @param keyword 指定要搜索的关键词
     */
    public static void launchWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultForTabNewActivity.class);
        // onCreate reads "keyWord" and, if it is non-empty, fills the box and runs searchAll
        // straight away.
        intent.putExtra("keyWord", keyword);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_for_tab_new);
        getActionBar().hide();// 隐藏标题栏
        // Creates the fragments first, because showFragment below needs allFragment and initViews
        // gives it the edit box it reads.
        initManagers();
        initViews();
        // The box is still empty here, so showFragment only attaches allFragment and starts no
        // search.
        showFragment(allFragment);// 默认搜索全部
        // Needs expandImageView and the word layouts from initViews, and sets historyCollapsed
        // before the history row is built.
        loadHistory();
        loadHotSearchKeys();
        loadHotTags();
        String keyWord = getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            // setText runs afterTextChanged with searchState 0, which sends a suggestion request
            // (say id 1). searchAll then raises suggestRequestId to 2, so that suggestion response
            // is dropped and no popup shows over the results.
            searchEditText.setText(keyWord);
            searchAll(keyWord);
        }
        entryFrom = getIntent().getIntExtra("formWhere", 0);
        // 统计页面访问统计
        MobclickAgent.onEvent(SearchResultForTabNewActivity.this, "pageview_Search_SearchPage");
        // The hint changes only when the tips response carries code "0000"; a failure keeps the
        // layout's hint.
        loadSearchHint();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removing every pending runnable ends the self-reposting hint rotation while the activity
        // is not visible.
        handler.removeCallbacksAndMessages(null);
    }

    private void initManagers() {
        allFragment = SearchResultFragment2.newInstance();
        // Lets the "more" action in the All results switch to a specific tab through
        // tabMoreListener.
        allFragment.setMoreListener(tabMoreListener);
        appraisalFragment = SearchArticleFragment.newInstance();
        studyFragment = SearchStudyFragment.newInstance();
        qaFragment = SimpleSearchQaFragment.newInstance();
        productFragment = ProductSearchFragment.newInstance();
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
        expandImageView = (ImageView) findViewById(R.id.like_textview);
        expandImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips historyCollapsed before rebuilding, because fillWordLayout reads it to
                // choose between the first five words and all of them. The icon is icon_xia when
                // collapsed and icon_shang when expanded.
                if (historyCollapsed == 0) {
                    historyCollapsed = 1;
                    final String[] historyWords = AppPreferences.getInstance().getSearchHistoryArray();
                    fillWordLayout(historySearchWordLayout, 0, historyWords, null, false);
                    expandImageView.setImageResource(R.drawable.icon_xia);
                } else {
                    historyCollapsed = 0;
                    final String[] historyWords = AppPreferences.getInstance().getSearchHistoryArray();
                    fillWordLayout(historySearchWordLayout, 0, historyWords, null, false);
                    expandImageView.setImageResource(R.drawable.icon_shang);
                }
            }
        });
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        // Gives the box focus and asks the input method to show the keyboard, so the user can type
        // as soon as the screen opens.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索按钮
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    String searchKeyword = searchEditText.getText().toString().trim();
                    String searchTip = searchEditText.getHint().toString().trim();
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        // 进行搜索
                        searchInCurrentTab(searchKeyword);
                        hideSoftInput();
                        suggestionLayout.setVisibility(View.GONE);
                    } else {
                        showToast("请输入搜索关键词");
                    }
                    // Returning true consumes the search action, including when the toast is shown
                    // for an empty box.
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // searchState is 1 while the text is being set by code for a tapped suggestion.
                // That change then skips the suggestion request and the layout switch. The
                // suggestion click sets it back to 0 right after, as does a successful searchAll
                // response.
                if (searchState == 0) {
                    // 搜索建议
                    if (!TextUtils.isEmpty(s.toString())) {
                        loadProductSuggestions(s.toString());
                        if (s.toString().length() > 0) {
                            deleteSearchView.setVisibility(View.VISIBLE);
                        } else {
                            deleteSearchView.setVisibility(View.GONE);
                        }
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                        deleteSearchView.setVisibility(View.GONE);
                        // Makes any pending suggestion response outdated, so clearing the box
                        // cannot bring the list back when a late response arrives.
                        suggestRequestId++;
                    }
                    // An empty box returns to the history and hot-tag panel and hides the results
                    // and tabs.
                    if (TextUtils.isEmpty(s.toString())) {
                        historyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        cancelImageView = (ImageView) findViewById(R.id.cancle_textview);
        cancelImageView.setOnClickListener(this);
        hotSearchWordLayout = (WordWrapLayout) findViewById(R.id.wwl_hot_search);
        hotSearchWordLayout.setHorizontalSpacing(30);
        hotSearchWordLayout.setVerticalSpacing(30);
        historySearchWordLayout = (WordWrapLayout) findViewById(R.id.wwl_history_search);
        historySearchWordLayout.setHorizontalSpacing(30);
        historySearchWordLayout.setVerticalSpacing(30);
        findViewById(R.id.clear_history_imageview).setOnClickListener(this);
        hotSearchContainer = findViewById(R.id.hot_search_layout);
        historySearchContainer = findViewById(R.id.history_search_layout);
    }

    List<TextView> suggestionViews = new ArrayList<>();

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 透明参数
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole window; the modified attributes take effect only when
        // they are set back on the window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    /**
     * Rebuilds suggestionLayout from productSuggestions, adding one row for each of the first five
     * hits and highlighting the typed text in each title.
     */
    protected void showProductSuggestions(String input) {

        Spanned spanned = null;
        Log.d("abcd", "showPopWindow:333 ");
        // 初始化
        suggestionViews.clear();
        // Clears the old rows first, so a newer response replaces the list instead of adding to
        // it.
        suggestionLayout.removeAllViews();
        if (productSuggestions != null) {
            for (int i = 0; i < productSuggestions.size(); i++) {
                if (i < 5) {
                    final View alarmListItem = LayoutInflater.from(SearchResultForTabNewActivity.this).inflate(R.layout.playerpopup_list_item_new, null);
                    final TextView textView = (TextView) alarmListItem.findViewById(R.id.title);


                    textView.setText(productSuggestions.get(i).getTitle());
                    // Wraps every literal, case-sensitive occurrence of input in a colored font
                    // tag and parses the result as HTML. Example: input "ab" and title "xaby" give
                    // x<font color="#17c3d2">ab</font>y, which shows "ab" in that color.
                    spanned = Html.fromHtml(productSuggestions.get(i).getTitle().replace(input, "<font color=\"" + "#17c3d2" + "\">" + input + "</font>"));
                    textView.setText(spanned);
                    // The listener reads productSuggestions when it is clicked, not when the row
                    // is built, so it uses whatever list the latest accepted response left.
                    final int index = i;
                    alarmListItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting searchState to 1 around setText makes the synchronous
                            // afterTextChanged call skip its suggestion request and layout switch;
                            // it is reset to 0 right after.
                            searchState = 1;
                            searchEditText.setText(productSuggestions.get(index).getTitle());
                            searchState = 0;
                            suggestionLayout.setVisibility(View.GONE);
                            searchInCurrentTab(productSuggestions.get(index).getTitle());
                        }

                    });
                    suggestionLayout.addView(alarmListItem);
                } else {
                    // Stops after five rows, even though up to ten hits are requested.
                    break;
                }
            }
        }
    }


    private void loadProductSuggestions(String input) {
        // Builds the suggestion query: type ends up as "product", results start at offset 0 with
        // at most 10 hits, and pre and post highlight tags are single empty strings.
        SearchNewSouEntity entity = new SearchNewSouEntity();
        entity.setType("");
        SearchNewSouEntity.HighlightBean bean = new SearchNewSouEntity.HighlightBean();
        List<String> postList = new ArrayList<>();
        postList.clear();
        postList.add("");
        List<String> preList = new ArrayList<>();
        preList.clear();
        preList.add("");
        bean.setPostTags(postList);
        bean.setPreTags(preList);
        entity.setHighlight(bean);
        entity.setFrom(0);
        entity.setType("product");
        entity.setSize(10);
        entity.setInput(input);


        // Increments the counter and captures its value, so the callback can tell whether a newer
        // request, a search or an emptied box has come since.
        final int requestId = ++suggestRequestId;
        AgentApi.searchInputAssociate(entity, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity.ProductBean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity.ProductBean> responseEntity) {
                // A response for a request that was followed by a newer request, an emptied box
                // or a search is dropped, and only clears suppressSuggest.
                if (requestId != suggestRequestId) {
                    suppressSuggest = 0;
                    return;
                }
                // A response counts only when data is present and the code is "0000"; anything
                // else leaves the current suggestions unchanged. Failures only clear suppressSuggest.
                if (responseEntity.getData() != null && responseEntity.getCode().equals("0000")) {
                    // Replaces the stored hits before the display check, so rows built earlier
                    // read this new list when clicked.
                    productSuggestions = responseEntity.getData().getHits();
                    // suppressSuggest is set to 1 when a history word or hot tag is tapped, so the
                    // suggestions for that text stay hidden. The else branch and a dropped response
                    // clear it, so one response that is empty or suppressed resets it to 0.
                    if (productSuggestions.size() > 0 && suppressSuggest == 0) {
                        suggestionLayout.setVisibility(View.VISIBLE);
                        // Passes the input this request was made for, so the highlight matches the
                        // text that produced these hits.
                        showProductSuggestions(input);
                    } else {
                        suggestionLayout.setVisibility(View.GONE);
                        suppressSuggest = 0;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody) {
                suppressSuggest = 0;
            }
        });
    }

    /**
     * Hits from the most recently accepted suggestion response, read both when rows are built and
     * when they are clicked.
     */
    List<SearchNewListEntity.ProductBean> productSuggestions = new ArrayList<>();

    /**
     * Searches every category at once. It hides the keyboard, makes pending suggestion responses
     * outdated, records the keyword in history and sends one query without a type, at offset 0
     * with at most 10 hits.
     */
    private void searchAll(final String searchKeyword) {
        hideSoftInput();
        suggestRequestId++;
        // The keyword is stored before the request is sent, so history gains it even when the
        // search fails.
        AppPreferences.getInstance().addSearchHistory(searchKeyword);
        SearchNewSouEntity entity = new SearchNewSouEntity();
        entity.setType("");
        SearchNewSouEntity.HighlightBean bean = new SearchNewSouEntity.HighlightBean();
        List<String> postList = new ArrayList<>();
        postList.clear();
        postList.add("");
        List<String> preList = new ArrayList<>();
        preList.clear();
        preList.add("");
        bean.setPostTags(postList);
        bean.setPreTags(preList);
        entity.setHighlight(bean);
        entity.setFrom(0);
        entity.setSize(10);
        entity.setInput(searchKeyword);

        AgentApi.searchCommon(entity, new ResponseCallback<SimpleJsonArkEntity<SearchNewListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SearchNewListEntity> responseEntity) {
                if (responseEntity.getData() != null && responseEntity.getCode().equals("0000")) {
                    // Also resets searchState here, which the text watcher relies on to treat
                    // later edits as typing.
                    searchState = 0;
                    // The results panel shows when any of the four categories (product, study,
                    // article, ask) has at least one hit; otherwise the empty panel shows instead.
                    if (responseEntity.getData() != null && (responseEntity.getData().getProductBean().getHits().size() > 0 ||
                            responseEntity.getData().getStudyBean().getHits().size() > 0 ||
                            responseEntity.getData().getArticleBean().getHits().size() > 0 ||
                            responseEntity.getData().getAskBean().getHits().size() > 0)) {
                        // 显示搜索结果
                        historyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                    } else {
                        // 显示没有搜索结果
                        historyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    }
                    // Kept and bound to allFragment with the keyword even when all categories are
                    // empty, so the fragment matches the latest query.
                    searchResult = responseEntity.getData();
                    allFragment.bindSearchResult(searchKeyword, searchResult);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Sends a keyword to the current tab. Tabs other than All show the results panel at once
     * because their fragments load themselves, while the All tab waits for the searchAll response
     * to choose between results and empty.
     */
    private void searchInCurrentTab(final String searchKeyword) {
        if (currentTab != TAB_ALL) {
            emptyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Raised before dispatch, so a suggestion response for text set by a tap or a search
        // action is dropped.
        suggestRequestId++;
        switch (currentTab) {
            case TAB_ALL:
                searchAll(searchKeyword);
                break;
            case TAB_APPRAISAL:
                appraisalFragment.search(searchKeyword);
                break;
            case TAB_STUDY:
                studyFragment.reloadWithKeyword(searchKeyword);
                break;
            case TAB_QA:
                qaFragment.reloadWithKeyword(searchKeyword);
                break;
            case TAB_PRODUCT:
                productFragment.search(searchKeyword);
                break;
        }


    }


    private void loadSearchHint() {
        AgentApi.getSearchTips(new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> responseEntity) {
                if (responseEntity != null && responseEntity.getCode().equals("0000")) {
                    // Sets the hint shown in the box while it is empty.
                    searchEditText.setHint(responseEntity.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Puts the fragment in fragment_container and repeats the current search in it.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, at the cost of not keeping it if that state is restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction at once, so the new fragment is attached before searchInCurrentTab
        // gives it the keyword.
        manager.executePendingTransactions();
        // Uses the trimmed box text, so tabs switched with an empty or blank box run no search.
        String keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchInCurrentTab(keyword);
        }
    }

    /**
     * Builds word chips in one of two modes. With isHotTag true it appends a chip for each hot tag
     * in hotTags; otherwise it clears rootView and rebuilds the history chips from topics.
     * marginLeft becomes each chip's right margin, and every caller passes 0.
     */
    private void fillWordLayout(final ViewGroup rootView, int marginLeft, String[] topics, List<HotTagEntity> hotTags, boolean isHotTag) {
        if (isHotTag) {
            if (hotTags != null) {
                for (int i = 0; i < hotTags.size(); i++) {
                    HotTagEntity hotTagEntity = hotTags.get(i);
                    View searchWord = LayoutInflater.from(SearchResultForTabNewActivity.this).inflate(R.layout.search_you_like_new, null);
                    TextView textView = (TextView) searchWord.findViewById(R.id.like_textview);
                    textView.setText(hotTagEntity.getWord());
                    ImageView hotImageView = (ImageView) searchWord.findViewById(R.id.hot_image);
                    final String word = hotTagEntity.getWord();
                    searchWord.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setText fires the watcher, which sends a suggestion request.
                            // searchInCurrentTab then makes that request outdated, so its response
                            // is dropped and sets suppressSuggest back to 0.
                            searchEditText.setText(word);
                            searchEditText.setSelection(word.length());
                            searchInCurrentTab(word);
                            historyLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);
                            suggestionLayout.setVisibility(View.GONE);
                            // Raised after the search call, so suggestions stay hidden if a
                            // response for this text is accepted, and is cleared by the next
                            // response that is dropped, empty or failed.
                            suppressSuggest = 1;
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, marginLeft, 0);
                    Log.d("abcdefg", "addSearchWord:getRowsNew " + historySearchWordLayout.getRows());
                    if (historySearchWordLayout.getRows() > 2) {
                        Log.d("abcdefg", "addSearchWord: " + i);
                    }
                    rootView.addView(searchWord, params);
                }
            }
        } else {
            // Null topics hide the history container, and an empty array hides it too while
            // clearing the old chips.
            if (topics != null) {
                if (topics.length > 0) {
                    historySearchContainer.setVisibility(View.VISIBLE);
                } else {
                    historySearchContainer.setVisibility(View.GONE);
                }
                rootView.removeAllViews();
                // When collapsed, only the first five words are shown; the loop also stops early
                // if there are fewer than five.
                if (historyCollapsed == 1) {
                    for (int i = 0; i < 5 && i < topics.length; i++) {
                        View searchWord = LayoutInflater.from(SearchResultForTabNewActivity.this).inflate(R.layout.search_you_like_new, null);
                        TextView textView = (TextView) searchWord.findViewById(R.id.like_textview);
                        textView.setText(topics[i]);
                        final String word = topics[i];
                        searchWord.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchEditText.setText(word);
                                searchEditText.setSelection(word.length());
                                searchInCurrentTab(word);
                                historyLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                suggestionLayout.setVisibility(View.GONE);
                                suppressSuggest = 1;
                                // Each tap initialises UmengEvents and then logs the tapped word,
                                // with "" when it is null.
                                UmengEvents.init(SearchResultForTabNewActivity.this);
                                UmengEvents.onEvent("click_Search_SearchPage_HistorySearch", "remark", word == null ? "" : word);
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, marginLeft, 0);
                        rootView.addView(searchWord, params);
                    }
                } else {
                    // When expanded, every history word gets a chip with the same tap behavior as
                    // in the collapsed branch.
                    for (int i = 0; i < topics.length; i++) {
                        View searchWord = LayoutInflater.from(SearchResultForTabNewActivity.this).inflate(R.layout.search_you_like_new, null);
                        TextView textView = (TextView) searchWord.findViewById(R.id.like_textview);
                        textView.setText(topics[i]);
                        final String word = topics[i];
                        searchWord.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchEditText.setText(word);
                                searchEditText.setSelection(word.length());
                                searchInCurrentTab(word);
                                historyLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                suggestionLayout.setVisibility(View.GONE);
                                suppressSuggest = 1;
                                UmengEvents.init(SearchResultForTabNewActivity.this);
                                UmengEvents.onEvent("click_Search_SearchPage_HistorySearch", "remark", word == null ? "" : word);
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, marginLeft, 0);
                        rootView.addView(searchWord, params);
                    }
                }
            } else {
                historySearchContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history_imageview:
                // Clears stored history and rebuilds the row from what preferences now return,
                // which hides the history container when that is null or empty.
                AppPreferences.getInstance().clearSearchHistory();
                final String[] historyWords = AppPreferences.getInstance().getSearchHistoryArray();
                fillWordLayout(historySearchWordLayout, 0, historyWords, null, false);
                MobclickAgent.onEvent(SearchResultForTabNewActivity.this, "click_Search_SearchPage_HistoryDelete");
                break;
            case R.id.all:
                // currentTab is set before showFragment, so the repeated search inside it goes to
                // the new tab; the other tab cases follow the same order.
                currentTab = TAB_ALL;
                showFragment(allFragment);
                selectTab(allButton);
                UmengEvents.init(SearchResultForTabNewActivity.this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "全部");
                break;
            case R.id.appraisal:
                currentTab = TAB_APPRAISAL;
                showFragment(appraisalFragment);
                selectTab(appraisalButton);
                UmengEvents.init(SearchResultForTabNewActivity.this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "测评");
                break;
            case R.id.study:
                currentTab = TAB_STUDY;
                showFragment(studyFragment);
                selectTab(studyButton);
                UmengEvents.init(SearchResultForTabNewActivity.this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "学习");
                break;
            case R.id.qa:
                currentTab = TAB_QA;
                showFragment(qaFragment);
                selectTab(qaButton);
                UmengEvents.init(SearchResultForTabNewActivity.this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "问答");
                break;
            case R.id.product:
                currentTab = TAB_PRODUCT;
                showFragment(productFragment);
                selectTab(productButton);
                UmengEvents.init(SearchResultForTabNewActivity.this);
                UmengEvents.onEvent("click_Search_SearchResultsPage_TypeTab", "remark", "产品");
                break;
            case R.id.cancle_textview:
                // Closes the screen with no further state change.
                finish();
                break;
            case R.id.delete_search:
                // setText("") runs the watcher, which hides suggestions, makes pending suggestion
                // responses outdated and shows the history panel; the lines below also hide the
                // empty panel, which the watcher does not touch.
                searchEditText.setText("");
                emptyLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Resets all five buttons to white and then highlights the one passed, so exactly one tab
     * appears selected.
     */
    private void selectTab(Button button) {
        allButton.setBackgroundResource(R.color.ui_lib_common_white);
        appraisalButton.setBackgroundResource(R.color.ui_lib_common_white);
        studyButton.setBackgroundResource(R.color.ui_lib_common_white);
        qaButton.setBackgroundResource(R.color.ui_lib_common_white);
        productButton.setBackgroundResource(R.color.ui_lib_common_white);
        button.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
    }

    /**
     * 从服务端获取热门搜索字词列表
     */
    private void loadHotSearchKeys() {
        // This endpoint signals success with status 1 rather than the code "0000" used by the
        // other calls; a failed or rejected response keeps the previous keys.
        AgentApi.getSearchKeys(new ResponseCallback<SimpleJsonEntity<List<SearchKeyEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<SearchKeyEntity>> responseEntity) {
                if (responseEntity != null && responseEntity.getList() != null && responseEntity.getStatus() == 1) {
                    searchKeys = responseEntity.getList();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * 将搜索提示轮显
     */
    private void startHintRotation() {
        // Every 2000 ms it takes the next key, advances the index and posts itself again. Example:
        // with three keys it picks indices 0, 1, 2, 0 and so on. The chain stops when searchKeys
        // is null or empty, and onStop cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchKeys != null && searchKeys.size() > 0) {
                    if (hotKeyIndex >= searchKeys.size()) {
                        hotKeyIndex = 0;
                    }
                    currentSearchKey = searchKeys.get(hotKeyIndex);
                    hotKeyIndex++;
                    startHintRotation();
                }
            }
        }, 2000);
    }

    /**
     * Maps a tab constant from allFragment's "more" action to that tab. performClick goes through
     * onClick, so the tab switch, highlight, repeated search and tab event all happen, and a
     * separate "more" event is logged. TAB_ALL and other values do nothing.
     */
    public ResultCallback<Integer> tabMoreListener = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer value) {
            switch (value) {
                case TAB_APPRAISAL:
                    appraisalButton.performClick();
                    UmengEvents.init(SearchResultForTabNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "测评");
                    break;
                case TAB_STUDY:
                    studyButton.performClick();
                    UmengEvents.init(SearchResultForTabNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "学习");
                    break;
                case TAB_QA:
                    qaButton.performClick();
                    UmengEvents.init(SearchResultForTabNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "问答");
                    break;
                case TAB_PRODUCT:
                    productButton.performClick();
                    UmengEvents.init(SearchResultForTabNewActivity.this);
                    UmengEvents.onEvent("click_Search_SearchResultsPage_AllResultsMore", "remark", "产品");
                    break;
            }
        }
    };
    /**
     * The last data that searchAll bound to allFragment.
     */
    private SearchNewListEntity searchResult;

    /**
     * 从服务端加载热门标签列表
     */
    private void loadHotTags() {

        // Loads hot tags, accepting a response only if its data is non-null and its code is
        // "0000", and shows the container only when the list is non-empty.
        AgentApi.getHotSearchTags(new ResponseCallback<SimpleJsonArkEntity<List<HotTagEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<HotTagEntity>> responseEntity) {
                if (responseEntity != null && responseEntity.getData() != null && responseEntity.getCode().equals("0000")) {
                    List<HotTagEntity> list = responseEntity.getData();
                    if (list.size() > 0) {
                        hotSearchContainer.setVisibility(View.VISIBLE);
                    } else {
                        hotSearchContainer.setVisibility(View.GONE);
                    }
                    // 最多取前5个
                    List<HotTagEntity> hotList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // i <= 4 keeps at most the first five tags. Example: ten tags give five
                        // chips, and three tags give three.
                        if (list.size() > 0 && i <= 4) {
                            hotList.add(list.get(i));
                        }
                    }
                    // Hot-tag chips are added to the layout without clearing it first, unlike the
                    // history mode.
                    fillWordLayout(hotSearchWordLayout, 0, null, hotList, true);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });


    }

    /**
     * 加载历史搜索词
     */
    private void loadHistory() {
        // Shows the expand icon and starts collapsed only when there are more than five words. A
        // null array leaves historyCollapsed and the icon as they were, and fillWordLayout then
        // hides the history container.
        final String[] historyWords = AppPreferences.getInstance().getSearchHistoryArray();
        if (historyWords != null) {
            if (historyWords.length > 5) {
                expandImageView.setVisibility(View.VISIBLE);
                expandImageView.setImageResource(R.drawable.icon_xia);
                historyCollapsed = 1;
            } else {
                expandImageView.setVisibility(View.GONE);
                historyCollapsed = 0;
            }
        }
        fillWordLayout(historySearchWordLayout, 0, historyWords, null, false);
    }
}
