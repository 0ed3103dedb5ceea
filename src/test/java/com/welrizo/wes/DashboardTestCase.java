package com.welrizo.wes;

import com.welrizo.wes.activemq.WesJmsMessageManager;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.dashboard.ui.alerts.AlertList;
import com.welrizo.wes.stubs.GatewaySender;
import com.welrizo.wes.stubs.Hosts;

import com.opensymphony.xwork2.ActionProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the program as the web application does: its own Spring XML and struts.xml, against the
 * hosts' stand-ins started once for all tests. The schedules are slowed down so that the tests
 * drive the scheduled jobs themselves.
 */
public abstract class DashboardTestCase extends StrutsSpringTestCase {

    static {
        for (String schedule : new String[] {"events", "usage", "trend", "trend.purge", "sensors", "alerts.close", "external"}) {
            System.setProperty("schedule." + schedule + ".delay", "3600000");
        }
        System.setProperty("schedule.trend.update.offset", "3600000");
        System.setProperty("schedule.initial.delay", "3600000");
        for (String folder : new String[] {"wes-sounds/Error", "wes-sounds/Warning", "wes-sounds/Info", "wes-web/sounds"}) {
            new File("target", folder).mkdirs();
        }
        try {
            Hosts.start();
        } catch (Exception e) {
            throw new IllegalStateException("The hosts' stand-ins did not start", e);
        }
    }

    @Override
    protected String[] getContextLocations() {
        return new String[] {"classpath:applicationContext.xml"};
    }

    /** The session that the requests of one test share, as a browser's cookie would. */
    protected Map<String, Object> session = new HashMap<String, Object>();

    /** The proxy of the last request, with its action. */
    protected ActionProxy proxy;

    /**
     * Runs a request through struts.xml with the parameters given as name, value pairs, in this
     * test's session, and returns the result code (the view itself is not rendered).
     */
    protected String execute(String uri, String... parameters) throws Exception {
        return request(uri, parameters).execute();
    }

    /** Prepares a request as execute does, for a test to complete its action before running it. */
    protected ActionProxy request(String uri, String... parameters) throws Exception {
        request.removeAllParameters();
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            request.addParameter(parameters[i], parameters[i + 1]);
        }
        proxy = getActionProxy(uri);
        proxy.setExecuteResult(false);
        proxy.getInvocation().getInvocationContext().setSession(session);
        return proxy;
    }

    /** The alert of this type and server on the alert list page, or null. */
    protected AlertDTO listed(AlertType type, String server) throws Exception {
        assertEquals("success", execute("/AlertList.action"));
        for (AlertDTO alert : ((AlertList) action()).getAlerts()) {
            if (alert.getType() == type && alert.getServerNames().contains(server)) {
                return alert;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T> T action() {
        return (T) proxy.getAction();
    }

    /**
     * Sends one event to the broker queue as a gateway server does (entries "name=type:value") and
     * waits until the program's listener has queued it.
     */
    protected void send(int eventId, String server, long time, String... entries) throws Exception {
        WesJmsMessageManager manager = bean("wesJmsMessageManager", WesJmsMessageManager.class);
        int queued = manager.size();
        GatewaySender.send("tcp://localhost:61616", "WES.QUEUE", eventId, server, time, entries);
        for (int i = 0; i < 100 && manager.size() == queued; i++) {
            Thread.sleep(50);
        }
        assertEquals("the listener queued the message", queued + 1, manager.size());
    }

    /** Runs the scheduled event processing once. */
    protected void processEvents() {
        bean("wesJmsMessageManager", WesJmsMessageManager.class).processMessages();
    }

    /** STEMDashboard, as the program's data source reaches it. */
    protected JdbcTemplate dashboardDb() {
        return new JdbcTemplate(bean("dashboardDataSource", DataSource.class));
    }

    /** STEMConfig, as the program's data source reaches it. */
    protected JdbcTemplate configDb() {
        return new JdbcTemplate(bean("configDataSource", DataSource.class));
    }

    protected <T> T bean(String name, Class<T> type) {
        return applicationContext.getBean(name, type);
    }
}
