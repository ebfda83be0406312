/*
 * Deletes one Hla, found by its id field, inside the transaction that DbSource.deleteHla opens,
 * logging the id first; an id with no match leaves the data unchanged.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.response.Hla;

import io.realm.Realm;

final class DeleteHlaTransaction implements Realm.Transaction {
    final long id;

    DeleteHlaTransaction(long id) {
        this.id = id;
    }

    @Override
    public void execute(Realm realm) {
        String stringBuilder = "Deleting hla with id ---> " +
                this.id;
        System.out.println(stringBuilder);

        Hla hla = (Hla) realm.where(Hla.class).equalTo("id", Long.valueOf(this.id)).findFirst();
        if (hla != null) hla.deleteFromRealm();
    }
}
