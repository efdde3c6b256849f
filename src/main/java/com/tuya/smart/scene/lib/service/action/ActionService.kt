/*
 * Singleton that turns SceneBusiness listener callbacks into IResultCallback results for the
 * service quota and service info queries behind scene actions. Each public method starts one
 * request on a shared SceneBusiness and passes an anonymous Business.ResultListener. On success,
 * that listener forwards the result unchanged. On failure, it forwards the response's error code
 * and message. The caller's callback may be null; the request still goes out, but its outcome is
 * dropped.
 */
package com.tuya.smart.scene.lib.service.action

import android.annotation.SuppressLint
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.api.service.IActionService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.model.action.SMSServiceInfo
import com.tuya.smart.scene.model.action.ServiceInfo
import com.tuya.smart.scene.model.action.ServiceLeftTime
import com.tuya.smart.scene.model.action.VoiceServiceInfo

@SuppressLint("TuyaCheckDestroy")
object ActionService : IActionService {

    /**
     * A single instance serves every call for as long as the process holds this object, since
     * object declarations are created once.
     */
    private val actionBusiness = SceneBusiness()

    override fun onDestroy() {

    }

    override fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime?>?) {
        actionBusiness.getMobileLeftTimes(object : Business.ResultListener<ServiceLeftTime> {
            override fun onFailure(
                response: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?,
            ) {
                // When response is null, onError receives null for both the code and the message.
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?,
            ) {
                // A null result on success is passed through as null rather than being treated as
                // an error.
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Same shape as getMobileLeftTimes, but backed by the SMS quota request, so both return
     * ServiceLeftTime.
     */
    override fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime?>?) {
        actionBusiness.getSMSLeftTimes(object : Business.ResultListener<ServiceLeftTime> {
            override fun onFailure(
                response: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?,
            ) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?,
            ) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * The listener is typed on ArrayList, which is handed to a callback declared for List; no copy
     * is made here.
     */
    override fun getAddServiceAll(callback: IResultCallback<List<ServiceInfo>?>?) {
        actionBusiness.getAddServiceAll(object :
            Business.ResultListener<ArrayList<ServiceInfo>> {
            override fun onFailure(
                response: BusinessResponse?,
                result: ArrayList<ServiceInfo>?,
                apiName: String?,
            ) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: ArrayList<ServiceInfo>?,
                apiName: String?,
            ) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * The sceneId is passed to the request unchanged; no emptiness check happens in this layer.
     */
    override fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo?>?) {
        actionBusiness.getMobileInfo(sceneId, object : Business.ResultListener<VoiceServiceInfo> {
            override fun onFailure(
                response: BusinessResponse?,
                result: VoiceServiceInfo?,
                apiName: String?,
            ) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: VoiceServiceInfo?,
                apiName: String?,
            ) {
                callback?.onSuccess(result)
            }

        })
    }

    override fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo?>?) {
        actionBusiness.getSMSInfo(sceneId, object : Business.ResultListener<SMSServiceInfo> {

            override fun onFailure(
                response: BusinessResponse?,
                result: SMSServiceInfo?,
                apiName: String?,
            ) {
                // The failure path matches the other methods: a null response yields a null code
                // and a null message.
                callback?.onError(response?.errorCode, response?.errorMsg)

            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: SMSServiceInfo?,
                apiName: String?,
            ) {
                callback?.onSuccess(result)
            }

        })
    }

}
