/* Stand-in for Google Play services sign-in: ApiException. */
package com.google.android.gms.common.api;

public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode) {
        super("Sign-in failed with status " + statusCode);
        this.statusCode = statusCode;
    }

    /** getStatusCode. */
    public int a() {
        return statusCode;
    }
}
