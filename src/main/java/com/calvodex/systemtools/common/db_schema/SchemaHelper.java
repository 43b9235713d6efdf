/*
 * Supplies the single Realm configuration shared by the database helpers and upgrades older
 * database files when they are opened. getRealmConfig lazily builds a configuration at schema
 * version 1, with this class as its migration. Realm then calls migrate when a file written at an
 * older version is opened. A file at version 0 gets the StoredComputerSummary and MacAndIpAddress
 * tables created, with their fields and primary keys. A file at any other old version is left as
 * it is.
 */
package com.calvodex.systemtools.common.db_schema;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class SchemaHelper implements RealmMigration {

    /**
     * Filled on the first getRealmConfig call and returned unchanged by every later call.
     */
    private static RealmConfiguration configuration;

    private static final int DB_INIT_VERSION   = 0;
    private static final int DB_SCHEME_VERSION_1 = 1;

    public SchemaHelper() {
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Only the step from version 0 exists, so an old version of 1 or more creates nothing
        // here.
        if (oldVersion == DB_INIT_VERSION){
            handleForVersion1(schema);
        }
    }

    private void handleForVersion1(RealmSchema schema){
        // Table and field names and types here must match the model classes Realm maps them to, as
        // MacAndIpAddress below matches resId, macAddress and ipAddress in its model class.
        schema.create("StoredComputerSummary")
                .addField("resId", String.class).addPrimaryKey("resId")
                .addField("lastBootUpTime", String.class)
                .addField("domainRole", String.class)
                .addField("model", String.class)
                .addField("installDate", String.class)
                .addField("primaryOwnerName", String.class)
                .addField("systemType", String.class)
                .addField("manufacturer", String.class)
                .addField("systemName", String.class)
                .addField("domain", String.class)
                .addField("serialNumber", String.class)
                .addField("servicePackMajorVersion", String.class)
                .addField("osName", String.class)
                .addField("version", String.class)
                .addField("totalPhysicalMemory", String.class)
                .addField("availablePhysicalMemory", String.class)
                .addField("ipAddress", String.class)
                .addField("macAddress", String.class)
                .addField("freeMemory", Double.class)
                .addField("totalMemory", Double.class);

        schema.create("MacAndIpAddress")
                .addField("resId", String.class).addPrimaryKey("resId")
                .addField("macAddress", String.class)
                .addField("ipAddress", String.class);
    }

    /**
     * The Helper classes in the model package open Realm with this, so they all share one schema
     * version and migration.
     */
    public static RealmConfiguration getRealmConfig(){

        if (configuration == null){
            configuration = new RealmConfiguration.Builder()
                    .schemaVersion(DB_SCHEME_VERSION_1)
                    .migration(new SchemaHelper())
                    .build();
        }

        return configuration;
    }
}
