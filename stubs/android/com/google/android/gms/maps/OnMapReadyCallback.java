/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services, absent under
 * Robolectric. Own code written from its callers: the callback that SupportMapFragment.getMapAsync
 * hands the map to.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
