/*
 * Starts a PortListener in a background thread, connects a client over loopback and checks both
 * the byte exchange and the connection line the listener prints to standard output, which the test
 * captures and then restores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.Test;

public class PortListenerTest {

    @Test
    public void clientGetsOneSendsTwoBytesGetsOneAndTheConnectionIsLogged() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Port 0 lets the system pick any free port; the real port is read back from the bound
            // server socket.
            PortListener listener = new PortListener(0);
            Thread thread = new Thread(listener);
            // The listener thread is never stopped, so it is marked daemon to keep it from holding
            // the JVM open.
            thread.setDaemon(true);
            thread.start();
            // Connecting before the socket exists and is bound would be refused, so this polls
            // every 10 ms.
            while (listener.getServerSocket() == null || !listener.getServerSocket().isBound()) {
                Thread.sleep(10);
            }
            try (Socket client = new Socket("127.0.0.1", listener.getServerSocket().getLocalPort())) {
                InputStream in = client.getInputStream();
                // The listener is expected to send one byte of value 1 on accept and another after
                // the client writes its two bytes.
                assertEquals(1, in.read());
                client.getOutputStream().write(new byte[] {7, 8});
                assertEquals(1, in.read());
            }
        } finally {
            // Restoring in finally keeps a failed assertion from leaving System.out redirected for
            // later tests.
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().contains(" | Accepted connection on: "));
        assertTrue(out.toString(), out.toString().contains("From: /127.0.0.1:"));
    }
}
