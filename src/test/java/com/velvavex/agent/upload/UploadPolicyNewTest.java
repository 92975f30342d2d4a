package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

/** The picture policy screen most callers open: photo, recognised fields, company, insured, beneficiary, submit. */
public class UploadPolicyNewTest extends UploadTestBase {

    static final String OCR = ark("{\"policy\":{\"pictureUrl\":\"http://127.0.0.1/img/p1.jpg\",\"policyNumber\":\"P2023001\","
            + "\"productName\":\"安心重疾\",\"companyCode\":\"ZG\",\"companyName\":\"中国人寿\",\"riskType\":\"MAJOR_DISEASE\","
            + "\"amount\":500000,\"insTermType\":3,\"effectiveDate\":\"2023-01-01\",\"expireDate\":\"2043-01-01\","
            + "\"orderedTime\":\"2022-12-30\",\"payType\":2,\"paymentTermType\":20,\"fee\":5000,\"insnail\":false},"
            + "\"holder\":{\"name\":\"王五\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certNum\":\"110105198001010016\","
            + "\"sex\":\"M\",\"birthday\":\"1980-01-01\",\"phone\":\"13900000000\",\"email\":\"ww@example.com\"},"
            + "\"insureds\":[{\"name\":\"赵六\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certNum\":\"110105195001010020\","
            + "\"sex\":\"F\",\"birthday\":\"1950-01-01\"}]}");

    static void pickPhoto(UploadPolicyNewActivity screen) {
        pickPhoto(screen, R.id.img_upload_photo);
    }

    @Test
    public void uploadRecognisePickCompanyAddBeneficiaryAndSubmit() {
        answer(ApiPaths.getBaseCompanyPath, COMPANIES);
        // the upload and the recognition are sent at once and the later answer's URL is kept: both name the stored picture
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p1.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, OCR);
        answer(ApiPaths.existPolicyPicturePath, ark("false"));
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        sent(ApiPaths.getBaseCompanyPath);

        pickPhoto(screen);
        assertTrue(sent(ApiPaths.uploadImagePath).body.contains("policy-images/"));
        sent(ApiPaths.uploadPolicyPictureOcrPath);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("policyNumber=P2023001", sent(ApiPaths.existPolicyPicturePath).query);
        assertEquals("P2023001", text(screen, R.id.tv_person_product_id));
        assertEquals("王五", text(screen, R.id.tv_addpolicy_insured_name_tou));
        assertEquals("赵六", text(screen, R.id.tv_addpolicy_insured_name));

        screen.findViewById(R.id.rl_person_company).performClick();
        clickRow(popup(), R.id.rv_policy_list, 2, R.id.tvName);
        assertEquals("泰康人寿", text(screen, R.id.tv_person_company));

        screen.findViewById(R.id.rl_addpolicy_insured2).performClick();
        popup().findViewById(R.id.tv_pop_relation_2).performClick();
        assertEquals("妻子", text(screen, R.id.tv_addpolicy_insured2));

        screen.findViewById(R.id.add_extra_insurance_person).performClick();
        View benefit = popup();
        type(benefit, R.id.et_pop_add_shouyiren_name, "赵七");
        type(benefit, R.id.et_pop_add_shouyiren_ratio, "100");
        benefit.findViewById(R.id.tv_man).performClick();
        benefit.findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
        View row = ((android.view.ViewGroup) screen.findViewById(R.id.extra_insurance_layout_person)).getChildAt(0);
        assertEquals("第一顺位：赵七", text(row, R.id.tv_add_people_name));

