package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.ElectricCastProductDiseaseInfoActivity;
import com.velvavex.agent.activity.ElectricCastProductSupplementInfoActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ElectricCastTest extends HealthTestBase {

    static final String QUESTIONS = okList("[{\"index\":1,\"question\":\"过去两年内是否住院？\",\"remark\":[\"包括日间手术\",\"不含分娩\"]},"
            + "{\"index\":2,\"question\":\"是否患有以下疾病？\",\"remark\":[]}]");

    static ListView questions(ElectricCastProductDiseaseInfoActivity a) {
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    static View footer(ListView list) {
        return list.getAdapter().getView(2, null, list);
    }

    @Test
    public void freshNoticeAnsweredAllNoIsSubmitted() {
        answer(ApiPaths.getDisNotiQesPath, QUESTIONS);
        // As the appointment schedule opens it for the policy holder (AppointmentDetailUnderwayFragment).
        ElectricCastProductDiseaseInfoActivity a = open(ElectricCastProductDiseaseInfoActivity.class,
                launched(ctx -> ElectricCastProductDiseaseInfoActivity.launch(ctx, "A1", "H1", "1", null, null)));
        ListView list = questions(a);
        assertEquals("id=A1", sent(ApiPaths.getDisNotiQesPath).query);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1、过去两年内是否住院？", text(first, R.id.question));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.children_question_layout)).getChildCount());

        answer(ApiPaths.submitDisNotiQesPath, ok("\"ok\""));
        footer(list).findViewById(R.id.all_no).performClick();
        String body = sent(ApiPaths.submitDisNotiQesPath).body;
        assertTrue(body, body.contains("\"id\":\"A1\"") && body.contains("\"answerType\":\"1\"")
                && body.contains("\"userInfoId\":\"H1\"") && body.contains("\"userInfoType\":\"1\""));
        waitFor(a::isFinishing);
        assertEquals("疾病告知已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toldBeforeSomeYesNeedsTheExplanation() {
        answer(ApiPaths.getDisNotiQesPath, QUESTIONS);
        ElectricCastProductDiseaseInfoActivity a = open(ElectricCastProductDiseaseInfoActivity.class,
                launched(ctx -> ElectricCastProductDiseaseInfoActivity.launch(ctx, "A1", "I1", "2", "", "2")));
        questions(a);
        View submit = a.findViewById(R.id.btn_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertFalse(submit.isEnabled());
        ((EditText) a.findViewById(R.id.text)).setText("2025年阑尾炎手术，已痊愈");
        assertTrue(submit.isEnabled());
        answer(ApiPaths.submitDisNotiQesPath, ok("\"ok\""));
        submit.performClick();
        String body = sent(ApiPaths.submitDisNotiQesPath).body;
        assertTrue(body, body.contains("\"answerType\":\"2\"") && body.contains("阑尾炎"));
        waitFor(a::isFinishing);
    }

    @Test
    public void someYesGoesToTheSupplementPageWhichSubmitsAndOpensTheAppointment() {
        answer(ApiPaths.getDisNotiQesPath, QUESTIONS);
        ElectricCastProductDiseaseInfoActivity a = open(ElectricCastProductDiseaseInfoActivity.class,
                launched(ctx -> ElectricCastProductDiseaseInfoActivity.launch(ctx, "A1", "H1", "1", null, null)));
        footer(questions(a)).findViewById(R.id.some_yes).performClick();
        ElectricCastProductSupplementInfoActivity supplement = open(ElectricCastProductSupplementInfoActivity.class, next(a));
        assertEquals("补充信息", title(supplement));
        ((EditText) supplement.findViewById(R.id.text)).setText("高血压三年");
        answer(ApiPaths.submitDisNotiQesPath, ok("\"ok\""));
        supplement.findViewById(R.id.btn_submit).performClick();
        String body = sent(ApiPaths.submitDisNotiQesPath).body;
        assertTrue(body, body.contains("\"answerType\":\"2\"") && body.contains("高血压三年"));
        waitFor(() -> "疾病告知已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppointmentDetailActivity.class.getName(), next(supplement).getComponent().getClassName());
    }
}
