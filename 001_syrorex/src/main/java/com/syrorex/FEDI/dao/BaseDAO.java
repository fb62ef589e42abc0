/*
 * Base for DAO classes. A static block loads the Proxool pool setup from proxool.xml once per
 * class load, and each instance then holds one JDBC connection from DriverManager using the
 * configured connection string. Callers open a connection (setAutoCommit also opens one), then
 * commit or roll back, then close. setParameter binds list values to a prepared statement by their
 * runtime type.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEP.util.AppEnv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;

public class BaseDAO {
	private static Category LOG = Logger.getLogger(BaseDAO.class);
	public final String SCHEMA = AppEnv.getString("DB.Schema");
	private Connection conn = null;

	static {
		LOG.info("DB.Connection.String=" + AppEnv.getString("DB.Connection.String"));
		try {
			// A failure here is only logged, not rethrown, so the class still loads.
			JAXPConfigurator.configure("proxool.xml", false);
		} catch (ProxoolException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		}
	}
	
	public void openConnection(){
		// Each call replaces any held connection with a new one.
		this.init();
	}
	public void closeConnection(){
		//關閉Connection
		if (getConnection() != null) {
			try {
				getConnection().close();
			} catch (SQLException sqle) {
				LOG.error(sqle.toString());
			} 
		}		
	}
	
	public Connection getConnection(){
		return conn;
	}
	
	private void init() {
		//1.取得Proxool的Connection 
		if (conn == null) {
			try {
				//1.由Proxool取得connection
				conn = DriverManager.getConnection(AppEnv.getString("DB.Connection.String"));
			} catch (SQLException e) {
				LOG.error(e.toString());
			}
		} else {
			try {
				// Closing happens first, so if the new request fails, conn still points to the
				// closed connection.
				conn.close();
				//1.由Proxool取得connection
				conn = DriverManager.getConnection(AppEnv.getString("DB.Connection.String"));
			} catch (SQLException e) {
				LOG.error(e.toString());
			}
		}
	}

	public void setAutoCommit(boolean flag) throws SQLException {
		//1.取得Proxool的Connection
		openConnection();
		try {
			//2.設定是否自動commit
			getConnection().setAutoCommit(flag);
		} catch (SQLException sqle) {
			LOG.error(sqle.toString());
			throw sqle;
		}
	}

	public void commit() throws SQLException {
		if (getConnection() != null) {
			getConnection().commit();
		}
	}

	public void rollback() throws SQLException {
		if (getConnection() != null) {
			getConnection().rollback();
		}
	}

	public void close() throws SQLException {
		if (getConnection() != null) {
			getConnection().close();
		}
	}

	protected void setParameter(int startPos, ArrayList parameterList, PreparedStatement stmt) throws SQLException {
		try {
			// A null list binds nothing. With startPos 3 and two values, parameters 3 and 4 are
			// set.
			for (int i = 0; parameterList != null && i < parameterList.size(); i++) {
				if (parameterList.get(i) instanceof byte[]) {
					stmt.setBytes(startPos + i, (byte[]) parameterList.get(i));
				} else if (parameterList.get(i) instanceof Integer) {
					stmt.setInt(startPos + i, ((Integer) parameterList.get(i)).intValue());
				} else if (parameterList.get(i) instanceof Double) {
					stmt.setDouble(startPos + i, ((Double) parameterList.get(i)).doubleValue());
				} else if (parameterList.get(i) instanceof Long) {
					stmt.setLong(startPos + i, ((Long) parameterList.get(i)).longValue());
				} else {
					// Any other type is cast to String, so a non-String value throws
					// ClassCastException, which this catch does not handle; null passes the cast.
					stmt.setString(startPos + i, (String) parameterList.get(i));
				}
			}
		} catch (SQLException e) {
			LOG.debug("--set Parameter error!");
			LOG.error("SQLException:" + e.toString());
			throw e;
		}
	}

}
