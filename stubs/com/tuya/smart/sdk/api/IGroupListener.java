/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what a group of devices tells its listener; onDpUpdate gets the changed dps as JSON. */
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap);

    void onGroupRemoved(long groupId);
}
