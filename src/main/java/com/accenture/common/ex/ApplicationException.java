/*
 * Signals application-level errors as a CommonException that carries a message, a numeric error
 * code, an optional cause and an optional detail map. Every constructor delegates to the two- or
 * three-argument CommonException constructor, which records the current thread's transaction id.
 */
package com.accenture.common.ex;

import java.util.Map;

public class ApplicationException extends CommonException {
    
    public ApplicationException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ApplicationException(String message, int errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }

    public ApplicationException(String message, String transactionID,
            int errorCode) {
        super(message, errorCode);
    }

    public ApplicationException(String message, String transactionID, int errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }
    
    public ApplicationException(String message, String transactionID,
            int errorCode, Map exceptionDetails) {
        // The detail map is attached only after super returns, because the constructor called
        // there leaves it null.
        super(message, errorCode);
        setExceptionDetails(exceptionDetails);
    }

    public ApplicationException(String message, String transactionID, int errorCode, Map exceptionDetails, Throwable cause) {
        super(message, errorCode, cause);
        setExceptionDetails(exceptionDetails);
    }

    private static final long serialVersionUID = 1L;
}
