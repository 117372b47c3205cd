/*
 * Shows the text behind each notified URL in a scrolling read-only text area. readURL opens the
 * URL, appends every line to the area followed by a newline, closes the reader and repaints. init
 * builds the area inside a titled scroll pane with both scroll bars always shown and blank corner
 * panels, then starts a DataClient thread from the server and port parameters.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextApplet extends JApplet implements DataApplet {
    private JTextArea textArea;

    public void readURL(String name) {
        URL url;
        BufferedReader reader;
        String s;
        boolean done;

        try {
            url = new URL(name);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            done = false;
            while (!done) {
                // Text accumulates across notifications and earlier content is never cleared, so
                // the area grows with each URL read.
                s = reader.readLine();
                if (s == null)
                    done = true;
                else
                    textArea.append(s + "\n");
            }
            reader.close();
        } catch (MalformedURLException mue) {
            System.out.println("Malformed URL: " + name);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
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
        super.paint(g);
    }

    public void init() {
        DataClient client;
        JPanel panel;
        JScrollPane scrollPane;
        Font font;

        textArea = new JTextArea();
        // A plain 10-point monospaced font keeps the columns of the data aligned.
        font = new Font("Monospaced",Font.PLAIN,10);
        textArea.setFont(font);
        textArea.setEditable(false);
        scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Data"));
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panel = new JPanel();
        // Each right-hand corner gets its own panel, because one component can only have one
        // parent.
        scrollPane.setCorner("UPPER_RIGHT_CORNER",panel);
        panel = new JPanel();
        scrollPane.setCorner("LOWER_RIGHT_CORNER",panel);
        getContentPane().add(scrollPane);
        setVisible(true);
        // The client starts only after the text area exists, because its lines are appended
        // straight into it.
        client = new DataClient(this,null,
                getParameter("server"),
                Integer.parseInt(getParameter("port")));
        new Thread(client).start();
    }
}
