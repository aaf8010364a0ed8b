/*
 * Robolectric tests of the start-up and account flows, run against the backend with phone-state,
 * SMS and storage permissions granted before each test. They cover a first launch through the
 * guide, logging in with a password and later by the saved token alone, refused logins, the bottom
 * tabs of MainActivity, the loan list on the mine page and the version-check dialog. Values read
 * back through CacheUtil show what each flow saved. TestSupport.follow, started and next check
 * which activity or intent each tap led to.
 */
package com.drarozo.jhy;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarozo.jhy.activity.*;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.tools.CacheUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, READ_SMS, WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Builds LoginActivity, fills in both fields and taps login; the caller reads the result from
     * toasts, the finishing state and any started activities.
     */
    private static LoginActivity login(String phone, String passwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_edittext)).setText(phone);
        ((EditText) a.findViewById(R.id.passwd_edittext)).setText(passwd);
        a.findViewById(R.id.login_button).performClick();
        return a;
    }

    @Test
    public void firstLaunchGoesThroughGuideToMain() throws Exception {
        Activity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        GuideActivity guide = TestSupport.follow(GuideActivity.class);
        // Opening the guide also finishes the splash activity, so it is not left on the back
        // stack.
        assertTrue(open.isFinishing());
        guide.findViewById(R.id.enter_button).performClick();
        TestSupport.started(MainActivity.class);
        assertTrue(guide.isFinishing());
        // Entering through the guide must clear the first-open flag; the default of true here
        // means a missing key also fails the assertion.
        assertFalse(CacheUtil.getBoolean("IS_FIRST_OPEN", true));
    }

    @Test
    public void loginSavesAccountAndLaterLaunchLogsInByToken() throws Exception {
        LoginActivity a = login("13800000001", "123456");
        TestSupport.started(MainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("13800000001", CacheUtil.getString("ACCOUNT", ""));
        assertEquals("123456", CacheUtil.getString("PASSWD", ""));
        assertNotEquals("", CacheUtil.getString("token", ""));
        // Only the token can log in now: no account to fall back on, no session.
        CacheUtil.putString("ACCOUNT", "");
        CacheUtil.putString("JSESSIONID", "");
        // Clearing the first-open flag sends OpenActivity past the guide, so the token login is
        // the only path left to reach MainActivity.
        CacheUtil.putBoolean("IS_FIRST_OPEN", false);
        Activity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // Advances the main looper by two seconds of fake time, so work OpenActivity posts with a
        // delay of up to that long runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.started(MainActivity.class);
        assertTrue(open.isFinishing());
        // A fresh session id after the token login shows that the login reached the backend, since
        // the session was emptied above.
        assertNotEquals("", CacheUtil.getString("JSESSIONID", ""));
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        LoginActivity a = login("13800000001", "");
        // An empty password is refused at once with a toast, so the toast can be read without
        // waiting.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        a = login("13800000001", "000000");
        // The wrong password is refused only after the backend answers, so the test waits for a
        // second toast; no token may be saved and nothing may be started.
        TestSupport.waitFor("refusal", () -> ShadowToast.shownToastCount() == 2);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtil.getString("token", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Returns the resource id the ImageView's drawable was inflated from, which is how a tab
     * icon's selected state is read.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPagesIconsAndStatusBarAndExitOpensLogin() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        int main = m.getResources().getColor(R.color.main_color), white = m.getResources().getColor(R.color.white);
        // Each case holds the tab to tap, the expected pager page, the icon view, the expected
        // selected icon and the expected status bar colour; only the mine tab uses the main
        // colour, the other two use white.
        int[][] cases = {{R.id.mine_layout, 2, R.id.mine_imageview, R.drawable.mine_s, main},
                {R.id.information_layout, 1, R.id.information_imageview, R.drawable.order_s, white},
                {R.id.loan_layout, 0, R.id.loan_imageview, R.drawable.home_s, white}};
        for (int[] t : cases) {
            m.findViewById(t[0]).performClick();
            assertEquals(t[1], ((android.support.v4.view.ViewPager) m.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(t[3], icon(m, t[2]));
            assertEquals(t[4], m.getWindow().getStatusBarColor());
        }
        // After the last case selects the home tab, the mine icon must be back to its unselected
        // drawable.
        assertEquals(R.drawable.mine, icon(m, R.id.mine_imageview));
        // Delivering an intent with the action "exit" to the running activity must start
        // LoginActivity.
        c.newIntent(new Intent("exit"));
        TestSupport.started(LoginActivity.class);
    }

    @Test
    public void mineListsLoansAndOpensRepaymentForARepayableOne() throws Exception {
        TestSupport.login("13800000001");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.mine_layout).performClick();
        ListView list = (ListView) m.findViewById(R.id.loan_listview_mine);
        TextView phone = (TextView) m.findViewById(R.id.phone_textview_mine);
        // The three loans and the phone number load asynchronously, so both are waited on.
        TestSupport.waitFor("loans", () -> list.getAdapter().getCount() == 3 && phone.length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("5,000.00", ((TextView) m.findViewById(R.id.credit_textview_mine)).getText().toString());
        String rows = "";
        int repayable = -1;
        // Records every row's text and taps each row except the successfully lent 1,000.00 one;
        // the pending and settled rows must start nothing, which the check after the loop
        // confirms.
        for (int i = 0; i < 3; i++) {
            rows += list.getAdapter().getItem(i) + ";";
            if (list.getAdapter().getItem(i).equals("1,000.00 元  成功放款")) repayable = i;
            else list.performItemClick(null, i, i);
        }
        assertTrue(rows, rows.contains("待审核") && rows.contains("已结清"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.performItemClick(null, repayable, repayable);
        // Only the repayable row starts RepaymentActivity, carrying the loan as a Parcelable extra
        // named "item" with a requested amount of 1000.
        OrderItem.BodyBean.ListBean loan = TestSupport.started(RepaymentActivity.class).getParcelableExtra("item");
        assertEquals(1000, loan.getReqMoney());
        m.findViewById(R.id.authentication_textview_mine).performClick();
        assertNotNull(TestSupport.started(AuthenticationActivity.class).getParcelableExtra("item"));
    }

    @Test
    public void versionCheckOffersTheUpdateInTheBrowser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog comes from an asynchronous version check, so it is waited on; its positive
        // button must open the download link with ACTION_VIEW at the backend's local address.
        TestSupport.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = TestSupport.next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith("http://127.0.0.1:"));
    }
}
