package com.ixtarel.sdk.entities;

/**
 * The missing-points claim sent to the API.
 */
public class ClaimForm {

    /**
     * Write-only: the setters fill the form, which is then sent as the claim body. Field names
     * keep the API's spelling.
     */
    private String name;
    private String subject;
    private String click_uuid;
    private String sub_id;
    private String email;
    private String description;
    /**
     * Fields that are never set stay null.
     */
    private String[] attachments;

    public void setName(String name) {
        this.name = name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setClick_uuid(String click_uuid) {
        this.click_uuid = click_uuid;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }
}
