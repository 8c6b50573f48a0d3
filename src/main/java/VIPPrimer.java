/*
 * Opens and closes twelve TCP connections to port 443 on each of three fixed hosts in turn,
 * printing each attempt; a failed attempt prints its stack trace and the loop goes on.
 */
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class VIPPrimer
{

  public static void main(String[] args)
  {
    String[] vips = {"host-a.example", "host-b.example", "host-c.example"};
    for (String vip : vips)
    {
      // Try for some attempts
      for (int x = 0; x < 12; x++)
      {
        System.out.println("Testing VIP=[" + vip + "] attempt=[" + x + "]");
        // Make a connection attempt
        try
        {
          System.out.println("Connecting to port=[443]");
          Socket sock = new Socket(vip, 443);
          
          // Successful connection! close the socket
          sock.close();

        }
        catch (UnknownHostException e)
        {
          // The host name could not be resolved; the remaining attempts still run.
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      System.out.println("====================");

    }
  }
}
