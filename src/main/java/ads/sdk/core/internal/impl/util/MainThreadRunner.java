package ads.sdk.core.internal.impl.util;

import android.os.Looper;

public final class MainThreadRunner {
    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the task finishes before this returns. From any other thread it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.getHandler().post(runnable);
        }
    }
}
