/*
 * Routes analytics events to internal reporting channels. track accepts event types 0, 8 and 100,
 * and trackInternal maps the event name to a message type. "active" goes to EchoTracker as an
 * encrypted instant JSON event. "charge" and "userLoginMessage" are formatted as pipe-separated
 * lines by AdCsvHelper and sent through trackLegacy. "createRole" is handed to AdvertFacade.
 * "login" chooses by SDK version between a TLog custom report, optionally followed by an advert
 * login event, and the legacy login line. Unknown names are ignored, init reports completion
 * immediately, and onAppStartup does nothing.
 */
package com.dalmeto.ad.analytics.paper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.paper.csv.AdCsvHelper;
import com.dalmeto.ad.analytics.paper.tlog.SDKRouterEventCustom;
import com.dalmeto.ad.analytics.paper.util.AdvertUtils;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.biz.core.AdvertFacade;

import org.json.JSONException;

public class PaperAnalytics extends AbstractAdAnalytics {

    private static final String TAG = PaperAnalytics.class.getSimpleName();

    /**
     * Extra event type accepted by track alongside 0 and 8.
     */
    private static final int PAPER_LEGACY = 100;

    /**
     * Version threshold: at or above it, "login" goes through reportLoginEvent; below it, through
     * reportUserLoginMessage.
     */
    private static final String V3_0_11 = "3.0.11";

    @Override
    protected void onAppStartup() {
    }

    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override
    public void track(int logEventType, String eventName, String eventValue) {
        // track 内根据 id, int 确定是用（csv 或json-tlog）
        if (logEventType == 0 || logEventType == 8
                || logEventType == PAPER_LEGACY) {
            AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
            trackInternal(eventName, eventValue);
        }
    }


