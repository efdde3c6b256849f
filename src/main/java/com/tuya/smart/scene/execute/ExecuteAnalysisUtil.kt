package com.tuya.smart.scene.execute

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.model.action.SceneAction

/**
 * The execution monitor's analysis: the statuses reported for a scene's actions are kept until the
 * scene's result is reported, which logs them; then the cache is cleared.
 */
object ExecuteAnalysisUtil {
    private val actionResults = mutableListOf<Pair<SceneAction, ActionExecuteStatus>>()

    fun analysisActionExecuteResult(sceneId: String, action: SceneAction, newLocalScene: Boolean, status: ActionExecuteStatus) {
        actionResults.add(action to status)
    }

    fun analysisExecuteResult(sceneId: String, hasSuccess: Boolean, newLocalScene: Boolean) {
        val actions = actionResults.joinToString { "${it.first.entityId}: ${it.second}" }
        L.i("SceneExecute", "scene $sceneId (${if (newLocalScene) "local" else "cloud"}) success=$hasSuccess [$actions]")
    }

    fun clearDataCache() {
        actionResults.clear()
    }
}
