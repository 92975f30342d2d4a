/*
 * Builds a scrolling discovery screen with these sections: a banner, an audio list, a short
 * recommended-reading list, theme tabs with a theme grid, and four insurance-category panels. Each
 * section is fetched through an AgentApi call. A status of 1 with a non-null list stores the data
 * in a field and calls the matching render method, which clears its container and rebuilds it. Two
 * local broadcast receivers record playback state from the audio service and redraw the audio
 * list. onCreateView binds views before it registers receivers and starts loads. onResume and
 * setUserVisibleHint reload every section, using the tab id kept in AppPreferences.
 */
package com.velvavex.agent.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.ArticleThemeDetailInfoActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.FiveMinutesAllActivity;
import com.velvavex.agent.activity.FoundAllActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.SearchResultForTabActivity;
import com.velvavex.agent.activity.VidioDetailInfoActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.activity.WoNiuRecommondReadActivity;
import com.velvavex.agent.adapter.DiscoveryStrategyAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DiscoveryMedicalEntity;
import com.velvavex.agent.entity.DiscoveryTodayRecommendEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.entity.ThemeTabEntity;
import com.velvavex.agent.entity.UnderstandInsuranceIn5MinEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.DiscoveryPageBannerScrollView;
import com.velvavex.agent.view.NoScrollGridview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own click listener only for the "all" row, which is wired in bindViews; every other
 * control gets an anonymous listener.
 */
public class DiscoveryPageFragment extends BaseFragment implements View.OnClickListener {

    private DiscoveryPageBannerScrollView bannerView;
    private ScrollView scrollView;
    private View rootView;
    /**
     * Only onCreateView sets this flag and nothing here clears it; it stops setUserVisibleHint
     * from using view fields before bindViews has run.
     */
    private boolean isViewCreated;
    /**
     * Sent with pageSize to getTodayRecommend and never changed here, so the recommendation
     * request always asks for page 1 with 3 items.
     */
    private int pageNum = 1;
    private int pageSize = 3;
    /**
     * Tab id sent to getThemeList and passed to FoundAllActivity; a tab click sets it, and
     * onResume and setUserVisibleHint overwrite it from AppPreferences.getDefaultPageIndex().
     */
    private int subjectType = 1;
    private LinearLayout tagLayout;
    private NoScrollGridview themeGrid;
    private DiscoveryStrategyAdapter themeAdapter;
    /**
     * The adapter and the grid click listener share this reference, so a grid position indexes the
     * same list last handed to setThemes.
     */
    private List<ThemeListEntity> themeList;
    private List<ThemeTabEntity> tabList;
    private List<DiscoveryTodayRecommendEntity> recommendList;
    private LinearLayout recommendLayout;
    private List<DiscoveryMedicalEntity> medicalList;
    private View playAudioLayout;
    private ImageView playStatusImage;
    private View cancelLayout;
    private TextView currTitle;
    /**
     * currentAudio, currentIndex and currentPlayIcon are set together by playAudio and read by the
     * play-bar button to restart or stop the service.
     */
    private UnderstandInsuranceIn5MinEntity currentAudio;
    private int currentIndex;

    private TextView tvAll;

    private RelativeLayout rlAll;

    /**
     * Filled from the "type" extra of the discovery broadcast and reset to 0 after each play
     * click; only playAudio reads it, so it affects the icon chosen on the next click, not the
     * list redraw.
     */
    private int playType;
    private int receivedIndex;
    private int who;
    private ImageView currentPlayIcon;
    /**
     * Reassigned for every row inside renderTingbaoxian, so after a render it refers to the last
     * row built.
     */
    private View tingbaoxianView;
    private List<UnderstandInsuranceIn5MinEntity> tingbaoxianList;
    private LinearLayout tingbaoxianLayout;
    /**
     * playId and allType come from the REFRESH_ALL broadcast; renderTingbaoxian matches playId
     * against each item's parsed id, and allType 1 or 3 draws the playing animation on that row.
     */
    private int playId=0;
    private int allType=0;
    /**
     * Holds one play icon per rendered audio row, in list order, so resetPlayIcons can return all
     * of them to the static icon.
     */
    private List<ImageView> tingbaoxianIcons = new ArrayList<>();
    /**
     * Text shown in the floating play bar by updatePlayBar.
     */
    private String currentTitle = "";