    /**
     * 在这里处理一些逻辑或者区分数据上报函数
     *
     * @param eventName  eventName 可以是一个拼接的，或者自定好的
     * @param eventValue 这里都是直接的值
     */
    private void trackInternal(String eventName, String eventValue) {

        //report message type
        int messageType = -1;

        // Names match case-sensitively; a null eventName makes this string switch throw
        // NullPointerException.
        switch (eventName) {
            case "active":
                messageType = 0;
                break;
            case "login":
                messageType = 1;
                break;
            case "userLoginMessage":
                messageType = 2;
                break;
            case "charge":
                messageType = 3;
                break;
            case "createRole":
                messageType = 4;
                break;
            default:
                break;
        }

        // An unknown name leaves messageType at -1, which falls to default and sends nothing.
        switch (messageType) {
            case 0:
                org.json.JSONObject activeJSON = null;
                // An empty value or invalid JSON leaves activeJSON null, and the event is still
                // sent with null properties; a parse failure is only logged.
                if (!TextUtils.isEmpty(eventValue)) {
                    try {
                        activeJSON = new org.json.JSONObject(eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                TrackParams.Builder activeBuilder = new TrackParams.Builder();
                activeBuilder.setProperties(activeJSON);
                activeBuilder.setEncryption(true);
                activeBuilder.setEventType(EventType.INSTANT);
                EchoTracker.getInstance().track("SDKRouterEventActive", activeBuilder.build());
                break;
            case 1:
                // On 3.0.11 or later, login needs a value and throws IllegalArgumentException when
                // it is empty; older versions send the legacy line, which accepts a null object.
                if (SdkVersion.ge(V3_0_11)) {
                    if (TextUtils.isEmpty(eventValue)) {
                        throw new IllegalArgumentException("eventValue is empty");
                    }
                    reportLoginEvent(eventValue);
                } else {
                    reportUserLoginMessage(eventValue);
                }
                break;
            case 2:
                reportUserLoginMessage(eventValue);
                break;
            case 3: {
                JSONObject chargeJSON = null;
                // An empty value passes null, which getChargeString replaces with an empty object;
                // malformed JSON throws from fastjson and escapes track.
                if (!TextUtils.isEmpty(eventValue)) {
                    chargeJSON = JSON.parseObject(eventValue);
                }
                String content = AdCsvHelper.getChargeString(getContext(), chargeJSON);
                LegacyParams.Builder chargeBuilder = new LegacyParams.Builder();
                chargeBuilder.setProperties(content);
                chargeBuilder.setEventType(EventType.INSTANT);
                EchoTracker.getInstance().trackLegacy("AccountCharge", chargeBuilder.build());
                break;
            }
            case 4:
                // Unlike charge, the value is parsed with no empty check. Any exception from
                // reportCreateRole is rethrown wrapped in IllegalArgumentException, so failures
                // reach the caller of track.
                JSONObject createRoleJSON = JSON.parseObject(eventValue);
                try {
                    AdvertFacade.reportCreateRole(createRoleJSON);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 原始SDK 调用
     */
    private void reportUserLoginMessage(String eventValue) {
        JSONObject userLoginJSON = null;
        if (!TextUtils.isEmpty(eventValue)) {
            // A null object is passed on; getLoginLog then treats it as empty, so all its
            // JSON-sourced fields are blank and the eventId is random.
            userLoginJSON = JSON.parseObject(eventValue);
        }
        String content = AdCsvHelper.getLoginLog(userLoginJSON);
        LegacyParams.Builder userLoginBuilder = new LegacyParams.Builder();
        userLoginBuilder.setProperties(content);
        userLoginBuilder.setEventType(EventType.INSTANT);
        EchoTracker.getInstance().trackLegacy("UserLoginMessage", userLoginBuilder.build());
    }

    /**
     * 上报 SDKRouterEventCustom
     */
    private void reportLoginEvent(String eventValue) {
        // Renames keys in place, e.g. {"vopenId":"a","eventStatus":"1"} becomes
        // {"VopenID":"a","EventStatus":"1"}. Values are re-put as strings, and an already present
        // capitalised key is overwritten. Malformed JSON throws here.
        JSONObject param = JSON.parseObject(eventValue);
        if (param.containsKey("vopenId")) {
            String vopenId = param.getString("vopenId");
            param.remove("vopenId");
            param.put("VopenID", vopenId);
        }
        if (param.containsKey("eventStatus")) {
            String eventStatus = param.getString("eventStatus");
            param.remove("eventStatus");
            param.put("EventStatus", eventStatus);
        }
        // The renaming above must come first, because this check and the read below look only for
        // the capitalised key.
        AdvertUtils.requireKeyNonNull(param, "EventStatus");

        // SDKRouterEventCustom
        TLogReport.Builder builder = new TLogReport.Builder("SDKRouterEventCustom")
                .cache(true)
                .setCacheType(TLogGroup.QOS)
                .setParameter(param)
                .setClazz(SDKRouterEventCustom.class)
                .setLogConverter(TlogEncrypt.getLogConverter())
                .addHeader(TlogEncrypt.getRequestHeader());

        // The JSON conversion is applied to the builder only when AdvertUtils enables it, and it
        // runs before create so that it can shape the built report.
        if (AdvertUtils.enableCustomToJson()) {
            AdvertUtils.convertTlogToJson(builder);
        }
        TLogReport tLogReport = builder.create();
        tLogReport.reportTLog();

        // EventStatus is read again after the TLog report is sent. canReportLogin decides whether
        // the same report, regenerated as JSON, is also sent to AdvertAction as a LOGIN event.
        String eventStatus = param.getString("EventStatus");
        boolean canReportLogin = AdvertUtils.canReportLogin(eventStatus);
        if (canReportLogin) {
            // json 格式
            String jsonStr = new TlogIgnoreCaseJsonGenerator().create(tLogReport);
            try {
                // 上报 json 格式
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                AdvertAction.getInstance().logEvent(com.dalmeto.sdk.advert.api.model.EventType.LOGIN, jsonObject);
            } catch (JSONException e) {
                PGLog.e(e.getMessage());
            }
        }

    }

}
