package com.velvavex.agent.home;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserGongkaiActivity;
import com.velvavex.agent.activity.IdentityWeixinActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MyOrdersNewActivity;
import com.velvavex.agent.activity.SettingActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.fragment.MeFragment;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The me tab: the account header, wallet and vouchers, badges, VIP level, and its entries. */
public class MeTest extends ServerTestBase {

    static AgentMainActivity meTab() {
        return open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_ME));
    }

    @Test
    public void signedOut() {
        AgentMainActivity main = meTab();
        assertEquals("未登录", text(main, R.id.tv_account_name1));
        assertEquals(" - ", text(main, R.id.tv_card_count));
        main.findViewById(R.id.tv_account_name1).performClick();
        next(main, MsgCodeLoginActivity.class);
        main.findViewById(R.id.ll_order).performClick();
        next(main, MsgCodeLoginActivity.class);
        main.findViewById(R.id.iv_setting).performClick();
        next(main, SettingActivity.class);
        main.findViewById(R.id.ll_identity_weixin).performClick();
        next(main, IdentityWeixinActivity.class);
        main.findViewById(R.id.ll_pilu).performClick();
        assertEquals("公开信息披露", ((BrowserParamEntity) next(main, BrowserGongkaiActivity.class).getSerializableExtra("param")).getTitle());
    }

    @Test
    public void signedIn() {
        SignedIn.user();
        answer(ApiPaths.getBalancePath, "{\"status\":1,\"result\":{\"amount\":12.9}}");
        answer(ApiPaths.listAllCouponsPath, "{\"status\":1,\"result\":{\"availableList\":[{},{},{}]}}");
        answer(ApiPaths.tinyRedPointV2Path, "{\"status\":1,\"result\":{\"messageCenter\":2,\"allOrderTab\":1,\"canceledOrderTab\":0}}");
        answer(ApiPaths.getBaseUserMemberInfoPath, "{\"status\":1,\"result\":{\"returnResult\":{\"levelCode\":\"v0002\"}}}");
        answer(ApiPaths.listOrdersPath, "{\"code\":\"0000\",\"data\":{\"hasPayingOrder\":true,\"hasProcessingOrder\":false}}");
        AgentMainActivity main = meTab();
        assertEquals("张三", text(main, R.id.tv_account_name1));
        waitFor(() -> text(main, R.id.tv_card_count).equals("3") && text(main, R.id.tv_balance).equals("12个")
                && text(main, R.id.vip_class_textview).equals("VIP2"));
        waitFor(() -> main.findViewById(R.id.msg_count).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.tv_count_4).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.tv_count).getVisibility());

        main.findViewById(R.id.tv_account_name1).performClick();
        next(main, AccountInfoActivity.class);
        main.findViewById(R.id.ll_order).performClick();
        next(main, MyOrdersNewActivity.class);
    }

    /** The me tab keeps the user id of its config answer, and 我的订单 asks for that user's orders. */
    @Test
    public void ordersAskForTheUserOfTheConfig() {
        SignedIn.user();
        answer(ApiPaths.getGuardianEntranceStatusPath, ok("{\"userId\":\"u1\",\"withdrawShow\":true}"));
        AgentMainActivity main = meTab();
        sent(ApiPaths.getGuardianEntranceStatusPath);
        waitForAnswers();
        int before = requests(ApiPaths.listOrdersPath).size();
        main.findViewById(R.id.ll_order).performClick();
        open(MyOrdersNewActivity.class, next(main, MyOrdersNewActivity.class));
        waitFor(() -> requests(ApiPaths.listOrdersPath).size() > before);
        String query = sent(ApiPaths.listOrdersPath).query;
        assertTrue(query, query.contains("userId=u1"));
    }

    /** The earlier me page (no tab hosts it now), shown on a plain screen. */
    @Test
    public void earlierMePage() {
        View signedOut = PolicyPagesTest.show(new MeFragment());
        assertEquals("登录/注册", PolicyPagesTest.text(signedOut, R.id.tv_account_name));
        assertEquals("0张", PolicyPagesTest.text(signedOut, R.id.tv_card_count));
        signedOut.findViewById(R.id.iv_account_avatar).performClick();
        next((android.app.Activity) signedOut.getContext(), LoginActivity.class);

        SignedIn.user();
        com.velvavex.agent.entity.LoginInfoEntity info = LoginCache.getInstance().getLoginInfo();
        info.setNickname("张三");
        LoginCache.getInstance().saveLoginInfo(info);
        answer(ApiPaths.getBalancePath, "{\"status\":1,\"result\":{\"amount\":8}}");
        answer(ApiPaths.listPasscardsPath, "{\"status\":1,\"result\":{\"availableList\":[{},{}]}}");
        View signedIn = PolicyPagesTest.show(new MeFragment());
        assertEquals("张三", PolicyPagesTest.text(signedIn, R.id.tv_account_name));
        waitFor(() -> PolicyPagesTest.text(signedIn, R.id.tv_balance).equals("8个") && PolicyPagesTest.text(signedIn, R.id.tv_card_count).equals("2张"));
    }
}
