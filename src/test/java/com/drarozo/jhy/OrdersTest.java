/*
 * Robolectric tests of the orders page, the OrderFragment shown by MainActivity's second tab, run
 * against the backend. The helpers read the list by creating and binding a fresh view holder for
 * each position rather than using laid-out children. They join each row's status with commas, so a
 * whole list can be compared with one string such as ALL. Tests switch status tabs, switch between
 * debt and delay orders through the header popup, page with a pull-up, and tap row buttons that
 * change an order's status. The last test checks RecycleStatusModel's mapping functions directly,
 * and tearDown pauses, stops and destroys the kept MainActivity controller after the backend
 * settles.
 */
package com.drarozo.jhy;

import static com.drarozo.jhy.TestSupport.drag;
import static com.drarozo.jhy.TestSupport.text;
import static com.drarozo.jhy.model.RecycleStatusModel.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.drarozo.jhy.activity.IndentDetailsActivity;
import com.drarozo.jhy.activity.LoginActivity;
import com.drarozo.jhy.activity.MainActivity;
import com.drarozo.jhy.activity.RecyclingStateActivity;
import com.drarozo.jhy.constant.MarkConstant;
import com.drarozo.jhy.constant.RecycleStatus;
import com.drarozo.jhy.fragment.OrderFragment;
import com.drarozo.jhy.server.SyncHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Statuses of the test user's five orders, in list order, as shown under the all tab of debt
     * orders.
     */
    private static final String ALL = "已收货,待收货,待发货,回收中,回收成功";
    /**
     * Stays null when a test never calls open, which tearDown checks before destroying.
     */
    private ActivityController<MainActivity> main;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * A null phone opens the page without logging in, either to test the logged-out prompt or
     * because the test already logged in. The orders tab is then tapped and root is set to the
     * view of the last OrderFragment found.
     */
    private void open(String phone) {
        if (phone != null) TestSupport.login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.information_layout).performClick();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment) root = f.getView();
    }

    private View row(int i) {
        RecyclerView rv = root.findViewById(R.id.recycler_orderFragment);
        // Each row is bound into a new holder created with view type 0, so its data is read
        // whether or not the row is on screen.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private String statuses() {
        RecyclerView rv = root.findViewById(R.id.recycler_orderFragment);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            s.append(i > 0 ? "," : "").append(text(row(i), R.id.tv_status_itemIndent));
        return s.toString();
    }

    private void showing(String what, String statuses) throws Exception {
        // The list reloads asynchronously, so the joined statuses are rebuilt on every check until
        // they equal the expected string.
        TestSupport.waitFor(what, () -> statuses().equals(statuses));
    }

    private void tab(int id, String statuses) throws Exception {
        root.findViewById(id).performClick();
        showing("tab", statuses);
    }

    /** Taps the header until the user is known and the popup opens. */
    private PopupWindow openPopup() throws Exception {
        TestSupport.waitFor("popup", () -> {
            root.findViewById(R.id.llayout_fragmentIndent).performClick();
            // Takes the latest popup the application has seen, so a popup that is already open
            // also satisfies the wait.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void rows(int n) throws Exception {
        RecyclerView rv = root.findViewById(R.id.recycler_orderFragment);
        TestSupport.waitFor(n + " rows", () -> rv.getAdapter().getItemCount() == n);
    }

    /** Scrolls to the last row and pulls up for the next page. */
    private void pullUp() throws Exception {
        RecyclerView rv = root.findViewById(R.id.recycler_orderFragment);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Once the list cannot scroll further down, the drag below lands as a pull-up at the end
        // of the list.
        TestSupport.waitFor("the end", () -> !rv.canScrollVertically(1));
        drag(root.findViewById(R.id.refreshLayout_orderFragment), -300);
    }

    private boolean nothing() {
        // The placeholder counts as shown only when VISIBLE, not when INVISIBLE or GONE.
        return root.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withoutUserTheTabAsksToLogInThenListsTheUsersOrdersOfThatTab() throws Exception {
        open(null);
        TestSupport.waitFor("prompt", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "账号未登录 是否登录？".equals(text(d.getWindow().getDecorView(), R.id.text_textview_iosDialog));
        });
        // The tab is chosen while logged out, and the tab expected after login is this one; the
        // dialog's confirm button must start LoginActivity.
        root.findViewById(R.id.rbtn_unReceive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.asure_textview_iosDialog).performClick();
        TestSupport.started(LoginActivity.class);
        TestSupport.login("13800000001");
        main.pause().stop().restart(); // case 21 alone loads the list; onResume would load the tab too
        showing("that tab", "待收货");
    }

    @Test
    public void tabsListTheMatchingOrders() throws Exception {
        open("13800000001");
        showing("all", ALL);
        tab(R.id.rbtn_unReceive, "待收货");
        tab(R.id.rbtn_recycling, "回收中,回收成功");
        tab(R.id.rbtn_unDeliver, "待发货");
        tab(R.id.rbtn_all, ALL);
    }

    @Test
    public void headerPopupSwitchesToDelayOrders() throws Exception {
        open("13800000001");
        showing("all", ALL);
        PopupWindow pop = openPopup();
        pop.getContentView().findViewById(R.id.tv_putOffBill_orderPop).performClick();
        // The delay list holds two orders. The recycling tab is hidden there, and the second row's
        // button reads 等待发货.
        showing("delay orders", "待收货,待发货");
        assertFalse(pop.isShowing());
        assertEquals("延期订单", text(root, R.id.tv_title_fragmentIndent));
        assertEquals(View.GONE, root.findViewById(R.id.rbtn_recycling).getVisibility());
        assertEquals("等待发货", text(row(1), R.id.tv_confirm_itemIndent));
        root.findViewById(R.id.llayout_fragmentIndent).performClick();
        assertTrue(pop.isShowing());
    }

    @Test
    public void pullUpAppendsTheNextPageAndAnotherFilterStartsAtPageOne() throws Exception {
        TestSupport.login("13800000001");
        // The nine new delay orders plus the two shown earlier make 11, so the delay list shows a
        // first page of 10 rows and gets one more on pull-up.
        for (int i = 0; i < 9; i++) SyncHelper.createDelayOrder(2, new Handler(Looper.getMainLooper()));
        TestSupport.settle();
        open(null);
        showing("all", ALL);
        openPopup().getContentView().findViewById(R.id.tv_putOffBill_orderPop).performClick();
        rows(10);
        pullUp();
        rows(11);
        // The pending-delivery tab shows the nine new orders plus the earlier one: exactly 10 rows
        // with the same status.
        tab(R.id.rbtn_unDeliver, "待发货,待发货,待发货,待发货,待发货,待发货,待发货,待发货,待发货,待发货");
        // Going back to the all tab starts again from page one with 10 rows, and another pull-up
        // again reaches 11.
        root.findViewById(R.id.rbtn_all).performClick();
        rows(10);
        pullUp();
        rows(11);
        openPopup().getContentView().findViewById(R.id.tv_debtBill_orderPop).performClick();
        // Switching back to debt orders shows the original five, so the delay pages do not carry
        // over.
        showing("debt orders", ALL);
    }

    @Test
    public void anotherMainTabClosesThePopup() throws Exception {
        open("13800000001");
        showing("all", ALL);
        PopupWindow pop = openPopup();
        assertTrue(pop.isShowing());
        // Tapping another bottom tab of MainActivity must dismiss the popup and leave the down
        // arrow visible; a later tap on the header reopens it.
        main.get().findViewById(R.id.mine_layout).performClick();
        assertFalse(pop.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_down_orderFragment).getVisibility());
        root.findViewById(R.id.llayout_fragmentIndent).performClick();
        assertTrue(pop.isShowing());
    }

    @Test
    public void rowButtonsFollowTheStatusFromTheFirstView() throws Exception {
        open("13800000001");
        showing("all", ALL);
        assertTrue(((RadioButton) root.findViewById(R.id.rbtn_all)).isChecked());
        // Confirming the pending-receipt row marks it received. The pending-delivery row then
        // offers recycling, and tapping it moves that order to recycling, so the pending-delivery
        // tab ends up empty.
        row(1).findViewById(R.id.tv_confirm_itemIndent).performClick();
        showing("received", "已收货,已收货,待发货,回收中,回收成功");
        assertEquals("申请回收", text(row(2), R.id.tv_confirm_itemIndent));
        row(2).findViewById(R.id.tv_confirm_itemIndent).performClick();
        showing("recycling asked", "已收货,已收货,回收中,回收中,回收成功");
        root.findViewById(R.id.rbtn_unDeliver).performClick();
        TestSupport.waitFor("none left", this::nothing);
        assertEquals("", statuses());
        tab(R.id.rbtn_recycling, "回收中,回收中,回收成功");

        row(0).findViewById(R.id.tv_confirm_itemIndent).performClick();
        // Robolectric records started intents without launching them, so the recorded intent is
        // used to build the activity.
        RecyclingStateActivity state = Robolectric.buildActivity(RecyclingStateActivity.class,
                TestSupport.started(RecyclingStateActivity.class)).setup().get();
        assertEquals("回收中", text(state.getWindow().getDecorView(), R.id.tv_state_recyclingState));

        // The third recycling row is the succeeded order; its details must repeat the row's name
        // and that status.
        row(2).performClick();
        IndentDetailsActivity details = Robolectric.buildActivity(IndentDetailsActivity.class,
                TestSupport.started(IndentDetailsActivity.class)).setup().get();
        View d = details.getWindow().getDecorView();
        assertEquals(text(row(2), R.id.tv_name_itemIndent), text(d, R.id.tv_name_indentDetails));
        assertEquals("回收成功", text(d, R.id.tv_status_indentDetails));
    }

    @Test
    public void recyclingFollowsTheLoanAndDelayOrdersAreNeverRecycled() {
        // With a first argument of 2, a passed audit maps to recycling, an unpassed audit or a
        // failed loan maps to failed, and a closed loan maps to succeeded.
        assertEquals(RecycleStatus.RECYCLING, getRecycleStatus(2, MarkConstant.LOAN_PASS_AUDIT));
        assertEquals(RecycleStatus.FAILED, getRecycleStatus(2, MarkConstant.LOAN_UNPASS_AUDIT));
        assertEquals(RecycleStatus.FAILED, getRecycleStatus(2, MarkConstant.LOAN_FAILED_LOAN));
        assertEquals(RecycleStatus.SUCCEED, getRecycleStatus(2, MarkConstant.LOAN_HAS_CLOSE));
        // For the inputs 0 to 2, getDelayRecycleStatus never gives UN_DELIVER, and an input of 1
        // gives DELIVERED.
        for (int s = 0; s < 3; s++) assertNotEquals(RecycleStatus.UN_DELIVER, getDelayRecycleStatus(s));
        assertEquals(RecycleStatus.DELIVERED, getDelayRecycleStatus(1));
    }
}
