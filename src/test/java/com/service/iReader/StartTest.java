/*
 * Runs the welcome flow against the served data. A normal start loads the config, logs the
 * device's user in on the server and opens the main screen. A config with is_majia set opens the
 * game screen instead. A failed config load shows an alert whose positive button retries once the
 * server is back.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.SettingsManager;
import android.UserManager;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.service.iReader.game.GameActivity;
import com.service.iReader.index.view.MainActivity;
import com.service.iReader.index.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;


public class StartTest extends AppHarness {

    @Test
    public void startLoadsConfigLogsInShowsSplashThenOpensMain() throws Exception {
        launch();
        assertEquals("ireader", SettingsManager.getInstance().getAppConfig().getScheme());
        // After login the user id is non-empty and the device id is a key of the served users
        // object.
        assertFalse(UserManager.getInstance().getUserId().isEmpty());
        assertTrue(server.data().getAsJsonObject("users").has(UserManager.getInstance().getDeviceId()));
        next(MainActivity.class);
    }

    @Test
    public void configSayingMajiaOpensTheGame() throws Exception {
        server.data().getAsJsonObject("config").addProperty("is_majia", "1");
        launch();
        next(GameActivity.class);
    }

    @Test
    public void failedConfigShowsADialogWhoseButtonRetries() throws Exception {
        // Stopping the server before the welcome screen is built makes its first config request
        // fail.
        server.stop();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getTitle().toString().contains(SettingsManager.getInstance().getTextConfig().getSplash_init_error()));
        // The server must be back before the retry click, or the retry fails again. When it
        // succeeds, the welcome screen finishes and the main screen starts.
        restartServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        next(MainActivity.class);
    }
}
