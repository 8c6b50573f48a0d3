/*
 * Tests for JmsQueueWrapper, run against the connection factory and queue looked up through JNDI.
 * They check that null names fall back to the exception queue, that plain serializable payloads
 * and ready-made ObjectMessages both arrive there in order, and that the delivery mode is read
 * from a property keyed by the queue name.
 */
package com.accenture.common.jms;

import static org.junit.Assert.assertEquals;

import com.accenture.common.configurator.ConfigManager;

import java.util.List;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.Test;

import support.LogQueue;

public class JmsQueueWrapperTest {

    private static final String CF = "weblogic.jws.jms.QueueConnectionFactory";
    private static final String QUEUE = "jms.log.ExceptionListener";

    @Test
    public void defaultNamesSendSerializablesAndObjectMessagesToTheExceptionQueue() throws Exception {
        // With both names null, the test expects the messages on the CF and QUEUE names declared
        // above.
        JmsQueueWrapper wrapper = new JmsQueueWrapper(null, null);
        wrapper.sendMessage("first");

        QueueConnection connection = ((QueueConnectionFactory) new InitialContext().lookup(CF)).createQueueConnection();
        // A message that is already an ObjectMessage is sent as it is, and its payload arrives
        // like the wrapped String.
        ObjectMessage message = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE).createObjectMessage("second");
        wrapper.sendMessage(message);

        List<?> received = LogQueue.drain(CF, QUEUE);
        // This connection is used only to create the message, so it is closed once the queue has
        // been read.
        connection.close();
        assertEquals(2, received.size());
        assertEquals("first", received.get(0));
        assertEquals("second", received.get(1));
    }

    @Test
    public void deliveryModeIsConfiguredUnderTheQueueName() throws Exception {
        // The key is "log.jms." followed by the queue name and ".deliveryMode". The value
        // "persistent" is lower case.
        ConfigManager.getProperties().setProperty("log.jms." + QUEUE + ".deliveryMode", "persistent");
        new JmsQueueWrapper(CF, QUEUE).sendMessage("kept");

        InitialContext context = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) context.lookup(CF)).createQueueConnection();
        // Nothing is delivered to receive() until the connection is started.
        connection.start();
        // The receiver waits up to two seconds. If nothing arrives, the message is null and the
        // cast below fails the test.
        Message message = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE)
            .createReceiver((Queue) context.lookup(QUEUE)).receive(2000);
        connection.close();
        assertEquals("kept", ((ObjectMessage) message).getObject());
        assertEquals(DeliveryMode.PERSISTENT, message.getJMSDeliveryMode());
    }
}
