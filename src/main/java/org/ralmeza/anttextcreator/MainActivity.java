/*
 * Turns the text in the source field into a decorated form in the result field. It puts U+0489
 * marks around characters, or removes every mark when the source already has one. Text comes from
 * typing, from a send or package-named intent, or from saved instance state. Typing reaches
 * updateResult through the watcher, while the intent path calls it directly. onCreate must bind
 * the views and fetch the action bar before applyTypeface and the listener registration run, since
 * those read the fields. The options menu opens a web page, shares the result (or copies it when
 * no app accepts it) or clears both fields.
 */
package org.ralmeza.anttextcreator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import org.ralmeza.log.Log;
import org.ralmeza.toast.Toaster;

public class MainActivity extends Activity {

    private EditText sourceEdit;
    private EditText resultEdit;

    private ActionBar actionBar;

    /**
     * The watcher is attached only to the source field, so writing into the result field never
     * re-enters updateResult.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateResult();
        }
    };

    private void bindViews() {
        sourceEdit = findViewById(R.id.etSource);
        resultEdit = findViewById(R.id.etResult);
    }

    /**
     * Only a send action or the package-named action loads text, compared without case. Any other
     * action, including a null one, leaves the fields untouched. A "text" extra wins over the
     * standard EXTRA_TEXT, and with neither the source is emptied.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equalsIgnoreCase(action) || "org.ralmeza.anttextcreator".equalsIgnoreCase(action)) {
            String text = intent.getStringExtra("text");
            if (text != null) {
                sourceEdit.setText(text);
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                sourceEdit.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                sourceEdit.setText("");
            }
            // This call is needed during onCreate, where the watcher is not yet registered. On a
            // new intent the watcher has already recomputed, so the conversion runs a second time
            // with the same result.
            updateResult();
        }
    }

    private void openUrl(String url) {
        final PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries three fixed browser packages in order and launches the first one that has an
        // activity for the view intent.
        for (String packageName : new String[]{"com.android.chrome", "com.opera.browser", "org.mozilla.firefox"}) {
            intent.setData(Uri.parse(url));
            intent.setPackage(packageName);
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolves.size() > 0) {
                startActivity(intent);
                return;
            }
        }
        // With none of the listed browsers installed, the package restriction is cleared and any
        // viewer is offered through a chooser. If nothing resolves, the method does nothing.
        intent.setPackage(null);
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolves.size() > 0) {
            intent = Intent.createChooser(intent, null);
            startActivity(intent);
        }
    }

    /**
     * The confirmation toast goes through Toaster, so Toaster.init must already have run.
     */
    private void copyToClipboard(String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
        Toaster.showResourceWithDuration(R.string.toast_copied, Toast.LENGTH_SHORT);
    }

    /**
     * Loads the bundled font from assets on every call and applies it to both fields. The action
     * bar field must already be assigned.
     */
    private void applyTypeface() {
        actionBar.setDisplayShowHomeEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SourceHanSansTW-Regular.otf");
        sourceEdit.setTypeface(typeface);
        resultEdit.setTypeface(typeface);
    }

    private void registerListeners() {
        sourceEdit.addTextChangedListener(textWatcher);
    }

    // Strips the U+0489 marks if the source has any, otherwise wraps each visible character with them.
    private void updateResult() {
        // Trimming means leading and trailing whitespace never reaches the output.
        String source = sourceEdit.getText().toString().trim();
        String result;
        // One mark anywhere sends the whole text to the stripping branch. Feeding the decorated
        // result back in therefore gives back the trimmed source.
        if (!source.contains("\u0489")) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                char c = chars[i];
                switch (c) {
                    // These four characters are copied unchanged and get no marks.
                    case '\0':
                    case '\t':
                    case '\n':
                    case ' ':
                        sb.append(c);
                        break;
                    default:
                        // A mark goes before the character unless the output is empty or already
                        // ends in a mark or a space. Tab, newline and NUL still get one. Example:
                        // "ab c" becomes ҉a҉b҉ c҉. Here c has no opening mark because a space
                        // comes before it, and b reuses a's closing mark.
                        int l = sb.length();
                        if (l != 0) {
                            char lastChar = sb.charAt(l - 1);
                            if (lastChar != ' ' && lastChar != '\u0489') {
                                sb.append('\u0489');
                            }
                        } else {
                            sb.append('\u0489');
                        }
                        sb.append(c);
                        // This keeps a surrogate pair together, so the closing mark follows the
                        // whole code point rather than splitting its halves.
                        if (i + 1 < length && Character.isSurrogatePair(c, chars[i + 1])) {
                            sb.append(chars[++i]);
                        }
                        sb.append('\u0489');
                        break;
                }
            }
            result = sb.toString();
        } else {
            result = source.replace("\u0489", "");
        }
        resultEdit.setText(result);
    }

    private void shareResult() {
        String text = resultEdit.getText().toString();

        // An empty result is reported by a toast instead of being shared.
        if ("".equals(text)) {
            Toaster.showResource(R.string.toast_nothing_share);
            return;
        }

        final PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // When no app can take plain text, the result is copied to the clipboard instead.
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolves.size() > 0) {
            intent = Intent.createChooser(intent, null);
            startActivity(intent);
        } else {
            copyToClipboard("result", text);
        }
    }

    /**
     * Emptying the source fires the watcher, which already empties the result.
     */
    private void clearInputs() {
        sourceEdit.setText("");
        resultEdit.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info("Main: -onCreate-");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Toaster keeps static state and must be initialised before any toast is shown. It is
        // given the application context rather than the activity.
        Toaster.init(getApplicationContext());
        actionBar = getActionBar();
        bindViews();

        // Restored text is put back without recomputing, because the watcher is attached only
        // afterwards. The saved result stands as it was.
        if (savedInstanceState != null) {
            sourceEdit.setText(savedInstanceState.getString("source"));
            resultEdit.setText(savedInstanceState.getString("result"));
        } else {
            handleIntent(getIntent());
        }

        // These two calls must come after bindViews and the action bar lookup, because both use
        // those fields.
        applyTypeface();
        registerListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.info("Main: -onCreateOptionsMenu-");
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.info("Main: -onNewIntent-");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.info("Main: -onOptionsItemSelected-");
        // Each handled item still falls through to the superclass, whose return value is passed
        // back.
        switch (item.getItemId()) {
            case R.id.menuAbout:
                openUrl("https://ralmeza.org");
                break;
            case R.id.menuShare:
                shareResult();
                break;
            case R.id.menuClear:
                clearInputs();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.info("Main: -onSaveInstanceState-");
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("source", sourceEdit.getText().toString());
        outState.putString("result", resultEdit.getText().toString());
    }

}
