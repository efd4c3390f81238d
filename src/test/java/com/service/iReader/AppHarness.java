package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.SharedPrefsHelper;
import android.UserManager;
import android.UnlockCallback;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.service.iReader.cartoon.fragment.NewCartoonFragment;
import com.service.iReader.index.view.MainActivity;
import com.service.iReader.index.view.WelcomeActivity;
import com.service.iReader.mob.RewardBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the app's tests: each runs the app against its own server stand-in, with helpers that
 * drive the main looper while answers arrive and open the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * For calls whose answer a test reads from the app's state instead.
     */
    public static final UnlockCallback IGNORED = new UnlockCallback() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    public StubServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Singletons whose state would otherwise leak from one test's app into the next.
     */
    private static final String[] SINGLETONS = {"android.SettingsManager", "android.UserManager", "android.AdConfigManager",
            "android.AdManager", "android.RequestManager", "android.PlayerManager", "android.ReadingManager",
            "android.ApiClient", "android.AdTracker", "android.ApkParams", "android.ReaderManager"};

    /**
     * Starts the server stand-in and points the app at it, with the process-wide state reset.
     */
    public static StubServer start() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return serve();
    }

    private static StubServer serve() throws Exception {
        StubServer server = StubServer.start(new File("stubs/server/data.json"));
        SharedPrefsHelper.getInstance().putString("SERVER_URL", server.baseUrl());
        return server;
    }

    /**
     * A new server stand-in, with the app pointed at it, in place of the stopped one.
     */
    public void restartServer() throws Exception {
        server = serve();
    }

    /**
     * The server's record of this device's user, which a test edits to change what it answers.
     */
    public JsonObject deviceUser() {
        return server.data().getAsJsonObject("users").getAsJsonObject(UserManager.getInstance().getDeviceId());
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper, 100 ms of its clock per step, until the condition holds (10 s at most).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
            looper.idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    /**
     * The launcher screen, run until it opens the next screen.
     */
    public static WelcomeActivity launch() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        return welcome;
    }

    /**
     * The main screen as the start opens it, with the home sections loaded.
     */
    public static MainActivity openMain() throws Exception {
        launch();
        final MainActivity main = next(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((NewCartoonFragment) main.pages[0]).adapter.getData().size() > 0;
            }
        });
        return main;
    }

    /**
     * Opens the activity the app started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /**
     * The intent of the next activity the app starts, which must be of the given class.
     */
    public static Intent started(Class<? extends Activity> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs the reward screen the app opened until the ad closes it, then destroys it, which hands
     * the result back to the screen that asked.
     */
    public static RewardBaseActivity watchReward() throws Exception {
        ActivityController<RewardBaseActivity> controller = Robolectric.buildActivity(RewardBaseActivity.class, started(RewardBaseActivity.class)).setup();
        final RewardBaseActivity reward = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reward.isFinishing();
            }
        });
        controller.pause().stop().destroy();
        return reward;
    }

    /**
     * The view of the adapter row at position, scrolled into sight.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of the visible TextViews under root, one per line.
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
