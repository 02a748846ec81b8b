/*
 * Covers account creation, reached through the agreement dialog, and password recovery, both
 * ending on SetUserPasswordActivity. captchaThenNext requests a code, checks the countdown and
 * moves on with the server's code. assertRefused checks that a bad password pair toasts and starts
 * nothing.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.login_and_register.LoginActivity;
import com.welletia.test_notebook.login_and_register.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register (after the agreement) and the forgotten password, with the password checks. */
public class RegisterTest extends AppRun {

    @Test
    public void registerAfterAgreeingOpensMainLoggedIn() {
        Activity login = startApp();
        // The register button first shows the agreement; only agreeing opens RegisterActivity.
        click(login, R.id.registerButton);
        Dialog agreement = ShadowDialog.getLatestDialog();
        WebView web = agreement.findViewById(R.id.wv_useragreementpop);
        assertEquals(server.url() + "agreement.html", shadowOf(web).getLastLoadedUrl());
        clickIn(agreement, R.id.tv_agree);
        assertFalse(agreement.isShowing());
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        // Asking for a captcha with no phone is refused locally.
        click(register, R.id.resendAuthCoude);
        assertEquals("电话号码不能为空", toast());

        // A phone not yet known to the server is used to create a new account.
        Activity password = captchaThenNext(register, "13900000001");
        // Too short, too long and unequal passwords toast and send nothing.
        assertRefused(password, "12345", "12345", "密码需设置为6～16位");
        assertRefused(password, "12345678901234567", "12345678901234567", "密码需设置为6～16位");
        assertRefused(password, "abcdef", "abcdeg", "密码不一致，请重新输入");
        setPassword(password, "abcdef");
        assertTrue(next(password) instanceof MainActivity);
        RegistendBean stored = app.database.getObject(RegistendBean.class);
        // The newly stored account has uid 2, separate from the existing uid 1.
        assertEquals("2", stored.getUid());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        Activity login = startApp();
        // The forgotten-password button opens the same RegisterActivity, with its button text
        // changed.
        click(login, R.id.letheButton);
        Activity register = next(login);
        assertEquals("下一步", ((TextView) register.findViewById(R.id.register)).getText().toString());
        // The stand-in sends a code for a known phone only with type 2.
        Activity password = captchaThenNext(register, "13800000000");
        setPassword(password, "abcdef");
        waitUntil(() -> "找回成功".equals(toast()));
        login = next(password);
        assertTrue(login instanceof LoginActivity);
        // After recovery the old password no longer works and the new one does.
        logInRefused(login, "123456");
        assertTrue(logIn(login, "abcdef") instanceof MainActivity);
    }

    /** Asks for a captcha, waits for the countdown, types the stand-in's code and goes on to SetUserPasswordActivity. */
    private Activity captchaThenNext(Activity register, String phone) {
        type(register, R.id.phoneNumber, phone);
        click(register, R.id.resendAuthCoude);
        TextView resend = register.findViewById(R.id.resendAuthCoude);
        // 58s shows the countdown started from the click and ticked, and the button stays disabled
        // while it runs.
        waitUntil(() -> "58s后重发".equals(resend.getText().toString()));
        assertFalse(resend.isEnabled());
        // The code typed is the one the server generated for this phone.
        type(register, R.id.authNumber, server.captchaFor(phone));
        click(register, R.id.register);
        Activity next = next(register);
        assertTrue(next instanceof SetUserPasswordActivity);
        return next;
    }

    private void setPassword(Activity activity, String password) {
        type(activity, R.id.editText, password);
        type(activity, R.id.editText3, password);
        click(activity, R.id.button);
    }

    private void assertRefused(Activity activity, String password, String again, String message) {
        type(activity, R.id.editText, password);
        type(activity, R.id.editText3, again);
        click(activity, R.id.button);
        // The toast is checked at once and again after 300 ms, so no later toast from a request
        // replaced it.
        assertEquals(message, toast());
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(message, toast());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
