package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.BeanInf;
import com.syrorex.fedi.common.util.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;

/**
 * Maps each row of a SqlRowSet onto a new modelClazz instance, which must implement BeanInf and
 * have a public no-arg constructor. Setters are matched to columns ignoring case and underscores.
 */
public class SpringSqlRowSetIterator implements Iterator<Object> {
	private static final Logger LOG = Logger.getLogger(SpringSqlRowSetIterator.class);

	private static final String SETTER = "set";

	// setter method map by class , for search efficient
	private static Map<Class, HashMap> setterMapCache = new ConcurrentHashMap<Class, HashMap>();
	/**
	 * Static and keyed by model class, so one constructor lookup serves every iterator and thread.
	 */
	private static Map<Class, Constructor> constructorCache = new ConcurrentHashMap<Class, Constructor>();
	private SqlRowSet sqlRowSet;

	private Class modelClazz;

	/**
	 * 
	 * @param modelClazz
	 * @param sqlRowSet
	 */
	public SpringSqlRowSetIterator(Class modelClazz, SqlRowSet sqlRowSet) {
		this.sqlRowSet = sqlRowSet;
		this.modelClazz = modelClazz;

	}

	/**
	 * 判斷是否還有下一筆資料
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasNext() {
		// Each call moves the cursor one row forward, so hasNext must be called exactly once
		// before each next.
		return sqlRowSet.next();
	}

	private Map getSetter() throws NoSuchMethodException {
		if (setterMapCache.containsKey(modelClazz)) {// if cache setterMapCache containing this class, avoid
														// query again
			return setterMapCache.get(modelClazz);
		}

		HashMap methodMap = new HashMap();
		Method methods[] = modelClazz.getMethods(); // get all method, but only keep method startwith "SETTER"(ex.
													// getXXXX , setXXXX ... )
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			String methodName = method.getName();// get methodName ex. setUserName
			if (methodName.startsWith(SETTER)) {
				// Keyed by the setter name without "set", upper-cased: setUserName becomes
				// USERNAME. Same-named overloads keep whichever getMethods lists last.
				methodMap.put(methodName.substring(3).toUpperCase(), method);
			}

		}
		setterMapCache.put(modelClazz, methodMap);
		return methodMap;
	}

	/**
	 * 取得目前資料裡的Object
	 * 
	 * @return Object
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object next() {
		BeanInf container = null;
		try {
			Constructor constructor = null;
			if (constructorCache.containsKey(modelClazz)) {
				constructor = constructorCache.get(modelClazz);
			} else {
				constructor = modelClazz.getConstructor();
				constructorCache.put(modelClazz, constructor);
			}
			container = (BeanInf) constructor.newInstance();
			SqlRowSetMetaData md = sqlRowSet.getMetaData();
			String[] columnNames = md.getColumnNames();

			Map methodMap = getSetter();// get setter method

			// set value to container(model)
			for (int i = 0; i < columnNames.length; i++) {

				String columnName = columnNames[i];// get key value
				Object value = sqlRowSet.getObject(columnName);// get value
				// Column USER_NAME becomes USERNAME and matches setUserName; a column with no
				// matching setter is logged and skipped.
				Object setterObject = methodMap.get(this.formateColumnName(columnName).toUpperCase());// get setter for column

				if (setterObject == null) {
					LOG.warn("no such setter for column named  [ " + columnName + " ]");
				} else {
					Method method = (Method) setterObject;
					// The value is passed as getObject returns it, so the setter's parameter type
					// must accept that JDBC type.
					method.invoke(container, new Object[] { value });// set value
				}

			}
		} catch (Exception e) {
			// Any reflection or row-access failure ends the mapping with IllegalStateException.
			LOG.error(e);
			throw new IllegalStateException(e);
		}
		return container;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException(); // readonly
	}

	/**
	 * 去除欄位名稱間的 _ 為後來method name mapping 做好準備
	 * 
	 * @param columnName
	 * @return
	 */
	private String formateColumnName(String columnName) {
		return StringUtil.replaceAll(columnName, "_", "");
	}

	/**
	 * 釋放記憶體
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		this.sqlRowSet = null;
		this.modelClazz = null;
	}

}
