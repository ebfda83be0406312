/*
 * Tells Gson to parse a favourites sync reply as FavouriteResponse.
 */
package garlatec.me.adventisthlabu.network;

import com.google.gson.reflect.TypeToken;

import garlatec.me.adventisthlabu.models.response.FavouriteResponse;

public final class FavouritesTypeToken extends TypeToken<FavouriteResponse> {
}
