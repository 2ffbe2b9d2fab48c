/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services, absent under
 * Robolectric. Own code written from its caller (home/ShopDetailActivity): the map keeps its type,
 * UI settings, my-location flag, camera (target and zoom) and markers, and shows the camera target
 * and the markers' positions on the surface of its fragment.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private TextView surface;

    GoogleMap() {
    }

    void attach(TextView surface) {
        this.surface = surface;
        show();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target(cameraTarget);
        cameraZoom = update.zoom(cameraZoom);
        cameraTarget = target;
        show();
    }

    /** Without a renderer there is nothing to animate: the camera goes straight to the end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    private void show() {
        if (surface != null) {
            StringBuilder text = new StringBuilder(String.format(Locale.US, "%.5f, %.5f", cameraTarget.latitude, cameraTarget.longitude));
            for (MarkerOptions marker : markers) {
                LatLng at = marker.getPosition();
                text.append(String.format(Locale.US, "\nMarker at %.5f, %.5f", at.latitude, at.longitude));
            }
            surface.setText(text);
        }
    }
}
