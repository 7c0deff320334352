package com.belrodex.utils;

/**
 * Card number checks for the card payment screen.
 */
public class CreditCardUtils {

    /**
     * Luhn check: digits only, and doubling every second digit from the right (minus 9 when over
     * 9) gives a sum divisible by 10. For example "4111111111111111" is valid.
     */
    public static boolean isValid(String cardNumber) {
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit, so the doubling starts at the second digit from the
        // right.
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            // Spaces, dashes or any other non-digit make the number invalid.
            if (digit < 0 || digit > 9) return false;
            if (doubled) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
            doubled = !doubled;
        }
        // An empty string sums to 0, so without the length check it would pass.
        return cardNumber.length() > 0 && sum % 10 == 0;
    }
}
