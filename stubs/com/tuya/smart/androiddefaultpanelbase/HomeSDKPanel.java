/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the panel's link to the devices of the home SDK. */
package com.tuya.smart.androiddefaultpanelbase;

public class HomeSDKPanel {
}
