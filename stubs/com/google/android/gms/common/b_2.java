/* Stand-in for Google Play services sign-in: ConnectionResult. */
package com.google.android.gms.common;

public final class b_2 {
    private final String errorMessage;

    public b_2(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** getErrorMessage. */
    public String e() {
        return errorMessage;
    }
}
