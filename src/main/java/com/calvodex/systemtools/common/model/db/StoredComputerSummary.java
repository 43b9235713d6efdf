/*
 * Keeps a per-computer snapshot of summary details in a Realm table, with one row per resId. The
 * Helper copies every field of a ComputerSummary into a new object inside an async transaction and
 * upserts it under the same key. getStoredComputerSummary then reads the row back by that key, so
 * both methods must be given the same resId (the ManagedComputer key) to meet. It also holds a
 * small formatter that puts colons into a raw MAC address string.
 */
package com.calvodex.systemtools.common.model.db;

import com.calvodex.systemtools.common.db_schema.SchemaHelper;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummary;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-persisted record whose columns mirror the ComputerSummary fields one to one; apart from
 * the two Double memory values, every column is stored as a String exactly as it was received,
 * with no parsing or unit conversion.
 */
public class StoredComputerSummary extends RealmObject{

    /**
     * Being the primary key means a second store for the same resId replaces the existing row
     * instead of adding a duplicate.
     */
    @PrimaryKey
    private String resId;
    private String lastBootUpTime;
    private String domainRole;
    private String domain;
    private String model;
    private String installDate;
    private String primaryOwnerName;
    private String systemType;
    private String manufacturer;
    private String systemName;
    private String serialNumber;
    private String servicePackMajorVersion;
    private String osName;
    private String version;
    private String totalPhysicalMemory;
    private String availablePhysicalMemory;
    private String ipAddress;
    private String macAddress;
    /**
     * Boxed Double, so a missing value can be stored as null rather than defaulting to zero.
     */
    private Double freeMemory;
    private Double totalMemory;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getLastBootUpTime() {
        return lastBootUpTime;
    }

    public void setLastBootUpTime(String lastBootUpTime) {
        this.lastBootUpTime = lastBootUpTime;
    }

    public String getDomainRole() {
        return domainRole;
    }

