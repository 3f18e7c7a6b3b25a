/*
 * Reports whether verbose logging is on for a tag: every tag when enableAllTags is set, otherwise
 * only exact matches in enabledTags.
 */
package com.google.android.exoplayer.util;

/**
 * Controls debug logging.
 */
public final class VerboseLogUtil {

  private static volatile boolean enableAllTags;
  private static volatile String[] enabledTags;

  public static boolean isTagEnabled(String tag) {
    if(enableAllTags) {
      return true;
    }
    // Reading the volatile array once keeps the loop on a single array.
    String[] tags = VerboseLogUtil.enabledTags;
    if (tags == null || tags.length == 0) return false;
    for (int i = 0; i < tags.length; i++) {
      if (tags[i].equals(tag)) {
        return true;
      }
    }
    return false;
  }
}
