package ads.sdk.core.internal.impl.util;

import app.banner.R;

/**
 * Resolves the library's own resources by name through its generated R. An unknown name gives 0,
 * as Resources.getIdentifier does.
 */
public final class ResourceIds {
    public static int getLayoutId(String name) {
        return getId(R.layout.class, name);
    }

    public static int getViewId(String name) {
        return getId(R.id.class, name);
    }

    public static int getDrawableId(String name) {
        return getId(R.drawable.class, name);
    }

    public static int getAnimId(String name) {
        return getId(R.anim.class, name);
    }

    /**
     * A misspelt name fails silently as 0, so callers must check for it. For example,
     * loadAnimation with id 0 throws Resources.NotFoundException.
     */
    private static int getId(Class<?> type, String name) {
        try {
            // getInt(null) works because R's fields are static.
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
