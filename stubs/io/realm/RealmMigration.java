// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
