import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class HelloWorld extends MIDlet
{
    private Display display;
    TextBox box = null;
    public void startApp()
    {
        display = Display.getDisplay(this);

        // Initial text must fit the 20-character limit, else the constructor throws; ANY allows any
        // input.
        box = new TextBox("Example", "Hello World", 20, TextField.ANY);
        display.setCurrent(box);
      }
  public void pauseApp() {}
  public void destroyApp(boolean unconditional) {}
}
