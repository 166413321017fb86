package ads.sdk.core.internal.impl.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, such as decoding banner images.
 */
public final class BackgroundExecutor {
    /**
     * This is a cached pool: threads are added as work arrives, and idle ones are reclaimed.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
