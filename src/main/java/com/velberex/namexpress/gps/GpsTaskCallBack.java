/*
 * Receives either a GPS connection timeout or the connected GpsTask.GpsData.
 */
package com.velberex.namexpress.gps;

public interface GpsTaskCallBack {
    public void gpsConnectedTimeOut();
    public void gpsConnected(GpsTask.GpsData gps);
}
