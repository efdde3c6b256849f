/*
 * Turns an executing scene's actions into a stream of per-action status lists, first all loading
 * and then updated as each action is resolved in order. Device and group actions suspend on a
 * listener registered with the execute service until a report arrives, the 8-second timeout fires,
 * or the wait is cancelled, which unregisters the listener. Delay actions mark every later action
 * as delayed, emit, then pause the flow. After each handled step the statuses go through
 * ExecuteAnalysisUtil and a fresh copy of the list is emitted. releaseMonitor lets callers
 * unregister the listener for one action directly.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 监听执行任务下的执行结果变化
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> = flow {
    // Actions with isDevDelMark are dropped here, so they never appear in any emitted list; every
    // other action starts as loading with underDelay false.
    val result = actions
        .filter { it.isDevDelMark.not() }
        .map { ActionExecuteResult(false,it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING) }
        .toMutableList()
    // toList hands collectors a snapshot, so later result[i] assignments do not change lists
    // already emitted.
    emit(result.toList())
    // Milliseconds allowed for each device, mesh or group wait before it counts as timed out.
    val timeOut = 8000L
    // Entity ids already monitored; a later device or group action on the same id is skipped,
    // because the status update below writes to every entry sharing that entityId.
    val handledDevices = mutableSetOf<String>()
    result.forEachIndexed { index, item ->
        val action = item.action
        val isDeviceControl = deviceTypeActionArray.contains(action.actionExecutor) || action.actionExecutor == "deviceGroupDpIssue"
        // Example: two actions on device "a" lead to one wait, and its status is written to both
        // entries.
        if(isDeviceControl && handledDevices.contains(action.entityId)) {
            return@forEachIndexed
        }
        val executeStatus: ActionExecuteStatus? = if (isDeviceControl) {
            handledDevices.add(action.entityId)
            // The device lookup runs for group actions too; a group entityId must parse with
            // toLong or that call throws.
            val devBean = DeviceUtil.getDevice(action.entityId)
            val groupBean = if (action.actionExecutor == "deviceGroupDpIssue") {
                DeviceUtil.getGroupDevice(action.entityId.toLong())
            } else {
                null
            }
            when {
                // The group check comes first, so a group action is never handled by the device
                // branches.
                groupBean != null -> {
                    withTimeoutOrNull(timeOut) { monitorGroupChange(groupBean) } ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                }
                // IR actions count as succeeded without waiting for any report.
                devBean != null && action.actionExecutor == "irIssueVii" -> {
                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                }
                // Devices that are neither Bluetooth mesh nor Sig mesh are watched by devId; the
                // rest are watched by meshId below.
                devBean != null && !devBean.isBlueMesh && !devBean.isSigMesh -> {
                    withTimeoutOrNull(timeOut) { monitorDeviceChange(devBean) } ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                }
                devBean != null -> {
                    withTimeoutOrNull(timeOut) { monitorMeshChange(devBean) } ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                }
                // neither device nor group found: the action is marked as removed
                else -> {
                    // Null makes every entry with this entityId REMOVE instead of a status.
                    null
                }
            }
        } else {
            if (action.actionExecutor == "delay") {
                // Example: minutes "2" and seconds "30" give 2*60*1000 + 30*1000 = 150000 ms; a
                // missing key becomes the string "null", toIntOrNull yields null, and that part is
                // 0.
                val duration = (action.executorProperty["minutes"].toString().toIntOrNull() ?: 0) * 60 * 1000 + (action.executorProperty["seconds"].toString().toIntOrNull() ?: 0) * 1000
                // Every entry after the delay gets underDelay true and status DELAY, and its id
                // leaves handledDevices so it is monitored again after the pause.
                result.forEachIndexed { i, actionExecuteResult ->
                    if(i > index && handledDevices.contains(actionExecuteResult.action.entityId)) {
                        handledDevices.remove(actionExecuteResult.action.entityId)
                    }
                    if (i > index) {
                        result[i] = ActionExecuteResult(true, actionExecuteResult.action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY)

                    }
                }
                emit(result.toList())
                delay(duration.toLong())
                // Returning here skips the status update, the analysis and the final emit for this
                // step; the next emission comes from a later action.
                return@forEachIndexed
            }
            // Any other non-device action, such as a scene or notification step, succeeds at once.
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
        }
        if (executeStatus != null) {
            // The status is copied to every entry with the same entityId, keeping each entry's own
            // underDelay flag.
            result.forEachIndexed { i, _ ->
                if (action.entityId == result[i].action.entityId) {
                    result[i] = ActionExecuteResult(result[i].underDelay, result[i].action, executeStatus)
                }
            }
        } else {
            result.forEachIndexed { i, _ ->
                if (action.entityId == result[i].action.entityId) {
                    result[i] = ActionExecuteResult(result[i].underDelay, result[i].action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE)
                }
            }
        }
        // Analysis reruns over the whole list after every step; hasSuccess becomes true once any
        // entry has succeeded so far.
        var hasSuccess = false
        result.forEach {
            ExecuteAnalysisUtil.analysisActionExecuteResult(sceneId, action, newLocalScene ?: false, it.executeStatus)
            if (hasSuccess.not() && it.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                hasSuccess = true
            }
        }
        ExecuteAnalysisUtil.analysisExecuteResult(sceneId, hasSuccess, newLocalScene ?: false)
        ExecuteAnalysisUtil.clearDataCache()

        emit(result.toList())
    }
}

/**
 * Suspends until the group listener fires. A callback for this group with data yields SUCCESS, and
 * any other callback yields TIME_OUT at once instead of waiting further.
 */
