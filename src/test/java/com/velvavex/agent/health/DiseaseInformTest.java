package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.RegistrationDiseaseDetailActivity;
import com.velvavex.agent.activity.RegistrationDiseaseInfoActivity;
import com.velvavex.agent.activity.RegistrationDiseaseSelectActivity;
import com.velvavex.agent.activity.RegistrationRecordDetailActivity;
import com.velvavex.agent.activity.RegistrationRecordPreliminaryUnderwritingActivity;
import com.velvavex.agent.activity.SelectedInsureTypeActivity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.RegistrationRecordPreliminaryUnderwritingEntity;
import com.velvavex.agent.fragment.RegistrationDetailFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class DiseaseInformTest extends HealthTestBase {

    @Test
    public void newRegistrationSavesRoleInsuranceTypeAndDiseaseThenOpensTheUnderwriting() {
        answer(ApiPaths.listHealthInfoQuestionPath, ok("{\"questionList\":[{\"id\":\"d1\",\"name\":\"高血压\",\"firstClass\":\"循环系统\",\"secondClass\":\"高血压\"},"
            + "{\"id\":\"d2\",\"name\":\"高血脂\",\"firstClass\":\"内分泌\",\"secondClass\":\"血脂异常\"},"
            + "{\"id\":\"d3\",\"name\":\"糖尿病\",\"firstClass\":\"内分泌\",\"secondClass\":\"糖尿病\"}]}"));
        DiseaseInformPageParamsEntity params = new DiseaseInformPageParamsEntity();
        params.setRegId("R4");
        RegistrationDiseaseInfoActivity a = open(RegistrationDiseaseInfoActivity.class,
                launched(ctx -> RegistrationDiseaseInfoActivity.start(ctx, params)));
        assertEquals("id=R4", sent(ApiPaths.listHealthInfoQuestionPath).query);
        waitForAnswers(); // the questions the search below looks in

        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择为谁做预核保", ShadowToast.getTextOfLatestToast());
        ViewGroup roles = a.findViewById(R.id.role_word_wrap_layout);
        assertEquals("本人", ((TextView) roles.getChildAt(0)).getText().toString());
        roles.getChildAt(0).performClick();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择投保险种", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_ins_type).performClick();
        Intent pick = next(a);
        assertEquals(SelectedInsureTypeActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("insTypeList", new ArrayList<>(Arrays.asList("重疾险", "医疗险"))));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.ins_type_wordwraplayout)).getChildCount());

        a.findViewById(R.id.search_button).performClick();
        ((EditText) a.findViewById(R.id.search_editText)).setText("高血");
        ListView results = a.findViewById(R.id.listview);
        assertEquals(2 + 1, results.getAdapter().getCount());
        results.performItemClick(null, 1, 1);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.supplementary_instruction_edittext)).setText("服药控制中");

        answer(ApiPaths.saveDiseasesPath, ok("\"ok\""));
        a.findViewById(R.id.btn_save).performClick();
        String body = sent(ApiPaths.saveDiseasesPath).body;
        assertTrue(body, body.contains("regId=R4") && body.contains("diseases=d2") && body.contains("role=1")
                && body.contains("saveType=0") && body.contains("insTypeJson=%5B%22%E9%87%8D"));
        waitFor(a::isFinishing);
        assertEquals(RegistrationRecordPreliminaryUnderwritingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    static final String STEPS = okList("[{\"regId\":\"R4\",\"currentStep\":1,\"cancelStatus\":0},"
            + "{\"title\":\"挂号成功\",\"stepTime\":\"12-01\",\"totalPrice\":\"49\",\"couponPrice\":\"0\",\"price\":\"49\",\"regId\":\"R4\",\"regTime\":\"12-01 10:00\"},"
            + "{\"title\":\"疾病告知\",\"isSubmitData\":1,\"canHealthEdit\":1,\"role\":1,\"healthNameList\":[\"高血脂\"],\"insTypeJson\":\"[\\\"重疾险\\\"]\"},"
            + "{\"title\":\"专家初筛\"},{\"title\":\"预核保结果\",\"result\":\"可标体承保\"},{\"title\":\"服务评价\"}]");

    @Test
    public void underwritingStepsShowTheDiseaseInfoAndTakeAnEvaluation() {
        login();
        answer(ApiPaths.getClinicProcessHealthPath, STEPS);
        RegistrationRecordPreliminaryUnderwritingActivity a = open(RegistrationRecordPreliminaryUnderwritingActivity.class,
                launched(ctx -> RegistrationRecordPreliminaryUnderwritingActivity.start(ctx, "R4")));
        waitFor(() -> a.findViewById(R.id.expandable_listView) != null);
        ExpandableListView list = a.findViewById(R.id.expandable_listView);
        assertEquals("regId=R4", sent(ApiPaths.getClinicProcessHealthPath).query);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        View group = list.getExpandableListAdapter().getGroupView(1, true, null, list);
        assertEquals("2.疾病告知", text(group, R.id.reg_info_text));
        View step = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("本人", text(step, R.id.role));
        assertEquals(1, ((ViewGroup) step.findViewById(R.id.disease_word_wrap_layout)).getChildCount());
        step.findViewById(R.id.to_edit_disease_info).performClick();
        Intent edit = shadowOf(app()).getNextStartedActivity();
        DiseaseInformPageParamsEntity params = (DiseaseInformPageParamsEntity) edit.getSerializableExtra("entity");
        assertTrue(params.isRegRecord() && "R4".equals(params.getRegId()) && params.getCanEdit() == 1);
        assertEquals("可标体承保", text(list.getExpandableListAdapter().getChildView(3, 0, true, null, list), R.id.preliminary_underwriting_result));

        View evaluation = list.getExpandableListAdapter().getChildView(4, 0, true, null, list);
        evaluation.findViewById(R.id.evaluation_click).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("您还没有评分呢", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) dialog.findViewById(R.id.ratingbarview)).getChildAt(4).performClick();
        ((ViewGroup) dialog.findViewById(R.id.wwl_evaluate)).getChildAt(0).performClick();
        answer(ApiPaths.evaluateClinicProcessHealthPath, ok("\"ok\""));
        int loads = requests(ApiPaths.getClinicProcessHealthPath).size();
        dialog.findViewById(R.id.lastSubmitButton).performClick();
        String body = sent(ApiPaths.evaluateClinicProcessHealthPath).body;
        assertTrue(body, body.contains("\"serviceScore\":\"5\"") && body.contains("\"serviceTag\":\"非常专业\"") && body.contains("\"regId\":\"R4\""));
        waitFor(() -> requests(ApiPaths.getClinicProcessHealthPath).size() > loads);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    static final String QUESTIONS = ok("{\"questionList\":[{\"id\":\"d1\",\"name\":\"高血压\",\"firstClass\":\"循环系统\",\"secondClass\":\"高血压\"},"
            + "{\"id\":\"d2\",\"name\":\"高血脂\",\"firstClass\":\"内分泌\",\"secondClass\":\"血脂异常\"}]}");

    @Test
    public void diseaseSelectListsByClassCountsTheChoiceAndSubmits() {
        answer(ApiPaths.listHealthInfoQuestionPath, QUESTIONS);
        RegistrationDiseaseSelectActivity a = open(RegistrationDiseaseSelectActivity.class,
                launched(ctx -> RegistrationDiseaseSelectActivity.launch(ctx, "R4")));
        ListView diseases = a.findViewById(R.id.listview2);
        waitFor(() -> diseases.getAdapter().getCount() == 4);
        ListView labels = a.findViewById(R.id.listview1);
        assertEquals(2, labels.getAdapter().getCount());
        assertEquals("高血压", text(diseases.getAdapter().getView(1, null, diseases), R.id.tv_name));

        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择/填写其它疾病", ShadowToast.getTextOfLatestToast());
        diseases.performItemClick(null, 3, 3);
        assertEquals("清空(1)", text(a, R.id.tv_clear_all));
        a.findViewById(R.id.btn_submit).performClick();
        Intent info = next(a);
        assertEquals(RegistrationDiseaseInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("R4", info.getStringExtra("registrationId"));
        open(RegistrationDiseaseInfoActivity.class, info); // reads only the page params this older caller doesn't send

        answer(ApiPaths.saveDiseasesPath, "{\"status\":1,\"message\":\"保存成功\"}");
        a.findViewById(R.id.tv_no_disease).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(ApiPaths.saveDiseasesPath).body.contains("regId=R4"));
    }

    @Test
    public void aPhotoWhoseUploadFailedSavesNoImageId() throws Exception {
        answer(ApiPaths.listHealthInfoQuestionPath, QUESTIONS);
        DiseaseInformPageParamsEntity params = new DiseaseInformPageParamsEntity();
        params.setRegId("R4");
        RegistrationDiseaseInfoActivity a = open(RegistrationDiseaseInfoActivity.class,
                launched(ctx -> RegistrationDiseaseInfoActivity.start(ctx, params)));
        waitForAnswers();
        ((ViewGroup) a.findViewById(R.id.role_word_wrap_layout)).getChildAt(0).performClick();
        a.findViewById(R.id.ll_ins_type).performClick();
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK,
                new Intent().putExtra("insTypeList", new ArrayList<>(Arrays.asList("重疾险"))));

        answer(ApiPaths.uploadFileAppPath, "", 500);
        ((GridView) a.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, photo(a, "report.jpg"));
        waitFor(() -> !requests(ApiPaths.uploadFileAppPath).isEmpty());
        waitForAnswers();

        answer(ApiPaths.saveDiseasesPath, ok("\"ok\""));
        a.findViewById(R.id.btn_save).performClick();
        String body = sent(ApiPaths.saveDiseasesPath).body;
        assertTrue(body, body.contains("imgIds=&"));
    }

    @Test
    public void diseasesPickedStayPickedWhenThePageComesBack() {
        answer(ApiPaths.listHealthInfoQuestionPath, QUESTIONS);
        ActivityController<RegistrationDiseaseSelectActivity> c = controller(RegistrationDiseaseSelectActivity.class,
                launched(ctx -> RegistrationDiseaseSelectActivity.launch(ctx, "R4")));
        RegistrationDiseaseSelectActivity a = c.get();
        ListView diseases = a.findViewById(R.id.listview2);
        waitFor(() -> diseases.getAdapter().getCount() == 4);
        diseases.performItemClick(null, 3, 3);
        assertEquals("清空(1)", text(a, R.id.tv_clear_all));

        c.pause().stop().restart().start().resume();
        waitForAnswers();
        assertEquals("清空(1)", text(a, R.id.tv_clear_all));
        assertEquals(1, requests(ApiPaths.listHealthInfoQuestionPath).size());
    }

    @Test
    public void diseaseDetailOfAPaidRecordShowsWhatWasTold() {
        answer(ApiPaths.getRegistrationV6Path, ok("{\"id\":\"R4\",\"type\":4,\"levelrank\":\"0\",\"status\":2,\"processStatus\":2,"
                + "\"price\":\"49\",\"totalPrice\":\"49\",\"healthNameList\":[\"高血脂\"],\"otherDiseases\":\"胃炎,鼻炎\","
                + "\"insTypeJson\":\"[\\\"重疾险\\\"]\",\"patientName\":\"张三\",\"role\":1,\"roleText\":\"本人\",\"additionalDesc\":\"服药中\"}"));
        answer(ApiPaths.getInsTypePath, okList("[{\"name\":\"重疾险\"},{\"name\":\"医疗险\"}]"));
        RegistrationRecordEntity record = new RegistrationRecordEntity();
        record.setId("R4");
        record.setType(4);
        record.setLevel("0");
        RegistrationRecordDetailActivity detail = open(RegistrationRecordDetailActivity.class,
                launched(ctx -> RegistrationRecordDetailActivity.start(ctx, record)));
        waitFor(() -> detail.findViewById(R.id.ll_disease).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ll_disease).performClick();
        RegistrationDiseaseDetailActivity a = open(RegistrationDiseaseDetailActivity.class, next(detail));
        waitFor(() -> text(a, R.id.et_name).equals("张三"));
        assertEquals("￥49", text(a, R.id.tv_price));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.wwl_disease)).getChildCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.wwl_disease1)).getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ins_type_wordwraplayout)).getChildCount());
        assertEquals("服药中", text(a, R.id.et_supplementary_instruction));
        assertEquals("本人", text(a, R.id.role_text_view));
        waitFor(() -> text(a, R.id.tv_product_type).equals("重疾险"));
    }

    @Test
    public void cancelledUnderwritingShowsWhenAndWhyAndOffersANewOne() {
        answer(ApiPaths.getClinicProcessHealthPath, okList("[{\"regId\":\"R4\",\"cancelStatus\":1,\"regTime\":\"12-01\","
                + "\"cancelTime\":\"12-02\",\"cancelRemark\":\"超时未告知\"}]"));
        RegistrationRecordPreliminaryUnderwritingActivity a = open(RegistrationRecordPreliminaryUnderwritingActivity.class,
                launched(ctx -> RegistrationRecordPreliminaryUnderwritingActivity.start(ctx, "R4")));
        waitFor(() -> a.findViewById(R.id.cause) != null);
        assertEquals("超时未告知", text(a, R.id.cause));
        assertEquals("12-02", text(a, R.id.tv_cancel_time));
        assertEquals("R4", text(a, R.id.tv_certificate));
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(com.velvavex.agent.activity.BrowserActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void underwritingStepsWithoutAnEntryAskForNoRedEnvelope() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegistrationDetailFragment page = RegistrationDetailFragment.newInstance(new ArrayList<>());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitForAnswers();
        assertTrue(requests(ApiPaths.getRedMsgPath).isEmpty());
        assertEquals(View.GONE, page.getView().findViewById(R.id.share_red_envelope_framelayout).getVisibility());
    }

    @Test
    public void aRedEnvelopeAnsweredAfterTheStepsWereLeftIsNotShown() {
        answer(ApiPaths.getRedMsgPath, ok("{\"regFlag\":\"0\",\"enterflag\":\"0\",\"redAmount\":8}"));
        RegistrationRecordPreliminaryUnderwritingEntity step = new RegistrationRecordPreliminaryUnderwritingEntity();
        step.setRegId("R4");
        step.setTitle("挂号成功");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegistrationDetailFragment page = RegistrationDetailFragment.newInstance(new ArrayList<>(Arrays.asList(step)));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitForAnswersQueued();
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitForAnswers();
        assertEquals("regId=R4", sent(ApiPaths.getRedMsgPath).query);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
