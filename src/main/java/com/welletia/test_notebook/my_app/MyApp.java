/*
 * Application object that sets up process-wide services once at startup and exposes shared state
 * through the static getInstance. onCreate publishes the instance and starts the HTTP client and
 * user session. It installs a hook that checks the session on any HTTP 401 and logs out when the
 * server reports a false result. It registers push in the main process, starts crash reporting and
 * opens the preferences store and data directory. Saved file-version and registration beans are
 * restored, or empty ones are created. logout wipes the stored registration and returns to the
 * login screen in a fresh task.
 */
package com.welletia.test_notebook.my_app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.welletia.test_notebook.UserSession;
import com.welletia.test_notebook.bean.ConfigBean;
import com.welletia.test_notebook.bean.FileVerModelBean;
import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.bean.ResultBean;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.utils.SharedPrefsStore;
import com.welletia.test_notebook.login_and_register.LoginActivity;
import com.jalnonix.utils.view_util.EDLog;
import com.jalnonix.utils.view_util.SDCardHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;
import com.zhy.http.okhttp.utils.DeviceInfo;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyApp extends MultiDexApplication
{
    public static boolean isDebug;
    /**
     * Assigned at the start of onCreate, so getInstance returns null for any caller that runs
     * before Application.onCreate.
     */
    private static MyApp instance;
    public static String appName = "test_notebook";
    public static String unzipFolderName = "unzip";
    /**
     * Null until onCreate builds it from the storage path and appName, so createDataDir must not
     * be called before that.
     */
    public static String dataDir;

    public static MyApp getInstance() {
        return instance;
    }


    public ConfigBean config;

    /**
     * 如果启用调试，则EDLog显示输出
     */
    public static boolean debugEnabled = isDebug;

    private UserSession userSession;

    private AppConfig appConfig;
    public FileVerModelBean fileVerModel;
    public RegistendBean registration;
    public SharedPrefsStore database;

    /**
     * Routes every push SDK log line to EDLog under MyApp's class tag, so whether it shows depends
     * on the EDLog.setEnable call in onCreate; the SDK's tag is ignored and its own file log is
     * switched off.
     */
    private void initLogger() {
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(final String content) {
                EDLog.d(MyApp.class, content);

            }

            @Override
            public void log(String content, final Throwable cause) {
                EDLog.d(MyApp.class, content, cause);

            }
        });

        // 小米推送sdk调试开关
        Logger.disablePushFileLog(this);
    }

    /**
     * True only when some running process entry has both this process's pid and a name equal to
     * the package name, so any process of the app running under a different name gets false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if ((info.pid == myPid) && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates dataDir along with any missing parent folders; nothing happens when the path already
     * exists, and a failed mkdirs is not reported.
     */
    public void createDataDir() {
        File file = new File(dataDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else so code reached during the rest of onCreate can already
        // use getInstance.
        instance = this;

        // The client is initialised before setObserverCode below calls OkHttpUtils.getInstance().
        OkHttpUtils.init(this);

        UserSession.getInstance().setContext(this);

        EDLog.setEnable(debugEnabled);

        // Called by the HTTP client with error status codes; only 401 sends a session check, and
        // any failure of that check itself is dropped by the empty onError.
        OkHttpUtils.getInstance().setObserverCode(new OkHttpUtils.ObserverCode() {
            @Override
            public void errorCode(int code) {
                if (code == 401) {
                    OkHttpUtils
                            .post()
                            .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getCheckSessionUrl())
                            .build()
                            .execute(new Callback<BaseModel<ResultBean>>() {
                                @Override
                                public BaseModel<ResultBean> parseNetworkResponse(Response response) {
                                    return null;
                                }

                                @Override
                                public void onError(Call call, Exception e) {

                                }

                                @Override
                                public void onResponse(BaseModel<ResultBean> response) {
                                    handleResponse(response);
                                }

                                public void handleResponse(BaseModel<ResultBean> baseModel) {
                                    // Only an explicit false result ends the session; a true
                                    // result leaves the user signed in.
                                    if (baseModel.getP().isResult() == false) {
                                        logout();
                                    }
                                }
                            });
                }
            }
        });

        DeviceInfo.initDeviceInfo(this);
        userSession = UserSession.getInstance();
        appConfig = AppConfig.getInstance();
        initLogger();

        //初始化推送
        if (isMainProcess()) {
            MiPushClient.registerPush(this, "", "");
        }

        // Crash reporting runs in every process, unlike the push registrations, which sit behind
        // isMainProcess.
        CrashReport.initCrashReport(getApplicationContext());

        if (isMainProcess()) {
            // isMainProcess is queried again here rather than reused, so the running-process list
            // is walked a second time.
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        // This store backs the two getObject reads below and the removeObject call in logout.
        database = new SharedPrefsStore(getApplicationContext(), "test_notebook");
        // For example, a storage path of /storage/x yields /storage/x/test_notebook, and
        // createDataDir then makes sure that folder exists.
        dataDir = SDCardHelper.getPath(getApplicationContext()) + "/" + MyApp.appName;
        EDLog.d("路径:" + dataDir);
        createDataDir();

        // A null from getObject is replaced by a new bean, so fileVerModel and registration are
        // non-null after onCreate.
        this.fileVerModel = database.getObject(FileVerModelBean.class);
        if (fileVerModel == null) {
            fileVerModel = new FileVerModelBean();
        }

        this.registration = database.getObject(RegistendBean.class);
        if (registration == null) {
            registration = new RegistendBean();
        }

    }

    /**
     * The stored and in-memory registration are cleared before the login screen starts, so it sees
     * an empty one. NEW_TASK is needed to start an activity from the application context, and
     * CLEAR_TASK drops the existing back stack.
     */
    public void logout() {
        database.removeObject(RegistendBean.class);
        this.registration = new RegistendBean();
        MiPushClient.unregisterPush(this);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
