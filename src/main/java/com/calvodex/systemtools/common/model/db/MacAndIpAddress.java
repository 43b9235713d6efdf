/*
 * Stores one Realm record per resId with an IP address and a MAC address, written by Helper in
 * asynchronous transactions and read back by resId. The two-argument store looks up the MAC for
 * the given IP through ARPInfo on the background thread. The three-argument store takes both
 * values from the caller. Both build a fresh object and replace any stored row, so a null value
 * clears that field instead of keeping the old one.
 */
package com.calvodex.systemtools.common.model.db;

import com.calvodex.systemtools.common.db_schema.SchemaHelper;
import com.stealthcopter.networktools.ARPInfo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MacAndIpAddress extends RealmObject {

    /**
     * Key shared with the schema that SchemaHelper creates; a second write with the same resId
     * replaces the row.
     */
    @PrimaryKey private String resId;
    private String macAddress;
    private String ipAddress;


    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Private, so only the nested Helper sets addresses.
     */
    private void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public static class Helper {

        /**
         * Query field names, which must match the declared fields and the table that SchemaHelper
         * creates.
         */
        public static final String PARAM_NAME_RESID = "resId";
        public static final String PARAM_NAME_MAC_ADDRESS = "macAddress";
        public static final String PARAM_NAME_IP_ADDRESS = "ipAddress";

        public static void storeIpAndMacAddress(final String resId, final String ipAddress) {

            Realm realmInstance = Realm.getInstance(SchemaHelper.getRealmConfig());
            realmInstance.executeTransactionAsync(new Realm.Transaction() {

                @Override
                public void execute(Realm bgRealm) {

                    MacAndIpAddress macAndIpAddress = new MacAndIpAddress();
                    String macAddress=null;

                    macAndIpAddress.setResId(resId);

                    if (!(ipAddress == null)) {
                        macAndIpAddress.setIpAddress(ipAddress);
                        // The ARP lookup runs inside the background transaction, off the calling
                        // thread, and a null result leaves the MAC field null.
                        macAddress = ARPInfo.getMACFromIPAddress(ipAddress);
                    }

                    if (!(macAddress == null))
                        macAndIpAddress.setMacAddress(macAddress);

                    // Replaces every field of an existing row with this resId, including with
                    // nulls.
                    bgRealm.copyToRealmOrUpdate(macAndIpAddress);
                }

            });
        }

        public static void storeIpAndMacAddress(final String resId, final String ipAddress, final String macAddress) {

            Realm realmInstance = Realm.getInstance(SchemaHelper.getRealmConfig());
            realmInstance.executeTransactionAsync(new Realm.Transaction() {

                @Override
                public void execute(Realm bgRealm) {

                    MacAndIpAddress macAndIpAddress = new MacAndIpAddress();

                    macAndIpAddress.setResId(resId);

                    if (ipAddress != null)
                        macAndIpAddress.setIpAddress(ipAddress);

                    // A null MAC here also clears any MAC stored earlier for this resId.
                    if (macAddress != null)
                        macAndIpAddress.setMacAddress(macAddress);

                    bgRealm.copyToRealmOrUpdate(macAndIpAddress);
                }

            });
        }

        /**
         * Returns null when no row has this resId, and opens a Realm instance on the calling
         * thread that it does not close.
         */
        public static MacAndIpAddress getMacAndIpAddress(String resId) {
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(MacAndIpAddress.class)
                    .equalTo(MacAndIpAddress.Helper.PARAM_NAME_RESID, resId).findFirst();
        }
    }
}
