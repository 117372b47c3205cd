/*
 * Keeps one socket connection to a host and turns it into a stream of text lines for a DataMIDlet.
 * The constructor connects and can send an opening string. Then run, on its own thread, repeats a
 * request-reply round: it writes "ok\n", reads one line and passes it to notify. Failures go to
 * the midlet's error method. close ends the exchange by sending "bye\n". The socket and both
 * streams are fields set once by the constructor and used by every later call.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class DataClient implements Runnable {

    private DataMIDlet midlet;
    private SocketConnection socket;
    private InputStream is;
    private OutputStream os;

    public DataClient(DataMIDlet midlet, String s, String host, int port) {
        this.midlet = midlet;
        try {
            // connectToHost returns only once a connection is open, so the streams are opened on a
            // live socket.
            socket = connectToHost(host, port);
            is = socket.openInputStream();
            os = socket.openOutputStream();
            if (s != null) {
                os.write(s.getBytes());
                os.flush();
            }
        } catch (IOException e) {
            this.midlet.error("DataClient.DataClient: IOException");
        }
    }

    // keeps retrying until the connection succeeds
    private SocketConnection connectToHost(String host, int port) {
        SocketConnection sc;
        do {
            try {
                sc = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            } catch (IOException e) {
                sc = null;
            }
        } while (sc == null);        
        return sc;
    }

    /**
     * The finally closes the socket even when writing "bye\n" fails; either failure is reported
     * once through error.
     */
    public void close() {
        try {
            try {
                os.write("bye\n".getBytes());
                os.flush();
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            midlet.error("DataClient.close: IOException");
        }
    }

    /**
     * The reply ends at the first '\n', which is not added to the result: bytes "abc\n" give
     * "abc". If the stream ends before the newline, error is called and the text read so far is
     * returned.
     */
    private String readData(InputStream is, OutputStream os) {
        String s = "";
        try {
            os.write("ok\n".getBytes());
            os.flush();
            boolean done = false;
            while (! done) {
                int c = is.read();
                switch (c) {
                    case '\n':
                        done = true;
                        break;
                    case -1:
                        throw new IOException();
                    default:
                        s = s + (char) c;
                }
            }
        } catch (IOException e) {
            midlet.error("DataClient.readData: IOException");
        }
        return s;
    }

    /**
     * The loop never ends, so each line received is passed to the midlet.
     */
    public void run() {
        while (true) {
            midlet.notify(readData(is, os));
        }
    }
}
