package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.AppointmentHealthInfoFamilyListActivity;
import com.velvavex.agent.activity.DiseaseConfirmActivity;
import com.velvavex.agent.activity.DiseaseSelectActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DiseaseNoticeTest extends HealthTestBase {

    static final String ROLES = okList("[{\"id\":\"F1\",\"relation\":3,\"gender\":2,\"birthy\":\"2015-06-01\",\"healthInfoStatus\":1,"
            + "\"diseases\":\"d1\",\"healthNameList\":[\"高血压\"],\"healthInfoExplain\":\"已控制\","
            + "\"imgUrlList\":[{\"imgId\":\"I1\",\"url\":\"http://127.0.0.1/img/1.jpg\"}]}]");

    @Test
    public void appointmentDiseaseNoticeIsPickedEditedAndSaved() {
        answer(ApiPaths.getHealthInfoListRegistrationPath, ROLES);
        AppointmentHealthInfoFamilyListActivity list = open(AppointmentHealthInfoFamilyListActivity.class,
                launched(ctx -> AppointmentHealthInfoFamilyListActivity.launch(ctx, "R1", "A1", "U1", "李四",
                        AppointmentHealthInfoFamilyListActivity.ROLE_INSURED)));
        ListView roles = list.findViewById(R.id.listview);
        waitFor(() -> roles.getAdapter().getCount() == 2);
        assertEquals("regId=R1", sent(ApiPaths.getHealthInfoListRegistrationPath).query);
        assertEquals("请选择被保险人（李四）进行疾病告知", text(roles.getAdapter().getView(0, null, roles), R.id.hint));
        View row = roles.getAdapter().getView(1, null, roles);
        assertEquals("子女", text(row, R.id.relation));
        assertEquals("（女）", text(row, R.id.gender));
        roles.performItemClick(row, 1, 1);

        DiseaseConfirmActivity confirm = open(DiseaseConfirmActivity.class, next(list));
        assertEquals("疾病告知", title(confirm));
        ViewGroup diseases = confirm.findViewById(R.id.wwl_disease);
        assertEquals(1, diseases.getChildCount());
        assertEquals("已控制", text(confirm, R.id.tv_supplementary_instruction));

        // Editing the diseases goes through the disease list and comes back with the choice.
        confirm.findViewById(R.id.disease_container).performClick();
        Intent select = next(confirm);
        assertEquals(DiseaseSelectActivity.class.getName(), select.getComponent().getClassName());
        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        DiseaseSelectActivity pick = open(DiseaseSelectActivity.class, select);
        ListView questions = pick.findViewById(R.id.listview2);
        waitFor(() -> questions.getAdapter().getCount() == 4);
        assertEquals("id=U1", sent(ApiPaths.listHealthInfoQuestionPath).query);
        assertTrue(text(pick, R.id.tv_clear_all).contains("1"));
        questions.performItemClick(null, 3, 3);
        pick.findViewById(R.id.btn_submit).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(confirm).receiveResult(select, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(2, diseases.getChildCount());

        answer(ApiPaths.saveHealthInfoPath, "{\"status\":1,\"message\":\"保存成功\"}");
        confirm.findViewById(R.id.btn_save).performClick();
        String body = sent(ApiPaths.saveHealthInfoPath).body;
        assertTrue(body, body.contains("userInfoId=U1") && body.contains("diseases=d1%2Cd2")
                && body.contains("url=http%3A%2F%2F127.0.0.1%2Fimg%2F1.jpg"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppointmentDetailActivity.class.getName(), next(confirm).getComponent().getClassName());
    }

    @Test
    public void diseaseSelectAsksForADiseaseAndTakesNone() {
        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        DiseaseSelectActivity pick = open(DiseaseSelectActivity.class,
                launched(ctx -> DiseaseSelectActivity.startForUser(ctx, "U1", "A1", 1)));
        waitFor(() -> ((ListView) pick.findViewById(R.id.listview2)).getAdapter().getCount() == 4);
        pick.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择疾病", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.saveHealthInfoPath, "{\"status\":1,\"message\":\"已告知无疾病\"}");
        pick.findViewById(R.id.tv_no_disease).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(sent(ApiPaths.saveHealthInfoPath).body.contains("userInfoId=U1"));
        waitFor(pick::isFinishing);
        assertEquals("已告知无疾病", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAppointmentNoticeStaysOnTheForm() {
        answer(ApiPaths.listHealthInfoQuestionPath, ok("{\"isTellHealthInfo\":1,\"url\":\"http://127.0.0.1/img/1.jpg\",\"answer\":\"d1\","
                + "\"questionList\":[{\"id\":\"d1\",\"name\":\"高血压\"}]}"));
        DiseaseConfirmActivity confirm = open(DiseaseConfirmActivity.class, launched(ctx -> DiseaseConfirmActivity.startWithAppointment(ctx,
                "U1", DiseaseConfirmActivity.EDIT_TYPE_UPDATE, "A1", 1, 1, null)));
        waitFor(() -> ((ViewGroup) confirm.findViewById(R.id.wwl_disease)).getChildCount() == 1);
        answer(ApiPaths.saveHealthInfoPath, "{\"status\":0,\"message\":\"预约已取消\"}");
        confirm.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(confirm));
    }

    @Test
    public void diseaseSelectWithNoQuestionsStaysOpen() {
        answer(ApiPaths.listHealthInfoQuestionPath, ok("{\"questionList\":[]}"));
        DiseaseSelectActivity pick = open(DiseaseSelectActivity.class,
                launched(ctx -> DiseaseSelectActivity.startForUser(ctx, "U1", "A1", 1)));
        waitForAnswers();
        assertEquals(0, ((ListView) pick.findViewById(R.id.listview2)).getAdapter().getCount());
    }

    @Test
    public void diseaseSelectKeepsTheChoiceWhenTheUserComesBack() {
        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        ActivityController<DiseaseSelectActivity> pick = controller(DiseaseSelectActivity.class,
                launched(ctx -> DiseaseSelectActivity.startForUser(ctx, "U1", "A1", 1)));
        ListView questions = pick.get().findViewById(R.id.listview2);
        waitFor(() -> questions.getAdapter().getCount() == 4);
        questions.performItemClick(null, 3, 3);
        pick.pause().stop().restart().start().resume();
        waitForAnswers();
        pick.get().findViewById(R.id.btn_submit).performClick();
        assertEquals(DiseaseConfirmActivity.class.getName(), nextName(pick.get()));
    }

    @Test
    public void familyNoticeOpenedWithoutAMemberShowsAndAsksForOne() {
        DiseaseConfirmActivity confirm = open(DiseaseConfirmActivity.class, launched(DiseaseConfirmActivity::start));
        assertEquals("健康告知", title(confirm));
        confirm.findViewById(R.id.btn_save).performClick();
        assertEquals("缺少被预约人信息", ShadowToast.getTextOfLatestToast());
    }
}
