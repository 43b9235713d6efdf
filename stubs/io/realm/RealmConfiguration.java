// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
// The one in-memory store starts fresh, so the schema version and the migration are never needed.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        /** Throws IllegalStateException before Realm.init, as Realm does. */
        public Builder() {
            Realm.checkInit();
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
