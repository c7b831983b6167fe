/*
 * Defines one string constant holding the app's JPush message permission name.
 */
package com.alsarel.yzzq;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.alsarel.yzzq.permission.JPUSH_MESSAGE";
    }
}
