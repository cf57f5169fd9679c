// Stand-in for the AppLovin SDK (not served here): what initialisation hands its listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration { }
