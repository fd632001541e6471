/*
 * Looks up a resource id from a "R.type.name" string.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class MResource {

    /**
     * "R.type.name" to the id of that resource in the app's package, 0 where there is none.
     */
    public static int getIdByName(Context context, String name) {
        // split takes a regex, so the dot is escaped. For example, "R.id.btn" gives
        // {"R","id","btn"}, and the lookup uses type "id" and name "btn". A string with fewer than
        // three parts throws ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
