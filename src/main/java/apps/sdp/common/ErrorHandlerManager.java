package apps.sdp.common;

public class ErrorHandlerManager {

    /**
     * Loads the error description for the given activity.
     * 
     * @param activityName
     * @return - ErrorDescription
     */
    public static ErrorDescription handleError(String activityName) {
        // The activity name is used as the key prefix for ErrorDescription.loadErrorDescription.
        return ErrorDescription.loadErrorDescription(activityName);
    }

}
