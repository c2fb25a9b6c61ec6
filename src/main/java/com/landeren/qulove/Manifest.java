/*
 * Declares the app's custom permission name strings, one for each of the two permissions.
 */
package com.landeren.qulove;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.landeren.qulove.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.landeren.qulove.permission.RECEIVE_MSG";
    }
}
