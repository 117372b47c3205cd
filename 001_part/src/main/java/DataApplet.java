/**
 * The applets' name for the observer that DataClient feeds: error and notify of DataMIDlet.
 */
public interface DataApplet extends DataMIDlet {
}
