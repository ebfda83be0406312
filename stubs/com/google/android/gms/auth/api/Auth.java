/* Stand-in for Google Play services sign-in: Auth, its sign-in Api and GoogleSignInApi. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        /** The host's sign-in screen answers with the account's id token. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }
    }
}
