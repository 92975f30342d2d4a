package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatAddServiceRemarkActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkXiuActivity;
import com.velvavex.agent.activity.ChatServiceRemarkActivity;
import com.velvavex.agent.activity.ChatServiceRemarkArkActivity;
import com.velvavex.agent.activity.ChatServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatUserInformationArkActivity;
import com.velvavex.agent.entity.GetFollowStatusEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StubServer;

/** Service remarks and follow-up status: the lists, the add and edit screens, and the information page they update. */
public class RemarksTest extends CsTestBase {

    private static final String CS = ApiPaths.imCustomerServicePath + "m_701/";
    private static final String TREE = arkList("[{\"id\":1,\"name\":\"意向\",\"sonNode\":[{\"key\":11,\"name\":\"已报价\"},{\"key\":12,\"name\":\"待体检\"}]},"
            + "{\"id\":2,\"name\":\"放弃跟进\",\"sonNode\":[{\"key\":21,\"name\":\"价格高\"},{\"key\":73,\"name\":\"其他原因\"}]}]");

    private static ChatUserInformationArkActivity information() {
        answer(CS + "remark", ark("{\"remark\":\"预算五千\"}"));
        answer(ApiPaths.listFollowStatusPath, ark("{\"statusName\":\"意向\",\"creator\":\"李顾问\"}"));
        return open(ChatUserInformationArkActivity.class, launched(a -> ChatUserInformationArkActivity.start(a, "m_701")));
    }

