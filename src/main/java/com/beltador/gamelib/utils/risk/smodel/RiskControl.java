/*
 * Base risk-control type and factory: getInstance maps a Provider or its integer type to one of
 * three singletons, with DEFAULT served by this class, whose token is empty and whose init does
 * nothing. initRiskControls picks the provider from the server config, and subclasses override the
 * token, environment check and init.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Map;

public class RiskControl {
    private static final RiskControl instance = new RiskControl(Provider.DEFAULT);

    public static AliRiskControl getAliRiskControl() {
        return AliRiskControl.getInstance();
    }

    public static RiskControl getDefaultRiskControl() {
        return instance;
    }

    public static RiskControl getInstance(int type) {
        return getInstance(Provider.ofType(type));
    }

    /**
     * Any provider without its own case, DEFAULT included, gets the shared default instance.
     */
    public static RiskControl getInstance(Provider provider) {
        switch (provider) {
            case ALI:
                return getAliRiskControl();
            case SM:
                return getSmRiskControl();
        }
        return getDefaultRiskControl();
    }

    public static SmRiskControl getSmRiskControl() {
        return SmRiskControl.getInstance();
    }

    /**
     * 按服务端配置初始化风控
     */
    public static void initRiskControls(Context context) {
        // A missing server config or an unrecognised type both resolve to DEFAULT, so nothing is
        // initialised in those cases.
        Provider provider = Provider.ofServerConfig();
        if (provider == Provider.DEFAULT) return;
        getInstance(provider).init(context);
    }

    public final Provider provider;

    public RiskControl(Provider provider) {
        if (provider == null) {
            throw new NullPointerException("provider must not null");
        }
        this.provider = provider;
    }

    public Map<String, Object> getExtra() {
        return null;
    }

    public String getExtraJson() {
        Map<String, Object> extra = getExtra();
        // getExtra returns null here, so this yields null unless a subclass supplies a map.
        return extra != null ? JSON.toJSONString(extra) : null;
    }

    public String getProviderToken() {
        return "";
    }

    public String getRiskToken() {
        // Example: ALI with token abc gives 1_abc; the default instance gives 0_ because its token
        // is empty.
        return getType() + "_" + getProviderToken();
    }

    public int getType() {
        return provider.type;
    }

    public boolean hasRiskEnv() {
        return true;
    }

    public void init(Context context) {
    }

    public enum Provider {
        DEFAULT(0),
        ALI(1),
        SM(2);

        public final int type;

        Provider(int type) {
            this.type = type;
        }

        public static Provider ofServerConfig() {
            ServerConfig serverConfig = PCSDK.getInstance().getServerConfig();
            if (serverConfig != null) {
                return ofType(serverConfig.getRiskControl());
            }
            return DEFAULT;
        }

        /**
         * An unmatched type such as 7 falls back to DEFAULT rather than throwing.
         */
        public static Provider ofType(int type) {
            for (Provider provider : values()) {
                if (provider.type == type) {
                    return provider;
                }
            }
            return DEFAULT;
        }
    }

}
