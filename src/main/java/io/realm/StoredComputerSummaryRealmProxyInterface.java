/*
 * Declares get and set accessors for a Realm-stored snapshot of one computer's system details:
 * hardware, operating system, memory, network addresses, owner, and boot and install times. Each
 * of the twenty fields has exactly one getter and one matching setter, and all values except two
 * memory figures are kept as String.
 */
package io.realm;

public interface StoredComputerSummaryRealmProxyInterface {
    /**
     * Physical memory sizes are held as text, so they must be parsed before any arithmetic.
     */
    public String realmGet$totalPhysicalMemory();
    public String realmGet$lastBootUpTime();
    public String realmGet$resId();
    public String realmGet$macAddress();
    public String realmGet$version();
    public String realmGet$serialNumber();
    public String realmGet$primaryOwnerName();
    /**
     * freeMemory and totalMemory use boxed Double, so unlike a primitive they may be null.
     */
    public Double realmGet$freeMemory();
    public String realmGet$systemType();
    /**
     * domain here is a plain String, not a link to a Domain record as in ManagedComputer.
     */
    public String realmGet$domain();
    public String realmGet$availablePhysicalMemory();
    public String realmGet$osName();
    public String realmGet$manufacturer();
    public String realmGet$installDate();
    public String realmGet$domainRole();
    public String realmGet$servicePackMajorVersion();
    public String realmGet$model();
    public Double realmGet$totalMemory();
    public String realmGet$systemName();
    public String realmGet$ipAddress();
    public void realmSet$totalPhysicalMemory(String value);
    public void realmSet$lastBootUpTime(String value);
    public void realmSet$resId(String value);
    public void realmSet$macAddress(String value);
    public void realmSet$version(String value);
    public void realmSet$serialNumber(String value);
    public void realmSet$primaryOwnerName(String value);
    public void realmSet$freeMemory(Double value);
    public void realmSet$systemType(String value);
    public void realmSet$domain(String value);
    public void realmSet$availablePhysicalMemory(String value);
    public void realmSet$osName(String value);
    public void realmSet$manufacturer(String value);
    public void realmSet$installDate(String value);
    public void realmSet$domainRole(String value);
    public void realmSet$servicePackMajorVersion(String value);
    public void realmSet$model(String value);
    public void realmSet$totalMemory(Double value);
    public void realmSet$systemName(String value);
    public void realmSet$ipAddress(String value);
}
