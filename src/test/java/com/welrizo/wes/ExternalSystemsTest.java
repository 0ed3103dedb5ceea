/*
 * Exercises two things against the running hosts: the scheduled check of the LDAP, PEM and RC
 * servers, and start-up discovery, which resolves the bean definitions from registry values and
 * config rows. Both tests change shared database rows or a system property and put the original
 * values back in finally blocks, so later tests see the seed settings again. The check test reads
 * the dashboard page's flags through a logged-on session, then triggers the alert sensors to see
 * which alerts are raised.
 */
package com.welrizo.wes;

import ca.beq.util.win32.registry.RegistryKey;
import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertCondition;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.alerts.sensors.AlertSensorBlock;
import com.welrizo.wes.dashboard.ui.Dashboard;
import com.welrizo.wes.infrastructure.InfrastructureStatusManager;
import com.welrizo.wes.properties.DashboardPropertyPlaceholderConfigurer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sql.DataSource;

import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * External systems checked on a schedule, and the start-up discovery of the settings.
 */
public class ExternalSystemsTest extends DashboardTestCase {

    public void testChecksMarkServersUpAndDownAndAlert() throws Exception {
        // A logged-on session is needed for the Dashboard action to return success.
        execute("/LogUserOn.action", "uid", "admin", "password", "admin");
        InfrastructureStatusManager checks = bean("infrastructureStatusManager", InfrastructureStatusManager.class);
        // First run uses the seeded settings, where every external server answers.
        checks.checkExternalServerStatus();
        assertEquals("success", execute("/Dashboard.action"));
        Dashboard page = action();
        assertTrue(page.isLdapConfigured() && !page.isLdapError());
        assertTrue(page.isPemConfigured() && !page.isPemError());
        assertTrue(page.isRcConfigured() && !page.isRcError());
        assertFalse(page.isLogDbError());

        int deadPort;
        // Binding port 0 gets a free port from the OS. Closing it at once leaves a port with
        // nothing listening, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        deadPort = socket.getLocalPort();
        socket.close();
        JdbcTemplate log = new JdbcTemplate(bean("logDataSource", DataSource.class));
        JdbcTemplate config = configDb();
        // The original URL and port are saved before the change so the finally block can restore
        // them.
        String pemUrl = log.queryForObject("SELECT Url FROM OptionalComponent WHERE ComponentID = 1", String.class);
        Integer ldapPort = config.queryForObject("SELECT Attrib_Val_N FROM ConfigData WHERE Object_ID = 5001 AND Attrib_Name = 'PortNumber'", Integer.class);
        try {
            log.update("UPDATE OptionalComponent SET Url = ? WHERE ComponentID = 1", "http://localhost:" + deadPort + "/pem");
            config.update("UPDATE ConfigData SET Attrib_Val_N = ? WHERE Object_ID = 5001 AND Attrib_Name = 'PortNumber'", deadPort);
            // and a second LDAP connection that has no settings
            config.update("UPDATE ConfigData SET Attrib_Val_N = 2 WHERE Object_ID = 5000 AND Attrib_Name = 'Connections'");
            // The check runs on its own daemon thread with a 20 s join. A check that hangs on the
            // broken settings then fails the assertion below instead of blocking the test run.
            Thread check = new Thread(checks::checkExternalServerStatus);
            check.setDaemon(true);
            check.start();
            check.join(20000);
            assertFalse("the check ends", check.isAlive());
            assertEquals("success", execute("/Dashboard.action"));
            page = action();
            assertTrue(page.isPemError());
            assertTrue(page.isLdapError());
            // RC settings are untouched, so only PEM and LDAP may report errors.
            assertFalse(page.isRcError());
            // The sensors are triggered so that alerts for the new errors are raised before the
            // open alerts are read.
            bean("alertSensorBlock", AlertSensorBlock.class).trigger();
            assertTrue(isRaised(AlertType.NO_RESPONSE_PEM));
            assertTrue(isRaised(AlertType.NO_RESPONSE_LDAP));
            assertFalse(isRaised(AlertType.NO_RESPONSE_RC));
        } finally {
            log.update("UPDATE OptionalComponent SET Url = ? WHERE ComponentID = 1", pemUrl);
            config.update("UPDATE ConfigData SET Attrib_Val_N = ? WHERE Object_ID = 5001 AND Attrib_Name = 'PortNumber'", ldapPort);
            config.update("UPDATE ConfigData SET Attrib_Val_N = 1 WHERE Object_ID = 5000 AND Attrib_Name = 'Connections'");
        }
        // With the settings restored, a fresh check must clear the PEM error again.
        checks.checkExternalServerStatus();
        assertEquals("success", execute("/Dashboard.action"));
        assertFalse(((Dashboard) action()).isPemError());
    }

