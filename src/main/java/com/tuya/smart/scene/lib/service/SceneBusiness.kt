/*
 * Wraps the scene-related server calls in one class: every method builds an ApiParams from an API
 * name and version, attaches its inputs as post data, and hands it with the caller's listener to
 * one of three inherited helpers. asyncArrayList is used where the reply is decoded as a list of a
 * model class, asyncRequest where it is decoded as a single object of a given class, and
 * asyncRequestBoolean where only a yes/no outcome is needed. The class keeps no state of its own,
 * so methods can be called in any order and each call stands alone. Most calls also set a home or
 * relation id with setGid and call setSessionRequire(true), but a few do neither.
 */
package com.tuya.smart.scene.lib.service

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.RecommendScene
import com.tuya.smart.scene.model.action.SMSServiceInfo
import com.tuya.smart.scene.model.action.ServiceInfo
import com.tuya.smart.scene.model.action.ServiceLeftTime
import com.tuya.smart.scene.model.action.VoiceServiceInfo
import com.tuya.smart.scene.model.condition.ConditionItemDetail
import com.tuya.smart.scene.model.condition.ConditionItemList
import com.tuya.smart.scene.model.condition.LocationCity
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList
import com.tuya.smart.scene.model.device.ActionDeviceGroupId
import com.tuya.smart.scene.model.device.FaceDeviceMember
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.scene.model.edit.SceneStyle
import com.tuya.smart.scene.model.ext.BannerList
import com.tuya.smart.scene.model.ext.CountLimit
import com.tuya.smart.scene.model.ext.ProductUrl
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogList
import com.tuya.smart.scene.model.recommend.RecommendPlainScene
import com.tuyasmart.stencil.bean.location.LocationComplianceBean

/**
 * Stateless facade over the inherited Business request helpers; every public method fires one
 * asynchronous request and returns nothing, so results reach the caller only through the listener
 * passed in.
 */
