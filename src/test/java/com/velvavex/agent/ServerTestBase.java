package com.velvavex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in: one server per JVM on a free port,
 * which AppEnvironment's local environment points at; each test starts with no answers (so every
 * path answers the plain success envelope) and sets the ones it needs with {@link #answer}.
 * The app's singletons that keep the previous test's application context, and the local broadcast
 * managers (whose receivers of screens earlier tests left open would hear this test's broadcasts)
 * and FileProvider's roots (resolved against an earlier test's storage folder) start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    private static StubServer server;
    private static File data;
    private static int seen;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            data = Files.createTempDirectory("standin").toFile().getCanonicalFile();
            server = StubServer.start(data, 0);
            System.setProperty(AppEnvironment.SERVER_URL_PROPERTY, server.baseUrl());
        }
    }

    @Before
    public void resetServer() throws IOException {
        deleteChildren(data);
        seen = server.requests().size();
        AppConstants.refresh();
        for (Class<?> singleton : new Class<?>[] {com.velvavex.agent.prefs.AppPreferences.class,
                com.velvavex.agent.session.AppCache.class, com.velvavex.agent.session.CacheStore.class,
                com.velvavex.agent.session.LoginCache.class, com.velvavex.agent.session.ArkLoginCache.class,
                com.velvavex.agent.session.MemoryCache.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The stand-in answers path (as ApiPaths has it) with json from now on. */
    protected static void answer(String path, String json) {
        answer(path, json, 200);
    }

    protected static void answer(String path, String body, int status) {
        try {
            File file = new File(data, path.substring(1) + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
            File statusFile = new File(data, path.substring(1) + ".status");
            if (status != 200) {
                Files.write(statusFile.toPath(), String.valueOf(status).getBytes(StandardCharsets.UTF_8));
            } else {
                statusFile.delete();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in serves bytes as the file at path (an image, say). */
    protected static void answerFile(String path, byte[] bytes) {
        try {
            File file = new File(data, path.substring(1));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests this test made to path. */
    protected static List<StubServer.Request> requests(String path) {
        List<StubServer.Request> all = server.requests();
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request r : all.subList(seen, all.size())) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Runs the main looper until condition holds (answers arrive from the HTTP threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteChildren(f);
                f.delete();
            }
        }
    }
}
