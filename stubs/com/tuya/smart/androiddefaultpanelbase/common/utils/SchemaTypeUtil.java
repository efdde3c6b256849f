/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): a dp's schema type ("bool", "value", "enum", "string", "raw") and mode ("rw", "wr", "ro"). */
package com.tuya.smart.androiddefaultpanelbase.common.utils;

public class SchemaTypeUtil {
    public static boolean isBooleanType(String schemaType) {
        return "bool".equals(schemaType);
    }

    public static boolean isIntegerType(String schemaType) {
        return "value".equals(schemaType);
    }

    public static boolean isEnumType(String schemaType) {
        return "enum".equals(schemaType);
    }

    public static boolean isStringType(String schemaType) {
        return "string".equals(schemaType);
    }

    /** A dp the panel can set: not read-only, and of a type that it edits. */
    public static boolean isWritableType(String mode, String schemaType) {
        return !"ro".equals(mode) && (isBooleanType(schemaType) || isIntegerType(schemaType)
                || isEnumType(schemaType) || isStringType(schemaType));
    }
}
