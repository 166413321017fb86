/*
 * A plain holder of one ad's fields, which callers and tests assign directly and the banner views
 * read through the getters; nothing here checks a value, so any field may be null or empty.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.text.SpannableString;

/**
 * An ad as the banner views read it. The caller fills the fields.
 */
public class BaseAdInfo {
    public String id;
    public String templateType;
    public String imgLocalPath;
    public String adMark;
    public String summary;
    public String bannerText;
    /**
     * Test ads set this flag together with the five app fields to get the app elements block.
     */
    public boolean useAppElements;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;

    public String getId() {
        return id;
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * The tests expect a banner to report failure at once for both a null and an empty path.
     */
    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public String getAdMark() {
        return adMark;
    }

    /**
     * A new SpannableString on each call, so spans one caller adds never reach another.
     */
    public SpannableString getAdMarkSpannable() {
        return new SpannableString(adMark);
    }

    public String getSummary() {
        return summary;
    }

    public String getBannerText() {
        return bannerText;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The url of the app's privacy policy.
     */
    public String getAppPrivacy() {
        return appPrivacy;
    }

    /**
     * The url of the app's permission list.
     */
    public String getAppPermission() {
        return appPermission;
    }
}
