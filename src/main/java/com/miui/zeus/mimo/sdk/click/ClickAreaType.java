package com.miui.zeus.mimo.sdk.click;

/**
 * The area of a banner that a click came from.
 */
public enum ClickAreaType {
    /**
     * A view carries this under the tag R.id.mimo_click_area, which ViewBinder sets.
     */
    TYPE_PICTURE,
    TYPE_BUTTON,
    TYPE_SUMMARY,
    TYPE_OTHER,
    TYPE_ADMARK,
    TYPE_FORWARD
}
