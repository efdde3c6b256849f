/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a page of the user's messages. */
package com.tuya.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {
    public final List<String> datas = new ArrayList<>();
    public int totalCount;

    @Override
    public String toString() {
        return "MessageListBean{totalCount=" + totalCount + ", datas=" + datas + "}";
    }
}
