/*
 * Checks the parameter map PhoneInfoMap builds: fixed app and channel fields, device fields from
 * ANDROID_ID and Build, and event fields merged over them. It also checks values such as the OAID
 * and the charge state, which persist in the shared instance between calls.
 */
package com.zenrotor.sdkmaster.utils;

import static org.junit.Assert.*;

import android.os.Build;
import android.provider.Settings;

import com.zenrotor.sdkmaster.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoMapTest {

    /** An event with a field of the same name as one of the phone's. */
    public static class ModelEvent extends Event {
        public String model = "event-model";
    }

    PhoneInfoMap map() {
        // ANDROID_ID is set before the singleton is fetched so that device_id is predictable.
        // Because the instance is shared, later tests see the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        return PhoneInfoMap.getInstance();
    }

    @Test
    public void phoneInfoHoldsTheGameAgentAndDevice() {
        Map<String, String> info = map().getPhoneInfo();
        assertEquals("json", info.get("format"));
        assertEquals("com.lybf.cq", info.get("pkg_name"));
        assertEquals("1.0", info.get("app_ver"));
        assertEquals("ch139", info.get("ch"));
        assertEquals("a1b2c3", info.get("device_id"));
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals("android", info.get("os"));
        assertTrue(info.get("screen").matches("\\d+\\*\\d+"));
        // There is no token until a login has stored one.
        assertNull(info.get("token"));
    }

    @Test
    public void eventFieldsOverrideThePhonesAndAnOaidIsKept() {
        PhoneInfoMap phone = map();
        ModelEvent event = new ModelEvent();
        event.event_name = "levelup";
        Map<String, String> info = phone.getEventInfo(event);
        // A field declared on the event replaces the phone's value under the same key.
        assertEquals("event-model", info.get("model"));
        assertEquals("levelup", info.get("event_name"));

        // An OAID passed in once is kept and returned by later calls that pass none. updateOaid
        // replaces it, for event maps as well.
        assertEquals("oaid-1", phone.getPhoneInfo("oaid-1").get("oaid"));
        assertEquals("oaid-1", phone.getPhoneInfo().get("oaid"));
        phone.updateOaid("oaid-2");
        assertEquals("oaid-2", phone.getEventInfo(event).get("oaid"));
    }

    @Test
    public void chargeStateUpdates() {
        PhoneInfoMap phone = map();
        phone.updateChargeState(true);
        // Charging is sent as 2 and not charging as 1.
        assertEquals("2", phone.getPhoneInfo().get("is_charge"));
        phone.updateChargeState(false);
        assertEquals("1", phone.getPhoneInfo().get("is_charge"));
    }
}
