package types;

/**
 * The kind of list a transaction adapter shows: offers, or surveys.
 */
public enum OfferType {
    /**
     * Only OFFERS rows can show the missing-points action; SURVEYS rows never do.
     */
    OFFERS,
    SURVEYS
}
