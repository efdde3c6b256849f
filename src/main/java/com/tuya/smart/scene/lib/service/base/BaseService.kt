package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.scene.api.service.IBaseService

/**
 * SceneService's base service; it holds nothing to release.
 */
object BaseService : IBaseService {
    override fun onDestroy() {
    }
}
