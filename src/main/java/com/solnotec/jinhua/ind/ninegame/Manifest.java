/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.solnotec.jinhua.ind.ninegame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solnotec.jinhua.ind.ninegame.permission.C2D_MESSAGE";
    }
}
