/*
 * Exception for failures tied to an external system, adding a mutable errorSystem name to what
 * CommonException records. The constructors funnel into the ones that call super, so the
 * transaction id again comes from the current thread, and detail maps are attached afterwards
 * through setExceptionDetails.
 */
package com.accenture.common.ex;

import java.util.HashMap;

public class SystemException extends CommonException {

    public SystemException(String message, int errorCode) {
        super(message, errorCode);
        // With no system named, getErrorSystem returns null.
        errorSystem = null;
    }

    public SystemException(String message, int errorCode, String errorSystem) {
        super(message, errorCode);
        this.errorSystem = errorSystem;
    }

    public SystemException(String message, int errorCode, String errorSystem, Throwable cause) {
        super(message, errorCode, cause);
        this.errorSystem = errorSystem;
    }

    public SystemException(String message, String transactionID,
            int errorCode, String errorSystem) {
        this(message, errorCode, errorSystem);
        this.errorSystem = errorSystem;
    }

    public SystemException(String message, String transactionID, int errorCode, String errorSystem,
            Throwable cause) {
        this(message, errorCode, errorSystem, cause);
    }

    /**
     * Only a HashMap is accepted here, although the stored detail field is a plain Map.
     */
    public SystemException(String message, String transactionID,
            int errorCode, String errorSystem,
            HashMap exceptionDetails) {
        // The chained constructor already sets errorSystem, so only the details remain to attach.
        this(message, errorCode, errorSystem);
        setExceptionDetails(exceptionDetails);
    }    

    public SystemException(String message, String transactionID, int errorCode, String errorSystem,
            HashMap exceptionDetails, Throwable cause) {
        this(message, errorCode, errorSystem, cause);
        setExceptionDetails(exceptionDetails);
    }    

    public final String getErrorSystem() {
        return errorSystem;
    }

    public final void setErrorSystem(String errorSystem) {
        this.errorSystem = errorSystem;
    }

    private static final long serialVersionUID = 1L;
	private String errorSystem;
}
