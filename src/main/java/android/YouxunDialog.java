package android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.service.iReader.R;

/**
 * Asks before a paid next chapter is loaded; confirm closes it and then calls the listener.
 */
public class YouxunDialog extends AppDialog {
    public OnYouxunListener listener;

    public interface OnYouxunListener {
        void onConfirm();
    }

    public YouxunDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_notice);
        setGravityAndWidthOffset(Gravity.CENTER, ScreenUtil.getInstance().dpToPx(80));
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.ui_youxun_message);
        TextView closeView = (TextView) findViewById(R.id.dialog_close);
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
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(OnYouxunListener listener) {
        this.listener = listener;
    }
}
