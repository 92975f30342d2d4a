/*
 * Builds and refreshes a scrolling discovery page: a banner strip, a featured theme, three audio
 * items with play icons, three theme cards, a recommended list, selectable theme tabs over a theme
 * grid, and four category cards. Each of these is filled from its own asynchronous AgentApi
 * request. Each load method keeps a response only when it is non-null with status 1, stores it in
 * a field and calls the render method that rebuilds that section. Loading runs from onCreateView,
 * again from onResume, and from setUserVisibleHint once the view exists; the last two first take
 * tabId from AppPreferences. Tapping an audio icon sends that item to VidioService, stores all
 * audio items as the playlist in AppPreferences and may open the overlay-permission screen. Two
 * local broadcast receivers write playType, allType, playId and currentIndex, which
 * renderTingbaoxian reads to choose the play-icon drawables, and one of them starts the next
 * playlist entry when allType is 4.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import com.velvavex.agent.activity.FoundAllActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.activity.SearchResultForTabActivity;
import com.velvavex.agent.activity.TwoMinVoiceActivity;
import com.velvavex.agent.activity.VidioDetailInfoActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.activity.WoNiuRecommondReadActivity;
import com.velvavex.agent.adapter.DiscoveryStrategyAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DiscoveryMedicalEntity;
import com.velvavex.agent.entity.DiscoveryPageTwoMinEntity;
import com.velvavex.agent.entity.DiscoveryTodayRecommendEntity;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.entity.ThemeTabEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.DiscoveryPageBannerScrollView;
import com.velvavex.agent.view.NoScrollGridview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Serves as the click listener for the views that initViews registers with this; every other
 * clickable view gets its own anonymous listener.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Layout inflated in onCreateView; initViews looks up every view through it, so initViews can
     * only run after inflation.
     */
    private View rootView;
    private TextView primeTitle;
    private TextView primeReadCount;
    private ImageView playStatusImage;
    private View cancelLayout;
    private TextView currTitle;
    private TextView primeContent;
    private ImageView player1Icon;
    private ImageView player2Icon;
    private ImageView player3Icon;
    private TextView audioTitle1;
    private TextView audioTitle2;
    private TextView audioTitle3;

    private TextView themeTitle1;
    private TextView themeTitle2;
    private TextView themeTitle3;
    private TextView themeCount1;
    private TextView themeCount2;
    private TextView themeCount3;

    private ImageView themeImage1;
    private ImageView themeImage2;
    private ImageView themeImage3;
    private LinearLayout tingbaoxian1;
    private LinearLayout tingbaoxian2;
    private LinearLayout tingbaoxian3;
    private LinearLayout layoutLicaixian;
    private LinearLayout arrowLicaixian;
    private LinearLayout layoutJibingxian;
    private LinearLayout arrowJibingxian;
    private LinearLayout layoutCaichanxian;
    private LinearLayout arrowCaichanxian;
    private LinearLayout layoutShenguxian;
    private LinearLayout arrowShenguxian;

    private TextView titleShenguxian;
    private TextView countShenguxian;

    private TextView titleLicaixian;
    private TextView countLicaixian;

    private TextView titleJibingxian;
    private TextView countJibingxian;

    private TextView titleCaichanxian;
    private TextView countCaichanxian;
    private LinearLayout tingbaoxianLayout;
    private LinearLayout tagLayout;
    private LinearLayout recommendLayout;
    private NoScrollGridview themeGrid;

    private ScrollView scrollView;

    /**
     * Null until loadTwoMinData succeeds; every reader checks it first, so the play icons, theme
     * images and featured layout do nothing on tap before the first response arrives.
     */
    private DiscoveryPageTwoMinEntity twoMinEntity;
    /**
     * Last medical list received; renderMedical reads it by position, and it stays null if every
     * request fails.
     */
    private List<DiscoveryMedicalEntity> medicalList = null;

    /**
     * A fixed first page with three items is requested for the recommended list; nothing in this
     * class changes either value, so the section only ever shows what one call returns.
     */
    private int pageNum = 1;
    private int pageSize = 3;

    /**
     * Shared by the adapter and the grid click listener: loadThemes replaces this field with the
     * response list and passes that same list to setThemes, so onItemClick positions index the
     * list the adapter was last given.
     */
    private List<ThemeListEntity> themes;
    private List<DiscoveryTodayRecommendEntity> recommendList;
    /**
     * Tab entities from the last successful loadTabs; addTabs builds one view per entry.
     */
    private List<ThemeTabEntity> tabs;

    private DiscoveryPageBannerScrollView bannerView;

    /**
     * The three play icons in positions 0 to 2, refilled by initViews; resetPlayIcons walks this
     * list.
     */
    private List<ImageView> playIcons = new ArrayList<>();
    // local broadcast
    private RefreshBroadcastReceiver discoveryReceiver;
    /**
     * discoveryReceiver handles the discovery-page action and allReceiver the refresh-all action;
     * each register method unregisters its previous instance first, so repeated registration
     * leaves one live receiver of each kind.
     */
    private RefreshBroadcastReceiver allReceiver;

    private int receivedIndex;
    private int receivedWho;
    /**
     * The last "type" extra from the discovery-page broadcast; each play tap resets it to 0, and
     * startPlayback reads it to choose the loading or the playing animation.
     */
    private int playType = 0;
    /**
     * The last "typeAll" extra from the refresh-all broadcast; renderTingbaoxian branches on the
     * values 0 to 4, and the receiver advances the playlist itself when the value is 4.
     */
    private int allType = 0;
    /**
     * The id from the refresh-all broadcast, starting at 0; renderTingbaoxian compares it with the
     * three audio ids to find the icon it concerns.
     */
    private int playId = 0;
    private TextView tvAll;
    private RelativeLayout rlAll;

    /**
     * Parallel lists: index i of tabTexts and index i of tabIcons always belong to the same tab
     * view, because addTabs clears both lists and appends to them together.
     */
    private List<TextView> tabTexts = new ArrayList<>();
    private List<ImageView> tabIcons = new ArrayList<>();
    private DiscoveryStrategyAdapter themeAdapter;
    /**
     * Position in the stored playlist; it persists between broadcasts, so a search that finds no
     * match starts from the previous value.
     */
    private int playlistIndex;

    private RelativeLayout primeLayout;
    /**
     * Copies of two AppPreferences counters, read just before the overlay-permission check in the
     * play-tap handlers.
     */
    private int num;
    private int newNum;

    /**
     * Id of the selected theme tab, starting at 1; onResume and setUserVisibleHint overwrite it
     * with the stored default page index before tabs and themes load.
     */
    private int tabId = 1;
    /**
     * Floating audio bar; onResume hides it, and so does its close button.
     */
    private View playAudioLayout;

    /**
     * Rebuilds the tab strip from tabs. tabTexts and tabIcons are cleared first so their indexes
     * stay aligned with the new views, and selectTab relies on the two lists having the same
     * length.
     */
    private void addTabs() {
        tagLayout.removeAllViews();
        tabTexts.clear();
        tabIcons.clear();
        for (int i = 0; i < tabs.size(); i++) {
            ThemeTabEntity entity = tabs.get(i);
            // Each tab is inflated separately; the listener below captures this row's title and
            // icon views and its entity, not loop variables.
            final View view = LayoutInflater.from(context).inflate(R.layout.discovery_gonglue_tag_layout, null);
            final TextView titleView = (TextView) view.findViewById(R.id.tab);
            titleView.setText(entity.getName());
            final ImageView iconView = (ImageView) view.findViewById(R.id.tab_select_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters: selectTab restyles the tab, tabId changes, and only then
                    // does loadThemes read tabId, so the grid request uses the tapped tab's id.
                    selectTab(titleView, iconView);
                    tabId = entity.getId();
                    loadThemes();
                    MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_SubjectType");

                }
            });
            // The tab whose id matches tabId is drawn selected at build time.
            if (entity.getId() == tabId) {
                titleView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_white));
                titleView.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
                iconView.setVisibility(View.VISIBLE);
            }
            // Appended in the same order as the views are added to tagLayout, which keeps both
            // lists indexed by tab position.
            tabTexts.add(titleView);
            tabIcons.add(iconView);
            tagLayout.addView(view);
        }
    }

    /**
     * Clears recommendLayout and inflates one row per recommendList entry; a null list leaves the
     * section empty.
     */
    private void addRecommendItems() {
        recommendLayout.removeAllViews();
        if (recommendList != null) {
            for (int i = 0; i < recommendList.size(); i++) {
                final DiscoveryTodayRecommendEntity entity = recommendList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.discovery_recommend_layout, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // The options are built again for every row. The same placeholder drawable shows
                // while loading, for an empty URL and on failure, and images are cached both in
                // memory and on disk.
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.icons_padding_banner)
                        .showImageForEmptyUri(R.drawable.icons_padding_banner)
                        .showImageOnFail(R.drawable.icons_padding_banner)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();
                // ImageLoader fetches asynchronously and fills the row's image view when the
                // download finishes.
                ImageLoader.getInstance().displayImage(entity.getHeadImg(), image, displayImageOptions);
                TextView titleView = (TextView) view.findViewById(R.id.title);
                titleView.setText(entity.getTitle());
                TextView publishTime = (TextView) view.findViewById(R.id.time);
                publishTime.setText(entity.getPublishTime());
                TextView readCount = (TextView) view.findViewById(R.id.read_count);
                // String.valueOf is required because TextView.setText with a bare int treats the
                // number as a string resource id.
                readCount.setText(String.valueOf(entity.getReadCount()));
                TextView pinglunCount = (TextView) view.findViewById(R.id.pinglun_count);
                pinglunCount.setText(String.valueOf(entity.getCommentCount()));
                TextView tagView = (TextView) view.findViewById(R.id.tag);
                if (entity.getTagList() != null) {
                    // Joins the comma-separated tags with tab characters, e.g. "a,b" becomes "a",
                    // a tab, then "b". A piece is prefixed with a tab only once tags is non-empty,
                    // so ",a" yields "a", while "a,,b" keeps the blank piece as two tabs. If
                    // getTagList is null, tagView keeps the text from the layout.
                    String[] tagList = entity.getTagList().split(",");
                    String tags = "";
                    if (tagList != null) {
                        for (int j = 0; j < tagList.length; j++) {
                            if (TextUtils.isEmpty(tags)) {
                                tags = tagList[j];
                            } else {
                                tags += "\t" + tagList[j];
                            }
                        }
                    }
                    tagView.setText(tags);
                }

                ImageView shipin = (ImageView) view.findViewById(R.id.shipin);
                if (entity.getType() == 1) { // type 0:文章1:视频
                    shipin.setVisibility(View.VISIBLE);
                } else {
                    shipin.setVisibility(View.GONE);
                }

                // The row click reports an analytics event, then type 0 opens ArticleActivity with
                // a StudyEntity carrying only the article id, and type 1 opens the entity URL in
                // BrowserActivity with no action bar and fast close on; other types only report
                // the event.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_ReadRcmdList");
                        if (entity.getType() == 0) {
                            StudyEntity studyEntity = new StudyEntity();
                            studyEntity.setArticleId(entity.getId());
                            ArticleActivity.start(getActivity(), studyEntity);
                        } else if(entity.getType() == 1){
                            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                            browserParamEntity.setUrl(entity.getUrl());
                            browserParamEntity.setShowActionBar(false);
                            browserParamEntity.setOpenFastClose(true);
                            BrowserActivity.start(getActivity(), browserParamEntity);
                        }
                    }
                });
                recommendLayout.addView(view);
            }
        }
    }

    /**
     * Chooses the drawables of the three play icons from twoMinEntity, playId and allType. It
     * first sets currentIndex to the last position whose audio id equals playId; if no id matches,
     * currentIndex keeps whatever a tap or receiver set earlier.
     */
    private void renderTingbaoxian() {
        // nothing to render before the two-minute data has loaded
        if (twoMinEntity == null || twoMinEntity.getThreeAudio() == null) {
            return;
        }

        for (int i = 0; i < twoMinEntity.getThreeAudio().size(); i++) {
            if (playId == twoMinEntity.getThreeAudio().get(i).getId()) {
                currentIndex = i;
                Log.d("abcd", "addTingBaoXianView: mIndex" + currentIndex);
            }
        }

        // A currentIndex above 2 has no icon of its own, so all three icons fall back to
        // icon_bofang.
        if (currentIndex > 2) {
            player1Icon.setImageResource(R.drawable.icon_bofang);
            player2Icon.setImageResource(R.drawable.icon_bofang);
            player3Icon.setImageResource(R.drawable.icon_bofang);
        } else if (playId == twoMinEntity.getThreeAudio().get(currentIndex).getId()) {
            Log.d("aaaa5", "addTingBaoXianView: " + twoMinEntity.getThreeAudio().get(currentIndex).getId());
            // allType 0, 2 and 4 all reset only the matching icon to icon_bofang and leave the
            // other two unchanged.
            if (allType == 0) {
                if (currentIndex == 0) {
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 1) {
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 2) {
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                }
            } else if (allType == 1) {
                if (currentIndex == 0) {
                    showPlayingIcon(player1Icon);
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 1) {
                    showPlayingIcon(player2Icon);
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 2) {
                    showPlayingIcon(player3Icon);
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                }
            } else if (allType == 2) {
                if (currentIndex == 0) {
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 1) {
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 2) {
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                }
            } else if (allType == 3) {
                if (currentIndex == 0) {
                    showPlayingIcon(player1Icon);
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 1) {
                    showPlayingIcon(player2Icon);
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 2) {
                    showPlayingIcon(player3Icon);
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                }
            } else if (allType == 4) {
                if (currentIndex == 0) {
                    player1Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 1) {
                    player2Icon.setImageResource(R.drawable.icon_bofang);
                } else if (currentIndex == 2) {
                    player3Icon.setImageResource(R.drawable.icon_bofang);
                }
            }

            Log.d("aaaaa", "id--" + playId + "mAllType--" + allType);
        } else {
            // The entry at currentIndex does not carry playId, for example while playId is still
            // its starting 0 and no audio id is 0, so only that one icon is reset.
            if (currentIndex == 0) {
                player1Icon.setImageResource(R.drawable.icon_bofang);
            } else if (currentIndex == 1) {
                player2Icon.setImageResource(R.drawable.icon_bofang);
            } else if (currentIndex == 2) {
                player3Icon.setImageResource(R.drawable.icon_bofang);
            }
        }


    }

    /**
     * Gives every tab the gray unselected style with its icon hidden, then styles only the passed
     * title and icon as selected, so after a tap exactly one tab shows the cyan background.
     */
    private void selectTab(TextView title, ImageView icon) {
        if (tabTexts != null && tabIcons != null) {
            // 处理图标和标题文本颜色
            for (int i = 0; i < tabTexts.size(); i++) {
                TextView textView = tabTexts.get(i);
                ImageView imageView = tabIcons.get(i);
                textView.setTextColor(context.getResources().getColor(R.color.ui_lib_ff666666));
                textView.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r4_shape);
                imageView.setVisibility(View.GONE);
            }
            title.setTextColor(context.getResources().getColor(R.color.ui_lib_common_white));
            title.setBackgroundResource(R.drawable.bg_cyan_r4_shape);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets all three play icons to icon_bofang; startPlayback calls it first so that only the
     * tapped icon can end up animated.
     */
    private void resetPlayIcons() {
        if (playIcons != null) {
            for (int i = 0; i < playIcons.size(); i++) {
                ImageView imageView = playIcons.get(i);
                imageView.setImageResource(R.drawable.icon_bofang);
            }
        }
    }

    private void loadBanners() {
        // Requests banners with the "2x" argument and hands the list to bannerView only on status
        // 1; failures are ignored, so the banner keeps whatever it showed before.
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
     * A single response supplies the featured theme, the three audio items and the three theme
     * cards. Because the code indexes positions 0 to 2 directly, each non-null list must hold at
     * least three entries. The play icons are redrawn last.
     */
    private void loadTwoMinData() {
        AgentApi.getDiscoveryTwoMin(new
                                              ResponseCallback<SimpleJsonEntity<DiscoveryPageTwoMinEntity>>() {
                                                  @Override
                                                  public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<DiscoveryPageTwoMinEntity> response) {
                                                      if (response != null && response.getStatus() == 1) {
                                                          // Stored before the views are filled, so
                                                          // renderTingbaoxian, the tap handlers and
                                                          // allReceiver all read this response from here on.
                                                          twoMinEntity = response.getResult();
                                                          // 重点专题
                                                          if (response.getResult().getPrimeTheme() != null) {
                                                              primeTitle.setText(response.getResult().getPrimeTheme().getName());
                                                              // The empty-string concatenation turns the count
                                                              // into text so setText does not treat it as a
                                                              // resource id; a null content would display as the
                                                              // word null.
                                                              primeReadCount.setText("" + response.getResult().getPrimeTheme().getReadCount());
                                                              primeContent.setText("" + response.getResult().getPrimeTheme().getContent());

                                                          }

                                                          // 三分钟听保险
                                                          if (response.getResult().getThreeAudio() != null) {
                                                              audioTitle1.setText(response.getResult().getThreeAudio().get(0).getTitle());
                                                              audioTitle2.setText(response.getResult().getThreeAudio().get(1).getTitle());
                                                              audioTitle3.setText(response.getResult().getThreeAudio().get(2).getTitle());
                                                          }

                                                          if (response.getResult().getThemes() != null) {
                                                              // Image loads run only while the hosting activity is
                                                              // present, not finishing and not destroyed; the
                                                              // titles and counts below are set either way.
                                                              if (!isActivityInvalid(getActivity())) {
                                                                  // DiskCacheStrategy.SOURCE makes Glide cache the
                                                                  // original downloaded data, so reloads on resume can
                                                                  // come from disk.
                                                                  Glide.with(context).load(response.getResult().getThemes().get(0).getBigImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(themeImage1);
                                                                  Glide.with(context).load(response.getResult().getThemes().get(1).getBigImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(themeImage2);
                                                                  Glide.with(context).load(response.getResult().getThemes().get(2).getBigImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(themeImage3);
                                                              }

                                                              themeCount1.setText("" + response.getResult().getThemes().get(0).getReadCount());
                                                              themeCount2.setText("" + response.getResult().getThemes().get(1).getReadCount());
                                                              themeCount3.setText("" + response.getResult().getThemes().get(2).getReadCount());

                                                              themeTitle1.setText(response.getResult().getThemes().get(0).getName());
                                                              themeTitle2.setText(response.getResult().getThemes().get(1).getName());
                                                              themeTitle3.setText(response.getResult().getThemes().get(2).getName());

                                                          }

                                                          // Redraws the icons now that the audio ids exist,
                                                          // since any broadcast handled before this point
                                                          // returned early.
                                                          renderTingbaoxian();
                                                      }

                                                  }

                                                  @Override
                                                  public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                                                  }
                                              });
    }


    /**
     * On status 1, stores the category list and binds it to the four fixed cards; on failure, the
     * cards keep their previous content.
     */
    private void loadMedical() {
        AgentApi.getDiscoveryMedicalList(new ResponseCallback<SimpleJsonEntity<List<DiscoveryMedicalEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DiscoveryMedicalEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    medicalList = response.getList();
                    renderMedical();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void loadThemes() {
        // Reads tabId at call time; each successful response replaces both the themes field and
        // the adapter data.
        AgentApi.getThemeList(tabId, new ResponseCallback<SimpleJsonEntity<List<ThemeListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ThemeListEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    themes = response.getList();
                    themeAdapter.setThemes(themes);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    private void loadTabs() {
        // A successful response replaces tabs and rebuilds the whole strip, with the selection
        // drawn from the current tabId.
        AgentApi.getThemeTabs(new ResponseCallback<SimpleJsonEntity<List<ThemeTabEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ThemeTabEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    tabs = response.getList();
                    addTabs();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    private void loadRecommend() {
        // A successful response replaces recommendList and rebuilds every row; a failure leaves
        // the old rows in place.
        AgentApi.getTodayRecommendList(pageNum, pageSize, new ResponseCallback<SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    recommendList = response.getList();
                    addRecommendItems();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Creates a new empty list and adapter on every call and attaches them to the grid, so a
     * reload on resume or on becoming visible starts from an empty grid until loadThemes answers.
     */
    private void initThemeList() {
        themes = new ArrayList<>();
        themeAdapter = new DiscoveryStrategyAdapter(context, themes);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the themes field, which loadThemes keeps identical to the adapter's list,
                // so the position maps to the tapped cell.
                ThemeListEntity entity = themes.get(position);
                // Type 0 opens ArticleThemeDetailInfoActivity, 1 VoiceDetailInfoActivity and 2
                // VidioDetailInfoActivity. Any other value opens the entity URL in BrowserActivity
                // with an empty title and no action bar. The analytics event is sent after
                // whichever screen is started.
                if (entity.getType() == 0) {
                    ArticleThemeDetailInfoActivity.start(getActivity(), entity);
                } else if (entity.getType() == 1) {
                    VoiceDetailInfoActivity.start(getActivity(), entity);
                } else if (entity.getType() == 2) {
                    VidioDetailInfoActivity.start(getActivity(), entity);
                } else {
                    BrowserParamEntity params = new BrowserParamEntity();
                    params.setUrl(entity.getUrl());
                    params.setTitle("");
                    params.setShowActionBar(false);
                    BrowserActivity.start(getActivity(), params);
                }
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Subject");
            }
        });
    }

    /**
     * Looks up every view through rootView and wires the click listeners. It must run before
     * initThemeList, the receivers and the loads, because all of them use the fields it sets.
     */
    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        themeGrid = (NoScrollGridview) rootView.findViewById(R.id.grid_view);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.tuijian_list_layout);
        tingbaoxianLayout = (LinearLayout) rootView.findViewById(R.id.tingbaoxian_list_layout);
        bannerView = (DiscoveryPageBannerScrollView) rootView.findViewById(R.id.discoveryPageBannerScrollView);

        primeTitle = (TextView) rootView.findViewById(R.id.tv_discovery_tv1);
        TextView guanzhu = (TextView) rootView.findViewById(R.id.tv_discovery_tv3);
        primeContent = (TextView) rootView.findViewById(R.id.tv_discovery_tv2);
        guanzhu.setText("");
        primeReadCount = (TextView) rootView.findViewById(R.id.tv_discovery_num);

        audioTitle1 = (TextView) rootView.findViewById(R.id.tv_discovery_title1);
        audioTitle2 = (TextView) rootView.findViewById(R.id.tv_discovery_title2);
        audioTitle3 = (TextView) rootView.findViewById(R.id.tv_discovery_title3);

        audioTitle1.setOnClickListener(this);
        audioTitle2.setOnClickListener(this);
        audioTitle3.setOnClickListener(this);

        themeImage1 = (ImageView) rootView.findViewById(R.id.img_discovery1);
        themeImage2 = (ImageView) rootView.findViewById(R.id.img_discovery2);
        themeImage3 = (ImageView) rootView.findViewById(R.id.img_discovery3);

        player1Icon = (ImageView) rootView.findViewById(R.id.player_1);
        player2Icon = (ImageView) rootView.findViewById(R.id.player_2);
        player3Icon = (ImageView) rootView.findViewById(R.id.player_3);

        player1Icon.setOnClickListener(this);
        player2Icon.setOnClickListener(this);
        player3Icon.setOnClickListener(this);
        // Cleared first because initViews runs for each newly created view, and a recreated view
        // would otherwise leave the previous view's icons in the list.
        playIcons.clear();
        playIcons.add(player1Icon);
        playIcons.add(player2Icon);
        playIcons.add(player3Icon);

        themeImage1.setOnClickListener(this);
        themeImage2.setOnClickListener(this);
        themeImage3.setOnClickListener(this);

        tingbaoxian1 = rootView.findViewById(R.id.tingbaoxian_1);
        tingbaoxian2 = rootView.findViewById(R.id.tingbaoxian_2);
        tingbaoxian3 = rootView.findViewById(R.id.tingbaoxian_3);

        themeTitle1 = (TextView) rootView.findViewById(R.id.tv_discovery_tv4);
        themeTitle2 = (TextView) rootView.findViewById(R.id.tv_discovery_tv5);
        themeTitle3 = (TextView) rootView.findViewById(R.id.tv_discovery_tv6);

        themeCount1 = (TextView) rootView.findViewById(R.id.tv_discovery_num4);
        themeCount2 = (TextView) rootView.findViewById(R.id.tv_discovery_num5);
        themeCount3 = (TextView) rootView.findViewById(R.id.tv_discovery_num6);

        rootView.findViewById(R.id.sousuo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultForTabActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Search");

            }
        });

        // The message button sends logged-in users to InformationActivity and everyone else to the
        // login screen.
        rootView.findViewById(R.id.xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_Message");
                if (LoginCache.getInstance().isLoggedIn()) {
                    InformationActivity.start(getActivity());
                } else {
                    startActivity(LoginActivity.getStartIntent(getActivity()));
                }

            }
        });

        playAudioLayout = rootView.findViewById(R.id.play_audio_layout);
        playStatusImage = (ImageView) rootView.findViewById(R.id.bofang_status_audio_image);
        cancelLayout = rootView.findViewById(R.id.cancel_layout);

        currTitle = (TextView) rootView.findViewById(R.id.curr_title);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.tag_layout);
        tvAll = (TextView) rootView.findViewById(R.id.tv_all);
        rlAll = rootView.findViewById(R.id.rl_all);
        rlAll.setOnClickListener(this);

        titleShenguxian = (TextView) rootView.findViewById(R.id.title_shenguxian);
        countShenguxian = (TextView) rootView.findViewById(R.id.count_shenguxian);
        arrowShenguxian = (LinearLayout) rootView.findViewById(R.id.jiantou_shenguxian);
        layoutShenguxian = (LinearLayout) rootView.findViewById(R.id.shengguxian_layout);

        titleLicaixian = (TextView) rootView.findViewById(R.id.title_licaixian);
        countLicaixian = (TextView) rootView.findViewById(R.id.count_licaixian);
        arrowLicaixian = (LinearLayout) rootView.findViewById(R.id.jiantou_licaixian);
        layoutLicaixian = (LinearLayout) rootView.findViewById(R.id.licaixian_layout);

        titleJibingxian = (TextView) rootView.findViewById(R.id.title_jibingxian);
        countJibingxian = (TextView) rootView.findViewById(R.id.count_jibingxian);
        arrowJibingxian = (LinearLayout) rootView.findViewById(R.id.jiantou_jibingxian);
        layoutJibingxian = (LinearLayout) rootView.findViewById(R.id.jibingxian_layout);

        titleCaichanxian = (TextView) rootView.findViewById(R.id.title_caichanxian);
        countCaichanxian = (TextView) rootView.findViewById(R.id.count_caichanxian);
        arrowCaichanxian = (LinearLayout) rootView.findViewById(R.id.jiantou_caichanxian);
        layoutCaichanxian = (LinearLayout) rootView.findViewById(R.id.caichanxian_layout);
        primeLayout = rootView.findViewById(R.id.damengmnegzhuanti);
        primeLayout.setOnClickListener(this);

        rootView.findViewById(R.id.look_over_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoNiuRecommondReadActivity.start(context);
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_ReadRcmdMore");
            }
        });

        // Opens TwoMinVoiceActivity, which lists more audio than the three shown here.
        rootView.findViewById(R.id.tingbaoxian_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TwoMinVoiceActivity.class);
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_InsAudioMore");

            }
        });

        // Only hides the floating bar; playback state and the receivers are untouched.
        rootView.findViewById(R.id.shanchu_float_win).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudioLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断传入的Activity是不是无效（即destroy的）
     *
     * @return true表示无效
     */
    public static boolean isActivityInvalid(Activity activity) {
        // The SDK check guards isDestroyed, which exists only from API 17; below that, a destroyed
        // activity counts as valid unless it is finishing.
        return null == activity
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * Records the tapped entry in pendingEntity, currentIndex and pendingImage, resets all three
     * icons, then picks the tapped icon's drawable from MediaPlayManager's state and playType.
     */
    private void startPlayback(DiscoveryPageTwoMinEntity entity, int i, ImageView view) {
        pendingEntity = entity;
        currentIndex = i;
        pendingImage = view;
        resetPlayIcons();
        // Asks MediaPlayManager about position i as the source; any other source falls through to
        // the loading animation below.
        if (MediaPlayManager.getInstance().isSourceId(i)) {
            // 是同一首播放，判断是暂停还是播放中
            if (!MediaPlayManager.getInstance().isPlaying()) {
                // When the same source is not playing, playType 0 or 2 shows the playing animation
                // and any other value shows loading; a paused player then overrides either with
                // icon_bofang. Example: playType 1 while paused gives the loading animation, then
                // icon_bofang.
                if (playType == 2) {
                    showPlayingIcon(view);
                } else if (playType == 0) {
                    showPlayingIcon(view);
                } else {
                    // 加载中
                    showLoadingIcon(view);
                }
                if (MediaPlayManager.getInstance().isPaused()) {
                    view.setImageResource(R.drawable.icon_bofang);
                    Log.d("aaaaa", "fff播放了");
                }
            } else {
                // While the same source plays, playType 0, 1 or 3 shows the playing animation and
                // any other value, such as 2, shows loading.
                if (playType == 3) {
                    showPlayingIcon(view);
                } else if (playType == 0) {
                    showPlayingIcon(view);
                } else if (playType == 1) {
                    showPlayingIcon(view);
                } else {
                    // 加载中
                    showLoadingIcon(view);
                }
                Log.d("aaaaa", "fff播放了3");
            }
        } else {
            // 播放新的可以播放的音频
            showLoadingIcon(view);
            Log.d("aaaaa", "加载");
        }
    }

    private DiscoveryPageTwoMinEntity pendingEntity;
    /**
     * The audio position, 0 to 2, that the icons refer to. Play taps, startPlayback, both
     * receivers and renderTingbaoxian write it, and the tap handlers send it as the "index" extra.
     */
    private int currentIndex;
    private ImageView pendingImage;

    /**
     * Replaces any earlier discoveryReceiver, so registering from both onCreateView and onResume
     * keeps a single registration.
     */
    private void registerPlayReceiver() {
        if (discoveryReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
        }
        discoveryReceiver = new RefreshBroadcastReceiver();
        discoveryReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // A missing extra reads as 0 for type, index and who.
                playType = intent.getIntExtra("type", 0);
                Log.d("aaaa", "onClick: type--" + playType);

                receivedIndex = intent.getIntExtra("index", 0);
                receivedWho = intent.getIntExtra("who", 0);

                // Redraws the icons with the new playType; renderTingbaoxian reads allType and
                // playId, which only the refresh-all receiver sets.
                renderTingbaoxian();

            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
        // LocalBroadcastManager only delivers intents sent through the same manager inside this
        // process.
        LocalBroadcastManager.getInstance(context).registerReceiver(discoveryReceiver, filter);
    }

    /**
     * Replaces any earlier allReceiver the same way registerPlayReceiver does, keeping one live
     * registration.
     */
    private void registerAllReceiver() {
        if (allReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(allReceiver);
        }
        allReceiver = new RefreshBroadcastReceiver();
        allReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {

                // A missing "typeAll" or "id" extra reads as 0.
                allType = intent.getIntExtra("typeAll", 0);
                playId = intent.getIntExtra("id", 0);

                Log.d("aaaa5", "id--" + playId + "mAllType--" + allType + "mIndex--" + currentIndex);

                // Points currentIndex at the last audio item whose id equals the id stored in
                // AppPreferences; renderTingbaoxian then overrides it again if some entry matches
                // playId.
                if (twoMinEntity != null) {
                    if (twoMinEntity.getThreeAudio() != null) {
                        for (int i = 0; i < twoMinEntity.getThreeAudio().size(); i++) {
                            if (AppPreferences.getInstance().getId() == twoMinEntity.getThreeAudio().get(i).getId())
                                currentIndex = i;
                        }
                    }
                }

                renderTingbaoxian();

                // With allType 4, this receiver starts the next stored playlist item itself. It
                // finds the last position whose id equals the stored id, steps one forward and
                // wraps to 0 at the end. Example: in a three-item playlist with the stored id at
                // position 2, 2 + 1 = 3 is not below 3, so position 0 is started.
                if (allType == 4) {
                    for (int i = 0; i < AppPreferences.getInstance().getPlayerDetailList().size(); i++) {
                        if (AppPreferences.getInstance().getId() == AppPreferences.getInstance().getPlayerDetailList().get(i).getId()) {
                            playlistIndex = i;
                        }
                    }

                    if (playlistIndex + 1 < AppPreferences.getInstance().getPlayerDetailList().size()) {
                        Log.d("abcd5", "onClick: index--" + playlistIndex);
                        playlistIndex = playlistIndex + 1;
                        Intent intent1 = new Intent(getActivity(), VidioService.class);
                        if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                            intent1.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                            intent1.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                            intent1.putExtra("index", playlistIndex);
                            intent1.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                            // The "discovery" extra is 3 for starts made by this receiver and 1
                            // for starts made by the icon taps.
                            intent1.putExtra("discovery", 3);
                            Log.d("abcd44", "onClick: index1--" + AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                        }
                        // From API 26, startForegroundService is used, and the started service
                        // must then call startForeground soon or the system stops it.
                        if (Build.VERSION.SDK_INT >= 26) {
                            getActivity().startForegroundService(intent1);
                        } else {
                            getActivity().startService(intent1);
                        }

                        AppPreferences.getInstance().setGong(0);
                    } else {
                        // Wrapping to the first entry turns the stored playlist into a loop.
                        playlistIndex = 0;

                        Intent intent1 = new Intent(getActivity(), VidioService.class);
                        if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                            intent1.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                            intent1.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                            intent1.putExtra("index", playlistIndex);
                            intent1.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                            intent1.putExtra("discovery", 3);
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            getActivity().startForegroundService(intent1);
                        } else {
                            getActivity().startService(intent1);
                        }

                        AppPreferences.getInstance().setGong(0);
                    }
                }



            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        LocalBroadcastManager.getInstance(context).registerReceiver(allReceiver, filter);
    }

    /**
     * Maps list positions to the fixed cards as 0 shenguxian, 1 jibingxian, 2 licaixian and 3
     * caichanxian. Entries past position 3 are ignored, and a shorter list leaves the remaining
     * cards unchanged.
     */
    private void renderMedical() {
        if (medicalList != null) {
            for (int i = 0; i < medicalList.size(); i++) {
                DiscoveryMedicalEntity entity = medicalList.get(i);
                if (i == 0) { // 身故险
                    bindMedicalItem(titleShenguxian, countShenguxian, arrowShenguxian, layoutShenguxian, entity);
                } else if (i == 2) { // 理财险
                    bindMedicalItem(titleLicaixian, countLicaixian, arrowLicaixian, layoutLicaixian, entity);
                } else if (i == 1) { // 疾病险
                    bindMedicalItem(titleJibingxian, countJibingxian, arrowJibingxian, layoutJibingxian, entity);
                } else if (i == 3) { // 财产险
                    bindMedicalItem(titleCaichanxian, countCaichanxian, arrowCaichanxian, layoutCaichanxian, entity);
                }
            }
        }
    }

    /**
     * Sets the name and count text, makes the arrow open MedicineActivity with the entity's type,
     * and rebuilds the chip row from childList.
     */
    private void bindMedicalItem(TextView title, TextView countView, LinearLayout arrow, LinearLayout itemLayout, final DiscoveryMedicalEntity entity) {
        title.setText(entity.getName());
        countView.setText(entity.getCount() + "款相关产品");
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicineActivity.startWithType(context, entity.getType());
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_InsCollegeType");
            }
        });
        String childs = entity.getChildList();
        // Cleared first so a reload replaces the chips instead of appending a second set.
        itemLayout.removeAllViews();
        if (childs != null) {
            String[] childList = childs.split(",");
            if (childList != null) {
                int i = 0;
                int length = childList.length;
                // At most two chips come from the comma list, and a "..." chip is then always
                // added. For example, "a,b,c" shows a, b and ..., while "a" shows a and .... A
                // null childList leaves the row empty.
                if (length > 2) {
                    length = 2;
                }
                while (i < length) {
                    View view = LayoutInflater.from(context).inflate(R.layout.textview_instype_layout, null);
                    ((TextView) view.findViewById(R.id.name)).setText(childList[i]);
                    itemLayout.addView(view);
                    i++;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.textview_instype_layout, null);
                ((TextView) view.findViewById(R.id.name)).setText("...");
                itemLayout.addView(view);
            }
        }
    }

    /**
     * The cast requires discovery_load_audio_animation to be an animation-list; the isRunning
     * check avoids restarting an animation already in progress.
     */
    private void showLoadingIcon(ImageView view) {
        view.setImageResource(R.drawable.discovery_load_audio_animation);
        AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
        if (!ad.isRunning()) {
            ad.start();
        }
    }

    /**
     * Same steps as showLoadingIcon with the playing animation, which also needs to be an
     * animation-list for the cast to succeed.
     */
    private void showPlayingIcon(ImageView view) {
        view.setImageResource(R.drawable.discovery_play_audio_animation);
        AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
        if (!ad.isRunning()) {
            ad.start();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through the switch with no effect.
        switch (view.getId()) {

            case R.id.rl_all:
                // FoundAllActivity receives the current tabId, and the same id is saved through
                // setTab.
                FoundAllActivity.start(getActivity(),tabId);
                AppPreferences.getInstance().setTab(tabId);
                Log.d("abcd", "onClick: 222---"+AppPreferences.getInstance().getDefaultPageIndex());
                MobclickAgent.onEvent(getActivity(), "click_Discover_DiscoverPage_SubjectMore");
                break;
            case R.id.damengmnegzhuanti:
                // The featured layout opens VoiceDetailInfoActivity with a ThemeListEntity that
                // carries only the featured theme's id.
                if (twoMinEntity != null) {
                    if (twoMinEntity.getPrimeTheme() != null) {
                        ThemeListEntity mIntent = new ThemeListEntity();
                        mIntent.setId(twoMinEntity.getPrimeTheme().getId());
                        VoiceDetailInfoActivity.start(getActivity(), mIntent);
                    }
                }
                break;

            // Each player case repeats one sequence for its position. It sets currentIndex, draws
            // the icon via startPlayback, sends url, title, id and index to VidioService, replaces
            // the stored playlist with every audio item, resets playType to 0 and, on API 23 and
            // later, may open the overlay-permission screen.
            case R.id.player_1:
                if (twoMinEntity != null) {
                    currentIndex = 0;
                    startPlayback(twoMinEntity, 0, player1Icon);
                    AppPreferences.getInstance().setGong(0);
                    Intent mIntent = new Intent(getActivity(), VidioService.class);
                    if (twoMinEntity.getThreeAudio() != null) {
                        mIntent.putExtra("url", twoMinEntity.getThreeAudio().get(0).getUrl());
                        mIntent.putExtra("title", twoMinEntity.getThreeAudio().get(0).getTitle());
                        mIntent.putExtra("id", twoMinEntity.getThreeAudio().get(0).getId());
                        mIntent.putExtra("index", currentIndex);
                        mIntent.putExtra("discovery", 1);
                        if (twoMinEntity.getPrimeTheme() != null) {
                            AppPreferences.getInstance().setThemeId(twoMinEntity.getPrimeTheme().getId());

                        }

                        AppPreferences.getInstance().setAdater(0);

                    }

                    // The service is started even when getThreeAudio is null, in which case the
                    // intent carries no extras.
                    if (Build.VERSION.SDK_INT >= 26) {
                        getActivity().startForegroundService(mIntent);
                    } else {
                        getActivity().startService(mIntent);
                    }

                    // The playlist is cleared, then replaced by new PlayerEntity copies of every
                    // audio item, so the receiver's step-forward logic walks these same entries; a
                    // null getThreeAudio stores an empty list.
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> list = new ArrayList<>();
                    if (twoMinEntity.getThreeAudio() != null) {
                        for (int i = 0; i < twoMinEntity.getThreeAudio().size(); i++) {


                            PlayerEntity entity = new PlayerEntity();

                            entity.setId(twoMinEntity.getThreeAudio().get(i).getId());
                            entity.setTitle(twoMinEntity.getThreeAudio().get(i).getTitle());
                            entity.setUrl(twoMinEntity.getThreeAudio().get(i).getUrl());


                            list.add(entity);
                        }
                    }

                    AppPreferences.getInstance().setPlayerDetailList(list);
                    // Reset after startPlayback has already drawn the icon, so the next tap sees 0
                    // unless a discovery-page broadcast changes it first.
                    playType = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        num = AppPreferences.getInstance().getNum();
                        newNum = AppPreferences.getInstance().getNewNum();

                        // The prompt opens only when num is below 1, num + newNum is below 2 and
                        // overlays are not yet allowed. Example: num 0 and newNum 1 gives 1 < 2,
                        // so it prompts, while newNum 2 gives 2 and it does not. After a
                        // successful start, setNum(1) stops later prompts.
                        if (num < 1 && (newNum + num) < 2) {
                            if (!Settings.canDrawOverlays(getActivity())) {

                                try {
                                    Intent mintent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    // NEW_TASK lets the settings screen start as its own task.
                                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //根据包名跳到相应页面
                                    mintent.setData(Uri.parse("package:com.velvavex.agent"));
                                    startActivity(mintent);

                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {

                                    e.getMessage();
                                }


                            }
                        }
                    }
                }
                break;
            // Same sequence as player_1 for position 1; here the theme id is saved even when
            // getThreeAudio is null.
            case R.id.player_2:
                if (twoMinEntity != null) {
                    currentIndex = 1;
                    startPlayback(twoMinEntity, 1, player2Icon);
                    AppPreferences.getInstance().setGong(0);
                    Intent mIntent = new Intent(getActivity(), VidioService.class);
                    if (twoMinEntity.getThreeAudio() != null) {
                        mIntent.putExtra("url", twoMinEntity.getThreeAudio().get(1).getUrl());
                        mIntent.putExtra("title", twoMinEntity.getThreeAudio().get(1).getTitle());
                        mIntent.putExtra("id", twoMinEntity.getThreeAudio().get(1).getId());
                        mIntent.putExtra("index", currentIndex);
                        mIntent.putExtra("discovery", 1);
                        AppPreferences.getInstance().setAdater(0);


                    }
                    if (twoMinEntity.getPrimeTheme() != null) {
                        AppPreferences.getInstance().setThemeId(twoMinEntity.getPrimeTheme().getId());

                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        getActivity().startForegroundService(mIntent);
                    } else {
                        getActivity().startService(mIntent);
                    }

                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> list = new ArrayList<>();
                    if (twoMinEntity.getThreeAudio() != null) {
                        for (int i = 0; i < twoMinEntity.getThreeAudio().size(); i++) {

                            PlayerEntity entity = new PlayerEntity();

                            entity.setId(twoMinEntity.getThreeAudio().get(i).getId());
                            entity.setTitle(twoMinEntity.getThreeAudio().get(i).getTitle());
                            entity.setUrl(twoMinEntity.getThreeAudio().get(i).getUrl());


                            list.add(entity);
                        }
                    }

                    AppPreferences.getInstance().setPlayerDetailList(list);
                    playType = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        num = AppPreferences.getInstance().getNum();
                        newNum = AppPreferences.getInstance().getNewNum();

                        if (num < 1 && (newNum + num) < 2) {
                            if (!Settings.canDrawOverlays(getActivity())) {

                                try {
                                    Intent mintent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //根据包名跳到相应页面
                                    mintent.setData(Uri.parse("package:com.velvavex.agent"));
                                    startActivity(mintent);

                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {

                                    e.getMessage();
                                }


                            }
                        }
                    }
                }
                break;
            // Same sequence as player_1 for position 2, with the theme id saved inside the
            // getThreeAudio check.
            case R.id.player_3:
                if (twoMinEntity != null) {
                    currentIndex = 2;
                    startPlayback(twoMinEntity, 2, player3Icon);
                    AppPreferences.getInstance().setGong(0);
                    Intent mIntent = new Intent(getActivity(), VidioService.class);
                    if (twoMinEntity.getThreeAudio() != null) {
                        mIntent.putExtra("url", twoMinEntity.getThreeAudio().get(2).getUrl());
                        mIntent.putExtra("title", twoMinEntity.getThreeAudio().get(2).getTitle());
                        mIntent.putExtra("id", twoMinEntity.getThreeAudio().get(2).getId());
                        mIntent.putExtra("index", currentIndex);
                        mIntent.putExtra("discovery", 1);
                        AppPreferences.getInstance().setAdater(0);

                        Log.d("abcd5", "onClick: mIndex--" + currentIndex);
                        if (twoMinEntity.getPrimeTheme() != null) {
                            AppPreferences.getInstance().setThemeId(twoMinEntity.getPrimeTheme().getId());

                        }


                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        getActivity().startForegroundService(mIntent);
                    } else {
                        getActivity().startService(mIntent);
                    }

                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> list = new ArrayList<>();
                    if (twoMinEntity.getThreeAudio() != null) {
                        for (int i = 0; i < twoMinEntity.getThreeAudio().size(); i++) {

                            PlayerEntity entity = new PlayerEntity();

                            entity.setId(twoMinEntity.getThreeAudio().get(i).getId());
                            entity.setTitle(twoMinEntity.getThreeAudio().get(i).getTitle());
                            entity.setUrl(twoMinEntity.getThreeAudio().get(i).getUrl());


                            list.add(entity);
                        }
                    }

                    AppPreferences.getInstance().setPlayerDetailList(list);
                    playType = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        num = AppPreferences.getInstance().getNum();
                        newNum = AppPreferences.getInstance().getNewNum();

                        if (num < 1 && (newNum + num) < 2) {
                            if (!Settings.canDrawOverlays(getActivity())) {

                                try {
                                    Intent mintent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    //根据包名跳到相应页面
                                    mintent.setData(Uri.parse("package:com.velvavex.agent"));
                                    startActivity(mintent);

                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {

                                    e.getMessage();
                                }


                            }
                        }
                    }
                }
                break;

            // The three theme images open VoiceDetailInfoActivity with the id of theme 0, 1 or 2
            // respectively.
            case R.id.img_discovery1:
                if (twoMinEntity != null) {
                    if (twoMinEntity.getThemes() != null) {
                        ThemeListEntity mIntent = new ThemeListEntity();
                        mIntent.setId(twoMinEntity.getThemes().get(0).getId());
                        VoiceDetailInfoActivity.start(getActivity(), mIntent);
                    }
                }
                break;
            case R.id.img_discovery2:
                if (twoMinEntity != null) {
                    if (twoMinEntity.getThemes() != null) {
                        ThemeListEntity mIntent = new ThemeListEntity();
                        mIntent.setId(twoMinEntity.getThemes().get(1).getId());
                        VoiceDetailInfoActivity.start(getActivity(), mIntent);
                    }
                }
                break;
            case R.id.img_discovery3:
                if (twoMinEntity != null) {
                    if (twoMinEntity.getThemes() != null) {
                        ThemeListEntity mIntent = new ThemeListEntity();
                        mIntent.setId(twoMinEntity.getThemes().get(2).getId());
                        VoiceDetailInfoActivity.start(getActivity(), mIntent);
                    }
                }
                break;
        }
    }


    /**
     * The order matters: views are looked up, the grid adapter is created and the receivers are
     * registered before the six requests go out, so every callback finds its views, adapter and
     * receivers in place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery_page1, container, false);
        // Set here so setUserVisibleHint starts reloading from now on; before this, its views are
        // null.
        viewCreated = true;
        initViews();
        initThemeList();
        registerPlayReceiver();
        registerAllReceiver();
        loadBanners();
        loadTwoMinData();
        Log.d("abcd", "onCreateView:");
        loadRecommend();
        loadTabs();
        loadThemes();
        loadMedical();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters both receivers before the view goes away, since their handlers redraw icons
     * that belong to this view.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(discoveryReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(allReceiver);
        Log.d("aaaa", "onDestroyView: ");
        super.onDestroyView();
    }

    /**
     * Because onResume follows onCreateView, the first showing issues each request from both
     * methods; the receivers are replaced rather than doubled. Every resume ends with the floating
     * audio bar hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerPlayReceiver();
        registerAllReceiver();
        // tabId must be read before loadTabs and loadThemes so that the highlighted tab and the
        // grid both follow the stored page index.
        tabId = AppPreferences.getInstance().getDefaultPageIndex();
        // A new adapter is attached before loadThemes, so the response fills the grid that is
        // currently shown.
        initThemeList();

        loadBanners();
        loadTwoMinData();
        loadRecommend();
        loadTabs();
        loadThemes();
        loadMedical();
        playAudioLayout.setVisibility(View.GONE);
        Log.d("abcd", "setUserVisibleHint: 2222");
    }

    /**
     * True once onCreateView has run; nothing in this class sets it back to false.
     */
    private boolean viewCreated;

    /**
     * Reloads every section when the fragment becomes visible, but only after onCreateView, since
     * this hint can arrive earlier, while themeGrid and the other views are still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isVisibleToUser) {
            tabId = AppPreferences.getInstance().getDefaultPageIndex();
            initThemeList();
            loadBanners();
            loadTwoMinData();
            loadRecommend();
            loadTabs();
            loadThemes();
            loadMedical();
            Log.d("abcd", "setUserVisibleHint: 111");

        }
    }
}
