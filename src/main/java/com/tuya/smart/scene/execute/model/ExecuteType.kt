/*
 * Maps the two execution routes to their lowercase string values.
 */
package com.tuya.smart.scene.execute.model

enum class ExecuteType(val value: String) {
    EXECUTE_LOCAL("local"),
    EXECUTE_CLOUD("cloud")
}
