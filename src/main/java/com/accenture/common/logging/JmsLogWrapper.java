package com.accenture.common.logging;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.context.IntegrationContext;
import com.accenture.common.ex.util.CommonExceptionUtils;
import com.accenture.common.logging.jms.JmsAppLogMessage;
import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/*****************************************************************************
 * A LogWrapper that sends log messages to a single JMS queue.
 * <p/>
 * Loggers are cached per identifier.  The log level, connection factory and
 * queue of each logger are read from the sdp.log.jms.* properties.
 * <p/>
 * If the JMS resources could not be initialized, messages are not sent and
 * the reason is printed to the console instead.
 */
public class JmsLogWrapper extends LogWrapper {

    //~ Static fields/constants ******************************************************************************************

    public static final String DELIVERY_MODE_PERSISTENT     = "persistent";
    public static final String DELIVERY_MODE_NON_PERSISTENT = "non-persistent";
    public static final int    DEFAULT_PRIORITY             = 4;
    public static final long   DEFAULT_TIME_TO_LIVE         = 0L;

    private static final String JMS_LOG_PREFIX   = "log.jms.";
    private static final String LEVEL_SUFFIX     = ".level";
    private static final String CF_SUFFIX        = ".connectionFactory";
    private static final String QUEUE_SUFFIX     = ".queue";
    private static final String DELIVERY_MODE    = ".deliveryMode";
    private static final String TIME_TO_LIVE     = ".timeToLive";
    private static final String DEFAULT_LOGGER_CF_NAME  =
        "sdp.log.jms.connectionFactory";
    private static final String DEFAULT_LOGGER_QUEUE_NAME  =
        "sdp.log.jms.queue";
    private static final String DEFAULT_LOGGER_LEVEL  =
        "log.jms.default.level";

    /**
     * Holds only loggers that initialized successfully, keyed by identifier. Entries are never
     * removed. Reads without the lock are safe on this concurrent map.
     */
    private static final ConcurrentHashMap<String, JmsLogWrapper> _loggers =
        new ConcurrentHashMap<String, JmsLogWrapper>(11);

    private static final String JNDI_QUEUE_NAME = "sdp.log.jms.queue";
    private static final String JNDI_CONNECTION_FACTORY_NAME =
        "sdp.log.jms.connectionFactory";

    //~ Instance fields ****************************************************************************************************************************************************************************************

    private String            mInitializeFailureReason;
    private boolean           mInitialized = false;
    private String            mIdentifier;
    private int               mLogLevel;
    private QueueSession      mSession;
    private QueueSender       mQueueSender;
    private int               mDeliveryMode;
    private int               mPriority;
    private long              mTTL;

    // assuming that we are not in dev mode
    private boolean           mIsDevMode;

    //~ Methods ************************************************************************************************************************************************************************************************

    /**
     * Get a logger from the cache of loggers.  If one hasn't been created,
     * construct it with the properties of the key value passed.  Only
     * successfully initialized loggers are cached.
     *
     *
     * @param pIdentifier jms logger identifier
     *
     * @return an instance placed in to the logger map for calling clients
     * to get a single instance of each logger
     */
    public static JmsLogWrapper getLogger(String pIdentifier) {
        JmsLogWrapper logger = _loggers.get(pIdentifier);
        if (null != logger) {
            return logger;
        }

        synchronized (_loggers) {
            // A miss is checked again while holding the lock, so callers serialized here do not
            // build the same logger twice.
            logger = _loggers.get(pIdentifier);
            if (null != logger) {
                return logger;
            }

            logger = new JmsLogWrapper(pIdentifier);
            // A logger that failed to initialize is returned but not cached. The next call with
            // that identifier tries the JNDI lookups again, and until then the caller's messages
            // only reach the console.
            if (logger.isInitialized()) {
                _loggers.put(pIdentifier, logger);
            }

            return logger;
        }
    }

