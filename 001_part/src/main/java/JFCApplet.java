/**
 * Callback that receives one time and value pair as strings.
 */
public interface JFCApplet {
    void notify(String time,String value);
}
