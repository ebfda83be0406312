/*
 * Writes one Hla with insertOrUpdate inside the transaction that DbSource.saveHla opens after
 * rejecting a null Hla.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.response.Hla;

import io.realm.Realm;

final class SaveHlaTransaction implements Realm.Transaction {
    final Hla hla;

    SaveHlaTransaction(Hla hla) {
        this.hla = hla;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(this.hla);
    }
}
