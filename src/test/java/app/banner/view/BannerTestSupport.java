package app.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.sdk.core.internal.impl.model.TouchInfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Shared by both views' tests: an ad with a real image file, a host activity, taps, waiting. */
final class BannerTestSupport {
    /**
     * Each channel is either 0 or full, so the PNG round trip and RGB_565 decoding keep the colour
     * exact.
     */
    static final int IMAGE_COLOR = 0xFFFF0000;

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static BaseAdInfo ad(String templateType) throws Exception {
        // 8x8 is enough because only the centre pixel is ever read.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(IMAGE_COLOR);
        // A real file is written because the views load the image from imgLocalPath.
        File file = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour survives; the quality of 100 is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = "ad-1";
        ad.templateType = templateType;
        ad.imgLocalPath = file.getPath();
        ad.adMark = "Ad";
        ad.summary = "A summary";
        ad.bannerText = "Install";
        return ad;
    }

    /** The colour at the centre of a drawable as it draws, whatever its kind. */
    static int pixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The bounds must be set, since a drawable with empty bounds draws nothing.
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        // The centre pixel keeps clear of the edges, where scaling or rounded corners could blend
        // colours.
        return bitmap.getPixel(4, 4);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and its clock in steps of 10 ms, until the condition holds: background
     * work posts back to it, and Glide's cross-fade runs on that clock.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms each, which is about 5 s of real time and 5 s of looper
        // time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // The real sleep lets the background threads make progress; idling the looper alone
            // would not.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // This checks once more so that running out of rounds fails with a message instead of
        // passing silently.
        assertTrue("timed out", condition.call());
    }

    /** A tap as a device delivers it: down at the target's centre, up 2 px further. */
    static void tap(ViewGroup banner, View target) {
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The rect is converted to banner coordinates because the events are dispatched to the
        // banner, not to the target.
        banner.offsetDescendantRectToMyCoords(target, rect);
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // Up comes 50 ms after down, well under the long-press timeout, so it stays a click.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, rect.centerX() + 2, rect.centerY() + 2, 0));
        // This runs the posted click callbacks before the caller checks the recorder.
        idle();
    }

    /** Taps the target and checks the click it reports: that view, the tap's points, the banner's size. */
    static void assertTapReported(ViewGroup banner, View target, Recorder recorder) {
        tap(banner, target);
        assertSame(target, recorder.clicked);
        // The expected points use left and top, so they match banner coordinates only when the
        // target is a direct child of the banner.
        int x = target.getLeft() + target.getWidth() / 2;
        int y = target.getTop() + target.getHeight() / 2;
        TouchInfo info = recorder.touchInfo;
        assertTrue(banner.getWidth() > 0);
        assertEquals(Arrays.asList(x, y, x + 2, y + 2, banner.getWidth(), banner.getHeight()),
                Arrays.asList(info.downX, info.downY, info.upX, info.upY, info.width, info.height));
    }

    /** Both listener types, recording each callback in order. */
    static final class Recorder implements BannerAdView.BannerViewListener, TemplateBannerAdView.TemplateBannerViewListener {
        final List<String> events = new ArrayList<>();
        View clicked;
        TouchInfo touchInfo;
        /**
         * The value is -1 until created, so a callback that never comes cannot pass as VISIBLE,
         * which is 0.
         */
        int visibilityOnCreated = -1;

        @Override
        public void onViewCreated(BannerAdView view) {
            created(view);
        }

        @Override
        public void onViewCreated(TemplateBannerAdView view) {
            created(view);
        }

        private void created(View view) {
            visibilityOnCreated = view.getVisibility();
            events.add("created");
        }

        @Override
        public void onViewCreateFailed() {
            events.add("failed");
        }

        @Override
        public void onItemClick(View view, TouchInfo touchInfo) {
            clicked = view;
            this.touchInfo = touchInfo;
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    }
}