    public void setDomainRole(String domainRole) {
        this.domainRole = domainRole;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getPrimaryOwnerName() {
        return primaryOwnerName;
    }

    public void setPrimaryOwnerName(String primaryOwnerName) {
        this.primaryOwnerName = primaryOwnerName;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getServicePackMajorVersion() {
        return servicePackMajorVersion;
    }

    public void setServicePackMajorVersion(String servicePackMajorVersion) {
        this.servicePackMajorVersion = servicePackMajorVersion;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTotalPhysicalMemory() {
        return totalPhysicalMemory;
    }

    public void setTotalPhysicalMemory(String totalPhysicalMemory) {
        this.totalPhysicalMemory = totalPhysicalMemory;
    }

    public String getAvailablePhysicalMemory() {
        return availablePhysicalMemory;
    }

    public void setAvailablePhysicalMemory(String availablePhysicalMemory) {
        this.availablePhysicalMemory = availablePhysicalMemory;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Double getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(Double freeMemory) {
        this.freeMemory = freeMemory;
    }

    public Double getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(Double totalMemory) {
        this.totalMemory = totalMemory;
    }

    public static class Helper {

        /**
         * These strings are used as Realm field names in queries such as equalTo, so each one must
         * match its field's declared name exactly; renaming a field without updating its constant
         * breaks the query at run time.
         */
        public static final String PARAM_NAME_RESID="resId";
        public static final String PARAM_NAME_LAST_BOOT_TIME="lastBootUpTime";
        public static final String PARAM_NAME_DOMAIN_ROLE="domainRole";
        public static final String PARAM_NAME_DOMAIN_NAME="domain";
        public static final String PARAM_NAME_MODEL="model";
        public static final String PARAM_NAME_INSTALL_DATE="installDate";
        public static final String PARAM_NAME_PRIMARY_OWNER="primaryOwnerName";
        public static final String PARAM_NAME_SYSTEM_TYPE="systemType";
        public static final String PARAM_NAME_MANUFACTURER="manufacturer";
        public static final String PARAM_NAME_SYSTEM_NAME="systemName";
        public static final String PARAM_NAME_SERIAL_NUMBER="serialNumber";
        public static final String PARAM_NAME_SERVICE_PACK_MAJOR_VERSION="servicePackMajorVersion";
        public static final String PARAM_NAME_OS_NAME="osName";
        public static final String PARAM_NAME_VERSION="version";
        public static final String PARAM_NAME_TOTAL_PHYSICAL_MEMORY="totalPhysicalMemory";
        public static final String PARAM_NAME_AVAILABLE_PHYSICAL_MEMORY="availablePhysicalMemory";
        public static final String PARAM_NAME_IP_ADDRESS="ipAddress";
        public static final String PARAM_NAME_MAC_ADDRESS="macAddress";
        public static final String PARAM_NAME_FREE_MEMORY="freeMemory";
        public static final String PARAM_NAME_TOTAL_MEMORY="totalMemory";

        /**
         * Asynchronously stores the computer summary for the given computer in DB
         * @param resId                 Computer resId {@link ManagedComputer#getResId()}
         * @param computerSummary       Whole computer summary of the computer to store
         */
        public static void storeComputerSummaryAsync(final String resId, final ComputerSummary computerSummary){
            // This instance only schedules the work; the transaction body runs on a background
            // thread against the Realm passed into execute, which is why the body uses that
            // parameter and not this variable.
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A new unmanaged object is filled from scratch rather than loading the stored
                    // row, so copyToRealmOrUpdate overwrites every column; a field that is null in
                    // the incoming summary clears the previously stored value for that computer.
                    StoredComputerSummary computer = new StoredComputerSummary();
                    computer.setResId(resId);
                    computer.setLastBootUpTime(computerSummary.lastBootUpTime);
                    computer.setDomainRole(computerSummary.domainRole);
                    computer.setModel(computerSummary.model);
                    computer.setInstallDate(computerSummary.installDate);
                    computer.setPrimaryOwnerName(computerSummary.primaryOwnerName);
                    computer.setSystemType(computerSummary.systemType);
                    computer.setManufacturer(computerSummary.manufacturer);
                    computer.setSystemName(computerSummary.systemName);
                    computer.setDomain(computerSummary.domain);
                    computer.setSerialNumber(computerSummary.serialNumber);
                    computer.setServicePackMajorVersion(computerSummary.servicePackMajorVersion);
                    computer.setOsName(computerSummary.osName);
                    computer.setVersion(computerSummary.version);
                    computer.setTotalPhysicalMemory(computerSummary.totalPhysicalMemory);
                    computer.setAvailablePhysicalMemory(computerSummary.availablePhysicalMemory);
                    computer.setIpAddress(computerSummary.ipAddress);
                    computer.setMacAddress(computerSummary.macAddress);
                    computer.setFreeMemory(computerSummary.freeMemory);
                    computer.setTotalMemory(computerSummary.totalMemory);

                    // Inserts when no row has this resId, otherwise updates the existing row in
                    // place.
                    realm.copyToRealmOrUpdate(computer);
                }
            });
            // Closing here releases only the caller-thread instance; the async transaction works
            // on its own instance and no success or error callback is registered that would need
            // this one open.
            realm.close();
        }

        /**
         * Get saved {@link StoredComputerSummary} for the given computer
         * @param resId Computer resId {@link ManagedComputer#getResId()}
         * @return  {@link StoredComputerSummary} object from DB if present. Else null.
         */
        public static StoredComputerSummary getStoredComputerSummary(String resId){
            // Returns a managed object bound to the instance opened here, which stays open so the
            // result remains readable; it is null when no summary has been stored for this resId
            // yet.
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(StoredComputerSummary.class).equalTo(PARAM_NAME_RESID, resId).
                    findFirst();
        }

        // Inserts ':' between every two characters; a trailing odd character is dropped
        public static String getValidMacAddress(String rawMacAddress){
            // Walks the input two characters at a time. For "AABBCCDDEEFF" (length 12), i goes 0,
            // 2 up to 10, appending "AA:" through "EE:". At i=10 the check 12 < 12 fails, i
            // becomes 12, and the equality check appends "FF", giving "AA:BB:CC:DD:EE:FF". For
            // "ABCDE" the result is "AB:CD:". For "AB" it is "AB", for an empty string it is "",
            // and a null input throws NullPointerException at the length call.
            StringBuilder macAddress = new StringBuilder();
            for (int i = 0; i < rawMacAddress.length(); ){
                    // Strict less-than stops the last full pair from getting a colon; that pair is
                    // appended by the equality check below once i has moved past it.
                    if ((i+2) < rawMacAddress.length())
                    macAddress.append(rawMacAddress.substring(i,i+2)).append(":");
                i=i+2;
                // True only when the length is even, so an odd-length input never reaches this
                // branch, which is why its final character is left out.
                if (i==rawMacAddress.length())
                    macAddress.append(rawMacAddress.substring(i-2,i));
            }
            return macAddress.toString();
        }
    }
}
