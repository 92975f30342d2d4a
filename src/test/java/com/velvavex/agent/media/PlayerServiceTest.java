package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.util.MediaPlayManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** VidioService's floating player, started as the audio lists start it; MediaPlayer is Robolectric's shadow. */
public class PlayerServiceTest extends MediaTestBase {

    static final String URL1 = "http://127.0.0.1/audio/901.mp3";
    static final String URL2 = "http://127.0.0.1/audio/902.mp3";

    /** The shadow player knows the two tracks: two minutes each, prepared at once. */
    static void tracks() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL1), new ShadowMediaPlayer.MediaInfo(120_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL2), new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    /** The play-state broadcasts the service sends, as "action typeAll/type". */
    static List<String> listen() {
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().replace("com.velvavex.agent.", "") + " "
                        + (intent.hasExtra("typeAll") ? intent.getIntExtra("typeAll", -1) + " id " + intent.getIntExtra("id", -1)
                        : intent.getIntExtra("type", -1) + " index " + intent.getIntExtra("index", -1)));
            }
        };
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_ALL");
        filter.addAction("com.velvavex.agent.REFRESH_BROADCAST_FIVEMINUTES");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
        return heard;
    }

    static Intent play(String url, String title, int id, int index) {
        return new Intent(RuntimeEnvironment.getApplication(), VidioService.class).putExtra("url", url).putExtra("title", title)
                .putExtra("id", id).putExtra("index", index).putExtra("discovery", 2);
    }

    /** The floating panel the service added to the window manager. */
    static View panel() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.play_audio_layout) != null) {
                return view;
            }
        }
        throw new AssertionError("no floating player");
    }

    @Test
    public void floatingPlayerPlaysPausesResumesAndFinishesATrack() {
        tracks();
        List<String> heard = listen();
        ServiceController<VidioService> service = Robolectric.buildService(VidioService.class, play(URL1, "重疾险是什么", 901, 0))
                .create().startCommand(0, 1);
        waitFor(() -> heard.contains("REFRESH_ALL 1 id 901"));
        assertTrue(heard.toString(), heard.contains("REFRESH_BROADCAST_FIVEMINUTES 10 index 0"));
        assertTrue(MediaPlayManager.getInstance().isPlaying());
        View panel = panel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.play_audio_layout).getVisibility());
        assertEquals("重疾险是什么", text(panel, R.id.curr_title));
        assertEquals(View.GONE, panel.findViewById(R.id.cancel_layout).getVisibility());
        // The list screens read the playing track back from the preferences the service keeps.
        assertEquals(901, AppPreferences.getInstance().getId());
        assertEquals(1, AppPreferences.getInstance().getTypeAll());

        ImageView toggle = panel.findViewById(R.id.bofang_status_audio_image);
        toggle.performClick();
        assertFalse(MediaPlayManager.getInstance().isPlaying());
        waitFor(() -> heard.contains("REFRESH_ALL 2 id 901") && heard.contains("REFRESH_BROADCAST_FIVEMINUTES 20 index 0"));
        assertEquals(R.drawable.icon_bofangqi_bofang, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cancel_layout).getVisibility());
        toggle.performClick();
        assertTrue(MediaPlayManager.getInstance().isPlaying());
        waitFor(() -> heard.contains("REFRESH_ALL 3 id 901"));

        // A call pauses the track; hanging up resumes it.
        TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaPlayManager.getInstance().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayManager.getInstance().isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        waitFor(() -> heard.contains("REFRESH_ALL 4 id 901"));
        assertFalse(MediaPlayManager.getInstance().isPlaying());

        // Another track replaces it.
        heard.clear();
        service.withIntent(play(URL2, "医疗险是什么", 902, 1)).startCommand(0, 2);
        waitFor(() -> heard.contains("REFRESH_ALL 1 id 902"));
        assertEquals("医疗险是什么", text(panel, R.id.curr_title));
        assertEquals(1, (int) AppPreferences.getInstance().getIndex());
    }

    @Test
    public void aTrackThatCannotBeOpenedEndsAsFinished() {
        String url = "http://127.0.0.1/audio/903.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        List<String> heard = listen();
        Robolectric.buildService(VidioService.class, play(url, "意外险是什么", 903, 2)).create().startCommand(0, 1);
        waitFor(() -> heard.contains("REFRESH_ALL 4 id 903"));
        assertFalse(MediaPlayManager.getInstance().isPlaying());
    }

    @Test
    public void panelOpensThePlayerPageOrHides() {
        tracks();
        AppPreferences.getInstance().setThemeId(33);
        List<String> heard = listen();
        ServiceController<VidioService> service = Robolectric.buildService(VidioService.class, play(URL1, "重疾险是什么", 901, 0))
                .create().startCommand(0, 1);
        waitFor(() -> heard.contains("REFRESH_ALL 1 id 901"));
        View layout = panel().findViewById(R.id.play_audio_layout);
        layout.performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("901", player.getStringExtra("audioId"));
        assertEquals("33", player.getStringExtra("themeId"));
        assertEquals(View.GONE, layout.getVisibility());

        // The player page, once open, starts the service on the same track: the panel only refreshes.
        heard.clear();
        service.withIntent(play(URL1, "重疾险是什么", 901, 0)).startCommand(0, 2);
        assertTrue(MediaPlayManager.getInstance().isPlaying());
        settle(100);
        assertTrue(heard.toString(), heard.isEmpty());
        // Another app taking the audio focus pauses the shown panel's track, and getting it back resumes it.
        AudioManager audio = (AudioManager) service.get().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        layout.setVisibility(View.VISIBLE);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MediaPlayManager.getInstance().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MediaPlayManager.getInstance().isPlaying());
        // Closed with ×, the panel hides and the track plays on, whatever the focus does.
        panel().findViewById(R.id.shanchu_float_win).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(MediaPlayManager.getInstance().isPlaying());
        service.destroy();
    }

    @Test
    public void aTrackPausedAfterACallStaysPausedWhenTheNextCallEnds() {
        tracks();
        List<String> heard = listen();
        ServiceController<VidioService> service = Robolectric.buildService(VidioService.class, play(URL1, "重疾险是什么", 901, 0))
                .create().startCommand(0, 1);
        waitFor(() -> heard.contains("REFRESH_ALL 1 id 901"));
        TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayManager.getInstance().isPlaying());

        panel().findViewById(R.id.bofang_status_audio_image).performClick();
        assertFalse(MediaPlayManager.getInstance().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaPlayManager.getInstance().isPlaying());
        service.destroy();
    }

    @Test
    public void aServiceRestartedWithoutAnIntentStopsCleanly() {
        ServiceController<VidioService> service = Robolectric.buildService(VidioService.class).create();
        service.get().onStartCommand(null, 0, 1);
        service.destroy();
    }
}
