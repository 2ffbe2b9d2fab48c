/*
 * Classifies the current connection as one of the NETWORK_TYPE strings and reads Wi-Fi address
 * details. getNetWorkType is the core: it checks the active connection, then hands mobile links to
 * getMobileNetwork for radio-generation mapping. getNetWorkTypeRequestStr, isMobileNetwork and
 * checkIfHasNet all derive their answers from that one result, and the last two query it through
 * the application instance. MAC and IP lookups go through WifiManager and return null when nothing
 * can be read.
 */
package com.velberex.namexpress.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velberex.namexpress.ExpressApplication;

public class NetWorkUtils {

    public static final String NETWORK_TYPE_WAP = "wap";
    public static final String NETWORK_TYPE_2G = "2g";
    public static final String NETWORK_TYPE_3G = "eg";
    public static final String NETWORK_TYPE_4G = "4g";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";
    public static final String NETWORK_TYPE_DISCONNECT = "disconnect";

    /**
     * Returns disconnect when there is no connectivity service or no connected active network. A
     * Wi-Fi link returns wifi. A mobile link returns wap when a default proxy host is set and a
     * radio generation otherwise. Any other link type returns unknown.
     */
    public static String getNetWorkType(final Context mContext) {
        String nettype = NETWORK_TYPE_DISCONNECT;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return nettype;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return nettype;
        }

        if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
            nettype = NETWORK_TYPE_WIFI;

        } else if ("MOBILE".equalsIgnoreCase(ni.getTypeName())) {
            String proxyHost = Proxy.getDefaultHost();
            if (TextUtils.isEmpty(proxyHost)) {
                nettype = getMobileNetwork(mContext);
            } else {
                nettype = NETWORK_TYPE_WAP;
            }
        } else {
            nettype = NETWORK_TYPE_UNKNOWN;
        }
        return nettype;
    }

    /**
     * Maps the type to a request code. For example, wifi gives "1" and 4g gives "4", while wap,
     * unknown and disconnect all give an empty string.
     */
    public static String getNetWorkTypeRequestStr(final Context mContext){
    	String ntwType = getNetWorkType(mContext);
    	if (NETWORK_TYPE_WIFI.equals(ntwType)) {
    		return "1";
    	}
    	if (NETWORK_TYPE_2G.equals(ntwType)) {
    		return "2";
    	}
    	if (NETWORK_TYPE_3G.equals(ntwType)) {
    		return "3";
    	}
    	if (NETWORK_TYPE_4G.equals(ntwType)) {
    		return "4";
    	}
    	return "";
    }

    /**
     * Returns true for every type except wifi and disconnect, so wap and unknown also count as
     * mobile.
     */
    public static boolean isMobileNetwork(final Context context) {
        String networkType = getNetWorkType(ExpressApplication.getAppInstance());
        if (!networkType.equals(NetWorkUtils.NETWORK_TYPE_WIFI)
                && !networkType.equals(NetWorkUtils.NETWORK_TYPE_DISCONNECT)) {
            return true;
        }
        return false;
    }

    /**
     * Groups the telephony radio type into 2G, 3G or LTE (4g) constants. A missing telephony
     * service, an unknown radio, or any type not listed returns unknown.
     */
    public static String getMobileNetwork(final Context context) {
    	TelephonyManager teleManager = (TelephonyManager) context
    			.getSystemService(Context.TELEPHONY_SERVICE);
        String type = NETWORK_TYPE_UNKNOWN;
        if (teleManager == null) {
        	return type;
        }
        switch (teleManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        	type = NETWORK_TYPE_2G;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        	type = NETWORK_TYPE_3G;
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
        	type = NETWORK_TYPE_4G;
            break;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        default:
            break;
        }
        return type;
    }

    /**
     * Uses the same radio grouping as getMobileNetwork: the 2G group gives false, the 3G group and
     * LTE give true, and anything else gives false.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager==null) {
            return false;
        }
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * Returns null if the Wi-Fi service or its connection info is unavailable, or if the lookup
     * throws.
     */
    public static String getLoaclPhoneMac() {
        String macAddress = null;
        try {
            WifiManager wifiMgr = (WifiManager) ExpressApplication.getAppInstance()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != wifiInfo) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Converts the Wi-Fi connection's integer address with int2ip. It returns null when no
     * connection info is available or an exception occurs.
     */
    public static String getLocalIpAddress() {
        String localIpStr = null;
        try {
            WifiManager wifiMgr = (WifiManager) ExpressApplication.getAppInstance()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (wifiInfo != null) {
                wifiInfo.getMacAddress();
                int ipInt = wifiInfo.getIpAddress();
                localIpStr =  int2ip(ipInt);
            }
        } catch (Exception e) {
        }
        return localIpStr;
    }

    public static String int2ip(long ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Returns false only when getNetWorkType reports disconnect. Wap and unknown connections still
     * count as having a network.
     */
    public static boolean checkIfHasNet() {
        boolean flag = true;
        String currentNet = getNetWorkType(ExpressApplication.getAppInstance());
        if (NetWorkUtils.NETWORK_TYPE_DISCONNECT.equals(currentNet)) {
            flag = false;
            return flag;
        }
        return flag;
    }
}
