/*
 * Checks TextFormatter.format on two verses: first with thunawn and bridge, then with neither,
 * then with no verse list at all.
 */
package garlatec.me.adventisthlabu.d;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import garlatec.me.adventisthlabu.models.response.Chang;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hymn text as shown and shared: numbered verses, the thunawn after each, the bridge last. */
@RunWith(RobolectricTestRunner.class)
public class TextFormatterTest {
    @Test
    public void versesNumberedThunawnAfterEachBridgeLast() {
        Context context = RuntimeEnvironment.getApplication();
        RealmList<Chang> changs = new RealmList<>();
        for (String text : new String[]{"A", "B"}) {
            Chang chang = new Chang();
            chang.setChang(text);
            changs.add(chang);
        }
        // Traced: verse number 1 and "A", the thunawn "T", then verse 2 and "B" with the thunawn
        // again, then "[Bridge]" with "Br". A blank line separates each part.
        assertEquals("1\nA\n\n[Thunawn]\nT\n\n2\nB\n\n[Thunawn]\nT\n\n[Bridge]\nBr",
                TextFormatter.format(changs, "T", "Br", context).toString());
        assertEquals("1\nA\n\n2\nB", TextFormatter.format(changs, "", null, context).toString());
        // With a null verse list, the thunawn has no verse to follow, so only the bridge is left.
        assertEquals("[Bridge]\nBr", TextFormatter.format(null, "T", "Br", context).toString());
    }
}
