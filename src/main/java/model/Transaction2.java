package model;

import java.util.Date;

/**
 * One row of a user's history: the offer's title, its status (e.g. "clicked"), when it happened,
 * the amount earned and the offer and click it belongs to. Filters match its title, which
 * toString returns.
 */
public class Transaction2 {

    private final String title;
    private final String status;
    /**
     * Date is mutable and returned as stored, so a caller's change to it shows here.
     */
    private final Date date;
    private final double amount;
    private final String offerId;
    private final String clickId;

    public Transaction2(String title, String status, Date date, double amount, String offerId, String clickId) {
        this.title = title;
        this.status = status;
        this.date = date;
        this.amount = amount;
        this.offerId = offerId;
        this.clickId = clickId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getClickId() {
        return clickId;
    }

    @Override
    public String toString() {
        return title;
    }
}
