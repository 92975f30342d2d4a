package com.velvavex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.GuideActivity;
import com.velvavex.agent.activity.SplashActivity;
import com.velvavex.agent.activity.YinSiActivity;
import com.velvavex.agent.entity.SplashConfigInfoEntity;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.fragment.HomeFragment;
import com.velvavex.agent.fragment.MeFragment2;
import com.velvavex.agent.net.HttpClient;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.FileUtils2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: the launcher, the privacy page, the guide, the cached splash ad and the main tabs. */
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends ServerTestBase {

    @Test
    public void applicationStartsTheLibraries() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertNotNull(BaseApplication.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        // MMKV is ready for LoginCache, and the user agent loads with no user saved
        assertFalse(com.velvavex.agent.utils.LoginCache.INSTANCE.isLogin());
        assertNotNull(HttpClient.getInstance());
    }

    @Test
    public void firstLaunchOpensThePrivacyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the version is saved: the next launch goes the splash way
        assertFalse(AppPreferences.getInstance().isVersionChanged());
        assertEquals(1, requests(ApiPaths.getQuickReplyListPath2).size());
    }

    @Test
    public void agreeOnThePrivacyPageOpensTheGuide() {
        YinSiActivity page = Robolectric.buildActivity(YinSiActivity.class, YinSiActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ReflectionHelpers.getField(page, "popupWindow");
        assertTrue(popup.isShowing());
        assertEquals(AppConstants.PRIVACY_POLICY_URL, shadowOf((WebView) popup.getContentView().findViewById(R.id.webview))
                .getLastLoadedUrl().replaceAll("\\d+#privacyPolicy$", ""));

        popup.getContentView().findViewById(R.id.agree).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppPreferences.getInstance().getYingsi());
        assertTrue(page.isFinishing());
    }

    @Test
    public void disagreeClosesThePrivacyPageOnly() {
        YinSiActivity page = Robolectric.buildActivity(YinSiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ReflectionHelpers.getField(page, "popupWindow");
        popup.getContentView().findViewById(R.id.unagree).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
        assertEquals(0, AppPreferences.getInstance().getYingsi());
    }

    @Test
    public void guideLastPageButtonOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, GuideActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        List<View> pages = ReflectionHelpers.getField(guide, "pageViews");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, pages.get(0).findViewById(R.id.go).getVisibility());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView go = pages.get(3).findViewById(R.id.go);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(AgentMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void secondLaunchShowsTheCachedAdThenTheMainScreen() throws Exception {
        answer(ApiPaths.getQuickReplyListPath2, "{\"status\":1,\"list\":[{\"imgURL\":\"" + AppConstants.baseUrl
                + "/img/ad.png\",\"startTime\":0,\"endTime\":4102444800000,\"canJump\":0}]}");
        writeImage("img/ad.png");
        // first launch: saves the version, the ad list and the ad's image file
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(YinSiActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> requests("/img/ad.png").size() == 1);
        String cached = AppConstants.relationship + FileUtils2.getHash(AppConstants.baseUrl + "/img/ad.png") + ".jpg";
        waitFor(() -> new File(cached).isFile());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView ad = splash.findViewById(R.id.splash_imageview);
        // the ad's picture (90 wide), not the default background
        waitFor(() -> ad.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 90);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.goto_textview).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(AgentMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A launch without an ad, then one with an ad in its window in the same process: the ad stays its time. */
    @Test
    public void adAfterALaunchWithoutAdStays() {
        AppPreferences.getInstance().saveAppVersion();
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AgentMainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        waitForAnswers();
        ArrayList<SplashConfigInfoEntity> list = new Gson().fromJson(
                "[{\"imgURL\":\"" + AppConstants.baseUrl + "/img/ad.png\",\"startTime\":0,\"endTime\":4102444800000}]",
                new TypeToken<ArrayList<SplashConfigInfoEntity>>() { }.getType());
        AppPreferences.getInstance().setSplashInfo(list);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.goto_textview).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void adOutsideItsWindowIsNotShown() {
        AppPreferences.getInstance().saveAppVersion();
        ArrayList<SplashConfigInfoEntity> list = new Gson().fromJson(
                "[{\"imgURL\":\"http://127.0.0.1/old.png\",\"startTime\":0,\"endTime\":1000}]",
                new TypeToken<ArrayList<SplashConfigInfoEntity>>() { }.getType());
        AppPreferences.getInstance().setSplashInfo(list);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.goto_textview).getVisibility());
        // no ad: the main screen opens at once
        assertEquals(AgentMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpensWithTheServersData() {
        answer(ApiPaths.listCarouselV4Path, "{\"status\":1,\"list\":[]}");
        answer(ApiPaths.topicInfo, "{\"status\":1,\"list\":[{\"id\":1,\"title\":\"年轻人需要买重疾险吗？\",\"status\":1}]}");
        answer(ApiPaths.searchTipsPath, "{\"code\":\"0000\",\"data\":\"搜索：重疾险\"}");
        answer(ApiPaths.getFrequentlyAskedQuestionPath, "{\"status\":1,\"list\":[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日零时\"}]}");

        ActivityController<AgentMainActivity> controller = Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME)).setup();
        AgentMainActivity main = controller.get();
        waitFor(() -> shows(main, "年轻人需要买重疾险吗？"));
        assertTrue(shown(main) instanceof HomeFragment);

        main.findViewById(R.id.rl_study).performClick();
        waitFor(() -> shows(main, "搜索：重疾险"));
        assertTrue(shown(main) instanceof DiscoveryPageFragment2);

        main.findViewById(R.id.rl_consult).performClick();
        waitFor(() -> shows(main, "投保后多久生效？"));
        assertTrue(shown(main) instanceof ConsultFragment);

        main.findViewById(R.id.rl_me).performClick();
        waitFor(() -> shows(main, "未登录"));
        assertTrue(shown(main) instanceof MeFragment2);
        assertEquals(AgentMainActivity.TAB_ME, main.getCurrentTab());

        // a caller's tab intent reaches the running screen (singleTask)
        controller.newIntent(AgentMainActivity.createTabIntent(main, AgentMainActivity.TAB_CONSULT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ConsultFragment);
        assertTrue(main.findViewById(R.id.rl_consult).isSelected());
        assertFalse(main.findViewById(R.id.rl_me).isSelected());
    }

    @Test
    public void tabIntentOpensItsTab() {
        AgentMainActivity main = Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.newIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_FOUND)).setup().get();
        assertTrue(shown(main) instanceof DiscoveryPageFragment2);
        assertTrue(main.findViewById(R.id.rl_study).isSelected());
    }

    /** The one tab page that is not hidden. */
    private static Fragment shown(AgentMainActivity main) {
        Fragment shown = null;
        for (String tag : new String[] {"home", "found", "consult", "me"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && !f.isHidden()) {
                assertNull("two pages shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static boolean shows(AgentMainActivity main, String text) {
        View page = shown(main).getView();
        return page != null && showsText(page, text);
    }

    /** A 90x160 PNG the stand-in serves at path. */
    private static void writeImage(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFF39C12);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        answerFile("/" + path, png.toByteArray());
    }
}
