/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quavovel.admin.riya_tv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quavovel.admin.riya_tv.permission.C2D_MESSAGE";
    }
}
