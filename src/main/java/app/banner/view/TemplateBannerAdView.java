/*
 * Builds a template banner ad view from a BaseAdInfo. bindAd stores the ad and the host activity,
 * picks a BannerAdTemplateType, inflates that template's layout, and binds text, click listeners
 * and an optional five-elements view in bindViews. Glide then loads the local image path on the
 * main thread. TEMPLATE_2 loads it into a two-item ViewFlipper and starts a download tracker on
 * the download button; other templates load it into a single ImageView. Privacy and permission
 * links from the five-elements view open in WebViewActivity. destroy stops flipping, clears the
 * animation, and stops and drops the tracker.
 */
package app.banner.view;

import ads.sdk.core.internal.impl.download.DownloadTrackerImpl;
import ads.sdk.core.internal.impl.feedback.FeedbackReporter;
import ads.sdk.core.internal.impl.model.TouchInfo;
import ads.sdk.core.internal.impl.util.ActivityChecks;
import ads.sdk.core.internal.impl.util.BackgroundExecutor;
import ads.sdk.core.internal.impl.util.BannerLog;
import ads.sdk.core.internal.impl.util.ClipOutlineProvider;
import ads.sdk.core.internal.impl.util.MainThreadRunner;
import ads.sdk.core.internal.impl.util.ResourceIds;
import ads.sdk.core.internal.impl.util.ViewBinder;
import ads.sdk.core.internal.impl.util.display.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public final class TemplateBannerAdView extends FrameLayout {
    /**
     * Replaced on every ACTION_DOWN. Click listeners read the field at click time, so they report
     * the current gesture.
     */
    public TouchInfo touchInfo = new TouchInfo();
    public Context context;
    public TemplateBannerViewListener viewListener;

    /**
     * Set by BannerAdTemplateType.typeOf in bindAd. It selects the layout, the flipper or
     * single-image path, and the five-elements styling.
     */
    public BannerAdTemplateType templateType;
    public BaseAdInfo adInfo;
    public ViewGroup bannerRoot;
    public ViewGroup contentRoot;
    public ImageView imageView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public TextView adMarkView;
    public TextView summaryView;
    public ImageView nextView;
    public ImageView closeView;
    /**
     * The context used to start WebViewActivity and checked by ActivityChecks before each launch.
     */
    public Activity activity;
    /**
     * Present only if the inflated layout contains it. Each use is null-checked.
     */
    public MimoTemplateFiveElementsView fiveElementsView;
    /**
     * Created lazily in updateDownloadTracker, reused across calls, and stopped and cleared in
     * destroy.
     */
    public DownloadTrackerImpl downloadTracker;

    public ViewGroup getBannerRoot(){
        return  bannerRoot;
    }

    public TemplateBannerAdView(Context context) {
        this(context, null);
    }

    public TemplateBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void setImage(final String imagePath) {
        BackgroundExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                // No decoding happens on the background thread. Glide loads the path itself once
                // the work is back on the main thread.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 builds two flipper items from the same image, center-cropped,
                        // with the default icon as both placeholder and error image.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            // The items are plain ImageViews without listeners, so the click is
                            // bound on the flipper itself.
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();
                            for (int i = 0;i < 2;i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(imagePath).centerCrop().error(ResourceIds.getDrawableId("mimo_icon_default")).placeholder(ResourceIds.getDrawableId("mimo_icon_default")).into(imageView);
                                // MATCH_PARENT in both directions makes each item fill the
                                // flipper.
                                flipper.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping needs API 21 (LOLLIPOP). The radius is 2.18 dp
                            // converted to pixels, and older devices show the flipper unclipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new ClipOutlineProvider(DensityUtils.dpToPx(getContext(),2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Each item shows for 3000 ms, so one full cycle over the two items
                            // takes 6000 ms.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            // The tracker is started only on the TEMPLATE_2 path.
                            updateDownloadTracker();
                        } else {
                            // Other templates use the single imageView, which must exist in their
                            // layout, and give it the item-click listener.
                            Glide.with(getContext()).load(imagePath).into(imageView);
                            imageView.setOnClickListener(getBannerViewClickListener());
                        }
                        notifyCreateViewSuccess();
                    }
                });
            }
        });
    }

    public final void updateDownloadTracker() {
        // Does nothing when the layout has no download view.
        if (downloadView != null) {
            // A running tracker is stopped before it is attached again, so repeated calls reuse
            // one tracker.
            if (downloadTracker != null && downloadTracker.isRunning()) {
                downloadTracker.stop();
            }
            if (downloadTracker == null) {
                downloadTracker = new DownloadTrackerImpl(false);
            }
            downloadTracker.attach(downloadView);
            downloadTracker.start();
        }
    }

    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on both the template type and isUseAppElements. adInfo and
        // templateType must be set first, because bindViews reads both.
        contentRoot = (ViewGroup)ViewBinder.inflate(context, this.templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imagePath = adInfo.getImgLocalPath();
        // A null or empty path reports failure and skips image loading.
        if (TextUtils.isEmpty(imagePath)) {
            notifyCreateViewFailed();
        } else {
            setImage(imagePath);
        }
    }

    public final void bindClick(View view, OnClickListener listener) {
        // The null check lets bindViews pass views that the template's layout may not contain.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void startWebPage(String url) {
        try {
            // Skips an empty URL or an activity that ActivityChecks reports as invalid. Feedback
            // is registered under the ad id before the launch.
            if (!TextUtils.isEmpty(url) && !ActivityChecks.isInvalid(activity)) {
                FeedbackReporter.register(this.adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the page in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", this.adInfo.getId());
                intent.putExtra("load_url", url);
                intent.putExtra("config", "mimosdk_adfeedback");
                activity.startActivity(intent);
                BannerLog.info("BannerAdView", "startWebActivity");
            }
        } catch (Exception exception) {
            BannerLog.error("BannerAdView", "showWebActivity", exception);
        }
    }


    public void destroy() {
        BannerLog.debug("BannerAdView", "destroy");
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        // Nulling the tracker makes a later updateDownloadTracker build a new one.
        if (downloadTracker != null) {
            downloadTracker.stop();
            downloadTracker = null;
        }
    }

    public final void bindViews() {
        // Every view is looked up whatever the template. Views missing from the layout come back
        // null and are skipped by bindClick and by the null checks below.
        summaryView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_summary"), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_flipper"), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_download_tv"), ClickAreaType.TYPE_BUTTON);
        imageView = (ImageView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_image"), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_root"), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_ad_mark"), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView)ViewBinder.findView(contentRoot, ResourceIds.getViewId("mimo_banner_view_close"));
        nextView = (ImageView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_ad_next"), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_template_five_elements"), ClickAreaType.TYPE_OTHER);

        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(nextView, getBannerViewClickListener());
        // Close has its own listener and calls onClose without touch data.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
        // Texts are set during bindAd, before the image loads, so they are already in place when
        // success is reported.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        if (fiveElementsView != null) {
            // Text color and shadow come from the template type. The app name, developer, version,
            // privacy and permission values come from the ad.
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.setAppInfo(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // The privacy and permission links both go to startWebPage, which ignores empty URLs.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
                @Override
                public void onPrivacyClick(View view, String url) {
                    startWebPage(url);
                }

                @Override
                public void onPermissionClick(View view, String url) {
                    startWebPage(url);
                }
            });
        }
    }

    public void notifyCreateViewFailed() {
        // The failure path only logs and notifies. Visibility is left unchanged.
        BannerLog.error("BannerAdView", "notifyCreateViewFailed");
        if (viewListener != null) {
            viewListener.onViewCreateFailed();
        }
    }

    public void notifyCreateViewSuccess() {
        BannerLog.debug("BannerAdView", "notifyCreateViewSuccess");
        // The view becomes VISIBLE only on the success path.
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onViewCreated(this);
        }
    }

    /**
     * Each call returns a new listener, and each one forwards the clicked view and the touchInfo
     * current at click time.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onItemClick(v, touchInfo);
                }
            }
        };
    }

    // Records the touch coordinates that are reported together with clicks.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fresh TouchInfo on DOWN keeps the UP values of an earlier gesture out of this one.
        // Example: DOWN at (5.9, 8.1) and UP at (6.2, 9.0) in a 360x60 view give down (5,8), up
        // (6,9), size 360x60.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchInfo = new TouchInfo();
            touchInfo.downX = (int) event.getX();
            touchInfo.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) event.getX();
            touchInfo.upY = (int) event.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
        }
        // Always passes the event on, so child click listeners still fire.
        return super.dispatchTouchEvent(event);
    }

    public void setViewListener(TemplateBannerViewListener viewListener) {
        // May be null. Every callback site checks before calling.
        this.viewListener = viewListener;
    }

    public TextView getDownLoadView() {
        // Null before bindAd, or when the template's layout has no download view.
        return downloadView;
    }

    /**
     * Gets creation success or failure, item clicks with touch data, and close requests.
     */
    public interface TemplateBannerViewListener {
        public void onViewCreated(TemplateBannerAdView bannerAdView);
        public void onViewCreateFailed();
        public void onItemClick(View view, TouchInfo touchInfo);
        public void onClose();
    }
}
