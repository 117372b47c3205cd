import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemListener;

/**
 * One checkbox per name, all in one group, cbsize to a row. The first box starts checked, and
 * each box reports to the listener.
 */
public class Checkboxes extends Panel {

    public Checkboxes(ItemListener listener,String[] names,int cbsize) {
        CheckboxGroup group;
        Checkbox checkbox;

        group = new CheckboxGroup();
        setLayout(new GridLayout(0,cbsize));
        for (int i = 0;i < names.length;i++) {
            checkbox = new Checkbox(names[i],group,i == 0);
            checkbox.addItemListener(listener);
            add(checkbox);
        }
    }
}
