/*
 * Immutable holder for one offer. The 13-argument constructor sets each field once, every field is
 * final, and the getters return the fields unchanged. toString returns only the name, so code that
 * renders or filters offers through toString sees just the name.
 */
package model;

import java.util.ArrayList;

/**
 * An offer a host lists: texts (HTML allowed), links, payout and amount, image, category and the
 * countries it runs in. Filters match its name, which toString returns.
 */
public class Offer {

    /**
     * Evaluates to "Offer" and follows the class if it is renamed.
     */
    public static final String TAG = Offer.class.getSimpleName();

    private final long serverId;
    private final String name;
    private final String description;
    private final String shortDescription;
    private final String previewUrl;
    private final String url;
    private final double payout;
    private final double amount;
    private final String imageUrl;
    private final String platform;
    private final String device;
    private final Category category;
    private final ArrayList<String> countries;

    /**
     * No argument is checked: nulls and any numbers are stored as given and come back unchanged
     * from the getters.
     */
    public Offer(long serverId, String name, String description, String shortDescription,
                 String previewUrl, String url, double payout, double amount, String imageUrl,
                 String platform, String device, Category category, ArrayList<String> countries) {
        this.serverId = serverId;
        this.name = name;
        this.description = description;
        this.shortDescription = shortDescription;
        this.previewUrl = previewUrl;
        this.url = url;
        this.payout = payout;
        this.amount = amount;
        this.imageUrl = imageUrl;
        this.platform = platform;
        this.device = device;
        this.category = category;
        // The list is kept by reference, so later changes made by the caller, or through
        // getCountries, show up in this offer.
        this.countries = countries;
    }

    public long getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getUrl() {
        return url;
    }

    public double getPayout() {
        return payout;
    }

    public double getAmount() {
        return amount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDevice() {
        return device;
    }

    public Category getCategory() {
        return category;
    }

    public ArrayList<String> getCountries() {
        return countries;
    }

    @Override
    public String toString() {
        // Returns null when name is null, since nothing here substitutes a default.
        return name;
    }
}
