/*
 * Resolves a security key record in two steps: it finds the EDI user for the given identifier
 * through the user service, then asks the key service for the key matching that user's EDI id and
 * the given cn. The lookup runs in a read-only transaction at read-uncommitted isolation.
 */
package com.syrorex.fedi.service.mapperin;

import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.fedi.bean.SecuserkeyBean;
import com.syrorex.fedi.service.BaseService;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.SecuserkeyService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EdiuserSecuserKeyService extends BaseService
{
	protected Logger log = Logger.getLogger(this.getClass());

	@Autowired
	private EdiUsrService ediUsrService;

	@Autowired
	private SecuserkeyService secuserkeyService;


	@Transactional(readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public SecuserkeyBean getKeyDataByEdiId12andCN(String ediId12,
			String cn)
	{
		EdiUsrBean EUB = new EdiUsrBean();
		EUB = ediUsrService.getEdiUsrByEDIid2(ediId12);
		// Returns null without querying keys when the user lookup yields nothing or the user's EDI
		// id is empty.
		if (EUB != null && EUB.getEdiId().length() > 0)
			return secuserkeyService.getSecuserkeyByEDIid2(EUB.getEdiId(), cn);
		else
			return null;
	}

}
