package com.syrorex.fedi.facade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrorex.fedi.exceptions.mapper.FEDIDataFS04Exception;

import org.junit.Test;

/**
 * SecurityFacade 以 stubs 的 iSecurity 替代品 (isecurity.p12) 簽章與驗章
 */
public class SecurityFacadeTest {

	private final SecurityFacade facade = new SecurityFacade();

	/** 000150 出向電文, 形式同 FinPay150Out: 簽 USH 起至 UST 前, USR 為待填值 */
	private static String finpay(String usaHash, String csn) {
		// usaHash goes into the first USA as D_0527, and csn into USC as the certificate serial.
		// verify has to be given the same D_0527.
		return "UNB+UNOA:2+BANKEDI:ZZ+FISCEDI:ZZ+250102:0930+0000000001++000150++1'"
				+ "UNH+000001+FINPAY:D:95:TW:000150'"
				+ "USH+94W+1+01+1+2+2+2+1++++1:20250102:093000'"
				+ "USA+1:::" + usaHash + ":1'"
				+ "USC+" + csn + "+3:::::TWCA::BANK'"
				+ "USA+6:::10:1'"
				+ "BGM+NOR+0120000000000000001+9'DTM+137:20250102093000:204'BUS++DO'"
				+ "FII+OR++012:25:TW'FII+BF++050:25:TW'RFF+AEK:A0001'MOA+98:1500'"
				+ "UST+01'USR+01:02'UNT+16+000001'UNZ+1+0000000001'";
	}

	@Test
	public void signsAndVerifiesAndRefusesAChangedText() throws Exception {
		// { 簽章演算法, USA 的 D_0527, 憑證序號 }: 2048 憑證 SHA256 (FinPay150Out), 另一憑證 SHA1 (AutAck130100Out)
		String[][] cases = { { "SHA256", "48", "BANK2048" }, { "SHA1", "8", "BANK0001" } };
		for (String[] c : cases) {
			String signed = facade.sign(finpay(c[1], c[2]), c[0], c[2]);

			// Only USR changes: two 256-hex-digit halves, 256 bytes in all, for both certificates.
			// The UNT count stays 16.
			assertTrue(signed, signed.matches(".*'UST\\+01'USR\\+[0-9A-F]{256}:[0-9A-F]{256}'UNT\\+16\\+000001'UNZ\\+1\\+0000000001'"));
			assertTrue(facade.verify(signed, c[1]));
			// The amount lies between USH and UST, inside the signed span, so changing it must
			// fail verification.
			assertFalse(facade.verify(signed.replace("MOA+98:1500'", "MOA+98:1600'"), c[1]));
		}
	}

	/** 入向驗章遇未登錄的憑證序號: iSecurity 錯誤 5 轉為 FS04 */
	@Test(expected = FEDIDataFS04Exception.class)
	public void unknownSerialIsFS04() throws Exception {
		// The exception is expected from verify itself, before any boolean is returned.
		facade.verify(finpay("48", "NONE0000"), "48");
	}
}
