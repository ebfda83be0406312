/* Stand-in for Google Play services sign-in: Api, with its options types. */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
