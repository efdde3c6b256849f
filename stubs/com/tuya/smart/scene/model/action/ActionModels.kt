/* Stand-in for the Tuya scene SDK's models (no registry serves them): a scene's action, and the SMS and voice-call add-on services that actions use. */
package com.tuya.smart.scene.model.action

/** One action: its executor ("delay", "deviceGroupDpIssue", a device executor), its device or group, and its dps or delay. */
class SceneAction {
    var actionExecutor: String = ""
    var entityId: String = ""
    var isDevDelMark: Boolean = false
    var executorProperty: Map<String, Any?> = emptyMap()
}

class ServiceInfo

class ServiceLeftTime

class VoiceServiceInfo

class SMSServiceInfo
