package ads.sdk.core.internal.impl.util;

import app.banner.R;

public final class TemplateTypeResolver {
    /**
     * bannerB has the single-image layout, bannerC and bannerD their own layouts, and every other
     * template the flipper layout.
     */
    public static int resolveLayoutId(String templateType) {
        // equals is called on the literal, so a null template type falls through to the flipper
        // layout.
        if ("bannerB".equals(templateType)) {
            return R.layout.mimo_banner_view_layout_bata;
        } else if ("bannerC".equals(templateType)) {
            return R.layout.mimo_banner_c;
        } else if ("bannerD".equals(templateType)) {
            return R.layout.mimo_banner_d;
        }
        return R.layout.mimo_banner_view_layout;
    }
}
