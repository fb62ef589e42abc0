/*
 * Application error type whose constructors each forward message, code, parameters and cause to
 * BaseException in that order, with null for the omitted ones. Its parameters are Object arrays
 * rather than String arrays, so non-text values can be passed.
 */
package com.syrorex.lib.exception;

public class ApplicationException extends BaseException {
    public ApplicationException(String errorCode) {
        super(null, errorCode, null, null);
    }

    /**
     * Two strings mean message then code; a literal null second argument will not compile, since
     * it matches this form, the Exception form and the Object[] form.
     */
    public ApplicationException(String errorMsg,
                                String errorCode) {
        super(errorMsg, errorCode, null, null);
    }

    public ApplicationException(String errorCode,
                                Exception cause) {
        super(null, errorCode, null, cause);
    }

    public ApplicationException(String errorCode,
                                Object[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public ApplicationException(String errorMsg,
                                String errorCode,
                                Object[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    public ApplicationException(String errorCode,
                                Object[] parameters,
                                Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public ApplicationException(String errorMsg,
                                String errorCode,
                                Object[] parameters,
                                Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
