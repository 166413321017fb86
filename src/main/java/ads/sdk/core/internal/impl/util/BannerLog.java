/*
 * Thin wrappers over android.util.Log at the debug, info and error levels; the second error
 * overload also hands the throwable to Log.e.
 */
package ads.sdk.core.internal.impl.util;

import android.util.Log;

public final class BannerLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
