// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** Accessors of garlatec.me.adventisthlabu.models.response.Chang. */
public interface garlatec_me_adventisthlabu_models_response_ChangRealmProxyInterface {
    Long realmGet$id(); void realmSet$id(Long value);
    Long realmGet$parentId(); void realmSet$parentId(Long value);
    Long realmGet$order(); void realmSet$order(Long value);
    String realmGet$chang(); void realmSet$chang(String value);
    String realmGet$updatedAt(); void realmSet$updatedAt(String value);
}
