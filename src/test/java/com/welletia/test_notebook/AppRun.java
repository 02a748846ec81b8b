package com.welletia.test_notebook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.my_app.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Runs the app as its host does: MyApp from the manifest, the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.RealTabHost.class, AppRun.RealTabSpec.class})
public abstract class AppRun {
    /** Robolectric's own TabHost shadow keeps the tab views out of the TabWidget; these let the real code run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected BackendServer server;
    protected MyApp app;

    @Before
    public void startBackend() {
        server = new BackendServer(new File("stubs/backend/data")).start();
        AppConfig.baseUrl = server.url();
        app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The loading dialog animates for ever; time only moves on in waitUntil.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, in real and looper time, until the condition holds (10 s at most). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return activity;
    }

    /** Waits for the activity to start another one and starts that, as the system would. */
    protected Activity next(Activity from) {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the app from its launcher and returns the screen the splash leads to. */
    protected Activity startApp() {
        return next(launch(SplashActivity.class, null));
    }

    /** Logs in through the login screen with the stand-in's seeded account; returns MainActivity. */
    protected Activity logIn(Activity login, String password) {
        tryLogIn(login, password);
        return next(login);
    }

    /** Logs in with a password the stand-in refuses; its message shows. */
    protected void logInRefused(Activity login, String password) {
        tryLogIn(login, password);
        waitUntil(() -> "账号或密码错误".equals(toast()));
    }

    private void tryLogIn(Activity login, String password) {
        type(login, R.id.phoneNumber, "13800000000");
        type(login, R.id.userPassword, password);
        click(login, R.id.loginButton);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Taps the main screen's tab with this index. */
    protected void tab(Activity main, int index) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a dialog showing the text, and returns it. */
    protected Dialog dialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_text)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    protected void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
