/*
 * Cuts a string down to the length declared in the @Column annotation on the bean's matching
 * getter.
 */
package com.syrorex.fedi.dao.hibernate;

import javax.persistence.Column;

/**
 * 此類別實作依欄位設定資訊來切割使用該欄位值的切割工具
 * 
 */
public class TruncateUitl {
    /**
     * columName must be non-empty, because "amount" becomes getAmount. The getter must be declared
     * on the bean's own class, or the value is returned unchanged.
     */
    public static final String truncate(Object bean, String columName, String columValue) {
        String result = columValue;
        if (columValue != null) {
            try {
                StringBuilder getterName = new StringBuilder("get").append(columName.substring(0, 1).toUpperCase())
                        .append(columName.substring(1));
                // The getter must carry @Column, because its annotation is read directly. For
                // example, length 10 with a 14-character value keeps the first 10 characters.
                int size = bean.getClass().getDeclaredMethod(getterName.toString(), null).getAnnotation(Column.class)
                        .length();
                int inLength = columValue.length();
                if (inLength > size) {
                    result = columValue.substring(0, size);
                }
            } catch (NoSuchMethodException | SecurityException e) {
            }
        }

        return result;
    }
}
