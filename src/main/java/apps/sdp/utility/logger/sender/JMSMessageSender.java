/*
 * Builds one JMS queue sender at construction and keeps its session and sender in fields. The
 * constructor creates a JNDI context from the provider URL and credentials, looks up a queue
 * connection factory and a queue, and then opens a non-transacted, auto-acknowledge session and a
 * sender. sendMessage wraps any Serializable in an ObjectMessage and sends it with the instance's
 * delivery mode, priority and time to live. A failure at any setup step is printed and ends
 * construction early, so later sends only print a notice and do not throw. The main method and the
 * private helpers act as a test harness that builds a sender and sends timed sequences of log
 * messages.
 */
package apps.sdp.utility.logger.sender;

import apps.sdp.utility.logger.StandardMessage;

import com.accenture.common.logging.objects.PerformanceLogMessage;

import java.io.Serializable;
import java.util.Hashtable;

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

/**
 * Sends serializable log messages to a JMS queue.
 */
public class JMSMessageSender
{
    //A non-persistent JMS Message will be lost if JMS server goes down.
    public static final String DELIVERY_MODE_PERSISTENT = "persistent";
    public static final String DELIVERY_MODE_NON_PERSISTENT = "non-persistent";

    //JMS messages can be assigned a priority from 0 (lowest) to 9 (highest).
    public static final int DEFAULT_PRIORITY = 4;

    //An expiration (time to live) is associated with every JMS message.
    public static final long DEFAULT_TIME_TO_LIVE = 0;

    /**
     * Every send uses these three values, and nothing shown changes them after construction:
     * messages are non-persistent, have priority 4 and have a time to live of 0, which JMS treats
     * as never expiring.
     */
    private int mDeliveryMode = DeliveryMode.NON_PERSISTENT;
    private int mPriority = DEFAULT_PRIORITY;
    private long mTTL = DEFAULT_TIME_TO_LIVE;

    /**
     * These stay null if the constructor returns early or catches an exception. sendMessage then
     * reports that the sender is not initialized.
     */
    private QueueSession mSession;
    /**
     * The constructor assigns mSession just before this field. A non-null sender therefore implies
     * a usable session, and sendMessage checks only this field.
     */
    private QueueSender mQueueSender;

    //**************************************************************************************
    // TEST HARNESS
    //**************************************************************************************
    public static void main(final String[] args)
    {
        try
        {
            // Only constructs the sender, which runs the JNDI lookups and the connection setup.
            // The send helpers below are not called from here.
            new JMSMessageSender("https://logserver.example:80", "USERNAME", "PASSWORD", "sdp.log.jms.connectionFactory",
                "sdp.log.jms.queue");
        }
        catch (final Exception ne)
        {
            ne.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private static void sendPerformanceLogMessages(final JMSMessageSender pSender, final int pCount)
    {
        String activityId;
        for (int x = 0; x < pCount; x++)
        {
            // With a clock of 1000 and x of 2, the id is "1000-2". All eight messages of one loop
            // pass share that id.
            activityId = String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(x);

            // Opens the PROCESS span, which encloses three activities sent as BEGIN/END pairs. The
            // sleeps add up to 9030 ms per pass, so the END timestamps lie about 2 to 3 seconds
            // after their BEGIN.
            pSender.sendMessage(new PerformanceLogMessage(activityId, "BEGIN", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "PROCESS",
                "MYSERVER"));

            sleep(2000);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "BEGIN", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity1",
                "MYSERVER"));

            sleep(2000);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "END", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity1",
                "MYSERVER"));

