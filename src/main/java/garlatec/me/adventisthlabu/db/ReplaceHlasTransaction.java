/*
 * For DbSource.replaceHlas, deletes every Hla and Chang record and then inserts the given Hla
 * list, so no Hla or Chang row from the earlier set is kept.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.response.Chang;
import garlatec.me.adventisthlabu.models.response.Hla;

import io.realm.Realm;

import java.util.List;

final class ReplaceHlasTransaction implements Realm.Transaction {
    final List hlas;

    ReplaceHlasTransaction(List list) {
        this.hlas = list;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(Hla.class);
        realm.delete(Chang.class);

        realm.insertOrUpdate(this.hlas);
    }
}
