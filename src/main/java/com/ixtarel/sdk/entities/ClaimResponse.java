package com.ixtarel.sdk.entities;

/**
 * The API's answer to a claim: the new claim's id, positive when it was stored.
 */
public class ClaimResponse {

    private long id;

    /**
     * 0 when the answer carried no id, since a long defaults to 0.
     */
    public long getId() {
        return id;
    }
}
