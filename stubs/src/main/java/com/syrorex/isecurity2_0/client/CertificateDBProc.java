/*
 * Stand-in for the iSecurity 2.0 client library (com.syrorex.isecurity2_0), which can't be had here.
 * The certificate database is a PKCS#12 keystore: the classpath resource isecurity.p12 (stubs/src/main/resources),
 * or the file named by -Disecurity.keystore; its password is -Disecurity.keystore.password (default "isecurity").
 * Each entry's alias is its certificate serial number (CSN).
 */
package com.syrorex.isecurity2_0.client;

import com.syrorex.isecurity2_0.ISecurityException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Collections;

public class CertificateDBProc {

	public CertificateDBProc() throws ISecurityException {
	}

	/**
	 * @return the certificate with that serial number, Base64 of its DER encoding
	 */
	public String[] getCertificateBySerial(String serialNo) throws ISecurityException {
		KeyStore keyStore = keyStore();
		try {
			for (String alias : Collections.list(keyStore.aliases())) {
				if (alias.equalsIgnoreCase(serialNo)) {
					Certificate cert = keyStore.getCertificate(alias);
					return new String[] { Base64.getEncoder().encodeToString(cert.getEncoded()) };
				}
			}
		} catch (Exception e) {
			throw new ISecurityException(4, "certificate database error: " + e.getMessage(), e);
		}
		throw new ISecurityException(5, "no certificate with serial number " + serialNo);
	}

	static char[] password() {
		return System.getProperty("isecurity.keystore.password", "isecurity").toCharArray();
	}

	static KeyStore keyStore() throws ISecurityException {
		String file = System.getProperty("isecurity.keystore");
		try (InputStream in = file != null ? new FileInputStream(file) : CertificateDBProc.class.getResourceAsStream("/isecurity.p12")) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password());
			return keyStore;
		} catch (Exception e) {
			throw new ISecurityException(23, "cannot open the certificate database: " + e.getMessage(), e);
		}
	}
}
