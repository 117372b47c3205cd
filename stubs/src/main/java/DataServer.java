import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the data server that the clients of this project read; it is not part of the
 * project. Usage: DataServer PORT FILE [MILLIS]. It listens on PORT on loopback and serves each
 * connection the lines of FILE from the top. Without MILLIS it answers each "ok" line with the
 * next line and closes on "bye"; with MILLIS it writes the next line every MILLIS ms unasked.
 * After the last line it sends nothing more and keeps the connection until the client leaves.
 */
public class DataServer implements Runnable {
    private ServerSocket server;
    private String file;
    private long millis;

    public DataServer(ServerSocket server,String file,long millis) {
        this.server = server;
        this.file = file;
        this.millis = millis;
    }

    private void serve(Socket socket) {
        BufferedReader lines;
        BufferedReader in;
        BufferedWriter out;
        String line;

        try {
            lines = new BufferedReader(new FileReader(file));
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            if (millis > 0) {
                while ((line = lines.readLine()) != null) {
                    Thread.sleep(millis);
                    out.write(line + "\n");
                    out.flush();
                }
                while (in.read() >= 0)
                    ;
            } else {
                while ((line = in.readLine()) != null && !line.equals("bye"))
                    if (line.equals("ok") && (line = lines.readLine()) != null) {
                        out.write(line + "\n");
                        out.flush();
                    }
                if (line != null)
                    System.out.println("DataServer: bye");
            }
            lines.close();
            socket.close();
        } catch (IOException ioe) {
            System.out.println("DataServer: " + ioe);
        } catch (InterruptedException ie) {
            System.out.println("DataServer: " + ie);
        }
    }

    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException ioe) {
            // the server socket was closed
        }
    }

    public static void main(String argv[]) throws IOException {
        if (argv.length < 2) {
            System.err.println("usage: DataServer PORT FILE [MILLIS]");
            System.exit(1);
        }
        new DataServer(new ServerSocket(Integer.parseInt(argv[0]),50,InetAddress.getLoopbackAddress()),
                argv[1],argv.length > 2 ? Long.parseLong(argv[2]) : 0).run();
    }
}
