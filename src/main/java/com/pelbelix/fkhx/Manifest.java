/*
 * Declares the app's custom permission name as a string constant.
 */
package com.pelbelix.fkhx;

public final class Manifest {
    public static final class permission {
        public static final String fkhx="getui.permission.GetuiService.com.hgtt.fkhx";
    }
}
