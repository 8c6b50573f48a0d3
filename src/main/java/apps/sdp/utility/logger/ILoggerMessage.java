package apps.sdp.utility.logger;

/**
 * Marks the messages that the SDP loggers write; StandardMessage implements it.
 */
public interface ILoggerMessage
{
}
