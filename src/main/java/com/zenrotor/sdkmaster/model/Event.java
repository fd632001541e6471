/*
 * One public field; as elsewhere, MapUtil.format leaves out a null value.
 */
package com.zenrotor.sdkmaster.model;

/** An event to report with the phone's facts. */
public class Event {
    public String event_name;
}
