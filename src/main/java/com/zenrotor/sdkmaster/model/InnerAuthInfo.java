/*
 * Holds only birthday; with no setter, the converter fills the private field directly by
 * reflection.
 */
package com.zenrotor.sdkmaster.model;

/** The real-name server's answer to a verified name and ID number. */
public class InnerAuthInfo {
    private String birthday;

    public String getBirthday() {
        return birthday;
    }
}
