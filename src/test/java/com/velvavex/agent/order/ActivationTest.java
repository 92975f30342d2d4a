package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ActivateInfoInputActivity;
import com.velvavex.agent.activity.ActivateInfoInputConfigActivity;
import com.velvavex.agent.activity.ExplainActivity;
import com.velvavex.agent.activity.MyOrdersOldActivity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Activating a paid policy (device id, or the product's configured questions) from the orders list. */
public class ActivationTest extends OrderTestBase {

    @Test
    public void paidPhonePolicyIsActivatedWithTheDeviceIdAndTheOrdersReload() {
        login();
        answer(ApiPaths.getAllInsuranceOrdersOldPath, "{\"status\":1,\"list\":[{\"orderNO\":\"N8\",\"productName\":\"手机碎屏险\","
                + "\"statusStr\":\"已付款\",\"status\":3,\"productType\":1,\"activateType\":1,\"ultimatePrice\":29}]}");
        ActivityController<MyOrdersOldActivity> orders = controller(launched(MyOrdersOldActivity::launch));
        ListView list = orders.get().findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.btn_activate).performClick();
        ActivateInfoInputActivity a = OrderTestBase.<ActivateInfoInputActivity>controller(next(orders.get())).get();
        assertEquals("填写激活信息", title(a));
        EditText imei = a.findViewById(R.id.et_IMEI);
        assertEquals(PhoneInfoUtils.getBuildDeviceId(), imei.getText().toString());

        imei.setText(" ");
        a.findViewById(R.id.btn_activate).performClick();
        assertEquals("请输入手机串号", ShadowToast.getTextOfLatestToast());
        imei.setText("860000000000001");
        answer(ApiPaths.activateOrderPath, "{\"status\":0}");
        a.findViewById(R.id.btn_activate).performClick();
        assertEquals("orderNO=N8&imei=860000000000001", sent(ApiPaths.activateOrderPath).body);
        waitFor(() -> "激活失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        answer(ApiPaths.activateOrderPath, "{\"status\":1}");
        a.findViewById(R.id.btn_activate).performClick();
        waitFor(a::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        orders.pause().resume(); // back on the list, which the activation told to reload
        waitFor(() -> requests(ApiPaths.getAllInsuranceOrdersOldPath).size() == 2);
    }

    @Test
    public void configuredProductIsActivatedWithItsAnswers() {
        login();
        answer(ApiPaths.listExplosionQuestionsPath, ok("{\"questions\":\"fill###车架号###请输入车架号###20###false"
                + "#A#select###使用性质###请选择###家用#C#营运\",\"description\":\"激活后次日生效\"}"));
        InsuranceOrderEntity order = new InsuranceOrderEntity();
        order.setOrderNO("N9");
        order.setProductId("P9");
        order.setProductType(3);
        ActivateInfoInputConfigActivity a = open(c -> ActivateInfoInputConfigActivity.launch(c, order));
        LinearLayout container = a.findViewById(R.id.ll_config_container);
        waitFor(() -> container.getChildCount() == 1);
        String query = sent(ApiPaths.listExplosionQuestionsPath).query;
        assertTrue(query, query.contains("productId=P9") && query.contains("type=2"));
        ViewGroup form = (ViewGroup) container.getChildAt(0);
        assertEquals("车架号", text(form.getChildAt(0), R.id.text_label));

        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn).performClick();
        assertEquals(ExplainActivity.class.getName(), nextName(a));

        a.findViewById(R.id.btn_activate).performClick();
        assertEquals("'车架号'不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0).findViewById(R.id.text_item)).setText("LSV123");
        ((android.widget.Spinner) form.getChildAt(1).findViewById(R.id.spinner_item)).setSelection(1);
        answer(ApiPaths.activateExplosionOrderPath, ""); // an empty answer
        a.findViewById(R.id.btn_activate).performClick();
        waitFor(() -> "激活失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        answer(ApiPaths.activateExplosionOrderPath, "{\"status\":1}");
        a.findViewById(R.id.btn_activate).performClick();
        String body = sent(ApiPaths.activateExplosionOrderPath).body;
        assertTrue(body, body.contains("\"userId\":\"U1\"") && body.contains("\"orderId\":\"N9\"") && body.contains("\"answer\":\"LSV123#B#"));
        waitFor(a::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
    }
}
