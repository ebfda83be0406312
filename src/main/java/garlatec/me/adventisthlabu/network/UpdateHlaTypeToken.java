/*
 * Tells Gson to parse the update reply as HlaResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.HlaResponse;

public final class UpdateHlaTypeToken extends TypeToken<HlaResponse> {
}
