package com.velvavex.agent.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.wxapi.WXPayEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/** Starts the order, payment, wallet and card screens the way their callers do and reads what they show. */
abstract class OrderTestBase extends ServerTestBase {

    /** WeChat's code for a payment the user cancelled, as the SDK answers when nothing was paid. */
    static final int WX_CANCEL = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** A logged-in user, as the login screen leaves one, whose id the settings keep too. */
    protected static void login() {
        ServerTestBase.login();
        AppPreferences.getInstance().setUserid("U1");
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the caller's start method opens. */
    static <T extends Activity> T open(Consumer<Activity> start) {
        return OrderTestBase.<T>controller(launched(start)).get();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Row position of a list, bound as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A call a web page's script makes on the bridge of the app's page view ("woniubaoxian"). */
    static Object js(Activity host, String method, Object... args) {
        Object bridge = shadowOf(new JavascriptWebView(host)).getJavascriptInterface("woniubaoxian");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /**
     * WeChat's answer to a pay request, as WeChat hands it to WXPayEntryActivity (no WeChat here,
     * so it is the SDK's not-paid code): returns the intent the entry sends on to the paying screen.
     */
    static Intent wxPayAnswer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app(), WXPayEntryActivity.class)).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return shadowOf(entry).getNextStartedActivity();
    }
}
