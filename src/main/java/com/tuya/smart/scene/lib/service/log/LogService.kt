/*
 * Fetches scene execution logs through one shared SceneBusiness and turns its ResultListener
 * callbacks into calls on the caller's IResultCallback. Each method passes every argument through
 * unchanged, including the nullable lastId and lastRecordTime. On failure the caller gets the
 * response's error code and message; on success it gets the result as delivered, which may be
 * null. The shared SceneBusiness is the object's only state.
 */
package com.tuya.smart.scene.lib.service.log

import android.annotation.SuppressLint
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.api.service.ILogService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogList

@SuppressLint("TuyaCheckDestroy")
object LogService : ILogService {

    /**
     * Created on first access to the object and used by all three queries.
     */
    private val logBusiness: SceneBusiness = SceneBusiness()

    /**
     * A null callback still sends the request, and the answer is then dropped. The listener's
     * message argument is ignored, and both error fields are null when the response is null.
     */
    override fun getExecuteLogAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList?>?) {

        logBusiness.getExecuteLogAll(relationId, startTime, endTime, size, lastId, lastRecordTime, object : Business.ResultListener<ExecuteLogList> {

            override fun onFailure(response: BusinessResponse?, result: ExecuteLogList?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ExecuteLogList?, message: String?) {
                callback?.onSuccess(result)
            }

        })

    }

    /**
     * Same as getExecuteLogAll, with the query narrowed by deviceId, which is placed between
     * relationId and the time range.
     */
    override fun getDeviceLogAll(relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList?>?) {

        logBusiness.getDeviceLogAll(relationId, deviceId, startTime, endTime, size, lastId, lastRecordTime, object : Business.ResultListener<ExecuteLogList> {

            override fun onFailure(response: BusinessResponse?, result: ExecuteLogList?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ExecuteLogList?, message: String?) {
                callback?.onSuccess(result)
            }

        })

    }

    /**
     * The network layer delivers an ArrayList, which reaches the caller typed as a List of
     * nullable entries; a null result stays null and is not turned into an empty list.
     */
    override fun getExecuteLogDetail(relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long, callback: IResultCallback<List<ExecuteLogDetail?>?>?) {

        logBusiness.getExecuteLogDetail(relationId, eventId, startTime, endTime, returnType, object : Business.ResultListener<ArrayList<ExecuteLogDetail>> {

            override fun onFailure(response: BusinessResponse?, result: ArrayList<ExecuteLogDetail>?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<ExecuteLogDetail>?, message: String?) {
                callback?.onSuccess(result)
            }

        })

    }

    /**
     * Empty body: the shared SceneBusiness is not released.
     */
    override fun onDestroy() {
    }
}
