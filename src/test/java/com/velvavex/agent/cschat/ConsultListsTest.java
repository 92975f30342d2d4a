package com.velvavex.agent.cschat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HospitalGuideNurseActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.RegistrationRecordCustomizationDetailActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.fragment.ChatHomeFragment;
import com.velvavex.agent.fragment.ChatUserListFragment;
import com.velvavex.agent.fragment.ChatUserListFragment2;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.fragment.ConsultHomeFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The consult lists no tab hosts (kept from other versions of the consult tab), each in a plain host. */
public class ConsultListsTest extends CsTestBase {

    private static final String CONSULTS = okList("[{\"name\":\"专家挂号·王医生\",\"payTime\":\"05-01 10:00\",\"regType\":1,\"status\":\"服务中\"},"
            + "{\"name\":\"风险顾问\",\"payTime\":\"04-28 09:00\",\"regType\":2,\"status\":\"已完成\"}]");
    private static final String PRODUCTS = ok("{\"appointmentProduct\":[{\"productId\":\"p1\",\"productName\":\"百万医疗\",\"createTime\":\"05-01\"}],"
            + "\"traInsureProduct\":[{\"productId\":\"p2\",\"productName\":\"少儿重疾\",\"createTime\":\"04-30\"}]}");

    private static ChatParamEntity chatParam(Intent intent) {
        return (ChatParamEntity) intent.getSerializableExtra("chatParamEntity");
    }

