/*
 * Maps timer repeat modes to seven-character strings, one flag per day, with "1" marking a repeat
 * day.
 */
package com.tuya.smart.scene.model.constant

enum class TimerType(val type: String) {
    MODE_REPEAT_WEEKEND("1000001"), //周末
    MODE_REPEAT_WEEKDAY("0111110"), //工作日
    MODE_REPEAT_ONCE("0000000"),    //一次
    MODE_REPEAT_EVERYDAY("1111111"),//每天
    ;

    companion object {
        /**
         * Lists each constant's string in declaration order, so index 0 is "1000001".
         */
        val types: List<String> = ArrayList<String>(values().size).also { arrayList ->
            TimerType.values().forEach { arrayList.add(it.type) }
        }
    }
}
