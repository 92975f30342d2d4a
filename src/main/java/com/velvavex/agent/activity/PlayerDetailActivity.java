/*
 * Runs the audio player page: a ListView whose three headers hold the seek bar, controls and
 * recommended themes, with comments as rows and a footer to load more. At startup it loads a
 * player detail for the intent ids or, in playlist mode, the audio list followed by
 * reloadPlayerDetail and refreshPlayerTheme; a successful load starts VidioService on the chosen
 * track, stores it and the track list in AppPreferences, then loads comments. audios, currentIndex
 * and playerDetail are state shared by the controls, popups and broadcast handler. A Handler moves
 * the seek bar each second, and onStop always restarts VidioService from the stored track.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CommentsForAppAdapter;
import com.velvavex.agent.adapter.PlayerAudioAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.PlayerDetailCommentsForAppEntity;
import com.velvavex.agent.entity.PlayerDetailEntity;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.ShareInfoEntity;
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
import com.velvavex.agent.ui.extension.LoadingDialog;
import com.velvavex.agent.ui.extension.ToastUtils;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.BubbleSeekBar;
import com.velvavex.agent.view.ContainsEmojiEditText;
import com.velvavex.agent.view.RoundedCornersTransform;
import com.velvavex.agent.view.RoundedCornersTransformCopy;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.TopToBottomFinishLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 功能描述：音频播放界面
 */
