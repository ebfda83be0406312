/*
 * Calls setDeleted(1) on a Favourites object that DbSource.removeFavourite queried, inside a
 * transaction because Realm-managed objects change only there; a null object changes nothing.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.Favourites;

import io.realm.Realm;

final class MarkFavouriteDeletedTransaction implements Realm.Transaction {
    final Favourites favourites;

    MarkFavouriteDeletedTransaction(Favourites favourites) {
        this.favourites = favourites;
    }

    @Override
    public void execute(Realm realm) {
        if (this.favourites != null) {
            this.favourites.setDeleted(1);
        }
    }
}
