/*
 * Declares accessors recording which computer, by resId, was last viewed and when, as a long.
 */
package io.realm;

public interface RecentlyUsedComputerRealmProxyInterface {
    public String realmGet$computerResId();
    public long realmGet$lastViewedTime();
    public void realmSet$computerResId(String value);
    public void realmSet$lastViewedTime(long value);
}
