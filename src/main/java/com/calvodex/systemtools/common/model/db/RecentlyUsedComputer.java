package com.calvodex.systemtools.common.model.db;

import com.calvodex.systemtools.common.db_schema.SchemaHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * One row per computer resId, so viewing the same computer again updates its time instead of
 * adding a second entry.
 */
public class RecentlyUsedComputer extends RealmObject {
    @PrimaryKey
    String computerResId;
    long lastViewedTime;

    public long getLastViewedTime() {
        return lastViewedTime;
    }

    public void setLastViewedTime(long lastViewedTime) {
        this.lastViewedTime = lastViewedTime;
    }

    public String getComputerResId() {
        return computerResId;
    }

    public void setComputerResId(String computerResId) {
        this.computerResId = computerResId;
    }

    public static class Helper{
        public static final String PARAM_NAME_LAST_VIEWED_TIME="lastViewedTime";
        public static final String PARAM_NAME_MANAGED_COMPUTER="managedComputer";
        /**
         * The most entries addRecentlyUsedComputer keeps before it removes the oldest one.
         */
        public static final int TOTAL_RECENT_COMPUTERS_MAINTAINED=6;

        /**
         * Get the recently used computers
         * @return {@link RecentlyUsedComputer} array
         */
        public static RecentlyUsedComputer[] getLastViewedComputers(){
            // Sorted by lastViewedTime ascending, so the oldest entry comes first.
            RealmResults<RecentlyUsedComputer> recentlyUsedComputers = Realm.getInstance(SchemaHelper.getRealmConfig()).where(RecentlyUsedComputer.class).sort(PARAM_NAME_LAST_VIEWED_TIME).findAll();
            return recentlyUsedComputers.toArray(new RecentlyUsedComputer[recentlyUsedComputers.size()]);
        }

        /**
         * Add a computer to the recent computer array
         * @param resId Resource Id of the computer. {@link ManagedComputer#getResId()}
         * @param lastViewedTime Time when computer was viewed recently
         */
        public static void addRecentlyUsedComputer(final String resId, final long lastViewedTime){
            Realm realm = Realm.getInstance(SchemaHelper.getRealmConfig());
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The oldest entry is removed only once the cap is reached and the computer is
                    // not stored yet. With 6 rows stored, one is deleted and one added, which
                    // leaves 6; a stored computer only gets its new time.
                    RealmResults<RecentlyUsedComputer> recentlyUsedComputers = realm.where(RecentlyUsedComputer.class).count() >= TOTAL_RECENT_COMPUTERS_MAINTAINED
                            && realm.where(RecentlyUsedComputer.class).equalTo("computerResId", resId).count() == 0
                            ? realm.where(RecentlyUsedComputer.class).sort(PARAM_NAME_LAST_VIEWED_TIME).findAll()
                            : null;
                    // Because the ascending sort puts the smallest lastViewedTime first, that
                    // entry is the one removed.
                    if (recentlyUsedComputers != null && recentlyUsedComputers.first() != null) {
                        //delete the first item i.e. oldest item
                        recentlyUsedComputers.first().deleteFromRealm();    //auto-refresh all the result queries
                    }

                    RecentlyUsedComputer computer = new RecentlyUsedComputer();
                    computer.setComputerResId(resId);
                    computer.setLastViewedTime(lastViewedTime);
                    realm.copyToRealmOrUpdate(computer);
                }
            });
            realm.close();
        }
    }
}
