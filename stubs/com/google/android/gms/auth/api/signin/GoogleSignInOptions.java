/* Stand-in for Google Play services sign-in: GoogleSignInOptions. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions implements com.google.android.gms.common.api.a_2.d.c_2 {
    /** DEFAULT_SIGN_IN. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    /** Builder. */
    public static final class a_2 {
        public a_2(GoogleSignInOptions options) {
        }

        /** requestIdToken. */
        public a_2 a(String serverClientId) {
            return this;
        }

        /** requestEmail. */
        public a_2 b() {
            return this;
        }

        /** build. */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions();
        }
    }
}
