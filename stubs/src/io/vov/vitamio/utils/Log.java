// Stand-in for the Vitamio player's logger (not served by any registry here): writes to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
