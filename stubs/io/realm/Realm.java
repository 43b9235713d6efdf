// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
// One store per process. Realm.init with the Context of another Application than the last one
// starts it empty again (each Robolectric test has its own Application).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    /** Held by the thread in a write transaction, and while a query reads the store. */
    static final ReentrantLock LOCK = new ReentrantLock();
    static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    /** Run on the main thread after each commit (RealmRecyclerViewAdapter). */
    static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();
    /** Bumped on every change; RealmResults re-run their query when it moved. */
    static volatile long version;
    private static volatile Context application;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            LOCK.lock();
            try {
                TABLES.clear();
                LISTENERS.clear();
                version++;
            } finally {
                LOCK.unlock();
            }
            application = app;
        }
    }

    static void checkInit() {
        if (application == null)
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
    }

    /** All instances share the one store, and on one thread the open transaction. */
    public static Realm getInstance(RealmConfiguration configuration) {
        checkInit();
        return new Realm();
    }

    /** Instances hold nothing of their own, so there is nothing to release. */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        LOCK.lock();
    }

    public void commitTransaction() {
        version++;
        LOCK.unlock();
        if (Looper.myLooper() == Looper.getMainLooper()) notifyListeners();
        else new Handler(Looper.getMainLooper()).post(Realm::notifyListeners);
    }

    private static void notifyListeners() {
        for (Runnable listener : LISTENERS) listener.run();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * The in-memory write is quick, so it runs on the calling thread (which needs no Looper) and
     * is done on return; onSuccess follows on the main looper.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        if (onSuccess != null) new Handler(Looper.getMainLooper()).post(onSuccess::onSuccess);
    }

    /**
     * Copies the object's fields into the stored row with the same @PrimaryKey (or a new row) and
     * returns that row; linked objects are stored the same way, stored ones are linked as they are.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        RealmObject source = (RealmObject) object;
        if (source.managed) return object;
        List<RealmObject> table = table(object.getClass());
        List<Field> fields = fields(object.getClass());
        RealmObject row = null;
        try {
            for (Field field : fields)
                if (field.isAnnotationPresent(PrimaryKey.class))
                    for (RealmObject stored : table)
                        if (Objects.equals(field.get(stored), field.get(source))) row = stored;
            if (row == null) {
                row = source.getClass().getDeclaredConstructor().newInstance();
                row.managed = true;
                table.add(row);
            }
            for (Field field : fields) {
                Object value = field.get(source);
                if (value instanceof RealmObject) value = copyToRealmOrUpdate((RealmObject) value);
                field.set(row, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        version++;
        return (E) row;
    }

    static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = TABLES.get(clazz);
        if (table == null) TABLES.put(clazz, table = new ArrayList<>());
        return table;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** The value at a field name or a link path such as "domain.domainName" (null past a null link). */
    static Object value(Object row, String path) {
        for (String name : path.split("\\.")) {
            if (row == null) return null;
            try {
                Field field = row.getClass().getDeclaredField(name);
                field.setAccessible(true);
                row = field.get(row);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("Invalid field name: '" + path + "'", e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return row;
    }
}
