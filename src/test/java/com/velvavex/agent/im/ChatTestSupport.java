package com.velvavex.agent.im;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.ApiPaths;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.List;

/** What the chat tests share: the IM account the backend hands out, and reading the message rows. */
public abstract class ChatTestSupport extends ServerTestBase {

    protected static final String MY_ACCOUNT = "acc_u88";

    /** The user u_88 is signed in to the app. */
    protected static void signIn() {
        LoginInfoEntity user = new LoginInfoEntity();
        user.setUserId("u_88");
        user.setName("张三");
        LoginCache.getInstance().saveLoginInfo(user);
        LoginCache.getInstance().saveToken("token-u88");
    }

    /** A small picture in a file, as the camera leaves it. */
    protected static File writePicture(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The device has a camera, and the app's photo folder lies in its external storage, as on a
     * device (AppConstants fixed that folder when an earlier test first loaded it).
     */
    protected static void withCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(com.velvavex.agent.AppConstants.APP_ROOT_DIR).getParent());
    }

    /** The backend registers the user with the IM service (ImService logs in with it). */
    protected static void serveImAccount() {
        answer(ApiPaths.getOrRegisterUserPath, "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"accId\":\"" + MY_ACCOUNT + "\",\"token\":\"tk1\"}}");
    }

    /** The IM client logged in at sign-in, before the test opens its screen. */
    protected static void imLoggedIn() {
        serveImAccount();
        ImService.getInstance(RuntimeEnvironment.getApplication()).connect();
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /** Storage, camera and microphone, which the chat screens' buttons ask for. */
    protected static void grantChatPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets the main looper's clock run on by ms (the screens post delayed work). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for condition while the main looper's clock runs on (for answers that update the screen after a delay). */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            later(100);
            return condition.getAsBoolean();
        });
    }

    /**
     * Holds a record button: finger down, the long press that starts the recording, then ms of
     * real time (the button counts the seconds on its own thread) before the finger is lifted.
     */
    protected static void holdToRecord(View button, long ms) {
        holdToRecord(button, ms, null);
    }

    /** As above; the microphone's part (writing the recording) is played by whileHeld. */
    protected static void holdToRecord(View button, long ms, Runnable whileHeld) {
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.performLongClick();
        if (whileHeld != null) {
            whileHeld.run();
        }
        long start = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - start >= ms);
        button.onTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of the dialog on top. */
    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    /** The last message the IM client holds of the P2P session with account, or null. */
    protected static IMMessage lastMessageWith(String account) {
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getContactId().equals(account)) {
                return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(contact.getRecentMessageId())).get(0);
            }
        }
        return null;
    }

    /** The visible texts of each row of the list, one string per row (header and footer rows left out). */
    protected static List<String> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(adapter.getView(i, null, list), sb);
            rows.add(sb.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof android.widget.Button)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append(' ');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