    /**
     * The four title/count/arrow/child-layout groups below are filled by renderMedical by list
     * position: index 0 goes to the shenguxian group, 1 to jibingxian, 2 to licaixian and 3 to
     * caichanxian.
     */
    private TextView titleShenguxian;                           //保险大学
    private TextView countShenguxian;
    private LinearLayout jiantouShenguxian;
    private LinearLayout shengguxianLayout;
    private TextView titleLicaixian;
    private TextView countLicaixian;
    private LinearLayout licaixianArrow;
    private LinearLayout licaixianLayout;
    private TextView jibingxianTitle;
    private TextView jibingxianCount;
    private LinearLayout jibingxianArrow;
    private LinearLayout jibingxianLayout;
    private TextView caichanxianTitle;
    private TextView caichanxianCount;
    private LinearLayout caichanxianArrow;
    private LinearLayout caichanxianLayout;
    /**
     * Parallel lists where index i holds the text and the selection icon of the same tab;
     * renderTags adds to both in pairs, and selectTab depends on their sizes matching.
     */
    private List<TextView> tabTexts = new ArrayList<>();
    private List<ImageView> tabIcons = new ArrayList<>();
    /**
     * Both values are read from AppPreferences (getNum and getNewNum) on each play click to decide
     * whether to open the overlay-permission screen.
     */
    private int overlayStateA;
    private int overlayStateB;


    /**
     * Both receivers are registered in onCreateView and unregistered in onDestroyView, so a fresh
     * pair exists for each created view.
     */
    private RefreshBroadcastReceiver discoveryReceiver;
    private RefreshBroadcastReceiver allReceiver;


