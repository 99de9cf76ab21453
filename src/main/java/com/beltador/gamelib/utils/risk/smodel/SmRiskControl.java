package com.beltador.gamelib.utils.risk.smodel;

/**
 * The SM provider; no SM SDK is integrated, so it keeps the base token, env check and init.
 */
public class SmRiskControl extends RiskControl {
    private static final SmRiskControl INSTANCE = new SmRiskControl();

    private SmRiskControl() {
        super(Provider.SM);
    }

    public static SmRiskControl getInstance() {
        return INSTANCE;
    }
}
