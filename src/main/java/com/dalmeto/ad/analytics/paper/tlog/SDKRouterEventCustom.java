package com.dalmeto.ad.analytics.paper.tlog;

/**
 * Field layout of the SDKRouterEventCustom line, in TLog order; each field is filled from the
 * report's parameter of the same name, ignoring case.
 */
public class SDKRouterEventCustom {
    public String dtEventTime;
    public String vGameAppid;
    public String PlatID;
    public String iZoneAreaID;
    public String VopenID;
    public String EventName;
    public String EventStatus;
    public String EventValue1;
    public String EventValue2;
    public String EventValue3;
}
