/*
 * Builds an activity with a vertical layout and writes a solid-colour PNG to its cache directory.
 * It fills one BaseAdInfo and feeds it to a BannerAdView and a TemplateBannerAdView, each with its
 * own Printer listener. The test pumps the main looper until both Printers report done or about
 * 500 rounds pass. It then taps each view, clicks the banner's close view, binds a third view
 * after clearing the image path, and destroys the first two views.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import ads.sdk.core.internal.impl.model.TouchInfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.banner.R;
import app.banner.view.BannerAdView;
import app.banner.view.TemplateBannerAdView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * How an app uses both banner views, run under Robolectric: mvn -q test -Dtest=BannerExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
    /** Prints each callback of either view. */
    static class Printer implements BannerAdView.BannerViewListener, TemplateBannerAdView.TemplateBannerViewListener {
        final String name;
        /**
         * Set by the created and failed callbacks and polled by the wait loop in run, so success
         * and failure both end the wait.
         */
        boolean done;

        Printer(String name) {
            this.name = name;
        }

        void done(String what) {
            System.out.println(name + ": " + what);
            done = true;
        }

        public void onViewCreated(BannerAdView view) {
            done("created");
        }

        public void onViewCreated(TemplateBannerAdView view) {
            done("created");
        }

        public void onViewCreateFailed() {
            done("failed");
        }

        public void onItemClick(View view, TouchInfo t) {
            // Prints the tag stored under R.id.mimo_click_area on the touched view, plus the down
            // and up points and the size carried by TouchInfo.
            System.out.println(name + ": item click " + view.getTag(R.id.mimo_click_area)
                    + " down " + t.downX + "," + t.downY + " up " + t.upX + "," + t.upY + " in " + t.width + "x" + t.height);
        }

        public void onClose() {
            System.out.println(name + ": close");
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);

        // The image that the app has downloaded for the ad.
        File image = new File(activity.getCacheDir(), "banner.png");
        // A 64 by 32 opaque bitmap is enough for the views to load. PNG is lossless, so the
        // quality of 100 does not change the output.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = "example-ad";
        ad.templateType = "bannerA";
        ad.imgLocalPath = image.getPath();
        ad.adMark = "Ad";
        ad.summary = "An example app";
        ad.bannerText = "Install";

        BannerAdView banner = new BannerAdView(activity);
        Printer bannerPrinter = new Printer("BannerAdView");
        banner.setViewListener(bannerPrinter);
        layout.addView(banner);
        banner.setAdInfo(ad);

        // The same ad object is reused, so this change is made after the banner has already been
        // given the ad.
        ad.templateType = "2";
        TemplateBannerAdView template = new TemplateBannerAdView(activity);
        Printer templatePrinter = new Printer("TemplateBannerAdView");
        template.setViewListener(templatePrinter);
        layout.addView(template);
        template.bindAd(activity, ad);

        // The images load in the background; the main thread then binds them.
        for (int i = 0; i < 500 && !(bannerPrinter.done && templatePrinter.done); i++) {
            // Each round sleeps 10 ms so background loading can advance, then idles the main
            // looper so posted binds run. The 500-round cap bounds the wait to roughly five
            // seconds plus idle time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(banner, 20, 30);
        tap(template, 200, 30);
        banner.closeView.performClick();

        // With no local path the third view has no image to load.
        ad.imgLocalPath = null;
        TemplateBannerAdView failing = new TemplateBannerAdView(activity);
        failing.setViewListener(new Printer("TemplateBannerAdView without image"));
        failing.bindAd(activity, ad);

        banner.destroy();
        template.destroy();
    }

    private static void tap(View banner, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The up event comes 80 ms after the down and 3 px to the right, so the printed TouchInfo
        // shows distinct down and up points.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x + 3, y, 0));
        // Idling runs any click handling that the touch events posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
