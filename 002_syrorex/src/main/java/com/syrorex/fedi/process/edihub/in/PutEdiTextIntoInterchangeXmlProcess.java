package com.syrorex.fedi.process.edihub.in;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.xml.EdiRoot;
import com.syrorex.fedi.xml.Interchange;

import java.util.List;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * 功能概述：<br> 
 * 將個別 edi text 放入對應的 interchange 中，並將 interchange list 交給下一個任務。
 *
 * <p>分解步驟：</p>
 * 
 *<PRE>
 *	<li>從 IN header 取得名稱為 [EDIHUB_IN_ediInterchangeTextList]的 List<String> ，內容為分解後的 edi text 資訊</li>
 *	<li>取得 IN body 的 EdiRoot，從中取得 List<Interchange> 資訊</li>
 *	<li>將上述對應資訊作結合，將 EDI TEXT 放入 Interchange 的成員 [ediText] 中</li>
 *	<li>將 List<Interchange> 放到 OUT body 中</li>
 *</PRE>
 */
@Component
public class PutEdiTextIntoInterchangeXmlProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		// Copying the body first means every early return below still passes the original body on.
		// IN headers are not carried to the OUT message by this step.
		exchange.getOut().setBody(exchange.getIn().getBody());
		
		/* 取得 EDI ROOT */
		Object body = exchange.getIn().getBody();
		if(body == null) {
			return;
		}
		// The body must be an EdiRoot here; any other type fails the cast.
		EdiRoot ediRoot = (EdiRoot) body;
		
		/* 取得 EDI TEXT List */
		Object listObj = exchange.getIn().getHeader("EDIHUB_IN_ediInterchangeTextList");
		if(listObj == null) {
			return;
		}
		
		/* 取得 Interchange List */
		List<Interchange> interchanges = ediRoot.getInterchanges();
		if(interchanges == null) {
			logger.warn("Null interchanges!");
			return;
		}
		
		List<String> ediInterchangeTextList = (List<String>) listObj;
		int size = 0;
		if(ediInterchangeTextList != null) {
			size = ediInterchangeTextList.size();
		}
		// Texts are matched to interchanges by position, so both lists must hold the same count.
		// For example, 3 interchanges and 2 texts sets no text at all, but the list is still
		// forwarded.
		if(interchanges.size() != size) {
			/* InterchangeList 和 List<String> 結構不一致 */
			logger.error("Interchange size is different! "+ "interchanges.size()=" + interchanges.size() + ", ediInterchangeTextList.size()=" + ediInterchangeTextList.size());
		} else {
			/* InterchangeList 和 List<String> 迭代逐一取得內容作設定 */
			for(int i = 0; i < interchanges.size(); ++i) {
				Interchange interchange = interchanges.get(i);
				String ediText = ediInterchangeTextList.get(i);
				interchange.setEdiText(ediText);
				logger.info("set Interchange[" + interchange.getControl() + "]: " + interchange.getEdiText());
			}
		}
		// 交出 InterchangeList 給下個任務
		exchange.getOut().setBody(interchanges);
	}
}
