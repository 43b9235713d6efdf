/*
 * Declares get and set accessors for a Realm-stored computer record with its resId, name, OS name
 * and favourite flag.
 */
package io.realm;

import com.calvodex.systemtools.common.model.db.Domain;

public interface ManagedComputerRealmProxyInterface {
    public String realmGet$resId();
    /**
     * domain is a Domain object reference, not a String, so each computer links to a domain
     * record.
     */
    public Domain realmGet$domain();
    public String realmGet$computerName();
    public boolean realmGet$isFavourite();
    public String realmGet$osName();
    public void realmSet$resId(String value);
    public void realmSet$domain(Domain value);
    public void realmSet$computerName(String value);
    public void realmSet$isFavourite(boolean value);
    public void realmSet$osName(String value);
}
