/*
 * Opens a book's details screen and the chapter reader started from it, then walks the
 * next-chapter paths. These are a free chapter, a locked one unlocked through a reward ad, a user
 * with super unlocks who confirms first, used-up ad unlocks, an expired VIP, and the last chapter.
 * Before each test the app is launched, the list of started activities is cleared, and the
 * device's served user record is kept in user so tests can change it before opening the reader.
 * The helpers chain: details waits for the loaded book, and reader taps a chapter row there and
 * returns the reader that row starts.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ChapterListDialog;
import android.SettingsManager;
import android.SuperUnlockDialog;
import android.UserManager;
import android.VipDialog;
import android.YouxunDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.activity.MoreChapterBaseActivity;
import com.service.iReader.cartoon.activity.PreviewBaseActivity;
import com.service.iReader.cartoon.bean.ChapterInfo;
import com.service.iReader.game.WebBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * A book's details and the chapter reader with its next-chapter rules and error flows.
 */
public class ReaderTest extends AppHarness {
    /**
     * Live served record for this device's user. Tests edit it before requests and read it
     * afterwards, as the unlocked-chapter check does.
     */
    JsonObject user;

    @Before
    public void launchApp() throws Exception {
        launch();
        // Launching starts other screens; clearing them here keeps them out of the started
        // activities each test checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        user = deviceUser();
    }

    /**
     * Builds the details screen for the book id and returns only once its details are loaded, so
     * callers can read the chapter lists straight away.
     */
    private DetailsBaseActivity details(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsBaseActivity.class).putExtra("id", id);
        final DetailsBaseActivity details = Robolectric.buildActivity(DetailsBaseActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.details != null;
            }
        });
        return details;
    }

    /**
     * The reader on the book's chapter at index, opened from the details screen.
     */
    private PreviewBaseActivity reader(String bookId, int index) throws Exception {
        DetailsBaseActivity details = details(bookId);
        // index counts rows in the details chapter list; tapping that row starts the reader, which
        // is taken as the next started activity.
        row(details.findViewById(R.id.details_chapters), index).performClick();
        return next(PreviewBaseActivity.class);
    }

    /**
     * Parses the reader intent's "chapters" extra as JSON into a ChapterInfo, which names the
     * chapter that reader was started on.
     */
    private static ChapterInfo chapters(PreviewBaseActivity reader) {
        return new Gson().fromJson(reader.getIntent().getStringExtra("chapters"), ChapterInfo.class);
    }

    /**
     * Waits until the latest dialog is an instance of type and is showing, then returns it cast. A
     * dialog of some other type shown last keeps the wait going.
     */
    private static <T extends Dialog> T dialog(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void detailsShowTheBookAndAChapterOpensTheReader() throws Exception {
        DetailsBaseActivity details = details("101");
        // Book 101 has 4 chapters and 2 chat entries. Its first chapter opens a reader whose
        // next_id is 10102 and whose image list has 2 entries.
        assertEquals("烈焰少年", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        assertEquals(4, details.chaptersAdapter.getData().size());
        assertEquals(2, details.chatsAdapter.getData().size());
        row(details.findViewById(R.id.details_chapters), 0).performClick();
        PreviewBaseActivity reader = next(PreviewBaseActivity.class);
        assertEquals("101", reader.getIntent().getStringExtra("id"));
        assertEquals("10102", reader.getIntent().getStringExtra("next_id"));
        assertEquals(2, reader.imageAdapter.getData().size());
    }

    @Test
    public void chapterSheetOpensAChapterOrTheMoreChaptersPage() throws Exception {
        DetailsBaseActivity details = details("104");
        // The sheet lists every chapter of the book. Its footer button opens the more-chapters
        // page with the book id and, under desp, the intro.
        details.findViewById(R.id.details_all_chapters).performClick();
        ChapterListDialog sheet = dialog(ChapterListDialog.class);
        assertEquals(details.details.getChapters().size(), sheet.adapter.getData().size());
        sheet.footerView.findViewById(R.id.btn_more_chapters).performClick();
        Intent more = next(MoreChapterBaseActivity.class).getIntent();
        assertEquals("104", more.getStringExtra("id"));
        assertEquals(details.details.getIntro(), more.getStringExtra("desp"));
    }

    @Test
    public void nextFreeChapterLoadsAndBackLeaves() throws Exception {
        PreviewBaseActivity reader = reader("101", 0);
        // 10102 is free, so nextChapter starts a new reader on it directly. lastChapter from the
        // first chapter finishes the reader instead of opening another.
        reader.nextChapter();
        assertEquals("10102", chapters(next(PreviewBaseActivity.class)).getNow_chapter_id());
        reader.lastChapter();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void lockedChapterRunsTheRewardAdThenUnlocksAndLoads() throws Exception {
        // Row 1 is chapter 10102, whose next chapter, 10103, is locked. The app asks for a
        // task-type reward, and once it is watched the server records 10103 in the user's unlocked
        // list and a reader opens on it.
        PreviewBaseActivity reader = reader("101", 1);
        reader.nextChapter();
        assertEquals(android.AdConstants.TYPE_TASK, watchRewardType());
        assertEquals("10103", chapters(next(PreviewBaseActivity.class)).getNow_chapter_id());
        assertTrue(user.getAsJsonArray("unlocked").toString().contains("10103"));
    }

    /**
     * Watches the reward the app asked for and answers the type it asked with.
     */
    private String watchRewardType() throws Exception {
        return watchReward().getIntent().getStringExtra("type");
    }

    @Test
    public void unlockedUserConfirmsAPaidChapterFirst() throws Exception {
        // Gives the served user 3 super unlocks and refreshes the unlock state. The wait makes
        // sure reward access is granted before nextChapter, so the confirm dialog appears instead
        // of an ad.
        user.addProperty("super_count", 3);
        UserManager.getInstance().refreshUnlockState(IGNORED);
        PreviewBaseActivity reader = reader("101", 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().hasRewardAccess();
            }
        });
        reader.nextChapter();
        dialog(YouxunDialog.class).findViewById(R.id.notice_confirm).performClick();
        assertEquals("10103", chapters(next(PreviewBaseActivity.class)).getNow_chapter_id());
    }

    @Test
    public void usedUpAdUnlocksShowTheSuperUnlockDialog() throws Exception {
        // Two ad unlocks already spent on other chapters make the next locked chapter show the
        // super unlock dialog.
        JsonArray unlocked = new JsonArray();
        unlocked.add("10203");
        unlocked.add("10303");
        user.add("unlocked", unlocked);
        PreviewBaseActivity reader = reader("101", 1);
        reader.nextChapter();
        dialog(SuperUnlockDialog.class);
    }

    @Test
    public void expiredVipIsToldAndSentToTheVipPage() throws Exception {
        // The served record and the local user info both say VIP, with an expire value of 1000.
        // The locked chapter then shows the VIP dialog with the VIP-invalid text, and confirming
        // opens the configured VIP url in the web page.
        user.addProperty("is_vip", "1");
        user.addProperty("vip_expire", "1000");
        UserManager.getInstance().userInfo.is_vip = "1";
        PreviewBaseActivity reader = reader("101", 1);
        reader.nextChapter();
        VipDialog vip = dialog(VipDialog.class);
        assertEquals(SettingsManager.getInstance().getTextConfig().getVip_invalid(),
                ((TextView) vip.findViewById(R.id.notice_message)).getText().toString());
        vip.findViewById(R.id.notice_confirm).performClick();
        assertEquals(SettingsManager.getInstance().getAppConfig().getVip_url(), next(WebBaseActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void lastChapterLeadsToTheMoreChaptersPage() throws Exception {
        // Marks the fourth chapter of the first served book free, so opening it needs no unlock.
        // That is the last of book 101's four chapters, so nextChapter has nowhere to go and opens
        // the more-chapters page.
        server.data().getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("chapters").get(3).getAsJsonObject().addProperty("free", "1");
        PreviewBaseActivity reader = reader("101", 3);
        reader.nextChapter();
        assertNotNull(next(MoreChapterBaseActivity.class).getIntent().getStringExtra("desp"));
    }
}
