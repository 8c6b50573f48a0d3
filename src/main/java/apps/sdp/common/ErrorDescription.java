package apps.sdp.common;

import com.accenture.common.configurator.ConfigManager;

/**
 * The ErrorDescription class is a shared POJO used throughout the SDP
 * infrastructure. The class is used to capture the Error Description which
 * contains: A numeric error id and an associated error description. This is a
 * valuable case when a business user is provided an error. A support engineer
 * will then use this ID to diagnose and correct the error.
 * 
 **/
public class ErrorDescription {

	private String error_code = "";
	private String errorDescription = "";
	private static final String SUFFIX_ERROR_CODE = ".errorCode";
	private static final String SUFFIX_ERROR_DESCRIPTION = ".errorDescription";
	private static final String SUFFIX_ERRCODE_DEFAULT = "000000";
	private static final String NO_ERROR_DESCRIPTION_FOUND = "No error description found.";
    private static final String STRING_00 = "00";

	public ErrorDescription(String error_code, String errorDescription) {
		this.error_code = error_code;
		this.errorDescription = errorDescription;
	}

	public static ErrorDescription loadErrorDescription(String key) {
        // Reads "<key>.errorCode" and "<key>.errorDescription", passing "000000" and "No error
        // description found." as their defaults.
        String errorCode = ConfigManager.getProperty(key + SUFFIX_ERROR_CODE, SUFFIX_ERRCODE_DEFAULT);
        String errorDescriptionString = ConfigManager.getProperty(key + SUFFIX_ERROR_DESCRIPTION, NO_ERROR_DESCRIPTION_FOUND);
        return new ErrorDescription( errorCode, errorDescriptionString);
    }
	
    /**
     * Class.toString gives "class java.sql.SQLException"; the text from the first 'j' up to the
     * last '.' ("java.sql") becomes the config key, with "00" as its default. substring throws if
     * the name has no 'j' or has one only after its last '.'.
     */
    public static String loadCatagoryByExceptionType(Object e)
    {
        // Extract the package of the exception class, starting at the first 'j'
        String excepitonClassName = e.getClass().toString();
        int beginIndex = (excepitonClassName.indexOf('j')); 
        int endIndex = (excepitonClassName.lastIndexOf('.'));
        String exceptionCategory = excepitonClassName.substring(beginIndex, endIndex);
        //load the category id by exception package
        return ConfigManager.getProperty(exceptionCategory,STRING_00 );
    }
    
    public static String loadComponentIDbyComponentName(String componentName)
    {
        // The two-character default matches the two-character component slice read by
        // SDPException.getComponent.
        return ConfigManager.getProperty(componentName,STRING_00 );
    }
    
    public static String loadComponentNameByComponentID(String componentID)
    {
        return ConfigManager.getProperty(componentID);
    }
    
    public static String loadCategoryNameByCategoryID(String categoryID)
    {
        return ConfigManager.getProperty(categoryID);
    }
    
	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
