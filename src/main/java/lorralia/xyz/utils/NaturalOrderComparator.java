/*
 * Walks both strings with separate indexes, comparing single characters until both sides sit on a
 * digit, then comparing whole digit runs as numbers without parsing them, so runs of any length
 * work without overflow.
 */
package lorralia.xyz.utils;

import java.util.Comparator;

/**
 * Compares runs of digits by their numeric value and everything else character by character, so
 * "9" comes before "10" and "A-99" before "A-100".
 */
public class NaturalOrderComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            // Only when both sides are at a digit; a digit against a letter falls to the plain
            // char comparison.
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitsEnd(a, i);
                int endB = digitsEnd(b, j);
                int result = compareNumbers(a.substring(i, endA), b.substring(j, endB));
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                if (ca != cb) {
                    return Character.compare(ca, cb);
                }
                i++;
                j++;
            }
        }
        // All shared text was equal, so the side with more left over sorts later: "A" comes before
        // "A1".
        return Integer.compare(a.length() - i, b.length() - j);
    }

    private static int digitsEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    private static int compareNumbers(String a, String b) {
        String x = stripLeadingZeros(a);
        String y = stripLeadingZeros(b);
        // After stripping zeros, a longer run is the bigger number: "99" against "100" gives 2 <
        // 3.
        if (x.length() != y.length()) {
            return Integer.compare(x.length(), y.length());
        }
        int result = x.compareTo(y);
        // Equal values with different zeros: "7" sorts before "07" by length, so distinct digit
        // runs never compare as 0 here.
        return result != 0 ? result : Integer.compare(a.length(), b.length());
    }

    private static String stripLeadingZeros(String digits) {
        int start = 0;
        // Stops before the last digit so "000" becomes "0", not empty.
        while (start < digits.length() - 1 && digits.charAt(start) == '0') {
            start++;
        }
        return digits.substring(start);
    }
}
