@file:JvmName("DeviceTypeAction")

package com.tuya.smart.scene.model.constant

/**
 * The executors of actions that command one device (a group's is "deviceGroupDpIssue"): its dps
 * ("dpIssue"), and an infrared remote's key ("irIssueVii").
 */
val deviceTypeActionArray = arrayOf("dpIssue", "irIssueVii")
