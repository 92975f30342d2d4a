package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyAddPersonActivity;
import com.velvavex.agent.activity.PolicyAuthorizeActivity;
import com.velvavex.agent.activity.PolicyAuthorizeFinishActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Adding a family member, and sharing a policy with another account. */
public class PolicyMembersTest extends PolicyTestBase {

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void addAPersonByRelationGenderAndName() {
        login();
        answer(ApiPaths.listUserSimpleInfoPath, ok("[{\"name\":\"郑十\",\"phone\":\"13500000000\",\"gender\":\"1\",\"relationship\":5}]"));
        // as the policy service page opens it
        PolicyAddPersonActivity activity = open(PolicyAddPersonActivity.class, launched(PolicyAddPersonActivity::launch));
        assertEquals("添加成员", title(activity));
        ListView list = activity.findViewById(R.id.lv_add_person);
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        View member = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("父亲", text(member, R.id.tv_item_policy_add_person));
        assertEquals("郑十", text(member, R.id.tv_item_policy_add_person_name));

        // an empty name is refused
        activity.findViewById(R.id.tv_add_person_commit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        // mother, female, named: checked, then added
        activity.findViewById(R.id.rl_add_person3).performClick();
        activity.findViewById(R.id.tv_add_person_woman).performClick();
        ((EditText) activity.findViewById(R.id.et_add_person_name)).setText("钱母");
        answer(ApiPaths.userMemberIsExistPath, ok("0"));
        answer(ApiPaths.addUserMemberPath, "{\"status\":1,\"message\":\"添加成功\",\"result\":[]}");
        activity.findViewById(R.id.tv_add_person_commit).performClick();
        String check = sent(ApiPaths.userMemberIsExistPath).query;
        assertTrue(check, check.contains("relation=6"));
        String add = sent(ApiPaths.addUserMemberPath).body;
        assertTrue(add, add.contains("relation=6") && add.contains("gender=0") && add.contains("flag="));
        waitFor(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addOnARecycledMemberRowChecksThatRowsMember() {
        login();
        answer(ApiPaths.listUserSimpleInfoPath, ok("[{\"name\":\"郑十\",\"phone\":\"13500000000\",\"gender\":\"1\",\"relationship\":5},"
                + "{\"name\":\"钱母\",\"phone\":\"13500000001\",\"gender\":\"0\",\"relationship\":6}]"));
        PolicyAddPersonActivity activity = open(PolicyAddPersonActivity.class, launched(PolicyAddPersonActivity::launch));
        ListView list = activity.findViewById(R.id.lv_add_person);
        int first = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() == first + 2 + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first + 1, list.getAdapter().getView(first, null, list), list);
        assertEquals("钱母", text(row, R.id.tv_item_policy_add_person_name));
        answer(ApiPaths.userMemberIsExistPath, ok("1"));
        row.findViewById(R.id.ll_item_policy_add_person_add).performClick();
        String check = sent(ApiPaths.userMemberIsExistPath).query;
        assertTrue(check, check.contains("relation=6"));
    }

    @Test
    public void anExistingMemberAsksFirstAndARefusalKeepsTheForm() {
        login();
        PolicyAddPersonActivity activity = open(PolicyAddPersonActivity.class, launched(PolicyAddPersonActivity::launch));
        ((EditText) activity.findViewById(R.id.et_add_person_name)).setText("钱母");
        answer(ApiPaths.userMemberIsExistPath, ok("1"));
        activity.findViewById(R.id.tv_add_person_commit).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popup().findViewById(R.id.tv_pop_add_person_add).performClick();
        assertTrue(requests(ApiPaths.addUserMemberPath).isEmpty());

        answer(ApiPaths.userMemberIsExistPath, ok("0"));
        answer(ApiPaths.addUserMemberPath, "{\"status\":0,\"message\":\"成员数量已达上限\"}");
        activity.findViewById(R.id.tv_add_person_commit).performClick();
        waitFor(() -> "成员数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comingBackToAddAMemberLeavesNoSpinner() {
        login();
        ActivityController<PolicyAddPersonActivity> screen = Robolectric.buildActivity(PolicyAddPersonActivity.class,
                launched(PolicyAddPersonActivity::launch)).setup();
        waitForAnswers();
        screen.pause().resume();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertFalse(spinner != null && spinner.isShowing());
    }

    static final String DETAIL = ok("{\"policyId\":\"51\",\"majorProductName\":\"康护重疾险\",\"amount\":150000,\"status\":6,"
            + "\"effectiveDate\":\"2021-06-01\",\"expireDate\":\"2041-06-01\",\"insureInfo\":{\"insureds\":[{\"name\":\"孙小七\"}]}}");

    static PolicyAuthorizeActivity openAuthorize() {
        login();
        answer(ApiPaths.getInsurancePolicyPath2 + "51", DETAIL);
        answer(ApiPaths.getShareUserPolicyPath, ok("[{\"id\":\"M1\",\"name\":\"李父\",\"phone\":\"13711112222\",\"isAuthority\":0}]"));
        answer(ApiPaths.getShareUserPath, ok("[{\"id\":\"S1\",\"name\":\"周舅\",\"phone\":\"13733334444\",\"isAuthority\":1}]"));
        // as the policy detail page opens it
        PolicyAuthorizeActivity activity = open(PolicyAuthorizeActivity.class,
                launched(a -> PolicyAuthorizeActivity.startWithRecType(a, "51", 1, "Y")));
        waitFor(() -> "康护重疾险".equals(text(activity, R.id.tv_product_name)));
        return activity;
    }

    @Test
    public void theCardTheSharedAccountsAndTheMembersShow() {
        PolicyAuthorizeActivity activity = openAuthorize();
        assertEquals("保单授权", title(activity));
        assertEquals("重疾险", text(activity, R.id.tv_type));
        assertEquals("¥150000.0", text(activity, R.id.tv_money));
        assertEquals("2021-06-01至2041-06-01", text(activity, R.id.tv_time));
        assertEquals("孙小七", text(activity, R.id.tv_name));
        LinearLayout shared = activity.findViewById(R.id.ll_list_authorize);
        waitFor(() -> shared.getChildCount() == 1);
        assertEquals("周舅", text(shared, R.id.tv_person_authorize));
        ListView members = activity.findViewById(R.id.lv_policy_authorize);
        waitFor(() -> members.getAdapter().getCount() > members.getHeaderViewsCount() + members.getFooterViewsCount());
        View row = members.getAdapter().getView(members.getHeaderViewsCount(), null, members);
        assertEquals("李父", text(row, R.id.tv_item_policy_authorize_person_name));
        assertTrue(row.findViewById(R.id.ll_item_policy_authorize_person_add).getVisibility() == View.VISIBLE);

        // removing a shared account asks first, then reloads the list
        answer(ApiPaths.deleteShareUserPath, ok("[]"));
        shared.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals("确定要移除周舅吗？", text(popup(), R.id.tv_pop_person_title));
        answer(ApiPaths.getShareUserPath, ok("[]"));
        popup().findViewById(R.id.tv_pop_person_delete).performClick();
        assertTrue(sent(ApiPaths.deleteShareUserPath).body.contains("id=S1"));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shared.getChildCount() == 0);
    }

    @Test
    public void theFormChecksItsFieldsSendsTheCodeAndShares() {
        PolicyAuthorizeActivity activity = openAuthorize();
        activity.findViewById(R.id.check_authorize_tv).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_et)).setText("冯十一");
        activity.findViewById(R.id.check_authorize_tv).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("1390000");
        activity.findViewById(R.id.tv_policy_authorize_head_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900001111");
        answer(ApiPaths.sendAuthCodePath, ok("\"\""));
        activity.findViewById(R.id.tv_policy_authorize_head_code).performClick();
        assertTrue(sent(ApiPaths.sendAuthCodePath).body.contains("phone=13900001111"));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", text(activity, R.id.tv_policy_authorize_head_code));
        activity.findViewById(R.id.check_authorize_tv).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // a wrong code shows the code error
        ((EditText) activity.findViewById(R.id.authcode_et)).setText("123456");
        answer(ApiPaths.shareAuthorizationPath, ok("2"));
        activity.findViewById(R.id.check_authorize_tv).performClick();
        String body = sent(ApiPaths.shareAuthorizationPath).body;
        assertTrue(body, body.contains("\"authCode\":\"123456\"") && body.contains("\"productName\":\"康护重疾险\"") && body.contains("\"policyId\":\"51\""));
        waitFor(() -> shown(activity, R.id.code_false));

        // the right one opens the finish screen with the masked phone, whose button closes the chain
        answer(ApiPaths.shareAuthorizationPath, ok("1"));
        activity.findViewById(R.id.check_authorize_tv).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent finish = next(activity);
        assertEquals(PolicyAuthorizeFinishActivity.class.getName(), finish.getComponent().getClassName());
        PolicyAuthorizeFinishActivity done = open(PolicyAuthorizeFinishActivity.class, finish);
        assertEquals("(139****1111)", text(done, R.id.phone_tv));
        done.findViewById(R.id.finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondTapOnSendRestartsOneCountdown() {
        PolicyAuthorizeActivity activity = openAuthorize();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900001111");
        answer(ApiPaths.sendAuthCodePath, ok("\"\""));
        activity.findViewById(R.id.tv_policy_authorize_head_code).performClick();
        activity.findViewById(R.id.tv_policy_authorize_head_code).performClick();
        waitFor(() -> requests(ApiPaths.sendAuthCodePath).size() == 2);
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", text(activity, R.id.tv_policy_authorize_head_code));
    }

    @Test
    public void aCarPolicySharesAtOnceWithAFirstTimeMember() {
        login();
        answer(ApiPaths.getCarPolicyV2Path, ok("{\"carMsg\":{\"licensePlates\":\"京A12345\"},\"policies\":[{\"policyId\":\"C9\","
                + "\"majorProductName\":\"交强险\",\"amount\":1200,\"status\":6,\"effectiveDate\":\"2021-06-01\",\"expireDate\":\"2022-06-01\"}]}"));
        answer(ApiPaths.getShareUserPolicyPath, ok("[{\"id\":\"M1\",\"name\":\"李父\",\"phone\":\"13711112222\",\"isAuthority\":0}]"));
        PolicyAuthorizeActivity activity = open(PolicyAuthorizeActivity.class,
                launched(a -> PolicyAuthorizeActivity.startWithCarId(a, "51", "CAR1")));
        waitFor(() -> "车牌号码:京A12345".equals(text(activity, R.id.tv_product_name)));
        ListView members = activity.findViewById(R.id.lv_policy_authorize);
        waitFor(() -> members.getAdapter().getCount() > members.getHeaderViewsCount() + members.getFooterViewsCount());
        // a member who has no account yet is shared with at once, from the car policy
        answer(ApiPaths.getShareUserIsFirstPath, ok("1"));
        answer(ApiPaths.shareAuthorizationPath, ok("1"));
        int row = members.getHeaderViewsCount();
        members.performItemClick(members.getAdapter().getView(row, null, members), row, row);
        String body = sent(ApiPaths.shareAuthorizationPath).body;
        assertTrue(body, body.contains("\"policyId\":\"C9\"") && body.contains("\"productName\":\"交强险\""));
    }
}
