/*
 * Runs each applet end to end against a DataServer. serve writes the lines to a temporary file and
 * starts a server thread on a free loopback port. host wraps the applet in an AppletViewer with
 * name=value parameters and calls open, which runs init and start. Checks then poll through
 * waitFor, either on pixels that pixel paints offscreen or on components dug out of the applet.
 * host sets viewer and close disposes it after each test, so every test must call host or close
 * throws a NullPointerException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Test;

/**
 * Each applet as the stand-in viewer hosts it, reading from a DataServer on a free loopback port.
 */
public class AppletsTest {
    /**
     * File URIs resolved against the working directory, so the tests must run from a folder whose
     * parent holds stubs; each is sent to the applets as one line.
     */
    private static final String ONE = new File("../stubs/one.png").toURI().toString();
    private static final String TWO = new File("../stubs/two.png").toURI().toString();
    /**
     * Compared with RGB values whose alpha byte pixel has masked off.
     */
    private static final int RED = 0xc03030;

    private AppletViewer viewer;

    /**
     * Serves the lines on a free loopback port, which it returns.
     */
    static int serve(String lines, long millis) throws IOException {
        ServerSocket server;
        File file;

        // Port 0 lets the system pick a free port, and binding only to loopback keeps it local;
        // getLocalPort then returns the port actually bound.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        file = File.createTempFile("lines", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), lines);
        // A millis of 0 makes DataServer answer each "ok" with the next line; a positive value
        // makes it push a line every millis ms unasked.
        new Thread(new DataServer(server, file.getPath(), millis)).start();
        return server.getLocalPort();
    }

    private void host(Applet applet, String... pairs) {
        viewer = new AppletViewer(applet, 300, 200, pairs);
        viewer.open();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart, so about 10 s; the final assert turns a timeout
        // into a failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    private static int pixel(Applet applet, int x, int y) {
        BufferedImage shot;

        // Painting calls the applet's own paint, so the frame need not be on screen; x and y must
        // lie inside this 200 by 150 image.
        shot = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        applet.paint(shot.getGraphics());
        // getRGB returns alpha 0xff in the top byte, so it is masked off to compare with values
        // such as 0xc03030.
        return shot.getRGB(x, y) & 0xffffff;
    }

    @After
    public void close() {
        // dispose does not fire windowClosing, so the viewer's System.exit is not reached between
        // tests.
        viewer.dispose();
    }

    @Test
    public void imageAppletShowsTheLastImageSent() throws Exception {
        ImageApplet applet;

        applet = new ImageApplet();
        // ImageApplet reads its host from the server parameter, while the other applets here use
        // host.
        host(applet, "server=localhost", "port=" + serve(ONE + "\n" + TWO + "\n", 0));
        waitFor(() -> pixel(applet, 5, 5) == RED);
    }

    @Test
    public void textAppletAppendsEachDocumentSent() throws Exception {
        TextApplet applet;
        File document;
        String url;
        JTextArea text;

        applet = new TextApplet();
        document = File.createTempFile("document", ".txt");
        document.deleteOnExit();
        Files.writeString(document.toPath(), "P1 31 psi\nP2 28 psi\n");
        url = document.toURI().toString();
        host(applet, "server=localhost", "port=" + serve(url + "\n" + url + "\n", 0));
        // Relies on the text area sitting in a JScrollPane as the content pane's first component.
        text = (JTextArea) ((JScrollPane) applet.getContentPane().getComponent(0)).getViewport().getView();
        // The same URL is sent twice, so the expected text is the document's two lines repeated.
        waitFor(() -> text.getText().equals("P1 31 psi\nP2 28 psi\nP1 31 psi\nP2 28 psi\n"));
        // the applet paints its text area, whose background is white
        assertEquals(0xffffff, pixel(applet, 150, 100));
    }

    @Test
    public void offImageAppletShowsEachImageOnceLoaded() throws Exception {
        OffImageApplet applet;

        applet = new OffImageApplet();
        host(applet, "host=localhost", "port=" + serve(ONE + "\n" + TWO + "\n", 0));
        waitFor(() -> pixel(applet, 5, 5) == RED);
    }

