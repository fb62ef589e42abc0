/*
 * Stand-in for the iSecurity 2.0 client library (com.syrorex.isecurity2_0), which can't be had here.
 * PKCS#1 v1.5 RSA signatures made and verified with java.security; the signer's private key comes from the
 * keystore of CertificateDBProc.
 */
package com.syrorex.isecurity2_0.client;

import com.syrorex.isecurity2_0.ISecurityException;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class PKCS1SignatureProc {

	public PKCS1SignatureProc() throws ISecurityException {
	}

	/**
	 * @param signerCert Base64 DER certificate of the signer, as CertificateDBProc returns it
	 * @param hashAlg SHA1 or SHA256
	 * @return the raw PKCS#1 v1.5 signature
	 */
	public byte[] sign(String signerCert, String hashAlg, byte[] data) throws ISecurityException {
		X509Certificate cert = certificate(signerCert);
		KeyStore keyStore = CertificateDBProc.keyStore();
		try {
			String alias = keyStore.getCertificateAlias(cert);
			PrivateKey key = alias == null ? null : (PrivateKey) keyStore.getKey(alias, CertificateDBProc.password());
			if (key == null) {
				throw new ISecurityException(14, "no private key for certificate " + cert.getSubjectX500Principal());
			}
			Signature signature = signature(hashAlg);
			signature.initSign(key);
			signature.update(data);
			return signature.sign();
		} catch (ISecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new ISecurityException(24, "sign failed: " + e.getMessage(), e);
		}
	}

	/**
	 * @return whether signature is signerCert's PKCS#1 v1.5 signature of data
	 */
	public boolean verify(String signerCert, String hashAlg, byte[] data, byte[] signature) throws ISecurityException {
		X509Certificate cert = certificate(signerCert);
		Signature verifier = signature(hashAlg);
		try {
			verifier.initVerify(cert.getPublicKey());
			verifier.update(data);
			return verifier.verify(signature);
		} catch (SignatureException e) {
			throw new ISecurityException(33, "signature verification error: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new ISecurityException(24, "verify failed: " + e.getMessage(), e);
		}
	}

	private static X509Certificate certificate(String signerCert) throws ISecurityException {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(signerCert)));
		} catch (Exception e) {
			throw new ISecurityException(2, "not a certificate: " + e.getMessage(), e);
		}
	}

	private static Signature signature(String hashAlg) throws ISecurityException {
		try {
			return Signature.getInstance(String.valueOf(hashAlg).replace("-", "") + "withRSA");
		} catch (NoSuchAlgorithmException e) {
			throw new ISecurityException(26, "unknown hash algorithm " + hashAlg, e);
		}
	}
}
