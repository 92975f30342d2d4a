/*
 * Shows one video theme as a paged list under a header with the theme's name, item count,
 * description, head image and favourite state. launch or start passes the ThemeListEntity as the
 * "entity" extra. onCreate builds the views, asks for channel info to decide whether the
 * consultant button shows, creates the adapter, and then loads page 1 with loadThemeInfo. Later
 * pages come from onLoadMore, which raises pageNumber and appends the results. Favouriting turns
 * on favorId, where null means not favourited, and both it and sharing do nothing until a
 * successful load has set themeInfo.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ThemeVideoAdapter;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class VidioDetailInfoActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener{

    private XListView themeListView;
    private View headerView;
    private ThemeListEntity themeEntity;
    private View footerView;
    private TextView countLabel;
    private TextView articleCountView;
    private ImageView headImage;
    private ThemeVideoAdapter adapter;
    private TextView titleView11;
    private TextView contentView;
    private ImageView favorImage;
    private String favorId;
    private ImageView consultImage;

    private int pageNumber = 1;
    private int pageSize = 10;

    private AudiogetThemeInfoEntity themeInfo;
    private List<AudiogetThemeInfoEntity.DatalistBean> dataList;

    /**
     * Does nothing when either argument is null. The entity travels as a serializable extra under
     * "entity", which onCreate reads back.
     */
    public static void launch(Context context, ThemeListEntity listEntity) {
        if (context != null && listEntity!=null) {
            Intent intent = new Intent(context, VidioDetailInfoActivity.class);
            intent.putExtra("entity", listEntity);
            context.startActivity(intent);
        }
    }

    /** The discovery pages open the theme under this name. */
    public static void start(Context context, ThemeListEntity listEntity) {
        launch(context, listEntity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_page2);

        // loadThemeInfo calls getId on this entity, so the activity must be started through launch
        // or start with a non-null entity.
        themeEntity = (ThemeListEntity) getIntent().getSerializableExtra("entity");
        initViews();
        // initViews must run before both loads, because their callbacks use consultImage and the
        // header views. initAdapter must also come before loadThemeInfo, whose callback calls
        // adapter.updateData.
        loadChannelInfo();
        initAdapter();
        actionBar.hide();
        loadThemeInfo(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    private void initViews() {

        themeListView = (XListView) findViewById(R.id.fiveminutes_list);
        themeListView.setAutoLoadEnable(true);
        // The header is inflated without a parent and added to the list before initAdapter sets
        // the adapter. As a result the list positions that item clicks receive include it.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_vidio_list_head, null);
        favorImage = (ImageView) headerView.findViewById(R.id.favor_img);
        consultImage = (ImageView) headerView.findViewById(R.id.img_articlethemedetailinfo_guwen);
        consultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            BrowserParamEntity browserParam = new BrowserParamEntity();
            browserParam.setUrl(AppConstants.ADD_ADVISOR_URL);
            browserParam.setTitle("添加顾问");
            BrowserActivity.start2(VidioDetailInfoActivity.this, browserParam);
            }
        });
        themeListView.addHeaderView(headerView);
        countLabel = (TextView) headerView.findViewById(R.id.wenzhangshuliang);
        contentView = (TextView) headerView.findViewById(R.id.content);
        headImage = (ImageView) headerView.findViewById(R.id.headimg);
        articleCountView = (TextView) headerView.findViewById(R.id.wenzhangshu);
        titleView11 = (TextView) headerView.findViewById(R.id.title);

        // Only load-more paging is turned on, so onLoadMore drives paging and pull-to-refresh is
        // not offered.
        themeListView.setPullRefreshEnable(false);
        themeListView.setPullLoadEnable(true);
        themeListView.setXListViewListener(this);
        themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                // Positions received here count header rows. With one header, position2 0 is the
                // header and returns at once, and position2 3 maps to dataList index 2.
                int headerViewsCount = themeListView.getHeaderViewsCount();
                int position = position2;
                if (headerViewsCount > 0) {
                    if (position + 1 <= headerViewsCount) { // 点击头部
                        return;
                    } else { // 点击列表时，求出真实的item位置
                        position = position - headerViewsCount;
                    }
                }
                // Indexes outside dataList are ignored, which covers clicks before any data has
                // loaded.
                if (position >= 0 && position < dataList.size()) {
                    AudiogetThemeInfoEntity.DatalistBean audiogetInfoEntity = dataList.get(position);
                    BrowserParamEntity browserParam = new BrowserParamEntity();
                    browserParam.setUrl(audiogetInfoEntity.getUrl());
                    browserParam.setTitle("视频详情");
                    browserParam.setShowActionBar(false);
                    BrowserActivity.start2(VidioDetailInfoActivity.this, browserParam);
                }
            }

        });


        favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
        // The search_image view opens the share dialog.
        findViewById(R.id.search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        View backView = findViewById(R.id.back_image);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initAdapter(){
        // dataList starts empty, so item clicks do nothing until the first page arrives.
        dataList = new ArrayList<>();
        adapter = new ThemeVideoAdapter(this,dataList);
        themeListView.setAdapter(adapter);
    }
    /**
     * A successful load replaces the header contents with the server's result, and the list with
     * page pageNumber of its items, or appends that page when nextPage is set. It needs a non-null
     * result and status 1, otherwise nothing changes. A failed request only ends the loading
     * footer and steps pageNumber back.
     */
    private void loadThemeInfo(boolean nextPage) {
        AgentApi.getAudioThemeInfo(themeEntity.getId(), pageNumber, pageSize
                , new ResponseCallback<SimpleJsonEntity<AudiogetThemeInfoEntity>>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AudiogetThemeInfoEntity> response) {
                        // stopLoad runs before any checks, so the loading footer ends whatever the
                        // response holds.
                        themeListView.stopLoad();

                        if (response != null && response.getResult() != null) {
                            if (response.getStatus() == 1) {
                                // Setting themeInfo is what enables toggleFavor and
                                // showShareDialog, since both return early while it is null.
                                themeInfo = response.getResult();

                            articleCountView.setText(response.getResult().getCount()+"");
                            titleView11.setText(response.getResult().getName());
                            contentView.setText(response.getResult().getContent());
                            titleView11.setText(response.getResult().getName());

                            // A non-null favorId means the theme is already favourited. The id is
                            // kept as a string so cancelFavor can send it back.
                            if (response.getResult().getFavorId() != null) {
                                favorId = response.getResult().getFavorId() + "";
                            } else {
                                favorId = null;
                            }
                            updateFavorIcon();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showStubImage(R.drawable.icons_padding_banner)
                                    .showImageForEmptyUri(R.drawable.icons_padding_banner)
                                    .showImageOnFail(R.drawable.icons_padding_banner)
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .build()
                                    ;
                            ImageLoader.getInstance().displayImage(response.getResult().getHeadImg(), headImage, options);
                            // A page shorter than pageSize marks the end. With pageSize 10, a page
                            // of 7 turns load-more off, while exactly 10 keeps it on even when
                            // nothing follows.
                            if (response.getResult().getDatalist().size() < pageSize) {
                                themeListView.setPullLoadEnable(false);
                            } else {
                                themeListView.setPullLoadEnable(true);
                            }
                                // The first page swaps dataList for the result list and a later
                                // page is appended to it, so item clicks index the same list the
                                // adapter is given.
                                if (nextPage) {
                                    dataList.addAll(response.getResult().getDatalist());
                                } else {
                                    dataList = response.getResult().getDatalist();
                                }
                            adapter.updateData(dataList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        themeListView.stopLoad();
                        if (nextPage) {
                            // This makes the next load-more ask for the same page again: if page 2
                            // fails, pageNumber drops to 1 and the next onLoadMore asks for 2
                            // again.
                            pageNumber--;
                        }
                    }
                });
    }
    @Override
    public void onRefresh() {
    }

    /**
     * pageNumber is raised before the request, so the first load-more after the initial page 1
     * asks for page 2.
     */
    @Override
    public void onLoadMore() {
        pageNumber++;
        loadThemeInfo(true);
    }
    /**
     * The icon is chosen from favorId alone, so callers update favorId first and then call this.
     */
    private void updateFavorIcon() {
        if (favorId != null) {
            favorImage.setImageResource(R.drawable.icon_favor_yellow);
        } else {
            favorImage.setImageResource(R.drawable.fover_icon_white);
        }
    }
    /**
     * A logged-out user gets a toast and the code-login screen, and nothing is sent. While
     * themeInfo is null the method does nothing, so no favour request can go out before the theme
     * has loaded.
     */
    private void toggleFavor() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.start8(this);
            return;
        }
        if (themeInfo != null) {
            if (favorId == null) {
                AgentApi.addFavor(2, themeInfo.getThemeId() + "", 6, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        showToast("加载失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                        if (response.getStatus() == 1) {
                            // The returned favourite id is kept so that a later tap can cancel it
                            // through cancelFavor.
                            favorId = response.getResult() + "";
                            updateFavorIcon();
                        } else {
                            // A non-success status keeps favorId null, so the next tap tries to
                            // add again. A network failure leaves favorId as it was.
                            favorId = null;
                            showToast("加载失败，请检查网络");
                        }
                    }
                });
            } else {
                AgentApi.cancelFavor(favorId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        showToast("加载失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                        if (response.getStatus() == 1) {
                            // Clearing favorId makes the next tap add the favourite again, and the
                            // icon switches back to white.
                            favorId = null;
                            updateFavorIcon();
                        } else {
                            showToast("加载失败，请检查网络");
                        }
                    }
                });
            }
        }
    }

    private void showShareDialog() {
        if (themeInfo != null) {
            // The share link is THEME_SHARE_URL with the theme id appended, so an id of 42 gives
            // THEME_SHARE_URL followed by "42". Title, image and text come from the loaded
            // themeInfo.
            final String shareUrl = AppConstants.THEME_SHARE_URL + themeEntity.getId();
            final String shareTitle = themeInfo.getName();
            final String shareImage = themeInfo.getHeadImg();
            final String shareContent = themeInfo.getContent();
            final ShareDialog dialog = new ShareDialog(VidioDetailInfoActivity.this);
            dialog.showOptions(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The two WeChat options differ only in the last argument, 0 or 1.
                            // Each option dismisses the dialog after sharing.
                            WeChatShare.getInstance().share(VidioDetailInfoActivity.this, shareUrl, shareTitle, shareContent, shareImage,  0);
                            dialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().share(VidioDetailInfoActivity.this, shareUrl, shareTitle, shareContent, shareImage,  1);
                            dialog.dismiss();
                        }
                    },
                    null,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The WeWork option is passed last and takes no extra mode argument.
                            WeWorkShare.getInstance().share(VidioDetailInfoActivity.this, shareUrl, shareTitle, shareContent, shareImage);
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * On status 1 the channel is saved to preferences. An empty channel shows the consultant
     * button and a non-empty one hides it. On failure or any other status, the button keeps the
     * visibility it has in the layout.
     */
    private void loadChannelInfo() {
        AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity response) {
                if (response.getStatus() == 1) {
                    AppPreferences preferences = AppPreferences.getInstance();
                    preferences.setChannel(response.getChannel());
                    if(response.getChannel().isEmpty()){
                        consultImage.setVisibility(View.VISIBLE);
                    }else {
                        consultImage.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

        });
    }
}
