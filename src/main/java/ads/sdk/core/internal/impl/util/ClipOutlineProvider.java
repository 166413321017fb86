package ads.sdk.core.internal.impl.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded rectangle over the whole view, with the given corner radius in px.
 */
public class ClipOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public ClipOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on each call, so the outline follows relayouts. A radius of 0 gives
        // square corners.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
