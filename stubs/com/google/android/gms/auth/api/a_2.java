/* Stand-in for Google Play services sign-in: Auth, its sign-in Api and GoogleSignInApi. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.f;

public final class a_2 {
    /** GOOGLE_SIGN_IN_API. */
    public static final com.google.android.gms.common.api.a_2<GoogleSignInOptions> e = new com.google.android.gms.common.api.a_2<>();

    /** GoogleSignInApi. */
    public static final SignInApi h = new SignInApi();

    public static final class SignInApi {
        /** getSignInIntent: the host's sign-in screen answers with the account's id token. */
        public Intent a(f client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }
    }
}
