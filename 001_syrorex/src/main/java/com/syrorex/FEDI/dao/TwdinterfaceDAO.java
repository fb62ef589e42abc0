/*
 * Reads and updates rows of the B2B.TWDINTERFACE table. queryAvailableData selects rows of
 * transaction type 168 on channel 0 that are new or stalled in progress, and maps each row into a
 * Twdinterface bean. The two update methods write status, error codes or arbitrary columns back by
 * TWDKEY. Each method calls openConnection before its work and closeConnection in its finally
 * block. Both updates set HOSTUPDATETIME to the server clock, which is the column the query uses
 * to judge a status-101 row stale. SQL errors are logged and swallowed, so callers see an empty or
 * partial list, 0 or false.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEDI.beans.Twdinterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TwdinterfaceDAO extends BaseNewB2BDAO {
    
    /**
     * Built per instance from the runtime class, so a subclass logs under its own class name.
     */
    Logger LOG = Logger.getLogger(this.getClass().getName());
    private final String TABLE_NAME = "B2B.TWDINTERFACE";
    
    /**
     * Returns the matching rows as beans, or an empty list when nothing matches or the query fails
     * before the first row; a failure midway returns the rows already read.
     */
    public List<Twdinterface> queryAvailableData() {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Twdinterface twdinterface;
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT TWDKEY,TWDETAILKEY,RETRYNO,SYSSTATUS,ERRORCODE,"
        		+ "DERR_CODE,CIBUPDATETIME,HOSTUPDATETIME,TRANDATE,TXDATE,"
        		+ "CLEARDATE,TRANTYPE,CHANNEL,TXNRETRYFLAG,TXAMT,TXAMT_FEE,"
        		+ "FEEPAYER,RFEEAMT,FEEAMT1,TXAMT_BANK,PAYERUID,PAYERACCOUNTNO,"
        		+ "PAYERNAME,PAYERBRANCHID,PAYERREMARKTYPE,PAYEEMEMO,CHARGEAMTTYPE,"
        		+ "PAYEEUID,PAYEEACCOUNTNO,PAYEENAME,PAYEEBANKID,PAYEEBRANCHID,"
        		+ "T24TRANNO,KPIBRNO,FEPNO,LASTPMTID,DISCHARGEAMT,ERRORSYSTEMID,"
        		+ "ERRORSYSTEMID2,ERRORCODE2,ERRORDESC2,RETRIEDFLAG,TWDTXCMZFLAG,PASSUSERIP"
        		+" FROM " + TABLE_NAME +" WITH (NOLOCK) ");
        // new records, or records in progress not updated for 30 minutes on today's date
        sql.append(" WHERE (SYSSTATUS = 100  ");
        // AND binds tighter than OR, so the today's-date test below pairs only with this 101
        // branch, and status-100 rows match on any TXDATE. For example, at 10:00 the cutoff is
        // 09:30, so a 101 row last stamped at 09:45 is not picked up yet.
        sql.append(" OR ( SYSSTATUS=101 AND HOSTUPDATETIME < DATEADD(MI,-30,GETDATE())) ");
        // CAST to DATE drops the time part, so any TXDATE equal to the server's current calendar
        // day passes.
        sql.append(" AND TXDATE=CAST(GETDATE() AS DATE)) ");
        sql.append(" AND TRANTYPE='168'  ");
        sql.append("  AND CHANNEL='0'    ");
        
        LOG.debug("[SQL]" + sql.toString());
        // Opened before the try, so the finally block below closes it on both the success path and
        // the SQLException path.
        openConnection();
        List<Twdinterface> list = new ArrayList<Twdinterface>();
        try {
            stmt = this.getConnection().prepareStatement(sql.toString());
            rs = stmt.executeQuery();
            while (rs.next()) {
                twdinterface = new Twdinterface();
                twdinterface.setTwdkey(rs.getLong(("TWDKEY")));
                twdinterface.setTwdetailkey(rs.getLong("TWDETAILKEY"));
                twdinterface.setRetryno(rs.getShort("RETRYNO"));
                twdinterface.setSysstatus(rs.getShort("SYSSTATUS"));
                twdinterface.setErrorcode(rs.getString("ERRORCODE"));
                twdinterface.setDerr_Code(rs.getString("DERR_CODE"));
                twdinterface.setCibupdatetime(rs.getTimestamp("CIBUPDATETIME"));
                twdinterface.setHostupdatetime(rs.getTimestamp("HOSTUPDATETIME"));
                twdinterface.setTrandate(rs.getString("TRANDATE"));
                twdinterface.setTxdate(rs.getDate("TXDATE"));
                twdinterface.setCleardate(rs.getDate("CLEARDATE"));
                twdinterface.setTrantype(rs.getString("TRANTYPE"));
                twdinterface.setChannel(rs.getString("CHANNEL"));
                twdinterface.setTxnretryflag(rs.getShort("TXNRETRYFLAG"));
                twdinterface.setTxamt(rs.getLong("TXAMT"));
                twdinterface.setTxamt_Fee(rs.getLong("TXAMT_FEE"));
                twdinterface.setFeepayer(rs.getString("FEEPAYER"));
                twdinterface.setRfeeamt(rs.getInt("RFEEAMT"));
                twdinterface.setFeeamt1(rs.getInt("FEEAMT1"));
                twdinterface.setTxamt_Bank(rs.getLong("TXAMT_BANK"));
                twdinterface.setPayeruid(rs.getString("PAYERUID"));
                twdinterface.setPayeraccountno(rs.getString("PAYERACCOUNTNO"));
                twdinterface.setPayername(rs.getString("PAYERNAME"));
                twdinterface.setPayerbranchid(rs.getString("PAYERBRANCHID"));
                twdinterface.setPayerremarktype(rs.getString("PAYERREMARKTYPE"));
                twdinterface.setPayeememo(rs.getString("PAYEEMEMO"));
                twdinterface.setChargeamttype(rs.getShort("CHARGEAMTTYPE"));
                twdinterface.setPayeeuid(rs.getString("PAYEEUID"));
                twdinterface.setPayeeaccountno(rs.getString("PAYEEACCOUNTNO"));
                twdinterface.setPayeename(rs.getString("PAYEENAME"));
                twdinterface.setPayeebankid(rs.getString("PAYEEBANKID"));
                twdinterface.setPayeebranchid(rs.getString("PAYEEBRANCHID"));
                twdinterface.setT24tranno(rs.getString("T24TRANNO"));
                twdinterface.setKpibrno(rs.getString("KPIBRNO"));
                twdinterface.setFepno(rs.getString("FEPNO"));
                twdinterface.setLastpmtid(rs.getString("LASTPMTID"));
                twdinterface.setDischargeamt(rs.getInt("DISCHARGEAMT"));
                twdinterface.setErrorsystemid(rs.getString("ERRORSYSTEMID"));
                twdinterface.setErrorsystemid2(rs.getString("ERRORSYSTEMID2"));
                twdinterface.setErrordesc2(rs.getString("ERRORCODE2"));
                twdinterface.setErrordesc2(rs.getString("ERRORDESC2"));
                twdinterface.setRetriedflag(rs.getShort("RETRIEDFLAG"));
                twdinterface.setTwdtxcmzflag(rs.getShort("TWDTXCMZFLAG"));
                twdinterface.setPassuserip(rs.getString("PASSUSERIP")); 
                // Logs the key, payer and status of every picked row at info level, one line per
                // row.
                LOG.info(twdinterface.getTwdkey()+";"+twdinterface.getPayeruid()+";"+twdinterface.getSysstatus());
                list.add(twdinterface);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LOG.error(e.toString());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
                closeConnection();
            } catch (SQLException e) {
            }
        }
        return list;
    }
    
    /**
     * Sets status and error code on the row with the given key and returns the number of rows
     * updated, which is 0 when the key is absent or the statement fails.
     */
    public int updateTwdinterface_Bankstatus(long TWDKEY, short sysstatus, String errorcode) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int row = 0;
        LOG.info("== Twdinterface.updateTwdinterface_Bankstatus() Begin ==");
        StringBuffer sql = new StringBuffer();
        // DERR_CODE is always reset to an empty string, whatever its prior value.
        sql.append(" UPDATE " + TABLE_NAME + "  SET SYSSTATUS=?, ERRORCODE=?, DERR_CODE='' ");
        // errorcode must be non-null, because equals is called on it. For P001 the ERRORSYSTEMID
        // column keeps its existing value; every other code stamps it with FEDI.
        if(!errorcode.equals("P001")){
        	sql.append(" ,ERRORSYSTEMID='FEDI' ");
        }
        // Refreshing this timestamp restarts the 30-minute window that queryAvailableData applies
        // to status-101 rows.
        sql.append(" ,HOSTUPDATETIME=GETDATE() "); 
        sql.append(" WHERE TWDKEY = ? ");
        openConnection();
        try {
            stmt = this.getConnection().prepareStatement(sql.toString());
            stmt.setShort(1, sysstatus);
            stmt.setString(2, errorcode);
            stmt.setLong(3, TWDKEY);           
            row = stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            LOG.error(e.toString());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
                closeConnection();
            } catch (SQLException e) {
            }
        }
        LOG.info("== Twdinterface.updateTwdinterface_Bankstatus() End ==");
        return row;
    }
    
    /**
     * Sets each named column to the value at the same index for the row with the given key.
     * Returns true only when exactly one row changed. Column names are pasted into the SQL text,
     * so they must be literal column names of this table.
     */
    public boolean updateFields(long TWDKEY, String[] fieldName, Object[] values) {
        LOG.debug("updateField start..");
        boolean ret = false;
        PreparedStatement stmt = null;

        try {
            this.openConnection();
            StringBuffer updateSql = new StringBuffer("UPDATE ").append(TABLE_NAME);
            // HOSTUPDATETIME always leads the SET list, which is why the first named column can
            // follow a comma without a check.
            updateSql.append(" SET HOSTUPDATETIME=GETDATE(), ");
            // Joins the columns with commas and no trailing comma. For example,
            // {"ERRORCODE","RETRYNO"} yields SET HOSTUPDATETIME=GETDATE(), ERRORCODE = ? , RETRYNO
            // = ? WHERE TWDKEY = ?, with the key at parameter 3.
            for (int i = 1; i <= fieldName.length; i++) {
                updateSql.append(fieldName[i - 1]).append(" = ? ");
                if (i == fieldName.length)
                    continue;
                updateSql.append(" , ");
            }

            updateSql.append("  WHERE TWDKEY = ?  ");
            stmt = this.getConnection().prepareStatement(updateSql.toString());
            LOG.debug("SQL = "+updateSql.toString());

            // bind each value by its runtime type; the key goes last
            for (int x = 1; x <= values.length; x++) {
                // values may not be longer than fieldName, since each value is logged with its
                // column name at the same index.
                LOG.debug(fieldName[x - 1] +"=["+ values[x - 1]+"]");
                // Binding is chosen by the exact runtime class, so only String, Short, Long and
                // Integer values are bound. getClass is called on each value, so every value must
                // be non-null.
                if (values[x - 1].getClass() == String.class)
                    stmt.setString(x, values[x - 1].toString());
                if (values[x - 1].getClass() == Short.class)
                    stmt.setShort(x, (Short) values[x - 1]);
                if (values[x - 1].getClass() == Long.class)
                    stmt.setLong(x, (Long) values[x - 1]);
                if (values[x - 1].getClass() == Integer.class)
                    stmt.setInt(x, (Integer) values[x - 1]);
            }

            // The key takes the placeholder after the last value, so the placeholder count matches
            // only when values has as many entries as fieldName.
            stmt.setLong(values.length + 1, TWDKEY);
            // Zero rows, such as an unknown key, leaves ret false. Any other count also leaves it
            // false.
            if (stmt.executeUpdate() == 1)
                ret = true;
        } catch (SQLException e) {
            LOG.error(e.toString());

        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                this.closeConnection();
            } catch (SQLException e) {
            }
        }
        LOG.debug("updateField end...");
        return ret;
    }
    
    public static void main(String[] args) {
    }

}
