// Stand-in for the ad service's SDK (an ad service is not rebuilt here): it only lets the app's
// code run. Nothing is fetched and no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The SDK initializes itself here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
