/*
 * Starts the HelloWorld MIDlet headless in MicroEmulator and checks that its current screen is a
 * TextBox titled Example that holds Hello World.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class HelloWorldTest {

    @Test
    public void showsHelloWorldInTheExampleTextBox() throws InterruptedException {
        Display display;

        Headless.main(new String[] {"--appclassloader", "system", "HelloWorld"});
        // Headless.main has made the MIDlet current by the time it returns.
        display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // the emulator sets the current screen on its own thread
        for (int i = 0; i < 100 && display.getCurrent() == null; i++)
            Thread.sleep(50);
        // If the wait timed out, getCurrent is still null and this throws a NullPointerException
        // instead of an assertion failure.
        assertEquals("Example", display.getCurrent().getTitle());
        assertEquals("Hello World", ((TextBox) display.getCurrent()).getString());
    }
}
