// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

import java.util.*;
import java.util.function.Predicate;

/**
 * Conditions are joined with AND, except that or() makes the next one OR'ed with everything before
 * it (read left to right). A field may be a dotted path through a list field, e.g. "hla_chang.chang":
 * it holds when any element's value does. Unknown fields throw IllegalArgumentException at once.
 */
public final class RealmQuery<E> {
    private final Class<E> type;
    private Predicate<Object> filter;
    private boolean orNext;
    private Comparator<Object> order;

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    /** Compares numbers numerically. */
    public RealmQuery<E> equalTo(String field, Long value) { return add(field, v -> Realm.same(v, value)); }

    /** Compares numbers numerically. */
    public RealmQuery<E> equalTo(String field, Integer value) { return add(field, v -> Realm.same(v, value)); }

    /** Equal to any of the values. */
    public RealmQuery<E> in(String field, Integer[] values) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty values needed");
        return add(field, v -> Arrays.stream(values).anyMatch(x -> Realm.same(v, x)));
    }

    /** A null text matches nothing. */
    public RealmQuery<E> contains(String field, String text, Case casing) {
        boolean fold = casing == Case.INSENSITIVE;
        String wanted = text == null || !fold ? text : text.toLowerCase(Locale.ROOT);
        return add(field, v -> wanted != null && v instanceof String s
                && (fold ? s.toLowerCase(Locale.ROOT) : s).contains(wanted));
    }

    /** The next condition is OR'ed with what came before. */
    public RealmQuery<E> or() {
        if (filter == null) throw new IllegalStateException("or() needs a condition before it");
        orNext = true;
        return this;
    }

    /** Numbers numerically, strings lexicographically; nulls first ascending, last descending.
     *  When called again, the later call is the primary order. */
    public RealmQuery<E> sort(String field, Sort sort) {
        Realm.checkPath(type, field);
        Comparator<Object> by = (x, y) -> Realm.compare(first(x, field), first(y, field));
        by = sort == Sort.DESCENDING ? by.reversed() : by;
        order = order == null ? by : by.thenComparing(order);
        return this;
    }

    /** The stored objects themselves, not copies. */
    public RealmResults<E> findAll() {
        synchronized (Realm.LOCK) {
            List<E> rows = new ArrayList<>();
            for (Object row : Realm.rows(type)) {
                if (filter == null || filter.test(row)) rows.add(type.cast(row));
            }
            if (order != null) rows.sort(order);
            return new RealmResults<>(rows);
        }
    }

    /** The first match (after sorting), or null. */
    public E findFirst() {
        List<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        Realm.checkPath(type, field);
        Predicate<Object> condition = row -> Realm.values(row, field).stream().anyMatch(test);
        filter = filter == null ? condition : orNext ? filter.or(condition) : filter.and(condition);
        orNext = false;
        return this;
    }

    private static Object first(Object row, String field) {
        List<Object> values = Realm.values(row, field);
        return values.isEmpty() ? null : values.get(0);
    }
}
