package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvavex.agent.activity.OrderActivity;
import com.velvavex.agent.event.AliPayFailEvent;
import com.velvavex.agent.event.AliPaySuccessEvent;
import com.velvavex.agent.util.AlipayResultInfo;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answers of the payment apps: WeChat's through WXPayEntryActivity, Alipay's through the page view's pay handler. */
public class PayResultTest extends OrderTestBase {

    static final String WXPAY = "com.velvavex.agent.WXPAY";

    @Test
    public void weChatAnswerGoesToThePageListenersAndToThePayingScreen() {
        List<Integer> support = new ArrayList<>();
        List<Integer> ax = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                support.add(intent.getIntExtra("id", 5));
            }
        }, new IntentFilter(WXPAY));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ax.add(intent.getIntExtra("id", 5));
            }
        }, new IntentFilter(WXPAY));
        // the screen that sent the pay request is on top
        open(c -> OrderActivity.start(c, CourseOrderTest.courseOrder()));

        Intent toPayer = wxPayAnswer(BaseResp.ErrCode.ERR_COMM);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // local broadcasts arrive on the main looper
        assertEquals(List.of(-1), support);
        assertEquals(List.of(-1), ax);
        assertEquals(OrderActivity.class.getName(), toPayer.getComponent().getClassName());
        assertEquals(-1, toPayer.getIntExtra("wx_pay_error_code", 0));
        assertTrue((toPayer.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // another WeChat answer (a login) is no pay result: nothing is sent, the entry just closes
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app(), WXPayEntryActivity.class)).create().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(login);
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, support.size());
    }

    /** Receives what the pay handler posts. */
    public static class Outcomes {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onPaid(AliPaySuccessEvent e) {
            seen.add("paid");
        }

        @Subscribe
        public void onNotPaid(AliPayFailEvent e) {
            seen.add("not paid");
        }
    }

    static Map<String, String> alipay(String status, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        map.put("memo", "");
        return map;
    }

    @Test
    public void alipayAnswersAreReadByTheirStatusAndResultCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Handler pay = ReflectionHelpers.getField(new JavascriptWebView(host), "payHandler");
        Outcomes outcomes = new Outcomes();
        EventBus.getDefault().register(outcomes);
        try {
            // what PayTask.payV2 answers without the Alipay app: cancelled, network error, pending
            for (String status : new String[] {"6001", "6002", "8000"}) {
                pay.handleMessage(Message.obtain(pay, 1, alipay(status, "")));
            }
            // the authorisation answer needs both 9000 and result_code 200
            pay.handleMessage(Message.obtain(pay, 2, alipay("9000", "success=\"true\"&result_code=\"6001\"")));
            pay.handleMessage(Message.obtain(pay, 2, alipay("9000", "success=\"true\"&result_code=\"200\"&auth_code=\"A1\"")));
            assertEquals(List.of("not paid", "not paid", "not paid", "not paid", "paid"), outcomes.seen);
        } finally {
            EventBus.getDefault().unregister(outcomes);
        }

        AlipayResultInfo info = new AlipayResultInfo(alipay("9000",
                "alipay_open_id=\"20881\"&auth_code=\"A1\"&result_code=\"200\""), true);
        assertEquals("20881", info.getAlipayOpenId());
        assertEquals("A1", info.getAuthCode());
        assertEquals("200", info.getResultCode());
        assertEquals("\"A1\"", new AlipayResultInfo(alipay("9000", "auth_code=\"A1\""), false).getAuthCode());
        assertNull(new AlipayResultInfo(null, true).getResultStatus());
    }
}
