package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatAddShortcutActivity;
import com.velvavex.agent.activity.ChatJoinUpActivity;
import com.velvavex.agent.activity.ChatSettingActivity;
import com.velvavex.agent.activity.ChatShortcutListActivity;
import com.velvavex.agent.activity.CustomerSettingArkActivity;
import com.velvavex.agent.activity.CustomerSettingQuickArkActivity;
import com.velvavex.agent.activity.CustomerSettingQuickEditArkActivity;
import com.velvavex.agent.activity.CustomerSettingZiArkActivity;
import com.velvavex.agent.entity.ChatShortcutEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The adviser's settings: quick and automatic replies (Ark), shortcuts and the greeting (older chat). */
public class SettingsTest extends CsTestBase {

    private static final String SHORTCUTS = okList("[{\"id\":3,\"content\":\"您好\"},{\"id\":7,\"content\":\"请稍等\"},{\"id\":9,\"content\":\"再见\"}]");

    @Test
    public void arkSettingsMenuAndAutomaticReplies() {
        login();
        CustomerSettingArkActivity menu = open(CustomerSettingArkActivity.class, launched(CustomerSettingArkActivity::start));
        assertEquals("设置", title(menu));
        menu.findViewById(R.id.ll_shortcut_write_back).performClick();
        assertEquals(CustomerSettingQuickArkActivity.class.getName(), started(menu));
        menu.findViewById(R.id.ll_join_up_setting).performClick();
        Intent auto = next(menu);
        assertEquals(CustomerSettingZiArkActivity.class.getName(), auto.getComponent().getClassName());

        answer(ApiPaths.listAutoRepliesPath, ark("{\"leaveReplyContent\":\"稍后回复您\",\"offlineReplyContent\":\"明早9点在线\","
                + "\"enabledLeaveReply\":true,\"enabledOfflineReply\":false}"));
        CustomerSettingZiArkActivity screen = open(CustomerSettingZiArkActivity.class, auto);
        EditText leave = screen.findViewById(R.id.et_complaint_content);
        waitFor(() -> "稍后回复您".equals(leave.getText().toString()));
        assertEquals("明早9点在线", ((EditText) screen.findViewById(R.id.et_complaint_content_down)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.gou)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.gou_down)).isChecked());

        ((CheckBox) screen.findViewById(R.id.gou_down)).setChecked(true);
        leave.setText("马上回来");
        answer(ApiPaths.listAutoRepliesPath, "{\"code\":\"0000\",\"msg\":\"ok\"}");
        screen.findViewById(R.id.tv_add).performClick();
        waitFor(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        String body = requests(ApiPaths.listAutoRepliesPath).stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"leaveReplyContent\":\"马上回来\"") && body.contains("\"enabledLeaveReply\":true")
                && body.contains("\"enabledOfflineReply\":true"));
    }

    @Test
    public void arkQuickReplyIsAddedOrChanged() {
        login();
        CustomerSettingQuickArkActivity list = open(CustomerSettingQuickArkActivity.class, launched(CustomerSettingQuickArkActivity::start));
        list.findViewById(R.id.tv_add).performClick();
        CustomerSettingQuickEditArkActivity add = open(CustomerSettingQuickEditArkActivity.class, next(list));
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入快速回复的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_complaint_content)).setText("方案已发您，请查收");
        add.findViewById(R.id.tv_add).performClick();
        waitFor(add::isFinishing);
        assertEquals("POST", requests(ApiPaths.listQuickRepliesPath).get(requests(ApiPaths.listQuickRepliesPath).size() - 1).method);
        assertTrue(requests(ApiPaths.listQuickRepliesPath).stream().anyMatch(r -> r.body.contains("\"msgContent\":\"方案已发您，请查收\"")));

        CustomerSettingQuickEditArkActivity edit = open(CustomerSettingQuickEditArkActivity.class,
                launched(a -> CustomerSettingQuickEditArkActivity.start(a, 1, 12, "请稍等")));
        EditText content = edit.findViewById(R.id.et_complaint_content);
        assertEquals("请稍等", content.getText().toString());
        bar(edit, R.id.title_right_text_btn).performClick();
        assertEquals("", content.getText().toString());
        content.setText("请稍等片刻");
        edit.findViewById(R.id.tv_add).performClick();
        waitFor(edit::isFinishing);
        assertEquals("PUT", requests(ApiPaths.quickRepliesRootPath + "12").get(0).method);
        assertTrue(requests(ApiPaths.quickRepliesRootPath + "12").get(0).body.contains("请稍等片刻"));
    }

    @Test
    public void olderSettingsOpenShortcutsAndGreeting() {
        login();
        ChatSettingActivity menu = open(ChatSettingActivity.class, launched(ChatSettingActivity::start));
        menu.findViewById(R.id.ll_shortcut_write_back).performClick();
        Intent shortcuts = next(menu);
        assertEquals(ChatShortcutListActivity.class.getName(), shortcuts.getComponent().getClassName());
        assertEquals(ChatShortcutListActivity.MODE_MANAGE, shortcuts.getIntExtra("fromWhere", 0));
        menu.findViewById(R.id.ll_join_up_setting).performClick();
        Intent greeting = next(menu);
        assertEquals(ChatJoinUpActivity.class.getName(), greeting.getComponent().getClassName());

        answer(ApiPaths.getAutoReplySetPath, ok("{\"autoReplyContent\":\"您好，我是您的顾问\",\"autoReplyStatus\":1}"));
        ChatJoinUpActivity screen = open(ChatJoinUpActivity.class, greeting);
        EditText text = screen.findViewById(R.id.et_add_content);
        ToggleButton toggle = screen.findViewById(R.id.toggleButton1);
        waitFor(() -> toggle.isChecked());
        assertEquals("您好，我是您的顾问", text.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());

        text.setText(" ");
        screen.findViewById(R.id.btn_setting).performClick();
        assertEquals("问候语不能为空", ShadowToast.getTextOfLatestToast());
        text.setText("您好");
        screen.findViewById(R.id.btn_setting).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests(ApiPaths.setAutoReplyPath).get(0).body.contains("openStatus=1"));
        // switching it off saves at once
        toggle.setChecked(false);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
        waitFor(() -> requests(ApiPaths.setAutoReplyPath).size() == 2);
        assertTrue(requests(ApiPaths.setAutoReplyPath).get(1).body.contains("openStatus=0"));
    }

    @Test
    public void shortcutsAreManaged() {
        login();
        answer(ApiPaths.getQuickReplyListPath, SHORTCUTS);
        ChatShortcutListActivity screen = open(ChatShortcutListActivity.class,
                launched(a -> ChatShortcutListActivity.start(a, ChatShortcutListActivity.MODE_MANAGE)));
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("您好", rows(list).get(0));
        View edit = bar(screen, R.id.title_right_text_btn);
        assertEquals(View.VISIBLE, edit.getVisibility());

        // a tap opens the shortcut to edit
        clickRow(list, 1);
        Intent open = next(screen);
        assertEquals(ChatAddShortcutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, ((ChatShortcutEntity) open.getSerializableExtra("entity")).getId());

        // in edit mode taps select; delete sends the chosen ids
        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_edit).getVisibility());
        screen.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        clickRow(list, 0);
        clickRow(list, 2);
        answer(ApiPaths.getQuickReplyListPath, okList("[{\"id\":7,\"content\":\"请稍等\"}]"));
        screen.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertTrue(requests(ApiPaths.deleteQuickReplyPath).get(0).body.contains("ids=3%2C9"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_edit).getVisibility());

        // with none left the add icon shows
        answer(ApiPaths.getQuickReplyListPath, okList("[]"));
        ChatShortcutListActivity empty = open(ChatShortcutListActivity.class, intent(ChatShortcutListActivity.class).putExtra("fromWhere", 2));
        waitFor(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar(empty, R.id.title_right_btn).getVisibility());
        empty.findViewById(R.id.btn_add).performClick();
        Intent add = next(empty);
        assertNull(add.getSerializableExtra("entity"));
    }

    @Test
    public void shortcutsPickedGoBackToTheChat() {
        login();
        answer(ApiPaths.getQuickReplyListPath, SHORTCUTS);
        ChatShortcutListActivity screen = open(ChatShortcutListActivity.class,
                intent(ChatShortcutListActivity.class).putExtra("fromWhere", ChatShortcutListActivity.MODE_SELECT));
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 3);
        screen.findViewById(R.id.btn_send).performClick();
        assertFalse(screen.isFinishing());
        clickRow(list, 2);
        clickRow(list, 0);
        screen.findViewById(R.id.btn_send).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("您好###再见", shadowOf(screen).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void shortcutIsWrittenOrEdited() {
        login();
        ChatAddShortcutActivity add = open(ChatAddShortcutActivity.class, launched(a -> ChatAddShortcutActivity.start(a, null)));
        assertEquals("新建快捷回复", title(add));
        bar(add, R.id.title_right_text_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_content)).setText("方案已发您");
        answer(ApiPaths.addOrEditQuickReplyPath, "{\"status\":1,\"message\":\"添加成功\"}");
        bar(add, R.id.title_right_text_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String body = requests(ApiPaths.addOrEditQuickReplyPath).get(0).body;
        assertTrue(body, body.startsWith("content=") && !body.contains("id="));

        ChatShortcutEntity shortcut = new com.google.gson.Gson().fromJson("{\"id\":7,\"content\":\"请稍等\"}", ChatShortcutEntity.class);
        ChatAddShortcutActivity edit = open(ChatAddShortcutActivity.class, launched(a -> ChatAddShortcutActivity.start(a, shortcut)));
        assertEquals("编辑", title(edit));
        assertEquals("3/500", text(edit.findViewById(android.R.id.content), R.id.tv_count_total));
        bar(edit, R.id.title_right_text_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Arrays.asList(true), Arrays.asList(requests(ApiPaths.addOrEditQuickReplyPath).get(1).body.contains("id=7")));
    }
}
