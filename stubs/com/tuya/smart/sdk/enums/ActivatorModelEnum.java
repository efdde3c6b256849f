/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the Wi-Fi pairing modes: hotspot (AP), SmartConfig (EZ), QR code shown to a camera (QR). */
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_AP, TY_EZ, TY_QR
}
