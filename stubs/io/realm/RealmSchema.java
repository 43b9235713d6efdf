// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
// The store takes its columns from the model classes, so a schema built here changes nothing.
package io.realm;

public class RealmSchema {

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema();
    }
}
