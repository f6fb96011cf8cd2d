package unnamed;

public final class DigitUtils {

    public static int[] toDigits(int value, final int size) {
        int[] digits = new int[size];
        if (value > 0) {
            // Digits come least significant first, e.g. 305 with size 4 gives {5, 0, 3, 0}. Digits
            // beyond size are dropped, and zero or negative values give all zeros.
            int digit = value % 10;
            digits[0] = digit;
            for (int i = 1; i < size; i++) {
                if (value >= 10) {
                    value = (value - digit) / 10;
                    digit = value % 10;
                    digits[i] = digit;
                } else {
                    digits[i] = 0;
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                digits[i] = 0;
            }
        }

        return digits;
    }

}
