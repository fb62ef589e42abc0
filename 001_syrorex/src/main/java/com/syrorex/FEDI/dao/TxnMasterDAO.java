/*
 * Reads, inserts and updates rows of the Txnmaster table over JDBC and maps each row to a
 * Txnmaster bean. Each database method except getUnitid opens a connection with the inherited
 * openConnection, prepares SQL against the schema-qualified table name, and closes the statement,
 * any result set and the connection in finally, so no connection is held between calls. Lookups
 * pass their ResultSet to resultSet2List, which builds the beans and turns null strings into empty
 * ones. A caught SQLException is logged and becomes null, -1 or false instead of propagating. New
 * unit ids come from a named sequence through SequenceDAO.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEDI.beans.Txnmaster;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Txnmaster 資料表
 * 對 DB 的存取控制
 */
public class TxnMasterDAO extends BaseDAO{
	/**
	 * Static logger shared by every instance; all methods log entry and exit at debug level and
	 * SQL failures at error level.
	 */
	private static Category LOG = Logger.getLogger(TxnMasterDAO.class);
	
	/**
	 * Table name qualified with the SCHEMA value inherited from BaseDAO, and reused by every
	 * statement in this class.
	 */
	private final String TABLE_NAME = SCHEMA +".Txnmaster";
	
	/**
     * query by unitid and pay date
     * 
     * @param unitid txnmaster unitid
     * @param paydate pay date, only the first 8 characters are used
     * @return the first matching record, or null if none
     */
	public Txnmaster queryByUnitidPaydate(String unitid,String paydate) {
		LOG.debug("queryByUnitidPaydate start..");
		Txnmaster data = null;
		PreparedStatement stmt = null;
		ResultSet rest = null;
		try {
			// The connection is opened before the substring call, so the finally block still
			// closes it if paydate is too short.
			openConnection();//與DB連線
			// Only SQLException is caught, so a null paydate or one shorter than 8 characters
			// throws out of this method. A 14-character value keeps just its first 8 characters.
			paydate = paydate.substring(0, 8);
			
			StringBuffer selectSql = new StringBuffer("SELECT * from "
					+ TABLE_NAME);
			// WITH (NOLOCK) is a SQL Server table hint that reads without taking shared locks, so
			// rows not yet committed can be returned. A row matches on unit id plus either of the
			// two date conditions, and both conditions receive the same 8-character value.
			selectSql.append(" WITH (NOLOCK) WHERE MasterUNITID= ? and (substring(PAY_DATE,1,8)= ? OR PAYDATE=? )");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, unitid);
			stmt.setString(2, paydate);
			stmt.setString(3, paydate);
			rest = stmt.executeQuery();
			// resultSet2List returns null rather than an empty list when no row matched. That null
			// check is what makes get(0) run only when there is at least one row.
			List<Txnmaster> dataList = this.resultSet2List(rest);
			if (dataList != null) {
				// If several rows match, only the first in result order is returned and the rest
				// are discarded.
				data = (Txnmaster) dataList.get(0);
			}
		} catch (SQLException e) {
			// The stack trace goes to standard error as well as the log, and data stays null, so
			// the caller cannot tell a failed query from no match.
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (stmt != null)
					stmt.close();					
				// Closing happens in the order result set, statement, connection, and runs whether
				// or not the query threw.
				this.closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryByUnitidPaydate end...");
		return data;
	}
	

