package a.f.b.s;

import java.security.SecureRandom;

import app.driver.adapter.ItemDetailAdapter;

/** The app's helpers: random ids, amounts with thousands grouping, and whole numbers. */
public final class e_2 {
    private static final SecureRandom RANDOM = new SecureRandom();

    private e_2() {
    }

    /** prefix followed by length characters drawn from alphabet. */
    public static String a(int length, String alphabet, String prefix) {
        StringBuilder id = new StringBuilder(prefix);
        for (int i = 0; i < length; i++) {
            id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return id.toString();
    }

    /** The amount with thousands grouping, as ItemDetailAdapter shows it. */
    public static String a(String amount) {
        return ItemDetailAdapter.format(amount);
    }

    public static int b(String number) {
        return Integer.parseInt(number.trim());
    }
}
