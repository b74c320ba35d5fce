/*
 * Builds a custom toast body: a text view inside a frame whose background is a colourable drawable
 * with rounded corners. The constructor creates both before any setter can run. The setters then
 * adjust text, colour, size, padding and corner radius for Toaster to display.
 */
package org.ralmeza.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ToastView extends FrameLayout {
    /**
     * An alpha of 170 out of 255 makes the default background about two-thirds opaque white.
     */
    private final static int WHITE_COLOR = Color.argb(170, 255, 255, 255);
    private final static int ERROR_COLOR = Color.argb(170, 255, 0, 0);

    private TextView textView;
    private GradientDrawable background;

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setPadding(int pixels) {
        setPadding(pixels, pixels, pixels, pixels);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    /**
     * This is package-private; Toaster calls it for each message shown through a custom view.
     */
    void setText(String message) {
        if (message != null) {
            textView.setText(message);
        } else {
            textView.setText("");
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    protected ToastView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView);
        background = new GradientDrawable();
        background.setColor(WHITE_COLOR);
        setBackground(background);
    }

}
