/*
 * A centered, non-cancellable dialog that unlocks a book through an ad-backed flow, with one
 * button that is both the status display and the action. setBookInfo stores the book id, fills in
 * the title and cover, and starts requestUnlock, which shows a loading text and asks UserManager
 * for the unlock status. A status code of "1" means unlocked: a toast appears, the dialog closes
 * and the OnUnlockListener is told. Any other status shows the unlock counts, and failures show an
 * error text. A tap acts on the button's current text: nothing while loading or waiting, a retry
 * after an error, and otherwise a VIP notice or an ad request, whose success sends an unlock
 * request and then re-checks the status.
 */
package android;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.service.iReader.R;
import com.service.iReader.cartoon.bean.DeblockingStatus;
import com.service.iReader.mob.bean.PostConfig;

public class UnlockDialog extends AppDialog {

    public OnUnlockListener listener;
    public String bookId;


    public interface OnUnlockListener {

        void onUnlock();
    }

    public UnlockDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_dec_chapter);
        setGravity(Gravity.CENTER);
        SettingsManager.getInstance().setDialogWidth(this, ScreenUtil.getInstance().dpToPx(90));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //获取动态标题
        final TextView dialogTitle = findViewById(R.id.dialog_title);
        dialogTitle.setText(SettingsManager.getInstance().getTextConfig().getSuper_unlock_title());
    }

    /**
     * These three texts are read once, when the class loads. The click handler compares the
     * button's text against them by exact string to tell which state it is in.
     */
    public static final String LOADING_TEXT = SettingsManager.getInstance().getTextConfig().getRequst_load();

    public static final String WAITING_TEXT = SettingsManager.getInstance().getTextConfig().getRequst_wait();

    public static final String ERROR_TEXT = SettingsManager.getInstance().getTextConfig().getRequst_error2();

    private void requestUnlock() {
        //先请求状态
        showStatus(LOADING_TEXT);

        UserManager.getInstance().getUnlockStatus(bookId, new UnlockCallback(){
            @Override
            public void onError(int code, String message) {
                // Showing ERROR_TEXT makes the next tap on the button retry.
                showStatus(ERROR_TEXT);
            }

            @Override
            public void onSuccess(Object data) {
                // A status reply that arrives after the dialog has closed is ignored.
                if (UnlockDialog.this.isShowing()) {
                    if (data != null && data instanceof DeblockingStatus) {
                        final DeblockingStatus status  = (DeblockingStatus) data;
                        // Only the exact string "1" counts as unlocked; any other code, including
                        // null, leads to the count display.
                        if ("1".equals(status.getNumCode())) {
                            ToastUtil.show(SettingsManager.getInstance().getTextConfig().getText_delock());  //解锁成功
                            dismiss();
                            if (UnlockDialog.this.listener != null) {
                                listener.onUnlock();
                            }
                        } else { //次数限制
                            showUnlockCount(status);
                        }
                    } else {
                        showStatus(ERROR_TEXT);
                    }
                }
            }
        });
    }

    private void showUnlockCount(DeblockingStatus status) {
        // The configured format takes getNum and then getConfigNum as its first two arguments.
        showStatus(String.format(SettingsManager.getInstance().getTextConfig().getSuper_unlock_submit(), status.getNum(), status.getConfigNum()));
    }

    private void sendAdUnlockRequest(boolean isClick) {
        //再请求发送广告成功
        showStatus(WAITING_TEXT);
        // The unlock result is not shown directly: both success and error run requestUnlock again,
        // so the button ends up showing the status the server reports next.
        UserManager.getInstance().unlockBook(bookId, new UnlockCallback(){
            @Override
            public void onError(int code, String message) {
                //重新请求
                requestUnlock();
            }

            @Override
            public void onSuccess(Object data) {
                //重新请求
                requestUnlock();
            }
        });
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ViewOutlineProvider viewOutlineProvider = new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(10));
            findViewById(R.id.dialog_bg).setOutlineProvider(viewOutlineProvider);
        }
        final View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close: //关闭
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        final String requestStatus = ((TextView)findViewById(R.id.dialog_book_unlock)).getText().toString();
                        // Taps while loading or waiting are ignored, so no second request starts
                        // while one is pending.
                        if (requestStatus.equals(LOADING_TEXT) || requestStatus.equals(WAITING_TEXT)) { //正在加载，提交
                        } else if (requestStatus.equals(ERROR_TEXT)) { //请求失败
                            //重新请求
                            requestUnlock();
                        } else {
                            if (VipManager.getInstance().isVip()) {
                                VipManager.getInstance().showVipNotice();
                            } else {
                                RequestManager.getInstance().request(AdConstants.UNLOCK_AD_TYPE, AdConstants.UNLOCK_AD_POSITION, null).subscribe(new ValueCallback<PostConfig>(){
                                    @Override
                                    public void call(PostConfig mPostConfig) {
                                        // A null config or an empty ad code leaves the button
                                        // unchanged and sends no unlock request.
                                        if (mPostConfig != null && !TextUtils.isEmpty(mPostConfig.getAd_code())) {
                                            final boolean isClick = "1".equals(mPostConfig.getIs_click()) ? true : false;
                                            sendAdUnlockRequest(isClick);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);//关闭
        findViewById(R.id.dialog_book_unlock).setOnClickListener(clickListener);//解锁
    }

    public void setListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the id that every later status and unlock request uses, then starts the first status
     * check.
     */
    public void setBookInfo(String bookId, String bookName, String cover) {
        this.bookId = bookId;

        //请求解锁
        requestUnlock();

        final int COVER_WIDTH = 112;

        final int COVER_HEIGHT = 153;

        // Keeps the 112:153 cover ratio. At 3x density dpToPx(112) = 336, so the height is 336 *
        // 153 / 112 = 459 px. Multiplying before dividing avoids losing precision to integer
        // division.
        final int coverHeight = ScreenUtil.getInstance().dpToPx(COVER_WIDTH) * COVER_HEIGHT / COVER_WIDTH;

        final ImageView coverImage = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ViewOutlineProvider viewOutlineProvider = new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4));
            coverImage.setOutlineProvider(viewOutlineProvider);
        }

        coverImage.getLayoutParams().height = coverHeight;
        //设置标题
        final TextView dialogTitle = findViewById(R.id.dialog_book_title);
        dialogTitle.setText(bookName);
        //设置封面
        ImageLoader.getInstance().displayImage(coverImage, cover);
    }


    public void showStatus(final String status) {
        //状态显示
        final TextView requestStatus = findViewById(R.id.dialog_book_unlock);
        // Null or empty text leaves the current status in place. Other text is parsed as HTML
        // before it is shown.
        if (!TextUtils.isEmpty(status)) {
            requestStatus.setText(Html.fromHtml(status));
        }
    }

}
