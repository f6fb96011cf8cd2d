package unnamed;

public final class DigitUtils {

    public static int[] toDigits(int score, final int size) {
        int[] digits = new int[size];
        if (score > 0) {
            // Digits come least significant first, e.g. 305 with size 4 gives {5, 0, 3, 0}. Digits
            // beyond size are dropped, and zero or negative scores give all zeros.
            int digit = score % 10;
            digits[0] = digit;
            for (int i = 1; i < size; i++) {
                if (score >= 10) {
                    score = (score - digit) / 10;
                    digit = score % 10;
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
