/*
 * Mutable holder whose three fields are nullable and default to null.
 */
package com.tuya.smart.scene.execute.model

data class ExecuteActionInfoBean(
        var target: String? = null,
        var status: Int? = null,
        var protocol: String? = null
)
