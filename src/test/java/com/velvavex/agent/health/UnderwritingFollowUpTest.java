package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArtificalDetailActivity;
import com.velvavex.agent.activity.InsuredConfirmedActivity;
import com.velvavex.agent.activity.NotifyInfoActivity;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.ui.extension.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class UnderwritingFollowUpTest extends HealthTestBase {

    @Test
    public void insuredConfirmationShowsTheTermsAndSendsTheChoice() {
        answer(ApiPaths.underwritingConfirmationPath, ok("\"经核保，需加费20%承保\""));
        // As the online order detail opens it for an order under manual underwriting.
        InsuredConfirmedActivity a = open(InsuredConfirmedActivity.class,
                launched(ctx -> InsuredConfirmedActivity.start(ctx, "O1")));
        waitFor(() -> text(a, R.id.content).equals("经核保，需加费20%承保"));
        assertEquals("orderId=O1", sent(ApiPaths.underwritingConfirmationPath).query);

        answer(ApiPaths.userConfirmPath, ok("\"ok\""));
        a.findViewById(R.id.unagree).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_product_pop_cancel).performClick();
        assertFalse(popup.isShowing());
        assertTrue(requests(ApiPaths.userConfirmPath).isEmpty());
        a.findViewById(R.id.agree).performClick();
        assertTrue(sent(ApiPaths.userConfirmPath).body.contains("isAgree=1"));
        waitFor(a::isFinishing);
    }

    @Test
    public void declinedAnswerThatFailsKeepsTheScreenOpen() {
        answer(ApiPaths.underwritingConfirmationPath, ok("\"条款\""));
        InsuredConfirmedActivity a = open(InsuredConfirmedActivity.class,
                launched(ctx -> InsuredConfirmedActivity.start(ctx, "O1")));
        answer(ApiPaths.userConfirmPath, "{\"status\":0,\"message\":\"订单已关闭\"}");
        a.findViewById(R.id.unagree).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        assertTrue(sent(ApiPaths.userConfirmPath).body.contains("isAgree=0"));
        waitFor(() -> true);
        assertFalse(a.isFinishing());
    }

    @Test
    public void manualUnderwritingDetailShowsItsNodes() {
        answer(ApiPaths.personUnderWritePath, ok("[{\"nodeName\":\"提交人工核保\",\"generatorTime\":\"12-01 10:00\",\"opinionDesc\":\"\"},"
                + "{\"nodeName\":\"核保审核中\",\"generatorTime\":\"12-02 09:00\"},{\"nodeName\":\"核保完成\",\"generatorTime\":\"12-03 15:00\"}]"));
        ArtificalDetailActivity a = open(ArtificalDetailActivity.class,
                launched(ctx -> ArtificalDetailActivity.start(ctx, "O1", 1)));
        waitFor(() -> a.findViewById(R.id.iphone_tree_view) != null);
        assertTrue(sent(ApiPaths.personUnderWritePath).query.contains("O1"));
        ExpandableListView tree = a.findViewById(R.id.iphone_tree_view);
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        View group = tree.getExpandableListAdapter().getGroupView(1, false, null, tree);
        assertEquals("核保审核中", text(group, R.id.reg_info_text));
        assertEquals("12-02 09:00", text(group, R.id.tv_time1));
    }

    @Test
    public void typingInARecycledRowAnswersOnlyItsOwnQuestion() {
        CommonlyUsedInfoEntity customer = new CommonlyUsedInfoEntity();
        customer.setGender("1");
        customer.setBirthDay("1990-05-01");
        answer(ApiPaths.listQuestionPath, ok("[{\"key\":\"q2\",\"type\":4,\"question\":\"身高体重\",\"subQues\":[{\"key\":\"q2_1\",\"type\":2,\"question\":\"身高\",\"answer\":\"175\"},"
                + "{\"key\":\"q2_2\",\"type\":2,\"question\":\"体重\",\"answer\":\"70\"}]},"
                + "{\"key\":\"q3\",\"type\":4,\"question\":\"腰围臀围\",\"subQues\":[{\"key\":\"q3_1\",\"type\":2,\"question\":\"腰围\"},"
                + "{\"key\":\"q3_2\",\"type\":2,\"question\":\"臀围\"}]}]"));
        NotifyInfoActivity a = open(NotifyInfoActivity.class, launched(ctx -> NotifyInfoActivity.start(ctx, customer, "O1")));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((EditText) row.findViewById(R.id.et_answer1)).getText().toString());
        ((EditText) row.findViewById(R.id.et_answer1)).setText("80");
        ((EditText) row.findViewById(R.id.et_answer2)).setText("90");
        answer(ApiPaths.saveOrUpdateUserQuestionPath, "{\"status\":1,\"message\":\"保存成功\"}");
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_submit).performClick();
        String body = sent(ApiPaths.saveOrUpdateUserQuestionPath).body;
        assertTrue(body, body.contains("\"q2_1\" : \"175\"") && body.contains("\"q2_2\" : \"70\"")
                && body.contains("\"q3_1\" : \"80\"") && body.contains("\"q3_2\" : \"90\""));
    }

    @Test
    public void notifyInfoLeavesOutWhatDoesNotApplyAndNeedsEveryAnswer() {
        CommonlyUsedInfoEntity customer = new CommonlyUsedInfoEntity();
        customer.setGender("1");
        customer.setBirthDay("1990-05-01");
        answer(ApiPaths.listQuestionPath, ok("[{\"key\":\"q1\",\"type\":1,\"question\":\"是否吸烟？\",\"option\":\"[\\\"是\\\",\\\"否\\\"]\"},"
                + "{\"key\":\"q9_1\",\"type\":1,\"question\":\"是否怀孕？\",\"option\":\"[\\\"是\\\",\\\"否\\\"]\"},"
                + "{\"key\":\"q10_1\",\"type\":1,\"question\":\"是否早产？\",\"option\":\"[\\\"是\\\",\\\"否\\\"]\"},"
                + "{\"key\":\"q2\",\"type\":4,\"question\":\"身高体重\",\"subQues\":[{\"key\":\"q2_1\",\"type\":2,\"question\":\"身高\",\"answer\":\"175\"},"
                + "{\"key\":\"q2_2\",\"type\":2,\"question\":\"体重\",\"answer\":\"70\"}]}]"));
        NotifyInfoActivity a = open(NotifyInfoActivity.class, launched(ctx -> NotifyInfoActivity.start(ctx, customer, "O1")));
        ListView list = a.findViewById(R.id.listview);
        // A man over two: the pregnancy and prematurity questions are left out.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("orderId=O1", sent(ApiPaths.listQuestionPath).query);
        View footer = list.getAdapter().getView(2, null, list);
        footer.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完成基本信息的填写", ShadowToast.getTextOfLatestToast());

        View smoking = list.getAdapter().getView(0, null, list);
        ViewGroup options = smoking.findViewById(R.id.rg_radio_group);
        options.getChildAt(1).performClick();
        answer(ApiPaths.saveOrUpdateUserQuestionPath, "{\"status\":1,\"message\":\"保存成功\"}");
        footer.findViewById(R.id.btn_submit).performClick();
        String body = sent(ApiPaths.saveOrUpdateUserQuestionPath).body;
        assertTrue(body, body.contains("\"id\": \"O1\"") && body.contains("\"q1\" : \"否\"") && body.contains("\"q2_2\" : \"70\"")
                && !body.contains("q9_1"));
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notifyInfoOpenedWithAQuestionListAsksEveryQuestion() {
        answer(ApiPaths.listQuestionPath, ok("[{\"key\":\"q1\",\"type\":1,\"question\":\"是否吸烟？\",\"option\":\"[\\\"是\\\",\\\"否\\\"]\"},"
                + "{\"key\":\"q9_1\",\"type\":1,\"question\":\"是否怀孕？\",\"option\":\"[\\\"是\\\",\\\"否\\\"]\"}]"));
        NotifyInfoActivity a = open(NotifyInfoActivity.class,
                launched(ctx -> NotifyInfoActivity.startWithQuestionList(ctx, new ArrayList<>(), "O1")));
        ListView list = a.findViewById(R.id.listview);
        // No customer came with it, so no question is left out.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("orderId=O1", sent(ApiPaths.listQuestionPath).query);
    }

    @Test
    public void notifyInfoWhoseSaveIsRefusedStaysOpen() {
        answer(ApiPaths.listQuestionPath, ok("[{\"key\":\"q2\",\"type\":4,\"question\":\"身高体重\",\"subQues\":[{\"key\":\"q2_1\",\"type\":2,\"question\":\"身高\",\"answer\":\"175\"},"
                + "{\"key\":\"q2_2\",\"type\":2,\"question\":\"体重\",\"answer\":\"70\"}]}]"));
        NotifyInfoActivity a = open(NotifyInfoActivity.class,
                launched(ctx -> NotifyInfoActivity.startWithQuestionList(ctx, new ArrayList<>(), "O1")));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        answer(ApiPaths.saveOrUpdateUserQuestionPath, "{\"status\":0,\"message\":\"保存失败\"}");
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_submit).performClick();
        sent(ApiPaths.saveOrUpdateUserQuestionPath);
        waitForAnswers();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void notifyInfoThatFailsToLoadTakesTheLoadingDialogDown() {
        CommonlyUsedInfoEntity customer = new CommonlyUsedInfoEntity();
        answer(ApiPaths.listQuestionPath, "", 500);
        NotifyInfoActivity a = open(NotifyInfoActivity.class, launched(ctx -> NotifyInfoActivity.start(ctx, customer, "O1")));
        sent(ApiPaths.listQuestionPath);
        waitForAnswers();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
