/*
 * Each test rebuilds the store with CORP holding PC02, PC01 and SRV01 and LAB holding LABPC. The
 * test then flips PC02's favourite twice through the asynchronous updateFavouriteStatus. Each time
 * it waits for the callback before reading the computer back and running a favourites-only search.
 */
package com.calvodex.systemtools.common.model.db;

import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.systemtools.DomainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favourite rule the Computers screen rests on: a star flips it, and the favourites search follows. */
@RunWith(RobolectricTestRunner.class)
public class ManagedComputerRulesTest {

    @Before
    public void setUp() throws Exception {
        DomainTestSupport.initStore();
        DomainTestSupport.storeDomain("CORP", true, "PC02|Windows 11 Pro", "PC01|Windows 10 Pro", "SRV01|Windows Server 2016 Standard");
        DomainTestSupport.storeDomain("LAB", false, "LABPC|Windows 10 Pro");
    }

    /**
     * Copies the filters into new lists and keeps only computer names; with empty domain and OS
     * lists the favourites search still returns PC02, so empty lists exclude nothing here.
     */
    private static List<String> search(String keyword, boolean favourites, List<String> domains, List<String> oss) {
        List<String> names = new ArrayList<>();
        for (ManagedComputer computer : ManagedComputer.Helper.searchManagedComputers("computerName", keyword, favourites, new ArrayList<>(domains), new ArrayList<>(oss)))
            names.add(computer.getComputerName());
        return names;
    }

    @Test
    public void starFlipsTheFavouriteAndTheFavouritesSearchFollows() throws Exception {
        // A one-element array lets the callback lambda set a flag that the test can poll.
        boolean[] done = {false};
        ManagedComputer.Helper.updateFavouriteStatus("CORP\\PC02", () -> done[0] = true);
        waitFor(() -> done[0]);
        assertTrue(ManagedComputer.Helper.getManagedComputer("CORP\\PC02").getIsFavourite());
        assertEquals(Arrays.asList("PC02"), search("", true, new ArrayList<>(), new ArrayList<>()));

        // Reset before the second flip, or waitFor would pass at once on the first callback's
        // value.
        done[0] = false;
        ManagedComputer.Helper.updateFavouriteStatus("CORP\\PC02", () -> done[0] = true);
        waitFor(() -> done[0]);
        assertFalse(ManagedComputer.Helper.getManagedComputer("CORP\\PC02").getIsFavourite());
        // After the second flip no computer is a favourite, so the search returns an empty list.
        assertEquals(new ArrayList<String>(), search("", true, new ArrayList<>(), new ArrayList<>()));
    }
}
