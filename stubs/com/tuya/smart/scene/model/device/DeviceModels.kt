/* Stand-in for the Tuya scene SDK's models (no registry serves them): the devices that scenes use. */
package com.tuya.smart.scene.model.device

/** A gateway's local (zigbee) scene: its gateway, group and scene ids. */
class StandardSceneInfo {
    var gwId: String = ""
    var gid: String = ""
    var sid: String = ""
}

class ActionDeviceDataPointList

class ActionDeviceGroupId

class FaceDeviceMember
