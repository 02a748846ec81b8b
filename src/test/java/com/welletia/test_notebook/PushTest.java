/*
 * Checks that push command results reach the manifest's MIPushReceiver and are logged under its
 * tag. Registration is expected at app start and alias setting only after login, and each command
 * and result code pair maps to a fixed log suffix.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnonix.utils.view_util.EDLog;
import com.welletia.test_notebook.push_sevice.MIPushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Push command results reach the manifest's MIPushReceiver, which logs them through EDLog. */
public class PushTest extends AppRun {

    @Before
    public void enableLog() {
        // EDLog is switched on before each test so the receiver's messages reach ShadowLog.
        EDLog.setEnable(true);
    }

    @Test
    public void registerAtStartAndAliasAtLoginAreLogged() {
        Activity login = startApp();
        assertTrue(logged("注册成功"));
        // The alias is set only after login, so it must be absent before it.
        assertFalse(logged("设置别名成功"));
        logIn(login, "123456");
        // Alias setting completes asynchronously after login, hence the wait.
        waitUntil(() -> logged("设置别名成功"));
    }

    @Test
    public void commandResultsAreLoggedByCommandAndResultCode() {
        // Each case is command, result code and expected log suffix: non-zero codes give failure
        // messages, and an unknown command logs the reason text.
        Object[][] cases = {{"register", 70000001L, "注册失败"}, {"set-alias", 70000001L, "设置别名失败"},
                {"unset-alias", 0L, "注销别名成功"}, {"accept-time", 1L, "Set accept time failed"},
                {"other-command", 0L, "reason text"}};
        for (Object[] c : cases) {
            new MIPushReceiver().onCommandResult(app, new MiPushCommandMessage((String) c[0],
                    Collections.singletonList("x"), (Long) c[1], "reason text"));
            assertTrue((String) c[2], logged((String) c[2]));
        }
    }

    private boolean logged(String result) {
        // Only messages ending in "log--->" followed by the result count.
        return ShadowLog.getLogsForTag("MIPushReceiver").stream().anyMatch(l -> l.msg.endsWith("log--->" + result));
    }
}
