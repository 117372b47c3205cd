/*
 * Plays the server for a DataClient on its own thread: it reads what the client sends and writes
 * replies, while a queue gathers what the observer hears. One test follows greeting, ok before
 * each read and bye on close; the other cuts a line short.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DataClientTest {
    private ServerSocket server;
    /**
     * Filled by the observer on the client thread and drained by the test with a 5 s timeout.
     */
    private BlockingQueue<String> heard;

    /**
     * Starts a client against a server socket of this test. Its observer records what it hears;
     * error also ends the client's thread, as the programs' System.exit would.
     */
    private DataClient start(String greeting) throws Exception {
        DataClient client;

        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        heard = new LinkedBlockingQueue<String>();
        client = new DataClient(new DataMIDlet() {
            public void error(String s) {
                heard.add("error " + s);
                // Throwing ends the client's run method, so the thread stops after an error.
                throw new IllegalStateException(s);
            }

            public void notify(String s) {
                heard.add(s);
            }
        }, greeting, "localhost", server.getLocalPort());
        new Thread(client).start();
        return client;
    }

    @Test
    public void sendsTheGreetingThenOkBeforeEachReadAndByeOnClose() throws Exception {
        DataClient client;
        Socket socket;
        BufferedReader in;

        // The greeting carries its own newline, so it arrives as one line.
        client = start("hello\n");
        socket = server.accept();
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        assertEquals("hello", in.readLine());
        assertEquals("ok", in.readLine());
        socket.getOutputStream().write("31 psi\n".getBytes());
        assertEquals("31 psi", heard.poll(5, TimeUnit.SECONDS));
        // A fresh ok follows each delivered reply.
        assertEquals("ok", in.readLine());
        client.close();
        assertEquals("bye", in.readLine());
    }

    @Test
    public void aStreamThatEndsBeforeTheNewlineIsAnError() throws Exception {
        Socket socket;

        start(null);
        socket = server.accept();
        // Half a line with no newline, then close: the client reports an IOException instead of
        // delivering "31 p".
        socket.getOutputStream().write("31 p".getBytes());
        socket.close();
        assertEquals("error DataClient.readData: IOException", heard.poll(5, TimeUnit.SECONDS));
    }
}
