/*
 * Stores one Realm record per domain name, holding credentials, controller, AD flag, computer
 * count and a distinguished name. The password is kept encrypted through Encryption with the
 * domain name as an argument, so the name has to be set before the password and stay the same for
 * decryption. The nested Helper writes records in asynchronous transactions. It reads them through
 * Realm instances opened with SchemaHelper's configuration. When a domain is rewritten, it keeps
 * the stored distinguished name.
 */
package com.calvodex.systemtools.common.model.db;

import android.content.Context;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.calvodex.systemtools.common.db_schema.SchemaHelper;
import com.calvodex.systemtools.common.framework.Encryption;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.IOException;
import java.util.ArrayList;

public class Domain extends RealmObject {

    /**
     * Unique key, so copyToRealmOrUpdate with an existing name replaces that row.
     */
    @PrimaryKey
    @Required
    private String domainName;
    private String password;
    private String domainController;
    private String userName;
    private boolean isAdDomain;
    private int totalComputers;
    private String fullyQualifiedDN;

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPassword(Context context, String password) {
        // getDomainName is read at call time, so a domain whose name is not yet set passes null.
        this.password = Encryption.encrypt(context, password, getDomainName());
    }

    public void setDomainController(String domainController) {
        this.domainController = domainController;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsAdDomain(boolean isAdDomain) {
        this.isAdDomain = isAdDomain;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getPassword(Context context) {
        try {
            // Decrypted with the current domain name, the same value used when the password was
            // set.
            return Encryption.decrypt(context, this.password, getDomainName());
        } catch (KeyChainException | CryptoInitializationException | IOException e) {
            e.printStackTrace();
        }
        // Any of the three failures gives the caller this literal text instead of an exception.
        return "Decryption Error";
    }

    public String getDomainController() {
        return domainController;
    }

    public String getUserName() {
        return userName;
    }

    public boolean getIsAdDomain() {
        return isAdDomain;
    }

    public int getTotalComputers() {
        return this.totalComputers;
    }

    public void setTotalComputers(int count) {
        this.totalComputers = count;
    }

    public String getfullyQualifiedDN() {
        return this.fullyQualifiedDN;
    }

    public void setfullyQualifiedDN(String fullyQualifiedDN) {
        this.fullyQualifiedDN = fullyQualifiedDN;
    }

    public static class Helper {
        public static final String PARAM_NAME_DOMAIN = "domainName";
        public static final String PARAM_NAME_PASSWORD = "password";
        public static final String PARAM_NAME_IS_AD_DOMAIN = "isAdDomain";

        /**
         * Writes a whole new record. Any existing row with this name is overwritten in every
         * field, except that its distinguished name is carried over. totalComputers therefore
         * returns to 0.
         */
        public static void writeDomainAsync(final Context context, final String domainController, final String domainName, final String userName, final String password, final boolean isAdDomain) {

            Realm realmInstance = Realm.getInstance(SchemaHelper.getRealmConfig());
            realmInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // keep the stored fully qualified DN when overwriting the domain
                    String fullyQualifiedDN = null;
                    // Runs on the transaction's background thread and reads the row as stored
                    // before this write.
                    Domain storedDomain = getDomain(domainName);
                    if (!(storedDomain == null)) {
                        if (!(storedDomain.getfullyQualifiedDN() == null))
                            fullyQualifiedDN = storedDomain.getfullyQualifiedDN();
                    }

                    Domain domain = new Domain();
                    domain.setDomainController(domainController);
                    domain.setDomainName(domainName);
                    domain.setUserName(userName);
                    // Must follow setDomainName, because setPassword reads the name for
                    // encryption.
                    domain.setPassword(context, password);
                    domain.setIsAdDomain(isAdDomain);
                    domain.setfullyQualifiedDN(fullyQualifiedDN);

                    // Copies the unmanaged object into Realm, inserting a new row or replacing the
                    // one with the same name.
                    realm.copyToRealmOrUpdate(domain);
                }
            });
        }

        /**
         * Changes only the distinguished name of the stored row, in place; an unknown name changes
         * nothing.
         */
        public static void setFQDN(final String domainName, final String fullyQualifiedDN) {

            Realm realmInstance = Realm.getInstance(SchemaHelper.getRealmConfig());
            realmInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    Domain domain = getDomain(domainName);
                    if (domain != null)
                        domain.setfullyQualifiedDN(fullyQualifiedDN);

                }
            });
        }

        /**
         * Same in-place pattern as setFQDN, updating only the computer count.
         */
        public static void writeTotalComputersInDomain(final String domainName, final int totalComputers) {

            Realm realmInstance = Realm.getInstance(SchemaHelper.getRealmConfig());
            realmInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    Domain domain = getDomain(domainName);
                    if (!(domain == null))
                        domain.setTotalComputers(totalComputers);

                }
            });
        }


        /**
         * Returns the row for this thread's Realm instance, or null when no row has that name;
         * each call opens an instance that it does not close.
         */
        public static Domain getDomain(String domainName) {
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(Domain.class)
                    .equalTo(Domain.Helper.PARAM_NAME_DOMAIN, domainName).findFirst();
        }

        /**
         * Results load asynchronously and are sorted by the given field name, in ascending order
         * unless isDescending is set.
         */
        public static RealmResults<Domain> getDomains(String fieldName, boolean isDescending) {
            if (isDescending)
                return Realm.getInstance(SchemaHelper.getRealmConfig()).where(Domain.class).sort(fieldName, Sort.DESCENDING).findAllAsync();
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(Domain.class).sort(fieldName).findAllAsync();
        }

        /**
         * Filtered by AD flag and sorted by domain name in ascending order.
         */
        public static RealmResults<Domain> getDomains(boolean isAdDomain) {
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(Domain.class).equalTo(Domain.Helper.PARAM_NAME_IS_AD_DOMAIN, isAdDomain).sort(Domain.Helper.PARAM_NAME_DOMAIN).findAllAsync();
        }

        public static long getDomainsCount() {
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(Domain.class).count();
        }

        /**
         * Runs a blocking transaction on the calling thread, so the domain must be a managed row
         * from this thread's Realm.
         */
        public static void deleteDomain(Domain domain) {
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.beginTransaction();
            domain.deleteFromRealm();
            realm.commitTransaction();
        }

        public static ArrayList<String> getDomainNames() {
            final RealmResults<Domain> domains = getDomains(Domain.Helper.PARAM_NAME_DOMAIN, false);
            // load blocks until the asynchronous query has finished, so size is final before the
            // loop.
            domains.load();
            ArrayList<String> domainStrings = new ArrayList<>();
            for (int index = 0; index < domains.size(); index++) {
                domainStrings.add(domains.get(index).getDomainName());
            }
            return domainStrings;
        }

    }
}
