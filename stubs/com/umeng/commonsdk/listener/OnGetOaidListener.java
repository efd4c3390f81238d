// Stand-in for the Umeng common SDK's OnGetOaidListener: hears the device's advertising id.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
