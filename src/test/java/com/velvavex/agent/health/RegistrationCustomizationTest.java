package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HealthInfoFamilyListActivity;
import com.velvavex.agent.activity.MyRegistrationRecordActivity;
import com.velvavex.agent.activity.RegistrationInfoConfirmActivity;
import com.velvavex.agent.activity.RegistrationInsuranceComparisonDetailActivity;
import com.velvavex.agent.activity.RegistrationRecordCustomizationDetailActivity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RegistrationCustomizationTest extends HealthTestBase {

    static String steps(String first) {
        return okList("[" + first + ","
                + "{\"title\":\"挂号成功\",\"stepTime\":\"12-01\",\"regId\":\"R0\",\"totalPrice\":\"99\",\"couponPrice\":\"0\",\"price\":\"99\",\"regTime\":\"12-01 10:00\"},"
                + "{\"title\":\"信息确认\",\"stepTime\":\"12-02\"},"
                + "{\"title\":\"电话沟通\",\"content\":\"专家将致电\",\"consultationTime\":\"12-05 10:00\",\"consultationDayAndTime\":\"2026-12-05 10:00\","
                + "\"editConsultationTimeUrl\":\"http://127.0.0.1/edit\"},"
                + "{\"title\":\"方案制作\",\"content1\":\"制作中\",\"content2\":\"\"},{\"title\":\"方案讲解\"},{\"title\":\"服务评价\"}]");
    }

    @Test
    public void successfulRegistrationOpensItsServiceSteps() {
        login();
        answer(ApiPaths.listRegistrationsPath, okList("[{\"id\":\"R0\",\"type\":0,\"levelrank\":\"1\",\"status\":2,\"cnName\":\"初级经纪人\",\"cnStatus\":\"服务中\"}]"));
        MyRegistrationRecordActivity list = open(MyRegistrationRecordActivity.class,
                launched(ctx -> MyRegistrationRecordActivity.start(ctx, "2")));
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        listView.performItemClick(null, 0, 0);
        Intent intent = next(list);
        assertEquals("R0", intent.getStringExtra("regId"));

        answer(ApiPaths.checkCustomRegistrationPath, steps("{\"regId\":\"R0\",\"currentStep\":2,\"regType\":0,\"reglevelrank\":1,"
                + "\"typeCn\":\"初级经纪人\",\"buttomBtnStatus\":0,\"cancelStatus\":0,\"regProcessStatus\":1,\"isUserConfirmInfo\":1}"));
        answer(ApiPaths.getRedMsgPath, ok("{\"regFlag\":\"0\",\"enterflag\":\"1\",\"redAmount\":20}"));
        answer(ApiPaths.saveYuYueTimePath, ok("\"ok\""));
        RegistrationRecordCustomizationDetailActivity a = open(RegistrationRecordCustomizationDetailActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.iphone_tree_view) != null
                && "¥20".equals(text(a, R.id.red_envelope_amount_textview)));
        assertEquals("regId=R0", sent(ApiPaths.checkCustomRegistrationPath).query);
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_red_envelope_framelayout).getVisibility());
        ExpandableListView tree = a.findViewById(R.id.iphone_tree_view);
        ExpandableListAdapter steps = tree.getExpandableListAdapter();
        assertEquals(6, steps.getGroupCount());
        assertEquals("3.电话沟通", text(steps.getGroupView(2, true, null, tree), R.id.reg_info_text));
        assertEquals("R0", text(steps.getChildView(0, 0, false, null, tree), R.id.reg_id));

        View call = steps.getChildView(2, 0, true, null, tree);
        assertEquals("电话沟通时间：12-05 10:00", text(call, R.id.phone_communication_time));
        call.findViewById(R.id.change_communication_time).performClick();
        assertTrue(sent(ApiPaths.saveYuYueTimePath).body.contains("consultationDayAndTime=2026-12-05+10%3A00"));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(BrowserActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        steps.getChildView(1, 0, false, null, tree).findViewById(R.id.disease_info_click).performClick();
        assertEquals(HealthInfoFamilyListActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        assertEquals("咨询", text(a, R.id.lastSubmitButton));
        a.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals(ChatArkActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void infoStepOfARecordWithoutRolesOpens() {
        answer(ApiPaths.checkCustomRegistrationPath, steps("{\"regId\":\"R0\",\"currentStep\":2,\"regType\":0,\"reglevelrank\":1,"
                + "\"typeCn\":\"初级经纪人\",\"buttomBtnStatus\":0,\"cancelStatus\":0,\"regProcessStatus\":1,\"isUserConfirmInfo\":1}")
                .replace("{\"title\":\"信息确认\",\"stepTime\":\"12-02\"}", "{\"title\":\"信息确认\",\"stepTime\":\"12-02\",\"demMsg\":{\"demInfoMsgList\":[]}}"));
        RegistrationRecordCustomizationDetailActivity a = open(RegistrationRecordCustomizationDetailActivity.class,
                launched(ctx -> RegistrationRecordCustomizationDetailActivity.start(ctx, "R0", 0)));
        waitFor(() -> a.findViewById(R.id.iphone_tree_view) != null);
        ExpandableListView tree = a.findViewById(R.id.iphone_tree_view);
        waitFor(() -> tree.getExpandableListAdapter() != null);
        View info = tree.getExpandableListAdapter().getChildView(1, 0, false, null, tree);
        assertEquals(0, ((android.view.ViewGroup) info.findViewById(R.id.role_info_layout)).getChildCount());
    }

    @Test
    public void cancelledRegistrationShowsWhenAndWhy() {
        answer(ApiPaths.checkCustomRegistrationPath, steps("{\"regId\":\"R0\",\"currentStep\":0,\"regType\":1,\"typeCn\":\"资深经纪人\","
                + "\"cancelStatus\":1,\"regTime\":\"12-01\",\"cancelTime\":\"12-03\",\"cancelRemark\":\"时间不合适\"}"));
        RegistrationRecordCustomizationDetailActivity a = open(RegistrationRecordCustomizationDetailActivity.class,
                launched(ctx -> RegistrationRecordCustomizationDetailActivity.start(ctx, "R0", 1)));
        waitFor(() -> a.findViewById(R.id.cause) != null);
        assertEquals("保险咨询服务", text(a, R.id.tv_registration_type));
        assertEquals("12-03", text(a, R.id.tv_cancel_time));
        assertEquals("时间不合适", text(a, R.id.cause));
        assertEquals(View.GONE, a.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void aClosedDetailPageNoLongerReloadsOnARefresh() {
        answer(ApiPaths.checkCustomRegistrationPath, steps("{\"regId\":\"R0\",\"currentStep\":0,\"regType\":1,\"typeCn\":\"资深经纪人\","
                + "\"cancelStatus\":1,\"regTime\":\"12-01\",\"cancelTime\":\"12-03\",\"cancelRemark\":\"时间不合适\"}"));
        ActivityController<RegistrationRecordCustomizationDetailActivity> c = controller(RegistrationRecordCustomizationDetailActivity.class,
                launched(ctx -> RegistrationRecordCustomizationDetailActivity.start(ctx, "R0", 1)));
        waitForAnswers();
        c.pause().stop().destroy();
        int loads = requests(ApiPaths.checkCustomRegistrationPath).size();
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("com.velvavex.agent.BROADCAST_REFRESH_REG_DETAIL"));
        waitForAnswers();
        assertEquals(loads, requests(ApiPaths.checkCustomRegistrationPath).size());
    }

    @Test
    public void comparisonDetailOfARecordLoadsBothProducts() {
        answer(ApiPaths.getRegistrationV6Path, ok("{\"id\":\"R3\",\"type\":3,\"productName1\":\"甲产品\",\"companyName1\":\"甲公司\","
                + "\"productName2\":\"乙产品\",\"companyName2\":\"乙公司\",\"imgUrlList1\":[{\"imgId1\":\"I1\",\"name\":\"a.jpg\",\"url\":\"http://127.0.0.1/a.jpg\"}]}"));
        RegistrationRecordEntity record = new RegistrationRecordEntity();
        record.setId("R3");
        record.setType(3);
        RegistrationInsuranceComparisonDetailActivity a = open(RegistrationInsuranceComparisonDetailActivity.class,
                launched(ctx -> RegistrationInsuranceComparisonDetailActivity.start(ctx, "3", "0", record, true)));
        waitFor(() -> text(a, R.id.et_product2_conpany).equals("乙公司"));
        assertTrue(sent(ApiPaths.getRegistrationV6Path).query.contains("type=3"));
        assertEquals("甲产品", text(a, R.id.et_product_name));
        assertEquals(1, ((android.widget.GridView) a.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void infoConfirmShowsItsTitle() {
        RegistrationInfoConfirmActivity a = open(RegistrationInfoConfirmActivity.class,
                launched(RegistrationInfoConfirmActivity::start));
        assertEquals("信息确认", title(a));
    }
}
