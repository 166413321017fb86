package ads.sdk.core.internal.impl.feedback;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each ad that a feedback page is opened for, under the id that the page is given.
 */
public final class FeedbackReporter {
    /**
     * Nothing here removes entries. Registering again under the same id replaces the earlier ad.
     */
    public static final Map<String, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    public static void register(String id, BaseAdInfo adInfo) {
        ADS.put(id, adInfo);
    }
}
