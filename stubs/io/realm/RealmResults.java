// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

import java.util.AbstractList;

/**
 * Live: the query runs again on the first read after the store changed. get(-1) or an index past
 * the end throws ArrayIndexOutOfBoundsException.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private Object[] rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private Object[] rows() {
        if (version != Realm.version) {
            version = Realm.version;
            rows = query.evaluate();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) rows()[location];
    }

    @Override
    public int size() {
        return rows().length;
    }

    public E first() {
        return get(0);
    }

    /** The results are loaded on every read, so there is nothing to wait for. */
    public boolean load() {
        return true;
    }

    /** Called inside a write transaction. */
    public void deleteAllFromRealm() {
        for (Object row : rows()) ((RealmObject) row).deleteFromRealm();
    }
}
