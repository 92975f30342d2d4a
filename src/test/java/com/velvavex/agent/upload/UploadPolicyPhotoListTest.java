package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.InsurancePolicyImageActivity;
import com.velvavex.agent.activity.SelectedCarInsureTypeActivity1;
import com.velvavex.agent.activity.UploadPolicyArkActivity;
import com.velvavex.agent.activity.UploadPolicyPhotoListActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The past policy pictures, and the Ark upload screen their rows open to enter a policy. */
public class UploadPolicyPhotoListTest extends UploadTestBase {

    static final String PAST = "{\"code\":\"0000\",\"msg\":\"success\",\"list\":["
            + "{\"memberId\":\"M1\",\"relationship\":\"本人\",\"relationshipType\":1,\"items\":["
            + "{\"policyCode\":\"PC9\",\"insuranceName\":\"安心重疾\",\"imageUrl\":\"[\\\"http://127.0.0.1/img/a.jpg\\\",\\\"http://127.0.0.1/img/b.jpg\\\"]\",\"createTime\":\"2024-01-02\"},"
            + "{\"policyCode\":\"PC10\",\"insuranceName\":\"百万医疗\",\"imageUrl\":\"[\\\"http://127.0.0.1/img/c.jpg\\\"]\",\"createTime\":\"2024-02-03\"}]},"
            + "{\"memberId\":\"M2\",\"relationship\":\"配偶\",\"relationshipType\":9,\"items\":["
            + "{\"policyCode\":\"PC11\",\"insuranceName\":\"意外险\",\"imageUrl\":\"[\\\"http://127.0.0.1/img/d.jpg\\\"]\",\"createTime\":\"2024-03-04\"}]}]}";

    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void listOpenAndDelete() {
        answer(ApiPaths.getPastPoliciesPath, PAST);
        UploadPolicyPhotoListActivity screen = open(UploadPolicyPhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadPolicyPhotoListActivity.class));
        ListView list = screen.findViewById(R.id.lvTest);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View first = row(list, 0);
        assertEquals("安心重疾", text(first, R.id.name_tv));
        assertEquals("本人", text(first, R.id.tvType));
        assertEquals(View.GONE, first.findViewById(R.id.view_big).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvType).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.view_big).getVisibility());
        assertEquals("配偶", text(row(list, 2), R.id.tvType));

        row(list, 0).findViewById(R.id.rl_btn).performClick();
        Intent image = next(screen);
        assertEquals(InsurancePolicyImageActivity.class.getName(), image.getComponent().getClassName());
        row(list, 0).findViewById(R.id.tv_add).performClick();
        Intent add = next(screen);
        assertEquals(UploadPolicyArkActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("http://127.0.0.1/img/a.jpg", add.getStringExtra("imageUrl"));
        assertEquals("M1", add.getStringExtra("memberId"));

        row(list, 1).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该保单？", ((TextView) dialog.findViewById(R.id.hints)).getText().toString());
        answer(ApiPaths.getPastPoliciesPath, PAST.replaceFirst("\\{\"policyCode\":\"PC10\"[^}]*\\}", "").replace("},]", "}]"));
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("DELETE", sent(ApiPaths.getPastPoliciesPath + "/PC10").method);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("意外险", text(row(list, 1), R.id.name_tv));
    }

    @Test
    public void listFailure() {
        answer(ApiPaths.getPastPoliciesPath, "{}", 500);
        UploadPolicyPhotoListActivity screen = open(UploadPolicyPhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadPolicyPhotoListActivity.class));
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        assertEquals(0, ((ListView) screen.findViewById(R.id.lvTest)).getAdapter().getCount());
    }

    @Test
    public void arkScreenEntersThePolicyOfARow() {
        answer(ApiPaths.getProductCompanyPolicyAllPath, UploadPolicyActivity2Test.COMPANY_GROUPS);
        answer(ApiPaths.listUserSimpleInfoPath, UploadPolicyActivity2Test.PEOPLE);
        UploadPolicyArkActivity screen = open(UploadPolicyArkActivity.class,
                launched(a -> UploadPolicyArkActivity.startWithPolicy(a, null, null, "http://127.0.0.1/img/a.jpg", "M1")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_photo_upload_up).getVisibility());
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请选择被保人关系", toast());

        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildCount() == 2);
        ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildAt(0).performClick();
        assertEquals("本人", text(screen, R.id.tv_addpolicy_insured2));
        assertEquals("张三", text(screen, R.id.tv_addpolicy_insured_name));
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请选择产品", toast());

        click(screen, R.id.rl_person_product_name);
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("productName", "安心重疾")
                .putExtra("productId", "").putExtra("companyname", "").putExtra("companyid", "")
                .putExtra("policytype", "").putExtra("isOther", true));
        click(screen, R.id.rl_person_company);
        clickRow(popup(), R.id.rv_policy_list, 1, R.id.tvName);
        assertEquals("安邦保险", text(screen, R.id.tv_person_company));
        click(screen, R.id.rl_person_policy_type);
        popup().findViewById(R.id.tv_pop_policytype_3).performClick();
        assertEquals("医疗险", text(screen, R.id.tv_person_policy_type));
        type(screen.getWindow().getDecorView(), R.id.et_person_coverage, "200");
        click(screen, R.id.rl_person_payment);
        popup().findViewById(R.id.tv_pop_payment_5).performClick();
        type(screen.getWindow().getDecorView(), R.id.et_person_money, "600");
        click(screen, R.id.tv_add_policy_confirm);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addUserPolicyPath).body).getAsJsonObject();
        JsonObject policy = sent.getAsJsonObject("policyMsg");
        assertEquals("http://127.0.0.1/img/a.jpg", policy.get("url").getAsString());
        assertEquals(3, policy.get("companyId").getAsInt());
        assertEquals(3, policy.get("recType").getAsInt());
        assertEquals("2000000.00", policy.get("amount").getAsString());
        assertEquals("7", sent.getAsJsonObject("insuredMsg").get("relationship").getAsString());
        waitFor(() -> "操作成功".equals(toast()));
        assertTrue(screen.isFinishing());
    }

    static UploadPolicyArkActivity openArk() {
        answer(ApiPaths.getProductCompanyPolicyAllPath, UploadPolicyActivity2Test.COMPANY_GROUPS);
        answer(ApiPaths.listUserSimpleInfoPath, UploadPolicyActivity2Test.PEOPLE);
        return open(UploadPolicyArkActivity.class,
                launched(a -> UploadPolicyArkActivity.startWithPolicy(a, null, null, "http://127.0.0.1/img/a.jpg", "M1")));
    }

    /** Adds a beneficiary (or, from a row's edit, changes it) in the popup the screen shows. */
    static void beneficiary(String name, String ratio) {
        View sheet = popup();
        type(sheet, R.id.et_pop_add_shouyiren_name, name);
        type(sheet, R.id.et_pop_add_shouyiren_ratio, ratio);
        sheet.findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
    }

    @Test
    public void arkScreenSendsTheCarTypesPicked() {
        answer(ApiPaths.getCarTypeCodeListPath, ok("{\"carInsTypeList\":[{\"name\":\"交强险\",\"value\":\"1\"},"
                + "{\"name\":\"车损险\",\"value\":\"2\"},{\"name\":\"三者险\",\"value\":\"3\"}]}"));
        UploadPolicyArkActivity screen = openArk();
        View root = screen.getWindow().getDecorView();
        click(screen, R.id.tv_addpolicy_car);
        type(root, R.id.et_addpolicy_carnum, "沪A12345");
        click(screen, R.id.rl_car_policy_type);
        Intent picker = next(screen);
        SelectedCarInsureTypeActivity1 types = open(SelectedCarInsureTypeActivity1.class, picker);
        ListView list = types.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        types.findViewById(R.id.btn_ok).performClick();
        shadowOf(screen).receiveResult(picker, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("交强险；\n三者险", text(screen, R.id.tv_car_policy_type));
        type(root, R.id.et_addpolicy_insuredname, "李四");
        type(root, R.id.et_addpolicy_premium, "3900");
        click(screen, R.id.tv_add_policy_confirm);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addUserPolicyV12Path).body).getAsJsonObject();
        assertEquals("1,3", sent.getAsJsonObject("carMsg").get("carInsType").getAsString());
    }

    /** Fills the personal policy form as the user does; the coverage type only if pickType. */
    static void personalForm(UploadPolicyArkActivity screen, boolean pickType) {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildCount() == 2);
        ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildAt(0).performClick();
        click(screen, R.id.rl_person_product_name);
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("productName", "安心重疾")
                .putExtra("productId", "").putExtra("companyname", "").putExtra("companyid", "")
                .putExtra("policytype", "").putExtra("isOther", true));
        click(screen, R.id.rl_person_company);
        clickRow(popup(), R.id.rv_policy_list, 1, R.id.tvName);
        if (pickType) {
            click(screen, R.id.rl_person_policy_type);
            popup().findViewById(R.id.tv_pop_policytype_3).performClick();
        }
        type(root, R.id.et_person_coverage, "200");
        click(screen, R.id.rl_person_payment);
        popup().findViewById(R.id.tv_pop_payment_5).performClick();
        type(root, R.id.et_person_money, "600");
    }

    @Test
    public void arkScreenAsksForTheCoverageType() {
        UploadPolicyArkActivity screen = openArk();
        personalForm(screen, false);
        click(screen, R.id.tv_add_policy_confirm);
        assertEquals("请选择保障类型", toast());
        waitForAnswers();
        assertTrue(requests(ApiPaths.addUserPolicyPath).isEmpty());
    }

    @Test
    public void arkScreenKeepsABeneficiaryEditedWithoutChange() {
        UploadPolicyArkActivity screen = openArk();
        personalForm(screen, true);
        click(screen, R.id.add_extra_insurance_person);
        beneficiary("王五", "100");
        ViewGroup people = screen.findViewById(R.id.extra_insurance_layout_person);
        people.getChildAt(0).findViewById(R.id.tv_add_people_edit).performClick();
        popup().findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();
        assertEquals(1, people.getChildCount());
        click(screen, R.id.tv_add_policy_confirm);

        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addUserPolicyPath).body).getAsJsonObject();
        assertEquals(1, sent.getAsJsonObject("policyMsg").getAsJsonArray("addbeneficiarys").size());
        assertEquals("王五", sent.getAsJsonObject("policyMsg").getAsJsonArray("addbeneficiarys").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void arkScreenClearsAThirdDigitAfterALeadingZeroInTheShare() {
        UploadPolicyArkActivity screen = openArk();
        aThirdDigitAfterALeadingZeroClearsTheShare(screen);
    }

    @Test
    public void arkScreenKeepsTheShareOfABeneficiaryWhoseEditIsClosed() {
        UploadPolicyArkActivity screen = openArk();
        click(screen, R.id.add_extra_insurance_person);
        beneficiary("王五", "60");
        ViewGroup people = screen.findViewById(R.id.extra_insurance_layout_person);
        people.getChildAt(0).findViewById(R.id.tv_add_people_edit).performClick();
        popup().findViewById(R.id.img_pop_add_shouyiren_close).performClick();
        click(screen, R.id.add_extra_insurance_person);
        beneficiary("赵六", "50");
        assertEquals("同顺位比例总和应≤100%，请修改", toast());
        assertEquals(1, people.getChildCount());
    }
}
