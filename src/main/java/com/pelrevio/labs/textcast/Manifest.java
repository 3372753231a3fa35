/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.pelrevio.labs.textcast;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelrevio.labs.textcast.permission.C2D_MESSAGE";
    }
}
