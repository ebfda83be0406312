/*
 * Supplies ApiClient's lazy Gson delegate: invoke builds a default Gson, and the shared INSTANCE
 * is passed to LazyKt.lazy, which calls it once.
 */
package garlatec.me.adventisthlabu.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;

final class GsonFactory extends Lambda implements Function0 {
    public static final GsonFactory INSTANCE = new GsonFactory();

    @Override
    public Object invoke() {
        return this.createGson();
    }

    public final Gson createGson() {
        return new Gson();
    }

    GsonFactory() {
        super(0);
    }
}
