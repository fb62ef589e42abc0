/*
 * Reads TxncontrlBean rows, either by control unit id or through a Criteria built from a map. In
 * that map, the first three letters of each key name the kind of restriction and the rest names
 * the property. Keys without a recognised prefix become plain equality tests on the whole key. The
 * two private helpers turn comma-separated strings into the arrays used for in restrictions.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TxnControlDao extends SpringHibernateDao {

    public TxnControlDao() {
		;
	}

    /**
     * Returns the first match of queryByPairParam, or null; when a row exists the query runs
     * twice.
     */
    public TxncontrlBean getTxnControlByContrlUnitId(String contrlUnitId) {
        TxncontrlBean TDB = new TxncontrlBean();
        TDB = ((super.queryByPairParam("contrlUnitId", contrlUnitId,TxncontrlBean.class).size()>0)?(TxncontrlBean)super.queryByPairParam("contrlUnitId", contrlUnitId,TxncontrlBean.class).get(0):null);
        return TDB;
    }
    
	/**
	 * Every key must be at least three characters long, or substring throws. For example,
	 * "LIKname" gives a like test on name, and "BEGprocDate" with "ENDprocDate" together give a
	 * between test on procDate.
	 */
	@SuppressWarnings("unchecked")
	public List<TxncontrlBean> getTxnControlS_ByMultiRestriction(Map<String, Object> fieldsMap) {
		Criteria crit = createCriteria(TxncontrlBean.class);
		String beginStr=null,endStr=null;
		Object beginBetween=null,endBetween=null;
		int recordNo=0;
		// the first three characters of each key select the kind of restriction
		for (String key : fieldsMap.keySet()) {	
			// The between is added when the second key of a matching BEG/END pair is reached,
			// whichever of the two the map yields first.
			if(key.substring(0,3).equals("BEG")){
				beginStr=key;
				beginBetween=fieldsMap.get(key);
				System.out.println("BEG beginBetween = "+beginBetween+",endBetween="+endBetween);
				if(endStr!=null && !endStr.isEmpty() && beginStr.substring(3).equals(endStr.substring(3))){
					crit.add(Restrictions.between(key.substring(3), beginBetween, endBetween));
				}
	        }else if(key.substring(0,3).equals("END")){
				endStr=key;
				endBetween=fieldsMap.get(key);
				System.out.println("END beginBetween = "+beginBetween+",endBetween="+endBetween);
				if(beginStr!=null && !beginStr.isEmpty() && beginStr.substring(3).equals(endStr.substring(3))){
					crit.add(Restrictions.between(key.substring(3), beginBetween, endBetween));
				}
			}else if(key.substring(0,3).equals("LIK")){
				// The value is passed as the pattern unchanged, so the caller supplies any %
				// wildcards.
				crit.add(Restrictions.like(key.substring(3), fieldsMap.get(key)));
			}else if(key.substring(0,3).equals("INS")){
				// INS splits the String value into strings, and INI parses it into Integers; for
				// both, the value must be a String.
				String []iStr=commaSeparatedStringToStringArray((String)fieldsMap.get(key));
				crit.add(Restrictions.in(key.substring(3),iStr));
			}else if(key.substring(0,3).equals("INI")){
				Object []iStr=convertSeparatedStringToIntegerArray((String)fieldsMap.get(key));
				crit.add(Restrictions.in(key.substring(3),iStr));
			}else if(key.substring(0,3).equals("DES")){
				// DES and ORD add descending and ascending ordering, applied in the map's
				// iteration order.
				crit.addOrder(Order.desc(key.substring(3)));
			}else if(key.substring(0,3).equals("ORD")){
				crit.addOrder(Order.asc(key.substring(3)));
			}else if(key.substring(0,3).equals("FET")){
				// ignored
			}else if(key.substring(0,3).equals("NOT")){
				crit.add(Restrictions.ne(key.substring(3), fieldsMap.get(key)));
			}else if(key.substring(0,3).equals("LES")){
				// LES, GRT, LEE and GRE map to <, >, <= and >= respectively.
				crit.add(Restrictions.lt(key.substring(3), fieldsMap.get(key)));
			}else if(key.substring(0,3).equals("GRT")){
				crit.add(Restrictions.gt(key.substring(3), fieldsMap.get(key)));
			}else if(key.substring(0,3).equals("LEE")){
				crit.add(Restrictions.le(key.substring(3), fieldsMap.get(key)));
			}else if(key.substring(0,3).equals("GRE")){
				crit.add(Restrictions.ge(key.substring(3), fieldsMap.get(key)));
			}else{
				// A value of "%%" drops the key entirely, so callers can pass it to mean any
				// value. The value must be non-null, because equals is called on it.
				if(!fieldsMap.get(key).equals("%%"))
					crit.add(Restrictions.eq(key, fieldsMap.get(key)));
			}
		}
		System.out.println("recordNo="+recordNo);
		if(recordNo==0)
			return crit.list();
		else
			return crit.setMaxResults(recordNo).list();
	}
    
    /**
     * Returns null for blank input; otherwise returns the comma-split pieces, e.g. "A,B" gives
     * {"A","B"}.
     */
    private String [] commaSeparatedStringToStringArray(String aString){
    	String [] splittArray = null;
    	if(!StringUtil.isBlank(aString)){
    		 splittArray = aString.split(",");
    		 System.out.println(aString+" "+splittArray);
    	}
		return splittArray;
    }
    
    /**
     * "1,2" gives {1,2}; blank input returns null, and a non-numeric piece throws
     * NumberFormatException.
     */
    private Object[] convertSeparatedStringToIntegerArray(String aString){
    	String[] numberStrs = null;	
		int[] numbers = null;	
    	if(!StringUtil.isBlank(aString)){
    		numberStrs = aString.split(",");
    		numbers = new int[numberStrs.length];
    	    for(int i=0; i < numberStrs.length;i++){
    	        numbers[i] = Integer.parseInt(numberStrs[i]);
    	    }
    	}
		Integer[] inumbers = ArrayUtils.toObject(numbers);
		return inumbers;   	    	
    }
	
}
