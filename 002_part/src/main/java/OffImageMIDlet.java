/*
 * Shows an image sent from a server, with a socket line saying which image to fetch. startApp
 * builds a form holding one ImageItem and starts a DataClient thread connected to server.example
 * port 3000. Each line that client reads comes to notify as a URL. notify fetches that URL over
 * HTTP, needs response 200, type image/png and a positive content length, reads exactly that many
 * bytes and puts the decoded image on the form. Any failure goes to error, which shows an alert
 * and ends the MIDlet. destroyApp has the client send its closing message.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

public class OffImageMIDlet extends MIDlet implements DataMIDlet {

    private Display display;
    private Alert alert;
    private ImageItem image;
    private DataClient dataClient;

    public void error(String s) {
        // The message argument is not shown: every failure gives the same text and then ends the
        // MIDlet.
        alert.setString("IOException");
        display.setCurrent(alert);
        notifyDestroyed();
    }

    /**
     * This runs on the DataClient thread, not on the thread that calls startApp.
     */
    public void notify(String url) {
        HttpConnection hc = null;
        DataInputStream dis = null;
        try {
            try {
                hc = (HttpConnection) Connector.open(url);
                int rc = hc.getResponseCode();
                if (rc != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP Response Code = " + rc);
                }
                // getLength gives -1 when the server sends no length; that case and zero fail at
                // the else branch below.
                int length = (int) hc.getLength();
                String type = hc.getType();
                if (! "image/png".equals(type)) {
                    throw new IOException("Expecting image, received " + type);
                }
                if (length > 0) {
                    dis = hc.openDataInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    int remaining = length;
                    // Each read asks for at most 1024 bytes and never more than remain. A length
                    // of 2500 read in full chunks takes 1024, then 1024, then 452. A shorter read
                    // only adds rounds.
                    while (remaining > 0) {
                        int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
                        if (n < 0) {
                            throw new EOFException();
                        }
                        bos.write(chunk, 0, n);
                        remaining -= n;
                    }
                    byte[] buf = bos.toByteArray();
                    Image img = Image.createImage(buf, 0, buf.length);
                    image.setImage(img);
                } else {
                    throw new IOException("Content length is missing");
                }
            } finally {
                if (dis != null) {
                    dis.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
        } catch (IOException e) {
            error("OffImageMIDlet.notify: IOException");
        }
    }

    public void startApp() {
        // startApp runs again when the MIDlet resumes: the form and client of the first start stay.
        if (dataClient != null)
            return;
        display = Display.getDisplay(this);
        alert = new Alert("Error");
        image = new ImageItem(null, null, ImageItem.LAYOUT_DEFAULT, "Bar");
        Form form = new Form("Propulsion");
        form.append(image);
        Display.getDisplay(this).setCurrent(form);
        // Passing null means no opening string is sent. The thread starts only after the form and
        // image item exist, so notify always has an item to fill.
        dataClient = new DataClient(this, null, "server.example", 3000);
        (new Thread(dataClient)).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // This sends the closing message and closes the socket.
        dataClient.close();
    }
}
