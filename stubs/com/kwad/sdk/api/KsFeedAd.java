// Stand-in for the Kuaishou ad SDK's KsFeedAd: a feed ad whose view is a plain "AD" placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class KsFeedAd {
    public final String posId;

    public KsFeedAd(String posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }
}
