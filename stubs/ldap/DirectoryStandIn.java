// Stand-in for the Active Directory domain controller that the app reaches over LDAP (LDAPConn):
// unboundid's in-memory directory server on port 389, holding the domain corp.local (NetBIOS name CORP)
// from stubs/ldap/corp.local.ldif. Like AD, it takes a simple bind by the down-level logon name
// (CORP\Administrator or corp.local\Administrator) and names its domain in the root DSE's
// defaultNamingContext.
//
// Run from the project directory (port 389 needs root):
//   java -cp ~/.m2/repository/com/unboundid/unboundid-ldapsdk/7.0.3/unboundid-ldapsdk-7.0.3.jar stubs/ldap/DirectoryStandIn.java [address]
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
    static final String BASE = "DC=corp,DC=local";
    static final String DNS_NAME = "corp.local";
    static final String NETBIOS_NAME = "CORP";

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        start(address, PORT);
        System.out.println("Directory for " + DNS_NAME + " listening on " + address + ":" + PORT);
    }

    public static InMemoryDirectoryServer start(String address, int port) throws Exception {
        Map<String, String> accounts = new HashMap<>();
        List<Entry> entries = LDIFReader.readEntries(LDIF);
        for (Entry entry : entries) {
            if (entry.hasAttribute("sAMAccountName"))
                accounts.put(entry.getAttributeValue("sAMAccountName").toLowerCase(), entry.getDN());
        }

        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", InetAddress.getByName(address), port, null));
        config.setCustomRootDSEAttributes(List.of(new Attribute("defaultNamingContext", BASE)));
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            // CORP\Administrator becomes that account's DN; an unknown domain or account binds as the domain's
            // own entry, which holds no password, so the bind fails with 49 as on AD.
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
                String[] name = request.getRequest().getBindDN().split("\\\\", 2);
                if (name.length == 2) {
                    boolean ours = name[0].equalsIgnoreCase(NETBIOS_NAME) || name[0].equalsIgnoreCase(DNS_NAME);
                    String dn = ours ? accounts.get(name[1].toLowerCase()) : null;
                    request.setRequest(new SimpleBindRequest(dn != null ? dn : BASE, request.getRequest().getPassword().getValue()));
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
