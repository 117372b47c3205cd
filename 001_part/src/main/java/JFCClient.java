import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class JFCClient implements Runnable {
    private JFCAppletProto currentApplet;
    private BufferedReader streamIn;

    public JFCClient(JFCAppletProto applet,String host,int port) {
        Socket socket;

        currentApplet = applet;
        try {
            // Retries without pause until a connection is made, so this constructor blocks until
            // the server accepts.
            socket = connectToServer(host,port);
            streamIn = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
         } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private Socket connectToServer(String host,int port) {
        Socket socket;

        socket = null;
        do {
            try {
                socket = new Socket(host,port);
            } catch (IOException ee) {
                socket = null;
            }
        } while (socket == null);
        return socket;
    }

    public void run() {
        String line, time, data;
        StringTokenizer tokens;

        while (true) {
            try {
                // Each line must hold at least two whitespace-separated tokens, time then value;
                // any extra tokens are ignored, and a line with fewer is skipped. The reading ends
                // when the server closes the connection or it fails.
                line = streamIn.readLine();
                if (line == null)
                    return;
                tokens = new StringTokenizer(line);
                time = tokens.nextToken();
                data = tokens.nextToken();
                currentApplet.notify(time,data);
            } catch (NoSuchElementException nsee) {
                nsee.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return;
            }
        }
    }
}
