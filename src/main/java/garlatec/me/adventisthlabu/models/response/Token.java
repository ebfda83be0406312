package garlatec.me.adventisthlabu.models.response;

import io.realm.RealmModel;
import io.realm.garlatec_me_adventisthlabu_models_response_TokenRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Unlike Chang and Hla, this implements RealmModel rather than extending RealmObject. Its
 * accessors still route through realmGet$/realmSet$, and id starts at 0.
 */
public class Token implements RealmModel, garlatec_me_adventisthlabu_models_response_TokenRealmProxyInterface {
    private int id;

    private String token;

    public Token() {
        // managed proxies initialise their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final int getId() {
        return realmGet$id();
    }

    public final void setId(int id) {
        realmSet$id(id);
    }

    public final String getToken() {
        return realmGet$token();
    }

    public final void setToken(String token) {
        realmSet$token(token);
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
       this.id = id;
    }

    @Override
    public String realmGet$token() {
        return this.token;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
