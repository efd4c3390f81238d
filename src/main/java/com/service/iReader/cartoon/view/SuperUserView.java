/*
 * Shows three people counters in the configured format and keeps raising them once a second.
 * initData binds the counter views, takes the starting values from the saved preference "a", else
 * from app config, else from a built-in default, and fills tip labels when a Deblocking config
 * exists. It then starts a CountDownTimer whose ticks add random amounts and save the new values
 * back under "a", so the next initData carries on from where counting stopped. stop, or a later
 * initData, cancels the running timer.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.SettingsManager;
import android.os.CountDownTimer;
import android.SharedPrefsHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.service.iReader.R;
import com.service.iReader.index.entity.Deblocking;

/**
 * 高级会员
 */

public class SuperUserView extends RelativeLayout {
    /**
     * At most one timer runs at a time; it is null when stopped.
     */
    public CountDownTimer timer;

    public long count1;
    public TextView tvNum1;

    public long count2;
    public TextView tvNum2;

    public long count3;
    public TextView tvNum3;

    public SuperUserView(Context context) {
        this(context, null);
    }

    public SuperUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_super_user, this);
    }

    public void initData() {
        // The view lookups happen on the first initData only and are cached for later calls and
        // for the timer ticks.
        if (null == tvNum1) {
            tvNum1 = findViewById(R.id.tv_num1);
            tvNum2 = findViewById(R.id.tv_num2);
            tvNum3 = findViewById(R.id.tv_num3);
        }

        String counts = SharedPrefsHelper.getInstance().getString("a");
        if (TextUtils.isEmpty(counts)) {
            counts = SettingsManager.getInstance().getAppConfig().getInit_number_people();
        }
        if (TextUtils.isEmpty(counts)) {
            counts = "6847452,565985,58763";
        }
        // The string must split into at least three parts; with fewer, values[1] or values[2]
        // throws ArrayIndexOutOfBoundsException.
        String[] values = counts.split(",");

        count1 = SettingsManager.getInstance().parseLong(values[0]);
        count2 = SettingsManager.getInstance().parseLong(values[1]);
        count3 = SettingsManager.getInstance().parseLong(values[2]);

        // The super_people format string receives a long, so its placeholder must accept an
        // integer, such as %d.
        tvNum1.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count1));
        tvNum2.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count2));
        tvNum3.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count3));

        Deblocking deblocking = SettingsManager.getInstance().getAppConfig().getDeblocking();
        // These labels change only when the config has a Deblocking entry; otherwise they keep
        // their layout text. tv_num2_tips gets the set 3 title and tv_num3_tips gets the set 2
        // title.
        if (null != deblocking) {
            ((TextView) findViewById(R.id.tv_tips)).setText(SettingsManager.getInstance().formatText(deblocking.getDeblocking_tips()));

            ((TextView) findViewById(R.id.tv_1)).setText(
                    SettingsManager.getInstance().formatText(deblocking.getSub_title1()));

            ((TextView) findViewById(R.id.tv_2)).setText(
                    SettingsManager.getInstance().formatText(deblocking.getSet_1_money()));
            ((TextView) findViewById(R.id.tv_num2_tips)).setText(SettingsManager.getInstance().formatText(deblocking.getSet_3_title()));
            ((TextView) findViewById(R.id.tv_num3_tips)).setText(SettingsManager.getInstance().formatText(deblocking.getSet_2_title()));
        }

        // Each initData restarts the timer from the freshly loaded counts.
        startTimer();
    }

    public void stop() {
        stopTimer();
    }

    private void startTimer() {
        // A timer from an earlier initData is cancelled, so only one ever ticks.
        stopTimer();
        // 86,400,000 ms is 24 hours at one tick per 1000 ms, so there are at most about 86,400
        // ticks. After that the counts stop rising until initData runs again.
        timer = new CountDownTimer(86400000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick, count1 grows by randomInt(5, 10) and the other two by randomInt(2,
                // 4), so the first counter climbs faster.
                count1 += SettingsManager.getInstance().randomInt(5, 10);
                count2 += SettingsManager.getInstance().randomInt(2, 4);
                count3 += SettingsManager.getInstance().randomInt(2, 4);

                if (tvNum1 != null) {
                    tvNum1.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count1));
                    tvNum2.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count2));
                    tvNum3.setText(String.format(SettingsManager.getInstance().getTextConfig().getSuper_people(), count3));
                }

                // The values are saved as a comma-joined string in the same shape initData splits,
                // which lets counting resume after a restart.
                SharedPrefsHelper.getInstance().putString("a", count1 + "," + count2 + "," + count3);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Cancels the timer and clears the reference, so a second call is a no-op.
     */
    private synchronized void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
