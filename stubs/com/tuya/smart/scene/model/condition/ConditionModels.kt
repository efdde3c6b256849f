/* Stand-in for the Tuya scene SDK's models (no registry serves them): a scene's conditions and the lists the cloud offers for them. */
package com.tuya.smart.scene.model.condition

/** One condition; a geofence condition is known by its id. */
class SceneCondition {
    var id: String? = null
}

class ConditionItemDetail

class ConditionItemList

class LocationCity
