/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a gateway's MQTT answer (protocol 205) to adding or removing sub-devices of a zigbee scene: per cid its result. */
package com.tuya.smart.interior.device.confusebean;

import java.util.List;

public class MQ_205_AddZigbeeSceneBean {
    public Integer action;
    public String devId;
    public List<String> cids;
    public List<Integer> retLs;

    public Integer getAction() {
        return action;
    }

    public String getDevId() {
        return devId;
    }

    public List<String> getCids() {
        return cids;
    }

    public List<Integer> getRetLs() {
        return retLs;
    }
}
