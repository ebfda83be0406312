// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

/** RealmModel: marker for classes that can be stored. */
public interface RealmModel {
}
