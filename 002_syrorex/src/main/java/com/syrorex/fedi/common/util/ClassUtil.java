/*
 * Reflection helpers that read and write bean properties by turning a field name into a
 * "get"/"set" method name, gather the declared fields of a class and its direct superclass, and
 * create objects by class name. The field collectors pass each Field to getFieldValueWithGetter,
 * which finds the public getter through getMethod. getMethod returns null for a missing method, so
 * a field without an accessor is logged and yields null instead of throwing. Dotted property paths
 * go through Commons BeanUtils/PropertyUtils. No method here looks further up than one superclass
 * level.
 */
package com.syrorex.fedi.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class ClassUtil {
	private static Logger LOG = Logger.getLogger(ClassUtil.class);
	
	/**
	 * Matches by class name against interfaces declared directly on the object's class and on its
	 * immediate superclass only, so interfaces inherited from higher ancestors or through
	 * superinterfaces are not found.
	 */
	public static boolean checkHasInterface(Object obj, Class interfaceClass){
		Class[] ifs = obj.getClass().getInterfaces();
		for (int i = 0; ifs!=null && i < ifs.length; i++) {
			if (interfaceClass.getName().equals(ifs[i].getName())) {
				return true;
			}
		}
		ifs = obj.getClass().getSuperclass().getInterfaces();
		for (int i = 0; ifs!=null && i < ifs.length; i++) {
			if (interfaceClass.getName().equals(ifs[i].getName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkIsSpecifiedArray(Object obj, Class arrayClass){
		// True when the object's runtime class is arrayClass or a subtype; for example a String[]
		// checked against Object[].class gives true because arrays are covariant.
		return arrayClass.isAssignableFrom(obj.getClass());
	}
	
	public static Object newInstance(String className, Class[] paramClasses, Object[] params) {
		try {
			Class classObj = Class.forName(className);
			// getConstructor only finds a public constructor whose parameter types match
			// paramClasses exactly.
			Constructor constructor = classObj.getConstructor(paramClasses);
			return constructor.newInstance(params);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the constructor's own exception becomes the cause.
			throw new RuntimeException("New instance of "+className+" error! ", (Exception) e.getTargetException());
		} catch (Exception e) {
			throw new RuntimeException("New instance of "+className+" error! ", e);
		}
	}
	
	/**
	 * Subclass fields are put first, then superclass fields, so on a name clash the superclass
	 * entry overwrites. A field with no getter is stored with a null value.
	 */
	public static void populate(Object obj, HashMap map){
		Field[] fields = obj.getClass().getDeclaredFields();
		Field[] fieldsFather = null;
		Class superClass = obj.getClass().getSuperclass();
		if (superClass != null){
			fieldsFather = superClass.getDeclaredFields();
		}
		for (int i = 0; fields!=null && i < fields.length; i++) {
			map.put(fields[i].getName(), getFieldValueWithGetter(obj,
					fields[i]));
		}
		for (int i = 0; fieldsFather!=null && i < fieldsFather.length; i++) {
			map.put(fieldsFather[i].getName(), getFieldValueWithGetter(obj,
					fieldsFather[i]));
		}
	}
	
	public static void BpmDigestPopulate(Object obj, HashMap map){
		Field[] fields = obj.getClass().getDeclaredFields();
		Field[] fieldsFather = null;
		Class superClass = obj.getClass().getSuperclass();
		if (superClass != null){
			fieldsFather = superClass.getDeclaredFields();
		}
		for (int i = 0; fields!=null && i < fields.length; i++) {
			// Skips a field only when its declared type is Set, List or one of their supertypes
			// such as Collection or Object; a field declared as HashSet or ArrayList is still
			// included.
			if (!( fields[i].getType().isAssignableFrom(Set.class) || fields[i].getType().isAssignableFrom(List.class) )) {				
				map.put(fields[i].getName(), getFieldValueWithGetter(obj,
						fields[i]));
			}
		}
		for (int i = 0; fieldsFather!=null && i < fieldsFather.length; i++) {
			if (!( fieldsFather[i].getType().isAssignableFrom(Set.class) || ((Field) fieldsFather[i] ).getType().isAssignableFrom(List.class) )) {				
				map.put(fieldsFather[i].getName(), getFieldValueWithGetter(obj,
						fieldsFather[i]));
			}
		}
	}
	
	/**
	 * Returns subclass fields followed by superclass fields without removing duplicate names;
	 * getFirstFieldByPostfixAndClassType depends on this order.
	 */
	public static Field[] getClassAttributes(Class classObj){
		Field[] fields = classObj.getDeclaredFields();
		Field[] fieldsFather = null;
		Class superClass = classObj.getSuperclass();
		if (superClass != null){
			fieldsFather = superClass.getDeclaredFields();
		}
		
		List fieldList = new ArrayList();
		for (int i = 0; fields!=null && i < fields.length; i++) {
			fieldList.add((Field) fields[i]);
		}
		for (int i = 0; fieldsFather!=null && i < fieldsFather.length; i++) {			
			fieldList.add((Field) fieldsFather[i]);
		}
		return (Field[]) fieldList.toArray(new Field[0]);
	}

	public static Object getFieldValueWithGetter(Object obj, Field field) {
		try {
			String fieldName = field.getName();
			// For example "age" becomes "getAge". An empty name makes substring throw, which is
			// wrapped in the RuntimeException below. Boolean "is" getters are not found.
			String getterMethod = "get"
					+ fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1, fieldName.length());
			// A null parameter-type array looks up a no-argument method.
			Method method = getMethod(obj.getClass(), getterMethod, null);
			if (method != null) {
				return method.invoke(obj, null);
			}
			LOG.warn(fieldName + " has no getter method : " + getterMethod +
					"! ");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(
					"Get field value with getter error! ", e);
		}
	}

	public static void setFieldValueWithSetter(Object obj, Field field, Object  value) {
		try {
			String fieldName = field.getName();
			String setterMethod = "set"
					+ fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1, fieldName.length());
			
			// The setter must take exactly the field's declared type; an overload taking a wider
			// type is not matched.
			Method method = getMethod(obj.getClass(), setterMethod,
					new Class[]{field.getType()});
			if (method != null) {
				method.invoke(obj, value);
			} else {
				LOG.warn(fieldName + " has no setter method : " + setterMethod + "! ");
			}
			return;
		} catch (Exception e) {
			throw new RuntimeException("Set field value with setter error! ", e);
		}
	}
	
	public static Object getFieldValueWithGetter(Object obj, String field) {
		try {
			String fieldName = field;
			String getterMethod = "get"
					+ fieldName.substring(0, 1).toUpperCase()
					+ fieldName.substring(1, fieldName.length());
			Method method = getMethod(obj.getClass(), getterMethod, null);
			if (method != null) {
				return method.invoke(obj, null);
			}
			LOG.warn(fieldName + " has no getter method : " + getterMethod +
					"! ");
			return null;
		} catch (Exception e) {
			throw new RuntimeException(
					"Get field value with getter error! ", e);
		}
	}

	public static void setFieldValueWithSetter(Object obj, String field, Object  value) {
		try {
			// Unlike the Field overload above, this one takes a property name that BeanUtils may
			// resolve as a nested path, and BeanUtils converts the value to the property's type.
			BeanUtils.setProperty(obj, field, value);
			
			return;
		} catch (Exception e) {
			throw new RuntimeException("Set field value with setter error! ", e);
		}
	}

	public static Method getMethod(Class classObj, String methodName,
			Class[] paramTypes) {
		try {
			// Class.getMethod finds public methods only, including inherited ones.
			return classObj.getMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			LOG.warn("No such method[" + methodName + "] !");
			return null;
		}
	}

	public static Field getFirstFieldByPostfixAndClassType(Object object, String postfix,
			Class clsType) {
		Field[] fields = getClassAttributes(object.getClass());
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (checkExistSpecifiedPostfix(field.getName(), postfix)
					&& field.getType() == clsType) {
				return field;
			}
		}
		return null;
	}
	
	public static boolean checkFieldWithSomeTypeIsExisted(Field field, Class clsType) {
		if (field == null){
			return false;
		}
		if (field.getType() == clsType) {
			return true;
		}
		return false;
	}

	public static boolean checkFieldValueIsNull(Object object, Field field) {
		// A null field counts as "not null" and returns false.
		if (field == null) {
			return false;
		}
		if (getFieldValueWithGetter(object, field) == null) {
			return true;
		}
		return false;
	}

	public static boolean checkExistSpecifiedPostfix(String fieldName,
			String postfix) {
		if (fieldName == null || fieldName.length()<1) {
			return false;
		}
		if (fieldName.endsWith(postfix)) {
			return true;
		}
		return false;
	}
	
	public static Object getCascadeFieldValueWithGetter(Object object, String field) {
		Object value = null;		
		try {
			// BeanUtils.getProperty returns the value converted to a String, so callers get a
			// String or null. Any failure is logged and ends in null.
			value = BeanUtils.getProperty(object, field);
		} catch (Exception e) {
			LOG.warn("this field [" + field + "] getter is faile!");
			LOG.warn(e.getMessage());
		}
		return value;
	}
	
	public static void setCascadeFieldValueWithGetter(Object object, String field, Object tagetValue) {
		if(object == null){ 
			LOG.warn("the target object is null!");
			return;
		}
		// Example: "order.customer.name" gives parent "order.customer" and child "name". With no
		// dot, both parts are the whole name and the object itself is used as the parent.
		int lastSplitIndex = field.lastIndexOf(".");
		String parentAttr = field.substring(0, lastSplitIndex<0?field.length():lastSplitIndex);
	    LOG.debug(parentAttr);
		String sonAttr = field.substring(lastSplitIndex<0?0:lastSplitIndex+1, field.length());
		LOG.debug(sonAttr);
		try {
			Object parentObj = lastSplitIndex<0?object:PropertyUtils.getProperty(object, parentAttr);
			if(parentObj == null){
				LOG.warn("the uper object is null!");
				return;
			}
			// Writes the value only when the current value is null, so an existing value is never
			// overwritten. Every exception is logged and swallowed.
			Object target = BeanUtils.getProperty(object, field); 
			if(target == null){
				BeanUtils.setProperty(parentObj, sonAttr, tagetValue);
			}else{
				LOG.warn("the target field [" + field + "] value is not null !");
			}
		} catch (Exception e) {
			LOG.warn("this field [" + field + "] setter is faile!");
			LOG.warn(e.getMessage());
		}
	}

}
