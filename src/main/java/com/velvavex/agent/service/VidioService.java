/*
 * Plays audio in the background behind a draggable floating overlay that shows the track title and
 * a play/pause button. Each start intent carries the url, title, index, id and source page;
 * onStartCommand stores them, attaches the overlay on the first start and calls playAudio, which
 * either toggles the track whose id is saved in AppPreferences or starts new playback through
 * MediaPlayManager. After each state change the overlay is redrawn by updateFloatView and local
 * broadcasts tell other screens the play-state code and list index. Audio focus changes and phone
 * calls pause and resume playback, and on Android O and later the service runs in the foreground
 * with a notification.
 */
package com.velvavex.agent.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.util.ClickThrottle;
import com.velvavex.agent.util.MediaPlayManager;

public class VidioService extends Service {
    private WindowManager windowManager;
    /**
     * Placement of the overlay; with right/bottom gravity, x and y are offsets from the
     * bottom-right corner, which is why dragging subtracts the finger movement.
     */
    private WindowManager.LayoutParams floatLayoutParams;
    private View floatView;
    private WindowManager spareWindowManager;
    private WindowManager.LayoutParams spareLayoutParams;
    private float spareX;
    private float spareY;
    private View spareView;

    private ImageView playIcon;
    private View pauseIconLayout;
    private View playAudioLayout;
    private TextView titleView;
    /**
     * Track url and title from the latest start intent; the title is what updateFloatView shows.
     */
    private String audioUrl;
    private String audioTitle;
    private RefreshBroadcastReceiver refreshReceiver;
    private final String appKey = "ccb";
    /**
     * Copy of the requested index taken at the top of playAudio and sent as "index" in page
     * refresh broadcasts.
     */
    private int lastIndex;
    private AudioManager audioManager;
    /**
     * List position of the current track, from the "index" extra; replaced by the saved index when
     * the same id is started again, and saved back to AppPreferences on every state change.
     */
    private int audioIndex;
    /**
     * Source page from the "discovery" extra: 1, 2 and 3 each pick a page refresh action, and any
     * other value sends no page refresh.
     */
    private int discoveryType;
    private final int spareLimit = 10;
    private final int spareCode=2010;
    private int spareNumber;
    private int volumeLevel;
    private Boolean unusedFlag =false;
    private int spareValue;
    private long startTimeMillis;
    private long spareTimeMillis;
    private int spareCounter;
    private int spareFlag;
    private int spareIndex;
    private boolean nightUnused = true;
    /**
     * True until the overlay is attached in onStartCommand; onDestroy removes the view only once
     * this is false.
     */
    private boolean firstStart = true;
    /**
     * Code sent as "type" in page refreshes: 1, 2, 3 for discovery type 1, 10, 20, 30 for type 2
     * and 100, 200, 300 for type 3, standing for started, paused and resumed.
     */
    private int broadcastType=0;
    private AudioManager audioFocusManager;
    /**
     * Created on the first requestAudioFocus call and reused after that, so the same listener is
     * requested each time and later abandoned in abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Track id from the start intent; matching the id saved in AppPreferences makes playAudio
     * toggle instead of starting new playback.
     */
    private int audioId=0;
    /**
     * Sent as "who" in page refreshes; it is only set to 1 and only for discovery type 1, so other
     * pages send whatever value it last held.
     */
    private int sourcePage;
    /**
     * From the "adater" extra; 1 makes a tap on the overlay open the detail screen in single-audio
     * mode.
     */
    private int adapterType=0;
    /**
     * Play-state code sent to all screens and saved as the play state: 1 started, 2 paused, 3
     * resumed, 4 finished; all four fields are always assigned the same value together.
     */
    private int typeAll = 0;
    private int typeAllTwo = 0;
    private int typeAllThree = 0;
    private int typeAllFour=0;

