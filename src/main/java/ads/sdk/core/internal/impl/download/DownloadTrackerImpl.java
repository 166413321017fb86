package ads.sdk.core.internal.impl.download;

import ads.sdk.core.internal.impl.util.ResourceIds;

import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Draws attention to an attached download button with the mimo_scale animation while it runs.
 */
public class DownloadTrackerImpl {
    /**
     * When true, attach starts the tracker at once; when false, the owner calls start.
     */
    private final boolean startOnAttach;
    private TextView button;
    private boolean running;

    public DownloadTrackerImpl(boolean startOnAttach) {
        this.startOnAttach = startOnAttach;
    }

    public void attach(TextView button) {
        this.button = button;
        if (startOnAttach) {
            start();
        }
    }

    /**
     * Call attach first, because button is null until then. Each call loads a new animation, which
     * replaces any that is already playing.
     */
    public void start() {
        running = true;
        button.startAnimation(AnimationUtils.loadAnimation(button.getContext(), ResourceIds.getAnimId("mimo_scale")));
    }

    /**
     * This also works before attach: with no button it only clears the running flag.
     */
    public void stop() {
        running = false;
        if (button != null) {
            button.clearAnimation();
        }
    }

    public boolean isRunning() {
        return running;
    }
}
