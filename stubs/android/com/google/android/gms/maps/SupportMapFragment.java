/*
 * Stand-in for Google Maps (play-services-maps), which needs Google Play services, absent under
 * Robolectric. Own code written from its caller (home/ShopDetailActivity): a support fragment whose
 * view is a plain surface showing where the map's camera points; getMapAsync hands the fragment's
 * one map object to the callback on the main thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView surface = new TextView(inflater.getContext());
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(0xFFE3EDE6);
        surface.setTextColor(0xFF333333);
        map.attach(surface);
        return surface;
    }

    @Override
    public void onDestroyView() {
        map.attach(null);
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
