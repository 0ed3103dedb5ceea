package com.welrizo.wes.utilities.encryption;

import org.apache.commons.dbcp.BasicDataSource;

public class SecureDriverManagerDataSource extends BasicDataSource {

	/**
	 * 
	 * @param jdbcDriverClassName - the data source driver class.
	 * @param jdbcURL - the jdbc url
	 * @param jdbcUsername - the username to connect to the database with
	 * @param jdbcPassword - the password for the username supplied 
	 */
	public SecureDriverManagerDataSource(String jdbcDriverClassName, 
			String jdbcURL,
			String jdbcUsername,
			String jdbcPassword) {
		super();
		setDriverClassName(jdbcDriverClassName);
		setUrl(jdbcURL);
		setUsername(jdbcUsername);
		setPassword(jdbcPassword);
		setValidationQuery("SELECT 1");
		setTestOnBorrow(true);
	}

}
