/*
 * Builds a banner ad view from a BaseAdInfo. setAdInfo resolves a layout id from the ad's template
 * type, inflates that layout into this frame, and wires child views and click listeners in
 * bindViews. It then decodes the local image file on a background executor and fills the views on
 * the main thread. The layout checked by isLayoutBata shows one image. Other layouts fill a
 * ViewFlipper with two copies of the image and add extras for the C, D and bannerE cases.
 * dispatchTouchEvent records each gesture so that item clicks report the clicked view together
 * with its touch coordinates.
 */
package app.banner.view;

import ads.sdk.core.internal.impl.model.TouchInfo;
import ads.sdk.core.internal.impl.util.BackgroundExecutor;
import ads.sdk.core.internal.impl.util.MainHandler;
import ads.sdk.core.internal.impl.util.BannerLog;
import ads.sdk.core.internal.impl.util.ResourceIds;
import ads.sdk.core.internal.impl.util.MainThreadRunner;
import ads.sdk.core.internal.impl.util.TemplateTypeResolver;
import ads.sdk.core.internal.impl.util.ViewBinder;
import ads.sdk.core.internal.impl.util.image.BitmapOptionsProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class BannerAdView extends FrameLayout {
    /**
     * Replaced on every ACTION_DOWN. The click listeners read this field when the click happens,
     * not when they were bound, so they always hand over the object of the current gesture.
     */
    public TouchInfo touchInfo = new TouchInfo();
    public Context context;
    public BannerViewListener viewListener;
    public BaseAdInfo adInfo;
    /**
     * Stays 0 until setAdInfo resolves it. The isLayout checks compare this value against resource
     * ids looked up by name.
     */
    public int layoutId = 0;

    public ViewGroup getBannerRoot(){
        return  bannerRoot;
    }
    /**
     * Assigned in bindViews, so getBannerRoot returns null before setAdInfo has run.
     */
    public ViewGroup bannerRoot;
    /**
     * The inflated layout that every lookup in bindViews searches under.
     */
    public ViewGroup contentRoot;
    public ImageView imageView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public TextView adMarkView;
    public TextView summaryView;
    public ImageView borderView;
    public ImageView nextView;
    public ImageView closeView;

    public BannerAdView(Context context) {
        this(context, null);
    }


    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    // Decodes the image off the main thread, then binds it on the main thread.
    private void setImage(final String imagePath) {
        BackgroundExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                // One bitmap is decoded with the shared provider options, and the same instance is
                // given to both flipper items.
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapOptionsProvider.getOptions());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Chooses the layout path. Non-Bata layouts get the flipper plus text and
                        // per-layout extras. The Bata layout only sets its single image and the ad
                        // mark.
                        if (!isLayoutBata()) {
                            BannerLog.debug("BannerAdView", "isBannerA");
                            // Clearing first keeps the flipper at exactly two items if the image
                            // is bound again.
                            flipper.removeAllViews();
                            for (int i = 0;i < 2;i++) {
                                ImageView imageView = (ImageView)ViewBinder.inflateClickable(context, ResourceIds.getLayoutId("mimo_banner_template_item_image"), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }
                            // Each item shows for 3000 ms, so one full cycle through the two
                            // copies takes 6000 ms.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls acts only for its own case. updateTypeC
                            // and styleDownloadButton test the layout id, while animateHideBorder
                            // tests the template type string.
                            updateTypeC();
                            styleDownloadButton();
                            animateHideBorder();
                        } else {
                            BannerLog.debug("BannerAdView", "BannerB");
                            imageView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Success is reported for both paths, only after the views are filled and
                        // on the main thread.
                        notifyCreateViewSuccess();
                    }
                });
            }
        });
    }

    /**
     * Only layout C gets its download button text and click bound here.
     */
    public final void updateTypeC() {
        if (isLayoutC()) {
            bindDownloadButton();
        }
    }


    /**
     * The button is looked up as a TYPE_BUTTON click area and given the ad's banner text and the
     * shared item-click listener. A layout without the view is skipped.
     */
    public final void bindDownloadButton() {
        TextView downLoadTv = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_download_tv"), ClickAreaType.TYPE_BUTTON);
        if (downLoadTv != null) {
            downLoadTv.setText(adInfo.getBannerText());
            downLoadTv.setOnClickListener(getBannerViewClickListener());
            ViewBinder.prepareView(downLoadTv);
        }
    }

    /**
     * The null check lets bindViews pass views that the chosen layout may not contain.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }


    public final boolean isLayoutBata() {
        // Looks up the resource id by name on each call and compares it with the resolved
        // layoutId.
        return layoutId == ResourceIds.getLayoutId("mimo_banner_view_layout_bata");
    }


    public final boolean isLayoutC() {
        return layoutId == ResourceIds.getLayoutId("mimo_banner_c");
    }

    public final boolean isLayoutD() {
        return layoutId == ResourceIds.getLayoutId("mimo_banner_d");
    }

    /**
     * Layout D binds the button now and restyles it 1000 ms later.
     */
    public final void styleDownloadButton() {
        // The delayed runnable uses downloadView, which bindViews assigns only on the non-Bata
        // path. This method is called only from that path.
        if (isLayoutD()) {
            bindDownloadButton();
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadView.setTextColor(Color.WHITE);
                    downloadView.setBackgroundResource(ResourceIds.getDrawableId("mimo_banner_download_solid_bg"));
                }
            }, 1000L);
        }
    }

    public final boolean isTemplateE() {
        // Case-sensitive match on the template type string. getTemplateType must return non-null
        // here, or equals throws.
        return this.adInfo.getTemplateType().equals("bannerE");
    }

    public final void animateHideBorder() {
        // For bannerE, the border is hidden and the scale animation runs on the download button.
        // destroy clears that animation.
        if (isTemplateE()) {
            this.borderView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this.getContext(), ResourceIds.getAnimId("mimo_scale"));
            this.downloadView.startAnimation(anim);
        }
    }

    public void destroy() {
        BannerLog.debug("BannerAdView", "destroy");
        // Both checks are null-safe, so destroy can run before setAdInfo or on a layout without
        // these views.
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
    }

    public final void bindViews() {
        View clickView;
        // Views for the path not taken stay null. On the non-Bata path, imageView is never
        // assigned.
        if (!isLayoutBata()) {
            summaryView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_summary"), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper)ViewBinder.findView(contentRoot, ResourceIds.getViewId("mimo_banner_view_flipper"));
            downloadView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_download_tv"), ClickAreaType.TYPE_BUTTON);
            borderView = (ImageView)ViewBinder.findView(contentRoot, ResourceIds.getViewId("mimo_banner_border"));
            // Glide loads the border drawable by resource id into borderView.
            Glide.with(context).load(ResourceIds.getDrawableId("mimo_banner_border")).into(borderView);
            bindClick(summaryView, getBannerViewClickListener());
            // clickView holds the main clickable view for each layout, so the single bindClick
            // after the branch covers both cases.
            clickView = downloadView;
        } else {
            imageView = (ImageView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_image"), ClickAreaType.TYPE_PICTURE);
            clickView = imageView;
        }

        bindClick(clickView, getBannerViewClickListener());
        // These views are looked up on both paths, after the branch.
        bannerRoot = (ViewGroup)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_root"), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_view_ad_mark"), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView)ViewBinder.findView(contentRoot, ResourceIds.getViewId("mimo_banner_view_close"));
        nextView = (ImageView)ViewBinder.findClickableView(contentRoot, ResourceIds.getViewId("mimo_banner_ad_next"), ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(nextView, getBannerViewClickListener());
        // Close has its own listener and calls onClose without touch data, unlike the item-click
        // listener.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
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
        // Coordinates are relative to this view and truncated to int. Example: DOWN at (10.7,
        // 20.2) and UP at (12.4, 21.9) in a 320x50 view give down (10,20), up (12,21), size
        // 320x50.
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
        // Always passes the event on, so children still receive it and their click listeners still
        // fire.
        return super.dispatchTouchEvent(event);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // layoutId must be set before inflating and before bindViews, because both use the
        // isLayout checks.
        this.layoutId = TemplateTypeResolver.resolveLayoutId(adInfo.getTemplateType());
        contentRoot = (ViewGroup)ViewBinder.inflate(context, layoutId, this);
        bindViews();
        String imagePath = adInfo.getImgLocalPath();
        // A null or empty path reports failure and starts no image load.
        if (TextUtils.isEmpty(imagePath)) {
            notifyCreateViewFailed();
        } else {
            setImage(imagePath);
        }
    }


    public void setViewListener(BannerViewListener viewListener) {
        // May be null. Every callback site checks before calling.
        this.viewListener = viewListener;
    }

    /**
     * Gets creation success or failure, item clicks with touch data, and close requests.
     */
    public interface BannerViewListener {
        public void onViewCreated(BannerAdView bannerAdView);
        public void onViewCreateFailed();
        public void onItemClick(View view, TouchInfo touchInfo);
        public void onClose();
    }
}
