package model;

/**
 * The category of an offer, as the server numbers and names it.
 */
public class Category {

    /**
     * Both fields are final; a changed category needs a new instance.
     */
    private final long serverId;
    private final String name;

    public Category(long serverId, String name) {
        this.serverId = serverId;
        this.name = name;
    }

    public long getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }
}