    /**
     * Reacts to focus changes for this listener: gain resumes, permanent loss pauses and abandons
     * focus for this listener, transient loss pauses, and duckable loss leaves playback running;
     * each handled change except ducking redraws the overlay.
     */
    private AudioManager.OnAudioFocusChangeListener globalFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch(focusChange){
                case AudioManager.AUDIOFOCUS_GAIN: //你已经得到了音频焦点
                    Log.d("aaaaa", "AUDIOFOCUS_GAIN");
                    MediaPlayManager.getInstance().resume();
                    updateFloatView();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS://你已经失去了音频焦点很长时间了。你必须停止所有的音频播放。
                    Log.d("aaaaa", "AUDIOFOCUS_LOSS");
                    MediaPlayManager.getInstance().pause();
                    updateFloatView();
                    audioManager.abandonAudioFocus(globalFocusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点，比如来电
                    MediaPlayManager.getInstance().pause();
                    updateFloatView();
                    Log.d("aaaaa", "AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://暂时失去焦点，比如播放导航
                    Log.d("aaaaa", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
            }
        }
    };



    /**
     * Ringing and off-hook both pause and record whether audio was playing; OR-ing with the old
     * flag keeps it true when ringing is followed by off-hook, by which point playback is already
     * paused. Idle clears the flag and resumes only if the flag was set and the play area is not
     * hidden.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
                    Log.d("aaaaa", "onCallStateChanged: aa");
                    wasPlayingBeforeCall=(MediaPlayManager.getInstance().isPlaying() || wasPlayingBeforeCall);
                    MediaPlayManager.getInstance().pause();
                    // The redraw is skipped while the play area is hidden, so a call does not
                    // bring a closed play area back.
                    if (playAudioLayout.getVisibility() != View.GONE){
                        updateFloatView();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    wasPlayingBeforeCall=(MediaPlayManager.getInstance().isPlaying() || wasPlayingBeforeCall);
                    MediaPlayManager.getInstance().pause();
                    if (playAudioLayout.getVisibility() != View.GONE){
                        updateFloatView();
                    }
                    Log.d("aaaaa", "onCallStateChanged: 1");

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 电话挂断后恢复播放
                    if (wasPlayingBeforeCall) {
                        wasPlayingBeforeCall=false;
                        if (playAudioLayout.getVisibility() != View.GONE){
                            MediaPlayManager.getInstance().resume();
                            updateFloatView();
                        }
                        Log.d("aaaaa", "onCallStateChanged: 2");

                    }
                    break;
            }
        }
    };

    /**
     * Besides broadcasting the play-state code and track id, this saves the id and code to
     * AppPreferences; the saved id is what later playAudio calls compare against to detect the
     * current track.
     */
    private void sendBroadcastAll(String s){
        Intent intent_broadcast=new Intent(s);
        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        intent_broadcast.putExtra("typeAll",typeAll);
        intent_broadcast.putExtra("typeAll2",typeAllTwo);
        intent_broadcast.putExtra("typeAll3",typeAllThree);
        intent_broadcast.putExtra("typeAll4",typeAllFour);


        intent_broadcast.putExtra("id",audioId);
        AppPreferences.getInstance().setAudioId(audioId);
        Log.d("aaaa5", "sendBroadcastAll: "+AppPreferences.getInstance().getAudioId());
        Log.d("aaaa5", "sendBroadcastAll2: "+audioId);

        AppPreferences.getInstance().setPlayState(typeAll);

        localBroadcastManager.sendBroadcast(intent_broadcast);
        Log.d("aaaa", "playAudio: "+typeAll);
    }
    /**
     * Sends broadcastType, lastIndex and sourcePage on the given action; callers set broadcastType
     * right before calling, while sourcePage keeps whatever it last held.
     */
    private void sendRefreshBroadcast(String s){
        Intent intent_broadcast=new Intent(s);
        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        intent_broadcast.putExtra("type",broadcastType);
        intent_broadcast.putExtra("index",lastIndex);
        intent_broadcast.putExtra("who",sourcePage);
        localBroadcastManager.sendBroadcast(intent_broadcast);
    }

    /**
     * Visibility of the play area follows the stored hidden flag (1 hides, anything else shows),
     * the button icon and pause marker follow MediaPlayManager's playing state, and the title is
     * reset. It uses views created in openWindow, so it relies on onCreate having run.
     */
    private void updateFloatView(){
        Log.d("aaaaa", "520");
        Log.d("abcdeee", AppPreferences.getInstance().getFloatWindowHidden()+"");
        if (AppPreferences.getInstance().getFloatWindowHidden()==1){
            playAudioLayout.setVisibility(View.GONE);
        }else {
            playAudioLayout.setVisibility(View.VISIBLE);
        }
        if (MediaPlayManager.getInstance().isPlaying()) {
            playIcon.setImageResource(R.drawable.icon_bofangqi_zanting);
            pauseIconLayout.setVisibility(View.GONE);
            Log.d("aaaaa", "隐藏");
        } else {
            playIcon.setImageResource(R.drawable.icon_bofangqi_bofang);
            pauseIconLayout.setVisibility(View.VISIBLE);
            Log.d("aaaaa", "显示");
        }
        titleView.setText(audioTitle);
    }
    /**
     * Only on Android O and later: creates a fixed low-importance channel and promotes the service
     * with notification id 1, so repeat calls reuse the channel and replace the same notification.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "id";
            String channelName = "name";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            //创建通知渠道
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channelId).build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            //设置为常驻的前台通知
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
            //加载通知
            startForeground(1, notification);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by throwing, so the service is driven only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is built here but attached to the window only on the first start command
        // that carries an intent.
        initFloatWindow();
        TelephonyManager tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call state changes pause and resume playback through phoneStateListener; onDestroy
        // unregisters with LISTEN_NONE.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        startForegroundNotification();

    }
    @Override
    public void onDestroy() {
        Log.i("aaaaa", "onDestroy: 啊，ByKill");
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        abandonAudioFocus();
        // Removal is skipped while firstStart is true, because the view was then never added.
        if (windowManager != null && !firstStart) {
            windowManager.removeView(floatView);
        }
        super.onDestroy();

    }
    @Override
    public void onStart(Intent intent, int startId) {//重写onStart方法
        super.onStart(intent, startId);
        startForegroundNotification();
    }
    /**
     * Called on every start command. The callback passed here only takes effect if this is the
     * first focus request, since requestAudioFocus keeps the listener, and the callback it
     * captured, from its first call.
     */
    private void requestAudioFocusOnStart(){
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int play = requestAudioFocus(new PlaybackCallback() {
            @Override
            public void start() {
                MediaPlayManager.getInstance().resume();
                updateFloatView();
            }

            @Override
            public void pause() {
                MediaPlayManager.getInstance().pause();
                updateFloatView();

            }

        });
        // The result is only logged; onStartCommand continues to playAudio whether or not focus
        // was granted.
        if (play == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("aaaaa", "resume111: ");
        }
    }
    private void initFloatWindow() {
        openWindow();
    }
    private void openWindow() {
        Log.d("aaaaa", "openWindow");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The 100 by 100 size given here is overridden to WRAP_CONTENT right away.
        floatLayoutParams = new WindowManager.LayoutParams(100, 100, 0, 0, PixelFormat.TRANSPARENT);
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The overlay never takes key focus, and touches outside its bounds pass to the windows
        // below.
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatLayoutParams.format = PixelFormat.TRANSLUCENT;
        floatLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        floatLayoutParams.x = 0;
        // Starts flush with the right edge, 300 pixels above the bottom.
        floatLayoutParams.y = 300;
        LayoutInflater inflater = LayoutInflater.from(this);
        floatView = inflater.inflate(R.layout.service_vidio, null);
        playIcon = (ImageView) floatView.findViewById(R.id.bofang_status_audio_image);
        pauseIconLayout = (View) floatView.findViewById(R.id.cancel_layout);
        playAudioLayout = (View) floatView.findViewById(R.id.play_audio_layout);
        titleView = (TextView) floatView.findViewById(R.id.curr_title);

        // Tapping the play area opens the detail player in a new task with the current track id,
        // then hides the play area; repeated fast taps are dropped by ClickThrottle.
        playAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()){
                    return;
                }
                Intent intent=new Intent(getApplicationContext(), PlayerDetailActivity.class);
                intent.putExtra("adater",adapterType);

                // Single-audio mode is used when adapterType is 1 or the stored flag is already 1,
                // and the flag is kept at 1; otherwise the stored theme id is sent too.
                if (adapterType == 1 || AppPreferences.getInstance().getSingleAudioFlag()==1){
                    intent.putExtra("audioId",""+audioId);
                    Log.d("abcd6", "onClick: "+audioId);
                    AppPreferences.getInstance().setSingleAudioFlag(1);
                }else{
                    intent.putExtra("themeId",""+AppPreferences.getInstance().getThemeId());
                    intent.putExtra("audioId",""+audioId);
                }
                AppPreferences.getInstance().setSelectedIndex(0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                playAudioLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().setDetailOpenedFlag(1);
                // After the launch is requested, a PlayerDetailActivity found in the activity
                // stack is finished.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(PlayerDetailActivity.class)){
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(PlayerDetailActivity.class);
                }
                Log.d("aaaa5", "onClick: themeId2--" + AppPreferences.getInstance().getAudioId());
            }
        });
        View cancelLayout=floatView.findViewById(R.id.shanchu_float_win);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the play area; playback continues and the overlay stays
                // attached.
                playAudioLayout.setVisibility(View.GONE);
            }
        });
        // The play button requests focus first and calls playAudio only when focus is granted;
        // when the id matches the saved one, playAudio pauses or resumes rather than restarting.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int play = requestAudioFocus(new PlaybackCallback() {
                    @Override
                    public void start() {
                        MediaPlayManager.getInstance().resume();
                        updateFloatView();
                    }

                    @Override
                    public void pause() {
                        MediaPlayManager.getInstance().pause();
                        updateFloatView();

                    }

                });
                if (play == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.d("aaaaa", "resume111: ");
                    playAudio();
                }
            }

        });

        // Drag handling: DOWN stores the finger position and returns true so the following events
        // reach this listener; each MOVE shifts the window by the finger's movement since the last
        // event. With bottom gravity the delta is subtracted, e.g. y 300 and a finger moving up 50
        // pixels (deltaY -50) gives y 350, 50 pixels higher.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float deltaX;
            private float deltaY;
            private float lastRawX;
            private float lastRawY;
            private float rawX;
            private float rawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        deltaX = rawX - lastRawX;
                        deltaY = rawY - lastRawY;
                        floatLayoutParams.x = (int) (floatLayoutParams.x - deltaX);
                        floatLayoutParams.y = (int) (floatLayoutParams.y - deltaY);
                        //通知系统更新组件的布局,更新悬浮窗位置
                        windowManager.updateViewLayout(floatView, floatLayoutParams);
                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
    }
    /**
     * Each start request re-posts the notification and requests focus, then, only when an intent
     * is present, reads the track extras (missing ints default to 0), attaches the overlay once
     * and calls playAudio. The return value comes from the base implementation.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        requestAudioFocusOnStart();
        if (intent!=null){
            audioUrl=intent.getStringExtra("url");
            audioTitle=intent.getStringExtra("title");
            audioIndex=intent.getIntExtra("index",0);
            audioId=intent.getIntExtra("id",0);
            discoveryType=intent.getIntExtra("discovery",0);
            adapterType=intent.getIntExtra("adater",0);
            Log.d("aaaa", "onStartCommand: url--"+audioId);
            Log.d("aaaaa", "1");
            // The view is added only once, because WindowManager rejects adding a view that is
            // already attached.
            if (firstStart) {
                firstStart=false;
                if (floatView != null) {
                    windowManager.addView(floatView, floatLayoutParams);
                }
                Log.d("aaaaa", "false");
            }else{
                Log.d("aaaaa", "true");
            }
            playAudio();
        }
        return super.onStartCommand(intent,3, startId);
    }

    /**
     * Compares the intent's id with the id saved by the last sendBroadcastAll. Same id and player
     * flag not 1: a prepared, paused player resumes with code 3, a playing one pauses with code 2,
     * and one neither playing nor prepared is left alone; player flag 1 only redraws and resets
     * the detail-opened flag. Different id: MediaPlayManager plays the url, code 1 is sent once
     * prepared and code 4 on completion.
     */
    private void playAudio() {


        //正在播放的下标
        lastIndex=audioIndex;
        if (audioId==AppPreferences.getInstance().getAudioId()){
            // For a track already current, the saved index wins, e.g. an intent index of 0 with a
            // saved index of 5 keeps 5.
            audioIndex=AppPreferences.getInstance().getAudioIndex();
        }
        if (audioId==AppPreferences.getInstance().getAudioId()){
            Log.d("abcd5", "playAudio: id--"+audioId+"--getId--"+AppPreferences.getInstance().getAudioId());
            if (AppPreferences.getInstance().getPlayerFlag()!=1){
                Log.d("aaaaa", "playAudio: "+AppPreferences.getInstance().getPlayerFlag());
                if (!MediaPlayManager.getInstance().isPlaying()){
                    if (MediaPlayManager.getInstance().isPrepared()){
                        MediaPlayManager.getInstance().resume();
                        Log.d("aaaaa", "播放了");
                        updateFloatView();
                        AppPreferences.getInstance().setAudioIndex(audioIndex);

                        typeAll=3;
                        typeAllTwo=3;
                        typeAllThree=3;
                        typeAllFour=3;
                        sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");

                        // Each page gets its own code scale, e.g. a resume started from discovery
                        // type 2 sends type 30 on the five-minutes action; the local type variable
                        // only feeds broadcastType.
                        int type=0;
                        if (discoveryType==1){
                            type=3;
                            broadcastType=type;
                            sourcePage=1;
                            sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
                        }else if (discoveryType==2){
                            type=30;
                            broadcastType=type;
                            sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
                        }else if (discoveryType==3){
                            type=300;
                            broadcastType=type;
                            sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
                        }
                    }
                }else{
                    // Pausing needs no prepared check, since the player is currently playing.
                    MediaPlayManager.getInstance().pause();
                    updateFloatView();
                    AppPreferences.getInstance().setAudioIndex(audioIndex);
                    Log.d("aaaaa", "播放了3");

                    typeAll=2;
                    typeAllTwo=2;
                    typeAllThree=2;
                    typeAllFour=2;
                    sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");

                    int type=0;
                    if (discoveryType==1){
                        sourcePage=1;
                        type=2;
                        broadcastType=type;
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
                    }else if (discoveryType==2){
                        type=20;
                        broadcastType=type;
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
                    }else if (discoveryType==3){
                        type=200;
                        broadcastType=type;
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
                    }
                }
            }else{
                Log.d("aaaaa2", "playAudio: "+AppPreferences.getInstance().getPlayerFlag());
                updateFloatView();
                AppPreferences.getInstance().setDetailOpenedFlag(0);
            }
        } else{
            // A different id starts fresh playback of audioUrl; audioIndex is passed along and
            // saved again by both callbacks below.
            MediaPlayManager.getInstance().play(audioUrl, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion stops the player and sends code 4 only on the all-screens action;
                    // no page refresh follows.
                    MediaPlayManager.getInstance().stop();
                    updateFloatView();
                    AppPreferences.getInstance().setAudioIndex(audioIndex);

                    typeAll=4;
                    typeAllTwo=4;
                    typeAllThree=4;
                    typeAllFour=4;
                    sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");
                }
            }, audioIndex, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starting and code 1 wait for preparation, and the new id is saved only by
                    // this broadcast, so until then playAudio still treats the previous id as
                    // current.
                    MediaPlayManager.getInstance().start();
                    typeAll=1;
                    typeAllTwo=1;
                    typeAllThree=1;
                    typeAllFour=1;
                    AppPreferences.getInstance().setAudioIndex(audioIndex);
                    sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");
                    updateFloatView();
                    Log.d("aaaaa", "播放了4");
                    int type=0;
                    if (discoveryType==1){
                        sourcePage=1;
                        type=1;
                        broadcastType=type;
                        Log.d("aaaaa", "discovery=1");
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
                    }else if (discoveryType==2){
                        type=10;
                        broadcastType=type;
                        Log.d("aaaaa", "discovery=2");
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
                    }else if (discoveryType==3){
                        type=100;
                        broadcastType=type;
                        Log.d("aaaaa", "discovery=3");
                        sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
                    }
                }
            });
        }
    }

    /**
     * 放弃音频焦点
     */

    public void abandonAudioFocus() {
        // Does nothing until requestAudioFocus has created the manager and listener.
        if (audioFocusManager!=null && audioFocusListener!=null) {
            audioFocusManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Returns the AudioManager result of a transient focus request on the music stream. The
     * manager and listener are made on the first call and reused, so only the first caller's
     * callback is ever run.
     */
    public int requestAudioFocus(final PlaybackCallback callback) {
        // Callers treat old releases as refused.
        if (Build.VERSION.SDK_INT < 8) return AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        // Request audio focus for playback
        if(audioFocusManager == null){
            audioFocusManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if(audioFocusListener==null){
            audioFocusListener=new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                    // Every loss kind, ducking included, pauses and every gain kind resumes, but
                    // only while the play area is visible; each then saves the index and sends
                    // code 2 or 3 with the same page refreshes as playAudio.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.d("aaaaa", "pause: ");
                            if (playAudioLayout.getVisibility()==View.VISIBLE)
                            {
                            callback.pause();
                            Log.d("aaaaa", "pause:0000");

                            AppPreferences.getInstance().setAudioIndex(audioIndex);
                            Log.d("aaaaa", "播放了3");
                            typeAll=2;
                            typeAllTwo=2;
                            typeAllThree=2;
                            typeAllFour=2;
                            sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");

                            int type=0;
                            if (discoveryType==1){
                                sourcePage=1;
                                type=2;
                                broadcastType=type;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
                            }else if (discoveryType==2){
                                type=20;
                                broadcastType=type;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
                            }else if (discoveryType==3){
                                type=200;
                                broadcastType=type;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
                            }
                            }else{
                                Log.d("aaaaa", "pause:3333 ");

                            }
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Log.d("aaaaa", "start: ");
                            if (playAudioLayout.getVisibility()==View.VISIBLE)
                            {
                            callback.start();
                            Log.d("aaaaa", "start:3333");

                            AppPreferences.getInstance().setAudioIndex(audioIndex);
                            typeAll=3;
                            typeAllTwo=3;
                            typeAllThree=3;
                            typeAllFour=3;
                            sendBroadcastAll("com.velvavex.agent.REFRESH_ALL");

                            int type=0;
                            if (discoveryType==1){
                                type=3;
                                broadcastType=type;
                                sourcePage=1;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE");
                            }else if (discoveryType==2){
                                type=30;
                                broadcastType=type;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
                            }else if (discoveryType==3){
                                type=300;
                                broadcastType=type;
                                sendRefreshBroadcast("com.velvavex.agent.REFRESH_BROADCAST_VOICE");
                            }
                            }else{
                                Log.d("aaaaa", "start:0000");

                            }

                            break;
                    }
                }
            };
        }


        return audioFocusManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC ,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    }

    @Override
    public ComponentName startForegroundService(Intent intent) {
        return super.startForegroundService(intent);
    }

    /**
     * Set by phoneStateListener while a call interrupts playback and cleared once the call ends.
     */
    private boolean wasPlayingBeforeCall=false;
    /**
     * Actions run by the focus listener: start on focus gain, pause on focus loss.
     */
    public interface PlaybackCallback {
        public void start();
        public void pause();
    }
}
