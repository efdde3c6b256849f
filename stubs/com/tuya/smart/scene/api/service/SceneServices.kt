/* Stand-in for the Tuya scene SDK's API (no registry serves it): the scene services, with the members that their implementations and callers use. */
package com.tuya.smart.scene.api.service

import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.SMSServiceInfo
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.action.ServiceInfo
import com.tuya.smart.scene.model.action.ServiceLeftTime
import com.tuya.smart.scene.model.action.VoiceServiceInfo
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.scene.model.edit.SceneStyle
import com.tuya.smart.scene.model.ext.BannerList
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogList
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

/**
 * Here this service declares only onDestroy. The Tuya scene SDK's base service also declares the
 * scene requests (listing, detail, saving, deleting), so none of those can be made through this
 * stub.
 */
interface IBaseService {
    fun onDestroy()
}

interface IConditionService {
    fun onDestroy()
}

interface IDeviceService {
    fun onDestroy()
}

interface IRecommendService {
    fun onDestroy()
}

interface IActionService {
    fun onDestroy()
    fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime?>?)
    fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime?>?)
    fun getAddServiceAll(callback: IResultCallback<List<ServiceInfo>?>?)
    fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo?>?)
    fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo?>?)
}

interface ILogService {
    fun onDestroy()
    fun getExecuteLogAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList?>?)
    fun getDeviceLogAll(relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList?>?)
    fun getExecuteLogDetail(relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long, callback: IResultCallback<List<ExecuteLogDetail?>?>?)
}

interface IExecuteService {
    fun onDestroy()
    fun registerGroupListener(groupId: Long, listener: (Long, String?) -> Unit)
    fun registerMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit)
    fun registerSigMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit)
    fun registerDeviceListener(deviceId: String, listener: (String?, String?) -> Unit)
    fun unRegisterMeshDevListener(meshId: String)
    fun unRegisterSigMeshDevListener(meshId: String)
    fun unRegisterDevListener(deviceId: String)
    fun unRegisterGroupListener(groupId: Long)
}

interface IExtService {
    fun onDestroy()
    fun getDeviceNodeId(deviceId: String): String?
    fun getDeviceCommunication(deviceId: String): String?
    fun executeDeviceDp(action: SceneAction)
    fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo)
    fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo)
    fun registerGwMqttListener(listener: (Int?, String?, List<String?>?, List<Int?>?) -> Unit)
    fun unRegisterGwMqttListener()
    fun registerDeviceListener(deviceId: String, listener: (devId: String?, dps: String?) -> Unit)
    fun unRegisterDevListener(deviceId: String)
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean
    fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean
    fun getGuideBannerAll(callback: IResultCallback<BannerList>?)
    fun getSceneStyle(callback: IResultCallback<SceneStyle>?)
    fun getDevice(deviceId: String): DeviceBean?
    fun getGroupDevice(groupId: Long): GroupBean?
    fun getGroupDevices(groupId: Long): MutableList<DeviceBean>?
    fun removeAllGeofence()
    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit?>?)
    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit?>?)
}