    @Test(timeout = 10000)
    public void offImageAppletEndsOnAnImageThatFailsToLoad() throws Exception {
        OffImageApplet applet;

        applet = new OffImageApplet();
        // An empty file means the server sends nothing, so the only input is the direct notify
        // below.
        host(applet, "host=localhost", "port=" + serve("", 0));
        // Every permission is allowed, but an exit becomes a SecurityException so the JVM running
        // the tests survives it.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // notify runs on the test thread, so the exit surfaces here as an exception; reaching
            // fail means the applet did not exit.
            applet.notify(new File("../stubs/missing.png").toURI().toString());
            fail();
        } catch (SecurityException se) {
            assertEquals("exit 1", se.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private Ticker ticker(String lines) throws IOException {
        Ticker ticker;

        ticker = new Ticker();
        // Two boxes, Pump and Valve, two to a row; the tests find the checkbox panel as component
        // 0 and the text field as component 1.
        host(ticker, "host=localhost", "port=" + serve(lines, 0), "boxes=2", "boxName_0=Pump",
                "boxName_1=Valve", "cbsize=2", "cols=20", "colsreal=12");
        return ticker;
    }

    @Test
    public void tickerShowsTheCheckedBoxLinesDroppingTheOldestWords() throws Exception {
        TextField field;

        // Valve's line is dropped since Pump starts checked; " pump on" plus " pump off" makes 17
        // characters, and the field keeps the newest words, "on pump off", 11 characters, within
        // colsreal=12.
        field = (TextField) ticker("0 pump on\n1 valve open\n0 pump off\n").getComponent(1);
        waitFor(() -> field.getText().equals("on pump off"));
    }

    @Test
    public void checkingAnotherBoxClearsTheTextAndFollowsThatBox() throws Exception {
        Ticker ticker;
        TextField field;
        Checkbox valve;

        ticker = ticker("0 pump on\n");
        field = (TextField) ticker.getComponent(1);
        valve = (Checkbox) ((Container) ticker.getComponent(0)).getComponent(1);
        // Waiting first makes sure the clearing below is of text that really arrived.
        waitFor(() -> field.getText().equals(" pump on"));
        // Component.dispatchEvent calls the listeners on this thread, so the asserts that follow
        // need no wait.
        valve.dispatchEvent(new ItemEvent(valve, ItemEvent.ITEM_STATE_CHANGED, "Valve", ItemEvent.SELECTED));
        assertEquals("", field.getText());
        assertEquals(ColorCode.colors[1], field.getBackground());
        // "0 pump off" is ignored now that Valve is followed, so only the valve line shows.
        ticker.notify("0 pump off");
        ticker.notify("1 valve open");
        assertEquals(" valve open", field.getText());
    }

    @Test
    public void chartKeepsTheLastCountReadingsInMilliseconds() throws Exception {
        JFCAppletProto applet;
        XYSeries series;

        applet = new JFCAppletProto();
        // Lines come unasked every 20 ms, and count=2 keeps the last two: after "3 7" the series
        // holds x 2 and 3, with 2 read as 2000 ms.
        host(applet, "host=localhost", "port=" + serve("1 5\n2 6\n3 7\n", 20), "count=2");
        series = ((XYSeriesCollection) ((ChartPanel) applet.getContentPane().getComponent(0))
                .getChart().getXYPlot().getDataset()).getSeries(0);
        // Requiring y 7 as well as two items ensures the third line has arrived.
        waitFor(() -> series.getItemCount() == 2 && series.getY(1).intValue() == 7);
        assertEquals(2000, series.getX(0).intValue());
    }

    @Test
    public void chartClientStopsWhenItsConnectionFails() throws Exception {
        ServerSocket server;
        Socket socket;
        PrintStream err;
        ByteArrayOutputStream printed;

        // The test accepts the connection itself instead of using DataServer, so it can reset it.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        err = System.err;
        printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            host(new JFCAppletProto(), "host=localhost", "port=" + server.getLocalPort(), "count=2");
            socket = server.accept();
            // closing at once resets the connection
            socket.setSoLinger(true, 0);
            socket.close();
            waitFor(() -> printed.toString().contains("Connection reset"));
            // Gives a client that wrongly kept reading time to print a second error.
            Thread.sleep(500);
        } finally {
            System.setErr(err);
        }
        // With a limit of -1 split keeps trailing empty pieces, so pieces minus one counts the
        // matches: one match at the end gives two pieces.
        assertEquals(1, printed.toString().split("Connection reset", -1).length - 1);
    }
}
