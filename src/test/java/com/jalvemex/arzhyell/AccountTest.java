/*
 * Drives the account screens end to end: each test launches a screen, types into its fields and
 * clicks its buttons, then checks the latest toast, the next started activity and the stored
 * preferences. TestSupport.backend() runs before every test. register, stub and prefs give the
 * tests accounts, the codes the backend issued and the app's shared preferences. Replies arrive
 * some time after a click, so every check of a toast, picture or dialog first waits with
 * idleUntil.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.idleUntil;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static com.jalvemex.arzhyell.TestSupport.prefs;
import static com.jalvemex.arzhyell.TestSupport.register;
import static com.jalvemex.arzhyell.TestSupport.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.arzhyell.activity.ForgetPassActivity;
import com.jalvemex.arzhyell.activity.LoadingActivity;
import com.jalvemex.arzhyell.activity.LoginActivity;
import com.jalvemex.arzhyell.activity.MainActivity;
import com.jalvemex.arzhyell.activity.RegisterActivity;
import com.jalvemex.arzhyell.activity.WelcomeActivity;
import com.jalvemex.arzhyell.utils.Definition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

/**
 * Version check and update, first use, quick login, log in, register and forgotten password,
 * against the backend stand-in. Native graphics, so that the captcha picture is really decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Preference keys the app uses for the login token and the first-use flag; tests read and
     * write them directly to set up or check a login.
     */
    private static final String TOKEN = "com.jalvemex.arzhyell_access_token";
    private static final String FIRST_USE = "com.jalvemex.arzhyell_is_first_use";

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /**
     * Replaces the whole text of the field, so a later call overwrites what an earlier one typed
     * rather than appending to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest toast carries the expected text, then asserts again so that a timeout
     * fails with the toast actually shown in the message.
     */
    private static void assertToast(String expected) {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Runs until the captcha picture is drawn in its ImageView, in place of xUtils' loading placeholder. */
    private static void assertCaptchaShown(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        assertTrue("the captcha picture is not shown",
                idleUntil(() -> view.getDrawable() instanceof BitmapDrawable));
    }

    /**
     * Checks only the component class of the next started intent, not its action or extras.
     */
    private static void assertNext(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** The update dialog of a start that finds a newer version on the server. */
    private static Dialog startWithUpdate() {
        // Forces the installed versionCode to 0, so getMyAppVersion reports 0 and the server's
        // version counts as newer, which makes the start screen offer the update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        launch(LoadingActivity.class);
        // The dialog appears only after the version reply arrives, so the test waits for a showing
        // dialog before reading its title.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.alert_check_title),
                ((TextView) ask.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        return ask;
    }

    @Test
    public void updateIsDownloadedAndAnUnsignedFileRefused() {
        Dialog ask = startWithUpdate();
        // Accepting starts the download; the latest dialog is now the download dialog, whose
        // percentage field is read once the download has ended.
        ask.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // The app goes on to the welcome screen, and the download reaches 100% yet leaves no
        // jalvemex.apk at the download path.
        assertNext(WelcomeActivity.class);
        assertEquals("100%", ((TextView) download.findViewById(R.id.load_apk_dialog_layout_update_percentage))
                .getText().toString());
        assertFalse(new File(Definition.S_APP_DOWNLOAD_PATH + "jalvemex.apk").exists());
    }

    @Test
    public void decliningTheUpdateFinishesEveryScreenAndExits() {
        // A second screen is open first, so the test can show that declining also finishes screens
        // other than the one holding the dialog.
        Activity other = launch(LoginActivity.class);
        Dialog ask = startWithUpdate();
        // Turns System.exit into a SecurityException carrying the status, so the exit path can be
        // observed without ending the test JVM; checkPermission allows every other check, so
        // installing and removing the manager still work.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitTrap);
        try {
            ask.findViewById(R.id.ask_call_dialog_layout_no).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally matters: left installed, it would turn any later
            // exit into an exception for the tests that follow.
            System.setSecurityManager(null);
        }
        // By the time exit is called, the other screen must already be finishing.
        assertTrue(other.isFinishing());
    }

    @Test
    public void welcomeIsShownOnlyOnFirstUse() {
        // With fresh preferences the welcome screen is where a user starts; its start button
        // clears the first-use flag and opens the main screen.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        click(welcome, R.id.welcome_activity_start_tv);
        assertNext(MainActivity.class);
        assertFalse(prefs().getBoolean(FIRST_USE, true));

        // With the flag false and no token stored, the start screen goes straight to the main
        // screen.
        launch(LoadingActivity.class);
        assertNext(MainActivity.class);
    }

    @Test
    public void quickLoginSwapsTheTokenAndABadOneLeadsToLogin() throws Exception {
        // register creates the account on the backend and returns its token; storing it with the
        // first-use flag off makes the start screen try a quick login.
        String token = register("13900000004", "pass4");
        prefs().edit().putBoolean(FIRST_USE, false).putString(TOKEN, token).commit();
        launch(LoadingActivity.class);
        assertNext(MainActivity.class);
        String fresh = prefs().getString(TOKEN, "");
        assertFalse(fresh.isEmpty());
        // A successful quick login stores a new token in place of the one it was given.
        assertNotEquals(token, fresh);

        // the swapped token no longer works
        prefs().edit().putString(TOKEN, token).commit();
        // Starting again with the old token fails the quick login: the app goes to the login
        // screen and sets the stored token to an empty string rather than removing the key.
        launch(LoadingActivity.class);
        assertNext(LoginActivity.class);
        assertEquals("", prefs().getString(TOKEN, null));
    }

    @Test
    public void loginChecksTheFieldsThenStoresTheLogin() {
        LoginActivity login = launch(LoginActivity.class);
        // Ten digits fail the format check before the password is looked at.
        type(login, R.id.login_activity_user_name_edit, "1380013800");
        click(login, R.id.login_activity_login_tv);
        assertToast("请输入正确格式的手机号");
        // The spaced 11-digit number passes the format check, so the next complaint is the missing
        // password; a later login screen shows it as 13800138000, without spaces.
        type(login, R.id.login_activity_user_name_edit, "138 0013 8000");
        click(login, R.id.login_activity_login_tv);
        assertToast("请输入密码");
        type(login, R.id.login_activity_user_pass_edit, "654321");
        click(login, R.id.login_activity_login_tv);
        // A wrong password for an existing account gives the error toast and opens no screen.
        assertToast("手机号或密码错误");
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(login, R.id.login_activity_user_pass_edit, "123456");
        click(login, R.id.login_activity_login_tv);
        assertNext(MainActivity.class);
        // Success stores a token; the next check scans every stored preference value to make sure
        // the password itself was not kept.
        assertFalse(prefs().getString(TOKEN, "").isEmpty());
        assertFalse("the password is stored", prefs().getAll().containsValue("123456"));

        // A new login screen fills in the phone from the last login but leaves the password empty.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("13800138000", text(again, R.id.login_activity_user_name_edit));
        assertEquals("", text(again, R.id.login_activity_user_pass_edit));
    }

    @Test
    public void registerNeedsTheCaptchaForTheSmsCodeAndTheSmsCode() throws Exception {
        String phone = "13900000006";
        RegisterActivity reg = launch(RegisterActivity.class);
        // Too short a number is refused before any captcha is fetched, so the captcha image stays
        // hidden.
        type(reg, R.id.register_name_edit, "139");
        click(reg, R.id.register_get_img_code_tv);
        assertToast("请先输入正确格式的手机号");
        assertEquals(View.GONE, reg.findViewById(R.id.register_get_img_code_iv).getVisibility());

        // a registered phone gets no SMS code
        type(reg, R.id.register_name_edit, "13800138000");
        // With a valid number the captcha image is shown and loaded; captcha() gives the answer
        // the backend issued for that phone, so only the already-registered check is left to fail.
        click(reg, R.id.register_get_img_code_tv);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.register_get_img_code_iv).getVisibility());
        assertCaptchaShown(reg, R.id.register_get_img_code_iv);
        type(reg, R.id.register_get_img_code_edit, captcha("13800138000"));
        click(reg, R.id.register_get_sms_code_tv);
        assertToast("该手机号已注册");

        type(reg, R.id.register_name_edit, phone);
        // Clicking the picture fetches a new captcha for the number now typed.
        click(reg, R.id.register_get_img_code_iv);
        assertCaptchaShown(reg, R.id.register_get_img_code_iv);
        // A wrong captcha is refused and the button keeps its plain label instead of starting the
        // countdown.
        type(reg, R.id.register_get_img_code_edit, "x" + captcha(phone));
        click(reg, R.id.register_get_sms_code_tv);
        assertToast("图形验证码错误");
        assertEquals("获取验证码", text(reg, R.id.register_get_sms_code_tv));
        type(reg, R.id.register_get_img_code_edit, captcha(phone));
        click(reg, R.id.register_get_sms_code_tv);
        assertToast("验证码已发送");
        // After a sent code the button shows a countdown of whole seconds, such as "59s".
        assertTrue(text(reg, R.id.register_get_sms_code_tv).matches("\\d+s"));

        // With the SMS code requested, the confirm button checks in this order: password, its
        // repeat, that both match, an SMS code present, then the SMS code correct.
        click(reg, R.id.register_activity_sure_tv);
        assertToast("请输入密码");
        type(reg, R.id.register_new_pass_edit, "pass6");
        click(reg, R.id.register_activity_sure_tv);
        assertToast("请再次输入密码");
        type(reg, R.id.register_confirm_pass_edit, "pass7");
        click(reg, R.id.register_activity_sure_tv);
        assertToast("两次输入的密码不一致");
        type(reg, R.id.register_confirm_pass_edit, "pass6");
        click(reg, R.id.register_activity_sure_tv);
        assertToast("请输入短信验证码");
        type(reg, R.id.register_sms_code_edit, "x");
        click(reg, R.id.register_activity_sure_tv);
        assertToast("短信验证码错误");

        // stub("outbox", phone) returns the SMS code the backend sent to this phone.
        type(reg, R.id.register_sms_code_edit, stub("outbox", phone));
        click(reg, R.id.register_activity_sure_tv);
        assertNext(MainActivity.class);
        assertFalse(prefs().getString(TOKEN, "").isEmpty());
        // Registration stores the phone under the token-name key next to the token, but not the
        // password.
        assertEquals(phone, prefs().getString("com.jalvemex.arzhyell_access_token_name", ""));
        assertFalse("the password is stored", prefs().getAll().containsValue("pass6"));
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheSmsCode() throws Exception {
        String phone = "13900000007";
        // The account exists with the old password before the reset.
        register(phone, "old7");
        ForgetPassActivity forget = launch(ForgetPassActivity.class);
        // an unknown phone gets no SMS code
        type(forget, R.id.forget_pass_name_edit, "13900000099");
        click(forget, R.id.forget_pass_get_img_code_tv);
        assertCaptchaShown(forget, R.id.forget_pass_get_img_code_iv);
        type(forget, R.id.forget_pass_get_img_code_edit, captcha("13900000099"));
        click(forget, R.id.forget_pass_get_sms_code_tv);
        assertToast("该手机号未注册");

        type(forget, R.id.forget_pass_name_edit, phone);
        click(forget, R.id.forget_pass_get_img_code_iv);
        assertCaptchaShown(forget, R.id.forget_pass_get_img_code_iv);
        type(forget, R.id.forget_pass_get_img_code_edit, captcha(phone));
        click(forget, R.id.forget_pass_get_sms_code_tv);
        assertToast("验证码已发送");
        type(forget, R.id.forget_pass_new_pass_edit, "new7");
        type(forget, R.id.forget_pass_confirm_pass_edit, "new7");
        type(forget, R.id.forget_pass_sms_code_edit, stub("outbox", phone));
        // A successful reset logs the user in and opens the main screen without storing the new
        // password.
        click(forget, R.id.forget_pass_activity_sure_tv);
        assertNext(MainActivity.class);
        assertFalse("the password is stored", prefs().getAll().containsValue("new7"));

        // The login screen is prefilled with the phone of the reset, so only the password is
        // typed: the old one is now refused and the new one works.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_activity_user_pass_edit, "old7");
        click(login, R.id.login_activity_login_tv);
        assertToast("手机号或密码错误");
        type(login, R.id.login_activity_user_pass_edit, "new7");
        click(login, R.id.login_activity_login_tv);
        assertNext(MainActivity.class);
    }

    /**
     * Wraps stub's checked exception in an AssertionError, so captcha can be called inline as an
     * argument.
     */
    private static String captcha(String phone) {
        try {
            return stub("captcha", phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
