/*
 * Tells Gson to parse a delete reply as BaseResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.BaseResponse;

public final class DeleteHlaTypeToken extends TypeToken<BaseResponse> {
}
