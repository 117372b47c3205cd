/*
 * Runs SocketsReader against two servers with stdin of "ok", "ok", "quit" and checks what it
 * prints; an odd argument count is run in its own JVM because it exits.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SocketsReaderTest {
    /**
     * Each "ok" joins one line from each server, as "1 5" and "a" into "1 5 a".
     */
    private static final String REPLIES = "1 5 a\n2 6 b\nbye\n\n";
    /**
     * DataServer prints this when told bye; the two copies can land anywhere in the output, so
     * they are removed before comparing and counted by size.
     */
    private static final String SERVER_BYE = "DataServer: bye\n";

    @Test
    public void eachOkPollsEveryServerAndAnythingElseSaysBye() throws Exception {
        InputStream in;
        PrintStream out;
        ByteArrayOutputStream printed;

        in = System.in;
        out = System.out;
        printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("ok\nok\nquit\n".getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            SocketsReader.main(new String[] {"localhost", "" + AppletsTest.serve("1 5\n2 6\n", 0),
                    "localhost", "" + AppletsTest.serve("a\nb\n", 0)});
            // each server prints that it was told bye
            for (int i = 0; i < 50 && printed.size() < REPLIES.length() + 2 * SERVER_BYE.length(); i++)
                Thread.sleep(100);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals(REPLIES, printed.toString().replace(SERVER_BYE, ""));
        // The size check also ensures exactly two bye lines and nothing extra.
        assertEquals(REPLIES.length() + 2 * SERVER_BYE.length(), printed.size());
    }

    @Test
    public void anOddNumberOfArgumentsExitsWithOne() throws Exception {
        Process process;

        // Uses the running JVM's java and class path; the single argument "localhost" is odd.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "SocketsReader", "localhost").start();
        assertEquals(1, process.waitFor());
        assertEquals("SocketsReader.main: number of arguments must be even\n",
                new String(process.getErrorStream().readAllBytes()));
    }
}