public class PlayerDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int COMMENT_PAGE_LIMIT = 1000;

    /**
     * Intent extra keys read in onCreate. The static start() sets neither, so a page opened
     * through it gets null for both ids.
     */
    private static final String AUDIO_ID = "audioId";
    private static final String THEME_ID = "themeId";

    private LoadingDialog loadingDialog;

    /**
     * Built once by showCommentPopup and reused afterwards, so its EditText and listeners stay the
     * same between openings.
     */
    private PopupWindow commentPopup;
    /**
     * Receives each new audios list through updateData; it is created in initViews while audios is
     * still null.
     */
    private PlayerAudioAdapter playerAudioAdapter;
    private ImageView headImageView;

    private ScrollView scrollView;

    /**
     * Adapter of the ListView itself; its rows sit between the three headers and the footer, so
     * list position 3 is the first comment row.
     */
    private CommentsForAppAdapter commentAdapter;

    private Thread progressThread;
    /**
     * Static, so one reference is shared by all instances of this activity, and each initViews
     * overwrites it with the bar in its own header. Values on it are milliseconds, matching the
     * player's position and duration.
     */
    private static BubbleSeekBar playerSeekBar;
    /**
     * Bubble attached to the seek bar; the progress listener writes elapsed/total into it, and the
     * Handler writes the elapsed time alone.
     */
    private TextView bubbleView;

    /**
     * Null until a detail request succeeds. After the audio-list path its audios are replaced by
     * that list, so playerDetail.getAudios() and audios index the same tracks on either path.
     */
    private PlayerDetailEntity playerDetail;
    /**
     * Raw intent values that may be null. initialThemeId is overwritten with the stored theme id
     * after each successful detail load.
     */
    private String initialAudioId = "";
    private String initialThemeId = "";

    /**
     * Rebound to the list from each comment response and handed to the adapter.
     */
    private List<PlayerDetailCommentsForAppEntity.NewCommentsBean> comments;
    private PlayerDetailCommentsForAppEntity commentsEntity;
    /**
     * Paging values sent to getComments as strings. Size starts at 4; loadComments raises it to
     * 1000 once a track has more than 4 comments, and track changes via previous, next or the
     * broadcast reset both to page 1, size 4.
     */
    private String commentPage = "1";
    private String commentPageSize = "4";
    private boolean isFirstLoad = true;
    /**
     * Audio id of the last comment request, reused by the more-comments footer to reload the same
     * track.
     */
    private String commentAudioId;

    private LinearLayout popupListLayout;

    /**
     * Inflated in initViews. The three views become the ListView's headers in the order
     * listHeaderView3, listHeaderView, listHeaderView2, and the footer follows the comment rows.
     */
    private View footerView, listHeaderView, listHeaderView2, listHeaderView3;

    /**
     * Working index set by the play button and by comment sending: the position in audios of the
     * id AppPreferences reports as current, else currentIndex.
     */
    private int currentAudioIndex;

    private boolean flag2;
    private TopToBottomFinishLayout finishListPlayer;
    private LinearLayout playerListLayout, playListLayout, consultLayout;

    private RelativeLayout moreCommentsLayout;
    private TextView bottomTitleView;
    private ListView listView;
    private ImageView playerInfoImage;
    private TextView themeTextView;
    private TextView commentCountView;
    private TextView bottomCommentCountView;
    private TextView commentCountView2;
    private ImageButton backButton;

    private ImageView favorImageView;
    private ImageView playButton, nextButton, prevButton;
    private ImageView bottomPlayButton, bottomNextButton, bottomPrevButton;
    private TextView topTitleView;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Last typeAll3 extra received; 1 and 3 switch the icons to the playing look, 2 and 4 to the
     * stopped look, and 4 also advances through the stored playlist.
     */
    private int refreshType = 0;
    private int lastAudioIndex;
    private int lastScrollPosition;
    private boolean clickFlag = false;

    private boolean flag3 = true;

    /**
     * String form of the shown track's id, passed to addFavor. Assigned alongside favorId in the
     * two detail loads and in previous, next and the broadcast's advance branch.
     */
    private String currentAudioId;
    private RelativeLayout rlPrayerLayout2;
    private LinearLayout pinglun2;

    private RelativeLayout rlPrayerHeadLayout;
    private LinearLayout newCommentLayout;
    private LinearLayout newCommentLayout2;

    private LinearLayout emptyCommentLayout;

    /**
     * Track list used by previous, next, play and the playlist popup; its positions match the list
     * stored by setPlayerDetailList after a successful load.
     */
    private List<PlayerDetailEntity.AudiosBean> audios;
    private List<PlayerDetailEntity.RcmThemesBean> recommendThemes;
    private LinearLayout recommendLayout;
    /**
     * Position in audios of the shown track. Seeded in onCreate from AppPreferences, then
     * corrected by id matching after each load; loadPlayerDetail resets it to 0 when it is past
     * the end of the list.
     */
    private int currentIndex = 0;
    /**
     * Set to 1 by the more-comments footer; the next loadComments that sees more than 4 comments
     * hides the footer and clears it back to 0.
     */
    private int commentsRefreshFlag = 0;

    /**
     * Self-rescheduling progress timer: each message reads the player's position, updates the seek
     * bar and bubble, then queues the next message a second later. Each scheduleProgressUpdate
     * call therefore starts one more repeating chain, and all chains run until onDestroy removes
     * the messages.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Position is in milliseconds, the same unit as the seek bar maximum taken from
            // getDuration.
            int position = MediaPlayManager.getInstance().getPlayer().getCurrentPosition();
            playerSeekBar.setProgress(position);// 更新 SeekBar 进度
            bubbleView.setText(formatTime(position));
            Log.d("aaaaa", "handleMessage: "+formatTime(position));
            scheduleProgressUpdate(); // 重新发送延迟消息以实现定时器效果
            return true;
        }
    });
    /**
     * Server favor id of the shown track as a string; null means not favored, and decides both the
     * icon in updateFavorIcon and whether toggleFavor adds or cancels.
     */
    private String favorId;
    /**
     * Share data read by showShareDialog; refreshed from the shown track on previous, next,
     * reloadPlayerDetail and the broadcast's advance branch, and from the first audio in
     * loadPlayerDetail.
     */
    private ShareInfoEntity shareInfo = new ShareInfoEntity();
    /**
     * Why the page is closing: 1 for the back button, 2 when onStop finished it, 0 otherwise.
     * onDestroy runs its own removeBubble and finish only while it is still 0.
     */
    private int exitReason = 0;
    /**
     * Title views of the current playlist popup, indexed like audios; cleared at the start of each
     * showPlaylistPopup so indexes restart at 0.
     */
    List<TextView> playlistTitleViews = new ArrayList<>();
    private PopupWindow playlistPopup;
    /**
     * Position in the list from AppPreferences.getPlayerDetailList, used only by the broadcast's
     * type 4 branch.
     */
    private int playlistIndex;
    /**
     * From the adater extra; a value of 1, or a stored playlist mode of 1, selects the audio-list
     * startup and makes track changes also call refreshTheme.
     */
    private int fromPlaylistMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list_page);

        // actionBar comes from BaseFragmentActivity; the layout supplies its own title bar with
        // back, share and favor buttons.
        actionBar.hide();


        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));

        initialAudioId = this.getIntent().getStringExtra(AUDIO_ID);
        initialThemeId = this.getIntent().getStringExtra(THEME_ID);
        fromPlaylistMode = this.getIntent().getIntExtra("adater", 0);
        currentIndex = AppPreferences.getInstance().getCurrentIndex();
        // initViews must run first: loadChannel's callback and initAdapter both use views it
        // finds, and on older Android releases ListView headers must be added before setAdapter,
        // which initAdapter calls.
        initViews();
        loadChannel();

        initAdapter();
        Log.d("abcd", "onCreate: ");
        //请求数据
        if (fromPlaylistMode != 1  && AppPreferences.getInstance().getPlaylistMode() != 1) {
            // Reached when neither the adater extra nor the stored playlist mode is 1; the else
            // branch loads the audio list, followed by reloadPlayerDetail and refreshPlayerTheme.
            loadPlayerDetail(initialAudioId, initialThemeId);
        } else {
            loadAudioList();
        }

        // Unregistered in onDestroy.
        registerRefreshReceiver();


    }

    @Override
    protected void onDestroy() {
        // Still 0 means neither the back button nor onStop closed the page, so the bubble is
        // removed here before teardown.
        if (exitReason == 0) {
            playerSeekBar.removeBubble();
            finish();
        }
        // Drops every queued progress message, which ends all repeating update chains so none
        // touches the seek bar after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa5", "onResume:111 ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Not finishing means the page was only hidden, for example by another app or the lock
        // screen; it is closed rather than kept in the back stack, with exitReason 2 so onDestroy
        // skips its own cleanup.
        if (!isFinishing()) {
            Log.d("abcd", "onStop33: ");
            playerSeekBar.removeBubble();
            exitReason = 2;
            finish();
        }
        //锁屏事件
        if (isKeyguardLocked()) {
            AppPreferences.getInstance().setGong(0);
            AppPreferences.getInstance().setBofangye(1);
            Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
            playerIntent.putExtra("url", AppPreferences.getInstance().getPlayerUrl());
            playerIntent.putExtra("title", AppPreferences.getInstance().getPlayerTitle());
            playerIntent.putExtra("index", AppPreferences.getInstance().getPlayerIndex());
            playerIntent.putExtra("id", AppPreferences.getInstance().getPlayerId());
            playerIntent.putExtra("discovery", 3);
            Log.d("abcd", "onStop: id+" + AppPreferences.getInstance().getPlayerId());
            // From Android 8.0 (API 26) a service started while the app may be in the background
            // must go through startForegroundService; the same switch recurs wherever VidioService
            // is started.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                PlayerDetailActivity.this.startForegroundService(playerIntent);
            } else {
                PlayerDetailActivity.this.startService(playerIntent);
            }
            AppPreferences.getInstance().setGonggong(1);
            AppPreferences.getInstance().setStop(0);
        } else {
            if (AppPreferences.getInstance().getPlayState() == 1) {
                Log.d("abcd", "onStop3: ");
                AppPreferences.getInstance().setGong(0);
                AppPreferences.getInstance().setBofangye(1);

                Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                playerIntent.putExtra("url", AppPreferences.getInstance().getPlayerUrl());
                playerIntent.putExtra("title", AppPreferences.getInstance().getPlayerTitle());
                playerIntent.putExtra("index", AppPreferences.getInstance().getPlayerIndex());
                playerIntent.putExtra("id", AppPreferences.getInstance().getPlayerId());
                playerIntent.putExtra("discovery", 3);
                Log.d("abcd", "onStop3: id+" + AppPreferences.getInstance().getPlayerId());

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    PlayerDetailActivity.this.startForegroundService(playerIntent);
                } else {
                    PlayerDetailActivity.this.startService(playerIntent);
                }
                AppPreferences.getInstance().setStop(0);

                AppPreferences.getInstance().setGonggong(0);
            } else {
                Log.d("abcd", "onStop: 222");
                AppPreferences.getInstance().setGong(0);
                AppPreferences.getInstance().setBofangye(1);
                Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                playerIntent.putExtra("url", AppPreferences.getInstance().getPlayerUrl());
                playerIntent.putExtra("title", AppPreferences.getInstance().getPlayerTitle());
                playerIntent.putExtra("index", AppPreferences.getInstance().getPlayerIndex());
                playerIntent.putExtra("id", AppPreferences.getInstance().getPlayerId());
                playerIntent.putExtra("discovery", 3);
                Log.d("abcd", "onStop2: id+" + AppPreferences.getInstance().getPlayerId());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    PlayerDetailActivity.this.startForegroundService(playerIntent);
                } else {
                    PlayerDetailActivity.this.startService(playerIntent);
                }
                AppPreferences.getInstance().setGonggong(1);
                AppPreferences.getInstance().setStop(0);
            }
        }
    }

    // 显示加载中动画
    @Override
    public void showLoadingDialog() {
        // Callers may be on any thread, so both dialog methods switch to the UI thread. Each call
        // creates a new dialog and overwrites loadingDialog, so dismissLoadingDialog reaches only
        // the latest one.
        runOnUiThread(new Runnable() {
            public void run() {
                loadingDialog = new LoadingDialog(PlayerDetailActivity.this);
                loadingDialog.show();
            }
        });
    }

    // 销毁加载中动画
    @Override
    public void dismissLoadingDialog() {
        // Skips the call when no dialog was shown yet or the latest one is already closed.
        runOnUiThread(new Runnable() {
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 接口：获取栏目数据
     */
    private void loadChannel() {
        // Requested once in onCreate; a failure leaves consultLayout at its layout default.
        AgentApi.getChannel(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int i, Header[] headers, GetChannelEntity getChannelEntity) {
                // Status 1 counts as success here and in the other status checks of this class. An
                // empty channel shows the guwen layout; any other value hides it.
                if (getChannelEntity.getStatus() == 1) {
                    AppPreferences.getInstance().setChannel(getChannelEntity.getChannel());
                    if (getChannelEntity.getChannel().isEmpty()) {
                        consultLayout.setVisibility(View.VISIBLE);
                    } else {
                        consultLayout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Guards Glide.with, which rejects destroyed activities. isDestroyed() exists only from API
     * 17, so older releases rely on the null and isFinishing checks.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing() || 
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * Starts the page without extras, so audioId, themeId and adater take their defaults.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PlayerDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Converts milliseconds to mm:ss without wrapping minutes at an hour: 125000 ms gives 02:05,
     * and 3725000 ms gives 62:05.
     */
    private String formatTime(int time) {
        return String.format(Locale.US, "%02d:%02d", time / 60000, (time / 1000) % 60);
    }

    /**
     * 注册 本地广播监听器 刷新
     */
    private void registerRefreshReceiver() {
        // Listens for the REFRESH_ALL local broadcast; the typeAll3 extra selects an icon update
        // (1, 2, 3) or an icon update plus an automatic advance through the stored playlist (4).
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {

                refreshType = intent.getIntExtra("typeAll3", 0);
                // Re-syncs currentIndex to the last position whose id equals the stored current
                // audio id; with no match it keeps its value.
                if (audios != null) {
                    for (int i = 0; i < audios.size(); i++) {
                        if (AppPreferences.getInstance().getCurrentAudioId() == audios.get(i).getId()) {
                            currentIndex = i;
                        }
                    }
                }
                Log.d("aaaa5", "mAllType3--" + refreshType);
                if (refreshType == 1 || refreshType == 3) {
                    playButton.setImageResource(R.drawable.icon_poweroff_circle_fill);
                    bottomPlayButton.setImageResource(R.drawable.icon_poweroff_fill);
                    // Duration is read again on each state change, since the player may now hold a
                    // different track than when initViews set the maximum.
                    playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());
                    Log.d("aaaaa", "setMax: " + MediaPlayManager.getInstance().getPlayer().getDuration());
                } else if (refreshType == 2) {
                    playButton.setImageResource(R.drawable.play_circle_stop);
                    bottomPlayButton.setImageResource(R.drawable.play_poweroff_stop);
                    playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());
                } else if (refreshType == 4) {
                    // Finds playlistIndex from the stored current audio id; without a match the
                    // previous playlistIndex is kept.
                    for (int i = 0; i < AppPreferences.getInstance().getPlayerDetailList().size(); i++) {
                        if ((AppPreferences.getInstance().getCurrentAudioId()) == AppPreferences.getInstance().getPlayerDetailList().get(i).getId()) {
                            playlistIndex = i;
                        }
                    }
                    playButton.setImageResource(R.drawable.play_circle_stop);
                    bottomPlayButton.setImageResource(R.drawable.play_poweroff_stop);
                    playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());
                    if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                        if (playlistIndex + 1 < AppPreferences.getInstance().getPlayerDetailList().size()) {
                            Log.d("abcd", "onClick: index--" + playlistIndex);
                            playlistIndex++;
                            Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                playerIntent.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                playerIntent.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                playerIntent.putExtra("index", playlistIndex);
                                playerIntent.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                playerIntent.putExtra("discovery", 3);
                            }
                            // Gong is flipped on each advance, from 1 to 0 or from any other value
                            // to 1.
                            if (AppPreferences.getInstance().getGong() == 1) {
                                AppPreferences.getInstance().setGong(0);
                                Log.d("abcd", "onClick: setGong显示");
                            } else {
                                AppPreferences.getInstance().setGong(1);
                                Log.d("abcd", "onClick:2 setGong隐藏");
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                PlayerDetailActivity.this.startForegroundService(playerIntent);
                            } else {
                                PlayerDetailActivity.this.startService(playerIntent);
                            }
                            // Maps the new playlist entry back to a position in audios by id
                            // equality, so header, titles and comments follow the track
                            // VidioService was told to play.
                            if (audios != null) {
                                for (int i = 0; i < audios.size(); i++) {
                                    Integer playlistAudioId = AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId();
                                    if (playlistAudioId != null && playlistAudioId.equals(audios.get(i).getId())) {
                                        currentIndex = i;
                                    }
                                }
                            }
                            // The stored track is what onStop later resends to VidioService.
                            AppPreferences.getInstance().setPlayerUrl(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                            AppPreferences.getInstance().setPlayerTitle(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                            AppPreferences.getInstance().setPlayerIndex(playlistIndex);
                            AppPreferences.getInstance().setPlayerId(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                            // Refreshes header image, titles, share data and favor state from
                            // playerDetail at the remapped currentIndex.
                            if (playerDetail != null) {
                                ImageLoader.getInstance().displayImage(playerDetail.getAudios().get(currentIndex).getHeadImg(), headImageView, ImageUtils.listPaddingOptions());

                                bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                                topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                                shareInfo.setTitle(playerDetail.getAudios().get(currentIndex).getShareInfo().getTitle());
                                shareInfo.setShareUrl(playerDetail.getAudios().get(currentIndex).getShareInfo().getShareUrl());
                                shareInfo.setDesc(playerDetail.getAudios().get(currentIndex).getShareInfo().getDesc());
                                shareInfo.setImage(playerDetail.getAudios().get(currentIndex).getShareInfo().getImage());
                                if (playerDetail.getAudios().get(currentIndex).getFavorId() != null) {
                                    favorId = "" + playerDetail.getAudios().get(currentIndex).getFavorId();
                                } else {
                                    favorId = null;
                                }

                                if (playerDetail.getAudios().get(currentIndex).getId() != null) {
                                    currentAudioId = "" + playerDetail.getAudios().get(currentIndex).getId();

                                } else {
                                    currentAudioId = null;
                                }
                                updateFavorIcon();
                            }
                            if (playerDetail != null) {
                                if (playerDetail.getTheme() != null) {
                                    themeTextView.setVisibility(View.VISIBLE);
                                    themeTextView.setText(playerDetail.getTheme().getName());
                                } else {
                                    themeTextView.setVisibility(View.GONE);
                                }
                            }
                            // A new track restarts comments at page 1 with 4 items.
                            if (audios != null) {
                                commentPageSize = "4";
                                commentPage = "1";
                                loadComments("" + audios.get(currentIndex).getId());
                            }
                        } else {
                            // Wrap branch: the same start and store steps at entry 0, but
                            // shareInfo, favorId and the favor icon keep their earlier values.
                            playlistIndex = 0;
                            Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                            if (AppPreferences.getInstance().getPlayerDetailList() != null) {
                                playerIntent.putExtra("url", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                                playerIntent.putExtra("title", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                                playerIntent.putExtra("index", playlistIndex);
                                playerIntent.putExtra("id", AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                                playerIntent.putExtra("discovery", 3);
                            }
                            if (AppPreferences.getInstance().getGong() == 1) {
                                AppPreferences.getInstance().setGong(0);
                            } else {
                                AppPreferences.getInstance().setGong(1);
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                PlayerDetailActivity.this.startForegroundService(playerIntent);
                            } else {
                                PlayerDetailActivity.this.startService(playerIntent);
                            }
                            if (audios != null) {
                                for (int i = 0; i < audios.size(); i++) {
                                    Integer playlistAudioId = AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId();
                                    if (playlistAudioId != null && playlistAudioId.equals(audios.get(i).getId())) {
                                        currentIndex = i;
                                    }
                                }
                            }
                            AppPreferences.getInstance().setPlayerUrl(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getUrl());
                            AppPreferences.getInstance().setPlayerTitle(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getTitle());
                            AppPreferences.getInstance().setPlayerIndex(playlistIndex);
                            AppPreferences.getInstance().setPlayerId(AppPreferences.getInstance().getPlayerDetailList().get(playlistIndex).getId());
                            if (playerDetail != null) {
                                ImageLoader.getInstance().displayImage(playerDetail.getAudios().get(currentIndex).getHeadImg(), headImageView, ImageUtils.listPaddingOptions());

                                if (playerDetail.getTheme() != null) {
                                    themeTextView.setVisibility(View.VISIBLE);
                                    themeTextView.setText(playerDetail.getTheme().getName());
                                } else {
                                    themeTextView.setVisibility(View.GONE);
                                }

                                bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                                topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                            }
                            if (audios != null) {
                                commentPageSize = "4";
                                commentPage = "1";
                                loadComments("" + audios.get(currentIndex).getId());
                            }
                        }
                    }
                }
            }
        });
        // Local broadcasts stay inside the app process; only this action reaches the listener.
        IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 收藏状态图标
     */
    private void updateFavorIcon() {
        if (favorId == null) {
            favorImageView.setImageResource(R.drawable.icon_collection_normal);
        } else {
            favorImageView.setImageResource(R.drawable.icon_collection_hl);
        }
    }

    /**
     * Finds views in the activity layout and in the three inflated headers and footer, wires the
     * clicks to onClick, sets up the seek bar and bubble, and adds the scroll listener that swaps
     * the title bars.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.player_listview);
        topTitleView = (TextView) findViewById(R.id.tv_title);
        rlPrayerLayout2 = (RelativeLayout) findViewById(R.id.rl_prayer_layout);
        pinglun2 = (LinearLayout) findViewById(R.id.pinglun);
        // Inflated with a null parent so they can become ListView headers; ListView supplies their
        // layout params.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_player, null);
        listHeaderView2 = LayoutInflater.from(this).inflate(R.layout.activity_player1, null);
        listHeaderView3 = LayoutInflater.from(this).inflate(R.layout.activity_player2, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_player_foot, null);
        playerInfoImage = (ImageView) listHeaderView.findViewById(R.id.img_player_info);
        rlPrayerHeadLayout = (RelativeLayout) listHeaderView2.findViewById(R.id.rl_prayer_head_layout);
        moreCommentsLayout = (RelativeLayout) footerView.findViewById(R.id.gengduopinglun);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(this);
        // 进度条
        playerSeekBar = (BubbleSeekBar) listHeaderView.findViewById(R.id.bubbleSeekBar);
        // 创建气泡 View
        bubbleView = new TextView(this);
        bubbleView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Starts the first one-second progress chain; its first message runs only after onCreate
        // returns, by which time bubbleView is configured.
        scheduleProgressUpdate();
        // 设置背景
        bubbleView.setBackgroundResource(R.drawable.bubble_bg);

        bubbleView.setText(""); // 设置气泡文本
        bubbleView.setTextColor(Color.WHITE); // 设置文本颜色
        bubbleView.setGravity(Gravity.CENTER); // 设置文本居中

        // 将气泡 View 设置到 BubbleSeekBar
        playerSeekBar.addBubbleView(bubbleView);

        // progress is in milliseconds. At 65000 of 180000 the bubble reads 01:05/03:00.
        playerSeekBar.setOnProgressListener(new BubbleSeekBar.OnProgressListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, float progress, boolean fromUser) {
                // progress 是当前进度，fromUser 是判断此次变化是否由用户触发
                // 在这里更新气泡文本内容
               String progressText = formatTime((int) progress) + "/" + formatTime((int)seekBar.getMaxValue()); // 更新气泡文本
                seekBar.setBubbleText(progressText); // 设置气泡文本
                bubbleView.setText(progressText);

                Log.d("aaaaa", "onStopTrackingTouch222: ");
            }

            @Override
            public void onStopTrackingTouch(BubbleSeekBar seekBar) {
                // Seeking happens only on release, so dragging updates the text without moving
                // playback.
                int position = (int)seekBar.getProgress();
                MediaPlayManager.getInstance().getPlayer().seekTo(position);
                Log.d("aaaaa", "onStopTrackingTouch: ");
            }

            @Override
            public void onStartTrackingTouch(BubbleSeekBar seekBar) {
            }
        });

        // Start values come from the shared player, which may already be playing from an earlier
        // page.
        playerSeekBar.setProgress(MediaPlayManager.getInstance().getPlayer().getCurrentPosition());
        playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());

        // Header order fixes list positions 0 to 2: listHeaderView3 with the bottom title,
        // listHeaderView with the seek bar and head image, listHeaderView2 with controls,
        // recommended themes and comment counts. onScroll and smoothScrollToPosition(4) depend on
        // this order.
        listView.addHeaderView(listHeaderView3);
        listView.addHeaderView(listHeaderView);
        listView.addHeaderView(listHeaderView2);
        listView.addFooterView(footerView);
        recommendLayout = (LinearLayout) listHeaderView2.findViewById(R.id.tuijian_list_layout);

        playerListLayout = (LinearLayout) listHeaderView.findViewById(R.id.player_list);
        // newCommentLayout2, playListLayout and the bottom buttons are found in the activity
        // layout rather than a header, so they stay on screen while the list scrolls.
        newCommentLayout2 = (LinearLayout) findViewById(R.id.new_pinglun1);
        newCommentLayout2.setOnClickListener(this);
        newCommentLayout = (LinearLayout) listHeaderView2.findViewById(R.id.new_pinglun);
        headImageView = (ImageView) listHeaderView.findViewById(R.id.headImg);
        headImageView.setOnClickListener(this);

        bottomTitleView = (TextView) listHeaderView3.findViewById(R.id.title_bottom);

        themeTextView = (TextView) listHeaderView.findViewById(R.id.lecture);
        commentCountView = (TextView) listHeaderView2.findViewById(R.id.totalComment);
        bottomCommentCountView = (TextView) findViewById(R.id.totalComment1);
        commentCountView2 = (TextView) listHeaderView2.findViewById(R.id.totalComment_two);

        playButton = (ImageView) listHeaderView2.findViewById(R.id.play);
        nextButton = (ImageView) listHeaderView2.findViewById(R.id.xia);
        prevButton = (ImageView) listHeaderView2.findViewById(R.id.shang);
        consultLayout = (LinearLayout) listHeaderView2.findViewById(R.id.guwen);

        emptyCommentLayout = (LinearLayout) footerView.findViewById(R.id.kong);


        playListLayout = (LinearLayout) findViewById(R.id.autdioplayer_list1);

        // This lookup in listHeaderView2 is the player_list view that receives the click listener
        // below.
        playerListLayout = (LinearLayout) listHeaderView2.findViewById(R.id.player_list);
        bottomPrevButton = (ImageView) findViewById(R.id.shang1);
        bottomPlayButton = (ImageView) findViewById(R.id.play1);
        bottomNextButton = (ImageView) findViewById(R.id.xia1);

        playerListLayout.setOnClickListener(this);
        playListLayout.setOnClickListener(this);

        pinglun2.setOnClickListener(this);
        newCommentLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        bottomNextButton.setOnClickListener(this);
        bottomPrevButton.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        moreCommentsLayout.setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        favorImageView = (ImageView) findViewById(R.id.title_right_btn2);
        favorImageView.setOnClickListener(this);

        // audios is still null here; the loads pass the real list through updateData.
        playerAudioAdapter = new PlayerAudioAdapter(this,audios);
        // Initial icons mirror the player state, since playback may continue from an earlier page.
        if (MediaPlayManager.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.icon_poweroff_circle_fill);
            bottomPlayButton.setImageResource(R.drawable.icon_poweroff_fill);
        } else {
            playButton.setImageResource(R.drawable.play_circle_stop);
            bottomPlayButton.setImageResource(R.drawable.play_poweroff_stop);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            /****
             * int firstVisibleItem, int visibleItemCount,int totalItemCount
             *
             *
             firstVisibleItem:表示第一个可见项的索引位置，索引从0開始。
             visibleItemCount:表示当前屏面可见项的总数。
             totalItemCount:列表项总数
             这三个值一起使用就能够相应地变换title的值。

             public int getFirstVisiblePosition () 返回可见区域的顶部的位置。也可以调用getChildAt(0)，  它用于获取可见区域的顶部的视图，
             然后调用getPositionForView方法获取那个视图的位置。

             public int getLastVisiblePosition() 返回可见区域的底部的位置。等价于调用getChildAt(getChildCount() - 1)，然后获取这个视图的位置。
             除非你传递一个较小的views集合或需要的是一个视图。
             ****/
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("scroll", "newIndex:" + firstVisibleItem + "--" + visibleItemCount + "--" + totalItemCount);
                // firstVisibleItem counts the headers. At 2 or more, the first two headers are off
                // screen and rlPrayerLayout2 is shown. At 1, only topTitleView takes the place of
                // bottomTitleView. At 0, bottomTitleView is back.
                if (firstVisibleItem >= 2) {
                    rlPrayerLayout2.setVisibility(View.VISIBLE);
                    topTitleView.setVisibility(View.VISIBLE);
                    bottomTitleView.setVisibility(View.GONE);
                } else if (firstVisibleItem >= 1 && firstVisibleItem < 2) {
                    rlPrayerLayout2.setVisibility(View.GONE);
                    topTitleView.setVisibility(View.VISIBLE);
                    bottomTitleView.setVisibility(View.GONE);
                } else {
                    rlPrayerLayout2.setVisibility(View.GONE);
                    topTitleView.setVisibility(View.GONE);
                    bottomTitleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("aaaaa", "onScrollStateChanged: " + scrollState);
              /*  SCROLL_STATE_TOUCH_SCROLL:表示这个时候是用手在拖动滚动条
                SCROLL_STATE_FLING:表示滚动条因为惯性在滚动，
                即你拖动了一下，然后你把手位置，
                但是滚动条还在滚动
                SCROLL_STATE_IDLE:表示滚动条处于停滞状态。*/
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    lastScrollPosition = view.getLastVisiblePosition();
                }
            }
        });

    }

    /**
     * True while the lock screen is shown; onStop uses it to pick the Gonggong value.
     */
    public boolean isKeyguardLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) { //锁屏
            return true;
        } else { //解锁
            return false;
        }
    }

    //-----------接口网络请求------------

    private void initAdapter() {
        // The comment list starts empty and loadComments fills it through updateData; setAdapter
        // comes after initViews has added the headers and footer.
        comments = new ArrayList<>();
        commentAdapter = new CommentsForAppAdapter(this, comments);
        listView.setAdapter(commentAdapter);
    }

    /**
     * 加载音频列表
     */
    private void loadAudioList() {
        // An empty stored tag id becomes 0; any other value must parse as an int, or parseInt
        // throws NumberFormatException.
        int Tagid;
        if (AppPreferences.getInstance().getTagId().isEmpty()) {
            Tagid = 0;
        } else {
            Tagid = Integer.parseInt(AppPreferences.getInstance().getTagId());
        }

        // The dialog stays up through reloadPlayerDetail. It is dismissed by refreshPlayerTheme on
        // success, by any onFailure along the chain, or here when the list cannot be used.
        showLoadingDialog();
        // Page 1 with a page size of 1000 fetches the tag's tracks in one request.
        AgentApi.getAudioList(Tagid, 1, 1000, new ResponseCallback<SimpleJsonEntity<List<PlayerDetailEntity.AudiosBean>>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<PlayerDetailEntity.AudiosBean>> listSimpleJsonEntity) {
                if (listSimpleJsonEntity != null && listSimpleJsonEntity.getList() != null && listSimpleJsonEntity.getStatus() == 1) {
                    // This list becomes audios and, in reloadPlayerDetail, replaces the detail's
                    // own audio list.
                    audios = listSimpleJsonEntity.getList();
                    playerAudioAdapter.updateData(audios);
                    // Uses the intent audio id with the theme id stored in AppPreferences, not the
                    // intent theme id.
                    reloadPlayerDetail(initialAudioId, "" + AppPreferences.getInstance().getThemeId());
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载推荐主题
     */
    private void renderRecommendThemes() {
        // Clears the layout first, so calling it after each load shows only the latest
        // recommendations.
        recommendLayout.removeAllViews();
        recommendThemes = playerDetail.getRcmThemes();
        if (recommendThemes != null) {
            for (int i = 0; i < recommendThemes.size(); i++) {
                final PlayerDetailEntity.RcmThemesBean theme = recommendThemes.get(i);
                View themeView = LayoutInflater.from(this).inflate(R.layout.playerdetail_recommend_layout, null);
                ImageView image = (ImageView) themeView.findViewById(R.id.image);

                // Only the image load is skipped on a closing page; the text and click handler are
                // still set.
                if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                    Glide.with(this)
                            .load(theme.getBigImg())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new CenterCrop(this),
                                    new RoundedCornersTransform(this, 3))
                            .into(image);
                }


                TextView title = (TextView) themeView.findViewById(R.id.title);
                TextView content = (TextView) themeView.findViewById(R.id.content);
                title.setText(theme.getName());
                content.setText(theme.getContent());

                TextView count = (TextView) themeView.findViewById(R.id.read_count);
                count.setText(theme.getTotalAudio() + "个语音");

                // Opens VoiceDetailInfoActivity for this theme and closes the player page.
                themeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThemeListEntity bean = new ThemeListEntity();
                        bean.setId(theme.getId());
                        VoiceDetailInfoActivity.open(PlayerDetailActivity.this, bean);
                        AppPreferences.getInstance().setStop(1);
                        finish();
                    }
                });
                recommendLayout.addView(themeView);
            }
        }
    }


    //加载音频详细信息
    private void loadPlayerDetail(final String audioId, String themeId) {

        // The dialog is dismissed on failure or when the response carries status 1; a good
        // response fills playerDetail and audios, picks currentIndex, starts VidioService and
        // stores the track list.
        showLoadingDialog();
        AgentApi.getPlayerDetail(audioId, themeId, new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> playerDetail2) {
                if (playerDetail2 != null && playerDetail2.getResult() != null && playerDetail2.getStatus() == 1) {
                    dismissLoadingDialog();
                    playerDetail = playerDetail2.getResult();
                    audios = playerDetail.getAudios();
                    playerAudioAdapter.updateData(audios);
                    // Favor state and currentAudioId come from getFirstAudio(), not from the audio
                    // at currentIndex chosen below.
                    if (playerDetail2.getResult().getFirstAudio().getFavorId() != null) {
                        favorId = "" + playerDetail2.getResult().getFirstAudio().getFavorId();
                    } else {
                        favorId = null;
                    }

                    if (playerDetail2.getResult().getFirstAudio().getId() != null) {
                        currentAudioId = "" + playerDetail2.getResult().getFirstAudio().getId();
                    } else {
                        currentAudioId = null;
                    }
                    updateFavorIcon();

                    // audioId comes straight from the intent extra. Null, empty and the literal
                    // "null" all skip the lookup, and any other value must parse as an int or
                    // parseInt throws. With no match, currentIndex keeps the value read from
                    // AppPreferences in onCreate, or becomes 0 below if that is past the end of
                    // the list.
                    if (audioId != null && !audioId.isEmpty() && !audioId.equals("null")) {
                        for (int i = 0; i < playerDetail.getAudios().size(); i++) {
                            if (Integer.parseInt(audioId) == (playerDetail.getAudios().get(i).getId())) {
                                Log.d("abcd", "onSuccess: " + playerDetail.getAudios().get(i).getId()
                                        + "index--" + currentIndex);
                                currentIndex = i;

                            }
                        }
                    }
                    //分享数据
                    if (playerDetail2.getResult().getFirstAudio() != null) {
                        shareInfo.setImage(playerDetail2.getResult().getFirstAudio().getShareInfo().getImage());
                        shareInfo.setDesc(playerDetail.getFirstAudio().getShareInfo().getDesc());
                        shareInfo.setShareUrl(playerDetail.getFirstAudio().getShareInfo().getShareUrl());
                        shareInfo.setTitle(playerDetail.getFirstAudio().getShareInfo().getTitle());
                    }


                    // Clamps a stale index from AppPreferences: a stored 7 with a 5-track list
                    // falls back to 0.
                    if (playerDetail.getAudios() != null) {
                        if (currentIndex >= playerDetail.getAudios().size()) {
                            currentIndex = 0;
                        }

                        Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                        playerIntent.putExtra("url", playerDetail.getAudios().get(currentIndex).getUrl());
                        playerIntent.putExtra("title", playerDetail.getAudios().get(currentIndex).getTitle());
                        playerIntent.putExtra("id", playerDetail.getAudios().get(currentIndex).getId());
                        playerIntent.putExtra("index", currentIndex);
                        // discovery is 1 on the two detail loads and 3 on the other VidioService
                        // starts in this class.
                        playerIntent.putExtra("discovery", 1);
                        AppPreferences.getInstance().setGong(1);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            PlayerDetailActivity.this.startForegroundService(playerIntent);
                        } else {
                            PlayerDetailActivity.this.startService(playerIntent);
                        }
                        // The stored list holds id, title and url copies in audios order; the
                        // broadcast's type 4 branch walks this list, and onStop resends the track
                        // stored right after it.
                        AppPreferences.getInstance().setPlayerDetailList( null);
                        ArrayList<PlayerEntity> playerEntityList1 = new ArrayList<>();
                        for (int i = 0; i < playerDetail.getAudios().size(); i++) {
                            PlayerEntity playerEntity = new PlayerEntity();
                            playerEntity.setId(playerDetail.getAudios().get(i).getId());
                            playerEntity.setTitle(playerDetail.getAudios().get(i).getTitle());
                            playerEntity.setUrl(playerDetail.getAudios().get(i).getUrl());
                            playerEntityList1.add(playerEntity);
                        }
                        AppPreferences.getInstance().setPlayerDetailList(playerEntityList1);
                        AppPreferences.getInstance().setPlayerUrl(playerDetail.getAudios().get(currentIndex).getUrl());
                        AppPreferences.getInstance().setPlayerTitle(playerDetail.getAudios().get(currentIndex).getTitle());
                        AppPreferences.getInstance().setPlayerIndex(currentIndex);
                        AppPreferences.getInstance().setPlayerId(playerDetail.getAudios().get(currentIndex).getId());
                        if (playerDetail.getTheme() != null) {
                            themeTextView.setVisibility(View.VISIBLE);
                            themeTextView.setText(playerDetail.getTheme().getName());
                        } else {
                            themeTextView.setVisibility(View.GONE);
                        }
                        Log.d("aaaa5", "onSuccess: " + playerDetail.getFirstAudio().getId());
                        if (audios != null) {
                            initialThemeId = "" + AppPreferences.getInstance().getThemeId();
                            if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                                Glide.with(PlayerDetailActivity.this)
                                        .load(playerDetail.getAudios().get(currentIndex).getHeadImg())
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .transform(new CenterCrop(PlayerDetailActivity.this),
                                                new RoundedCornersTransformCopy(PlayerDetailActivity.this, 11))
                                        .into(headImageView);
                            }
                            bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());

                            topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                            renderRecommendThemes();
                        }
                        // playerInfoImage is made visible only when the detail has a theme;
                        // nothing in this class hides it again.
                        if (playerDetail.getTheme() != null) {
                            themeTextView.setText(playerDetail.getTheme().getName());
                            playerInfoImage.setVisibility(View.VISIBLE);
                        }

                        //列表刷新
                        loadComments("" + playerDetail.getAudios().get(currentIndex).getId());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
            }
        });


    }

    /**
     * 按音频列表重新加载音频详细信息
     */
    private void reloadPlayerDetail(final String audioId, final String themeId) {
        // Second step of the audio-list startup: the detail supplies theme, favor, share and
        // recommended data, while the track list stays the one from loadAudioList.
        AgentApi.getPlayerDetail(audioId, themeId, new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> playerDetail2) {
                if (playerDetail2 != null && playerDetail2.getResult() != null && playerDetail2.getStatus() == 1) {
                    playerDetail = playerDetail2.getResult();
                    // Overwrites the detail's audio list so playerDetail.getAudios() and audios
                    // are the same list.
                    playerDetail.setAudios(audios);
                    playerAudioAdapter.updateData(audios);

                    // Same intent-id lookup as in loadPlayerDetail.
                    if (audioId != null && !audioId.isEmpty() && !audioId.equals("null")) {
                        for (int i = 0; i < playerDetail.getAudios().size(); i++) {
                            if (Integer.parseInt(audioId) == (playerDetail.getAudios().get(i).getId())) {
                                Log.d("abcd", "onSuccess2: " + playerDetail.getAudios().get(i).getId()
                                        + "index--" + currentIndex);
                                currentIndex = i;
                            }
                        }
                    }
                    if (playerDetail.getAudios() != null) {
                        Log.d("abcd6", "mFavorId: " + playerDetail.getAudios().get(currentIndex).getFavorId());
                        // Favor state comes from the detail's first audio, while the log above
                        // reads the one at currentIndex.
                        if (playerDetail.getFirstAudio().getFavorId() != null) {
                            favorId = "" + playerDetail.getFirstAudio().getFavorId();
                            Log.d("abcd6", "mFavorId0: " + favorId);
                        } else {
                            favorId = null;
                        }
                        if (playerDetail.getFirstAudio().getId() != null) {
                            currentAudioId = "" + playerDetail.getFirstAudio().getId();
                            Log.d("abcd6", "id: " + currentAudioId);
                        } else {
                            currentAudioId = null;
                        }
                    } else {
                        favorId = null;
                        currentAudioId = null;
                    }
                    updateFavorIcon();
                    //分享数据
                    if (playerDetail.getAudios() != null) {
                        // Share data, unlike in loadPlayerDetail, follows the track at
                        // currentIndex.
                        shareInfo.setImage(playerDetail.getAudios().get(currentIndex).getShareInfo().getImage());
                        shareInfo.setDesc(playerDetail.getAudios().get(currentIndex).getShareInfo().getDesc());
                        shareInfo.setShareUrl(playerDetail.getAudios().get(currentIndex).getShareInfo().getShareUrl());
                        shareInfo.setTitle(playerDetail.getAudios().get(currentIndex).getShareInfo().getTitle());
                    }

                    if (playerDetail.getAudios() != null) {
                        Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                        playerIntent.putExtra("url", playerDetail.getAudios().get(currentIndex).getUrl());
                        playerIntent.putExtra("title", playerDetail.getAudios().get(currentIndex).getTitle());
                        playerIntent.putExtra("id", playerDetail.getAudios().get(currentIndex).getId());
                        playerIntent.putExtra("index", currentIndex);
                        playerIntent.putExtra("discovery", 1);
                        AppPreferences.getInstance().setGong(1);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            PlayerDetailActivity.this.startForegroundService(playerIntent);
                        } else {
                            PlayerDetailActivity.this.startService(playerIntent);
                        }
                        AppPreferences.getInstance().setPlayerDetailList(null);
                        ArrayList<PlayerEntity> playerEntityList = new ArrayList<>();
                        for (int i = 0; i < playerDetail.getAudios().size(); i++) {
                            PlayerEntity playerEntity = new PlayerEntity();
                            playerEntity.setId(playerDetail.getAudios().get(i).getId());
                            playerEntity.setTitle(playerDetail.getAudios().get(i).getTitle());
                            playerEntity.setUrl(playerDetail.getAudios().get(i).getUrl());
                            playerEntityList.add(playerEntity);
                        }
                        AppPreferences.getInstance().setPlayerDetailList(playerEntityList);
                        AppPreferences.getInstance().setPlayerUrl(playerDetail.getAudios().get(currentIndex).getUrl());
                        AppPreferences.getInstance().setPlayerTitle(playerDetail.getAudios().get(currentIndex).getTitle());
                        AppPreferences.getInstance().setPlayerIndex(currentIndex);
                        AppPreferences.getInstance().setPlayerId(playerDetail.getAudios().get(currentIndex).getId());
                        if (audios != null) {
                            initialThemeId = "" + AppPreferences.getInstance().getThemeId();
                            if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                                Glide.with(PlayerDetailActivity.this)
                                        .load(playerDetail.getAudios().get(currentIndex).getHeadImg())
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .transform(new CenterCrop(PlayerDetailActivity.this),
                                                new RoundedCornersTransformCopy(PlayerDetailActivity.this, 11))
                                        .into(headImageView);
                            }
                            bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                            topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                            renderRecommendThemes();
                        }
                    }
                    // Chains the theme request, which dismisses the loading dialog and loads the
                    // comments.
                    refreshPlayerTheme(audioId, themeId);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载音频切换的音频信息
     */
    private void loadComments(String audioId) {
        // commentAudioId is saved before the request, so the more-comments footer reuses the id
        // even while this request is in flight.
        commentAudioId = audioId;
        AgentApi.getComments(audioId, commentPage, commentPageSize, new ResponseCallback<SimpleJsonEntity<PlayerDetailCommentsForAppEntity>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PlayerDetailCommentsForAppEntity> listSimpleJsonEntity) {
                if (listSimpleJsonEntity != null && listSimpleJsonEntity.getResult() != null && listSimpleJsonEntity.getStatus() == 1) {
                    commentsEntity = listSimpleJsonEntity.getResult();
                    comments = listSimpleJsonEntity.getResult().getNewComments();
                    commentAdapter.updateData(comments);

                    // A total of zero shows the empty-comments view in the footer.
                    if (commentsEntity.getTotalComment() == 0) {
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyCommentLayout.setVisibility(View.GONE);
                    }

                    // With more than 4 comments the first load shows the more-comments footer and
                    // raises the page size to 1000 for the next request; after a footer tap
                    // (commentsRefreshFlag 1) the footer is hidden and the flag cleared. With 9
                    // comments, the first load asks for 4 and shows the footer, and a tap asks for
                    // 1000 and hides it.
                    if (commentsEntity.getTotalComment() > 4) {
                        if (commentsRefreshFlag == 1) {
                            moreCommentsLayout.setVisibility(View.GONE);
                            commentPageSize = "1000";
                            commentsRefreshFlag = 0;
                        } else {
                            moreCommentsLayout.setVisibility(View.VISIBLE);
                            commentPageSize = "1000";
                        }
                    } else {
                        moreCommentsLayout.setVisibility(View.GONE);
                    }

                    // The same total goes to two count views in listHeaderView2 and one in the
                    // activity layout.
                    commentCountView.setText("" + commentsEntity.getTotalComment());
                    bottomCommentCountView.setText("" + commentsEntity.getTotalComment());
                    commentCountView2.setText("" + commentsEntity.getTotalComment());
                }
            }


            // Failures leave the previous comments and counts on screen.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * 切换上一条下一条刷新推荐专题接口
     */
    private void refreshTheme(String audioId, String themeId) {
        // Used on track changes in playlist mode, where each track carries its own theme id; only
        // the theme and its label are updated. getPlayerTheme takes the theme id before the audio
        // id, the reverse of this method's parameters.
        AgentApi.getPlayerTheme(themeId, audioId, new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    playerDetail.setTheme(response.getResult().getTheme());
                    if (playerDetail.getTheme() != null) {
                        themeTextView.setVisibility(View.VISIBLE);
                        themeTextView.setText(playerDetail.getTheme().getName());
                    } else {
                        themeTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * Last step of the audio-list startup. The request uses the theme id stored in AppPreferences
     * with the given audio id; on success it dismisses the loading dialog, sets the theme label
     * and loads comments for the track at currentIndex.
     */
    private void refreshPlayerTheme(String audioId, String themeId) {
        AgentApi.getPlayerTheme("" + AppPreferences.getInstance().getThemeId(), audioId, new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> playerDetail2) {
                if (playerDetail2 != null && playerDetail2.getResult() != null && playerDetail2.getStatus() == 1) {
                    dismissLoadingDialog();
                    playerDetail.setTheme(playerDetail2.getResult().getTheme());
                    if (playerDetail.getTheme() != null) {
                        themeTextView.setVisibility(View.VISIBLE);
                        themeTextView.setText(playerDetail.getTheme().getName());
                    } else {
                        themeTextView.setVisibility(View.GONE);
                    }
                    loadComments("" + playerDetail.getAudios().get(currentIndex).getId());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交数据
     *
     * @param content
     */
    private void submitComment(String content, String id) {
        // Sends the comment for the given audio id. Success is recognised only by an exact match
        // of the server message; any other message shows nothing and keeps the list as it is.
        AgentApi.addComment(id, content, new ResponseCallback<SimpleJsonEntity<PlayerDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PlayerDetailEntity> response) {
                if (response.getMessage().equals("发表成功")) {
                    ToastUtils.makeText(PlayerDetailActivity.this, "评论发表成功！", Toast.LENGTH_SHORT).show();
                    String id = "";
                    // The audio is found from the id AppPreferences reports as current. With no
                    // match, the audio at currentIndex is used. An empty audios list falls back
                    // to the first audio of playerDetail.
                    currentAudioIndex = currentIndex;
                    if (audios.size() > 0) {
                        for (int i = 0; i < audios.size(); i++) {
                            if (AppPreferences.getInstance().getCurrentAudioId() == audios.get(i).getId()) {
                                currentAudioIndex = i;
                            }
                        }
                        id = audios.get(currentAudioIndex).getId() + "";
                    } else {
                        id = playerDetail.getFirstAudio().getId() + "";
                    }

                    // Reloads with the current paging fields, so the refreshed list uses whatever
                    // page size the last load left.
                    loadComments(id);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                Toast.makeText(PlayerDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 收藏或取消收藏
     */
    private void toggleFavor() {
        // Not logged in: the login page opens and no request is sent.
        if (!LoginCache.getInstance().isLoggedIn()) {
            Toast.makeText(this, "请先登录后进行收藏", Toast.LENGTH_SHORT).show();
            LoginActivity.start(this);
            return;
        }

        // favorId null means not yet favored, so a favor is added for currentAudioId; otherwise
        // the stored favor id is cancelled.
        if (favorId == null) {
            AgentApi.addFavor(2, currentAudioId + "", 7, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favorId = "" + String.valueOf(response.getResult());
                        // The new id is also written on the track at currentIndex, so moving away
                        // and back restores the favored icon, because previous and next read
                        // favorId from playerDetail's tracks.
                        playerDetail.getAudios().get(currentIndex).setFavorId(response.getResult());
                        updateFavorIcon();
                    } else {
                        favorId = null;
                        Toast.makeText(PlayerDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Toast.makeText(PlayerDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AgentApi.cancelFavor(favorId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        favorId = null;
                        // Clearing it on the track keeps previous and next from restoring the
                        // favored icon later.
                        playerDetail.getAudios().get(currentIndex).setFavorId(null);
                        updateFavorIcon();
                    } else {
                        Toast.makeText(PlayerDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Toast.makeText(PlayerDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showShareDialog() {
        // Does nothing until a detail has loaded.
        if (playerDetail != null) {
            // Values are captured when the dialog opens; later track changes do not alter an open
            // dialog's targets.
            final String shareUrl = shareInfo.getShareUrl();
            final String title = shareInfo.getTitle();
            final String image = shareInfo.getImage();
            final String desc = shareInfo.getDesc();
            final ShareDialog shareDialog = new ShareDialog(this);
            // ShareDialog receives five slots: slots 0 and 1 share through WeChatShare with last
            // arguments 0 and 1, slots 2 and 3 are null, and slot 4 shares through WeWorkShare.
            View.OnClickListener[] listeners = new View.OnClickListener[5];
            listeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(PlayerDetailActivity.this, shareUrl, title, desc, image, 0);
                    shareDialog.dismiss();
                }
            };
            listeners[1] = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeChatShare.getInstance().sendWebpageWithThumbUrl(PlayerDetailActivity.this, shareUrl, title, desc, image, 1);
                    shareDialog.dismiss();
                }
            };
            listeners[2] = null;
            listeners[3] = null;
            listeners[4] = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeWorkShare.getInstance().shareLinkToWeWork(PlayerDetailActivity.this, shareUrl, title, desc, image);
                    shareDialog.dismiss();
                }
            };
            shareDialog.showWithListeners(listeners);
        }
    }

    /**
     * 进度更新
     */
    private void scheduleProgressUpdate() {
        // 每隔一段时间更新一次，这里使用 Handler 来实现每秒调用一次 updateProgress() 方法
        Message message = Message.obtain();
        // Any message reaches the Handler's callback, so an empty obtained message is enough to
        // trigger one update.
        progressHandler.sendMessageDelayed(message, 1000); // 1000 毫秒后发送消息
    }

    protected void showCommentPopup() {
        // The popup is created only on the first call or when listView is null; later calls show
        // the same instance, so the keyboard request below runs only on creation.
        if (this.commentPopup == null || listView == null) {
            //创建一个View 使用系统的布局 LayoutInflater
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popupwindow_player_pinglun, null);

            ImageView btnClose = (ImageView) popupView.findViewById(R.id.iv_dimiss);
            TextView sendButton = (TextView) popupView.findViewById(R.id.send);
            final TextView count = (TextView) popupView.findViewById(R.id.tv_player_comment_num);
            final ContainsEmojiEditText searchEdittext = (ContainsEmojiEditText) popupView.findViewById(R.id.search_edittext);
            popupView.measure(0, 0);
            searchEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Up to 200 characters the counter shows length/200; beyond that a toast
                    // appears and the counter keeps its last value, so typing a 201st character
                    // after 200/200 leaves 200/200.
                    if (editable.toString().length() <= 200) {
                        count.setText("" + editable.toString().length() + "/" + "200");
                    } else {
                        Toast.makeText(PlayerDetailActivity.this,"字数不能超过200",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Fills the window; showAtLocation below pins it to the bottom.
            commentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //退出点击事件
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    commentPopup.dismiss();
                }
            });
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the audio id the same way as the play button, then dismisses the popup
                    // without waiting for the request.
                    String id = "";
                    currentAudioIndex = currentIndex;
                    if (audios.size() > 0) {
                        for (int i = 0; i < audios.size(); i++) {
                            if (AppPreferences.getInstance().getCurrentAudioId() == audios.get(i).getId()) {
                                currentAudioIndex = i;
                            }
                        }
                        id = audios.get(currentAudioIndex).getId() + "";
                        Log.d("abcd", "audioId1: " + id);
                    } else {
                        id = playerDetail.getFirstAudio().getId() + "";
                        Log.d("abcd", "audioId2: " + id);
                    }

                    Log.d("abcd", "audioId: " + id);
                    submitComment(searchEdittext.getText().toString(), id);
                    commentPopup.dismiss();
                }
            });
            searchEdittext.setFocusable(true);
            // The keyboard is requested 20 ms later, after showAtLocation below has attached the
            // popup.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) searchEdittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示键盘
                    inputMethodManager.showSoftInput(searchEdittext, 0);

                }
            }, 20);
        }

        // Focusable is needed for the EditText inside a PopupWindow to receive keyboard input.
        commentPopup.setFocusable(true);
        //触摸方式：true，点击popupWindow外部关闭;false，点击popupWindow外部不关闭
        commentPopup.setOutsideTouchable(false);
        // listHeaderView only supplies the window token; Gravity.BOTTOM with 0, 0 offsets places
        // the popup at the bottom of the window.
        commentPopup.showAtLocation(listHeaderView, Gravity.BOTTOM, 0, 0);

        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }
    /**
     * Builds a new popup on each call, with one row per track in audios and the row at
     * currentIndex highlighted. Picking a row plays it through VidioService, updates header,
     * titles and comments and moves the highlight while the popup stays open; a tap on the
     * background or close button dismisses it.
     */
    protected void showPlaylistPopup() {
        Log.d("abcd", "showPopWindow:333 ");
        playlistTitleViews.clear();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_player, null);

        popupListLayout = (LinearLayout) popupView.findViewById(R.id.pop_list);
        ImageView btnClose = (ImageView) popupView.findViewById(R.id.iv_dimiss);
        popupView.measure(0, 0);
        playlistPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                playlistPopup.dismiss();
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                playlistPopup.dismiss();
            }
        });
        popupListLayout.removeAllViews();
        if (audios != null) {
            for (int i = 0; i < audios.size(); i++) {
                final PlayerDetailEntity.AudiosBean item = audios.get(i);
                View contentView = LayoutInflater.from(this).inflate(R.layout.playerpopup_list_item, null);
                TextView title = (TextView) contentView.findViewById(R.id.title);
                TextView time = (TextView) contentView.findViewById(R.id.time);

                title.setText(audios.get(i).getTitle());
                time.setText(audios.get(i).getDuration());
                // Captured as final so each row's listener keeps its own index.
                final int itemindex = i;

                // 保存所有的文本视图到列表中
                playlistTitleViews.add(title);

                title.setTextColor(Color.parseColor("#333333"));
                if (currentIndex == i) {
                    title.setTextColor(Color.parseColor("#17C3D2"));
                    Log.d("abcd", "showPopWindow: --" + currentIndex);
                }


                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recolors each row so only the picked one carries the highlight;
                        // playlistTitleViews has one entry per track of audios from when the popup
                        // was built.
                        for (int i = 0; i < audios.size(); i++) {
                            if (itemindex == i) {
                                playlistTitleViews.get(itemindex).setTextColor(Color.parseColor("#17C3D2"));
                                Log.d("abcd", "onClick: 00");
                            } else {
                                playlistTitleViews.get(i).setTextColor(Color.parseColor("#333333"));
                                Log.d("abcd", "onClick: 0011");
                            }
                        }

                        AppPreferences.getInstance().setGong(1);
                        Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                        playerIntent.putExtra("url", audios.get(itemindex).getUrl());
                        playerIntent.putExtra("title", audios.get(itemindex).getTitle());
                        playerIntent.putExtra("index", itemindex);
                        playerIntent.putExtra("id", audios.get(itemindex).getId());
                        playerIntent.putExtra("discovery", 3);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            PlayerDetailActivity.this.startForegroundService(playerIntent);
                        } else {
                            PlayerDetailActivity.this.startService(playerIntent);
                        }
                        AppPreferences.getInstance().setPlayerUrl(audios.get(itemindex).getUrl());
                        AppPreferences.getInstance().setPlayerTitle(audios.get(itemindex).getTitle());
                        AppPreferences.getInstance().setPlayerIndex(itemindex);
                        AppPreferences.getInstance().setPlayerId(audios.get(itemindex).getId());
                        if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                            Glide.with(PlayerDetailActivity.this)
                                    .load(playerDetail.getAudios().get(itemindex).getHeadImg())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .transform(new CenterCrop(PlayerDetailActivity.this),
                                            new RoundedCornersTransformCopy(PlayerDetailActivity.this, 11))
                                    .into(headImageView);
                        }


                        bottomTitleView.setText(playerDetail.getAudios().get(itemindex).getTitle());
                        topTitleView.setText(playerDetail.getAudios().get(itemindex).getTitle());
                        // currentIndex is set here, so previous and next continue from the picked
                        // track.
                        currentIndex = itemindex;
                        loadComments("" + playerDetail.getAudios().get(itemindex).getId());
                        // In playlist mode each track has its own theme id, so the theme label is
                        // refreshed for the pick.
                        if (fromPlaylistMode == 1 || AppPreferences.getInstance().getPlaylistMode() == 1) {
                            refreshTheme("" + audios.get(itemindex).getId(), "" + audios.get(itemindex).getThemeId());
                        }

                    }
                });

                popupListLayout.addView(contentView);
            }

        }

        playlistPopup.setFocusable(true);
        //触摸方式：true，点击popupWindow外部关闭;false，点击popupWindow外部不关闭
        playlistPopup.setOutsideTouchable(false);
        playlistPopup.showAtLocation(listHeaderView, Gravity.BOTTOM, 0, 0);

        // 弹窗消失时恢复窗口透明度
        playlistPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Alpha 1 is fully opaque; both popup dismiss listeners use this to restore the window.
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int currentTileItemId = v.getId();
        switch (currentTileItemId) {
            case R.id.title_left_btn:
                // exitReason 1 tells onDestroy that cleanup already happened here.
                exitReason = 1;
                Log.d("aaaa", "onClick: title_left_btn");
                playerSeekBar.removeBubble();
                finish();
                break;
            case R.id.title_right_btn:
                showShareDialog();
                break;
            case R.id.headImg:
                // finish() only schedules closing, so the theme page below still opens;
                // playerDetail must have loaded for the theme check.
                finish();
                if (playerDetail.getTheme() != null) {
                    if (playerDetail.getTheme().getId() != null) {

                        ThemeListEntity bean = new ThemeListEntity();
                        bean.setId(playerDetail.getTheme().getId());
                        VoiceDetailInfoActivity.open(PlayerDetailActivity.this, bean);
                        AppPreferences.getInstance().setStop(1);
                    } else {
                        Toast.makeText(this, "该音频没有专题", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "该音频没有专题", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.title_right_btn2:
                toggleFavor();
                break;
            case R.id.autdioplayer_list1:
            case R.id.player_list:
                this.showPlaylistPopup();
                break;
            case R.id.pinglun:
                if (LoginCache.getInstance().isLoggedIn()) {
                    this.showCommentPopup();
                } else {
                    this.startActivity(LoginActivity.createIntent(this));
                }

                break;
            case R.id.shang:
            case R.id.shang1:
                // Previous track: at index 0 only a toast is shown, but the seek bar reset,
                // progress rescheduling and playlist-mode theme refresh after the if still run.
                int index1 = currentIndex;
                if (index1 - 1 >= 0) {
                    currentIndex = index1 - 1;
                    Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                    if (audios != null) {
                        playerIntent.putExtra("url", audios.get(currentIndex).getUrl());
                        playerIntent.putExtra("title", audios.get(currentIndex).getTitle());
                        playerIntent.putExtra("index", currentIndex);
                        playerIntent.putExtra("id", audios.get(currentIndex).getId());
                        playerIntent.putExtra("discovery", 3);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        PlayerDetailActivity.this.startForegroundService(playerIntent);
                    } else {
                        PlayerDetailActivity.this.startService(playerIntent);
                    }
                    AppPreferences.getInstance().setGong(1);
                    AppPreferences.getInstance().setPlayerUrl(audios.get(currentIndex).getUrl());
                    AppPreferences.getInstance().setPlayerTitle(audios.get(currentIndex).getTitle());
                    AppPreferences.getInstance().setPlayerIndex(currentIndex);
                    AppPreferences.getInstance().setPlayerId(audios.get(currentIndex).getId());

                    // Share data, favor state and header follow the new track; favor comes from
                    // the track's own favorId, which toggleFavor keeps current.
                    shareInfo.setTitle(playerDetail.getAudios().get(currentIndex).getShareInfo().getTitle());
                    shareInfo.setShareUrl(playerDetail.getAudios().get(currentIndex).getShareInfo().getShareUrl());
                    shareInfo.setDesc(playerDetail.getAudios().get(currentIndex).getShareInfo().getDesc());
                    shareInfo.setImage(playerDetail.getAudios().get(currentIndex).getShareInfo().getImage());
                    if (playerDetail.getAudios().get(currentIndex).getFavorId() != null) {
                        favorId = "" + playerDetail.getAudios().get(currentIndex).getFavorId();
                    } else {
                        favorId = null;
                    }

                    if (playerDetail.getAudios().get(currentIndex).getId() != null) {
                        currentAudioId = "" + playerDetail.getAudios().get(currentIndex).getId();

                    } else {
                        currentAudioId = null;
                    }
                    updateFavorIcon();

                    if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                        Glide.with(this)
                                .load(playerDetail.getAudios().get(currentIndex).getHeadImg())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .transform(new CenterCrop(PlayerDetailActivity.this),
                                        new RoundedCornersTransformCopy(PlayerDetailActivity.this, 11))
                                .into(headImageView);
                    }
                    bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                    topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());


                    // A new track restarts comments at page 1 with 4 items.
                    commentPageSize = "4";
                    commentPage = "1";
                    loadComments("" + playerDetail.getAudios().get(currentIndex).getId());
                } else {
                    Toast.makeText(this, "当前已经是第一条语音了", Toast.LENGTH_SHORT).show();
                }
                // These steps run on each tap: the bar returns to 0, its maximum and the bubble
                // take the duration the player reports now, and one more progress chain starts.
                playerSeekBar.setProgress(0);
                playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());
                bubbleView.setText(formatTime(MediaPlayManager.getInstance().getPlayer().getDuration()));
                scheduleProgressUpdate();
                // Playlist mode refreshes the theme label for the now current track.
                if (fromPlaylistMode == 1 || AppPreferences.getInstance().getPlaylistMode() == 1) {
                    refreshTheme("" + audios.get(currentIndex).getId(), "" + audios.get(currentIndex).getThemeId());
                }
                break;
            case R.id.play:
            case R.id.play1:
                Intent playerIntent4 = new Intent(PlayerDetailActivity.this, VidioService.class);
                // The play button finds the track from the id AppPreferences reports as current,
                // using currentIndex only when no id matches. With an empty audios list, it falls
                // back to the first audio.
                if (audios == null || playerDetail == null) {
                    break;
                }
                currentAudioIndex = currentIndex;
                if (audios.size() > 0) {
                    for (int i = 0; i < audios.size(); i++) {
                        if (AppPreferences.getInstance().getCurrentAudioId() == audios.get(i).getId()) {
                            currentAudioIndex = i;
                        }
                    }
                    playerIntent4.putExtra("url", audios.get(currentAudioIndex).getUrl());
                    playerIntent4.putExtra("title", audios.get(currentAudioIndex).getTitle());
                    playerIntent4.putExtra("index", currentAudioIndex);
                    playerIntent4.putExtra("id", audios.get(currentAudioIndex).getId());
                    playerIntent4.putExtra("discovery", 3);
                    AppPreferences.getInstance().setPlayerUrl(audios.get(currentAudioIndex).getUrl());
                    AppPreferences.getInstance().setPlayerTitle(audios.get(currentAudioIndex).getTitle());
                    AppPreferences.getInstance().setPlayerIndex(currentAudioIndex);
                    AppPreferences.getInstance().setPlayerId(audios.get(currentAudioIndex).getId());
                } else {
                    // The fallback stores currentAudioIndex, which equals currentIndex here,
                    // alongside the first audio's data.
                    playerIntent4.putExtra("url", playerDetail.getFirstAudio().getUrl());
                    playerIntent4.putExtra("title", playerDetail.getFirstAudio().getTitle());
                    playerIntent4.putExtra("index", currentAudioIndex);
                    playerIntent4.putExtra("id", playerDetail.getFirstAudio().getId());
                    playerIntent4.putExtra("discovery", 3);
                    AppPreferences.getInstance().setPlayerUrl(playerDetail.getFirstAudio().getUrl());
                    AppPreferences.getInstance().setPlayerTitle(playerDetail.getFirstAudio().getTitle());
                    AppPreferences.getInstance().setPlayerIndex(currentAudioIndex);
                    AppPreferences.getInstance().setPlayerId(playerDetail.getFirstAudio().getId());
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    PlayerDetailActivity.this.startForegroundService(playerIntent4);
                } else {
                    PlayerDetailActivity.this.startService(playerIntent4);
                }
                Log.d("abcd", "onClick: 333--" + playerDetail.getFirstAudio().getId());
                AppPreferences.getInstance().setGong(1);
                // Adds another progress chain, as the previous and next buttons do.
                scheduleProgressUpdate();
                if (fromPlaylistMode == 1 || AppPreferences.getInstance().getPlaylistMode() == 1) {
                    refreshTheme("" + audios.get(currentAudioIndex).getId(), "" + audios.get(currentAudioIndex).getThemeId());
                }
                break;
            case R.id.new_pinglun1:
            case R.id.new_pinglun:
                // Positions 0 to 2 are the headers, so 4 lands inside the comment rows or the
                // footer.
                listView.smoothScrollToPosition(4);
                break;
            case R.id.gengduopinglun:
                // The flag makes the next response hide the footer; the request uses the page size
                // the previous load set, which is 1000 once more than 4 comments exist.
                commentsRefreshFlag = 1;
                loadComments(commentAudioId);
                break;
            case R.id.guwen:
                // Opens the in-app browser on AppConstants.ADD_ADVISER_URL with the title 添加顾问 and
                // fast close enabled.
                BrowserParamEntity param11 = new BrowserParamEntity();
                param11.setUrl(AppConstants.ADD_ADVISER_URL);
                param11.setTitle("添加顾问");
                param11.setOpenFastClose(true);
                BrowserActivity.start2(this, param11);
                break;
            case R.id.xia:
            case R.id.xia1:
                // Next track: nothing happens before a list and a detail have loaded. At the last
                // track, for example index 4 of 5, 4 + 1 < 5 fails and a toast is shown, while the
                // seek bar reset below still runs.
                if (audios == null || playerDetail == null) {
                    break;
                }
                if (currentIndex + 1 < audios.size()) {
                    currentIndex = currentIndex + 1;
                    Intent playerIntent = new Intent(PlayerDetailActivity.this, VidioService.class);
                    if (audios != null) {
                        playerIntent.putExtra("url", audios.get(currentIndex).getUrl());
                        playerIntent.putExtra("title", audios.get(currentIndex).getTitle());
                        playerIntent.putExtra("index", currentIndex);
                        playerIntent.putExtra("id", audios.get(currentIndex).getId());
                        playerIntent.putExtra("discovery", 3);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        PlayerDetailActivity.this.startForegroundService(playerIntent);
                    } else {
                        PlayerDetailActivity.this.startService(playerIntent);
                    }
                    AppPreferences.getInstance().setGong(1);
                    AppPreferences.getInstance().setPlayerUrl(audios.get(currentIndex).getUrl());
                    AppPreferences.getInstance().setPlayerTitle(audios.get(currentIndex).getTitle());
                    AppPreferences.getInstance().setPlayerIndex(currentIndex);
                    AppPreferences.getInstance().setPlayerId(audios.get(currentIndex).getId());

                    shareInfo.setTitle(playerDetail.getAudios().get(currentIndex).getShareInfo().getTitle());
                    shareInfo.setShareUrl(playerDetail.getAudios().get(currentIndex).getShareInfo().getShareUrl());
                    shareInfo.setDesc(playerDetail.getAudios().get(currentIndex).getShareInfo().getDesc());
                    shareInfo.setImage(playerDetail.getAudios().get(currentIndex).getShareInfo().getImage());
                    if (playerDetail.getAudios().get(currentIndex).getFavorId() != null) {
                        favorId = "" + playerDetail.getAudios().get(currentIndex).getFavorId();
                    } else {
                        favorId = null;
                    }

                    if (playerDetail.getAudios().get(currentIndex).getId() != null) {
                        currentAudioId = "" + playerDetail.getAudios().get(currentIndex).getId();

                    } else {
                        currentAudioId = null;
                    }
                    updateFavorIcon();

                    if (!isActivityDestroyed(PlayerDetailActivity.this)) {
                        Glide.with(this)
                                .load(playerDetail.getAudios().get(currentIndex).getHeadImg())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .transform(new CenterCrop(PlayerDetailActivity.this),
                                        new RoundedCornersTransformCopy(PlayerDetailActivity.this, 11))
                                .into(headImageView);
                    }
                    bottomTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());
                    topTitleView.setText(playerDetail.getAudios().get(currentIndex).getTitle());


                    commentPageSize = "4";
                    commentPage = "1";
                    loadComments("" + playerDetail.getAudios().get(currentIndex).getId());
                } else {
                    Toast.makeText(this, "当前已经是最后一条语音了", Toast.LENGTH_SHORT).show();
                }
                playerSeekBar.setProgress(0);
                playerSeekBar.setMaxValue(MediaPlayManager.getInstance().getPlayer().getDuration());
                bubbleView.setText(formatTime(MediaPlayManager.getInstance().getPlayer().getDuration()));
                scheduleProgressUpdate();

                if (fromPlaylistMode == 1 || AppPreferences.getInstance().getPlaylistMode() == 1) {
                    refreshTheme("" + audios.get(currentIndex).getId(), "" + audios.get(currentIndex).getThemeId());
                }
                break;
        }
    }
}
