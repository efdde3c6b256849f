/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the group plugin: the group cache and a group instance. */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ITuyaGroupPlugin {
    GroupCache getGroupCacheInstance();

    Group newGroupInstance(long groupId);

    interface GroupCache {
        GroupBean getGroupBean(long groupId);

        List<DeviceBean> getDeviceBeanList(long groupId);
    }

    interface Group {
        void publishDps(String dps, IResultCallback callback);

        void registerGroupListener(IGroupListener listener);

        void unRegisterGroupListener();
    }
}
