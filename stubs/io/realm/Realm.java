// Stand-in for the Realm database, written for this project: it keeps everything in memory.
package io.realm;

import java.io.Closeable;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A handle on the one process-wide store: a list of rows per model class. Every store access
 * holds LOCK (reentrant); a transaction holds it for its whole run. Rows are detached copies of
 * what was inserted; queries hand out the stored rows themselves.
 */
public final class Realm implements Closeable {
    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    public interface Transaction { void execute(Realm realm); }

    private Realm() {}

    /** Starts over with an empty store. The context is not used. */
    public static void init(Object context) { synchronized (LOCK) { STORE.clear(); } }

    public static Realm getDefaultInstance() { return new Realm(); }

    /** Nothing to release: the store and results already obtained stay usable. */
    @Override
    public void close() {}

    /** If the transaction throws, the rows and their field values are restored and it rethrows. */
    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            Map<Class<?>, List<Object>> lists = new HashMap<>();
            Map<Object, Object> saved = new IdentityHashMap<>();
            STORE.forEach((type, rows) -> {
                lists.put(type, new ArrayList<>(rows));
                rows.forEach(row -> saved.put(row, copy(row)));
            });
            try {
                transaction.execute(this);
            } catch (Throwable e) {
                STORE.clear();
                STORE.putAll(lists);
                saved.forEach((row, copy) -> copyFields(copy, row, false));
                throw e;
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) { return new RealmQuery<>(type); }

    /** Stores a copy; a row with the same non-zero, non-null id is replaced in place. */
    public void insertOrUpdate(RealmModel object) { synchronized (LOCK) { put(copy(object)); } }

    /** insertOrUpdate of each element, as above; all are copied before any is stored. */
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        synchronized (LOCK) { copyFromRealm(objects).forEach(Realm::put); }
    }

    /** Detached deep copies. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (LOCK) {
            List<E> copies = new ArrayList<>();
            for (E object : objects) copies.add(copy(object));
            return copies;
        }
    }

    /** A detached deep copy of one object. */
    public <E extends RealmModel> E copyFromRealm(E object) { synchronized (LOCK) { return copy(object); } }

    /** Removes every stored row of that class. */
    public void delete(Class<? extends RealmModel> type) { synchronized (LOCK) { STORE.remove(modelClass(type)); } }

    /** The live stored rows of a class; empty if none. */
    static List<Object> rows(Class<?> type) { return STORE.getOrDefault(modelClass(type), List.of()); }

    /** Removes this very object; false if it was not stored. */
    static boolean remove(Object row) {
        synchronized (LOCK) {
            List<Object> rows = STORE.get(modelClass(row.getClass()));
            return rows != null && rows.removeIf(r -> r == row);
        }
    }

    private static void put(Object row) {
        List<Object> rows = STORE.computeIfAbsent(modelClass(row.getClass()), k -> new ArrayList<>());
        Object id = idOf(row);
        for (int i = 0; id != null && i < rows.size(); i++) {
            if (same(id, idOf(rows.get(i)))) { rows.set(i, row); return; }
        }
        rows.add(row);
    }

    private static Object idOf(Object row) {
        Field f = field(row.getClass(), "id");
        Object id = f == null ? null : get(f, row);
        return id instanceof Number n && n.doubleValue() == 0 ? null : id;
    }

    /** The model class (topmost class still implementing RealmModel, RealmObject aside): rows are filed under it, copies made of it. */
    static Class<?> modelClass(Class<?> type) {
        Class<?> up = type.getSuperclass();
        return up != null && up != RealmObject.class && RealmModel.class.isAssignableFrom(up) ? modelClass(up) : type;
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied");
        try {
            Constructor<?> make = modelClass(object.getClass()).getDeclaredConstructor();
            make.setAccessible(true);
            Object copy = make.newInstance();
            copyFields(object, copy, true);
            return (T) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    /** Copies the fields of to's class (from is of that class or a subclass); deep copies RealmModel values and RealmList lists. */
    private static void copyFields(Object from, Object to, boolean deep) {
        for (Field f : fields(to.getClass())) set(f, to, deep ? copyValue(get(f, from)) : get(f, from));
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) return copy(value);
        if (!(value instanceof RealmList<?> list)) return value;
        RealmList<Object> copies = new RealmList<>();
        for (Object element : list) copies.add(copyValue(element));
        return copies;
    }

    /** Non-static fields of the class and its superclasses, subclass first. */
    private static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> all = new ArrayList<>();
            for (Class<?> c = t; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers())) all.add(f);
            }
            all.forEach(f -> f.setAccessible(true));
            return all;
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) if (f.getName().equals(name)) return f;
        return null;
    }

    private static Object get(Field f, Object target) {
        try { return f.get(target); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    private static void set(Field f, Object target, Object value) {
        try { f.set(target, value); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    /** Throws IllegalArgumentException unless the dotted path names fields (a list field steps into its elements). */
    static void checkPath(Class<?> type, String path) {
        for (String name : path.split("\\.", -1)) {
            Field f = type == null ? null : field(type, name);
            if (f == null) throw new IllegalArgumentException("Invalid field name '" + path + "' for " + type);
            type = f.getType();
            if (Collection.class.isAssignableFrom(type)) {
                type = f.getGenericType() instanceof ParameterizedType p
                        && p.getActualTypeArguments()[0] instanceof Class<?> e ? e : null;
            }
        }
    }

    /** The values at a dotted path; list fields along the way fan out into their (non-null) elements. */
    static List<Object> values(Object row, String path) {
        String[] names = path.split("\\.", -1);
        List<Object> current = List.of(row);
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                Field f = o == null ? null : field(o.getClass(), names[i]);
                Object value = f == null ? null : get(f, o);
                if (value instanceof Collection<?> c && i < names.length - 1) next.addAll(c);
                else if (f != null && (value != null || i == names.length - 1)) next.add(value);
            }
            current = next;
        }
        return current;
    }

    /** Numbers numerically, anything else by its Comparable order; null sorts first. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number x && b instanceof Number y) {
            boolean whole = !(x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float);
            return whole ? Long.compare(x.longValue(), y.longValue())
                    : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }
}
