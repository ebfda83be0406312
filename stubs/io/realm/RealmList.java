// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

import java.util.ArrayList;

/** RealmList: a plain list. The public no-arg constructor is what Gson uses. */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public RealmList() {
    }
}
