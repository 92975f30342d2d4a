/*
 * Drives an audio-catalogue screen made of one RecyclerView whose single header holds a featured
 * theme card, rows of theme cards, three featured audio rows, more theme cards and a tag bar, with
 * the audio list for the chosen tag below it. onCreate binds the views through initViews, then
 * loadHeadData fills the header and calls loadVoiceList, which refills the shared voiceList that
 * the wrapped adapter draws. onResume re-reads the playing audio id and state from AppPreferences,
 * re-registers both local broadcast receivers and reloads the header. The receivers update the
 * play icons and, for one state value, start VidioService on the next entry of the player list
 * stored in AppPreferences. initViews must run before any load, because the network callbacks
 * write into the header views it binds.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.VoiceListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.entity.TwoMinVoiceHeadEntity;
import com.velvavex.agent.entity.TwoMinVoiceListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.RoundedCornersTransformCopy;
import com.velvavex.agent.view.ShareDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that the three featured rows and the "more" row, registered
 * in initViews with `this`, all go through the single onClick switch below.
 */
public class TwoMinVoiceActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Inner list adapter. It is given voiceList itself, so refilling that list in place and
     * notifying the wrapper is enough to redraw the rows.
     */
    private VoiceListAdapter voiceListAdapter;
    /**
     * Wraps voiceListAdapter and puts headerView at adapter position 0. Notifications are sent to
     * this wrapper so that the header offset is applied to the list rows.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerAdapter ;
    private RecyclerView recyclerView ;
    /**
     * pageNum and pageSize are only set here, so every list request asks for page 1 with up to 100
     * items.
     */
    private int pageNum = 1;
    private int pageSize = 100;
    /**
     * The same list instance stays with the adapter for the life of the screen. It is cleared and
     * refilled, never replaced, so the adapter's reference stays valid.
     */
    private List<TwoMinVoiceListEntity> voiceList = new ArrayList<>();
    private ImageView guwenButton;
    private boolean guwenVisible = true;
    /**
     * Pixel distance guwenButton slides right when hidden. It is computed once after the first
     * layout in initViews, and stays 0 until then.
     */
    private int guwenTranslateX;

    private LinearLayout dakaContainer;
    private ImageView primeImage;
    private TextView primeTitle;
    private TextView primeContent,primeReadCount,primeTotalAudio,primePlayAll;
    private ImageView voice1Image,voice2Image,voice3Image;
    private TextView tvVoiceTitle1,tvVoiceTitle2,tvVoiceTitle3;
    private LinearLayout finestContainer;
    private LinearLayout tagContainer;
    private RelativeLayout mengzhuLayout;
    /**
     * Tag filter sent to getAudioListByTag. 0 stands for the "全部" chip; any other value is the id
     * of a server tag picked in either tag bar.
     */
    private int selectedTagId;
    /**
     * A second copy of the tag bar. It lives in the activity layout rather than in headerView, so
     * it can stay on screen after the header has scrolled away.
     */
    private LinearLayout stickyTagContainer;
    /**
     * Id of the audio reported as current. It comes from AppPreferences in onResume or from the
     * "id" extra of the REFRESH_ALL broadcast, and is compared with item ids to choose which row
     * or icon to mark.
     */
    private int currentAudioId = 0;
    /**
     * Copied from the "type" extra of the voice broadcast and reset to 0 when a featured row is
     * tapped. updatePlayIcon reads it to choose between the playing and loading animations.
     */
    private int playType;
    private ImageView currentPlayImage;
    private List<TextView> tagViews = new ArrayList<>();
    private List<TextView> stickyTagViews = new ArrayList<>();
    private List<ImageView> topTagImageViews = new ArrayList<>();
    private List<ImageView> stickyTagImageViews = new ArrayList<>();
    /**
     * playMode and pendingFlag hold the AppPreferences values getNewNum and getNum, read just
     * before the overlay-permission check in onClick.
     */
    private int playMode ;
    private int pendingFlag ;
    /**
     * Written by header taps with 0 to 2 and by the REFRESH_ALL receiver with a voiceList
     * position. Because it can exceed 2, updatePlayingIcons checks for that before indexing the
     * three rows.
     */
    private int currentIndex=0;
    private List<ImageView> voiceImageViews = new ArrayList<>();
    private RefreshBroadcastReceiver voiceRefreshReceiver;
    private RefreshBroadcastReceiver allRefreshReceiver;
    private int allType = 0;
    /**
     * Stays null until the first successful loadHeadData. Click handlers, updatePlayingIcons and
     * the share dialog return early or do nothing while it is null.
     */
    private TwoMinVoiceHeadEntity headEntity;
    private int newIndex;
    /**
     * Position within the player detail list stored in AppPreferences. The REFRESH_ALL receiver
     * uses it to pick the next track.
     */
    private int playlistIndex;
    private TwoMinVoiceHeadEntity tempHeadEntity;
    private View headerView;
    private View footerView;

    /**
     * Inflates one theme card and appends it to dakaContainer. The caller clears the container
     * first; without that, each header reload would add a second set of cards. The id arrives as a
     * string and is parsed back to an int in both click handlers.
     */
    private void addMasterThemeView(final String bigImg, String name, String content, int readCount, int totalAudio, final String id, final String url) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_twomin_daka, null);
        ImageView bigImageView = (ImageView) itemView.findViewById(R.id.img_twomin_big);
        RelativeLayout rlDaka = (RelativeLayout) itemView.findViewById(R.id.daka_item);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_twomin_heard_title);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_twomin_head_content);
        TextView tvReadCount = (TextView) itemView.findViewById(R.id.tv_twomin_head_readnum);
        TextView tvTotalAudio = (TextView) itemView.findViewById(R.id.tv_twomin_head_totalvoice);
        TextView tvAllPlay = (TextView) itemView.findViewById(R.id.tv_twomin_head_allplay);
        // Glide.with throws for an activity that is already destroyed, and a late network callback
        // can reach this point after the screen has closed, so the image load is skipped then.
        if (!isActivityInvalid(this)) {
            // The transforms run in order: the image is centre-cropped to the view first, and the
            // rounded corners are then cut on the cropped bitmap.
            Glide.with(this).load(bigImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new CenterCrop(this),
                    new RoundedCornersTransformCopy(this, 3)).into(bigImageView);
        }
        tvTitle.setText(name);
        tvContent.setText(content);
        // The count is written as a number followed by a fixed suffix, for example 1200 becomes
        // "1200次收听".
        tvReadCount.setText(readCount + "次收听");
        tvTotalAudio.setText(totalAudio + "个语音");
        rlDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeListEntity themeEntity = new ThemeListEntity();
                // loadHeadData builds id as getId()+"", so parsing turns it back into the same
                // theme id for the detail screen.
                themeEntity.setId(Integer.parseInt(id));
                VoiceDetailInfoActivity.open(TwoMinVoiceActivity.this, themeEntity);
            }
        });
        // The same run of preference writes and the same launch as primePlayAll in initViews, but
        // with this card's theme id. The two handlers should be kept in step.
        tvAllPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().setGong(1);
                Intent activityIntent = new Intent(TwoMinVoiceActivity.this, PlayerDetailActivity.class);
                activityIntent.putExtra("themeId", id);
                // Passes the audio id last reported as current to the player screen together with
                // the theme id.
                activityIntent.putExtra("audioId", currentAudioId);
                AppPreferences.getInstance().setThemeId(Integer.parseInt(id));
                startActivity(activityIntent);
                // Uses the same animation resource for both the entering and the exiting activity.
                overridePendingTransition(R.anim.activity_start_inin, R.anim.activity_start_inin);
                AppPreferences.getInstance().setBofangye(1);
                AppPreferences.getInstance().setIndex(0);
                AppPreferences.getInstance().setAdater(0);
                AppPreferences.getInstance().setGonggong(0);
            }
        });
        dakaContainer.addView(itemView);
    }

    /**
     * A smaller card with only image, title and listen count. Unlike the cards above, only the
     * image responds to taps and opens the theme detail screen. The id is already an int, so no
     * parsing is needed.
     */
    private void addFinestThemeView(String bigImg, String name, int readCount, final int id) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_twomin_finest, null);
        ImageView bigImageView = (ImageView) itemView.findViewById(R.id.img_twomin_finest);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_twomin_finest_title);
        TextView tvReadCount = (TextView) itemView.findViewById(R.id.tv_twomin_finest_readnum);
        if (!isActivityInvalid(this)) {
            Glide.with(this).load(bigImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new CenterCrop(this),
                    new RoundedCornersTransformCopy(this, 3)).into(bigImageView);
        }
        tvTitle.setText(name);
        tvReadCount.setText(readCount + "次收听");
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeListEntity themeEntity = new ThemeListEntity();
                themeEntity.setId(id);
                VoiceDetailInfoActivity.open(TwoMinVoiceActivity.this, themeEntity);
            }
        });
        finestContainer.addView(itemView);
    }


    /**
     * 构建顶部标签
     */
    private void buildTopTags(TwoMinVoiceHeadEntity headEntity) {
        tagContainer.removeAllViews();
        tagViews.clear();
        topTagImageViews.clear();
        // 将数据放入集合中
        List<String> tagList = new ArrayList<>();
        tagList.add("全部");
        // If the tag list is null or empty, the bar still gets the single "全部" chip.
        if (headEntity.getTagList() != null && headEntity.getTagList().size() > 0) {
            for (int i = 0; i < headEntity.getTagList().size(); i++) {
                tagList.add(headEntity.getTagList().get(i).getTagName());
            }
        }
        Log.d("abcd5", "addViewTag: " + tagList.size());
        // Chip position i matches tagList position i, so server tag k sits at chip k+1. The click
        // handler relies on this offset.
        for (int i = 0; i < tagList.size(); i++) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.discovery_gonglue_tag_layout2, null);
            final TextView tagTextView = (TextView) tagView.findViewById(R.id.tab);
            tagTextView.setText(tagList.get(i));
            final int finalI = i;
            // tagViews is still empty when the first chip is built, so the reset loop in
            // highlightTopTag touches nothing and only this chip is styled.
            if (i == 0) {
                highlightTopTag(tagTextView);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新标签和按钮的状态
                    highlightTopTag(tagTextView);
                    // Mirrors the selection onto the sticky bar at the same position. Both bars
                    // are built from the same entity, so their positions line up.
                    for (int i = 0; i < stickyTagViews.size(); i++) {
                        if (i == finalI) {
                            highlightStickyTag(stickyTagViews.get(i));
                        }
                    }
                    if (finalI == 0){
                        selectedTagId = 0;
                    }else {
                        // Uses the entity passed to this method, captured by the listener, not the
                        // field. Example: tags [A id 7, B id 9]; tapping chip 2 reads
                        // getTagList().get(1) and sets selectedTagId to 9.
                        selectedTagId = headEntity.getTagList().get(finalI - 1).getId();
                    }
                    // Refetches page 1 of the list for the new tag. The reply replaces voiceList.
                    loadVoiceList();
                }
            });
            if (i == 0) {
                tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
            }
            tagViews.add(tagTextView);
            tagContainer.addView(tagView);
        }
    }

    /**
     * 构建置顶标签
     */
    private void buildStickyTags(TwoMinVoiceHeadEntity headEntity) {
        stickyTagContainer.removeAllViews();
        stickyTagViews.clear();
        stickyTagImageViews.clear();
        // 将数据放入集合中
        List<String> tagList = new ArrayList<>();
        tagList.add("全部");
        if (headEntity.getTagList() != null && headEntity.getTagList().size() > 0) {
            for (int i = 0; i < headEntity.getTagList().size(); i++) {
                tagList.add(headEntity.getTagList().get(i).getTagName());
            }
        }
        Log.d("abcd5", "addViewTag: " + tagList.size());
        for (int i = 0; i < tagList.size(); i++) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.discovery_gonglue_tag_layout2, null);
            final TextView tagTextView = (TextView) tagView.findViewById(R.id.tab);
            tagTextView.setText(tagList.get(i));
            final int finalI = i;
            if (i == 0) {
                highlightStickyTag(tagTextView);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is hidden at once. The scroll listener in initViews shows it again
                    // only at the next scroll state change where the header is off screen.
                    stickyTagContainer.setVisibility(View.GONE);
                    highlightStickyTag(tagTextView);
                    for (int i = 0; i < tagViews.size(); i++) {
                        if (i == finalI) {
                            highlightTopTag(tagViews.get(i));
                        }
                    }
                    if (finalI == 0){
                        selectedTagId = 0;
                    }else {
                        selectedTagId = headEntity.getTagList().get(finalI - 1).getId();
                    }
                    loadVoiceList();
                }
            });
            if (i == 0) {
                tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
            }
            stickyTagViews.add(tagTextView);
            stickyTagContainer.addView(tagView);
        }
    }

    /**
     * Resets every chip in tagViews to the gray style, then applies the selected style to the
     * given chip. The given chip does not have to be in the list yet, which buildTopTags relies on
     * for chip 0.
     */
    private void highlightTopTag(TextView textView) {
        if (tagViews != null && topTagImageViews != null) {
            for (int i = 0; i < tagViews.size(); i++) {
                TextView tagTextView = tagViews.get(i);
                tagTextView.setTextColor(getResources().getColor(R.color.ff999999));
                tagTextView.setBackgroundResource(R.drawable.bg_gray_r15_shape);
            }
            Log.d("abcde", "changeStyle: ");
            // 设置选中的标签样式
            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
            textView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
        }
    }

    /**
     * The sticky-bar version of highlightTopTag, working on stickyTagViews.
     */
    private void highlightStickyTag(TextView textView) {
        if (stickyTagViews != null && stickyTagImageViews != null) {
            for (int i = 0; i < stickyTagViews.size(); i++) {
                TextView tagTextView = stickyTagViews.get(i);
                tagTextView.setTextColor(getResources().getColor(R.color.ff999999));
                tagTextView.setBackgroundResource(R.drawable.bg_gray_r15_shape);
            }
            Log.d("abcde", "changeStyle2: ");
            // 设置选中的标签样式
            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
            textView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
        }
    }

    /**
     * Sets the static list icon on each view held in voiceImageViews. updatePlayIcon calls this
     * before it decides on the new icon.
     */
    private void resetVoiceIcons() {
        if (voiceImageViews != null) {
            for (int i = 0; i < voiceImageViews.size(); i++) {
                voiceImageViews.get(i).setImageResource(R.drawable.icon_liebiao_bofang);
            }
        }
    }
    /**
     * Returns {width, height} of the default display in pixels. The cast means callers must pass
     * an Activity.
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();//屏幕对象
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }
    /**
     * Slides guwenButton right by translateX while fading it to half opacity over 300 ms.
     * fillAfter keeps it at the end frame. A view animation moves only the drawing, so the view's
     * bounds and tap area stay where the layout put them.
     */
    private void hideGuwenButton(int translateX) {
        guwenVisible = false;
        //左右滑动动画
        TranslateAnimation anim1 = new TranslateAnimation(0, translateX, 0.0f, 0.0f);
        anim1.setDuration(300);
        //淡出动画
        AlphaAnimation anim2 = new AlphaAnimation(1, 0.5f);
        anim2.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(anim1);
        set.addAnimation(anim2);
        guwenButton.startAnimation(set);
    }

    /**
     * Sets the title and wires the back and share icons through helpers of BaseFragmentActivity.
     */
    private void setupToolbar() {
        setTitleText("2分钟听懂保险");
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setRightButtonWithMargin(R.drawable.icon_share_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Fetches the header payload. On status 1 it resets the tag filter, starts the list request
     * and then fills every header section from the result. Because it runs from both onCreate and
     * onResume, every section is cleared before it is refilled.
     */
    private void loadHeadData() {
        AgentApi.getAllAudio(new ResponseCallback<SimpleJsonEntity<TwoMinVoiceHeadEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<TwoMinVoiceHeadEntity> response) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        // The tag bars are rebuilt with "全部" selected, so the list follows it.
                        selectedTagId = 0;
                        loadVoiceList();
                        // loadVoiceList has already been started above this check, so the list
                        // refreshes even when the result is null.
                        if (response.getResult() != null) {
                            headEntity = response.getResult();
                            // Called right after headEntity is set, because updatePlayingIcons
                            // returns early while the entity is null.
                            updatePlayingIcons();
                            if (!isActivityInvalid(TwoMinVoiceActivity.this)) {
                                Glide.with(TwoMinVoiceActivity.this).load(response.getResult().getPrimeTheme().getBigImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(
                                        new CenterCrop(TwoMinVoiceActivity.this),
                                        new RoundedCornersTransformCopy(TwoMinVoiceActivity.this, 3)).into(primeImage);
                            }
                            primeTitle.setText(response.getResult().getPrimeTheme().getName());
                            primeContent.setText(response.getResult().getPrimeTheme().getContent());
                            primeReadCount.setText(response.getResult().getPrimeTheme().getReadCount() + "次收听");
                            primeTotalAudio.setText(response.getResult().getPrimeTheme().getTotalAudio() + "个语音");

                            if (response.getResult().getMasterThemes() != null) {
                                // Cleared first because this callback runs on every onResume;
                                // without it the cards would pile up.
                                dakaContainer.removeAllViews();
                                for (int i = 0; i < response.getResult().getMasterThemes().size(); i++) {
                                    addMasterThemeView(response.getResult().getMasterThemes().get(i).getBigImg(),
                                            response.getResult().getMasterThemes().get(i).getName(),
                                            response.getResult().getMasterThemes().get(i).getContent(),
                                            response.getResult().getMasterThemes().get(i).getReadCount(),
                                            response.getResult().getMasterThemes().get(i).getTotalAudio(),
                                            response.getResult().getMasterThemes().get(i).getId()+"",
                                            response.getResult().getMasterThemes().get(i).getUrl());
                                }
                            }
                            // The three featured titles are read by position 0 to 2, the same
                            // positions onClick uses for the three rows.
                            tvVoiceTitle1.setText(response.getResult().getThreeAudio().get(0).getTitle());
                            tvVoiceTitle2.setText(response.getResult().getThreeAudio().get(1).getTitle());
                            tvVoiceTitle3.setText(response.getResult().getThreeAudio().get(2).getTitle());

                            if (response.getResult().getFinestThemes() != null ) {
                                finestContainer.removeAllViews();
                                for (int i = 0; i < response.getResult().getFinestThemes().size(); i++) {
                                    addFinestThemeView(response.getResult().getFinestThemes().get(i).getBigImg(),
                                            response.getResult().getFinestThemes().get(i).getName(),
                                            response.getResult().getFinestThemes().get(i).getReadCount(),
                                            response.getResult().getFinestThemes().get(i).getId());
                                }
                            }
                            // Each builder starts by clearing its container and lists, so however
                            // many times they run here, each bar ends up with "全部" plus one chip
                            // per tag.
                            if (response.getResult().getTagList() != null && response.getResult().getTagList().size() > 0) {
                                for (int i = 0; i < response.getResult().getTagList().size(); i++) {
                                    buildTopTags(response.getResult());
                                    buildStickyTags(response.getResult());
                                }
                            } else {
                                buildTopTags(response.getResult());
                                buildStickyTags(response.getResult());
                            }

                        }

                    }
                }

            }

            // Failures are ignored; the header keeps whatever it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Requests the list for selectedTagId. On success it replaces voiceList, saves the tag id to
     * AppPreferences as a string, and gives every item type 0 except the one whose id equals
     * currentAudioId. That item gets 100 if MediaPlayManager reports playing, or 500 otherwise.
     * Example: currentAudioId 42 with playback running gives item 42 type 100 and all others type
     * 0.
     */
    private void loadVoiceList() {
        AgentApi.getAudioListByTag(selectedTagId, pageNum, pageSize, new ResponseCallback<SimpleJsonEntity<List<TwoMinVoiceListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<TwoMinVoiceListEntity>> response) {
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    voiceList.clear();
                    // The tag id is saved only once a successful reply has arrived.
                    AppPreferences.getInstance().setTagId(selectedTagId + "");
                    for (int i = 0; i < response.getList().size(); i++) {
                        voiceList.add(response.getList().get(i));

                            // voiceList was cleared above and is filled in reply order, so
                            // voiceList.get(i) is the item just added.
                            voiceList.get(i).setType(0);

                        if (currentAudioId == voiceList.get(i).getId()) {
                            if (MediaPlayManager.getInstance().isPlaying()) {
                                voiceList.get(i).setType(100);
                            } else {
                                voiceList.get(i).setType(500);
                            }
                        }
                    }
                    // The wrapper is notified rather than voiceListAdapter, so the header offset
                    // stays correct.
                    headerAdapter.notifyDataSetChanged();
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });

    }


    /**
     * Binds the list, the wrapped adapter, the header views and every listener. It has to finish
     * before loadHeadData or loadVoiceList, because their callbacks write into these fields and
     * call headerAdapter.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcy_twomin);
        guwenButton = (ImageView) findViewById(R.id.img_twomin_guwen);
        guwenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                paramEntity.setUrl(AppConstants.ADD_ADVISER_URL);
                paramEntity.setTitle("添加顾问");
                BrowserActivity.start2(TwoMinVoiceActivity.this, paramEntity);
            }
        });
        // getRight and getWidth are only valid after layout, so the value is read in the first
        // global layout pass and the listener then removes itself. Example: screen 1080, right
        // 1040, width 120 gives 1080-1040+90 = 130. After a 130 px slide, the left edge sits at
        // 1050, so 30 px, a quarter of the button, stays on screen.
        guwenButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guwenTranslateX = getScreenSize(TwoMinVoiceActivity.this)[0] - guwenButton.getRight() + guwenButton.getWidth() * 3 / 4;
                guwenButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The assignment inside the constructor call stores the inner adapter in voiceListAdapter
        // and wraps it in one step.
        headerAdapter=new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(voiceListAdapter = new VoiceListAdapter(this, voiceList));
        recyclerView.setAdapter(headerAdapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_twomin_heard1, null);
        // Adding the header makes it adapter position 0; the list rows start at position 1.
        headerAdapter.addHeaderView(headerView);
        headerView.findViewById(R.id.ll_twominvoice_more_daka).setOnClickListener(this);
        dakaContainer = (LinearLayout) headerView.findViewById(R.id.ll_twomin_daka);
        primeImage = (ImageView) headerView.findViewById(R.id.img_twomin_big1);
        primeTitle = (TextView) headerView.findViewById(R.id.tv_twomin_heard_title1);
        primeContent = (TextView) headerView.findViewById(R.id.tv_twomin_head_content1);
        primeReadCount = (TextView) headerView.findViewById(R.id.tv_twomin_head_readnum1);
        primeTotalAudio = (TextView) headerView.findViewById(R.id.tv_twomin_head_totalvoice1);
        primePlayAll = (TextView) headerView.findViewById(R.id.tv_twomin_head_allplay1);
        headerView.findViewById(R.id.ll_twomin_voice1).setOnClickListener(this);
        headerView.findViewById(R.id.ll_twomin_voice2).setOnClickListener(this);
        headerView.findViewById(R.id.ll_twomin_voice3).setOnClickListener(this);
        voice1Image = (ImageView) headerView.findViewById(R.id.img_twomin_voice1);
        voice2Image = (ImageView) headerView.findViewById(R.id.img_twomin_voice2);
        voice3Image = (ImageView) headerView.findViewById(R.id.img_twomin_voice3);
        tvVoiceTitle1 = (TextView) headerView.findViewById(R.id.tv_twomin_voice_title1);
        tvVoiceTitle2 = (TextView) headerView.findViewById(R.id.tv_twomin_voice_title2);
        tvVoiceTitle3 = (TextView) headerView.findViewById(R.id.tv_twomin_voice_title3);
        finestContainer = (LinearLayout) headerView.findViewById(R.id.ll_twomin_finest);
        tagContainer = (LinearLayout) headerView.findViewById(R.id.ll_twomin_tag);
        // Looked up in the activity layout, not in headerView, so this bar stays put while the
        // header scrolls.
        stickyTagContainer = (LinearLayout) findViewById(R.id.ll_twomin_tag2);
        mengzhuLayout=(RelativeLayout) headerView.findViewById(R.id.daka_mengzhu);
        mengzhuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until the header has loaded a featured theme with a non-null id.
                if (headEntity !=null && headEntity.getPrimeTheme() !=null && headEntity.getPrimeTheme().getId()!=null){
                    ThemeListEntity themeEntity = new ThemeListEntity();
                    themeEntity.setId(headEntity.getPrimeTheme().getId());
                    VoiceDetailInfoActivity.open(TwoMinVoiceActivity.this, themeEntity);

                }
            }
        });

        primePlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 头部数据未加载完成时不响应
                if (headEntity == null || headEntity.getPrimeTheme() == null) {
                    return;
                }
                AppPreferences.getInstance().setGong(1);
                Intent activityIntent = new Intent(TwoMinVoiceActivity.this, PlayerDetailActivity.class);
                activityIntent.putExtra("themeId", headEntity.getPrimeTheme().getId()+"");
                activityIntent.putExtra("audioId",currentAudioId);
                Log.d("aaaaa", "onClick: " +  headEntity.getPrimeTheme().getId());
                AppPreferences.getInstance().setThemeId(headEntity.getPrimeTheme().getId());
                startActivity(activityIntent);
                overridePendingTransition(R.anim.activity_start_inin, R.anim.activity_start_inin);
                AppPreferences.getInstance().setBofangye(1);
                AppPreferences.getInstance().setIndex(0);
                AppPreferences.getInstance().setAdater(0);
                AppPreferences.getInstance().setGonggong(0);
            }
        });

        // setOnScrollListener and addOnScrollListener keep separate listeners, and RecyclerView
        // calls both on every state change. When scrolling stops, this one slides guwenButton
        // back; when the user starts dragging, it slides it out. The settling state leaves the
        // button as it is.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int scrollDistance = guwenTranslateX;
                        showGuwenButton(scrollDistance);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 正在被外部拖拽,一般为用户正在用手指滚动
                        int scrollDistance2 = guwenTranslateX;
                        hideGuwenButton(scrollDistance2);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 自动滚动开始
                        break;
                }
            }
        });

        // Position 0 is the header, which holds the header tag bar. Once the first visible
        // position is above 0, the header is off screen and the sticky bar takes over. The bar is
        // updated only on state changes, not on each scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) TwoMinVoiceActivity.this.recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem > 0) {
                    stickyTagContainer.setVisibility(View.VISIBLE);
                } else {
                    stickyTagContainer.setVisibility(View.GONE);
                }
                Log.d("abcde", "onScrollStateChanged: "+firstVisibleItem);
            }
        });

    }

    /**
     * Saves the channel string to AppPreferences. guwenButton is shown only when the channel is
     * empty and hidden otherwise. On failure the button keeps its layout visibility.
     */
    private void loadChannelInfo() {
        AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity response) {
                if (response.getStatus() == 1){
                    AppPreferences.getInstance().setChannel(response.getChannel()+"");
                    if (response.getChannel().isEmpty()){
                        guwenButton.setVisibility(View.VISIBLE);
                    }else {
                        guwenButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * && binds tighter than ||, so isDestroyed, which exists only from API 17, is called only on
     * those versions. Older versions rely on the null and isFinishing checks alone.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * The three featured-row cases repeat the same steps and differ only in the index (0, 1, 2)
     * and the icon view. A change to one case has to be copied to the other two.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_twomin_voice1:
                if (headEntity != null){
                    currentIndex = 0;
                    // Sets the icon from MediaPlayManager's state at the moment of the tap, before
                    // the service is started for the new track.
                    updatePlayIcon(headEntity,currentIndex,voice1Image);
                    // url, title, id, index and the discovery flag 1 are added only when
                    // threeAudio is present. Otherwise the service is started with no extras.
                    Intent service=new Intent(this,VidioService.class);
                    if (headEntity.getThreeAudio() != null) {
                        service.putExtra("url", headEntity.getThreeAudio().get(0).getUrl());
                        service.putExtra("title", headEntity.getThreeAudio().get(0).getTitle());
                        service.putExtra("id", headEntity.getThreeAudio().get(0).getId());
                        service.putExtra("index", currentIndex);
                        service.putExtra("discovery", 1);
                    }
                    AppPreferences.getInstance().setAdater(0);
                    if (headEntity.getPrimeTheme() != null) {
                        AppPreferences.getInstance().setThemeId(headEntity.getPrimeTheme().getId());
                    }
                    // From API 26 an app in the background can no longer start a service with
                    // startService, so startForegroundService is used. The service is then
                    // expected to call startForeground soon after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service);
                    } else {
                        startService(service);
                    }
                    // Replaces the stored player list with all three featured tracks. The
                    // REFRESH_ALL receiver later walks this list to pick the next track.
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> playerList = new ArrayList<>();
                    PlayerEntity playerEntity;
                    if (headEntity.getThreeAudio() != null) {
                        for (int i = 0; i < headEntity.getThreeAudio().size(); i++) {
                            playerEntity = new PlayerEntity();
                            playerEntity.setId(headEntity.getThreeAudio().get(i).getId());
                            playerEntity.setTitle(headEntity.getThreeAudio().get(i).getTitle());
                            playerEntity.setUrl(headEntity.getThreeAudio().get(i).getUrl());
                            playerList.add(playerEntity);
                        }
                    }
                    AppPreferences.getInstance().setPlayerDetailList(playerList);
                    AppPreferences.getInstance().setGong(0);
                    playType = 0;
                    // On API 23 and later, the overlay-permission settings page opens only when
                    // getNum is below 1, getNum plus getNewNum is below 2, and overlay permission
                    // is not yet granted. Example: num 0 and newNum 1 pass, while newNum 2 fails.
                    // Setting num to 1 afterwards makes later taps skip the prompt unless the
                    // stored value is reset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingFlag = AppPreferences.getInstance().getNum();
                        playMode = AppPreferences.getInstance().getNewNum();
                        if (pendingFlag < 1 && pendingFlag + playMode < 2) {
                            if (!Settings.canDrawOverlays(this)) {
                                try {
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("package:" + "com.velvavex.agent"));
                                    startActivity(intent);
                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_twomin_voice2:
                if (headEntity != null) {
                    currentIndex = 1;
                    updatePlayIcon(headEntity,currentIndex,voice2Image);
                    Intent service2 = new Intent(this, VidioService.class);
                    if (headEntity.getThreeAudio() != null) {
                        service2.putExtra("url", headEntity.getThreeAudio().get(1).getUrl());
                        service2.putExtra("title", headEntity.getThreeAudio().get(1).getTitle());
                        service2.putExtra("id", headEntity.getThreeAudio().get(1).getId());
                        service2.putExtra("index", currentIndex);
                        service2.putExtra("discovery", 1);
                        if (headEntity.getPrimeTheme() != null) {
                            AppPreferences.getInstance().setThemeId(headEntity.getPrimeTheme().getId());
                        }
                        AppPreferences.getInstance().setAdater(0);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service2);
                    } else {
                        startService(service2);
                    }
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> playerList = new ArrayList<>();
                    PlayerEntity playerEntity;
                    if (headEntity.getThreeAudio() != null) {
                        for (int i = 0; i < headEntity.getThreeAudio().size(); i++) {
                            playerEntity = new PlayerEntity();
                            playerEntity.setId(headEntity.getThreeAudio().get(i).getId());
                            playerEntity.setTitle(headEntity.getThreeAudio().get(i).getTitle());
                            playerEntity.setUrl(headEntity.getThreeAudio().get(i).getUrl());
                            playerList.add(playerEntity);
                        }
                    }
                    AppPreferences.getInstance().setPlayerDetailList(playerList);
                    AppPreferences.getInstance().setGong(0);
                    playType = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingFlag = AppPreferences.getInstance().getNum();
                        playMode = AppPreferences.getInstance().getNewNum();
                        if (pendingFlag < 1 && pendingFlag + playMode < 2) {
                            if (!Settings.canDrawOverlays(this)) {
                                try {
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("package:" + "com.velvavex.agent"));
                                    startActivity(intent);
                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_twomin_voice3:
                if (headEntity != null) {
                    currentIndex = 2;
                    updatePlayIcon(headEntity,currentIndex,voice3Image);
                    Intent service3 = new Intent(this, VidioService.class);
                    if (headEntity.getThreeAudio() != null) {
                        service3.putExtra("url", headEntity.getThreeAudio().get(2).getUrl());
                        service3.putExtra("title", headEntity.getThreeAudio().get(2).getTitle());
                        service3.putExtra("id", headEntity.getThreeAudio().get(2).getId());
                        service3.putExtra("index", currentIndex);
                        service3.putExtra("discovery", 1);
                        if (headEntity.getPrimeTheme() != null) {
                            AppPreferences.getInstance().setThemeId(headEntity.getPrimeTheme().getId());
                        }
                        AppPreferences.getInstance().setAdater(0);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service3);
                    } else {
                        startService(service3);
                    }
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> playerList = new ArrayList<>();
                    PlayerEntity playerEntity;
                    if (headEntity.getThreeAudio() != null) {
                        for (int i = 0; i < headEntity.getThreeAudio().size(); i++) {
                            playerEntity = new PlayerEntity();
                            playerEntity.setId(headEntity.getThreeAudio().get(i).getId());
                            playerEntity.setTitle(headEntity.getThreeAudio().get(i).getTitle());
                            playerEntity.setUrl(headEntity.getThreeAudio().get(i).getUrl());
                            playerList.add(playerEntity);
                        }
                    }
                    AppPreferences.getInstance().setPlayerDetailList(playerList);
                    AppPreferences.getInstance().setGong(0);
                    playType = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingFlag = AppPreferences.getInstance().getNum();
                        playMode = AppPreferences.getInstance().getNewNum();
                        if (pendingFlag < 1 && pendingFlag + playMode < 2) {
                            if (!Settings.canDrawOverlays(this)) {
                                try {
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("package:" + "com.velvavex.agent"));
                                    startActivity(intent);
                                    AppPreferences.getInstance().setNum(1);
                                } catch (ActivityNotFoundException e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }
                }
                break;
            // Opens the full list screen for the theme cards.
            case R.id.ll_twominvoice_more_daka:
                Intent intent=new Intent(this,DakaVoiceAcitivty.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Records the row and view, resets the list icons, then picks the icon from MediaPlayManager.
     * If the source matches index and playback is stopped, playType 0 or 2 gives the playing
     * animation and anything else the loading one; a paused player then overrides this with the
     * static icon_bofang. If the source matches and playback is running, playType 0, 1 or 3 gives
     * the playing animation. If the source does not match, the loading animation is shown.
     */
    private void updatePlayIcon(TwoMinVoiceHeadEntity headEntity, int index, ImageView newImageView) {
        currentIndex = index;
        currentPlayImage = newImageView;
        resetVoiceIcons();
        if (MediaPlayManager.getInstance().isSourceId(index)) {
            if (!MediaPlayManager.getInstance().isPlaying()) {
                if (playType == 2) {
                    setPlayingIcon(newImageView);
                } else if (playType == 0) {
                    setPlayingIcon(newImageView);
                } else {
                    setLoadingIcon(newImageView);
                }
                if (MediaPlayManager.getInstance().isPaused()) {
                    newImageView.setImageResource(R.drawable.icon_bofang);
                    Log.d("aaaaa", "fff播放了");
                }
            } else {
                if (playType == 3) {
                    setPlayingIcon(newImageView);
                } else if (playType == 0) {
                    setPlayingIcon(newImageView);
                } else {
                    if (playType == 1) {
                        setPlayingIcon(newImageView);
                    } else {
                        setLoadingIcon(newImageView);
                    }
                }
                Log.d("aaaaa", "fff播放了3");
            }
        } else {
            setLoadingIcon(newImageView);

            Log.d("aaaaa", "加载");
        }
    }

    /**
     * Order matters: setContentView must come before setupToolbar and initViews look up views, and
     * initViews must come before the loads and receivers that use the adapter and header fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twominvoice);
        setupToolbar();

        initViews();

        loadHeadData();
        loadChannelInfo();
        registerVoiceReceiver();
        registerAllReceiver();
        // The list is still empty at this point; the rows appear when the loadVoiceList reply
        // arrives.
        headerAdapter.notifyDataSetChanged();
    }
    /**
     * Unregisters both receivers so that broadcasts no longer reach this finished activity or its
     * views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceRefreshReceiver);
        }
        if (allRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(allRefreshReceiver);
        }
        Log.d("abcd7", "onDestroy: "+allType+"---"+currentAudioId);
    }
    /**
     * On first start this runs right after onCreate, so the header is requested a second time and
     * the receivers are replaced once. The playing id and state are re-read here because playback
     * may have changed while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentAudioId = AppPreferences.getInstance().getId();
        allType = AppPreferences.getInstance().getTypeAll();
        registerVoiceReceiver();
        registerAllReceiver();
        loadHeadData();
        Log.d("abcd7", "onResume: "+allType+"---"+currentAudioId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("abcd7", "onStop: "+allType+"---"+currentAudioId);
    }

    /**
     * 注册声音播放管理状态的广播接收者
     */
    private void registerVoiceReceiver() {
        // 先注销旧的接收者,避免重复注册
        if (voiceRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceRefreshReceiver);
        }
        // A new instance each time, so the unregister call above removes exactly the previous
        // registration.
        voiceRefreshReceiver = new RefreshBroadcastReceiver();
        voiceRefreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // Missing extras default to 0. A broadcast without "type" therefore resets
                // playType to 0.
                playType = intent.getIntExtra("type",0);
                newIndex = intent.getIntExtra("index",0);
                Log.d("aaaa", "onClick: newIndex--"+newIndex);
                updatePlayingIcons();
            }
        });
        // LocalBroadcastManager delivers only within this app's process, so only broadcasts sent
        // through it with this action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceRefreshReceiver, intentFilter);
    }

    /**
     * Finds which featured row holds currentAudioId. If none matches, currentIndex keeps its
     * previous value. allType 1 or 3 animates that row and gives the other two the static icon; 0,
     * 2 and 4 give only that row the static icon. Example: ids [11,22,33], currentAudioId 22 and
     * allType 1 give currentIndex 1, an animated second row and static first and third rows.
     */
    private void updatePlayingIcons() {
        // 头部数据未加载时无需刷新
        if (headEntity == null || headEntity.getThreeAudio() == null) {
            return;
        }
        for (int i = 0; i < headEntity.getThreeAudio().size(); i++) {
            if (currentAudioId == headEntity.getThreeAudio().get(i).getId()) {
                currentIndex = i;
                Log.d("abcd", "addTingBaoXianView222: mIndex2----"+currentIndex+"---"+currentAudioId);
            }
        }
        // currentIndex can hold a list position from the REFRESH_ALL receiver. Any value above 2
        // resets all three rows instead of indexing threeAudio.
        if (currentIndex > 2){
            voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
            voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
            voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
        }else {
            // Checks the match again, because currentIndex may be left over from an earlier call
            // while the current audio is not one of the three.
            if (currentAudioId == headEntity.getThreeAudio().get(currentIndex).getId()) {
                if (allType == 0) {
                    if (currentIndex == 0) {
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 1) {
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 2) {
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                } else if (allType == 1) {
                    if (currentIndex == 0) {
                        setPlayingIcon(voice1Image);
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 1) {
                        setPlayingIcon(voice2Image);
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 2) {
                        setPlayingIcon(voice3Image);
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                    Log.d("abcd", "id--" + currentAudioId);
                } else if (allType == 2) {
                    if (currentIndex == 0) {
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 1) {
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 2) {
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                } else if (allType == 3) {
                    if (currentIndex == 0) {
                        setPlayingIcon(voice1Image);
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 1) {
                        setPlayingIcon(voice2Image);
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 2) {
                        setPlayingIcon(voice3Image);
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                } else if (allType == 4) {
                    if (currentIndex == 0) {
                        voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 1) {
                        voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else if (currentIndex == 2) {
                        voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                }
                Log.d("aaaaa", "id--" + currentAudioId+"mAllType--"+allType);
            } else {
                if (currentIndex == 0) {
                    voice1Image.setImageResource(R.drawable.icon_liebiao_bofang);
                } else if (currentIndex == 1) {
                    voice2Image.setImageResource(R.drawable.icon_liebiao_bofang);
                } else if (currentIndex == 2) {
                    voice3Image.setImageResource(R.drawable.icon_liebiao_bofang);
                }
            }
        }
    }

    /**
     * 注册整体服务的播放广播接收者
     */
    private void registerAllReceiver() {
        // 先注销旧的接收者,避免重复注册
        if (allRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(allRefreshReceiver);
        }
        allRefreshReceiver = new RefreshBroadcastReceiver();
        allRefreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                allType = intent.getIntExtra("typeAll2",0);
                currentAudioId = intent.getIntExtra("id",0);
                Log.d("aaaa5", "id--" + currentAudioId+"mAllType2--"+allType);
                if (voiceList != null){
                    for (int i = 0; i < voiceList.size(); i++) {
                        // Compares list ids with the id in AppPreferences rather than the "id"
                        // extra just read. Items that do not match get alltype 0, so at most the
                        // matching items keep the new state.
                        if (AppPreferences.getInstance().getId() == voiceList.get(i).getId()) {
                            currentIndex = i;
                            voiceList.get(i).setAlltype(allType);
                        } else {
                            voiceList.get(i).setAlltype(0);
                        }
                    }
                }
                updatePlayingIcons();
                // Notifies the wrapper so the list rows redraw with the new alltype values.
                headerAdapter.notifyDataSetChanged();
                if (allType == 4) {
                    // If the current id is not in the stored list, playlistIndex keeps its
                    // previous value, and the next track is picked relative to that.
                    for (int i = 0; i < AppPreferences.getInstance().getPlayerDetailList().size(); i++) {
                        if (AppPreferences.getInstance().getId() == AppPreferences.getInstance().getPlayerDetailList().get(i).getId()) {
                            playlistIndex = i;
                        }
                    }
                    // The getAdater check chooses between two branches that build identical
                    // intents. A change in one should be weighed against the other.
                    if (AppPreferences.getInstance().getAdater() == 1) {
                        if (playlistIndex + 1 < AppPreferences.getInstance().getPlayerDetailList().size()) {
                            playlistIndex++;
                            Intent service = new Intent(TwoMinVoiceActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                service.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                service.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                service.putExtra("index", playlistIndex);
                                service.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                // Discovery flag 3 marks this automatic advance, while taps on
                                // featured rows send 1.
                                service.putExtra("discovery", 3);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(service);
                            } else {
                                startService(service);
                            }
                            AppPreferences.getInstance().setGong(0);
                        } else {
                            playlistIndex = 0;
                            Intent service = new Intent(TwoMinVoiceActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                service.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                service.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                service.putExtra("index", playlistIndex);
                                service.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                service.putExtra("discovery", 3);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(service);
                            } else {
                                startService(service);
                            }
                            AppPreferences.getInstance().setGong(0);
                        }
                    } else {
                        if (playlistIndex + 1 < AppPreferences.getInstance().getPlayerDetailList().size()) {
                            Log.d("abcd", "onClick: index2--"+playlistIndex);
                            playlistIndex++;
                            Intent service = new Intent(TwoMinVoiceActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                service.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                service.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                service.putExtra("index", playlistIndex);
                                service.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                service.putExtra("discovery", 3);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(service);
                            } else {
                                startService(service);
                            }
                            AppPreferences.getInstance().setGong(0);
                        } else {
                            playlistIndex = 0;
                            Intent service = new Intent(TwoMinVoiceActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                service.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                service.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                service.putExtra("index", playlistIndex);
                                service.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                service.putExtra("discovery", 3);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(service);
                            } else {
                                startService(service);
                            }
                            AppPreferences.getInstance().setGong(0);
                        }
                    }
                }
            }
        });
        // REFRESH_ALL is a separate action from the voice broadcast, so each receiver gets only
        // its own messages.
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        LocalBroadcastManager.getInstance(this).registerReceiver(allRefreshReceiver, intentFilter);
    }

    /**
     * Does nothing until the header has loaded share info. The dialog gets five listener slots:
     * the first two call the same share method, differing only in the final int argument; slots
     * three and four are null; the fifth uses WeWorkShare. Each listener dismisses the dialog
     * after sharing.
     */
    private void showShareDialog() {

        if (headEntity != null && headEntity.getShareInfo() !=null){
            final String shareUrl = headEntity.getShareInfo().getShareUrl();
            final String title = headEntity.getShareInfo().getTitle();
            final String image = headEntity.getShareInfo().getImage();
            final String desc = headEntity.getShareInfo().getDesc();

            final ShareDialog shareDialog = new ShareDialog(this);

            shareDialog.showWithListeners(new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(TwoMinVoiceActivity.this, shareUrl, title, desc, image,0);
                            shareDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(TwoMinVoiceActivity.this, shareUrl, title, desc, image,1);
                            shareDialog.dismiss();
                        }
                    },
                    null,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeWorkShare.getInstance().shareLinkToWeWork(TwoMinVoiceActivity.this, shareUrl, title, desc, image);
                            shareDialog.dismiss();
                        }
                    }
            });
        }




    }
    /**
     * The reverse of hideGuwenButton: starts translateX pixels to the right at half opacity and
     * returns to the laid-out position at full opacity over 300 ms. fillAfter keeps the final
     * frame.
     */
    private void showGuwenButton(int translateX) {
        guwenVisible = true;
        //左右滑动动画
        TranslateAnimation anim1 = new TranslateAnimation(translateX, 0.0f, 0.0f, 0.0f);
        anim1.setDuration(300);
        //淡入动画
        AlphaAnimation anim2 = new AlphaAnimation(0.5f, 1);
        anim2.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(anim1);
        set.addAnimation(anim2);
        guwenButton.startAnimation(set);
    }

    /**
     *
     * @param currentPlay  当前播放的ImageView
     */
    private void setLoadingIcon(ImageView currentPlay) {
        // The cast below holds only while this resource is an animation-list, because getDrawable
        // then returns an AnimationDrawable. start is skipped when the animation is already
        // running, so it does not restart.
        currentPlay.setImageResource(R.drawable.voice_load_audio_animation);
        AnimationDrawable animationDrawable;
        animationDrawable = (AnimationDrawable) currentPlay.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }
    /**
     * Same steps as setLoadingIcon with the playing animation. The parameter hides the field of
     * the same name, so the field is not changed here.
     */
    private void setPlayingIcon(ImageView currentPlayImage) {
        currentPlayImage.setImageResource(R.drawable.voice_play_audio_animation);
        AnimationDrawable animationDrawable;
        animationDrawable = (AnimationDrawable) currentPlayImage.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }
}
