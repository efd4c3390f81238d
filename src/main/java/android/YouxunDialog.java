package android;

import android.content.Context;

import com.service.iReader.R;

/**
 * Asks before a paid next chapter is loaded: the notice dialog with its own message.
 */
public class YouxunDialog extends VipDialog {

    public interface OnYouxunListener extends OnConfirmListener {
    }

    public YouxunDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.ui_youxun_message));
    }

    public void setListener(OnYouxunListener listener) {
        setOnConfirmListener(listener);
    }
}
