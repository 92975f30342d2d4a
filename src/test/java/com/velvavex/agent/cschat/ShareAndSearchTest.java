package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.activity.ShareToChatListActivity;
import com.velvavex.agent.activity.ShareToChatListArkActivity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a product or article into a customer's chat (Ark and plain), and searching the adviser's customers. */
public class ShareAndSearchTest extends CsTestBase {

    private static final String CUSTOMERS = okList("[{\"id\":\"c1\",\"uid\":\"m1\",\"name\":\"孙先生\",\"phone\":\"139\",\"msgType\":0,\"content\":\"在吗\"},"
            + "{\"id\":\"c2\",\"uid\":\"m2\",\"imToken\":\"t2\",\"name\":\"周女士\",\"phone\":\"138\",\"msgType\":3}]");

    private static ProductDetailEntity product() {
        ProductDetailEntity product = new ProductDetailEntity();
        product.setName("少儿重疾险");
        product.setProductId("p_12");
        return product;
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void productIsSharedIntoAnArkSession() {
        login();
        answer(ApiPaths.listCsSessionsPath, arkList("[{\"sessionId\":\"s1\",\"toAccId\":\"cu_1\",\"toNickname\":\"赵先生\",\"lastMsgSummary\":\"你好\"}]"));
        ShareToChatListArkActivity screen = open(ShareToChatListArkActivity.class, launched(a -> ShareToChatListArkActivity.start(a, product())));
        assertEquals("选择客户", title(screen));
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1);
        clickRow(list, 0);
        assertEquals("赵先生", text(dialog(), R.id.name));
        assertEquals("少儿重疾险", text(dialog(), R.id.share_desc));
        dialog().findViewById(R.id.ok_button).performClick();
        Intent chat = next(screen);
        assertEquals(ChatCustomerArkActivity.class.getName(), chat.getComponent().getClassName());
        ChatConsultListArkEntity session = (ChatConsultListArkEntity) chat.getSerializableExtra("ChatConsultListArkEntity");
        assertEquals("s1", session.getSessionId());
        assertEquals("少儿重疾险", session.getChatShareMsgEntity().getTitle());

        screen.findViewById(R.id.ll_search).performClick();
        Intent search = next(screen);
        assertEquals(ChatSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("p_12", ((ProductDetailEntity) search.getSerializableExtra("shareEntity")).getProductId());
    }

    @Test
    public void articleIsSharedIntoAPlainChat() {
        login();
        answer(ApiPaths.getShareMsgUserListPath, CUSTOMERS);
        answer(ApiPaths.getImTokenPath, ok("\"tk\""));
        StudyEntity article = new Gson().fromJson("{\"id\":\"a9\",\"title\":\"重疾险怎么选\"}", StudyEntity.class);
        ShareToChatListActivity screen = open(ShareToChatListActivity.class, launched(a -> ShareToChatListActivity.start(a, article)));
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("孙先生 (139) 在吗", rows(list).get(0));
        assertEquals("周女士 (138) 【文件】", rows(list).get(1));

        clickRow(list, 0);
        assertEquals("重疾险怎么选", text(dialog(), R.id.share_desc));
        dialog().findViewById(R.id.ok_button).performClick();
        // no IM account yet: its token is asked for first
        waitFor(() -> requests(ApiPaths.getImTokenPath).size() == 1);
        assertTrue(requests(ApiPaths.getImTokenPath).get(0).query.contains("userId=m1"));
        // the chat opens when the token's answer is handled
        waitForAnswers();
        Intent chat = next(screen);
        assertEquals(ChatCustomerActivity.class.getName(), chat.getComponent().getClassName());
        ChatConsultListEntity customer = (ChatConsultListEntity) chat.getSerializableExtra("ChatConsultListEntity");
        assertEquals("c1", customer.getId());
        assertNotNull(customer.getChatShareMsgEntity());
    }

    @Test
    public void searchFindsCustomersOfEachList() {
        login();
        ChatSearchActivity screen = open(ChatSearchActivity.class, launched(a -> ChatSearchActivity.start(a, null, 1)));
        EditText key = screen.findViewById(R.id.et_key_word);
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.getWaitReplyListPath, okList("[]"));
        key.setText("赵");
        screen.findViewById(R.id.tv_search).performClick();
        waitFor(() -> screen.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_data).getVisibility());
        assertTrue(requests(ApiPaths.getWaitReplyListPath).get(0).query.contains("key=%E8%B5%B5"));