            sleep(10);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "BEGIN", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity2",
                "MYSERVER"));

            sleep(3000);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "END", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity2",
                "MYSERVER"));

            sleep(10);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "BEGIN", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity3",
                "MYSERVER"));

            sleep(3000);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "END", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "Activity3",
                "MYSERVER"));

            sleep(10);

            pSender.sendMessage(new PerformanceLogMessage(activityId, "END", System.currentTimeMillis(), "TESTAPP", "TESTPROCESS", "PROCESS",
                "MYSERVER"));

            sleep(1000);
        }
    }

    @SuppressWarnings("unused")
    private static void sendAppLogMessages(final JMSMessageSender pSender, final int i)
    {
        for (int x = 0; x < i; x++)
        {
            // Each message uses component TEST, level INFO and requestor 0, with a two-second gap
            // between messages.
            pSender.sendMessage(new StandardMessage("TEST", "This is a test message", "INFO", 0));
            sleep(2000);
        }
    }

    /**
     * An interruption is printed and then ignored, so a pass can run shorter than the sum of its
     * sleeps.
     */
    private static void sleep(final long pTime)
    {
        try
        {
            Thread.sleep(pTime);
        }
        catch (final Exception ee)
        {
            ee.printStackTrace();
        }
    }

    private void sendMessage(final Serializable pSerializableMsg)
    {
        System.out.println("Sending message...");
        // A null sender means that construction stopped early. The message is dropped without an
        // exception, so the caller sees no failure.
        if (mQueueSender == null)
        {
            System.out.println("JMS sender not initialized, message not sent");
            return;
        }
        try
        {
            // The session that created the sender also builds the message, and the payload travels
            // as a serialized Java object.
            final Message jmsMsg = mSession.createObjectMessage(pSerializableMsg);
            // A send failure is only printed, so the caller cannot tell whether the message was
            // delivered.
            mQueueSender.send(jmsMsg, mDeliveryMode, mPriority, mTTL);
        }
        catch (final JMSException jme)
        {
            jme.printStackTrace();
        }
    }

    /**
     * Constructor
     */
    public JMSMessageSender(final String pURL, final String pUsername, final String pPassword, final String pCFName, final String pQueueJNDIName)
    {
        InitialContext context;
        try
        {
            // Holds the four JNDI environment entries. A null URL, user or password makes
            // Hashtable.put throw NullPointerException, which is not a NamingException, so it
            // propagates out of the constructor.
            final Hashtable<String, String> h = new Hashtable<String, String>(7);
            h.put(Context.INITIAL_CONTEXT_FACTORY, WEBLOGIC_JNDI_WLINITIAL_CONTEXT_FACTORY);
            h.put(Context.PROVIDER_URL, pURL);
            h.put(Context.SECURITY_PRINCIPAL, pUsername);
            h.put(Context.SECURITY_CREDENTIALS, pPassword);

            System.out.println("Getting context");
            context = new InitialContext(h);

        }
        catch (final NamingException ne)
        {
            ne.printStackTrace();
            return;
        }

        Object cfObj;
        Object obj;
        QueueConnectionFactory connectionFactory;
        Queue queue;
        try
        {
            //Lookup the connection factory reference
            System.out.println("Looking up CF reference");
            cfObj = context.lookup(pCFName);
            // instanceof is false for null, so a missing binding and a binding of the wrong type
            // both end construction with the sender left unset.
            if (cfObj instanceof QueueConnectionFactory)
            {
                connectionFactory = (QueueConnectionFactory) cfObj;
            }
            else
            {
                System.out.println("Error getting CF/");
                return;
            }

            //Lookup the Queue
            System.out.println("Looking up Queue");
            obj = context.lookup(pQueueJNDIName);
            if (obj instanceof Queue)
            {
                queue = (Queue) obj;
            }
            else
            {
                // A queue binding of the wrong type ends construction without printing anything.
                return;
            }
        }
        catch (final NamingException ne)
        {
            ne.printStackTrace();
            return;
        }

        QueueConnection conn = null;
        try
        {
            System.out.println("Creating connection...");
            // Any JMSException from this step or the next two leaves mSender null, and mSession
            // may stay null too.
            conn = connectionFactory.createQueueConnection();

            //Create non-transacted session
            mSession = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

            //Create queue sender for queue
            mQueueSender = mSession.createSender(queue);
        }
        catch (final JMSException jme)
        {
            jme.printStackTrace();
            // The sender cannot send, so its connection is closed here.
            try
            {
                if (conn != null) conn.close();
            }
            catch (final JMSException ce)
            {
            }
        }
    }

    /** weblogic jndi context */
    private static final String WEBLOGIC_JNDI_WLINITIAL_CONTEXT_FACTORY = "weblogic.jndi.WLInitialContextFactory";
}
