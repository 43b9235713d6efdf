package com.calvodex.systemtools.common.model.db;

import com.calvodex.systemtools.common.db_schema.SchemaHelper;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One row per managed computer, keyed by resId. Queries in Helper name fields by the string
 * constants there, so renaming a field here also means changing the matching constant.
 */
public class ManagedComputer extends RealmObject{

    private String computerName;
    private Domain domain;
    @PrimaryKey
    private String resId;   // generated as: domainName + "\\" + computerName
    private boolean isFavourite;
    private String osName;

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setOsName(String operatingSystem) {
        this.osName = operatingSystem;
    }
    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getComputerName(){
        return this.computerName;
    }

    public String getOsName(){
        return this.osName;
    }

    public Domain getDomain(){
        return this.domain;
    }

    public String getResId(){
        return this.resId;
    }

    public boolean getIsFavourite(){
        return this.isFavourite;
    }

    public static class Helper {
        public static final String PARAM_NAME_COMPUTER="computerName";
        public static final String PARAM_NAME_FAVOURITE="isFavourite";
        /**
         * This path goes through the linked Domain object, so domain filters and counts match on
         * that Domain's name rather than a field stored on this row.
         */
        public static final String PARAM_NAME_DOMAIN="domain.domainName";
        public static final String PARAM_NAME_RES_ID="resId";
        public static final String PARAM_NAME_OS="osName";

