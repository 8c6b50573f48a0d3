/*
 * Base checked exception that tags each instance with the current thread's transaction id from
 * IntegrationContext, an integer error code, an optional detail map and a severity. Every
 * constructor ends in one of the first two, so the id is always read from the thread when the
 * exception is built. toString joins the zero-padded code with the message. The stack-trace
 * helpers parse the first stack frame to find the class and method where the exception was
 * created, and ExSeverity maps numbers or names onto four fixed levels.
 */
package com.accenture.common.ex;

import com.accenture.common.context.IntegrationContext;
import com.accenture.common.ex.util.CommonExceptionUtils;

import java.io.Serializable;
import java.util.Map;

public class CommonException extends Exception {
    
    protected CommonException(String message, int errorCode) {
        super(message);
        // The id is read once here, and getTransactionId keeps returning this stored value even if
        // the thread later starts a new context.
        transactionID = IntegrationContext.getTransactionId();
        this.errorCode = errorCode;
    }

    protected CommonException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        transactionID = IntegrationContext.getTransactionId();
        this.errorCode = errorCode;
    }
    
    /**
     * Delegates to the two-argument constructor, whose id comes from IntegrationContext.
     */
    protected CommonException(String message, String transactionID,
            int errorCode) {
        this(message, errorCode);
    }    
    
    protected CommonException(String message, String transactionID,
            int errorCode, Map exceptionDetails) {
        this(message, errorCode);
        this.exceptionDetails = exceptionDetails;
    }

    protected CommonException(String message, String transactionID, int errorCode, Map exceptionDetails, Throwable cause) {
        this(message, errorCode, cause);
        this.exceptionDetails = exceptionDetails;
    }

    public Map getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExceptionDetails(Map exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public String getTransactionId() {
        return transactionID;
    }
    
    public int getErrorCode() {
        return errorCode;
    }

    // allows controlled severity assignment to the exception
    public void setSeverity(ExSeverity pSev) {
      mExSeverity = pSev;
    }
    // returns the Severity of the Exception
    public ExSeverity getSeverity() {
      return mExSeverity;
    }
    
    public String getFormattedErrorCode(){
    	String s = Integer.toString(errorCode);
    	// Codes 0 to 9999 are left-padded to five digits, e.g. 42 has length 2, so ZEROS[3] gives
    	// "00042"; negative or larger codes such as 12345 are returned as they are.
    	if (errorCode >=0 && errorCode <=9999){
    		return ZEROS[5-s.length()] + s; 
    	}
    	else{
    		return s;
    	}
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return super.getMessage();
    }

    public String getFormattedStackTrace() {
        return CommonExceptionUtils.getStringTrace(this);
    }

    public String getFormattedStackTrace(int maxLines) {
    		return CommonExceptionUtils.getStringTrace(this, maxLines);
    }        

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Renders as "[00042] message", using the padded code.
        sb.append("[").append(getFormattedErrorCode()).append("] ");
        sb.append(getMessage());
        return sb.toString();
    }
    
    public String getClassname () {
      return getClassname(this);
    }

    private static String getClassname(Exception ex){

        if(ex==null)
            return null;

        // Frame 0 is where this exception was constructed, with text of the form
        // pkg.Class.method(File.java:n), so cutting at '(' and then at the last '.' leaves the
        // fully qualified class name.
        String firstLine = ex.getStackTrace()[0].toString();
        // Now strip it to the required details
        firstLine = firstLine.substring(0,firstLine.indexOf('('));
        firstLine = firstLine.substring(0,firstLine.lastIndexOf('.'));
        return firstLine;
    }
    
    public String getMethodName () {
      return getMethodName(this);
    }
    
    private static String getMethodName(Exception ex){
      if(ex==null)
          return null;

      String firstLine = ex.getStackTrace()[0].toString();
      // Now strip it to the required details
      firstLine = firstLine.substring(0,firstLine.indexOf('('));
      // Keeps what follows the last dot, e.g. "a.b.C.run(C.java:10)" is cut to "a.b.C.run" and
      // then to "run".
      firstLine = firstLine.substring(firstLine.lastIndexOf('.')+1,firstLine.length());
      return firstLine;        
    }
    

    /**
     * Index i holds i zeros, so 5 minus the digit count picks the padding.
     */
    private static String[] ZEROS = {"","0","00","000","0000","00000"};
    
    private String transactionID;
    private int errorCode;
    private Map exceptionDetails;
    /**
     * Every new exception starts at WARNING until setSeverity changes it.
     */
    private CommonException.ExSeverity mExSeverity = ExSeverity.WARNING;    
    private static final long serialVersionUID = 1L;

  public static final class ExSeverity implements Serializable {

    private String sev;
    
    static final int NOTIFY_MAX = 99;
    
    static final int WARN_MAX = 299;
    
    static final int ERROR_MAX = 799;
    
    static final int CRITICAL_MAX = 999;
    
    public static final ExSeverity NOTIFY = new ExSeverity("NOTIFY");
    public static final ExSeverity WARNING = new ExSeverity("WARNING");
    public static final ExSeverity ERROR = new ExSeverity("ERROR");
    public static final ExSeverity CRITICAL = new ExSeverity("CRITICAL");

    private ExSeverity(String sev) {
      this.sev = sev;
    }

    public static ExSeverity toSeverity (int i) {

      ExSeverity result = null;
      // The bounds are inclusive and checked in order: any value up to 99, negatives included,
      // gives NOTIFY, 100 to 299 gives WARNING, 300 to 799 gives ERROR, and anything larger gives
      // CRITICAL, e.g. 300 gives ERROR.
      if (i <= NOTIFY_MAX) { result = NOTIFY; }
      else if (i <= WARN_MAX) { result = WARNING; }
      else if (i <= ERROR_MAX) { result = ERROR; }
      else { result = CRITICAL; }

      return result;
      
    }

    public static ExSeverity toSeverity (String s) {

      // The match is case-insensitive on the level names, and null, empty or unknown text falls
      // back to NOTIFY, e.g. "error" gives ERROR and "INFO" gives NOTIFY.
      ExSeverity result = NOTIFY;
      if (s != null && s.length() > 0) {
        if (s.equalsIgnoreCase(CRITICAL.toString())) { result = CRITICAL; }
        else if (s.equalsIgnoreCase(ERROR.toString())) { result = ERROR; }
        else if (s.equalsIgnoreCase(WARNING.toString())) { result = WARNING; }
      }
      return result;

    }

    public String toString() {
      return sev;
    }

  }    
}
