package com.service.iReader.cartoon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * Shows plain string text as HTML, so the server's attribute markup (font colours, bold) is
 * rendered styled.
 */
public class CustomAttributeTextView extends AppCompatTextView {
    public CustomAttributeTextView(Context context) {
        super(context);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Text that is already styled (not a String) is kept as it is. */
    @SuppressWarnings("deprecation")
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text instanceof String ? Html.fromHtml((String) text) : text, type);
    }
}
