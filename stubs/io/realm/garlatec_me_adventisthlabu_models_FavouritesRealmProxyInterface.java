// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** Accessors of garlatec.me.adventisthlabu.models.Favourites. */
public interface garlatec_me_adventisthlabu_models_FavouritesRealmProxyInterface {
    long realmGet$createdAt(); void realmSet$createdAt(long value);
    String realmGet$hlaHming(); void realmSet$hlaHming(String value);
    long realmGet$hlaNo(); void realmSet$hlaNo(long value);
    int realmGet$id(); void realmSet$id(int value);
    int realmGet$isDeleted(); void realmSet$isDeleted(int value);
    int realmGet$userId(); void realmSet$userId(int value);
}
