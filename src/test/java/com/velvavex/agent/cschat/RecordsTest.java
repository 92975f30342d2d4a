package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatInsureTrackActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordArkActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordArkActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** A customer's registration (consult) records, transfer records and policies, Ark and plain. */
public class RecordsTest extends CsTestBase {

    private static final String CS = ApiPaths.imCustomerServicePath + "m_701/";

    private static String only(ListView list) {
        waitFor(() -> rows(list).size() == 1);
        return rows(list).get(0);
    }

    @Test
    public void arkRecordsShowTheCustomersConsultsAndTransfers() {
        login();
        answer(CS + "consultRecords", arkList("[{\"serverLevelName\":\"重疾咨询\",\"brokerSysUserName\":\"刘专家\",\"consultOrderAddTime\":\"05-01\","
                + "\"registerOrderSn\":\"R100\",\"consultOrderStatusText\":\"已生效\",\"consultOrderOriginText\":\"产品页\"}]"));
        answer(CS + "assigns", arkList("[{\"createTime\":\"05-03\",\"sysUserName\":\"陈顾问\",\"creator\":\"李顾问\",\"remark\":\"换专科\"}]"));
        ChatRegistrationRecordArkActivity consults = open(ChatRegistrationRecordArkActivity.class,
                launched(a -> ChatRegistrationRecordArkActivity.start(a, "m_701")));
        assertEquals("咨询记录", title(consults));
        String row = only(consults.findViewById(R.id.listview));
        assertTrue(row, row.contains("重疾咨询") && row.contains("刘专家") && row.contains("R100") && row.contains("已生效") && row.contains("产品页"));

        ChatThroughConnectionRecordArkActivity transfers = open(ChatThroughConnectionRecordArkActivity.class,
                launched(a -> ChatThroughConnectionRecordArkActivity.start(a, "m_701")));
        assertEquals("转接记录", title(transfers));
        row = only(transfers.findViewById(R.id.listview));
        assertTrue(row, row.contains("05-03") && row.contains("陈顾问") && row.contains("李顾问") && row.contains("换专科"));
    }

    @Test
    public void arkTransferRowShowsTheSystemUserAsTheExpertWhoTookOver() {
        login();
        answer(CS + "assigns", arkList("[{\"createTime\":\"05-03\",\"sysUserName\":\"陈顾问\",\"creator\":\"李顾问\",\"remark\":\"换专科\"}]"));
        ChatThroughConnectionRecordArkActivity transfers = open(ChatThroughConnectionRecordArkActivity.class,
                launched(a -> ChatThroughConnectionRecordArkActivity.start(a, "m_701")));
        String row = only(transfers.findViewById(R.id.listview));
        assertTrue(row, row.contains("转出专家： 李顾问") && row.contains("转入专家： 陈顾问"));
    }

    @Test
    public void plainRecordsShowTheCustomersRegistrationsAndTransfers() {
        login();
        answer(ApiPaths.getAlreadyPayRegListPath, okList("[{\"cnName\":\"专家挂号\",\"name\":\"王医生\",\"createTime\":\"04-30\",\"processStatus\":\"已处理\"}]"));
        answer(ApiPaths.getTransferListPath, okList("[{\"createTime\":\"05-02\",\"kname\":\"陈顾问\",\"oldkname\":\"李顾问\",\"msg\":\"下班交接\"}]"));
        ChatRegistrationRecordActivity registrations = open(ChatRegistrationRecordActivity.class,
                launched(a -> ChatRegistrationRecordActivity.start(a, "m_701")));
        assertEquals("挂号记录", title(registrations));
        String row = only(registrations.findViewById(R.id.listview));
        assertTrue(row, row.contains("专家挂号") && row.contains("王医生") && row.contains("已处理"));
        assertTrue(requests(ApiPaths.getAlreadyPayRegListPath).get(0).query.contains("userId=m_701"));

        ChatThroughConnectionRecordActivity transfers = open(ChatThroughConnectionRecordActivity.class,
                launched(a -> ChatThroughConnectionRecordActivity.start(a, "m_701")));
        assertEquals("接待记录", title(transfers));
        row = only(transfers.findViewById(R.id.listview));
        assertTrue(row, row.contains("陈顾问") && row.contains("李顾问") && row.contains("下班交接"));
    }

    @Test
    public void olderPolicyTrackingShowsTheCustomersPolicies() {
        login();
        answer(ApiPaths.getInsuredTrackingListPath, okList("[{\"productName\":\"百万医疗\",\"createTime\":\"04-02\",\"holderName\":\"赵先生\","
                + "\"insureName\":\"赵小宝\",\"orderStatus\":\"已承保\",\"polStatus\":\"有效\",\"aomount\":\"300\",\"contractNumber\":\"P9\"}]"));
        ChatInsureTrackActivity screen = open(ChatInsureTrackActivity.class, launched(a -> ChatInsureTrackActivity.start(a, "m_701")));
        assertEquals("投保跟踪", title(screen));
        String row = only(screen.findViewById(R.id.listview));
        assertTrue(row, row.contains("百万医疗") && row.contains("赵小宝") && row.contains("有效") && row.contains("300元") && row.contains("P9"));
        assertTrue(requests(ApiPaths.getInsuredTrackingListPath).get(0).query.contains("userId=m_701"));
    }
}
