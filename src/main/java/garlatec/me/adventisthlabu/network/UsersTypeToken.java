/*
 * Tells Gson to parse the user list reply as UsersResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.UsersResponse;

public final class UsersTypeToken extends TypeToken<UsersResponse> {
}
