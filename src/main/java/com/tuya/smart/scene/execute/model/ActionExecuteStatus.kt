package com.tuya.smart.scene.execute.model

/**
 * Where an action of an executing scene stands: waiting, done, no report in time, device offline,
 * held back by a delay action, or its device or group gone.
 */
enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_LOADING,
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_TIME_OUT,
    EXECUTE_ACTION_RESULT_OFFLINE,
    EXECUTE_ACTION_RESULT_DELAY,
    EXECUTE_ACTION_RESULT_REMOVE
}
