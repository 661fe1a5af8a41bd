// Stand-in for the ad service's SDK (an ad service is not rebuilt here): the listener the app
// overrides to hear that an interstitial was closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
