/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): channel masks, hex text with one bit
 * per channel ("0x00000001" is channel 0).
 */
package com.lib;

public class DevSDK {
    public static String SetSelectHex(String mask, int channel, boolean select) {
        long bits = mask == null || mask.isEmpty() ? 0 : Long.parseLong(mask.replace("0x", ""), 16);
        bits = select ? bits | (1L << channel) : bits & ~(1L << channel);
        return String.format("0x%08X", bits);
    }
}
