// Stand-in for Facebook's Audience Network SDK, which no registry here serves: takes the call.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the real SDK, which starts itself up.
     */
    public static void initialize(Context context) { }
}
