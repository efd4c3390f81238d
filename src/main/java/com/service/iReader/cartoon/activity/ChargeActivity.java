package com.service.iReader.cartoon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.ChargeObservable;
import android.VipManager;
import android.AdConstants;
import android.ReadingManager;
import android.SettingsManager;
import android.SuperUnlockDialog;
import android.os.Bundle;
import android.RequestManager;
import android.support.annotation.Nullable;
import android.ToastUtil;
import android.ValueCallback;

import com.service.iReader.base.TopActivity;
import com.service.iReader.mob.bean.PostConfig;

import java.util.Observable;
import java.util.Observer;

import rx.Subscription;

/**
 * Sets no layout. On create or on a new intent it picks a destination and finishes. While alive it
 * observes ChargeObservable and finishes on "f".
 */
public class ChargeActivity extends TopActivity implements Observer {
    /**
     * The ad request that opens the list screen; cancelled when this activity is destroyed.
     */
    public Subscription request;


    private void startCharge(Intent intent) {
        // When ReadingManager.getInstance().isLoggedIn() is false, the SuperUnlockDialog dialog is shown instead, and dismissing it finishes
        // this activity.
        if (!ReadingManager.getInstance().isLoggedIn()) {
            showSuperDialog();
            return;
        }

        try {
            ToastUtil.show("请稍等...");

            // In this branch no request is made and the activity finishes straight away.
            if (VipManager.getInstance().isVip()) {
                VipManager.getInstance().openVipPage();
                finish();
                return;
            }

            // The list screen opens, and this one finishes, only after the RequestManager call delivers a
            // PostConfig. Anything thrown while setting it up finishes the activity.
            request = RequestManager.getInstance().request(AdConstants.AD_TYPE, AdConstants.AD_POS_CHARGE, null)
                    .subscribe(new ValueCallback<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            Intent toList = new Intent(getContext(), ChargeListBaseActivity.class);
                            toList.putExtra("title", SettingsManager.getInstance().getTextConfig().getZhuanchang());

                            ChargeActivity.this.startActivity(toList);

                            finish();
                        }
                    });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removal in onDestroy so the observer is not kept past this activity.
        ChargeObservable.getInstance().addObserver(this);

        startCharge(getIntent());
    }

    @Override
    public void onDestroy() {
        ChargeObservable.getInstance().deleteObserver(this);
        if (request != null) {
            request.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startCharge(intent);
    }

    public void showSuperDialog() {
        try {
            SuperUnlockDialog superUnlockDialog = new SuperUnlockDialog(getContext());
            superUnlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            superUnlockDialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only the String "f" finishes. Other arguments are ignored.
        if (arg != null && arg instanceof String) {
            if ("f".equals(arg)) {
                finish();
            }
        }
    }
}
