/*
 * Starts OffImageMIDlet once for the whole class and shares it in static fields, so the tests
 * depend on running in name order: the image shows, the MIDlet is paused and resumed, then failed
 * loads end it. The web server answers every path with the same PNG bytes, varying only the type
 * and length headers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * OffImageMIDlet as MicroEmulator starts it, against a DataServer on server.example:3000 (the
 * hosts file in Surefire's argLine) and a web server of this test that serves stubs/one.png:
 * as image/png with its length, as text/plain at /text, and without a length at /unsized. The
 * image is shown, then the MIDlet is paused and resumed, then a failure ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OffImageMIDletTest {
    /**
     * Base URL of the web server, including its free port.
     */
    private static String web;
    private static OffImageMIDlet midlet;
    private static Display display;
    /**
     * Incremented on the DataServer thread and read on the test thread, hence volatile.
     */
    private static volatile int connections;

    @BeforeClass
    public static void start() throws Exception {
        HttpServer http;
        byte[] png;
        File lines;

        png = Files.readAllBytes(new File("../stubs/one.png").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();

            exchange.getResponseHeaders().set("Content-Type", path.equals("/text") ? "text/plain" : "image/png");
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, path.equals("/unsized") ? 0 : png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        http.start();
        web = "http://localhost:" + http.getAddress().getPort();
        lines = File.createTempFile("lines", ".txt");
        lines.deleteOnExit();
        Files.writeString(lines.toPath(), web + "/one.png\n");
        // The port is fixed at 3000 because the MIDlet connects there; accept is overridden to
        // count connections.
        new Thread(new DataServer(new ServerSocket(3000, 50, InetAddress.getLoopbackAddress()) {
            public Socket accept() throws IOException {
                Socket socket = super.accept();

                connections++;
                return socket;
            }
        }, lines.getPath(), 0)).start();
        // The system class loader gives the MIDlet the test's own classes, so the cast below
        // works.
        Headless.main(new String[] {"--appclassloader", "system", "OffImageMIDlet"});
        midlet = (OffImageMIDlet) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
    }

    @Test
    public void showsTheImageTheServerNames() throws Exception {
        ImageItem item;

        // Waits up to 5 s for the emulator thread to show the form.
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof Form); i++)
            Thread.sleep(50);
        assertEquals("Propulsion", display.getCurrent().getTitle());
        item = (ImageItem) ((Form) display.getCurrent()).get(0);
        // The image loads later, so this waits up to 5 s for it.
        for (int i = 0; i < 100 && item.getImage() == null; i++)
            Thread.sleep(50);
        assertEquals(120, item.getImage().getWidth());
    }

    @Test
    public void thePausedMIDletResumesWithItsFormAndConnection() throws Exception {
        Form form;

        form = (Form) display.getCurrent();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // Leaves time for a resumed MIDlet to reconnect if it were going to.
        Thread.sleep(500);
        assertSame(form, display.getCurrent());
        // Still one connection means resuming kept the original connection.
        assertEquals(1, connections);
    }

    @Test
    public void wrongTypeOrNoLengthEndsTheMIDletWithoutExiting() throws Exception {
        String[] paths = {"/text", "/unsized"};
        MIDlet current;

        // MIDP forbids a MIDlet to exit
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            // A MIDlet that called exit would throw here and fail the loop below.
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // each end moves the emulator on from its current MIDlet, first to its launcher
            for (int i = 0; i < paths.length; i++) {
                current = MIDletBridge.getCurrentMIDlet();
                midlet.notify(web + paths[i]);
                // The path is the failure message, naming which response did not end the MIDlet.
                assertNotSame(paths[i], current, MIDletBridge.getCurrentMIDlet());
            }
        } finally {
            // Restored so the emulator and JUnit can exit normally.
            System.setSecurityManager(null);
        }
    }
}
