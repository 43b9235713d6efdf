/*
 * Binds the StoredComputerSummary model to a Realm table with a nullable string primary key resId,
 * seventeen more nullable string columns and two nullable double columns. Column positions are
 * looked up once by name into StoredComputerSummaryColumnInfo, and each proxy reads and writes its
 * own row through those indexes via a ProxyState filled from the thread-local
 * BaseRealm.objectContext. Static methods describe and verify the schema, build objects from JSON,
 * copy unmanaged objects in, bulk-insert rows with or without overwrite, and make detached copies.
 * A proxy must be constructed only while that context is set, and its setters behave differently
 * until construction finishes.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calvodex.systemtools.common.model.db.StoredComputerSummary;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of StoredComputerSummary whose accessors read and write a database row rather
 * than Java fields. Instances are created by the JSON, copy and update paths below, and each one
 * is tied to a single row of a single Realm file.
 */
@SuppressWarnings("all")
public class StoredComputerSummaryRealmProxy extends StoredComputerSummary
    implements RealmObjectProxy, StoredComputerSummaryRealmProxyInterface {

    /**
     * Holds one column index per model field. Indexes are found by column name, so they stay
     * correct even when the file's physical column order differs from the order declared here.
     */
    static final class StoredComputerSummaryColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column. validateTable compares it with table.getPrimaryKey(),
         * and the lookup paths search this column by value.
         */
        long resIdIndex;
        long lastBootUpTimeIndex;
        long domainRoleIndex;
        long modelIndex;
        long installDateIndex;
        long primaryOwnerNameIndex;
        long systemTypeIndex;
        long manufacturerIndex;
        long systemNameIndex;
        long domainIndex;
        long serialNumberIndex;
        long servicePackMajorVersionIndex;
        long osNameIndex;
        long versionIndex;
        long totalPhysicalMemoryIndex;
        long availablePhysicalMemoryIndex;
        long ipAddressIndex;
        long macAddressIndex;
        /**
         * The two memory indexes below point at DOUBLE columns, unlike the physical memory fields
         * above, which are stored as STRING.
         */
        long freeMemoryIndex;
        long totalMemoryIndex;

        /**
         * Resolves all twenty indexes against a live table. Each addColumnDetails call looks up
         * the column by name and records its expected type, then returns the index that the
         * accessors use.
         */
        StoredComputerSummaryColumnInfo(SharedRealm realm, Table table) {
            // The 20 passed here must equal the number of addColumnDetails calls below and the
            // column count that validateTable demands. A new field has to be added in all three
            // places, as well as in FIELD_NAMES and createRealmObjectSchema.
            super(20);
            this.resIdIndex = addColumnDetails(table, "resId", RealmFieldType.STRING);
            this.lastBootUpTimeIndex = addColumnDetails(table, "lastBootUpTime", RealmFieldType.STRING);
            this.domainRoleIndex = addColumnDetails(table, "domainRole", RealmFieldType.STRING);
            this.modelIndex = addColumnDetails(table, "model", RealmFieldType.STRING);
            this.installDateIndex = addColumnDetails(table, "installDate", RealmFieldType.STRING);
            this.primaryOwnerNameIndex = addColumnDetails(table, "primaryOwnerName", RealmFieldType.STRING);
            this.systemTypeIndex = addColumnDetails(table, "systemType", RealmFieldType.STRING);
            this.manufacturerIndex = addColumnDetails(table, "manufacturer", RealmFieldType.STRING);
            this.systemNameIndex = addColumnDetails(table, "systemName", RealmFieldType.STRING);
            this.domainIndex = addColumnDetails(table, "domain", RealmFieldType.STRING);
            this.serialNumberIndex = addColumnDetails(table, "serialNumber", RealmFieldType.STRING);
            this.servicePackMajorVersionIndex = addColumnDetails(table, "servicePackMajorVersion", RealmFieldType.STRING);
            this.osNameIndex = addColumnDetails(table, "osName", RealmFieldType.STRING);
            this.versionIndex = addColumnDetails(table, "version", RealmFieldType.STRING);
            this.totalPhysicalMemoryIndex = addColumnDetails(table, "totalPhysicalMemory", RealmFieldType.STRING);
            this.availablePhysicalMemoryIndex = addColumnDetails(table, "availablePhysicalMemory", RealmFieldType.STRING);
            this.ipAddressIndex = addColumnDetails(table, "ipAddress", RealmFieldType.STRING);
            this.macAddressIndex = addColumnDetails(table, "macAddress", RealmFieldType.STRING);
            // freeMemory and totalMemory are the only DOUBLE columns. Their accessors box to
            // Double so that a null cell can be returned as null.
            this.freeMemoryIndex = addColumnDetails(table, "freeMemory", RealmFieldType.DOUBLE);
            this.totalMemoryIndex = addColumnDetails(table, "totalMemory", RealmFieldType.DOUBLE);
        }

        /**
         * Snapshot constructor used by copy(boolean). The base constructor takes the mutability
         * flag, then copy(src, this) transfers every index field from src.
         */
        StoredComputerSummaryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces a fresh copy of this index set with the requested mutability, so a caller can
         * hold a frozen snapshot while the live instance changes.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new StoredComputerSummaryColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. Both casts throw ClassCastException if a
         * ColumnInfo belonging to another model is passed in. Any field left out of this list
         * would stay at 0 in a newly built destination and would silently point at column 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final StoredComputerSummaryColumnInfo src = (StoredComputerSummaryColumnInfo) rawSrc;
            final StoredComputerSummaryColumnInfo dst = (StoredComputerSummaryColumnInfo) rawDst;
            dst.resIdIndex = src.resIdIndex;
            dst.lastBootUpTimeIndex = src.lastBootUpTimeIndex;
            dst.domainRoleIndex = src.domainRoleIndex;
            dst.modelIndex = src.modelIndex;
            dst.installDateIndex = src.installDateIndex;
            dst.primaryOwnerNameIndex = src.primaryOwnerNameIndex;
            dst.systemTypeIndex = src.systemTypeIndex;
            dst.manufacturerIndex = src.manufacturerIndex;
            dst.systemNameIndex = src.systemNameIndex;
            dst.domainIndex = src.domainIndex;
            dst.serialNumberIndex = src.serialNumberIndex;
            dst.servicePackMajorVersionIndex = src.servicePackMajorVersionIndex;
            dst.osNameIndex = src.osNameIndex;
            dst.versionIndex = src.versionIndex;
            dst.totalPhysicalMemoryIndex = src.totalPhysicalMemoryIndex;
            dst.availablePhysicalMemoryIndex = src.availablePhysicalMemoryIndex;
            dst.ipAddressIndex = src.ipAddressIndex;
            dst.macAddressIndex = src.macAddressIndex;
            dst.freeMemoryIndex = src.freeMemoryIndex;
            dst.totalMemoryIndex = src.totalMemoryIndex;
        }
    }

    /**
     * Field names in the same order as the columns declared in createRealmObjectSchema and the
     * ColumnInfo constructor. The list is wrapped as unmodifiable, so a caller of getFieldNames
     * that tries to add to it gets UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("resId");
        fieldNames.add("lastBootUpTime");
        fieldNames.add("domainRole");
        fieldNames.add("model");
        fieldNames.add("installDate");
        fieldNames.add("primaryOwnerName");
        fieldNames.add("systemType");
        fieldNames.add("manufacturer");
        fieldNames.add("systemName");
        fieldNames.add("domain");
        fieldNames.add("serialNumber");
        fieldNames.add("servicePackMajorVersion");
        fieldNames.add("osName");
        fieldNames.add("version");
        fieldNames.add("totalPhysicalMemory");
        fieldNames.add("availablePhysicalMemory");
        fieldNames.add("ipAddress");
        fieldNames.add("macAddress");
        fieldNames.add("freeMemory");
        fieldNames.add("totalMemory");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Null until realm$injectObjectContext runs. Every accessor dereferences it to find its
     * column, so an accessor called before injection throws NullPointerException.
     */
    private StoredComputerSummaryColumnInfo columnInfo;
    /**
     * Carries the Realm, the Row, the construction flag, the default-value flag and the excluded
     * fields for this proxy. It is also the source of identity for equals and hashCode.
     */
    private ProxyState<StoredComputerSummary> proxyState;

    /**
     * By the time this body runs, proxyState must already have been set by
     * realm$injectObjectContext. Marking construction finished closes the window in which setters
     * treat writes as defaults and realmSet$resId quietly ignores its argument.
     */
    StoredComputerSummaryRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy on its first call. Callers set the
     * context immediately before `new StoredComputerSummaryRealmProxy()` and clear it in a finally
     * block, so the values read here belong to that one creation.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Makes repeated calls harmless: once proxyState exists, a later call keeps the first
        // binding instead of rebinding the proxy to whatever context is current.
        if (this.proxyState != null) {
            return;
        }

        // The context is per-thread, so a proxy created on one thread cannot pick up a row that
        // was staged by another thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (StoredComputerSummaryColumnInfo) context.getColumnInfo();
        // proxyState is created before the row and flags are filled in. Setters invoked during
        // construction read isUnderConstruction and getAcceptDefaultValue$realm from it.
        this.proxyState = new ProxyState<StoredComputerSummary>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The two objectContext.set calls in this file pass false here. With false, setters that
        // run during construction return early, so field defaults never overwrite values already
        // stored in an existing row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key from this proxy's row. The result may be null because the schema
     * declares resId as nullable.
     */
    @Override
    public String realmGet$resId() {
        // Checks the Realm before touching the native row, so a Realm instance that can no longer
        // be used fails here rather than inside the native read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.resIdIndex);
    }

    /**
     * Rejects any change to the primary key once the object exists. A key value is attached to a
     * row only when the row is created, in createObjectInternal or
     * OsObject.createRowWithPrimaryKey.
     */
    @Override
    public void realmSet$resId(String value) {
        // During construction the call is swallowed, so an initializer that assigns resId does not
        // throw while the proxy is being built.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Throws even when value equals the stored key. For that reason copy and update copy every
        // field except resId.
        throw new io.realm.exceptions.RealmException("Primary key field 'resId' cannot be changed after object was created.");
    }

    /**
     * Returns the stored lastBootUpTime, or null for a null cell. toString guards against that
     * null before appending.
     */
    @Override
    public String realmGet$lastBootUpTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lastBootUpTimeIndex);
    }

    /**
     * Setters have two paths. During construction they write a default directly through the Table,
     * and only when defaults are accepted. Afterwards they write through the Row. In both paths
     * null becomes setNull, because the column is nullable.
     */
    @Override
    public void realmSet$lastBootUpTime(String value) {
        // This branch is reached only from field initializers running inside the proxy
        // constructor, before setConstructionFinished.
        if (proxyState.isUnderConstruction()) {
            // Defaults are dropped when the context said not to accept them, which leaves the
            // value already stored in the row unchanged.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes go through the Table addressed by row.getIndex() with a trailing true, unlike
            // the later path. The trailing argument marks the write as a default value.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastBootUpTimeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.lastBootUpTimeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path after construction: the Realm is checked first, then the Row is written in
        // place.
        proxyState.getRealm$realm().checkIfValid();
        // A null value clears the cell instead of storing a string. This requires the column to be
        // nullable, which validateTable enforces.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastBootUpTimeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.lastBootUpTimeIndex, value);
        }
    }

    /**
     * Same read pattern as lastBootUpTime, using domainRoleIndex, which the ColumnInfo constructor
     * resolved by name.
     */
    @Override
    public String realmGet$domainRole() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.domainRoleIndex);
    }

    /**
     * Writes domainRole. Before construction finishes, the value is stored only when defaults are
     * accepted; after that it is stored unconditionally, with null clearing the cell.
     */
    @Override
    public void realmSet$domainRole(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.domainRoleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.domainRoleIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.domainRoleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.domainRoleIndex, value);
        }
    }

    /**
     * Reads model from its own column. A closed or invalid Realm fails at checkIfValid before the
     * row is accessed.
     */
    @Override
    public String realmGet$model() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.modelIndex);
    }

    /**
     * Writes model. Callers include the JSON readers, copy, update and createDetachedCopy, all
     * through the StoredComputerSummaryRealmProxyInterface cast.
     */
    @Override
    public void realmSet$model(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modelIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.modelIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modelIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.modelIndex, value);
        }
    }

    /**
     * Returns installDate exactly as stored. The column holds plain text, and nothing here parses
     * it as a date.
     */
    @Override
    public String realmGet$installDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.installDateIndex);
    }

    /**
     * Writes installDate as text. No date conversion or validation happens on either path.
     */
    @Override
    public void realmSet$installDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.installDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.installDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.installDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.installDateIndex, value);
        }
    }

    /**
     * Reads primaryOwnerName, or null when the cell is empty.
     */
    @Override
    public String realmGet$primaryOwnerName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.primaryOwnerNameIndex);
    }

    /**
     * Writes primaryOwnerName. During construction with defaults rejected, an initializer's value
     * never reaches the row.
     */
    @Override
    public void realmSet$primaryOwnerName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.primaryOwnerNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.primaryOwnerNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.primaryOwnerNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.primaryOwnerNameIndex, value);
        }
    }

    /**
     * Reads systemType from the row bound at injection.
     */
    @Override
    public String realmGet$systemType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.systemTypeIndex);
    }

    /**
     * Writes systemType. The Table path and the Row path target the same cell, chosen by the
     * construction flag.
     */
    @Override
    public void realmSet$systemType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.systemTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.systemTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.systemTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.systemTypeIndex, value);
        }
    }

    /**
     * Reads manufacturer through manufacturerIndex.
     */
    @Override
    public String realmGet$manufacturer() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.manufacturerIndex);
    }

    /**
     * Writes manufacturer. Null becomes an explicit setNull rather than an empty string.
     */
    @Override
    public void realmSet$manufacturer(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.manufacturerIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.manufacturerIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.manufacturerIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.manufacturerIndex, value);
        }
    }

    /**
     * Reads systemName through systemNameIndex.
     */
    @Override
    public String realmGet$systemName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.systemNameIndex);
    }

    /**
     * Writes systemName by the same two-phase rule as the other string setters.
     */
    @Override
    public void realmSet$systemName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.systemNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.systemNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.systemNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.systemNameIndex, value);
        }
    }

    /**
     * Reads domain through domainIndex.
     */
    @Override
    public String realmGet$domain() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.domainIndex);
    }

    /**
     * Writes domain. After construction each call checks the Realm first, so writing through a
     * stale proxy fails there.
     */
    @Override
    public void realmSet$domain(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.domainIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.domainIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.domainIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.domainIndex, value);
        }
    }

    /**
     * Reads serialNumber. It is an ordinary column, not the key; uniqueness applies only to resId.
     */
    @Override
    public String realmGet$serialNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serialNumberIndex);
    }

    /**
     * Writes serialNumber. Duplicate values across rows are allowed, because only resId carries
     * the primary key.
     */
    @Override
    public void realmSet$serialNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serialNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.serialNumberIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serialNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.serialNumberIndex, value);
        }
    }

    /**
     * Reads servicePackMajorVersion as text, though its name suggests a number.
     */
    @Override
    public String realmGet$servicePackMajorVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.servicePackMajorVersionIndex);
    }

    /**
     * Writes servicePackMajorVersion as a string with no numeric conversion.
     */
    @Override
    public void realmSet$servicePackMajorVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.servicePackMajorVersionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.servicePackMajorVersionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.servicePackMajorVersionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.servicePackMajorVersionIndex, value);
        }
    }

    /**
     * Reads osName through osNameIndex.
     */
    @Override
    public String realmGet$osName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.osNameIndex);
    }

    /**
     * Writes osName by the shared two-phase rule.
     */
    @Override
    public void realmSet$osName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.osNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.osNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.osNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.osNameIndex, value);
        }
    }

    /**
     * Reads version through versionIndex.
     */
    @Override
    public String realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.versionIndex);
    }

    /**
     * Writes version. Null clears the cell on both paths.
     */
    @Override
    public void realmSet$version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.versionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.versionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.versionIndex, value);
        }
    }

    /**
     * Reads totalPhysicalMemory as a string. The numeric memory figures live in the separate
     * DOUBLE columns totalMemory and freeMemory.
     */
    @Override
    public String realmGet$totalPhysicalMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.totalPhysicalMemoryIndex);
    }

    /**
     * Writes totalPhysicalMemory as text, exactly as given.
     */
    @Override
    public void realmSet$totalPhysicalMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalPhysicalMemoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.totalPhysicalMemoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalPhysicalMemoryIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.totalPhysicalMemoryIndex, value);
        }
    }

    /**
     * Reads availablePhysicalMemory as stored text.
     */
    @Override
    public String realmGet$availablePhysicalMemory() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.availablePhysicalMemoryIndex);
    }

    /**
     * Writes availablePhysicalMemory, also kept as text.
     */
    @Override
    public void realmSet$availablePhysicalMemory(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.availablePhysicalMemoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.availablePhysicalMemoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.availablePhysicalMemoryIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.availablePhysicalMemoryIndex, value);
        }
    }

    /**
     * Reads ipAddress as plain text. No address format is checked.
     */
    @Override
    public String realmGet$ipAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ipAddressIndex);
    }

    /**
     * Writes ipAddress unchanged. Any string, including an empty one, is stored as given.
     */
    @Override
    public void realmSet$ipAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ipAddressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ipAddressIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ipAddressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ipAddressIndex, value);
        }
    }

    /**
     * Reads macAddress through macAddressIndex.
     */
    @Override
    public String realmGet$macAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.macAddressIndex);
    }

    /**
     * Writes macAddress. It is the last string setter before the two DOUBLE fields.
     */
    @Override
    public void realmSet$macAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.macAddressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.macAddressIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.macAddressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.macAddressIndex, value);
        }
    }

    /**
     * Returns freeMemory as a boxed Double, or null when the cell is null.
     */
    @Override
    public Double realmGet$freeMemory() {
        proxyState.getRealm$realm().checkIfValid();
        // The null test must come first, because getDouble returns a primitive and cannot express
        // an empty cell. Without it, a null cell would come back as a number instead of null.
        if (proxyState.getRow$realm().isNull(columnInfo.freeMemoryIndex)) {
            return null;
        }
        // The primitive read is boxed into a Double on return.
        return (double) proxyState.getRow$realm().getDouble(columnInfo.freeMemoryIndex);
    }

    /**
     * Writes freeMemory. A null value is routed to setNull before any unboxing takes place, so
     * passing null does not throw NullPointerException.
     */
    @Override
    public void realmSet$freeMemory(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.freeMemoryIndex, row.getIndex(), true);
            } else {
                // Here value is unboxed to a primitive double for the Table write. This is
                // reachable only because the null case was handled just above.
                row.getTable().setDouble(columnInfo.freeMemoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.freeMemoryIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.freeMemoryIndex, value);
        }
    }

    /**
     * Returns totalMemory, with the same null-first check as freeMemory.
     */
    @Override
    public Double realmGet$totalMemory() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.totalMemoryIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.totalMemoryIndex);
    }

    /**
     * Writes totalMemory. It mirrors realmSet$freeMemory, including the null check before
     * unboxing.
     */
    @Override
    public void realmSet$totalMemory(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalMemoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.totalMemoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalMemoryIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.totalMemoryIndex, value);
        }
    }

    /**
     * Declares the StoredComputerSummary class and its twenty fields in a RealmSchema, or returns
     * the existing entry if the class is already there.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Guarded by contains, so a second call returns the existing schema untouched even if its
        // fields differ from the list below.
        if (!realmSchema.contains("StoredComputerSummary")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("StoredComputerSummary");
            // The three booleans are primary key, indexed and required. resId is primary and
            // indexed but not required, so a null key is allowed; this is why the lookup paths
            // call findFirstNull.
            realmObjectSchema.add("resId", RealmFieldType.STRING, true, true, false);
            // Every other field is neither primary, indexed nor required, so all seventeen string
            // columns accept null.
            realmObjectSchema.add("lastBootUpTime", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("domainRole", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("model", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("installDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("primaryOwnerName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("systemType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("manufacturer", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("systemName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("domain", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("serialNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("servicePackMajorVersion", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("osName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("version", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("totalPhysicalMemory", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("availablePhysicalMemory", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("ipAddress", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("macAddress", RealmFieldType.STRING, false, false, false);
            // The double fields are also not required, which allows the Double getters to return
            // null.
            realmObjectSchema.add("freeMemory", RealmFieldType.DOUBLE, false, false, false);
            realmObjectSchema.add("totalMemory", RealmFieldType.DOUBLE, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.get("StoredComputerSummary");
    }

    /**
     * Checks an existing file's table against this model. It returns the resolved column indexes
     * on success and throws RealmMigrationNeededException at the first mismatch. The checks run in
     * this order: table exists, column count, primary key, then for each field its presence, type
     * and nullability, plus a search index on resId.
     */
    @SuppressWarnings("cast")
    public static StoredComputerSummaryColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The stored table name is the class name prefixed with class_, the same value
        // getTableName returns.
        if (!sharedRealm.hasTable("class_StoredComputerSummary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'StoredComputerSummary' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_StoredComputerSummary");
        final long columnCount = table.getColumnCount();
        // The column count must be exactly 20, or at least 20 when extra columns are allowed. For
        // example, 19 columns throws; 22 columns either throws or only logs, depending on
        // allowExtraColumns.
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            // With allowExtraColumns set, extra columns only produce a debug log. They stay in the
            // file but are not mapped by ColumnInfo.
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Maps every column name to its type, extra columns included. The per-field checks below
        // look fields up by name, not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved before the detailed checks, so the primary key and nullability
        // tests can use them.
        final StoredComputerSummaryColumnInfo columnInfo = new StoredComputerSummaryColumnInfo(sharedRealm, table);

        // A table without a primary key fails, because this model keys rows by resId.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'resId' in existing Realm file. @PrimaryKey was added.");
        } else {
            // The key must sit on resId's column. For example, a file keyed on serialNumber fails
            // here with a message naming serialNumber.
            if (table.getPrimaryKey() != columnInfo.resIdIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field resId");
            }
        }

        // Each field gets three checks in this order: present, right type, nullable. The type
        // check reads the map built above, while the nullability check uses the index resolved by
        // ColumnInfo.
        if (!columnTypes.containsKey("resId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'resId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("resId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'resId' in existing Realm file.");
        }
        // The resId column must accept null to match the schema's required=false.
        if (!table.isColumnNullable(columnInfo.resIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'resId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The primary key column must also carry a search index, matching indexed=true in
        // createRealmObjectSchema.
        if (!table.hasSearchIndex(table.getColumnIndex("resId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'resId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // From here on, each string field is checked for presence, STRING type and nullability. A
        // non-nullable column fails, because the setters write null with setNull.
        if (!columnTypes.containsKey("lastBootUpTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastBootUpTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastBootUpTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'lastBootUpTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lastBootUpTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastBootUpTime' is required. Either set @Required to field 'lastBootUpTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("domainRole")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'domainRole' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("domainRole") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'domainRole' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.domainRoleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'domainRole' is required. Either set @Required to field 'domainRole' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("model")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'model' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("model") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'model' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.modelIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'model' is required. Either set @Required to field 'model' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("installDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'installDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("installDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'installDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.installDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'installDate' is required. Either set @Required to field 'installDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("primaryOwnerName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'primaryOwnerName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primaryOwnerName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'primaryOwnerName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.primaryOwnerNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'primaryOwnerName' is required. Either set @Required to field 'primaryOwnerName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("systemType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'systemType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'systemType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'systemType' is required. Either set @Required to field 'systemType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("manufacturer")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'manufacturer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("manufacturer") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'manufacturer' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.manufacturerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'manufacturer' is required. Either set @Required to field 'manufacturer' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("systemName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'systemName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'systemName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'systemName' is required. Either set @Required to field 'systemName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("domain")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'domain' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("domain") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'domain' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.domainIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'domain' is required. Either set @Required to field 'domain' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serialNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'serialNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serialNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'serialNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serialNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'serialNumber' is required. Either set @Required to field 'serialNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("servicePackMajorVersion")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'servicePackMajorVersion' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("servicePackMajorVersion") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'servicePackMajorVersion' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.servicePackMajorVersionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'servicePackMajorVersion' is required. Either set @Required to field 'servicePackMajorVersion' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("osName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'osName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("osName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'osName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.osNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'osName' is required. Either set @Required to field 'osName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("version")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("version") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'version' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.versionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'version' is required. Either set @Required to field 'version' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("totalPhysicalMemory")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'totalPhysicalMemory' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("totalPhysicalMemory") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'totalPhysicalMemory' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.totalPhysicalMemoryIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'totalPhysicalMemory' is required. Either set @Required to field 'totalPhysicalMemory' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("availablePhysicalMemory")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'availablePhysicalMemory' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("availablePhysicalMemory") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'availablePhysicalMemory' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.availablePhysicalMemoryIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'availablePhysicalMemory' is required. Either set @Required to field 'availablePhysicalMemory' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("ipAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ipAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ipAddress") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'ipAddress' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ipAddressIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'ipAddress' is required. Either set @Required to field 'ipAddress' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("macAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'macAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("macAddress") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'macAddress' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.macAddressIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'macAddress' is required. Either set @Required to field 'macAddress' or migrate using RealmObjectSchema.setNullable().");
        }
        // The two memory fields must be DOUBLE columns rather than STRING.
        if (!columnTypes.containsKey("freeMemory")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'freeMemory' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("freeMemory") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'freeMemory' in existing Realm file.");
        }
        // These columns must be nullable because the getters return null for an empty cell.
        if (!table.isColumnNullable(columnInfo.freeMemoryIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'freeMemory' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'freeMemory' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("totalMemory")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'totalMemory' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("totalMemory") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'totalMemory' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.totalMemoryIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'totalMemory' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'totalMemory' or migrate using RealmObjectSchema.setNullable().");
        }
        // Only reached when all twenty fields pass. The indexes returned are the ones the
        // accessors will use.
        return columnInfo;
    }

    /**
     * Returns the prefixed table name used by validateTable.
     */
    public static String getTableName() {
        return "class_StoredComputerSummary";
    }

    /**
     * Returns the shared unmodifiable field list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or refreshes a managed object from a JSONObject. With update set, an existing row
     * whose key matches is reused; otherwise a new row is created with the key from the JSON. Keys
     * absent from the JSON leave that field as it was, while JSON null clears it.
     */
    @SuppressWarnings("cast")
    public static StoredComputerSummary createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, so the created object gets every column.
        final List<String> excludeFields = Collections.<String> emptyList();
        StoredComputerSummary obj = null;
        // The update lookup runs first. If it finds nothing, obj stays null and the creation
        // branch below takes over.
        if (update) {
            Table table = realm.getTable(StoredComputerSummary.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // JSONObject.isNull is true both for JSON null and for a missing key, so in either
            // case this looks up the row whose key is null.
            if (json.isNull("resId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("resId"));
            }
            // A row index of -1 means no match. Any other value means the existing row becomes the
            // target object.
            if (rowIndex != -1L) {
                // The context is set just for the proxy constructor and cleared in finally. If
                // construction throws, the stale row is not picked up by the next proxy made on
                // this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are rejected here, so the existing row keeps its stored values
                    // while the proxy is built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(StoredComputerSummary.class), false, Collections.<String> emptyList());
                    obj = new io.realm.StoredComputerSummaryRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when no row had the key. A new row is then created with
        // that key.
        if (obj == null) {
            // has() distinguishes a missing key, which is an error, from an explicit null, which
            // becomes a null key.
            if (json.has("resId")) {
                if (json.isNull("resId")) {
                    // Passes true for the third argument, where copy passes false.
                    obj = (io.realm.StoredComputerSummaryRealmProxy) realm.createObjectInternal(StoredComputerSummary.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.StoredComputerSummaryRealmProxy) realm.createObjectInternal(StoredComputerSummary.class, json.getString("resId"), true, excludeFields);
                }
            } else {
                // Without resId no row can be created, so the call fails before any field is
                // written.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'resId'.");
            }
        }
        // Each optional field follows the same rule. If the key is absent, nothing is written; if
        // it is JSON null, the field is set to null; otherwise the value is set. For example,
        // {"resId":"a","model":null} clears model and leaves lastBootUpTime untouched.
        if (json.has("lastBootUpTime")) {
            if (json.isNull("lastBootUpTime")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$lastBootUpTime(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$lastBootUpTime((String) json.getString("lastBootUpTime"));
            }
        }
        // domainRole follows the same absent, null or value rule.
        if (json.has("domainRole")) {
            if (json.isNull("domainRole")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domainRole(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domainRole((String) json.getString("domainRole"));
            }
        }
        // model follows the same rule.
        if (json.has("model")) {
            if (json.isNull("model")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$model(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$model((String) json.getString("model"));
            }
        }
        // installDate is copied as a string with no date parsing.
        if (json.has("installDate")) {
            if (json.isNull("installDate")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$installDate(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$installDate((String) json.getString("installDate"));
            }
        }
        // primaryOwnerName follows the same rule.
        if (json.has("primaryOwnerName")) {
            if (json.isNull("primaryOwnerName")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$primaryOwnerName(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$primaryOwnerName((String) json.getString("primaryOwnerName"));
            }
        }
        // systemType follows the same rule.
        if (json.has("systemType")) {
            if (json.isNull("systemType")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemType(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemType((String) json.getString("systemType"));
            }
        }
        // manufacturer follows the same rule.
        if (json.has("manufacturer")) {
            if (json.isNull("manufacturer")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$manufacturer(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$manufacturer((String) json.getString("manufacturer"));
            }
        }
        // systemName follows the same rule.
        if (json.has("systemName")) {
            if (json.isNull("systemName")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemName(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemName((String) json.getString("systemName"));
            }
        }
        // domain follows the same rule.
        if (json.has("domain")) {
            if (json.isNull("domain")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domain(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domain((String) json.getString("domain"));
            }
        }
        // serialNumber follows the same rule.
        if (json.has("serialNumber")) {
            if (json.isNull("serialNumber")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$serialNumber(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$serialNumber((String) json.getString("serialNumber"));
            }
        }
        // servicePackMajorVersion is read with getString, like the other text fields.
        if (json.has("servicePackMajorVersion")) {
            if (json.isNull("servicePackMajorVersion")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$servicePackMajorVersion(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$servicePackMajorVersion((String) json.getString("servicePackMajorVersion"));
            }
        }
        // osName follows the same rule.
        if (json.has("osName")) {
            if (json.isNull("osName")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$osName(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$osName((String) json.getString("osName"));
            }
        }
        // version follows the same rule.
        if (json.has("version")) {
            if (json.isNull("version")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$version(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$version((String) json.getString("version"));
            }
        }
        // totalPhysicalMemory is read as a string, unlike the two memory fields at the end.
        if (json.has("totalPhysicalMemory")) {
            if (json.isNull("totalPhysicalMemory")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalPhysicalMemory(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalPhysicalMemory((String) json.getString("totalPhysicalMemory"));
            }
        }
        // availablePhysicalMemory is read as a string.
        if (json.has("availablePhysicalMemory")) {
            if (json.isNull("availablePhysicalMemory")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$availablePhysicalMemory(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$availablePhysicalMemory((String) json.getString("availablePhysicalMemory"));
            }
        }
        // ipAddress follows the same rule.
        if (json.has("ipAddress")) {
            if (json.isNull("ipAddress")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$ipAddress(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$ipAddress((String) json.getString("ipAddress"));
            }
        }
        // macAddress follows the same rule.
        if (json.has("macAddress")) {
            if (json.isNull("macAddress")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$macAddress(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$macAddress((String) json.getString("macAddress"));
            }
        }
        // freeMemory is read with getDouble and boxed when passed to the Double setter.
        if (json.has("freeMemory")) {
            if (json.isNull("freeMemory")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$freeMemory(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$freeMemory((double) json.getDouble("freeMemory"));
            }
        }
        // totalMemory is read with getDouble, the same as freeMemory.
        if (json.has("totalMemory")) {
            if (json.isNull("totalMemory")) {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalMemory(null);
            } else {
                ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalMemory((double) json.getDouble("totalMemory"));
            }
        }
        // Returns the managed object, which is either the reused row or the newly created one.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged StoredComputerSummary, then copies it into the
     * Realm in a single step. Unlike createOrUpdateUsingJsonObject, it never looks up an existing
     * row.
     */
    public static StoredComputerSummary createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not this proxy. The interface casts below succeed only because
        // StoredComputerSummary itself implements StoredComputerSummaryRealmProxyInterface.
        final StoredComputerSummary obj = new StoredComputerSummary();
        boolean resIdFound = false;
        // The reader must be positioned at an object start; the loop consumes one name and its
        // value per pass.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and case-sensitively, so "ResId" falls through to
            // skipValue.
            if (name.equals("resId")) {
                // The flag is set before the value is examined, so an explicit null key still
                // counts as present.
                resIdFound = true;
                // A NULL token must be consumed with skipValue, because JsonReader.nextString
                // refuses a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$resId(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$resId((String) reader.nextString());
                }
            } else if (name.equals("lastBootUpTime")) {
                // Every string field uses the same peek-then-read pattern, storing null for a JSON
                // null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$lastBootUpTime(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$lastBootUpTime((String) reader.nextString());
                }
            } else if (name.equals("domainRole")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domainRole(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domainRole((String) reader.nextString());
                }
            } else if (name.equals("model")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$model(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$model((String) reader.nextString());
                }
            } else if (name.equals("installDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$installDate(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$installDate((String) reader.nextString());
                }
            } else if (name.equals("primaryOwnerName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$primaryOwnerName(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$primaryOwnerName((String) reader.nextString());
                }
            } else if (name.equals("systemType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemType(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemType((String) reader.nextString());
                }
            } else if (name.equals("manufacturer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$manufacturer(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$manufacturer((String) reader.nextString());
                }
            } else if (name.equals("systemName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemName(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$systemName((String) reader.nextString());
                }
            } else if (name.equals("domain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domain(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$domain((String) reader.nextString());
                }
            } else if (name.equals("serialNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$serialNumber(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$serialNumber((String) reader.nextString());
                }
            } else if (name.equals("servicePackMajorVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$servicePackMajorVersion(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$servicePackMajorVersion((String) reader.nextString());
                }
            } else if (name.equals("osName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$osName(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$osName((String) reader.nextString());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$version(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$version((String) reader.nextString());
                }
            } else if (name.equals("totalPhysicalMemory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalPhysicalMemory(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalPhysicalMemory((String) reader.nextString());
                }
            } else if (name.equals("availablePhysicalMemory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$availablePhysicalMemory(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$availablePhysicalMemory((String) reader.nextString());
                }
            } else if (name.equals("ipAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$ipAddress(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$ipAddress((String) reader.nextString());
                }
            } else if (name.equals("macAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$macAddress(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$macAddress((String) reader.nextString());
                }
            } else if (name.equals("freeMemory")) {
                // freeMemory is read with nextDouble and boxed when passed to the setter.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$freeMemory(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$freeMemory((double) reader.nextDouble());
                }
            } else if (name.equals("totalMemory")) {
                // totalMemory uses the same nextDouble read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalMemory(null);
                } else {
                    ((StoredComputerSummaryRealmProxyInterface) obj).realmSet$totalMemory((double) reader.nextDouble());
                }
            } else {
                // Unknown names are skipped along with their whole value, including nested objects
                // or arrays.
                reader.skipValue();
            }
        }
        // The closing brace is consumed before the key check. A missing key therefore fails only
        // after the whole object has been read.
        reader.endObject();
        // All parsed values are discarded when resId never appeared.
        if (!resIdFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'resId'.");
        }
        // Hands the filled unmanaged object to copyToRealm, which returns the managed counterpart.
        return realm.copyToRealm(obj);
    }

    /**
     * Makes object managed in realm. An object already managed there is returned unchanged. With
     * update set, an existing row with the same key is overwritten; otherwise a new row is
     * created. The cache maps each source object to its managed result, so one call tree never
     * copies the same source twice.
     */
    public static StoredComputerSummary copyOrUpdate(Realm realm, StoredComputerSummary object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Unmanaged objects have no Realm, so this test applies only to proxies.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            // The thread check comes before the path check, so a proxy from another thread fails
            // even when it belongs to the same file.
            if (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file, same thread: the object already lives here, so it is returned unchanged.
            // A proxy from a different file falls through and is copied.
            if (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object seen earlier in this operation maps straight to its managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StoredComputerSummary) cachedRealmObject;
        }

        StoredComputerSummary realmObject = null;
        // canUpdate starts as the caller's flag and is switched off when no row has the key, which
        // routes the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(StoredComputerSummary.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // The key is read through the interface, so this works for both unmanaged objects and
            // proxies from another file.
            String value = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$resId();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No matching row means nothing to update, so a fresh row is created.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The same set, construct and clear sequence as in the JSON path, with
                    // defaults rejected so the existing row is not reset.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(StoredComputerSummary.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.StoredComputerSummaryRealmProxy();
                    // The cache is filled before update runs, so later lookups of the same source
                    // find this object.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Chooses between overwriting the found row and creating a new one. copy still receives
        // the original update flag.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's resId and copies the other nineteen fields onto it.
     */
    public static StoredComputerSummary copy(Realm realm, StoredComputerSummary newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StoredComputerSummary) cachedRealmObject;
        }
        StoredComputerSummaryRealmProxyInterface realmObjectSource = (StoredComputerSummaryRealmProxyInterface) newObject;
        // The key is fixed at creation; false is passed as the third argument.
        StoredComputerSummary realmObject = realm.createObjectInternal(StoredComputerSummary.class,((StoredComputerSummaryRealmProxyInterface) newObject).realmGet$resId(), false, Collections.<String>emptyList());
        // The cache entry is added before the fields are copied, so any repeat lookup during the
        // copy returns this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        StoredComputerSummaryRealmProxyInterface realmObjectCopy = (StoredComputerSummaryRealmProxyInterface) realmObject;
        // resId is excluded from the copy because realmSet$resId throws once construction has
        // finished.
        realmObjectCopy.realmSet$lastBootUpTime(realmObjectSource.realmGet$lastBootUpTime());
        realmObjectCopy.realmSet$domainRole(realmObjectSource.realmGet$domainRole());
        realmObjectCopy.realmSet$model(realmObjectSource.realmGet$model());
        realmObjectCopy.realmSet$installDate(realmObjectSource.realmGet$installDate());
        realmObjectCopy.realmSet$primaryOwnerName(realmObjectSource.realmGet$primaryOwnerName());
        realmObjectCopy.realmSet$systemType(realmObjectSource.realmGet$systemType());
        realmObjectCopy.realmSet$manufacturer(realmObjectSource.realmGet$manufacturer());
        realmObjectCopy.realmSet$systemName(realmObjectSource.realmGet$systemName());
        realmObjectCopy.realmSet$domain(realmObjectSource.realmGet$domain());
        realmObjectCopy.realmSet$serialNumber(realmObjectSource.realmGet$serialNumber());
        realmObjectCopy.realmSet$servicePackMajorVersion(realmObjectSource.realmGet$servicePackMajorVersion());
        realmObjectCopy.realmSet$osName(realmObjectSource.realmGet$osName());
        realmObjectCopy.realmSet$version(realmObjectSource.realmGet$version());
        realmObjectCopy.realmSet$totalPhysicalMemory(realmObjectSource.realmGet$totalPhysicalMemory());
        realmObjectCopy.realmSet$availablePhysicalMemory(realmObjectSource.realmGet$availablePhysicalMemory());
        realmObjectCopy.realmSet$ipAddress(realmObjectSource.realmGet$ipAddress());
        realmObjectCopy.realmSet$macAddress(realmObjectSource.realmGet$macAddress());
        realmObjectCopy.realmSet$freeMemory(realmObjectSource.realmGet$freeMemory());
        realmObjectCopy.realmSet$totalMemory(realmObjectSource.realmGet$totalMemory());
        return realmObject;
    }

    /**
     * Writes object as a brand-new row through native Table calls and returns the row index. An
     * existing key is an error.
     */
    public static long insert(Realm realm, StoredComputerSummary object, Map<RealmModel,Long> cache) {
        // A proxy already in this file is not written again; its current row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(StoredComputerSummary.class);
        // The native pointer is used by the static nativeSet calls, which avoids creating Row
        // objects.
        long tableNativePtr = table.getNativePtr();
        StoredComputerSummaryColumnInfo columnInfo = (StoredComputerSummaryColumnInfo) realm.schema.getColumnInfo(StoredComputerSummary.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$resId();
        long rowIndex = -1L;
        // A null key looks for the row with a null key, matching the nullable primary key.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // An existing key throws a duplicate-key exception. For example, inserting resId "a" twice
        // fails on the second call.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached against the source object before the fields are written.
        cache.put(object, rowIndex);
        String realmGet$lastBootUpTime = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$lastBootUpTime();
        // A null field is skipped rather than written as null, so the new row keeps whatever value
        // the cell was created with.
        if (realmGet$lastBootUpTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, realmGet$lastBootUpTime, false);
        }
        // Non-null values go in with a trailing false, unlike the true used by setters during
        // construction.
        String realmGet$domainRole = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domainRole();
        if (realmGet$domainRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, realmGet$domainRole, false);
        }
        String realmGet$model = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$model();
        if (realmGet$model != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelIndex, rowIndex, realmGet$model, false);
        }
        String realmGet$installDate = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$installDate();
        if (realmGet$installDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
        }
        String realmGet$primaryOwnerName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$primaryOwnerName();
        if (realmGet$primaryOwnerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, realmGet$primaryOwnerName, false);
        }
        String realmGet$systemType = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemType();
        if (realmGet$systemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, realmGet$systemType, false);
        }
        String realmGet$manufacturer = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$manufacturer();
        if (realmGet$manufacturer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, realmGet$manufacturer, false);
        }
        String realmGet$systemName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemName();
        if (realmGet$systemName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.systemNameIndex, rowIndex, realmGet$systemName, false);
        }
        String realmGet$domain = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domain();
        if (realmGet$domain != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainIndex, rowIndex, realmGet$domain, false);
        }
        String realmGet$serialNumber = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$serialNumber();
        if (realmGet$serialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
        }
        String realmGet$servicePackMajorVersion = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$servicePackMajorVersion();
        if (realmGet$servicePackMajorVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, realmGet$servicePackMajorVersion, false);
        }
        String realmGet$osName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$osName();
        if (realmGet$osName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.osNameIndex, rowIndex, realmGet$osName, false);
        }
        String realmGet$version = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        }
        String realmGet$totalPhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalPhysicalMemory();
        if (realmGet$totalPhysicalMemory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, realmGet$totalPhysicalMemory, false);
        }
        String realmGet$availablePhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$availablePhysicalMemory();
        if (realmGet$availablePhysicalMemory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, realmGet$availablePhysicalMemory, false);
        }
        String realmGet$ipAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$ipAddress();
        if (realmGet$ipAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, realmGet$ipAddress, false);
        }
        String realmGet$macAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$macAddress();
        if (realmGet$macAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        }
        // The Double is unboxed for nativeSetDouble only after the null test, so a null memory
        // value never throws.
        Double realmGet$freeMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$freeMemory();
        if (realmGet$freeMemory != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, realmGet$freeMemory, false);
        }
        Double realmGet$totalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalMemory();
        if (realmGet$totalMemory != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, realmGet$totalMemory, false);
        }
        // Returns the new row's index, which is also the value stored in the cache.
        return rowIndex;
    }

    /**
     * Inserts many objects, resolving the table, column info and key column once before the loop.
     * An existing key throws, as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(StoredComputerSummary.class);
        long tableNativePtr = table.getNativePtr();
        StoredComputerSummaryColumnInfo columnInfo = (StoredComputerSummaryColumnInfo) realm.schema.getColumnInfo(StoredComputerSummary.class);
        long pkColumnIndex = table.getPrimaryKey();
        StoredComputerSummary object = null;
        while (objects.hasNext()) {
            object = (StoredComputerSummary) objects.next();
            // Objects already in the cache are skipped. The same instance appearing twice in the
            // iterator is therefore written once.
            if(!cache.containsKey(object)) {
                // Proxies already in this file are only recorded with their row index and not
                // written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$resId();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                } else {
                    // This call throws, so a duplicate stops the loop and later objects are not
                    // inserted.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Rows created earlier in the loop stay written if a later duplicate throws.
                cache.put(object, rowIndex);
                String realmGet$lastBootUpTime = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$lastBootUpTime();
                if (realmGet$lastBootUpTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, realmGet$lastBootUpTime, false);
                }
                String realmGet$domainRole = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domainRole();
                if (realmGet$domainRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, realmGet$domainRole, false);
                }
                String realmGet$model = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$model();
                if (realmGet$model != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelIndex, rowIndex, realmGet$model, false);
                }
                String realmGet$installDate = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$installDate();
                if (realmGet$installDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
                }
                String realmGet$primaryOwnerName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$primaryOwnerName();
                if (realmGet$primaryOwnerName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, realmGet$primaryOwnerName, false);
                }
                String realmGet$systemType = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemType();
                if (realmGet$systemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, realmGet$systemType, false);
                }
                String realmGet$manufacturer = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$manufacturer();
                if (realmGet$manufacturer != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, realmGet$manufacturer, false);
                }
                String realmGet$systemName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemName();
                if (realmGet$systemName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.systemNameIndex, rowIndex, realmGet$systemName, false);
                }
                String realmGet$domain = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domain();
                if (realmGet$domain != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.domainIndex, rowIndex, realmGet$domain, false);
                }
                String realmGet$serialNumber = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$serialNumber();
                if (realmGet$serialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
                }
                String realmGet$servicePackMajorVersion = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$servicePackMajorVersion();
                if (realmGet$servicePackMajorVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, realmGet$servicePackMajorVersion, false);
                }
                String realmGet$osName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$osName();
                if (realmGet$osName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.osNameIndex, rowIndex, realmGet$osName, false);
                }
                String realmGet$version = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                }
                String realmGet$totalPhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalPhysicalMemory();
                if (realmGet$totalPhysicalMemory != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, realmGet$totalPhysicalMemory, false);
                }
                String realmGet$availablePhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$availablePhysicalMemory();
                if (realmGet$availablePhysicalMemory != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, realmGet$availablePhysicalMemory, false);
                }
                String realmGet$ipAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$ipAddress();
                if (realmGet$ipAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, realmGet$ipAddress, false);
                }
                String realmGet$macAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$macAddress();
                if (realmGet$macAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
                }
                Double realmGet$freeMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$freeMemory();
                if (realmGet$freeMemory != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, realmGet$freeMemory, false);
                }
                Double realmGet$totalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalMemory();
                if (realmGet$totalMemory != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, realmGet$totalMemory, false);
                }
            }
        }
    }

    /**
     * Writes object into the row with the same key, creating the row if none exists. Every field
     * is written, so the row ends up exactly matching the object.
     */
    public static long insertOrUpdate(Realm realm, StoredComputerSummary object, Map<RealmModel,Long> cache) {
        // Proxies in this file return their row index without being written again.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(StoredComputerSummary.class);
        long tableNativePtr = table.getNativePtr();
        StoredComputerSummaryColumnInfo columnInfo = (StoredComputerSummaryColumnInfo) realm.schema.getColumnInfo(StoredComputerSummary.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$resId();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing key creates the row; an existing key reuses its row instead of throwing as
        // insert does.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        }
        // The row index is cached before the fields are written.
        cache.put(object, rowIndex);
        String realmGet$lastBootUpTime = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$lastBootUpTime();
        if (realmGet$lastBootUpTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, realmGet$lastBootUpTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, false);
        }
        String realmGet$domainRole = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domainRole();
        if (realmGet$domainRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, realmGet$domainRole, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, false);
        }
        String realmGet$model = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$model();
        if (realmGet$model != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelIndex, rowIndex, realmGet$model, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modelIndex, rowIndex, false);
        }
        String realmGet$installDate = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$installDate();
        if (realmGet$installDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.installDateIndex, rowIndex, false);
        }
        String realmGet$primaryOwnerName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$primaryOwnerName();
        if (realmGet$primaryOwnerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, realmGet$primaryOwnerName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, false);
        }
        String realmGet$systemType = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemType();
        if (realmGet$systemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, realmGet$systemType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, false);
        }
        String realmGet$manufacturer = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$manufacturer();
        if (realmGet$manufacturer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, realmGet$manufacturer, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, false);
        }
        String realmGet$systemName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemName();
        if (realmGet$systemName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.systemNameIndex, rowIndex, realmGet$systemName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.systemNameIndex, rowIndex, false);
        }
        String realmGet$domain = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domain();
        if (realmGet$domain != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.domainIndex, rowIndex, realmGet$domain, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.domainIndex, rowIndex, false);
        }
        String realmGet$serialNumber = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$serialNumber();
        if (realmGet$serialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, false);
        }
        String realmGet$servicePackMajorVersion = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$servicePackMajorVersion();
        if (realmGet$servicePackMajorVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, realmGet$servicePackMajorVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, false);
        }
        String realmGet$osName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$osName();
        if (realmGet$osName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.osNameIndex, rowIndex, realmGet$osName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.osNameIndex, rowIndex, false);
        }
        String realmGet$version = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
        }
        String realmGet$totalPhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalPhysicalMemory();
        if (realmGet$totalPhysicalMemory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, realmGet$totalPhysicalMemory, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, false);
        }
        String realmGet$availablePhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$availablePhysicalMemory();
        if (realmGet$availablePhysicalMemory != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, realmGet$availablePhysicalMemory, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, false);
        }
        String realmGet$ipAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$ipAddress();
        if (realmGet$ipAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, realmGet$ipAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, false);
        }
        String realmGet$macAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$macAddress();
        if (realmGet$macAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
        }
        // The double fields also write null when the object has none, so a stale memory value does
        // not survive.
        Double realmGet$freeMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$freeMemory();
        if (realmGet$freeMemory != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, realmGet$freeMemory, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, false);
        }
        Double realmGet$totalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalMemory();
        if (realmGet$totalMemory != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, realmGet$totalMemory, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, false);
        }
        // Returns the index of the row that was written, whether it was new or existing.
        return rowIndex;
    }

    /**
     * The bulk form of insertOrUpdate. Each object not yet in the cache is written into the row
     * with its key, or into a new row, with nulls written explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(StoredComputerSummary.class);
        long tableNativePtr = table.getNativePtr();
        StoredComputerSummaryColumnInfo columnInfo = (StoredComputerSummaryColumnInfo) realm.schema.getColumnInfo(StoredComputerSummary.class);
        long pkColumnIndex = table.getPrimaryKey();
        StoredComputerSummary object = null;
        while (objects.hasNext()) {
            object = (StoredComputerSummary) objects.next();
            // The cache check makes repeated instances in the iterator cost one write.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$resId();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Rows with an existing key are reused, so no duplicate exception is thrown here.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Every field is written, null included, so the row reflects this object alone.
                String realmGet$lastBootUpTime = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$lastBootUpTime();
                if (realmGet$lastBootUpTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, realmGet$lastBootUpTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastBootUpTimeIndex, rowIndex, false);
                }
                String realmGet$domainRole = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domainRole();
                if (realmGet$domainRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, realmGet$domainRole, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.domainRoleIndex, rowIndex, false);
                }
                String realmGet$model = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$model();
                if (realmGet$model != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelIndex, rowIndex, realmGet$model, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modelIndex, rowIndex, false);
                }
                String realmGet$installDate = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$installDate();
                if (realmGet$installDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.installDateIndex, rowIndex, false);
                }
                String realmGet$primaryOwnerName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$primaryOwnerName();
                if (realmGet$primaryOwnerName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, realmGet$primaryOwnerName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.primaryOwnerNameIndex, rowIndex, false);
                }
                String realmGet$systemType = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemType();
                if (realmGet$systemType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, realmGet$systemType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.systemTypeIndex, rowIndex, false);
                }
                String realmGet$manufacturer = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$manufacturer();
                if (realmGet$manufacturer != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, realmGet$manufacturer, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.manufacturerIndex, rowIndex, false);
                }
                String realmGet$systemName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$systemName();
                if (realmGet$systemName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.systemNameIndex, rowIndex, realmGet$systemName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.systemNameIndex, rowIndex, false);
                }
                String realmGet$domain = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$domain();
                if (realmGet$domain != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.domainIndex, rowIndex, realmGet$domain, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.domainIndex, rowIndex, false);
                }
                String realmGet$serialNumber = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$serialNumber();
                if (realmGet$serialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, false);
                }
                String realmGet$servicePackMajorVersion = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$servicePackMajorVersion();
                if (realmGet$servicePackMajorVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, realmGet$servicePackMajorVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.servicePackMajorVersionIndex, rowIndex, false);
                }
                String realmGet$osName = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$osName();
                if (realmGet$osName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.osNameIndex, rowIndex, realmGet$osName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.osNameIndex, rowIndex, false);
                }
                String realmGet$version = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
                }
                String realmGet$totalPhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalPhysicalMemory();
                if (realmGet$totalPhysicalMemory != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, realmGet$totalPhysicalMemory, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.totalPhysicalMemoryIndex, rowIndex, false);
                }
                String realmGet$availablePhysicalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$availablePhysicalMemory();
                if (realmGet$availablePhysicalMemory != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, realmGet$availablePhysicalMemory, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.availablePhysicalMemoryIndex, rowIndex, false);
                }
                String realmGet$ipAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$ipAddress();
                if (realmGet$ipAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, realmGet$ipAddress, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ipAddressIndex, rowIndex, false);
                }
                String realmGet$macAddress = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$macAddress();
                if (realmGet$macAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
                }
                Double realmGet$freeMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$freeMemory();
                if (realmGet$freeMemory != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, realmGet$freeMemory, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.freeMemoryIndex, rowIndex, false);
                }
                Double realmGet$totalMemory = ((StoredComputerSummaryRealmProxyInterface) object).realmGet$totalMemory();
                if (realmGet$totalMemory != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, realmGet$totalMemory, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.totalMemoryIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged StoredComputerSummary holding the same field values as a managed one.
     * Depth limits and the cache follow the shared detached-copy rules, though this model has no
     * links to follow.
     */
    public static StoredComputerSummary createDetachedCopy(StoredComputerSummary realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null past the depth limit. For example, with maxDepth 0, depth 0 copies the
        // object and depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StoredComputerSummary unmanagedObject;
        // On first sight a new unmanaged object is created and cached with the current depth as
        // its minimum.
        if (cachedObject == null) {
            unmanagedObject = new StoredComputerSummary();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (StoredComputerSummary)cachedObject.object;
            }
            // Seen before only at a deeper level: the same instance is refilled, and minDepth
            // drops to the current depth. For example, first seen at depth 2 and now at depth 1,
            // so 1 >= 2 is false, the object is refilled and minDepth becomes 1.
            unmanagedObject = (StoredComputerSummary)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        StoredComputerSummaryRealmProxyInterface unmanagedCopy = (StoredComputerSummaryRealmProxyInterface) unmanagedObject;
        StoredComputerSummaryRealmProxyInterface realmSource = (StoredComputerSummaryRealmProxyInterface) realmObject;
        // The copy is a plain StoredComputerSummary, not this proxy, so the primary-key guard in
        // this class's realmSet$resId does not apply and resId is copied too.
        unmanagedCopy.realmSet$resId(realmSource.realmGet$resId());
        unmanagedCopy.realmSet$lastBootUpTime(realmSource.realmGet$lastBootUpTime());
        unmanagedCopy.realmSet$domainRole(realmSource.realmGet$domainRole());
        unmanagedCopy.realmSet$model(realmSource.realmGet$model());
        unmanagedCopy.realmSet$installDate(realmSource.realmGet$installDate());
        unmanagedCopy.realmSet$primaryOwnerName(realmSource.realmGet$primaryOwnerName());
        unmanagedCopy.realmSet$systemType(realmSource.realmGet$systemType());
        unmanagedCopy.realmSet$manufacturer(realmSource.realmGet$manufacturer());
        unmanagedCopy.realmSet$systemName(realmSource.realmGet$systemName());
        unmanagedCopy.realmSet$domain(realmSource.realmGet$domain());
        unmanagedCopy.realmSet$serialNumber(realmSource.realmGet$serialNumber());
        unmanagedCopy.realmSet$servicePackMajorVersion(realmSource.realmGet$servicePackMajorVersion());
        unmanagedCopy.realmSet$osName(realmSource.realmGet$osName());
        unmanagedCopy.realmSet$version(realmSource.realmGet$version());
        unmanagedCopy.realmSet$totalPhysicalMemory(realmSource.realmGet$totalPhysicalMemory());
        unmanagedCopy.realmSet$availablePhysicalMemory(realmSource.realmGet$availablePhysicalMemory());
        unmanagedCopy.realmSet$ipAddress(realmSource.realmGet$ipAddress());
        unmanagedCopy.realmSet$macAddress(realmSource.realmGet$macAddress());
        unmanagedCopy.realmSet$freeMemory(realmSource.realmGet$freeMemory());
        unmanagedCopy.realmSet$totalMemory(realmSource.realmGet$totalMemory());
        return unmanagedObject;
    }

    /**
     * Copies every non-key field from newObject onto an existing managed row and returns that
     * row's object. Nulls overwrite stored values.
     */
    static StoredComputerSummary update(Realm realm, StoredComputerSummary realmObject, StoredComputerSummary newObject, Map<RealmModel, RealmObjectProxy> cache) {
        StoredComputerSummaryRealmProxyInterface realmObjectTarget = (StoredComputerSummaryRealmProxyInterface) realmObject;
        StoredComputerSummaryRealmProxyInterface realmObjectSource = (StoredComputerSummaryRealmProxyInterface) newObject;
        // resId is skipped because the target was found by that key and its setter would throw.
        realmObjectTarget.realmSet$lastBootUpTime(realmObjectSource.realmGet$lastBootUpTime());
        realmObjectTarget.realmSet$domainRole(realmObjectSource.realmGet$domainRole());
        realmObjectTarget.realmSet$model(realmObjectSource.realmGet$model());
        realmObjectTarget.realmSet$installDate(realmObjectSource.realmGet$installDate());
        realmObjectTarget.realmSet$primaryOwnerName(realmObjectSource.realmGet$primaryOwnerName());
        realmObjectTarget.realmSet$systemType(realmObjectSource.realmGet$systemType());
        realmObjectTarget.realmSet$manufacturer(realmObjectSource.realmGet$manufacturer());
        realmObjectTarget.realmSet$systemName(realmObjectSource.realmGet$systemName());
        realmObjectTarget.realmSet$domain(realmObjectSource.realmGet$domain());
        realmObjectTarget.realmSet$serialNumber(realmObjectSource.realmGet$serialNumber());
        realmObjectTarget.realmSet$servicePackMajorVersion(realmObjectSource.realmGet$servicePackMajorVersion());
        realmObjectTarget.realmSet$osName(realmObjectSource.realmGet$osName());
        realmObjectTarget.realmSet$version(realmObjectSource.realmGet$version());
        realmObjectTarget.realmSet$totalPhysicalMemory(realmObjectSource.realmGet$totalPhysicalMemory());
        realmObjectTarget.realmSet$availablePhysicalMemory(realmObjectSource.realmGet$availablePhysicalMemory());
        realmObjectTarget.realmSet$ipAddress(realmObjectSource.realmGet$ipAddress());
        realmObjectTarget.realmSet$macAddress(realmObjectSource.realmGet$macAddress());
        realmObjectTarget.realmSet$freeMemory(realmObjectSource.realmGet$freeMemory());
        realmObjectTarget.realmSet$totalMemory(realmObjectSource.realmGet$totalMemory());
        return realmObject;
    }

    /**
     * Renders every field as {name:value} inside "StoredComputerSummary = proxy[...]", writing
     * "null" for empty cells. For example, a row with resId "a" and nothing else starts with
     * "{resId:a},{lastBootUpTime:null}".
     */
    @Override
    public String toString() {
        // The validity check comes first because each getter calls checkIfValid and would throw
        // for an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StoredComputerSummary = proxy[");
        stringBuilder.append("{resId:");
        stringBuilder.append(realmGet$resId() != null ? realmGet$resId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastBootUpTime:");
        stringBuilder.append(realmGet$lastBootUpTime() != null ? realmGet$lastBootUpTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{domainRole:");
        stringBuilder.append(realmGet$domainRole() != null ? realmGet$domainRole() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{model:");
        stringBuilder.append(realmGet$model() != null ? realmGet$model() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{installDate:");
        stringBuilder.append(realmGet$installDate() != null ? realmGet$installDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{primaryOwnerName:");
        stringBuilder.append(realmGet$primaryOwnerName() != null ? realmGet$primaryOwnerName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemType:");
        stringBuilder.append(realmGet$systemType() != null ? realmGet$systemType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manufacturer:");
        stringBuilder.append(realmGet$manufacturer() != null ? realmGet$manufacturer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemName:");
        stringBuilder.append(realmGet$systemName() != null ? realmGet$systemName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{domain:");
        stringBuilder.append(realmGet$domain() != null ? realmGet$domain() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serialNumber:");
        stringBuilder.append(realmGet$serialNumber() != null ? realmGet$serialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{servicePackMajorVersion:");
        stringBuilder.append(realmGet$servicePackMajorVersion() != null ? realmGet$servicePackMajorVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{osName:");
        stringBuilder.append(realmGet$osName() != null ? realmGet$osName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalPhysicalMemory:");
        stringBuilder.append(realmGet$totalPhysicalMemory() != null ? realmGet$totalPhysicalMemory() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{availablePhysicalMemory:");
        stringBuilder.append(realmGet$availablePhysicalMemory() != null ? realmGet$availablePhysicalMemory() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ipAddress:");
        stringBuilder.append(realmGet$ipAddress() != null ? realmGet$ipAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{macAddress:");
        stringBuilder.append(realmGet$macAddress() != null ? realmGet$macAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{freeMemory:");
        stringBuilder.append(realmGet$freeMemory() != null ? realmGet$freeMemory() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalMemory:");
        stringBuilder.append(realmGet$totalMemory() != null ? realmGet$totalMemory() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers access to this proxy's Realm and Row, which is how they tell
     * managed objects from unmanaged ones.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, made of file path, table name and row index, not its field
     * values. Two proxies for the same row therefore hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Combines the three parts with the usual 17/31 scheme, using 0 for a null string.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. For example,
        // index 5 gives (int)(5 ^ 0) = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * file. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain StoredComputerSummary never equals a proxy, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        StoredComputerSummaryRealmProxy aStoredComputerSummary = (StoredComputerSummaryRealmProxy)o;

        // Compares paths with null allowed on both sides; two null paths count as equal.
        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStoredComputerSummary.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Compares table names with the same null-tolerant rule.
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStoredComputerSummary.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compares row indexes last, as the cheapest check once file and table match.
        if (proxyState.getRow$realm().getIndex() != aStoredComputerSummary.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
