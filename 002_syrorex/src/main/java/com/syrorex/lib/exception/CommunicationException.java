/*
 * Communication error type whose constructors each pass message, code, String parameters and cause
 * to BaseException in that order, filling in null for the ones an overload leaves out, so a thrown
 * instance can be caught as BaseException.
 */
package com.syrorex.lib.exception;

public class CommunicationException extends BaseException {
    public CommunicationException(String errorCode) {
        super(null, errorCode, null, null);
    }

    public CommunicationException(String errorMsg,
                                  String errorCode) {
        super(errorMsg, errorCode, null, null);
    }

    public CommunicationException(String errorCode,
                                  Exception cause) {
        super(null, errorCode, null, cause);
    }

    /**
     * Single-argument forms take the code, not a message; to attach a message as well, use the
     * three- or four-argument constructors, which put the message first.
     */
    public CommunicationException(String errorCode,
                                  String[] parameters) {
        super(null, errorCode, parameters, null);
    }

    public CommunicationException(String errorMsg,
                                  String errorCode,
                                  String[] parameters) {
        super(errorMsg, errorCode, parameters, null);
    }

    public CommunicationException(String errorCode,
                                  String[] parameters,
                                  Exception cause) {
        super(null, errorCode, parameters, cause);
    }

    public CommunicationException(String errorMsg,
                                  String errorCode,
                                  String[] parameters,
                                  Exception cause) {
        super(errorMsg, errorCode, parameters, cause);
    }
}
