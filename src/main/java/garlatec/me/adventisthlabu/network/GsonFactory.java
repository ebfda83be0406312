package garlatec.me.adventisthlabu.network;

import a.e.a.a_2;
import a.e.b.g;

import com.google.gson.Gson;

/**
 * Builds a default Gson, with no custom adapters, for ApiClient's gson field.
 */
final class GsonFactory extends g implements a_2 {
    public static final GsonFactory INSTANCE = new GsonFactory();

    @Override
    public Object a() {
        return this.createGson();
    }

    public final Gson createGson() {
        return new Gson();
    }

    GsonFactory() {
        super(0);
    }
}
