package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The policy steward: the member's policies by insured person and by car, and the uploaded pictures. */
public class PolicyStewardTest extends PolicyTestBase {

    static final String LIST = ok("{\"quantity\":2,"
            + "\"lifes\":[{\"insuredName\":\"吴九\",\"policies\":[{\"policyId\":\"L1\",\"majorProductName\":\"吉祥终身寿\",\"status\":6,\"statusCn\":\"保障中\"},"
            + "{\"policyId\":\"L2\",\"majorProductName\":\"短期意外险\",\"status\":7,\"statusCn\":\"已终止\"}]}],"
            + "\"carPolicy\":[{\"id\":\"C1\",\"licensePlates\":\"沪B55555\",\"policyNum\":\"2\",\"deletable\":1}],"
            + "\"images\":[{\"policyId\":\"I1\",\"name\":\"拍照保单一\",\"status\":3,\"statusCn\":\"人工识别中\"},{\"policyId\":\"I2\",\"name\":\"拍照保单二\",\"status\":5,\"statusCn\":\"识别成功\"}]}");

    static PolicyStewardActivity openSteward() {
        login();
        answer(ApiPaths.listPoliciesPath, LIST);
        // as the Me page opens it
        PolicyStewardActivity activity = open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        waitFor(() -> shown(activity, R.id.ll_steward) && activity.findViewById(R.id.viewPager) != null);
        return activity;
    }

    static ListView page(PolicyStewardActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (ListView) pager.getChildAt(index).findViewById(R.id.listview);
    }

