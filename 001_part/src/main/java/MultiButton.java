/*
 * A panel of buttons stacked in one column that act as one control: they share listeners, map to
 * one Pair, take one green or red colour together, and are labelled from one array.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.HashMap;

public class MultiButton extends Panel {
    private Button[] buttons;

    public MultiButton(int boxes) {
        super();
        buttons = new Button[boxes];
        // Zero rows with one column lets the grid grow to as many rows as there are buttons.
        setLayout(new GridLayout(0,1,0,0));
        for (int i = 0;i < boxes;i++) {
            buttons[i] = new Button();
            add(buttons[i]);
        }
        setOk();
    }

    public void addActionListener(ActionListener listener) {
        for (int i = 0;i < buttons.length;i++)
            buttons[i].addActionListener(listener);
    }

    public void addToMap(HashMap map,Pair pair) {
        for (int i = 0;i < buttons.length;i++)
           map.put(buttons[i],pair);
    }

    public void setOk() {
        for (int i = 0;i < buttons.length;i++)
            buttons[i].setBackground(Color.green);
        setBackground(Color.green);
    }

    public void setAlarm() {
        for (int i = 0;i < buttons.length;i++)
            buttons[i].setBackground(Color.red);
        setBackground(Color.red);
    }

    public void setLabel(String[] labels) {
        // Labels beyond the button count are ignored, and buttons left without a label get an
        // empty one.
        for (int i = 0;i < buttons.length;i++)
            if (i < labels.length)
                buttons[i].setLabel(labels[i]);
            else
                buttons[i].setLabel("");
    }
}
