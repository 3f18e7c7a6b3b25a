/*
 * Static Android helpers for resources, intents, the clipboard, runtime permissions, MIME types
 * and text underlining, mostly working from the application context. The permission flow is
 * stateful: checkPermissions stores its callbacks under a fresh request code and starts a request.
 * The host activity must then forward its permission result to onRequestPermissionsResult, which
 * runs the matching callback and drops both stored entries.
 */
package com.evsario.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.widget.TextView;

import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class AndroidUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Both maps are keyed by request code. An entry lives from checkPermissions until
     * onRequestPermissionsResult sees that code.
     */
    private static final SparseArray<Runnable> grantedCallbacks = new SparseArray<>();
    private static final SparseArray<Runnable> deniedCallbacks = new SparseArray<>();

    public static int getColor(int colorId) {
        // Resolves through the application context, so the result follows application-level
        // resources rather than an activity theme.
        return ContextCompat.getColor(GmjApplication.getContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(GmjApplication.getContext(), drawableId);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // True when at least one activity can handle the intent.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Does nothing at all when no activity resolves, so the caller gets no error. Below KitKat the
     * intent is wrapped in a chooser.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (isIntentResolvable(context, intent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                context.startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.radio_complete_action_using)));
            }
        }
    }

    public static boolean copyToClipboard(CharSequence label, CharSequence text) {
        Object systemService = GmjApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false only when the system service is missing; otherwise the text is set through
        // the API that matches the platform level.
        if (systemService != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText(label, text));
            } else {
                ((android.text.ClipboardManager) systemService).setText(text);
            }
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return GmjApplication.getContext();
    }

    public static boolean isPermissionDenied(String permission) {
        // Checks against the application context, so the result does not depend on any particular
        // activity.
        return (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_DENIED);
    }

    /**
     * An empty argument list returns true. Any single denied permission makes the result false.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return a number between 0 and 254 (inclusive)
     */
    public static int nextRequestCode() {
        // The first call returns 1; the 255th returns 0 and the 256th returns 1 again, so codes
        // repeat every 255 calls.
        return requestCounter.incrementAndGet() % 255;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Only requests when at least one permission is missing; otherwise no system dialog or
        // result follows.
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Runs {@code granted} at once if all permissions are held, otherwise requests them and
     * keeps the callbacks until {@link #onRequestPermissionsResult} is called.
     */
    public static void checkPermissions(Activity activity, Runnable granted, Runnable denied, String... permissions) {
        if (hasPermissions(permissions)) {
            if (granted != null) granted.run();
        } else {
            int requestCode = nextRequestCode();
            // If a code is reused while older callbacks are still stored under it, append replaces
            // them.
            if (granted != null) grantedCallbacks.append(requestCode, granted);
            if (denied != null) deniedCallbacks.append(requestCode, denied);
            requestPermissions(activity, requestCode, permissions);
        }
    }

    /**
     * Must be called from the activity's permission result callback with the same arguments. The
     * callbacks for the code are removed whichever branch runs, so each runs at most once.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (allGranted(permissions, grantResults)) {
            Runnable grantedRunnable = grantedCallbacks.get(requestCode);
            if (grantedRunnable != null) grantedRunnable.run();
        } else {
            Runnable deniedRunnable = deniedCallbacks.get(requestCode);
            if (deniedRunnable != null) deniedRunnable.run();
        }
        grantedCallbacks.remove(requestCode);
        deniedCallbacks.remove(requestCode);
    }

    public static boolean allGranted(String[] permissions, int[] grantResults) {
        // A result array whose length differs from the permissions array is treated as not
        // granted, and so are the empty arrays of an interrupted request.
        if (grantResults.length > 0 && permissions.length == grantResults.length) {
            // everything must be granted
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Removes parameters.
     *
     * @param mimeType mime type to normalize
     * @return clean mimeType
     */
    public static String normalizeMimeType(String mimeType) {
        // For example, " Text/HTML; charset=UTF-8" becomes "text/html".
        if (mimeType == null) {
            return null;
        }
        String trim = mimeType.trim().toLowerCase(Locale.US);
        int index = trim.indexOf(';');
        if (index != -1) {
            return trim.substring(0, index);
        }
        return trim;
    }

    public static void underline(TextView view) {
        if (view != null) {
            // Adds the underline flag with OR, so other paint flags are kept. A null view is
            // ignored.
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }


}
