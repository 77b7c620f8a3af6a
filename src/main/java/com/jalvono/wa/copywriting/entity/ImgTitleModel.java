/*
 * Immutable pair: both fields are final and are set only in the constructor.
 */
package com.jalvono.wa.copywriting.entity;

/**
 * A tile: drawable resource id and title.
 */
public class ImgTitleModel {
    private final int icon;
    private final String title;

    public ImgTitleModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
