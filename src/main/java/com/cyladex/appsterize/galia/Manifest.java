/*
 * Holds one constant naming this package's C2D_MESSAGE permission string.
 */
package com.cyladex.appsterize.galia;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.cyladex.appsterize.galia.permission.C2D_MESSAGE";
    }
}
