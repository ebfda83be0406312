// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

import garlatec.me.adventisthlabu.models.response.Token;

/** Accessors of garlatec.me.adventisthlabu.models.User. */
public interface garlatec_me_adventisthlabu_models_UserRealmProxyInterface {
    String realmGet$avatar(); void realmSet$avatar(String value);
    String realmGet$email_id(); void realmSet$email_id(String value);
    int realmGet$id(); void realmSet$id(int value);
    int realmGet$login_type(); void realmSet$login_type(int value);
    String realmGet$name(); void realmSet$name(String value);
    int realmGet$role_id(); void realmSet$role_id(int value);
    String realmGet$social_id(); void realmSet$social_id(String value);
    Token realmGet$token(); void realmSet$token(Token value);
}
