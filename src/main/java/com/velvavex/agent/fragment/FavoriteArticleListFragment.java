/*
 * Shows the user's favorite articles in a list, reloading them from AgentApi every time the
 * fragment resumes and switching between a data layout and an empty-state layout by result size. A
 * tap on an item opens either ArticleActivity or BrowserActivity depending on the entry's type.
 * The host activity's right title button toggles an edit mode. editMode and studyList are shared
 * by that toggle, the loader and the clear-all call, and each of them pushes its change to the
 * adapter through updateData. Clearing all favorites goes through AgentApi and, on status 1,
 * empties the list locally and resets edit mode.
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

public class FavoriteArticleListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FavoriteArticleListFragment";

    private View rootView;
    private ListView listView;
    private FavoriteArticleAdapter adapter;
    /**
     * Passed to the adapter with every updateData call and also decides whether the clear-all bar
     * is visible; it starts off and is reset after a successful clear.
     */
    private boolean editMode = false;
    private View clearAllView;
    private View dataLayout,noDataLayout;
    /**
     * Item clicks index into this list, so it must hold the same entries in the same order as the
     * adapter shows; loadFavorites replaces it with the server's list rather than filling the one
     * made in initAdapter.
     */
    private List<StudyEntity> studyList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_article_list, container, false);
        initViews();
        initAdapter();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getActivity() != null){
            setupEditAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means favorites removed on another screen are gone when the
        // user comes back here.
        loadFavorites();
        // The cast requires the host to extend BaseFragmentActivity, which supplies the title and
        // right-button methods used here and in setupEditAction.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setTitleText("我的收藏");
        if (getUserVisibleHint()) {
            setupEditAction();
        }
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions from the listener count header rows, so they are shifted to list
                // indexes: with one header, position 0 is the header and is ignored, and position
                // 3 maps to studyList index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (i + 1 <= headerCount) {
                        return;
                    }
                    i = i - headerCount;
                }
                StudyEntity entity = studyList.get(i);
                // Types 0 and 2 open the native article screen, 1 and 4 open the redirect URL with
                // the entry's title and downloads off, and 5 opens it with an empty title; any
                // other type does nothing.
                if (entity.getType() == 0 || entity.getType() == 2) {
                    ArticleActivity.start(getActivity(), entity);
                } else if (entity.getType() == 4 || entity.getType() == 1) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle(entity.getTitle());
                    browserParamEntity.setUrl(entity.getRedirectUrl());
                    browserParamEntity.setShowActionBar(false);
                    browserParamEntity.setAllowDownload(false);
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                } else if (entity.getType() == 5) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(entity.getRedirectUrl());
                    browserParamEntity.setTitle("");
                    browserParamEntity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                }
            }
        });
        clearAllView = rootView.findViewById(R.id.ll_clear_all);
        clearAllView.setOnClickListener(this);

        dataLayout = rootView.findViewById(R.id.ll_data);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        rootView.findViewById(R.id.to_study_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to main tab 1; FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked
                // above an existing main activity instead of adding another one on top.
                Intent intent = AgentMainActivity.createTabIntent(getActivity(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        // Starts empty so the list has an adapter before the first load returns.
        studyList = new ArrayList<>();
        adapter = new FavoriteArticleAdapter(getActivity(), studyList);
        listView.setAdapter(adapter);
    }

    private void loadFavorites() {
        // The argument 2 is the same one clearAll passes to cancelAllFavors.
        AgentApi.getFavoriteArticles(2, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>(){

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyEntity>> response) {
                // A null body, a missing list or a status other than 1 leaves the previous list
                // and layout visibility untouched.
                if (response == null || response.getList() == null || response.getStatus() != 1) return;
                studyList = response.getList();
                // An empty list shows the no-data layout, whose button leads to main tab 1.
                if(studyList.size()>0){
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }else {
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.updateData(studyList, editMode);
            }
        });
    }

    private void setupEditAction() {
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setRightTextButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle ignores taps until at least one favorite has loaded, so edit mode
                // can't be entered with nothing to edit.
                if (studyList == null || studyList.size() <= 0) return;
                // Each tap flips the mode, swaps the button caption, shows or hides the clear-all
                // bar, then redraws the adapter with the new mode.
                if (editMode) {
                    activity.setRightTextHtml("编辑");
                    clearAllView.setVisibility(View.GONE);
                    editMode = false;
                }
                else {
                    activity.setRightTextHtml("取消");
                    clearAllView.setVisibility(View.VISIBLE);
                    editMode = true;
                }
                adapter.updateData(studyList, editMode);
            }
        });
    }

    private void clearAll() {
        AgentApi.cancelAllFavors(2, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only status 1 changes local state; another status leaves the list as it was, and
                // a failure is only logged.
                if (response.getStatus() == 1) {
                    showToast(response.getMessage());
                    // Resets everything edit mode changed (caption, bar) and switches to the
                    // empty-state layout, matching what loadFavorites shows for an empty result.
                    studyList.clear();
                    editMode = false;
                    adapter.updateData(studyList, editMode);
                    BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                    activity.setRightTextHtml("编辑");
                    clearAllView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the clear-all bar is registered with this listener, in initViews.
        int id = v.getId();
        if (id == R.id.ll_clear_all) {
            clearAll();
        }
    }
}
