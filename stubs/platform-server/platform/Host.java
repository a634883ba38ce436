/*
 * The host side of the app's runs under Robolectric (the app's host): launching screens the way
 * Android does, following the screens they start, letting the app's network replies and timers
 * run, and reading what a screen shows. Used by the start command (StartApp) and the tests.
 */
package platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.LoginData;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.ActivityStack;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {

    /**
     * Forgets what a previous test's app left in the process-wide state that Android would have
     * lost with the process: open screens, event subscribers, the cached preferences and HTTP
     * client, the group member database, the open chat. Call first in each test.
     */
    public static void reset() {
        ActivityStack.getInstance().getActivities().clear();
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(PrefsUtil.class, "prefs", null);
        setStatic(ApiClient.class, "client", null);
        CommonUtils.loadingDialog = null;
        setStatic(GroupMemberDb.class, "instance", null);
        MbbAplication.getInstance().setOpenChatId(null);
        // The device's sounds (the notification sound among them) can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static void setStatic(Class<?> cls, String field, Object value) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent that starts the manifest's launcher screen. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = found.get(0);
        return main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    /** Creates, starts and resumes the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run, with real time passing for network replies, until the condition
     * holds or the seconds are up. The clock moves on with the loop (about twice as fast as real
     * time), so timers fire too.
     */
    public static boolean runUntil(BooleanSupplier done, int seconds) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            main.idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
        return done.getAsBoolean();
    }

    /**
     * Runs the screen until it starts another one (or the seconds are up), then launches that
     * one; follows such hand-overs and returns the screen the chain lands on.
     */
    public static Activity follow(Activity activity, int seconds) {
        while (true) {
            final Activity current = activity;
            final Intent[] next = new Intent[1];
            runUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, seconds);
            if (next[0] == null || next[0].getComponent() == null) {
                return activity;
            }
            activity = launch(next[0]);
        }
    }

    /** Launches the screen the activity starts within ten seconds; fails the test if it starts none. */
    public static Activity next(Activity from) {
        final Intent[] started = new Intent[1];
        if (!runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 10)) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        return launch(started[0]);
    }

    /** The text of the latest toast, or null when none has been shown. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The first shown text view of the screen with the text, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The first shown text view with the text under the view, or null. */
    public static TextView text(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Signs the account in the way the app's login does (PlatformApi.login, then
     * MbbAplication.saveLogin), so that the app starts with a stored session.
     */
    public static void signIn(String cellphone, String password) {
        final boolean[] done = new boolean[1];
        PlatformApi.login(cellphone, password, new JsonResponseHandler<SuperRequest<LoginData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<LoginData> response) {
                MbbAplication.getInstance().saveLogin(response.getData());
                done[0] = true;
            }
        });
        if (!runUntil(() -> done[0], 10)) {
            throw new IllegalStateException("no log-in reply for " + cellphone);
        }
    }

    /**
     * Starts the app from its launcher with the stored session; returns the screen it lands on
     * (the main screen) once that has loaded the profile, which replaces the signed-in user.
     */
    public static Activity main() {
        Object signedIn = MbbAplication.getInstance().getUser();
        Activity main = follow(launch(launcherIntent()), 8);
        runUntil(() -> MbbAplication.getInstance().getUser() != signedIn, 5);
        return main;
    }

    /** The texts a screen shows, top to bottom: visible text views, and hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                texts.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
