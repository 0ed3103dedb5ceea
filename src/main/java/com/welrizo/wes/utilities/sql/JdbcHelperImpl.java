/*
 * Implements JdbcHelper by forwarding each call to the matching JDBC method. Connections come from
 * DriverManager, using a URL built from the configured prefix plus a database name. Close methods
 * swallow every exception. The other methods let JDBC exceptions propagate to the caller.
 */
package com.welrizo.wes.utilities.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class JdbcHelperImpl implements JdbcHelper
{
	private static Logger logger = Logger.getLogger(JdbcHelperImpl.class);

	/**
	 * This is the fully qualified driver class name, which is loaded only by the two-argument
	 * constructor.
	 */
	private String jdbcDriverClassName = null;

	private String jdbcUrlPrefix = null;

	public JdbcHelperImpl()
	{
	}
	
	/**
	 * Class.forName registers the driver with DriverManager. If the class cannot be found, the
	 * exception propagates and no helper is built. The no-argument constructor loads no driver.
	 */
	public JdbcHelperImpl(String jdbcDriverClassName, String jdbcUrlPrefix) throws Exception
	{
		setJdbcDriverClassName(jdbcDriverClassName);
		setJdbcUrlPrefix(jdbcUrlPrefix);
		
		// Load the JDBC driver
		Class.forName(getJdbcDriverClassName());
	}

	@Override
	public Connection getConnection(String docDatabase, String sqllinkkdbuser, String sqllinkpassword) throws Exception
	{
		return DriverManager.getConnection(getJdbcUrlPrefix() + docDatabase, sqllinkkdbuser, sqllinkpassword);
	}

	@Override
	public void closeConnection(Connection conn)
	{
		// Any failure, including a NullPointerException for a null connection, is ignored, so
		// closing is best effort.
		try
		{
			conn.close();
		}
		catch (Exception e)
		{
		}

	}

	@Override
	public PreparedStatement createPreparedStatement(Connection conn, String bldPQ) throws Exception
	{
		return conn.prepareStatement(bldPQ);
	}

	@Override
	public void setPSInt(PreparedStatement ps, int i, int value) throws Exception
	{
		// JDBC parameter indexes start at 1, so the first placeholder is i = 1.
		ps.setInt(i, value);
	}

	@Override
	public ResultSet executePreparedStatementQuery(PreparedStatement ps) throws Exception
	{
		return ps.executeQuery();
	}

	@Override
	public Boolean rsNext(ResultSet rs) throws Exception
	{
		// Returns true if the cursor moved to a new row, and false once the rows are used up.
		return rs.next();
	}

	@Override
	public String getRSString(ResultSet rs, int i) throws Exception
	{
		// Column indexes also start at 1. A SQL NULL is returned as null.
		return rs.getString(i);
	}

	@Override
	public void closeRS(ResultSet rs)
	{
		// This swallows errors in the same way as closeConnection, so results can be closed in a
		// finally block without extra handling.
		try
		{
			rs.close();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void closePS(PreparedStatement ps)
	{
		try
		{
			ps.close();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void closeStatement(Statement st)
	{
		try
		{
			st.close();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public Statement createStatement(Connection conn) throws Exception
	{
		return conn.createStatement();
	}

	@Override
	public ResultSet executeStatementQuery(Statement st, String query) throws Exception
	{
		return st.executeQuery(query);
	}

	@Override
	public Integer getRSColumnCount(ResultSet rs) throws Exception
	{
		// The count comes from the result set metadata, not from any row.
		return rs.getMetaData().getColumnCount()
		;
	}
	public String getJdbcDriverClassName()
	{
		return jdbcDriverClassName;
	}

	public void setJdbcDriverClassName(String jdbcDriverClassName)
	{
		this.jdbcDriverClassName = jdbcDriverClassName;
	}

	public String getJdbcUrlPrefix()
	{
		return jdbcUrlPrefix;
	}

	public void setJdbcUrlPrefix(String jdbcUrlPrefix)
	{
		this.jdbcUrlPrefix = jdbcUrlPrefix;
	}

}
