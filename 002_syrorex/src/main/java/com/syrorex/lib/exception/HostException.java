/*
 * Host error type; each constructor forwards message, code, String parameters and cause to
 * BaseException in that order, with null for the arguments it does not accept.
 */
package com.syrorex.lib.exception;

public class HostException extends BaseException {
    public HostException(String errorCode) {
        super(null, errorCode, null, null);
    }

    /**
     * This is the only constructor here that takes a message without a cause; the message comes
     * first, then the code and the parameters, which may be null.
     */
    public HostException(String errorMsg,
                         String errorCode,
                         String[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    public HostException(String errorCode,
                         Exception cause) {
        super(null, errorCode, null, cause);
    }

    public HostException(String errorCode,
                         String[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public HostException(String errorCode,
                         String[] parameters,
                         Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public HostException(String errorMsg,
                         String errorCode,
                         String[] parameters,
                         Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
