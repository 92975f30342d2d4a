package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** "消息" from the me tab and the discovery tab: the user's messages by kind, or the consultant's. */
public class InformationTest extends ServerTestBase {

    /** Signs in a user (not a consultant) whose message list answers rows, and opens 消息 as the me tab does. */
    private static InformationActivity openUserMessages(String rows) {
        login();
        answer(ApiPaths.checkIsCustomerPath, ok("{\"flag\":\"0\"}"));
        answer(ApiPaths.msgListPath, rows);
        return open(InformationActivity.class, launched(InformationActivity::start));
    }

    @Test
    public void aUserSeesMessagesByKindAndEachOpensItsScreen() {
        InformationActivity info = openUserMessages(okList("[{\"title\":\"订单已支付\",\"alert\":\"点击查看\",\"createTime\":\"2024-05-01\",\"type\":\"orderDetail\",\"params\":\"O1\"},"
                + "{\"title\":\"积分兑换\",\"type\":\"exchangeDetail\",\"params\":\"T9###2\"}]"));
        assertEquals("消息", title(info));
        waitFor(() -> info.findViewById(R.id.btn_interaction) != null);
        ListView list = info.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("type=1", sent(ApiPaths.msgListPath).query);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("点击查看", text(row, R.id.tv_msg_hint));
        assertEquals("2024-05-01", text(row, R.id.tv_time));

        list.performItemClick(null, 0, 0);
        Intent order = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O1", order.getStringExtra("orderId"));
        list.performItemClick(null, 1, 1);
        Intent trade = shadowOf(info).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("T9", trade.getStringExtra("tradeId"));
        assertEquals(2, trade.getIntExtra("tradeType", 0));

        // the offers tab asks its own kind; none shows the empty note
        answer(ApiPaths.msgListPath, okList("[]"));
        info.findViewById(R.id.btn_concessions).performClick();
        waitFor(() -> info.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("type=2", sent(ApiPaths.msgListPath).query);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aPolicyClaimNoticeOpensItsPolicyAndOneWithoutAnIdOpensNothing() {
        InformationActivity info = openUserMessages(okList("[{\"title\":\"保单已领取\",\"type\":\"authorityPolicyWin\",\"params\":\"0###P7\"},"
                + "{\"title\":\"保单已领取\",\"type\":\"authorityPolicyWin\",\"params\":\"1\"}]"));
        waitFor(() -> info.findViewById(R.id.listview) != null);
        ListView list = info.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        Intent policy = shadowOf(info).getNextStartedActivity();
        assertEquals(PolicyDetailActivity1.class.getName(), policy.getComponent().getClassName());
        assertEquals("P7", policy.getStringExtra("policyId"));
        list.performItemClick(null, 1, 1);
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aConsultantsMessageOpensTheConsultTab() {
        login();
        answer(ApiPaths.checkIsCustomerPath, ok("{\"flag\":\"1\"}"));
        answer(ApiPaths.msgListPath, okList("[{\"title\":\"新的咨询\",\"alert\":\"用户张三\",\"type\":\"chat\"}]"));
        InformationActivity info = open(InformationActivity.class, launched(InformationActivity::start));
        waitFor(() -> info.findViewById(R.id.listview) != null);
        ListView list = info.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(null, info.findViewById(R.id.btn_interaction));
        list.performItemClick(null, 0, 0);
        Intent consult = shadowOf(info).getNextStartedActivity();
        assertEquals(AgentMainActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals(AgentMainActivity.TAB_CONSULT, consult.getIntExtra(AgentMainActivity.EXTRA_TAB, -1));
    }
}