    /** Taps row i and lets the list's half-second guard pass. */
    private static void tap(ListView list, int i) {
        clickRow(list, i);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @Test
    public void chatHomeShowsTheConsultTabAndKeepsItOnAUserTypeChange() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, okList("[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日\"}]"));
        ChatHomeFragment home = new ChatHomeFragment();
        FragmentActivity host = host(home);
        Fragment shown = home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof ConsultFragment);
        android.widget.ExpandableListView list = host.findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("com.velvavex.agent.BROADCAST_USER_TYPE"));
        waitFor(() -> true);
        assertSame(shown, home.getChildFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void chatHomeLeftBehindIgnoresALaterLogin() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, okList("[]"));
        ChatHomeFragment home = new ChatHomeFragment();
        FragmentActivity host = host(home);
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("com.velvavex.agent.BROADCAST_USER_TYPE"));
        // the removed tab's receiver is gone, so nothing runs on its detached child manager
        waitFor(() -> true);
    }

    @Test
    public void olderConsultHomeShowsFaqOrderAndLatestChat() {
        login();
        answer(ApiPaths.getFrequentlyAskedQuestionPath, okList("[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日\"}]"));
        answer(ApiPaths.getLatestAppRegistrationPath, ok("{\"registrationId\":\"G7\",\"type\":2,\"typeCn\":\"专家挂号\","
                + "\"status\":\"待就诊\",\"orderStatus\":\"已支付\",\"operateTime\":\"05-02 09:30\"}"));
        answer(ApiPaths.getLastMsgForImTitlePath, ok("{\"content\":\"请上传病历\",\"createTime\":\"昨天\",\"msgType\":0,\"userIsRead\":0,\"kfName\":\"李顾问\"}"));
        FragmentActivity host = host(new ConsultHomeFragment());
        ListView list = host.findViewById(R.id.listview);

        waitFor(() -> rows(list).size() == 1 && host.findViewById(R.id.ll_order_new).getVisibility() == View.VISIBLE
                && host.findViewById(R.id.zixun_item).getVisibility() == View.VISIBLE);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("投保后多久生效？"));
        assertEquals("专家挂号 已支付 服务进度：待就诊 05-02 09:30", visibleTexts(host.findViewById(R.id.ll_order_new)));
        assertEquals("李顾问 昨天 请上传病历", visibleTexts(host.findViewById(R.id.zixun_item)));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_new_chat).getVisibility());

        host.findViewById(R.id.ll_order_new).performClick();
        Intent detail = next(host);
        assertEquals(RegistrationRecordCustomizationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G7", detail.getStringExtra("regId"));
        assertEquals(2, detail.getIntExtra("regType", 0));
        host.findViewById(R.id.zixun_item).performClick();
        Intent chat = next(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5, chatParam(chat).getSkipType());
        host.findViewById(R.id.rl_hebao).performClick();
        assertEquals(AppConstants.PRE_UNDERWRITING_URL, ((BrowserParamEntity) next(host).getSerializableExtra("param")).getUrl());
    }

    @Test
    public void olderConsultHomeWithoutOrderOpensTheInsuranceConsultPage() {
        login();
        answer(ApiPaths.getLatestAppRegistrationPath, ok("{}"));
        FragmentActivity host = host(new ConsultHomeFragment());
        waitFor(() -> !requests(ApiPaths.getLatestAppRegistrationPath).isEmpty());
        waitFor(() -> host.findViewById(R.id.ll_fanganhebao).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.rl_dingzhi).performClick();
        Intent page = next(host);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstants.INSURANCE_CONSULT_URL, ((BrowserParamEntity) page.getSerializableExtra("param")).getUrl());
    }

    @Test
    public void userListPagesOpenTheArkChat() {
        login();
        answer(ApiPaths.getChatSessionListPath, CONSULTS);
        answer(ApiPaths.getProductEnterListPath, PRODUCTS);
        answer(ApiPaths.getOffLineMsgPath, ok("\"顾问在线，9:00-21:00\""));
        FragmentActivity host = host(new ChatUserListFragment());
        ViewPager pager = host.findViewById(R.id.vp_consult);
        View page1 = pager.getChildAt(0);
        ListView consults = page1.findViewById(R.id.listview);

        waitFor(() -> rows(consults).size() == 2 && visibleTexts(consults).contains("顾问在线"));
        assertEquals("专家挂号·王医生 05-01 10:00 服务中", rows(consults).get(0));
        assertTrue(visibleTexts(consults), visibleTexts(consults).contains("选择挂号服务\t开启咨询"));
        tap(consults, 1);
        Intent chat = next(host);
        assertEquals(ChatArkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chatParam(chat).getSkipType());
        assertEquals("风险顾问", chatParam(chat).getChatUserConsultListEntity().getName());
        // the header row opens the general chat
        consults.performItemClick(null, 0, 0);
        assertEquals(5, chatParam(next(host)).getSkipType());
        page1.findViewById(R.id.btn_to_chat).performClick();
        assertEquals(HospitalGuideNurseActivity.class.getName(), started(host));

        host.findViewById(R.id.btn_insure_consult).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView products = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> rows(products).size() == 5);
        assertEquals(Arrays.asList("预约投保产品", "百万医疗 05-01", "", "线上购买产品", "少儿重疾 04-30"), rows(products));
        tap(products, 0);
        assertEquals(null, next(host));
        tap(products, 4);
        chat = next(host);
        assertEquals(0, chatParam(chat).getSkipType());
        assertEquals("p2", chatParam(chat).getChatUserConsultListProductEntity().getProductId());
    }

    @Test
    public void userListLoggedOutShowsTheEmptyPageAndAsksToLogIn() {
        FragmentActivity host = host(new ChatUserListFragment());
        View page1 = ((ViewPager) host.findViewById(R.id.vp_consult)).getChildAt(0);
        assertEquals(View.VISIBLE, page1.findViewById(R.id.ll_no_record).getVisibility());
        assertEquals(View.GONE, page1.findViewById(R.id.listview).getVisibility());
        page1.findViewById(R.id.btn_to_chat).performClick();
        assertTrue(started(host).endsWith("LoginActivity"));
        assertTrue(requests(ApiPaths.getChatSessionListPath).isEmpty());
    }

    @Test
    public void olderUserListOpensThePlainChat() {
        login();
        answer(ApiPaths.getRegEnterListPath, CONSULTS);
        FragmentActivity host = host(ChatUserListFragment2.newInstance(ChatUserListFragment2.TYPE_CONSULT_LIST));
        ListView list = host.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("风险顾问 04-28 09:00 已完成", rows(list).get(1));
        tap(list, 0);
        Intent chat = next(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("专家挂号·王医生", chatParam(chat).getChatUserConsultListEntity().getName());
        host.findViewById(R.id.btn_to_chat).performClick();
        assertEquals(3, chatParam(next(host)).getSkipType());
    }

    @Test
    public void olderProductListWithNothingShowsItsEmptyPage() {
        login();
        answer(ApiPaths.getProductEnterListPath, ok("{\"appointmentProduct\":[],\"traInsureProduct\":[]}"));
        FragmentActivity host = host(ChatUserListFragment2.newInstance(ChatUserListFragment2.TYPE_PRODUCT_LIST));
        waitFor(() -> host.findViewById(R.id.ll_no_record2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.listview).getVisibility());
        com.velvavex.agent.session.LoginCache.getInstance().saveToken("");
        host.findViewById(R.id.btn_to_chat).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), started(host));
    }

    /** The older consult home ends a pull whose registration answer fails. */
    @Test
    public void olderConsultHomeEndsAFailedRefresh() {
        login();
        answer(ApiPaths.getLatestAppRegistrationPath, "down", 500);
        FragmentActivity host = host(new ConsultHomeFragment());
        waitFor(() -> !requests(ApiPaths.getLatestAppRegistrationPath).isEmpty());
        waitForAnswers();
        com.velvavex.agent.view.custom.XListView list = host.findViewById(R.id.listview);
        android.widget.TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
        list.autoRefresh();
        assertEquals("正在加载...", hint.getText().toString());
        waitForAnswers();
        waitFor(() -> "下拉刷新".equals(hint.getText().toString()));
    }

    /** A product answer without the appointment group lists the online products. */
    @Test
    public void productListWithOnlyOnlineProducts() {
        login();
        answer(ApiPaths.getChatSessionListPath, okList("[]"));
        answer(ApiPaths.getProductEnterListPath, ok("{\"traInsureProduct\":[{\"productId\":\"p2\",\"productName\":\"少儿重疾\",\"createTime\":\"04-30\"}]}"));
        FragmentActivity host = host(new ChatUserListFragment());
        ViewPager pager = host.findViewById(R.id.vp_consult);
        host.findViewById(R.id.btn_insure_consult).performClick();
        ListView products = pager.getChildAt(1).findViewById(R.id.listview);
        waitFor(() -> rows(products).size() == 2);
        assertEquals(Arrays.asList("线上购买产品", "少儿重疾 04-30"), rows(products));
    }
}