private suspend fun monitorGroupChange(groupDevice: GroupBean): ActionExecuteStatus {
    return suspendCancellableCoroutine { continuation ->
        val listener = { groupId: Long, dataPointStr: String? ->
            if (continuation.isActive) {
                if (dataPointStr != null && groupId == groupDevice.id) {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                        continuation.cancel()
                    }
                } else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                        continuation.cancel()
                    }
                }
            }
        }
        // A group without devices has nothing to report, so it counts as succeeded at once.
        if(groupDevice.deviceNum <= 0) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        } else {
            // Cancellation, such as withTimeoutOrNull expiring after 8000 ms, unregisters the
            // group listener; it is set before registration so no cancellation is missed.
            continuation.invokeOnCancellation { releaseGroupMonitor(groupDevice.id) }
            DeviceUtil.sceneService.executeService().registerGroupListener(groupDevice.id, listener)
        }
    }
}

/**
 * Works like the group wait but matches callbacks on nodeId. Virtual devices succeed and offline
 * devices resolve as OFFLINE, both without registering a listener.
 */
private suspend fun monitorMeshChange(device: DeviceBean): ActionExecuteStatus {
    return suspendCancellableCoroutine { continuation ->
        val listener = { nodeId: String?, dataPointStr: String? ->
            if (continuation.isActive) {
                if(dataPointStr != null && nodeId == device.nodeId) {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS){
                        continuation.cancel()
                    }
                }else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT){
                        continuation.cancel()
                    }
                }
            }
        }
        when {
            // Virtual devices count as succeeded immediately, with no listener registered.
            device.isVirtual -> {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
            }
            !device.isOnline -> {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
            }
            // Bluetooth mesh uses the mesh listener; any other device reaching this wait is
            // treated as Sig mesh.
            device.isBlueMesh -> {
                // A null meshId is released as an empty string.
                continuation.invokeOnCancellation { releaseMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService().registerMeshDeviceListener(device.meshId, listener)
            }
            else -> {
                continuation.invokeOnCancellation { releaseSigMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService().registerSigMeshDeviceListener(device.meshId, listener)
            }
        }
    }
}

/**
 * Same rules as the mesh wait, but for plain devices matched on devId and registered by devId.
 */
private suspend fun monitorDeviceChange(device: DeviceBean): ActionExecuteStatus {
    return suspendCancellableCoroutine { continuation ->
        val listener = { devId: String?, dataPointStr: String? ->
            if (continuation.isActive) {
                if(dataPointStr != null && devId == device.devId) {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS){
                        continuation.cancel()
                    }
                }else {
                    continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT){
                        continuation.cancel()
                    }
                }
            }
        }
        when {
            device.isVirtual -> {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
            }
            !device.isOnline -> {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
            }
            else -> {
                continuation.invokeOnCancellation { releaseDeviceMonitor(device.devId ?: "") }
                DeviceUtil.sceneService.executeService().registerDeviceListener(device.devId, listener)
            }
        }
    }
}

/**
 * Chooses the listener to unregister the same way the waits choose one to register: mesh, then Sig
 * mesh, then plain device, or by group id for group actions.
 */
fun SceneAction.releaseMonitor() {
    if(deviceTypeActionArray.contains(actionExecutor)) {
        entityId?.let { DeviceUtil.getDevice(it) }?.let {
            when {
                it.isBlueMesh -> releaseMeshMonitor(it.meshId)
                it.isSigMesh -> releaseSigMeshMonitor(it.meshId)
                else -> releaseDeviceMonitor(it.devId)
            }
        }
    } else if(actionExecutor == "deviceGroupDpIssue") {
        releaseGroupMonitor(entityId.toLong())
    }
}

/**
 * These four helpers each unregister one kind of listener from the execute service, keyed by mesh
 * id, device id or group id.
 */
private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterMeshDevListener(meshId)
}

private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterSigMeshDevListener(meshId)
}

private fun releaseDeviceMonitor(deviceId: String) {
    DeviceUtil.sceneService.executeService().unRegisterDevListener(deviceId)
}

private fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.sceneService.executeService().unRegisterGroupListener(groupId)
}
