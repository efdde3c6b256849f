/*
 * Gives scene code one place to read cached devices and groups, send dp commands and scene
 * executions, and subscribe to dp updates, using the device, group and mesh plugins that
 * PluginManager resolves on first use. Reads go through the device instance or group cache and
 * pass a missing entry back as null. Command methods follow one pattern: they get a device model,
 * device, group or mesh instance for an id, call it, log the outcome under a fixed tag and pass it
 * to an optional callback. Listener methods turn the SDK listener interfaces into Kotlin lambdas
 * and pass on only dp updates. The one piece of mutable state is the gateway MQTT wrapper, which
 * registerGwMqttListener must set before unRegisterGwMqttListener runs.
 */
package com.tuya.smart.scene.lib.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.enums.ModeEnum
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener
import com.tuya.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IGroupListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

object DeviceUtil {
    /**
     * Holds the wrapper built by registerGwMqttListener so unRegisterGwMqttListener can pass the
     * same object back. Because it is lateinit, reading it before the first registration throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>

    /**
     * Passes the device instance's nullable lookup straight through, so getDeviceCommunication and
     * getDeviceNodeId turn a device that is not found into null.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return devicePlugin.getTuyaSmartDeviceInstance().getDev(deviceId)
    }

    /**
     * Both group helpers read the group cache by numeric group id and return whatever the cache
     * has, which may be null.
     */
    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.getGroupCacheInstance().getGroupBean(groupId)
    }

    fun getGroupDevices(groupId: Long): MutableList<DeviceBean>? {
        return groupDevicePlugin.getGroupCacheInstance().getDeviceBeanList(groupId)
    }

    /**
     * Returns null both when the device is not found and when its communicationId is null, so
     * callers cannot tell these cases apart.
     */
    fun getDeviceCommunication(deviceId: String): String? {
        return getDevice(deviceId)?.communicationId
    }

    fun getDeviceNodeId(deviceId: String): String? {
        return getDevice(deviceId)?.nodeId
    }

    /**
     * 判断群组action中是否包含该设备
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        // Only group-dp actions are checked; any other executor returns false without touching the
        // group cache. Example: entityId "42" whose cached members have devIds "a" and "b" returns
        // true for deviceId "b" and false for "c".
        if (action.actionExecutor == "deviceGroupDpIssue") {
            val groupId = action.entityId
            val devices = getGroupDevices(groupId.toLong())
            // A null or empty member list counts as not containing the device.
            if (!devices.isNullOrEmpty()) {
                for (device in devices) {
                    if (device.devId == deviceId) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 设备执行action
     */
    fun executeDeviceDp(action: SceneAction) {
        // Serializes executorProperty to a JSON string with fastjson and passes it to sendScene on
        // the device model for action.entityId, which is used as the device id here.
        devicePlugin.getDevModel(TuyaBaseSdk.getApplication(), action.entityId).sendScene(
            JSONObject.toJSONString(action.executorProperty),
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }

            })
    }

    //  判断是否为wr
    fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean {
        // Scans the device's schema entries and returns true as soon as a dp whose key appears in
        // executorProperty has a mode equal to ModeEnum.WR.type; a missing device or schema gives
        // false. Example: schema {"1": WR, "2": another mode} with property {"2": 30} gives false,
        // and with {"1": true} gives true.
        val bean = getDevice(devId)
        bean?.schemaMap?.let {
            for (entry in it) {
                if (executorProperty.containsKey(entry.key)) {
                    // TextUtils.equals compares nulls without throwing, so a schema entry with a
                    // null mode is checked like any other.
                    if (TextUtils.equals(
                            entry.value.mode,
                            ModeEnum.WR.type
                        )
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        // Returns true only when every device dp named in executorProperty matches the device's
        // current value, and at least one does. With dps {"1": true, "2": 50} and property {"1":
        // true, "2": 80} the result is false. Equality uses ==, so an Int 50 and a Long 50 do not
        // match.
        val dps = getDevice(devId)?.dps
        var matched = false
        // If the device or its dps is missing, the block is skipped and matched stays false.
        // Because apply is inline, the return false inside the loop leaves isDeviceDpOk itself,
        // not just the block.
        dps?.apply {
            for (entry in dps) {
                if (executorProperty.containsKey(entry.key)) {
                    if (entry.value != executorProperty[entry.key]) {
                        return false
                    }
                    matched = true
                }
            }
        }
        return matched
    }

    /**
     * The plugin is looked up once on first access and then reused; by lazy synchronizes by
     * default, so concurrent first calls still get one lookup.
     */
    private val devicePlugin: ITuyaDevicePlugin by lazy { PluginManager.service(ITuyaDevicePlugin::class.java) }

    private val groupDevicePlugin: ITuyaGroupPlugin by lazy { PluginManager.service(ITuyaGroupPlugin::class.java) }

    /**
     * This plugin serves both the Blue Mesh and the SIG Mesh paths below; the choice depends on
     * which instance factory each method calls.
     */
    private val meshPlugin: ITuyaBlueMeshPlugin by lazy { PluginManager.service(ITuyaBlueMeshPlugin::class.java) }

    /**
     * Asks the gateway named by sidGid.gwId to add the given cids to the scene identified by the
     * gid and sid pair through addZigBeeScene. The log line records the cids, gid and sid before
     * the request is made.
     */
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:" + cids + ":ActionAddgid:" + sidGid.gid + "sid:" + sidGid.sid)
        devicePlugin.getDevModel(
            TuyaBaseSdk.getApplication(),
            sidGid.gwId
        )
            .addZigBeeScene(cids, sidGid.gid, sidGid.sid, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }

            })
    }

    /**
     * Counterpart of addGidSid with the same arguments, removing the cids from the gid and sid
     * scene on gateway sidGid.gwId through removeZigBeeScene.
     */
    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:" + cids + ":ActionCleargid:" + sidGid.gid + "sid:" + sidGid.sid)
        devicePlugin.getDevModel(
            TuyaBaseSdk.getApplication(),
            sidGid.gwId
        )
            .removeZigBeeScene(cids, sidGid.gid, sidGid.sid, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }

            })
    }

    /*************************************************************************
     * control
     *************************************************************************/
    /**
     * 设备publishDps
     */
    fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        // Wraps the caller's callback so each outcome is logged before it is passed on; with a
        // null callback the result is only logged. The other publish and execute methods below use
        // the same wrapping, each with its own log tag.
        devicePlugin.newDeviceInstance(deviceId).publishDps(dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("commonDevice publish", "code:" + code + " error:" + error)
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("commonDevice publish", "success")
                callback?.onSuccess()
            }
        })
    }

    /**
     * 设备组publishDps
     */
    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        // Same as publishDps but sends the dp string to every device of the group through the
        // group instance for groupId.
        groupDevicePlugin.newGroupInstance(groupId)
            .publishDps(dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("commonGroupDevice publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("commonGroupDevice publish", "success")
                    callback?.onSuccess()
                }
            })
    }

    /**
     * Runs a scene on the gateway's device model by scene id alone. executeSceneMqtt takes the
     * same arguments but calls sceneExecuteMqtt, while executeLocalScene addresses the scene by
     * the gid and sid pair that addGidSid writes.
     */
    fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(TuyaBaseSdk.getApplication(), gatewayId).localSceneExecuteNew(
            sceneId,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("localSceneNew publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("localSceneNew publish", "success")
                    callback?.onSuccess()
                }
            })
    }

    /**
     * Same signature as executeLocalSceneNew; only the device model method differs, so callers
     * choose the path by choosing the function.
     */
    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(TuyaBaseSdk.getApplication(), gatewayId).sceneExecuteMqtt(
            sceneId,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("mqttSceneNew publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("mqttSceneNew publish", "success")
                    callback?.onSuccess()
                }
            })
    }

    /**
     * Takes the gid and sid pair rather than a single scene id, matching the values passed to
     * addGidSid and clearGidSid.
     */
    fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(
            TuyaBaseSdk.getApplication(),
            gatewayId
        ).localSceneExecute(gid, sid, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("zigbeeScene publish", "code:" + code + " error:" + error)
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("zigbeeScene publish", "success")
                callback?.onSuccess()
            }
        })
    }

    /**
     * mesh设备publishDps
     */
    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // Addresses one node inside the Blue Mesh network meshId by nodeId and pcc;
        // sigMeshDevicePublishDps has the same shape but goes through the SIG Mesh instance.
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("meshDevice publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("meshDevice publish", "success")
                    callback?.onSuccess()
                }

            })
    }

    /**
     * sigMesh设备publishDps
     */
    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // Same arguments as meshDevicePublishDps; only the mesh instance factory differs.
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("sigMeshDevice publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("sigMeshDevice publish", "success")
                    callback?.onSuccess()
                }

            })
    }

    /**
     * mesh群组publishDps
     */
    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // The group variant multicasts to localId with category instead of addressing a single
        // node, still through the Blue Mesh instance for meshId.
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("meshGroupDevice publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("meshGroupDevice publish", "success")
                    callback?.onSuccess()
                }

            })
    }

    /**
     * sigMesh群组publishDps
     */
    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // SIG Mesh counterpart of meshGroupPublishDps, multicasting through
        // newSigMeshDeviceInstance with the same localId and category arguments.
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.d("sigMeshGroupDevice publish", "code:" + code + " error:" + error)
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    L.d("sigMeshGroupDevice publish", "success")
                    callback?.onSuccess()
                }

            })
    }
