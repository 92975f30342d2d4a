/*
 * Lists up to 1000 short audio entries, marks which one is playing, and starts playback through
 * VidioService when an entry's play control is tapped. onCreate binds views, checks the channel to
 * show or hide the consultant button, builds an empty adapter, registers two local broadcast
 * receivers, restores locateId, allType and playingIndex from AppPreferences, and loads the list.
 * A successful load marks the entry matching locateId and installs the play listener. A tap
 * updates every entry's type through updatePlayState and starts the service, and later broadcasts
 * feed back a playback type, an index and an overall type that are written into the entries and
 * pushed to the adapter.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.FiveMinutesAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UnderstandInsuranceIn5MinEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver1;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 五分钟列表界面
 */
public class FiveMinutesAllActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener, FiveMinutesAdapter.OnItemCallback {

    private ListView listView;
    private int page = 1;
    /**
     * Page 1 with size 1000 fetches the whole list in one request.
     */
    private int pageSize = 1000;
    /**
     * Type written onto the tapped entry; it comes from the "type" extra of
     * REFRESH_BROADCAST_FIVEMINUTES and is forced to 1 by updatePlayState when isSourceId returns
     * false.
     */
    private int playType = 0;
    private int allType = 0;
    /**
     * Numeric id of the entry to mark after loading; it is read from AppPreferences at start and
     * from the "id" extra of REFRESH_ALL.
     */
    private int locateId = 0;
    private int newIndex;
    /**
     * Index of the entry last tapped, or the one stored in AppPreferences; REFRESH_ALL writes its
     * type onto this entry.
     */
    private int playingIndex;

    private List<UnderstandInsuranceIn5MinEntity> entities;
    private FiveMinutesAdapter adapter;
    private ImageView guwenImage;
    private ImageView iconNow;
    private UnderstandInsuranceIn5MinEntity currenTEntity;
    private List<ImageView> playIcons = new ArrayList<>();

    private void bindVoiceClicks() {
        for (int i = 0; i < entities.size(); i++) {
            final UnderstandInsuranceIn5MinEntity entity = entities.get(i);
            // Each pass installs a listener on the adapter. The extras come from entities at the
            // clicked index, and the captured entity only decides whether extras are added.
            adapter.setPlayListener(new FiveMinutesAdapter.OnPlayClickListener() {
                @Override
                public void onPlayClick(View view, int index) {
                    Log.d("aaaa", "onVoiceClick: " + index);
                    updatePlayState(index);

                    Intent intent = new Intent(FiveMinutesAllActivity.this, VidioService.class);
                    if (entity != null) {
                        intent.putExtra("url", entities.get(index).getUrl());
                        intent.putExtra("title", entities.get(index).getTitle());
                        // Ids must be numeric strings, because Integer.parseInt throws
                        // NumberFormatException otherwise.
                        intent.putExtra("id", Integer.parseInt(entities.get(index).getId()));
                        intent.putExtra("index", index);
                        intent.putExtra("discovery", 2);
                    }
                    // From API 26 a service started in the background must be started with
                    // startForegroundService, and the service then has to call startForeground
                    // shortly afterwards.
                    if (Build.VERSION.SDK_INT >= 26) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                }
            });
        }
    }

    private void resetPlayIcons() {
        if (playIcons != null) {
            for (int i = 0; i < playIcons.size(); i++) {
                ImageView imageView = playIcons.get(i);
                imageView.setImageResource(R.drawable.icon_bofang);
            }
        }
    }

