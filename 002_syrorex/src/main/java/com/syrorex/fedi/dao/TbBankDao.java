/*
 * Loads a single TbBankBean by its bank id through the inherited getObject lookup.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.TbBankBean;
import com.syrorex.stereotype.EntityObject;

import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TbBankDao extends SpringHibernateDao {

	public TbBankBean getTbBank(String bankId){
		TbBankBean tbBank=(TbBankBean)super.getObject(TbBankBean.class,bankId);
		return tbBank;
	}
}
