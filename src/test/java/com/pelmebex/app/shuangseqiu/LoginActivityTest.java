/*
 * Robolectric tests of LoginActivity against the in-process StubServer: each test points the app
 * at the server, starts the application again logged out, then types into the screen, clicks, and
 * uses TestSupport.waitFor until the server's answer has reached the main thread. They cover
 * registering and binding a phone with the SMS code the server records in AccountRoutes.codes,
 * password login, the input checks, the page opened after login, logout on back, the
 * forgot-password link and the third-party buttons.
 */
package com.pelmebex.app.shuangseqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.lottery.AboutFragment;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.AccountRoutes;
import com.pelmebex.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // server() sets lottery.host, and onCreate is run again after it so the application starts
        // with that host; logout clears any user an earlier test left.
        TestSupport.server();
        app.onCreate();
        User.logout(app);
    }

    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private Intent intent() {
        return new Intent(app, LoginActivity.class);
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns a missing toast's null text into "null", so the check fails instead of
     * throwing.
     */
    private static boolean toast(String text) {
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The page the app asked to open last, as the router's spec. */
    private ActivityIntent openedPage() {
        // Reads the router's ActivityIntent from the next intent the application started; it
        // throws when no page was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
    }

    @Test
    public void registerWithTheSmsCodeLogsInSavesTheUserAndOpensThePageAsked() throws Exception {
        // ik_for_regist opens the register form, and fragmentspec names the page that must open
        // once registration succeeds.
        final LoginActivity activity = open(intent().putExtra("ik_for_regist", true)
                .putExtra("fragmentspec", new ActivityIntent(AboutFragment.class)));
        // Runs 200 ms of main-looper tasks so whatever the register mode posts on opening has run
        // before the fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        type(activity, R.id.phone_number_edit, "13812345678");
        activity.findViewById(R.id.send_verification).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("正在发送验证码")));
        type(activity, R.id.password_edit, "secret");
        // AccountRoutes.codes holds the code the server issued for each phone, so the test types
        // the real code.
        type(activity, R.id.verification_edit, AccountRoutes.codes.get("13812345678"));
        activity.findViewById(R.id.register).performClick();

        assertTrue(TestSupport.waitFor(() -> User.isLoggedIn() && activity.isFinishing()));
        assertEquals(AboutFragment.class, openedPage().getFragmentClass());
        // Clearing User.current and running onCreate again proves the login was saved: the
        // application must restore the user from storage.
        User.current = null;
        app.onCreate();
        assertTrue(User.isLoggedIn());
    }

    @Test
    public void phoneLoginChecksThePasswordOnTheServer() throws Exception {
        // The user is stored with the password as encryptPassword turns it, so typing the plain
        // "right" must log in and "wrong" must not.
        StubServer.addUser("13900000002", AppUtils.encryptPassword("right"), "n");
        final LoginActivity activity = open(intent());
        type(activity, R.id.mci_edit, "13900000002");
        type(activity, R.id.user_password, "wrong");
        activity.findViewById(R.id.login).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("手机号或密码错误")));
        assertFalse(User.isLoggedIn());
        // After the failed login the phone field is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.mci_edit).isEnabled());
        type(activity, R.id.user_password, "right");
        activity.findViewById(R.id.login).performClick();
        assertTrue(TestSupport.waitFor(() -> User.isLoggedIn()));
    }

    @Test
    public void completeInfoModeBindsAVerifiedPhone() throws Exception {
        StubServer.addUser("13900000006", AppUtils.encryptPassword("pw"), "n");
        final LoginActivity login = open(intent());
        type(login, R.id.mci_edit, "13900000006");
        type(login, R.id.user_password, "pw");
        login.findViewById(R.id.login).performClick();
        assertTrue(TestSupport.waitFor(() -> User.isLoggedIn()));

        // ik_for_infos runs the screen for the logged-in user to bind a phone; the bound number
        // must show in both the local user and the server's record.
        final LoginActivity activity = open(intent().putExtra("ik_for_infos", true)
                .putExtra("fragmentspec", new ActivityIntent(AboutFragment.class)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        type(activity, R.id.phone_number_edit, "13900000007");
        activity.findViewById(R.id.send_verification).performClick();
        assertTrue(TestSupport.waitFor(() -> toast("正在发送验证码")));
        type(activity, R.id.verification_edit, AccountRoutes.codes.get("13900000007"));
        activity.findViewById(R.id.register).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.isFinishing()));
        assertEquals("13900000007", User.getCurrent().phone);
        assertEquals("13900000007", StubServer.users.get(User.getCurrent().userId).phone);
    }

    @Test
    public void inputChecksGiveTheirMessageAndSendNothing() throws Exception {
        LoginActivity activity = open(intent());
        // The checks run in order: an empty phone, then a malformed one such as 12345, each with
        // its own toast.
        activity.findViewById(R.id.login).performClick();
        assertTrue(toast("请输入手机号"));
        type(activity, R.id.mci_edit, "12345");
        activity.findViewById(R.id.login).performClick();
        assertTrue(toast("请输入正确的手机号"));
        type(activity, R.id.mci_edit, "13900000003");
        activity.findViewById(R.id.login).performClick();
        // A valid phone with no password sends nothing, and the login button stays enabled.
        assertTrue(activity.findViewById(R.id.login).isEnabled());

        activity = open(intent().putExtra("ik_for_regist", true));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        type(activity, R.id.phone_number_edit, "13900000003");
        // A three-character password is refused before any request, as the minimum is 4.
        type(activity, R.id.password_edit, "abc");
        type(activity, R.id.verification_edit, "123456");
        activity.findViewById(R.id.register).performClick();
        assertTrue(toast("新密码需要至少4位"));
        assertTrue(activity.findViewById(R.id.register).isEnabled());
    }

    @Test
    public void jumpFlagTwoOpensTheNumberSearchPageAfterLogin() throws Exception {
        StubServer.addUser("13900000004", AppUtils.encryptPassword("pw"), "n");
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start with flag 2 records where to go after login; the page opened must be a weblogin
        // URL whose action is the number search page.
        LoginActivity.start(home, 2);
        final LoginActivity activity = open(shadowOf(home).getNextStartedActivity());
        type(activity, R.id.mci_edit, "13900000004");
        type(activity, R.id.user_password, "pw");
        activity.findViewById(R.id.login).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.isFinishing()));
        String url = openedPage().getArguments().getString("url");
        // The URL is the assertion message, so a failure prints what was opened.
        assertTrue(url, url.startsWith("http://" + AppConfig.getInstance().host + "/api/v1/user/weblogin?v="));
        assertTrue(url, url.contains("action=/static/search_number.html"));
    }

    @Test
    public void backWhileLoggedInLogsOutThroughTheServer() throws Exception {
        StubServer.User user = StubServer.addUser("13900000005", AppUtils.encryptPassword("pw"), "n");
        final LoginActivity activity = open(intent());
        type(activity, R.id.mci_edit, "13900000005");
        type(activity, R.id.user_password, "pw");
        activity.findViewById(R.id.login).performClick();
        assertTrue(TestSupport.waitFor(() -> User.isLoggedIn()));
        // The sid is kept to check afterwards that the server dropped that exact session.
        String sid = User.getCurrent().sid;
        assertNotNull(StubServer.sessions.get(sid));

        // Back on a new login screen while logged in logs out: the local user, the server's
        // session and the sid in the config preferences must all go.
        open(intent()).onBackPressed();
        assertTrue(TestSupport.waitFor(() -> !User.isLoggedIn() && !StubServer.sessions.containsKey(sid)));
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).contains("sid"));
    }

    @Test
    public void forgotPasswordOpensTheWebPageOrAsksToGoOnline() {
        LoginActivity activity = open(intent());
        activity.findViewById(R.id.reset_password_text).performClick();
        // Online, the link opens a web page whose url argument is exactly the configured baseUrl.
        assertEquals(AppConfig.getInstance().baseUrl, openedPage().getArguments().getString("url"));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the link shows a dialog and starts no page.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.reset_password_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thirdPartyButtonsRunTheirStandIns() {
        LoginActivity activity = open(intent());
        // The weibo button answers with an unavailable toast; the qq and weixin buttons must
        // neither log in nor close the screen.
        activity.findViewById(R.id.weibo_login_view).performClick();
        assertTrue(toast("微博登录不可用"));
        activity.findViewById(R.id.qq_login_view).performClick();
        activity.findViewById(R.id.weixin_login_view).performClick();
        assertFalse(User.isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
