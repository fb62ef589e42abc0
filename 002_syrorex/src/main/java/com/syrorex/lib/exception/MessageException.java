/*
 * Subclass of BaseException whose seven constructors forward message, code, String parameters and
 * cause in that order, using null for each argument an overload omits.
 */
package com.syrorex.lib.exception;

public class MessageException extends BaseException {
    public MessageException(String errorCode) {
        super(null, errorCode, null, null);
    }

    public MessageException(String errorMsg,
                            String errorCode) {
        super(errorMsg, errorCode, null, null);
    }

    /**
     * Use this form to wrap a lower-level failure under a code; the cause goes through unchanged
     * as the fourth argument, with message and parameters null.
     */
    public MessageException(String errorCode,
                            Exception cause) {
        super(null, errorCode, null, cause);
    }

    public MessageException(String errorCode,
                            String[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public MessageException(String errorMsg,
                            String errorCode,
                            String[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    public MessageException(String errorCode,
                            String[] parameters,
                            Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public MessageException(String errorMsg,
                            String errorCode,
                            String[] parameters,
                            Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
