package com.velvavex.agent.info;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MyBrokerActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.service.http.HttpApi;

import org.junit.Test;

/** My broker: the broker's card, or the offer to get one, and the consult entry. */
public class MyBrokerTest extends ServerTestBase {

    @Test
    public void brokerCard() {
        SignedIn.user();
        answer(HttpApi.brokerDetailPath, "{\"code\":\"0000\",\"data\":{\"brokerName\":\"王经理\",\"wxNickname\":\"小王\",\"imgUrl\":\"http://127.0.0.1:1/h.png\",\"qrCode\":\"http://127.0.0.1:1/q.png\"}}");
        MyBrokerActivity a = open(MyBrokerActivity.class);
        waitFor(() -> a.findViewById(R.id.rl_broker_qrcode).getVisibility() == View.VISIBLE);
        assertEquals("王经理", text(a, R.id.tv_name));
        assertEquals("小王", text(a, R.id.tv_name_xiao));
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_broker).getVisibility());

        a.findViewById(R.id.ll_order).performClick();
        BrowserParamEntity param = (BrowserParamEntity) next(a, BrowserActivity.class).getSerializableExtra("param");
        assertEquals(AppConstants.CONSULT_URL + "?behavior=change", param.getUrl());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noBrokerYet() {
        SignedIn.user();
        MyBrokerActivity a = open(MyBrokerActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_no_broker).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_broker_qrcode).getVisibility());
        // Asking for a broker, then the card is loaded again.
        answer(HttpApi.brokerAddPolicyPath, "{\"code\":\"0000\",\"msg\":\"已提交\"}");
        answer(HttpApi.brokerDetailPath, "{\"code\":\"0000\",\"data\":{\"brokerName\":\"王经理\"}}");
        a.findViewById(R.id.tv_policy_addpolicy).performClick();
        waitFor(() -> a.findViewById(R.id.rl_broker_qrcode).getVisibility() == View.VISIBLE);
        assertEquals(1, requests(HttpApi.brokerAddPolicyPath).size());
        assertEquals("王经理", text(a, R.id.tv_name));
    }
}
