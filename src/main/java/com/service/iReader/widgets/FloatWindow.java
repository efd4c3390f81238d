package com.service.iReader.widgets;

import android.Navigator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.service.iReader.R;
import com.service.iReader.user.entity.WinConfig;

/**
 * Full-screen cover that takes every touch, so the screen under it cannot be used; a tap opens
 * the config's url.
 */
public class FloatWindow extends FrameLayout {
    public WinConfig config;

    public FloatWindow(Context context) {
        super(context);
        View.inflate(context, R.layout.view_float_window, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null) {
                    Navigator.openUrl(config.getUrl());
                }
            }
        });
    }

    public void setConfig(WinConfig config) {
        this.config = config;
        ((TextView) findViewById(R.id.float_title)).setText(config.getTitle());
    }
}
