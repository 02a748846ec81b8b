/*
 * Reaches the settings tab after a normal login and checks its rows, the app-info and cache
 * toasts, logout, and password changes. userInfoStatus calls User/getInfo directly with OkHttp,
 * showing whether the server still accepts a session key after logout. openEditPassword builds on
 * openSettings, and change fills and submits the three password fields.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.login_and_register.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The settings tab and changing the password, reached by tapping the 设置 tab. */
public class SettingsTest extends AppRun {

    @Test
    public void settingsRowsAppInfoCacheAndLogout() throws IOException {
        Activity main = openSettings();
        // The rows, icons and titles arrays are matched by index.
        int[] rows = {R.id.edit_password, R.id.appInfo, R.id.closeAppCache, R.id.loginOut};
        int[] icons = {R.mipmap.edit_password_icon, R.mipmap.set_bb, R.mipmap.set_qc, R.mipmap.set_tc};
        String[] titles = {"修改密码", "应用信息", "清理缓存", "退出登录"};
        for (int i = 0; i < rows.length; i++) {
            View row = main.findViewById(rows[i]);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
            // The icon is checked by the resource id its drawable was created from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable()).getCreatedFromResId());
        }
        click(main, R.id.appInfo);
        assertEquals("应用版本:1.0", toast());
        click(main, R.id.closeAppCache);
        assertEquals("缓存清理完毕", toast());
        // The key is captured before logout, which clears the stored registration.
        String key = app.registration.getSession_key();
        assertEquals(200, userInfoStatus(key));
        click(main, R.id.loginOut);
        assertTrue(next(main) instanceof LoginActivity);
        assertNull(app.database.getObject(RegistendBean.class));
        // After logout the server refuses the old key, so logging out also ended the session on
        // the server.
        assertEquals(401, userInfoStatus(key));
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
        Activity edit = openEditPassword();
        // Old password 123456, new 654321 typed twice.
        change(edit, "123456", "654321", "654321");
        Activity login = next(edit);
        assertEquals("密码修改成功，请重新登录", toast());
        assertTrue(login instanceof LoginActivity);
        logInRefused(login, "123456");
        assertTrue(logIn(login, "654321") instanceof MainActivity);
    }

    @Test
    public void editPasswordChecksSendNothingAndAWrongOldPasswordFails() {
        Activity edit = openEditPassword();
        String[][] cases = {{"123456", "12345", "12345", "密码需设置为6～16位"},
                {"123456", "12345678901234567", "12345678901234567", "密码需设置为6～16位"},
                {"123456", "654321", "654320", "密码不一致，请重新输入"},
                {"", "654321", "654321", "密码不能为空"}};
        // The dialog count is taken before the cases so any request among them would raise it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (String[] c : cases) {
            change(edit, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // Each send shows the loading dialog first.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The old password given is wrong, so the local checks pass and the server refuses the
        // change.
        change(edit, "654321", "654321", "654321");
        waitUntil(() -> "密码修改失败，请重试".equals(toast()));
    }

    private Activity openSettings() {
        Activity main = logIn(startApp(), "123456");
        tab(main, 3);
        // The account text comes from User/getInfo, so waiting for it shows the tab finished
        // loading.
        waitUntil(() -> "账号:13800000000".equals(((TextView) main.findViewById(R.id.userIdTextView)).getText().toString()));
        return main;
    }

    private Activity openEditPassword() {
        Activity main = openSettings();
        click(main, R.id.edit_password);
        Activity edit = next(main);
        assertTrue(edit instanceof EditPasswordActivity);
        return edit;
    }

    private void change(Activity edit, String old, String password, String again) {
        type(edit, R.id.oldPassword, old);
        type(edit, R.id.editText, password);
        type(edit, R.id.editText3, again);
        click(edit, R.id.button);
    }

    /** The HTTP status of User/getInfo for uid 1 with this session key. */
    private int userInfoStatus(String key) throws IOException {
        FormBody form = new FormBody.Builder().add("login_uid", "1").add("session_key", key).build();
        // try-with-resources closes the response after its status is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "Book/User/getInfo").post(form).build()).execute()) {
            return r.code();
        }
    }
}
