package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.DakaVoiceAcitivty;
import com.velvavex.agent.activity.FiveMinutesAllActivity;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.activity.TwoMinVoiceActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AudioListsTest extends MediaTestBase {

    static final String SHARE = "{\"shareUrl\":\"http://127.0.0.1/s\",\"title\":\"分享\",\"image\":\"\",\"desc\":\"听懂保险\"}";

    /** The service start a tap asked for. */
    static Intent serviceStart(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        assertEquals(VidioService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fiveMinuteListPlaysATrackAndShowsWhichPlays() {
        noChannel();
        answer(ApiPaths.getAllUnderstandInsuranceIn5MinPath, okList("[{\"id\":\"901\",\"themeId\":31,\"title\":\"重疾险是什么\",\"duration\":\"02:00\","
                + "\"publishTime\":\"05-01\",\"themeName\":\"重疾专题\",\"leture\":\"王老师\",\"url\":\"" + PlayerServiceTest.URL1 + "\"},"
                + "{\"id\":\"902\",\"title\":\"医疗险是什么\",\"duration\":\"03:00\",\"publishTime\":\"04-28\",\"themeName\":\"\",\"leture\":\"李老师\",\"url\":\"" + PlayerServiceTest.URL2 + "\"}]"));
        FiveMinutesAllActivity five = open(FiveMinutesAllActivity.class, launched(FiveMinutesAllActivity::start));
        ListView rows = five.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{page=1, pageSize=1000}", form(sent(ApiPaths.getAllUnderstandInsuranceIn5MinPath).query).toString());
        assertEquals("全部音频", title(five));
        assertEquals("主讲人：王老师", text(row(rows, 0), R.id.zhujiangren));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.themename).getVisibility());

        row(rows, 0).findViewById(R.id.bofang).performClick();
        Intent start = serviceStart(five);
        assertEquals(PlayerServiceTest.URL1, start.getStringExtra("url"));
        assertEquals(901, start.getIntExtra("id", 0));
        assertEquals(2, start.getIntExtra("discovery", 0));
        assertEquals(R.drawable.discovery_load_audio_animation, icon(row(rows, 0), R.id.bofang));

        PlayerServiceTest.tracks();
        Robolectric.buildService(VidioService.class, start).create().startCommand(0, 1);
        waitFor(() -> icon(row(rows, 0), R.id.bofang) == R.drawable.discovery_play_audio_animation);
        assertEquals(R.drawable.icon_bofang, icon(row(rows, 1), R.id.bofang));

        // Opened again, the list marks the track the player holds.
        FiveMinutesAllActivity again = open(FiveMinutesAllActivity.class, launched(FiveMinutesAllActivity::start));
        ListView rows2 = again.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows2).getCount() == 2);
        assertEquals(R.drawable.discovery_play_audio_animation, icon(row(rows2, 0), R.id.bofang));
        row(rows2, 0).findViewById(R.id.themename).performClick();
        Intent theme = next(again);
        assertEquals(VoiceDetailInfoActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(31, ((ThemeListEntity) theme.getSerializableExtra("entity")).getId());
    }

    static final String HEAD = ok("{\"primeTheme\":{\"id\":21,\"name\":\"萌主说保险\",\"content\":\"每天两分钟\",\"readCount\":5000,\"totalAudio\":30},"
            + "\"masterThemes\":[{\"id\":22,\"name\":\"大咖谈重疾\",\"readCount\":800,\"totalAudio\":12}],"
            + "\"threeAudio\":[{\"id\":901,\"title\":\"重疾险是什么\",\"url\":\"" + PlayerServiceTest.URL1 + "\"},"
            + "{\"id\":902,\"title\":\"医疗险是什么\",\"url\":\"" + PlayerServiceTest.URL2 + "\"},{\"id\":903,\"title\":\"意外险是什么\",\"url\":\"u3\"}],"
            + "\"finestThemes\":[{\"id\":23,\"name\":\"精选\",\"readCount\":9}],\"tagList\":[{\"id\":5,\"tagName\":\"重疾\"},{\"id\":6,\"tagName\":\"医疗\"}],"
            + "\"shareInfo\":" + SHARE + "}");

    @Test
    public void twoMinuteVoicesShowThemesTagsAndPlay() {
        noChannel();
        answer(ApiPaths.listAudioAllPath, HEAD);
        answer(ApiPaths.listAudioByTagPath, okList("[{\"id\":911,\"themeId\":22,\"title\":\"带病能投保吗\",\"readCount\":120,\"duration\":\"02:10\","
                + "\"lecture\":\"王老师\",\"url\":\"u911\",\"shareInfo\":" + SHARE + "},{\"id\":912,\"themeId\":22,\"title\":\"等待期\",\"url\":\"u912\"}]"));
        TwoMinVoiceActivity voices = open(TwoMinVoiceActivity.class, new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), TwoMinVoiceActivity.class));
        RecyclerView list = voices.findViewById(R.id.rcy_twomin);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2分钟听懂保险", title(voices));
        assertEquals("{page=1, pageSize=100, tagId=0}", form(sent(ApiPaths.listAudioByTagPath).query).toString());
        View head = item(list, 0);
        assertEquals("萌主说保险", text(head, R.id.tv_twomin_heard_title1));
        assertEquals("5000次收听", text(head, R.id.tv_twomin_head_readnum1));
        assertEquals("医疗险是什么", text(head, R.id.tv_twomin_voice_title2));
        assertEquals(1, ((ViewGroup) head.findViewById(R.id.ll_twomin_daka)).getChildCount());
        ViewGroup tags = head.findViewById(R.id.ll_twomin_tag);
        assertEquals(3, tags.getChildCount());
        assertEquals("120次收听", text(item(list, 1), R.id.tv_twomin_item_readnum));

        assertEquals("{page=1, pageSize=100, tagId=6}", form(sentBy(ApiPaths.listAudioByTagPath, () -> tags.getChildAt(2).performClick()).query).toString());
        head.findViewById(R.id.ll_twomin_voice2).performClick();
        Intent start = serviceStart(voices);
        assertEquals(902, start.getIntExtra("id", 0));
        assertEquals(1, start.getIntExtra("index", -1));
        item(list, 2).findViewById(R.id.rl_item_twominvoice).performClick();
        start = serviceStart(voices);
        assertEquals(912, start.getIntExtra("id", 0));
        assertEquals(1, start.getIntExtra("adater", 0));

        head.findViewById(R.id.tv_twomin_head_allplay1).performClick();
        Intent player = next(voices);
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("21", player.getStringExtra("themeId"));
        head.findViewById(R.id.daka_mengzhu).performClick();
        assertEquals(21, ((ThemeListEntity) next(voices).getSerializableExtra("entity")).getId());
        head.findViewById(R.id.ll_twominvoice_more_daka).performClick();
        assertEquals(DakaVoiceAcitivty.class.getName(), next(voices).getComponent().getClassName());
        bar(voices, R.id.title_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoMinuteVoicesOnReturnListWhatTheTagsShow() {
        noChannel();
        answer(ApiPaths.listAudioAllPath, HEAD);
        answer(ApiPaths.listAudioByTagPath, "");
        ActivityController<TwoMinVoiceActivity> controller = Robolectric.buildActivity(TwoMinVoiceActivity.class,
                new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), TwoMinVoiceActivity.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.rcy_twomin);
        waitFor(() -> requests(ApiPaths.listAudioByTagPath).size() >= 1);
        waitForAnswers();
        ViewGroup tags = item(list, 0).findViewById(R.id.ll_twomin_tag);
        assertEquals("{page=1, pageSize=100, tagId=6}", form(sentBy(ApiPaths.listAudioByTagPath, () -> tags.getChildAt(2).performClick()).query).toString());
        waitForAnswers();
        int before = requests(ApiPaths.listAudioByTagPath).size();
        controller.pause().resume();
        waitFor(() -> requests(ApiPaths.listAudioByTagPath).size() > before);
        waitForAnswers();
        assertEquals("{page=1, pageSize=100, tagId=0}", form(sent(ApiPaths.listAudioByTagPath).query).toString());
    }

    @Test
    public void masterVoicesListThemesAndOpenThem() {
        answer(ApiPaths.listAudioThemePath, ok("{\"shareInfo\":" + SHARE + ",\"themes\":[{\"id\":22,\"name\":\"大咖谈重疾\",\"content\":\"十二讲\","
                + "\"readCount\":800,\"totalAudio\":12},{\"id\":24,\"name\":\"大咖谈养老\",\"readCount\":300,\"totalAudio\":8}]}"));
        DakaVoiceAcitivty daka = open(DakaVoiceAcitivty.class, new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), DakaVoiceAcitivty.class));
        RecyclerView list = daka.findViewById(R.id.rcy_dakavoice);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        assertEquals("大咖原声", title(daka));
        assertEquals("{page=1, pageSize=10}", form(sent(ApiPaths.listAudioThemePath).query).toString());
        assertEquals("12个语音", text(item(list, 0), R.id.tv_dakavoice_totalvoice));
        item(list, 1).findViewById(R.id.rl_item_dakavoice).performClick();
        assertEquals(24, ((ThemeListEntity) next(daka).getSerializableExtra("entity")).getId());
        item(list, 0).findViewById(R.id.tv_dakavoice_allplay).performClick();
        assertEquals("22", next(daka).getStringExtra("themeId"));
        bar(daka, R.id.title_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void masterVoicesWithAnEmptyAnswerStayOpen() {
        answer(ApiPaths.listAudioThemePath, "");
        DakaVoiceAcitivty daka = open(DakaVoiceAcitivty.class, new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), DakaVoiceAcitivty.class));
        waitForAnswers();
        assertEquals(1, ((RecyclerView) daka.findViewById(R.id.rcy_dakavoice)).getAdapter().getItemCount());
    }
}
