// Stand-in for Google Maps' Marker: a marker on a GoogleMap, made from its MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Fixed here; Maps SDK markers have setters too.
 */
public class Marker {

    final LatLng position;
    final String title;
    final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