	/**
     * insert a Txnmaster record
     * @param data record to insert
     * @return number of inserted rows, or -1 on error
     */
    public int insert(Txnmaster data) {
    	// data must be non-null, because it is dereferenced here before the try block.
    	LOG.debug("insert begin... Unitid=["+data.getMasterUnitId()+"]");
    	int ret=-1;
    	PreparedStatement stmt = null;
    	 
        try {
            openConnection();
            StringBuffer insertSql = new StringBuffer("INSERT into " + TABLE_NAME);
            // The column list and the 54 placeholders must stay in the same order as the setter
            // calls below, since each parameter index binds by position. Adding a column means
            // changing all three places.
            insertSql.append(" (MASTERUNITID,ADVANCEFLAG,AEKNO,AMOUNT,BENEFBANK,BUS,CANCELFLAG," +
            		"CANCELRCODE,CLEARAMOUNT,CLEARDATE,CNTFAILURE,CNTSUCCESS,CNTTOTAL,DERRCODE,DERRMSG," +
            		"DOWNLOADTIMEOUT,FCAAMOUNT,FCABANK,FCAFISC,FCATYPE,MAILADDRESS,MEMO,MEMO_CNS,MERRCODE," +
            		"MSGDATA_OID,NETTYPE,NODE,NOTETYPE,OFCAAMOUNT,ORDERBANK,PAYDATE,PAYMODE,PCODE," +
            		"PENDING,RACCOUNT,RBRANCHBANK,RID,RIDTYPE,RMTFLAG,RNAME,RNAME_CNS,SACCOUNT," +
            		"SBRANCHBANK,SID,SIDTYPE,SNAME,SNAME_CNS,STAN,STANSTATE,STARTDATETIME," +
            		"STATEDATETIME,TRANDATE,VABID,VANFEE) ");
            insertSql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
            				"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = getConnection().prepareStatement(insertSql.toString());
            LOG.debug("processTxnmasterInsert SQL = " + insertSql.toString());
                        
            stmt.setString(1, data.getMasterUnitId());
            stmt.setString(2, data.getAdvanceflag());
            stmt.setString(3, data.getAekno());
            // BigDecimal, int and long columns are bound with typed setters, while the rest go in
            // as strings.
            stmt.setBigDecimal(4, data.getAmount());
            stmt.setString(5, data.getBenefbank());
            stmt.setString(6, data.getBus());
            stmt.setString(7, data.getCancelflag());
            stmt.setString(8, data.getCancelrcode());
            stmt.setBigDecimal(9, data.getClearamount());
            stmt.setString(10, data.getCleardate());
            stmt.setInt(11, data.getCntFailure());
            stmt.setInt(12, data.getCntSuccess());
            stmt.setInt(13, data.getCntTotal());
            stmt.setString(14, data.getDerrcode());
            stmt.setString(15, data.getDerrmsg());
            stmt.setString(16, data.getDownloadtimeout());
            stmt.setBigDecimal(17, data.getFcaamount());
            stmt.setInt(18, data.getFcabank());
            stmt.setInt(19, data.getFcafisc());
            stmt.setString(20, data.getFcatype());
            stmt.setString(21, data.getMailaddress());
            stmt.setString(22, data.getMemo());
            stmt.setString(23, data.getMemoCns());
            stmt.setString(24, data.getMerrcode());
            // setLong and setInt take primitives, so these columns are always written as numbers
            // and never as SQL NULL.
            stmt.setLong(25, data.getMsgdataOid());
            stmt.setString(26, data.getNettype());
            stmt.setString(27, data.getNode());
            stmt.setString(28, data.getNotetype());
            stmt.setBigDecimal(29, data.getOfcaamount());
            stmt.setString(30, data.getOrderbank());
            stmt.setString(31, data.getPaydate());
            stmt.setString(32, data.getPaymode());
            stmt.setString(33, data.getPcode());
            stmt.setString(34, data.getPending());
            stmt.setString(35, data.getRaccount());
            stmt.setString(36, data.getRbranchbank());
            stmt.setString(37, data.getRid());
            stmt.setString(38, data.getRidtype());
            stmt.setString(39, data.getRmtflag());
            stmt.setString(40, data.getRname());
            stmt.setString(41, data.getRnameCns());
            stmt.setString(42, data.getSaccount());
            stmt.setString(43, data.getSbranchbank());
            stmt.setString(44, data.getSid());
            stmt.setString(45, data.getSidtype());
            stmt.setString(46, data.getSname());
            stmt.setString(47, data.getSnameCns());
            stmt.setString(48, data.getStan());
            stmt.setInt(49, data.getStanstate());
            stmt.setString(50, data.getStartdatetime());
            stmt.setString(51, data.getStatedatetime());
            stmt.setString(52, data.getTrandate());
            stmt.setString(53, data.getVabId());
            stmt.setInt(54, data.getVanfee());
            
            // executeUpdate returns the row count, which is 1 for a single-row INSERT. The -1
            // default is kept only when an exception occurs.
            ret=stmt.executeUpdate();            
        } catch (SQLException e) {
        	e.printStackTrace();
        	LOG.error(e.toString());
        	ret=-1;
        } finally {
            try {
            	if (stmt != null)
            	stmt.close();		
                closeConnection();
            } catch (SQLException e) {
            }
        }
        // This message is logged on the failure path as well, so ret is the real success
        // indicator.
        LOG.debug("insert successfully...");
        return ret;
    }
    /**
     * Convert Resultset to Bean
     * 
     * @param rest
     * @return list of records, or null if the result set is empty
     * @throws SQLException
     */
    private List<Txnmaster> resultSet2List(ResultSet rest) throws SQLException {
        // The list is created lazily on the first row, so an empty result set gives back null,
        // which queryByUnitidPaydate depends on.
        List<Txnmaster> ret = null;
        Txnmaster data = null;
        while (rest.next()) {
            if (ret == null)
                ret = new ArrayList<Txnmaster>();
            data = new Txnmaster();
            
            // MASTERUNITID is trimmed without a null guard, so a NULL in that column throws
            // NullPointerException. A padded value such as "A1  " is stored as "A1".
            data.setMasterUnitId(rest.getString("MASTERUNITID").trim());

            data.setAdvanceflag(fieldNullToEmpty(rest.getString("ADVANCEFLAG")));
            data.setAekno(fieldNullToEmpty(rest.getString("AEKNO")));
            // getBigDecimal returns null for SQL NULL, so amount fields can be null, unlike the
            // string fields.
            data.setAmount(rest.getBigDecimal("AMOUNT"));
            data.setBenefbank(fieldNullToEmpty(rest.getString("BENEFBANK")));
            data.setBus(fieldNullToEmpty(rest.getString("BUS")));           
            
            data.setCancelflag(fieldNullToEmpty(rest.getString("CANCELFLAG")));
            data.setCancelrcode(fieldNullToEmpty(rest.getString("CANCELRCODE")));
            data.setClearamount(rest.getBigDecimal("CLEARAMOUNT"));
            data.setCleardate(fieldNullToEmpty(rest.getString("CLEARDATE")));
            // JDBC getInt and getLong return 0 for SQL NULL, so a NULL count and a stored zero
            // look the same in the bean.
            data.setCntFailure(rest.getInt("CNTFAILURE"));
            
            data.setCntSuccess(rest.getInt("CNTSUCCESS"));
            data.setCntTotal(rest.getInt("CNTTOTAL"));
            data.setDerrcode(fieldNullToEmpty(rest.getString("DERRCODE")));
            data.setDerrmsg(fieldNullToEmpty(rest.getString("DERRMSG")));
            data.setDownloadtimeout(fieldNullToEmpty(rest.getString("DOWNLOADTIMEOUT")));
            
            data.setFcaamount(rest.getBigDecimal("FCAAMOUNT"));
            data.setFcabank(rest.getInt("FCABANK"));
            data.setFcafisc(rest.getInt("FCAFISC"));
            data.setFcatype(fieldNullToEmpty(rest.getString("FCATYPE")));
            data.setMailaddress(fieldNullToEmpty(rest.getString("MAILADDRESS")));
            
            data.setMemo(fieldNullToEmpty(rest.getString("MEMO")));
            data.setMemoCns(fieldNullToEmpty(rest.getString("MEMO_CNS")));
            data.setMerrcode(fieldNullToEmpty(rest.getString("MERRCODE")));
            data.setMsgdataOid(rest.getLong("MSGDATA_OID"));
            data.setNettype(fieldNullToEmpty(rest.getString("NETTYPE")));
            
            data.setNode(fieldNullToEmpty(rest.getString("NODE")));
            data.setNotetype(fieldNullToEmpty(rest.getString("NOTETYPE")));
            data.setOfcaamount(rest.getBigDecimal("OFCAAMOUNT"));
            data.setOrderbank(fieldNullToEmpty(rest.getString("ORDERBANK")));
            data.setPaydate(fieldNullToEmpty(rest.getString("PAYDATE")));
            
            data.setPaymode(fieldNullToEmpty(rest.getString("PAYMODE")));
            data.setPcode(fieldNullToEmpty(rest.getString("PCODE")));
            data.setPending(fieldNullToEmpty(rest.getString("PENDING")));
            data.setRaccount(fieldNullToEmpty(rest.getString("RACCOUNT")));
            data.setRbranchbank(fieldNullToEmpty(rest.getString("RBRANCHBANK")));
            
            data.setRid(fieldNullToEmpty(rest.getString("RID")));
            data.setRidtype(fieldNullToEmpty(rest.getString("RIDTYPE")));
            data.setRmtflag(fieldNullToEmpty(rest.getString("RMTFLAG")));
            data.setRname(fieldNullToEmpty(rest.getString("RNAME")));
            data.setRnameCns(fieldNullToEmpty(rest.getString("RNAME_CNS")));
            
            data.setSaccount(fieldNullToEmpty(rest.getString("SACCOUNT")));
            data.setSbranchbank(fieldNullToEmpty(rest.getString("SBRANCHBANK")));
            data.setSid(fieldNullToEmpty(rest.getString("SID")));
            data.setSidtype(fieldNullToEmpty(rest.getString("SIDTYPE")));
            data.setSname(fieldNullToEmpty(rest.getString("SNAME")));
            
            data.setSnameCns(fieldNullToEmpty(rest.getString("SNAME_CNS")));
            data.setStan(fieldNullToEmpty(rest.getString("STAN")));
            data.setStanstate(rest.getInt("STANSTATE"));
            data.setStartdatetime(fieldNullToEmpty(rest.getString("STARTDATETIME")));
            data.setStatedatetime(fieldNullToEmpty(rest.getString("STATEDATETIME")));
            
            data.setTrandate(fieldNullToEmpty(rest.getString("TRANDATE")));
            data.setVabId(fieldNullToEmpty(rest.getString("VABID")));
            data.setVanfee(rest.getInt("VANFEE"));
            // One new bean is added per row, in the order the database returns them.
            ret.add(data);
        }
        return ret;
    }
    
