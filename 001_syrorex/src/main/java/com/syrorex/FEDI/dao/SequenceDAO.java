/*
 * Draws the next value of a named database sequence in the configured schema and returns it as a
 * decimal string.
 */
package com.syrorex.FEDI.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SequenceDAO extends BaseDAO {

	Logger LOG = Logger.getLogger(this.getClass().getName());

	/**
	 * Each call consumes one value from the sequence. The result is "" when the statement throws,
	 * for example when no sequence of that name exists, and null if no row comes back.
	 */
	public String qryNextSeq(String seqname) {
		LOG.debug("qryNextSeq start.. , seqname=[" + seqname + "]");

		String ret = null;
		PreparedStatement stmt = null;
		ResultSet rest = null;
		try {
			openConnection();
			// seqname is appended to the SQL text rather than bound, because JDBC parameters can
			// stand only for values, not for object names.
			StringBuffer selectSql = new StringBuffer("SELECT NEXT VALUE FOR ").append(SCHEMA).append(".").append(seqname)
					.append(" AS SEQ");
			stmt = this.getConnection().prepareStatement(selectSql.toString());
			rest = stmt.executeQuery();
			if (rest.next()) {
				ret = Long.toString(rest.getLong("SEQ"));
			}

		} catch (SQLException e) {
			LOG.error("***[" + seqname + "]*** not found !!");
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
		LOG.debug("qryNextSeq end...ret=[" + ret + "]");
		return ret;
	}

}
