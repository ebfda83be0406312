/*
 * For DbSource.saveUser, deletes every stored User and then writes the given one in a single
 * transaction, so exactly one User remains.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.User;

import io.realm.Realm;

final class SaveUserTransaction implements Realm.Transaction {
    final User user;

    SaveUserTransaction(User user) {
        this.user = user;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(User.class);
        realm.insertOrUpdate(this.user);
    }
}
