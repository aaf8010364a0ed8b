/*
 * Robolectric tests that drive the account screens (settings, logout, password change, bank card
 * result and operator authentication) against the backend that TestSupport starts before each
 * test. Each test logs in as a test phone number and then builds activities, types into fields,
 * clicks views and idles the main looper. It checks toasts, dialog messages, started intents and
 * values saved in CacheUtil. Different phone numbers lead to different card states. Answers from
 * the backend arrive asynchronously, so checks on them go through TestSupport.waitFor with a
 * condition instead of a single idle.
 */
package com.drarozo.jhy;

import static com.drarozo.jhy.TestSupport.text;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.drarozo.jhy.activity.*;
import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.tools.CacheUtil;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.moxie.client.manager.MoxieSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * setup takes the activity through create, start, resume and visible before returning it; the
     * Intent overload passes the extras the screen reads.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Idling the main looper runs the work the click posted before the caller asserts anything.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void waitDialog(String message) throws Exception {
        // String.valueOf turns a missing message into "null", so the wait ends only when a dialog
        // is showing with exactly this text.
        TestSupport.waitFor(message, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    @Test
    public void settingsCacheQuestionsAndFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 2048 bytes in the internal cache: 2048 / 1024 gives the "2.00KB" that the settings
        // screen shows.
        FileOutputStream out = new FileOutputStream(app.getCacheDir() + "/img");
        out.write(new byte[2048]);
        out.close();
        SettingActivity a = start(SettingActivity.class);
        assertEquals("2.00KB", text(a, R.id.cache_textview));
        click(a, R.id.clear_cache_layout);
        // Lets the clearing and any delayed label update finish before the label and the size are
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", text(a, R.id.cache_textview));
        assertEquals(0, CacheUtil.getTotalCacheSizeNumber());

        click(a, R.id.question_layout);
        assertEquals("常见问题", TestSupport.started(WebViewActivity.class).getStringExtra("title"));

        click(a, R.id.feedback_layout);
        // Feedback first asks for storage permission with request code 1000. Below, -1 is
        // PERMISSION_DENIED, which shows the SDK's no-permission toast. 0 is PERMISSION_GRANTED,
        // which opens the chat screen once the shadow has also granted the permission.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        a.onRequestPermissionsResult(1000, storage, new int[]{-1});
        assertEquals(a.getString(R.string.mq_sdcard_no_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(storage);
        a.onRequestPermissionsResult(1000, storage, new int[]{0});
        TestSupport.started(MQConversationActivity.class);
    }

    @Test
    public void logoutClearsAccountAndEndsOnLogin() throws Exception {
        TestSupport.login("13800000001");
        CacheUtil.putString("ACCOUNT", "13800000001");
        CacheUtil.putString("PASSWD", "123456");
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.logout_textview);
        ShadowDialog.getLatestDialog().findViewById(R.id.asure_textview_iosDialog).performClick();
        TestSupport.waitFor("logout", a::isFinishing);
        // A null value would add "null" to the joined string, so equality with "" proves that
        // account, password and session were each stored as empty strings.
        assertEquals("", CacheUtil.getString("ACCOUNT", null) + CacheUtil.getString("PASSWD", null)
                + CacheUtil.getString("JSESSIONID", null));
        // Logout starts MainActivity; delivering that intent to a fresh MainActivity through
        // newIntent makes it open the login screen.
        Intent exit = TestSupport.started(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(exit).get();
        TestSupport.started(LoginActivity.class);
    }

    @Test
    public void changePasswordChecksAndNewOneLogsIn() throws Exception {
        TestSupport.login("13800000002");
        ChangePasswdActivity a = start(ChangePasswdActivity.class);
        type(a, R.id.old_passwd_edittext, "123456");
        // A five-character password fails the length check first. Fixing the length then exposes
        // the mismatch check, and only matching entries of six characters bring the success
        // dialog.
        type(a, R.id.new_passwd_edittext, "12345");
        type(a, R.id.asure_new_passwd_edittext, "12345");
        click(a, R.id.submit_button);
        assertEquals("新密码至少6位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.new_passwd_edittext, "654321");
        click(a, R.id.submit_button);
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.asure_new_passwd_edittext, "654321");
        click(a, R.id.submit_button);
        waitDialog("修改成功");

        // A fresh login with the new password succeeds, which finishes the login screen.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_edittext, "13800000002");
        type(login, R.id.passwd_edittext, "654321");
        click(login, R.id.login_button);
        TestSupport.waitFor("login", login::isFinishing);
    }

    /** A visit of the card result screen, once one of its two sections shows. */
    private static CardAuthenticationResultActivity cardResult(Intent intent) throws Exception {
        CardAuthenticationResultActivity r = start(CardAuthenticationResultActivity.class, intent);
        // With VISIBLE as 0 and GONE as 8, the sum equals GONE when one section is visible and the
        // other gone, that is, once the screen has chosen a state.
        TestSupport.waitFor("card state", () -> r.findViewById(R.id.authentication_layout).getVisibility()
                + r.findViewById(R.id.card_layout).getVisibility() == View.GONE);
        return r;
    }

    @Test
    public void cardResultShowsStateAndResubmitPutsItUnderReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardAuthenticationResultActivity.class);
        // Clearing servicePhone and building MainActivity lets the wait below confirm that the
        // company info, used by the telephone entry, has loaded again.
        MinApplication.servicePhone = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("company info", () -> MinApplication.servicePhone != null);
        TestSupport.login("13800000001");
        CardAuthenticationResultActivity r = cardResult(intent);
        // The account ending 01 has a card under review: the title shows the review text and the
        // resubmit button is hidden.
        assertEquals("认证审核中", text(r, R.id.status_title_textview));
        assertEquals(View.GONE, r.findViewById(R.id.submit_button).getVisibility());
        click(r, R.id.telephone_service_layout);
        assertEquals("tel:400-800-8000", shadowOf(r).getNextStartedActivity().getDataString());

        TestSupport.login("13800000003");
        r = cardResult(intent);
        assertEquals("招商银行", text(r, R.id.bank_name_textview));
        // The account ending 03 has a bound card: the bank name is shown and the number is masked
        // like CodeUtil.formatBankCode.
        assertEquals("**** ", text(r, R.id.bank_code_textview).substring(0, 5));

        TestSupport.login("13800000002");
        r = cardResult(intent);
        // The account ending 02 failed, with a reason shown; its submit button opens the card form
        // again.
        assertEquals("银行卡认证失败", text(r, R.id.status_title_textview));
        assertEquals("银行卡信息不符", text(r, R.id.authentication_status_textview));
        click(r, R.id.submit_button);
        TestSupport.started(CardAuthenticationActivity.class);

        TestSupport.login("13800000004");
        // The account ending 04 has no card yet, so the card entry opens the form instead of the
        // result screen.
        ActivityController<AuthenticationActivity> entry = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        assertEquals(CardAuthenticationActivity.class.getName(), entered(entry.get()));
        CardAuthenticationActivity form = start(CardAuthenticationActivity.class);
        click(form, R.id.submit_button);
        // An empty card number is refused with a toast and the form stays open.
        TestSupport.waitFor("refused", () -> "请输入银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        type(form, R.id.card_edittext, "6222020000001234");
        click(form, R.id.submit_button);
        TestSupport.waitFor("submitted", form::isFinishing);
        r = cardResult(TestSupport.started(CardAuthenticationResultActivity.class));
        assertEquals("认证审核中", text(r, R.id.status_title_textview));
        // After pause and resume, the same entry screen has to send its card entry to the result
        // screen, since the submitted card is now under review.
        entry.pause().resume();
        TestSupport.waitFor("result entry", () -> entered(entry.get()).equals(CardAuthenticationResultActivity.class.getName()));
    }

    /** The screen that the card entry opens once the user is known. */
    private static String entered(AuthenticationActivity a) throws Exception {
        TestSupport.waitFor("card entry", () -> {
            // The click is retried on every check until a start is recorded. Peek leaves the
            // intent in place for getNextStartedActivity below to consume, so a later call sees a
            // fresh one.
            click(a, R.id.card_authentication_layout);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void operatorAuthenticationUploadsLocationAndShowsAnswer() throws Exception {
        TestSupport.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        AuthenticationActivity a = start(AuthenticationActivity.class);
        // The account ending 01 has a card, so the card entry leads to the result screen before
        // the operator entry is tried.
        assertEquals(CardAuthenticationResultActivity.class.getName(), entered(a));
        click(a, R.id.operator_authentication_layout);
        Intent op = TestSupport.started(OperatorAuthenticationActivity.class);
        start(OperatorAuthenticationActivity.class, op);
        // No last known location is set yet, so the operator screen shows its location-failure
        // dialog.
        waitDialog("定位失败");

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        // With a GPS fix in place the screen gets past the location step, but the upload fails
        // under MoxieSDK's default result code.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        start(OperatorAuthenticationActivity.class, op);
        waitDialog("上传失败");
        MoxieSDK.setResultCode(1);
        try {
            start(OperatorAuthenticationActivity.class, op);
            waitDialog("上传成功");
        } finally {
            // Restoring -1 in finally keeps a failed wait from leaving the success code set for
            // later tests.
            MoxieSDK.setResultCode(-1);
        }
    }
}
