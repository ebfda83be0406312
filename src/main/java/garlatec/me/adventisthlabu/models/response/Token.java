package garlatec.me.adventisthlabu.models.response;

import io.realm.aa;
import io.realm.au;
import io.realm.internal.n;

/**
 * Unlike Chang and Hla, this implements aa rather than extending ac. Its accessors still route
 * through realmGet$/realmSet$, and id starts at 0.
 */
public class Token implements aa, au {
    private int id;

    private String token;

    public Token() {
        // managed proxies initialise their Realm context here
        if (this instanceof n) {
            ((n) this).c();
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
