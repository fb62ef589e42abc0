/*
 * Answers whether a YYYYMMDD date is a work day by loading a CalendarBean for it through
 * CalendarDao and reading its workset string. The int overloads convert to String and delegate.
 */
package com.syrorex.fedi.service;

import com.syrorex.fedi.bean.CalendarBean;
import com.syrorex.fedi.dao.CalendarDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CalendarService extends BaseService {

	@Autowired
	protected CalendarDao calendarDao;

	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public CalendarBean getWorkDayByDate(String inputDate) {
		return calendarDao.getWorkDayByDate(inputDate);
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public CalendarBean getWorkDayByDate(int inputDate) {
		return getWorkDayByDate(String.valueOf(inputDate));
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public boolean isWorkDay(String inputDate) {
		CalendarBean calendar = getWorkDayByDate(inputDate);
		
		// A date with no calendar row counts as a non-work day.
		if(calendar == null){
			return false;
		}
		logger.info("Calendar inputDate: [{}],  calendar.getWorkset(): [{}]", inputDate, calendar.getWorkset());
		// workset holds one Y/N flag per day of the month
		int chkdate = Integer.parseInt(inputDate.substring(6, 8));
		// The day-of-month digits pick a 1-based character from workset: for day "07", chkdate is
		// 7 and substring(6, 7) reads the 7th flag. Any flag other than "Y" returns false.
		String workorNot = calendar.getWorkset().substring(chkdate-1, chkdate);
		if(workorNot.equals("Y")) {
			return true;
		}
		return false;
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, isolation = Isolation.READ_UNCOMMITTED)
	public boolean isWorkDay(int inputDate) {
		return isWorkDay(String.valueOf(inputDate));
	}
}
