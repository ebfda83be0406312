/* Stand-in for Google Play services sign-in: GoogleSignInOptions. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/**
 * Builder ignores requestIdToken and requestEmail; Play services records both in built options.
 */
public final class GoogleSignInOptions implements Api.ApiOptions.HasOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
