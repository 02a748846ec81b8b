/*
 * Drives the login screen end to end against the test server through AppRun's helpers. It covers a
 * wrong then a right password, the empty and malformed input checks, the skip button that the
 * server's visit flag controls, and the agreement dialog opened from the treaty link. Each test
 * starts the app with startApp, and assertRefused is shared by the input-check cases.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.welletia.test_notebook.login_and_register.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, its input checks, skipLogin and the user agreement from the treaty link. */
public class LoginTest extends AppRun {

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        Activity login = startApp();
        // The wrong password is tried first on the same LoginActivity, so the later success also
        // shows that a refusal leaves the screen usable.
        logInRefused(login, "654321");
        assertTrue(logIn(login, "123456") instanceof MainActivity);
        // A new start reads the stored login back and skips the login screen.
        app.onCreate();
        // Re-running onCreate must fill app.registration from storage again, here with uid 1.
        assertEquals("1", app.registration.getUid());
        assertTrue(startApp() instanceof MainActivity);
    }

    @Test
    public void inputChecksToastAndSendNothing() {
        Activity login = startApp();
        type(login, R.id.userPassword, "123456");
        assertRefused(login, "电话号码不能为空");
        type(login, R.id.phoneNumber, "13800000000");
        type(login, R.id.userPassword, "");
        assertRefused(login, "密码不能为空");
        type(login, R.id.userPassword, "123456");
        // Three malformed phones: ten digits, eleven digits starting with 2, and eleven characters
        // with spaces inside.
        for (String phone : new String[] {"1380000000", "23800000000", "138 0000 00"}) {
            type(login, R.id.phoneNumber, phone);
            assertRefused(login, "电话号码格式错误");
        }
    }

    @Test
    public void skipLoginOnlyWhenVisitIsZero() {
        // With the server's default visit value the skip button is hidden; it shows only after
        // setVisit("0").
        assertEquals(View.GONE, startApp().findViewById(R.id.skipLogin).getVisibility());
        server.setVisit("0");
        Activity login = startApp();
        assertEquals(View.VISIBLE, login.findViewById(R.id.skipLogin).getVisibility());
        // Skipping goes straight to MainActivity without any login.
        click(login, R.id.skipLogin);
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void treatyLinkShowsTheAgreement() {
        Activity login = startApp();
        click(login, R.id.treatyButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.wv_useragreementpop);
        // The agreement page is loaded relative to the server's base url.
        assertEquals(server.url() + "agreement.html", shadowOf(web).getLastLoadedUrl());
        clickIn(dialog, R.id.tv_cancel);
        assertFalse(dialog.isShowing());
        click(login, R.id.treatyButton);
        dialog = ShadowDialog.getLatestDialog();
        clickIn(dialog, R.id.tv_agree);
        assertFalse(dialog.isShowing());
        // Unlike the register flow, agreeing here only closes the dialog and starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** Clicks login: the check's toast shows, and no request goes out (no loading dialog, no answer, no next screen). */
    private void assertRefused(Activity login, String message) {
        // The count is read before the click, so the later check catches exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.loginButton);
        // A 300 ms real-time wait gives an asynchronous request time to show its loading dialog or
        // start an activity; the checks below then prove neither happened.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(message, toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A null latest dialog means no dialog was shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(login instanceof LoginActivity && !login.isFinishing());
    }
}
