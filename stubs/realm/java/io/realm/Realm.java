/*
 * Stand-in for Realm Java's io.realm.Realm. The real library can't run here: its native library
 * exists only for Android ABIs and its model proxies need its Gradle transformer. This is an
 * in-memory object store with only the members the app calls.
 *
 * - One store per database file path (the app's files dir + the configuration's name), kept for the
 *   life of the process.
 * - A stored row is an object of the model class. Objects read back (findFirst, findAll) are the
 *   rows themselves, so, as with Realm's managed objects, a setter called on one inside a write
 *   transaction writes the store. An object handed to insertOrUpdate is copied in, so later
 *   changes to it don't reach the store (as with Realm's unmanaged objects).
 * - Write transactions are serialised across threads; executeTransaction cancels (rolls back) the
 *   transaction when its body throws, as Realm does.
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Realm initialises once per application: later calls with the same application change
     * nothing. The default configuration it sets ("default.realm") is what getDefaultInstance
     * opens until setDefaultConfiguration replaces it.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != appContext) {
            applicationContext = appContext;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            Store store = stores.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration.getPath());
                stores.put(configuration.getPath(), store);
            }
            return new Realm(store);
        }
    }

    public void beginTransaction() {
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        }
        store.writeLock.lock();
        store.takeSnapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.snapshot = null;
        store.writeLock.unlock();
    }

    private void cancelTransaction() {
        checkInTransaction();
        store.restoreSnapshot();
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * The app's model classes have no @PrimaryKey, so, as in Realm, an unmanaged object is
     * inserted as a new row. An object read from this store is already its row: it stays as it
     * is (the setters called on it have written the store).
     */
    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        store.insert(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            store.insert(object);
        }
    }

    void checkInTransaction() {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The persistent fields of a model class: its and its superclasses' non-static, non-transient fields. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read field " + field.getName(), e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not copy " + from.getClass().getSimpleName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copyOf(T object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T copy = (T) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + object.getClass().getSimpleName(), e);
        }
    }

    /** The rows of one database file, by model class, in insertion order. */
    static final class Store {
        final String path;
        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        /** Tables and field values as they were at beginTransaction, for a cancel. */
        private Map<Class<?>, List<RealmObject>> snapshot;
        private Map<RealmObject, RealmObject> snapshotValues;

        Store(String path) {
            this.path = path;
        }

        synchronized List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            return rows == null ? new ArrayList<RealmObject>() : new ArrayList<>(rows);
        }

        synchronized void insert(RealmObject object) {
            List<RealmObject> rows = tables.get(object.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(object.getClass(), rows);
            }
            for (RealmObject row : rows) {
                if (row == object) {
                    return;
                }
            }
            rows.add(copyOf(object));
        }

        synchronized void delete(Collection<? extends RealmObject> objects) {
            for (RealmObject object : objects) {
                List<RealmObject> rows = tables.get(object.getClass());
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    if (rows.get(i) == object) {
                        rows.remove(i);
                        break;
                    }
                }
            }
        }

        synchronized void takeSnapshot() {
            snapshot = new HashMap<>();
            snapshotValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    snapshotValues.put(row, copyOf(row));
                }
            }
        }

        synchronized void restoreSnapshot() {
            tables.clear();
            tables.putAll(snapshot);
            for (Map.Entry<RealmObject, RealmObject> row : snapshotValues.entrySet()) {
                copyFields(row.getValue(), row.getKey());
            }
            snapshot = null;
            snapshotValues = null;
        }
    }
}
