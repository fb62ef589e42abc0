/*
 * Maps the last three digits of an account to a three-character branch code taken from the COMPANY
 * table. It opens a connection only for codes below 200 and returns "121" when no code is found.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEP.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class CompanyDAO extends BaseDAO {
	private static Category LOG = Logger.getLogger(CompanyDAO.class);
	private final String TABLE_NAME = this.SCHEMA + ".COMPANY";

	/**
	 * Get ACBRNO
	 */
	public String queryACBRNO(String account3digitals) {
		LOG.debug("queryACBRNO start.. , account3digitals=[" + account3digitals + "]");
		// Returned unchanged when the input is not numeric, is 200 or higher, matches no row, or
		// the query fails.
		String ret = "121";
		PreparedStatement stmt = null;
		ResultSet rest = null;

		//1.validate 
		if (!StringUtil.isNumber(account3digitals)) {
			return ret;
		}

		try {
			int iaccount3digitals = Integer.parseInt(account3digitals);
			// For example, "045" parses to 45 and is queried, while "250" returns "121" without
			// opening a connection.
			if (iaccount3digitals < 200) {
				//2.資料庫存取
				openConnection();
				//2.1組合Select query
				StringBuffer selectSql = new StringBuffer("SELECT RIGHT(T_AC_BRNO,3) ACBRNO from " + this.TABLE_NAME);
				selectSql.append(" WITH (NOLOCK) ");
				selectSql.append(" WHERE  RIGHT(RECID,3) = ? ");

				stmt = this.getConnection().prepareStatement(selectSql.toString());
				// Binds the original text and not the parsed number, so leading zeros count: "045"
				// is compared with the last three characters of RECID.
				stmt.setString(1, account3digitals);
				LOG.debug("SQL = " + selectSql.toString());
				LOG.debug("Account 3 digital for query=" + account3digitals);

				rest = stmt.executeQuery();

				if (rest.next()) {
					// Only the first matching row is used, and trim drops padding around the
					// stored code.
					account3digitals = rest.getString("ACBRNO").trim();
					ret = account3digitals;
				}
			}
		} catch (SQLException e) {
			// The finally block still runs after this return, so the statement and connection are
			// closed.
			LOG.error("***[" + account3digitals + "]*** not found !!");
			LOG.error(e.toString());
			return ret;
		} finally {
			try {
				if (rest != null) {
					rest.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				// Any SQLException from closing is ignored, so it never replaces the value being
				// returned.
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryACBRNO end...ret=[" + ret + "]");
		return ret;
	}
}
