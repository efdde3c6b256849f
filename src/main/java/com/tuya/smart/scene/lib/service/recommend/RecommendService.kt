package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.scene.api.service.IRecommendService

/**
 * SceneService's recommend service; it holds nothing to release.
 */
object RecommendService : IRecommendService {
    override fun onDestroy() {
    }
}