    private void loadList(final boolean isRefresh) {
        AgentApi.getUnderstandInsuranceIn5MinList(page, pageSize, new ResponseCallback<SimpleJsonEntity<List<UnderstandInsuranceIn5MinEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e("aaaa", "loadList onFailure: " + statusCode + " " + responseString, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<UnderstandInsuranceIn5MinEntity>> data) {
                // Status 1 with a non-null list replaces entities outright, so the next page
                // requested by onLoadMore replaces what is shown rather than extending it.
                if (data != null && data.getList() != null && data.getStatus() == 1) {
                    entities = data.getList();
                    for (int i = 0; i < entities.size(); i++) {
                        entities.get(i).setType(0);
                        // The entry whose id equals locateId gets type 10 while MediaPlayManager
                        // reports playback, and 50 otherwise; every other entry gets 0. Example:
                        // with locateId 7 and nothing playing, the entry with id "7" is marked 50.
                        if (locateId == Integer.parseInt(entities.get(i).getId())) {
                            boolean playing = MediaPlayManager.getInstance().isPlaying();
                            if (playing) {
                                entities.get(i).setType(10);
                            } else {
                                entities.get(i).setType(50);
                            }
                        }
                    }
                    adapter.updateData(entities);
                    Log.d("aaaa", "onSuccess: sss");
                    // Runs after each successful load so the play listener reads the newly loaded
                    // entities.
                    bindVoiceClicks();
                }
            }
        });
    }

    private void setupTitleBar() {
        setTitleText("全部音频");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupAdapter() {
        entities = new ArrayList<>();
        adapter = new FiveMinutesAdapter(this, entities);
        listView.setAdapter(adapter);
    }

    private void bindViews() {
        listView = findViewById(R.id.fiveminutes_list);
        guwenImage = findViewById(R.id.img_fiveminutesall_guwen);
        guwenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.ADD_CONSULTANT_URL);
                entity.setTitle("添加顾问");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(FiveMinutesAllActivity.this, entity);
            }
        });
    }

    private void loadChannel() {
        AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity data) {
                if (data.getStatus() == 1) {
                    AppPreferences.getInstance().setChannel(data.getChannel());
                    // An empty channel shows the consultant button and any other channel hides it;
                    // the channel is also saved to AppPreferences first.
                    if (data.getChannel().isEmpty()) {
                        guwenImage.setVisibility(View.VISIBLE);
                    } else {
                        guwenImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FiveMinutesAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        page++;
        loadList(true);
    }

    @Override
    public void onItemBind(View view, int index) {

    }

    private void updatePlayState(int index) {
        playingIndex = index;

        Log.d("aaaaa", "clearOtherAnim前11");
        resetPlayIcons();
        Log.d("aaaaa", "clearOtherAnim后11");

        Log.d("aaaaa", "indexindex: " + index);

        // When MediaPlayManager reports that index is not its current source, playType becomes 1;
        // otherwise the last broadcast type is kept.
        boolean sourceId = MediaPlayManager.getInstance().isSourceId(index);
        if (!sourceId) {
            playType = 1;
        }
        // Clears every entry's alltype and gives only the tapped entry playType. Example: tapping
        // index 2 of four entries with playType 1 gives the types 0, 0, 1, 0.
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setAlltype(null);
            if (i == index) {
                entities.get(i).setType(playType);
            } else {
                entities.get(i).setType(0);
            }
        }
        adapter.updateData(entities);
    }

    private RefreshBroadcastReceiver mRefreshBroadcastReceiver;
    private RefreshBroadcastReceiver1 allRefreshBroadcastReceiver1;

    /**
     * 注册广播
     */
    private void registerRefreshReceiver() {
        // Drop the receiver from an earlier registration so it does not stay registered
        if (mRefreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshBroadcastReceiver);
        }
        mRefreshBroadcastReceiver = new RefreshBroadcastReceiver();
        mRefreshBroadcastReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // Only stores the reported type and index without redrawing; playType is used by
                // the next tap and newIndex is read by the next REFRESH_ALL broadcast.
                playType = intent.getIntExtra("type", 0);
                Log.d("aaaa1", "onClick: type--" + playType);
                newIndex = intent.getIntExtra("index", 0);
                Log.d("aaaa1", "onClick: newIndex000--" + newIndex);
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    private void registerAllRefreshReceiver() {
        // Drop the receiver from an earlier registration so it does not stay registered
        if (allRefreshBroadcastReceiver1 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(allRefreshBroadcastReceiver1);
        }
        allRefreshBroadcastReceiver1 = new RefreshBroadcastReceiver1();
        allRefreshBroadcastReceiver1.setListener(new RefreshBroadcastReceiver1.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                allType = intent.getIntExtra("typeAll", 0);
                locateId = intent.getIntExtra("id", 0);
                Log.d("aaaa5", "id--" + locateId + "mAllType--" + allType);
                // Iterates entities, so setupAdapter must run before this receiver is registered
                // to avoid a null list.
                for (int i = 0; i < entities.size(); i++) {
                    // newIndex is forced to playingIndex, so the broadcast type lands on the last
                    // tapped or stored entry and every other entry gets 0. Example: playingIndex 1
                    // and typeAll 3 give alltype values 0, 3, 0 for three entries.
                    if (playingIndex != newIndex) {
                        newIndex = playingIndex;
                    }
                    if (i == newIndex) {
                        Log.d("aaaa5", "onClick: newIndex111---" + newIndex);
                        Log.d("aaaa5", "mAllType22--" + allType);
                        entities.get(i).setAlltype(allType);
                    } else {
                        entities.get(i).setAlltype(0);
                        Log.d("aaaa5", "mAllType3333--" + allType);
                    }
                }
                adapter.updateData(entities);
                adapter.notifyDataSetChanged();
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        LocalBroadcastManager.getInstance(this).registerReceiver(allRefreshBroadcastReceiver1, filter);
    }

    /**
     * Both animation helpers need the resource to be an animation list, because the cast to
     * AnimationDrawable fails otherwise; an animation already running is not restarted.
     */
    private void showLoadingAnim(ImageView imageView) {
        imageView.setImageResource(R.drawable.discovery_load_audio_animation);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (!mAnimationDrawable.isRunning())
            mAnimationDrawable.start();
    }

    private void showPlayAnim(ImageView imageView) {
        imageView.setImageResource(R.drawable.discovery_play_audio_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiveminutes_list_page);
        setupTitleBar();
        bindViews();
        loadChannel();
        // The adapter and entities must exist before the receivers register, because the
        // REFRESH_ALL handler iterates entities.
        setupAdapter();
        registerRefreshReceiver();
        registerAllRefreshReceiver();
        // Restored before loadList so that onSuccess can mark the stored entry.
        locateId = AppPreferences.getInstance().getId();
        allType = AppPreferences.getInstance().getTypeAll();
        playingIndex = AppPreferences.getInstance().getIndex();
        loadList(false);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers from the latest registration; earlier ones were already
        // dropped by the register methods.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(allRefreshBroadcastReceiver1);
        Log.d("aaaa", "onDestroy: ");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the playback state saved while the screen was away, then registers fresh
        // receivers that replace those from onCreate or an earlier resume.
        playingIndex = AppPreferences.getInstance().getIndex();
        allType = AppPreferences.getInstance().getTypeAll();

        registerRefreshReceiver();
        registerAllRefreshReceiver();
        Log.d("aaaa", "onResume: ");
    }
}
