package com.ixtarel.sdk.entities;

/**
 * A survey provider; type tells where its surveys show ("sdk", "both" or another wall).
 */
public class IxtarelSurveysProvider {

    /**
     * Holds text such as "sdk" or "both"; any other value names another wall.
     */
    private String type;
    private String key;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
