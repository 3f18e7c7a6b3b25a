package com.google.android.exoplayer.j;

/**
 * Controls debug logging.
 */
public final class y {

  private static volatile boolean aRj;
  private static volatile String[] aRi;

  public static boolean isTagEnabled(String tag) {
    if(aRj) {
      return true;
    }
    // Read the volatile array once, so a concurrent replacement cannot change it during the loop.
    String[] tags = y.aRi;
    if (tags == null || tags.length == 0) return false;
    for (int i = 0; i < tags.length; i++) {
      if (tags[i].equals(tag)) {
        return true;
      }
    }
    return false;
  }
}
