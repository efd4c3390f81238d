/*
 * Inflates its layout into itself and forwards taps on its two buttons to the current
 * ChapterListener; setTitle writes onto the same view whose tap calls nextChapter.
 */
package com.service.iReader.cartoon.view;

import android.ChapterListener;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.iReader.R;

/**
 * Footer under a chapter's pictures: a "previous" button and a next-chapter button that shows
 * the next chapter's title.
 */
public class ChapterFooterView extends LinearLayout {
    public TextView titleView;
    public ChapterListener listener;

    public ChapterFooterView(Context context) {
        super(context);
        // Inflation must come first, since the findViewById calls below find these views only once
        // they are children of this layout.
        View.inflate(context, R.layout.view_chapter_footer, this);
        titleView = findViewById(R.id.footer_next);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; while
                // none is set, taps do nothing.
                if (listener != null) {
                    listener.nextChapter();
                }
            }
        });
        findViewById(R.id.footer_last).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.lastChapter();
                }
            }
        });
    }

    public void setChapterListener(ChapterListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
