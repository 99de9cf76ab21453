package com.beltador.gamelib.model.bean;

public class ServerConfig {
    /**
     * 1 turns the SDK log file on.
     */
    private int createLogFile;
    /**
     * The risk-control provider's type: 0 none, 1 ALI, 2 SM.
     */
    private int riskControl;
    /**
     * Seconds between anti-addiction online reports; 0 keeps the default.
     */
    private long antiAddictionReportPeriod;
    /**
     * 1 sends the custom TLog event as JSON instead of a line.
     */
    private int customToJson;

    public int getCreateLogFile() {
        return createLogFile;
    }

    public void setCreateLogFile(int createLogFile) {
        this.createLogFile = createLogFile;
    }

    public int getRiskControl() {
        return riskControl;
    }

    public void setRiskControl(int riskControl) {
        this.riskControl = riskControl;
    }

    public long getAntiAddictionReportPeriod() {
        return antiAddictionReportPeriod;
    }

    public void setAntiAddictionReportPeriod(long antiAddictionReportPeriod) {
        this.antiAddictionReportPeriod = antiAddictionReportPeriod;
    }

    public int getCustomToJson() {
        return customToJson;
    }

    public void setCustomToJson(int customToJson) {
        this.customToJson = customToJson;
    }
}
