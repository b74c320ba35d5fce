/*
 * Drives MainActivity under Robolectric through launch, typing, incoming intents, menu items and
 * recreation. It checks both text fields, started intents, the clipboard and toasts. Each test
 * starts the activity through launch, which keeps the controller so later steps can deliver new
 * intents to, or recreate, the same activity. Small helpers read and write the fields by id, and
 * share builds the plain-text SEND intent used both at launch and as a new intent. Changes to the
 * shadow package manager inside a test decide which branch the about and share items take.
 */
package org.ralmeza.anttextcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ANT = "\u0489a\u0489b\u0489 c\u0489";

    /**
     * Kept from the last launch so tests can call newIntent and recreate on the same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        // setup moves the activity through creation up to a resumed, visible state, so the fields
        // and menu are ready before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity launch() {
        // The same intent the home launcher sends, so no text is received at start.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static String text(MainActivity activity, int id) {
        // Returns the contents as a String so assertEquals compares against literals rather than
        // against an Editable.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the source fires the activity's conversion at once, so tests read the result
     * straight after with no extra step.
     */
    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSource)).setText(text);
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void startsWithActionBarMenuAndAssetFont() {
        MainActivity activity = launch();
        assertTrue(activity.getActionBar().isShowing());
        // Both fields must use the font loaded from the bundled asset, whose path the shadow
        // typeface reports as the family name.
        for (int id : new int[]{R.id.etSource, R.id.etResult}) {
            ShadowLegacyTypeface typeface = Shadow.extract(((EditText) activity.findViewById(id)).getTypeface());
            assertTrue(typeface.getFontDescription().getFamilyName().endsWith("SourceHanSansTW-Regular.otf"));
        }
        // RoboMenu stands in for the action bar menu so onCreateOptionsMenu can fill it and it can
        // be queried.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        for (int id : new int[]{R.id.menuAbout, R.id.menuShare, R.id.menuClear}) {
            assertNotNull(menu.findItem(id));
        }
    }

    @Test
    public void convertsWhileTyping() {
        MainActivity activity = launch();
        // Leading spaces and the trailing newline are dropped before marking.
        type(activity, "  ab c\n");
        assertEquals(ANT, text(activity, R.id.etResult));
        type(activity, "a\t\tb");
        // A run of tabs stays whole, with marks on both sides.
        assertEquals("\u0489a\u0489\t\t\u0489b\u0489", text(activity, R.id.etResult));
        type(activity, "a\uD83D\uDE00");
        // The surrogate pair is marked as one character and never split by a mark.
        assertEquals("\u0489a\u0489\uD83D\uDE00\u0489", text(activity, R.id.etResult));
        // A source that already holds the marks is turned back.
        type(activity, ANT);
        assertEquals("ab c", text(activity, R.id.etResult));
    }

    @Test
    public void receivesTextAtStartAndWhileRunning() {
        MainActivity activity = launch(share("ab c"));
        assertEquals("ab c", text(activity, R.id.etSource));
        assertEquals(ANT, text(activity, R.id.etResult));

        // With the app's own action, the "text" extra wins and EXTRA_TEXT is ignored; the activity
        // is already running, so this arrives as a new intent.
        controller.newIntent(share("ignored").setAction("org.ralmeza.anttextcreator").putExtra("text", "x"));
        assertEquals("x", text(activity, R.id.etSource));
        assertEquals("\u0489x\u0489", text(activity, R.id.etResult));

        // The same action without a "text" extra empties both fields instead of keeping the
        // earlier text.
        controller.newIntent(new Intent("org.ralmeza.anttextcreator"));
        assertEquals("", text(activity, R.id.etSource));
        assertEquals("", text(activity, R.id.etResult));
    }

    @Test
    public void aboutOpensTheSiteInAListedBrowserElseAChooser() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menuAbout);
        // With no activity able to view https links, nothing is started.
        assertNull(shadow.getNextStartedActivity());

        addBrowser(activity, "com.example.browser");
        shadow.clickMenuItem(R.id.menuAbout);
        // A browser the activity does not pick by name gets no direct launch, and the view intent
        // goes out through a chooser with no package set.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        // Adding a package the activity targets by name switches to a direct ACTION_VIEW bound to
        // that package.
        addBrowser(activity, "org.mozilla.firefox");
        shadow.clickMenuItem(R.id.menuAbout);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://ralmeza.org"), view.getData());
        assertEquals("org.mozilla.firefox", view.getPackage());
    }

    private static void addBrowser(Context context, String packageName) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        // The class part of the component is made up; only the package and the https VIEW filter
        // matter for resolution.
        ComponentName browser = new ComponentName(packageName, packageName + ".Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void sharesTheResultElseCopiesItElseSaysThereIsNothing() {
        MainActivity activity = launch(share("ab c"));
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menuShare);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text SEND intent holding the converted result, not the source.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(ANT, send.getStringExtra(Intent.EXTRA_TEXT));

        // Under Robolectric the app's own SEND filter answers too: take it away.
        shadowOf(activity.getPackageManager()).removeActivity(activity.getComponentName());
        shadow.clickMenuItem(R.id.menuShare);
        // With no SEND handler left, no chooser starts, and the result goes to the clipboard under
        // the label "result" instead.
        assertNull(shadow.getNextStartedActivity());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("result", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals(ANT, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(activity.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());

        // Emptying the source also empties the result, so sharing now only shows the
        // nothing-to-share toast.
        type(activity, "");
        shadow.clickMenuItem(R.id.menuShare);
        assertEquals(activity.getString(R.string.toast_nothing_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesBothFields() {
        MainActivity activity = launch(share("ab c"));
        shadowOf(activity).clickMenuItem(R.id.menuClear);
        assertEquals("", text(activity, R.id.etSource));
        assertEquals("", text(activity, R.id.etResult));
    }

    @Test
    public void recreationKeepsBothFieldsAsSaved() {
        MainActivity activity = launch(share("ab c"));
        ((EditText) activity.findViewById(R.id.etResult)).setText("edited");
        // recreate tears down the activity and rebuilds it from saved state, so the new instance
        // must be fetched again.
        controller.recreate();
        activity = controller.get();
        assertEquals("ab c", text(activity, R.id.etSource));
        assertEquals("edited", text(activity, R.id.etResult));
    }
}
