package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.VidioDetailInfoActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AudioThemesTest extends MediaTestBase {

    static ThemeListEntity theme(int id) {
        ThemeListEntity theme = new ThemeListEntity();
        theme.setId(id);
        return theme;
    }

    static final String VOICES = ok("{\"themeId\":22,\"name\":\"大咖谈重疾\",\"content\":\"十二讲\",\"introduce\":\"重疾险全讲透\",\"count\":2,"
            + "\"datalist\":[{\"id\":901,\"title\":\"重疾险是什么\",\"url\":\"" + PlayerServiceTest.URL1 + "\",\"duration\":\"02:00\",\"lecture\":\"王老师\","
            + "\"readCount\":300,\"shareInfo\":" + AudioListsTest.SHARE + "},"
            + "{\"id\":902,\"title\":\"医疗险是什么\",\"url\":\"" + PlayerServiceTest.URL2 + "\",\"duration\":\"01:30\",\"lecture\":\"李老师\"}]}");

    @Test
    public void voiceThemePlaysItsTracksInTurn() {
        noChannel();
        answer(ApiPaths.getThemeInfoForAppPath, VOICES);
        VoiceDetailInfoActivity voices = open(VoiceDetailInfoActivity.class, launched(ctx -> VoiceDetailInfoActivity.open(ctx, theme(22))));
        ListView rows = voices.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("themeId=22", sent(ApiPaths.getThemeInfoForAppPath).query);
        assertEquals("大咖谈重疾", text(voices, R.id.title));
        assertEquals("2", text(voices, R.id.wenzhangshu));
        assertEquals("300次收听", text(row(rows, 0), R.id.tv_twomin_item_readnum));
        assertEquals(View.VISIBLE, voices.findViewById(R.id.img_articlethemedetailinfo_guwen).getVisibility());

        row(rows, 0).findViewById(R.id.img_twomin_item_play).performClick();
        Intent start = AudioListsTest.serviceStart(voices);
        assertEquals(901, start.getIntExtra("id", 0));
        assertEquals(3, start.getIntExtra("discovery", 0));
        assertEquals(22, AppPreferences.getInstance().getThemeId());
        assertEquals(2, AppPreferences.getInstance().getPlayerDetailList().size());

        // When the track ends, the theme starts the next one.
        PlayerServiceTest.tracks();
        Robolectric.buildService(VidioService.class, start).create().startCommand(0, 1);
        waitFor(() -> AppPreferences.getInstance().getTypeAll() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        waitFor(() -> AppPreferences.getInstance().getTypeAll() == 4);
        Intent nextTrack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(902, nextTrack.getIntExtra("id", 0));
        assertEquals(PlayerServiceTest.URL2, nextTrack.getStringExtra("url"));

        clickRow(rows, 1);
        assertEquals(902, AudioListsTest.serviceStart(voices).getIntExtra("id", 0));
        voices.findViewById(R.id.share_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void voiceThemeFavourNeedsALoginThenToggles() {
        noChannel();
        answer(ApiPaths.getThemeInfoForAppPath, VOICES);
        VoiceDetailInfoActivity voices = open(VoiceDetailInfoActivity.class, launched(ctx -> VoiceDetailInfoActivity.open(ctx, theme(22))));
        waitFor(() -> !requests(ApiPaths.getThemeInfoForAppPath).isEmpty());
        settle(200);
        voices.findViewById(R.id.img_fover).performClick();
        assertEquals("请先登录后进行收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(MsgCodeLoginActivity.class.getName(), next(voices).getComponent().getClassName());
        login();
        answer(ApiPaths.addFavorPath, "{\"status\":0,\"message\":\"fail\"}");
        voices.findViewById(R.id.img_fover).performClick();
        assertEquals("{category=2, objectId=22, type=6}", form(sent(ApiPaths.addFavorPath).body).toString());
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.addFavorPath, ok("77"));
        voices.findViewById(R.id.img_fover).performClick();
        waitFor(() -> shadowOf(((android.widget.ImageView) voices.findViewById(R.id.img_fover)).getDrawable()).getCreatedFromResId()
                == R.drawable.icon_favor_yellow);
        answer(ApiPaths.cancelFavorPath, ok("1"));
        voices.findViewById(R.id.img_fover).performClick();
        assertEquals("favorId=77", sent(ApiPaths.cancelFavorPath).body);
    }

    @Test
    public void videoThemeListsVideosAndOpensOne() {
        login();
        noChannel();
        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":40,\"name\":\"理赔视频课\",\"content\":\"三分钟一课\",\"count\":1,\"favorId\":66,"
                + "\"datalist\":[{\"id\":951,\"title\":\"理赔材料\",\"url\":\"http://127.0.0.1/video/951.html\",\"duration\":\"03:00\",\"tagList\":\"理赔\"}]}"));
        VidioDetailInfoActivity videos = open(VidioDetailInfoActivity.class, launched(ctx -> VidioDetailInfoActivity.launch(ctx, theme(40))));
        ListView rows = videos.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("{page=1, pageSize=10, themeId=40}", form(sent(ApiPaths.getThemeInfoForAppPath).query).toString());
        assertEquals("理赔视频课", text(videos, R.id.title));
        assertEquals("1", text(videos, R.id.wenzhangshu));
        assertEquals("03:00", text(row(rows, 0), R.id.time));
        assertEquals(R.drawable.icon_favor_yellow,
                shadowOf(((android.widget.ImageView) videos.findViewById(R.id.favor_img)).getDrawable()).getCreatedFromResId());

        clickRow(rows, 0);
        BrowserParamEntity page = StudyTest.browsed(videos);
        assertEquals("http://127.0.0.1/video/951.html", page.getUrl());
        assertEquals("视频详情", page.getTitle());
        answer(ApiPaths.cancelFavorPath, ok("1"));
        videos.findViewById(R.id.favor_img).performClick();
        assertEquals("favorId=66", sent(ApiPaths.cancelFavorPath).body);
        videos.findViewById(R.id.search_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoThemeFooterAppendsTheNextPageUntilAShortOne() {
        noChannel();
        StringBuilder first = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            first.append(i == 0 ? "" : ",").append("{\"id\":").append(960 + i).append(",\"title\":\"第").append(i + 1)
                    .append("课\",\"url\":\"http://127.0.0.1/video/").append(960 + i).append(".html\",\"duration\":\"03:00\"}");
        }
        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":40,\"name\":\"理赔视频课\",\"count\":11,\"datalist\":[" + first + "]}"));
        VidioDetailInfoActivity videos = open(VidioDetailInfoActivity.class, launched(ctx -> VidioDetailInfoActivity.launch(ctx, theme(40))));
        ListView rows = videos.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 10);

        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":40,\"name\":\"理赔视频课\",\"count\":11,"
                + "\"datalist\":[{\"id\":970,\"title\":\"第11课\",\"url\":\"http://127.0.0.1/video/970.html\",\"duration\":\"01:00\"}]}"));
        footer(rows).performClick();
        waitFor(() -> rows(rows).getCount() == 11);
        assertEquals("{page=2, pageSize=10, themeId=40}", form(sent(ApiPaths.getThemeInfoForAppPath).query).toString());
        assertEquals("03:00", text(row(rows, 0), R.id.time));
        clickRow(rows, 10);
        assertEquals("http://127.0.0.1/video/970.html", StudyTest.browsed(videos).getUrl());
        // a page shorter than ten was the last: the footer takes no more taps
        assertTrue(!footer(rows).performClick());
    }
}
