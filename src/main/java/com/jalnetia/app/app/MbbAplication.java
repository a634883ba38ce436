package com.jalnetia.app.app;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.c.a.a.a.b.b_2;
import com.c.a.b.a.g;
import com.c.a.b.b.a_2;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.c.e;
import com.jalnetia.app.util.AppImageDownloader;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.model.login.LoginData;
import com.jalnetia.app.model.user.User;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state: the logged-in user, a static token and a shared thread pool.
 */
public class MbbAplication extends Application {

    private static MbbAplication instance = null;
    ExecutorService executorService;
    private User user = null;
    private boolean loggedIn = false;

    private static String token = null;

    public static MbbAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChatLoginManager.getInstance().initEaseMob(this);
        // Assigned after the chat init call, so getInstance() returns null until this line has
        // run.
        instance = this;
        initImageLoader();
        refreshLoginState();
    }

    /**
     * loggedIn mirrors whether a User is stored. Call this after any save or delete of the User.
     */
    public void refreshLoginState() {
        this.user = ObjectStore.loadObject(User.class);
        if (user != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    public ExecutorService getExecutorService() {
        // Created on first use with five threads and reused on every later call.
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(5);
        }
        return executorService;
    }

    public User getUser() {
        return user == null ? null : user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // token is static, so this value is shared by every reference to the class rather than
        // held per instance.
        this.token = token;
    }

    /**
     * The stored user is deleted before the refresh, so loggedIn ends up false.
     */
    public void logout() {
        ObjectStore.deleteObject(User.class);
        PrefsUtil.putString("token", "");
        MbbAplication.getInstance().refreshLoginState();
        ChatLoginManager.getInstance().logout2();

    }

    /**
     * 保存登录用户数据
     */
    public void saveLogin(LoginData data) {
        // User and token are stored before refreshLoginState, so the refresh sees the new user.
        ObjectStore.saveObject(data.getUser());
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("token:***");
        }
        PrefsUtil.putString("token", data.getToken());
        MbbAplication.getInstance().refreshLoginState();
        ChatLoginManager.getInstance().login2();
    }


    public void saveLoginWithPhone(LoginData data) {
        ObjectStore.saveObject(data.getUser());

        PrefsUtil.putString("token", data.getToken());
        MbbAplication.getInstance().refreshLoginState();
        // Unlike saveLogin, this registers a chat account for the user's phone number instead of
        // logging in.
        ChatLoginManager.getInstance().registerAccount(data.getUser().getCellphone());
    }

    public void initImageLoader() {
        File cacheDir = e.a(this);
        e_2 config = new e_2.a_2(this)
                .a(480, 800)
                .a(AsyncTask.THREAD_POOL_EXECUTOR)
                .b(AsyncTask.THREAD_POOL_EXECUTOR)
                .a(3)
                .b(4)
                .a(g.FIFO)
                .a()
                .a(new com.c.a.a.b.a.c_2())
                .c(1048576)
                .d(13)
                .a(new com.c.a.a.a.a.b_2(cacheDir))
                .e(262144000)
                .f(100)
                .a(new b_2())
                .a(new AppImageDownloader(this))
                .a(new a_2(true))
                .a(c_2.t())
                .b()
                .c();
        d_2.a().a(config);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded once onCreate executes.
        MultiDex.install(this);
    }

}
