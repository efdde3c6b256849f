/*
 * Serves as the single entry point to scene functionality: it hands out one service object per
 * area and tears them all down together. Each accessor returns a shared object rather than
 * building a new instance, so every caller reaches the same service and whatever state it holds.
 * onDestroy ends the lifetime of all of them at once.
 */
package com.tuya.smart.scene.lib

import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.scene.api.service.IActionService
import com.tuya.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.api.service.IConditionService
import com.tuya.smart.scene.api.service.IDeviceService
import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.api.service.IExtService
import com.tuya.smart.scene.api.service.ILogService
import com.tuya.smart.scene.api.service.IRecommendService
import com.tuya.smart.scene.lib.service.action.ActionService
import com.tuya.smart.scene.lib.service.base.BaseService
import com.tuya.smart.scene.lib.service.condition.ConditionService
import com.tuya.smart.scene.lib.service.device.DeviceService
import com.tuya.smart.scene.lib.service.execute.ExecuteService
import com.tuya.smart.scene.lib.service.ext.ExtService
import com.tuya.smart.scene.lib.service.log.LogService
import com.tuya.smart.scene.lib.service.recommend.RecommendService

object SceneService : ISceneService {
    override fun deviceService(): IDeviceService {
        return DeviceService
    }

    override fun conditionService(): IConditionService {
        return ConditionService
    }

    override fun actionService(): IActionService {
        return ActionService
    }

    override fun recommendService(): IRecommendService {
        return RecommendService
    }

    override fun baseService(): IBaseService {
        return BaseService
    }

    override fun logService(): ILogService {
        return LogService
    }

    override fun executeService(): IExecuteService {
        return ExecuteService
    }

    override fun extService(): IExtService {
        return ExtService
    }

    /**
     * Calls onDestroy on all eight services through their own accessors, in declared order from
     * device to ext. Because those services are singletons, a later accessor call hands back the
     * same already-destroyed object, and how it behaves then depends on its own onDestroy.
     */
    override fun onDestroy() {
        deviceService().onDestroy()
        conditionService().onDestroy()
        actionService().onDestroy()
        recommendService().onDestroy()
        baseService().onDestroy()
        logService().onDestroy()
        executeService().onDestroy()
        extService().onDestroy()
    }
}
