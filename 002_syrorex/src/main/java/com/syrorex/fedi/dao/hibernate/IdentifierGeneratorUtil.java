/*
 * Hands out per-day sequence numbers from the SEQNOSTORE table, using the Hibernate session's JDBC
 * connection. A row is keyed by AppType, SeqDate and the fixed AppName 'FEDI'. The method reads
 * LastUse+1 for today and writes it back, or inserts a new row when today has none. It returns
 * today followed by the number zero-padded to eight digits.
 */
package com.syrorex.fedi.dao.hibernate;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;

public class IdentifierGeneratorUtil {

    private static final Logger logger = Logger.getLogger(IdentifierGeneratorUtil.class);

    /**
     * synchronized on the class keeps calls within one JVM from interleaving their select and
     * update. It does not coordinate other processes that share the table.
     */
    public static synchronized Serializable generateNextId(SessionImplementor session, String today, String appType) {

        final String SELECT_SQL =
                "SELECT LastUse+1, SeqDate FROM SEQNOSTORE WHERE AppType=? and SeqDate=? and AppName='FEDI'";
        final String UPDATE_SQL =
                "UPDATE SEQNOSTORE SET LastDateTime=?, LastUse=?, SeqDate=? WHERE AppType=? and SeqDate=? and AppName='FEDI'";
        final String INSERT_SQL =
                "INSERT INTO SEQNOSTORE (LastDateTime, LastUse, SeqDate, AppType, AppName) VALUES  (?,?,?,?,'FEDI')";

        String result = null;
        // Statements run on the session's own connection, so they join whatever transaction it
        // carries. No commit is issued here.
        Connection connection = session.connection();
        // This stays 0 when today has no row, so the day's first id ends in "00000000" and LastUse
        // is stored as 0. The next call then reads 1.
        int nextVal = 0; // set to default value;
        try (PreparedStatement select = connection.prepareStatement(SELECT_SQL)) {
            select.setString(1, appType);
            select.setString(2, today);
            ResultSet rs = select.executeQuery();
            if (rs.next()) {
                nextVal = rs.getInt(1);
                String seqDate = rs.getString(2);
                if (!seqDate.equals(today)) {
                    nextVal = 1;
                    seqDate = today;
                }
                try (PreparedStatement update = connection.prepareStatement(UPDATE_SQL)) {
                    update.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                    update.setInt(2, nextVal);
                    update.setString(3, today);
                    update.setString(4, appType);
                    update.setString(5, today);
                    int updateCount = update.executeUpdate();
                    // Exactly one row must change; zero or several rows for the key abort id
                    // generation.
                    if (updateCount != 1) {
                        // This HibernateException is not an SQLException, so it passes through the
                        // catch blocks unchanged.
                        throw new HibernateException("Unable to update SEQNOSTORE");
                    }
                } catch (SQLException e) {
                    logger.error(e);
                    // SQL failures are logged and rethrown as HibernateException with the
                    // statement text, keeping the original as the cause.
                    throw new HibernateException("Unable to [" + UPDATE_SQL + "],  SQLException: " + e.getMessage(), e);
                }

            } else {
                try (PreparedStatement insert = connection.prepareStatement(INSERT_SQL)) {
                    insert.setTimestamp(1, new Timestamp(new Date().getTime()));
                    insert.setInt(2, nextVal);
                    insert.setString(3, today);
                    insert.setString(4, appType);
                    int insertCount = insert.executeUpdate();
                    if (insertCount != 1) {
                        throw new HibernateException("Unable to insert SEQNOSTORE");
                    }
                } catch (SQLException e) {
                    logger.error(e);
                    throw new HibernateException("Unable to  [" + INSERT_SQL + "], SQLException: " + e.getMessage(), e);
                }

            }
        } catch (SQLException e) {
            logger.error(e);
            throw new HibernateException("Unable to [" + SELECT_SQL + "], SQLException: " + e.getMessage(), e);
        }
        // For example, today "T" with nextVal 42 gives "T00000042". %08d only pads, so values
        // above 99999999 give more than eight digits.
        result = new StringBuilder(today).append(String.format("%08d", nextVal)).toString();

        return result;
    }
}
