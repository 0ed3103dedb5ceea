/*
 * Declares thin wrappers over JDBC for opening and closing connections, creating plain or prepared
 * statements, binding int parameters, running queries, and stepping through results to read string
 * columns and column counts. The four close methods declare no exceptions, while every other
 * method declares Exception.
 */
package com.welrizo.wes.utilities.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public interface JdbcHelper
{

	public Connection getConnection(String docDatabase, String sqllinkkdbuser,
			String sqllinkpassword) throws Exception;

	public void closeConnection(Connection conn);

	public PreparedStatement createPreparedStatement(Connection conn, String bldPQ) throws Exception;

	/**
	 * Binds an int value at position i of a prepared statement.
	 */
	public void setPSInt(PreparedStatement bldps, int i, int value) throws Exception;

	public ResultSet executePreparedStatementQuery(PreparedStatement bldps) throws Exception;

	public Boolean rsNext(ResultSet bldrs) throws Exception;

	public String getRSString(ResultSet bldrs, int i) throws Exception;

	public void closeRS(ResultSet bldrs);

	public void closePS(PreparedStatement bldps);

	public void closeStatement(Statement st);

	public Statement createStatement(Connection conn) throws Exception;

	public ResultSet executeStatementQuery(Statement st, String query) throws Exception;

	/**
	 * Returns the number of columns in the result set, boxed.
	 */
	public Integer getRSColumnCount(ResultSet rs) throws Exception;

}
