/*
 * Realm model for a user: id, name, email, avatar, social id, a login type code, a role code and a
 * nested Token. It uses the same pattern as Favourites, with every public getter and setter
 * delegating to a realmGet$/realmSet$ pair. Unlike Favourites, no @SerializedName annotations
 * appear, so any name-based JSON mapping uses these exact snake_case field names.
 */
package garlatec.me.adventisthlabu.models;

import garlatec.me.adventisthlabu.models.response.Token;

import io.realm.RealmModel;
import io.realm.garlatec_me_adventisthlabu_models_UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class User implements RealmModel, garlatec_me_adventisthlabu_models_UserRealmProxyInterface {

    private int id;
    private String name;
    private String email_id;
    private String avatar;
    private String social_id;
    /**
     * An int code. LoginPostModel fills its own login_type from AppConfig's Facebook and Google
     * values.
     */
    private int login_type;
    private int role_id;
    /**
     * Realm can only store this field as a link if Token is itself a Realm model. Otherwise the
     * schema for User fails to build.
     */
    private Token token;

    public User() {
        // The instanceof test is false for a plain new User(). Only Realm's generated proxy gets
        // its object context injected here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getAvatar() {
        return realmGet$avatar();
    }

    public final String getEmail_id() {
        return realmGet$email_id();
    }

    public final int getId() {
        return realmGet$id();
    }

    public final int getLogin_type() {
        return realmGet$login_type();
    }

    public final String getName() {
        return realmGet$name();
    }

    public final int getRole_id() {
        return realmGet$role_id();
    }

    public final String getSocial_id() {
        return realmGet$social_id();
    }

    /**
     * Returns the stored reference. On a managed proxy the overridden accessor reads the linked
     * object through Realm instead.
     */
    public final Token getToken() {
        return realmGet$token();
    }

    public final void setAvatar(String realmGet$avatar) {
        realmSet$avatar(realmGet$avatar);
    }

    public final void setEmail_id(String realmGet$email_id) {
        realmSet$email_id(realmGet$email_id);
    }

    public final void setId(int realmGet$id) {
        realmSet$id(realmGet$id);
    }

    public final void setLogin_type(int realmGet$login_type) {
        realmSet$login_type(realmGet$login_type);
    }

    public final void setName(String realmGet$name) {
        realmSet$name(realmGet$name);
    }

    public final void setRole_id(int realmGet$role_id) {
        realmSet$role_id(realmGet$role_id);
    }

    public final void setSocial_id(String realmGet$social_id) {
        realmSet$social_id(realmGet$social_id);
    }

    public final void setToken(Token realmGet$token) {
        realmSet$token(realmGet$token);
    }


    /**
     * These accessors touch the fields directly only for unmanaged objects. The proxy overrides
     * each one, so the public methods must keep calling them rather than the fields.
     */
    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public void realmSet$avatar(String value) {
        this.avatar = value;
    }

    @Override
    public String realmGet$email_id() {
        return email_id;
    }

    @Override
    public void realmSet$email_id(String value) {
        this.email_id = value;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public int realmGet$login_type() {
        return login_type;
    }

    @Override
    public void realmSet$login_type(int value) {
        this.login_type = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public int realmGet$role_id() {
        return role_id;
    }

    @Override
    public void realmSet$role_id(int value) {
        this.role_id = value;
    }

    @Override
    public String realmGet$social_id() {
        return social_id;
    }

    @Override
    public void realmSet$social_id(String value) {
        this.social_id = value;
    }

    @Override
    public Token realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$token(Token value) {
        this.token = value;
    }
}
