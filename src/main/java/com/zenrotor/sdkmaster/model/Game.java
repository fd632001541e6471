/*
 * Public String fields whose names become the keys when passed through MapUtil.format.
 */
package com.zenrotor.sdkmaster.model;

/** The game's package and versions. */
public class Game {
    public String pkg_name;
    public String app_ver;
    public String h_ver;
    public String sdk_ver;
}
