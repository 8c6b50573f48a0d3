package com.accenture.common.jms;

import com.accenture.common.configurator.ConfigManager;

import java.io.Serializable;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/***************************************************
 * A JMS Queue wrapper for logging purposes
 * <p/>
 * Wrapper which initializes itself with JMS resources and then allows calling
 * clients to directly send a Serializable or an ObjectMessage to the queue.
 * This wrapper does nothing more than catch exceptions that are thrown while
 * sending.  This wrapper sends to a single queue (JNDI configurable).
 *
 * Typical usage...
 *   JmsQueueWrapper queueWrapper = new JmsQueueWrapper(cfName, queueName);
 *   queueWrapper.sendMessage(serializableMessage);
 *
 */
public class JmsQueueWrapper {

    //~ Static fields/constants ******************************************************************************************

    public static final String DELIVERY_MODE_PERSISTENT     = "persistent";
    public static final String DELIVERY_MODE_NON_PERSISTENT = "non-persistent";
    /**
     * JMS priorities run from 0 to 9, and 4 is the JMS default.
     */
    public static final int    DEFAULT_PRIORITY             = 4;
    /**
     * In JMS a time-to-live of 0 means the message never expires.
     */
    public static final long   DEFAULT_TIME_TO_LIVE         = 0L;

    private static final String JMS_LOG_PREFIX   = "log.jms.";
    private static final String DELIVERY_MODE    = ".deliveryMode";
    private static final String PRIORITY         = ".priority";
    private static final String TIME_TO_LIVE     = ".timeToLive";
    private static final String DEFAULT_CF_NAME  = "weblogic.jws.jms.QueueConnectionFactory";
    private static final String DEFAULT_QUEUE_NAME = "jms.log.ExceptionListener";


    //~ Instance fields ****************************************************************************************************************************************************************************************

    private boolean mInitialized;
    private String mIdentifier;
    private Context mContext;
    private QueueConnectionFactory mConnectionFactory;
    private Queue mQueue;
    private QueueSession mSession;
    private QueueSender mQueueSender;
    private int mDeliveryMode;
    private int mPriority;
    private long mTTL;
    // assuming that we are not in dev mode
    private boolean mIsDevMode;

    //~ Constructors *******************************************************************************************************************************************************************************************