    /**
     * True only for an open alert of the given type whose condition is ACTIVE; an alert of that
     * type in any other condition does not count.
     */
    private boolean isRaised(AlertType type) {
        for (Alert alert : bean("alertManager", AlertManager.class).getOpenAlerts()) {
            if (alert.getType() == type && alert.getCondition() == AlertCondition.ACTIVE) {
                return true;
            }
        }
        return false;
    }

    public void testDiscoveryFollowsTheRegistryAndStemConfig() throws Exception {
        // The registry is read from a properties file named by a system property. In the source
        // each backslash is written four times, giving doubled backslashes in the file, which
        // Properties.load turns back into single ones.
        File registry = File.createTempFile("registry", ".properties");
        // Written in ISO-8859-1, the encoding that Properties.load(InputStream) reads.
        Files.write(registry.toPath(), Arrays.asList(
                "HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\Welrizo\\\\WES\\\\Database\\\\DashboardDSN=OtherDashboard",
                "HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\ODBC\\\\ODBC.INI\\\\OtherDashboard\\\\Database=STEMDashboard2",
                "HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\ODBC\\\\ODBC.INI\\\\OtherDashboard\\\\Server=(local)"), StandardCharsets.ISO_8859_1);
        JdbcTemplate config = configDb();
        System.setProperty(RegistryKey.REGISTRY_FILE_PROPERTY, registry.getPath());
        // The queue name is changed in the config database so the JMS destination can be shown to
        // come from it.
        config.update("UPDATE ConfigData SET Attrib_Val_S = 'WES.OTHER' WHERE Attrib_Name = 'MessageQueueName'");
        try {
            // A separate factory is loaded from the same XML and only the configurer bean is
            // fetched. postProcessBeanFactory then replaces the placeholders in the other
            // definitions, which are read below without being instantiated.
            DefaultListableBeanFactory next = new DefaultListableBeanFactory();
            new XmlBeanDefinitionReader(next).loadBeanDefinitions(new ClassPathResource("applicationContext.xml"));
            DashboardPropertyPlaceholderConfigurer discovery = next.getBean("propertyConfigurer", DashboardPropertyPlaceholderConfigurer.class);
            discovery.postProcessBeanFactory(next);
            // The dashboard DSN in the registry points to OtherDashboard, whose Database value
            // names STEMDashboard2; its Server value (local) is expected as localhost:1433.
            assertEquals("jdbc:h2:tcp://localhost:1433/mem:STEMDashboard2;SCHEMA=dbo", argument(next, "dashboardDataSource", 1));
            // The registry entries do not redirect the config database, so its URL keeps the
            // STEMConfig name.
            assertEquals("jdbc:h2:tcp://localhost:1433/mem:STEMConfig", argument(next, "configDataSource", 1));
            assertEquals("WES.OTHER", ((TypedStringValue) next.getBeanDefinition("jmsContainer").getPropertyValues()
                    .getPropertyValue("destinationName").getValue()).getValue());
        } finally {
            System.clearProperty(RegistryKey.REGISTRY_FILE_PROPERTY);
            config.update("UPDATE ConfigData SET Attrib_Val_S = 'WES.QUEUE' WHERE Attrib_Name = 'MessageQueueName'");
            registry.delete();
        }
    }

    /**
     * Reads a resolved constructor argument by its position among the generic arguments. A value
     * that is not a TypedStringValue throws ClassCastException.
     */
    private static String argument(DefaultListableBeanFactory factory, String bean, int index) {
        return ((TypedStringValue) factory.getBeanDefinition(bean).getConstructorArgumentValues()
                .getGenericArgumentValues().get(index).getValue()).getValue();
    }
}
