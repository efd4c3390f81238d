// Stand-in for the Kuaishou ad SDK's BaseProxyActivity: the activity its ads are shown in.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
