/*
 * Bundles a scene id with its actions; newLocalScene may be null.
 */
package com.tuya.smart.scene.execute.model

import com.tuya.smart.scene.model.action.SceneAction

data class ExecuteScene(val sceneId: String, val actions: List<SceneAction>, val newLocalScene: Boolean?
)
