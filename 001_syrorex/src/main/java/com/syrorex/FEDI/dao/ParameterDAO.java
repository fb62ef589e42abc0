/*
 * Reads single configuration values from the PARAMETER table by NAME, and asks the database server
 * for its clock shifted by a number of minutes. Each method runs one query between openConnection
 * and closeConnection.
 */
package com.syrorex.FEDI.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ParameterDAO extends BaseDAO {

	Logger LOG = Logger.getLogger(this.getClass().getName());
	private final String TABLE_NAME = SCHEMA + ".PARAMETER";
	
	/**
	 * Returns the trimmed VALUE of the first matching row. It returns null when the name is absent
	 * and "" when the query throws, so callers can tell the two cases apart.
	 */
	public String queryParameter(String parameterKey) { 
		LOG.debug("queryParameter start.. , parameterKey=[" + parameterKey + "]");

		String ret = null;
		PreparedStatement stmt = null;
		ResultSet rest = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT * from ").append(TABLE_NAME);

			selectSql.append(" WITH (NOLOCK) WHERE  NAME = ? ");

			stmt = this.getConnection().prepareStatement(selectSql.toString());
			stmt.setString(1, parameterKey);
			rest = stmt.executeQuery();
			if (rest.next()) {
				ret = rest.getString("VALUE").trim();
			}

		} catch (SQLException e) {
			LOG.error("***[" + parameterKey + "]*** not found !!");
			LOG.error(e.toString());
			return "";
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (stmt != null)
					stmt.close();
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryParameter end...ret=[" + ret + "]");
		return ret;
	}
	
	public String getTakeTimeLimit(int min) {		
		LOG.debug("getTakeTimeLimit start.. , min=[" + min + "]");
		String ret = null;
		PreparedStatement stmt = null;
		ResultSet rest = null;
		try {
			openConnection();
			// dateadd with the n datepart adds min minutes to the server's getdate(). min is
			// written into the SQL text, and a negative value yields an earlier time.
			StringBuffer selectSql = new StringBuffer("select dateadd(n,"+min+",getdate()) as ret");
			stmt = this.getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			rest = stmt.executeQuery();			
			if (rest.next()) {
				// The timestamp comes back as the driver renders it as a string; ret stays null if
				// the query throws or returns no row.
				ret = rest.getString("ret");
			}			
		}catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (stmt != null)
					stmt.close();
				closeConnection();
			} catch (SQLException e) {
			}
		}		
		LOG.debug("getTakeTimeLimit end... , ret=[" + ret + "]");
		return ret;		
	}
}
