package com.ixtarel.sdk.entities;

/**
 * A claim still waiting for an answer; pending_date is in milliseconds.
 */
public class IxtarelPendingClaim {

    private IxtarelOffer[] offer;
    /**
     * A long in milliseconds, unlike IxtarelClick.date, which is text.
     */
    private long pending_date;

    public IxtarelOffer[] getOffer() {
        return offer;
    }

    public long getPending_date() {
        return pending_date;
    }
}
