// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm.internal;

/** RealmObjectProxy. Nothing here implements it; the models only test for it. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
