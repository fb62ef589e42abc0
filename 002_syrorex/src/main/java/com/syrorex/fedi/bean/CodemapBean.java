/*
 * Maps one row of dbo.CODEMAP to a Serializable JPA entity holding a number and a code, keyed by a
 * caller-assigned long; both data columns are nullable.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "CODEMAP", schema = "dbo")
public class CodemapBean implements BeanInf {
	private static final long serialVersionUID = -6843470786689645609L;
	
	private long codemapOid;
	private Integer num;
	private String code;
	
	public CodemapBean() {
	}
	
	public CodemapBean(long codemapOid) {
		this.codemapOid = codemapOid;
	}
	
	public CodemapBean(long codemapOid, Integer num, String code) {
		this.codemapOid = codemapOid;
		this.num = num;
		this.code = code;
	}
	
	@Id
	@Column(name = "CODEMAP_OID", unique = true, nullable = false)
	public long getCodemapOid() {
		return codemapOid;
	}
	
	public void setCodemapOid(long codemapOid) {
		this.codemapOid = codemapOid;
	}
	
	/**
	 * Boxed Integer rather than int, so a null NUM column reads back as null instead of failing or
	 * becoming 0.
	 */
	@Column(name = "NUM")
	public Integer getNum() {
		return num;
	}
	
	public void setNum(Integer num) {
		this.num = num;
	}
	
	/**
	 * Same 32-character width as Code in CodeBean.
	 */
	@Column(name = "CODE", length = 32)
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
}
