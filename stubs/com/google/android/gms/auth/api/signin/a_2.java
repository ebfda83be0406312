/* Stand-in for Google Play services sign-in: GoogleSignIn. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.e.g;

public final class a_2 {
    /** The sign-in result's extra with the signed-in account's id token. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** SIGN_IN_CANCELLED. */
    public static final int SIGN_IN_CANCELLED = 12501;

    /** getSignedInAccountFromIntent: a result without an id token fails. */
    public static g<GoogleSignInAccount> a(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID_TOKEN)) {
            return new g<>(null, new b_2(SIGN_IN_CANCELLED));
        }
        return new g<>(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)), null);
    }
}
