/*
 * Robolectric tests for TemplateBannerAdView, bound through bindAd on one activity per test, with
 * template types "1" and "2" as in BannerAdTemplateType. They check how images reach the image
 * view or the flipper pages, the download tracker from start to destroy, the app elements block's
 * colour, shadow and links, and the tap and close callbacks. show waits for creation as in the
 * BannerAdView tests; the links must start WebViewActivity with the ad registered in
 * FeedbackReporter's static map, the only state that outlives a test.
 */
package app.banner.view;

import static app.banner.view.BannerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ads.sdk.core.internal.impl.download.DownloadTrackerImpl;
import ads.sdk.core.internal.impl.feedback.FeedbackReporter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.banner.R;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TemplateBannerAdViewTest {
    private final Recorder recorder = new Recorder();
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = activity();

    private TemplateBannerAdView show(BaseAdInfo ad) throws Exception {
        TemplateBannerAdView banner = new TemplateBannerAdView(activity);
        banner.setVisibility(View.GONE);
        banner.setViewListener(recorder);
        activity.setContentView(banner);
        banner.bindAd(activity, ad);
        await(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("created"), recorder.events);
        assertEquals(View.VISIBLE, recorder.visibilityOnCreated);
        return banner;
    }

    /**
     * Adds the five app fields and turns the elements block on, for the link and colour tests.
     */
    private static BaseAdInfo appElementsAd(String templateType) throws Exception {
        BaseAdInfo ad = ad(templateType);
        ad.useAppElements = true;
        ad.appName = "App";
        ad.appDeveloper = "Maker";
        ad.appVersion = "1.0";
        ad.appPrivacy = "https://example.org/privacy";
        ad.appPermission = "https://example.org/permissions";
        return ad;
    }

    /**
     * Index 0 to 2 are name, developer and version; 3 is the privacy link and 4 the permission
     * link.
     */
    private static TextView element(TemplateBannerAdView banner, int index) {
        return (TextView) banner.fiveElementsView.getChildAt(index);
    }

    @Test
    public void template2FlipsTwoGlidePagesAndStartsTheTracker() throws Exception {
        TemplateBannerAdView banner = show(ad("2"));
        // Without useAppElements the banner has no elements block.
        assertNull(banner.fiveElementsView);
        assertEquals("Install", banner.downloadView.getText().toString());
        assertTrue(banner.adMarkView.getText() instanceof Spanned);
        assertEquals("Ad", banner.adMarkView.getText().toString());
        assertEquals("A summary", banner.summaryView.getText().toString());
        assertEquals(2, banner.flipper.getChildCount());
        ImageView first = (ImageView) banner.flipper.getChildAt(0);
        ImageView second = (ImageView) banner.flipper.getChildAt(1);
        // The first page is the one showing, so it loads without any turn.
        await(() -> pixel(first.getDrawable()) == IMAGE_COLOR);
        // Glide sizes a page when it shows: the second keeps the placeholder until it is turned to.
        assertEquals(0xFFBDBDBD, pixel(second.getDrawable()));
        // Turning to the second page is what lets Glide size and load it.
        banner.flipper.showNext();
        await(() -> pixel(second.getDrawable()) == IMAGE_COLOR);
        Outline outline = new Outline();
        banner.flipper.getOutlineProvider().getOutline(banner.flipper, outline);
        // The corner radius is 2.18 dp in px: 2.18 at density 1, about 4.36 at density 2; it only
        // shows because clipping to the outline is on.
        assertEquals(2.18f * activity.getResources().getDisplayMetrics().density, outline.getRadius(), 0.01f);
        assertTrue(banner.flipper.getClipToOutline());
        assertTrue(banner.flipper.isFlipping());
        assertEquals(3000, banner.flipper.getFlipInterval());
        // Template 2 starts the tracker while binding, and the tracker animates the download
        // button.
        assertTrue(banner.downloadTracker.isRunning());
        assertNotNull(banner.downloadView.getAnimation());
        tap(banner, banner.flipper);
        assertSame(banner.flipper, recorder.clicked);
        assertEquals(ClickAreaType.TYPE_PICTURE, recorder.clicked.getTag(R.id.mimo_click_area));
    }

    @Test
    public void otherTemplatesLoadTheImageIntoTheImageView() throws Exception {
        TemplateBannerAdView banner = show(ad("1"));
        assertNull(banner.flipper);
        assertNull(banner.downloadTracker);
        await(() -> banner.imageView.getDrawable() != null && pixel(banner.imageView.getDrawable()) == IMAGE_COLOR);
        tap(banner, banner.imageView);
        assertSame(banner.imageView, recorder.clicked);
    }

    @Test
    public void appElementLinksOpenTheirPageInWebViewActivity() throws Exception {
        BaseAdInfo ad = appElementsAd("2");
        TemplateBannerAdView banner = show(ad);
        assertEquals(Arrays.asList("App", "Maker", "1.0"), Arrays.asList(element(banner, 0).getText().toString(),
                element(banner, 1).getText().toString(), element(banner, 2).getText().toString()));
        // Template 2's elements text colour and shadow, as BannerAdTemplateType gives them.
        assertEquals(0xFF1E6FD9, element(banner, 0).getCurrentTextColor());
        assertTrue(element(banner, 4).getShadowRadius() > 0);
        // Clicking index 3 must open the privacy url and index 4 the permission url.
        String[] urls = {ad.appPrivacy, ad.appPermission};
        for (int i = 0; i < 2; i++) {
            element(banner, 3 + i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The flags must equal NEW_TASK exactly, so no other flag may be added.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
            assertEquals("ad-1", intent.getStringExtra("id"));
            assertEquals("mimosdk_adfeedback", intent.getStringExtra("config"));
            // The same ad object is kept under the id that the intent carries.
            assertSame(ad, FeedbackReporter.ADS.get("ad-1"));
            // Starting the page from the intent shows that the url reaches the WebView through the
            // intent.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());
        }
    }

    @Test
    public void anEmptyUrlOrAFinishingActivityOpensNothing() throws Exception {
        BaseAdInfo ad = appElementsAd("1");
        // An empty privacy url is the first case that must open nothing.
        ad.appPrivacy = "";
        TemplateBannerAdView banner = show(ad);
        // Template 1 colours the texts 0xFF333333 and gives them no shadow.
        assertEquals(0xFF333333, element(banner, 0).getCurrentTextColor());
        assertEquals(0f, element(banner, 0).getShadowRadius(), 0f);
        element(banner, 3).performClick();
        // A finishing activity is the second case: the permission link, which has a url, must then
        // open nothing.
        activity.finish();
        element(banner, 4).performClick();
        // Neither click may have started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updatingTheTrackerRestartsTheSameOne() throws Exception {
        TemplateBannerAdView banner = show(ad("2"));
        DownloadTrackerImpl tracker = banner.downloadTracker;
        Animation first = banner.downloadView.getAnimation();
        // Updating keeps the same tracker but starts a new animation on the button.
        banner.updateDownloadTracker();
        assertSame(tracker, banner.downloadTracker);
        assertTrue(tracker.isRunning());
        assertNotSame(first, banner.downloadView.getAnimation());
    }

    @Test
    public void destroyStopsFlippingAnimationAndTracker() throws Exception {
        TemplateBannerAdView banner = show(ad("2"));
        DownloadTrackerImpl tracker = banner.downloadTracker;
        // destroy must stop the flipper, the animation and the tracker, and drop the tracker
        // reference.
        banner.destroy();
        assertFalse(banner.flipper.isFlipping());
        assertNull(banner.downloadView.getAnimation());
        assertFalse(tracker.isRunning());
        assertNull(banner.downloadTracker);
    }

    @Test
    public void anAdWithoutImageFailsAtOnce() throws Exception {
        BaseAdInfo ad = ad("2");
        // A null path fails in the same call, without any await.
        ad.imgLocalPath = null;
        TemplateBannerAdView banner = new TemplateBannerAdView(activity);
        banner.setViewListener(recorder);
        banner.bindAd(activity, ad);
        assertEquals(Collections.singletonList("failed"), recorder.events);
    }

    @Test
    public void aTapReportsItsPointsAndTheCloseViewReportsClose() throws Exception {
        TemplateBannerAdView banner = show(ad("2"));
        assertTapReported(banner, banner.summaryView, recorder);
        tap(banner, banner.closeView);
        assertEquals(Arrays.asList("created", "click", "close"), recorder.events);
    }
}
