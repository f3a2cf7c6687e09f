/*
 * Wraps one billing call: purchase turns the service's response code into an IabResult or into a
 * thrown IabException that carries the code.
 */
package com.talvotra.successstory.util;

import com.android.vending.billing.InAppBillingService;

/**
 * Asks the store's billing service to buy a product.
 */
public class IabHelper {

    /**
     * Returns the result of a paid purchase. A purchase that is not paid raises IabException.
     */
    public static IabResult purchase(String productId) throws IabException {
        int response = InAppBillingService.buy(productId);
        // Any code other than RESULT_OK counts as failure.
        if (response != InAppBillingService.RESULT_OK) {
            throw new IabException(response, "Покупка не выполнена");
        }
        return new IabResult(response, "Покупка выполнена");
    }
}
