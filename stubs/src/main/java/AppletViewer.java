import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for an applet viewer, which Java 17 no longer ships; it is not part of the project.
 * Usage: AppletViewer CLASS WIDTH HEIGHT name=value ... It shows the applet in a Frame of that
 * size, answers getParameter from the pairs and gives the current folder as document and code
 * base. Closing the window stops and destroys the applet and exits.
 */
public class AppletViewer extends Frame implements AppletStub, AppletContext {
    private Applet applet;
    private HashMap<String,String> parameters;

    public AppletViewer(Applet applet,int width,int height,String[] pairs) {
        super(applet.getClass().getName());
        this.applet = applet;
        parameters = new HashMap<String,String>();
        for (int i = 0;i < pairs.length;i++)
            parameters.put(pairs[i].substring(0,pairs[i].indexOf('=')),
                    pairs[i].substring(pairs[i].indexOf('=') + 1));
        applet.setStub(this);
        add(applet);
        setSize(width,height);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    /**
     * Shows the window, then calls init and start.
     */
    public void open() {
        setVisible(true);
        applet.init();
        applet.start();
        validate();
    }

    public boolean isActive() {
        return isVisible();
    }

    public URL getDocumentBase() {
        try {
            return new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException mue) {
            return null;
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width,int height) {
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url,String target) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key,InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }

    public static void main(String argv[]) throws Exception {
        String[] pairs;

        pairs = new String[argv.length - 3];
        System.arraycopy(argv,3,pairs,0,pairs.length);
        new AppletViewer((Applet )Class.forName(argv[0]).getDeclaredConstructor().newInstance(),
                Integer.parseInt(argv[1]),Integer.parseInt(argv[2]),pairs).open();
    }
}
