// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
