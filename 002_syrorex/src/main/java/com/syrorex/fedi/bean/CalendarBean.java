/*
 * Maps one row of dbo.CALENDAR to a Serializable JPA entity keyed by a caller-assigned long. The
 * table-level unique constraint on WYEAR and WMONTH lets the database hold at most one row per
 * year and month pair, so inserting a second bean for the same pair fails even with a new key.
 * WORKSET holds up to 31 characters of text per row.
 */
package com.syrorex.fedi.bean;

import com.syrorex.stereotype.BoundaryObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@BoundaryObject
@Entity
@Table(
	name = "CALENDAR",
	schema = "dbo",
	uniqueConstraints = {
		@UniqueConstraint(columnNames = { "WYEAR", "WMONTH" })
	}
)
public class CalendarBean implements BeanInf {
	private static final long serialVersionUID = -4719107426642286296L;
	
	// Fields
	private long calendarOid;
	private String wyear;
	private String wmonth;
	private String workset;
	
	// Constructors
	public CalendarBean() {
	}
	
	public CalendarBean(long calendarOid) {
		this.calendarOid = calendarOid;
	}
	
	// Year and month are kept as text of at most four and two characters; nothing here converts or
	// pads them.
	public CalendarBean(long calendarOid, String wyear, String wmonth, String workset) {
		this.calendarOid = calendarOid;
		this.wyear = wyear;
		this.wmonth = wmonth;
		this.workset = workset;
	}
	
	@Id
	@Column(name = "CALENDAR_OID", unique = true, nullable = false)
	public long getCalendarOid() {
		return calendarOid;
	}
	
	public void setCalendarOid(long calendarOid) {
		this.calendarOid = calendarOid;
	}
	
	@Column(name = "WYEAR", length = 4)
	public String getWyear() {
		return wyear;
	}
	
	public void setWyear(String wyear) {
		this.wyear = wyear;
	}
	
	@Column(name = "WMONTH", length = 2)
	public String getWmonth() {
		return wmonth;
	}
	
	public void setWmonth(String wmonth) {
		this.wmonth = wmonth;
	}
	
	@Column(name = "WORKSET", length = 31)
	public String getWorkset() {
		return workset;
	}
	
	public void setWorkset(String workset) {
		this.workset = workset;
	}
}
