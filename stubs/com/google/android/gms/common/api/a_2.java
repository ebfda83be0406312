/* Stand-in for Google Play services sign-in: Api, with its options types. */
package com.google.android.gms.common.api;

public final class a_2<O extends a_2.d> {
    /** ApiOptions. */
    public interface d {
        /** HasOptions. */
        interface c_2 extends d {
        }
    }
}
