/*
 * Tests the main screen after openMain() has loaded the home sections from the stub server. The
 * tabs swap the three fragments, and the later two load their data the first time they are shown.
 * Home rows open the recommends, details, category or charge screen. Pull-to-refresh reloads the
 * sections and shows an empty state or an error state. The stub server's data is edited in place
 * before a refresh to change what the app receives.
 */
package com.service.iReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.SettingsManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.service.iReader.cartoon.activity.CategoryBaseActivity;
import com.service.iReader.cartoon.activity.ChargeActivity;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.activity.RecommendsBaseActivity;
import com.service.iReader.cartoon.bean.CartoonIndex;
import com.service.iReader.cartoon.fragment.CartoonCategoryFragment;
import com.service.iReader.cartoon.fragment.CartoonFollowFragment;
import com.service.iReader.cartoon.fragment.NewCartoonFragment;
import com.service.iReader.index.view.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class HomeTest extends AppHarness {
    /**
     * Set afresh by setUp for every test: the main activity, and its first page cast to the home
     * fragment.
     */
    MainActivity main;
    NewCartoonFragment home;

    @Before
    public void setUp() throws Exception {
        main = openMain();
        home = (NewCartoonFragment) main.pages[0];
    }

    private RecyclerView list() {
        return home.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Index of the first home row of the given type, so a test keeps working if the server
     * reorders sections; it fails the test when that type is absent.
     */
    private int position(int itemType) {
        for (int i = 0; i < home.adapter.getData().size(); i++) {
            if (home.adapter.getData().get(i).getItemType() == itemType) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + itemType);
    }

    @Test
    public void tabsSwitchPagesAndAPageLoadsWhenShown() throws Exception {
        final CartoonCategoryFragment category = (CartoonCategoryFragment) main.pages[1];
        // The category fragment is only added when its tab is first clicked, which is when it
        // starts loading.
        assertFalse(category.isAdded());
        main.findViewById(R.id.tab_category).performClick();
        assertTrue(home.isHidden());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return category.adapter.getData().size() > 0;
            }
        });
        main.findViewById(R.id.tab_follow).performClick();
        final CartoonFollowFragment follow = (CartoonFollowFragment) main.pages[2];
        assertTrue(category.isHidden());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The follow page creates its recommends view only after loading, so the null
                // check must come before hasCartoons.
                return follow.recommendsView != null && follow.recommendsView.hasCartoons();
            }
        });
        main.findViewById(R.id.tab_home).performClick();
        assertFalse(home.isHidden());
        assertTrue(follow.isHidden());
    }

    @Test
    public void homeShowsTheServedSectionsAndBanner() throws Exception {
        JsonArray sections = server.data().getAsJsonArray("sections");
        // The home adapter gets one row per served section, so its size must equal the served
        // section count.
        assertEquals(sections.size(), home.adapter.getData().size());
        assertTrue(texts(row(list(), position(CartoonIndex.DATA_ITEM_HOR))).contains("热门推荐"));
        View banner = row(list(), position(CartoonIndex.DATA_ITEM_BANNER)).findViewById(R.id.view_index_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aSectionsMoreOpensRecommendsAndABookOpensDetails() throws Exception {
        View section = row(list(), position(CartoonIndex.DATA_ITEM_HOR));
        section.findViewById(R.id.item_btn_more).performClick();
        // next() consumes the queued start; the section row view stays usable afterwards for the
        // book click.
        assertEquals("hot", next(RecommendsBaseActivity.class).getIntent().getStringExtra("type"));
        RecyclerView books = section.findViewById(R.id.item_recycler_view);
        row(books, 0).performClick();
        assertEquals("101", next(DetailsBaseActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aBookWithAJumpUrlOpensThatUrl() throws Exception {
        for (JsonElement book : server.data().getAsJsonArray("books")) {
            if ("107".equals(book.getAsJsonObject().get("id").getAsString())) {
                // Gives book 107 a jump URL in the server data; the test expects that URL to open
                // the charge screen instead of details.
                book.getAsJsonObject().addProperty("jump_url", "ireader://jump?type=102");
            }
        }
        final Object before = home.adapter.getData().get(0);
        pull();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing by identity with the first row from before the pull tells when the
                // refreshed data has replaced the old data.
                return !home.adapter.getData().isEmpty() && home.adapter.getData().get(0) != before;
            }
        });
        RecyclerView books = row(list(), position(CartoonIndex.DATA_ITEM_HOR)).findViewById(R.id.item_recycler_view);
        // The test expects the book at index 1 of the hot section to be book 107 as the server
        // orders it.
        row(books, 1).performClick();
        started(ChargeActivity.class);
    }

    @Test
    public void aHeaderTabOpensItsCategory() throws Exception {
        RecyclerView tabs = home.getView().findViewById(R.id.view_tab_recycler);
        row(tabs, 1).performClick();
        // Header tab 1 is expected to open the category named "恋爱" in the served data.
        assertEquals("恋爱", next(CategoryBaseActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void pullToRefreshReloadsAndShowsEmptyOrErrorStates() throws Exception {
        // An empty section array makes the refresh succeed with nothing; the test accepts either
        // an empty adapter or the no-data text.
        server.data().add("sections", new JsonArray());
        pull();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.adapter.getData().isEmpty() || texts(home.loadingView).contains("暂无数据");
            }
        });
        // With the server stopped, the next pull must show the loading-error text configured in
        // the server's text config.
        server.stop();
        pull();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home.loadingView).contains(SettingsManager.getInstance().getTextConfig().getLoading_error());
            }
        });
    }

    /**
     * What the pull-to-refresh gesture calls.
     */
    private void pull() throws Exception {
        // Reads SwipeRefreshLayout's private listener field by name, because the test cannot
        // perform the swipe gesture; a support library that names the field differently makes this
        // throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeRefresh)).onRefresh();
    }
}
