/*
 * Shows one image in an applet: each name given to notify is parsed as a URL, loaded through
 * getImage into the image field and repainted. init starts a DataClient thread built from the
 * server and port parameters.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class ImageApplet extends JApplet implements DataApplet {
    private Image image;

    public ImageApplet() {
        image = null;
    }

    public void readURL(String name) {
        URL url;

        try {
            url = new URL(name);
            image = getImage(url);
        } catch (MalformedURLException mue) {
            System.out.println("Malformed URL: " + name);
        }
        // The repaint also runs when the URL was malformed, so the previous image stays on screen.
        repaint();
    }

    public void notify(String name) {
        readURL(name);
    }

    public void error(String s) {
        System.out.println("error: " + s);
        System.exit(1);
    }

    public void paint(Graphics g) {
        if (image != null)
            g.drawImage(image, 1, 1, this);
    }

    public void init() {
        DataClient client;

        client = new DataClient(this,null,
                getParameter("server"),
                Integer.parseInt(getParameter("port")));
        new Thread(client).start();
    }
}
