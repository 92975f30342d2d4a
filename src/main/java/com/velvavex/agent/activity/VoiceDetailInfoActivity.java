/*
 * Shows one audio theme: a header with its cover, title, description, track count and favorite
 * state, above a list of its tracks, and plays a tapped track through VidioService. onCreate
 * builds the views, fetches the channel and the theme, and registers two local broadcast
 * receivers. The theme response fills voiceList, which the click handlers, the receivers and
 * selectItem all read and mark with play-state types for the adapter. A track click writes the
 * current track and a copy of the whole list into AppPreferences. The REFRESH_ALL receiver later
 * reads that copy to start the next track when it gets typeAll 4. The header also offers favorite
 * toggling, sharing, and a back button that may reopen the player screen.
 */
package com.velvavex.agent.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ThemeAudioAdapter;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 音频专题详情页：展示专题信息及其音频列表
 */
public class VoiceDetailInfoActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener, ThemeAudioAdapter.ItemBindListener {
    /**
     * Advanced by onLoadMore, but the theme request sends only the theme id, so page does not
     * change what is fetched.
     */
    private int page = 1;
    private int maxCount = 1000;
    /**
     * Copies of the preference counters getNewNum and getNum, read just before deciding whether to
     * ask for the overlay permission.
     */
    private int mPlayStateOne = 0;
    private int mPlayStateTwo = 0;
    private ListView listView;
    private View headerView, loadingView;
    private TextView quantityText, countText, contentText, titleText, extraText;
    private ImageView headImage, favorImage, placeholderImage, guwenImage;
    private ThemeAudioAdapter adapter;
    /**
     * Null means the theme is not a favorite; otherwise it holds, as a string, the server id that
     * cancelFavor needs.
     */
    private String favorId;
    /**
     * Passed in by open under the "entity" extra; its id keys the theme request and the share
     * link.
     */
    private ThemeListEntity themeEntity;
    /**
     * Null until the first theme response succeeds; toggleFavor and showShareDialog return early
     * while it is null.
     */
    private AudiogetThemeInfoEntity themeInfo;
    /**
     * Replaced by the list from each theme response, so it is not the same list object that
     * initAdapter first gives the adapter.
     */
    private List<AudiogetThemeInfoEntity.DatalistBean> voiceList;
    private RefreshBroadcastReceiver voiceReceiver,allReceiver;
    /**
     * playType is written by the voice broadcast and by clicks, and read by selectItem. targetId
     * starts from the preference id and is overwritten by each REFRESH_ALL broadcast.
     * playlistIndex indexes the saved player list, not voiceList.
     */
    private int newIndex, playlistIndex, allType, playType,targetId;
    private int currentIndex;
    /**
     * resetPlayIcons sets each image held here back to the play drawable.
     */
    private List<ImageView> playIcons = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_articlethemedetailinfo_guwen:

                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced first, but loadThemeInfo fetches the whole theme again and replaces
        // the list.
        page++;
        loadThemeInfo(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_page);
        // Must be set before loadThemeInfo, which calls themeEntity.getId() and would throw if the
        // extra were missing.
        themeEntity = (ThemeListEntity) getIntent().getSerializableExtra("entity");
        // Must run before loadChannel and initAdapter, because both use views it looks up
        // (guwenImage and listView).
        initViews();
        loadChannel();
        // Runs after the header was added in initViews, since older ListView versions reject
        // addHeaderView after setAdapter.
        initAdapter();
        actionBar.hide();
        registerVoiceReceiver();
        registerAllReceiver();
        // Read before loadThemeInfo so the response can mark the track whose id matches the stored
        // one.
        targetId= AppPreferences.getInstance().getId();
        loadThemeInfo(false);
    }

    /**
     * Starts the adapter on an empty list, so the ListView shows only the header until the theme
     * response calls setData.
     */
    private void initAdapter() {
        voiceList = new ArrayList<>();
        adapter = new ThemeAudioAdapter(this, voiceList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = findViewById(R.id.fiveminutes_list);
        // Inflated with a null parent, so it is attached only through addHeaderView below.
        headerView =
                LayoutInflater.from(VoiceDetailInfoActivity.this).inflate(R.layout.activity_voice_list_head, null);
        guwenImage = headerView.findViewById(R.id.img_articlethemedetailinfo_guwen);
        // Opens the adviser page in BrowserActivity; loadChannel later decides whether this button
        // is visible.
        guwenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserParamEntity mBrowserParamEntity = new BrowserParamEntity();
                mBrowserParamEntity.setUrl(AppConstants.ADD_ADVISER_URL);
                mBrowserParamEntity.setTitle("添加顾问");
                mBrowserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(VoiceDetailInfoActivity.this, mBrowserParamEntity);
            }
        });

        // The header takes list position 0, which the item-click handler below has to subtract.
        listView.addHeaderView(headerView);
        quantityText = headerView.findViewById(R.id.wenzhangshuliang);
        contentText = headerView.findViewById(R.id.content);
        headImage = headerView.findViewById(R.id.headimg);
        titleText = headerView.findViewById(R.id.title);
        countText = headerView.findViewById(R.id.wenzhangshu);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过列表头部
                int count = listView.getHeaderViewsCount();
                // Item positions include headers. With one header, tapping the header gives
                // position 0, and 0 + 1 <= 1 returns; tapping the first track gives 1, which
                // becomes index 0 into voiceList.
                if (count > 0) {
                    if (position + 1 <= count) {
                        return;
                    }
                    position -= count;
                }

                // Marks the tapped row with the current playType and every other row as 0, and
                // refreshes the adapter before the service starts.
                selectItem(position);

                // A position outside voiceList, such as a footer row, skips playback.
                if (position >= 0 && position < voiceList.size()) {
                    // Carries the track url, title, index and id, plus a fixed discovery value of
                    // 3, the same extras the other playback paths send.
                    Intent serviceIntent = new Intent(VoiceDetailInfoActivity.this, VidioService.class);
                    serviceIntent.putExtra("url", voiceList.get(position).getUrl());
                    serviceIntent.putExtra("title", voiceList.get(position).getTitle());
                    serviceIntent.putExtra("index", position);
                    serviceIntent.putExtra("id", voiceList.get(position).getId());
                    serviceIntent.putExtra("discovery", 3);
                    Log.d("abcd", "onItemClick: " + voiceList.get(position).getId());
                    // Records the current theme and track so the back button and the REFRESH_ALL
                    // receiver can find them later; setStop(0) and setAdater(0) decide which
                    // branch the back button takes.
                    AppPreferences.getInstance().setThemeId(themeInfo.getThemeId());
                    AppPreferences.getInstance().setPlayerUrl(voiceList.get(position).getUrl());
                    AppPreferences.getInstance().setPlayerTitle(voiceList.get(position).getTitle());
                    AppPreferences.getInstance().setPlayerIndex(position);
                    AppPreferences.getInstance().setPlayerId(voiceList.get(position).getId());
                    AppPreferences.getInstance().setGong(0);
                    AppPreferences.getInstance().setAdater(0);

                    AppPreferences.getInstance().setStop(0);
                    // From Android 8.0, a service started with startForegroundService must call
                    // startForeground shortly after; earlier versions use plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                    // Clears the saved list, then stores a copy of the whole theme as PlayerEntity
                    // items (id, title, url); the REFRESH_ALL receiver walks this copy to pick the
                    // next track.
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> playerEntityList = new ArrayList<>();
                    for (int i = 0; i < voiceList.size(); i++) {
                        PlayerEntity player = new PlayerEntity();
                        player.setId(voiceList.get(i).getId());
                        player.setTitle(voiceList.get(i).getTitle());
                        player.setUrl(voiceList.get(i).getUrl());
                        playerEntityList.add(player);
                    }
                    Log.d("abcd7", "onVoiceClick2: " + playerEntityList.size());
                    AppPreferences.getInstance().setPlayerDetailList(playerEntityList);
                    // Reset after selectItem has already used it, so the next selectItem keeps 0
                    // unless the voice broadcast or isSourceId changes it.
                    playType = 0;
                    // The prompt appears only on Android 6.0 and later, when newNum < 1, newNum +
                    // num < 2, and the permission is not granted. For example, newNum 0 with num 1
                    // prompts, but num 2 does not. Setting newNum to 1 after opening the settings
                    // screen stops later prompts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mPlayStateOne = AppPreferences.getInstance().getNewNum();
                        mPlayStateTwo = AppPreferences.getInstance().getNum();
                        if (mPlayStateOne < 1 && mPlayStateOne + mPlayStateTwo < 2) {
                            if (!Settings.canDrawOverlays(VoiceDetailInfoActivity.this)) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("package:com.velvavex.agent"));
                                    startActivity(intent);
                                    AppPreferences.getInstance().setNewNum(1);
                                } catch (ActivityNotFoundException e) {
                                    String msg = e.getMessage();
                                }
                            }
                        }
                    }

                }
            }
        });
        findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When stop is 1, back opens PlayerDetailActivity instead of just closing; themeId
                // is added only when adater is not 1. Playing a track from this screen sets stop
                // to 0, after which back simply finishes.
                if (AppPreferences.getInstance().getStop() == 1) {
                    Intent intent = new Intent(getApplicationContext(), PlayerDetailActivity.class);
                    if (AppPreferences.getInstance().getAdater() == 1) {
                        // The ids are sent as strings by prefixing an empty string.
                        intent.putExtra("audioId", "" + AppPreferences.getInstance().getPlayerId());
                    } else {
                        intent.putExtra("themeId", "" + AppPreferences.getInstance().getThemeId());
                        intent.putExtra("audioId", "" + AppPreferences.getInstance().getPlayerId());
                    }
                    // Flags are written just before the launch so the player screen can read them.
                    AppPreferences.getInstance().setGonggong(0);
                    AppPreferences.getInstance().setBofangye(1);
                    startActivity(intent);
                    VoiceDetailInfoActivity.this.finish();
                } else {
                    VoiceDetailInfoActivity.this.finish();
                }
            }
        });
        favorImage = findViewById(R.id.img_fover);
        favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
    }


    /**
     * Called after each theme response. Each pass replaces the adapter's single click listener, so
     * the listener from the last pass remains. Its captured item only gates the extras, while the
     * clicked position picks the track from voiceList. With an empty list no listener is set.
     */
    private void bindItemClicks() {
        Log.d("aaaa", "Voice: 111");
        for (int i = 0; i < voiceList.size(); i++) {
            final AudiogetThemeInfoEntity.DatalistBean item = voiceList.get(i);
            // Ends at the last index after the loop, until selectItem or a broadcast updates it.
            currentIndex = i;
            adapter.setOnItemClickListener(new ThemeAudioAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //播放
                    Log.d("aaaa", "onVoiceClick: "+position);
                    // Closes an open PlayerDetailActivity before the new track is started.
                    if(ActivityUtils.isActivityExistsInStack(PlayerDetailActivity.class)){
                        ActivityUtils.finishActivity(PlayerDetailActivity.class);
                    }
                    selectItem(position);
                    Intent intent = new Intent(VoiceDetailInfoActivity.this, VidioService.class);
                    // When this block is skipped the service still starts, but with no track
                    // extras and no preference updates.
                    if (item != null) {
                        intent.putExtra("url", voiceList.get(position).getUrl());//url
                        intent.putExtra("title", voiceList.get(position).getTitle());//title
                        intent.putExtra("index", (position));//index
                        intent.putExtra("id", voiceList.get(position).getId());//id
                        intent.putExtra("discovery", 3);
                        AppPreferences.getInstance().setThemeId(themeInfo.getThemeId());
                        AppPreferences.getInstance().setPlayerUrl(voiceList.get(position).getUrl());
                        AppPreferences.getInstance().setPlayerTitle(voiceList.get(position).getTitle());
                        AppPreferences.getInstance().setPlayerIndex(position);
                        AppPreferences.getInstance().setPlayerId(voiceList.get(position).getId());
                        AppPreferences.getInstance().setAdater(0);
                        AppPreferences.getInstance().setStop(0);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    AppPreferences.getInstance().setGong(0);
                    // Stores the same playlist copy as the ListView click path does.
                    AppPreferences.getInstance().setPlayerDetailList(null);
                    ArrayList<PlayerEntity> playerEntityList = new ArrayList<>();
                    for (int i = 0; i < voiceList.size(); i++) {
                        PlayerEntity player = new PlayerEntity();
                        player.setId(voiceList.get(i).getId());
                        player.setTitle(voiceList.get(i).getTitle());
                        player.setUrl(voiceList.get(i).getUrl());
                        playerEntityList.add(player);
                    }
                    Log.d("abcd7", "onVoiceClick: " + playerEntityList.size());
                    AppPreferences.getInstance().setPlayerDetailList(playerEntityList);
                    // Same overlay-permission rule as the ListView click path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mPlayStateOne = AppPreferences.getInstance().getNewNum();
                        mPlayStateTwo = AppPreferences.getInstance().getNum();
                        if (mPlayStateOne < 1 && mPlayStateOne + mPlayStateTwo < 2) {
                            if (!Settings.canDrawOverlays(VoiceDetailInfoActivity.this)) {
                                try {
                                    Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    overlayIntent.setData(Uri.parse("package:com.velvavex.agent"));
                                    startActivity(overlayIntent);
                                    AppPreferences.getInstance().setNewNum(1);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Requires login, sending the user to MsgCodeLoginActivity otherwise, and needs a loaded
     * theme. With no favorId it adds a favorite for the theme id and stores the returned result as
     * favorId; with one it cancels by that id and clears it. Only status 1 changes state; any
     * other status, or a network failure, shows the same toast.
     */
    private void toggleFavor() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            MsgCodeLoginActivity.start8(this);
            return;
        }
        if (themeInfo == null)
            return;
        if (favorId == null) {
            AgentApi.addFavor(2, themeInfo.getThemeId() + "", 6, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String errorBody) {
                    showToast("加载失败，请检查网络");
                }

                @Override
                public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favorId = response.getResult() + "";
                        updateFavorIcon();
                    } else {
                        // A failed add leaves the theme shown as not a favorite.
                        favorId = null;
                        showToast("加载失败，请检查网络");
                    }
                }
            });
        } else {
            AgentApi.cancelFavor(favorId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String errorBody) {
                    showToast("加载失败，请检查网络");
                }

                @Override
                public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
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
     * Called by selectItem before the new row is marked, so at most the chosen row shows a
     * non-default icon.
     */
    private void resetPlayIcons() {
        if (playIcons != null) {
            for (int i = 0; i < playIcons.size(); i++) {
                playIcons.get(i).setImageResource(R.drawable.icon_liebiao_bofang);
            }
        }
    }


    /* 请求数据 */
    private void loadThemeInfo(boolean isLoadMore) {
        // A null response, a null result, or a status other than 1 leaves the screen unchanged,
        // and failures are ignored. On success it fills the header, recomputes favorId and the
        // favorite icon, and loads the cover with one placeholder for loading, empty and failed
        // images. It then replaces voiceList and rebinds item clicks.
        AgentApi.getAudioThemeInfo(themeEntity.getId() + "", new ResponseCallback<SimpleJsonEntity<AudiogetThemeInfoEntity>>() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, SimpleJsonEntity<AudiogetThemeInfoEntity> response) {
                if (response == null || response.getResult() == null || response.getStatus() != 1)
                    return;
                themeInfo = response.getResult();
                // The count shown is the number of tracks in this response.
                countText.setText(response.getResult().getDatalist().size() + "");
                titleText.setText(response.getResult().getName());
                contentText.setText(response.getResult().getContent());
                if (response.getResult().getFavorId() != null) {
                    favorId = response.getResult().getFavorId() + "";
                } else {
                    favorId = null;
                }
                updateFavorIcon();
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icons_padding_banner).showImageForEmptyUri(R.drawable.icons_padding_banner).showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
                ImageLoader.getInstance().displayImage(response.getResult().getHeadImg(), headImage, displayOptions);
                voiceList = response.getResult().getDatalist();
                // Every track is reset to type 0, then the one whose id equals targetId gets 100
                // while MediaPlayManager reports playing and 500 otherwise. For example, with
                // targetId 7 and playback paused, the track with id 7 gets 500 and all others 0.
                for (int i = 0; i < voiceList.size(); i++) {
                    voiceList.get(i).setType(0);
                    if (targetId == voiceList.get(i).getId()) {
                        if (MediaPlayManager.getInstance().isPlaying()) {
                            voiceList.get(i).setType(100);
                        } else {
                            voiceList.get(i).setType(500);
                        }
                    }
                }
                adapter.setData(voiceList);
                // Rebound after setData because the click listener reads the newly assigned
                // voiceList.
                bindItemClicks();
            }

            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String errorBody) {

            }
        });
    }

    private void loadChannel() {
        // On status 1 the channel is stored in preferences; an empty channel shows the adviser
        // button and any other value hides it.
        AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int httpStatus, Header[] headers, GetChannelEntity response) {
                if (response.getStatus() == 1) {
                    AppPreferences.getInstance().setChannel(response.getChannel());
                    if (response.getChannel().isEmpty()) {
                        guwenImage.setVisibility(View.VISIBLE);
                    } else {
                        guwenImage.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable throwable, String errorBody) {

            }
        });
    }

    public static void open(Context context, ThemeListEntity entity) {
        // A null context or entity returns without starting anything.
        if (context == null || entity == null) return;
        Intent intent = new Intent(context, VoiceDetailInfoActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /** The discovery pages open the theme under this name. */
    public static void start(Context context, ThemeListEntity entity) {
        open(context, entity);
    }

    /**
     * Records position as currentIndex, resets the icons, and sets playType to 1 when
     * MediaPlayManager says position is not its source; otherwise the last playType stays. The
     * chosen row gets playType, every other row 0, and all alltype marks are cleared. For example,
     * position 2 with playType 1 over four tracks gives types 0, 0, 1, 0.
     */
    private void selectItem(int position) {
        currentIndex = position;
        Log.d("aaaaa", "clearOtherAnim前");
        resetPlayIcons();
        Log.d("aaaaa", "clearOtherAnim后");
        Log.d("aaaaa", "indexindex: " + position);
        if (!MediaPlayManager.getInstance().isSourceId(position)) {
            playType = 1;
        }
        for (int i = 0; i < voiceList.size(); i++) {
            voiceList.get(i).setAlltype(null);
            if (position == i) {
                voiceList.get(i).setType(playType);
            } else {
                voiceList.get(i).setType(0);
            }
        }
        adapter.setData(voiceList);
    }

    private void registerVoiceReceiver() {
        voiceReceiver = new RefreshBroadcastReceiver();
        voiceReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {

                // Only stores the values; the new playType takes effect the next time selectItem
                // runs.
                playType = intent.getIntExtra("type", 0);
                Log.d("aaaa", "onClick: type--" + playType);

                newIndex = intent.getIntExtra("index", 0);
                Log.d("aaaa", "onClick: newIndex--" + newIndex);

            }

        });
        final IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceReceiver, filter);
    }

    private void registerAllReceiver() {
        allReceiver = new RefreshBroadcastReceiver();
        allReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // Stores typeAll and the id, then marks the track whose id equals the preference
                // id with typeAll and every other track with 0, and refreshes the adapter.
                allType = intent.getIntExtra("typeAll", 0);
                targetId = intent.getIntExtra("id", 0);
                Log.d("aaaa5", "id--"+targetId + "mAllType4--" + allType);
                if (voiceList != null) {
                    for (int i = 0; i < voiceList.size(); i++) {
                        // Compares against the id held in AppPreferences, not the id just read
                        // from this broadcast.
                        if (AppPreferences.getInstance().getId()==(voiceList.get(i).getId())) {
                            currentIndex = i;
                            voiceList.get(i).setAlltype(allType);
                        } else {
                            voiceList.get(i).setAlltype(0);
                        }
                    }
                }
                adapter.setData(voiceList);
                adapter.notifyDataSetChanged();

                // 播放结束时自动切到播放列表中的下一首，末尾则回到第一首
                if (allType == 4) {
                    // Finds the saved-list position of the current id; if no entry matches,
                    // playlistIndex keeps its previous value.
                    for (int i = 0; i < AppPreferences.getInstance().getPlayerDetailList().size(); i++) {
                        if (AppPreferences.getInstance().getId()==(AppPreferences.getInstance().getPlayerDetailList().get(i).getId())) {
                            playlistIndex = i;
                        }
                    }
                    // With three saved tracks and the current one at index 2, 2 + 1 < 3 fails and
                    // the else branch restarts at index 0; from index 0 it plays index 1.
                    if (playlistIndex + 1 < AppPreferences.getInstance().getPlayerDetailList().size()) {
                        Log.d("aaaa5", "onClick: index2--" + playlistIndex);
                        playlistIndex = playlistIndex + 1;
                        final Intent serviceIntent = new Intent(VoiceDetailInfoActivity.this, VidioService.class);
                        // The track extras are taken from the saved player list, but are added
                        // only once voiceList has been loaded.
                        if (voiceList != null) {
                            serviceIntent.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());//url
                            serviceIntent.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());//title
                            serviceIntent.putExtra("index", playlistIndex);//index
                            serviceIntent.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());//id
                            Log.d("aaaa5", "onClick:id= " + AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                            serviceIntent.putExtra("discovery", 3);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }
                        AppPreferences.getInstance().setGong(0);
                    } else {
                        playlistIndex = 0;
                        final Intent serviceIntent = new Intent(VoiceDetailInfoActivity.this, VidioService.class);
                        // Restarting at index 0 reads the first entry of the saved list.
                        if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                            serviceIntent.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());//url
                            serviceIntent.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());//title
                            serviceIntent.putExtra("index", playlistIndex);//index
                            serviceIntent.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());//id
                            serviceIntent.putExtra("discovery", 3);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }
                        AppPreferences.getInstance().setGong(0);
                    }


                }
            }

        });
        final IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        // Registered for the whole life of the screen and released in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(allReceiver, filter);
    }

    private void updateFavorIcon() {
        // Shows the white icon when the theme is not a favorite, and the yellow one when favorId
        // is set.
        if (favorId == null) {
            favorImage.setImageResource(R.drawable.fover_icon_white);
        } else {
            favorImage.setImageResource(R.drawable.icon_favor_yellow);
        }
    }

    @Override
    public void onRefresh() {
    }

    private void showShareDialog() {
        // Returns until a theme is loaded, since the title, cover and introduction come from
        // themeInfo.
        if (themeInfo == null)
            return;
        // The link is the audio-theme share URL with the theme id appended.
        final String shareUrl = AppConstants.AUDIO_THEME_SHARE_URL + themeEntity.getId();
        final String title = themeInfo.getName();
        final String imageUrl = themeInfo.getHeadImg();
        final String content = themeInfo.getIntroduce();
        Log.d("abcdef", "share: " + shareUrl + title + imageUrl + content);
        final ShareDialog dialog = new ShareDialog(VoiceDetailInfoActivity.this);
        // ShareDialog gets five listener slots, with the third and fourth left null. The first two
        // differ only in the final 0 or 1 passed to WeChatShare, and the fifth shares the same
        // link to WeWork. Each one dismisses the dialog after sending.
        dialog.showWithListeners(new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 微信好友
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(
                                VoiceDetailInfoActivity.this,
                                shareUrl,
                                title,
                                content,
                                imageUrl,
                                0);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //微信朋友圈
                        WeChatShare.getInstance().sendWebpageWithThumbUrl(
                                VoiceDetailInfoActivity.this,
                                shareUrl,
                                title,
                                content,
                                imageUrl,
                                1);
                        dialog.dismiss();
                    }
                },
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(VoiceDetailInfoActivity.this,
                                shareUrl,
                                title,
                                content,
                                imageUrl);
                        dialog.dismiss();
                    }
                }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here so they no longer update this
        // screen once it is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(allReceiver);
        Log.d("aaaa", "onDestroy: ");
    }

    @Override
    public void onItemBind(View view, int position) {

    }
}
