package com.velvavex.agent.order;

import android.app.Activity;
import android.content.Intent;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.*;
import com.velvavex.agent.entity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public class SmokeTmpTest extends ServerTestBase {

    static StringBuilder out = new StringBuilder();

    static void tryOpen(String name, Consumer<Activity> start) {
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            start.accept(caller);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            out.append("OK ").append(name).append('\n');
        } catch (Throwable t) {
            out.append("FAIL ").append(name).append(": ").append(t).append('\n');
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.velvavex")) { out.append("    at ").append(e).append('\n'); }
            }
            Throwable c = t.getCause();
            while (c != null) { out.append("  cause ").append(c).append('\n');
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.velvavex")) out.append("    at ").append(e).append('\n');
                c = c.getCause(); }
        }
    }

    static InsuranceOrderEntity order() {
        InsuranceOrderEntity o = new InsuranceOrderEntity();
        o.setInsnailOrderId("100");
        return o;
    }

    @Test
    public void smoke() {
        tryOpen("MyOrdersNew", c -> MyOrdersNewActivity.start9(c, "ALL"));
        tryOpen("MyOrders", c -> MyOrdersActivity.start(c, "0"));
        tryOpen("MyOrdersOld", c -> MyOrdersOldActivity.launch(c));
        tryOpen("MyWallet", c -> MyWalletActivity.start(c));
        tryOpen("MyCardVoucher", c -> MyCardVoucherActivity.start(c));
        tryOpen("CardVoucherSelection", c -> c.startActivity(new Intent(c, CardVoucherSelectionActivity.class).putExtra("productId", "P1")));
        tryOpen("OrderActivity", c -> OrderActivity.start(c, order()));
        tryOpen("OrderFinish", c -> OrderFinishActivity.start(c, order()));
        tryOpen("OrderLose", c -> OrderLoseActivity.start(c, order()));
        tryOpen("OrderDetail", c -> OrderDetailActivity.start(c, order()));
        tryOpen("OrderDetailById", c -> OrderDetailActivity.startByOrderId(c, "100"));
        tryOpen("OrderDetail1", c -> OrderDetailActivity1.startByOrderId(c, "100"));
        tryOpen("OrderDetailArk", c -> OrderDetailArkActivity.start(c, order()));
        tryOpen("OrderDetailArkNew", c -> OrderDetailArkNewActivity.launch(c, order()));
        tryOpen("PaymentSelection", c -> PaymentSelectionActivity.startFromOrder(c, order()));
        tryOpen("ActivateInfoInput", c -> ActivateInfoInputActivity.launch(c, order()));
        tryOpen("ActivateInfoInputConfig", c -> ActivateInfoInputConfigActivity.launch(c, order()));
        tryOpen("AutonymBankCard", c -> AutonymBankCardActivity.start(c));
        tryOpen("AutonymBankCard1", c -> AutonymBankCardActivity1.start(c, 0));
        tryOpen("AutonymBankCardSuccess", c -> AutonymBankCardSuccessActivity.start(c));
        tryOpen("BankCard", c -> BankCardActivity.start(c, new WalletEntity()));
        tryOpen("BankCardList", c -> BankCardListActivity.start(c, new WalletEntity()));
        tryOpen("BankCardAdd", c -> c.startActivity(new Intent(c, BankCardAddActivity.class)));
        tryOpen("CollectFeeCourseConfirm", c -> { CollectFeeCourseEntity e = new CollectFeeCourseEntity(); e.setWechatClassId(5); CollectFeeCourseConfirmOrderActivity.start(c, e); });
        tryOpen("CollectFeeCourseSuccess", c -> CollectFeeCoursePaySuccessActivity.start(c, new CollectFeeCourseEntity()));
        tryOpen("SnailShell", c -> SnailShellConvertActivity.start(c, 10f));
        tryOpen("TradeDetail", c -> TradeDetailActivity.openWithId(c, "T1", 1));
        tryOpen("Withdraw", c -> WithdrawActivity.start(c, new WalletEntity(), new PayeeEntity()));
        tryOpen("OrderConfirm", c -> OrderConfirmActivity.start(c, order()));
        for (int t : new int[] {0, 1, 3}) {
            final int type = t;
            tryOpen("OnlineOrder" + t, c -> { ExplosionEntity e = new ExplosionEntity(); e.setProductType(type); c.startActivity(new Intent(c, OnlineOrderActivity.class).putExtra("explosion", e)); });
        }
        System.out.println("SMOKE\n" + out);
    }
}
