package ads.sdk.core.internal.impl.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptionsProvider {
    /**
     * New options for each decode. Banner images are opaque, so RGB_565 halves their memory.
     */
    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so an 8x8 image takes 128 bytes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }
}
