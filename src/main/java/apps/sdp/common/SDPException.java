package apps.sdp.common;

import java.rmi.dgc.VMID;

/**
 * The SDPException is a class shared across the entire SDP suite. This class is
 * an unchecked exception. The constructor for this class takes an
 * ErrorDescription and the causing exception.
 */
public class SDPException extends RuntimeException implements SDPExceptionInterface {
   
    private static final long serialVersionUID = -3230643208121814012L;
    private String errorCode = "";
    private String errorDescription = "";
    private String errorCause = "";
    private String exceptionID = "";

    /**
     * Leaves every field empty and sets no cause.
     */
    @SuppressWarnings("unused")
    private SDPException() {
    }

    private SDPException(
    String errorCode,
    String errorDescription,
    String errorCause,
    Throwable ex)
   {
        super(ex);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorCause = errorCause;
        // Each instance gets a VMID string as its exception ID, separate from the error code.
        this.exceptionID = new VMID().toString();
    }

    public SDPException(ErrorDescription errorDescription,Exception e) {
        // errorCause holds the cause's message, which may be null.
        this (errorDescription.getError_code(),errorDescription.getErrorDescription(),e.getMessage(),e);
    }

    public String getCategory()
    {
        //take the 3rd and 4th char of the error code as category id
        String categoryID = this.errorCode.substring(2, 4);
        //load the category name by category id
        return ErrorDescription.loadCategoryNameByCategoryID(categoryID);
        
    }
    
    public String getComponent()
    {
        //take the 1st 2 char of the error code as component id
        String componentID = this.errorCode.substring(0, 2);
        //load the component name by component id
        return ErrorDescription.loadComponentNameByComponentID(componentID);
        
    }
    
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorCause() {
        return errorCause;
    }

    public String getExceptionID() {
        return exceptionID;
    }

}
