/*
 * Serializable holder of an admin user's SSO id and email address, with plain getters and setters
 * and no checks.
 */
package com.syrorex.fedi.bean;

import java.io.Serializable;

/**
 * 管理介面使用者 (寄送密碼重置通知)
 */
public class AdmUser implements Serializable {
	private static final long serialVersionUID = -2388125062616338254L;
	
	// Fields
	private String ssoId;
	private String email;
	
	public String getSsoId() {
		return ssoId;
	}
	
	public void setSsoId(String ssoId) {
		this.ssoId = ssoId;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
}
