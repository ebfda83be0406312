// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** Accessors of garlatec.me.adventisthlabu.models.response.Token. */
public interface garlatec_me_adventisthlabu_models_response_TokenRealmProxyInterface {
    int realmGet$id(); void realmSet$id(int value);
    String realmGet$token(); void realmSet$token(String value);
}
