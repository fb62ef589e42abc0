/*
 * Maps rows of dbo.TB_BANK as a JPA entity whose primary key is the three-character BankID, which
 * the caller assigns because no generator is declared. The getter annotations select property
 * access, and every setter stores its argument unchanged.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * TbBankBean entity.
 */
@BoundaryObject
@Entity
@Table(name = "TB_BANK", schema = "dbo")
public class TbBankBean implements BeanInf {

	// Fields

	private static final long serialVersionUID = -2582486707343490046L;

	/**
	 * One character, fitting the BankStatus column; compare it with getBankStatus using equals,
	 * since both are strings.
	 */
	public static final String BANK_STATUS_FEDI_BUSINESS = "0";

	/**
	 * Must be set through a constructor or setBankId before the entity is persisted, because
	 * nothing generates it.
	 */
	private String bankId;

	private String bankName;

	private String bankStatus;

	private String ediid;

	private String ediqual;

	private String ediStte;

	// Constructors

	/** default constructor */
	public TbBankBean() {
	}

	/** minimal constructor */
	public TbBankBean(String bankId) {
		this.bankId = bankId;
	}

	/** full constructor */
	public TbBankBean(String bankId, String bankName, String bankStatus,
			String ediid, String ediqual, String ediStte) {
		this.bankId = bankId;
		this.bankName = bankName;
		this.bankStatus = bankStatus;
		this.ediid = ediid;
		this.ediqual = ediqual;
		this.ediStte = ediStte;
	}

	// Property accessors
	@Id
	@Column(name = "BankID", unique = true, nullable = false, length = 3)
	public String getBankId() {
		return this.bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	@Column(name = "BankName", length = 40)
	public String getBankName() {
		return this.bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Column(name = "BankStatus", length = 1)
	public String getBankStatus() {
		return this.bankStatus;
	}

	public void setBankStatus(String bankStatus) {
		this.bankStatus = bankStatus;

	}

	@Column(name = "EDIID", length = 35)
	public String getEdiid() {
		return this.ediid;
	}

	public void setEdiid(String ediid) {
		this.ediid = ediid;
	}

	@Column(name = "EDIQUAL", length = 4)
	public String getEdiqual() {
		return this.ediqual;
	}

	public void setEdiqual(String ediqual) {
		this.ediqual = ediqual;
	}

	@Column(name = "EDI_STTE", length = 1)
	public String getEdiStte() {
		return this.ediStte;
	}

	public void setEdiStte(String ediStte) {
		this.ediStte = ediStte;
	}

}
