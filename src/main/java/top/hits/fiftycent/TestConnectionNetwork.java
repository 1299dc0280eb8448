/*
 * Answers whether the device has an active network that is connected, by asking the system
 * connectivity service.
 */
package top.hits.fiftycent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class TestConnectionNetwork {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline before isConnected is asked.
        return networkInfo != null && networkInfo.isConnected();
    }
}
