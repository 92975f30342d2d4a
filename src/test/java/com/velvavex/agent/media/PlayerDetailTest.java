package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StubServer;

public class PlayerDetailTest extends MediaTestBase {

    static String audio(int id, String title) {
        return "{\"id\":" + id + ",\"themeId\":22,\"title\":\"" + title + "\",\"url\":\"http://127.0.0.1/audio/" + id + ".mp3\",\"duration\":\"02:00\","
                + "\"shareInfo\":" + AudioListsTest.SHARE + "}";
    }

    static final String DETAIL = ok("{\"firstAudio\":" + audio(901, "重疾险是什么") + ",\"audios\":[" + audio(901, "重疾险是什么") + ","
            + audio(902, "医疗险是什么") + "," + audio(903, "意外险是什么") + "],\"theme\":{\"id\":22,\"name\":\"大咖谈重疾\"},"
            + "\"rcmThemes\":[{\"id\":24,\"name\":\"大咖谈养老\",\"content\":\"八讲\",\"totalAudio\":8}]}");

    static String comments(int total, int shown) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < shown; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(70 + i).append(",\"nickName\":\"听众").append(i)
                    .append("\",\"content\":\"讲得清楚\",\"praiseCount\":").append(i).append("}");
        }
        return ok("{\"totalComment\":" + total + ",\"newComments\":" + list.append("]") + "}");
    }

    /**
     * The player page as the floating player opens it while a track of the theme plays (the shadow
     * player has no duration before a track is prepared, so the page is opened on a playing one).
     */
    static PlayerDetailActivity openTheme() {
        noChannel();
        answer(ApiPaths.getInfoForPlayerPath, DETAIL);
        answer(ApiPaths.getAudioCommentsForAppPath, comments(6, 4));
        PlayerServiceTest.tracks();
        AppPreferences.getInstance().setThemeId(22);
        Robolectric.buildService(VidioService.class, PlayerServiceTest.play(PlayerServiceTest.URL1, "重疾险是什么", 901, 0))
                .create().startCommand(0, 1);
        waitFor(() -> MediaPlayManager.getInstance().isPlaying());
        PlayerServiceTest.panel().findViewById(R.id.play_audio_layout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerDetailActivity player = open(PlayerDetailActivity.class, intent);
        ListView comments = player.findViewById(R.id.player_listview);
        waitFor(() -> rows(comments).getCount() == 4);
        return player;
    }

    static StubServer.Request commentsFor(String audioId) {
        waitFor(() -> requests(ApiPaths.getAudioCommentsForAppPath).stream().anyMatch(r -> r.query.contains("audioId=" + audioId)));
        List<StubServer.Request> all = requests(ApiPaths.getAudioCommentsForAppPath);
        return all.get(all.size() - 1);
    }

    @Test
    public void playerPlaysTheThemeShowsCommentsAndSteps() {
        PlayerDetailActivity player = openTheme();
        assertEquals("{audioId=901, themeId=22}", form(sent(ApiPaths.getInfoForPlayerPath).query).toString());
        Intent start = AudioListsTest.serviceStart(player);
        assertEquals(901, start.getIntExtra("id", 0));
        assertEquals("重疾险是什么", text(player, R.id.title_bottom));
        assertEquals("大咖谈重疾", text(player, R.id.lecture));
        assertEquals(1, ((ViewGroup) player.findViewById(R.id.tuijian_list_layout)).getChildCount());
        assertEquals("{audioId=901, page=1, pageSize=4}", form(commentsFor("901").query).toString());
        assertEquals("6", text(player, R.id.totalComment));
        assertEquals(View.VISIBLE, player.findViewById(R.id.gengduopinglun).getVisibility());
        assertEquals(3, AppPreferences.getInstance().getPlayerDetailList().size());

        answer(ApiPaths.getAudioCommentsForAppPath, comments(6, 6));
        player.findViewById(R.id.gengduopinglun).performClick();
        ListView rows = player.findViewById(R.id.player_listview);
        waitFor(() -> rows(rows).getCount() == 6);
        assertEquals("{audioId=901, page=1, pageSize=1000}", form(commentsFor("901").query).toString());
        assertEquals(View.GONE, player.findViewById(R.id.gengduopinglun).getVisibility());

        player.findViewById(R.id.shang).performClick();
        assertEquals("当前已经是第一条语音了", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.getAudioCommentsForAppPath, comments(0, 0));
        player.findViewById(R.id.xia).performClick();
        assertEquals(902, AudioListsTest.serviceStart(player).getIntExtra("id", 0));
        assertEquals("医疗险是什么", text(player, R.id.title_bottom));
        assertEquals("{audioId=902, page=1, pageSize=4}", form(commentsFor("902").query).toString());
        waitFor(() -> player.findViewById(R.id.kong).getVisibility() == View.VISIBLE);
        assertEquals("0", text(player, R.id.totalComment));
        assertEquals(902, AppPreferences.getInstance().getPlayerId());
        player.findViewById(R.id.xia1).performClick();
        assertEquals(903, AudioListsTest.serviceStart(player).getIntExtra("id", 0));
        player.findViewById(R.id.xia1).performClick();
        assertEquals("当前已经是最后一条语音了", ShadowToast.getTextOfLatestToast());

        // The playlist: picking a track plays it.
        player.findViewById(R.id.player_list).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup tracks = list.getContentView().findViewById(R.id.pop_list);
        assertEquals(3, tracks.getChildCount());
        tracks.getChildAt(0).performClick();
        assertEquals(901, AudioListsTest.serviceStart(player).getIntExtra("id", 0));
        assertEquals("重疾险是什么", text(player, R.id.title_bottom));

        player.findViewById(R.id.headImg).performClick();
        assertTrue(player.isFinishing());
        Intent theme = next(player);
        assertEquals(VoiceDetailInfoActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(22, ((ThemeListEntity) theme.getSerializableExtra("entity")).getId());
    }

    @Test
    public void favourAndCommentNeedALoginThenGoOut() {
        PlayerDetailActivity player = openTheme();
        player.findViewById(R.id.title_right_btn2).performClick();
        assertEquals("请先登录后进行收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(player).getComponent().getClassName());
        player.findViewById(R.id.pinglun).performClick();
        assertEquals(LoginActivity.class.getName(), next(player).getComponent().getClassName());

        login();
        answer(ApiPaths.addFavorPath, ok("81"));
        player.findViewById(R.id.title_right_btn2).performClick();
        assertEquals("{category=2, objectId=901, type=7}", form(sent(ApiPaths.addFavorPath).body).toString());
        waitFor(() -> shadowOf(((android.widget.ImageView) player.findViewById(R.id.title_right_btn2)).getDrawable()).getCreatedFromResId()
                == R.drawable.icon_collection_hl);

        player.findViewById(R.id.pinglun).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText input = popup.getContentView().findViewById(R.id.search_edittext);
        input.setText("讲得真清楚");
        assertEquals("5/200", text(popup.getContentView(), R.id.tv_player_comment_num));
        answer(ApiPaths.createAudioCommentPath, "{\"status\":1,\"message\":\"发表成功\"}");
        int loads = requests(ApiPaths.getAudioCommentsForAppPath).size();
        popup.getContentView().findViewById(R.id.send).performClick();
        assertFalse(popup.isShowing());
        assertEquals("{audioId=901, content=讲得真清楚}", form(sent(ApiPaths.createAudioCommentPath).body).toString());
        waitFor(() -> "评论发表成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.getAudioCommentsForAppPath).size() > loads);
    }

    /** A comment pasted over the text typed so far is kept and sent. */
    @Test
    public void aCommentPastedOverTheTypedTextIsSent() {
        PlayerDetailActivity player = openTheme();
        login();
        player.findViewById(R.id.pinglun).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.search_edittext);
        input.setText("讲得");
        input.selectAll();
        input.getText().replace(0, input.length(), "讲得真清楚");
        answer(ApiPaths.createAudioCommentPath, "{\"status\":1,\"message\":\"发表成功\"}");
        popup.getContentView().findViewById(R.id.send).performClick();
        assertEquals("{audioId=901, content=讲得真清楚}", form(sent(ApiPaths.createAudioCommentPath).body).toString());
    }

    @Test
    public void aSavedIndexPastTheThemesEndPlaysItsFirstTrack() {
        noChannel();
        answer(ApiPaths.getInfoForPlayerPath, DETAIL);
        PlayerServiceTest.tracks();
        Robolectric.buildService(VidioService.class, PlayerServiceTest.play(PlayerServiceTest.URL1, "重疾险是什么", 901, 0))
                .create().startCommand(0, 1);
        waitFor(() -> MediaPlayManager.getInstance().isPlaying());
        AppPreferences.getInstance().setAudioIndex(5);
        PlayerDetailActivity player = open(PlayerDetailActivity.class, launched(PlayerDetailActivity::start));
        sent(ApiPaths.getInfoForPlayerPath);
        waitForAnswers();
        assertEquals(901, AudioListsTest.serviceStart(player).getIntExtra("id", 0));
    }

    @Test
    public void theSeekBarsTrackEndsAtItsRightInset() {
        PlayerDetailActivity player = openTheme();
        BubbleSeekBar bar = player.findViewById(R.id.bubbleSeekBar);
        ColorDrawable track = new ColorDrawable(Color.GRAY);
        bar.setLeftDrawable(track);
        bar.setTrackInsets(20, 10);
        bar.setProgress(bar.getMaxValue());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));
        assertEquals(20, track.getBounds().left);
        assertEquals(390, track.getBounds().right);
    }

    @Test
    public void aPraiseTappedAgainAfterAFailedOneStillPraises() {
        PlayerDetailActivity player = openTheme();
        View row = row(player.findViewById(R.id.player_listview), 0);
        answer(ApiPaths.deleteStudyPraisePath, "{}", 500);
        row.findViewById(R.id.ll_item_comment_praise).performClick();
        waitFor(() -> requests(ApiPaths.deleteStudyPraisePath).size() == 1);
        waitForAnswers();
        answer(ApiPaths.deleteStudyPraisePath, ok("\"ok\""));
        row.findViewById(R.id.ll_item_comment_praise).performClick();
        waitFor(() -> requests(ApiPaths.deleteStudyPraisePath).size() == 2);
        assertEquals("1", form(requests(ApiPaths.deleteStudyPraisePath).get(1).body).get("status"));
    }
}
