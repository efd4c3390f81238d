/*
 * Switches among three fragment pages from a row of tab views, adding each page once and then only
 * toggling visibility, and refreshes every page when user info arrives. onInitView builds the
 * pages and wires the tabs, inInitData attaches the presenter, and onResume asks that presenter
 * for the user, so inInitData must run before the first resume.
 */
package com.service.iReader.index.view;

import android.UserInfoContract;
import android.UserInfoPresenter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.base.BaseFragment;
import com.service.iReader.cartoon.fragment.CartoonCategoryFragment;
import com.service.iReader.cartoon.fragment.CartoonFollowFragment;
import com.service.iReader.cartoon.fragment.NewCartoonFragment;
import com.service.iReader.user.entity.UserInfo;

/**
 * The home, category and follow pages under three tabs. The user is refreshed on every resume,
 * and the pages redraw with its VIP state.
 */
public class MainActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View {
    /**
     * Index i here and in pages must name the same page; showPage colors tab i as selected when it
     * shows pages[i].
     */
    public static final int[] TABS = {R.id.tab_home, R.id.tab_category, R.id.tab_follow};

    public BaseFragment[] pages;
    /**
     * -1 means no page is shown yet, so the first showPage hides nothing.
     */
    public int current = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onInitView() {
        pages = new BaseFragment[]{new NewCartoonFragment(0, getString(R.string.main_tab_home)),
                new CartoonCategoryFragment(), new CartoonFollowFragment(2, getString(R.string.main_tab_follow))};
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the loop index, so each listener keeps its own tab's index.
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
        }
        showPage(0);
    }

    @Override
    public void inInitData() {
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
    }

    /**
     * Adds the page the first time, then only shows it and hides the one before.
     */
    public void showPage(int index) {
        // Tapping the active tab does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        // Example: from current -1, showPage(0) adds page 0; showPage(2) hides 0 and adds 2;
        // showPage(0) then hides 2 and only shows 0, which is still added.
        if (pages[index].isAdded()) {
            transaction.show(pages[index]);
        } else {
            transaction.add(R.id.main_content, pages[index]);
        }
        // commitNow applies the change before returning, so isAdded() is already true on the next
        // call.
        transaction.commitNow();
        current = index;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i == index ? Color.parseColor("#FF7800") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.requestUserInfo("main");
    }

    @Override
    public void onRequestStart(String request) {
    }

    @Override
    public void onRequestFailed(String request, int code, String message) {
    }

    @Override
    public void onUserInfoLoaded(String request, UserInfo userInfo) {
        // Hidden pages refresh too, so switching tabs later shows data drawn after the update.
        for (BaseFragment page : pages) {
            page.refreshAdapter();
        }
    }

    @Override
    public void onPriceLoaded(Double price) {
    }
}
