// Stand-in for Google Maps' BitmapDescriptorFactory: the default pin in a given hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
