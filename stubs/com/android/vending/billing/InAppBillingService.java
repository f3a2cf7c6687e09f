package com.android.vending.billing;

/**
 * Stand-in for Google Play's billing service, a host that is not rebuilt here: it answers every
 * purchase as not paid. Only a test's own call to setPaying makes it pay.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static boolean paying;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static int buy(String productId) {
        return paying ? RESULT_OK : RESULT_USER_CANCELED;
    }
}