    /** The tag row whose label is label, in a WordWrapLayout of tag_list_layout rows. */
    private static CheckBox tag(ViewGroup tags, String label) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (visibleTexts(tags.getChildAt(i)).equals(label)) {
                return tags.getChildAt(i).findViewById(R.id.gou);
            }
        }
        throw new AssertionError(label + " not in " + visibleTexts(tags));
    }

    private static String sentBody(String path) {
        waitFor(() -> !requests(path).isEmpty());
        StubServer.Request r = requests(path).get(0);
        return r.method + " " + r.body;
    }

    @Test
    public void remarkEditedFromTheInformationPageShowsThere() {
        login();
        ChatUserInformationArkActivity info = information();
        waitFor(() -> "预算五千".equals(text(info.findViewById(android.R.id.content), R.id.tv_remark)));
        info.findViewById(R.id.append_remark_layout_new).performClick();
        ChatAddServiceRemarkArkXiuActivity edit = open(ChatAddServiceRemarkArkXiuActivity.class, next(info));
        assertEquals("修改备注", title(edit));
        EditText content = edit.findViewById(R.id.et_add_content);
        assertEquals("预算五千", content.getText().toString());
        assertEquals("4/500", text(edit.findViewById(android.R.id.content), R.id.tv_count_total));

        content.setText("  ");
        edit.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(CS + "remarks").isEmpty());

        answer(CS + "remark", ark("{\"remark\":\"预算一万\"}"));
        content.setText(" 预算一万 ");
        edit.findViewById(R.id.tv_add).performClick();
        String sent = sentBody(CS + "remarks");
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"content\":\"预算一万\""));
        waitFor(edit::isFinishing);
        waitFor(() -> "预算一万".equals(text(info.findViewById(android.R.id.content), R.id.tv_remark)));
    }

    @Test
    public void followStatusUpdatedFromTheInformationPageShowsThere() {
        login();
        answer(ApiPaths.getFollowStatusItemTreePath, TREE);
        answer(ApiPaths.getRemarkTypesPath, arkList("[]"));
        ChatUserInformationArkActivity info = information();
        View page = info.findViewById(android.R.id.content);
        waitFor(() -> "意向".equals(text(page, R.id.tv_genjinjieduan)));
        info.findViewById(R.id.bt_gengjin).performClick();
        Intent intent = next(info);
        assertEquals("意向", ((GetFollowStatusEntity) intent.getSerializableExtra("entity")).getStatusName());
        ChatAddServiceRemarkArkNewActivity edit = open(ChatAddServiceRemarkArkNewActivity.class, intent);
        ViewGroup statuses = edit.findViewById(R.id.wordWrapLayout);
        ViewGroup sons = edit.findViewById(R.id.wordWrapLayout_2);
        waitFor(() -> statuses.getChildCount() == 2 && ((ViewGroup) edit.findViewById(R.id.wordWrapLayout_3)).getChildCount() == 9);
        // the saved status is ticked, its reasons offered
        assertTrue(tag(statuses, "意向").isChecked());
        assertEquals("已报价 待体检", visibleTexts(sons));

        tag(sons, "待体检").performClick();
        ((EditText) edit.findViewById(R.id.et_add_content)).setText("周五回访");
        // (the stand-in answers a path the same for GET and POST: the plain success)
        answer(ApiPaths.listFollowStatusPath, "{\"code\":\"0000\",\"msg\":\"ok\"}");
        long loads = requests(ApiPaths.listFollowStatusPath).size();
        edit.findViewById(R.id.tv_add).performClick();
        waitFor(() -> requests(ApiPaths.listFollowStatusPath).stream().anyMatch(r -> r.method.equals("POST")));
        StubServer.Request post = requests(ApiPaths.listFollowStatusPath).stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertTrue(post.body, post.body.contains("\"currentStatus\":1") && post.body.contains("\"currentSonStatuses\":\"12\"")
                && post.body.contains("\"remark\":\"周五回访\"") && post.body.contains("\"userId\":\"m_701\""));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        // the information page asks for the follow-up status again
        waitFor(() -> requests(ApiPaths.listFollowStatusPath).stream().filter(r -> r.method.equals("GET")).count() > loads);
    }

    @Test
    public void followStatusNeedsItsReasonsAndItem() {
        login();
        answer(ApiPaths.getFollowStatusItemTreePath, TREE);
        answer(ApiPaths.getRemarkTypesPath, arkList("[]"));
        ChatAddServiceRemarkArkNewActivity edit = open(ChatAddServiceRemarkArkNewActivity.class,
                launched(a -> ChatAddServiceRemarkArkNewActivity.start(a, "m_701", new GetFollowStatusEntity())));
        ViewGroup statuses = edit.findViewById(R.id.wordWrapLayout);
        ViewGroup sons = edit.findViewById(R.id.wordWrapLayout_2);
        waitFor(() -> statuses.getChildCount() == 2 && ((ViewGroup) edit.findViewById(R.id.wordWrapLayout_3)).getChildCount() == 9);
        // without a saved status the first is ticked
        assertTrue(tag(statuses, "意向").isChecked());

        // giving up needs a reason; "other" needs it written
        tag(statuses, "放弃跟进").performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_other).getVisibility());
        assertEquals("价格高", visibleTexts(sons));
        edit.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择跟进状态", ShadowToast.getTextOfLatestToast());
        ((CheckBox) edit.findViewById(R.id.gou_other)).setChecked(true);
        edit.findViewById(R.id.tv_add).performClick();
        assertEquals("请描述原因", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_yuan)).setText("已在别处投保");

        // a next follow-up needs its item
        // the next follow-up's box (the tags' boxes share its id)
        ((CheckBox) ((View) edit.findViewById(R.id.tv_date).getParent()).findViewById(R.id.gou)).setChecked(true);
        edit.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择跟进事项", ShadowToast.getTextOfLatestToast());
        tag(edit.findViewById(R.id.wordWrapLayout_3), "讲解方案").performClick();
        String date = text(edit.findViewById(android.R.id.content), R.id.tv_date);
        answer(ApiPaths.listFollowStatusPath, "{\"code\":\"2001\",\"msg\":\"状态已变更\"}");
        edit.findViewById(R.id.tv_add).performClick();
        waitFor(() -> "状态已变更".equals(ShadowToast.getTextOfLatestToast()));
        String body = requests(ApiPaths.listFollowStatusPath).get(0).body;
        assertTrue(body, body.contains("\"currentStatus\":2") && body.contains("\"currentSonStatuses\":\"73\"")
                && body.contains("\"otherReason\":\"已在别处投保\"") && body.contains("\"todoContent\":\"讲解方案\"")
                && body.contains("\"todoDate\":\"" + date + "\""));
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void savedReasonsAreMatchedByWholeKey() {
        login();
        answer(ApiPaths.getFollowStatusItemTreePath, arkList("[{\"id\":1,\"name\":\"意向\",\"sonNode\":[{\"key\":1,\"name\":\"已报价\"},{\"key\":12,\"name\":\"待体检\"}]}]"));
        answer(ApiPaths.getRemarkTypesPath, arkList("[]"));
        GetFollowStatusEntity saved = new com.google.gson.Gson().fromJson("{\"statusName\":\"意向\",\"sonStatusNames\":\"待体检\",\"dictionaryContentOrders\":\"12\"}", GetFollowStatusEntity.class);
        ChatAddServiceRemarkArkNewActivity edit = open(ChatAddServiceRemarkArkNewActivity.class,
                launched(a -> ChatAddServiceRemarkArkNewActivity.start(a, "m_701", saved)));
        ViewGroup sons = edit.findViewById(R.id.wordWrapLayout_2);
        waitFor(() -> sons.getChildCount() == 2);
        assertTrue(tag(sons, "待体检").isChecked());
        assertTrue(!tag(sons, "已报价").isChecked());
    }

    @Test
    public void theOtherReasonStopsAtThirtyCharacters() {
        login();
        answer(ApiPaths.getFollowStatusItemTreePath, TREE);
        answer(ApiPaths.getRemarkTypesPath, arkList("[]"));
        ChatAddServiceRemarkArkNewActivity edit = open(ChatAddServiceRemarkArkNewActivity.class,
                launched(a -> ChatAddServiceRemarkArkNewActivity.start(a, "m_701", new GetFollowStatusEntity())));
        EditText reason = edit.findViewById(R.id.edit_yuan);
        String thirty = "已在别处投保".repeat(5);
        reason.setText(thirty);
        reason.setSelection(30);
        reason.getText().insert(30, "了");
        assertEquals("字数已经超过了限制30！", ShadowToast.getTextOfLatestToast());
        assertEquals(thirty, reason.getText().toString());
        assertEquals(30, reason.getSelectionStart());
    }

    @Test
    public void remarkListsShowEachRemark() {
        login();
        answer(CS + "remarks", arkList("[{\"creator\":\"李顾问\",\"remarkTypeText\":\"意向\",\"createTime\":\"05-01\",\"remark\":\"关注重疾\"},"
                + "{\"creator\":\"陈顾问\",\"remarkTypeText\":\"回访\",\"createTime\":\"05-03\",\"remark\":\"已报价\"}]"));
        ChatServiceRemarkArkNewActivity list = open(ChatServiceRemarkArkNewActivity.class,
                launched(a -> ChatServiceRemarkArkNewActivity.start(a, "m_701")));
        ViewGroup rows = list.findViewById(R.id.ll_new);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("服务备注", title(list));
        assertEquals("李顾问 意向 05-01 关注重疾", visibleTexts(rows.getChildAt(0)));

        ChatServiceRemarkArkActivity older = open(ChatServiceRemarkArkActivity.class,
                launched(a -> ChatServiceRemarkArkActivity.start(a, "m_701")));
        ListView listView = older.findViewById(R.id.listview);
        waitFor(() -> rows(listView).size() == 2);
        String row = rows(listView).get(1);
        assertTrue(row, row.contains("陈顾问") && row.contains("回访") && row.contains("已报价"));

        answer(ApiPaths.getServiceNoteListPath, okList("[{\"createBy\":\"王顾问\",\"updateTime\":\"04-30\",\"content\":\"预算有限\"}]"));
        ChatServiceRemarkActivity plain = open(ChatServiceRemarkActivity.class, launched(a -> ChatServiceRemarkActivity.start(a, "m_701")));
        ListView plainList = plain.findViewById(R.id.listview);
        waitFor(() -> rows(plainList).size() == 1);
        assertTrue(rows(plainList).get(0), rows(plainList).get(0).contains("王顾问") && rows(plainList).get(0).contains("预算有限"));
        assertTrue(requests(ApiPaths.getServiceNoteListPath).get(0).query.contains("userId=m_701"));
    }

    @Test
    public void addingARemarkNeedsTextAndOnArkAType() {
        login();
        ChatAddServiceRemarkActivity plain = open(ChatAddServiceRemarkActivity.class, launched(a -> ChatAddServiceRemarkActivity.start(a, "m_701")));
        bar(plain, R.id.title_right_text_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) plain.findViewById(R.id.et_add_content)).setText("关注重疾");
        assertEquals("4/500", text(plain.findViewById(android.R.id.content), R.id.tv_count_total));
        bar(plain, R.id.title_right_text_btn).performClick();
        waitFor(plain::isFinishing);
        assertEquals("添加服务备注成功", ShadowToast.getTextOfLatestToast());
        String body = requests(ApiPaths.addOrEditServiceNotePath).get(0).body;
        assertTrue(body, body.contains("content=%E5%85%B3%E6%B3%A8%E9%87%8D%E7%96%BE") && body.contains("userId=m_701"));

        answer(ApiPaths.getRemarkTypesPath, arkList("[{\"typeId\":3,\"typeName\":\"意向\"},{\"typeId\":4,\"typeName\":\"回访\"}]"));
        ChatAddServiceRemarkArkActivity ark = open(ChatAddServiceRemarkArkActivity.class, launched(a -> ChatAddServiceRemarkArkActivity.start(a, "m_701")));
        ViewGroup types = ark.findViewById(R.id.wordWrapLayout);
        waitFor(() -> types.getChildCount() == 2);
        ((EditText) ark.findViewById(R.id.et_add_content)).setText("已报价");
        bar(ark, R.id.title_right_text_btn).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        tag(types, "回访").performClick();
        assertTrue(tag(types, "回访").isChecked() && !tag(types, "意向").isChecked());
        bar(ark, R.id.title_right_text_btn).performClick();
        waitFor(ark::isFinishing);
        assertEquals(Arrays.asList(true, true), Arrays.asList(requests(CS + "remarks").get(0).body.contains("\"typeId\":4"),
                requests(CS + "remarks").get(0).body.contains("\"content\":\"已报价\"")));
    }
}
