package payment;

import java.math.BigDecimal;

/**
 * Stand-in for the online payment service through which PayZfbActivity pays a balance top-up.
 * The real service cannot be had here, so this one always answers unpaid. Only test code may set
 * {@link #paid}; it then answers paid for an order that has a trade number and an amount above 0.
 */
public class PayService {

    /** Whether payments go through: false, unless test code sets it. */
    public static boolean paid = false;

    /** Pays {@code amount} for the order {@code tradeNumber}; answers whether it was paid. */
    public static boolean pay(String tradeNumber, String amount) {
        if (!paid || tradeNumber == null || tradeNumber.isEmpty()) {
            return false;
        }
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