        confirm(screen);
        StubServer.Request post = sent(ApiPaths.getPolicyPicturePath);
        assertEquals("POST", post.method);
        JsonObject sentPolicy = JsonParser.parseString(post.body).getAsJsonObject();
        JsonObject policy = sentPolicy.getAsJsonObject("policy");
        assertEquals("TK", policy.get("companyCode").getAsString());
        assertEquals("http://127.0.0.1/img/p1.jpg", policy.get("pictureUrl").getAsString());
        assertEquals("P2023001", policy.get("policyNumber").getAsString());
        assertEquals("2022-12-30 12:00:00", policy.get("orderedTime").getAsString());
        JsonObject insured = sentPolicy.getAsJsonArray("insureds").get(0).getAsJsonObject();
        assertEquals(3, insured.get("relType").getAsInt());
        JsonObject sentBenefit = insured.getAsJsonArray("benefits").get(0).getAsJsonObject();
        assertEquals("赵七", sentBenefit.get("name").getAsString());
        assertEquals(100, sentBenefit.get("ratio").getAsInt());
        assertEquals("M", sentBenefit.get("sex").getAsString());
        assertTrue(!sentBenefit.has("birthday") && !sentBenefit.has("certTypeName"));
        assertEquals("王五", sentPolicy.getAsJsonObject("holder").get("name").getAsString());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRecognisedPaymentTermShowsItsNumber() {
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p1.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, OCR.replace("\"paymentTermType\":20", "\"paymentTermType\":1,\"paymentTermNum\":20"));
        answer(ApiPaths.existPolicyPicturePath, ark("false"));
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        pickPhoto(screen);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("交20年", text(screen, R.id.tv_person_payment_year));
    }

    @Test
    public void aPointTypedFirstInTheCoverageAndTheYearsBecomesZeroPoint() {
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        type(screen.getWindow().getDecorView(), R.id.et_person_coverage, ".");
        type(screen.getWindow().getDecorView(), R.id.et_addpolicy_year, ".");
        assertEquals("0.", text(screen, R.id.et_person_coverage));
        assertEquals("0.", text(screen, R.id.et_addpolicy_year));
    }

    static final String SAVED = ark("{\"policy\":{\"id\":7,\"pictureUrl\":\"http://127.0.0.1/img/p7.jpg\",\"policyNumber\":\"P7\","
            + "\"productName\":\"安心医疗\",\"companyCode\":\"PA\",\"companyName\":\"平安人寿\",\"riskType\":\"MEDICAL\","
            + "\"amount\":50,\"insTermType\":1,\"insTermNum\":1,\"effectiveDate\":\"2024-01-01\",\"expireDate\":\"2025-01-01\","
            + "\"orderedTime\":\"2023-12-30 12:00:00\",\"payType\":1,\"fee\":800,\"insnail\":true},"
            + "\"holder\":{\"id\":11,\"name\":\"王五\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certNum\":\"110105198001010016\","
            + "\"sex\":\"M\",\"birthday\":\"1980-01-01\",\"phone\":\"13900000000\"},"
            + "\"insureds\":[{\"id\":12,\"relType\":5,\"relName\":\"儿子\",\"name\":\"王小五\",\"certTypeCode\":2,\"certTypeName\":\"护照\","
            + "\"certNum\":\"E1234567\",\"sex\":\"M\",\"birthday\":\"2010-05-01\","
            + "\"benefits\":[{\"id\":13,\"name\":\"王五\",\"priority\":1,\"ratio\":100,\"sex\":\"M\"}]}]}");

    /** Opens the saved policy PC1 and waits until it is shown. */
    private UploadPolicyNewActivity openSaved() {
        answer(ApiPaths.getPolicyPictureDetailPath + "PC1", SAVED);
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicyId(a, "PC1")));
        waitFor(() -> "安心医疗".equals(text(screen, R.id.tv_person_product_name)));
        return screen;
    }

    /** Saves the screen and returns the first beneficiary sent for its first insured. */
    private static JsonObject firstBenefitSaved(UploadPolicyNewActivity screen) {
        confirm(screen);
        return JsonParser.parseString(sent(ApiPaths.getPolicyPicturePath).body).getAsJsonObject().getAsJsonArray("insureds")
                .get(0).getAsJsonObject().getAsJsonArray("benefits").get(0).getAsJsonObject();
    }

    @Test
    public void editASavedPolicy() {
        UploadPolicyNewActivity screen = openSaved();
        assertEquals("儿子", text(screen, R.id.tv_addpolicy_insured2));
        assertEquals("一次交清", text(screen, R.id.tv_person_payment));
        View row = ((ViewGroup) screen.findViewById(R.id.extra_insurance_layout_person)).getChildAt(0);
        assertEquals("第一顺位：王五", text(row, R.id.tv_add_people_name));
        assertEquals("100%", text(row, R.id.tv_add_people_ratio));

        type(screen.getWindow().getDecorView(), R.id.et_person_money, "900");
        confirm(screen);
        StubServer.Request put = sent(ApiPaths.getPolicyPicturePath);
        assertEquals("PUT", put.method);
        JsonObject sentPolicy = JsonParser.parseString(put.body).getAsJsonObject();
        JsonObject policy = sentPolicy.getAsJsonObject("policy");
        assertEquals(7, policy.get("id").getAsInt());
        assertEquals("PC1", policy.get("policyCode").getAsString());
        assertEquals(900.0, policy.get("fee").getAsDouble(), 0);
        JsonObject holder = sentPolicy.getAsJsonObject("holder");
        assertEquals(11, holder.get("id").getAsInt());
        assertEquals(1, holder.get("certTypeCode").getAsInt());
        JsonObject insured = sentPolicy.getAsJsonArray("insureds").get(0).getAsJsonObject();
        assertEquals(12, insured.get("id").getAsInt());
        assertEquals(2, insured.get("certTypeCode").getAsInt());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBeneficiaryEditedWithoutTappingTheSexKeepsTheSexShown() {
        UploadPolicyNewActivity screen = openSaved();
        ((ViewGroup) screen.findViewById(R.id.extra_insurance_layout_person)).getChildAt(0).findViewById(R.id.tv_add_people_edit).performClick();
        popup().findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
        assertEquals("M", firstBenefitSaved(screen).get("sex").getAsString());
    }

    @Test
    public void aBeneficiaryClearedInTheEditIsSavedWithoutTheSex() {
        UploadPolicyNewActivity screen = openSaved();
        ((ViewGroup) screen.findViewById(R.id.extra_insurance_layout_person)).getChildAt(0).findViewById(R.id.tv_add_people_edit).performClick();
        popup().findViewById(R.id.tv_pop_add_shouyiren_clear).performClick();
        type(popup(), R.id.et_pop_add_shouyiren_name, "赵七");
        type(popup(), R.id.et_pop_add_shouyiren_ratio, "100");
        popup().findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
        assertTrue(!firstBenefitSaved(screen).has("sex"));
    }

    @Test
    public void aThirdDigitAfterALeadingZeroInTheShareClearsIt() {
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        aThirdDigitAfterALeadingZeroClearsTheShare(screen);
    }

    @Test
    public void editFailsToLoad() {
        answer(ApiPaths.getPolicyPictureDetailPath + "PC1", "{}", 500);
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicyId(a, "PC1")));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        confirm(screen);
        assertEquals("至少上传一张保单图片", ShadowToast.getTextOfLatestToast());
    }

    /** The form's checks, in the order the confirm button runs them. */
    @Test
    public void formRules() {
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p0.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, "{}", 500);
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        confirm(screen);
        assertEquals("至少上传一张保单图片", ShadowToast.getTextOfLatestToast());

        pickPhoto(screen);
        waitFor(() -> screen.findViewById(R.id.img_upload_delete).getVisibility() == View.VISIBLE);
        waitFor(() -> !requests(ApiPaths.uploadPolicyPictureOcrPath).isEmpty() && screen.findViewById(R.id.rl_add).getVisibility() == View.GONE);
        confirm(screen);
        assertEquals("请选择购买途径", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_addpolicy_personal);
        confirm(screen);
        assertEquals("请输入保单号", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.getPolicyPicturePath).isEmpty());
    }

    @Test
    public void uploadFailureShowsTheRetryMark() {
        answer(ApiPaths.uploadImagePath, "{}", 500);
        answer(ApiPaths.uploadPolicyPictureOcrPath, "{}", 500);
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        pickPhoto(screen);
        waitFor(() -> screen.findViewById(R.id.ll_upload_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.img_upload_delete).getVisibility());
    }

    /** Insured who is the holder, and the beneficiaries' shares per order. */
    @Test
    public void insuredAndBeneficiaryRules() {
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p0.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, OCR);
        answer(ApiPaths.existPolicyPicturePath, ark("true"));
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        pickPhoto(screen);
        waitFor(() -> screen.findViewById(R.id.no_tv).getVisibility() == View.VISIBLE);

        click(screen, R.id.rl_addpolicy_insured2);
        popup().findViewById(R.id.tv_pop_relation_0).performClick();
        assertEquals("王五", text(screen, R.id.tv_addpolicy_insured_name));
        assertEquals("110105198001010016", text(screen, R.id.tv_addpolicy_insured_name_idcard));
        type(screen.getWindow().getDecorView(), R.id.tv_addpolicy_insured_name, "王六");
        confirm(screen);
        assertEquals("被保人信息有误", ShadowToast.getTextOfLatestToast());
        type(screen.getWindow().getDecorView(), R.id.tv_addpolicy_insured_name, "王五");

        addBeneficiary(screen, "赵七", "60");
        confirm(screen);
        assertEquals("同一顺位受益人受益比例需要等于100", ShadowToast.getTextOfLatestToast());
        addBeneficiary(screen, "赵八", "50");
        assertEquals("同顺位比例总和应≤100%，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.getPolicyPicturePath).isEmpty());
    }

    @Test
    public void searchTheCompany() {
        answer(ApiPaths.getBaseCompanyPath, COMPANIES);
        answer(ApiPaths.queryCompanyBaseConfigPath, ark("[{\"code\":\"AX\",\"shortName\":\"安心财险\"},{\"code\":\"AB\",\"shortName\":\"安邦人寿\"}]"));
        UploadPolicyNewActivity screen = open(UploadPolicyNewActivity.class,
                launched(a -> UploadPolicyNewActivity.startWithPolicy(a, null, null)));
        sent(ApiPaths.getBaseCompanyPath);
        click(screen, R.id.rl_person_company);
        View pop = popup();
        type(pop, R.id.et_company_pop_head_search, "安");
        JsonObject query = JsonParser.parseString(sent(ApiPaths.queryCompanyBaseConfigPath).body).getAsJsonObject();
        assertEquals("安", query.getAsJsonObject("condition").get("shortName").getAsString());
        assertEquals(10, query.get("pageSize").getAsInt());
        ListView results = pop.findViewById(R.id.lv_company_pop);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.fl_layout_company).getVisibility());
        results.performItemClick(null, 2, 2);
        assertEquals("安邦人寿", text(screen, R.id.tv_person_company));

        click(screen, R.id.rl_person_company);
        clickRow(pop, R.id.rv_policy_list, 0, R.id.rl_company_list_other);
        View other = popup();
        other.findViewById(R.id.tv_company_pop_confirm).performClick();
        assertEquals("请输入公司名称", toast());
        type(other, R.id.et_company_pop, "某某互助社");
        other.findViewById(R.id.tv_company_pop_confirm).performClick();
        assertEquals("某某互助社", text(screen, R.id.tv_person_company));

        answer(ApiPaths.queryCompanyBaseConfigPath, ark("[]"));
        click(screen, R.id.rl_person_company);
        type(pop, R.id.et_company_pop_head_search, "无此公司");
        waitFor(() -> pop.findViewById(R.id.img_company_pop_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }

    static void addBeneficiary(UploadPolicyNewActivity screen, String name, String ratio) {
        click(screen, R.id.add_extra_insurance_person);
        View benefit = popup();
        type(benefit, R.id.et_pop_add_shouyiren_name, name);
        type(benefit, R.id.et_pop_add_shouyiren_ratio, ratio);
        benefit.findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
    }
}
