package com.velvavex.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.GuideActivity;
import com.velvavex.agent.activity.SplashActivity;
import com.velvavex.agent.activity.YinSiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StubServer;

/**
 * Starts the program: the server stand-in on a data folder (demo/...), then the launcher under
 * Robolectric, following the start chain (agree on the privacy page, the guide's last button) to
 * AgentMainActivity and each of its tabs. Prints what each screen shows and writes a PNG of it
 * under target/screens/&lt;data folder&gt;/.
 * <pre>
 *   mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dagent.demo=demo/first-launch
 *   mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dagent.demo=demo/second-launch -Dagent.launches=2
 * </pre>
 * agent.launches (default 1) starts the app that many times in one process: a launch after the
 * first finds what the earlier one saved (app version, the splash ad list and its image file).
 * The stand-in listens on 127.0.0.1:8089 (agent.port), the address AppEnvironment's local
 * environment uses and the data folder's absolute URLs (the ad image) name.
 * Not a test: surefire's default patterns don't pick up this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class RunApp {

    private StubServer server;
    private File screens;
    private int shot;
    private File data;
    private int seen;

    @Test
    public void run() throws Exception {
        File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        String demo = System.getProperty("agent.demo", "demo/first-launch");
        data = new File(demo).isAbsolute() ? new File(demo) : new File(base, demo);
        if (!data.isDirectory()) {
            throw new IllegalArgumentException("no data folder " + data);
        }
        int launches = Integer.getInteger("agent.launches", 1);
        screens = new File(base, "target/screens/" + data.getName());
        screens.mkdirs();
        server = StubServer.start(data, Integer.getInteger("agent.port", 8089));
        try {
            System.setProperty(AppEnvironment.SERVER_URL_PROPERTY, server.baseUrl());
            AppConstants.refresh();
            System.out.println("server stand-in " + server.baseUrl() + " on " + data);
            for (int launch = 1; launch <= launches; launch++) {
                System.out.println();
                System.out.println("=== launch " + launch + " of " + launches);
                launch(launch == launches);
            }
        } finally {
            server.stop();
        }
    }

    /** One start of the app from the launcher; tabs are switched on the last launch only. */
    private void launch(boolean last) throws IOException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velvavex.agent", SplashActivity.class.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        while (controller != null) {
            Activity activity = controller.get();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = act(activity, last);
            } else {
                System.out.println();
                System.out.println("-- " + activity.getClass().getSimpleName() + ": finished at once, opens "
                        + next.getComponent().getShortClassName());
            }
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                controller.pause().stop();
            }
            controller = next == null ? null : start(next);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Shows the screen, then does what the user does on it; returns the screen it opens. */
    private Intent act(Activity activity, boolean last) throws IOException {
        if (activity instanceof SplashActivity) {
            // the countdown's first tick comes after a second (a real-time Timer)
            long tick = System.currentTimeMillis() + 1200;
            while (System.currentTimeMillis() < tick) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "splash");
            // the ad stays for its delay (4 s), then the main screen opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settle();
        } else if (activity instanceof YinSiActivity) {
            show(activity, "privacy");
            System.out.println("   > agree");
            click(R.id.agree);
        } else if (activity instanceof GuideActivity) {
            ViewPager pager = activity.findViewById(R.id.viewpager);
            show(activity, "guide-1");
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle();
            show(activity, "guide-" + pager.getAdapter().getCount());
            System.out.println("   > " + ((TextView) pager.getChildAt(indexOfCurrent(pager)).findViewById(R.id.go)).getText());
            pager.getChildAt(indexOfCurrent(pager)).findViewById(R.id.go).performClick();
        } else if (activity instanceof AgentMainActivity) {
            String[] names = {"home", "found", "consult", "me"};
            int[] tabs = {R.id.rl_seedoctor, R.id.rl_study, R.id.rl_consult, R.id.rl_me};
            show(activity, "main-" + names[((AgentMainActivity) activity).getCurrentTab()]);
            if (!last) {
                activity.finish();
                return null;
            }
            for (int i = 0; i < tabs.length; i++) {
                if (i == ((AgentMainActivity) activity).getCurrentTab()) {
                    continue;
                }
                System.out.println("   > tab " + i + " (" + names[i] + ")");
                activity.findViewById(tabs[i]).performClick();
                settle();
                show(activity, "main-" + names[i]);
            }
            activity.finish();
            return null;
        } else {
            show(activity, activity.getClass().getSimpleName());
            activity.finish();
            return null;
        }
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int indexOfCurrent(ViewPager pager) {
        // pages are added at index 0, so find the child that is the current page by position
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return i;
            }
        }
        return 0;
    }

    /** Clicks the view with id in the topmost window that has it (a popup over the activity). */
    private static void click(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view " + id);
    }

    // ---- what a screen shows ----

    private void show(Activity activity, String name) throws IOException {
        System.out.println();
        String title = activity.getActionBar() != null && activity.getActionBar().isShowing()
                ? String.valueOf(activity.getActionBar().getTitle()) : String.valueOf(activity.getTitle());
        System.out.println("-- " + activity.getClass().getSimpleName() + "  title: " + title);
        List<String> lines = new ArrayList<>();
        for (View root : roots()) {
            describe(root, "   ", lines);
        }
        for (String line : lines) {
            System.out.println(line);
        }
        List<StubServer.Request> requests = server.requests();
        for (StubServer.Request r : requests.subList(seen, requests.size())) {
            String file = r.path.substring(1);
            boolean answered = new File(data, file).isFile() || new File(data, file + ".json").isFile();
            System.out.println("   sent " + r.method + " " + r.path + (answered ? "" : "  (no answer in the data: plain success)"));
        }
        seen = requests.size();
        File png = new File(screens, String.format("%02d-%s.png", ++shot, name));
        screenshot(png);
        System.out.println("   screenshot " + png);
    }

    private static void describe(View view, String indent, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            int count = view instanceof AdapterView ? ((AdapterView<?>) view).getCount()
                    : ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
            out.add(indent + "list " + name(view) + " (" + count + " rows, " + list.getChildCount() + " on screen):");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                out.add(indent + "  row " + (i + 1) + ": " + String.join(" | ", texts));
            }
            return;
        }
        if (view instanceof TextView) {
            String text = text((TextView) view);
            if (!text.isEmpty()) {
                out.add(indent + text);
            }
        } else if (view instanceof ImageView && view.getId() == R.id.splash_imageview) {
            Drawable d = ((ImageView) view).getDrawable();
            out.add(indent + "splash image: " + (d instanceof BitmapDrawable
                    ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() + " bitmap"
                    : String.valueOf(d)));
        } else if (view instanceof android.webkit.WebView) {
            out.add(indent + "web page " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, out);
            }
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = text((TextView) view);
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static String text(TextView view) {
        String text = String.valueOf(view.getText()).replace('\n', ' ').replace('\t', ' ').trim();
        if (text.isEmpty() && view instanceof EditText && view.getHint() != null) {
            text = "[" + view.getHint() + "]";
        }
        return text;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The windows on screen, bottom first: the activity's, then popups and dialogs over it. */
    private static List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            if (view.isAttachedToWindow() && view.getWidth() > 0) {
                shown.add(view);
            }
        }
        return shown;
    }

    private static void screenshot(File png) throws IOException {
        List<View> roots = roots();
        View bottom = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the stand-in has had no request for a while (answers have landed). */
    private void settle() {
        long end = System.currentTimeMillis() + 15_000;
        int count = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.requests().size();
            if (now != count) {
                count = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 700) {
                break;
            }
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
