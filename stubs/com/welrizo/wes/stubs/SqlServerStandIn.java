/*
 * Stand-in for Microsoft SQL Server: H2 in SQL Server mode as a TCP server, holding the three
 * databases the dashboard uses (STEMConfig, STEMLog, STEMDashboard) in memory. Each is created in
 * that mode before the program connects, then filled by its script: STEMDashboard's own schema
 * from the main code (sql/STEMDashboard.sql), the gateway's STEMConfig and STEMLog from stubs/sql.
 * Beside the empty user it holds one SQL login, with rights on all three databases.
 */
package com.welrizo.wes.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class SqlServerStandIn {

    public static final String MODE = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    private final List<Connection> databases = new ArrayList<Connection>();

    /**
     * Creates the databases, runs their scripts with the tokens (e.g. "@OUT_DIR@") replaced, adds
     * the SQL login to each, and listens on the port.
     */
    public void start(int port, Map<String, String> tokens, String login, String password) throws SQLException, IOException {
        create("STEMConfig", "sql/STEMConfig.sql", tokens);
        create("STEMLog", "sql/STEMLog.sql", tokens);
        create("STEMDashboard", "sql/STEMDashboard.sql", tokens);
        for (Connection database : databases) {
            PreparedStatement createLogin = database.prepareStatement("CREATE USER \"" + login + "\" PASSWORD ? ADMIN");
            createLogin.setString(1, password);
            createLogin.execute();
            createLogin.close();
        }
        Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
    }

    private void create(String name, String script, Map<String, String> tokens) throws SQLException, IOException {
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + name + MODE + ";DB_CLOSE_DELAY=-1", "", "");
        databases.add(connection);
        RunScript.execute(connection, new StringReader(fill(read(script), tokens)));
    }

    static String read(String resource) throws IOException {
        InputStream in = SqlServerStandIn.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("No resource " + resource);
        }
        try {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static String fill(String text, Map<String, String> tokens) {
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            text = text.replace(token.getKey(), token.getValue().replace("'", "''"));
        }
        return text;
    }
}
