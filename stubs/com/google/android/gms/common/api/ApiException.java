/* Stand-in for Google Play services sign-in: ApiException. */
package com.google.android.gms.common.api;

/**
 * Built from a bare code; Play services takes a Status.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super("Sign-in failed with status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
