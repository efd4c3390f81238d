/*
 * Exercises the paid-content flow and ads against the stub server. A guest who taps the charge row
 * gets the super-unlock dialog, and dismissing it closes the charge screen. A logged-in user
 * watches a reward ad first and then lands on a paged charge-book list. The reward screen hands
 * its ad config back to the requester, or null after a failed retry. Separately, a return to the
 * foreground shows the splash ad. Several tests clear the queued activity starts after launch() so
 * that started() and next() pick up the screen the test itself opens.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdConstants;
import android.ApiClient;
import android.RequestManager;
import android.SettingsManager;
import android.SharedPrefsHelper;
import android.SuperUnlockDialog;
import android.UserManager;
import android.ValueCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.google.gson.JsonObject;
import com.service.iReader.cartoon.activity.ChargeActivity;
import com.service.iReader.cartoon.activity.ChargeListBaseActivity;
import com.service.iReader.cartoon.bean.CartoonIndex;
import com.service.iReader.cartoon.fragment.NewCartoonFragment;
import com.service.iReader.index.view.MainActivity;
import com.service.iReader.mob.RewardBaseActivity;
import com.service.iReader.mob.SplashBaseActivity;
import com.service.iReader.mob.bean.PostConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The charge screen and its list, the reward screen's result and retry, and the splash ad on a
 * return to the app.
 */
public class ChargeAdTest extends AppHarness {

    @After
    public void fillAgain() {
        // fill is a static flag on the ad class that one test sets false to make reward loads
        // fail; resetting it here keeps that failure from leaking into later tests.
        ATRewardVideoAd.fill = true;
    }

    /**
     * Adds a server-side user record under this device's id with is_login "1", so the server
     * answers later user lookups as logged in; it must run before launch() to take effect.
     */
    private void logIn() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userid", "u9");
        user.addProperty("is_login", "1");
        server.data().getAsJsonObject("users").add(UserManager.getInstance().getDeviceId(), user);
    }

    @Test
    public void chargeRowOpensChargeWhereAGuestGetsTheSuperUnlockDialog() throws Exception {
        MainActivity main = openMain();
        NewCartoonFragment home = (NewCartoonFragment) main.pages[0];
        int position = 0;
        // Scans for the first row of the charge type; if the served sections have none, get()
        // throws IndexOutOfBoundsException and the test fails.
        while (home.adapter.getData().get(position).getItemType() != CartoonIndex.DATA_ITEM_BIXUE) {
            position++;
        }
        row((RecyclerView) home.getView().findViewById(R.id.recycler_view), position).performClick();
        ChargeActivity charge = next(ChargeActivity.class);
        SuperUnlockDialog dialog = (SuperUnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Dismissal finishes the charge screen through a posted message, so the looper must idle
        // before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(charge.isFinishing());
    }

    @Test
    public void loggedInChargeWatchesAnAdThenListsAndPagesTheChargeBooks() throws Exception {
        logIn();
        launch();
        // Drops the start that launch() queued, so the next started() sees the reward screen the
        // charge screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The charge screen is built with no intent; the test expects a logged-in user to get the
        // waiting toast and a reward ad instead of the dialog.
        Robolectric.buildActivity(ChargeActivity.class).setup();
        assertEquals("请稍等...", ShadowToast.getTextOfLatestToast());
        watchReward();
        final ChargeListBaseActivity list = next(ChargeListBaseActivity.class);
        // The list screen's title comes from the server's text config, so this also checks that
        // the config was loaded.
        assertEquals(SettingsManager.getInstance().getTextConfig().getZhuanchang(), list.getIntent().getStringExtra("title"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.adapter.getData().size() == 4;
            }
        });
        // Scrolling to row 3, the last of the four, triggers the load of page 2.
        row(list.findViewById(R.id.cat_recycler_view), 3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.page == 2 && !list.presenter.isLoading();
            }
        });
        // The count is still 4 after page 2 has loaded, so the served second page adds no rows.
        assertEquals(4, list.adapter.getData().size());
        // With the server stopped, the refresh fails; the test expects the page counter to stay at
        // 2 rather than reset.
        server.stop();
        list.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.presenter.isLoading();
            }
        });
        assertEquals(2, list.page);
    }

    /**
     * Starts a reward request and returns at once, before any answer arrives. The one-element
     * array lets the callback write the result later. It starts as a non-null PostConfig, so a
     * null found afterwards proves the callback ran and delivered null.
     */
    private PostConfig[] request() {
        final PostConfig[] result = {new PostConfig()};
        RequestManager.getInstance().request(AdConstants.TYPE_TASK, AdConstants.AD_POS_MORE, null).subscribe(new ValueCallback<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                result[0] = config;
            }
        });
        return result;
    }

    @Test
    public void rewardHandsTheWatchedAdBackToTheCaller() throws Exception {
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PostConfig[] result = request();
        RewardBaseActivity reward = watchReward();
        // The config handed back must describe the ad the reward screen actually showed: its code,
        // the TopOn source and no click.
        assertEquals(reward.adCode, result[0].getAd_code());
        assertEquals(AdConstants.SOURCE_TOPON, result[0].getAd_source());
        assertEquals("0", result[0].getIs_click());
    }

    @Test
    public void rewardRetriesTheNextConfigThenShowsTheErrorAndHandsBackNothing() throws Exception {
        ATRewardVideoAd.fill = false;
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PostConfig[] result = request();
        // Records the code of the cached reward config before the screen opens, so the test can
        // check that the retry moved on to a different config.
        String firstCode = android.AdConfigManager.getInstance().getCachedReward().getAd_code();
        ActivityController<RewardBaseActivity> controller = Robolectric.buildActivity(RewardBaseActivity.class, started(RewardBaseActivity.class)).setup();
        final RewardBaseActivity reward = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until one retry has happened and the loading view no longer offers the
                // retry text, that is, until the error state with the close button is showing.
                return reward.retryCount == 1 && !texts(reward.loadingView).contains("重试");
            }
        });
        assertEquals(View.VISIBLE, reward.closeView.getVisibility());
        assertNotEquals(firstCode, reward.adCode);
        assertTrue(texts(reward.loadingView).contains("广告加载失败"));
        reward.closeView.performClick();
        // Destroying the screen after the close click is what hands the result back; with no ad
        // shown, the result must be null.
        controller.pause().stop().destroy();
        assertNull(result[0]);
    }

    @Test
    public void splashAdShowsWhenTheAppReturnsToTheForeground() throws Exception {
        SharedPrefsHelper.getInstance().putInt("first", 2);
        // The config fetch fills the ad config manager; the test waits until the splash config's
        // code is the one the stub serves ("splash_001").
        new ApiClient().fetchConfig(IGNORED);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "splash_001".equals(android.AdConfigManager.getInstance().getSplashConfig().getAd_code());
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing, stopping and starting again reproduces a return to the foreground, which the
        // test expects to start the splash screen.
        main.pause().stop();
        main.start();
        final SplashBaseActivity splash = next(SplashBaseActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // The splash ad must have put a view into ad_container before the screen finished itself.
        assertTrue(((android.widget.FrameLayout) splash.findViewById(R.id.ad_container)).getChildCount() > 0);
    }
}
