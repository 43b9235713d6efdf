// Stand-in for the Active Directory domain controller that the app reaches over LDAP (LDAPConn):
// unboundid's in-memory directory server on port 389, holding the domain of an LDIF file (by default
// corp.local, NetBIOS name CORP, from stubs/ldap/corp.local.ldif); its first entry is the domain, whose DC
// parts give the DNS name. Like AD, it takes a simple bind by the down-level logon name
// (CORP\Administrator or corp.local\Administrator) and names its domain in the root DSE's
// defaultNamingContext.
//
// Run from the project directory (port 389 needs root):
//   java -cp ~/.m2/repository/com/unboundid/unboundid-ldapsdk/7.0.3/unboundid-ldapsdk-7.0.3.jar stubs/ldap/DirectoryStandIn.java [address] [ldif] [NetBIOS name]
package ldap;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectoryStandIn {

    public static final int PORT = 389;
    static final String LDIF = "stubs/ldap/corp.local.ldif";
    static final String NETBIOS_NAME = "CORP";

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        InMemoryDirectoryServer server = start(address, PORT, args.length > 1 ? args[1] : LDIF, args.length > 2 ? args[2] : NETBIOS_NAME);
        System.out.println("Directory for " + server.getBaseDNs().get(0) + " listening on " + address + ":" + PORT);
    }

    public static InMemoryDirectoryServer start(String address, int port) throws Exception {
        return start(address, port, LDIF, NETBIOS_NAME);
    }

    public static InMemoryDirectoryServer start(String address, int port, String ldif, String netbiosName) throws Exception {
        Map<String, String> accounts = new HashMap<>();
        List<Entry> entries = LDIFReader.readEntries(ldif);
        String base = entries.get(0).getDN();
        String dnsName = base.replaceAll("(?i)DC=", "").replace(',', '.');
        for (Entry entry : entries) {
            if (entry.hasAttribute("sAMAccountName"))
                accounts.put(entry.getAttributeValue("sAMAccountName").toLowerCase(), entry.getDN());
        }

        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", InetAddress.getByName(address), port, null));
        config.setCustomRootDSEAttributes(List.of(new Attribute("defaultNamingContext", base)));
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            // CORP\Administrator becomes that account's DN; an unknown domain or account binds as the domain's
            // own entry, which holds no password, so the bind fails with 49 as on AD.
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
                String[] name = request.getRequest().getBindDN().split("\\\\", 2);
                if (name.length == 2) {
                    boolean ours = name[0].equalsIgnoreCase(netbiosName) || name[0].equalsIgnoreCase(dnsName);
                    String dn = ours ? accounts.get(name[1].toLowerCase()) : null;
                    request.setRequest(new SimpleBindRequest(dn != null ? dn : base, request.getRequest().getPassword().getValue()));
                }
            }
        });

        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.addEntries(entries);
        server.startListening();
        return server;
    }

    public static void stop(InMemoryDirectoryServer server) {
        server.shutDown(true);
    }
}
