package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BankCardActivity;
import com.velvavex.agent.activity.BankCardAddActivity;
import com.velvavex.agent.activity.BankCardListActivity;
import com.velvavex.agent.activity.MyWalletActivity;
import com.velvavex.agent.activity.SnailShellConvertActivity;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.activity.WithdrawActivity;
import com.velvavex.agent.entity.PayeeEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.CryptoUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The wallet (snail shells): balance and trades, withdrawal to a bank card, trade detail, shell exchange. */
public class WalletTest extends OrderTestBase {

    static final String WALLET = ok("{\"id\":\"W\",\"amount\":1288.6,\"snailCash\":120,\"snailPoint\":5}");
    static final String CARDS = "{\"status\":1,\"list\":[{\"id\":\"C1\",\"payee\":\"张三\",\"cardNum\":\"6222020000001234\","
            + "\"bankName\":\"工商银行\"}]}";

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void walletShowsBalanceAndTradesThenWithdrawsToABankCard() {
        login();
        answer(ApiPaths.getBalancePath, WALLET);
        answer(ApiPaths.getRealNameAuthStatusPath, ok("\"1\""));
        answer(ApiPaths.getWallet, "{\"status\":1,\"list\":[{\"id\":\"T1\",\"type\":1,\"content\":\"推荐奖励\","
                + "\"tradeTime\":\"2024-05-03 12:00\",\"amountStr\":\"+100\",\"statusCn\":\"已到账\",\"status\":2}]}");
        answer(ApiPaths.listPasscardsPath, CARDS);
        ActivityController<MyWalletActivity> walletPage = controller(launched(MyWalletActivity::start));
        MyWalletActivity wallet = walletPage.get();
        assertEquals("我的蜗牛壳", title(wallet));
        ListView trades = wallet.findViewById(R.id.lv_trades);
        waitFor(() -> trades.getAdapter() != null && trades.getAdapter().getCount() == 2); // header and one trade
        View trade = row(trades, 1);
        assertEquals("推荐奖励", text(trade, R.id.tv_content));
        assertEquals("+100", text(trade, R.id.tv_amount));
        assertEquals("已到账", text(trade, R.id.tv_status));
        waitFor(() -> text(wallet, R.id.tv_balance).equals("1288个") && text(wallet, R.id.tv_message).equals("实名认证审核中"));
        assertTrue(shown(wallet, R.id.ll_real_name));
        assertFalse(shown(wallet, R.id.snail_shell_convert_layout));

        wallet.findViewById(R.id.ll_withdraw).performClick();
        Intent cards = next(wallet);
        assertEquals(120f, ((WalletEntity) cards.getSerializableExtra("walletEntity")).getSnailCash(), 0);
        BankCardActivity cardPage = OrderTestBase.<BankCardActivity>controller(cards).get();
        assertEquals("选择银行卡", title(cardPage));
        ListView payees = cardPage.findViewById(R.id.lv_payees);
        waitFor(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 1);
        View card = row(payees, 0);
        payees.performItemClick(card, 0, 0);

        WithdrawActivity w = OrderTestBase.<WithdrawActivity>controller(next(cardPage)).get();
        assertEquals("申请提现", title(w));
        assertEquals("6222020000001234", text(w, R.id.tv_card_num));
        assertEquals("工商银行", text(w, R.id.tv_bank_name));
        assertEquals("可提现余额:120.0元", text(w, R.id.tv_balance));
        assertTrue(shown(w, R.id.password_layout));
        String[][] refused = {{"", "", "请输入提现金额"}, {".", "", "请输入正确的提现金额"}, {"49", "", "提现金额必须不小于50元"},
                {"121", "", "提现金额已超出可提现范围"}, {"100", "", "请输入登录密码"}};
        for (String[] r : refused) {
            type(w, R.id.et_money, r[0]);
            type(w, R.id.et_password, r[1]);
            w.findViewById(R.id.btn_withdraw).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(requests(ApiPaths.withdrawPath).isEmpty());

        answer(ApiPaths.withdrawPath, "{\"status\":20}");
        type(w, R.id.et_password, "secret1");
        w.findViewById(R.id.btn_withdraw).performClick();
        String body = sent(ApiPaths.withdrawPath).body;
        assertTrue(body, body.contains("\"passcardId\":\"C1\"") && body.contains("\"amount\":\"100\"")
                && body.contains("\"payee\":\"张三\"") && body.contains("\"password\":\"" + CryptoUtil.sha1Hex("secret1") + "\""));
        waitFor(() -> "登录密码输入有误，请重试!".equals(ShadowToast.getTextOfLatestToast()));

        answer(ApiPaths.withdrawPath, ok("\"D9\""));
        w.findViewById(R.id.btn_withdraw).performClick();
        waitFor(w::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cardPage.isFinishing());
        Intent detail = next(w);
        assertEquals("D9", detail.getStringExtra("tradeId"));
        assertEquals(3, detail.getIntExtra("tradeType", 0));

        // the receipt of the withdrawal
        answer(ApiPaths.getWalletDetailPath, ok("{\"id\":\"D9\",\"type\":3,\"status\":1,\"statusCn\":\"处理中\",\"amountStr\":\"-100\","
                + "\"typeStr\":\"提现\",\"tradeTime\":\"2024-05-04 08:00\",\"payee\":\"张三\",\"bankName\":\"工商银行\","
                + "\"cardNum\":\"6222020000001234\",\"content\":\"提现到银行卡\"}"));
        TradeDetailActivity receipt = OrderTestBase.<TradeDetailActivity>controller(detail).get();
        assertEquals("交易详情", title(receipt));
        waitFor(() -> text(receipt, R.id.tv_amount).equals("-100"));
        assertEquals("id=D9", sent(ApiPaths.getWalletDetailPath).query);
        assertEquals("处理中", text(receipt, R.id.tv_status));
        assertEquals("张三", text(receipt, R.id.tv_payee));
        assertEquals("6222020000001234", text(receipt, R.id.tv_card_num));
        assertEquals("提现", text(receipt, R.id.tv_type));

        // the wallet reloads when it shows again after the withdrawal
        int loads = requests(ApiPaths.getBalancePath).size();
        walletPage.pause().resume();
        waitFor(() -> requests(ApiPaths.getBalancePath).size() == loads + 1);
    }
    @Test
    public void verifiedUserExchangesShellsWithinTheRange() {
        login();
        AppPreferences.getInstance().setShow(true);
        answer(ApiPaths.getBalancePath, WALLET);
        answer(ApiPaths.getRealNameAuthStatusPath, ok("\"2\""));
        answer(ApiPaths.getQuickReplyListPath3, ok("{\"type\":1}"));
        MyWalletActivity wallet = open(MyWalletActivity::start);
        waitFor(() -> shown(wallet, R.id.snail_shell_convert_layout) && text(wallet, R.id.tv_balance).equals("1288个"));
        assertFalse(shown(wallet, R.id.ll_real_name));
        wallet.findViewById(R.id.snail_shell_convert_layout).performClick();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(wallet)) != null);
        assertEquals(SnailShellConvertActivity.class.getName(), found[0].getComponent().getClassName());

