/*
 * Scales dp by the display density: at density 2, 8 dp gives 16 px.
 */
package ads.sdk.core.internal.impl.util.display;

import android.content.Context;

public final class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
