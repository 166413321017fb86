/*
 * Robolectric tests for BannerAdView that bind an ad for each template type and check the views,
 * callbacks and timed changes that follow. Most tests go through show, which hosts the banner in
 * an activity and waits until the listener reports creation. Ads point at a real PNG file, so the
 * image work can finish on another thread, and await keeps driving the main looper until the
 * result is posted back.
 */
package app.banner.view;

import static app.banner.view.BannerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.banner.R;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics let pixel read the real colours that a drawable draws.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final Recorder recorder = new Recorder();

    private BannerAdView show(String templateType) throws Exception {
        Activity activity = activity();
        BannerAdView banner = new BannerAdView(activity);
        // Starting hidden lets the test check that the banner is visible by the time onViewCreated
        // runs.
        banner.setVisibility(View.GONE);
        banner.setViewListener(recorder);
        activity.setContentView(banner);
        banner.setAdInfo(ad(templateType));
        await(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("created"), recorder.events);
        assertEquals(View.VISIBLE, recorder.visibilityOnCreated);
        return banner;
    }

    @Test
    public void bannerAFillsTheFlipperWithTwoFlippingPages() throws Exception {
        BannerAdView banner = show("bannerA");
        assertEquals(2, banner.flipper.getChildCount());
        assertEquals(IMAGE_COLOR, pixel(((ImageView) banner.flipper.getChildAt(1)).getDrawable()));
        assertTrue(banner.flipper.isFlipping());
        // The flipper turns its pages by itself, every 3000 ms.
        assertEquals(3000, banner.flipper.getFlipInterval());
        assertEquals("Ad", banner.adMarkView.getText().toString());
        assertEquals("A summary", banner.summaryView.getText().toString());
        // Template A leaves C's text, D's style and E's border and animation alone.
        assertEquals("Download", banner.downloadView.getText().toString());
        // Moves the main looper clock one second on, the delay after which bannerD restyles its
        // button, to show that bannerA gets no such change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(banner.downloadView.getBackground());
        assertEquals(View.VISIBLE, banner.borderView.getVisibility());
        assertNull(banner.downloadView.getAnimation());
    }

    @Test
    public void bannerCBindsTheDownloadButton() throws Exception {
        BannerAdView banner = show("bannerC");
        assertEquals("Install", banner.downloadView.getText().toString());
        tap(banner, banner.downloadView);
        assertSame(banner.downloadView, recorder.clicked);
        assertEquals(ClickAreaType.TYPE_BUTTON, recorder.clicked.getTag(R.id.mimo_click_area));
    }

    @Test
    public void bannerDRestylesTheDownloadButtonOneSecondLater() throws Exception {
        BannerAdView banner = show("bannerD");
        assertEquals("Install", banner.downloadView.getText().toString());
        assertNull(banner.downloadView.getBackground());
        // After one second the button gets white text and a background whose centre draws
        // 0xFF1E6FD9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0xFFFFFFFF, banner.downloadView.getCurrentTextColor());
        assertEquals(0xFF1E6FD9, pixel(banner.downloadView.getBackground()));
    }

    @Test
    public void bannerEHidesTheBorderAndAnimatesTheButtonUntilDestroy() throws Exception {
        BannerAdView banner = show("bannerE");
        assertEquals(2, banner.flipper.getChildCount());
        // bannerE hides the border and starts the button animation as soon as it is created.
        assertEquals(View.GONE, banner.borderView.getVisibility());
        assertNotNull(banner.downloadView.getAnimation());
        // destroy has to stop the flipping and clear the button animation.
        banner.destroy();
        assertFalse(banner.flipper.isFlipping());
        assertNull(banner.downloadView.getAnimation());
    }

    @Test
    public void bannerBPutsTheImageIntoItsImageView() throws Exception {
        BannerAdView banner = show("bannerB");
        // bannerB keeps no flipper; its single image goes into imageView.
        assertNull(banner.flipper);
        assertEquals(IMAGE_COLOR, pixel(banner.imageView.getDrawable()));
        assertEquals("Ad", banner.adMarkView.getText().toString());
    }

    @Test
    public void anAdWithoutImageFailsAtOnce() throws Exception {
        BaseAdInfo ad = ad("bannerA");
        // An empty path fails in the same call, so no await is needed, and no pages are added to
        // the flipper.
        ad.imgLocalPath = "";
        BannerAdView banner = new BannerAdView(activity());
        banner.setViewListener(recorder);
        banner.setAdInfo(ad);
        assertEquals(Collections.singletonList("failed"), recorder.events);
        assertEquals(0, banner.flipper.getChildCount());
    }

    @Test
    public void aTapReportsItsPointsAndTheCloseViewReportsClose() throws Exception {
        BannerAdView banner = show("bannerA");
        // Checks the tapped view, the down and up points and the banner's size that the click
        // reports.
        assertTapReported(banner, banner.summaryView, recorder);
        assertEquals(ClickAreaType.TYPE_SUMMARY, recorder.clicked.getTag(R.id.mimo_click_area));
        tap(banner, banner.closeView);
        // Each tap adds exactly one event, after the earlier ones, in the order the callbacks
        // came.
        assertEquals(Arrays.asList("created", "click", "close"), recorder.events);
    }
}
