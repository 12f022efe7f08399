/*
 * Exposes this app package's C2D_MESSAGE permission name as a constant string.
 */
package com.pelneno.letsdoit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pelneno.letsdoit.permission.C2D_MESSAGE";
    }
}
