/*
 * Empties the Favourites table and then inserts the given list in one transaction for
 * DbSource.saveFavourites; deleting first means rows absent from the list do not survive.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.Favourites;

import io.realm.Realm;

import java.util.ArrayList;

final class ReplaceFavouritesTransaction implements Realm.Transaction {
    final ArrayList favourites;

    ReplaceFavouritesTransaction(ArrayList arrayList) {
        this.favourites = arrayList;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(Favourites.class);
        realm.insertOrUpdate(this.favourites);
    }
}
