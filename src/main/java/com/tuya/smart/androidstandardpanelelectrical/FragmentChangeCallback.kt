/*
 * Two callbacks that switch to the settings or the countdown fragment.
 */
package com.tuya.smart.androidstandardpanelelectrical

interface FragmentChangeCallback {
    fun changeSettingsFragment()
    fun changeCountdownFragment()
}
