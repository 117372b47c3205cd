import java.awt.Color;

/**
 * One colour per box index, light enough for black text; colour 0 goes with the first box.
 */
public class ColorCode {
    public static final Color[] colors = {
        new Color(255,255,160),
        new Color(160,255,160),
        new Color(160,224,255),
        new Color(255,192,160),
        new Color(224,176,255),
        new Color(208,208,208)
    };
}
