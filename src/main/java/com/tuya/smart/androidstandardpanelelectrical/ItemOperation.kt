/*
 * Carries one requested change: data point code, schema type, new value and element.
 */
package com.tuya.smart.androidstandardpanelelectrical

data class ItemOperation(var code: String, var schemeType: String, var operation: Any?, var element: String?)
