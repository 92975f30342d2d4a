package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.activity.ChatSettingActivity;
import com.velvavex.agent.activity.CustomerSettingArkActivity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.fragment.ChatCustomerFragment;
import com.velvavex.agent.fragment.ChatCustomerServiceFragment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StubServer;

/** The adviser's customer lists (Ark and the older plain one), each in a plain host (the consult tab holds them for advisers). */
public class CustomerServiceListsTest extends CsTestBase {

    private static final String SESSIONS = arkList("[{\"sessionId\":\"s1\",\"toAccId\":\"cu_1\",\"toNickname\":\"赵先生\",\"toUserPhone\":\"13900000001\","
            + "\"lastMsgSummary\":\"保费多少\",\"unreadMsgCount\":3,\"userEntranceName\":\"产品详情\",\"top\":0},"
            + "{\"sessionId\":\"s2\",\"toAccId\":\"cu_2\",\"toNickname\":\"钱女士\",\"lastMsgSummary\":\"好的\",\"top\":1}]");

    private static void adviser() {
        login();
        AppPreferences.getInstance().setCustomerService(true);
        AppPreferences.getInstance().setUseArk(true);
    }

    @Test
    public void arkSessionsShowOpenAndPin() {
        adviser();
        answer(ApiPaths.initCustomerServiceImDataPath, ark("{\"accId\":\"cs_1\",\"onlineStatus\":0}"));
        answer(ApiPaths.listCsSessionsPath, SESSIONS);
        FragmentActivity host = host(new ChatCustomerFragment());
        ListView list = host.findViewById(R.id.listView);

        waitFor(() -> rows(list).size() == 2 && "下线".equals(text(host.findViewById(android.R.id.content), R.id.tv_customer_status)));
        assertEquals("赵先生 (13900000001) 保费多少 3 产品详情 置顶", rows(list).get(0));
        assertEquals("钱女士 () 好的 取消置顶", rows(list).get(1));
        assertTrue(requests(ApiPaths.listCsSessionsPath).get(0).query.contains("limit=30"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
        Intent chat = next(host);
        assertEquals(ChatCustomerArkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", ((ChatConsultListArkEntity) chat.getSerializableExtra("ChatConsultListArkEntity")).getSessionId());
        assertTrue(chat.getBooleanExtra("isToAccess", false));
        assertEquals("cu_1", AppPreferences.getInstance().getToAccId());

        // pin the first, unpin the second (a DELETE on the same path)
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> requests(ApiPaths.listCustomerServiceSessionsPath + "s1/top").size() == 1);
        assertEquals("POST", requests(ApiPaths.listCustomerServiceSessionsPath + "s1/top").get(0).method);
        waitFor(() -> requests(ApiPaths.listCsSessionsPath).size() >= 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> requests(ApiPaths.listCustomerServiceSessionsPath + "s2/top").size() == 1);
        StubServer.Request unpin = requests(ApiPaths.listCustomerServiceSessionsPath + "s2/top").get(0);
        assertEquals("DELETE", unpin.method);
        assertEquals("token-u88", unpin.header("token"));
        waitFor(() -> requests(ApiPaths.listCsSessionsPath).size() >= 3);

        // search by name with the keyboard's search key
        EditText search = host.findViewById(R.id.tv_shu);
        search.setText("赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> requests(ApiPaths.listCsSessionsPath).stream().anyMatch(r -> r.query.contains("keyword=%E8%B5%B5")));
    }

    @Test
    public void arkStatusPopupSetsTheAdvisersStatus() {
        adviser();
        answer(ApiPaths.initCustomerServiceImDataPath, ark("{\"accId\":\"cs_1\",\"onlineStatus\":2}"));
        FragmentActivity host = host(new ChatCustomerFragment());
        TextView status = host.findViewById(R.id.tv_customer_status);
        waitFor(() -> "离开".equals(status.getText().toString()));

        status.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CheckBox online = popup.getContentView().findViewById(R.id.gou);
        assertTrue(((CheckBox) popup.getContentView().findViewById(R.id.gou_two)).isChecked());
        online.setChecked(true);
        assertFalse(popup.isShowing());
        assertEquals("在线", status.getText().toString());
        waitFor(() -> requests(ApiPaths.getImUsersPath2 + "cs_1").size() == 1);
        StubServer.Request put = requests(ApiPaths.getImUsersPath2 + "cs_1").get(0);
        assertEquals("PUT", put.method);
        assertTrue(put.body, put.body.contains("\"onlineStatus\":1"));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        host.findViewById(R.id.ll_search).performClick();
        Intent search = next(host);
        assertEquals(ChatSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
        host.findViewById(R.id.tv_setting).performClick();
        assertEquals(CustomerSettingArkActivity.class.getName(), started(host));
    }

    @Test
    public void olderListsShowChatsWaitingAndHistory() {
        login();
        AppPreferences.getInstance().setUserType(1);
        answer(ApiPaths.checkOnlinePath, ok("\"1\""));
        answer(ApiPaths.checkIsCustomerPath, ok("\"1\""));
        answer(ApiPaths.getWaitReplyListPath, okList("[{\"id\":\"c1\",\"uid\":\"m1\",\"name\":\"孙先生\",\"phone\":\"139\",\"msgType\":1,"
                + "\"unReadNum\":2,\"userEnter\":\"咨询页\"},{\"id\":\"c2\",\"uid\":\"m2\",\"imToken\":\"t\",\"name\":\"周女士\",\"phone\":\"138\","
                + "\"msgType\":0,\"content\":\"在吗\",\"isTop\":1}]"));
        answer(ApiPaths.loadWaitListAndSizePath, ok("{\"forSysUserNum\":1,\"list\":[{\"id\":\"w1\",\"uid\":\"m3\",\"name\":\"吴先生\",\"phone\":\"137\","
                + "\"msgType\":4}]}"));
        answer(ApiPaths.getChatSessionListWithSizePath, okList("[{\"id\":\"h1\",\"uid\":\"m4\",\"name\":\"郑女士\",\"phone\":\"136\",\"customName\":\"小王\"}]"));
        FragmentActivity host = host(new ChatCustomerServiceFragment());
        ViewPager pager = host.findViewById(R.id.vp_chat);
        ListView chats = pager.getChildAt(0).findViewById(R.id.listview);

        waitFor(() -> rows(chats).size() == 2 && "离开".equals(text(host.findViewById(android.R.id.content), R.id.tv_customer_status)));
        assertEquals(Arrays.asList("孙先生 (139) 【图片】 2 咨询页", "周女士 (138) 在吗"), rows(chats));
        // the on-duty answer comes apart from the lists
        waitFor(() -> host.findViewById(R.id.duty).getVisibility() == View.VISIBLE);
        // one conversation has unread messages: the tab counts it
        waitFor(() -> ((TextView) host.findViewById(R.id.btn_chatting)).getText().toString().contains("聊天(1)"));

        // a chat without an IM account gets one first
        clickRow(chats, 0);
        waitFor(() -> requests(ApiPaths.createUserAccIdPath).size() == 1);
        assertTrue(requests(ApiPaths.createUserAccIdPath).get(0).body.contains("userId=m1"));
        // the chat opens when the account's answer is handled
        waitForAnswers();
        Intent chat = next(host);
        assertEquals(ChatCustomerActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c1", ((ChatConsultListEntity) chat.getSerializableExtra("ChatConsultListEntity")).getId());
        assertFalse(chat.getBooleanExtra("isToAccess", true));

        host.findViewById(R.id.btn_to_access).performClick();
        ListView waiting = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> rows(waiting).size() == 1);
        assertEquals("吴先生 (137) 【转接用户】", rows(waiting).get(0));
        assertTrue(((TextView) host.findViewById(R.id.btn_to_access)).getText().toString().contains("待接入(1)"));
        clickRow(waiting, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定接入该客户？", ((TextView) dialog.findViewById(R.id.msg_textview)).getText().toString());
        dialog.findViewById(R.id.left_textview).performClick();
        chat = next(host);
        assertEquals("w1", ((ChatConsultListEntity) chat.getSerializableExtra("ChatConsultListEntity")).getId());
        assertTrue(chat.getBooleanExtra("isToAccess", false));

        host.findViewById(R.id.btn_through_connection).performClick();
        ListView history = pager.getChildAt(2).findViewById(R.id.listview);
        waitFor(() -> rows(history).size() == 1);
        assertEquals("郑女士 (136) 正在接待客服：小王", rows(history).get(0));
        clickRow(history, 0);
        assertTrue(next(host).getBooleanExtra("isChange", false));

        // status menu: on duty
        host.findViewById(R.id.ll_customer_status).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.online_status_layout).getVisibility());
        host.findViewById(R.id.duty).performClick();
        waitFor(() -> "值班中".equals(text(host.findViewById(android.R.id.content), R.id.tv_customer_status)));
        assertTrue(requests(ApiPaths.onlinePath).get(0).body.contains("status=3"));
        assertEquals(View.GONE, host.findViewById(R.id.online_status_layout).getVisibility());
        host.findViewById(R.id.tv_setting).performClick();
        assertEquals(ChatSettingActivity.class.getName(), started(host));
    }
}
