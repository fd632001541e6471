/*
 * Turns an object's public fields into a text map by reflection.
 */
package com.zenrotor.sdkmaster.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    /**
     * The object's public instance fields that are not null, as name to text.
     */
    public static Map<String, String> format(Object object) {
        Map<String, String> map = new HashMap<>();
        // getFields lists public fields, inherited ones included, in no guaranteed order, and the
        // HashMap keeps no order either.
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(object);
                if (value != null) {
                    // String.valueOf gives the field's text, so an int 3 becomes "3". Null fields
                    // are skipped, so a missing key means the field was null.
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
