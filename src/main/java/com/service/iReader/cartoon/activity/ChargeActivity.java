package com.service.iReader.cartoon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.dh;
import android.ei;
import android.hh;
import android.ii;
import android.ni;
import android.og;
import android.os.Bundle;
import android.rh;
import android.support.annotation.Nullable;
import android.ti;
import android.yo;

import com.service.iReader.base.TopActivity;
import com.service.iReader.mob.bean.PostConfig;

import java.util.Observable;
import java.util.Observer;

/**
 * Sets no layout. On create or on a new intent it picks a destination and finishes. While alive it
 * observes dh and finishes on "f".
 */
public class ChargeActivity extends TopActivity implements Observer {


    private void startCharge(Intent intent) {
        // When ii.q().A() is false, the og dialog is shown instead, and dismissing it finishes
        // this activity.
        if (!ii.q().A()) {
            showSuperDIalog();
            return;
        }

        try {
            ti.f("请稍等...");

            // In this branch no request is made and the activity finishes straight away.
            if (ei.h().q()) {
                ei.h().E();
                finish();
                return;
            }

            // The list screen opens, and this one finishes, only after the rh call delivers a
            // PostConfig. Anything thrown while setting it up finishes the activity.
            rh.d().n(hh.p, hh.u, null)
                    .r5(new yo<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            Intent toList = new Intent(getContext(), ChargeListBaseActivity.class);
                            toList.putExtra("title", ni.D().H().getZhuanchang());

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
        dh.b().a(this);

        startCharge(getIntent());
    }

    @Override
    public void onDestroy() {
        dh.b().f(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startCharge(intent);
    }

    public void showSuperDIalog() {
        try {
            og superUnlockDialog = new og(getContext());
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
            if ("f".equals((String) arg)) {
                finish();
            }
        }
    }
}
