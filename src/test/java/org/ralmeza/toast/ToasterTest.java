/*
 * Tests Toaster's static settings, custom view and position, against the toasts that ShadowToast
 * records. Each test instance builds a fresh MainActivity as its context, so Toaster is set up as
 * the app does it. @After restores the defaults because the settings are static and would
 * otherwise leak into later tests. Offsets are expected as a twelfth of the screen width or height
 * on the anchored sides only.
 */
package org.ralmeza.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.anttextcreator.MainActivity;
import org.ralmeza.anttextcreator.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    // Toaster as MainActivity initialises it.
    private final Context context = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Expected offsets are the screen size divided by 12 with integer division; for example, a
     * height of 800 pixels gives 66.
     */
    private final DisplayMetrics display = context.getResources().getDisplayMetrics();

    @After
    public void reset() {
        // Back to defaults: no custom view, bottom centre.
        Toaster.setCustomView(null);
        Toaster.setPosition(Toaster.Position.CENTER_BOTTOM);
    }

    private static void assertPlaced(int gravity, int x, int y) {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(gravity, toast.getGravity());
        assertEquals(x, toast.getXOffset());
        assertEquals(y, toast.getYOffset());
    }

    @Test
    public void appToastIsATextToastAtTheBottomCentre() {
        Toaster.showResource(R.string.toast_nothing_share);
        // The default position anchors only to the bottom, so only the vertical offset is
        // non-zero.
        assertPlaced(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, display.heightPixels / 12);
    }

    @Test
    public void customViewShowsEachMessageOnOneToast() {
        ToastView view = new ToastView(context);
        Toaster.setCustomView(view);
        Toaster.showMessage("one", Toast.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        assertSame(view, toast.getView());
        TextView text = (TextView) view.getChildAt(0);
        assertEquals("one", text.getText().toString());
        Toaster.showMessage("two", Toast.LENGTH_LONG);
        // The same Toast object is reused for the second message, with only its text and duration
        // changed.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("two", text.getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void positionSetsGravityAndOnlyTheAnchoredOffsets() {
        Toaster.setPosition(Toaster.Position.LEFT_TOP);
        Toaster.showMessage("a", Toast.LENGTH_SHORT);
        // Each anchored edge gets its twelfth-of-screen offset, and a centred axis keeps 0.
        assertPlaced(Gravity.LEFT | Gravity.TOP, display.widthPixels / 12, display.heightPixels / 12);
        Toaster.setPosition(Toaster.Position.CENTER_RIGHT);
        Toaster.showMessage("a", Toast.LENGTH_SHORT);
        assertPlaced(Gravity.RIGHT | Gravity.CENTER_VERTICAL, display.widthPixels / 12, 0);
        Toaster.setPosition(Toaster.Position.CENTER);
        Toaster.showMessage("a", Toast.LENGTH_SHORT);
        assertPlaced(Gravity.CENTER, 0, 0);
    }

    @Test
    public void missingResourceShowsItsIdNumber() {
        // An id with no string resource does not throw; the toast shows the id as a decimal
        // number.
        Toaster.showResource(0x7f0affff);
        assertEquals(String.valueOf(0x7f0affff), ShadowToast.getTextOfLatestToast());
    }
}
