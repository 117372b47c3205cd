/*
 * Polls several line-based servers in step from the console. The arguments give host and port
 * pairs, and each host is connected in order before any polling starts. Every "ok" line on
 * standard input sends "ok" to each host in argument order, reads one reply line from each, and
 * prints the replies joined by single spaces. Any other input line, or end of input, sends "bye"
 * to each host, closes the sockets and prints bye.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class SocketsReader {

    private static void error(String s) {
        System.err.println("SocketsReader." + s);
        System.exit(1);
    }

    /**
     * The flush makes the request leave the buffer before this thread blocks on readLine. A closed
     * stream gives null, which the caller prints as the text null.
     */
    private static String readData(BufferedReader socket,BufferedWriter writer) {
        String s;

        s = null;
        try {
            writer.write("ok\n");
            writer.flush();
            s = socket.readLine();
        } catch (IOException ioe) {
            error("readData: IOException");
        }
        return s;
    }

    /**
     * Retries without pause until a connection succeeds, so an unreachable host blocks startup
     * indefinitely.
     */
    private static Socket connectToHost(String host,int port) {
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

    public static void main(String argv[]) {
        int i;
        int hostCount;
        String[] hosts;
        int[] ports;
        String s;
        String ss;
        String sep;
        BufferedReader stdin;
        Socket[] sockets;
        BufferedReader[] buffReadSockets;
        BufferedWriter[] buffWriteSockets;

        try {
            // For example, "a 7000 b 7001" gives two hosts, while an odd argument count exits
            // before any connection is made.
            if (argv.length % 2 != 0)
                error("main: number of arguments must be even");
            hostCount = argv.length / 2;
            hosts = new String[hostCount];
            ports = new int[hostCount];
            sockets = new Socket[hostCount];
            buffReadSockets = new BufferedReader[hostCount];
            buffWriteSockets = new BufferedWriter[hostCount];
            for (i = 0;i < hostCount;i++) {
                hosts[i] = argv[2 * i];
                ports[i] = Integer.parseInt(argv[2 * i + 1]);
                sockets[i] = connectToHost(hosts[i],ports[i]);
                buffReadSockets[i] = new BufferedReader(
                        new InputStreamReader(sockets[i].getInputStream()));
                buffWriteSockets[i] = new BufferedWriter(
                        new OutputStreamWriter(sockets[i].getOutputStream()));
            }
            stdin = new BufferedReader(new InputStreamReader(System.in));
            boolean done = false;
            // each "ok" on stdin polls every host once; anything else (or end of input) ends the session
            while (!done) {
                s = stdin.readLine();
                if (s != null && s.equals("ok")) {
                    ss = "";
                    sep = "";
                    for (i = 0;i < hostCount;i++) {
                        // With replies 12 and 34 the printed line is "12 34". sep is empty only
                        // before the first host.
                        ss = ss + sep + readData(buffReadSockets[i],buffWriteSockets[i]);
                        sep = " ";
                    }
                    System.out.println(ss);
                } else {
                    done = true;
                }
            }
            for (i = 0;i < hostCount;i++) {
                buffWriteSockets[i].write("bye\n");
                buffWriteSockets[i].flush();
                sockets[i].close();
            }
            System.out.println("bye\n");
        } catch (IOException ioe) {
            error("main: IOException");
        }
    }
}
