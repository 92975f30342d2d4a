/*
 * Shows one article theme: a header with its name, intro, item count, cover image and favorite
 * toggle, above a paged list of its items. onCreate reads the ThemeListEntity extra, builds the
 * views and adapter, requests the channel info that decides whether the adviser image shows, and
 * loads the first page with loadDetail(false). Load-more increments pageIndex and calls
 * loadDetail(true) to append. Each successful response also refreshes the header and stores
 * detailInfo, which sharing and the favorite toggle need before they act. favorId holds the
 * favorite state: null means not favored, otherwise it is the id used to cancel.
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

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ArticleAdapter;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 文章系列列表页
 */

public class ArticleThemeDetailInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
        XListView.XListViewListener {

    /**
     * listview
     */
    private XListView listView;
    /**
     * footer view
     */
    private View footerView;
    /**
     * header view
     */
    private View headerView;
    /**
     * adapter
     */
    private ArticleAdapter adapter;
    /**
     * 列表数据
     */
    private List<AudiogetThemeInfoEntity.DatalistBean> datalist;
    /**
     * 当前页
     */
    private int pageIndex = 1;
    /**
     * 页面大小
     */
    private int pageSize = 10;
    /**
     * 数量文本框
     */
    private TextView articleCountText;
    /**
     * 数量文本框
     */
    private TextView articleCountLabel;
    /**
     * 系列名称
     */
    private TextView titleText;
    /**
     * 系列简介
     */
    private TextView contentText;
    /**
     * 跳转到顾问页面
     */
    private ImageView consultImage;
    /**
     * 系列首页的封面
     */
    private ImageView headImage;
    /**
     * 上一级页面传入的参数
     */
    private ThemeListEntity themeEntity;
    /**
     * 详情对象
     */
    private AudiogetThemeInfoEntity detailInfo;

    /**
     * 收藏标记
     */
    private ImageView favorImage;
    /**
     * 收藏id
     */
    private String favorId;

    /**
     * Clicks on this page use the inline listeners set in initViews. The switch here has only an
     * empty default case.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default: {
            } break;
        }
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        // Sharing needs the title, intro and cover from a loaded detail, so a tap before the first
        // successful loadDetail does nothing.
        if (detailInfo == null) {
            return;
        }
        // The link is the theme share base URL followed by the theme id from the intent's entity.
        final String shareUrl = AppConstants.THEME_SHARE_URL + themeEntity.getId();
        final String title = detailInfo.getName();
        final String imageUrl = detailInfo.getHeadImg();
        final String content = detailInfo.getContent();
        final ShareDialog dialog = new ShareDialog(this);
        // By the comments beside them, index 0 shares to a friend, index 1 to Moments and index 4
        // to WeWork, while slots 2 and 3 are null.
        dialog.showWithListeners(new View.OnClickListener[]{
                // 分享给好友
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last argument picks the WeChat scene: 0 for a chat here, and 1 for
                        // Moments below. Each handler dismisses the dialog after handing off the
                        // share.
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(
                                ArticleThemeDetailInfoActivity.this,
                                shareUrl, title,
                                content,
                                imageUrl,
                                0);
                        dialog.dismiss();
                    }
                },
                // 分享到朋友圈
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(
                                ArticleThemeDetailInfoActivity.this,
                                shareUrl, title,
                                content,
                                imageUrl,
                                1);
                        dialog.dismiss();
                    }
                },
                null,
                null,
                // 分享到企业微信
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(
                                ArticleThemeDetailInfoActivity.this,
                                shareUrl, title,
                                content,
                                imageUrl);
                        dialog.dismiss();
                    }
                }
        });
    }

    /**
     * 根据收藏状态更新图标
     */
    private void updateFavorIcon() {
        // Called after each loadDetail success and after add or cancel succeeds, so the icon
        // follows favorId.
        if (favorId == null) {
            favorImage.setImageResource(R.drawable.fover_icon_white);
        } else {
            favorImage.setImageResource(R.drawable.icon_favor_yellow);
        }
    }

    /**
     * 打开页面
     * @param context
     * @param entity
     */
    public static void start(Context context, ThemeListEntity entity) {
        // A missing context or entity starts nothing, since onCreate needs the entity to know
        // which theme to load.
        if (context == null || entity == null) {
            return;
        }
        Intent intent = new Intent(context, ArticleThemeDetailInfoActivity.class);
        // Stored as a Serializable under "entity", the key that onCreate reads back.
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (XListView) findViewById(R.id.fiveminutes_list);
        listView.setAutoRefreshEnable(true);
        // The header is inflated with no parent and added to the list, so its views scroll with
        // the items and count in getHeaderViewsCount in the click handler. It is added here,
        // before initAdapter calls setAdapter, which is the order ListView needs on older Android
        // releases.
        headerView =
                LayoutInflater.from(this).inflate(R.layout.activity_article_list_head, null);
        listView.addHeaderView(headerView);
        articleCountLabel = (TextView) headerView.findViewById(R.id.wenzhangshuliang);
        favorImage = (ImageView) headerView.findViewById(R.id.favor_img);
        consultImage = (ImageView) headerView.findViewById(R.id.img_articlethemedetailinfo_guwen);
        consultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adviser page opens in BrowserActivity under a fixed title.
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.ADD_ADVISER_URL);
                entity.setTitle("添加顾问");
                BrowserActivity.open(
                        ArticleThemeDetailInfoActivity.this,
                        entity);
            }
        });
        contentText = (TextView) headerView.findViewById(R.id.content);
        headImage = (ImageView) headerView.findViewById(R.id.headimg);
        articleCountText = (TextView) headerView.findViewById(R.id.wenzhangshu);
        titleText = (TextView) headerView.findViewById(R.id.title);
        // Pull-to-refresh is off and load-more is on, so onLoadMore is the only list callback that
        // fetches data.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are shifted down, and a tap on a
                // header returns early. With one header, position 1 maps to datalist index 0.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) > headerCount) {
                        position = position - headerCount;
                    } else {
                        return;
                    }
                }
                if (position >= 0 && position < datalist.size()) {
                    AudiogetThemeInfoEntity.DatalistBean item = datalist.get(position);
                    // Type 0 items are articles opened in ArticleActivity by their id turned into
                    // a string. Type 1 items are web pages opened at their URL with the browser's
                    // action bar hidden. Any other type does nothing.
                    if (item.getType() == 0) {
                        StudyEntity entity = new StudyEntity();
                        entity.setArticleId("" + item.getId());
                        ArticleActivity.start(
                                ArticleThemeDetailInfoActivity.this,
                                entity);
                    } else if (item.getType() == 1) {
                        BrowserParamEntity entity = new BrowserParamEntity();
                        entity.setUrl(item.getUrl());
                        entity.setShowActionBar(false);
                        BrowserActivity.open(
                                ArticleThemeDetailInfoActivity.this,
                                entity);
                    }
                }
            }
        });
        favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
        findViewById(R.id.search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载详情
     * @param append
     */
    private void loadDetail(boolean append) {
        // Fetches the theme and page pageIndex of its item list, by the id in themeEntity, which
        // onCreate reads from the intent.
        AgentApi.getAudioThemeInfo(themeEntity.getId(), pageIndex, pageSize, new ResponseCallback<
                SimpleJsonEntity<AudiogetThemeInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // The increment from onLoadMore is undone so the next load-more asks for the same
                // page again. A failed first load leaves pageIndex at 1 and only shows the toast.
                listView.stopLoading();
                if (append) {
                    pageIndex--;
                }
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<AudiogetThemeInfoEntity> entity) {
                listView.stopLoading();
                // A missing body or result, or a status other than 1, leaves the header, list and
                // favorite state as they were.
                if (entity == null || entity.getResult() == null) {
                    return;
                }
                if (entity != null && entity.getStatus() == 1) {
                    // Storing detailInfo here is what lets sharing and the favorite toggle
                    // proceed.
                    detailInfo = entity.getResult();
                    listView.stopLoading();
                    articleCountText.setText("" + entity.getResult().getCount());
                    titleText.setText(entity.getResult().getName());
                    contentText.setText(entity.getResult().getContent());
                    titleText.setText(entity.getResult().getName());
                    // The server's favorite id is kept as a string because cancelFavor takes it in
                    // that form. No id means the theme is not favored.
                    if (entity.getResult().getFavorId() != null) {
                        favorId = "" + entity.getResult().getFavorId();
                    } else {
                        favorId = null;
                    }
                    updateFavorIcon();
                    // 加载图片
                    DisplayImageOptions options =
                            new DisplayImageOptions.Builder()
                                    .showStubImage(R.drawable.icons_padding_banner)
                                    .showImageForEmptyUri(R.drawable.icons_padding_banner)
                                    .showImageOnFail(R.drawable.icons_padding_banner)
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .build();
                    ImageLoader.getInstance().displayImage(entity.getResult().getHeadImg(), headImage, options);

                    // A page with fewer than 10 items is taken as the last one, and the literal 10
                    // matches pageSize. For example, a 7-item response turns load-more off, while
                    // 10 items keep it on until a later page comes back short.
                    if (entity.getResult().getDatalist().size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // The first load replaces the list. A load-more appends its page to it.
                    if (append) {
                        datalist.addAll(entity.getResult().getDatalist());
                    } else {
                        datalist = entity.getResult().getDatalist();
                    }
                    adapter.setItems(datalist);
                }
            }
        });
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Starts empty so the list has an adapter before the first response arrives.
        datalist = new ArrayList<>();
        adapter = new ArticleAdapter(this, datalist);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, and loadDetail's failure handler lowers it
        // again.
        pageIndex++;
        loadDetail(true);
    }

    /**
     * 切换收藏标记
     */
    private void toggleFavor() {
        // Favoriting requires a login. A guest gets a toast and is sent to MsgCodeLoginActivity,
        // and no request is made.
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.startLogin(this);
            return;
        }
        // Without a loaded detail there is no theme id to send.
        if (detailInfo == null) {
            return;
        }
        if (favorId == null) {
            // 非收藏，变为收藏
            AgentApi.addFavor(
                    2,
                    detailInfo.getThemeId() + "",
                    6,
                    new ResponseCallback<SimpleJsonEntity<Integer>>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                            showToast("加载失败，请检查网络");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                            if (entity.getStatus() == 1) {
                                favorId = entity.getResult() + "";
                                updateFavorIcon();
                            } else {
                                // A status other than 1 keeps the not-favored state and shows the
                                // toast.
                                favorId = null;
                                showToast("加载失败，请检查网络");
                            }
                        }
                    }
            );
        } else {
            // 从收藏变为非收藏
            AgentApi.cancelFavor(
                    favorId,
                    new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    showToast("加载失败，请检查网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                    if (entity.getStatus() == 1) {
                        favorId = null;
                        updateFavorIcon();
                    } else {
                        showToast("加载失败，请检查网络");
                    }
                }
            });
        }
    }

    /**
     * 加载顾问数据
     */
    private void loadChannel() {
        // On status 1 the channel is saved to AppPreferences. An empty channel shows the adviser
        // image and a non-empty one hides it. A failed request is ignored, so the image keeps its
        // layout visibility.
        AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity entity) {
                if (entity.getStatus() == 1) {
                    AppPreferences.getInstance().setChannel(entity.getChannel());
                    if (entity.getChannel().isEmpty()) {
                        consultImage.setVisibility(View.VISIBLE);
                    } else {
                        consultImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_page2);
        // The theme entity must be read before loadDetail, which uses its id. initViews must run
        // before initAdapter, which sets the adapter on the listView that initViews finds.
        themeEntity = (ThemeListEntity) this.getIntent().getSerializableExtra("entity");
        initViews();
        loadChannel();
        initAdapter();
        // Hides the base activity's action bar. This layout provides its own back and share
        // images.
        actionBar.hide();
        loadDetail(false);
    }
}
