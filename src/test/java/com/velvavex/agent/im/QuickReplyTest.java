package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatShortcutListArkActivity;
import com.velvavex.agent.activity.CustomerSettingQuickArkActivity;
import com.velvavex.agent.activity.CustomerSettingQuickEditArkActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The adviser's quick replies: picked from the chat, and kept in the settings. */
public class QuickReplyTest extends ChatTestSupport {

    private static final String REPLIES = "{\"code\":\"0000\",\"list\":[{\"id\":11,\"msgContent\":\"您好\"},"
            + "{\"id\":12,\"msgContent\":\"请问有什么可以帮您\"},{\"id\":13,\"msgContent\":\"请稍等\"}]}";

    @Test
    public void theTickedRepliesGoBackToTheChatJoined() {
        answer(ApiPaths.listQuickRepliesPath, REPLIES);
        ChatShortcutListArkActivity activity = Robolectric.buildActivity(ChatShortcutListArkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatShortcutListArkActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("您好", "请问有什么可以帮您", "请稍等"), rows(list));

        activity.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择快捷回复内容", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(0, null, list).findViewById(R.id.gou).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.gou).performClick();
        activity.findViewById(R.id.tv_add).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("您好###请稍等", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void theSettingsListDeletesAndEditsAReply() {
        answer(ApiPaths.listQuickRepliesPath, REPLIES);
        CustomerSettingQuickArkActivity activity = Robolectric.buildActivity(CustomerSettingQuickArkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerSettingQuickArkActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.lv_quick);
        waitFor(() -> rows(list).size() == 3);

        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerSettingQuickEditArkActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, edit.getIntExtra("id", 0));
        assertEquals("请问有什么可以帮您", edit.getStringExtra("content"));

        answer(ApiPaths.listQuickRepliesPath, "{\"code\":\"0000\",\"list\":[{\"id\":11,\"msgContent\":\"您好\"},{\"id\":13,\"msgContent\":\"请稍等\"}]}");
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("DELETE", requests(ApiPaths.listQuickRepliesPath + "/12").get(0).method);
        assertEquals(Arrays.asList("您好", "请稍等"), rows(list));
    }
}
