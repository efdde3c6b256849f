/*
 * Top-level string constants that each hold a dotted server API name for scene, automation,
 * recommendation, notification-quota, weather-location and store-link requests. Because they are
 * const val, every use site copies the string when it is compiled, so changing a value only
 * reaches callers that are rebuilt.
 */
package com.tuya.smart.scene.lib.constant

/**
 * Paired with API_SCENE_VOICE_INFO, API_SCENE_SMS_INFO and their left-times constants, this covers
 * the outgoing phone-call and SMS services a scene action can use.
 */
const val API_SCENE_ADD_SERVICE_ALL = "tuya.m.app.third.party.info"
const val API_SCENE_VOICE_INFO = "tuya.m.linkage.voice.config.user.query"
const val API_SCENE_VOICE_LEFT_TIMES = "tuya.m.mobile.voice.times.count"
const val API_SCENE_SMS_INFO = "tuya.m.notification.subscribe.linkage.usage"
const val API_SCENE_SMS_LEFT_TIMES = "tuya.m.notification.subscribe.info"
const val API_SCENE_EXECUTE = "tuya.m.linkage.rule.trigger"
const val API_SCENE_EXECUTE_LOG_ALL = "tuya.m.linkage.log.info.query"
const val API_SCENE_DETAIL = "tuya.m.linkage.rule.detail.find"
/**
 * Asks how many rules exist; the name suggests it is checked against a limit before a scene is
 * added, but the value itself only names the call.
 */
const val API_SCENE_COUNT_LIMIT = "tuya.m.linkage.rule.query.count"
const val API_SCENE_LOCK_OR_FACE_DEVICE_ALL = "tuya.m.linkage.cond.dev.list"
const val API_SCENE_LOCK_MEMBER_ALL = "tuya.m.group.member.get"
const val API_SCENE_FACE_DEVICE_ALL = "tuya.m.linkage.face.dev.list"
const val API_SCENE_FACE_MEMBER_ALL = "tuya.m.ai.face.person.group.get"
/**
 * This constant and API_SCENE_ENABLE_AUTOMATION differ only in their last segment, so swapping
 * them turns the switch around without any compile-time error.
 */
const val API_SCENE_DISABLE_AUTOMATION = "tuya.m.linkage.rule.disable"
const val API_SCENE_ENABLE_AUTOMATION = "tuya.m.linkage.rule.enable"
const val API_SCENE_REPORT_FENCE = "tuya.m.linkage.pass.fence.report"
const val API_SCENE_CONDITION_ALL = "tuya.m.linkage.condition.all"
const val API_SCENE_EDIT = "tuya.m.linkage.rule.save"
const val API_SCENE_DELETE = "tuya.m.linkage.rule.remove"
/**
 * Batch form of API_SCENE_DELETE, ending in removeBatch rather than remove.
 */
const val API_SCENE_DELETE_ALL = "tuya.m.linkage.rule.removeBatch"
const val API_SCENE_COVER_ALL = "tuya.m.linkage.res.cover.list"
const val API_SCENE_CONDITION_DEVICE_ALL = "tuya.m.linkage.dev.list"
const val API_SCENE_CONDITION_DP_ALL = "tuya.m.linkage.condition.source"
const val API_SCENE_ACTION_DEVICE_ALL = "tuya.m.linkage.dev.group.list"
const val API_SCENE_ACTION_DEVICE_DP_ALL = "tuya.m.linkage.function.list"
const val API_SCENE_DEVICE_LOG_ALL = "tuya.m.linkage.log.info.dev.query"
const val API_SCENE_EXECUTE_LOG_DETAIL = "tuya.m.linkage.log.detail.query"
const val API_RECOMMEND_DETAIL = "tuya.m.linkage.recommend.detail"
const val API_SCENE_RECOMMEND_ALL = "tuya.m.linkage.recom.rule.list" // tuya.m.linkage.recom.rule.list
const val API_SCENE_HOME_RECOMMEND = "tuya.m.linkage.top.recommend.rule.list" // tuya.m.linkage.top.recommend.rule.list
const val API_SCENE_UNLIKE_RECOMMEND = "tuya.m.linkage.top.recommend.rule.remove" // tuya.m.linkage.top.recommend.rule.remove
const val API_SCENE_HANDLE_RECOMMEND = "tuya.m.linkage.recom.rule.handle" // tuya.m.linkage.recom.rule.handle
const val API_SCENE_RECOMMEND_BY_DEVICE = "tuya.m.linkage.recommend.dev.list" // tuya.m.linkage.recommend.dev.list
const val API_SCENE_RECOMMEND_REQUIRE_MATCH = "tuya.m.linkage.recom.library.match" // tuya.m.linkage.recom.library.match
const val API_SCENE_BANNER_TIP_ALL = "tuya.m.common.lead.tip" // tuya.m.common.lead.tip
const val API_SCENE_COLLECT_ALL = "tuya.m.linkage.recom.query.collection" // tuya.m.linkage.recom.query.collection

const val API_SCENE_SIMPLE_ALL = "tuya.m.linkage.rule.simple.query"

/**
 * Unlike the linkage names, the weather-city constants start with tuya.p rather than tuya.m; this
 * one looks a city up by coordinate, API_SCENE_LOCAL_CITY_ALL lists cities and
 * API_SCENE_LOCAL_BY_CITY looks one up by id.
 */
const val API_SCENE_LOCAL_BY_COORDINATE = "tuya.p.weather.city.info.position"

const val API_SCENE_OEM_PRODUCT_URL = "tuya.mall.public.app.site.access"

const val API_SCENE_PRODUCT_URL = "tuya.seller.commodity.url.get"

const val API_SCENE_LOCAL_CITY_ALL = "tuya.p.weather.city.info.list"

const val API_SCENE_LOCAL_BY_CITY = "tuya.p.weather.city.info.id"

const val API_SCENE_FILTER_ALL = "tuya.m.linkage.auth.child.rule" //tuya.m.linkage.auth.child.rule

/**
 * Separate from API_SCENE_EDIT, which saves a single rule; this name covers rule ordering.
 */
const val API_SCENE_SORT_LIST = "tuya.m.linkage.rule.sort"

const val API_SCENE_STANDARD_INFO = "tuya.m.device.scene.group.alloc"
