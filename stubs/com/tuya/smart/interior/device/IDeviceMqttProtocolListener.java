/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): gets each MQTT message of one protocol, parsed into its bean. */
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T bean);
}
