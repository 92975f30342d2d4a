/*
 * Shows the favorited articles for the API category 2 in a list with an edit mode that reveals a
 * clear-all button. onResume fetches the favorites and sets the title; setUserVisibleHint installs
 * the host activity's right text button, which toggles editMode, and the adapter is always updated
 * with both the list and the mode. Tapping a row opens the article screen or the in-app browser
 * depending on the entry's type, and clear-all empties the favorites on the server and then
 * locally. The host activity must be a BaseFragmentActivity, as it is cast to one.
 */
package com.velvavex.agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.adapter.FavoriteArticleAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 收藏文章列表
 */

public class FavoriteArticleListFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FavoriteArticleListFragment";
    private View rootView;
    private ListView listView;
    private FavoriteArticleAdapter adapter;
    private List<StudyEntity> articles;
    /**
     * Passed to the adapter together with the list on every update; also decides whether the right
     * button reads 编辑 or 取消.
     */
    private boolean editMode = false; // 是否在编辑状态
    private View clearAllView; // 清空所有view
    private View dataContainer;
    private View emptyView;

    /**
     * 清空所有收藏
     */
    private void clearAllFavorites() {
        // Uses category 2, the same value getFavorites uses. On status 1 the local list is
        // emptied, edit mode is left, the button label reset and the empty layout shown; failures
        // are only logged.
        AgentApi.clearFavorites(2, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                Log.e(TAG, s, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                if (stringSimpleJsonEntity.getStatus() == 1) {
                    showToast(stringSimpleJsonEntity.getMessage());
                    articles.clear();
                    editMode = false;
                    adapter.updateData(articles, editMode);
                    ((BaseFragmentActivity) getActivity()).setRightTextHtml("编辑");
                    clearAllView.setVisibility(View.GONE);

                    dataContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_all:
                clearAllFavorites();
                break;
        }
    }

    private void initAdapter() {
        articles = new ArrayList<>();
        adapter = new FavoriteArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
    }

    /**
     * 编辑按钮事件
     */
    private void setupEditButton() {
        final BaseFragmentActivity activity = ((BaseFragmentActivity) getActivity());
        activity.setRightTextButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no articles the button does nothing, so edit mode cannot be entered on an
                // empty list.
                if (articles != null && articles.size() > 0) {
                    if (editMode) {
                        activity.setRightTextHtml("编辑");
                        clearAllView.setVisibility(View.GONE);
                        editMode = false;
                    } else {
                        activity.setRightTextHtml("取消");
                        clearAllView.setVisibility(View.VISIBLE);
                        editMode = true;
                    }
                    adapter.updateData(articles, editMode);
                }
            }
        });
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores header taps and shifts row positions past the headers: with one header,
                // position 0 is ignored and position 3 reads index 2; with none, the position is
                // used as is.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) <= headerCount) {
                        return;
                    } else {
                        position -= headerCount;
                    }
                }

                StudyEntity studyEntity = articles.get(position);
                // Types 0 and 2 open the article screen; 1 and 4 open the browser with title and
                // redirect URL and downloads off; 5 opens it with an empty title; any other type
                // does nothing.
                if (studyEntity.getType() == 0 || studyEntity.getType() == 2) {
                    ArticleActivity.start(getActivity(), studyEntity);
                } else if (studyEntity.getType() == 4 || studyEntity.getType() == 1) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setTitle(studyEntity.getTitle());
                    paramEntity.setUrl(studyEntity.getRedirectUrl());
                    paramEntity.setAllowDownload(false);
                    paramEntity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), paramEntity);

                } else if (studyEntity.getType() == 5) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(studyEntity.getRedirectUrl());
                    paramEntity.setTitle("");
                    paramEntity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), paramEntity);
                }
            }
        });

        clearAllView = rootView.findViewById(R.id.ll_clear_all);
        clearAllView.setOnClickListener(this);

        dataContainer = rootView.findViewById(R.id.ll_data);
        emptyView = rootView.findViewById(R.id.ll_no_data);

        rootView.findViewById(R.id.to_study_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen on tab 1; FLAG_ACTIVITY_CLEAR_TOP closes any activities
                // above an existing instance of it in the task.
                Intent intent = AgentMainActivity.createTabIntent(FavoriteArticleListFragment2.this.getActivity(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void loadFavorites() {
        AgentApi.getFavorites(2, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                Log.e(TAG, s, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyEntity>> listSimpleJsonEntity) {
                // The field is replaced by the server list, so the click handler reads the list
                // just given to the adapter; the current editMode is kept.
                if (listSimpleJsonEntity != null && listSimpleJsonEntity.getList() != null && listSimpleJsonEntity.getStatus() == 1) {
                    articles = listSimpleJsonEntity.getList();

                    if (articles.size() > 0) {
                        dataContainer.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        dataContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    adapter.updateData(articles, editMode);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_article_list, container, false);
        // initViews must run first because initAdapter sets the adapter on listView.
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
        // Favorites are refetched on every resume, so removals made elsewhere show up on return.
        loadFavorites();
        ((BaseFragmentActivity) getActivity()).setTitleText("我的收藏");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The edit button is reinstalled each time the fragment becomes visible, since the
        // activity's right button is set up through this call.
        if (isVisibleToUser) {
            setupEditButton();
        }
    }
}
