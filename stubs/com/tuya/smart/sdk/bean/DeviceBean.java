/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a device of a home, with its data points (dps); dps and devId are public fields as callers read them. */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public Map<String, Object> dps = new LinkedHashMap<>();
    public String name;
    public String iconUrl;
    public String productId;
    public ProductBean productBean = new ProductBean();
    public Map<String, SchemaBean> schemaMap = new LinkedHashMap<>();

    public String getDevId() {
        return devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    /** The mesh node id, the mesh and the gateway it talks through (none for a Wi-Fi device), and its links. */
    public String nodeId;
    public String meshId;
    public String communicationId;
    public boolean online = true;
    public boolean localOnline;
    public boolean blueMesh;
    public boolean sigMesh;
    public boolean virtual;

    public String getNodeId() {
        return nodeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isLocalOnline() {
        return localOnline;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** The device's product: its category ("rqbj") and category code ("wf_rqbj"). */
    public static class ProductBean {
        public String category;
        public String categoryCode;

        public String getCategory() {
            return category;
        }

        public String getCategoryCode() {
            return categoryCode;
        }
    }
}
