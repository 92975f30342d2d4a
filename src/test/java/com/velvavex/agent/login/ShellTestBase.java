package com.velvavex.agent.login;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.AppCache;
import com.velvavex.agent.session.CacheStore;
import com.velvavex.agent.session.LoginCache;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install: the app's stores are singletons that keep the first test's
 * preferences and cache folder, so they are let go here and made again on this test's application.
 */
public abstract class ShellTestBase extends ServerTestBase {

    @Before
    public void freshInstall() throws ReflectiveOperationException {
        for (Class<?> store : new Class<?>[]{AppPreferences.class, AppCache.class, CacheStore.class, LoginCache.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
