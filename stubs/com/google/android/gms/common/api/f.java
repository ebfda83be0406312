/* Stand-in for Google Play services sign-in: GoogleApiClient, as LoginActivity calls it. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class f {
    /** OnConnectionFailedListener. */
    public interface c_2 {
        void a(com.google.android.gms.common.b_2 result);
    }

    /** Builder. */
    public static class a_2 {
        public a_2(Context context) {
        }

        /** enableAutoManage: the stand-in never fails to connect. */
        public a_2 a(FragmentActivity activity, c_2 listener) {
            return this;
        }

        /** addApi. */
        public a_2 a(com.google.android.gms.common.api.a_2<?> api, com.google.android.gms.common.api.a_2.d.c_2 options) {
            return this;
        }

        /** build. */
        public f b() {
            return new f();
        }
    }
}
