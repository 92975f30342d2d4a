package com.velvavex.agent.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.receiver.PushReceiver;
import com.velvavex.agent.service.UmengNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push arrives, a notice shows, and tapping it opens the screen the push names. */
public class PushTest extends ServerTestBase {

    static String umeng(String type, String params) {
        return "{\"extra\":{\"title\":\"新消息\",\"alert\":\"点开看看\",\"type\":\"" + type + "\",\"params\":\"" + params + "\"}}";
    }

    /** The push server (the stand-in's deliverMessage) hands the message to the app's Umeng service. */
    static void deliver(String body) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, PushAgent.deliverMessage(app, body));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, UmengNotificationService.class), start.getComponent());
        Robolectric.buildService(UmengNotificationService.class, start).create().startCommand(0, 1);
    }

    static List<Notification> notices() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent of the notice that opens screen. */
    static Intent opening(Class<?> screen) {
        for (Notification notice : notices()) {
            Intent intent = shadowOf(notice.contentIntent).getSavedIntent();
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no notice opens " + screen.getSimpleName());
    }

    @Test
    public void umengPushOpensTheNamedScreen() {
        deliver(umeng("infoDetail", "http://127.0.0.1:1/info/9.html###标题###描述###http://127.0.0.1:1/i.png"));
        assertEquals(1, notices().size());
        assertEquals("新消息", shadowOf(notices().get(0)).getContentTitle().toString());
        Intent info = opening(InfoDetailActivity.class);
        assertEquals("http://127.0.0.1:1/info/9.html", info.getStringExtra("url"));
        assertEquals("标题", info.getStringExtra("shareTitle"));

        deliver(umeng("appUpdate", ""));
        opening(AgentMainActivity.class);
    }

    @Test
    public void umengPushRules() {
        // A push about the user's own data needs a signed-in user.
        deliver(umeng("policyDetail", "P-9"));
        assertEquals(0, notices().size());
        SignedIn.user();
        deliver(umeng("policyDetail", "P-9"));
        Intent policy = opening(PolicyDetailActivity.class);
        assertEquals("P-9", policy.getStringExtra("policyId"));
        assertTrue(policy.getBooleanExtra("isPush", false));

        deliver(umeng("exchangeDetail", "T-1###2"));
        Intent trade = opening(TradeDetailActivity.class);
        assertEquals(2, trade.getIntExtra("tradeType", 0));

        // A broken message or one without a title shows nothing.
        int before = notices().size();
        deliver("{not json");
        deliver("{\"extra\":{\"type\":\"appUpdate\"}}");
        assertEquals(before, notices().size());
    }

    @Test
    public void pushBroadcastShowsANotice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.velvavex.agent.PUSH").setPackage(app.getPackageName())
                .putExtra("com.avos.avoscloud.Data", "{\"title\":\"资讯\",\"alert\":\"新文章\",\"type\":\"infoDetail\",\"params\":\"http://127.0.0.1:1/i/2.html###a###t###d###img\"}");
        assertTrue(shadowOf(app).getReceiversForIntent(push).get(0) instanceof PushReceiver);
        new PushReceiver().onReceive(app, push);
        Intent info = opening(InfoDetailActivity.class);
        assertEquals("t", info.getStringExtra("shareTitle"));

        // Fewer than five parts: no notice; a logged-out user gets no order notice.
        int before = notices().size();
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"x\",\"alert\":\"y\",\"type\":\"infoDetail\",\"params\":\"u###a\"}"));
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"x\",\"alert\":\"y\",\"type\":\"orderDetail\",\"params\":\"O-1\"}"));
        assertEquals(before, notices().size());

        // A policy notice opens the policy detail on the pushed policy.
        SignedIn.user();
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"保单\",\"alert\":\"保单已生效\",\"type\":\"policyDetail\",\"params\":\"P-3\"}"));
        assertEquals("P-3", opening(PolicyDetailActivity.class).getStringExtra("policyId"));
    }

    /** The value of key in the intents of the notices that open screen, sorted. */
    static List<String> opened(Class<?> screen, String key) {
        List<String> values = new java.util.ArrayList<>();
        for (Notification notice : notices()) {
            Intent intent = shadowOf(notice.contentIntent).getSavedIntent();
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                values.add(intent.getStringExtra(key));
            }
        }
        java.util.Collections.sort(values);
        return values;
    }

    @Test
    public void twoPushesOfOneKindEachOpenTheirOwnItem() throws InterruptedException {
        SignedIn.user();
        deliver(umeng("orderDetail", "O-1"));
        // a notice's id is the wall clock's millisecond, which the app reads unshadowed: the next
        // push waits for it to move on
        Thread.sleep(2);
        deliver(umeng("orderDetail", "O-2"));
        assertEquals(java.util.Arrays.asList("O-1", "O-2"), opened(OrderDetailActivity.class, "orderId"));

        Thread.sleep(2);
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"保单\",\"alert\":\"保单已生效\",\"type\":\"policyDetail\",\"params\":\"P-1\"}"));
        Thread.sleep(2);
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"保单\",\"alert\":\"保单已生效\",\"type\":\"policyDetail\",\"params\":\"P-2\"}"));
        assertEquals(java.util.Arrays.asList("P-1", "P-2"), opened(PolicyDetailActivity.class, "policyId"));
    }

    @Test
    public void anInfoPushWithoutAShareImageStillShows() throws InterruptedException {
        deliver(umeng("infoDetail", "http://127.0.0.1:1/info/9.html###标题###描述###"));
        assertEquals("", opening(InfoDetailActivity.class).getStringExtra("shareImg"));

        Thread.sleep(2);
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent("com.velvavex.agent.PUSH").putExtra("com.avos.avoscloud.Data",
                "{\"title\":\"资讯\",\"alert\":\"新文章\",\"type\":\"infoDetail\",\"params\":\"http://127.0.0.1:1/i/2.html###a###t###d###\"}"));
        assertEquals(java.util.Arrays.asList("http://127.0.0.1:1/i/2.html", "http://127.0.0.1:1/info/9.html"), opened(InfoDetailActivity.class, "url"));
    }
}
