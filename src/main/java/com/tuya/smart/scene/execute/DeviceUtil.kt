/*
 * Looks up devices and groups through the scene service from the plugin manager, and decides
 * whether a device or a group can be reached locally. A device takes its local status from the
 * device its communication id resolves to, and from itself when that lookup gives nothing. A group
 * counts as locally online only when it has at least one member and every member passes that
 * check.
 */
package com.tuya.smart.scene.execute

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

object DeviceUtil {

    /**
     * Resolved from the plugin manager on first access, then reused for every later call.
     */
    val sceneService: ISceneService by lazy {
        PluginManager.service(ITuyaNewScenePlugin::class.java).sceneServiceInstance()
    }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }


    /**
     * A null or empty member list gives false. Otherwise the loop stops at the first member that
     * is not locally online.
     */
    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        var localOnline = false
        getGroupDevices(groupId)?.let {
            if (it.isNotEmpty()) {
                localOnline = true
                for (device in it) {
                    if (!isDeviceLocalOnline(device)) {
                        localOnline = false
                        break
                    }
                }
                return localOnline
            }
        }
        return localOnline
    }

    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        val gatewayId = device.communicationId
        // For example, a sub-device whose communication id names a gateway that is not locally
        // online reports false, even if the sub-device's own flag is true.
        val gateway = if (gatewayId == null) null else getDevice(gatewayId)
        return if (gateway != null) gateway.isLocalOnline else device.isLocalOnline
    }
}
