/*
 * Robolectric tests that drive the start from the splash screen against the backend held in
 * server: the plain path to login, a stored login that goes straight to main, optional and forced
 * update dialogs, a network error with a retry, and a phone-state permission that is refused. Each
 * test sets shared state such as server versions, AppConfig.baseUrl, the database or permissions
 * before launching the splash. The tests then rely on helpers inherited from AppRun to move to the
 * next screen and to click in dialogs.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.login_and_register.LoginActivity;
import com.welletia.test_notebook.my_app.MyApp;

import org.junit.Test;

import java.net.ServerSocket;

/** The start, from MyApp and the launcher through the splash screen. */
public class StartTest extends AppRun {

    @Test
    public void splashGetsTheDomainsAndOpensLogin() {
        assertTrue(app instanceof MyApp);
        Activity splash = launch(SplashActivity.class, null);
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount() > 0);
        Activity login = next(splash);
        assertTrue(login instanceof LoginActivity);
        assertEquals(server.url(), AppConfig.getInstance().getInitDomain());
        assertEquals(server.url(), AppConfig.getInstance().getDownloadDomain());
    }

    @Test
    public void storedLoginOpensMain() {
        RegistendBean login = new RegistendBean();
        login.setUid("1");
        login.setSession_key("key");
        app.database.putObject(login);
        // onCreate runs again after the login is stored, so the app's start-up code sees a stored
        // login.
        app.onCreate();
        assertTrue(startApp() instanceof MainActivity);
    }

    @Test
    public void optionalUpdateOffersLater() {
        // Min 1 and latest 2: under BackendServer's System/update rule, a version code of at least
        // 1 but below 2 gets update type 1, the optional one.
        server.setVersions(1, 2);
        Activity splash = launch(SplashActivity.class, null);
        Dialog dialog = dialogWithButtons("更新", "稍后");
        clickIn(dialog, R.id.tv_hint_cancel);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateOrExit() {
        // With min and latest both 2, any version code below 2 gets type 2, the forced update.
        server.setVersions(2, 2);
        Activity splash = launch(SplashActivity.class, null);
        clickIn(dialogWithButtons("更新", "退出"), R.id.tv_hint_cancel);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void networkErrorOffersRetry() throws Exception {
        // Binding port 0 picks a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the splash's requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Activity splash = launch(SplashActivity.class, null);
        Dialog dialog = dialog("网络错误，请重试");
        // baseUrl is set back before the retry click, so the retried request reaches the server.
        AppConfig.baseUrl = server.url();
        clickIn(dialog, R.id.tv_hint_sure);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void phoneStateDeniedForGoodStillOpensLogin() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = launch(SplashActivity.class, null);
        // Robolectric records a permission request as a started activity carrying this action, so
        // this confirms that the splash asked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // The system answers for a permission the user denied with "never ask again".
        splash.onRequestPermissionsResult(223, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(next(splash) instanceof LoginActivity);
    }

    private Dialog dialogWithButtons(String sure, String cancel) {
        // getLatestDialog stays null until some dialog has been shown, so the test waits first.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Checking both button texts lets one helper tell the optional dialog from the forced one.
        assertEquals(sure, text(dialog, R.id.tv_hint_sure));
        assertEquals(cancel, text(dialog, R.id.tv_hint_cancel));
        return dialog;
    }

    private String text(Dialog dialog, int id) {
        // A dialog without this id gives null here, and the cast call then fails the test with a
        // NullPointerException.
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
