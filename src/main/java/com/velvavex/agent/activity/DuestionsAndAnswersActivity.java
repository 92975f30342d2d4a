/*
 * Shows a paged list of insurance questions and answers, filtered by category and sorted by hot or
 * newest. onCreate builds the title bar, registers a local broadcast receiver, wires the buttons
 * and starts the first load. Each filter change resets paging and calls loadQuestions(false),
 * which replaces the list. onLoadMore calls loadQuestions(true) with offset set to the current
 * item count, which appends. The category, sortType, limit and offset fields are shared request
 * state that loadQuestions reads when called, so they must be set before each call; the receiver,
 * the adapter's show-more hook and the insurance tab all end in showInsuranceKnowledge.
 */
package com.velvavex.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.QuestionsAndAnswersAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险问答
 */
public class DuestionsAndAnswersActivity extends BaseFragmentActivity implements OnClickListener, XListView.XListViewListener {

    private static final String TAG = "DuestionsAndAnswersActivity";

    /**
     * The detail screen sends this action to make this screen switch to the insurance-knowledge
     * category; registerReloadReceiver listens for it.
     */
    public static final String ACTION_TAD_SELECT = "com.velvavex.agent" + ".BROADCAST_TAD_SELECT"; //切换Tab界面

    private XListView listView;
    private QuestionsAndAnswersAdapter adapter;
    /**
     * Reassigned on every non-append load, so the item-click handler and onLoadMore always read
     * the field rather than holding their own reference.
     */
    private List<DuestionsAndAnswersEntity> questions;

    private ImageView putQuestionsButton; //提问
    private View tabLayout; //问答分类
    private Button allButton;
    private Button productButton;
    private Button claimsButton;
    private Button insuranceButton;
    private Button hotButton;
    private Button newestButton;

    private static final int PAGE_SIZE = 10;
    /**
     * Values set by the code: 3 for all, 0 for product related, 1 for claims related and 2 for
     * insurance knowledge. The value goes to the request, to the adapter and to a new question's
     * type.
     */
    private int category = 3; // 当前分类
    /**
     * The hot button sets 0 and the newest button sets 1; until one is tapped the starting value
     * is sent.
     */
    private int sortType = Integer.MAX_VALUE;
    /**
     * When loading more, this holds the number of items already shown, so the server returns the
     * rows that follow them.
     */
    private int offset = 0; //查询起始位置
    private int limit; //每页显示条数
    private Integer lastId;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver reloadReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, DuestionsAndAnswersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Resets all four category buttons to the default color and then colors the chosen one green,
     * so one category looks selected. The hot and newest buttons are left alone.
     */
    private void highlightTab(Button button) {
        claimsButton.setTextColor(getResources().getColor(R.color.bg_black3));
        allButton.setTextColor(getResources().getColor(R.color.bg_black3));
        productButton.setTextColor(getResources().getColor(R.color.bg_black3));
        insuranceButton.setTextColor(getResources().getColor(R.color.bg_black3));
        button.setTextColor(getResources().getColor(R.color.txt_green2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duestions_and_answers);
        setupTitleBar();
        // Must come before registerReloadReceiver, which registers only when the manager is
        // non-null.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        registerReloadReceiver(); //注册切换tab监听
        initViews();
        // Needs listView, which initViews sets, so the order of these calls matters.
        setupAdapter();
        loadQuestions(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both checks matter: if registration was skipped, reloadReceiver is still null.
        if (broadcastManager != null && reloadReceiver != null) {
            broadcastManager.unregisterReceiver(reloadReceiver);
        }
        super.onDestroy();
    }

    private void setupTitleBar() {
        setTitleText("保险问答");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton(R.drawable.icons_search, new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultForTabHomeNewActivity.start(DuestionsAndAnswersActivity.this);
            }
        });
    }

