/* Stand-in for Google Play services sign-in: GoogleSignIn. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The sign-in result's extra with the signed-in account's id token. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final int SIGN_IN_CANCELLED = 12501;

    /** A result without an id token fails. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID_TOKEN)) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)), null);
    }
}
