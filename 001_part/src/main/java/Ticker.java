/*
 * Shows a scrolling line of values for one selected channel. init creates one checkbox per
 * boxName_i parameter, a read-only text field of cols columns and a DataClient thread on host and
 * port. Selecting a box clears the field, colours it from ColorCode.colors at that index and makes
 * that index the filter for notify. notify appends matching values and trims old words to the
 * colsreal limit.
 */
import java.applet.Applet;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class Ticker extends Applet implements DataApplet , ItemListener {
    private String[] names;
    private Checkboxes checkboxes;
    private TextField textField;
    private int field;
    private DataClient dataClient;


    private void initFields() {
        field = 0;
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
        textField.setText("error: " + s);
        System.exit(1);
    }

    public void notify(String line) {
        String typeData;
        String allTypeData;

        // Only lines that start with the selected box index and a space are shown; the text after
        // the first space is appended.
        if (line.startsWith(field + " ")) {
            // For example, with field 1 the line "1 14.5" adds "14.5", while "12 9" does not
            // match.
            typeData = line.substring(line.indexOf(" ") + 1);
            // The first value after a reset is added to empty text, which gives a leading space
            // that the trimming loop can later remove.
            allTypeData = textField.getText() + " " + typeData;
            // drop the oldest words until the text fits
            while (allTypeData.length() > iParm("colsreal") && allTypeData.indexOf(" ") >= 0)
                allTypeData = allTypeData.substring(allTypeData.indexOf(" ") + 1);
            textField.setText(allTypeData);
        }
    }
        
    public void init() {
        names = new String[iParm("boxes")];
        for (int i = 0;i < names.length;i++)
            names[i] = sParm("boxName_" + i);
        checkboxes = new Checkboxes(this,names,iParm("cbsize"));
        add(checkboxes);
        textField = new TextField("",iParm("cols"));
        textField.setEditable(false);
        textField.setBackground(ColorCode.colors[0]);
        add(textField);
        setVisible(true);
        dataClient = new DataClient(this,null,sParm("host"),iParm("port"));
        new Thread(dataClient).start();
    }

    public void itemStateChanged(ItemEvent event) {
        // The event item is compared with each name in order, and the first match sets the field.
        for (int i = 0;i < names.length;i++)
            if (event.getItem().equals(names[i])) {
                textField.setBackground(ColorCode.colors[i]);
                textField.setText("");
                field = i;
                break;
            }
    }

    public void destroy() {
        dataClient.close();
    }

    public Ticker() {
        initFields();
    }
}
