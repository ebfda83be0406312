// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** Accessors of garlatec.me.adventisthlabu.models.response.Hla (hla_chang uses the raw RealmList). */
@SuppressWarnings("rawtypes")
public interface garlatec_me_adventisthlabu_models_response_HlaRealmProxyInterface {
    long realmGet$id(); void realmSet$id(long value);
    long realmGet$hlano(); void realmSet$hlano(long value);
    String realmGet$thunawn(); void realmSet$thunawn(String value);
    String realmGet$hlaHming(); void realmSet$hlaHming(String value);
    String realmGet$hlaHmingEn(); void realmSet$hlaHmingEn(String value);
    String realmGet$bridge(); void realmSet$bridge(String value);
    String realmGet$phuahtu(); void realmSet$phuahtu(String value);
    String realmGet$doh(); void realmSet$doh(String value);
    String realmGet$letlingtu(); void realmSet$letlingtu(String value);
    String realmGet$updatedAt(); void realmSet$updatedAt(String value);
    RealmList realmGet$hla_chang(); void realmSet$hla_chang(RealmList value);
}
