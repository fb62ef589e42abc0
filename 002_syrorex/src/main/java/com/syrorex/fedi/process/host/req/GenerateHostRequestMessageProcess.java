/*
 * Builds a RequestMessage bean from a JDBC result row in the body and puts it in the out body. The
 * row's columns are copied into the message's header, body and trailer sections. Only when the
 * ENABLE_GET_ENTITIES header is true does it also load the detail record and its master record. It
 * then stamps the master id onto the message and exposes both records as out headers.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.bean.host.RequestBody1;
import com.syrorex.fedi.bean.host.RequestBody2;
import com.syrorex.fedi.bean.host.RequestHeader1;
import com.syrorex.fedi.bean.host.RequestHeader2;
import com.syrorex.fedi.bean.host.RequestMessage;
import com.syrorex.fedi.bean.host.RequestTrailer;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GenerateHostRequestMessageProcess extends BaseProcess {
	
	@Autowired
	private TxnMasterService txnMasterService;
	
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	
		Object body = exchange.getIn().getBody();		
		String detailUnitId = exchange.getIn().getHeader("detailUnitId", String.class); 
		

		// 把 springJdbcResult 的資料轉至 RequestMessage bean。
		RequestMessage msg = doCreateRequestMessageFromSpringJdbcResultMap(detailUnitId, exchange, (Map)body);
		
		// The message goes into the out body before the optional lookup. When that lookup is
		// disabled the step still emits the message, just without a master id.
		exchange.getOut().setBody(msg);
		
		boolean getEntities = false;
		
		// A missing flag header makes the Boolean unboxing throw, and the catch turns that into
		// false. So the lookup runs only when the header is explicitly true.
		try {
			getEntities = exchange.getIn().getHeader("ENABLE_GET_ENTITIES", Boolean.class);
		} catch (Throwable e) {
			// ignore
		}
		
		if(!getEntities) {
			return;
		}
		
		TxnDetailBean txnDetail = txnDetailService.getTxnDetail(detailUnitId);

		// The master is found through the detail's masterUnitId, so the detail has to be loaded
		// first.
		TxnMasterBean txnMaster = txnMasterService.getTxnMaster(txnDetail.getMasterUnitId());
		//set MasterUnitId
		msg.setMasterUnitId(txnMaster.getMasterUnitId());

		exchange.getOut().setHeader("TxnDetailBean", txnDetail);
		exchange.getOut().setHeader("TxnMasterBean", txnMaster);
		
	}
	
	/**
	 * Copies row columns into the message section by section. A column that is absent leaves its
	 * field null, and a column that is not a String fails the cast.
	 */
	private RequestMessage doCreateRequestMessageFromSpringJdbcResultMap(String detailUnitId, Exchange exchange, Map map) {
		RequestMessage msg = new RequestMessage();
		msg.setDetailUnitId(detailUnitId);
		
		RequestHeader1 hd1 = msg.getHeader1();
		RequestHeader2 hd2 = msg.getHeader2();
		RequestBody1 bd1 = msg.getBody1();
		RequestBody2 bd2 = msg.getBody2();
		RequestTrailer tra = msg.getTrailer();
		
		hd1.setSvabId(getMapValue(map, "Hd1SVABID"));
		hd1.setStan(getMapValue(map,"Hd1STAN"));
		// The receiving id comes from the BANK_ID header, not from the row, unlike the other
		// header fields.
		String bankId =  exchange.getIn().getHeader("BANK_ID", String.class);
		hd1.setRvabId(bankId);
		hd1.setVan((String) map.get("Hd1VAN"));
		hd1.setProcDate(getMapValue(map,"Hd1ProcDate"));
		hd1.setMailAddress(getMapValue(map,"Hd1MailAddress"));
		// 設定 msgType
		String tdDataKind = getMapValue(map,"tdDataKind");
		logger.info("<{}> tdDataKind={}", hd1.getStan(), tdDataKind);
		// The two tdDataKind values listed here force msgType 012. Any other value, null included,
		// takes Hd1MsgType from the row.
		if("1-000180".equals(tdDataKind) || "1-110171".equals(tdDataKind)){
			// set msgType 012
			hd1.setMsgType("012");
		} else {
			// 其他：使用 Hd1MsgType
			hd1.setMsgType(getMapValue(map,"Hd1MsgType"));
		}
		
		hd1.setQueryData(getMapValue(map,"Hd1QueryData"));
		hd1.setReserved(getMapValue(map,"Hd1Reserved"));
		
		hd2.setLogDate(getMapValue(map,"Hd2LOGDATE"));
		hd2.setLogTime(getMapValue(map,"Hd2LOGTIME"));
		// Setter names do not always match column names: caName reads Hd2CompanyID and csnLen
		// reads Hd2HASH_TYPE. Trace a field by its column key, not by its setter.
		hd2.setCaName(getMapValue(map,"Hd2CompanyID"));
		hd2.setPersonalId(getMapValue(map,"Hd2PersonalID"));
		hd2.setCsn(getMapValue(map,"Hd2CSN"));
		hd2.setTotRecNo(getMapValue(map,"Hd2TOTRECNO"));
		hd2.setCsnLen(getMapValue(map,"Hd2HASH_TYPE"));
		hd2.setCaName2(getMapValue(map,"Hd2COMPANYID2"));
		hd2.setReserved(getMapValue(map,"Hd2RESERVED"));
		
		bd1.setRbankid(getMapValue(map,"Bd1Rbankid"));
		bd1.setRbranch(getMapValue(map,"Bd1Rbranch"));
		bd1.setRaccount(getMapValue(map,"Bd1Raccount"));
		bd1.setSbankid(getMapValue(map,"Bd1Sbankid"));
		bd1.setSbranch(getMapValue(map,"Bd1Sbranch"));
		bd1.setSaccount(getMapValue(map,"Bd1Saccount"));
		bd1.setTransdate(getMapValue(map,"Bd1TransDate"));
		bd1.setAmount(getMapValue(map,"Bd1Amount"));
		// This column has no Bd1 prefix, unlike its neighbours.
		bd1.setFcatype(getMapValue(map,"FcaType"));
		bd1.setFca(getMapValue(map,"Bd1Fca"));
		bd1.setRname(getMapValue(map,"Bd1Rname"));
		bd1.setSname(getMapValue(map,"Bd1Sname"));
		bd1.setRnameType(getMapValue(map,"Bd1RnameType"));
		bd1.setSnameType(getMapValue(map,"Bd1SnameType"));
		bd1.setSpartyName(getMapValue(map,"Bd1SpartyName"));
		bd1.setRpartyName(getMapValue(map,"Bd1RpartyName"));
		bd1.setCleanDate(getMapValue(map,"Bd1CleanDate"));
		bd1.setReserved(getMapValue(map,"Bd1Reserved"));
		
		bd2.setSpartyName2(getMapValue(map,"Bd2SpartyName2"));
		bd2.setRpartyName2(getMapValue(map,"Bd2RpartyName2"));
		bd2.setReserved(getMapValue(map,"Bd2Reserved"));
		
		tra.setVan(getMapValue(map,"TraVAN"));
		tra.setSvabId(getMapValue(map,"TraSVABID"));
		tra.setStan(getMapValue(map,"TraSTAN"));
		tra.setRvabId(getMapValue(map,"TraRVABID"));
		tra.setTotRecNo(getMapValue(map,"TraTOTRECNO"));
		tra.setReserved(getMapValue(map,"TraRESERVED"));
		
		return msg;
	}
	
	/**
	 * The returned value is a plain cast. It gives null for a missing key and throws
	 * ClassCastException for a non-String value.
	 */
	private String getMapValue(Map map, String key) {
		return (String) map.get(key);
	}
}
