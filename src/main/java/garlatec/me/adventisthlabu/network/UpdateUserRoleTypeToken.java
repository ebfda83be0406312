/*
 * Tells Gson to parse the role update reply as BaseResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.BaseResponse;

public final class UpdateUserRoleTypeToken extends TypeToken<BaseResponse> {
}
