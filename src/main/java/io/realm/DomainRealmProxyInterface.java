/*
 * Declares one getter and one setter per field for a Realm-stored domain record: computer count,
 * names, controller, credentials, fullyQualifiedDN and an isAdDomain flag.
 */
package io.realm;

public interface DomainRealmProxyInterface {
    /**
     * totalComputers and isAdDomain are primitives, so unlike the String fields they can never be
     * null.
     */
    public int realmGet$totalComputers();
    public String realmGet$domainName();
    public String realmGet$userName();
    public String realmGet$domainController();
    public String realmGet$password();
    public String realmGet$fullyQualifiedDN();
    public boolean realmGet$isAdDomain();
    public void realmSet$totalComputers(int value);
    public void realmSet$domainName(String value);
    public void realmSet$userName(String value);
    public void realmSet$domainController(String value);
    public void realmSet$password(String value);
    public void realmSet$fullyQualifiedDN(String value);
    public void realmSet$isAdDomain(boolean value);
}
