/*
 * Runs the repayment screens under Robolectric against the local backend as the seed user
 * 13800000001. setUp picks a loan through SyncHelper, and open() launches RepaymentActivity with
 * that loan and waits until its amounts have loaded. Robolectric records started screens without
 * running them, so each test takes the next started intent and builds that activity itself.
 * tearDown lets open HTTP calls finish before the next test begins.
 */
package com.drarozo.jhy;

import static com.drarozo.jhy.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.drarozo.jhy.activity.MainActivity;
import com.drarozo.jhy.activity.PostponeActivity;
import com.drarozo.jhy.activity.RepaymentActivity;
import com.drarozo.jhy.activity.RepaymentSucceedActivity;
import com.drarozo.jhy.activity.WebViewActivity;
import com.drarozo.jhy.entity.OrderBean;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.lianlianpay.utils.PayOrder;
import com.drarozo.jhy.server.SyncHelper;
import com.pingplusplus.android.PaymentActivity;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    /**
     * The last status-3 entry of the user's loan list; null if the list has none.
     */
    private OrderItem.BodyBean.ListBean loan;

    @Before
    public void setUp() throws Exception {
        // startBackend restores the seed data on every call, so a delay order added by one test is
        // gone in the next.
        TestSupport.startBackend();
        TestSupport.login("13800000001");
        // The loop has no break, so a later status-3 entry replaces an earlier one.
        for (OrderItem.BodyBean.ListBean l : ((OrderItem) call(h -> SyncHelper.getLoanOrderList(h))).getBody().getList())
            if (l.getStatus() == 3) loan = l;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Turns a request that answers by posting a Message into a blocking call that returns msg.obj.
     * Any message counts, whatever its what, so a failure answer's object is returned too. An
     * answer whose obj is null never ends the wait, and waitFor fails after its 10 s limit.
     */
    private static Object call(Consumer<Handler> request) throws Exception {
        final Object[] got = new Object[1];
        // Bound to the main looper, so handleMessage runs only while waitFor idles that looper on
        // this thread.
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.obj;
            }
        });
        TestSupport.waitFor("answer", () -> got[0] != null);
        return got[0];
    }

    private RepaymentActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RepaymentActivity.class).putExtra("item", loan);
        final RepaymentActivity a = Robolectric.buildActivity(RepaymentActivity.class, i).setup().get();
        TestSupport.waitFor("amounts", () -> text(a, R.id.repayment_money_textview).length() > 0);
        return a;
    }

    @Test
    public void showsAmountsAndMarksOnlyTheChosenChannel() throws Exception {
        RepaymentActivity a = open();
        // The same 1000 appears twice: as the loan amount with grouping and two decimals, and as
        // the amount to repay as a plain integer.
        assertEquals("1,000.00 元", text(a, R.id.loan_money_textview));
        assertEquals("0.00 元", text(a, R.id.overdue_fine_textview));
        assertEquals("1000 元", text(a, R.id.repayment_money_textview));
        // rows and icons are parallel by index. After clicking row r, only icon r may show
        // payway_check; each icon is compared by the resource its drawable was created from.
        int[] rows = {R.id.lianlianpay_layout, R.id.alipay_layout, R.id.hcpay_layout};
        int[] icons = {R.id.lianlianpay_imageview, R.id.alipay_imageview, R.id.hcpay_imageview};
        for (int r = 0; r < 3; r++) {
            a.findViewById(rows[r]).performClick();
            for (int i = 0; i < 3; i++)
                assertEquals(i == r ? R.drawable.payway_check : R.drawable.payway_uncheck,
                        shadowOf(((ImageView) a.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void lianLianOpensItsPayPage() throws Exception {
        // No row is clicked, so this tests the default channel, which must open the llpay web
        // page.
        open().findViewById(R.id.asure_button).performClick();
        Intent web = TestSupport.next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/static/llpay.html"));
    }

    /**
     * The payment activity is built from the recorded intent and sets its result during setup.
     * receiveResult then passes that code and data to the repayment screen's onActivityResult.
     */
    private void payWithPingpp(RepaymentActivity a) throws Exception {
        a.findViewById(R.id.asure_button).performClick();
        final ShadowActivity s = shadowOf(a);
        // peek leaves the entry in place; the get below removes it, so a second call waits for a
        // new request.
        TestSupport.waitFor("payment", () -> s.peekNextStartedActivityForResult() != null);
        Intent request = s.getNextStartedActivityForResult().intent;
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, request).setup().get();
        s.receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void pingppAnswersUnpaidUnlessTheTestSetsSuccess() throws Exception {
        RepaymentActivity a = open();
        a.findViewById(R.id.alipay_layout).performClick();
        payWithPingpp(a);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // setPayResult is static, so the finally restores "fail" even if the payment throws, and
        // later tests stay unpaid by default.
        PaymentActivity.setPayResult("success");
        try {
            payWithPingpp(a);
        } finally {
            PaymentActivity.setPayResult("fail");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还款成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("finish", a::isFinishing);
    }

    @Test
    public void hcLeavesOnlyMainAndOpensAlipay() throws Exception {
        // Built first so the test can show that the hc exit finishes only the repayment screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RepaymentActivity a = open();
        a.findViewById(R.id.hcpay_layout).performClick();
        a.findViewById(R.id.asure_button).performClick();
        TestSupport.waitFor("finish", a::isFinishing);
        assertFalse(main.isFinishing());
        Intent alipay;
        // Skips started screens that have no data URI until the Alipay one arrives; if none comes,
        // next fails after 10 s.
        do alipay = TestSupport.next(); while (alipay.getData() == null);
        assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startApp?"));
    }

    @Test
    public void delayRepaymentAddsADelayOrder() throws Exception {
        int before = ((OrderBean) call(h -> SyncHelper.getDelayOrders(h, "", ""))).getBody().getList().size();
        open().findViewById(R.id.btn_delay_repayment).performClick();
        Intent postpone = TestSupport.next();
        // The loan id travels under the extra key "load_id"; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(loan.getId(), postpone.getIntExtra("load_id", -1));
        PostponeActivity p = Robolectric.buildActivity(PostponeActivity.class, postpone).setup().get();
        p.findViewById(R.id.postpone_button).performClick();
        TestSupport.waitFor("result", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("finish", p::isFinishing);
        OrderBean.BodyBean after = ((OrderBean) call(h -> SyncHelper.getDelayOrders(h, "", ""))).getBody();
        assertEquals(before + 1, after.getList().size());
    }

    @Test
    public void succeedPageShowsTheAmountAndReturnsToMain() throws Exception {
        PayOrder.BodyBean porder = (PayOrder.BodyBean) call(h -> SyncHelper.getLianLianInfo(loan.getId(), 1, h));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs one round per exit, the confirm button and then the back row, each with fresh
        // screens. Either exit must finish both the success and repayment screens while
        // MainActivity stays.
        for (int button : new int[]{R.id.asure_button, R.id.back_layout}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), RepaymentSucceedActivity.class)
                    .putExtra("item", loan).putExtra("porder", porder);
            Activity other = open();
            Activity done = Robolectric.buildActivity(RepaymentSucceedActivity.class, i).setup().get();
            assertEquals("支付金额1,000.00 元", text(done, R.id.tvMoney));
            done.findViewById(button).performClick();
            assertTrue(done.isFinishing() && other.isFinishing());
            assertFalse(main.isFinishing());
        }
    }
}
