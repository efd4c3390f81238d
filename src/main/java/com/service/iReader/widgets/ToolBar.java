/*
 * Inflates its layout, labels the close button from the config's ad_close text and forwards back
 * and close taps to one listener. setListener picks the close button's visibility by asking
 * through reflection which class declares the listener's onClose; until setListener runs, the
 * button keeps the layout's visibility.
 */
package com.service.iReader.widgets;

import android.SettingsManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.service.iReader.R;

/**
 * Title bar with a back button, a title and a close button; the close button shows only when
 * the listener overrides onClose.
 */
public class ToolBar extends FrameLayout {
    public TextView titleView;
    public View closeView;
    public ToolBarListener listener;

    /**
     * A class rather than an interface, so a subclass overrides only the callbacks it needs; both
     * default to doing nothing.
     */
    public static class ToolBarListener {
        public void onBackClick(View view) {
        }

        public void onClose(View view) {
        }
    }

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_tool_bar, this);
        titleView = findViewById(R.id.tool_bar_title);
        closeView = findViewById(R.id.tool_bar_close);
        ((TextView) closeView).setText(SettingsManager.getInstance().getTextConfig().getAd_close());
        findViewById(R.id.tool_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick(v);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setListener(ToolBarListener listener) {
        this.listener = listener;
        closeView.setVisibility(overridesClose(listener) ? VISIBLE : GONE);
    }

    /**
     * getMethod finds the public onClose even when only inherited, and getDeclaringClass names the
     * class whose body defines it: an anonymous subclass overriding onClose yields that subclass,
     * while one overriding only onBackClick yields ToolBarListener and the button stays gone.
     */
    private static boolean overridesClose(ToolBarListener listener) {
        try {
            return listener != null
                    && listener.getClass().getMethod("onClose", View.class).getDeclaringClass() != ToolBarListener.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
