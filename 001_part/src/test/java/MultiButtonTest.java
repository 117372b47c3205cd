/*
 * Checks a three-button MultiButton: setLabel fills buttons from the array, addToMap maps each
 * button to one Pair so a listener can look up its click source, and setAlarm and setOk colour the
 * panel and every button red or green, starting green.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import org.junit.Test;

public class MultiButtonTest {

    private static void assertColour(MultiButton multi, Color colour) {
        assertEquals(colour, multi.getBackground());
        for (int i = 0; i < multi.getComponentCount(); i++)
            assertEquals(colour, multi.getComponent(i).getBackground());
    }

    @Test
    public void labelsMapsAndColoursEveryButton() {
        MultiButton multi;
        HashMap map;
        HashMap clicked;
        Pair pair;
        Button last;

        multi = new MultiButton(3);
        assertColour(multi, Color.green);
        // Labels beyond the third button are ignored.
        multi.setLabel(new String[] {"P1", "31", "psi", "extra"});
        assertEquals("psi", ((Button) multi.getComponent(2)).getLabel());
        // A shorter array blanks the remaining buttons.
        multi.setLabel(new String[] {"P2"});
        assertEquals("P2", ((Button) multi.getComponent(0)).getLabel());
        assertEquals("", ((Button) multi.getComponent(1)).getLabel());
        assertEquals("", ((Button) multi.getComponent(2)).getLabel());

        map = new HashMap();
        clicked = new HashMap();
        pair = new Pair("pump", "P2");
        multi.addToMap(map, pair);
        multi.addActionListener(event -> clicked.put("pair", map.get(event.getSource())));
        // One entry per button, all mapping to the same pair.
        assertEquals(3, map.size());
        last = (Button) multi.getComponent(2);
        // The click on the last button reaches the listener, which finds the pair through the
        // event's source.
        last.dispatchEvent(new ActionEvent(last, ActionEvent.ACTION_PERFORMED, ""));
        assertSame(pair, clicked.get("pair"));

        multi.setAlarm();
        assertColour(multi, Color.red);
        multi.setOk();
        assertColour(multi, Color.green);
    }
}
