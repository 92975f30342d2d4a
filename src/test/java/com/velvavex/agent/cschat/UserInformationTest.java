package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkXiuActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordArkActivity;
import com.velvavex.agent.activity.ChatServiceRemarkActivity;
import com.velvavex.agent.activity.ChatServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordArkActivity;
import com.velvavex.agent.activity.ChatUserInformationActivity;
import com.velvavex.agent.activity.ChatUserInformationArkActivity;
import com.velvavex.agent.activity.FollowStatusLogsActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetFollowStatusEntity;
import com.velvavex.agent.fragment.ChatUserInfoFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A customer's data as the adviser's chat opens it: Ark (information, policies, family) and the older plain one. */
public class UserInformationTest extends CsTestBase {

    private static final String CS = ApiPaths.imCustomerServicePath + "m_701/";

    private static String opened(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent next = next(screen);
        assertEquals("m_701", next.getStringExtra("userId"));
        return next.getComponent().getClassName();
    }

    @Test
    public void arkInformationShowsTheCustomerAndOpensItsRecords() {
        login();
        answer(CS + "customerInfo", ark("{\"baseInfo\":{\"channelName\":\"公众号\",\"adviserSysUserName\":\"王专员\",\"subscribeTime\":\"2024-01-02\","
                + "\"serviceLevel\":\"VIP\",\"riskReportUrl\":\"http://127.0.0.1/report/1\"},"
                + "\"latestConsultRecord\":{\"serverLevelName\":\"重疾咨询\",\"brokerSysUserName\":\"刘专家\",\"consultOrderAddTime\":\"05-01\","
                + "\"consultOrderOriginText\":\"来自产品页\"},"
                + "\"latestAssignRecord\":{\"sysUserName\":\"陈顾问\",\"creator\":\"李顾问\",\"createTime\":\"05-03\",\"remark\":\"换专科\"}}"));
        answer(ApiPaths.listFollowStatusPath, ark("{\"creator\":\"李顾问\",\"statusName\":\"意向\",\"sonStatusNames\":\"已报价\","
                + "\"todoDate\":\"05-10\",\"todoContent\":\"回访\",\"updateTime\":\"05-04\"}"));
        answer(CS + "remark", ark("{\"remark\":\"预算五千\"}"));
        answer(CS + "policies", arkList("[{\"productName\":\"少儿重疾\",\"submitTime\":\"04-01\",\"holder\":\"赵先生\",\"name\":\"赵小宝\","
                + "\"orderStatus\":\"已承保\",\"ultimatePrice\":\"1200\",\"policyId\":\"P001\"}]"));
        answer(ApiPaths.getCustomerMembersInfoPath, ark("{\"family\":{\"familyBudget\":\"1万\",\"keyObject\":\"孩子\",\"idea\":\"先重疾\"},"
                + "\"memberList\":[{\"birthday\":\"2018-06-01\",\"gender\":\"M\",\"relationship\":2,\"job\":\"学生\"}]}"));
        ChatUserInformationArkActivity screen = open(ChatUserInformationArkActivity.class,
                launched(a -> ChatUserInformationArkActivity.start(a, "m_701")));
        View root = screen.findViewById(android.R.id.content);

        waitFor(() -> "预算五千".equals(text(root, R.id.tv_remark)) && "王专员".equals(text(root, R.id.adviser_textview))
                && "意向".equals(text(root, R.id.tv_genjinjieduan)));
        assertEquals("m_701", text(root, R.id.tv_code));
        assertEquals("公众号", text(root, R.id.channel_name_textview));
        assertEquals("无", text(root, R.id.channel_code_time_textview));
        assertEquals("VIP", text(root, R.id.service_textview));
        assertEquals("刘专家", text(root, R.id.tv_expert_name));
        assertEquals("来自产品页", text(root, R.id.tv_order_yuan));
        assertEquals("陈顾问", text(root, R.id.tv_roll_out_expert));
        assertEquals("05-10  回访", text(root, R.id.tv_next_gengjin));
        assertEquals(View.VISIBLE, root.findViewById(R.id.check_medical_record).getVisibility());
        assertTrue(requests(ApiPaths.listFollowStatusPath).get(0).query.contains("userId=m_701"));

        assertEquals(ChatServiceRemarkArkNewActivity.class.getName(), opened(screen, R.id.tv_more_record));
        assertEquals(ChatRegistrationRecordArkActivity.class.getName(), opened(screen, R.id.tv_registration_more));
        assertEquals(ChatThroughConnectionRecordArkActivity.class.getName(), opened(screen, R.id.tv_through_connection_more));
        assertEquals(FollowStatusLogsActivity.class.getName(), opened(screen, R.id.tv_genjin_more));
        root.findViewById(R.id.append_remark_layout_new).performClick();
        Intent edit = next(screen);
        assertEquals(ChatAddServiceRemarkArkXiuActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("预算五千", edit.getStringExtra("remark"));
        root.findViewById(R.id.bt_gengjin).performClick();
        Intent follow = next(screen);
        assertEquals(ChatAddServiceRemarkArkNewActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("意向", ((GetFollowStatusEntity) follow.getSerializableExtra("entity")).getStatusName());
        root.findViewById(R.id.check_medical_record).performClick();
        Intent report = next(screen);
        assertEquals(BrowserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://127.0.0.1/report/1", ((BrowserParamEntity) report.getSerializableExtra("param")).getUrl());

        // the policies and family tabs
        ViewPager pager = screen.findViewById(R.id.viewpager);
        screen.findViewById(R.id.insure_track_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_1).getVisibility());
        ListView policies = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> rows(policies).size() == 1);
        String policy = rows(policies).get(0);
        assertTrue(policy, policy.contains("少儿重疾") && policy.contains("赵小宝") && policy.contains("1200元") && policy.contains("P001"));
        screen.findViewById(R.id.diagnosis_result).performClick();
        ListView family = pager.getChildAt(2).findViewById(R.id.listview);
        waitFor(() -> rows(family).size() == 1);
        assertEquals("1万", text(family, R.id.zhichu));
        assertEquals("先重疾", text(family, R.id.yiwen));
        assertTrue(rows(family).get(0), rows(family).get(0).contains("2018-06-01") && rows(family).get(0).contains("学生"));
    }

    @Test
    public void arkInformationWithoutDataShowsTheEmptyView() {
        login();
        answer(CS + "customerInfo", "{\"code\":\"1001\",\"msg\":\"无此客户\"}");
        answer(CS + "remark", "oops", 500);
        ChatUserInformationArkActivity screen = open(ChatUserInformationArkActivity.class,
                launched(a -> ChatUserInformationArkActivity.start(a, "m_701")));
        waitFor(() -> screen.findViewById(R.id.data_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.scrollview).getVisibility());
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void arkInformationWithoutDataClosesTheLoadingDialog() {
        login();
        answer(CS + "customerInfo", "{\"code\":\"1001\",\"msg\":\"无此客户\"}");
        ChatUserInformationArkActivity screen = open(ChatUserInformationArkActivity.class,
                launched(a -> ChatUserInformationArkActivity.start(a, "m_701")));
        waitFor(() -> screen.findViewById(R.id.data_empty_view).getVisibility() == View.VISIBLE);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void arkInformationRebuildsItsView() {
        login();
        answer(CS + "remark", ark("{\"remark\":\"预算五千\"}"));
        ChatUserInfoFragment info = ChatUserInfoFragment.newInstance("m_701");
        FragmentActivity host = host(info);
        host.getSupportFragmentManager().beginTransaction().detach(info).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(info).commitNow();
        waitFor(() -> "预算五千".equals(text(info.getView(), R.id.tv_remark)));
    }

    @Test
    public void plainInformationShowsTheCustomerAndOpensItsRecords() {
        login();
        answer(ApiPaths.getUserMsgPath, ok("{\"headMsg\":{\"name\":\"赵先生\",\"channelName\":\"官网\",\"typeNameList\":[\"新客\",\"高意向\"]},"
                + "\"serviceNote\":{\"createBy\":\"李顾问\",\"createTime\":\"05-01\",\"content\":\"关注重疾\"},"
                + "\"registration\":{\"type\":\"挂号\",\"name\":\"刘专家\",\"createTime\":\"04-30\",\"processStatus\":\"已处理\"},"
                + "\"transfer\":{\"createTime\":\"05-02\",\"outName\":\"李顾问\",\"inName\":\"陈顾问\",\"msg\":\"换专科\"},"
                + "\"channelInfo\":{\"name\":\"官网\",\"adviser\":\"王专员\"},\"historyUrl\":{\"historyUrl\":\"http://127.0.0.1/case/1\"}}"));
        answer(ApiPaths.getInsuredTrackingListPath, okList("[{\"productName\":\"百万医疗\",\"createTime\":\"04-02\",\"holderName\":\"赵先生\","
                + "\"insureName\":\"赵先生\",\"orderStatus\":\"待支付\",\"aomount\":\"300\"}]"));
        ChatUserInformationActivity screen = open(ChatUserInformationActivity.class,
                launched(a -> ChatUserInformationActivity.start(a, "m_701")));
        View root = screen.findViewById(android.R.id.content);

        waitFor(() -> "赵先生".equals(text(root, R.id.tv_name)));
        assertEquals("新客 高意向", visibleTexts(root.findViewById(R.id.wwl_type_name)));
        assertEquals("关注重疾", text(root, R.id.tv_remark));
        assertEquals("已处理", text(root, R.id.tv_registration_status));
        assertEquals("陈顾问", text(root, R.id.tv_shift_to_expert));
        assertEquals(Arrays.asList("官网", "无", "王专员"), Arrays.asList(text(root, R.id.channel_name_textview),
                text(root, R.id.channel_code_textview), text(root, R.id.adviser_textview)));

        assertEquals(ChatServiceRemarkActivity.class.getName(), opened(screen, R.id.tv_more_record));
        assertEquals(ChatAddServiceRemarkActivity.class.getName(), opened(screen, R.id.append_remark_layout));
        assertEquals(ChatRegistrationRecordActivity.class.getName(), opened(screen, R.id.tv_registration_more));
        assertEquals(ChatThroughConnectionRecordActivity.class.getName(), opened(screen, R.id.tv_through_connection_more));
        root.findViewById(R.id.check_medical_record).performClick();
        assertEquals("http://127.0.0.1/case/1", ((BrowserParamEntity) next(screen).getSerializableExtra("param")).getUrl());

        ViewPager pager = screen.findViewById(R.id.viewpager);
        screen.findViewById(R.id.insure_track_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView policies = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> rows(policies).size() == 1);
        assertTrue(rows(policies).get(0), rows(policies).get(0).contains("百万医疗") && rows(policies).get(0).contains("300元"));
    }

    @Test
    public void plainInformationWithoutDataClosesTheLoadingDialog() {
        login();
        answer(ApiPaths.getUserMsgPath, "{\"status\":0,\"msg\":\"无此客户\"}");
        ChatUserInformationActivity screen = open(ChatUserInformationActivity.class,
                launched(a -> ChatUserInformationActivity.start(a, "m_701")));
        waitFor(() -> screen.findViewById(R.id.data_empty_view).getVisibility() == View.VISIBLE);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
