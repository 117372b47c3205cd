// for the observer pattern
public interface DataMIDlet {
    public void error(String s);
    /**
     * Called with each line received from the server, without its newline.
     */
    public void notify(String s);
}
