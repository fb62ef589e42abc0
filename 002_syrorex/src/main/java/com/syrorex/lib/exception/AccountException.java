/*
 * Account error type whose constructors all forward to BaseException's four-argument constructor
 * in the order message, code, parameters, cause, passing null for whatever an overload does not
 * take.
 */
package com.syrorex.lib.exception;

public class AccountException extends BaseException {
    public AccountException(String errorCode) {
        super(null, errorCode, null, null);
    }

    /**
     * With two strings, the first is the message and the second the code, unlike the single-string
     * form, where the one string is the code.
     */
    public AccountException(String errorMsg,
                            String errorCode) {
        super(errorMsg, errorCode, null, null);
    }

    public AccountException(String errorCode,
                            Exception cause) {
        super(null, errorCode, null, cause);
    }

    public AccountException(String errorCode,
                            String[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public AccountException(String errorMsg,
                            String errorCode,
                            String[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    public AccountException(String errorCode,
                            String[] parameters,
                            Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public AccountException(String errorMsg,
                            String errorCode,
                            String[] parameters,
                            Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
