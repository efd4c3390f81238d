/*
 * Centered notice dialog with a message, a close button labelled from the config texts, and a
 * confirm button that dismisses and then notifies an optional listener.
 */
package android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.service.iReader.R;

/**
 * A notice, such as the user's VIP state; confirm closes it and then calls the listener.
 */
public class VipDialog extends AppDialog {
    public TextView messageView;
    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public VipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_notice);
        // The width offset is 80 dp in pixels, e.g. 240 px at density 3, passed to AppDialog's
        // width setting.
        setGravityAndWidthOffset(Gravity.CENTER, ScreenUtil.getInstance().dpToPx(80));
    }

    @Override
    public void initView() {
        messageView = findViewById(R.id.notice_message);
        TextView closeView = findViewById(R.id.dialog_close);
        closeView.setText(SettingsManager.getInstance().getTextConfig().getAd_close());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.notice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs with this dialog already closed;
                // without a listener, confirm just closes it.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setMessage(String message) {
        // messageView is null until initView has run, so this must be called after it.
        messageView.setText(message);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
