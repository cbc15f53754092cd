/*
 * Returns the type name of the active network from ConnectivityManager, such as WIFI or MOBILE, or
 * the string disconnect when no network is active or the active one isn't connected.
 */
package cn.norvotro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "disconnect";
        }
        return info.getTypeName();
    }
}
