/*
 * Plain public fields, the shape MapUtil.format reads by name.
 */
package com.zenrotor.sdkmaster.model;

/** The channel and sub-channel the game came through. */
public class Agent {
    public String ch;
    public String sub_ch;
}
