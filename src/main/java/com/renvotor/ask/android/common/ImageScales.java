/*
 * Two shared constants that both hold ImageView.ScaleType.CENTER_CROP, so either name gives the
 * same crop-to-fill scaling.
 */
package com.renvotor.ask.android.common;

import android.widget.ImageView;

public class ImageScales {
    public static final ImageView.ScaleType centerCrop = ImageView.ScaleType.CENTER_CROP;
    public static final ImageView.ScaleType centerCropAlias = android.widget.ImageView.ScaleType.CENTER_CROP;
}
