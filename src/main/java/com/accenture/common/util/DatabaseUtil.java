package com.accenture.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Encapsulates database logic.
 *
 */
public class DatabaseUtil {

	/** 
	 * Returns a connection object based on the parameters passed
	 * into this method. Throws an IllegalStateException if the Oracle
	 * driver is not available.
	 * @param url
	 * @param user
	 * @param pwd
	 * @return
	 */
	public static Connection getConnection(String url, String user, String pwd) 
		throws SQLException
	{
		try {
			// Loading the class registers the Oracle driver with DriverManager. A missing driver
			// surfaces as an unchecked IllegalStateException, not SQLException.
			Class.forName("oracle.jdbc.OracleDriver");			
		} catch (ClassNotFoundException classex) {
			throw new IllegalStateException("The Oracle driver is not available - please update your execution environment", classex);
		}
		
		// Each call opens a new connection, which the caller must close.
		return DriverManager.getConnection(url, user, pwd);
	}
	
}
