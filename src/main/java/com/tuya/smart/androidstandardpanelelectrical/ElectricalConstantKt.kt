/*
 * Declares the module's string constants as top-level compile-time values. @file:JvmName fixes the
 * generated class name, so Java code reaches them as static fields of ElectricalConstantKt. The
 * countdown, switch, USB-countdown and USB-switch groups each run from suffix 1 to 6.
 */
@file:JvmName("ElectricalConstantKt")

package com.tuya.smart.androidstandardpanelelectrical

const val TAG: String = "Electrical"

public const val CHILD_LOCK: String = "child_lock"

public const val COUNTDOWN_1: String = "countdown_1"

public const val COUNTDOWN_2: String = "countdown_2"

public const val COUNTDOWN_3: String = "countdown_3"

public const val COUNTDOWN_4: String = "countdown_4"

public const val COUNTDOWN_5: String = "countdown_5"

public const val COUNTDOWN_6: String = "countdown_6"

public const val COUNTDOWN_USB_1: String = "countdown_usb_1"

public const val COUNTDOWN_USB_2: String = "countdown_usb_2"

public const val COUNTDOWN_USB_3: String = "countdown_usb_3"

public const val COUNTDOWN_USB_4: String = "countdown_usb_4"

public const val COUNTDOWN_USB_5: String = "countdown_usb_5"

public const val COUNTDOWN_USB_6: String = "countdown_usb_6"

public const val LIGHT_MODE: String = "light_mode"

/**
 * This is the Bundle key that newInstance writes the panel bean under and that
 * ElectricalFragment.initData reads it back from. Both sides must use this same constant.
 */
public const val PANEL_BEAN: String = "panelBean"

public const val RELAY_STATUS: String = "relay_status"

public const val SWITCH: String = "switch"

public const val SWITCH_1: String = "switch_1"

public const val SWITCH_2: String = "switch_2"

public const val SWITCH_3: String = "switch_3"

public const val SWITCH_4: String = "switch_4"

public const val SWITCH_5: String = "switch_5"

public const val SWITCH_6: String = "switch_6"

public const val SWITCH_BACKLIGHT: String = "switch_backlight"

public const val SWITCH_USB_1: String = "switch_usb_1"

public const val SWITCH_USB_2: String = "switch_usb_2"

public const val SWITCH_USB_3: String = "switch_usb_3"

public const val SWITCH_USB_4: String = "switch_usb_4"

public const val SWITCH_USB_5: String = "switch_usb_5"

public const val SWITCH_USB_6: String = "switch_usb_6"