        /**
         * Insert/update the domain computers into DB asynchronously
         * @param models    {@link ArrayList< DomainComputer >} to insert/update
         * @param domainName Domain name of the computers
         */
        public static void writeManagedComputersAsync(final ArrayList<DomainComputer> models,final String domainName){
            // The transaction runs on a background thread and iterates models there, so the caller
            // should not change the list after this call returns.
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Iterator<DomainComputer> iterator = models.iterator();
                    // The Domain is looked up once and the same object is linked to every computer
                    // in the batch.
                    Domain domain = Domain.Helper.getDomain(domainName);
                    while (iterator.hasNext()){
                        DomainComputer model = iterator.next();
                        ManagedComputer computerToAdd = new ManagedComputer();
                        computerToAdd.setDomain(domain);
                        computerToAdd.setComputerName(model.computerName);
                        computerToAdd.setOsName(model.operatingSystem);
                        // The key uses the domain name carried by each DomainComputer, not the
                        // domainName argument. Example: domain "CORP" and computer "PC01" give the
                        // key "CORP\PC01".
                        String generatedKey = model.domainName+"\\"+model.computerName;
                        computerToAdd.setResId(generatedKey);
                        // An existing row with the same resId is overwritten rather than
                        // duplicated, so writing the same list twice leaves the row count
                        // unchanged.
                        realm.copyToRealmOrUpdate(computerToAdd);
                    }
                }
            });
        }

        /**
         * Get the total number of computers present in a domain
         * @param domain {@link Domain} instance
         * @return  number of computers present in {@link Domain}
         */
        public static long getManagedComputersInDomain(Domain domain){
            // The domain must not be null, because its name is read before the query runs.
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            return realm.where(ManagedComputer.class).equalTo(PARAM_NAME_DOMAIN,domain.getDomainName()).count();
        }

        /**
         * Get all the computers managed by the users
         * @param sortParam Parameter by which the returned results should be sorted
         * @return {@link RealmResults< ManagedComputer >} containing the computers as per sort param
         */
        public static RealmResults<ManagedComputer> getManagedComputers(String sortParam) {
            // The results start empty and fill in once the background query finishes. sortParam
            // must be one of the field names, such as the PARAM_NAME constants.
            return Realm.getInstance(SchemaHelper.getRealmConfig()).where(ManagedComputer.class).sort(sortParam).findAllAsync();
        }

        /**
         * Get all the computers being managed for particular domain
         * @param domainName    Domain name
         * @return  {@link RealmResults< ManagedComputer >} containing the computers in the domain
         */
        public static RealmResults<ManagedComputer> getComputersFromDomain(String domainName){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
           return realm.where(ManagedComputer.class).equalTo(PARAM_NAME_DOMAIN,domainName).findAll();
        }

        /**
         * Delete all the computer of the given domain from DB
         * @param domainName    Domain name
         */
        public static void deleteAllComputersFromDomain(String domainName){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            // deleteAllFromRealm needs an open write transaction. The results come from a second
            // instance on this thread with the same config, which shares this transaction.
            realm.beginTransaction();
            getComputersFromDomain(domainName).deleteAllFromRealm();
            realm.commitTransaction();
        }

        /**
         * Remove the given computer from the DB
         * @param managedComputer   Computer to remove
         */
        public static void removeManagedComputer(ManagedComputer managedComputer){
            // The computer must be a managed object belonging to this thread, and deleting it
            // requires the write transaction around it.
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.beginTransaction();
            managedComputer.deleteFromRealm();  //auto-refresh all the result queries
            realm.commitTransaction();
        }

        /**
         * Asynchronously update the favourite status of the computer
         * @param resId {@link ManagedComputer#getResId()}
         * @param callback  Called once the transaction succeeds
         */
        public static void updateFavouriteStatus(final String resId, final Realm.Transaction.OnSuccess callback){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ManagedComputer computer = realm.where(ManagedComputer.class).equalTo(PARAM_NAME_RES_ID, resId).findFirst();
                    if (computer != null){
                        // This flips the current value instead of setting one, so two quick calls
                        // cancel each other out. If no row matches resId, nothing changes, but the
                        // transaction still succeeds and the callback still runs.
                        computer.setFavourite(!computer.getIsFavourite());
                    }
                }
            },callback);
        }

        /**
         * Update the operating system of the given computer
         * @param resId             {@link ManagedComputer#getResId()}
         * @param operatingSystem   Updated OS of the computer
         */
        public static void updateOperatingSystem(final String resId, final String operatingSystem){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // If no row has this resId, the update is silently skipped.
                    ManagedComputer computer = realm.where(ManagedComputer.class).equalTo(PARAM_NAME_RES_ID, resId).findFirst();
                    if (computer != null){
                        computer.setOsName(operatingSystem);
                    }
                }
            });
        }

        /**
         * Get {@link ManagedComputer} for particular resId
         * @param resId {@link ManagedComputer#getResId()}
         * @return {@link ManagedComputer}
         */
        public static ManagedComputer getManagedComputer(String resId){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            return realm.where(ManagedComputer.class).
                    equalTo(PARAM_NAME_RES_ID, resId).
                    findFirst();
        }

        /**
         * Search for managed computers in DB
         * @param sortParam Param by which the results should be sorted; the keyword is searched in this field
         * @param searchKeyword Searched keyword
         * @param onlyFavourites Whether to search only in favourite computers or all computers
         * @param listFilteredDomains List of domains in which search has to performed
         * @param listFilteredOSs List of operating systems in which search has to be performed
         *
         * @return {@link RealmResults 〈 ManagedComputer 〉}
         */
        public static RealmResults<ManagedComputer> searchManagedComputers(String sortParam, String searchKeyword, boolean onlyFavourites, ArrayList<String> listFilteredDomains, ArrayList<String> listFilteredOSs){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
           // The keyword is matched as a case-insensitive substring of whichever field is used for
           // sorting.
           RealmQuery<ManagedComputer> query = realm.where(ManagedComputer.class).contains(sortParam,searchKeyword, Case.INSENSITIVE);
            // Each filter added below is combined with the previous ones by AND.
            if (onlyFavourites) query.equalTo(PARAM_NAME_FAVOURITE, true);
            // An empty domain or OS list adds no filter, so it means all domains or all operating
            // systems, not none.
            if (listFilteredDomains.size() > 0 ) query.in(PARAM_NAME_DOMAIN,listFilteredDomains.toArray(new String[listFilteredDomains.size()]));
            if (listFilteredOSs.size() > 0 ) query.in(PARAM_NAME_OS,listFilteredOSs.toArray(new String[listFilteredOSs.size()]));
            return query.sort(sortParam).findAllAsync();
        }

        /**
         * Get distinct operating systems of all computers
         * @return  {@link ArrayList< String >} of distinct operating systems in DB
         */
       public static ArrayList<String> getDistinctOperatingSystems(){
           Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
           // distinct keeps one computer for each osName value, so each OS name appears at most
           // once in the list.
           RealmResults managedComputers = realm.where(ManagedComputer.class).distinct(PARAM_NAME_OS).findAll();
           ArrayList<String> distinctValues = new ArrayList <> ();

           for (int i = 0; i < managedComputers.size(); i++) {
               ManagedComputer computer = (ManagedComputer) managedComputers.get(i);
              distinctValues.add(computer.getOsName());
           }

           return distinctValues;
        }

        /**
         * Gets all the managed computers in DB
         * @return Returns the count of all managed computers from all domains
         */
        public static long getManagedComputersCount(){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            return realm.where(ManagedComputer.class).count();
        }

        /**
         * Delete all the managed computers from all domains
         */
        public static void deleteAllComputers(){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            // Unlike the other writes in this class, this transaction runs synchronously on the
            // calling thread.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                   realm.where(ManagedComputer.class).findAll().deleteAllFromRealm();      // Auto-refresh all the result queries
                }
            });
        }

        /**
         * Get {@link RealmResults< ManagedComputer >} for comparing the computers
         * @param showFavourites    Whether to display only favourites
         * @param recentlyUsedComputers {@link RecentlyUsedComputer} to get {@link ManagedComputer#getResId()}
         * @return {@link RealmResults< ManagedComputer >} which are present in {@param recentlyUsedComputers} array.
         */
        public static RealmResults<ManagedComputer> getComputersWithResId(boolean showFavourites, RecentlyUsedComputer... recentlyUsedComputers){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            RealmQuery<ManagedComputer> query = realm.where(ManagedComputer.class);

            // With no computers passed in, no condition is added and every managed computer is
            // returned. With two, the query reads resId == a [AND favourite] OR resId == b [AND
            // favourite].
            for (int i = 0; i < recentlyUsedComputers.length; i++) {
                if (i>0)    query.or();
                query.equalTo(PARAM_NAME_RES_ID,recentlyUsedComputers[i].getComputerResId());
                if (showFavourites)    query.equalTo(PARAM_NAME_FAVOURITE,true);
            }

            return query.findAll();
        }
    }
}
