/*
 * Declares an empty class with no members or behavior.
 */
package com.tuya.smart.androidstandardpanelelectrical

class ElectricalConstant {
}