/********************************************************************************
 * listener
 ********************************************************************************/
    /**
     * Mesh监听
     */
    fun registerMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        // Passes only dp updates to the lambda, as (nodeId, dpStr), and drops isFromLocal; status,
        // network, removal, info and raw data events are ignored.
        meshPlugin.newBlueMeshDeviceInstance(meshId).registerMeshDevListener(object :
            IMeshDevListener {
            override fun onStatusChanged(
                onlines: List<String>?,
                offlines: List<String>?,
                fromGwId: String?
            ) {

            }

            override fun onDpUpdate(nodeId: String?, dpStr: String?, isFromLocal: Boolean) {
                listener.invoke(nodeId, dpStr)
            }

            override fun onNetworkStatusChanged(meshId: String?, status: Boolean) {

            }

            override fun onRemoved(devId: String?) {

            }

            override fun onDevInfoUpdate(devId: String?) {

            }

            override fun onRawDataUpdate(rawData: ByteArray?) {

            }
        })
    }

    /**
     * sigMesh监听
     */
    fun registerSigMeshDeviceListener(meshId: String, listener: (String?, String?) -> Unit) {
        // Same as registerMeshDeviceListener, but registered on the SIG Mesh instance for meshId.
        meshPlugin.newSigMeshDeviceInstance(meshId).registerMeshDevListener(object :
            IMeshDevListener {
            override fun onStatusChanged(
                onlines: List<String>?,
                offlines: List<String>?,
                fromGwId: String?
            ) {

            }

            override fun onDpUpdate(nodeId: String?, dpStr: String?, isFromLocal: Boolean) {
                listener.invoke(nodeId, dpStr)
            }

            override fun onNetworkStatusChanged(meshId: String?, status: Boolean) {

            }

            override fun onRemoved(devId: String?) {

            }

            override fun onDevInfoUpdate(devId: String?) {

            }

            override fun onRawDataUpdate(rawData: ByteArray?) {

            }
        })
    }

    /**
     * 设备监听
     */
    fun registerDeviceListener(deviceId: String, listener: (String?, String?) -> Unit) {
        // Passes only onDpUpdate to the lambda, as (devId, dpStr); online state, removal and info
        // changes are ignored.
        devicePlugin.newDeviceInstance(deviceId).registerDevListener(object : IDevListener {
            override fun onRemoved(devId: String?) {
            }

            override fun onStatusChanged(devId: String?, online: Boolean) {
            }

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
            }

            override fun onDevInfoUpdate(devId: String?) {
            }

            override fun onDpUpdate(devId: String?, dpStr: String?) {
                listener.invoke(devId, dpStr)
            }
        })
    }

    /**
     * 群组的监听
     */
    fun registerGroupDeviceListener(groupId: Long, listener: (Long, String?) -> Unit) {
        // Passes only raw dp strings to the lambda with the group id; onDpCodeUpdate's code map
        // and the group info and removal events are ignored.
        groupDevicePlugin.newGroupInstance(groupId).registerGroupListener(object : IGroupListener {
            override fun onGroupInfoUpdate(groupId: Long) {
            }

            override fun onDpUpdate(groupId: Long, dps: String?) {
                listener.invoke(groupId, dps)
            }

            override fun onDpCodeUpdate(groupId: Long, dpCodeMap: Map<String?, Any?>?) {

            }

            override fun onGroupRemoved(groupId: Long) {
            }
        })
    }

    /**
     * Each unregister method pairs with the register method for the same id and calls the matching
     * instance factory again with that id.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        meshPlugin.newBlueMeshDeviceInstance(meshId).unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        meshPlugin.newSigMeshDeviceInstance(meshId).unRegisterMeshDevListener()
    }

    fun unRegisterDevListener(deviceId: String) {
        devicePlugin.newDeviceInstance(deviceId).unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        groupDevicePlugin.newGroupInstance(groupId).unRegisterGroupListener()
    }

    fun <T> registerDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>
    ) {
        // Registration is keyed by the bean class, so unRegisterDeviceMqttListener must get the
        // same clazz and the same listener object to match.
        devicePlugin.getTuyaSmartDeviceInstance().registerDeviceMqttListener(clazz, listener)
    }

    fun <T> unRegisterDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>
    ) {
        devicePlugin.getTuyaSmartDeviceInstance().unRegisterDeviceMqttListener(clazz, listener)
    }

    fun registerGwMqttListener(listener: (Int?, String?, List<String>?, List<Int>?) -> Unit) {
        // Wraps the four-argument lambda in an MQ_205_AddZigbeeSceneBean listener that spreads
        // action, devId, cids and retLs into it. Each call replaces gwMqttCallBack, so
        // unRegisterGwMqttListener removes only the wrapper from the latest registration.
        gwMqttCallBack =
            IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> { bean ->
                listener.invoke(
                    bean.action,
                    bean.devId,
                    bean.cids,
                    bean.retLs
                )
            }
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    fun unRegisterGwMqttListener() {
        // Must run after registerGwMqttListener, because it reads the lateinit gwMqttCallBack.
        unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }
}
