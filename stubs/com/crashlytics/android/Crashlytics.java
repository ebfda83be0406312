/* Stand-in for Crashlytics: the crash-reporting kit; this one reports nothing. */
package com.crashlytics.android;

public final class Crashlytics {
}
