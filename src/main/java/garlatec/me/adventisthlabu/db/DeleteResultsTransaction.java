/*
 * Deletes two query results built by DbSource.deleteHlas, the Hla records and then the Favourites,
 * inside one transaction, so both deletes are kept or neither is.
 */
package garlatec.me.adventisthlabu.db;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteResultsTransaction implements Realm.Transaction {
    final RealmResults favourites;
    final RealmResults hlas;

    DeleteResultsTransaction(RealmResults hlas, RealmResults favourites) {
        this.hlas = hlas;
        this.favourites = favourites;
    }

    @Override
    public void execute(Realm realm) {
        this.hlas.deleteAllFromRealm();
        this.favourites.deleteAllFromRealm();
    }
}
