package unnamed;

/**
 * Pattern line colour of each lock theme (index = theme id; theme 0 is the plain default).
 */
public class LockThemeColors {
    public static final int[] lineColors = {
            0xFFFFFFFF, 0xFF4FC3F7, 0xFFFF8A65, 0xFF81C784, 0xFFBA68C8,
            0xFFFFD54F, 0xFFF06292, 0xFF4DB6AC, 0xFF9575CD, 0xFFE57373
    };

    public static final int[] LINE_COLORS = lineColors;
}
