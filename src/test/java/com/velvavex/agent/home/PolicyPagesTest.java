package com.velvavex.agent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.fragment.GuaranteeContentFragment;
import com.velvavex.agent.fragment.InsurancePolicyInfoFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The policy's cover and applicant pages. No screen of the tree hosts them, so a plain screen of
 * the app's base class does here.
 */
public class PolicyPagesTest extends ServerTestBase {

    public static class Host extends BaseFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_agent_main);
        }
    }

    static View show(Fragment page) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, page).commitNow();
        return page.getView();
    }

    static PolicyEntity policy(int showType) {
        PolicyEntity policy = new PolicyEntity();
        policy.setPolicyId("P-1");
        policy.setShowType(showType);
        return policy;
    }

    @Test
    public void coverOfMainAndAddedInsurances() {
        answer(ApiPaths.addIns2Path, "{\"status\":1,\"list\":["
                + "{\"name\":\"安心重疾\",\"effectiveDate\":\"2024-01-01 00:00:00\",\"expireDate\":\"2064-01-01 00:00:00\",\"amount\":500000,\"crncyStr\":\"¥\",\"payModeStr\":\"年交\",\"payAmount\":3200},"
                + "{\"name\":\"附加医疗\",\"effectiveDate\":\"2024-01-01\",\"expireDate\":\"2025-01-01\",\"amount\":0,\"crncyStr\":\"¥\",\"payAmount\":300}]}");
        View page = show(GuaranteeContentFragment.newInstance(policy(1)));
        ViewGroup added = page.findViewById(R.id.ll_guarantee_content_container);
        View main = page.findViewById(R.id.ll_guarantee_content_main_item);
        waitFor(() -> text(main, R.id.tv_product_name).equals("安心重疾"));
        assertEquals("2024-01-01 至 2064-01-01", text(main, R.id.tv_guarantee_period));
        assertEquals("年交", text(main, R.id.tv_guarantee_mode));
        assertEquals("policyId=P-1", requests(ApiPaths.addIns2Path).get(0).query);
        View rider = added.getChildAt(added.getChildCount() - 1);
        assertEquals("附加医疗", text(rider, R.id.tv_product_name));
        assertEquals(View.GONE, rider.findViewById(R.id.ll_guarantee_money).getVisibility());

        answer(ApiPaths.addIns2Path, "{\"status\":0}");
        show(GuaranteeContentFragment.newInstance(policy(1)));
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applicantInsuredAndBeneficiaries() {
        answer(ApiPaths.getPolicyInsinfoPath, "{\"status\":1,\"result\":{"
                + "\"holder\":{\"name\":\"张三\",\"identityCard\":\"11010519491231002X\",\"genderStr\":\"男\",\"phone\":\"13800138000\"},"
                + "\"insureds\":[{\"name\":\"张小三#实验小学#三年级\",\"identityCard\":\"110105201501010011\",\"relationship\":3,\"gender\":1}],"
                + "\"beneficiaries\":[{\"name\":\"李四\",\"benefit\":\"100\",\"identityCard\":\"110105195001010015\"}]}}");
        View page = show(InsurancePolicyInfoFragment.newInstance(policy(1)));
        waitFor(() -> page.findViewById(R.id.tv_policy_holder_name) != null);
        assertEquals("姓名：张三", text(page, R.id.tv_policy_holder_name));
        assertEquals("电话：13800138000", text(page, R.id.tv_policy_holder_phone));
        assertEquals("姓名：张小三", text(page, R.id.tv_insured_name));
        assertEquals("学校：实验小学", text(page, R.id.tv_insured_school));
        assertEquals("班级：三年级", text(page, R.id.tv_insured_class));
        ViewGroup beneficiaries = page.findViewById(R.id.ll_beneficiary_container);
        assertTrue(((TextView) beneficiaries.getChildAt(beneficiaries.getChildCount() - 1)).getText().toString().contains("收益比例:100%"));

        // Answers typed on a non-standard product's form, paired question by answer.
        PolicyEntity form = policy(2);
        form.setBuyQues("1###职业#A#2###年收入");
        form.setBuyAnswer("教师#B#20万");
        View answers = show(InsurancePolicyInfoFragment.newInstance(form));
        ViewGroup list = answers.findViewById(R.id.ll_configurable_answer_container);
        assertEquals("职业：教师", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("年收入：20万", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void pictureQuestionWithoutItsAnswer() {
        PolicyEntity form = policy(2);
        form.setBuyQues("1###职业#A#pic###照片");
        form.setBuyAnswer("教师");
        View answers = show(InsurancePolicyInfoFragment.newInstance(form));
        ViewGroup list = answers.findViewById(R.id.ll_configurable_answer_container);
        assertEquals("职业：教师", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void applicantPageLeftBeforeItsAnswer() {
        answer(ApiPaths.getPolicyInsinfoPath, "{\"status\":1,\"result\":{\"holder\":{\"name\":\"张三\"},\"insureds\":[],\"beneficiaries\":[]}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment page = InsurancePolicyInfoFragment.newInstance(policy(1));
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitFor(() -> !requests(ApiPaths.getPolicyInsinfoPath).isEmpty());
        waitForAnswers();
        assertTrue(page.getActivity() == null);
    }

    @Test
    public void loadingShownAndDismissedFromAWorkerDoesNotStayUp() throws Exception {
        answer(ApiPaths.addIns2Path, "{\"status\":0}");
        GuaranteeContentFragment page = GuaranteeContentFragment.newInstance(policy(1));
        show(page);
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Thread worker = new Thread(() -> {
            page.showLoading();
            page.dismissLoading();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
