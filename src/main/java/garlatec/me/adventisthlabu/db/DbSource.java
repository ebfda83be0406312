/*
 * Provides reads and writes of Hla, Favourites and User records in the default Realm database,
 * reached through one shared object from the Companion. Most methods open their own Realm, then
 * either run a query or pass a Realm.Transaction class from this package to executeTransaction.
 * They close the Realm through CloseableKt.closeFinally, which closes it and keeps any thrown
 * error as the primary one. Read methods return detached copies made with copyFromRealm, so
 * callers can still use them after the Realm is closed. getToken, isPrivileged and isStaff build
 * on getUser, and addFavourite reads the user before it writes.
 */
package garlatec.me.adventisthlabu.db;

import kotlin.jvm.internal.Intrinsics;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.text.TextUtils;

import garlatec.me.adventisthlabu.models.Favourites;
import garlatec.me.adventisthlabu.models.User;
import garlatec.me.adventisthlabu.models.response.Hla;
import garlatec.me.adventisthlabu.models.response.Token;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public final class DbSource {
    /**
     * Volatile so that a DbSource written by one thread is seen by others; Companion.getInstance
     * fills it on first use.
     */
    private static volatile DbSource instance;
    /**
     * Entry point for callers: DbSource.companion.getInstance() creates the shared object on its
     * first call.
     */
    public static final Companion companion = new Companion(null);

    public static final void setInstance(DbSource dbSource) {
        instance = dbSource;
    }

    public static final DbSource getInstance() {
        return instance;
    }

    /**
     * Finds the Hla whose id field equals id and returns a detached copy, or null when there is
     * none; the Realm is closed on both paths.
     */
    public final Hla getHlaById(long id) {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            Hla hla = (Hla) realm.where(Hla.class).equalTo("id", Long.valueOf(id)).findFirst();
            if (hla == null) {
                return null;
            }
            Intrinsics.checkExpressionValueIsNotNull((Object) hla, "realm.where(Hla::class.j\u2026indFirst() ?: return null");
            return hla != null ? (Hla) realm.copyFromRealm(hla) : null;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns every Hla ordered by hlano in the given direction, as detached copies; an empty
     * table gives an empty list, never null.
     */
    public final ArrayList<Hla> getHlaSorted(Sort sort) {
        Intrinsics.checkParameterIsNotNull(sort, "sort");
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        ArrayList arrayList = new ArrayList();
        try {
            RealmResults results = realm.where(Hla.class).sort("hlano", sort).findAll();
            if (results != null) {
                arrayList.addAll(new ArrayList(realm.copyFromRealm((Iterable) results)));
            }
            return arrayList;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Case-insensitive substring search over hla_chang.chang (a field of the linked object),
     * hlaHming, thunawn and bridge. A record matches if any one of the four contains the whole of
     * str, so "grace" matches a hlaHming of "Amazing Grace". Results are sorted by hlano
     * ascending. Null or empty input returns an empty list without opening the Realm.
     */
    public final ArrayList<Hla> searchHla(String str) {
        ArrayList<Hla> arrayList = new ArrayList();
        CharSequence charSequence = str;
        if (TextUtils.isEmpty(charSequence)) return arrayList;
        Realm realm = Realm.getDefaultInstance();
        if (str == null) {
            Intrinsics.throwNpe();
        }
        // the split words are not used by the query below
        StringsKt.split(charSequence, new String[]{" "}, false, 0);
        RealmQuery query = realm.where(Hla.class);
        query.contains("hla_chang.chang", str, Case.INSENSITIVE);
        // Each or() joins the previous contains with the next one, so the four conditions form a
        // single OR group.
        query.or();
        query.contains("hlaHming", str, Case.INSENSITIVE);
        query.or();
        query.contains("thunawn", str, Case.INSENSITIVE);
        query.or();
        query.contains("bridge", str, Case.INSENSITIVE);
        RealmResults results = query.sort("hlano", Sort.ASCENDING).findAll();
        // A null result counts as zero matches, which leaves the empty list in place.
        int size = results != null ? results.size() : 0;
        if (size > 0) {
            arrayList = new ArrayList(realm.copyFromRealm((Iterable) results));
            System.out.println((Object) ("DBSource searched results size " + arrayList.size()));
        }
        // Closed only after copyFromRealm, because the copies no longer depend on this Realm.
        realm.close();
        return arrayList;
    }

    /**
     * Ignores null; otherwise SaveUserTransaction deletes every stored User and then writes this
     * one.
     */
    public final void saveUser(User user) {
        if (user == null) return;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new SaveUserTransaction(user));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Writes a single Hla with insertOrUpdate; a null argument is logged and nothing is written.
     */
    public final void saveHla(Hla hla) {
        if (hla == null) {
            System.out.println((Object) "DbSource@saveHla Cannot save hla , null hla");
            return;
        }
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new SaveHlaTransaction(hla));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Replaces the whole Favourites table with arrayList in one transaction, so an empty list
     * clears all favourites, while null is ignored and leaves the table as it is.
     */
    public final void saveFavourites(ArrayList<Favourites> arrayList) {
        if (arrayList == null) return;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new ReplaceFavouritesTransaction(arrayList));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Merges list into the stored Hla records with insertOrUpdate and leaves records that are not
     * in the list untouched; replaceHlas, in contrast, clears the table first.
     */
    public final void saveHlas(List<? extends Hla> list) {
        if (list == null) return;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new InsertHlasTransaction(realm, list));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Deletes, in one transaction, the Hla records whose id is in dd and the Favourites whose
     * hlaNo is in dd. The same numbers are matched against both fields. An empty array returns
     * before the Realm is opened.
     */
    public final void deleteHlas(Integer[] dd) {
        Intrinsics.checkParameterIsNotNull(dd, "dd");
        if (!(dd.length == 0)) {
            Throwable cause = null;
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults hlas = realm.where(Hla.class).in("id", dd).findAll();
                RealmResults favourites = realm.where(Favourites.class).in("hlaNo", dd).findAll();
                System.out.println((Object) ("deleting multiple hla size " + hlas.size()));
                // The transaction runs only when at least one Hla matched; if none did, matching
                // Favourites are kept as well.
                if (!(hlas == null || hlas.isEmpty())) realm.executeTransaction(new DeleteResultsTransaction(hlas, favourites));
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(realm, cause);
            }
        }
    }

    /**
     * True when the Hla table holds at least one record; nothing is copied, because only presence
     * is checked.
     */
    public final boolean hasHla() {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(Hla.class).findFirst() != null;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns a detached copy of the first stored User, or null; after saveUser, that is the user
     * it saved.
     */
    public final User getUser() {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            User user = realm.where(User.class).findFirst();
            return user != null ? (User) realm.copyFromRealm(user) : null;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Deletes the Hla with this id, if there is one; unlike deleteHlas, it leaves Favourites
     * untouched.
     */
    public final void deleteHla(long id) {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new DeleteHlaTransaction(id));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Adds a Favourites row that links the stored user to hla. With no stored user, the Realm
     * opened here is closed and nothing is written. getUser opens and closes its own Realm.
     */
    public final void addFavourite(Hla hla) {
        Intrinsics.checkParameterIsNotNull(hla, "hla");
        Realm realm = Realm.getDefaultInstance();
        User user = getUser();
        if (user == null) {
            realm.close();
            return;
        }
        Throwable cause = null;
        try {
            realm.executeTransaction(new SaveFavouriteTransaction(user, hla));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Clears all Hla and Chang records and writes list in their place. Both steps run in one
     * transaction, so a failure while writing cancels the deletes too. Null is ignored.
     */
    public final void replaceHlas(List<? extends Hla> list) {
        if (list == null) return;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new ReplaceHlasTransaction(list));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns the token string from the stored user's Token, or null when there is no user or no
     * Token.
     */
    public final String getToken() {
        User user = getUser();
        if (user != null) {
            Token token = user.getToken();
            if (token != null) return token.getToken();
        }
        return null;
    }

    /**
     * Queries the first Favourites with this hlaNo before the transaction starts, then calls
     * setDeleted(1) on it instead of removing the row; if nothing matches, null is passed and
     * nothing changes.
     */
    public final void removeFavourite(long hlaNo) {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new MarkFavouriteDeletedTransaction((Favourites) realm.where(Favourites.class).equalTo("hlaNo", Long.valueOf(hlaNo)).findFirst()));
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns the updatedAt value of the Hla that sorts first in descending updatedAt order, or
     * null when the table is empty.
     */
    public final String getLastUpdated() {
        String updatedAt = null;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Hla> results = realm.where(Hla.class).sort("updatedAt", Sort.DESCENDING).findAll();
        if (results != null && !results.isEmpty()) {
            Throwable cause = null;
            try {
                Hla hla = (Hla) results.get(0);
                // Only a non-empty value is taken; a null or zero-length updatedAt leaves the
                // result null.
                if (!TextUtils.isEmpty(hla != null ? hla.getUpdatedAt() : null)) {
                    updatedAt = hla.getUpdatedAt();
                    System.out.println((Object) ("Last time update " + updatedAt));
                    StringBuilder append = new StringBuilder().append("Hla info for last time update is ");
                    System.out.println((Object) append.append(hla.getId()).toString());
                }
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(realm, cause);
            }
        }
        return updatedAt;
    }

    /**
     * Returns detached copies of every Hla with this hlano, where getHlaByNo takes only the first.
     * Zero or negative numbers return an empty list without a query.
     */
    public final ArrayList<Hla> getHlasByNo(long hlaNo) {
        ArrayList<Hla> arrayList = new ArrayList();
        if (hlaNo <= 0) return arrayList;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults results = realm.where(Hla.class).equalTo("hlano", Long.valueOf(hlaNo)).findAll();
            if (results != null && results.size() > 0) {
                arrayList = new ArrayList(realm.copyFromRealm((Iterable) results));
                System.out.println((Object) ("DBSource searched results size " + arrayList.size()));
            }
            return arrayList;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns a copy of the first Hla with this hlano, or null; unlike getHlasByNo, zero and
     * negative values are still queried.
     */
    public final Hla getHlaByNo(long hlaNo) {
        Hla result = null;
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            Hla hla = (Hla) realm.where(Hla.class).equalTo("hlano", Long.valueOf(hlaNo)).findFirst();
            if (hla != null) {
                result = (Hla) realm.copyFromRealm(hla);
            }
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
        return result;
    }

    /**
     * Empties the User, Token and Favourites tables in one transaction and keeps the Hla and Chang
     * records.
     */
    public final void resetDatabase() {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(ResetTransaction.INSTANCE);
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns copies of all Favourites with no isDeleted filter, unlike getActiveFavourites.
     */
    public final ArrayList<Favourites> getFavourites() {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        ArrayList<Favourites> arrayList = new ArrayList();
        try {
            RealmResults results = realm.where(Favourites.class).findAll();
            if (results != null) arrayList.addAll(new ArrayList(realm.copyFromRealm((Iterable) results)));
            return arrayList;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * Returns copies of only those Favourites whose isDeleted field equals 0.
     */
    public final ArrayList<Favourites> getActiveFavourites() {
        Throwable cause = null;
        Realm realm = Realm.getDefaultInstance();
        ArrayList<Favourites> arrayList = new ArrayList();
        try {
            RealmResults results = realm.where(Favourites.class).equalTo("isDeleted", Integer.valueOf(0)).findAll();
            if (results != null) arrayList.addAll(new ArrayList(realm.copyFromRealm((Iterable) results)));
            return arrayList;
        } catch (Throwable e) {
            cause = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, cause);
        }
    }

    /**
     * True when a stored user has a role_id of 1 or 2, and false when there is no user; isStaff
     * widens the range to 1 through 3, so every privileged user is also staff.
     */
    public final boolean isPrivileged() {
        User user = getUser();
        return user != null && 1 <= user.getRole_id() && 2 >= user.getRole_id();
    }

    public final boolean isStaff() {
        User user = getUser();
        return user != null && 1 <= user.getRole_id() && 3 >= user.getRole_id();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the shared DbSource when none is set yet, then returns it; if setInstance(null)
         * is called, the next call creates a new one.
         */
        public final DbSource getInstance() {
            if (DbSource.getInstance() == null) {
                synchronized (this) {
                    DbSource.setInstance(new DbSource());
                }
            }

            DbSource dBSource = DbSource.getInstance();
            if (dBSource == null) {
                Intrinsics.throwNpe();
            }
            return dBSource;
        }
    }
}
