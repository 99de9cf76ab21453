/*
 * Supplies the ALI risk token from the SecurityDevice SDK session. It falls back to the base
 * class's token whenever the SDK class is absent, the CPU family is unsupported, init has not
 * succeeded, or the session is missing or carries a code other than 10000. init starts the SDK,
 * and its listener records when it succeeded. getProviderToken reads that time and blocks the
 * caller until two seconds after it, so init must run first for a real token to be returned.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.xpu.XpuUtil;

import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class AliRiskControl extends RiskControl {
    private static final AliRiskControl INSTANCE = new AliRiskControl();

    private static final String APP_KEY = "YOUR_ALI_APP_KEY";
    private static final int cpuFamily = XpuUtil.getCpuFamily();
    // only cpu families 1 and 4 are supported by the security device sdk
    private static final boolean isSupportCurCpuArch = cpuFamily == 1
            || cpuFamily == 4;

    /**
     * Stays -1 until the listener sees code 10000; volatile because the SDK callback writes it and
     * token callers read it.
     */
    private volatile long initSuccessTimeStamp = -1L;

    private AliRiskControl() {
        super(Provider.ALI);
    }

    public static AliRiskControl getInstance() {
        return INSTANCE;
    }

    @Override
    public String getProviderToken() {
        if (!hasRiskEnv()) return super.getProviderToken();
        if (!isSupportCurCpuArch) {
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return super.getProviderToken();
        }
        if (initSuccessTimeStamp < 0L) return super.getProviderToken();
        // wait until at least 2 seconds have passed since a successful init
        long delay = System.currentTimeMillis() - initSuccessTimeStamp;
        // Example: success at t=1000 ms and a call at t=1500 give an elapsed 500, so delay is
        // 2000-500 = 1500 ms of sleep; at t=3500 the result is negative and no sleep happens.
        delay = TimeUnit.SECONDS.toMillis(2) - delay;
        if (delay > 0L) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
        SecuritySession session = SecurityDevice.getInstance().getSession();
        if (session != null) {
            if (10000 == session.code) {
                return session.session;
            }
            return super.getProviderToken();
        }
        return super.getProviderToken();
    }

    @Override
    public boolean hasRiskEnv() {
        // Probing by reflection returns false instead of throwing when the SDK is not on the
        // classpath, which is why both init and getProviderToken check it first.
        String riskClass = "net.security.device.api.SecurityDevice";
        try {
            Class.forName(riskClass);
            PGLog.d("risk: " + riskClass + " found");
            return true;
        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
        }
        return false;
    }

    @Override
    public void init(Context context) {
        if (!hasRiskEnv()) return;
        if (!isSupportCurCpuArch) {
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return;
        }
        SecurityDevice.getInstance().init(context, APP_KEY, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 == code) {
                    initSuccessTimeStamp = System.currentTimeMillis();
                }
                PGLog.d("AliRiskControl init:" + code);
            }
        });
    }

}
