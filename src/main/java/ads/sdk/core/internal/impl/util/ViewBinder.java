package ads.sdk.core.internal.impl.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.banner.R;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/**
 * Inflates and looks up the banner views. A clickable view carries its ClickAreaType under the tag
 * key R.id.mimo_click_area, so a click listener can tell which area was hit.
 */
public final class ViewBinder {
    /**
     * Inflates the layout into parent and returns parent.
     */
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        // Because parent is non-null, the views are attached to it, and parent is returned rather
        // than the layout's root.
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public static View inflateClickable(Context context, int layoutId, ClickAreaType type) {
        // With no parent, the root's layout params are dropped and the view stays unattached; the
        // caller must add it.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setTag(R.id.mimo_click_area, type);
        return view;
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static View findClickableView(View root, int id, ClickAreaType type) {
        View view = findView(root, id);
        // A missing id gives null, which is returned without a tag.
        if (view != null) {
            view.setTag(R.id.mimo_click_area, type);
        }
        return view;
    }

    /**
     * Shows a view once it is bound.
     */
    public static void prepareView(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
