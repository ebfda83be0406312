// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** RealmObject. Deliberately has no instance fields, so Gson sees only the subclass's fields. */
public abstract class RealmObject implements RealmModel {
    /** Removes this very object (by identity) from the store; throws if it is not stored. */
    public final void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalStateException("Object is not stored (unmanaged or already deleted)");
        }
    }
}
