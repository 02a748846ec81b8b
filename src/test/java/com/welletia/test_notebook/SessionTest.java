package com.welletia.test_notebook;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.login_and_register.LoginActivity;

import org.junit.Test;

/** A signed-in request answered with HTTP 401 makes MyApp check the session and log out. */
public class SessionTest extends AppRun {

    @Test
    public void expiredSessionLogsOut() {
        RegistendBean stale = new RegistendBean();
        stale.setUid("1");
        stale.setSession_key("unknown-to-the-server");
        app.database.putObject(stale);
        app.onCreate();
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        // The 设置 tab asks User/getInfo, which needs a live session.
        tab(main, 3);
        assertTrue(next(main) instanceof LoginActivity);
        assertNull(app.database.getObject(RegistendBean.class));
    }
}
