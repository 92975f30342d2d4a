package com.velvavex.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in: one server per JVM on a free port,
 * which AppEnvironment's local environment points at; each test starts with no answers (so every
 * path answers the plain success envelope) and sets the ones it needs with {@link #answer}.
 * <p>
 * All tests run in one JVM, while each test gets a new application: so each test starts as a new
 * process would. Before and after each test the static state of the app's classes, the stand-ins
 * and the libraries goes back to where a process starts (singletons holding an earlier test's
 * application, user, screens or headers; static lists of screens; EventBus's default instance with
 * the subscribers of screens earlier tests left open; local broadcast managers; FileProvider's
 * roots; the click throttle, whose clock restarts with each test; the server switch). After each
 * test the requests its screens still have on their way are let finish, so that no answer reaches
 * the next test (Robolectric drops the answers left in the main looper) and no request of it is
 * counted as the next test's. {@link #waitForAnswers} lets a test wait for all the answers due.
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
        freshProcess();
        AppConstants.refresh();
        countRequests();
        seen = server.requests().size();
    }

    /**
     * The answers this test's screens still wait for must not reach the next test's: lets the
     * requests on their way finish, then leaves the static state as a new process has it, so that
     * the next test's application starts from it.
     */
    @After
    public void endRequests() {
        long start = System.currentTimeMillis();
        while (requestsRunning() && System.currentTimeMillis() < start + 15_000) {
            pause(10);
        }
        if (requestsRunning()) {
            System.err.println("ServerTestBase: requests still running after the test: " + runningRequests());
        }
        // the app's own threads (a recording's level ticks, the check on leaving a screen) and the
        // image loaders' and AsyncTask's also post to the main looper, and a post after the test
        // would run in the next one's set-up, on views of this test's screens
        while (threadsRunning() && System.currentTimeMillis() < start + 15_000) {
            pause(10);
        }
        // a post that comes later still then finds this test's windows closed, and no frame
        // measures their views in the next test's set-up
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        freshProcess();
        // its configuration holds this test's application and storage; BaseApplication inits it anew
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
    }

    /** The app's HTTP client singletons: class, instance field, AsyncHttpClient field. */
    private static final String[][] HTTP_CLIENTS = {
            {"com.velvavex.agent.net.HttpClient", "sInstance", "mAsyncHttpClient"},
            {"com.velvavex.agent.service.api.TokenHttpClient", "instance", "client"},
            {"com.velvavex.agent.service.api.SubmitHttpClient", "instance", "client"},
            {"com.velvavex.agent.service.api.UserAgentHttpClient", "instance", "client"},
            {"com.velvavex.agent.service.api.JsonHttpClient", "instance", "client"},
    };

    /** Singletons made on first use that hold an application, a user, screens, headers or a player. */
    private static final String[][] SINGLETONS = {
            {"com.velvavex.agent.prefs.AppPreferences", "instance"},
            {"com.velvavex.agent.session.AppCache", "instance"},
            {"com.velvavex.agent.session.CacheStore", "instance"},
            {"com.velvavex.agent.session.LoginCache", "instance"},
            {"com.velvavex.agent.session.ArkLoginCache", "instance"},
            {"com.velvavex.agent.session.MemoryCache", "instance"},
            {"com.velvavex.agent.service.ImService", "instance"},
            {"com.velvavex.agent.chat.connection.ChatConnection", "instance"},
            {"com.velvavex.agent.service.WeChatService", "sInstance"},
            {"com.velvavex.agent.service.WeChatShare", "instance"},
            {"com.velvavex.agent.service.WeChatQService", "sInstance"},
            {"com.velvavex.agent.service.WeWorkShare", "instance"},
            {"com.velvavex.agent.service.QQService", "sInstance"},
            {"com.velvavex.agent.service.QqShareHelper", "instance"},
            {"com.velvavex.agent.service.CameraHelper", "instance"},
            {"com.velvavex.agent.util.MediaPlayManager", "instance"},
            {"com.velvavex.agent.audio.AudioManager2", "instance"},
            {"com.velvavex.agent.util.ProgressTracker", "instance"},
            {"com.velvavex.agent.util.UmengEvents", "appContext"},
            {"com.velvavex.agent.BaseApplication", "methodChannel"},
            // screens and views that screens keep in static fields
            {"com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1", "instance"},
            {"com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiActivity", "currentActivity"},
            {"com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyLiPeiDetailActivity", "currentActivity"},
            {"com.velvavex.agent.activity.WithdrawActivity", "sourceActivity"},
            {"com.velvavex.agent.activity.PlayerDetailActivity", "playerSeekBar"},
            {"com.velvavex.agent.activity.CommonDialogActivity", "extras"},
            {"com.velvavex.agent.activity.ProductListActivity", "title"},
            {"com.velvavex.agent.view.swipedelmenulayout.SwipeMenuLayout", "openLayout"},
            {"com.photoselector.ui.PhotoSelectorActivity", "cameraCaptureListener"},
            // libraries: EventBus's default instance keeps every subscriber registered so far
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.bumptech.glide.Glide", "glide"},
            // utilcode keeps the first application it saw, and the activities of its lifecycle callbacks
            {"com.blankj.utilcode.util.Utils", "sApp"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
            {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
    };

    /** Puts the static state back where a new process has it (see the class comment). */
    private static void freshProcess() {
        for (String[] field : HTTP_CLIENTS) {
            ReflectionHelpers.setStaticField(type(field[0]), field[1], null);
        }
        for (String[] field : SINGLETONS) {
            ReflectionHelpers.setStaticField(type(field[0]), field[1], null);
        }
        // the server switch, read again from the new application's settings (the stand-in)
        ReflectionHelpers.setStaticField(AppEnvironment.class, "environment", null);
        ReflectionHelpers.setStaticField(com.velvavex.agent.util.ActivityStack.class, "activities", new ArrayList<>());
        ReflectionHelpers.setStaticField(com.velvavex.agent.lifecycle.ActivityTracker.class, "activityRefs", new ArrayList<>());
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.AgentMainActivity.class, "current", new WeakReference<>(null));
        // SystemClock starts again with each test, so a click of an earlier test would count as just now
        ReflectionHelpers.setStaticField(com.velvavex.agent.util.ClickThrottle.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.SplashActivity.class, "splashDelayMillis", 4000L);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.PaymentSelectionActivity.class, "sourceType", 1);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.ProductListActivity.class, "tagId", 0);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.ProductListActivity.class, "hideBottom", false);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.CommonDialogActivity.class, "dialogType", 0);
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.LeaderboardListActivity.class, "collapsedList", new ArrayList<>());
        ReflectionHelpers.setStaticField(com.velvavex.agent.activity.LeaderboardListActivity.class, "expandState", 0);
        Class<?> intellect = com.velvavex.agent.activity.IntellectListArkActivity.class;
        for (String name : new String[] {"listView", "conversationList", "policyList", "adapter", "conversationId",
                "inputEditText", "insureTag", "avatarUrl", "initialPolicyId", "insuredText", "goodsNameView",
                "policyLayout", "currentPolicy", "selectedPolicyId", "policyCode"}) {
            ReflectionHelpers.setStaticField(intellect, name, null);
        }
        ReflectionHelpers.setStaticField(intellect, "bufferList", new ArrayList<>());
        ReflectionHelpers.setStaticField(intellect, "backupList", new ArrayList<>());
        ReflectionHelpers.setStaticField(intellect, "mode", 0);
        ReflectionHelpers.setStaticField(intellect, "greetFlag", 0);
        ReflectionHelpers.setStaticField(intellect, "reloadFlag", 0);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                type("com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE"), "mActivityList")).clear();
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name, false, ServerTestBase.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Requests sent through the app's loopj clients whose answer has not been handed on yet. */
    private static final AtomicInteger loopjRequests = new AtomicInteger();

    /** Makes this test's HTTP client singletons, counting the requests each sends. */
    private static void countRequests() {
        for (String[] client : HTTP_CLIENTS) {
            Object instance = ReflectionHelpers.callStaticMethod(type(client[0]), "getInstance");
            AsyncHttpClient http = ReflectionHelpers.getField(instance, client[2]);
            http.setThreadPool(new CountingPool(http.getThreadPool()));
            // loopj gives all requests of a client one context, so the default token handler can
            // read the connection that another request has just released ("Connection has been
            // shut down"); over the stand-in's plain HTTP the token it finds is null anyway
            ((DefaultHttpClient) http.getHttpClient()).setUserTokenHandler(context -> null);
        }
    }

    /** A thread pool that counts the tasks given to it until each has run. */
    private static final class CountingPool extends AbstractExecutorService {
        private final ExecutorService pool;

        CountingPool(ExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public void execute(Runnable task) {
            loopjRequests.incrementAndGet();
            try {
                pool.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        loopjRequests.decrementAndGet();
                    }
                });
            } catch (RuntimeException e) {
                loopjRequests.decrementAndGet();
                throw e;
            }
        }

        @Override
        public void shutdown() {
            pool.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return pool.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return pool.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return pool.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return pool.awaitTermination(timeout, unit);
        }
    }

    /**
     * True while a request is on its way: one of the loopj clients' (counted), or an OkHttp call
     * (the screens make their own OkHttpClient; a dispatcher thread is named after the call it runs
     * and is otherwise busy until it waits for the next task).
     */
    private static boolean requestsRunning() {
        if (loopjRequests.get() > 0) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (!name.startsWith("OkHttp ") || name.equals("OkHttp ConnectionPool")) {
                continue;
            }
            if (!name.equals("OkHttp Dispatcher") || !waitingForTask(thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while a thread other than this one runs the app's code, or a task of UIL's, Glide's
     * ("fifo-pool-thread") or AsyncTask's pools.
     */
    private static boolean threadsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            String name = thread.getKey().getName();
            if ((name.startsWith("uil-pool-") || name.startsWith("fifo-pool-thread-") || name.startsWith("AsyncTask #"))
                    && !waitingForTask(thread.getValue())) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.velvavex.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the threads of the requests still on their way are doing (for the message above). */
    private static String runningRequests() {
        StringBuilder sb = new StringBuilder(loopjRequests.get() + " loopj");
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.loopj.") || frame.getClassName().startsWith("okhttp3.")) {
                    sb.append("; ").append(thread.getKey().getName()).append(" at ").append(frame);
                    break;
                }
            }
        }
        return sb.toString();
    }

    private static boolean waitingForTask(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals(ThreadPoolExecutor.class.getName()) && frame.getMethodName().equals("getTask")) {
                return true;
            }
        }
        return false;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** Taps a list's more row twice: the first page request fails with a 500, the second is refused. */
    protected static void moreFailsThenIsRefused(View more, String path, String refused) {
        answer(path, "", 500);
        more.performClick();
        waitForAnswers();
        answer(path, refused);
        more.performClick();
        waitForAnswers();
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

    /**
     * Runs the main looper until every request sent so far has its answer handled, and what those
     * answers sent in turn: for a screen whose answers show nothing a test could wait for (a second
     * load of the same list, a text the layout already shows).
     */
    protected static void waitForAnswers() {
        waitFor(() -> !requestsRunning() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Waits, without running the main looper, until every request sent so far has its answer
     * queued there: the next looper pass then handles them all in one go, whatever order the
     * server took, before anything those answers send can come back.
     */
    protected static void waitForAnswersQueued() {
        long end = System.currentTimeMillis() + 10_000;
        while (requestsRunning()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + runningRequests());
            }
            pause(10);
        }
    }

    /** Runs the main looper until condition holds (answers arrive from the HTTP threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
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

    /** The envelope SimpleJsonEntity reads, with result. */
    protected static String ok(String result) {
        return "{\"status\":1,\"message\":\"success\",\"result\":" + result + "}";
    }

    /** The envelope SimpleJsonEntity reads, with list. */
    protected static String okList(String list) {
        return "{\"status\":1,\"message\":\"success\",\"list\":" + list + "}";
    }

    /** The envelope SimpleJsonArkEntity reads, with data. */
    protected static String ark(String data) {
        return "{\"code\":\"0000\",\"msg\":\"success\",\"data\":" + data + "}";
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen activity started next (or null), by class name. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A view of the action bar BaseFragmentActivity sets up (its right text button, say). */
    protected static View bar(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    /** A logged-in user, as the login screen leaves one. */
    protected static void login() {
        LoginInfoEntity user = new LoginInfoEntity();
        user.setUserId("U1");
        user.setPhone("13800000000");
        user.setName("张三");
        LoginCache.getInstance().saveLoginInfo(user);
        LoginCache.getInstance().saveToken("T1");
    }

    /** The intent a caller's start method sends from an activity. */
    protected static Intent launched(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title BaseFragmentActivity.setTitleText puts on the action bar. */
    protected static String title(Activity activity) {
        return text(activity.getActionBar().getCustomView(), R.id.tv_title);
    }

    /** The last request made to path, after waiting for it. */
    protected static StubServer.Request sent(String path) {
        waitFor(() -> !requests(path).isEmpty());
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets answers already on their way arrive: runs the main looper for ms of wall time. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The visible texts under view, joined by spaces. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append(' ');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Whether a visible TextView under view shows text. */
    protected static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A provider whose every query gives one row with value in column, and whose files are of type. */
    protected static class OneRowProvider extends ContentProvider {
        private final String column;
        private final String value;
        private final String type;

        public OneRowProvider(String column, String value, String type) {
            this.column = column;
            this.value = value;
            this.type = type;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{column});
            cursor.addRow(new Object[]{value});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
