/*
 * JPA entity for one name/value row of the dbo.PARAMETER table; its mapping annotations sit on the
 * getters, so JPA reads and writes through the accessors.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@BoundaryObject
@Entity
@Table(name = "PARAMETER", schema = "dbo")
public class ParameterBean implements BeanInf {
	private static final long serialVersionUID = 3104937722349213066L;
	
	// Fields
	private String name;
	private String value;
	
	/**
	 * NAME is the primary key, at most 64 characters; VALUE may be null and holds up to 256.
	 */
	@Id
	@Column(name = "NAME", unique = true, nullable = false, length = 64)
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Column(name = "VALUE", length = 256)
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