class SceneBusiness : Business() {
    /**
     * Lists the data points usable as actions for one device; the group variant below calls the
     * same API and version and differs only in sending the id under "groupId" instead of "devId".
     */
    fun getActionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        val apiParams = ApiParams("tuya.m.linkage.function.list", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", deviceId)
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    fun getActionGroupDeviceDpAll(groupDeviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList>>) {
        val apiParams = ApiParams("tuya.m.linkage.function.list", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("groupId", groupDeviceId)
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    /**
     * Runs a scene once by its rule id; no home id is attached, so the rule id alone identifies
     * the scene.
     */
    fun executeScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.trigger", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * Same API as deleteScene below; the only difference is that this one also attaches the home
     * id through setGid.
     */
    fun deleteSceneWithHomeId(homeId: Long, sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.remove", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(homeId)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }


    fun deleteScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.remove", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * Removes several scenes in one request; ruleIds is one String, and it and the listener may
     * both be null, and both are passed on unchanged.
     */
    fun deleteBatchSceneData(homeId: Long, ruleIds: String?, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams("tuya.m.linkage.rule.removeBatch", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(homeId)
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(apiParams, listener)
    }


    /**
     * Fetches the short form of every scene under the given relation id, decoded into NormalScene
     * items.
     */
    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.simple.query", "4.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, NormalScene::class.java, listener)

    }

    /**
     * Loads one scene in full; the home id goes through setGid and the scene id is sent as
     * "ruleId".
     */
    fun getSceneDetail(relationId: Long, sceneId: String, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.detail.find", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }


    /**
     * Creates a scene by sending the whole NormalScene object as "ruleExpr"; the server reply is
     * decoded back into a NormalScene, so callers get the stored version, not their input.
     */
    fun saveScene(relationId: Long, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.save", "5.0")
        apiParams.putPostData("ruleExpr", sceneData)
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, NormalScene::class.java, listener)

    }


    /**
     * Uses the same save API and version as saveScene, but sends the existing id as "id" and sets
     * no home id; the presence of "id" is the only thing in the request that separates an update
     * from a create.
     */
    fun modifyScene(sceneId: String, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.save", "5.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("id", sceneId)
        apiParams.putPostData("ruleExpr", sceneData)
        asyncRequest(apiParams, NormalScene::class.java, listener)

    }

    /**
     * Returns the condition-capable data points of one device as ConditionItemDetail entries.
     */
    fun getConditionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ConditionItemDetail>>) {
        val apiParams = ApiParams("tuya.m.linkage.condition.source", "4.0")
        apiParams.putPostData("devId", deviceId)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ConditionItemDetail::class.java, listener)

    }

    /**
     * The relation id is sent as a "gid" post field, not through setGid. Because the default
     * sourceType sits before the listener, a caller that wants the default must pass the listener
     * by name.
     */
    fun getConditionDeviceAll(relationId: Long, sourceType: String = "condition", listener: ResultListener<ArrayList<String>>) {
        val apiParams = ApiParams("tuya.m.linkage.dev.list", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("sourceType", sourceType)
        asyncArrayList(apiParams, String::class.java, listener)
    }

    /**
     * Unlike the condition device list, the reply here is one ActionDeviceGroupId object rather
     * than a list.
     */
    fun getActionDeviceAll(relationId: Long, listener: ResultListener<ActionDeviceGroupId>) {
        val apiParams = ApiParams("tuya.m.linkage.dev.group.list", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        asyncRequest(apiParams, ActionDeviceGroupId::class.java, listener)

    }

    /**
     * type defaults to 11 and is sent as given; as with getConditionDeviceAll, the listener must
     * be passed by name to keep the default.
     */
    fun getLockOrFaceDeviceAll(relationId: Long, type: Int = 11, listener: ResultListener<ArrayList<String>>) {
        val apiParams = ApiParams("tuya.m.linkage.cond.dev.list", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("type", type)
        asyncArrayList(apiParams, String::class.java, listener)

    }


    fun getLocalByCoordinate(lon: String, lat: String, listener: ResultListener<LocationCity>) {
        val apiParams = ApiParams("tuya.p.weather.city.info.position", "1.0")
        apiParams.putPostData("lon", LocationComplianceBean.preciseDecimalPoints(lon.toDouble()).toString())
        apiParams.putPostData("lat", LocationComplianceBean.preciseDecimalPoints(lat.toDouble()).toString())
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }

    /**
     * Lists the cities for one country code; this call, unlike the two other city lookups, sets
     * the session flag.
     */
    fun getLocalCityAll(countryCode: String, listener: ResultListener<ArrayList<LocationCity>>) {
        val apiParams = ApiParams("tuya.p.weather.city.info.list", "1.0")
        apiParams.putPostData("countryCode", countryCode)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, LocationCity::class.java, listener)
    }

    /**
     * The listener may be null and is passed on unchanged; no session flag is set.
     */
    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity>?) {
        val apiParams = ApiParams("tuya.p.weather.city.info.id", "1.0")
        apiParams.putPostData("cityId", cityId)
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }

    /**
     * Fetches all condition types for a home. condAbility is always sent as 6, and a null
     * windSpeedUnit is sent as "" so the key is always present.
     */
    fun getConditionAll(relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String?, listener: ResultListener<ConditionItemList>) {
        val apiParams = ApiParams("tuya.m.linkage.condition.all", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("condAbility", 6L)
        apiParams.putPostData("showFahrenheit", showFahrenheit)
        apiParams.putPostData("windSpeedUnit", windSpeedUnit ?: "")
        asyncRequest(apiParams, ConditionItemList::class.java, listener)
    }


    /**
     * The list is sent in the given order as "sortedRuleIds"; the result is decoded through
     * asyncRequest with Boolean's class rather than asyncRequestBoolean, and no session flag is
     * set.
     */
    fun sortSceneList(relationId: Long, sceneIds: List<String>, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.sort", "1.0")
        apiParams.setGid(relationId)
        apiParams.putPostData("sortedRuleIds", sceneIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }


    /**
     * Enable and disable share the same shape: only the rule id is sent, with no home id and no
     * session flag.
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.enable", "1.0")
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun disableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.disable", "1.0")
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * Version 2.0 of the enable API, which adds the "time" field; the value is sent as given.
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.enable", "2.0")
        apiParams.putPostData("ruleId", sceneId)
        apiParams.putPostData("time", time)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }


    /**
     * The list may hold null entries and is sent unchanged under the key "gwIds".
     */
    fun getStandardInfo(meshIds: List<String?>, listener: ResultListener<ArrayList<StandardSceneInfo>>) {
        val apiParams = ApiParams("tuya.m.device.scene.group.alloc", "1.0")
        apiParams.putPostData("gwIds", meshIds)
        asyncArrayList(apiParams, StandardSceneInfo::class.java, listener)
    }


    /**
     * Takes no input besides the session flag and returns a single SceneStyle object.
     */
    fun getSceneStyle(listener: ResultListener<SceneStyle>) {
        val apiParams = ApiParams("tuya.m.linkage.res.cover.list", "2.0")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, SceneStyle::class.java, listener)
    }


    /**
     * Version 3.0 lists recommendations for the whole home; getRecommendsByDevice below uses
     * version 4.0 of the same API, adding the device id and a size.
     */
    fun getRecommendAll(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.rule.list", "3.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.rule.list", "4.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("size", size)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)

    }

    /**
     * devIds is one String, sent unchanged; source is an Int passed through as is.
     */
    fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds: String, source: Int, listener: ResultListener<ArrayList<RecommendPlainScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.recommend.dev.list", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("devIds", devIds)
        apiParams.putPostData("source", source)
        asyncArrayList(apiParams, RecommendPlainScene::class.java, listener)
    }


    /**
     * The listener may be null and is passed on unchanged; the scene id is sent as "id".
     */
    fun requestRecommendDetail(relationId: Long, sceneId: String, listener: ResultListener<RecommendScene>?) {
        val apiParams = ApiParams("tuya.m.linkage.recommend.detail", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("id", sceneId)
        asyncRequest(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * action defaults to "save". "ruleExpr" is added only when sceneData is not null, so a call
     * with null sceneData sends just the recommendation id and the action. The listener comes
     * after two parameters with defaults or nulls, so it is usually passed by name.
     */
    fun handleRecommend(relationId: Long, sceneId: String, action: String = "save", sceneData: NormalScene?, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.rule.handle", "2.0")
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("recomRuleId", sceneId)
        apiParams.putPostData("action", action)
        if (sceneData != null) {
            apiParams.putPostData("ruleExpr", sceneData)
        }
        asyncRequestBoolean(apiParams, listener)
    }


    /**
     * Returns the recommendations shown at the top of the home, decoded as RecommendScene items.
     */
    fun getHomeRecommend(relationId: Long, listener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.top.recommend.rule.list", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    /**
     * Drops one of those top recommendations by its numeric id; the outcome is reported only as a
     * Boolean.
     */
    fun unlikeRecommend(relationId: Long, recommendId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.top.recommend.rule.remove", "1.0")
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("recommendId", recommendId)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * The listener may be null and is passed on unchanged; the reply is a list of NormalScene.
     */
    fun getSceneALlMemberCache(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>?) {
        val apiParams = ApiParams("tuya.m.linkage.auth.child.rule", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, NormalScene::class.java, listener)
    }

    /**
     * Version 1.0 of the match API sends only the home id; the 2.0 variant below also sends
     * "useCache" as false on every call.
     */
    fun requireRecommendMatch(relationId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.library.match", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun requireRecommendMatchTwo(relationId: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.library.match", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("useCache", false)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * Pages through the execution log. A null lastId is sent as "", and "lastRecordTime" is added
     * only when it is not null; for example, a first page with both null sends lastId "" and no
     * lastRecordTime key, while a next page passes the values taken from the previous reply.
     */
    fun getExecuteLogAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, listener: ResultListener<ExecuteLogList>) {
        val apiParams = ApiParams("tuya.m.linkage.log.info.query", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        apiParams.putPostData("lastId", lastId ?: "")
        if (lastRecordTime != null) {
            apiParams.putPostData("lastRecordTime", lastRecordTime)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    /**
     * Same paging rules as getExecuteLogAll, limited to one device through "devId".
     */
    fun getDeviceLogAll(relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, listener: ResultListener<ExecuteLogList>) {
        val apiParams = ApiParams("tuya.m.linkage.log.info.dev.query", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        apiParams.putPostData("lastId", lastId ?: "")
        if (lastRecordTime != null) {
            apiParams.putPostData("lastRecordTime", lastRecordTime)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    /**
     * eventId may be null and is passed on as is; returnType is sent unchanged, and the reply is a
     * list of ExecuteLogDetail.
     */
    fun getExecuteLogDetail(relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long, listener: ResultListener<ArrayList<ExecuteLogDetail>>) {
        val apiParams = ApiParams("tuya.m.linkage.log.detail.query", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("eventId", eventId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("returnType", returnType)
        asyncArrayList(apiParams, ExecuteLogDetail::class.java, listener)
    }


    /**
     * This call and getSMSLeftTimes both decode into ServiceLeftTime, but they hit different APIs;
     * the SMS one asks with notificationType "sms_notification".
     */
    fun getMobileLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiParams = ApiParams("tuya.m.mobile.voice.times.count", "1.0")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime>) {
        val apiParams = ApiParams("tuya.m.notification.subscribe.info", "1.0")
        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    /**
     * Lists the add-on services for the current session; no home id is sent.
     */
    fun getAddServiceAll(listener: ResultListener<ArrayList<ServiceInfo>>) {
        val apiParams = ApiParams("tuya.m.app.third.party.info", "4.0")
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ServiceInfo::class.java, listener)
    }

    /**
     * Reads the voice-service settings tied to one scene, keyed by rule id.
     */
    fun getMobileInfo(sceneId: String, listener: ResultListener<VoiceServiceInfo>) {
        val apiParams = ApiParams("tuya.m.linkage.voice.config.user.query", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, VoiceServiceInfo::class.java, listener)
    }

    /**
     * SMS settings for one scene; it sends the same notificationType value as getSMSLeftTimes plus
     * the rule id.
     */
    fun getSMSInfo(sceneId: String, listener: ResultListener<SMSServiceInfo>) {
        val apiParams = ApiParams("tuya.m.notification.subscribe.linkage.usage", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, SMSServiceInfo::class.java, listener)

    }

    /**
     * The relation id goes in as a "gid" post field rather than through setGid.
     */
    fun getFaceMemberAll(relationId: Long, listResultListener: ResultListener<ArrayList<FaceDeviceMember>>) {
        val apiParams = ApiParams("tuya.m.ai.face.person.group.get", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        asyncArrayList(apiParams, FaceDeviceMember::class.java, listResultListener)
    }

    /**
     * Lists the recommended scenes saved as collected for the home.
     */
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene>>) {
        val apiParams = ApiParams("tuya.m.linkage.recom.query.collection", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listResultListener)
    }


    /**
     * Builds a nested "input" map. "site" is the country code and "type" is always 2. productId is
     * split on commas: a single id such as "p1" is sent as "pid" using the original string, while
     * "p1,p2" is sent as "pidList" with the list ["p1", "p2"].
     */
    fun getProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl>) {
        val apiParams = ApiParams("tuya.mall.public.app.site.access", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)

        val input: MutableMap<String, Any> = mutableMapOf("site" to countryCode, "type" to 2)
        val productIds = productId.split(",")
        if (productIds.size == 1) {
            input["pid"] = productId
        } else {
            input["pidList"] = productIds
        }
        apiParams.putPostData("input", input)

        asyncRequest(apiParams, ProductUrl::class.java, listener)
    }

    /**
     * Unlike getProductUrl, productId is never split and goes into "pid" unchanged, and no "type"
     * is sent.
     */
    fun getOemProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl>) {
        val apiParams = ApiParams("tuya.seller.commodity.url.get", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("input", mapOf("pid" to productId, "site" to countryCode))
        asyncRequest(apiParams, ProductUrl::class.java, listener)
    }


    /**
     * Returns the home's scene count limits as one CountLimit object.
     */
    fun getCountLimit(relationId: Long, listener: ResultListener<CountLimit>) {
        val apiParams = ApiParams("tuya.m.linkage.rule.query.count", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncRequest(apiParams, CountLimit::class.java, listener)
    }

    /**
     * type is always sent as 2; only the session flag is set besides it.
     */
    fun getGuideBannerAll(listener: ResultListener<BannerList>) {
        val apiParams = ApiParams("tuya.m.common.lead.tip", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type", 2)
        asyncRequest(apiParams, BannerList::class.java, listener)
    }


}
