/*
 * A background thread that accepts local connections one at a time and reads a single request line
 * from each; when that line is a SHOW_URL command, it loads the given URL in the browser frame.
 * Every connection gets the reply "true" and is then closed, whatever the request held. The loop
 * ends when the socket closes, the stopped flag is set, the thread is interrupted, or accept
 * fails.
 */
package lanvaza;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CommandServer listens on port 5229 for requests of the form
 * <code>GET /cmd=...&amp;url=...</code> and loads the URL in the browser on
 * the SHOW_URL command.
 */
public final class CommandServer extends Thread
{

  public Logger log;

  public ServerSocket serverSocket;

  public boolean stopped;

  /**
   * Creates an instance of CommandServer class.
   */
  public CommandServer()
  {
    log = Logger.getLogger(this.getClass().getName());
    stopped = false;
  }

  public final void run()
  {
    // getByName(null) gives the loopback address, so only local clients can connect; 50 is the
    // backlog, and try-with-resources closes the socket when run exits.
    try (ServerSocket server = new ServerSocket(5229, 50, InetAddress.getByName(null)))
    {
      serverSocket = server;

      while (serverSocket.isClosed() == false && stopped == false &&
              this.isInterrupted() == false)
      {
        Socket client = null;

        try
        {
          client = serverSocket.accept();
        }
        catch (IOException ioe)
        {
          // A failed accept, for example after serverSocket has been closed, ends the loop instead
          // of retrying.
          break;
        }

        InputStream in = client.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        OutputStream out = client.getOutputStream();
        PrintStream ps = new PrintStream(out);

        String cmd = null;
        String url = null;
        String requestPattern = "GET\\s+/cmd=(.*)&url=(.*)\\s+HTTP.*";

        String input = null;

        try
        {
          input = reader.readLine();
        }
        catch (IOException ioe)
        {
          log.log(Level.WARNING, "", ioe);
        }
        Pattern pattern = Pattern.compile(requestPattern);

        if (input != null)
        {
          Matcher matcher = pattern.matcher(input);

          // For "GET /cmd=SHOW_URL&url=index.html HTTP/1.0", group 1 is "SHOW_URL" and group 2 is
          // "index.html"; both groups are greedy, so a later "&url=" in the line moves the split
          // to it.
          if (matcher.matches())
          {
            int count = matcher.groupCount();

            if (count == 2)
            {
              cmd = matcher.group(1);
              url = matcher.group(2);
            }
          }
        }

        log.info("Firefox call! CMD=" + cmd);

        if ((cmd != null) && (cmd.equals("SHOW_URL")))
        {
          if (url != null)
          {
            BrowserFrame frame = BrowserFrame.getInstance();
            frame.loadPage(url);
          }
        }

        ps.println("true");
        ps.flush();
        ps.close();

        client.close();
      }
    }
    catch (IOException e)
    {
      log.log(Level.WARNING, "", e);
    }
  }
}
