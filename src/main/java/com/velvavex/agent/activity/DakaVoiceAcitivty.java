/*
 * Shows a paged list of audio themes in a RecyclerView, wrapped to add a fixed footer, inside a
 * refresh layout with pull-to-refresh and load-more. Each AgentApi request uses page and pageSize.
 * A successful response appends themes to the shared list and stores the share info that the title
 * bar's share button needs. Refresh clears the list and resets page to 1, and load-more increments
 * it; a failed request rolls the increment back. onCreate builds the title bar and list before the
 * first load because the callback notifies wrapperAdapter.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DakaVoiceAdapter;
import com.velvavex.agent.entity.DakaVoiceEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.ShareDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DakaVoiceAcitivty extends BaseFragmentActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private DakaVoiceAdapter themeAdapter;
    /**
     * Taken from the latest successful response; while it is null the share button does nothing.
     */
    private DakaVoiceEntity.ShareInfoBean shareInfo;
    /**
     * The same list object is shared with DakaVoiceAdapter; items are appended or cleared in
     * place, then the wrapper is notified.
     */
    private List<DakaVoiceEntity.ThemesBean> themes = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Page number sent to the server; it starts at 1, goes back to 1 on refresh and goes up by one
     * per load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    private View footerView;

    private void initTitleBar() {

        setTitleText("大咖原声");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadThemes() {
        // Shown on every request and dismissed in both callbacks.
        showLoadingDialog();
        AgentApi.getAudioThemeList(page, pageSize, new ResponseCallback<SimpleJsonEntity<DakaVoiceEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<DakaVoiceEntity> res) {
                dismissLoadingDialog();
                if (res != null && res.getResult() != null && res.getStatus() == 1) {
                    shareInfo = res.getResult().getShareInfo();
                    // Appends instead of replacing, so pages pile up; two pages of 10 items each
                    // leave 20 entries.
                    for (int i = 0; i < res.getResult().getThemes().size(); i++) {
                        themes.add(res.getResult().getThemes().get(i));
                    }
                    // The RecyclerView is bound to the wrapper, whose positions include the
                    // footer, so the wrapper is the one notified.
                    wrapperAdapter.notifyDataSetChanged();
                } else if (res != null) {
                    showToast(res.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String res) {
                dismissLoadingDialog();
                // Undoes the load-more increment so the next pull asks for the same page again; a
                // failed page 3 sets page back to 2, and page 1 stays 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    /**
     * recyclerview初始化
     */
    private void initRecyclerView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_dakavoice);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_dakavoice);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_foot_dakavoice, null);
        // Loading the next page does not start on its own at the end of the list; it waits for the
        // user's pull.
        refreshLayout.setEnableAutoLoadMore(false);
        themeAdapter = new DakaVoiceAdapter(this, themes);
        // The footer is added to the wrapper after the theme rows, so it stays after the last
        // loaded item.
        wrapperAdapter = new HeaderAndFooterWrapper(themeAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.addFootView(footerView);

    }

    /**
     * 打开分享弹窗
     */
    private void showShareDialog() {
        // Sharing needs the share info from a loaded response.
        if (themes != null && shareInfo != null) {
            final String shareUrl = shareInfo.getShareUrl();
            final String title = shareInfo.getTitle();
            final String image = shareInfo.getImage();
            final String desc = shareInfo.getDesc();
            final ShareDialog dialog = new ShareDialog(this);
            // Each given listener shares the same URL, title, description and image, then
            // dismisses the dialog; the two null arguments pass no handlers for those slots.
            dialog.showOptions(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(DakaVoiceAcitivty.this, shareUrl, title, desc, image, 0);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(DakaVoiceAcitivty.this, shareUrl, title, desc, image, 1);
                    dialog.dismiss();
                }
            }, null, null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WeWorkShare.getInstance().shareLinkToWeWork(DakaVoiceAcitivty.this, shareUrl, title, desc, image);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dakavoice);
        initTitleBar();
        initRecyclerView();
        loadThemes();
        // The listener is attached after the first load has already been requested.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying first empties the screen right away; page goes back to 1
                // so the reload starts from the first batch.
                themes.clear();
                wrapperAdapter.notifyDataSetChanged();
                page = 1;
                loadThemes();
                // Called right after the request is sent, not in the callback, so the refresh
                // indicator stops while the loading dialog is still up.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Rolled back by onFailure if this page fails to load.
                page += 1;
                loadThemes();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
