import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class HelloWorld extends MIDlet
{
    private Display display;
    TextBox box = null;
    public void startApp()
    {
        display = Display.getDisplay(this);

        // Initial text must fit the 20-character limit, else the constructor throws; 0 allows any
        // input.
        box = new TextBox("Example", "Hello World", 20, 0);
        display.setCurrent(box);
      }
  public void pauseApp() {}
  public void destroyApp(boolean unconditional) {}
}
