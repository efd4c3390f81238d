// Stand-in for the Umeng common SDK's UMConfigure: hands out an advertising id (OAID), here a
// random UUID kept for the life of the process.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    private static final String OAID = UUID.randomUUID().toString();

    /** Answers later on the main looper. */
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid(OAID);
            }
        });
    }
}