    /**
     * Private constructor to initialize all necessary properties
     *
     * @param pIdentifier jms logger identifier
     */
    private JmsLogWrapper(String pIdentifier) {
        this.mIdentifier  = pIdentifier;
        
        this.mIsDevMode = false;

        // Per-identifier JNDI names fall back to shared defaults. For example, identifier
        // "ApplicationLog" reads "sdp.log.jms.cf.ApplicationLog" and
        // "sdp.log.jms.queue.ApplicationLog".
        String cfJndiName = ConfigManager.getProperty("sdp.log.jms.cf." + pIdentifier, JmsLogWrapper.DEFAULT_LOGGER_CF_NAME);
        
        String queueJndiName = ConfigManager.getProperty("sdp.log.jms.queue." + pIdentifier, JmsLogWrapper.DEFAULT_LOGGER_QUEUE_NAME);

        try {
            String level = ConfigManager.getProperty("sdp.log.jms.level." + pIdentifier,
                                    RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_DEBUG]);
            // A null or blank level becomes the info label. The dev or warn choice is reached only
            // if that label is itself blank.
            if (null == level || level.trim().length() == 0) {
                level = RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_INFO];
                if (null == level || level.trim().length() == 0) {
                    if (this.mIsDevMode) {
                        level = RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_DEBUG];
                    } else {
                        level = RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_WARN];
                    }
                }
            }

            // Labels are compared ignoring case. An unrecognized label gives warn, because dev
            // mode is still false at this point.
            if (level.equalsIgnoreCase(RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_DEBUG])) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_DEBUG;
            } else if (level.equalsIgnoreCase(RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_INFO])) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_INFO;
            } else if (level.equalsIgnoreCase(RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_WARN])) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_WARN;
            } else if (level.equalsIgnoreCase(RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_ERROR])) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_ERROR;
            } else if (level.equalsIgnoreCase(RuntimeEnvironment.LOG_LEVEL_LABEL[RuntimeEnvironment.LOG_LEVEL_FATAL])) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_FATAL;
            } else if (this.mIsDevMode) {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_DEBUG;
            } else {
                mLogLevel = RuntimeEnvironment.LOG_LEVEL_WARN;
            }
        } catch (Exception e) {
            // On failure mLogLevel keeps its field default of 0, and construction continues.
            e.printStackTrace();
            System.out.println("Unable to initialize Log Level for identifier=[" + pIdentifier + "]");
        }

        // mLogLevel is used as an index into LOG_LEVEL_LABEL, so every level value must be a valid
        // index of that array.
        System.out.println("Using Log Level #=[" + mLogLevel + "] Label=[" + RuntimeEnvironment.LOG_LEVEL_LABEL[mLogLevel] + "] for JMS Logger ID=[" + pIdentifier + "]");

        // Delivery mode, priority and time-to-live are fixed here rather than read from
        // configuration. Only the setters can change them.
        mDeliveryMode = DeliveryMode.NON_PERSISTENT;

        mPriority = JmsLogWrapper.DEFAULT_PRIORITY;

        mTTL = JmsLogWrapper.DEFAULT_TIME_TO_LIVE;

        Context context = null;
        try {
            context = new InitialContext();
        } catch (NamingException ne) {
            // This path does not set mInitializeFailureReason, so later sends report the reason as
            // null.
            System.out.println("NamingException acquiring context in JmsLogWrapper: " + ne.getMessage());
        	ne.printStackTrace();
            return;
        }

        QueueConnectionFactory connectionFactory;
        Queue queue;
        try {
            Object cfObj = context.lookup(cfJndiName);
            // instanceof binds tighter than ==, so this tests "not a QueueConnectionFactory". A
            // null lookup result also fails the test.
            if (false == cfObj instanceof QueueConnectionFactory) {
                this.mInitializeFailureReason = "\'" + cfJndiName +"\' is not of type javax.jms.QueueConnectionFactory.  JMS logger \'" + this.mIdentifier + "\' not initialized.";
                System.out.println(this.mInitializeFailureReason);
                return;
            }

            connectionFactory = (QueueConnectionFactory)cfObj;

            Object qObj = context.lookup(queueJndiName);
            if (false == qObj instanceof Queue) {
                this.mInitializeFailureReason = "\'" + queueJndiName + "\' is not of type javax.jms.Queue.  JMS logger \'" + this.mIdentifier + "\' not initialized.";
                System.out.println(this.mInitializeFailureReason);
                return;
            }

            queue = (Queue)qObj;
        } catch (NamingException ne) {
            this.mInitializeFailureReason = "NamingException in lookup in JmsLogWrapper: " + CommonExceptionUtils.getStringTrace(ne);
            System.out.println(this.mInitializeFailureReason);
            return;
        }

        QueueConnection conn = null;
        try {
            conn = connectionFactory.createQueueConnection();
            // The session is non-transacted and the connection is not kept in a field. Sending
            // does not require a started connection.
            mSession = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            mQueueSender = mSession.createSender(queue);
        } catch (JMSException je) {
            this.mInitializeFailureReason = "JMSException in lookup in JmsLogWrapper: " + CommonExceptionUtils.getStringTrace(je);
            System.out.println(this.mInitializeFailureReason);
            // The logger is not cached, so its connection is closed here.
            try {
                if (conn != null) conn.close();
            } catch (JMSException ce) {
            }
            return;
        }

        // This is reached only after both lookups and the sender creation have succeeded.
        this.mInitialized = true;
    }

    /**
     * Logs a debug message to the JMS queue if the log level allows it.
     *
     * @param msg Message that needs to be logged
     */
    @Override
    public final void debug(String msg) {
        // A message is sent only when its level constant is greater than or equal to mLogLevel.
        // All level methods and isDebugEnabled use this same comparison.
        if (RuntimeEnvironment.LOG_LEVEL_DEBUG >= mLogLevel) {
            logAppMessage(msg, null, RuntimeEnvironment.LOG_LEVEL_DEBUG);
        }
    }

    /**
     * Logs a debug message to the JMS queue if the log level allows it.
     *
     * @param pMessage Message that needs to be logged
     * @param e an exception or throwable that is logged with the message
     */
    @Override
    public final void debug(String pMessage, Throwable e) {
        if (RuntimeEnvironment.LOG_LEVEL_DEBUG >= mLogLevel) {
            logAppMessage(pMessage, e, RuntimeEnvironment.LOG_LEVEL_DEBUG);
        }
    }

    /**
     * Logs an info message to the JMS queue if the log level allows it.
     *
     * @param msg Message that needs to be logged
     */
    @Override
    public final void info(String msg) {
        if (RuntimeEnvironment.LOG_LEVEL_INFO >= mLogLevel) {
            logAppMessage(msg, null, RuntimeEnvironment.LOG_LEVEL_INFO);
        }
    }

    /**
     * Logs an info message to the JMS queue if the log level allows it.
     *
     * @param pMessage Message that needs to be logged
     * @param e an exception or throwable that is logged with the message
     */
    @Override
    public final void info(String pMessage, Throwable e) {
        if (RuntimeEnvironment.LOG_LEVEL_INFO >= mLogLevel) {
            logAppMessage(pMessage, e, RuntimeEnvironment.LOG_LEVEL_INFO);
        }
    }

    /**
     * Logs a warn message to the JMS queue if the log level allows it.
     *
     * @param msg Message that needs to be logged
     */
    @Override
    public final void warn(String msg) {
        if (RuntimeEnvironment.LOG_LEVEL_WARN >= mLogLevel) {
            logAppMessage(msg, null, RuntimeEnvironment.LOG_LEVEL_WARN);
        }
    }

    /**
     * Logs a warn message to the JMS queue if the log level allows it.
     *
     * @param pMessage Message that needs to be logged
     * @param e an exception or throwable that is logged with the message
     */
    @Override
    public final void warn(String pMessage, Throwable e) {
        if (RuntimeEnvironment.LOG_LEVEL_WARN >= mLogLevel) {
            logAppMessage(pMessage, e, RuntimeEnvironment.LOG_LEVEL_WARN);
        }
    }

    /**
     * Logs an error message to the JMS queue if the log level allows it.
     *
     * @param msg Message that needs to be logged
     */
    @Override
    public final void error(String msg) {
        if (RuntimeEnvironment.LOG_LEVEL_ERROR >= mLogLevel) {
            logAppMessage(msg, null, RuntimeEnvironment.LOG_LEVEL_ERROR);
        }
    }

    /**
     * Logs an error message to the JMS queue if the log level allows it;
     * in dev mode the stack trace is also printed.
     *
     * @param pMessage Message that needs to be logged
     * @param e an exception or throwable that is logged with the message
     */
    @Override
    public final void error(String pMessage, Throwable e) {
        if (RuntimeEnvironment.LOG_LEVEL_ERROR >= mLogLevel) {
            logAppMessage(pMessage, e, RuntimeEnvironment.LOG_LEVEL_ERROR);
        }

        // In dev mode the stack trace is printed even when the level check above suppressed the
        // message.
        if (this.mIsDevMode && e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a fatal message to the JMS queue if the log level allows it.
     *
     * @param msg Message that needs to be logged
     */
    @Override
    public final void fatal(String msg) {
        if (RuntimeEnvironment.LOG_LEVEL_FATAL >= mLogLevel) {
            logAppMessage(msg, null, RuntimeEnvironment.LOG_LEVEL_FATAL);
        }
    }

    /**
     * Logs a fatal message to the JMS queue if the log level allows it;
     * in dev mode the stack trace is also printed.
     *
     * @param pMessage Message that needs to be logged
     * @param e an exception or throwable that is logged with the message
     */
    @Override
    public final void fatal(String pMessage, Throwable e) {
        if (RuntimeEnvironment.LOG_LEVEL_FATAL >= mLogLevel) {
            logAppMessage(pMessage, e, RuntimeEnvironment.LOG_LEVEL_FATAL);
        }

        if (this.mIsDevMode && e != null) {
            e.printStackTrace();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDebugEnabled() {
        return (RuntimeEnvironment.LOG_LEVEL_DEBUG >= mLogLevel);
    }

    /**
     * Sends a message to the queue, or reports on the console that the
     * wrapper is not initialized.
     *
     * @param pSerializableMsg A message that is Serializable
     */
    private synchronized void logJMSMessage(Serializable pSerializableMsg) {
        // An uninitialized wrapper prints its stored failure reason instead of sending. Send
        // failures are printed, never thrown. Synchronized, since threads share the cached logger's
        // session.
        if (this.mInitialized) {
            try {
                Message jmsMsg = mSession.createObjectMessage(pSerializableMsg);
                mQueueSender.send(jmsMsg, mDeliveryMode, mPriority, mTTL);
            } catch (JMSException jmse) {
                System.out.println("Error sending JMS message: " + jmse.getMessage());
            }
        } else {
            System.out.println("JMS LOG WRAPPER NOT INITIALIZED!  Error Message=[" + this.mInitializeFailureReason + "]");
        }
    }

    /**
     * Log the application message to the queue, tagged with the current
     * transaction id.
     *
     * @param pMessage The message that needs to be logged
     * @param pException Exception that occured
     * @param pLevel   The level that this message should be logged at
     */
    private void logAppMessage(String pMessage, Throwable pException, int pLevel) {
        // The transaction id is read once and used in both the JMS message and the dev-mode
        // console line.
        String tranxId =
            IntegrationContext.getTransactionId();
        
        if (mInitialized) {
            // The level is sent as its number in string form, not as its label. The timestamp is
            // the time of this call.
            JmsAppLogMessage msg =
                new JmsAppLogMessage(tranxId, Calendar.getInstance().getTime(),
                                     pException, pMessage,
                                     String.valueOf(pLevel),
                                     this.mIdentifier, "nil", "nil");
            logJMSMessage(msg);
        } else if (null != pException) {
            switch (pLevel) {
                default:
                    break;
            }
        } else {
            switch (pLevel) {
                default:
                    break;
            }
        }

        // The dev-mode console echo is in addition to the JMS send, not a replacement for it.
        if (mIsDevMode) {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            sb.append(RuntimeEnvironment.getLogLevelString(pLevel));
            sb.append("} [");
            sb.append(tranxId);
            sb.append("]: ");
            sb.append(pMessage);
            if (null != pException) {
                sb.append('\n');
                // Includes the cause chain, with at most 30 frames per level.
                sb.append(CommonExceptionUtils.getStringTrace(pException));
                sb.append('\n');
            }

            System.out.println(sb.toString());
        }
    }

    /**
     * Sends a message to a queue
     *
     * @param pSerializableMsg A message that is Serializable
     */
    @Override
    public void logMessage(Serializable pSerializableMsg) {
        // No level filtering is applied. The object is sent as passed.
        logJMSMessage(pSerializableMsg);
    }

    public String getInitializeFailureReason() {
        return mInitializeFailureReason;
    }

    public void setInitializeFailureReason(String pInitializeFailureReason) {
        this.mInitializeFailureReason = pInitializeFailureReason;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(boolean pInitialized) {
        this.mInitialized = pInitialized;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String pIdentifier) {
        this.mIdentifier = pIdentifier;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(int pLogLevel) {
        this.mLogLevel = pLogLevel;
    }

    public QueueSession getSession() {
        return mSession;
    }

    public void setSession(QueueSession pSession) {
        this.mSession = pSession;
    }

    public QueueSender getQueueSender() {
        return mQueueSender;
    }

    public void setQueueSender(QueueSender pQueueSender) {
        this.mQueueSender = pQueueSender;
    }

    public int getDeliveryMode() {
        return mDeliveryMode;
    }

    public void setDeliveryMode(int pDeliveryMode) {
        this.mDeliveryMode = pDeliveryMode;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int pPriority) {
        this.mPriority = pPriority;
    }

    public long getTTL() {
        return mTTL;
    }

    public void setTTL(long pTTL) {
        this.mTTL = pTTL;
    }

    public boolean isIsDevMode() {
        return mIsDevMode;
    }

    /**
     * mIsDevMode is false after construction. Only this setter turns on console echoing and stack
     * trace printing.
     */
    public void setIsDevMode(boolean pIsDevMode) {
        this.mIsDevMode = pIsDevMode;
    }

}
