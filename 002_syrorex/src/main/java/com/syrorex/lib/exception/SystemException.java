/*
 * Subclass of BaseException whose six constructors forward message, code, String parameters and
 * cause in that order, with null for the arguments each one leaves out.
 */
package com.syrorex.lib.exception;

public class SystemException extends BaseException {
    public SystemException(String errorCode) {
        super(null, errorCode, null, null);
    }

    public SystemException(String errorMsg,
                           String errorCode) {
        super(errorMsg, errorCode, null, null);
    }

    public SystemException(String errorCode,
                           String[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public SystemException(String errorMsg,
                           String errorCode,
                           String[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    /**
     * Here a cause can only be attached together with a parameter array; pass null for parameters
     * when there are none, which gives BaseException the same null that the shorter forms send.
     */
    public SystemException(String errorCode,
                           String[] parameters,
                           Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public SystemException(String errorMsg,
                           String errorCode,
                           String[] parameters,
                           Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
