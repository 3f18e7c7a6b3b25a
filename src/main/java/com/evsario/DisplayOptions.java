/*
 * Defines two shared Universal Image Loader option sets. Both decode to RGB_565, follow EXIF
 * orientation, scale exactly to the target view and clear the view before loading. They differ
 * only in caching and in whether a disk-loaded image fades in.
 */
package com.evsario;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {

  /**
   * Caches in memory and on disk, and the 500 ms fade plays only for network loads, so images
   * served from either cache appear at once.
   */
  public static final DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .imageScaleType(ImageScaleType.EXACTLY)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .displayer(new FadeInBitmapDisplayer(500, true, false, false))
      .resetViewBeforeLoading(true)
      .build();
  /**
   * Same as cachedOptions except for the first two flags and the third FadeInBitmapDisplayer argument.
   */
  public static final DisplayImageOptions uncachedOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(false)
      .cacheOnDisk(false)
      .considerExifParams(true)
      .imageScaleType(ImageScaleType.EXACTLY)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .displayer(new FadeInBitmapDisplayer(500, true, true, false))
      .resetViewBeforeLoading(true)
      .build();
}
