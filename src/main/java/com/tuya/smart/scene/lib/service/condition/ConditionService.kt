package com.tuya.smart.scene.lib.service.condition

import com.tuya.smart.scene.api.service.IConditionService

/**
 * SceneService's condition service; it holds nothing to release.
 */
object ConditionService : IConditionService {
    override fun onDestroy() {
    }
}