        SnailShellConvertActivity a = OrderTestBase.<SnailShellConvertActivity>controller(found[0]).get();
        assertEquals("申请兑换", title(a));
        assertEquals("可兑换范围：50 - 1288", text(a, R.id.snail_shell_range));
        assertEquals("13800000000", text(a, R.id.phone_input_text));
        assertEquals("张三", text(a, R.id.name_input_text));
        assertFalse(a.findViewById(R.id.apply_button).isEnabled());
        type(a, R.id.snail_shell_input_text, "1289");
        a.findViewById(R.id.apply_button).performClick();
        assertEquals("兑换数量超出可兑换范围，请修改", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.all_convert).performClick();
        assertEquals("1288", text(a, R.id.snail_shell_input_text));

        // another phone needs its code
        a.findViewById(R.id.edit_phone_button).performClick();
        assertTrue(shown(a, R.id.verification_code_layout));
        type(a, R.id.phone_input_text, "1390000000");
        a.findViewById(R.id.apply_button).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.phone_input_text, "13900000000");
        a.findViewById(R.id.apply_button).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.send_verification_code).performClick();
        assertEquals("phone=13900000000", sent(ApiPaths.sendAuthCodePath).body);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("59秒后重发", text(a, R.id.send_verification_code));
        assertFalse(a.findViewById(R.id.send_verification_code).isEnabled());

        answer(ApiPaths.pointsExchangePath, "{\"status\":0,\"message\":\"验证码错误\"}");
        type(a, R.id.verification_code_input_text, "123456");
        a.findViewById(R.id.apply_button).performClick();
        String body = sent(ApiPaths.pointsExchangePath).body;
        assertTrue(body, body.contains("\"amount\":\"1288\"") && body.contains("\"phone\":\"13900000000\"")
                && body.contains("\"verifyCode\":\"123456\"") && body.contains("\"name\":\"张三\""));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.pointsExchangePath, ok("\"\""));
        a.findViewById(R.id.apply_button).performClick();
        waitFor(a::isFinishing);
        assertEquals("兑换申请已提交，请等待客服与您联系", ShadowToast.getTextOfLatestToast());
    }

    /** The wallet did not load: the exchange says so instead of going on without it. */
    @Test
    public void exchangeWithoutALoadedWallet() {
        login();
        AppPreferences.getInstance().setShow(true);
        answer(ApiPaths.getBalancePath, "{}", 500);
        answer(ApiPaths.getRealNameAuthStatusPath, ok("\"2\""));
        answer(ApiPaths.getQuickReplyListPath3, ok("{\"type\":1}"));
        MyWalletActivity wallet = open(MyWalletActivity::start);
        waitFor(() -> shown(wallet, R.id.snail_shell_convert_layout) && text(wallet, R.id.tv_balance).equals("0个"));
        ShadowToast.reset();
        wallet.findViewById(R.id.snail_shell_convert_layout).performClick();
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        waitForAnswers();
        assertEquals(null, next(wallet));
    }

    @Test
    public void exchangeApplyIsOffWhileItsRequestIsOnItsWay() {
        login();
        answer(ApiPaths.pointsExchangePath, "{\"status\":0,\"message\":\"余额不足\"}");
        SnailShellConvertActivity a = open(c -> SnailShellConvertActivity.start(c, 100f));
        type(a, R.id.snail_shell_input_text, "60");
        a.findViewById(R.id.apply_button).performClick();
        assertFalse(a.findViewById(R.id.apply_button).isEnabled());
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.apply_button).isEnabled());
    }

    @Test
    public void aWithdrawalScreenRestoredAfterTheProcessDiedFinishesOnSuccess() {
        login();
        WalletEntity wallet = new WalletEntity();
        wallet.setSnailCash(120);
        Intent intent = launched(c -> WithdrawActivity.start(c, wallet, new PayeeEntity()));
        // a new process restores the screen from its intent, without the screen that started it
        ReflectionHelpers.setStaticField(WithdrawActivity.class, "sourceActivity", null);
        WithdrawActivity w = OrderTestBase.<WithdrawActivity>controller(intent).get();
        type(w, R.id.et_money, "100");
        type(w, R.id.et_password, "secret1");
        answer(ApiPaths.withdrawPath, ok("\"D9\""));
        w.findViewById(R.id.btn_withdraw).performClick();
        waitFor(w::isFinishing);
        assertEquals("D9", next(w).getStringExtra("tradeId"));
    }

    @Test
    public void walletRefusesASmallWithdrawalAndShowsFailures() {
        login();
        answer(ApiPaths.getBalancePath, ok("{\"amount\":10,\"snailCash\":49.9}"));
        answer(ApiPaths.getRealNameAuthStatusPath, "{\"status\":0}");
        answer(ApiPaths.getWallet, "{\"status\":1,\"list\":[]}");
        MyWalletActivity wallet = open(MyWalletActivity::start);
        waitFor(() -> text(wallet, R.id.tv_message).equals("实名认证信息加载失败") && shown(wallet, R.id.ll_no_data));
        waitFor(() -> text(wallet, R.id.tv_balance).equals("10个"));
        wallet.findViewById(R.id.ll_withdraw).performClick();
        assertEquals("提现金额<50，暂不支持提现", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(wallet));

        answer(ApiPaths.getBalancePath, "{\"status\":1", 500);
        MyWalletActivity broken = open(MyWalletActivity::start);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && text(broken, R.id.tv_balance).equals("0个"));
    }

    @Test
    public void bankCardsAreAddedAndDeleted() {
        login();
        answer(ApiPaths.listPasscardsPath, CARDS);
        BankCardActivity a = open(c -> BankCardActivity.start(c, new WalletEntity()));
        ListView payees = a.findViewById(R.id.lv_payees);
        waitFor(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 1);

        // long press offers deletion
        answer(ApiPaths.deletePasscardPath, ok("\"true\""));
        payees.getOnItemLongClickListener().onItemLongClick(payees, row(payees, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals("id=C1", sent(ApiPaths.deletePasscardPath).body);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.listPasscardsPath).size() >= 2);

        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("添加银行卡", title(a));
        assertEquals("张三", text(a, R.id.tv_payee));
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入您的银行卡号（限储蓄卡）", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_card_num, "6217000000005678");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入银行及支行名称", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_bank_name).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("工商银行", text(a, R.id.tv_bank_name));

        answer(ApiPaths.addPasscardPath, ok("\"2\""));
        a.findViewById(R.id.btn_add).performClick();
        String body = sent(ApiPaths.addPasscardPath).body;
        assertTrue(body, body.contains("cardNum=6217000000005678") && body.contains("payee=%E5%BC%A0%E4%B8%89"));
        waitFor(() -> "此卡已添加，请输入新卡信息".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.addPasscardPath, ok("\"1\""));
        a.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("选择银行卡", title(a));
    }
    @Test
    public void cardTappedAfterAFailedReloadStillOpensTheWithdrawal() {
        login();
        answer(ApiPaths.listPasscardsPath, CARDS);
        BankCardActivity a = open(c -> BankCardActivity.start(c, new WalletEntity()));
        ListView payees = a.findViewById(R.id.lv_payees);
        waitFor(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 1);
        answer(ApiPaths.deletePasscardPath, ok("\"true\""));
        answer(ApiPaths.listPasscardsPath, "", 500);
        payees.getOnItemLongClickListener().onItemLongClick(payees, row(payees, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "加载失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        payees.performItemClick(row(payees, 0), 0, 0);
        assertEquals(WithdrawActivity.class.getName(), nextName(a));
    }
    @Test
    public void olderBankCardListAddsACardOnItsOwnPage() {
        login();
        answer(ApiPaths.listPasscardsPath, CARDS);
        BankCardListActivity list = open(c -> BankCardListActivity.start(c, new WalletEntity()));
        ListView payees = list.findViewById(R.id.lv_payees);
        waitFor(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 1);
        assertEquals("6222020000001234", text(row(payees, 0), R.id.tv_card_num));
        payees.performItemClick(row(payees, 0), 0, 0);
        assertEquals(WithdrawActivity.class.getName(), nextName(list));

        list.getActionBar().getCustomView().findViewById(R.id.title_right_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult();
        BankCardAddActivity page = OrderTestBase.<BankCardAddActivity>controller(add.intent).get();
        assertEquals("添加银行卡", title(page));
        type(page, R.id.et_card_num, "6217000000005678");
        page.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入银行及支行名称", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_bank_name, "建设银行北京分行");
        answer(ApiPaths.addPasscardPath, ok("\"1\""));
        page.findViewById(R.id.btn_add).performClick();
        assertTrue(sent(ApiPaths.addPasscardPath).body.contains("cardNum=6217000000005678"));
        waitFor(page::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
        org.robolectric.Shadows.shadowOf(list).receiveResult(add.intent, android.app.Activity.RESULT_OK, null);
        waitFor(() -> requests(ApiPaths.listPasscardsPath).size() == 2);
    }
    @Test
    public void olderCardListTappedAfterAFailedReloadStillOpensTheWithdrawal() {
        login();
        answer(ApiPaths.listPasscardsPath, CARDS);
        BankCardListActivity list = open(c -> BankCardListActivity.start(c, new WalletEntity()));
        ListView payees = list.findViewById(R.id.lv_payees);
        waitFor(() -> payees.getAdapter() != null && payees.getAdapter().getCount() == 1);
        answer(ApiPaths.deletePasscardPath, ok("\"true\""));
        answer(ApiPaths.listPasscardsPath, "", 500);
        payees.getOnItemLongClickListener().onItemLongClick(payees, row(payees, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "加载失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        payees.performItemClick(row(payees, 0), 0, 0);
        assertEquals(WithdrawActivity.class.getName(), nextName(list));
    }
    @Test
    public void rewardReceiptOpenedFromANoticeShowsItsSourceAndALoadFailure() {
        login();
        answer(ApiPaths.getWalletDetailPath, ok("{\"id\":\"T1\",\"type\":1,\"status\":2,\"statusCn\":\"已到账\",\"amountStr\":\"+100\","
                + "\"typeStr\":\"奖励\",\"target\":\"推荐好友\",\"content\":\"推荐奖励\",\"mchId\":\"M8\",\"message\":\"已存入钱包\"}"));
        Intent notice = new Intent(app(), TradeDetailActivity.class).putExtra("tradeId", "T1").putExtra("tradeType", 1);
        TradeDetailActivity a = OrderTestBase.<TradeDetailActivity>controller(notice).get();
        waitFor(() -> text(a, R.id.tv_target).equals("推荐好友"));
        assertEquals("M8", text(a, R.id.tv_mch_id));
        assertEquals("已存入钱包", text(a, R.id.tv_message));
        assertTrue(shown(a, R.id.tv_message));

        answer(ApiPaths.getWalletDetailPath, "{\"status\":0}");
        OrderTestBase.<TradeDetailActivity>controller(notice).get();
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
