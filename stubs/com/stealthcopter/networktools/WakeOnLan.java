// Stand-in for com.stealthcopter.networktools.WakeOnLan (networktools): sends a Wake-on-LAN magic
// packet (6 x 0xFF, then the MAC 16 times) by UDP to port 9 of the given address.
package com.stealthcopter.networktools;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WakeOnLan {
    private static final int PORT = 9;

    /** macStr is six hex bytes separated by ':' or '-'. */
    public static void sendWakeOnLan(String ipStr, String macStr) throws IOException {
        String[] hex = macStr.split("[:-]");
        if (hex.length != 6) {
            throw new IllegalArgumentException("Invalid MAC address: " + macStr);
        }
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < 6; i++) {
            packet[i] = (byte) 0xff;
        }
        for (int i = 6; i < packet.length; i++) {
            packet[i] = (byte) Integer.parseInt(hex[(i - 6) % 6], 16);
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(ipStr), PORT));
        }
    }
}
