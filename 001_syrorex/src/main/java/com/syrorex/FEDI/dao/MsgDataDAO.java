/*
 * Builds one PAYEXT EDI message from a HostTx record, stores it as a row of the MSGDATA table, and
 * then reads back that row's MSGDATA_OID by the same interchange unit id. insertMsgData assembles
 * the FII segments (account, bank and branch) and the NAD segments (id, id type and name). It
 * binds them separately and also inside the full segment string, all in one INSERT.
 * queryMSGDATA_OID runs only after the insert reports at least one written row. Each method calls
 * openConnection first and closeConnection in its finally block.
 */
package com.syrorex.FEDI.dao;

import com.syrorex.FEDI.beans.HostTx;
import com.syrorex.FEDI.jobs.UpdTWDINTERFACEJob;
import com.syrorex.FEP.util.DateUtil;
import com.syrorex.FEP.util.StringUtil;
import com.syrorex.util.EDIEncoder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class MsgDataDAO extends BaseDAO {

	private static Category LOG = Logger.getLogger(MsgDataDAO.class);
	private final String TABLE_NAME = SCHEMA + ".MSGDATA";

	/**
	 * Returns the new row's MSGDATA_OID, or -1 when the INSERT throws. If the insert succeeds but
	 * the lookup finds no row or fails, the result is 0, passed on from queryMSGDATA_OID.
	 */
	public long insertMsgData(String inchgUnitId, HostTx data) {
		LOG.debug("insert begin... Unitid=[" + data.getUnitid() + "]");
		long ret = -1;
		PreparedStatement stmt = null;
		new SequenceDAO();
		EDIEncoder encoder = new EDIEncoder();
		DateUtil.getNowYYMMDD();
		// Each FII segment joins account, bank and branch with the qualifiers shown and ends with
		// the apostrophe segment terminator. OR takes the s-prefixed fields and BF the r-prefixed
		// ones, and the pair is used unchanged both as EDI_FII and inside the message body.
		String FII_sname_sacno = "FII+OR+"+data.getSaccount()+"+"+data.getSbank()+":25:TW:"+data.getSbranch()+":154:TW'";		
        String FII_rname_racno = "FII+BF+"+data.getRaccount()+"+"+data.getRbank()+":25:TW:"+data.getRbranch()+":154:TW'";
		String FII_sbank_saplyid = FII_sname_sacno + FII_rname_racno;
		String NAD = "";

		String nowstr14 = DateUtil.getNowYYYYMMDDHHMMSS();
		// 匯出日期:DTM 140 TODAY(YYYYMMDD)
		String EXP_DATE = DateUtil.getNowYYYYMMDD();
		// Drops the eight-character date prefix of the 14-character timestamp, leaving the six
		// time characters written after EXP_DATE in the USH segment.
		String HHMMSS = nowstr14.substring(8);
		try {
			openConnection();
			StringBuffer insertSql = new StringBuffer("INSERT into ").append(TABLE_NAME);

			insertSql.append(" (InchgUnitId, GrpPos, MsgPos, MsgRefNo, MsgType, MsgVer, MsgRel, Ctlagency, AssCode, MsgSize, ProcStatus, "
							+ "ArriDate, ProcessDateTime, MERRCODE, MERRMSG, EDI_FII, EDI_NAD, EDI_INP, EDI_PRC, EdiData) VALUES ");
			// Only InchgUnitId, MsgRefNo, ArriDate, ProcessDateTime, EDI_FII, EDI_NAD and EdiData
			// are bound. The other columns are literals in the SQL text, and EDI_INP and EDI_PRC
			// are stored as null.
			insertSql.append(" (? ,'0', '1', ?, 'PAYEXT', 'D', '95A', 'UN', '020100', 967, '3', "
							+ "?, ? ,'0000','',?, ?,  null, null, ?) ");
			stmt = this.getConnection().prepareStatement(insertSql.toString());
			stmt.setString(1, inchgUnitId);
			stmt.setString(2, data.getStan());
			// Arrival and processing time both get the same timestamp, captured before the
			// connection was opened.
			stmt.setString(3, nowstr14);
			stmt.setString(4, nowstr14);

			long amount = 0;
			String fcatype = data.getFeetype();			
			// For fee type 13, the fees are added into the MOA+9 amount: a net amount of 1000 with
			// fees 15, 10 and 5 gives 1030. Any other fee type, including null, sends the net
			// amount alone.
			if("13".equals(fcatype))
			{
				long amt13 = data.getTxamtNofee()+data.getRfeeamt()+data.getFeeamt1()+data.getFeeamt2();
				amount = amt13; //MOA+9
			}
			else
			{
				amount = data.getTxamtNofee(); //MOA+9
			}
			
			String sAmount = String.valueOf(amount);
			String EDI_FII = FII_sbank_saplyid;
			stmt.setString(5, EDI_FII);

			// Blank names become empty strings, so the NAD segment still ends in "++" followed by
			// nothing. The encode output passes through CNS2FEDI, and the bytes are turned into a
			// String with the platform default charset.
			String sname = StringUtil.isBlank(data.getSpartyname()) ? "" : data.getSpartyname();
			String snameCns = new String(encoder.CNS2FEDI(encoder.encode(sname)));

			String rname = StringUtil.isBlank(data.getRpartyname()) ? "" : data.getRpartyname();
			String rnameCns = new String(encoder.CNS2FEDI(encoder.encode(rname)));
			
			// NAD+OY carries getPidno, its id type from UpdTWDINTERFACEJob.getIDType and snameCns.
			// NAD+BE does the same with getRidno and rnameCns.
			NAD += "NAD+OY+"+data.getPidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getPidno())+":TW++"+snameCns+"'";			
			NAD += "NAD+BE+"+data.getRidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getRidno())+":TW++"+rnameCns+"'";
	
			
			String EDI_NAD = NAD;
			stmt.setString(6, EDI_NAD);

			// The body writes the NAD text inline instead of reusing NAD, so any change to these
			// segments must be made here, in NAD above and in the blank-id branch below. UNH and
			// UNT both carry the STAN as message reference, BGM joins ediid with the STAN, and the
			// UNT count stays 18 in both variants.
			String EdiData = "UNH+" + data.getStan() + "+PAYEXT:D:95A:UN:020100'"
					+ "USH+94W+1+01+1+2+2+2+1++++1:" + EXP_DATE + ":" + HHMMSS + "'"
					+ "USA+1:::48:1'"
					+ "USC+" + data.getCsn() + "+3:::::" + data.getCaname() + "::" + data.getUsercn() + "'"
					+ "USA+6:::10:1'"
					+ "BGM+451+" + data.getEdiid() + data.getStan() + "+9'"
					+ "BUS+1:GDS:42:TW+DO'"
		        	+ "FCA+" + data.getFeetype() + "'"					
		        	+ "DTM+137:" + data.getTrandate() + ":204'"
					+ "DTM+140:" + EXP_DATE + ":102'"					
		        	+ "MOA+9:" + sAmount + "'"
					+ FII_sbank_saplyid
					+ "NAD+OY+"+data.getPidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getPidno())+":TW++"+snameCns+"'"
					+ "NAD+BE+"+data.getRidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getRidno())+":TW++"+rnameCns+"'"
					+ "UST+01'USR+0F34A9AE6B416DD0B3EE8641FFABEACA917B326C1207CA3CD010C962BE0DF5BE35C868B2F090CEA3371610D57349B992867469D222A986EDD0036003BE16D011740BEF5714CFDCC007D7FABB99D1535392D126CE340F774645748D475830385AA7BC375C0B4E83C23982FEF78C4F5A894612C7C21C495A7DAC5576C7EE86249E:818E5B4C82E7336A76FD526D8F635BBBA9459CF2D6C62D46518D480A6E934F67D03C8045B9153631EDD7162F81587CA19A94A2A436AED915A9A744FC12E794D8CE95FBB581D3CD75605122D8DEA779B631582CBB7237D3F1EF62479F306DDC2F4C76691EE7B73F2C8EE8B01A84636401D920F47702E612E646E8D1F4EAFD6758'"
					+ "UNT+18+" + data.getStan() + "'";

			// 無受款人身分證號時, NAD+BE 不帶證號
        	if(StringUtil.isBlank(data.getRidno()))
        	{        				
				// Rebuilds the whole body with NAD+BE reduced to "NAD+BE++" plus the name, so
				// neither the payee id nor its id type is sent. Parameter 6 is rebound below to
				// overwrite the value set earlier.
				EdiData = "UNH+" + data.getStan() + "+PAYEXT:D:95A:UN:020100'"
				+ "USH+94W+1+01+1+2+2+2+1++++1:" + EXP_DATE + ":" + HHMMSS + "'"
				+ "USA+1:::48:1'"
				+ "USC+" + data.getCsn() + "+3:::::" + data.getCaname() + "::" + data.getUsercn() + "'"
				+ "USA+6:::10:1'"
				+ "BGM+451+" + data.getEdiid() + data.getStan() + "+9'"
				+ "BUS+1:GDS:42:TW+DO'"
				+ "FCA+" + data.getFeetype() + "'"					
				+ "DTM+137:" + data.getTrandate() + ":204'"
				+ "DTM+140:" + EXP_DATE + ":102'"					
				+ "MOA+9:" + sAmount + "'"
				+ FII_sbank_saplyid
				+ "NAD+OY+"+data.getPidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getPidno())+":TW++"+snameCns+"'"
				+ "NAD+BE++"+rnameCns+"'"
				+ "UST+01'USR+0F34A9AE6B416DD0B3EE8641FFABEACA917B326C1207CA3CD010C962BE0DF5BE35C868B2F090CEA3371610D57349B992867469D222A986EDD0036003BE16D011740BEF5714CFDCC007D7FABB99D1535392D126CE340F774645748D475830385AA7BC375C0B4E83C23982FEF78C4F5A894612C7C21C495A7DAC5576C7EE86249E:818E5B4C82E7336A76FD526D8F635BBBA9459CF2D6C62D46518D480A6E934F67D03C8045B9153631EDD7162F81587CA19A94A2A436AED915A9A744FC12E794D8CE95FBB581D3CD75605122D8DEA779B631582CBB7237D3F1EF62479F306DDC2F4C76691EE7B73F2C8EE8B01A84636401D920F47702E612E646E8D1F4EAFD6758'"
				+ "UNT+18+" + data.getStan() + "'";

				NAD = "NAD+OY+"+data.getPidno()+":"+UpdTWDINTERFACEJob.getIDType(data.getPidno())+":TW++"+snameCns+"'";
	        	NAD += "NAD+BE++"+rnameCns+"'";
				EDI_NAD = NAD;
				stmt.setString(6, EDI_NAD);
        	}
			stmt.setString(7, EdiData);

			// The info log writes the complete EDI body, names included.
			LOG.info("020100" + " EDIDATA=" + EdiData);
			LOG.debug("Insert Msgdata SQL = " + insertSql.toString());

			// executeUpdate gives the affected row count, which here serves only as the success
			// test before the OID lookup.
			ret = stmt.executeUpdate();

		} catch (SQLException e) {
			// Any SQL failure, including one during prepare or bind, ends with -1 and skips the
			// OID lookup.
			e.printStackTrace();
			LOG.error(e.toString());
			ret = -1;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				// Errors while closing are swallowed so they cannot replace the result already
				// computed.
				closeConnection();
			} catch (SQLException e) {
			}
		}
		LOG.debug("insert sucess...");
		// The OID is looked up by inchgUnitId alone, so if several rows share that id, the first
		// row the database returns is used.
		if (ret > 0) {
			ret = queryMSGDATA_OID(inchgUnitId);
		}
		return ret;
	}

	/**
	 * Returns the MSGDATA_OID of the first row whose InchgUnitId matches, or 0 when no row matches
	 * or the query throws.
	 */
	public long queryMSGDATA_OID(String inchgUnitId) {
		LOG.debug("queryMSGDATA_OID start.. , inchgUnitId=[" + inchgUnitId + "]");
		long ret = 0;
		PreparedStatement stmt = null;
		ResultSet rest = null;
		try {
			openConnection();
			StringBuffer selectSql = new StringBuffer("SELECT MSGDATA_OID from ").append(TABLE_NAME);

			// WITH (NOLOCK) is a SQL Server table hint that reads without waiting on locks held by
			// other transactions.
			selectSql.append(" WITH (NOLOCK) WHERE  inchgUnitId = ? ");

			stmt = this.getConnection().prepareStatement(selectSql.toString());
			stmt.setString(1, inchgUnitId);
			rest = stmt.executeQuery();
			if (rest.next()) {
				ret = rest.getLong("MSGDATA_OID");
			}
		} catch (SQLException e) {
			LOG.error("***[" + inchgUnitId + "]*** not found !!");
			LOG.error(e.toString());
			return 0;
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
		LOG.debug("queryMSGDATA_OID end...ret=[" + ret + "]");
		return ret;
	}

}
