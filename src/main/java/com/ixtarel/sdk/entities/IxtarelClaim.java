package com.ixtarel.sdk.entities;

/**
 * A claim the user sent; sent_date is in milliseconds.
 */
public class IxtarelClaim {

    /**
     * An array as sent; null when absent.
     */
    private IxtarelOffer[] offer;
    /**
     * 0 when the answer omits it.
     */
    private long sent_date;

    public IxtarelOffer[] getOffer() {
        return offer;
    }

    public long getSent_date() {
        return sent_date;
    }
}
