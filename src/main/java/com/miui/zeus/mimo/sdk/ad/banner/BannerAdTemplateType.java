package com.miui.zeus.mimo.sdk.ad.banner;

import app.banner.R;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * The banner templates: template 1 shows one image, template 2 a flipper. Each has a layout with
 * and one without the app elements block, and that block's text colour and shadow.
 */
public enum BannerAdTemplateType {
    /**
     * Only template 2 draws a shadow behind the elements text. Both colours are ARGB with full
     * alpha.
     */
    TEMPLATE_1("1", R.layout.mimo_banner_view_layout_bata, R.layout.mimo_banner_template_1_elements, 0xFF333333, false),
    TEMPLATE_2("2", R.layout.mimo_banner_view_layout, R.layout.mimo_banner_template_2_elements, 0xFF1E6FD9, true);

    private final String value;
    private final int layoutId;
    private final int appElementsLayoutId;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(String value, int layoutId, int appElementsLayoutId, int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.value = value;
        this.layoutId = layoutId;
        this.appElementsLayoutId = appElementsLayoutId;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    /**
     * The template whose value is the ad's template type, or null when none is.
     */
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            // The enum value is compared to the ad's string, so a null template type matches
            // nothing and gives null. adInfo itself must not be null.
            if (type.value.equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    /**
     * With useAppElements the returned layout includes the elements block; without it, the plain
     * layout.
     */
    public int getLayoutId(boolean useAppElements) {
        return useAppElements ? appElementsLayoutId : layoutId;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
