package ads.sdk.core.internal.impl.util;

import android.app.Activity;

public final class ActivityChecks {
    /**
     * True when there is no activity to start anything from: null, finishing or destroyed.
     */
    public static boolean isInvalid(Activity activity) {
        // The null check comes first, so a null activity never reaches the method calls.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
