/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services, absent under
 * Robolectric. Own code written from its caller (home/ShopDetailActivity): a camera change that
 * sets a new target, a new zoom, or both; what it leaves unset stays as the map had it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    LatLng target(LatLng current) {
        return target != null ? target : current;
    }

    float zoom(float current) {
        return zoom != null ? zoom : current;
    }
}
