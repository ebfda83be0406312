/*
 * Builds AdminHomeActivity with no server and no sign-in, and checks that its content holds only
 * one text view reading "Admin panel".
 */
package garlatec.me.adventisthlabu.ui.admin;

import static org.junit.Assert.assertEquals;

import garlatec.me.adventisthlabu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The admin panel opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class AdminHomeTest {
    @Test
    public void adminPanelShowsItsLayout() {
        AdminHomeActivity activity = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        // screenText writes one "ClassName: text" line per text view it finds.
        assertEquals("AppCompatTextView: Admin panel\n", TestSupport.screenText(activity.findViewById(android.R.id.content)));
    }
}
