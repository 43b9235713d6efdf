// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
// A fresh in-memory store has nothing to migrate, so no migration is ever run against this.
package io.realm;

public class DynamicRealm {

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
