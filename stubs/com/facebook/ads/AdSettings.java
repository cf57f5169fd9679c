// Stand-in for Facebook's Audience Network SDK, which no registry here serves: takes the call.
package com.facebook.ads;

public class AdSettings {
    /**
     * This stub ignores the options, which the real SDK keeps.
     */
    public static void setDataProcessingOptions(String[] options) { }
}
