/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services, absent under
 * Robolectric. Own code written from its caller (home/ShopDetailActivity): builds camera changes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
