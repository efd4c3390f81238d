/*
 * Passes orientation and reverseLayout straight to LinearLayoutManager and adds no behavior of its
 * own.
 */
package com.service.iReader.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's linear layout manager.
 */
public class AppLinerLayoutManager extends LinearLayoutManager {
    public AppLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
