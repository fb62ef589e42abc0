/*
 * Reads and writes rows of the HOSTTX table through JDBC. Each public method opens a connection
 * from the base class, runs one statement, and closes the result set, statement and connection in
 * its finally block. Queries turn rows into HostTx beans through one shared mapping helper, which
 * returns null rather than an empty list when no row matches. SQL errors are logged and replaced
 * by a default return value (null, -1, false, "0" or "") instead of being thrown, so callers must
 * check the returned value. A separate generator builds unit ids from the current hour and a
 * database sequence.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEDI.beans.HostTx;
import com.syrorex.FEP.util.DateUtil;
import com.syrorex.FEP.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class HostTxDAO extends BaseDAO {
	private static Category LOG = Logger.getLogger(HostTxDAO.class);
	/**
	 * Qualified with SCHEMA from the base class and used by most statements; chkToRMT reads
	 * TB_BANK and updateTWDKEYfor164 names HOSTTX directly instead.
	 */
	private final String TABLE_NAME = SCHEMA+".HOSTTX";
	
	/**
	 * 以UNITID及付款日查詢單筆HostTx
	 * @return
	 */
	public HostTx queryByUnitidPaydate(String unitid, String payDate) {
		// Returns the first matching row, or null when no row matches or a SQLException occurs.
		// payDate must be non-null and at least eight characters long, because the substring call
		// below throws outside the try's catch.
		LOG.debug("queryByUnitidPaydate start..");
		HostTx data = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();

			// Only the first eight characters are kept, so a fourteen-character timestamp and its
			// eight-character prefix select the same rows.
			payDate = payDate.substring(0, 8);

			StringBuffer selectSql = new StringBuffer("SELECT * from ").append(TABLE_NAME);
			// The same eight-character value is compared with the first eight characters of
			// PAY_DATE and with PAYDATE as a whole, so a match on either column returns the row.
			selectSql.append(" WITH (NOLOCK) WHERE UNITID= ? and (substring(PAY_DATE,1,8)= ? OR PAYDATE=? )");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, unitid);
			stmt.setString(2, payDate);
			stmt.setString(3, payDate);
			resultSet = stmt.executeQuery();
			// resultSet2List returns null rather than an empty list, so this null check is the
			// only "no rows" test. With several matches only the first is kept, and no ORDER BY
			// fixes which row that is.
			List<HostTx> dataList = resultSet2List(resultSet);
			if(dataList!=null) {
				data = dataList.get(0);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("queryByUnitidPaydate end...");
		return data;
	}

	/**
	 *  新增單筆HostTx 
	 * @return
	 */
	public int insert(HostTx data) {
		// Returns the executeUpdate count, which is 1 for this single-row insert, or -1 after a
		// SQLException. data must not be null, because it is read here before the try block.
		LOG.debug("insert begin... Unitid=["+data.getUnitid()+"]");
		int ret = -1;
	    PreparedStatement stmt = null;
		try {
			openConnection();

			StringBuffer insertSql = new StringBuffer("INSERT into ").append(TABLE_NAME);
			// The column list names sixty columns, and they are bound in the same order with
			// indexes 1 to 60. Adding a column needs a matching placeholder and a setter at the
			// next index. TABLE_NAME and TableName, and PAY_DATE and PayDate, are separate
			// columns, filled from getTable_name/getTablename and getPay_date/getPaydate.
			insertSql.append(" (UNITID ,MSGTYPE ,SEQ_NO ,EDIID_PAY ,PAY_DATE ,FLAG ,TITA ,TOTA ,OTXTNO ,REVACCT ,NODE ,OUNITID ,   ");
			insertSql.append(" TABLE_NAME ,TXAMT_NOFEE ,TXAMT_FEE ,FeePayer ,RFEEAMT ,FEEAMT1 ,FEEAMT2 ,SBank ,SBranch ,SAccount , ");
			insertSql.append(" SPartyName ,RBank ,RBranch ,RAccount ,RPartyName ,REMMark ,ACBRNO ,DEBR ,CRBR ,DnldFlag ,RTFLAG ,   ");
			insertSql.append(" RMTCode ,PayDate ,ClearDate ,EdiID ,Stan ,TranDate ,ORIGINAL ,TranType ,PIdNo ,RIdNo ,FeeType ,     ");
			insertSql.append(" ENTERACCOUNT ,CSN ,CaName ,UserCN ,HostCode ,ArriDate ,StatusTime ,RespDate ,TableName,TXAMT_BANK,TXAMT_CLEAN,PAYERREMARKTYPE,  ");
			insertSql.append(" TWDKEY,PASSUSERIP,MASTERUNITID,DETAILUNITID)  ");
			insertSql.append(" VALUES (? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ");
			insertSql.append(" ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,?,?,?,?,?,?,?)");

			stmt = getConnection().prepareStatement(insertSql.toString());
			LOG.debug("InsertHostTx  SQL = " + insertSql.toString());
			stmt.setString(1, data.getUnitid());
			stmt.setString(2, data.getMsg_type());
			stmt.setString(3, data.getSeq_no());
			stmt.setString(4, data.getEdiidPay());
			stmt.setString(5, data.getPay_date());
			stmt.setString(6, data.getFlag());
			stmt.setString(7, data.getTita());
			stmt.setString(8, data.getTota());
			stmt.setString(9, data.getOtxtno());
			stmt.setString(10, data.getRevacct());
			stmt.setString(11, data.getNode());
			stmt.setString(12, data.getOunitid());
			stmt.setString(13, data.getTable_name());
			stmt.setLong(14, data.getTxamtNofee());
			stmt.setLong(15, data.getTxamtFee());
			stmt.setString(16, data.getFeepayer());
			stmt.setInt(17, data.getRfeeamt());
			stmt.setInt(18, data.getFeeamt1());
			stmt.setInt(19, data.getFeeamt2());
			stmt.setString(20, data.getSbank());
			stmt.setString(21, data.getSbranch());
			stmt.setString(22, data.getSaccount());
			stmt.setString(23, data.getSpartyname());
			stmt.setString(24, data.getRbank());
			stmt.setString(25, data.getRbranch());
			stmt.setString(26, data.getRaccount());
			stmt.setString(27, data.getRpartyname());
			stmt.setString(28, data.getRemMark());
			//以轉換後的ACBRNO儲存
			CompanyDAO cpnydao=new CompanyDAO();
			String acbrno=cpnydao.queryACBRNO(data.getAcbrno());
			stmt.setString(29, acbrno);
			stmt.setString(30, data.getDebr());
			stmt.setString(31, data.getCrbr());
			stmt.setString(32, data.getDnldFlag());
			stmt.setString(33, data.getRtflag());
			stmt.setString(34, data.getRmtCode());
			stmt.setString(35, data.getPaydate());
			stmt.setString(36, data.getCleardate());
			stmt.setString(37, data.getEdiid());
			stmt.setString(38, data.getStan());
			stmt.setString(39, data.getTrandate());
			stmt.setString(40, data.getOriginal());
			stmt.setString(41, data.getTrantype());
			stmt.setString(42, data.getPidno());
			stmt.setString(43, data.getRidno());
			stmt.setString(44, data.getFeetype());
			stmt.setString(45, data.getEnteraccount());
			stmt.setString(46, data.getCsn());
			stmt.setString(47, data.getCaname());
			stmt.setString(48, data.getUsercn());
			stmt.setString(49, data.getHostcode());
			stmt.setString(50, data.getArridate());
			stmt.setString(51, data.getStatustime());
			stmt.setString(52, data.getRespdate());
			stmt.setString(53, data.getTablename());
			// Amounts and TWDKEY are bound with setLong, and the fee fields above are bound with
			// setInt, matching the bean getters' types.
			stmt.setLong(54, data.getTxAMT_Bank());
			stmt.setLong(55, data.getTxAMT_Clean());
			stmt.setString(56, data.getPayerremarktype());
			stmt.setLong(57,data.getTwdkey());
			stmt.setString(58, data.getPassuserip());
			stmt.setString(59, data.getMasterUnitId());
			stmt.setString(60, data.getDetailUnitId());
			ret = stmt.executeUpdate();
			
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
			ret = -1;
		} finally {
			try {
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		// This line is logged on the failure path too, so only the returned value tells callers
		// whether the insert succeeded.
		LOG.debug("insert successfully...");
		return ret;
	}
	/**
	 * ResultSet to List
	 * @return
	 */
	private List<HostTx> resultSet2List(ResultSet resultSet) throws SQLException {
		// The list is created on the first row, so an empty result gives null, and
		// queryAfterToHost and query4TITATOTA pass that null on. Columns are read by label.
		// MSGTYPE, SEQ_NO, PAY_DATE, OTXTNO, REVACCT, OUNITID and TABLE_NAME are written by insert
		// but not read back, so those bean fields stay unset on queried rows. DERR_CODE is read
		// here but not written by insert.
		List<HostTx> ret = null;
		HostTx data = null;
		int i=0;
		while (resultSet.next()) {
			if (ret == null) {
				ret = new ArrayList<HostTx>();
			}
			data = new HostTx();
			data.setUnitid(resultSet.getString("UnitId"));
			data.setEdiidPay(resultSet.getString("EDIID_PAY"));
			data.setPaydate(resultSet.getString("PayDate"));
			data.setCleardate(resultSet.getString("ClearDate"));
			data.setEdiid(resultSet.getString("EdiID"));
			data.setStan(resultSet.getString("Stan"));
			data.setTrandate(resultSet.getString("TranDate"));
			data.setOriginal(resultSet.getString("ORIGINAL"));
			data.setTrantype(resultSet.getString("TranType"));
			data.setSaccount(resultSet.getString("SAccount"));
			data.setSbank(resultSet.getString("SBank"));
			data.setSbranch(resultSet.getString("SBranch"));
			data.setSpartyname(resultSet.getString("SPartyName"));
			data.setPidno(resultSet.getString("PIdNo"));
			data.setRaccount(resultSet.getString("RAccount"));
			data.setRbank(resultSet.getString("RBank"));
			data.setRbranch(resultSet.getString("RBranch"));
			data.setRpartyname(resultSet.getString("RPartyName"));
			data.setRidno(resultSet.getString("RIdNo"));
			data.setRtflag(resultSet.getString("RTFLAG"));
			data.setTxamtNofee(resultSet.getLong("TXAMT_NOFEE"));
			data.setTxamtFee(resultSet.getLong("TXAMT_FEE"));
			data.setFeetype(resultSet.getString("FeeType"));
			data.setFeepayer(resultSet.getString("FeePayer"));
			data.setRfeeamt(resultSet.getInt("RFEEAMT"));
			data.setFeeamt1(resultSet.getInt("FEEAMT1"));
			data.setFeeamt2(resultSet.getInt("FEEAMT2"));
			data.setEnteraccount(resultSet.getString("ENTERACCOUNT"));
			data.setNode(resultSet.getString("NODE"));
			data.setCsn(resultSet.getString("CSN"));
			data.setCaname(resultSet.getString("CaName"));
			data.setUsercn(resultSet.getString("UserCN"));
			data.setRemMark(resultSet.getString("REMMark"));
			data.setAcbrno(resultSet.getString("ACBRNO"));
			data.setDebr(resultSet.getString("DEBR"));
			data.setCrbr(resultSet.getString("CRBR"));
			data.setFlag(resultSet.getString("FLAG"));
			data.setDnldFlag(resultSet.getString("DnldFlag"));
			data.setRmtCode(resultSet.getString("RMTCode"));
			data.setHostcode(resultSet.getString("HostCode"));
			data.setArridate(resultSet.getString("ArriDate"));
			data.setStatustime(resultSet.getString("StatusTime"));
			data.setRespdate(resultSet.getString("RespDate"));
			data.setTablename(resultSet.getString("TableName"));
			data.setTxAMT_Bank(resultSet.getLong("TXAMT_BANK"));
			data.setTxAMT_Clean(resultSet.getLong("TXAMT_CLEAN"));
			data.setTwdkey(resultSet.getLong("TWDKEY"));
			data.setDerr_code(resultSet.getString("DERR_CODE"));
			data.setPayerremarktype(resultSet.getString("PAYERREMARKTYPE"));
			data.setPassuserip(resultSet.getString("PASSUSERIP"));
			data.setMasterUnitId(resultSet.getString("MASTERUNITID"));
			data.setDetailUnitId(resultSet.getString("DETAILUNITID"));
			data.setTita(resultSet.getString("TITA"));
			data.setTota(resultSet.getString("TOTA"));
			// i counts rows only for the debug message below.
			i++;
			LOG.debug("處理" + i + "筆HostTx!!");
			ret.add(data);
		}
		return ret;
	}
	/**
	 * 產生HostTx的UnitId(轉大寫)
	 * 
	 * 固定為4
	 * 西元年減1990 轉36進位
	 * 月	轉36進位
	 * 日	轉36進位
	 * 時	轉36進位
	 * 
	 * 6碼 -流水序號 轉36進位
	 */
	public String get36Unitid() {
		// Builds the id as "4", then the year minus 1990, the month, the day and the hour, each in
		// base 36, then the next sequence value in base 36 passed to leftPaddingStringWith with
		// "0" and 6. For example, year offset 35, month 12, day 31, hour 23 and sequence 1000 give
		// "z", "c", "v", "n" and "rs"; padding yields "0000rs" and the final id is "4ZCVN0000RS".
		// A year offset of 36 or more produces two digits ("10"), which makes the id one character
		// longer.
		String now14 = DateUtil.getNowYYYYMMDDHHMMSS();
		// The parsed value is discarded; this call only throws NumberFormatException if the
		// timestamp is not all digits.
		Long.parseLong(now14);
		
		long u_year = Long.parseLong(now14.substring(0,4))-1990;
		String s_year =  Long.toString(u_year,36);
		
		long u_month = Long.parseLong(now14.substring(4,6));
		String s_month = Long.toString(u_month,36);
		
		long u_day = Long.parseLong(now14.substring(6,8));
		String s_day =  Long.toString(u_day,36);
		
		long u_hour = Long.parseLong(now14.substring(8,10));
		String s_hour =  Long.toString(u_hour,36);
		
		SequenceDAO SDAO = new SequenceDAO();
		// The date and hour parts repeat for every call within the same hour, so ids from the same
		// hour differ only through the value taken from FEDI_HOSTTX_SEQ.
		long u_seq = Long.parseLong(SDAO.qryNextSeq("FEDI_HOSTTX_SEQ"));
		String s_seq = StringUtil.leftPaddingStringWith(Long.toString((u_seq),36),"0",6);
		
		StringBuilder sbunitid = new StringBuilder();
		sbunitid.append("4")
				.append(s_year)
				.append(s_month)
				.append(s_day)
				.append(s_hour)
				.append(s_seq);
		// Long.toString with radix 36 produces lowercase letters, and this call turns them to
		// uppercase.
		String unitid = sbunitid.toString().toUpperCase();
		System.out.println("HOSTTX unitid:"+unitid);
		return unitid;
	}
	
	/**
	 * 更新單筆HostTx之單一欄位值
	 * @return 是否更新成功
	 */
	public boolean updateField(String unitid, String fieldName, String value) {
		// fieldName becomes part of the SQL text as the column name, while value and unitid are
		// bound as parameters. The method returns true only when exactly one row changes. Zero
		// matching rows, several matching rows and a SQLException all return false.
		LOG.debug("updateField start..");
		boolean ret = false;
	    PreparedStatement stmt = null;
		try {
			openConnection();
			
			StringBuffer updateSql = new StringBuffer("UPDATE ").append(TABLE_NAME);
			updateSql.append(" SET "+fieldName+" = ? ");
			updateSql.append(" WHERE UnitId = ?  ");
			stmt = getConnection().prepareStatement(updateSql.toString());
			LOG.debug("SQL = " + updateSql.toString());
			stmt.setString(1, value);
			stmt.setString(2, unitid);
			if (stmt.executeUpdate() == 1) {
				ret = true;
			}
			
		} catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("updateField end...");
		return ret;
	}
	/*
	 * 只取前1024byte 以免超過欄位size
	 */
	private String fetchPre1024byteString(String s)
	{
		try {
			if(s!=null && s.getBytes("MS950").length >1024)
					s = new String(s.getBytes("MS950"),0,1024,"MS950");
		} catch (Exception e) {
			LOG.warn("TITA,TOTA只取前1024byte fail! "+e);
		}
		return s;
	}
	
	/**
	 *  檢查是否不應該再新增HostTx了 
	 *  TRUE:不應該再新增HostTx
	 * @return
	 */
	public boolean chkHostTxDuplicate(long twdKey,String TranType) {
		// Returns true when at least one row has both the given TWDKEY and TranType. A
		// SQLException leaves the result false, so a failed check reads the same as "not a
		// duplicate".
		boolean duplicate = false; 
		LOG.debug("chkHostTxDuplicate start..");
		HostTx data = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT COUNT(*) FROM  ").append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE TWDKEY= ? and TranType = ? ");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setLong(1, twdKey);
			stmt.setString(2, TranType);
			resultSet = stmt.executeQuery();
			// COUNT(*) always yields exactly one row, so the return value of next() is not checked
			// before getInt.
			resultSet.next();
			int checkCnt =resultSet.getInt(1);
			if (checkCnt>0) {
					duplicate = true;
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("chkHostTxDuplicate end...");
		return duplicate;
	}
	
	/**
	 *  檢查TB_Bank-是否為轉CLEAN的BANK
	 * @return RTFLAG,1為NOCLEAN
	 */
	public String chkToRMT(String bankID) {
		// Starts at "0" and becomes "1" only when TB_BANK has no row with this BankID and
		// BankStatus '0'. For example, an unlisted bank gives a count of 0 and returns "1". A
		// SQLException leaves "0".
		String RTFLAG = "0";
		LOG.debug("chkToRMT start..");
		HostTx data = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT COUNT(*) FROM  TB_BANK ");
			selectSql.append(" WITH (NOLOCK) WHERE BankID= ? and BankStatus = '0' ");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			stmt.setString(1, bankID);
			resultSet = stmt.executeQuery();
			resultSet.next();
			int checkCnt =resultSet.getInt(1);
			if (checkCnt==0) {
					RTFLAG = "1";//try to RMT
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("chkToRMT end...");
		return RTFLAG;
	}
	/**
	 * HOSTCODE發生錯誤而沒有搬送HOST，需update為FAIL，EDI回主機自行處理，維持原私有額度編碼（比需產生新的）
	 */
	public void updateNoHostCodeToFail(){
		// Runs a bulk update with no parameters. Every row with FLAG '1', ORIGINAL '4' and an
		// empty or null HostCode gets FLAG '5' and TABLENAME 'TWDINTERFACE'. Any nonzero count is
		// logged at error level, and SQL errors are only logged.
		LOG.debug("updateNoHostCodeToFail start..");
		int ret = 0;
		PreparedStatement stmt = null;
		try {
			openConnection();

			StringBuffer updateSql = new StringBuffer("UPDATE ").append(TABLE_NAME);
			updateSql.append(" SET FLAG='5',TABLENAME = 'TWDINTERFACE' ");
			updateSql.append(" WHERE (HostCode='' OR HostCode is null)  ");
			updateSql.append(" AND FLAG='1'  AND ORIGINAL = '4'   ");
			stmt = getConnection().prepareStatement(updateSql.toString());
		
			int updcnt = stmt.executeUpdate();
			if (updcnt > 0) {
				LOG.error("有 " + updcnt + " 筆交易,上主機時發生錯誤(更新FLAG為5)!!");
			}
		} catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("updateNoHostCodeToFail end...");
	}
	/**
	 * 查詢已回主機Hosttx(FLAG=1且ORIGINAL=4)
	 * @return
	 */
	public List<HostTx> queryAfterToHost() {
		// Returns every row with FLAG '1' and ORIGINAL '4', or null when there are none or on
		// error. Calling updateNoHostCodeToFail first moves the rows with an empty HostCode to
		// FLAG '5', which removes them from this result.
		LOG.debug("queryAfterToHost start..");
		List<HostTx> ret = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();

			StringBuffer selectSql = new StringBuffer("SELECT * from ").append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE FLAG='1'  AND ORIGINAL = '4'  ");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			resultSet = stmt.executeQuery();
			ret = resultSet2List(resultSet);

		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("queryAfterToHost end...");
		return ret;
	}
	/**
	 * 更新多個欄位值
	 * @return 是否更新成功
	 */
	public boolean updateFields(String unitid, String[] fieldName, String[] values) {
		// Builds "SET f1 = ? , f2 = ? WHERE UnitId = ?" from fieldName, binds values[k] to
		// placeholder k+1, and binds unitid last at values.length+1. For example, fields
		// {"FLAG","HostCode"} give parameters 1 and 2 for the values and 3 for unitid. Both arrays
		// must be the same length and non-empty. Empty arrays produce invalid SQL, which returns
		// false. A values array longer than fieldName throws ArrayIndexOutOfBoundsException, which
		// the catch below does not handle.
		LOG.debug("updateField start..");
		boolean ret = false;
	    PreparedStatement stmt = null;
		try {
			openConnection();
			
			StringBuffer updateSql = new StringBuffer("UPDATE ").append(TABLE_NAME);
			updateSql.append(" SET ");
				for(int i=1;i<=fieldName.length;i++)
				{
					updateSql.append(fieldName[i-1]+" = ? ");
					// The separator is added after every field except the last one, so no comma
					// comes right before WHERE.
					if( i!=fieldName.length ) updateSql.append(" , ");
				}
			updateSql.append(" WHERE UnitId = ?  ");
			stmt = getConnection().prepareStatement(updateSql.toString());
			LOG.debug("SQL = " + updateSql.toString());
				for(int i=1;i<=values.length;i++)
				{
					LOG.debug(fieldName[i-1] + "=["+values[i-1]+"]");
					stmt.setString(i, values[i-1]);
				}
			stmt.setString(1+values.length, unitid);
			if (stmt.executeUpdate() == 1) {
				ret = true;
			}
			
		} catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("updateField end...");
		return ret;
	}
	/**
	 * 查詢FLAG為2, 且OTXTNO為null之TITA,TOTA中無ID資料
	 * @return
	 */
	public List<HostTx> query4TITATOTA() {
		// Returns rows with FLAG '2' and a null OTXTNO, or null when there are none or on error.
		LOG.debug("query4TITATOTA start..");
		List<HostTx> ret = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();

			StringBuffer selectSql = new StringBuffer("SELECT * from ").append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE FLAG='2'  AND OTXTNO is null  ");
			stmt = getConnection().prepareStatement(selectSql.toString());
			LOG.debug("SQL = " + selectSql.toString());
			resultSet = stmt.executeQuery();
			ret = resultSet2List(resultSet);

		} catch (SQLException e) {
			e.printStackTrace();
			LOG.error(e.toString());
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("query4TITATOTA end...");
		return ret;
	}
	
	/**
	 * 以TWDKey查詢masterUnitid and ORIGINAL= '4' (只有主交易有值,可用twdkey單獨找到) 
	 * @return
	 */
	public String querymasterUnitidByTWDKey(long TWDKey) {
		// Returns the trimmed MASTERUNITID of the first matching row, null when no row matches,
		// and "" after a SQLException. Callers can therefore tell "not found" (null) apart from
		// "query failed" ("").
		LOG.debug("querymasterUnitidByTWDKey start.. , TWDKey=["+TWDKey+"]");
		String ret = null;
	    PreparedStatement stmt = null;
	    ResultSet resultSet = null;
		try {
			openConnection();

			StringBuffer selectSql = new StringBuffer("SELECT * from ").append(TABLE_NAME);
			selectSql.append(" WITH (NOLOCK) WHERE  TWDKEY = ? AND ORIGINAL='4' AND MASTERUNITID is not null");
			stmt = getConnection().prepareStatement(selectSql.toString());
			stmt.setLong(1, TWDKey);
			LOG.debug("SQL = " + selectSql.toString());
			resultSet = stmt.executeQuery();
			if (resultSet.next() ) {
				// The WHERE clause excludes null MASTERUNITID, so trim() is never called on null
				// here.
				ret = resultSet.getString("MASTERUNITID").trim();//要去空白
				LOG.debug("masterUnitid="+ret);
			}

		} catch (SQLException e) {
			LOG.error("***["+TWDKey+"]*** not found !!");
			LOG.error(e.toString());
			// Returning from the catch block still runs the finally block, so the statement and
			// connection are closed on this path too.
			return "";
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("querymasterUnitidByTWDKey end...ret=["+ret+"]");
		return ret;
	}
	
	/**
	 * 更新TWDKEY 副交易(164)的PAYDATE=本地系統日期, 有來自請款主機檔(168)的twdkey
	 * 用來處理未扣帳請款 or 已退款的164
	 */
	public void updateTWDKEYfor164() {
		// A self-join copies TWDKEY from a TranType '168' row with FLAG '2' onto the TranType
		// '164' row that has the same Paydate, EDIID, STAN and TRANDATE, with both rows at
		// ORIGINAL '4'. It only touches rows whose PayDate equals the server's current date as
		// CONVERT style 112 (yyyymmdd). The TWDKEY <> condition leaves rows that already share the
		// key out of the update and out of the count.
		LOG.debug("updateTWDKEYfor164 start..");
		PreparedStatement stmt = null;
		try {
			openConnection();

			StringBuffer updateSql = new StringBuffer("UPDATE A SET A.TWDKEY=B.TWDKEY FROM HOSTTX AS A, ").
					append(" HOSTTX  AS B WITH (NOLOCK) ").
					append(" WHERE A.Paydate=B.Paydate AND A.EDIID=B.EDIID AND A.STAN=B.STAN ").
					append(" AND A.TRANDATE=B.TRANDATE AND A.ORIGINAL='4' AND A.ORIGINAL=B.ORIGINAL ").
					append(" AND B.TranType='168' AND A.TranType='164' ").
					append(" AND B.FLAG='2' AND A.TWDKEY <> B.TWDKEY AND A.PayDate=B.PayDate  ").
					append(" AND A.PayDate=CONVERT(VARCHAR,GETDATE(),112)    ");
			stmt = getConnection().prepareStatement(updateSql.toString());
		
			// Any nonzero count is logged at info level, and SQL errors are only logged, so
			// callers get no result from this method.
			int updcnt = stmt.executeUpdate();
			if (updcnt > 0) {
				LOG.info("有 " + updcnt + " 筆交易更新TWDKEY!!");
			}
		} catch (SQLException e) {
			LOG.error(e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				closeConnection();
			} catch (SQLException e) {}
		}
		LOG.debug("updateTWDKEYfor164 end...");
	}

}
