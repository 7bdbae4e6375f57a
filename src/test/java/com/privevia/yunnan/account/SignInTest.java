/*
 * Exercises login, registration and password reset end to end through the screens, with
 * Harness.server() holding the users and SMS codes and Screens doing the taps. Each test seeds
 * users with CacheKeyUtils-encoded passwords and walks the screens. It then checks the outcome
 * through toasts, started activities and the "is_login" preference. replyOnce makes a single
 * server reply fail in a chosen way, so the error toasts can be checked.
 */
package com.privevia.yunnan.account;

import static com.privevia.yunnan.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Log in, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends Harness {

    @Test
    public void logInFromThePersonalTabShowsTheMaskedPhone() {
        Harness.server().addUser("13800001111", CacheKeyUtils.encode("secret1"));
        // Before any login, the personal tab shows the login row.
        assertEquals(View.VISIBLE, loginRow(personalTab(null)));
        MainActivity main = logIn("13800001111", "secret1");
        assertTrue(PreferenceUtil.getBoolean(main, "is_login"));
        main.findViewById(R.id.personal).performClick();
        // The mask keeps the first three and the last four digits of the phone number.
        Harness.waitUntil("masked phone", () -> "138****1111".equals(shownPhone(main)));
        // Once the user is logged in, the login row is hidden.
        assertEquals(View.GONE, loginRow(main));
    }

    @Test
    public void badLoginInputAndTheServersRefusalsAreToasted() {
        Harness.server().addUser("13800002222", CacheKeyUtils.encode("secret2"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {
                {"", "secret2", "账户名或密码不能为空"},
                {"1380000222", "secret2", "请输入正确的用户名"},
                {"12800002222", "secret2", "请输入正确的用户名"},
                {"13800002222", "12345", "密码的长度必须为6到20位"},
                {"13800009999", "secret2", "该账户不存在"},                  // 608
                {"13800002222", "wrong22", "账户名或密码错误"},               // 604, 5 times: locked
                {"13800002222", "secret2", "密码错误次数过多，账户已锁定，请30分钟后再试"}, // 609
        };
        // There are seven cases and eleven tries. For i from 0 to 4 the loop runs cases 0 to 4.
        // For i from 5 to 9, max(5, i - 4) gives 5, so the wrong password is sent five times. At i
        // = 10 it gives case 6, where the right password now meets the lock.
        for (int i = 0; i < cases.length + 4; i++) {
            String[] c = cases[i < 5 ? i : Math.max(5, i - 4)];
            // The reset makes waitForToast see this try's toast rather than the previous one.
            ShadowToast.reset();
            type(login, R.id.et_account, c[0]);
            type(login, R.id.et_password, c[1]);
            login.findViewById(R.id.btn_login).performClick();
            Harness.waitForToast(c[2]);
        }
        // No try, not even the right password after the lock, starts another screen or sets
        // is_login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferenceUtil.getBoolean(login, "is_login"));
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        StandInServer s = Harness.server();
        s.addUser("13900004444", CacheKeyUtils.encode("taken44"));
        MainActivity main = personalTab(null);
        main.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(main, RegisterActivity.class);
        Button code = (Button) reg.findViewById(R.id.btn_verification);
        type(reg, R.id.et_number, "13900004444");                         // a user already
        code.performClick();
        // For a number that is already registered, no code is sent and the button keeps its label.
        Harness.waitForToast("该手机号已注册");
        assertEquals("获取验证码", text(code));

        type(reg, R.id.et_number, "13900003333");
        code.performClick();
        Harness.waitForToast("验证码已发送，请注意查收");
        // Once a code is sent, the button counts down as 验证码(n) and stops taking clicks.
        assertTrue(text(code), text(code).matches("验证码\\(\\d+\\)"));
        assertFalse(code.isClickable());
        type(reg, R.id.et_passwprd, "mypass3");
        type(reg, R.id.et_repeat, "mypass3");
        String sent = s.smsCode("13900003333");
        // The first code typed always differs from the one sent: it is 111111 when the sent code
        // is 000000, and 000000 otherwise. So it must get 验证码错误 before the real code registers the
        // user.
        for (String typed : new String[] {sent.equals("000000") ? "111111" : "000000", sent}) {
            ShadowToast.reset();
            type(reg, R.id.et_code, typed);
            reg.findViewById(R.id.btn_next).performClick();
            Harness.waitForToast(typed.equals(sent) ? "注册成功" : "验证码错误");
        }
        // Registration leads on to the login screen, where the new account must log in.
        logIn(next(reg, LoginActivity.class), "13900003333", "mypass3");
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        StandInServer s = Harness.server();
        s.addUser("13900006666", CacheKeyUtils.encode("forgot6"));
        // The LoginActivity from loginScreen stays open under the reset screen and is used again
        // below.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_number, "13900006666");
        forget.findViewById(R.id.btn_getcode).performClick();
        Harness.waitForToast("验证码已发送，请注意查收");
        type(forget, R.id.et_code, s.smsCode("13900006666"));
        type(forget, R.id.et_password, "newpass6");
        type(forget, R.id.et_repeat, "newpass6");
        forget.findViewById(R.id.btn_complete).performClick();
        Harness.waitForToast("密码重置成功，请重新登录");
        // A finished reset closes its screen and returns to that same login screen.
        assertTrue(forget.isFinishing());

        // Logging in with the new password shows that the reset reached the server.
        logIn(login, "13900006666", "newpass6");
    }

    /** Replies without a usable body: a refusal with no data, an empty or non-JSON error page. */
    @Test
    public void repliesWithoutAMessageAreToasted() {
        StandInServer s = Harness.server();
        s.addUser("13900007777", CacheKeyUtils.encode("secret7"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13900007777");
        type(login, R.id.et_password, "secret7");
        // A 200 reply with status 1 shows the server's own message. An empty or non-JSON error
        // body falls back to one fixed server error text.
        String[][] cases = {{"200", "{\"status\":1,\"message\":\"账户已停用\"}", "账户已停用"},
                {"400", "", "服务器异常，请稍后再试"}, {"403", "<html>Forbidden</html>", "服务器异常，请稍后再试"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            // replyOnce replaces only the next reply on that path, so each try sees its own status
            // and body while the typed account and password are sent again.
            s.replyOnce("/yn_authz_api/oauth/token", Integer.parseInt(c[0]), c[1]);
            login.findViewById(R.id.btn_login).performClick();
            Harness.waitForToast(c[2]);
        }
        assertFalse(PreferenceUtil.getBoolean(login, "is_login"));

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        Button code = (Button) forget.findViewById(R.id.btn_getcode);
        type(forget, R.id.et_number, "13900007777");
        for (String body : new String[] {"", "<html>Internal Server Error</html>"}) {
            ShadowToast.reset();
            s.replyOnce("/yn_mobile_api/verifycode", 500, body);
            code.performClick();
            // A failed code request shows the network error text whatever the body is, and the
            // button keeps its label with no countdown started.
            Harness.waitForToast("网络连接异常，请稍后再试");
            assertEquals("获取验证码", text(code));
        }
    }
}
