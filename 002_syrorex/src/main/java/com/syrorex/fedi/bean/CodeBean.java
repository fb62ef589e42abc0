/*
 * Maps one row of dbo.CODE to a Serializable JPA entity that pairs a code type and a code with a
 * description, keyed by a caller-assigned long. Its three text columns are all declared not null,
 * so each must be set before saving.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * <p>
 * 交易代碼檔
 * 
 */
@BoundaryObject
@Entity
@Table(name = "CODE", schema = "dbo")
public class CodeBean implements BeanInf {
	private static final long serialVersionUID = -8219778317009161103L;
	
	private long codeOid;
	private String codeType;
	private String code;
	private String codeDesc;
	
	/**
	 * No-argument constructor for the persistence provider; it leaves the three required strings
	 * null.
	 */
	public CodeBean() {
		
	}
	
	/**
	 * There is no key-only constructor, so this is the one way to set every field at once.
	 */
	public CodeBean(long codeOid, String codeType, String code, String codeDesc) {
		this.codeOid = codeOid;
		this.codeType = codeType;
		this.code = code;
		this.codeDesc = codeDesc;
	}
	
	@Id
	@Column(name = "CODE_OID", unique = true, nullable = false)
	public long getCodeOid() {
		return codeOid;
	}
	
	public void setCodeOid(long codeOid) {
		this.codeOid = codeOid;
	}
	
	@Column(name = "CodeType", nullable = false, length = 5)
	public String getCodeType() {
		return codeType;
	}
	
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	
	@Column(name = "Code", nullable = false, length = 32)
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	@Column(name = "CodeDesc", nullable = false, length = 254)
	public String getCodeDesc() {
		return codeDesc;
	}
	
	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}
}
