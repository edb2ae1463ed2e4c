package billing;

import android.content.Context;

/**
 * Stands in for the store's billing service, which this build does not include. It always answers
 * "not paid": no purchase can be made here and none is ever found to restore.
 */
public final class Billing {

    private Billing() {
    }

    /**
     * @return whether the store can sell a product now: always false here
     */
    public static boolean isPurchaseAvailable(Context context) {
        return false;
    }

    /**
     * @return whether the product has been paid for: always false here
     */
    public static boolean isPaid(Context context, String productId) {
        return false;
    }
}