    private void setupAdapter() {
        questions = new ArrayList<>();
        // The adapter starts with this empty list; later loads hand it the new list and category
        // through updateQuestions.
        adapter = new QuestionsAndAnswersAdapter(this, questions, category);
        adapter.setOnShowMoreListener(new QuestionsAndAnswersAdapter.ShowMoreListener() {
            @Override
            public void onShowMore() {
                // The adapter's "show more" takes the same path as the insurance-knowledge tab.
                showInsuranceKnowledge();
            }
        });
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        // Only bottom load-more is on, which is why onRefresh can stay empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        allButton = (Button) findViewById(R.id.btn_all);
        allButton.setOnClickListener(this);
        productButton = (Button) findViewById(R.id.btn_product_related);
        productButton.setOnClickListener(this);
        claimsButton = (Button) findViewById(R.id.btn_claims_related);
        claimsButton.setOnClickListener(this);
        insuranceButton = (Button) findViewById(R.id.btn_insurance_knowledge);
        insuranceButton.setOnClickListener(this);
        putQuestionsButton = (ImageView) findViewById(R.id.iv_put_questions); //提问
        putQuestionsButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.ll_tab); //tab
        hotButton = (Button) findViewById(R.id.btn_hot); // 热门
        hotButton.setOnClickListener(this);
        newestButton = (Button) findViewById(R.id.btn_newest); //最新
        newestButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count toward position. With one header, position 0 is the header and
                // is ignored, and position 3 maps to questions index 2.
                int hint = listView.getHeaderViewsCount();
                if (hint > 0) {
                    if (position + 1 <= hint) {
                        return;
                    } else {
                        position -= hint;
                    }
                }
                // Positions past the list, such as the load-more footer, fail this check and do
                // nothing.
                if (questions.size() > position) {
                    DuestionsAndAnswersEntity question = questions.get(position);
                    DuestionsAndAnswersDetailActivity.start(DuestionsAndAnswersActivity.this, question);
                }
            }
        });

        listView.setOnScrollDirectionListener(new XListView.OnScrollDirectionListener() {

            @Override
            public void onScrollUp() {
                // Scrolling up shows the ask button and the tab bar, and scrolling down hides them
                // both.
                putQuestionsButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollDown() {
                putQuestionsButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStop() {
            }
        });
    }

    private void loadQuestions(final boolean isLoadMore) {
        // Sends whatever category, sortType, limit and offset hold at this moment; isLoadMore
        // decides in the callback whether to replace or append.
        AgentApi.getHomeQuestions(category, sortType, limit, offset, new ResponseCallback<SimpleJsonEntity<List<DuestionsAndAnswersEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DuestionsAndAnswersEntity>> response) {
                // Does nothing on a null body, a null list or a status other than 1. A load-more
                // request in that case only stops the loading indicator.
                if (response == null || response.getList() == null || response.getStatus() != 1) {
                    if (isLoadMore) {
                        listView.stopLoadMore();
                    }
                    return;
                }

                // A fresh load swaps in the response list as the new backing list, while a
                // load-more adds to the existing one.
                if (!isLoadMore) {
                    questions = response.getList();
                } else {
                    questions.addAll(response.getList());
                    // The load-more indicator is stopped after the append.
                    listView.stopLoadMore();
                }
                // Passing the category lets a category switch take effect in the adapter once its
                // response arrives.
                adapter.updateQuestions(questions, category);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                // Only a load-more has a spinner to stop; the toast is shown either way.
                if (isLoadMore) {
                    listView.stopLoadMore();
                }
                showToast("加载失败，请检查网络");
            }
        });
    }

    private void registerReloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TAD_SELECT);
        if (broadcastManager != null) {
            // The receiver is stored while it is registered, so onDestroy can unregister the same
            // instance.
            broadcastManager.registerReceiver(reloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showInsuranceKnowledge();
                }
            }, intentFilter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each category tab follows the same order: highlight, set category, reset paging and
            // then reload from the first page.
            case R.id.btn_all:
                highlightTab(allButton);
                category = 3; // 当前分类
                resetPaging();
                loadQuestions(false);
                break;

            case R.id.btn_product_related:
                highlightTab(productButton);
                category = 0;
                resetPaging();
                loadQuestions(false);
                break;

            case R.id.btn_claims_related:
                highlightTab(claimsButton);
                category = 1;
                resetPaging();
                loadQuestions(false);
                break;

            // Delegated so the tab, the broadcast and the adapter hook share one code path.
            case R.id.btn_insurance_knowledge:
                showInsuranceKnowledge();
                break;

            case R.id.btn_hot: //热门
                hotButton.setTextColor(getResources().getColor(R.color.txt_green2));
                newestButton.setTextColor(getResources().getColor(R.color.bg_black3));
                // Sorting changes sortType, limit and offset; the category stays as it was.
                sortType = 0;
                offset = 0;
                limit = PAGE_SIZE;
                loadQuestions(false);
                break;

            case R.id.btn_newest: //最新
                newestButton.setTextColor(getResources().getColor(R.color.txt_green2));
                hotButton.setTextColor(getResources().getColor(R.color.bg_black3));
                sortType = 1;
                offset = 0;
                limit = PAGE_SIZE;
                loadQuestions(false);
                break;

            case R.id.iv_put_questions: // 提问
                // A user who is not logged in is sent to the code-login screen. Otherwise a new
                // question carrying the current category as its type opens the ask screen.
                if (!LoginCache.getInstance().isLoggedIn()) {
                    MsgCodeLoginActivity.start(this);
                } else {
                    DuestionsAndAnswersEntity question = new DuestionsAndAnswersEntity();
                    question.setType(category);
                    PutQuestionsActivity.launch(DuestionsAndAnswersActivity.this, question);
                }
                break;
        }
    }

    /**
     * 重置分页
     */
    private void resetPaging() {
        // Returns to the first page: offset 0 and one page of PAGE_SIZE items.
        lastId = null;
        offset = 0;
        limit = PAGE_SIZE;
    }

    /**
     * 显示保险知识
     */
    private void showInsuranceKnowledge() {
        highlightTab(insuranceButton);
        category = 2;
        resetPaging();
        loadQuestions(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Does nothing on an empty list. resetPaging sets limit to PAGE_SIZE, then offset is
        // overwritten with the count. For example, with 20 items loaded the request asks for
        // offset 20 and limit 10, and the result is appended.
        if (questions != null && questions.size() > 0) {
            resetPaging();
            offset = questions.size();
            loadQuestions(true);
        }
    }
}