    /**
     * 取得TXNMASTER的UNITID
     * @return next value of the txnmaster sequence
     */
    public String getUnitid() {
    	// A new SequenceDAO is created per call, and this method opens no connection of its own.
    	SequenceDAO SDAO=new SequenceDAO();
    	// The sequence name is fixed, so every caller draws from the same sequence, and each call
    	// advances it by one value as qryNextSeq hands it out.
    	String ret=SDAO.qryNextSeq("FEDI_TxnMaster_SEQ");
    	return ret;
    }
   
    /**
     * update field by unitid
     * @param unitid txnmaster unitid
     * @param fieldName field name
     * @param value field value
     * @return true if exactly one row was updated
     */
    public boolean updateField(String unitid,String fieldName,String value) {
    	LOG.debug("updateField start..");
    	boolean ret=false;
    	PreparedStatement stmt = null;
        try {
            openConnection();
            StringBuffer updateSql = new StringBuffer("UPDATE " + TABLE_NAME);
            // A column name cannot be bound as a JDBC parameter, so fieldName is placed into the
            // SQL text as given. Only the value and the unit id are bound.
            updateSql.append(" SET "+fieldName+" = ? ");
            updateSql.append(" WHERE masterUnitId = ?  ");
            stmt = getConnection().prepareStatement(updateSql.toString());
            LOG.debug("SQL = " + updateSql.toString());
            stmt.setString(1, value);// fieldName
            stmt.setString(2, unitid);// unitId
            // Zero matched rows or more than one both give false, as does any SQLException caught
            // below.
            if(stmt.executeUpdate()==1){
            	ret=true;
            }            
        } catch (SQLException e) {
        	// Unlike the query and insert methods, this path only logs and does not print a stack
        	// trace.
        	LOG.error(e.toString());
        } finally {
            try {
            	if (stmt != null)
            	stmt.close();				
                closeConnection();
            } catch (SQLException e) {
            }
        }
        LOG.debug("updateField end...");
        return ret;

    }
    
