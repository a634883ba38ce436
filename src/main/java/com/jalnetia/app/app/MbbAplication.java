/*
 * Holds process-wide state that is set up when the app starts. It initializes the chat SDK,
 * configures the Universal Image Loader and reads the saved User to decide whether someone is
 * logged in. The static instance is assigned in onCreate. saveLogin, saveLoginWithPhone and logout
 * write the user through ObjectStore and the token through PrefsUtil. They then call
 * refreshLoginState so the cached user and flag match storage, and finally tell ChatLoginManager
 * to log in, register or log out.
 */
package com.jalnetia.app.app;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.jalnetia.app.util.AppImageDownloader;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.model.login.LoginData;
import com.jalnetia.app.model.user.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state: the logged-in user, the open chat's id and a shared thread pool.
 */
public class MbbAplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null during earlier setup such as
     * attachBaseContext.
     */
    private static MbbAplication instance = null;
    /**
     * Created on first request by getExecutorService as a fixed pool of five threads, then
     * returned on every later call.
     */
    ExecutorService executorService;
    private User user = null;
    private boolean loggedIn = false;

    private static String openChatId = null;

    public static MbbAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChatLoginManager.getInstance().initEaseMob(this);
        instance = this;
        initImageLoader();
        refreshLoginState();
    }

    /**
     * Reloads the user from ObjectStore and sets loggedIn to whether one was found. Each login and
     * logout path calls it after changing storage, so the in-memory copy stays in step.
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
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(5);
        }
        return executorService;
    }

    public User getUser() {
        return user == null ? null : user;
    }

    public String getOpenChatId() {
        return openChatId;
    }

    public void setOpenChatId(String openChatId) {
        // openChatId is static, so this value is shared by every reference to the class rather
        // than held per instance.
        this.openChatId = openChatId;
    }

    /**
     * The order matters: the stored user and token are cleared before refreshLoginState, so user
     * is null and loggedIn is false by the time the chat session ends.
     */
    public void logout() {
        ObjectStore.deleteObject(User.class);
        PrefsUtil.putString("token", "");
        MbbAplication.getInstance().refreshLoginState();
        ChatLoginManager.getInstance().logout();

    }

    /**
     * 保存登录用户数据
     */
    public void saveLogin(LoginData data) {
        ObjectStore.saveObject(data.getUser());
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("token:***");
        }
        PrefsUtil.putString("token", data.getToken());
        MbbAplication.getInstance().refreshLoginState();
        ChatLoginManager.getInstance().login();
    }


    /**
     * Uses the same storage steps as saveLogin, but the chat side registers an account under the
     * user's cellphone instead of logging in. data.getUser() must be non-null here, because
     * getCellphone is called on it.
     */
    public void saveLoginWithPhone(LoginData data) {
        ObjectStore.saveObject(data.getUser());

        PrefsUtil.putString("token", data.getToken());
        MbbAplication.getInstance().refreshLoginState();
        ChatLoginManager.getInstance().registerAccount(data.getUser().getCellphone());
    }

    /**
     * Builds the one ImageLoader configuration. Image tasks run on AsyncTask's shared pool in FIFO
     * order, the memory cache holds weak references with one size per image, and disk files are
     * named by hash code and fetched through AppImageDownloader. ImageLoader calls elsewhere, such
     * as loadImageSync in ImageFileUtil, depend on this init having run.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                .threadPoolSize(3)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(1048576)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(262144000)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new AppImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load on
     * platforms without built-in multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
