package com.adscendmedia.sdk.rest.model;

/**
 * One survey offered to the user, as the market-research API sends it.
 */
public class Survey {
    public String name;
    public String reward;
    /**
     * A whole number of minutes, formatted by SurveyView through R.string.survey_minutes.
     */
    public int minutes;
    public String clickURL;
}
