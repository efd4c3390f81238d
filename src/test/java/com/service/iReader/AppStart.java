/*
 * Walks the app from the launcher activity the manifest names through each activity it then
 * starts, up to 10 of them. Each activity gets about 4 s of real time to settle against the stub
 * server. Afterwards the walk draws each activity's window into a PNG under target and prints its
 * visible texts.
 */
package com.service.iReader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The start command (see README): runs the app in its host against the server stand-in, from the
 * manifest's launcher activity through every screen it opens, then prints each screen's texts and
 * saves its picture as target/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        // start() clears the app's singletons and the EventBus default before the server starts,
        // so the run begins from a fresh process state.
        StubServer server = AppHarness.start();
        System.out.println("server stand-in: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> reached = new ArrayList<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk ends either when an activity starts nothing further or after 10 activities,
        // which stops an app that keeps starting screens from looping forever.
        while (intent != null && reached.size() < 10) {
            // The next activity's class is loaded from the intent's component name and built with
            // that intent, so it sees any extras the previous screen passed.
            reached.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
            settle();
            // Each step takes one queued start and removes it; null means nothing new was started
            // and ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
        for (Activity activity : reached) {
            View window = activity.getWindow().getDecorView();
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            // The bitmap takes the decor view's laid-out size; a window that was never laid out
            // has width or height 0, and createBitmap throws on that.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + " -> " + png);
            System.out.print(AppHarness.texts(window));
        }
        server.stop();
    }

    /**
     * Lets the app run 8 s of its clock while the server answers.
     */
    private static void settle() throws Exception {
        // The deadline is wall-clock time, so each settle lasts about 4 s of real time whatever
        // the looper's clock has reached.
        final long end = System.currentTimeMillis() + 4000;
        // A waitFor that gives up raises AssertionError; that is swallowed, so a slow screen still
        // ends its settle without failing the run.
        try {
            AppHarness.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
        } catch (AssertionError ignored) {
        }
    }
}