    /**
     * Constructor to set up sender information
     *
     * @param pCFName Connection factory name
     * @param pQueueJNDIName Queue JNDI name
     */
    public JmsQueueWrapper(String pCFName, String pQueueJNDIName) {
        // Only null falls back to the default JNDI names. An empty string is looked up as given.
        if (pCFName == null) {
            pCFName = DEFAULT_CF_NAME;
        }

        if (pQueueJNDIName == null) {
            pQueueJNDIName = DEFAULT_QUEUE_NAME;
        }

        // This flag stays false unless every lookup and JMS object creation below succeeds. Each
        // failure path returns early, so the constructor never throws and later sends do nothing.
        mInitialized = false;

        // The queue's JNDI name identifies this wrapper in its configuration keys.
        mIdentifier = pQueueJNDIName;

        // these values could be specifically set by logger name
        String deliveryMode =
            ConfigManager.getProperty(JMS_LOG_PREFIX + this.mIdentifier +
                                      JmsQueueWrapper.DELIVERY_MODE);
        // A missing or blank value means non-persistent delivery.
        if ((null == deliveryMode) || (deliveryMode.trim().length() == 0)) {
            // if no specific configuration by logger name, default to non-persistent
            deliveryMode = JmsQueueWrapper.DELIVERY_MODE_NON_PERSISTENT;
        }

        // The match ignores case. Any other text also gives non-persistent delivery.
        if (deliveryMode.equalsIgnoreCase(JmsQueueWrapper.DELIVERY_MODE_PERSISTENT)) {
            mDeliveryMode = DeliveryMode.PERSISTENT;
        } else {
            mDeliveryMode = DeliveryMode.NON_PERSISTENT;
        }

        String priority =
            ConfigManager.getProperty(JMS_LOG_PREFIX + this.mIdentifier + 
                                      JmsQueueWrapper.PRIORITY);
        if ((null == priority) || (priority.trim().length() == 0)) {
           priority = String.valueOf(DEFAULT_PRIORITY);
        }

        // A non-numeric value falls back to priority 4 instead of failing construction.
        try {
            mPriority = Integer.parseInt(priority);
        } catch (NumberFormatException nfe) {
            mPriority = DEFAULT_PRIORITY;
        }

        String timeToLive =
            ConfigManager.getProperty(JMS_LOG_PREFIX +  this.mIdentifier + 
                                      JmsQueueWrapper.TIME_TO_LIVE);
        if ((null == timeToLive) || (timeToLive.trim().length() == 0)) {
            timeToLive = String.valueOf(DEFAULT_TIME_TO_LIVE);
        }

        // Time-to-live is in milliseconds. A non-numeric value falls back to 0, meaning no expiry.
        try {
            mTTL = Long.parseLong(timeToLive);
        } catch (NumberFormatException nfe) {
            mTTL = DEFAULT_TIME_TO_LIVE;
        }

        try {
            // A context failure is printed and leaves the wrapper uninitialized.
            this.mContext = new InitialContext();
        } catch (NamingException ne) {
            ne.printStackTrace();
            return;
        }

        try {
            Object cfObj = this.mContext.lookup(pCFName);
            // A non-null lookup result of the wrong type aborts initialization. It prints a
            // message only in dev mode.
            if (cfObj instanceof QueueConnectionFactory) {
                this.mConnectionFactory = (QueueConnectionFactory)cfObj;
            } else {
                if (this.mIsDevMode) {
                    System.out.println("\'" + pCFName +
                                       "\' is not of type javax.jms.QueueConnectionFactory.  JMS logger \'" +
                                       this.mIdentifier +
                                       "\' not initialized.");
                }
                return;
            }

            // A queue lookup of the wrong type aborts initialization without printing anything.
            Object obj = this.mContext.lookup(pQueueJNDIName);
            if (obj instanceof Queue) {
                this.mQueue = (Queue)obj;
            } else {
                return;
            }
        } catch (NamingException ne) {
            if (this.mIsDevMode)
                ne.printStackTrace();
            return;
        }

        QueueConnection conn = null;
        try {
            // The connection is not kept in a field. JMS does not require a connection to be
            // started in order to send.
            conn = this.mConnectionFactory.createQueueConnection();
            // The session is non-transacted, so each send is delivered without a commit.
            this.mSession = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            this.mQueueSender = this.mSession.createSender(this.mQueue);
        } catch (JMSException je) {
            if (this.mIsDevMode)
                je.printStackTrace();
            // The wrapper cannot send, so its connection is closed here.
            try {
                if (conn != null) conn.close();
            } catch (JMSException ce) {
            }
            return;
        }

        this.mInitialized = true;
    }

    //~ Methods ************************************************************************************************************************************************************************************************

    /**
     * Sends a message to a queue
     *
     * @param pSerializableMsg A message that is Serializable
     */
    public final void sendMessage(Serializable pSerializableMsg) {
        // Before initialization succeeds, calls return without sending and without reporting
        // anything.
        if (this.mInitialized) {
            try {
                // Wrap the payload in an ObjectMessage
                Message jmsMsg = this.mSession.createObjectMessage(pSerializableMsg);
                // The wrapper's delivery mode, priority and time-to-live are applied to every
                // message sent.
                this.mQueueSender.send(jmsMsg, this.mDeliveryMode, this.mPriority, this.mTTL);
            } catch (JMSException jmse) {
                // send failures are ignored
            }
        }
    }

    /**
     * Sends a message to a queue
     *
     * @param pObjectMessage A message that is passed
     */
    public final void sendMessage(ObjectMessage pObjectMessage) {
        if (this.mInitialized) {
            try {
                // Send overwrites the delivery mode, priority and expiration headers already set
                // on the passed message.
                this.mQueueSender.send(pObjectMessage, this.mDeliveryMode, this.mPriority, this.mTTL);
            } catch (JMSException jmse) {
                // send failures are ignored
            }
        }
    }


}
