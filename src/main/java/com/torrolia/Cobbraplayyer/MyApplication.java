/*
 * Creates the database and stores itself in a static field in onCreate, before any screen starts,
 * so other classes can reach both without a Context. The static helpers read device identifiers
 * and network state from system services through that stored instance.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

/**
 * Opens the database when the app starts and answers the device questions (addresses, serial,
 * network) that the screens ask.
 */
public class MyApplication extends Application {

    /**
     * Set once per process in onCreate; code that runs earlier sees null.
     */
    public static DataBase database;
    static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new DataBase(this);
    }

    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null only when there is no Wi-Fi service; otherwise the value comes from the current
        // connection info.
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * The hardware address of the named interface as "AA:BB:..", or the literal "" when the
     * interface or its address is missing, so that callers may compare with ==.
     */
    public static String getInterfaceMacAddress(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // %02X on a byte gives two upper-case digits even for a negative byte, so the
                // bytes 0x0A and 0xFF become "0A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False both when no network is active and when the active one is not connected.
        return info != null && info.isConnected();
    }
}
