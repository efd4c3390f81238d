/*
 * Covers the web page screen, the game screen, behaviour all screens share through their base
 * activity, and UserInfoPresenter. The web test loads a url, checks the title and ad view, hands
 * downloads to a view intent, and goes back through history before finishing. The game test checks
 * the two-step back exit. The last test attaches a recording view to the presenter and checks that
 * a request made while another runs is dropped and that a stopped server reports code -1.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.LoadingDialog;
import android.PlayerManager;
import android.SettingsManager;
import android.SuperUnlockDialog;
import android.UserInfoContract;
import android.UserInfoPresenter;
import android.content.Intent;
import android.widget.TextView;

import com.service.iReader.game.GameActivity;
import com.service.iReader.game.WebBaseActivity;
import com.service.iReader.index.view.MainActivity;
import com.service.iReader.mob.photo.ExpressAdView;
import com.service.iReader.user.entity.UserInfo;
import com.service.iReader.widgets.FloatWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The web and game pages, what every screen gets from TopActivity, and the user info presenter.
 */
public class WebTopTest extends AppHarness {

    @Test
    public void webPageShowsTitleGoesBackThroughHistoryOpensDownloadsAndLoadsTheAd() throws Exception {
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)
                .putExtra("url", "https://down.example/").putExtra("title", "下载");
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, intent).setup().get();
        assertEquals("下载", ((TextView) web.toolBar.findViewById(R.id.tool_bar_title)).getText().toString());
        // The page loads the url extra as given, and the ad view holds at least one child after
        // setup.
        ShadowWebView page = shadowOf(web.htmlView);
        assertEquals("https://down.example/", page.getLastLoadedUrl());
        assertTrue(((ExpressAdView) web.findViewById(R.id.user_ad_view)).getChildCount() > 0);

        // The first download starts a view intent on the apk url. Robolectric's
        // checkActivities(true) makes starting an intent with no matching activity throw, so the
        // second call passes only if the app handles that case; the flag is then switched off.
        page.getDownloadListener().onDownloadStart("https://down.example/a.apk", "", "", "", 1);
        assertEquals("https://down.example/a.apk", shadowOf(web).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.getDownloadListener().onDownloadStart("https://down.example/b.apk", "", "", "", 1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // With two history entries, the first back steps back inside the page and the screen
        // stays. The second back has no history left, so the screen finishes.
        page.pushEntryToHistory("https://down.example/");
        page.pushEntryToHistory("https://down.example/2");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void gamePageLoadsTheConfiguredGameAndExitsOnASecondBack() throws Exception {
        // The is_majia flag routes launch to the game screen, which loads the configured game url.
        server.data().getAsJsonObject("config").addProperty("is_majia", "1");
        launch();
        GameActivity game = next(GameActivity.class);
        assertEquals(SettingsManager.getInstance().getAppConfig().getGame_url(), shadowOf(game.webView).getLastLoadedUrl());
        // The first back shows the quit-tip toast and keeps the game open; the second back
        // finishes it.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        assertEquals(SettingsManager.getInstance().getTextConfig().getText_quit_tips(), ShadowToast.getTextOfLatestToast());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void screensGetTheFloatWindowWhenTheConfigForbidsTheApp() throws Exception {
        // With is_forbid set in the cpl_ad config, the main screen's decor view holds a
        // FloatWindow under the global window id.
        server.data().getAsJsonObject("config").getAsJsonObject("cpl_ad").addProperty("is_forbid", "1");
        launch();
        MainActivity main = next(MainActivity.class);
        assertTrue(main.getWindow().getDecorView().findViewById(R.id.window_global) instanceof FloatWindow);
    }

    @Test
    public void loadingDialogAndSuperDialogComeAndGo() throws Exception {
        launch();
        MainActivity main = next(MainActivity.class);
        // closeLoadingDialog dismisses the dialog and also sets the field to null.
        main.showLoadingDialog("请稍候");
        LoadingDialog loading = main.loadingDialog;
        assertTrue(loading.isShowing());
        main.closeLoadingDialog();
        assertFalse(loading.isShowing());
        assertNull(main.loadingDialog);

        // showDialog shows the super unlock dialog and pauses the player. A second call leaves the
        // same dialog as the latest, and dismissing it resumes the player.
        main.showDialog(false);
        SuperUnlockDialog dialog = (SuperUnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(PlayerManager.getInstance().isPaused());
        main.showDialog(false);
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        dialog.dismiss();
        assertFalse(PlayerManager.getInstance().isPaused());
    }

    @Test
    public void userInfoPresenterLoadsTheUserOnceAtATimeAndThePrice() throws Exception {
        launch();
        // Records each callback as a tagged string; the wait below ends once four have arrived.
        final List<String> calls = new ArrayList<>();
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.attachView(new UserInfoContract.View() {
            @Override
            public void onRequestStart(String request) {
                calls.add("start:" + request);
            }

            @Override
            public void onRequestFailed(String request, int code, String message) {
                calls.add("failed:" + code);
            }

            @Override
            public void onUserInfoLoaded(String request, UserInfo userInfo) {
                calls.add("user:" + userInfo.getUserid());
            }

            @Override
            public void onPriceLoaded(Double price) {
                calls.add("price:" + price);
            }
        });
        // Request b comes while a is still running and is dropped, so no start:b is ever recorded.
        presenter.requestUserInfo("a");
        presenter.requestUserInfo("b");
        // The price string comes back as a Double rounded to three places: 12.34567 gives 12.346.
        presenter.loadPrice("12.34567");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == 4;
            }
        });
        assertTrue(calls.contains("start:a"));
        assertFalse(calls.contains("start:b"));
        assertTrue(calls.contains("user:u1"));
        assertTrue(calls.contains("price:12.346"));

        // With the server stopped, request c fails and reports code -1.
        server.stop();
        presenter.requestUserInfo("c");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("failed:-1");
            }
        });
    }
}
