// Stand-in for the Tencent GDT ad SDK's ADActivity: the activity its ads are shown in.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
