package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.fragment.DiscoveryFragment;
import com.velvavex.agent.fragment.DiscoveryPageFragment;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.MediaPlayManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The two older discovery pages no screen hosts (the tab is DiscoveryPageFragment2), each in a plain host. */
public class OlderDiscoveryPagesTest extends ServerTestBase {

    /** The sections both pages load: banners, today's recommendations, theme tabs and themes, categories. */
    private static void answerCommonSections() {
        answer(ApiPaths.listBannerPath, okList("[{\"id\":1,\"coverUrl\":\"\"}]"));
        answer(ApiPaths.listDiscoverySingleClassPath, okList("[{\"id\":\"501\",\"type\":0,\"title\":\"重疾险怎么选\","
                + "\"publishTime\":\"05-01\",\"readCount\":88,\"commentCount\":3,\"tagList\":\"重疾,入门\"}]"));
        answer(ApiPaths.listThemeTabPath, okList("[{\"id\":1,\"name\":\"重疾\"},{\"id\":2,\"name\":\"医疗\"}]"));
        answer(ApiPaths.getThemeInfoPath, okList("[{\"id\":7,\"name\":\"重疾入门\",\"type\":0,\"count\":12}]"));
        answer(ApiPaths.listMedicalPath, okList("[{\"name\":\"身故险\",\"count\":12,\"type\":4,\"childList\":\"定期寿险,终身寿险,两全险\"}]"));
    }

    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void discoveryFragmentShowsItsSectionsAndOpensARecommendation() {
        answerCommonSections();
        answer(ApiPaths.listAudioClassPath, ok("{\"primeTheme\":{\"id\":31,\"name\":\"大梦梦专题\",\"content\":\"三分钟听懂\",\"readCount\":120},"
                + "\"threeAudio\":[{\"id\":1,\"title\":\"重疾险是什么\"},{\"id\":2,\"title\":\"医疗险怎么报\"},{\"id\":3,\"title\":\"寿险买多少\"}],"
                + "\"themes\":[{\"id\":41,\"name\":\"少儿\",\"readCount\":5},{\"id\":42,\"name\":\"养老\",\"readCount\":6},"
                + "{\"id\":43,\"name\":\"意外\",\"readCount\":7}]}"));
        FragmentActivity host = host(new DiscoveryFragment());
        ViewGroup recommends = host.findViewById(R.id.tuijian_list_layout);
        ViewGroup tabs = host.findViewById(R.id.tag_layout);
        GridView themes = host.findViewById(R.id.grid_view);
        waitFor(() -> recommends.getChildCount() == 1 && tabs.getChildCount() == 2 && themes.getAdapter().getCount() == 1
                && text(host, R.id.tv_discovery_tv1).equals("大梦梦专题") && text(host, R.id.title_shenguxian).equals("身故险"));
        waitForAnswers();
        assertEquals("120", text(host, R.id.tv_discovery_num));
        assertEquals("医疗险怎么报", text(host, R.id.tv_discovery_title2));
        assertEquals("意外", text(host, R.id.tv_discovery_tv6));
        assertEquals("12款相关产品", text(host, R.id.count_shenguxian));
        assertEquals(3, ((ViewGroup) host.findViewById(R.id.shengguxian_layout)).getChildCount());
        assertEquals("重疾\t入门", text(recommends.getChildAt(0), R.id.tag));
        assertEquals("88", text(recommends.getChildAt(0), R.id.read_count));

        recommends.getChildAt(0).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("501", ((StudyEntity) article.getSerializableExtra("entity")).getArticleId());
    }

    @Test
    public void discoveryPageFragmentShowsItsAudiosAndOpensACategory() {
        answerCommonSections();
        answer(ApiPaths.getUnderstandInsuranceIn5MinPath, okList("[{\"id\":\"11\",\"title\":\"五分钟懂重疾\",\"duration\":\"05:10\","
                + "\"themeName\":\"重疾\",\"leture\":\"王老师\"},{\"id\":\"12\",\"title\":\"五分钟懂医疗\",\"duration\":\"04:20\","
                + "\"themeName\":\"医疗\",\"leture\":\"李老师\"}]"));
        FragmentActivity host = host(new DiscoveryPageFragment());
        ViewGroup audios = host.findViewById(R.id.tingbaoxian_list_layout);
        ViewGroup recommends = host.findViewById(R.id.tuijian_list_layout);
        GridView themes = host.findViewById(R.id.grid_view);
        waitFor(() -> audios.getChildCount() == 2 && recommends.getChildCount() == 1 && themes.getAdapter().getCount() == 1
                && text(host, R.id.title_shenguxian).equals("身故险"));
        waitForAnswers();
        assertEquals("五分钟懂医疗", text(audios.getChildAt(1), R.id.title));
        assertEquals("主讲人：李老师", text(audios.getChildAt(1), R.id.zhujiangren));
        assertEquals("重疾险怎么选", text(recommends.getChildAt(0), R.id.title));
        assertEquals("重疾入门", text(themes.getAdapter().getView(0, null, themes), R.id.title));

        host.findViewById(R.id.jiantou_shenguxian).performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        assertEquals(MedicineActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(4, category.getIntExtra("type", 0));
    }

    /** The play bar resumes the row last tapped, once, after a playback broadcast redrew the rows. */
    @Test
    public void discoveryPagePlayBarResumesTheTappedAudio() {
        answerCommonSections();
        answer(ApiPaths.getUnderstandInsuranceIn5MinPath, okList("[{\"id\":\"11\",\"title\":\"五分钟懂重疾\",\"url\":\"http://127.0.0.1:1/a.mp3\"},"
                + "{\"id\":\"12\",\"title\":\"五分钟懂医疗\",\"url\":\"http://127.0.0.1:1/b.mp3\"}]"));
        FragmentActivity host = host(new DiscoveryPageFragment());
        ViewGroup audios = host.findViewById(R.id.tingbaoxian_list_layout);
        waitFor(() -> audios.getChildCount() == 2);
        waitForAnswers();
        audios.getChildAt(0).findViewById(R.id.bofang).performClick();
        shadowOf(host).clearStartedServices();
        LocalBroadcastManager.getInstance(host).sendBroadcastSync(new Intent("com.velvavex.agent.REFRESH_BROADCAST_DISCOVERYPAGE"));
        ReflectionHelpers.setField(MediaPlayManager.getInstance(), "paused", true);
        host.findViewById(R.id.bofang_status_audio_image).performClick();
        assertEquals(0, shadowOf(host).getNextStartedService().getIntExtra("index", -1));
        assertEquals(null, shadowOf(host).getNextStartedService());
    }
}