        answer(ApiPaths.getWaitReplyListPath, CUSTOMERS);
        key.setText("先生");
        screen.findViewById(R.id.tv_search).performClick();
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        clickRow(list, 1);
        Intent chat = next(screen);
        assertEquals("c2", ((ChatConsultListEntity) chat.getSerializableExtra("ChatConsultListEntity")).getId());
        assertFalse(chat.getBooleanExtra("isToAccess", true));

        // waiting customers are accepted after a confirmation
        answer(ApiPaths.getWaitAccessListPath, ok("{\"list\":[{\"id\":\"w1\",\"uid\":\"m3\",\"name\":\"吴先生\",\"phone\":\"137\"}]}"));
        ChatSearchActivity waiting = open(ChatSearchActivity.class, launched(a -> ChatSearchActivity.start(a, null, 2)));
        ((EditText) waiting.findViewById(R.id.et_key_word)).setText("吴");
        waiting.findViewById(R.id.tv_search).performClick();
        ListView waitList = waiting.findViewById(R.id.listview);
        waitFor(() -> rows(waitList).size() == 1);
        clickRow(waitList, 0);
        assertEquals("确定接入该客户？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_textview)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
        assertTrue(next(waiting).getBooleanExtra("isToAccess", false));

        // transferred sessions open as such
        answer(ApiPaths.getTranUserListPath, okList("[{\"id\":\"h1\",\"uid\":\"m4\",\"name\":\"郑女士\",\"phone\":\"136\",\"customName\":\"小王\"}]"));
        ChatSearchActivity moved = open(ChatSearchActivity.class, launched(a -> ChatSearchActivity.start(a, null, 3)));
        ((EditText) moved.findViewById(R.id.et_key_word)).setText("郑");
        moved.findViewById(R.id.tv_search).performClick();
        ListView movedList = moved.findViewById(R.id.listview);
        waitFor(() -> rows(movedList).size() == 1);
        assertEquals("郑女士 (136) 正在接待客服：小王", rows(movedList).get(0));
        clickRow(movedList, 0);
        assertTrue(next(moved).getBooleanExtra("isChange", false));
    }

    @Test
    public void aWaitingSearchWithNoListShowsNoData() {
        login();
        answer(ApiPaths.getWaitAccessListPath, ok("{}"));
        ChatSearchActivity waiting = open(ChatSearchActivity.class, launched(a -> ChatSearchActivity.start(a, null, 2)));
        ((EditText) waiting.findViewById(R.id.et_key_word)).setText("吴");
        waiting.findViewById(R.id.tv_search).performClick();
        waitFor(() -> waiting.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void searchResultTakesTheShare() {
        login();
        answer(ApiPaths.getWaitReplyListPath, CUSTOMERS);
        answer(ApiPaths.createUserAccIdPath, "{\"status\":0,\"message\":\"该用户已注销\"}");
        ChatSearchActivity screen = open(ChatSearchActivity.class, launched(a -> ChatSearchActivity.start(a, product(), 1)));
        ((EditText) screen.findViewById(R.id.et_key_word)).setText("孙");
        screen.findViewById(R.id.tv_search).performClick();
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        clickRow(list, 0);
        assertEquals("孙先生", text(dialog(), R.id.name));
        assertEquals("少儿重疾险", text(dialog(), R.id.share_desc));
        dialog().findViewById(R.id.ok_button).performClick();
        // the server refuses an IM account: its message shows and no chat opens
        waitFor(() -> "该用户已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, next(screen));
    }
}
