/*
 * For DbSource.addFavourite, builds a new Favourites from the user's id and the hla's hlano and
 * hlaHming, sets createdAt to System.currentTimeMillis() (milliseconds since the epoch), and
 * writes it with insertOrUpdate inside the caller's transaction.
 */
package garlatec.me.adventisthlabu.db;

import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.response.Hla;

import io.realm.Realm;

final class SaveFavouriteTransaction implements Realm.Transaction {
    final Hla hla;
    final User user;

    SaveFavouriteTransaction(User user, Hla hla) {
        this.user = user;
        this.hla = hla;
    }

    @Override
    public void execute(Realm realm) {
        Favourites favourites = new Favourites();
        favourites.setUserId(this.user.getId());
        favourites.setHlaNo(this.hla.getHlano());
        favourites.setHlaHming(this.hla.getHlaHming());
        favourites.setCreatedAt(System.currentTimeMillis());

        realm.insertOrUpdate(favourites);
    }
}
