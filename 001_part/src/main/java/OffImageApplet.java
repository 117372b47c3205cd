/*
 * Displays an image that is replaced whenever notify receives a new URL. The new image is fully
 * loaded before it takes the place of the old one, whose resources are then flushed, and paint
 * draws whichever image is current. init starts a DataClient thread on the host and port
 * parameters, and destroy closes that client, so destroy expects init to have run.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

public class OffImageApplet extends Applet implements DataApplet {
    private Image image;
    private DataClient dataClient;

    private void initFields() {
        image = null;
    }

    private String sParm(String name) {
        return getParameter(name);
    }

    private int iParm(String name) {
        return Integer.parseInt(getParameter(name));
    }

    private double dParm(String name) {
        return Double.parseDouble(getParameter(name));
    }

    public void error(String s) {
        removeAll();
        add(new TextArea("error: " + s));
        System.exit(1);
    }

    public void notify(String name) {
        Image newImage;

        try {
            newImage = getToolkit().createImage(new URL(name));
            // Polls every 100 ms until the whole unscaled image is ready, so the swap below never
            // shows a partly loaded image; an image that fails to load is an error.
            while (!getToolkit().prepareImage(newImage,-1,-1,null)) {
                if ((getToolkit().checkImage(newImage,-1,-1,null) & ImageObserver.ERROR) != 0)
                    error("ImageApplet.notify: ImageObserver.ERROR");
                Thread.sleep(100);
            }
            // The old image is flushed only after the new one is ready, so paint always has a
            // complete image to draw.
            if (image != null)
                image.flush();
            image = newImage;
        } catch (MalformedURLException mue) {
            error("ImageApplet.notify: MalformedURLException");
        } catch (InterruptedException e) {
            error("ImageApplet.notify: InterruptedException");
        }
        repaint();
    }
                
    public void paint(Graphics g) {
        super.paint(g);
        if (image != null)
            g.drawImage(image,0,0,this);
    }

    public void init() {
        setVisible(true);
        dataClient = new DataClient(this,null,sParm("host"),iParm("port"));
        new Thread(dataClient).start();
    }

    public void destroy() {
        dataClient.close();
    }

    /**
     * The image starts out null, so paint draws nothing until the first notify completes.
     */
    public OffImageApplet() {
        initFields();
    }
}
