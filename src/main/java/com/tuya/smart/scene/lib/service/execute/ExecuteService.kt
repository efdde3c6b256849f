/*
 * Passes each register and unregister call straight to DeviceUtil with the same id and listener,
 * keeping no record of its own. Groups are keyed by a Long id; devices, mesh and sig mesh nodes
 * are keyed by a String. Group listeners receive a Long and a String; the others receive two
 * nullable Strings.
 */
package com.tuya.smart.scene.lib.service.execute

import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.lib.util.DeviceUtil

/**
 * Watches the devices, groups and mesh nodes of an executing scene for their reports, through
 * DeviceUtil; it holds nothing to release.
 */
object ExecuteService : IExecuteService {
    override fun registerGroupListener(groupId: Long, listener: (Long, String?) -> Unit) {
        DeviceUtil.registerGroupDeviceListener(groupId, listener)
    }

    override fun registerMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        DeviceUtil.registerMeshDeviceListener(meshId, listener)
    }

    override fun registerSigMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        DeviceUtil.registerSigMeshDeviceListener(meshId, listener)
    }

    override fun registerDeviceListener(deviceId: String, listener: (String?, String?) -> Unit) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    /**
     * Removal takes only the id, so it must be the id the listener was registered under.
     */
    override fun unRegisterMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterMeshDevListener(meshId)
    }

    override fun unRegisterSigMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterSigMeshDevListener(meshId)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    override fun unRegisterGroupListener(groupId: Long) {
        DeviceUtil.unRegisterGroupListener(groupId)
    }

    override fun onDestroy() {
    }
}
