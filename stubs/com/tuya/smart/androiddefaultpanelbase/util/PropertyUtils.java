/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): reads a dp's schema property (JSON): an enum's "range", a value's "min" and "max". */
package com.tuya.smart.androiddefaultpanelbase.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PropertyUtils {
    /** The enum's values, to show. */
    public static List<Object> getEnumObjectList(String property) {
        return new ArrayList<>(JSON.parseObject(property).getJSONArray("range"));
    }

    /** The enum's values, to send. */
    public static List<String> getEnumList(String property) {
        return JSON.parseObject(property).getJSONArray("range").toJavaList(String.class);
    }

    public static ValueProperty toPanelValue(String property) {
        JSONObject json = JSON.parseObject(property);
        return new ValueProperty(json.getIntValue("min"), json.getIntValue("max"));
    }

    /** A value dp's range. */
    public static class ValueProperty {
        public final int min;
        public final int max;

        ValueProperty(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
