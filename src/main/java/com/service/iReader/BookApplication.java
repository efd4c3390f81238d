package com.service.iReader;

import android.AdManager;
import android.RequestManager;
import android.SharedPrefsHelper;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.service.iReader.mob.SplashBaseActivity;

/**
 * Counts launches under "first", which AdManager.isShowAd reads, and shows the splash ad when
 * the app comes back to the foreground.
 */
public class BookApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Skips ads and counts a reward; must stay false outside development.
     */
    public static final boolean DEVELOP = false;

    public static BookApplication instance;

    public Activity tempActivity;
    public int startedActivities;
    public boolean inBackground;

    public static BookApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void setTempActivity(Activity activity) {
        tempActivity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefsHelper.getInstance().putInt("first", SharedPrefsHelper.getInstance().getInt("first", 0) + 1);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground) {
            inBackground = false;
            if (AdManager.getInstance().isShowAd() && !RequestManager.getInstance().isActive()) {
                startActivity(new Intent(this, SplashBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        inBackground = startedActivities == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
