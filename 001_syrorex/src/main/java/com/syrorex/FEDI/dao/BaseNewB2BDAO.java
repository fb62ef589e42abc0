/*
 * Works like BaseDAO but connects to the database named by DB_NewB2B.Connection.String. It keeps
 * that connection in its own field, which openConnection fills and getConnection returns. The
 * Proxool setup still loads first through BaseDAO's static block.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEP.util.AppEnv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class BaseNewB2BDAO extends BaseDAO {
	private static Category LOG = Logger.getLogger(BaseNewB2BDAO.class);
	private Connection conn = null;

	static {
		LOG.info("DB_NewB2B.Connection.String=" + AppEnv.getString("DB_NewB2B.Connection.String"));
	}

	/**
	 * Like BaseDAO.init, closes any held connection before reconnecting and logs failures instead
	 * of throwing them.
	 */
	public void openConnection() {
		//1.取得Proxool的Connection 
		if (this.conn == null) {
			try {
				//1.由Proxool取得connection
				this.conn = DriverManager.getConnection(AppEnv.getString("DB_NewB2B.Connection.String"));
			} catch (SQLException e) {
				LOG.error(e.toString());
			}
		} else {
			try {
				this.conn.close();
				//1.由Proxool取得connection
				this.conn = DriverManager.getConnection(AppEnv.getString("DB_NewB2B.Connection.String"));
			} catch (SQLException e) {
				LOG.error(e.toString());
			}
		}

	}
	public Connection getConnection() {
		return this.conn;
	}
}
