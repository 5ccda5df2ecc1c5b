package com.dorrotix.driver.bike.K.Activitys;

import java.security.SecureRandom;

import app.driver.adapter.ItemDetailAdapter;

/** The app's helpers: random ids, amounts with thousands grouping, and whole numbers. */
public final class NumberHelper {
    private static final SecureRandom RANDOM = new SecureRandom();

    private NumberHelper() {
    }

    /** prefix followed by length characters drawn from alphabet. */
    public static String randomString(int length, String alphabet, String prefix) {
        StringBuilder id = new StringBuilder(prefix);
        for (int i = 0; i < length; i++) {
            id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return id.toString();
    }

    /** The amount with thousands grouping, as ItemDetailAdapter shows it. */
    public static String formatNumber(String amount) {
        return ItemDetailAdapter.format(amount);
    }

    public static int parseInt(String number) {
        return Integer.parseInt(number.trim());
    }
}
