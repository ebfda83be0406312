// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The stored objects a query matched, themselves (so changes to them are stored); fixed when the query runs. */
public final class RealmResults<E> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) { this.rows = rows; }

    @Override public E get(int index) { return rows.get(index); }

    @Override public int size() { return rows.size(); }

    /** Removes these objects (by identity) from the store and empties this list. */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.LOCK) {
            boolean any = !rows.isEmpty();
            rows.forEach(Realm::remove);
            rows.clear();
            return any;
        }
    }
}
