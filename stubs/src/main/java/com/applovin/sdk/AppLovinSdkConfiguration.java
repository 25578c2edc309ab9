// Stand-in for the AppLovin SDK's configuration after init.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
