/*
 * Drives the main screen's category and follow tabs and the standalone category and recommends
 * screens against the served data, checking counts, paging through the list footer, and what
 * happens to the page number when a load fails. Each test opens the main screen first, then waits
 * on adapter sizes or loading state before asserting, because the loads finish asynchronously.
 * Several tests stop the server partway through, so every step after that runs the error path, and
 * the page counter is expected to stay where the last successful load left it.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.SettingsManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.service.iReader.cartoon.activity.CategoryBaseActivity;
import com.service.iReader.cartoon.activity.RecommendsBaseActivity;
import com.service.iReader.cartoon.fragment.CartoonCategoryFragment;
import com.service.iReader.cartoon.fragment.CartoonFollowFragment;
import com.service.iReader.index.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The category page, the category screen, the follow page and the recommends screen, with their
 * paging and error rules.
 */
public class ListsTest extends AppHarness {

    /**
     * Copies of the served books, so the catalogue has more than one page of 18.
     */
    private void addBooks(int copies) {
        // Changes the served data in place, so it must run before the screen that reads it is
        // opened. Each copy gets the id "9" followed by the loop index, so 6 copies get ids 90 to
        // 95 and stay distinct from one another.
        JsonArray books = server.data().getAsJsonArray("books");
        JsonObject book = books.get(0).getAsJsonObject();
        for (int i = 0; i < copies; i++) {
            JsonObject copy = book.deepCopy();
            copy.addProperty("id", "9" + i);
            books.add(copy);
        }
    }

    /**
     * Clicks the more button inside the row at position dataSize, which is one past the data and
     * so is the footer row. dataSize must equal the adapter's current size, or the lookup lands on
     * a book row instead of the footer.
     */
    private static void clickFooter(RecyclerView list, int dataSize) {
        ((ViewGroup) row(list, dataSize)).findViewById(R.id.tv_more).performClick();
    }

    @Test
    public void categoryPageShowsTabsGridCountAndPagesWithAStepBackOnError() throws Exception {
        // Six copies added to the served books give the total of 20 asserted below, so the first
        // page holds 18 books and the second holds 2.
        addBooks(6);
        MainActivity main = openMain();
        main.findViewById(R.id.tab_category).performClick();
        // Takes index 1 of the main screen's pages to be the category fragment after the tab
        // click; if it is anything else, the cast fails the test.
        final CartoonCategoryFragment page = (CartoonCategoryFragment) main.pages[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.adapter.getData().size() == 18;
            }
        });
        // Expects one category tab for each entry in the app config's category list.
        assertEquals(SettingsManager.getInstance().getAppConfig().getIndex_category_config().size(), page.categoryTabs.getChildCount());
        assertEquals(2, page.typeTabs.getChildCount());
        assertEquals("共20部", ((TextView) page.getView().findViewById(R.id.tv_total)).getText().toString());

        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Loading page 2 replaces the adapter data rather than appending to it: the wait expects a
        // size of 2, not 20.
        clickFooter(list, 18);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.adapter.getData().size() == 2;
            }
        });
        assertEquals(2, page.page);

        // With the server stopped, the request for page 3 fails, and the wait expects the page
        // counter to be back at 2 once loading ends.
        server.stop();
        clickFooter(list, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.classPresenter.isLoading() && page.page == 2;
            }
        });

        // Tapping tab 1 selects its category and resets paging to 1. Tapping tab 0 afterwards
        // leaves the selection unchanged, as the second check shows.
        page.categoryTabs.getChildAt(1).performClick();
        assertEquals("热血", page.selectedCategory);
        assertEquals(1, page.page);
        page.categoryTabs.getChildAt(0).performClick();
        assertEquals("热血", page.selectedCategory);
    }

    @Test
    public void categoryScreenShowsTheTitlesBooksAndItsNextPageEndsEmpty() throws Exception {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryBaseActivity.class).putExtra("title", "恋爱");
        final CategoryBaseActivity screen = Robolectric.buildActivity(CategoryBaseActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.adapter.getData().size() == 4;
            }
        });
        assertEquals("共4部", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(2, screen.tabsLayout.getChildCount());
        // The served category has 4 books, so the footer is row 4. The second page comes back
        // empty: the data stays at 4, page advances to 2, and the loading view shows the
        // empty-data text.
        clickFooter(screen.findViewById(R.id.recycler_view), 4);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(screen.loadingView).contains("暂无数据");
            }
        });
        assertEquals(2, screen.page);
        assertEquals(4, screen.adapter.getData().size());
        // Switching to tab 1 and back to tab 0 leaves the classification's data type at "2".
        screen.tabsLayout.getChildAt(1).performClick();
        screen.tabsLayout.getChildAt(0).performClick();
        assertEquals("2", screen.classType.getData_type());
    }

    @Test
    public void followPageShowsFollowedBooksAndRecommendationsAndReloadsForTheUser() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_follow).performClick();
        // Takes index 2 of the main screen's pages to be the follow fragment.
        final CartoonFollowFragment page = (CartoonFollowFragment) main.pages[2];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The user follows nothing yet, so the followed list shows the empty text while
                // the recommendations still load.
                return page.recommendsView != null && page.recommendsView.hasCartoons() && texts(page.loadingView).contains("暂无数据");
            }
        });
        // Adds book 104 to the served user's follows. The pause and resume below make the page
        // load again, and it then lists exactly that one book.
        JsonObject user = deviceUser();
        JsonArray follows = new JsonArray();
        follows.add("104");
        user.add("follows", follows);
        main.onPause();
        main.onResume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.adapter.getData().size() == 1;
            }
        });
        assertEquals("104", page.adapter.getData().get(0).getId());
    }

    @Test
    public void recommendsPagesUntilTheServerRunsOutAndStepsBackOnError() throws Exception {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendsBaseActivity.class)
                .putExtra("type", "hot").putExtra("title", "热门推荐");
        // Builds the recommends screen with the "hot" type and a title; its first load fills six
        // books.
        final RecommendsBaseActivity screen = Robolectric.buildActivity(RecommendsBaseActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.moreAdapter.getData().size() == 6;
            }
        });
        // Only fetching row 5, the last of the first six, is needed to start the next page load;
        // no click is involved.
        row(screen.findViewById(R.id.cat_recycler_view), 5);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.page == 2 && !screen.presenter.isLoading();
            }
        });
        // After the server stops, a refresh fails. The page stays at 2 and the loading view shows
        // the configured loading-error text.
        server.stop();
        screen.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.presenter.isLoading();
            }
        });
        assertEquals(2, screen.page);
        assertTrue(texts(screen.loadingView).contains(SettingsManager.getInstance().getTextConfig().getLoading_error()));
    }
}
