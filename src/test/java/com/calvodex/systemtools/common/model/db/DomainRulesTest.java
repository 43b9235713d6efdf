/*
 * Each test rebuilds the store with three domains: CORP and ACME with the flag true, LAB with
 * false. CORP holds PC01 and PC02, LAB holds LABPC, and ACME holds none. Each computer string
 * gives its name and OS name joined by "|". The tests read results back through Domain.Helper and
 * ManagedComputer.Helper.
 */
package com.calvodex.systemtools.common.model.db;

import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The store rules behind the Add Computers tabs and the computers saved from a domain. */
@RunWith(RobolectricTestRunner.class)
public class DomainRulesTest {

    @Before
    public void setUp() throws Exception {
        DomainTestSupport.initStore();
        DomainTestSupport.storeDomain("CORP", true, "PC01|Windows 10 Pro", "PC02|Windows 11 Pro");
        DomainTestSupport.storeDomain("LAB", false, "LABPC|Windows 10 Pro");
        DomainTestSupport.storeDomain("ACME", true);
    }

    private static List<String> names(List<Domain> domains) {
        List<String> names = new ArrayList<>();
        for (Domain domain : domains) names.add(domain.getDomainName());
        return names;
    }

    @Test
    public void domainsAndWorkgroupsAreListedApartByNameWithTheirManagedCounts() {
        // ACME comes before CORP although CORP was stored first, so the listing is ordered by
        // name; the false flag yields only LAB.
        assertEquals(Arrays.asList("ACME", "CORP"), names(Domain.Helper.getDomains(true)));
        assertEquals(Collections.singletonList("LAB"), names(Domain.Helper.getDomains(false)));
        assertEquals(2, ManagedComputer.Helper.getManagedComputersInDomain(Domain.Helper.getDomain("CORP")));
        assertEquals(0, ManagedComputer.Helper.getManagedComputersInDomain(Domain.Helper.getDomain("ACME")));
    }

    @Test
    public void savingAComputerAgainReplacesItByDomainAndName() throws Exception {
        // The write runs asynchronously, so the next line polls until PC01's OS name has changed.
        ManagedComputer.Helper.writeManagedComputersAsync(new ArrayList<>(Collections.singletonList(
                new DomainComputer("CORP", "PC01", "Windows 11 Pro", false))), "CORP");
        waitFor(() -> "Windows 11 Pro".equals(ManagedComputer.Helper.getManagedComputer("CORP\\PC01").getOsName()));

        // Three computers in all (two in CORP, one in LAB), not four, so the write replaced PC01
        // rather than adding a row.
        assertEquals(3, ManagedComputer.Helper.getManagedComputersCount());
        assertEquals(2, ManagedComputer.Helper.getComputersFromDomain("CORP").size());
    }
}
