/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): what a panel shows of a device: one item per data point of its schema. */
package com.tuya.smart.androiddefaultpanel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultPanelBean implements Serializable {
    private final ArrayList<DefaultPanelItemBean> functions = new ArrayList<>();

    public List<DefaultPanelItemBean> getFunctions() {
        return functions;
    }
}
