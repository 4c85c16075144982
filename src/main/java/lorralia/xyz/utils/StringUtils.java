package lorralia.xyz.utils;

public class StringUtils {

    /**
     * Returns the text with its first letter in upper case: "diciembre 2026" gives "Diciembre 2026".
     */
    public static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
