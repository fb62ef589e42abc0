/*
 * Finds the first calendar row whose year and month match the ones read from an input string, or
 * returns null when no row matches.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.CalendarBean;
import com.syrorex.stereotype.EntityObject;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class CalendarDao extends SpringHibernateDao {
	
	//查询当日是否为工作日
	public CalendarBean getWorkDayByDate(String inputDate){
		CalendarBean CAB = new CalendarBean();
		Criteria crit = this.createCriteria(CalendarBean.class);  
		// The input needs at least six characters: the first four become wyear and the fifth and
		// sixth become wmonth. Anything after them is not used.
		crit.add(Restrictions.eq("wyear", inputDate.substring(0, 4)));
		crit.add(Restrictions.eq("wmonth", inputDate.substring(4, 6)));
		CAB = (crit.list().size()>0)?(CalendarBean)(crit.setMaxResults(1).list().get(0)):null;
		return CAB;
	}
	
	
}
