import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This simple utility will listen on port specified in the program parameters.
 * If you never send a message to the port it will stay in the LISTENING status.
 * If you telnet or otherwise send a message to the port, it will do nothing
 * except let you know it received something. This program should be used to
 * test when you are trying to determine firewall issues.
 * <p>
 * 
 * Usage: java PortListener <portnumber>
 * <p>
 * 
 * Example: java PortListener 8009
 **/
public class PortListener implements Runnable
{
  private int         mPortNumber;
  private ServerSocket mServerSocket;
  private boolean      mContinueToListen = true;

  /**
   * Main Method. Takes two parameters:
   * <ol>
   * <li>Port Number</li>
   * <li>Duration in Minutes <i>(OPTIONAL: default is 60)</i></li>
   * </ol>
   * 
   * @param pArgs
   **/
  public static void main(String[] pArgs)
  {
    // Milliseconds per minute, used to turn the duration argument into a sleep limit.
    final long millisecondsPerMinute = 60 * 1000;

    final long startMillis = System.currentTimeMillis();
    boolean stop = false;
    final int portNumber = getPortNumber(pArgs);
    final int durationMinutes = getDurationMinutes(pArgs);
    // int times long is computed as long, so the default 60 minutes gives 3,600,000 ms.
    final long maxDurationMillis = durationMinutes * millisecondsPerMinute;
    long currentDuration;
    PortListener listener = new PortListener(portNumber);
    Thread theThread = new Thread(listener);
    theThread.start();
    while (!stop)
    {
      currentDuration = System.currentTimeMillis() - startMillis;
      stop = currentDuration >= maxDurationMillis;
      log("Current Duration=" + currentDuration + " max duration: " + maxDurationMillis);
      try
      {
        // Sleeps a fifth of the limit (12 minutes by default), so the elapsed time is checked and
        // logged about five times in all; once stop is decided there is no further sleep.
        if (!stop) Thread.sleep(maxDurationMillis / 5);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // Closing the socket makes the blocked accept() throw, and the cleared flag then ends the
    // listener loop.
    listener.stopListening();
    log("Exiting...");
  }

  /**
   * Constructor: accepts the port number that will be listened to.
   * 
   * @param pPortNumber
   **/
  public PortListener(int pPortNumber)
  {
    this.mPortNumber = pPortNumber;
  }

  private static int getPortNumber(String[] pArgs)
  {
    // 1st Parameter: Port Number
    int portNumber;
    // With no port argument, prints usage and exits with status -1; a non-numeric port makes
    // parseInt throw NumberFormatException.
    if (pArgs.length < 1)
    {
      printUsage();
      System.exit(-1);
    }
    portNumber = Integer.parseInt(pArgs[0]);
    return portNumber;
  }

  private static int getDurationMinutes(String[] pArgs)
  {
    // 2nd Parameter: Duration in Minutes. If not provided then default to 60 minutes.
    int duration;
    final int defaultDuration = 60;
    // Only a missing second argument gives the 60-minute default; a non-numeric one throws
    // NumberFormatException.
    if (pArgs.length < 2)
    {
      duration = defaultDuration;
    }
    else
    {
      duration = Integer.parseInt(pArgs[1]);
    }
    return duration;
  }
  
  /**
   * The starting point of the thread. This will listen on the port the program
   * was started with. If it receives a transmission it accepts the connection,
   * logs it and exchanges a few bytes with the caller.
   * 
   **/
  public void run()
  {
    try
    {
      // If binding fails (for example, the port is already in use), the outer catch ends this
      // thread, while main still waits out the full duration.
      this.bind();

      while (mContinueToListen)
      {
        // Blocks until a client connects; clients are handled one at a time on this thread, and
        // each socket is closed when its exchange ends.
        try (Socket sock = mServerSocket.accept())
        {
          InetAddress localAddress = sock.getLocalAddress();
          String hostName = localAddress.getHostName();
          SocketAddress remoteSocketAddress = sock.getRemoteSocketAddress();
          StringBuilder sb = new StringBuilder();
          sb.append("Accepted connection on: ").append(hostName).append(":").append(mPortNumber);
          sb.append("From: ").append(remoteSocketAddress);
          log(sb.toString());
          // Just echo some bytes to our caller.
          sock.getOutputStream().write(1);
          sock.getOutputStream().flush();

          // Read two bytes from our caller.
          sock.getInputStream().read();
          // Each read() blocks until the caller sends a byte or closes; it returns -1 at end of
          // stream, so the next accept waits until this exchange is done.
          sock.getInputStream().read();

          // Just echo some bytes to our caller.
          sock.getOutputStream().write(1);
          sock.getOutputStream().flush();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }

      }
    }
    catch (IOException e1)
    {
      e1.printStackTrace();
    }
  }

  private void stopListening() 
  {
    log("Closing Server Socket...");
    try
    {
      // The flag is cleared before close so the loop ends once accept() fails on the closed
      // socket.
      this.mContinueToListen = false;
      // The socket is null when binding failed or has not happened yet.
      if (this.mServerSocket != null) this.mServerSocket.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    log("Listener Complete!");
  }
  
  private static void log(String s)
  {
    StringBuilder sb = new StringBuilder(getCurrentTimestamp());
    sb.append(" | ");
    sb.append(s);
    System.out.println(sb);
  }

  private void bind() throws IOException
  {
    log("starting to listen to port " + mPortNumber);
    // Binds to every local address on the port; port 0 lets the system choose a free port.
    this.mServerSocket = new ServerSocket(this.mPortNumber);
  }

  private static void printUsage()
  {
    System.out.println("Parameter list:");
    System.out.println("1: Listen Port (REQUIRED)");
    System.out.println("2: Duration in Minutes (OPTIONAL, default=60m)");
  }

  /**
   * Get the current time in yyyy-MM-dd HH:mm:ss.S format.
   * 
   * @return - Current timestamp
   **/
  private static String getCurrentTimestamp()
  {
    // A new formatter is made on each call, since SimpleDateFormat instances are not thread-safe
    // and log runs on both the main and listener threads.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    return dateFormat.format(new Date());
  }

  /**
   * @return the mPortNumber
   */
  public int getPortNumber()
  {
    return mPortNumber;
  }

  /**
   * @param pPortNumber
   *          the mPortNumber to set
   */
  public void setPortNumber(int pPortNumber)
  {
    this.mPortNumber = pPortNumber;
  }

  /**
   * @return the mServerSocket
   */
  public ServerSocket getServerSocket()
  {
    return mServerSocket;
  }

  /**
   * @param pServerSocket
   *          the mServerSocket to set
   */
  public void setServerSocket(ServerSocket pServerSocket)
  {
    this.mServerSocket = pServerSocket;
  }

  /**
   * @return the mContinueToListen
   */
  public boolean getContinueToListen()
  {
    return mContinueToListen;
  }
  
  
}
