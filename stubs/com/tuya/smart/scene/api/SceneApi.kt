/* Stand-in for the Tuya scene SDK's API (no registry serves it): the scene services, the plugin that hands them out, and the answer to a scene request. */
package com.tuya.smart.scene.api

import com.tuya.smart.scene.api.service.IActionService
import com.tuya.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.api.service.IConditionService
import com.tuya.smart.scene.api.service.IDeviceService
import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.api.service.IExtService
import com.tuya.smart.scene.api.service.ILogService
import com.tuya.smart.scene.api.service.IRecommendService

interface IResultCallback<T> {
    fun onSuccess(result: T?)
    fun onError(errorCode: String?, errorMsg: String?)
}

interface ITuyaNewScenePlugin {
    fun sceneServiceInstance(): ISceneService
}

interface ISceneService {
    fun deviceService(): IDeviceService
    fun conditionService(): IConditionService
    fun actionService(): IActionService
    fun recommendService(): IRecommendService
    fun baseService(): IBaseService
    fun logService(): ILogService
    fun executeService(): IExecuteService
    fun extService(): IExtService
    fun onDestroy()
}
