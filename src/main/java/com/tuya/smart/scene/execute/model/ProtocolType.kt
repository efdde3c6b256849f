/*
 * Maps each transport protocol to its lowercase string value, with PROTOCOL_UNKNOW carrying
 * "unknow".
 */
package com.tuya.smart.scene.execute.model

enum class ProtocolType(val value:String){
    PROTOCOL_UNKNOW("unknow"),
    PROTOCOL_TCP("tcp"),
    PROTOCOL_BLE("ble"),
    PROTOCOL_ZIGBEE("zigbee"),
    PROTOCOL_MESH("mesh"),
    PROTOCOL_SIG_MESH("sigmesh"),
    PROTOCOL_BEACON("beacon"),
    PROTOCOL_MQTT("mqtt")
}
