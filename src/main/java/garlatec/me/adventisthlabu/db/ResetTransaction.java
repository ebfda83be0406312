/*
 * Stateless transaction shared through INSTANCE by DbSource.resetDatabase; it empties the User,
 * Token and Favourites tables and leaves Hla and Chang data in place.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.response.Token;

import io.realm.Realm;

final class ResetTransaction implements Realm.Transaction {
    public static final ResetTransaction INSTANCE = new ResetTransaction();

    @Override
    public void execute(Realm realm) {
        realm.delete(User.class);
        realm.delete(Token.class);
        realm.delete(Favourites.class);
    }
}
