/*
 * Builds its five TextViews in the constructor in a fixed order (name, developer, version,
 * privacy, permission), so a child's index tells which one it is, and the tests read them by index
 * 0 to 4. setAppInfo stores the two urls and fills the texts; the link click handlers read the
 * urls only when tapped, so a later setAppInfo changes where a link goes. Until a listener is set,
 * a tap on a link does nothing.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app elements block of a template: app name, developer and version, then the privacy and
 * permission links, which call back the listener with their urls.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {
    private TextView nameView;
    private TextView developerView;
    private TextView versionView;
    private TextView privacyView;
    private TextView permissionView;
    private String privacyUrl;
    private String permissionUrl;
    private OnItemClickListener listener;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = addText(context);
        developerView = addText(context);
        versionView = addText(context);
        privacyView = addText(context);
        permissionView = addText(context);
        privacyView.setText("Privacy");
        permissionView.setText("Permissions");
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPermissionClick(v, permissionUrl);
                }
            }
        });
    }

    /**
     * Appends the new view after the earlier ones, in call order, with 16 px of right padding as
     * the gap before the next text.
     */
    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        textView.setPadding(0, 0, 16, 0);
        addView(textView);
        return textView;
    }

    /**
     * Colours every child, links included; the cast relies on addText being the only way children
     * are added.
     */
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Fills the block. The links show only with showLinks; hasShadowLayer gives every text a
     * shadow.
     */
    public void setAppInfo(String appName, String developer, String version, String privacyUrl, String permissionUrl, boolean showLinks, boolean hasShadowLayer) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        nameView.setText(appName);
        developerView.setText(developer);
        versionView.setText(version);
        // GONE rather than INVISIBLE, so the hidden links take no space.
        privacyView.setVisibility(showLinks ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks ? VISIBLE : GONE);
        // A radius of 0 turns the shadow off, so a call with false undoes an earlier call with
        // true.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setShadowLayer(hasShadowLayer ? 2f : 0f, 1f, 1f, 0x66000000);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called back with the url of the tapped link.
     */
    public interface OnItemClickListener {
        void onPrivacyClick(View view, String url);

        void onPermissionClick(View view, String url);
    }
}
