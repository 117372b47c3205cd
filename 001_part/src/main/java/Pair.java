/**
 * Holds two objects fixed at construction and returns them through first and second.
 */
public class Pair {
    private Object _first;
    private Object _second;

    public Pair(Object first,Object second) {
        _first = first;
        _second = second;
    }

    public Object first() {
        return _first;
    }

    public Object second() {
        return _second;
    }
}
