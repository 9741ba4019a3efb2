package com.adscendmedia.sdk.rest.model;

/**
 * One entry of the user's transaction history, as the research server sends it. An entry with a
 * clickId is an open offer (clicked, not yet credited); one without is a completed credit.
 */
public class Transaction {

    public String offerName;
    public String offerId;
    public String clickId;
    /** yyyy-MM-dd'T'HH:mm:ssZ */
    public String timestamp;
    /** Hours since the offer was clicked. */
    public int hours;
    /** The amount credited, as a decimal number in text. */
    public String currencyAdjustment;

    public String getOfferName() {
        return offerName;
    }

    public String getDescription() {
        // A null clickId and an empty one both count as credited.
        if (clickId == null || clickId.isEmpty()) {
            return "Credited";
        }
        // hours 5 gives "Clicked 5 hours ago, not credited yet"; there is no singular form, so 1
        // reads "1 hours".
        return "Clicked " + hours + " hours ago, not credited yet";
    }
}
