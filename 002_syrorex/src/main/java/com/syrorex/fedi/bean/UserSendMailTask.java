/*
 * Extends SendMailTask with the AdmUser a mail concerns, set through the constructor or the
 * setter; EMAIL_NOTICE_PAWD_RESET holds a .vm file name.
 */
package com.syrorex.fedi.bean;

import com.syrorex.mail.SendMailTask;

import java.io.Serializable;

public class UserSendMailTask extends SendMailTask implements Serializable {

	private static final long serialVersionUID = -7902544411223630439L;
	public static final String EMAIL_NOTICE_PAWD_RESET = "pw-reset.vm";
	private AdmUser user;

	public UserSendMailTask(AdmUser user) {
		this.user = user;
	}

	public AdmUser getUser() {
		return user;
	}

	public void setUser(AdmUser user) {
		this.user = user;
	}

}
