/*
 * Stores the font size factor in a private preferences file and reads it back. It is the only
 * value kept here, and a fresh install reads 0.
 */
package garlatec.me.adventisthlabu.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved preferences.
 */
public final class PrefsHelper {
    private static final String PREFS_NAME = "adventisthlabu_prefs";
    private static final String KEY_SIZE_FACTOR = "size_factor";

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The sp added to every base font size; 0 until set.
     */
    public int getPrefSizeFactor() {
        return prefs.getInt(KEY_SIZE_FACTOR, 0);
    }

    public void setPrefSizeFactor(int factor) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new factor.
        prefs.edit().putInt(KEY_SIZE_FACTOR, factor).apply();
    }
}