    /**
     * 主题标签组
     */
    private void renderTags() {
        // Clearing the container and both parallel lists first means a reload replaces the tabs
        // instead of appending a second set, and selectTab only ever touches the tabs now on
        // screen.
        tagLayout.removeAllViews();
        tabTexts.clear();
        tabIcons.clear();
        for (int i = 0; i < tabList.size(); i++) {
            final ThemeTabEntity tab = tabList.get(i);
            View tagView = LayoutInflater.from(mContext).inflate(R.layout.discovery_gonglue_tag_layout, null);
            final TextView tabText = (TextView) tagView.findViewById(R.id.tab);
            tabText.setText(tab.getName());
            final ImageView tabIcon = (ImageView) tagView.findViewById(R.id.tab_select_image);
            // A tap restyles the tabs, stores the tab's id as subjectType, then refetches the grid
            // for that id; the order matters because loadThemes reads subjectType when it is
            // called.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(tabText, tabIcon);
                    subjectType = tab.getId();
                    loadThemes();
                    MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_SubjectType");

                }
            });
            // The first tab is drawn in the selected style on every rebuild; the other tabs keep
            // the unselected look from their layout.
            if (i == 0) {
                tabText.setTextColor(mContext.getResources().getColor(R.color.ui_lib_common_white));
                tabText.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
                tabIcon.setVisibility(View.VISIBLE);
            }
            tabTexts.add(tabText);
            tabIcons.add(tabIcon);
            tagLayout.addView(tagView);
        }
    }

    /**
     * 今日推荐
     */
    private void renderRecommend() {
        // Cleared first because this runs after every successful fetch, and several fetches happen
        // per visit (onCreateView, onResume, visibility changes); without it rows would pile up.
        recommendLayout.removeAllViews();
        if (recommendList != null) {
            for (int i = 0; i < recommendList.size(); i++) {
                final DiscoveryTodayRecommendEntity item = recommendList.get(i);
                View layout = LayoutInflater.from(mContext).inflate(R.layout.discovery_recommend_layout, null);
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                // The same placeholder is used while loading, for an empty URL and on failure, and
                // images are cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.icons_padding_banner) // resource or drawable
                        .showImageForEmptyUri(R.drawable.icons_padding_banner) // resource or drawable
                        .showImageOnFail(R.drawable.icons_padding_banner) // resource or drawable
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();
                ImageLoader.getInstance().displayImage(item.getHeadImg(), image, options);
                ((TextView) layout.findViewById(R.id.title)).setText(item.getTitle());
                ((TextView) layout.findViewById(R.id.time)).setText(item.getPublishTime());
                ((TextView) layout.findViewById(R.id.read_count)).setText(String.valueOf(item.getReadCount()));
                ((TextView) layout.findViewById(R.id.pinglun_count)).setText(String.valueOf(item.getCommentCount()));
                TextView tagText = (TextView) layout.findViewById(R.id.tag);
                if (item.getTagList() != null) {
                    // Joins the comma-separated tags with tab characters: "a,b,c" becomes
                    // "a\tb\tc". Because an empty running value is replaced rather than extended,
                    // a leading empty part disappears: ",b" gives "" then "b". When the tag list
                    // is null the view keeps the text from its layout.
                    String[] tagArray = item.getTagList().split(",");
                    String tag = "";
                    if (tagArray != null) {
                        for (int j = 0; j < tagArray.length; j++) {
                            if (TextUtils.isEmpty(tag)) {
                                tag = tagArray[j];
                            } else {
                                tag = tag + "\t" + tagArray[j];
                            }
                        }
                    }
                    tagText.setText(tag);
                }
                ImageView vidioImage = (ImageView) layout.findViewById(R.id.shipin);
                // A type of 1 shows the video marker; every other type hides it.
                if (item.getType() == 1) {
                    vidioImage.setVisibility(View.VISIBLE);
                } else {
                    vidioImage.setVisibility(View.GONE);
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_ReadRcmdList");
                        // Type 0 opens the article screen with a StudyEntity carrying only the
                        // article id. Type 1 opens the URL in BrowserActivity without an action
                        // bar. Any other type does nothing beyond the analytics event.
                        if (item.getType() == 0) {
                            StudyEntity study = new StudyEntity();
                            study.setArticleId(item.getId());
                            ArticleActivity.start(getActivity(), study);
                        } else if (item.getType() == 1) {
                            BrowserParamEntity param = new BrowserParamEntity();
                            param.setUrl(item.getUrl());
                            param.setShowActionBar(false);
                            param.setOpenFastClose(true);
                            BrowserActivity.start(getActivity(), param);
                        }
                    }
                });
                recommendLayout.addView(layout);
            }

        }
    }

    /**
     * 听保险
     */
    private void renderTingbaoxian() {
        // Rebuilds every audio row from tingbaoxianList, and expects that list to have been filled
        // by loadTingbaoxian. Both broadcast receivers call this too, so the rows are cleared
        // before each rebuild.
        tingbaoxianLayout.removeAllViews();
        tingbaoxianIcons.clear();
        for (int i = 0; i < tingbaoxianList.size(); i++) {
            final UnderstandInsuranceIn5MinEntity item = tingbaoxianList.get(i);
            // The first row uses its own layout and is the only row whose header image is shown.
            if (i == 0) {
                tingbaoxianView = LayoutInflater.from(mContext).inflate(R.layout.discovery_tingbaoxian_layout_tou, null);
            } else {
                tingbaoxianView = LayoutInflater.from(mContext).inflate(R.layout.discovery_tingbaoxian_layout, null);
            }
            final ImageView playIcon = (ImageView) tingbaoxianView.findViewById(R.id.bofang);
            TextView title = (TextView) tingbaoxianView.findViewById(R.id.title);
            TextView time = (TextView) tingbaoxianView.findViewById(R.id.time);
            TextView zhurenren = (TextView) tingbaoxianView.findViewById(R.id.zhujiangren);
            TextView tag = (TextView) tingbaoxianView.findViewById(R.id.tag);
            ImageView headerImage = (ImageView) tingbaoxianView.findViewById(R.id.header_image);
            title.setText(item.getTitle());
            time.setText(item.getDuration());
            tag.setText(item.getThemeName());
            if (i == 0) {
                headerImage.setVisibility(View.VISIBLE);
            } else {
                headerImage.setVisibility(View.GONE);
            }
            zhurenren.setText("主讲人：" + item.getLeture());
            // The image request is made only for a non-empty URL and uses rounded corners with
            // radius 10 and RGB_565 bitmaps; rows without a URL keep whatever their layout shows.
            if (!TextUtils.isEmpty(item.getHeadImg())) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icons_padding_home) // resource or drawable
                        .showImageForEmptyUri(R.drawable.icons_padding_home) // resource or drawable
                        .showImageOnFail(R.drawable.icons_padding_home) // resource or drawable
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(10))
                        .build();
                ImageLoader.getInstance().displayImage(item.getHeadImg(), headerImage, options);
            }
            // Item ids must be decimal integer strings, or parseInt throws NumberFormatException.
            // Example: after a broadcast with id 12 and typeAll 3, the row whose id is "12"
            // animates as playing. With typeAll 2, or with any other id, it shows the static icon.
            if (playId == Integer.parseInt(item.getId())) {      //广播中的条目与当前条目一致
                if (allType == 0) {
                    playIcon.setImageResource(R.drawable.icon_bofang);
                } else if (allType == 1) {
                    showPlayingIcon(playIcon);
                } else if (allType == 2) {
                    playIcon.setImageResource(R.drawable.icon_bofang);
                } else if (allType == 3) {
                    showPlayingIcon(playIcon);
                } else if (allType == 4) {
                    playIcon.setImageResource(R.drawable.icon_bofang);
                }
                Log.d("aaaaa", "id--" + playId + "mAllType--" + allType);
            } else {
                playIcon.setImageResource(R.drawable.icon_bofang);
            }


            // Copied into a final local so the click listener captures this row's index rather
            // than the loop variable.
            final int position = i;
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // playAudio runs first, so it sees the playType left by the last broadcast or
                    // click. The service is then started with the url, title, numeric id, row
                    // index and a discovery flag of 1, and playType is reset to 0 for the next
                    // click.
                    playAudio(item, position, playIcon);
                    final Intent intent = new Intent(getActivity(), VidioService.class);
                    if (item != null) {
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("id", Integer.parseInt(item.getId()));
                        intent.putExtra("index", position);
                        intent.putExtra("discovery", 1);
                    }
                    getActivity().startService(intent);
                    playType = 0;

                    // From API 23 on, the system overlay settings screen for this app's package
                    // opens only when all of these hold: getNum is below 1, getNum plus getNewNum
                    // is below 2, and overlay drawing is not yet allowed. Example: num 0 and
                    // newNum 1 gives a sum of 1, so the screen opens and setNum(1) blocks later
                    // prompts; num 0 and newNum 2 never prompts.
                    if (Build.VERSION.SDK_INT >= 23) {
                        overlayStateA = AppPreferences.getInstance().getNum();
                        overlayStateB = AppPreferences.getInstance().getNewNum();
                        if (overlayStateA < 1) {
                            if (overlayStateB + overlayStateA < 2) {
                                if (!Settings.canDrawOverlays(getActivity())) {
                                    try {
                                        final Intent intentA = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intentA.setData(Uri.parse("package:com.velvavex.agent"));
                                        startActivity(intentA);
                                        //每一次请求只进来一次
                                        AppPreferences.getInstance().setNum(1);
                                    } catch (ActivityNotFoundException e) {
                                        String s = e.getMessage();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            tingbaoxianIcons.add(playIcon);
            tingbaoxianLayout.addView(tingbaoxianView);
        }
    }

    /**
     * 选中标签
     */
    private void selectTab(TextView tabText, ImageView tabIcon) {
        // Every tab is first set to grey and unselected, then only the passed tab is set to cyan
        // and selected, so exactly one tab looks selected afterwards.
        if (tabTexts != null && tabIcons != null) {
            for (int i = 0; i < tabTexts.size(); i++) {
                TextView text = tabTexts.get(i);
                ImageView icon = tabIcons.get(i);
                text.setTextColor(mContext.getResources().getColor(R.color.ui_lib_ff666666));
                text.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r4_shape);
                icon.setVisibility(View.GONE);
            }
            tabText.setTextColor(mContext.getResources().getColor(R.color.ui_lib_common_white));
            tabText.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
            tabIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置播放图标
     */
    private void resetPlayIcons() {
        // Replacing each icon with the static drawable also drops any running animation, so after
        // playAudio calls this only the row it restyles animates.
        if (tingbaoxianIcons != null) {
            for (int i = 0; i < tingbaoxianIcons.size(); i++) {
                tingbaoxianIcons.get(i).setImageResource(R.drawable.icon_bofang);
            }
        }
    }

    /**
     * Sends the title through AgentApi.submitLog; both outcomes only write a debug log and leave
     * the screen unchanged.
     */
    private void submitLog(String title) {
        AgentApi.submitLog(title, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                Log.d("zzz", "onSuccess: ");
                if (response != null && response.getResult() != null) {
                    int status = response.getStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("zzz", "onSuccess: 2222");
            }
        });
    }


    /**
     * 加载banner轮播图
     */
    private void loadBanners() {
        // On a status of 1 with a list the banner receives the new entries; on failure or any
        // other status it keeps what it already shows.
        AgentApi.getStudyBanners("2x", new ResponseCallback<SimpleJsonEntity<List<StudyBannerEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyBannerEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    bannerView.setEntities(response.getList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 加载保险大学
     */
    private void loadMedical() {
        // Saves the category list and maps it onto the four fixed panels; any other outcome leaves
        // the panels as they were.
        AgentApi.getDiscoveryMedical(new ResponseCallback<SimpleJsonEntity<List<DiscoveryMedicalEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DiscoveryMedicalEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    DiscoveryPageFragment.this.medicalList = response.getList();
                    renderMedical();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 加载主题
     */
    private void loadThemes() {
        // The tab id is read when the request is made, so a response always belongs to the tab
        // that was selected at that moment, even if another tab was tapped since.
        AgentApi.getThemeList(subjectType, new ResponseCallback<SimpleJsonEntity<List<ThemeListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ThemeListEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    themeList = response.getList();
                    // The field and the adapter receive the same new list, which keeps grid
                    // positions and click lookups in step.
                    themeAdapter.setThemes(themeList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 加载主题标签
     */
    private void loadTabs() {
        // A successful response rebuilds the whole tab row, which also restyles the first tab as
        // selected.
        AgentApi.getThemeTabs(new ResponseCallback<SimpleJsonEntity<List<ThemeTabEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ThemeTabEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    tabList = response.getList();
                    renderTags();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 加载今日推荐
     */
    private void loadRecommend() {
        // Responses from overlapping calls may arrive in any order; each success replaces the list
        // and redraws the section as a whole.
        AgentApi.getTodayRecommend(pageNum, pageSize, new ResponseCallback<SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    recommendList = response.getList();
                    renderRecommend();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 加载听保险
     */
    private void loadTingbaoxian() {
        // Assigning the list before rendering matters because renderTingbaoxian, and the broadcast
        // receivers that call it, read the field.
        AgentApi.getUnderstandInsuranceIn5Min(new ResponseCallback<SimpleJsonEntity<List<UnderstandInsuranceIn5MinEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<UnderstandInsuranceIn5MinEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    tingbaoxianList = response.getList();
                    renderTingbaoxian();
                    Log.d("aaaa", "addTingBaoXianView:");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 初始化主题列表
     */
    private void initThemeList() {
        // Creates a fresh empty list and adapter on each call, so the grid stays blank until the
        // loadThemes started right after it returns.
        themeList = new ArrayList<>();
        themeAdapter = new DiscoveryStrategyAdapter(mContext, themeList);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes themeList, which loadThemes keeps identical to the adapter's
                // list. Type 0 opens the article detail, 1 the voice detail and 2 the video
                // detail; any other type opens the item's URL in the browser with an empty title
                // and no action bar.
                ThemeListEntity item = themeList.get(i);
                if (item.getType() == 0) {
                    ArticleThemeDetailInfoActivity.start(getActivity(), item);
                } else if (item.getType() == 1) {
                    VoiceDetailInfoActivity.start(getActivity(), item);
                } else if (item.getType() == 2) {
                    VidioDetailInfoActivity.start(getActivity(), item);
                } else {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(item.getUrl());
                    param.setTitle("");
                    param.setShowActionBar(false);
                    param.setOpenFastClose(true);
                    BrowserActivity.start(getActivity(), param);
                }
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Subject");
            }
        });
    }

    /**
     * 绑定页面元素，设置事件
     */
    private void bindViews() {
        // Every lookup here must finish before any render or load callback runs, because those
        // read these fields; onCreateView calls this first for that reason.
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        themeGrid = (NoScrollGridview) rootView.findViewById(R.id.grid_view);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.tuijian_list_layout);
        tingbaoxianLayout = (LinearLayout) rootView.findViewById(R.id.tingbaoxian_list_layout);
        bannerView = (DiscoveryPageBannerScrollView) rootView.findViewById(R.id.discoveryPageBannerScrollView);
        rootView.findViewById(R.id.sousuo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultForTabActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Search");
            }
        });
        rootView.findViewById(R.id.xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Message");
                // Logged-in users go to the message screen; anyone else is sent to the SMS-code
                // login screen.
                if (LoginCache.getInstance().isLoggedIn()) {
                    InformationActivity.start(getActivity());
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
            }
        });
        playAudioLayout = rootView.findViewById(R.id.play_audio_layout);
        playStatusImage = (ImageView) rootView.findViewById(R.id.bofang_status_audio_image);
        cancelLayout = rootView.findViewById(R.id.cancel_layout);
        currTitle = (TextView) rootView.findViewById(R.id.curr_title);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.tag_layout);
        tvAll = (TextView) rootView.findViewById(R.id.tv_all);
        rlAll = (RelativeLayout) rootView.findViewById(R.id.rl_all);
        rlAll.setOnClickListener(this);

        titleShenguxian = (TextView) rootView.findViewById(R.id.title_shenguxian);
        countShenguxian = (TextView) rootView.findViewById(R.id.count_shenguxian);
        jiantouShenguxian = (LinearLayout) rootView.findViewById(R.id.jiantou_shenguxian);
        shengguxianLayout = (LinearLayout) rootView.findViewById(R.id.shengguxian_layout);
        titleLicaixian = (TextView) rootView.findViewById(R.id.title_licaixian);
        countLicaixian = (TextView) rootView.findViewById(R.id.count_licaixian);
        licaixianArrow = (LinearLayout) rootView.findViewById(R.id.jiantou_licaixian);
        licaixianLayout = (LinearLayout) rootView.findViewById(R.id.licaixian_layout);
        jibingxianTitle = (TextView) rootView.findViewById(R.id.title_jibingxian);
        jibingxianCount = (TextView) rootView.findViewById(R.id.count_jibingxian);
        jibingxianArrow = (LinearLayout) rootView.findViewById(R.id.jiantou_jibingxian);
        jibingxianLayout = (LinearLayout) rootView.findViewById(R.id.jibingxian_layout);
        caichanxianTitle = (TextView) rootView.findViewById(R.id.title_caichanxian);
        caichanxianCount = (TextView) rootView.findViewById(R.id.count_caichanxian);
        caichanxianArrow = (LinearLayout) rootView.findViewById(R.id.jiantou_caichanxian);
        caichanxianLayout = (LinearLayout) rootView.findViewById(R.id.caichanxian_layout);

        rootView.findViewById(R.id.look_over_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoNiuRecommondReadActivity.start(mContext);
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_ReadRcmdMore");
            }
        });
        rootView.findViewById(R.id.tingbaoxian_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FiveMinutesAllActivity.start(mContext);
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_InsAudioMore");
            }
        });
        // Only hides the floating play bar; the playback service keeps running.
        rootView.findViewById(R.id.shanchu_float_win).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudioLayout.setVisibility(View.GONE);
            }
        });
        // Does nothing to playback until playAudio has recorded an audio. If the player reports
        // paused, it starts the service in the foreground again with the current url, title and
        // index; otherwise it stops it. stopService finds the service by its component, so those
        // extras play no part in stopping. Both analytics events fire in every case.
        playStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAudio != null && currentPlayIcon != null) {
                    final Intent intent = new Intent(getActivity(), VidioService.class);
                    if (currentAudio != null) {
                        if (MediaPlayManager.getInstance().isPaused()) {        //判断为暂停状态
                            intent.putExtra("url", currentAudio.getUrl());
                            intent.putExtra("title", currentAudio.getTitle());
                            intent.putExtra("index", currentIndex);
                            ContextCompat.startForegroundService(getActivity(), intent);
                        } else {
                            intent.putExtra("url", currentAudio.getUrl());
                            intent.putExtra("title", currentAudio.getTitle());
                            intent.putExtra("index", currentIndex);
                            getActivity().stopService(intent);
                        }
                    }
                }
                MobclickAgent.onEvent(getActivity(), "click_InsAudio_InsAudioPage_InsAudioSub");
                MobclickAgent.onEvent(getActivity(), "click_InsAudio_InsAudioPage_InsAudioList");
            }
        });
    }

    /**
     * 播放音频
     */
    private void playAudio(UnderstandInsuranceIn5MinEntity item, int index, ImageView playIcon) {
        // Records the tapped item, index and icon, then clears every row icon before choosing a
        // new look for the tapped one.
        currentAudio = item;

        currentIndex = index;
        currentPlayIcon = playIcon;
        resetPlayIcons();
        // For the player's current source: while playing, playType 0, 1 or 3 shows the playing
        // animation and anything else the loading one. While not playing, 0 or 2 shows playing and
        // anything else loading, and a paused player then overrides this with the static icon.
        // Example: source 2, paused, playType 0 ends on the static icon. A different source always
        // shows loading.
        if (MediaPlayManager.getInstance().isSourceId(index)) {//是否是当前的item
            if (MediaPlayManager.getInstance().isPlaying()) {   //是否在播放中
                if (playType == 3) {
                    showPlayingIcon(playIcon);
                } else if (playType == 0) {
                    showPlayingIcon(playIcon);
                } else if (playType == 1) {
                    showPlayingIcon(playIcon);
                } else {
                    showLoadingIcon(playIcon);
                }
                Log.d("aaaaa", "fff播放了3");
            } else {
                if (playType == 2) {
                    showPlayingIcon(playIcon);
                } else if (playType == 0) {
                    showPlayingIcon(playIcon);
                } else {
                    showLoadingIcon(playIcon);
                }
                if (MediaPlayManager.getInstance().isPaused()) {    //是否暂停中
                    playIcon.setImageResource(R.drawable.icon_bofang);
                    Log.d("aaaaa", "fff播放了");
                }
            }
        } else {
            showLoadingIcon(playIcon);
            Log.d("aaaaa", "加载");
        }
    }

    /**
     * 注册刷新播放列表广播接收器
     */
    private void registerPlayReceiver() {
        // Listens for the discovery-page refresh action and stores type, index and who, each
        // defaulting to 0. The redraw that follows draws row icons from playId and allType only,
        // so the new playType matters only on the next tap.
        discoveryReceiver = new RefreshBroadcastReceiver();
        discoveryReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                playType = intent.getIntExtra("type", 0);
                Log.d("aaaa", "onClick: type--" + playType);
                receivedIndex = intent.getIntExtra("index", 0);
                who = intent.getIntExtra("who", 0);
                renderTingbaoxian();
            }
        });
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
        // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this
        // app's process reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(discoveryReceiver, intentFilter);
    }

    /**
     * Keeps the typeAll and id extras, then redraws the audio rows. A broadcast without an id
     * leaves playId at 0, which matches only an item whose id is "0".
     */
    private void registerAllReceiver() {
        allReceiver = new RefreshBroadcastReceiver();
        allReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                allType = intent.getIntExtra("typeAll", 0);
                playId = intent.getIntExtra("id", 0);
                Log.d("aaaa1", "id--" + playId + "mAllType--" + allType);
                renderTingbaoxian();
            }
        });
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(allReceiver, intentFilter);
    }

    /**
     * 渲染保险大学栏目
     */
    private void renderMedical() {
        // Assigns positions 0 to 3 to fixed panels. Entries past index 3 are ignored, and with
        // fewer than four entries the remaining panels keep their layout defaults.
        if (medicalList != null) {
            for (int i = 0; i < medicalList.size(); i++) {
                final DiscoveryMedicalEntity item = medicalList.get(i);
                if (i == 0) {
                    bindMedicalItem(titleShenguxian, countShenguxian, jiantouShenguxian, shengguxianLayout, item);
                } else if (i == 2) {      //理财险
                    bindMedicalItem(titleLicaixian, countLicaixian, licaixianArrow, licaixianLayout, item);
                } else if (i == 1) {      //疾病险
                    bindMedicalItem(jibingxianTitle, jibingxianCount, jibingxianArrow, jibingxianLayout, item);
                } else if (i == 3) {      //财产险
                    bindMedicalItem(caichanxianTitle, caichanxianCount, caichanxianArrow, caichanxianLayout, item);
                }
            }
        }


    }

    /**
     * 绑定保险大学栏目，子分类最多显示两个，末尾追加"..."
     */
    private void bindMedicalItem(TextView titleView, TextView countView, LinearLayout arrowLayout, LinearLayout childlayout, final DiscoveryMedicalEntity item) {
        // The count is shown followed by a fixed suffix. Tapping the arrow opens MedicineActivity
        // for this item's type.
        titleView.setText(item.getName());
        countView.setText(item.getCount() + "款相关产品");
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicineActivity.startWithType(mContext, item.getType());
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_InsCollegeType");
            }
        });
        // Shows at most two child names and then always adds "...". For example, "A,B,C" gives A,
        // B, ...; "A" gives A, ...; a null child list leaves the layout empty after clearing.
        String childlist = item.getChildList();
        childlayout.removeAllViews();
        if (childlist != null) {
            String[] names = childlist.split(",");
            if (names != null) {
                int count = names.length;
                if (count > 2)
                    count = 2;
                for (int i = 0; i < count; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.textview_instype_layout, null);
                    TextView nameView = (TextView) view.findViewById(R.id.name);
                    nameView.setText(names[i]);
                    childlayout.addView(view);
                }
                View view = LayoutInflater.from(mContext).inflate(R.layout.textview_instype_layout, null);
                TextView nameView = (TextView) view.findViewById(R.id.name);
                nameView.setText("...");
                childlayout.addView(view);
            }
        }
    }

    /**
     * 更新播放条
     */
    private void updatePlayBar() {
        // Makes the bar visible. While playing it shows the pause image and hides the cancel area;
        // otherwise it shows the play image and shows the cancel area. The title comes from
        // currentTitle.
        playAudioLayout.setVisibility(View.VISIBLE);
        if (MediaPlayManager.getInstance().isPlaying()) {
            playStatusImage.setImageResource(R.drawable.icon_bofangqi_zanting);
            cancelLayout.setVisibility(View.GONE);
        } else {
            playStatusImage.setImageResource(R.drawable.icon_bofangqi_bofang);
            cancelLayout.setVisibility(View.VISIBLE);
        }
        currTitle.setText(currentTitle);
    }

    /**
     * 显示加载图标
     */
    private void showLoadingIcon(ImageView imageView) {
        // The cast requires the drawable resource to be an animation list; start is skipped when
        // the animation is already running, so repeated calls do not restart it.
        imageView.setImageResource(R.drawable.discovery_load_audio_animation);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    /**
     * 显示播放图标
     */
    private void showPlayingIcon(ImageView imageView) {
        // Follows the same rules as showLoadingIcon but uses the playing animation; resetPlayIcons
        // or a rebuild replaces it with the static icon.
        imageView.setImageResource(R.drawable.discovery_play_audio_animation);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the full theme list for the selected tab and stores that tab id in preferences
        // through setTab.
        if (v.getId() == R.id.rl_all) {
            FoundAllActivity.start(getActivity(), subjectType);
            AppPreferences.getInstance().setTab(subjectType);
            Log.d("abcd", "onClick: 222---" + AppPreferences.getInstance().getDefaultPageIndex());
            MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_SubjectMore");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. The view is inflated and flagged, then views are bound, and the
        // adapter is created once themeGrid exists. Receivers are registered before the audio list
        // loads, and only then are the network fetches started.
        rootView = inflater.inflate(R.layout.fragment_discovery_page, container, false);
        isViewCreated = true;
        bindViews();
        initThemeList();
        registerPlayReceiver();
        registerAllReceiver();
        loadBanners();
        loadTingbaoxian();
        Log.d("abcd", "onCreateView:");
        loadRecommend();
        loadTabs();
        loadThemes();
        loadMedical();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters exactly the two receivers created in onCreateView before the base class
        // tears the view down.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(discoveryReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(allReceiver);
        Log.d("aaaa", "onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the tab id from preferences, rebuilds the empty grid adapter, refetches every
        // section and hides the play bar. On first display this runs after onCreateView, so each
        // endpoint is requested twice; the render methods clear their containers, which keeps
        // duplicates off the screen.
        subjectType = AppPreferences.getInstance().getDefaultPageIndex();     //返回当前的主题
        initThemeList();
        loadBanners();
        loadTingbaoxian();
        loadRecommend();
        loadTabs();
        loadThemes();
        loadMedical();
        playAudioLayout.setVisibility(View.GONE);

        Log.d("abcd", "setUserVisibleHint: 2222");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the view exists and the page becomes visible. It performs the same reload
        // as onResume, without hiding the play bar.
        if (isViewCreated && isVisibleToUser) {
            subjectType = AppPreferences.getInstance().getDefaultPageIndex();
            initThemeList();
            loadBanners();
            loadTingbaoxian();
            loadRecommend();
            loadTabs();
            loadThemes();
            loadMedical();
            Log.d("abcd", "setUserVisibleHint: 111");
        }
    }
}
