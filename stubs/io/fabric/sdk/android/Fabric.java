/* Stand-in for Fabric: starts the crash-reporting kits; this one reports nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
