// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

/** Base of the stored models; their own fields are the columns (read and written by reflection). */
public abstract class RealmObject implements RealmModel {

    /** Set on the stored copy made by Realm.copyToRealmOrUpdate. */
    boolean managed;
    private boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }

    /** Called inside a write transaction, like every other change. */
    public final void deleteFromRealm() {
        Realm.table(getClass()).remove(this);
        deleted = true;
        Realm.version++;
    }
}
