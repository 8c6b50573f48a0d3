/*
 * Turns caught exceptions into SDPException objects whose code and text come from configuration.
 * Each handler loads an ErrorDescription by key, puts a component id in front of its code, wraps
 * the cause, logs it through the shared logger, then throws or returns it. handleSDPException only
 * rethrows its argument.
 */
package apps.sdp.common;

import apps.sdp.utility.logger.Defaults;
import apps.sdp.utility.logger.LoggingManager;

public class ExceptionHandlerManager {
    private static LoggingManager logger = new LoggingManager(ExceptionHandlerManager.class.getName());
  
    public static void handleSDPException(RuntimeException e) throws RuntimeException {
      throw e;
   }

   public static void handleStoredProcedureException(String spName, Exception e) throws SDPException{
       // The key is the calling class and method that UTL finds in the stack trace, joined by a
       // dot; if no logger frame is on the stack, both parts are empty and the key is just a dot.
       String errorDescriptionKey = UTL.currentClass(Thread.currentThread().getStackTrace()) + '.' +
               UTL.currentMethod(Thread.currentThread().getStackTrace());
       ErrorDescription err = ErrorDescription.loadErrorDescription(errorDescriptionKey);
       // Replaces the placeholder, commas included, with a space and the procedure name: "Call,
       // @name, failed" with spName P1 becomes "Call P1 failed".
       String errorDescriptionString = err.getErrorDescription().replaceAll(", @name,",' ' + spName);
       err.setErrorDescription(errorDescriptionString);
       StringBuilder errorCodeBuilder = new StringBuilder();
       // The order is component id, then exception category, then configured code, because
       // getComponent and getCategory read characters 0-2 and 2-4; if every lookup falls back to
       // its default, the code is 0000000000.
       errorCodeBuilder.append(ErrorDescription.loadComponentIDbyComponentName(Defaults.BLDS_COMPONENT_VALUE));
       errorCodeBuilder.append(ErrorDescription.loadCatagoryByExceptionType(e));
       errorCodeBuilder.append(err.getError_code());
       err.setError_code(errorCodeBuilder.toString());
       SDPException sdpe = new SDPException(err,e);
       logger.logSDPException(sdpe);
       throw sdpe;
       
    }
   
   /**
    * Wraps the exception in an SDPException with the BLP error code and logs it.
    * 
    * @param activityName
    * @param e
    * @return the logged SDPException
    */
   public static SDPException handleBLPException(String activityName,Exception e)
   {
       ErrorDescription err = ErrorDescription.loadErrorDescription(activityName);
       StringBuilder errorCodeBuilder = new StringBuilder();
       errorCodeBuilder.append(ErrorDescription.loadComponentIDbyComponentName(Defaults.BLP_COMPONENT_VALUE));
       errorCodeBuilder.append(err.getError_code());
       err.setError_code(errorCodeBuilder.toString());
       SDPException sdpe = new SDPException(err,e);
       logger.logBLP_SDPException(sdpe);
       return sdpe;
   }

   public static  void handleException(Exception e) throws SDPException {
       StackTraceElement [] stack = Thread.currentThread().getStackTrace();
       String errorDescriptioKey = UTL.currentClass(stack)+'.'+UTL.currentMethod(stack);
       ErrorDescription err = ErrorDescription.loadErrorDescription(errorDescriptioKey);
       StringBuilder errorCodeBuilder = new StringBuilder();
       errorCodeBuilder.append(ErrorDescription.loadComponentIDbyComponentName(Defaults.BLDS_COMPONENT_VALUE));
       // No category part is added here, so characters 2-4 come from the configured code.
       errorCodeBuilder.append(err.getError_code());
       err.setError_code(errorCodeBuilder.toString());
       SDPException sdpe = new SDPException(err,e);
       logger.logSDPException(sdpe);
       throw sdpe;
   }
   
   
}
