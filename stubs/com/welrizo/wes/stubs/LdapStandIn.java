/*
 * Stand-in for the LDAP / Active Directory servers the gateway is configured with: an UnboundID
 * in-memory directory on a local port. Like Active Directory it accepts simple binds named by the
 * plain user name or by DOMAIN backslash user name, checking the password of the entry uid=<user>,ou=people.
 */
package com.welrizo.wes.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldif.LDIFException;

public class LdapStandIn {

    public static final String BASE_DN = "dc=example,dc=com";
    private static final String PEOPLE_DN = "ou=people," + BASE_DN;

    /**
     * Listens on the port with the given accounts, as user name / password pairs.
     */
    public void start(int port, String... accounts) throws LDAPException, LDIFException {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
        config.setSchema(null);
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
                SimpleBindRequest bind = request.getRequest();
                String name = bind.getBindDN();
                if (!name.isEmpty() && !DN.isValidDN(name)) {
                    String user = name.substring(name.indexOf('\\') + 1);
                    request.setRequest(new SimpleBindRequest("uid=" + user + "," + PEOPLE_DN,
                            bind.getPassword().getValue()));
                }
            }
        });
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.add("dn: " + BASE_DN, "objectClass: domain", "dc: example");
        server.add("dn: " + PEOPLE_DN, "objectClass: organizationalUnit", "ou: people");
        for (int i = 0; i + 1 < accounts.length; i += 2) {
            server.add("dn: uid=" + accounts[i] + "," + PEOPLE_DN, "objectClass: inetOrgPerson",
                    "uid: " + accounts[i], "cn: " + accounts[i], "sn: " + accounts[i], "userPassword: " + accounts[i + 1]);
        }
        server.startListening();
    }
}
