/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the answer to a login. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
