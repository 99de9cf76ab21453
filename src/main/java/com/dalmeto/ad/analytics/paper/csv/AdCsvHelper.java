/*
 * Builds pipe-separated text lines for the legacy AccountCharge and UserLoginMessage reports. Each
 * builder fills a fixed, ordered list of fields. The fields come from the given fastjson object,
 * SDK singletons and device values from a shared TLogApi. log then joins them with the separator
 * and turns nulls into empty fields. A field's position is its meaning, so the order of the adds
 * must not change.
 */
package com.dalmeto.ad.analytics.paper.csv;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.TimeUtils;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdCsvHelper {
  /**
   * Values are not escaped, so a value containing this separator shifts every later field.
   */
  private static String SPLIT = "|";
  /**
   * Created once when the class loads and shared by both builders.
   */
  private static final TLogApi tLogApi = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

  public static String getChargeString(Context context, JSONObject chargeJson) {
    // A null input is treated as an empty object, so every getString field becomes null and then
    // an empty field in the line.
    if (chargeJson == null) {
      chargeJson = new JSONObject();
    }
    List<String> params = new ArrayList<>();
    params.add("AccountCharge");
    params.add("0");
    params.add(TimeUtils.getTLogSendTime(System.currentTimeMillis()));
    params.add(String.valueOf(PCSDK.getInstance().getAppId()));
    params.add(chargeJson.getString("nid"));
    params.add(chargeJson.getString("roleId"));
    params.add(AppUtil.getVersionName(context));
    params.add(PCSDK.getInstance().getChannel());
    params.add(chargeJson.getString("subPlatId"));
    // mac 地址位置填 androidId
    params.add(tLogApi.androidId());
    params.add("android");
    // deviceId
    params.add(tLogApi.androidId());
    params.add(chargeJson.getString("zoneId"));
    params.add(chargeJson.getString("serverId"));

    params.add(chargeJson.getString("vipLevel"));
    // getIntValue gives 0 for a missing key, so chargeState and code read "0" rather than blank;
    // the charge line always has 23 fields.
    params.add(String.valueOf(chargeJson.getIntValue("chargeState")));
    params.add(chargeJson.getString("productId"));
    params.add(chargeJson.getString("orderId"));
    params.add(chargeJson.getString("channelOrderId"));
    params.add(chargeJson.getString("chargeType"));
    params.add(chargeJson.getString("price"));

    params.add(String.valueOf(chargeJson.getIntValue("code")));
    // 填 "0"
    params.add("0");

    return log(params);
  }

  public static String getLoginLog(JSONObject args) {
    if (args == null) {
      args = new JSONObject();
    }
    List<Object> params = new ArrayList<>();
    PCSDK sdkInstance = PCSDK.getInstance();

    params.add("UserLoginMessage");
    String eventId = args.getString("eventId");
    // A missing or empty eventId is replaced by a random long, which may be negative.
    if (TextUtils.isEmpty(eventId)) {
      eventId = String.valueOf(new Random().nextLong());
    }
    params.add(eventId);
    params.add(tLogApi.currentTime());
    params.add(sdkInstance.getAppId());
    params.add(2);
    params.add(sdkInstance.getSubPlatId());
    params.add("");
    params.add(PCUser.getInstance().getNid());
    params.add(BuildConfig.SDK_VERSION);
    params.add("android");
    params.add(tLogApi.brand());
    params.add(tLogApi.systemVersion());
    params.add(tLogApi.simOperator());
    params.add(tLogApi.networkType());
    params.add(tLogApi.width());
    params.add(tLogApi.height());
    params.add(tLogApi.densityDpi());
    params.add(tLogApi.androidId());
    params.add("");
    params.add("");
    params.add("");

    // The three trailing values are appended as objects in their own string form; missing ones
    // become empty strings, so the login line always has 24 fields.
    for (String key : new String[]{"eventValue1", "eventValue2", "eventValue3"}) {
      Object value = args.get(key);
      if (value == null) {
        value = "";
      }
      params.add(value);
    }
    return log(params);

  }

  /**
   * The separator is added before every item except the first, so n items give n-1 separators;
   * e.g. ["A", null, 3] becomes "A||3".
   */
  private static String log(List<?> list) {
    StringBuilder builder = new StringBuilder();
    for (Object object : list) {
      if (builder.length() != 0) {
        builder.append(SPLIT);
      }
      builder.append(object == null ? "" : object);
    }
    String log = builder.toString();
    AnalyticsLog.d("csv = " + log);
    return log;
  }
}
