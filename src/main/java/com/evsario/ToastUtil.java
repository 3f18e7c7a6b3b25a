/*
 * Shows short toasts from any thread by sending off-main callers to the main looper. It also
 * gathers small app helpers: screen width in pixels, a name/version user-agent string and number
 * parsing that falls back to a default.
 */
package com.evsario;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsario.gmj.GmjApplication;

public final class ToastUtil {

  /**
   * Bound to the main looper once, so anything posted here runs on the UI thread no matter which
   * thread posted it.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void showToast(int resId) {
    showToast(GmjApplication.getContext().getString(resId));
  }

  public static void showToast(final String message) {
    // A worker thread's call is posted to the main thread, where the re-entered showToast passes
    // this check and shows the toast.
    if (!isMainThread()) {
      runOnUiThread(() -> retryShowToast(message));
      return;
    }

    Toast.makeText(GmjApplication.getContext(), message, Toast.LENGTH_SHORT).show();
  }

  private static void retryShowToast(String message) {
    showToast(message);
  }

  private static boolean isMainThread() {
    return Thread.currentThread().equals(
        Looper.getMainLooper().getThread());
  }

  private static void runOnUiThread(Runnable runnable) {
    if (isMainThread()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

  public static int getWidth() {
    return GmjApplication.getContext().getResources().getDisplayMetrics().widthPixels;
  }

  public static String getUserAgent() {
    return GmjApplication.getAppName() + "/" + GmjApplication.getVersionName();
  }

  // use instead of Long.parseLong
  public static long parseLongOrDefault(String value, long def) {
    // Any exception, such as one for null or "12a", yields def, so parseLongOrDefault("12a", 5)
    // returns 5.
    try {
      return Long.parseLong(value);
    } catch (Exception e) {
      // Fall back to the default value.
    }
    return def;
  }

  // use instead of Integer.parseInt
  public static int parseIntOrDefault(String value, int def) {
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      // Fall back to the default value.
    }
    return def;
  }
}
