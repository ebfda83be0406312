// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
