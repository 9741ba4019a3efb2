/*
 * Holds one offer's display texts, reward and links as read-only fields with getters. The class
 * has no constructor or setters, so the values reach it from outside its own code. Being
 * Serializable lets a serialized IxtarelClick include its offer array.
 */
package com.ixtarel.sdk.entities;

import java.io.Serializable;

/**
 * An offer of the offer wall, as the API sends it.
 */
public class IxtarelOffer implements Serializable {

    private String title;
    private String description;
    /**
     * Reward amount, in the unit named by virtual_currency.
     */
    private double virtual_currency_value;
    private String virtual_currency;
    private String img_url;
    private String offer_url;
    private String conversion_point;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getVirtual_currency_value() {
        return virtual_currency_value;
    }

    public String getVirtual_currency() {
        return virtual_currency;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOffer_url() {
        return offer_url;
    }

    public String getConversion_point() {
        return conversion_point;
    }
}