    @Test
    public void showsThePoliciesByInsuredPersonAndOpensOne() {
        PolicyStewardActivity activity = openSteward();
        assertEquals("我的药箱", title(activity));
        assertEquals("(2)", text(activity, R.id.tv_recognized_queue));
        ListView lifes = page(activity, 0);
        View row = lifes.getAdapter().getView(0, null, lifes);
        assertEquals("吴九", text(row, R.id.name));
        assertEquals("2张保单", text(row, R.id.count));
        assertTrue(texts(row).contains("吉祥终身寿"));
        row.findViewById(R.id.product_layout).performClick();
        Intent detail = next(activity);
        assertEquals(PolicyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L1", ((PolicyEntity) detail.getSerializableExtra("policyEntity")).getPolicyId());
    }

    @Test
    public void policiesWithoutPicturesShowWithoutTheQueue() {
        login();
        answer(ApiPaths.listPoliciesPath, ok("{\"quantity\":0,\"lifes\":[{\"insuredName\":\"吴九\",\"policies\":[{\"policyId\":\"L1\",\"majorProductName\":\"吉祥终身寿\",\"status\":6}]}]}"));
        PolicyStewardActivity activity = open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        waitFor(() -> shown(activity, R.id.ll_steward) && activity.findViewById(R.id.viewPager) != null);
        assertFalse(shown(activity, R.id.ll_recognized_queue));
    }

    @Test
    public void editModeDeletesAnEndedPolicy() {
        PolicyStewardActivity activity = openSteward();
        TextView edit = activity.findViewById(R.id.title_right_text_btn);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        ListView lifes = page(activity, 0);
        View row = lifes.getAdapter().getView(0, null, lifes);
        LinearLayoutRows rows = new LinearLayoutRows(row);
        assertEquals(View.INVISIBLE, rows.delete(0).getVisibility());
        assertEquals(View.VISIBLE, rows.delete(1).getVisibility());
        answer(ApiPaths.deletePolicyPath, "{\"status\":1,\"message\":\"删除成功\"}");
        rows.delete(1).performClick();
        assertTrue(sent(ApiPaths.deletePolicyPath).body.contains("policyId=L2"));
        waitFor(() -> lifes.getAdapter().getView(0, null, lifes).findViewById(R.id.count) != null
                && "1张保单".equals(text(lifes.getAdapter().getView(0, null, lifes), R.id.count)));
    }

    @Test
    public void twoQuickDeletesDropBothEndedPolicies() {
        login();
        answer(ApiPaths.listPoliciesPath, ok("{\"quantity\":0,\"lifes\":[{\"insuredName\":\"吴九\",\"policies\":["
                + "{\"policyId\":\"L2\",\"majorProductName\":\"短期意外险\",\"status\":7},"
                + "{\"policyId\":\"L3\",\"majorProductName\":\"旅行险\",\"status\":7},"
                + "{\"policyId\":\"L4\",\"majorProductName\":\"吉祥终身寿\",\"status\":6}]}]}"));
        PolicyStewardActivity activity = open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        waitFor(() -> shown(activity, R.id.ll_steward) && activity.findViewById(R.id.viewPager) != null);
        activity.findViewById(R.id.title_right_text_btn).performClick();
        ListView lifes = page(activity, 0);
        LinearLayoutRows rows = new LinearLayoutRows(lifes.getAdapter().getView(0, null, lifes));
        answer(ApiPaths.deletePolicyPath, "{\"status\":1,\"message\":\"删除成功\"}");
        rows.delete(0).performClick();
        // the first answer is in, not yet handled, when the second delete is tapped
        waitForAnswersQueued();
        rows.delete(1).performClick();
        waitForAnswers();
        View row = lifes.getAdapter().getView(0, null, lifes);
        assertEquals("1张保单", text(row, R.id.count));
        assertEquals(java.util.Arrays.asList("吉祥终身寿"), texts(row.findViewById(R.id.product_name)));
    }

    /** The policy rows under one insured person. */
    static class LinearLayoutRows {
        final android.view.ViewGroup rows;

        LinearLayoutRows(View row) {
            rows = row.findViewById(R.id.insurance_item_layout);
        }

        View delete(int i) {
            return rows.getChildAt(i).findViewById(R.id.iv_delete);
        }
    }

    @Test
    public void theCarTabOpensTheCarsPolicies() {
        PolicyStewardActivity activity = openSteward();
        activity.findViewById(R.id.btn_car_insurance).performClick();
        ListView cars = page(activity, 1);
        View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("沪B55555", text(row, R.id.name));
        assertEquals("2张保单", text(row, R.id.count));
        cars.performItemClick(row, 0, 0);
        Intent detail = next(activity);
        assertEquals(2, detail.getIntExtra("type", -1));
        assertEquals("C1", ((CarPolicyEntity) detail.getSerializableExtra("carPolicyEntity")).getId());
        // the edit button now edits the cars
        activity.findViewById(R.id.title_right_text_btn).performClick();
        View editing = cars.getAdapter().getView(0, null, cars);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.delete_imageview).getVisibility());
        answer(ApiPaths.deleteCarPolicyPath, "{\"status\":1,\"message\":\"已删除\"}");
        editing.findViewById(R.id.delete_imageview).performClick();
        assertTrue(sent(ApiPaths.deleteCarPolicyPath).body.contains("id=C1"));
        waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cars.getAdapter().getCount());
    }

    @Test
    public void theRecognisedQueueListsTheUploadedPictures() {
        PolicyStewardActivity activity = openSteward();
        activity.findViewById(R.id.ll_recognized_queue).performClick();
        assertEquals("已上传图片", title(activity));
        ListView pictures = activity.findViewById(R.id.lv_policy);
        assertTrue(pictures.isShown());
        assertEquals(2, pictures.getAdapter().getCount());
        View row = pictures.getAdapter().getView(0, null, pictures);
        assertEquals("拍照保单一", text(row, R.id.tv_name));
        assertEquals("人工识别中", text(row, R.id.tv_status));
        pictures.performItemClick(row, 0, 0);
        Intent detail = next(activity);
        assertEquals(PolicyStewardActivity.TYPE_IMAGE, detail.getIntExtra("type", -1));
        // back returns to the policies
        activity.onBackPressed();
        assertEquals("我的药箱", title(activity));
        assertTrue(activity.findViewById(R.id.personal_insurance_layout).isShown());
        // add opens the camera screen
        activity.findViewById(R.id.tv_add).performClick();
        assertEquals(TakePhotoActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void signedOutOrFailedShowsTheEmptyStateOrTheMessage() {
        PolicyStewardActivity out = open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        assertTrue(shown(out, R.id.ll_no_data));
        assertTrue(requests(ApiPaths.listPoliciesPath).isEmpty());

        login();
        answer(ApiPaths.listPoliciesPath, ok("{\"quantity\":0,\"lifes\":[],\"images\":[]}"));
        PolicyStewardActivity empty = open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        waitFor(() -> shown(empty, R.id.ll_no_data));

        answer(ApiPaths.listPoliciesPath, "", 500);
        open(PolicyStewardActivity.class, launched(PolicyStewardActivity::start));
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
