// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
// The store takes its columns from the model classes, so a schema built here changes nothing.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }
}
