/*
 * Starts the hosts the dashboard talks to, as stand-ins on this machine: the SQL Server stand-in
 * (H2, with STEMConfig, STEMLog and STEMDashboard, and the SQL login wes/wespass), the ActiveMQ
 * broker (the real one), the LDAP stand-in and the PEM/RC HTTP stand-in. The SQL Server stand-in listens on localhost:1433, where
 * the program looks for it; the other ports and the OUT folder, which the seed rows name, come from
 * system properties: wes.broker.port (61616), wes.ldap.port (10389), wes.http.port (18080),
 * wes.out.dir (target/wes-out/).
 */
package com.welrizo.wes.stubs;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;

public final class Hosts {

    private static final int SQL_SERVER_PORT = 1433;
    private static final int BROKER_PORT = port("wes.broker.port", 61616);
    private static final int LDAP_PORT = port("wes.ldap.port", 10389);
    private static final int HTTP_PORT = port("wes.http.port", 18080);

    private static Hosts running;

    private final SqlServerStandIn sqlServer = new SqlServerStandIn();
    private final LdapStandIn ldap = new LdapStandIn();
    private final HttpStandIn http = new HttpStandIn();
    private final BrokerService broker = new BrokerService();

    private Hosts() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Hosts started: SQL Server stand-in on " + SQL_SERVER_PORT
                + ", broker on " + BROKER_PORT + ", LDAP on " + LDAP_PORT
                + ", PEM/RC on " + HTTP_PORT + ", OUT folder " + outDir());
        Thread.currentThread().join();
    }

    /**
     * Starts the hosts once in this JVM; later calls return the running ones.
     */
    public static synchronized Hosts start() throws Exception {
        if (running == null) {
            Hosts hosts = new Hosts();
            hosts.startAll();
            running = hosts;
        }
        return running;
    }

    public static String outDir() {
        String dir = new File(System.getProperty("wes.out.dir", "target/wes-out")).getAbsolutePath();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    private void startAll() throws Exception {
        new File(outDir()).mkdirs();
        Properties dashboard = new Properties();
        dashboard.load(new StringReader(SqlServerStandIn.read("dashboard.properties")));
        Map<String, String> tokens = new HashMap<String, String>();
        tokens.put("@OUT_DIR@", outDir());
        tokens.put("@LDAP_PORT@", String.valueOf(LDAP_PORT));
        tokens.put("@HTTP_PORT@", String.valueOf(HTTP_PORT));
        tokens.put("@DASHBOARD_NAME@", dashboard.getProperty("dashboard.name"));
        tokens.put("@BROKER_PORT@", String.valueOf(BROKER_PORT));
        sqlServer.start(SQL_SERVER_PORT, tokens, "wes", "wespass");

        broker.setBrokerName("wes");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + BROKER_PORT);
        broker.start();

        ldap.start(LDAP_PORT, "ldapuser", "ldappass", "svc-dashboard", "svcpass");
        http.start(HTTP_PORT);
    }

    private static int port(String property, int defaultPort) {
        return Integer.parseInt(System.getProperty(property, String.valueOf(defaultPort)));
    }
}
