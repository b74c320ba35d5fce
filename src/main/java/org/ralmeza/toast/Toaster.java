/*
 * Shows messages as toasts from static state shared across the app. That state is a context set by
 * init, an optional custom view, a cached toast and a screen position. init must run first,
 * because resource lookup, offset computation and toast creation all use the context. The first
 * message builds the toast and later ones reuse it, changing its duration and text. Every call
 * then recomputes gravity and offsets from the current position before showing.
 */
package org.ralmeza.toast;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {

    public enum Position {
        CENTER,
        CENTER_BOTTOM,
        CENTER_TOP,
        CENTER_LEFT,
        CENTER_RIGHT,
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    }

    private static Context context;
    private static ToastView customView;
    /**
     * The toast is cached across calls and rebuilt only after setCustomView clears it.
     */
    private static Toast toast;

    private static Position position = Position.CENTER_BOTTOM;
    private static int verticalOffset;
    private static int horizontalOffset;

    public static void init(Context context) {
        Toaster.context = context;
        computeOffsets();
    }

    /**
     * Offsets are a twelfth of the screen size. On a 1080 by 1920 display that is 90 pixels
     * horizontally and 160 vertically.
     */
    private static void computeOffsets() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        setOffsets(displayMetrics.widthPixels / 12, displayMetrics.heightPixels / 12);
    }

    private static void setOffsets(int horizontalOffset, int verticalOffset) {
        Toaster.horizontalOffset = horizontalOffset;
        Toaster.verticalOffset = verticalOffset;
    }

    public static void setPosition(Position position) {
        Toaster.position = position;
    }

    /**
     * The toast is built once around the custom view, so a new view drops the cached toast.
     */
    public static void setCustomView(ToastView customView) {
        Toaster.customView = customView;
        toast = null;
    }

    public static void showResource(int resId) {
        showResourceWithDuration(resId, Toast.LENGTH_SHORT);
    }

    public static void showResourceWithDuration(int resId, int duration) {
        String message;
        try {
            // If the id cannot be resolved, the number itself is shown as the message instead of
            // the exception propagating.
            message = context.getResources().getString(resId);
        } catch (Exception e) {
            message = String.valueOf(resId);
        }
        showMessage(message, duration);
    }

    public static void showMessage(String message, int duration) {
        int gravity;
        int offsetX = 0;
        int offsetY = 0;

        // Reuse keeps a single toast for every message. With a custom view the text goes to that
        // view, otherwise to the toast itself.
        if (toast == null) {
            toast = createToast(message, duration);
        } else {
            toast.setDuration(duration);
            if (customView == null) {
                toast.setText(message);
            } else {
                customView.setText(message);
            }
        }

        // Centred axes get no offset, and each edge axis gets its matching offset. For example,
        // CENTER_BOTTOM sits a twelfth of the screen height above the bottom edge.
        switch (position) {
            case CENTER:
                gravity = Gravity.CENTER;
                break;
            case CENTER_BOTTOM:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                offsetY = verticalOffset;
                break;
            case CENTER_TOP:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                offsetY = verticalOffset;
                break;
            case CENTER_LEFT:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                offsetX = horizontalOffset;
                break;
            case CENTER_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                offsetX = horizontalOffset;
                break;
            case LEFT_TOP:
                gravity = Gravity.LEFT | Gravity.TOP;
                offsetX = horizontalOffset;
                offsetY = verticalOffset;
                break;
            case LEFT_BOTTOM:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                offsetX = horizontalOffset;
                offsetY = verticalOffset;
                break;
            case RIGHT_TOP:
                gravity = Gravity.RIGHT | Gravity.TOP;
                offsetX = horizontalOffset;
                offsetY = verticalOffset;
                break;
            case RIGHT_BOTTOM:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                offsetX = horizontalOffset;
                offsetY = verticalOffset;
                break;
            default:
                gravity = Gravity.NO_GRAVITY;
                break;
        }

        toast.setGravity(gravity, offsetX, offsetY);
        toast.show();
    }

    /**
     * Builds a blank toast around the custom view when one is set, otherwise the platform's
     * standard text toast.
     */
    private static Toast createToast(String message, int duration) {
        Toast result;
        if (customView != null) {
            result = new Toast(context);
            customView.setText(message);
            result.setDuration(duration);
            result.setView(customView);
        } else {
            result = Toast.makeText(context, message, duration);
        }
        return result;
    }

}
