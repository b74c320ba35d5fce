/*
 * Checks the app's logging wrapper under Robolectric. Launching MainActivity must write its create
 * message at info priority under the app's tag, and Log.log must map each Level to its own
 * android.util.Log priority. ShadowLog captures every call by tag so the tests can read them back.
 */
package org.ralmeza.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.anttextcreator.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void launchLogsOnCreateAtInfo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("Ant Text Creator Log").stream()
                .anyMatch(item -> item.type == android.util.Log.INFO && item.msg.equals("Main: -onCreate-")));
    }

    @Test
    public void eachLevelWritesAtItsOwnPriority() {
        // Indexed by Level ordinal, so this order must follow the enum's declaration order; a
        // level added without an entry here would throw.
        int[] priorities = {android.util.Log.INFO, android.util.Log.DEBUG, android.util.Log.ERROR,
                android.util.Log.VERBOSE, android.util.Log.WARN};
        for (Log.Level level : Log.Level.values()) {
            Log.log(level, "tag", level.name());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
            assertEquals(priorities[Log.Level.valueOf(item.msg).ordinal()], item.type);
        }
        // Five entries means exactly one log line per level, with none dropped or doubled.
        assertEquals(priorities.length, ShadowLog.getLogsForTag("tag").size());
    }
}
