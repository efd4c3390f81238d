// Stand-in for the Pangle (ByteDance) ad SDK's GenerateProxyActivity: the activity its ads are
// shown in.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
