/*
 * Static helpers whose only shared state is ENABLE_LOG, which gates logD. The dialog helpers build
 * and show an AlertDialog at once and run the caller's Runnables from its buttons or cancel.
 * showLoading reuses the ProgressDialog it is given, so a caller that keeps the returned dialog
 * and passes it back keeps one dialog rather than stacking new ones. The rest convert units by the
 * context's display metrics, read connectivity and screen size, and format grouped money strings.
 */
package com.cyladex.irfan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: logging, alerts, the loading dialog, toasts and unit conversions.
 */
public class AppUtility {
    /** Debug logging switch; the splash sets it from R.bool.enable_log. */
    public static boolean ENABLE_LOG = false;

    /**
     * Nothing is logged unless ENABLE_LOG is true; String.valueOf logs a null message as the text
     * "null".
     */
    public static void logD(String tag, String message) {
        if (ENABLE_LOG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Passes null Runnables, so OK and cancel only close the alert.
     */
    public static AlertDialog showAlertOneNeutral(Activity activity, String message) {
        return showAlertOneNeutral(activity, message, null, null);
    }

    /**
     * One "OK" button: onNeutral runs when it is pressed, onCancel when the alert is cancelled
     * (back key); either may be null. Returns the dialog shown.
     */
    public static AlertDialog showAlertOneNeutral(Activity activity, String message, final Runnable onNeutral,
                                                  final Runnable onCancel) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNeutral != null) onNeutral.run();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancel != null) onCancel.run();
                    }
                })
                .show();
    }

    /**
     * Unlike showAlertOneNeutral, this returns nothing and sets no cancel listener, so closing the
     * alert with back runs neither Runnable.
     */
    public static void showAlertYesNo(Activity activity, String message, String yes, String no,
                                      final Runnable onYes, final Runnable onNo) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onYes != null) onYes.run();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNo != null) onNo.run();
                    }
                })
                .show();
    }

    public static ProgressDialog showLoading(ProgressDialog loading, Activity activity) {
        return showLoading(loading, activity, "Loading...");
    }

    /** Shows the given dialog, or a new one when it is null, and returns the dialog shown. */
    public static ProgressDialog showLoading(ProgressDialog loading, Activity activity, String message) {
        // Only a dialog made here is set non-cancelable; a dialog passed in keeps its own setting.
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        // The message is set even when the dialog is already showing, so a second call changes the
        // visible text.
        loading.setMessage(message);
        if (!loading.isShowing()) {
            loading.show();
        }
        return loading;
    }

    public static void doToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 1 dp at density 1.75
        // gives 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Unlike dpToPx, the float is returned unrounded and the user's font scale is applied: 14 sp
     * at density 2 and font scale 1.1 gives 30.8.
     */
    public static float spToPixel(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getSize fills the point in place with the display size in pixels, x the width and y the
        // height.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, and so does a network that
        // exists but is not connected.
        return info != null && info.isConnected();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setAlpha(float alpha, ImageView view) {
        view.setAlpha(alpha);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Groups the digits of value by three with the separator, between prefix and suffix:
     * ("Rp. ", 1500000, '.', "") gives "Rp. 1.500.000".
     */
    public static String formatMoney(String prefix, long value, char separator, String suffix) {
        String digits = Long.toString(Math.abs(value));
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A separator goes before each digit whose remaining count, itself included, is a
            // multiple of three: for the 7 digits of 1500000 that is before indexes 1 and 4,
            // giving 1.500.000, and 999 gets none.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append(separator);
            }
            grouped.append(digits.charAt(i));
        }
        // The sign goes after the prefix: -1500 with prefix "Rp. " gives "Rp. -1.500".
        return prefix + (value < 0 ? "-" : "") + grouped + suffix;
    }
}
