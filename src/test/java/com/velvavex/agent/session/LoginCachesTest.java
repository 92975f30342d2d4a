package com.velvavex.agent.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** What the login caches and the settings keep is read back, and logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class LoginCachesTest {

    @Test
    public void sessionLoginIsKeptUntilLogout() {
        LoginCache cache = LoginCache.getInstance();
        cache.saveToken("");
        assertFalse(cache.isLoggedIn());

        LoginInfoEntity info = new LoginInfoEntity();
        info.setPhone("13800000000");
        info.setPassword("secret");
        cache.saveLoginInfo(info);
        cache.saveToken("tok-9");
        assertTrue(cache.isLoggedIn());
        assertEquals("tok-9", cache.getToken());
        assertEquals("13800000000", cache.getLoginInfo().getPhone());

        cache.clearPassword();
        assertEquals("", cache.getLoginInfo().getPassword());
        assertEquals("13800000000", cache.getLoginInfo().getPhone());

        // the settings screen's logout
        cache.saveToken("");
        assertFalse(cache.isLoggedIn());
        assertEquals("", cache.getToken());

        // the Ark login keeps its own keys
        ArkLoginCache ark = ArkLoginCache.getInstance();
        ark.saveToken("ark-1");
        ark.saveFangToken("fang-1");
        assertTrue(ark.isLoggedIn());
        assertEquals("ark-1", ark.getToken());
        assertEquals("fang-1", ark.getFangToken());
        assertFalse(cache.isLoggedIn());
        ark.saveToken("");
        assertFalse(ark.isLoggedIn());
    }

    @Test
    public void clearLoginInfoForgetsTheUser() {
        LoginInfoEntity info = new LoginInfoEntity();
        info.setPhone("13800000000");
        LoginCache cache = LoginCache.getInstance();
        cache.saveLoginInfo(info);
        cache.saveToken("tok-1");
        cache.clearLoginInfo();
        assertNull(cache.getLoginInfo());
        assertFalse(cache.isLoggedIn());

        ArkLoginCache ark = ArkLoginCache.getInstance();
        ark.saveLoginInfo(info);
        ark.clearLoginInfo();
        assertNull(ark.getLoginInfo());
    }

    @Test
    public void savesSurviveTheCacheFolderBeingCleared() throws Exception {
        // the system may clear the app's cache folder while the app runs
        LoginCache.getInstance().saveToken("tok-before");
        Field dir = CacheStore.class.getDeclaredField("dir");
        dir.setAccessible(true);
        assertTrue(FileUtils2.delete((File) dir.get(CacheStore.get(BaseApplication.getAppContext()))));
        LoginCache.getInstance().saveToken("tok-after-clear");
        assertEquals("tok-after-clear", LoginCache.getInstance().getToken());

        // an entry past its time is gone
        AppCache.getInstance().putString("short", "value", -1);
        assertNull(AppCache.getInstance().getString("short"));
        assertFalse(AppCache.getInstance().contains("short"));

        // the in-memory cache reads a number saved as another type as the default
        MemoryCache.getInstance().put("count", 5);
        MemoryCache.getInstance().put("big", 5L);
        assertEquals(5, MemoryCache.getInstance().getInt("count", 0));
        assertEquals(-1, MemoryCache.getInstance().getInt("big", -1));
    }

    @Test
    public void flutterLoginCacheOnMmkv() {
        com.velvavex.agent.utils.LoginCache kt = com.velvavex.agent.utils.LoginCache.INSTANCE;
        kt.logout();
        assertFalse(kt.isLogin());
        assertNull(kt.getUserId());

        Map<String, String> login = new HashMap<>();
        login.put("token", "flutter-tok");
        login.put("phone", "13900000000");
        kt.login(login);
        kt.saveUserInfo("{\"code\":\"0000\",\"data\":{\"usrUserId\":\"U100\",\"phone\":\"13900000000\"}}");
        assertTrue(kt.isLogin());
        assertEquals("flutter-tok", kt.getToken());
        assertEquals("13900000000", kt.getPhone());
        assertEquals("U100", kt.getUserId());

        kt.logout();
        assertFalse(kt.isLogin());
        assertEquals("", kt.getToken());
        assertEquals("", kt.getPhone());
        assertNull(kt.getUserId());
    }

    @Test
    public void preferencesReadBackWhatWasSaved() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setUserid("u-1");
        prefs.setTis(3);
        prefs.setCustomerService(true);
        assertEquals("u-1", prefs.getUserid());
        assertEquals(Integer.valueOf(3), prefs.getTis());
        assertTrue(prefs.isCustomerService());

        // search history: newest first, no repeats, at most 15
        prefs.clearSearchHistory();
        prefs.addSearchHistory("a");
        prefs.addSearchHistory("b");
        prefs.addSearchHistory("c");
        prefs.addSearchHistory("a");
        assertEquals(Arrays.asList("a", "c", "b"), prefs.getSearchHistoryList());
        prefs.addSearchHistory("a");
        assertEquals(Arrays.asList("a", "c", "b"), prefs.getSearchHistoryList());
        for (int i = 0; i < 20; i++) {
            prefs.addSearchHistory("k" + i);
        }
        assertEquals(15, prefs.getSearchHistoryList().size());
        assertEquals("k19", prefs.getSearchHistoryList().get(0));
        assertEquals("k5", prefs.getSearchHistoryList().get(14));

        // shown popups are remembered once each
        prefs.addPopupWindowId("7");
        prefs.addPopupWindowId("9");
        prefs.addPopupWindowId("7");
        assertArrayEquals(new String[]{"", "7", "9"}, prefs.getPopupWindowIds());
    }

    @Test
    public void aFirstSearchOfOnlyACommaKeepsNoEntry() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.clearSearchHistory();
        prefs.addSearchHistory(",");
        assertNull(prefs.getSearchHistoryList());
    }
}
