/*
 * Reads and writes name-value settings held as ParameterBean rows. Values are looked up by name
 * and can be changed in place.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.ParameterBean;
import com.syrorex.stereotype.EntityObject;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class ParameterDao extends SpringHibernateDao{

	public List<ParameterBean> getParameterList(){
		// Returns every setting, ordered by name.
		return super.find("from ParameterBean order by name");	
	}
	public ParameterBean getParameter(String name){
		return (ParameterBean)getObject(ParameterBean.class, name);
	}
	
	public String getValue(String name) {
		Object[] values = { name };
		List<ParameterBean> list = find("from ParameterBean where name = ?", values);
		// Takes the first row found for the name and returns null when the name has none.
		if(list != null && list.size() >= 1){
			ParameterBean p = list.get(0);
			return p.getValue();
		}
		return null;
	}
	
	/**
	 * Returns the inherited update's int result; the value is bound first because it comes first
	 * in the query.
	 */
	public int updateValue(String name, String value){
		String hql = "update ParameterBean set value = ? where name = ?";
		Object[] param = { value, name };
		return this.update(hql, param);
	}
	
}
