/*
 * Holds custom permission names as string constants under the app's package prefix.
 */
package com.velrelia;

public final class Manifest {
public static final class permission {

public static final String C2D_MESSAGE = "com.velrelia.permission.C2D_MESSAGE";

public static final String MAPS_RECEIVE = "com.velrelia.permission.MAPS_RECEIVE";
}
}
