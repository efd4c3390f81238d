/*
 * Exercises the more-chapters screen for book 104 and the two unlock dialogs. UnlockDialog's
 * button goes from a loading text to an ad counter, or to an error text when the request fails,
 * and each watched reward moves the counter until reaching the target closes the dialog. Logged-in
 * users take other paths: a non-VIP watches an ad and then confirms an apk download, while a VIP
 * goes straight to the VIP page. SuperUnlockDialog counts three watched ads before unlocking the
 * user, shows the VIP dialog for an expired VIP, and reveals its close button after a timer.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.SettingsManager;
import android.SuperUnlockDialog;
import android.UnlockDialog;
import android.UserManager;
import android.VipDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.service.iReader.cartoon.activity.MoreChapterBaseActivity;
import com.service.iReader.cartoon.view.SuperUserView;
import com.service.iReader.game.WebBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * The more-chapters page and the two unlock dialogs, with the states of their unlock buttons.
 */
public class UnlockTest extends AppHarness {
    JsonObject user;

    @Before
    public void launchApp() throws Exception {
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        user = deviceUser();
    }

    /**
     * Builds the more-chapters screen with a fixed book id, title and desp intro.
     */
    private MoreChapterBaseActivity more() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreChapterBaseActivity.class)
                .putExtra("id", "104").putExtra("title", "樱花树下的约定").putExtra("desp", "intro");
        return Robolectric.buildActivity(MoreChapterBaseActivity.class, intent).setup().get();
    }

    /**
     * Logs the user in to an account on the server and refreshes it in the app.
     */
    private void logIn(String isVip) throws Exception {
        // Marks the served record logged in with the given VIP flag, calls login, and waits until
        // the reading manager reports a logged-in user.
        user.addProperty("is_login", "1");
        user.addProperty("is_vip", isVip);
        new android.ApiClient().login(IGNORED);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return android.ReadingManager.getInstance().isLoggedIn();
            }
        });
    }

    /**
     * Waits until the view shows exactly text; the dialog labels change only after asynchronous
     * loads.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }

    @Test
    public void guestUnlocksThroughTheDialogThenReachesTheH5Page() throws Exception {
        MoreChapterBaseActivity more = more();
        more.findViewById(R.id.book_unlock).performClick();
        UnlockDialog dialog = (UnlockDialog) ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.dialog_book_unlock);
        // The button shows the loading text first, then a counter with a target of 2 once the
        // unlock state has loaded.
        assertEquals(UnlockDialog.LOADING_TEXT, button.getText().toString());
        waitForText(button, "看视频解锁(0/2)");
        // Each pass taps the button and watches a reward. After the first the counter reads 1/2;
        // after the second the dialog closes and a web page starts, so the wait is on a started
        // activity rather than on a label.
        for (int watched = 1; watched <= 2; watched++) {
            button.performClick();
            watchReward();
            if (watched == 1) {
                waitForText(button, "看视频解锁(1/2)");
            }
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        assertFalse(dialog.isShowing());
        assertEquals("1", more.unlockStatus);
        assertEquals(SettingsManager.getInstance().getAppConfig().getDown_info().getH5_url(),
                next(WebBaseActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void unlockButtonIgnoresTapsWhileLoadingAndRetriesAfterAnError() throws Exception {
        // With the server stopped, setBookInfo starts a request that fails and ends on the error
        // text.
        server.stop();
        UnlockDialog dialog = new UnlockDialog(more());
        dialog.show();
        dialog.setBookInfo("104", "t", null);
        TextView button = dialog.findViewById(R.id.dialog_book_unlock);
        // A tap while loading leaves the loading text in place.
        button.performClick();
        assertEquals(UnlockDialog.LOADING_TEXT, button.getText().toString());
        waitForText(button, UnlockDialog.ERROR_TEXT);
        // Restarting the server and launching again lets the tap after the error retry and load
        // the 0/2 counter.
        restartServer();
        launch();
        button.performClick();
        waitForText(button, "看视频解锁(0/2)");
    }

    @Test
    public void loggedInUserWatchesAnAdAndThenConfirmsTheApkDownload() throws Exception {
        // A target of 1 lets one watched ad finish the unlock. With the h5 url emptied, the second
        // tap on the unlock button shows a confirm dialog.
        server.data().getAsJsonObject("rules").addProperty("book_unlock_target", 1);
        SettingsManager.getInstance().getAppConfig().getDown_info().h5_url = "";
        logIn("0");
        MoreChapterBaseActivity more = more();
        more.findViewById(R.id.book_unlock).performClick();
        watchReward();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        more.findViewById(R.id.book_unlock).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper to run what the confirm click posted before the started activity
        // is read. That activity is a view intent on the configured apk path.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(SettingsManager.getInstance().getAppConfig().getDown_info().getApk_path(), download.getDataString());
    }

    @Test
    public void loggedInVipGoesToTheVipPage() throws Exception {
        logIn("1");
        more().findViewById(R.id.book_unlock).performClick();
        assertEquals(SettingsManager.getInstance().getAppConfig().getVip_url(), next(WebBaseActivity.class).getIntent().getStringExtra("url"));
    }

    /**
     * Builds and shows a super unlock dialog on a new more-chapters screen.
     */
    private SuperUnlockDialog superDialog() {
        SuperUnlockDialog dialog = new SuperUnlockDialog(more());
        dialog.show();
        return dialog;
    }

    @Test
    public void superDialogCountsAdUnlocksUntilTheUserIsUnlocked() throws Exception {
        final SuperUnlockDialog dialog = superDialog();
        final TextView submit = dialog.findViewById(R.id.super_deblocking_submit);
        assertEquals("看视频解锁全部章节(0/3)", submit.getText().toString());
        for (int watched = 1; watched <= 3; watched++) {
            dialog.findViewById(R.id.super_set5).performClick();
            watchReward();
            // The label updates after the first two ads. The third ad unlocks the user and closes
            // the dialog, so there is no 3/3 label to wait for.
            if (watched < 3) {
                waitForText(submit, "看视频解锁全部章节(" + watched + "/3)");
            }
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertTrue(UserManager.getInstance().isUnlocked());
        assertEquals(SettingsManager.getInstance().getTextConfig().getSuper_recive_success(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void superDialogShowsTheVipDialogOn4100() throws Exception {
        // With the served user VIP and an expire value of 1000, the watched ad leads to the VIP
        // dialog with the free-invalid text. The dialog's own button then shows the loading-error
        // text.
        user.addProperty("is_vip", "1");
        user.addProperty("vip_expire", "1000");
        SuperUnlockDialog dialog = superDialog();
        dialog.findViewById(R.id.super_set5).performClick();
        watchReward();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof VipDialog;
            }
        });
        assertEquals(SettingsManager.getInstance().getTextConfig().getVip_free_invalid(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_message)).getText().toString());
        assertEquals(SettingsManager.getInstance().getTextConfig().getLoading_error(),
                ((TextView) dialog.findViewById(R.id.super_deblocking_submit)).getText().toString());
    }

    @Test
    public void superDialogRevealsCloseAfterItsTimerAndCountsUsersUp() throws Exception {
        SuperUnlockDialog dialog = superDialog();
        View close = dialog.findViewById(R.id.super_dialog_close);
        TextView people = dialog.findViewById(R.id.tv_num1);
        // The close button starts invisible. After 3 seconds of main looper time it is visible and
        // the people count text has changed.
        assertEquals(View.INVISIBLE, close.getVisibility());
        String before = people.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(!before.equals(people.getText().toString()));
        ((SuperUserView) dialog.findViewById(R.id.el_init)).initData();
        // Closing hides the dialog and leaves the player unpaused. The count then stays the same
        // over another 3 seconds, so its updates stop with the dialog.
        close.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(android.PlayerManager.getInstance().isPaused());
        String closed = people.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(closed, people.getText().toString());
    }
}
