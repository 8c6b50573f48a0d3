/*
 * Contract for an error code and description, implemented by SDPException.
 */
package apps.sdp.common;

public interface SDPExceptionInterface
{
    public String getErrorDescription();
    public String getErrorCode();
}
