package garlatec.me.adventisthlabu.d;

import android.content.Context;

import garlatec.me.adventisthlabu.R;

/**
 * The app's theme: style, toolbar colour and base font sizes in sp.
 */
public final class ThemeManager {
    /**
     * There is one theme, so the context is not needed yet.
     */
    public ThemeManager(Context context) {
    }

    public static ThemeManager getInstance(Context context) {
        return new ThemeManager(context);
    }

    public int getThemeResId() {
        return R.style.AppTheme;
    }

    /**
     * In the "#RRGGBB" form that Color.parseColor reads.
     */
    public String getColorHex() {
        return "#3F51B5";
    }

    public int getBodyFontSize() {
        return 16;
    }

    public int getHeaderFontSize() {
        return 22;
    }

    public int getTitleFontSize() {
        return 18;
    }
}
