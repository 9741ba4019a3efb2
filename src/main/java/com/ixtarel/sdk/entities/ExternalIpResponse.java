package com.ixtarel.sdk.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The IP service's answer: the caller's IP and the postal-code regex of its country.
 */
public class ExternalIpResponse {

    private String ip;
    /**
     * Maps the JSON key zip_re to this field.
     */
    @SerializedName("zip_re")
    private String zipRe;

    public String getIp() {
        return ip;
    }

    /**
     * Null when the answer has no zip_re.
     */
    public String getZipRe() {
        return zipRe;
    }
}
