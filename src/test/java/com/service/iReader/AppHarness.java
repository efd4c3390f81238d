package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.SharedPrefsHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Runs the app against the server stand-in: starts the server, points the app's SERVER_URL setting
 * at it, drives the main looper while answers arrive, and opens the screens the app starts.
 */
public final class AppHarness {
    /**
     * Singletons whose state would otherwise leak from one test's app into the next.
     */
    private static final String[] SINGLETONS = {"android.SettingsManager", "android.UserManager", "android.AdConfigManager",
            "android.AdManager", "android.AdManager2", "android.RequestManager", "android.PlayerManager", "android.ReadingManager",
            "android.ApiClient", "android.AdTracker", "android.ApkParams", "android.ReaderManager"};

    public static StubServer start() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        StubServer server = StubServer.start(new File("stubs/server/data.json"));
        SharedPrefsHelper.getInstance().putString("SERVER_URL", server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return server;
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
     * Opens the activity the app started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
