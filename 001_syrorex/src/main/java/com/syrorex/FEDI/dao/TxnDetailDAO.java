/*
 * Reads, inserts and updates rows of the Txndetail table, named under the SCHEMA prefix inherited
 * from BaseDAO, and maps each row to a Txndetail bean. Each database method runs the same steps:
 * openConnection, build the SQL in a StringBuffer, prepare and bind it on getConnection(),
 * execute, then close the result set, statement and connection in finally. Queries turn rows into
 * beans through resultSet2List and hand back the first one, or null. SQLExceptions are logged and
 * returned as null, -1 or false instead of being thrown. getUnitid supplies new row ids from a
 * named sequence, and copyTxDeatailAndSetNewDataKindProcStatus clones a bean, overrides some
 * fields and inserts the clone.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEDI.beans.Txndetail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class TxnDetailDAO extends BaseDAO {
	
	/**
	 * One static logger is shared by every instance of this DAO.
	 */
	private static Category LOG = Logger.getLogger(TxnDetailDAO.class);
	/**
	 * Built once per instance from the inherited SCHEMA, so a SCHEMA of X gives the table name
	 * X.Txndetail.
	 */
	private final String TABLE_NAME = SCHEMA+".Txndetail";

	public TxnDetailDAO() {
		super();
	}

	/**
	 * get Txndetail info by Detail_UnitId
	 * @param detailunitid
	 * @return
	 */
	public Txndetail queryBydetailUnitId(String detailunitid) {
		// Returns the first row whose detailUnitId matches, or null when nothing matches or an
		// SQLException occurs.
		LOG.debug("queryBydetailUnitId start..");
	    Txndetail data = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		List<Txndetail> dataList = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT * from ");
			selectSql.append(TABLE_NAME);
			// WITH (NOLOCK) is a SQL Server table hint that reads without taking shared locks, so
			// rows that are not yet committed can be returned.
			selectSql.append(" WITH (NOLOCK) WHERE detailUnitId= ? ");			
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, detailunitid);
			resultSet = stmt.executeQuery();
			dataList = resultSet2List(resultSet);
			// resultSet2List returns null rather than an empty list when there are no rows, so
			// this check is what keeps get(0) from failing.
			if (dataList != null) {
				data = dataList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			// Exceptions thrown while closing are swallowed, so the value read above is still
			// returned.
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryBydetailUnitId end...");
		return data;
	}
	
	/**
	 * get data info by MASTERUNITID 
	 * @param detailunitid
	 * @return
	 */
	public Txndetail queryBymasterUnitId(String detailunitid) {
		// The argument, despite its name detailunitid, is matched against masterUnitId.
		LOG.debug("queryBymasterUnitId start..");
	    Txndetail data = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		List<Txndetail> dataList = null;
		try {
			openConnection();
			// TOP 1 together with ORDER BY detailunitid DESC keeps only the row with the highest
			// detailunitid, in the column's sort order, among rows with either of the two listed
			// datakind values.
			StringBuffer selectSql = new StringBuffer("SELECT TOP 1 * from ");
			selectSql.append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE masterUnitId= ? ");
			selectSql.append(" AND datakind in('000150_O','000180_I') ORDER BY detailunitid DESC "); 
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, detailunitid);
			resultSet = stmt.executeQuery();
			dataList = resultSet2List(resultSet);
			if (dataList != null) {
				data = dataList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryBymasterUnitId end...");
		return data;
	}
	
	/**
	 * get data info by MASTERUNITID、DATAKIND	
	 * @param masterUnitId
	 * @param datakind
	 * @return
	 */
	public Txndetail queryBymasterUnitId_datakind(String masterUnitId,String datakind) {
		// Same query shape as queryBymasterUnitId, but the datakind is supplied by the caller and
		// bound as the second parameter. The log lines reuse that method's name.
		LOG.debug("queryBymasterUnitId start..");
	    Txndetail data = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		List<Txndetail> dataList = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT TOP 1 * from ");
			selectSql.append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE masterUnitId= ? ");
			selectSql.append(" AND datakind =? ORDER BY detailunitid DESC "); 
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, masterUnitId);
			stmt.setString(2,datakind);
			resultSet = stmt.executeQuery();
			dataList = resultSet2List(resultSet);
			if (dataList != null) {
				data = dataList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("queryBymasterUnitId end...");
		return data;
	}
	/**
	 * Insert the Txndetail info
	 * @param data
	 * @return
	 */
	public int insert(Txndetail data) {
		// data must not be null: its getters are called here, outside the try, so a null argument
		// throws before any connection is opened.
		LOG.debug("insert begin... MasterUnitid=["+data.getMasterUnitId()+"] DetailUnitId=["+data.getDetailUnitId()+"]");
		// Stays -1 on failure. Otherwise it takes the row count from executeUpdate, which is 1 for
		// one inserted row.
		int ret = -1;
		PreparedStatement stmt = null;
		try {
			openConnection();
			StringBuffer insertSql = new StringBuffer("INSERT into ");
			insertSql.append(TABLE_NAME);
			// The 37 columns here pair by position with the placeholders and with setString
			// indexes 1 to 37 below. Adding a column needs a column name, a ? and a setter, all at
			// the same position.
			insertSql.append(" (DETAILUNITID,AGODATE,AGONO,ARRIDATE,BGMDATE,BGMNO,CA_NAME,CLEARDATE,CSN,DATAKIND,FILECONTENT,FILENAME,FROMOTHERBANK,FUNCTYPE,GRPPOS,ICTLNO,INCHGUNITID,MASTERUNITID,MERRCODE,MERRMSG,MSGPOS,MSGREFNO,ORDERBANK,ORIDETAILUNITID,PAYDATE,PCODE,PROCESSDATETIME,PROCSTATUS,RESULTCODE,RNAME_FLAG,SENDID,SENDQUAL,STAN,TRANDATE,TRANSFERKIND,USER_CN,VABID) ");
			insertSql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			stmt = getConnection().prepareStatement(insertSql.toString());
			LOG.debug("processTxndetailInsert SQL = " + insertSql.toString());
			stmt.setString(1, data.getDetailUnitId()); 
			stmt.setString(2, data.getAgodate());
			stmt.setString(3, data.getAgono());
			stmt.setString(4, data.getArriDate());
			stmt.setString(5, data.getBgmdate());
			stmt.setString(6, data.getBgmno());
			stmt.setString(7, data.getCaName());
			stmt.setString(8, data.getCleardate());
			stmt.setString(9, data.getCsn());
			stmt.setString(10, data.getDataKind());
			stmt.setString(11, data.getFileContent());
			stmt.setString(12, data.getFileName());
			stmt.setString(13, data.getFromOtherBank());
			stmt.setString(14, data.getFunctype());		  			  	
			stmt.setString(15, data.getGrpPos());	
			stmt.setString(16, data.getIctlno()); 			
			stmt.setString(17, data.getInchgUnitId());	  
			stmt.setString(18, data.getMasterUnitId()); 
			stmt.setString(19, data.getMerrcode());   
			stmt.setString(20, data.getMerrmsg());  			  				
			stmt.setString(21, data.getMsgPos());	 
			stmt.setString(22, data.getMsgRefNo());		  
			stmt.setString(23, data.getOrderbank());
			stmt.setString(24, data.getOriDetailUnitId());
			stmt.setString(25, data.getPaydate());
			stmt.setString(26, data.getPcode());				
			stmt.setString(27, data.getProcessDateTime());
			stmt.setString(28, data.getProcStatus());
			stmt.setString(29, data.getResultCode());
			stmt.setString(30, data.getRnameFlag());
			stmt.setString(31, data.getSendId());				
			stmt.setString(32, data.getSendQual());
			stmt.setString(33, data.getStan());
			stmt.setString(34, data.getTranDate());
			stmt.setString(35, data.getTransferKind());
			stmt.setString(36, data.getUserCn());				
			stmt.setString(37, data.getVabId());
			ret = stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
			ret = -1;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("insert successfully...");

		return ret;
	}	
	
	/**
	 * Returns null when the result set has no rows; otherwise returns one bean per row, in result
	 * order.
	 */
	private List<Txndetail> resultSet2List(ResultSet resultSet) throws SQLException {
		List<Txndetail> ret = null;
		Txndetail data = null;
		while (resultSet.next()) {
			if (ret == null) {
				ret = new ArrayList<Txndetail>();
			}
			data = new Txndetail();
			// DETAILUNITID is trimmed and not passed through fieldNullToEmpty, so this column is
			// expected to be non-null. Every other column goes through fieldNullToEmpty, which
			// turns SQL NULL into an empty string.
			data.setDetailUnitId(resultSet.getString("DETAILUNITID").trim());
			data.setAgodate(fieldNullToEmpty(resultSet.getString("AGODATE"))); 
			data.setAgono(fieldNullToEmpty(resultSet.getString("AGONO"))); 
			data.setArriDate(fieldNullToEmpty(resultSet.getString("ARRIDATE"))); 
			data.setBgmdate(fieldNullToEmpty(resultSet.getString("BGMDATE"))); 
			data.setBgmno(fieldNullToEmpty(resultSet.getString("BGMNO"))); 
			data.setCaName(fieldNullToEmpty(resultSet.getString("CA_NAME"))); 
			data.setCleardate(fieldNullToEmpty(resultSet.getString("CLEARDATE"))); 
			data.setCsn(fieldNullToEmpty(resultSet.getString("CSN"))); 
			data.setDataKind(fieldNullToEmpty(resultSet.getString("DATAKIND"))); 
			data.setFileContent(fieldNullToEmpty(resultSet.getString("FILECONTENT"))); 
			data.setFileName(fieldNullToEmpty(resultSet.getString("FILENAME"))); 
			data.setFromOtherBank(fieldNullToEmpty(resultSet.getString("FROMOTHERBANK"))); 
			data.setFunctype(fieldNullToEmpty(resultSet.getString("FUNCTYPE"))); 
			data.setGrpPos(fieldNullToEmpty(resultSet.getString("GRPPOS"))); 
			data.setIctlno(fieldNullToEmpty(resultSet.getString("ICTLNO"))); 
			data.setInchgUnitId(fieldNullToEmpty(resultSet.getString("INCHGUNITID"))); 
			data.setMasterUnitId(fieldNullToEmpty(resultSet.getString("MASTERUNITID"))); 
			data.setMerrcode(fieldNullToEmpty(resultSet.getString("MERRCODE"))); 
			data.setMerrmsg(fieldNullToEmpty(resultSet.getString("MERRMSG"))); 
			data.setMsgPos(fieldNullToEmpty(resultSet.getString("MSGPOS"))); 
			data.setMsgRefNo(fieldNullToEmpty(resultSet.getString("MSGREFNO"))); 
			data.setOrderbank(fieldNullToEmpty(resultSet.getString("ORDERBANK"))); 
			data.setOriDetailUnitId(fieldNullToEmpty(resultSet.getString("ORIDETAILUNITID"))); 
			data.setPaydate(fieldNullToEmpty(resultSet.getString("PAYDATE"))); 
			data.setPcode(fieldNullToEmpty(resultSet.getString("PCODE"))); 
			data.setProcessDateTime(fieldNullToEmpty(resultSet.getString("PROCESSDATETIME"))); 
			data.setProcStatus(fieldNullToEmpty(resultSet.getString("PROCSTATUS"))); 
			data.setResultCode(fieldNullToEmpty(resultSet.getString("RESULTCODE"))); 
			data.setRnameFlag(fieldNullToEmpty(resultSet.getString("RNAME_FLAG"))); 
			data.setSendId(fieldNullToEmpty(resultSet.getString("SENDID"))); 
			data.setSendQual(fieldNullToEmpty(resultSet.getString("SENDQUAL"))); 
			data.setStan(fieldNullToEmpty(resultSet.getString("STAN"))); 
			data.setTranDate(fieldNullToEmpty(resultSet.getString("TRANDATE"))); 
			data.setTransferKind(fieldNullToEmpty(resultSet.getString("TRANSFERKIND"))); 
			data.setUserCn(fieldNullToEmpty(resultSet.getString("USER_CN"))); 
			data.setVabId(fieldNullToEmpty(resultSet.getString("VABID"))); 
			
			// Only reached after the first next() has created the list, so ret is never null here.
			ret.add(data);
		}
		return ret;
	}
	
	/**
	 * 取得UNITID
	 * 
	 * @return
	 */
	public String getUnitid() {
		// A new SequenceDAO is created on each call, and its qryNextSeq result is returned
		// unchanged.
		SequenceDAO SDAO = new SequenceDAO();
		String ret = SDAO.qryNextSeq("FEDI_TxnDetail_SEQ");		
		return ret;
	}
	
	/**
	 * update a single field of the detail row
	 * 
	 * @param unitid
	 * @param fieldName
	 * @param value
	 * @return
	 */
	public boolean updateField(String unitid, String fieldName, String value) {
		// fieldName becomes part of the SQL text, so it must be a column name of this table. Only
		// value and unitid are bound as parameters.
		LOG.debug("updateField start..");
		boolean ret = false;
		PreparedStatement stmt = null;
		try {
			openConnection();
			StringBuffer updateSql = new StringBuffer("UPDATE ");			
			updateSql.append(TABLE_NAME);
			updateSql.append(" SET "+fieldName+" = ? ");
			updateSql.append(" WHERE detailUnitId = ?  ");
			stmt = getConnection().prepareStatement(updateSql.toString());
			LOG.debug("SQL = " + updateSql.toString());
			stmt.setString(1, value);
			stmt.setString(2, unitid);
			// True only when exactly one row changed. An unknown id (0 rows), several matching
			// rows, or an SQLException all give false.
			if (stmt.executeUpdate() == 1) {
				ret = true;
			}
		} catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("updateField end...");
		return ret;
	}
	
	/**
	 * Package-private helper: null becomes "" and any other string is returned as is.
	 */
	String fieldNullToEmpty(String field){
		field = field == null ? "" : field;
		return field;
	}//end of fieldNullToEmpty method

	/***
	 * copy the Txndetail, set the new DETAILUNITID and values, and insert the copy
	 * @param TDB
	 * @param detailUnitId2
	 * @return
	 */
	public Txndetail copyTxDeatailAndSetNewDataKindProcStatus(Txndetail TDB,String detailUnitId2,String datakind,String procstatus,String fileName,String fileContent,String resultCode,String merrcode,String processDateTime){
		// Builds an independent copy so the caller's bean is left unchanged apart from what insert
		// reads.
		Txndetail TDB2 = new Txndetail();
	    
	    try {
			// BeanUtils.copyProperties takes the destination first and the source second. If it
			// throws, the exception is only printed and the method carries on with whatever was
			// copied.
			BeanUtils.copyProperties(TDB2, TDB);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	    // The source id is saved as OriDetailUnitId before the copy gets its new id, which links
	    // the new row back to the original one.
	    TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
	    TDB2.setDetailUnitId(detailUnitId2);
	    TDB2.setDataKind(datakind); 
	    TDB2.setProcStatus(procstatus);
	    TDB2.setFileName(fileName);
	    TDB2.setFileContent(fileContent);
	    TDB2.setResultCode(resultCode);
	    TDB2.setMerrcode(merrcode);
	    TDB2.setProcessDateTime(processDateTime);
	    // InchgUnitId is cleared rather than carried over from the source row.
	    TDB2.setInchgUnitId(null);
	    // Returns null when insert reports -1; otherwise returns the bean exactly as inserted.
	    if (insert(TDB2) == -1) {
	    	return null;
	    }
		return TDB2;
	}
	
	/**
	 * Prints every field declared directly on the bean's class as name: value to standard output,
	 * then a separator line. Inherited fields are not listed.
	 */
	public void getBeanValue(Txndetail txndetail){
	    Field[] fields = txndetail.getClass().getDeclaredFields();
	    for (Field field : fields) {
	        // setAccessible lets field.get read private fields. Without it, IllegalAccessException
	        // is thrown and the value prints as null.
	        field.setAccessible(true); // required if field is not public
	        String name = field.getName();
	        Object value = null;
			try {
				value = field.get(txndetail);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        	System.out.printf("%s: %s%n", name, value);
	    }
	    System.out.println("==================================");
	}
	/**
	 * update DETAIL TABLE FIELD
	 * @param detailUnitId
	 * @param fieldName
	 * @param values
	 * @return
	 */
		public boolean updateFields(String detailUnitId,String fieldName[],String[] values) {
			// Builds one UPDATE statement for several columns. For fieldName
			// {"PROCSTATUS","RESULTCODE"} it produces SET PROCSTATUS = ? , RESULTCODE = ? WHERE
			// DetailUnitId = ?, with the id bound at index 3.
			LOG.debug("updateField start..");
	    	boolean ret = false;
	    	PreparedStatement stmt = null;
	    	try {
	    		openConnection();
	    		StringBuffer updateSql = new StringBuffer("UPDATE ");			
	    		updateSql.append(TABLE_NAME);
	    		updateSql.append(" SET ");
	    		// The loop index is 1-based so that i matches the placeholder position, and the
	    		// comma is added after every column except the last.
	    		for(int i=1;i<=fieldName.length;i++){
	    			updateSql.append(fieldName[i-1]+" = ? ");
	    			if(i!=fieldName.length)
	    				updateSql.append(" , ");
	    		}
	    		updateSql.append(" WHERE DetailUnitId = ?  ");
	    		stmt = getConnection().prepareStatement(updateSql.toString());
	    		LOG.debug("SQL = " + updateSql.toString());
	    		// values must have the same length as fieldName, because each value is bound to
	    		// the placeholder of the column at the same position.
	    		for(int i=1;i<=values.length;i++){
	    			LOG.debug(fieldName[i-1]+"=["+values[i-1]+"]");
	    			stmt.setString(i, values[i-1]);
	    		}
    			// The id goes to the placeholder after the last value, which is the WHERE clause.
    			stmt.setString(values.length+1, detailUnitId);
	    		// As in updateField, success means exactly one row was updated.
	    		if (stmt.executeUpdate() == 1) {
	    			ret = true;
	    		}
	    	} catch (SQLException e) {
	    		LOG.error(e.toString());
	    	} finally {
	    		try {
	    			if (stmt != null) {
	    				stmt.close();
	    			}
	    			closeConnection();
	    		} catch (SQLException e) {
	    		}
	    	}
	    	LOG.debug("updateField end...");
	    	return ret;
		}
}
