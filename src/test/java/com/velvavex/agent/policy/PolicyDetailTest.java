package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.PolicyServiceApplyActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The policy detail page and its three fragments: plain policy, recognised picture, car policy. */
public class PolicyDetailTest extends PolicyTestBase {

    static final String POLICY = "{\"policyId\":\"88\",\"name\":\"安心终身寿险\",\"majorProductName\":\"安心终身寿险\",\"companyName\":\"平和人寿\","
            + "\"status\":6,\"statusCn\":\"保障中\",\"serialNo\":\"SN-0088\",\"effectiveDate\":\"2022-05-01\",\"expireDate\":\"终身\","
            + "\"payWay\":\"年交\",\"isRenewalOrNot\":\"1\",\"remark\":\"首年保费已缴\"}";

    @Test
    public void aPushedPolicyShowsItsHolderInsuredAndBeneficiaries() {
        login();
        answer(ApiPaths.getPolicyPath, ok(POLICY));
        answer(ApiPaths.addIns2Path, "{\"status\":1,\"list\":[{\"name\":\"安心终身寿险\",\"crncyStr\":\"人民币\",\"payAmount\":3600,\"amount\":500000},"
                + "{\"name\":\"附加意外险\",\"crncyStr\":\"人民币\",\"payAmount\":200,\"amount\":100000,\"payModeStr\":\"年交\"}]}");
        answer(ApiPaths.getPolicyInsinfoPath, ok("{\"holder\":{\"name\":\"王五\",\"cardTypeCn\":\"身份证\",\"identityCard\":\"110101198001011234\",\"phone\":\"13700000000\",\"genderStr\":\"男\"},"
                + "\"insureds\":[{\"name\":\"王小五\",\"gender\":1,\"cardType\":1,\"identityCard\":\"110101201001011234\",\"relationship\":3}],"
                + "\"beneficiaries\":[{\"name\":\"王五\",\"relationshipStr\":\"父亲\",\"identityCard\":\"110101198001011234\",\"benefit\":\"100\"}]}"));
        // as the push service opens it
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":-1}"));
        PolicyDetailActivity activity = openFromPush();
        assertTrue(sent(ApiPaths.getPolicyPath).query.contains("policyId=88"));
        assertEquals("安心终身寿险", text(activity, R.id.tv_product_name));
        assertEquals("保障中", text(activity, R.id.tv_policy_status));
        assertEquals("SN-0088", text(activity, R.id.tv_policy_number));
        assertEquals("首年保费已缴", text(activity, R.id.remark_text));
        assertEquals("王小五", text(activity, R.id.insured_name));
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.extra_insurance_container)).getChildCount() == 1);
        assertEquals("附加意外险", text(activity, R.id.additional_risk_name));
        LinearLayout beneficiaries = activity.findViewById(R.id.beneficiary_container);
        assertEquals("受益人1", text(beneficiaries, R.id.beneficiary_sequence));
        assertEquals("100%", text(beneficiaries, R.id.benefit_ratio));
        sent(ApiPaths.policyRevisitPath);
        // the service entry carries the renewal flag
        activity.findViewById(R.id.apply_compensation).performClick();
        Intent service = next(activity);
        assertEquals(PolicyServiceApplyActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("isRenewalOrNot"));
        assertEquals("（变更、退保、取保单/发票、理赔协助、续保）", text(activity, R.id.to_policy_service_apply));
    }

    /** Opens policy 88 as the push service does and waits for its holder. */
    private static PolicyDetailActivity openFromPush() {
        Intent intent = new Intent(app(), PolicyDetailActivity.class);
        intent.putExtra("policyId", "88");
        intent.putExtra("isPush", true);
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.policy_holder_name) != null
                && "王五".equals(text(activity, R.id.policy_holder_name)));
        return activity;
    }

    @Test
    public void aPolicyWhoseInfoNamesNoBeneficiaryShowsItsPeople() {
        login();
        answer(ApiPaths.getPolicyPath, ok(POLICY));
        answer(ApiPaths.getPolicyInsinfoPath, ok("{\"holder\":{\"name\":\"王五\",\"cardTypeCn\":\"身份证\",\"identityCard\":\"110101198001011234\",\"phone\":\"13700000000\",\"genderStr\":\"男\"},"
                + "\"insureds\":[{\"name\":\"王小五\",\"gender\":1,\"cardType\":1,\"identityCard\":\"110101201001011234\",\"relationship\":3}]}"));
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":-1}"));
        PolicyDetailActivity activity = openFromPush();
        waitForAnswers();
        assertEquals("王小五", text(activity, R.id.insured_name));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.beneficiary_container)).getChildCount());
    }

    @Test
    public void aFailedOrRefusedLoadSaysSo() {
        login();
        answer(ApiPaths.getPolicyPath, "{\"status\":0,\"message\":\"保单不存在\"}");
        Intent intent = launched(a -> PolicyDetailActivity.startWithPolicyId(a, "88"));
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, intent);
        waitFor(() -> shown(activity, R.id.ll_issue_error));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());

        answer(ApiPaths.getPolicyPath, "", 500);
        open(PolicyDetailActivity.class, intent);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUploadedPictureShowsWhatWasRecognisedAndCanBeDeleted() {
        login();
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("66");
        policy.setName("图片保单");
        policy.setStatus(5);
        answer(ApiPaths.getPolicyPath, ok("{\"policyId\":\"66\",\"name\":\"图片保单\",\"status\":5,\"url\":\"http://127.0.0.1/p66.jpg\"}"));
        answer(ApiPaths.getUserPolicyDetailPath, ok("{\"policyId\":\"66\",\"type\":0,\"insuredMsg\":{\"name\":\"赵六\",\"gender\":1,\"birthDay\":\"1985-03-02\",\"relationshipText\":\"本人\"},"
                + "\"policyMsg\":{\"name\":\"康宁重疾险\",\"payAmount\":\"5000\",\"amount\":\"300000\",\"paymentMode\":\"12\",\"paymentTerm\":\"20\",\"guaranteedForLife\":\"1\","
                + "\"effectiveDate\":\"2020-01-01\",\"statusCn\":\"识别成功\",\"content\":\"已识别\"}}"));
        // as the steward's picture list opens it
        Intent intent = launched(a -> PolicyDetailActivity.startWithPolicy(a, policy, 1));
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.insured_name_textview) != null
                && "赵六".equals(text(activity, R.id.insured_name_textview)));
        assertEquals("图片保单", text(activity, R.id.tv_policy_name));
        assertEquals("康宁重疾险", text(activity, R.id.personal_product_name_textview));
        assertEquals("按年交，交20年", text(activity, R.id.pay_way_textview));
        assertEquals("是", text(activity, R.id.guaranteedForLife_textview));
        assertTrue(shown(activity, R.id.see_about_policy));
        activity.findViewById(R.id.see_about_policy).performClick();
        Intent about = next(activity);
        assertEquals(PolicyDetailActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(0, about.getIntExtra("type", -1));
        activity.findViewById(R.id.edit_policy_button).performClick();
        assertEquals(UploadPolicyNewActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_reupload).performClick();
        Intent again = next(activity);
        assertEquals(TakePhotoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("66", ((PolicyEntity) again.getSerializableExtra("entity")).getPolicyId());

        activity.findViewById(R.id.delete_policy_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(sent(ApiPaths.deleteImgPolicyPath).body.contains("policyId=66"));
        waitFor(activity::isFinishing);
        assertEquals("删除成功 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarPolicyShowsTheCarAndItsPolicies() {
        login();
        CarPolicyEntity car = new CarPolicyEntity();
        car.setId("C5");
        answer(ApiPaths.getCarPolicyPath, ok("{\"carMsg\":{\"id\":\"C5\",\"licensePlates\":\"京A12345\",\"typeStrl\":\"小型汽车\",\"vehicleModel\":\"轿车\",\"usedYear\":\"3\",\"VIN\":\"LSV1234567890\",\"engineNo\":\"E998\"},"
                + "\"policies\":[{\"policyId\":\"P1\",\"status\":6,\"statusCn\":\"保障中\",\"companyName\":\"安平财险\",\"effectiveDate\":\"2023-01-01\",\"expireDate\":\"2024-01-01\",\"carInsTypeStr\":\"交强险\"}]}"));
        Intent intent = launched(a -> PolicyDetailActivity.startWithCarPolicy(a, car, 2));
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.license_plates) != null);
        assertTrue(sent(ApiPaths.getCarPolicyPath).query.contains("id=C5"));
        assertEquals("京A12345", text(activity, R.id.license_plates));
        assertEquals("LSV1234567890", text(activity, R.id.vin));
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount()); // the car header and one policy
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("安平财险", text(row, R.id.ins_company));
        assertEquals("交强险", text(row, R.id.contain_insurance));
    }

    @Test
    public void aReusedCarPolicyRowWithoutAPhoneDialsNothing() {
        login();
        CarPolicyEntity car = new CarPolicyEntity();
        car.setId("C5");
        answer(ApiPaths.getCarPolicyPath, ok("{\"carMsg\":{\"id\":\"C5\",\"licensePlates\":\"京A12345\"},"
                + "\"policies\":[{\"policyId\":\"P1\",\"status\":6,\"companyName\":\"安平财险\",\"companyPhone\":\"95500\"},{\"policyId\":\"P2\",\"status\":6}]}"));
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, launched(a -> PolicyDetailActivity.startWithCarPolicy(a, car, 2)));
        waitFor(() -> activity.findViewById(R.id.license_plates) != null);
        ListView list = activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(1, null, list);
        row = list.getAdapter().getView(2, row, list);
        assertEquals("", text(row, R.id.ins_company));
        assertEquals("", text(row, R.id.ins_phone_number));
        row.findViewById(R.id.ins_phone_number).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPolicyOfACarShowsTheCar() {
        login();
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("P1");
        policy.setUserCarId("C5");
        answer(ApiPaths.policyRevisitPath, ok("{\"status\":-1}"));
        answer(ApiPaths.getCarPolicyPath, ok("{\"carMsg\":{\"id\":\"C5\",\"licensePlates\":\"京A12345\"},\"policies\":[{\"policyId\":\"P1\",\"status\":6,\"companyName\":\"安平财险\"}]}"));
        PolicyDetailActivity activity = open(PolicyDetailActivity.class, launched(a -> PolicyDetailActivity.startWithPolicy(a, policy, 0)));
        waitFor(() -> activity.findViewById(R.id.license_plates) != null);
        assertTrue(sent(ApiPaths.getCarPolicyPath).query.contains("id=C5"));
        assertEquals("京A12345", text(activity, R.id.license_plates));
    }

}
