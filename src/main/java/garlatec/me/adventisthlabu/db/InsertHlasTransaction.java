/*
 * Writes a list of Hla records with insertOrUpdate inside DbSource.saveHlas's transaction, using
 * the Realm passed to execute.
 */
package garlatec.me.adventisthlabu.db;

import io.realm.Realm;

import java.util.List;

final class InsertHlasTransaction implements Realm.Transaction {
    final List hlas;
    final Realm realm;

    InsertHlasTransaction(Realm realm, List list) {
        this.realm = realm;
        this.hlas = list;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(this.hlas);
    }
}
