// Stand-in for com.stealthcopter.networktools.ARPInfo (networktools): looks an IP address up in
// the kernel's ARP table, /proc/net/arp.
package com.stealthcopter.networktools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ARPInfo {
    /** The MAC address of ipAddress, or null when the table has no complete entry for it. */
    public static String getMACFromIPAddress(String ipAddress) {
        // Lines: "IP address  HW type  Flags  HW address  Mask  Device", after a header line.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[0].equals(ipAddress)
                        && fields[3].matches("..:..:..:..:..:..") && !fields[3].equals("00:00:00:00:00:00")) {
                    return fields[3];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
