/*
 * Implements the extension service as a singleton that hands device, group, gateway-listener and
 * geofence calls straight to DeviceUtil and GeofenceUtil and returns their results unchanged. Only
 * the banner and scene-style lookups use the network layer. They call one shared SceneBusiness and
 * turn its ResultListener callbacks into calls on the caller's IResultCallback. The object keeps
 * no state besides that SceneBusiness, and it adds no checks on call order.
 */
package com.tuya.smart.scene.lib.service.ext

import android.annotation.SuppressLint
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.api.service.IExtService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.lib.util.GeofenceUtil
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.scene.model.edit.SceneStyle
import com.tuya.smart.scene.model.ext.BannerList
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

/**
 * Suppresses the lint check named TuyaCheckDestroy for this object; onDestroy below is empty, so
 * tearing the service down releases nothing.
 */
@SuppressLint("TuyaCheckDestroy")
object ExtService : IExtService {

    /**
     * Created on first access to the object and shared by both network lookups for as long as the
     * object lives.
     */
    private val extBusiness: SceneBusiness = SceneBusiness()

    override fun getDeviceNodeId(deviceId: String): String? {
        return DeviceUtil.getDeviceNodeId(deviceId)
    }

    override fun getDeviceCommunication(deviceId: String): String? {
        return DeviceUtil.getDeviceCommunication(deviceId)
    }

    override fun executeDeviceDp(action: SceneAction) {
        return DeviceUtil.executeDeviceDp(action)
    }

    /**
     * The mutable id list is passed by reference, so any change DeviceUtil makes to it is seen by
     * the caller; clearGidSid below takes the same pair of arguments.
     */
    override fun addGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        return DeviceUtil.addGidSid(cids, sidGid)
    }

    override fun clearGidSid(cids: MutableList<String>, sidGid: StandardSceneInfo) {
        return DeviceUtil.clearGidSid(cids, sidGid)
    }

    /**
     * The listener gets four nullable values whose meaning is set by DeviceUtil;
     * unRegisterGwMqttListener takes no argument, so removal cannot name a particular listener.
     */
    override fun registerGwMqttListener(listener: (Int?, String?, List<String?>?, List<Int?>?) -> Unit) {
        return DeviceUtil.registerGwMqttListener(listener)
    }

    override fun unRegisterGwMqttListener() {
        return DeviceUtil.unRegisterGwMqttListener();
    }

    /**
     * Registration is keyed by deviceId; unRegisterDevListener takes only that id to undo it.
     */
    override fun registerDeviceListener(deviceId: String, listener: (devId: String?, dps: String?) -> Unit) {
        return DeviceUtil.registerDeviceListener(deviceId, listener);
    }

    override fun unRegisterDevListener(deviceId: String) {
        return DeviceUtil.unRegisterDevListener(deviceId);
    }

    override fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        return DeviceUtil.isDeviceDpOk(devId, executorProperty)
    }

    override fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean {
        return DeviceUtil.isModeWR(devId, executorProperty)
    }

    override fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        return DeviceUtil.groupHasDevice(action, deviceId)
    }

    /**
     * A null callback still sends the request, but the answer is dropped because every callback
     * call is null-safe. On failure the caller gets the error code and message from the
     * BusinessResponse, and both are null when the response itself is null. The listener's message
     * argument is ignored on both paths.
     */
    override fun getGuideBannerAll(callback: IResultCallback<BannerList>?) {
        extBusiness.getGuideBannerAll(object : Business.ResultListener<BannerList> {

            override fun onFailure(response: BusinessResponse?, result: BannerList?, message: String?) {

                callback?.onError(response?.errorCode, response?.errorMsg)

            }

            override fun onSuccess(response: BusinessResponse?, result: BannerList?, message: String?) {

                callback?.onSuccess(result)

            }

        })
    }

    /**
     * Follows the same flow as getGuideBannerAll: a null result on success is passed to the caller
     * as null.
     */
    override fun getSceneStyle(callback: IResultCallback<SceneStyle>?) {
        extBusiness.getSceneStyle(object : Business.ResultListener<SceneStyle> {

            override fun onFailure(response: BusinessResponse?, result: SceneStyle?, message: String?) {

                callback?.onError(response?.errorCode, response?.errorMsg)

            }

            override fun onSuccess(response: BusinessResponse?, result: SceneStyle?, message: String?) {

                callback?.onSuccess(result)

            }

        })
    }

    override fun getDevice(deviceId: String): DeviceBean? {
        return DeviceUtil.getDevice(deviceId)
    }

    override fun getGroupDevice(groupId: Long): GroupBean? {
        return DeviceUtil.getGroupDevice(groupId)
    }

    override fun getGroupDevices(groupId: Long): MutableList<DeviceBean>? {
        return DeviceUtil.getGroupDevices(groupId)
    }

    override fun removeAllGeofence() {
        GeofenceUtil.removeAllGeofence()
    }

    override fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit?>?) {
        GeofenceUtil.addGeofence(geofenceCondition, listener)
    }

    override fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit?>?) {
        GeofenceUtil.removeGeofence(geofenceId, listener)
    }

    /**
     * Empty body: no listener or geofence registered through this object is removed here.
     */
    override fun onDestroy() {
    }
}
