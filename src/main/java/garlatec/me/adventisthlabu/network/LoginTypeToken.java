/*
 * Tells Gson to parse the login reply as LoginResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.LoginResponse;

public final class LoginTypeToken extends TypeToken<LoginResponse> {
}
