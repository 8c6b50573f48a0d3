/*
 * LogQueue is a test helper that empties a queue and returns its ObjectMessage payloads in the
 * order they arrive. Calling it with no arguments reads the log queue through the two JNDI names
 * below, and each call consumes the messages it reads.
 */
package support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;

/**
 * Reads the payloads that reached a queue, through the same JNDI names that the code sends to.
 */
public final class LogQueue {

    /**
     * These are the JNDI names of the log connection factory and queue that drain() reads.
     */
    public static final String LOG_CF = "sdp.log.jms.connectionFactory";
    public static final String LOG_QUEUE = "sdp.log.jms.queue";

    /**
     * LogQueue only has static methods, so it is not meant to be instantiated.
     */
    private LogQueue() {
    }

    /** Every payload now on the log queue, oldest first. */
    public static List<Serializable> drain() throws Exception {
        return drain(LOG_CF, LOG_QUEUE);
    }

    /**
     * Looks up both names on every call and closes the connection before it returns, so no
     * receiver stays open between calls.
     */
    public static List<Serializable> drain(String cfName, String queueName) throws Exception {
        InitialContext context = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) context.lookup(cfName)).createQueueConnection();
        try {
            // Nothing is delivered to receive() until the connection is started.
            connection.start();
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            QueueReceiver receiver = session.createReceiver((Queue) context.lookup(queueName));
            List<Serializable> payloads = new ArrayList<Serializable>();
            // The first message may take up to 500 ms to arrive, and each later one up to 200 ms.
            // The loop ends at the first timeout, so a message that arrives later is left on the
            // queue for the next call.
            for (Message m = receiver.receive(500); m != null; m = receiver.receive(200)) {
                // Every message is assumed to be an ObjectMessage. Any other type throws
                // ClassCastException.
                payloads.add(((ObjectMessage) m).getObject());
            }
            return payloads;
        } finally {
            // The connection is closed even when a lookup, a receive or a cast fails.
            connection.close();
        }
    }
}
