/*
 * Lists guide themes in a grid, filtered by a row of tabs that also comes from the server.
 * onCreate takes the starting tab id from the intent and sets up the grid and its adapter. It then
 * sends the theme request for that tab and the tab-list request, one after the other, without
 * waiting between them. Tapping a tab stores its id in tabId, restyles every tab and reloads the
 * themes; each resume reloads them too. A grid tap opens a screen chosen by the theme's type.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ThemeListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.FoundAllEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.entity.ThemeTabEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险攻略列表页面
 */
public class FoundAllActivity extends BaseFragmentActivity implements View.OnClickListener{

    private GridView gridView;
    private View footerView;
    private ThemeListAdapter themeAdapter;
    private List<ThemeListEntity> themes;
    /**
     * page and pageSize never change here, so every load asks for page 1 with size 1000 and
     * replaces the grid contents rather than appending to them.
     */
    private int page = 1;
    private int pageSize = 1000;
    private TextView titleView4;
    private TextView subtitleView;
    private XListView listView;
    private TextView moreView;
    private TextView countView;
    private FoundAllEntity foundAll;

    // 标签
    private int tabId = 1;
    /**
     * Server tab list; after renderTabs, index k here matches index k in tabTextViews and
     * tabImages, which highlightTab relies on.
     */
    private List<ThemeTabEntity> tabs;
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<ImageView> tabImages = new ArrayList<>();
    private LinearLayout tagLayout;
    private ImageView tabSelectImage;

    private void renderTabs(){
        // Clearing the layout and both parallel lists first means a repeated tab load neither
        // duplicates views nor shifts their indices against tabs.
        tagLayout.removeAllViews();
        tabTextViews.clear();
        tabImages.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final ThemeTabEntity tab = tabs.get(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.discovery_gonglue_tag_layout, null);
            final TextView tabText = (TextView) tabView.findViewById(R.id.tab);
            tabText.setText(tab.getName());
            tabSelectImage = (ImageView) tabView.findViewById(R.id.tab_select_image);
            // tabId is set before restyling and reloading, because both highlightTab and
            // loadThemes read that field.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabId = tab.getId();
                    highlightTab(tabText,tabSelectImage);
                    loadThemes();
                    MobclickAgent.onEvent(FoundAllActivity.this, "click_Subject_SubjectPage_SubjectType");
                }
            });
            // Initial selection: the tab whose id equals tabId (from the intent, or the default 1)
            // gets white text on cyan with its indicator shown; the others only hide the indicator
            // and keep the layout's styling.
            if (tabId == tabs.get(i).getId()) {
                tabText.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                tabText.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
                tabSelectImage.setVisibility(View.VISIBLE);
            } else {
                tabSelectImage.setVisibility(View.GONE);
            }
            // Added in the same order as tabs, keeping the three lists index-aligned.
            tabTextViews.add(tabText);
            tabImages.add(tabSelectImage);
            tagLayout.addView(tabView);
        }
    }



    /**
     * 刷新tab选中状态
     */
    private void highlightTab(final TextView tabText, final ImageView tabSelectImage2) {
        // Selection is decided by comparing each tab's id with tabId. For example, with tab ids 3,
        // 5, 7 and tabId 5, only index 1 turns white on cyan, and indices 0 and 2 go gray with
        // hidden indicators.
        if (tabTextViews != null && tabImages != null) {
            for (int k = 0; k < tabTextViews.size(); k++) {
                TextView textView = tabTextViews.get(k);
                ImageView imageView = tabImages.get(k);
                if (tabId == tabs.get(k).getId()) {
                    textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                    textView.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.ui_lib_ff666666));
                    textView.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r4_shape);
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadThemes(){
        // The grid is replaced only when the list is non-null and the status is 1; otherwise, or
        // on failure, the previous themes stay shown.
        AgentApi.getThemeList(tabId, page, pageSize, new ResponseCallback<SimpleJsonEntity<List<ThemeListEntity>>>() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, SimpleJsonEntity<List<ThemeListEntity>> response) {
                if (null == response || null == response.getList()) {
                    return;
                }
                if (response.getStatus() != 1) return;
                // themes and the adapter get the same list, so the item-click handler indexes
                // exactly what the grid displays.
                themes = response.getList();
                themeAdapter.setData(themes);
            }

            @Override
            public void onFailure(int httpCode, Header[] headers, Throwable error, String responseBody) {

            }
        });
    }

    private void loadTabs(){
        AgentApi.getThemeTabs(new ResponseCallback<SimpleJsonEntity<List<ThemeTabEntity>>>() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, SimpleJsonEntity<List<ThemeTabEntity>> response) {
                if (null == response || null == response.getList()) {
                    return;
                }
                // Tabs are drawn only on status 1 with a non-null list; until then tagLayout stays
                // empty, even though themes for the starting tabId may already show.
                if (response.getStatus() != 1) return;
                tabs = response.getList();
                renderTabs();
            }

            @Override
            public void onFailure(int httpCode, Header[] headers, Throwable error, String responseBody) {

            }
        });
    }

    private void initTitle(){
        setTitleText("保险攻略");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initGrid(){
        gridView = (GridView) findViewById(R.id.grid_view);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        themes = new ArrayList<ThemeListEntity>();
        themeAdapter = new ThemeListAdapter(this, themes);
        gridView.setAdapter(themeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes themes directly.
                ThemeListEntity theme = themes.get(position);
                // Types 0, 1 and 2 each launch their own detail activity with the theme. Any other
                // type opens the theme's url in the browser with an empty title and no action bar.
                if (theme.getType() == 0){
                    ArticleThemeDetailInfoActivity.start(FoundAllActivity.this, theme);
                }else if (theme.getType() == 1){
                    VoiceDetailInfoActivity.open(FoundAllActivity.this, theme);
                }else if (theme.getType() == 2){
                    VidioDetailInfoActivity.launch(FoundAllActivity.this, theme);
                }
                else {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(theme.getUrl());
                    entity.setTitle("");
                    entity.setShowActionBar(false);
                    BrowserActivity.start2(FoundAllActivity.this, entity);
                }
            }
        });

    }

    public static void start(Context context, int tab){
        Intent intent = new Intent(context, FoundAllActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_all);
        // A missing tab extra keeps the field's default of 1.
        tabId = getIntent().getIntExtra("tab", tabId);
        Log.d("abcd", "onCreate: "+tabId);
        initTitle();
        initGrid();
        // Themes are requested before tabs, so the grid can fill for the starting tabId even if
        // the tab request fails.
        loadThemes();
        loadTabs();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display sends a second theme
        // request; later resumes refresh the grid for the current tabId.
        loadThemes();
    }
}
