package com.calvodex.systemtools.common.network;

import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchResultListener;
import com.unboundid.ldap.sdk.SearchResultReference;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.controls.SimplePagedResultsControl;

import java.util.ArrayList;

/**
 * Plain LDAP (port 389) to an Active Directory domain controller, bound with the down-level logon
 * name that AD accepts (domain name, backslash, user name): checks the credentials and lists the
 * domain's computer objects.
 */
public class LDAPConn {

    private static final int LDAP_PORT = 389;
    private static final int PAGE_SIZE = 500;

    private String domainController, domainName, userName, password;
    private ArrayList<DomainComputer> computerList = new ArrayList<>();
    private OnComputerListUpdated onComputerListUpdated;

    public LDAPConn(String domainController, String domainName, String userName, String password) {
        this.domainController = domainController;
        this.domainName = domainName;
        this.userName = userName;
        this.password = password;
    }

    /**
     * A failed bind throws, and the exception carries the result code.
     */
    public ResultCode checkConnection() throws LDAPException {
        try (LDAPConnection connection = new LDAPConnection(domainController, LDAP_PORT)) {
            return connection.bind(domainName + "\\" + userName, password).getResultCode();
        }
    }

    /**
     * Each computer goes to the listener as its entry arrives; the search is paged. On success the
     * DNS name of the domain (DC=corp,DC=local gives corp.local) is stored as the domain's FQDN.
     */
    public void searchComputers() throws LDAPException {
        try (LDAPConnection connection = new LDAPConnection(domainController, LDAP_PORT)) {
            connection.bind(domainName + "\\" + userName, password);
            String namingContext = connection.getRootDSE().getAttributeValue("defaultNamingContext");
            SearchRequest request = new SearchRequest(new SearchResultListener() {
                @Override
                public void searchEntryReturned(SearchResultEntry entry) {
                    // A computer account without an OS (a pre-staged one) shows "--", as on the workgroup path.
                    String operatingSystem = entry.getAttributeValue("operatingSystem");
                    DomainComputer computer = new DomainComputer(domainName, entry.getAttributeValue("name"), operatingSystem == null ? "--" : operatingSystem, false);
                    computerList.add(computer);
                    onComputerListUpdated.onComputerAdded(computer);
                }

                @Override
                public void searchReferenceReturned(SearchResultReference reference) {

                }
            }, namingContext, SearchScope.SUB, "(objectClass=computer)", "name", "operatingSystem");
            ASN1OctetString cookie = null;
            do {
                request.setControls(new SimplePagedResultsControl(PAGE_SIZE, cookie));
                SearchResult result = connection.search(request);
                SimplePagedResultsControl pageControl = SimplePagedResultsControl.get(result);
                cookie = pageControl == null ? null : pageControl.getCookie();
            } while (cookie != null && cookie.getValueLength() > 0);
            onComputerListUpdated.onUpdated(computerList);
            Domain.Helper.setFQDN(domainName, namingContext.replaceAll("(?i)DC=", "").replace(',', '.'));
        }
    }

    public ArrayList<DomainComputer> getComputerList() {
        return computerList;
    }

    public void setComputerListUpdateListener(OnComputerListUpdated onComputerListUpdated) {
        this.onComputerListUpdated = onComputerListUpdated;
    }

    public interface OnComputerListUpdated {
        void onComputerAdded(DomainComputer computer);
        void onUpdated(ArrayList<DomainComputer> computerList);
    }
}
