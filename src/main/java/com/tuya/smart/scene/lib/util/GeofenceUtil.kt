/*
 * Keeps conditions in memory only, keyed by their id. A null id is a key too. Each call answers
 * the optional callback at once.
 */
package com.tuya.smart.scene.lib.util

import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.SceneCondition

/**
 * The geofences that scene conditions ask for, by the condition's id.
 */
object GeofenceUtil {
    private val geofences = mutableMapOf<String?, SceneCondition>()

    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit?>?) {
        // A later condition with the same id replaces the earlier one.
        geofences[geofenceCondition.id] = geofenceCondition
        listener?.onSuccess(Unit)
    }

    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit?>?) {
        if (geofences.remove(geofenceId) == null) {
            listener?.onError("GEOFENCE_NOT_FOUND", geofenceId)
        } else {
            listener?.onSuccess(Unit)
        }
    }

    /**
     * Clears everything without calling back.
     */
    fun removeAllGeofence() {
        geofences.clear()
    }
}
