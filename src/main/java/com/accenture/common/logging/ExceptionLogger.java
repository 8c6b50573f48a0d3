package com.accenture.common.logging;

import com.accenture.common.ex.CommonException;
import com.accenture.common.ex.util.CommonExceptionUtils;

/**
 *
 * Class to log exceptions to the exception log
 *
 */
public class ExceptionLogger {

    private static final String EXCEPTION_LOGGER = "ExceptionLog";
    private static final LogWrapper logWrapper = LogWrapper.create(ExceptionLogger.EXCEPTION_LOGGER);

    /**
     * Logs the exception with its stack trace; for a CommonException the
     * details map is added to the message.
     * @param pException the exception to log
     */
    public static void logException(Throwable pException) {
    	// The message is "Exception", followed by a dump of the details only when the throwable is
    	// a CommonException with non-null details.
    	StringBuilder sb = new StringBuilder("Exception");

    	if (pException instanceof CommonException) {
    		CommonException ce = (CommonException)pException;
    		if (null != ce.getExceptionDetails()) {
    			sb.append(' ');
    			// Top-level entries are indented two spaces. An empty details map appends the
    			// empty placeholder.
    			sb.append(CommonExceptionUtils.dumpMap(ce.getExceptionDetails(), 2));
    		}
    	}

        logException(sb.toString(), pException);
    }

    public static final void logException(String pMessage, Throwable pException) {
    	// Every exception is written at info level, whatever its severity.
    	ExceptionLogger.logWrapper.info(pMessage, pException);
    }
}
