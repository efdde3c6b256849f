/*
 * Holds the HTTP endpoint strings the network layer uses and builds xUtils request parameters for
 * them. Two hosts are read from system properties when the class is initialized. Some paths are
 * stored relative and must be joined to a host by the caller, while others already carry a host
 * prefix. getRequestParams wraps any such full URL in a RequestParams with a long connect timeout,
 * ready for the MXUtils helpers.
 */
package com.gallaren.net;

import org.xutils.http.RequestParams;

public class  FlowAPI {


    // The hosts come from a setting (system properties), which defaults to the values below.
    public static String SERVER_IP = System.getProperty("flowapi.server", "http://www.appserver.example");
    public static String SERVER_DS_IP = System.getProperty("flowapi.server.ds", "http://203.0.113.10:18080"); //播放服务器
    /**
     * Relative path with no host, so the caller has to prepend SERVER_IP or another base before
     * requesting it.
     */
    public static String command = "/api/aqy-mobile-mgmt/device-manager/command";
    public static String deviceId = "34020000001320000005";
    public static String deviceId2 = "34020000001320000013";
    public static String updateDeviceGuardStatus = "/api/aqy-mobile-mgmt/device-manager/updateDeviceGuardStatus";

    /**
     * Concatenated once at class initialization, so reassigning SERVER_IP later leaves this and
     * the other prefixed URLs unchanged.
     */
    public static String mUpdateUrl = SERVER_IP + "/install/update_app.json"; //app更新地址
    //极光
    public static String jpush_register = "/api/aqy-mobile-mgmt/appJPush/register";
    public static String jpush_updateStatus = "/api/aqy-mobile-mgmt/appJPush/updateStatus";
    /**
     * Ends with a slash so an identifier can be appended directly, as with jpush_del below.
     */
    public static String jpush_getOne = "/api/aqy-mobile-mgmt/appJPush/getOne/";
    public static String jpush_del = "/api/aqy-mobile-mgmt/appJPush/del/";

    /**
     * Built on SERVER_DS_IP rather than SERVER_IP, so these calls go to the other host.
     */
    public static String api_media_play = SERVER_DS_IP + "/api/media/play";
    public static String api_query_devices_status = SERVER_DS_IP + "/api/device/query/devices/status";
    public static String api_device_config_update = SERVER_DS_IP + "/api/device/config/update";
    public static String api_gb_record_query = SERVER_DS_IP + "/api/gb_record/query";
    public static String api_gb_download_start = SERVER_DS_IP + "/api/download/start";
    public static String api_gb_device_control_humanGuard = SERVER_DS_IP + "/api/device/control/humanGuard";
    public static String checkDevice = "/api/aqy-backgrnd-mgmt/deviceinfo-manager/checkDevice";
    public static String tryToChangePassword = "/api/aqy-mobile-mgmt/device-manager/tryToChangePassword";
    public static String initTuyaDevice = "/api/aqy-mobile-mgmt/device-manager/initTuyaDevice";
    public static String modifyCustomerTuyaUid = "/api/aqy-business-system-mgmt/jwt/modifyCustomerTuyaUid";
    public static String queryDevicesInfo = "/api/aqy-mobile-mgmt/device-manager/queryDevicesInfo";
    public static String getDeviceRule = SERVER_IP + "/api/aqy-mobile-mgmt/device-manager/getDeviceRule";
    public static String addDeviceRuleRelation = SERVER_IP + "/api/aqy-mobile-mgmt/device-manager/addDeviceRuleRelation";
    public static String getDeviceRuleByHostId = SERVER_IP + "/api/aqy-mobile-mgmt/device-manager/getDeviceRuleByHostId";
    public static String delRelation = SERVER_IP + "/api/aqy-mobile-mgmt/device-manager/delRelation";
    public static String getValueByKey = SERVER_IP + "/api/aqy-business-system-mgmt/paramConfig/getValueByKey";
    /**
     * Expects a complete URL, so relative paths from above must already be joined to a host.
     */
    public static RequestParams getRequestParams(String uri){
        RequestParams params = new RequestParams(uri);
        // 150000 ms is 150 seconds.
        params.setConnectTimeout(150000);
        return params;
    }
}
