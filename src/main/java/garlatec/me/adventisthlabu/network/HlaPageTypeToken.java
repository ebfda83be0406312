/*
 * Tells Gson to parse an HLA page reply as HlaPageResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.HlaPageResponse;

public final class HlaPageTypeToken extends TypeToken<HlaPageResponse> {
}
