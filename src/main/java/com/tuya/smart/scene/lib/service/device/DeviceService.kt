package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.scene.api.service.IDeviceService

/**
 * SceneService's device service; it holds nothing to release.
 */
object DeviceService : IDeviceService {
    override fun onDestroy() {
    }
}