    /**
     * Package-private helper used by resultSet2List to map a null string column to "" while
     * passing other values through unchanged.
     */
    String fieldNullToEmpty(String field){
    	field=(field==null) ? "" : field;
    	return field;
    }
    /**
     * update fields by unitid
     * @param detailUnitId txnmaster unitid
     * @param fieldName field names
     * @param values field values, in the same order as the field names
     * @return true if exactly one row was updated
     */
    public boolean updateFields(String detailUnitId,String[] fieldName,String[] values) {
    	LOG.debug("updateField start..");
    	boolean ret=false;
    	PreparedStatement stmt = null;
        try {
            openConnection();
            StringBuffer updateSql = new StringBuffer("UPDATE " + TABLE_NAME);
            updateSql.append(" SET ");
            // The loop is 1-based so that i can double as the parameter index. Commas go between
            // entries only, so names {A, B} give "SET A = ?  , B = ? ".
            for(int i=1;i<=fieldName.length;i++){
            	updateSql.append(fieldName[i-1]+" = ? ");
            	// An empty fieldName array leaves SET with no assignments, which the database
            	// rejects. The catch then logs the error and the method returns false.
            	if(i!=fieldName.length){
            		updateSql.append(" , ");
            	}
            }
            updateSql.append(" WHERE MasterUnitId = ?  ");
            stmt = getConnection().prepareStatement(updateSql.toString());
            LOG.debug("SQL = " + updateSql.toString());
            // Each value i binds to placeholder i, so values must be the same length as fieldName
            // and in the same order. A longer values array indexes past the end of fieldName.
            for(int i=1;i<=values.length;i++){
            	LOG.debug(fieldName[i-1]+"=["+values[i-1]+"]");
            	stmt.setString(i, values[i-1]);
            }            
            // The unit id takes the placeholder after the last value; with two fields it is
            // parameter 3.
            stmt.setString(values.length+1, detailUnitId);// unitId
            int count=stmt.executeUpdate();            
            // As in updateField, success means exactly one row changed.
            if(count==1){            	
            	ret=true;
            }
            	
            
        } catch (SQLException e) {
        	LOG.error(e.toString());
        } finally {
            try {
            	if (stmt != null)
            	stmt.close();				
                closeConnection();
            } catch (SQLException e) {
            }
        }
        LOG.debug("updateField end...");
        return ret;

    }

    
}
