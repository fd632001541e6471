/*
 * Every field is a public String, so MapUtil.format copies each non-null one under its exact field
 * name; renaming a field renames its key.
 */
package com.zenrotor.sdkmaster.model;

/** The phone's facts that go with every report. */
public class Device {
    public String device_id;
    public String imei;
    public String idfv;
    public String mac;
    public String ip;
    public String brand;
    public String model;
    public String os;
    public String os_version;
    public String screen;
    public String net;
    public String imsi;
    public String userua;
    public String disk_space;
    public String open_time;
    public String is_charge;
    public String screen_luminance;
    public String has_sim;
    public String is_break;
    public String oaid;
}
