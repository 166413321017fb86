package ads.sdk.core.internal.impl.util;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    /**
     * A Handler on the main looper, for posting work to the main thread.
     */
    public static Handler getHandler() {
        // Each call makes a new Handler, but all of them post to the one main queue.
        return new Handler(Looper.getMainLooper());
    }
}
