/*
 * Service with no members of its own; all behaviour comes from JCommonService.
 */
package com.gallaren.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
