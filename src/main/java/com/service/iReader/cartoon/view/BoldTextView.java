/*
 * A TextView that applies a configurable stroke width and fill style to its paint before every
 * draw, and that reports focus from a stored flag rather than from real focus; both values can
 * come from layout attributes.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.service.iReader.R;

public class BoldTextView extends AppCompatTextView {
    public float strokeWidth = 0.6f;
    public boolean focused;

    public BoldTextView(Context context) {
        this(context, null);
    }

    /**
     * Returns the stored flag (false unless set in XML), whatever the view's actual focus is.
     */
    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

    /**
     * invalidate() forces a redraw, so onDraw applies the new width to the paint.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null != attrs) {
            // Index 1 of the styleable array feeds strokeWidth (keeping 0.6 when absent) and index
            // 0 feeds focused; recycle() releases the array once both are read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            strokeWidth = typedArray.getFloat(1, strokeWidth);
            focused = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
    }
}
