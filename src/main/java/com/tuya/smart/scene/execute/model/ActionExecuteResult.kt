/*
 * Pairs one scene action with its execution status and a delay flag that defaults to false.
 */
package com.tuya.smart.scene.execute.model

import com.tuya.smart.scene.model.action.SceneAction

data class ActionExecuteResult (
    //是否在延时范围内，是代表是因为延时导致的执行失败
    val underDelay: Boolean = false,
    val action: SceneAction,
    val executeStatus: ActionExecuteStatus
)
