/*
 * Declares get and set accessors for a Realm-stored record pairing a MAC and IP address under a
 * resId.
 */
package io.realm;

public interface MacAndIpAddressRealmProxyInterface {
    public String realmGet$resId();
    public String realmGet$macAddress();
    public String realmGet$ipAddress();
    public void realmSet$resId(String value);
    public void realmSet$macAddress(String value);
    public void realmSet$ipAddress(String value);
}
