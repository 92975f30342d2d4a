/*
 * Shows a paged list of articles, sorted as hot or newest, loaded from AgentApi into a
 * StudyListAdapter inside an XListView. onResume and the two tab buttons reset paging and call
 * loadData(false) to replace the list. The list's load-more callback advances the page and calls
 * loadData(true) to append. pageIndex, pageSize and sortType are shared by these paths and sent
 * with each request, and a failed append steps pageIndex back so the same page is asked for again.
 * Tapping an item opens ArticleActivity for it and logs an analytics event.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.StudyListAdapter;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 文章列表页
 */
public class ArticleListActivity extends BaseFragmentActivity
        implements View.OnClickListener, XListView.XListViewListener {

    /**
     * 热门按钮
     */
    private Button hotButton;
    /**
     * 最新列表按钮
     */
    private Button newButton;
    /**
     * listview
     */
    private XListView listView;
    /**
     * adapter
     */
    private StudyListAdapter adapter;
    /**
     * 数据列表
     */
    private List<StudyEntity> articles;
    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * 每页数量
     */
    private int pageSize = 10;
    /**
     * 排序方式 1-热门， 2-最新
     */
    private int sortType = TYPE_HOT;

    private static final int TYPE_HOT = 1;

    private static final int TYPE_NEW = 2;

    /**
     * 修改选中的按钮
     */
    private void highlightTab(Button button) {
        // Both tabs are reset to the plain white and gray look first, so the button passed in ends
        // up as the only highlighted one, even if it was already selected.
        hotButton.setBackgroundResource(R.color.white);
        hotButton.setTextColor(getResources().getColor(R.color.
                ui_lib_common_gray3));
        newButton.setBackgroundResource(R.color.white);
        newButton.setTextColor(getResources().getColor(R.color.
                ui_lib_common_gray3));
        button.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        button.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The adapter starts on this list object. loadData later replaces this reference on a full
        // reload and hands the new list to adapter.updateData, while an append adds to it in
        // place.
        articles = new ArrayList<>();
        adapter = new StudyListAdapter(this, articles);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 设置listview
        listView = (XListView) findViewById(R.id.article_listview);
        // Pull-to-refresh is off and load-more is on, so onLoadMore is the only XListView callback
        // here with a body.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        // 切换热门
        hotButton = (Button) findViewById(R.id.hot_list);
        hotButton.setOnClickListener(this);
        // 切换最新
        newButton = (Button) findViewById(R.id.new_list);
        newButton.setOnClickListener(this);
        // 返回键
        findViewById(R.id.back_image).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list count its header rows, so they are shifted down to index
                // articles. With one header, position 0 is the header and returns early, and
                // position 1 becomes index 0.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) > headerCount) {
                        position = position - headerCount;
                    } else {
                        return;
                    }
                }
                // A shifted position outside the loaded data, such as a row after the last
                // article, is ignored.
                if (position >= 0 && position < articles.size()) {
                    StudyEntity entity = articles.get(position);
                    ArticleActivity.start(ArticleListActivity.this, entity);
                    // init is called before the event is sent, and the article's id and title go
                    // along as res_id and res_name.
                    UmengEvents.init(ArticleListActivity.this);
                    UmengEvents.onEventWithTwoParams("Learn_AllArticlePage_ArticleList", "res_id",
                            entity.getId(), "res_name", entity.getTitle());
                }
            }
        });
    }

    /**
     * 打开文章列表页
     * @param context
     */
    public static void start(Context context) {
        // No extras are passed. The page starts with the hot sort, and its first page is requested
        // from onResume.
        Intent intent = new Intent(context, ArticleListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载数据
     * @param append true 追加显示  false 重新加载
     */
    private void loadData(final boolean append) {
        // Only a full reload shows the blocking loading dialog. An append relies on the list's own
        // loading state, which stopLoading ends in both callbacks.
        if (!append) {
            showLoadingDialog();
        }
        AgentApi.getArticleList(pageIndex, pageSize, sortType, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Undoes the increment made in onLoadMore. For example, a failed request for page
                // 3 of size 5 sets pageIndex back to 2, so the next load-more asks for page 3
                // again. A failed full reload leaves pageIndex at 1.
                if (append) {
                    pageIndex--;
                }
                dismissLoadingDialog();
                listView.stopLoading();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyEntity>> entity) {
                dismissLoadingDialog();
                listView.stopLoading();
                // A missing body or list, or a status other than 1, clears the dialog and loading
                // state above but leaves the current articles untouched.
                if (entity == null || entity.getList() == null) {
                    return;
                }
                if (entity.getStatus() == 1) {
                    if (append) {
                        articles.addAll(entity.getList());
                    } else {
                        articles = entity.getList();
                    }
                    // An empty page is taken as the end of the data and turns load-more off until
                    // a tab tap or onResume turns it back on. A shorter but non-empty page keeps
                    // it on.
                    if (entity.getList().size() == 0) {
                        listView.setPullLoadEnable(false);
                    }
                    adapter.updateData(articles);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The first load asks for page 1 with 10 items. Each later load-more asks for the next
        // page with 5 items, counted past the items already loaded, so the second call sends
        // page 3, size 5.
        if (pageSize != 5) {
            // Integer division moves the page number from the 10-item scale to the 5-item scale.
            // Page 1 of 10 covers items 1-10, which is pages 1-2 of 5, so pageIndex becomes 2 and
            // the increment below asks for items 11-15. pageSize then stays 5 until a tab tap or
            // onResume sets it back to 10.
            pageIndex = pageIndex * pageSize / 5;
            pageSize = 5;
        }
        pageIndex++;
        loadData(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 切换到热门按钮
            case R.id.hot_list: {
                // Switching tabs resets paging to page 1 of 10 and re-enables load-more before the
                // reload, because the previous sort may have turned it off at the end of its data.
                sortType = TYPE_HOT;
                pageIndex = 1;
                pageSize = 10;
                listView.setPullLoadEnable(true);
                loadData(false);
                highlightTab(hotButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Learn_AllArticlePage_NavBar", "remark", "Top");
            }break;
            case R.id.back_image: {
                // The back image closes this page.
                finish();
            } break;
            // 切换到最新列表
            case R.id.new_list: {
                sortType = TYPE_NEW;
                pageIndex = 1;
                pageSize = 10;
                listView.setPullLoadEnable(true);
                loadData(false);
                highlightTab(newButton);
                UmengEvents.init(this);
                UmengEvents.onEvent("click_Learn_AllArticlePage_NavBar", "remark", "Recent");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initAdapter, which sets the adapter on the listView that
        // initViews looks up. No data is requested here, because the first load comes from
        // onResume, which follows onCreate.
        setContentView(R.layout.activity_article_list);
        this.getActionBar().hide();
        MobclickAgent.onEvent(this, "pageview_Learn_AllArticlePage");
        initViews();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page reloads the first page with the current sort, and replaces the
        // list instead of appending.
        pageIndex = 1;
        pageSize = 10;
        // Load-more is turned back on here, since an earlier empty page may have turned it off.
        listView.setPullLoadEnable(true);
        loadData(false);
    }
}
